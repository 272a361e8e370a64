package br.com.welnera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import br.com.welnera.ui.activity.LoginActivity_;
import br.com.welnera.ui.activity.SplashActivity_;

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
        Intent lancar = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("br.com.welnera");
        assertEquals(LoginActivity_.class.getName(), lancar.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(LoginActivity_.class, lancar).setup().get();
        assertEquals(View.VISIBLE, login.findViewById(R.id.editEmail).getVisibility());
        assertEquals(View.VISIBLE, login.findViewById(R.id.editSenha).getVisibility());
        assertEquals(SplashActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void splashFechaSozinhaApos3Segundos() {
        Activity splash = Robolectric.buildActivity(SplashActivity_.class).setup().get();
        shadowOf(android.os.Looper.getMainLooper()).idleFor(2900, TimeUnit.MILLISECONDS);
        assertFalse(splash.isFinishing());
        shadowOf(android.os.Looper.getMainLooper()).idleFor(200, TimeUnit.MILLISECONDS);
        assertTrue(splash.isFinishing());
    }
}
