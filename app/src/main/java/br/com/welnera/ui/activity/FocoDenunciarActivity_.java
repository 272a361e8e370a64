/*
 * Extends FocoDenunciarActivity to fill its appBO and mapBO fields. It also looks up eight view
 * fields plus the map fragment, and sends clicks on the photo and the send button to the parent's
 * imageFoto() and buttonEnviar(). After those lookups it calls init(). obterEndereco(Location) and
 * enviarFoco(Foco) run their parent bodies on a background thread, while exibirErroEndereco,
 * setEndereco and habilitarEnviar are posted to the UI thread, the last after 800 ms.
 * IntentBuilder_ starts the screen and routes any result to the fragment or activity that asked
 * for it.
 */
package br.com.welnera.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.Foco;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.MapBO_;
import br.com.welnera.ui.view.mapa.PrecisaoMapaView;

import com.google.android.gms.maps.MapFragment;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class FocoDenunciarActivity_
    extends FocoDenunciarActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance owns the notifier, which is made current only during init_ so that this
     * activity's listener is registered on it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier returns the notifier it displaced, and that notifier is put back after
        // super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        // The parent's onCreate runs with both beans already injected by init_.
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set after onCreate's injection, and its notification fills the view fields
        // and the map fragment before init() runs.
        setContentView(R.layout.activity_foco_denuncia);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appBO = AppBO_.getInstance_(this);
        // mapBO is obtained from MapBO_.getInstance_, with this activity as context, next to
        // appBO.
        mapBO = MapBO_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies after super. Calling setContentView again repeats every lookup,
        // re-attaches both listeners and runs init() again.
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // This is an unchecked cast. A view whose type differs from the receiving field throws
        // ClassCastException at the assignment, and a missing id yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        editComentario = ((EditText) hasViews.internalFindViewById(R.id.editComentario));
        // viewLocalizando and buttonEnviar receive their fields' own types through the inferred T
        // of internalFindViewById.
        viewLocalizando = hasViews.internalFindViewById(R.id.viewLocalizando);
        precisaoView = ((PrecisaoMapaView) hasViews.internalFindViewById(R.id.precisaoView));
        spinnerArea = ((Spinner) hasViews.internalFindViewById(R.id.spinnerArea));
        buttonEnviar = hasViews.internalFindViewById(R.id.buttonEnviar);
        labelLegendaFoto = ((TextView) hasViews.internalFindViewById(R.id.labelLegendaFoto));
        textEndereco = ((TextView) hasViews.internalFindViewById(R.id.textEndereco));
        imageFoto = ((ImageView) hasViews.internalFindViewById(R.id.imageFoto));
        // The map fragment is found through the framework FragmentManager, not the view tree. It
        // is found only if a framework fragment with id mapFragment is present once the layout is
        // set; otherwise findFragmentById returns null.
        mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment));
        // The null checks mean a layout missing imageFoto or buttonEnviar still loads; the missing
        // one simply gets no click listener.
        if (imageFoto!= null) {
            imageFoto.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FocoDenunciarActivity_.this.imageFoto();
                }

            }
            );
        }
        if (buttonEnviar!= null) {
            buttonEnviar.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    FocoDenunciarActivity_.this.buttonEnviar();
                }

            }
            );
        }
        // init() is called only after every field, including mapFragment, has been assigned and
        // both listeners are set.
        init();
    }

    @Override
    void obterEndereco(final Location location) {
        // location is captured by the task. The parent's obterEndereco(location) runs on a
        // background thread, so the caller returns before it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FocoDenunciarActivity_.super.obterEndereco(location);
                } catch (final Throwable e) {
                    // Any Throwable is handed to the default uncaught exception handler of the
                    // background thread.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void exibirErroEndereco() {
        // This zero-delay UI-thread post lets a background body call exibirErroEndereco while the
        // parent's code still runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FocoDenunciarActivity_.super.exibirErroEndereco();
            }

        }
        , 0L);
    }

    @Override
    void setEndereco(final Address address) {
        // address is final so the Runnable can hold it until the parent's setEndereco runs on the
        // UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FocoDenunciarActivity_.super.setEndereco(address);
            }

        }
        , 0L);
    }

    @Override
    void habilitarEnviar() {
        // The enable step is posted to the UI thread with an 800 ms delay. Callers return at once,
        // before the parent's habilitarEnviar has run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                FocoDenunciarActivity_.super.habilitarEnviar();
            }

        }
        , 800L);
    }

    @Override
    void enviarFoco(final Foco foco) {
        // foco is captured and the parent's enviarFoco runs on a background thread with zero
        // delay. Failures go to the default uncaught exception handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    FocoDenunciarActivity_.super.enviarFoco(foco);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, FocoDenunciarActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), FocoDenunciarActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), FocoDenunciarActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Callers are checked in order: support fragment, framework fragment, Activity
            // context, plain context. Example: a support fragment calling
            // intent(this).startForResult(3) gets the result in its own onActivityResult with
            // request code 3.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The framework fragment passes lastOptions only on API 16 (JELLY_BEAN) or
                    // later.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // An Activity context goes through ActivityCompat, which handles the options
                    // bundle on every platform version.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A plain context cannot receive a result, so requestCode is dropped;
                        // options are passed only from API 16 upward.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter is bound to the same context, for calls made after the launch.
            return new PostActivityStarter(context);
        }

    }

}
