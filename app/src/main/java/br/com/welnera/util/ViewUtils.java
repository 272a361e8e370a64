/*
 * Static UI helpers used across screens: themed alert dialogs, a sliding show/hide animation, one
 * reused toast, one tracked loading dialog, a connectivity check and a notification builder. The
 * toast and progressDialog fields are state shared by all callers, so showLoading and hideLoading
 * work as a pair and only one loading dialog is tracked at a time. Each dialog helper builds on
 * getAlertBuilder and so shares its theme choice.
 */
package br.com.welnera.util;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.support.v7.app.NotificationCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Toast;

import br.com.welnera.R;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.ui.view.DialogoRegistroView;
import br.com.welnera.ui.view.DialogoRegistroView_;

public class ViewUtils {

    static Toast toast;
    /**
     * Only the most recent loading dialog: showLoading replaces it and hideLoading clears it.
     */
    private static ProgressDialog progressDialog;

    /**
     * Below API 23 the theme comes from the AlertDialog constant, and from API 23 on from the
     * light alert dialog style.
     */
    public static AlertDialog.Builder getAlertBuilder(Context context) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M ? new AlertDialog.Builder(context, AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                : new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_Alert);
    }

    /**
     * Slides the view vertically by its own current height over 300 ms. Expanding makes it visible
     * before starting so the slide-in is drawn; collapsing sets it GONE only when the animation
     * ends. A view not yet laid out has height 0, so it appears or vanishes without a visible
     * slide.
     */
    public static void expandOrCollapse(final View view, boolean expand) {
        TranslateAnimation anim;
        if (expand) {
            anim = new TranslateAnimation(0.0f, 0.0f, -view.getHeight(), 0.0f);
            view.setVisibility(View.VISIBLE);
        } else {
            anim = new TranslateAnimation(0.0f, 0.0f, 0.0f, -view.getHeight());

            Animation.AnimationListener collapselistener = new Animation.AnimationListener() {
                public void onAnimationEnd(Animation animation) {
                    view.setVisibility(View.GONE);
                }

                public void onAnimationRepeat(Animation animation) {
                }

                public void onAnimationStart(Animation animation) {
                }
            };

            anim.setAnimationListener(collapselistener);
        }

        anim.setDuration(300);
        anim.setInterpolator(new AccelerateInterpolator(0.5f));
        view.startAnimation(anim);
    }

    /**
     * Inserts the field's label as the argument of the required-field format string.
     */
    public static void showToastCampoObrigatorio(Context context, int resIdCampo) {
        showToast(context, context.getString(R.string.label_campoObrigatorio, context.getString(resIdCampo)));
    }

    public static void showToast(Context context, int resId) {
        showToast(context, context.getString(resId));
    }

    public static void showToast(Context context, String mensagem) {
        // One Toast is reused so a new message replaces the shown one instead of queueing; it
        // is created from the application context, so it holds no activity.
        if (toast == null) {
            toast = Toast.makeText(context.getApplicationContext(), mensagem, Toast.LENGTH_LONG);
        } else {
            toast.setText(mensagem);
        }

        toast.show();
    }

    /**
     * The dialog is not cancelable, so back and outside touches do nothing and OK is the only way
     * out. OK then calls listener.onDismiss without a null check, so a listener must be given.
     */
    public static void showDialogoRegistro(Context context, int resId, int resIdDestaque, String localidade,
                                           final DialogoListener listener) {
        DialogoRegistroView view = DialogoRegistroView_.build(context);
        view.bind(resId, resIdDestaque, localidade);
        ViewUtils.getAlertBuilder(context).setView(view).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        listener.onDismiss();
                    }
                }).create().show();
    }

    public static void showDialogoNotificacao(final Notificacao notificacao, Context context) {
        ViewUtils.getAlertBuilder(context).setMessage(notificacao.getMensagem())
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }

    /**
     * Returns true when the active network is connected or connecting. Any exception is logged and
     * leaves the result false. The toast appears only when offline and showNoConnectionToast is
     * set.
     */
    public static boolean isOnline(Context context, boolean showNoConnectionToast) {
        boolean connectedOrConnecting = false;
        try {
            ConnectivityManager cm = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            // sem rede ativa, getActiveNetworkInfo() devolve null
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            connectedOrConnecting = networkInfo != null && networkInfo.isConnectedOrConnecting();

            if (!connectedOrConnecting && showNoConnectionToast) {
                ViewUtils.showToast(context, R.string.verifique_conexao);
            }
        } catch (Exception e) {
            Log.e("teste", "erro", e);
        }
        return connectedOrConnecting;
    }

    /**
     * Null or empty shows as "-".
     */
    public static String getString(String texto) {
        return TextUtils.isEmpty(texto) ? "-" : texto;
    }

    /**
     * Uses request code 0 with FLAG_UPDATE_CURRENT, so a later call with an equivalent intent
     * reuses the same PendingIntent and replaces its extras. The title is always the app name, and
     * BigTextStyle shows the full text when expanded.
     */
    public static Notification createNotification(Context context, final String texto, Intent intent) {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setContentTitle(context.getString(R.string.app_name))
                .setDefaults(Notification.DEFAULT_ALL)
                .setContentText(texto)
                .setSmallIcon(R.drawable.btn_menu_lateral_meusregistros)
                .setStyle(new NotificationCompat.BigTextStyle().bigText(texto))
                .setContentIntent(PendingIntent.getActivity(context, 0, intent,
                        PendingIntent.FLAG_UPDATE_CURRENT));

        return builder.build();
    }

    /**
     * Called after the registration dialog's OK button has dismissed it.
     */
    public interface DialogoListener {
        void onDismiss();
    }

    /**
     * Dismisses any earlier dialog first, so the field never loses track of an open one. The
     * dialog is indeterminate and not cancelable, so only hideLoading closes it.
     */
    public static void showLoading(Context context) {
        hideLoading();
        String mensagem = context.getString(R.string.carregando);
        progressDialog = ProgressDialog.show(context, "", mensagem, true, false);
    }

    /**
     * Does nothing when no dialog is tracked; clearing the field keeps a repeat call from
     * dismissing twice.
     */
    public static void hideLoading() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    /**
     * Uses the same non-cancelable layout as showDialogoRegistro, bound to the invalid-address
     * message, with OK only dismissing it.
     */
    public static void showDialogoEndereco(Context context) {
        DialogoRegistroView view = DialogoRegistroView_.build(context);
        view.bind(R.string.msg_endereco_invalido);
        ViewUtils.getAlertBuilder(context).setView(view).setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                }).create().show();
    }
}
