package br.com.welnera;

import android.os.Looper;

import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledThreadPoolExecutor;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.ConscryptMode;

import webservice.Servidor;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the tests: the web service's replacement on a loopback port with the app pointed at it,
 * fresh AppBO_ and HttpBO_ singletons and background executor for each test, and a wait for the @Background work.
 * The JDK's own TLS reaches the replacement: Robolectric's Conscrypt provider is left out, since
 * ahead of the JDK's providers it breaks the JDK's TLS.
 */
@RunWith(RobolectricTestRunner.class)
@ConscryptMode(ConscryptMode.Mode.OFF)
public abstract class TesteApp {

    protected static Servidor servidor;
    private static ScheduledThreadPoolExecutor executor;

    @BeforeClass
    public static void iniciarServidor() {
        servidor = Servidor.iniciar();
        servidor.apontarApp();
    }

    @AfterClass
    public static void pararServidor() {
        servidor.parar();
    }

    @Before
    public void limparSingletons() throws Exception {
        for (Class<?> c : new Class<?>[] { AppBO_.class, HttpBO_.class }) {
            Field instance = c.getDeclaredField("instance");
            instance.setAccessible(true);
            instance.set(null, null);
        }
        // A fresh executor for each test, so no delayed task of an earlier test runs in this one.
        if (executor != null) {
            executor.shutdownNow();
        }
        executor = new ScheduledThreadPoolExecutor(4);
        BackgroundExecutor.setExecutor(executor);
    }

    /**
     * Runs the main looper until no @Background task nor main-thread message is left, seen twice in
     * a row, since a task just taken from the queue is not yet counted as active.
     */
    protected static void esperar() {
        long limite = System.currentTimeMillis() + 20000;
        int parado = 0;
        while (parado < 2 && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            boolean ocupado = executor.getActiveCount() > 0 || !executor.getQueue().isEmpty()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            parado = ocupado ? 0 : parado + 1;
        }
        shadowOf(Looper.getMainLooper()).idle();
    }
}
