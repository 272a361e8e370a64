/*
 * Wraps the login screen. The two BOs and the esconderSplash extra are set, and the base preInit
 * has run, before the base onCreate; after it, activity_login is inflated. Inflation fires
 * onViewChanged, which binds the root layout, the bottom button area and both input fields. It
 * then attaches the login, Facebook, sign-up and forgot-password buttons to the base click methods
 * and calls init(). requestLogin and requestLoginFacebook run on a background executor, while
 * abrirTelaInicial, abrirTelaCadastro and exibirToastErroFacebook are posted to the main thread.
 * IntentBuilder_ starts the screen and can set esconderSplash.
 */
package br.com.welnera.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.EditText;

import br.com.welnera.R;
import br.com.welnera.bean.CadastroFacebook;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * preInit (@AfterInject) runs in init_, before super.onCreate and before the views exist.
 */
public final class LoginActivity_
    extends LoginActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key shared by injectExtras_ and IntentBuilder_.esconderSplash, so the writer and the reader
     * of the extra use the same name.
     */
    public static final String ESCONDER_SPLASH_EXTRA = "esconderSplash";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on the current notifier, so this instance's notifier is installed first
        // and the previous one is given back once the base onCreate is done.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Inflating fires the notifier, so view binding, click wiring and init() all happen here,
        // after the base onCreate.
        setContentView(R.layout.activity_login);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appBO = AppBO_.getInstance_(this);
        httpBO = HttpBO_.getInstance_(this);
        // Extras are read before preInit, so preInit already sees esconderSplash; if the key is
        // absent the field keeps its earlier value.
        injectExtras_();
        preInit();
    }

    @Override
    public void setContentView(int layoutResID) {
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
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // These two are assigned without a cast; the generic return type of internalFindViewById
        // is inferred from each field's declared type.
        rootLayout = hasViews.internalFindViewById(R.id.rootLayout);
        areaBotoesInferioes = hasViews.internalFindViewById(R.id.areaBotoesInferioes);
        editEmail = ((EditText) hasViews.internalFindViewById(R.id.editEmail));
        editSenha = ((EditText) hasViews.internalFindViewById(R.id.editSenha));
        View view_buttonLogin = hasViews.internalFindViewById(R.id.buttonLogin);
        View view_buttonFacebook = hasViews.internalFindViewById(R.id.buttonFacebook);
        View view_buttonCadastrese = hasViews.internalFindViewById(R.id.buttonCadastrese);
        View view_buttonEsqueceu = hasViews.internalFindViewById(R.id.buttonEsqueceu);
        // A button missing from the layout is skipped, so that layout gets no handler instead of
        // throwing a NullPointerException.
        if (view_buttonLogin!= null) {
            view_buttonLogin.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    // Calls the base click method on the outer activity; any method it calls that
                    // this class overrides goes to the thread-switching override here.
                    LoginActivity_.this.buttonLogin();
                }

            }
            );
        }
        if (view_buttonFacebook!= null) {
            view_buttonFacebook.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.buttonFacebook();
                }

            }
            );
        }
        if (view_buttonCadastrese!= null) {
            view_buttonCadastrese.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.buttonCadastrese();
                }

            }
            );
        }
        if (view_buttonEsqueceu!= null) {
            view_buttonEsqueceu.setOnClickListener(new OnClickListener() {


                @Override
                public void onClick(View view) {
                    LoginActivity_.this.buttonEsqueceu();
                }

            }
            );
        }
        // Called after all four listeners are attached, so init() runs with the buttons already
        // wired.
        init();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(ESCONDER_SPLASH_EXTRA)) {
                // If the key exists but holds something other than a boolean, getBoolean returns
                // false.
                esconderSplash = extras_.getBoolean(ESCONDER_SPLASH_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reads the extras from the new intent; an intent without the key leaves esconderSplash
        // unchanged.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void requestLoginFacebook(final CadastroFacebook cadastro) {
        // Whatever thread calls it, the base requestLoginFacebook runs on a BackgroundExecutor
        // worker with a delay of 0L, using the captured cadastro.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginActivity_.super.requestLoginFacebook(cadastro);
                } catch (final Throwable e) {
                    // Any Throwable from the base body goes to the default uncaught-exception
                    // handler for the worker thread, so it is reported rather than lost in the
                    // executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void abrirTelaInicial() {
        // Posted to the main thread with no delay, so a worker thread can call it and the base
        // method can still touch the UI.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.abrirTelaInicial();
            }

        }
        , 0L);
    }

    @Override
    void abrirTelaCadastro(final CadastroFacebook cadastro) {
        // The captured cadastro is handed unchanged to the base method on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.abrirTelaCadastro(cadastro);
            }

        }
        , 0L);
    }

    @Override
    void exibirToastErroFacebook() {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                LoginActivity_.super.exibirToastErroFacebook();
            }

        }
        , 0L);
    }

    @Override
    void requestLogin(final String email, final String senha) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    LoginActivity_.super.requestLogin(email, senha);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    /**
     * Builds the launching intent; a fragment given to a constructor is remembered so that a
     * result is delivered back to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, LoginActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), LoginActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                // The support-fragment branch passes no options Bundle.
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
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
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ esconderSplash(boolean esconderSplash) {
            // Stores a primitive boolean, which injectExtras_ reads back with getBoolean under the
            // same key.
            return super.extra(ESCONDER_SPLASH_EXTRA, esconderSplash);
        }

    }

}
