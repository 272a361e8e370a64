/*
 * Lazily builds one AppBO_ tied to the application context, fills AppBO's fields from resources
 * and system services, then calls init(). It reroutes five AppBO methods to other threads.
 * onLocalizacao and notificar are posted to the UI thread. esperarPelaLocalizacao,
 * localizacaoEncontrada and deletarRegistro run on BackgroundExecutor. Each overridden method
 * returns at once, so callers get no result and see no exception from the work.
 */
package br.com.welnera.bo;

import android.app.NotificationManager;
import android.content.Context;
import android.content.res.Resources;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bean.Registro;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class AppBO_
    extends AppBO
{

    private Context applicationContext;
    /**
     * Holds the single instance. It is assigned before init_() runs, so a nested getInstance_ call
     * made during init_() gets this same object instead of building another.
     */
    private static AppBO_ instance;

    private AppBO_(Context context) {
        applicationContext = context;
    }

    /**
     * Only the first call builds and initialises the instance. Later calls ignore the given
     * context and return the stored object.
     */
    public static AppBO_ getInstance_(Context context) {
        if (instance == null) {
            // The current OnViewChangedNotifier is cleared while the instance is built and the
            // previous one is put back afterwards. This keeps the construction from being tied to
            // whatever notifier the caller has active.
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            // The application context is stored rather than the caller's context, so the singleton
            // does not hold on to an activity.
            instance = new AppBO_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        Resources resources_ = applicationContext.getResources();
        appName = resources_.getString(R.string.app_name);
        tituloCompartilhar = resources_.getString(R.string.tituloCompartilhar);
        notificationManager = ((NotificationManager) applicationContext.getSystemService(Context.NOTIFICATION_SERVICE));
        // HttpBO_.getInstance_ calls back into AppBO_.getInstance_ while building itself. That
        // nested call receives this half-built instance, because instance is already non-null.
        httpBO = HttpBO_.getInstance_(applicationContext);
        context = applicationContext;
        // init() runs last, once every injected field and context have been set.
        init();
    }

    @Override
    void onLocalizacao(final LocalizacaoListener listener) {
        // UiThreadExecutor runs the parent method on the main thread with no delay, so listener
        // callbacks that touch views are on the right thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AppBO_.super.onLocalizacao(listener);
            }

        }
        , 0);
    }

    @Override
    public void notificar(final List<Notificacao> notificacoes, final List<CasoSuspeito> casosSuspeitos, final List<Foco> focos) {
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                AppBO_.super.notificar(notificacoes, casosSuspeitos, focos);
            }

        }
        , 0);
    }

    @Override
    public void esperarPelaLocalizacao(final LocalizacaoListener listener) {
        // Arguments are an empty id, a delay of 10000 ms and an empty serial, so the wait starts
        // about 10 seconds after the call.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 10000, "") {


            @Override
            public void execute() {
                try {
                    AppBO_.super.esperarPelaLocalizacao(listener);
                } catch (Throwable e) {
                    // Any Throwable from the background run is handed to the default
                    // uncaught-exception handler so it still reaches the app's crash handling
                    // rather than being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    void localizacaoEncontrada(final LocalizacaoListener listener) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AppBO_.super.localizacaoEncontrada(listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

    @Override
    public void deletarRegistro(final Registro registro) {
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    AppBO_.super.deletarRegistro(registro);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        });
    }

}
