/*
 * Subclass of AlterarSenhaActivity that wires it to its layout and threads. onCreate injects
 * httpBO, then sets activity_alterar_senha. The view-change callback binds the three password
 * fields and the button, then calls init(). requestAlterarSenha runs on a background thread and
 * onSenhaAlterada on the UI thread, and each calls the parent's version. IntentBuilder_ builds the
 * intent that opens this screen from a Context or from either kind of Fragment.
 */
package br.com.welnera.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import br.com.welnera.R;
import br.com.welnera.bo.HttpBO_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AlterarSenhaActivity_
    extends AlterarSenhaActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Notifier owned by this activity. Every setContentView overload fires it, so onViewChanged
     * binds the views again after any layout change.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // This activity's notifier is swapped in while setup runs, so the static
        // registerOnViewChangedListener in init_ attaches to it. The previous notifier is put back
        // afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so httpBO is already assigned while the parent's
        // onCreate runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set only after the old notifier is restored. The overridden setContentView
        // then triggers onViewChanged.
        setContentView(R.layout.activity_alterar_senha);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        httpBO = HttpBO_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // The notifier fires only after the layout is in place, so the lookups in onViewChanged
        // see the new views.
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

    /**
     * Entry points for opening this screen. The Fragment overloads take the context from the
     * fragment's activity and keep the fragment, so a result goes back to it.
     */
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
        // The cast to T is unchecked. If the caller expects the wrong view type, a
        // ClassCastException occurs where the result is used.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // findViewById returns null for an id the layout lacks, and the field is then null.
        editSenhaAtual = ((EditText) hasViews.internalFindViewById(R.id.editSenhaAtual));
        editSenhaNova = ((EditText) hasViews.internalFindViewById(R.id.editSenhaNova));
        editSenhaConfirmar = ((EditText) hasViews.internalFindViewById(R.id.editSenhaConfirmar));
        View view_buttonAlterar = hasViews.internalFindViewById(R.id.buttonAlterar);
        // The click listener is attached only when the layout contains the button.
        if (view_buttonAlterar!= null) {
            view_buttonAlterar.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    AlterarSenhaActivity_.this.buttonAlterar();
                }

            }
            );
        }
        // init() runs last, once every field above is bound.
        init();
    }

    @Override
    void requestAlterarSenha(final String senhaAtual, final String senhaNova) {
        // The parent's request runs on a background thread, and this method returns at once to its
        // caller on the UI thread.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    AlterarSenhaActivity_.super.requestAlterarSenha(senhaAtual, senhaNova);
                } catch (final Throwable e) {
                    // Any throwable goes to the default uncaught-exception handler, so a failure
                    // in the worker is not silently lost.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void onSenhaAlterada() {
        // The parent's callback is posted to the main thread with no delay, so it can touch views
        // even when the background request calls it.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AlterarSenhaActivity_.super.onSenhaAlterada();
            }

        }
        , 0L);
    }

    /**
     * Builds the Intent for AlterarSenhaActivity_. At most one of the two fragment fields is set,
     * depending on the constructor used.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, AlterarSenhaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), AlterarSenhaActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), AlterarSenhaActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // A support fragment comes first, then a platform fragment, then an Activity context.
            // Only these three paths deliver the result back.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // The options bundle is passed only on Jelly Bean and later, where that
                    // overload exists.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    // A non-Activity context cannot receive a result, so the intent is started
                    // plainly and requestCode is dropped.
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The PostActivityStarter returned is bound to the builder's context.
            return new PostActivityStarter(context);
        }

    }

}
