/*
 * Extends CasoSuspeitoDenunciarActivity so that its fields and methods have what they expect. It
 * fills appBO, looks up the step toggles, form area, contact view and both navigation buttons once
 * the layout is set, connects the buttons to botaoAnterior() and botaoEnviar(), and then calls
 * init(). Creation follows a fixed order: bean injection in init_, then the parent's onCreate,
 * then setContentView, whose notification triggers onViewChanged. enviarCaso and obterEndereco are
 * overridden to run their parent bodies on a background thread. habilitarEnviar,
 * exibirErroEndereco and setEndereco are overridden to post their parent bodies to the UI thread.
 * The nested IntentBuilder_ builds and starts the Intent that opens this screen.
 */
package br.com.welnera.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.location.Address;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.ui.view.casoSuspeito.ContatoView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CasoSuspeitoDenunciarActivity_
    extends CasoSuspeitoDenunciarActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * This instance owns the notifier, but it is the current shared one only while init_ runs. The
     * registration in init_ therefore attaches this activity's onViewChanged to it and to no other
     * screen's notifier.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // replaceNotifier makes this instance's notifier the shared current one and returns the
        // notifier it replaced. That saved notifier is put back right after super.onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        // init_ runs before super.onCreate, so appBO is already set when the parent's onCreate
        // runs.
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // The layout is set last. The overridden setContentView notifies the listener, which
        // assigns every view field and then calls init(), so init() runs with the lookups already
        // done.
        setContentView(R.layout.activity_casosuspeito_denunciar);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // appBO is obtained from AppBO_.getInstance_, with this activity as its context.
        appBO = AppBO_.getInstance_(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        // Each overload notifies only after super has attached the content. Calling any of them
        // again re-runs onViewChanged: the views are looked up anew, the click listeners are set
        // again and init() runs once more.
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

    /**
     * Callers open this screen with CasoSuspeitoDenunciarActivity_.intent(context).start(). The
     * overloads below start from a framework fragment or a support fragment instead.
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
        // This is an unchecked cast to whatever view type the caller assigns. If the view with
        // that id has another type, a ClassCastException is thrown at the assignment. An id
        // missing from the layout yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup returns null when the current layout has no view with that id, so any of
        // these fields can end up null.
        passo1 = ((ToggleButton) hasViews.internalFindViewById(R.id.passo1));
        passo2 = ((ToggleButton) hasViews.internalFindViewById(R.id.passo2));
        passo3 = ((ToggleButton) hasViews.internalFindViewById(R.id.passo3));
        passo4 = ((ToggleButton) hasViews.internalFindViewById(R.id.passo4));
        areaForm = ((ViewGroup) hasViews.internalFindViewById(R.id.areaForm));
        contatoView = ((ContatoView) hasViews.internalFindViewById(R.id.contatoView));
        viewLocalizando = hasViews.internalFindViewById(R.id.viewLocalizando);
        botaoAnterior = ((Button) hasViews.internalFindViewById(R.id.botaoAnterior));
        botaoEnviar = ((Button) hasViews.internalFindViewById(R.id.botaoEnviar));
        // The null checks let a layout that lacks one of the buttons load without a
        // NullPointerException; that button simply gets no listener.
        if (botaoAnterior!= null) {
            botaoAnterior.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CasoSuspeitoDenunciarActivity_.this.botaoAnterior();
                }

            }
            );
        }
        if (botaoEnviar!= null) {
            botaoEnviar.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    CasoSuspeitoDenunciarActivity_.this.botaoEnviar();
                }

            }
            );
        }
        // init() is called only after every field above is assigned and both listeners are in
        // place.
        init();
    }

    @Override
    void habilitarEnviar() {
        // The parent's habilitarEnviar is posted to the UI thread with an 800 ms delay. This call
        // returns at once, so code that follows it cannot assume the parent's body has already
        // run.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CasoSuspeitoDenunciarActivity_.super.habilitarEnviar();
            }

        }
        , 800L);
    }

    @Override
    void enviarCaso(final CasoSuspeito casoSuspeito) {
        // The parent's enviarCaso runs on a BackgroundExecutor thread with zero delay, and the
        // caller returns before it finishes.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CasoSuspeitoDenunciarActivity_.super.enviarCaso(casoSuspeito);
                } catch (final Throwable e) {
                    // Any Throwable from the background body goes to the thread's default uncaught
                    // exception handler. It therefore reaches the same handler as an uncaught
                    // crash rather than vanishing with the task.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void obterEndereco() {
        // The parent's obterEndereco is dispatched to a background thread the same way, with the
        // same Throwable forwarding.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    CasoSuspeitoDenunciarActivity_.super.obterEndereco();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void exibirErroEndereco() {
        // This is a zero-delay post to the UI thread. A background task can call it, and the
        // parent's body still runs on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CasoSuspeitoDenunciarActivity_.super.exibirErroEndereco();
            }

        }
        , 0L);
    }

    @Override
    void setEndereco(final Address address) {
        // address is final so the Runnable can capture it; the parent's setEndereco receives that
        // same object on the UI thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                CasoSuspeitoDenunciarActivity_.super.setEndereco(address);
            }

        }
        , 0L);
    }

    /**
     * Builds the Intent for CasoSuspeitoDenunciarActivity_. It keeps whichever fragment created
     * it, so that startForResult can deliver the result back to that caller.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CasoSuspeitoDenunciarActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // getActivity() is read once, here. A fragment that is not yet attached leaves the
            // builder with a null context.
            super(fragment.getActivity(), CasoSuspeitoDenunciarActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CasoSuspeitoDenunciarActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Callers are checked in order: support fragment, then framework fragment, then an
            // Activity context, then any other context. Example:
            // intent(someActivity).startForResult(7) takes the ActivityCompat branch, and the
            // result comes back to someActivity.onActivityResult with request code 7.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    // On API 16 (JELLY_BEAN) and later the lastOptions bundle is passed along;
                    // older versions drop it.
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        // A context that is not an Activity cannot receive a result, so
                        // requestCode is ignored and the activity is only started.
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            // The returned starter is tied to the same context, for follow-up calls after the
            // launch.
            return new PostActivityStarter(context);
        }

    }

}
