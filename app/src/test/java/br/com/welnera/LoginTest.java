package br.com.welnera;

import android.app.Activity;
import android.widget.EditText;

import br.com.welnera.bo.AppBO_;
import br.com.welnera.ui.activity.InicialActivity_;
import br.com.welnera.ui.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends TesteApp {

    @Test
    public void loginComEmailESenhaGuardaUsuarioEAbreInicio() {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        shadowOf(login).getNextStartedActivity();
        ((EditText) login.findViewById(R.id.editEmail)).setText("maria@exemplo.com.br");
        ((EditText) login.findViewById(R.id.editSenha)).setText("senha123");
        login.findViewById(R.id.buttonLogin).performClick();
        esperar();

        assertEquals("Maria da Silva",
                AppBO_.getInstance_(RuntimeEnvironment.getApplication()).getUsuarioLogado().getNome());
        assertEquals(InicialActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }
}
