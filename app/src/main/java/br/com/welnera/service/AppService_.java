/*
 * Concrete service that wires AppService's injected fields and routes incoming intents. onCreate
 * fills prefs, appBO and httpBO before the base service starts. onHandleIntent matches the intent
 * action against the two action strings. The do-method overrides run the parent bodies on
 * BackgroundExecutor, and IntentBuilder_ builds the intents that carry those actions.
 */
package br.com.welnera.service;

import android.content.Context;
import android.content.Intent;

import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.dao.MyPrefs_;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.builder.ServiceIntentBuilder;

public final class AppService_
    extends AppService
{

    /**
     * These strings must match what IntentBuilder_ sets and what onHandleIntent compares.
     */
    public final static String ACTION_ENVIAR_REGISTROS = "enviarRegistros";
    public final static String ACTION_REQUEST_NOTIFICACOES = "requestNotificacoes";

    public static AppService_.IntentBuilder_ intent(Context context) {
        return new AppService_.IntentBuilder_(context);
    }

    private void init_() {
        prefs = new MyPrefs_(this);
        appBO = AppBO_.getInstance_(this);
        httpBO = HttpBO_.getInstance_(this);
    }

    @Override
    public void onCreate() {
        // Fields are set before super.onCreate so they are in place before any intent is handled.
        init_();
        super.onCreate();
    }

    @Override
    public void onHandleIntent(Intent intent) {
        super.onHandleIntent(intent);
        String action = intent.getAction();
        // An action that matches neither constant, or a null action, does nothing.
        if (ACTION_ENVIAR_REGISTROS .equals(action)) {
            super.enviarRegistros();
        } else {
            if (ACTION_REQUEST_NOTIFICACOES .equals(action)) {
                super.requestNotificacoes();
            }
        }
    }

    @Override
    void doEnviarRegistros() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                // Any throwable from the body goes to the default uncaught exception handler
                // instead of being lost on the executor thread.
                try {
                    AppService_.super.doEnviarRegistros();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void doRequestNotificacoes() {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                // Same error forwarding as in doEnviarRegistros.
                try {
                    AppService_.super.doRequestNotificacoes();
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    public static class IntentBuilder_
        extends ServiceIntentBuilder<AppService_.IntentBuilder_>
    {


        public IntentBuilder_(Context context) {
            super(context, AppService_.class);
        }

        public AppService_.IntentBuilder_ enviarRegistros() {
            return action(ACTION_ENVIAR_REGISTROS);
        }

        public AppService_.IntentBuilder_ requestNotificacoes() {
            return action(ACTION_REQUEST_NOTIFICACOES);
        }

    }

}
