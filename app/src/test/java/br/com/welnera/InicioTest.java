/*
 * Tests the app's start. The launcher is the login screen, which starts the splash over itself
 * during setup. The splash closes by itself at about three seconds. With a user already stored,
 * login forwards to the home screen and finishes.
 */
package br.com.welnera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.welnera.bean.Usuario;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.ui.activity.InicialActivity_;
import br.com.welnera.ui.activity.LoginActivity_;
import br.com.welnera.ui.activity.SplashActivity_;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InicioTest extends TesteApp {

    @Test
    public void lancadorMostraLoginComSplashPorCima() throws Exception {
        // Looks up the launcher from the manifest by package name, so changing the launcher
        // activity fails this test first.
        Intent lancar = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("br.com.welnera");
        assertEquals(LoginActivity_.class.getName(), lancar.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity_.class, lancar).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.editEmail).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.editSenha).getVisibility());
        // The splash is started by the login's own setup, so it appears on top while the login
        // fields are already built.
        assertEquals(SplashActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashFechaSozinhaApos3Segundos() {
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        // The splash is not finishing after 2900 ms but is after 3100 ms, which places its close
        // between those two times.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
    }

    @Test
    public void comUsuarioGuardadoOLancadorVaiDiretoAoInicioEFecha() throws Exception {
        Usuario usuario = new Usuario();
        usuario.setId(1);
        usuario.setNome("Maria da Silva");
        AppBO_.getInstance_(RuntimeEnvironment.getApplication()).salvarLogin(usuario);
        // A new start of the app reads the user back from the database.
        limparSingletons();

        // Drains every started intent, because login can start others such as the splash before
        // the home screen. Only the presence of InicialActivity_ is required, and the list serves
        // as the failure message.
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        List<String> abertas = new ArrayList<>();
        for (Intent i; (i = shadowOf(login).getNextStartedActivity()) != null; ) {
            abertas.add(i.getComponent().getClassName());
        }
        assertTrue(abertas.toString(), abertas.contains(InicialActivity_.class.getName()));
        assertTrue(login.isFinishing());
    }
}
