/*
 * Tests the login screen against the server held in servidor, using the email-and-password path
 * and the Facebook path. A Facebook login takes its profile from facebook.* system properties set
 * before the click. Each action fills fields, clicks and waits with esperar(). The checks then
 * read toasts, the stored user and records through the AppBO_ singleton, and the intents started
 * by the activity.
 */
package br.com.welnera;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;

import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Usuario;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.dao.MyPrefs_;
import br.com.welnera.ui.activity.CadastroActivity_;
import br.com.welnera.ui.activity.InicialActivity_;
import br.com.welnera.ui.activity.LoginActivity_;
import br.com.welnera.util.FormatUtils;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import webservice.Base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LoginTest extends TesteApp {

    @After
    public void sairDoFacebook() {
        for (String campo : new String[] { "id", "name", "email", "birthday" }) {
            System.clearProperty("facebook." + campo);
        }
    }

    private static AppBO_ appBO() {
        return AppBO_.getInstance_(RuntimeEnvironment.getApplication());
    }

    private static String texto(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    private static Activity abrirLogin() {
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Setup starts the splash; consuming that intent here leaves only what the login itself
        // opens for later getNextStartedActivity calls.
        shadowOf(login).getNextStartedActivity();
        return login;
    }

    /**
     * Both fields are overwritten on each call, so earlier input never carries over.
     */
    private static void entrar(Activity login, String email, String senha) {
        ((EditText) login.findViewById(R.id.editEmail)).setText(email);
        ((EditText) login.findViewById(R.id.editSenha)).setText(senha);
        login.findViewById(R.id.buttonLogin).performClick();
        esperar();
    }

    @Test
    public void loginComEmailESenhaGuardaUsuarioERegistrosEAbreInicio() {
        Activity login = abrirLogin();
        entrar(login, "maria@exemplo.com.br", "senha123");

        assertEquals("Maria da Silva", appBO().getUsuarioLogado().getNome());
        // The server's seeded account for this email holds 3 reports and 2 suspected cases, and
        // login copies all of them locally.
        assertEquals(3, appBO().listarFocosDoUsuario().size());
        assertEquals(2, appBO().listarCasosSuspeitoDoUsuario().size());
        // The latest change among the user's reports (case 210) is the last status sync.
        CasoSuspeito maisRecente = appBO().listarCasosSuspeitoDoUsuario().get(1);
        assertEquals(210, maisRecente.getId());
        MyPrefs_ prefs = new MyPrefs_(login);
        // The last-update preference must equal that case's server timestamp parsed to
        // milliseconds. The message preference only has to have been set.
        assertEquals(FormatUtils.parseDataHorarioServidor(maisRecente.getDataAtualizacao()).getTime(),
                (long) prefs.dataUltimaAtualizacao().get());
        assertTrue(prefs.dataUltimaMensagem().get() > 0);
        assertEquals(InicialActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void formularioDeLoginVerificaNaOrdemEMostraRecusaDoServidor() {
        Activity login = abrirLogin();
        // Fields are checked in order: a missing email first, then an invalid one such as
        // "maria@", then a missing password. Each problem shows its toast and starts nothing.
        entrar(login, "", "");
        assertEquals(texto(R.string.label_campoObrigatorio, texto(R.string.email)), ShadowToast.getTextOfLatestToast());
        entrar(login, "maria@", "");
        assertEquals(texto(R.string.email_invalido), ShadowToast.getTextOfLatestToast());
        entrar(login, "maria@exemplo.com.br", "");
        assertEquals(texto(R.string.label_campoObrigatorio, texto(R.string.senha)), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(login).getNextStartedActivity());

        // A well-formed form with the wrong password reaches the server. Its refusal appears as
        // server_senhaIncorreta, no user is stored and the login stays open.
        entrar(login, "maria@exemplo.com.br", "errada");
        assertEquals(texto(R.string.server_senhaIncorreta), ShadowToast.getTextOfLatestToast());
        assertNull(appBO().getUsuarioLogado());
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }

    private static Activity entrarComFacebook(String id) {
        // The id decides whether the server already has an account; name, email and birthday are
        // read only when they are set.
        System.setProperty("facebook.id", id);
        Activity login = abrirLogin();
        login.findViewById(R.id.buttonFacebook).performClick();
        esperar();
        return login;
    }

    @Test
    public void facebookDeContaConhecidaAbreInicio() {
        // This id belongs to an existing account, so the login stores that user and goes straight
        // to the home screen.
        Activity login = entrarComFacebook("1000200030004");

        Usuario usuario = appBO().getUsuarioLogado();
        assertEquals("João Pereira", usuario.getNome());
        assertEquals("1000200030004", usuario.getFacebookId());
        assertEquals(InicialActivity_.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        assertTrue(login.isFinishing());
    }

    @Test
    public void facebookDeContaNovaAbreCadastroPreenchidoQueEnviaOIdSemSenha() {
        System.setProperty("facebook.name", "Paula Lima");
        System.setProperty("facebook.email", "paula@exemplo.com.br");
        // The birthday is given month first. The server must end up with 28/02/1990, so the
        // sign-up form converts it to day first.
        System.setProperty("facebook.birthday", "02/28/1990");
        Activity login = entrarComFacebook("555000111");

        Intent abrirCadastro = shadowOf(login).getNextStartedActivity();
        assertEquals(CadastroActivity_.class.getName(), abrirCadastro.getComponent().getClassName());
        // An unknown id opens a prefilled sign-up form, and the login activity is not finished.
        assertFalse(login.isFinishing());
        Activity cadastro = Robolectric.buildActivity(CadastroActivity_.class, abrirCadastro).setup().get();
        assertEquals("Paula Lima", ((EditText) cadastro.findViewById(R.id.editNome)).getText().toString());
        assertEquals("paula@exemplo.com.br", ((EditText) cadastro.findViewById(R.id.editEmail)).getText().toString());
        // Both password fields are hidden because the account will sign in through Facebook; the
        // server later stores no password for it.
        assertEquals(View.GONE, cadastro.findViewById(R.id.editSenha).getVisibility());
        assertEquals(View.GONE, cadastro.findViewById(R.id.editSenhaConfirmar).getVisibility());

        ((EditText) cadastro.findViewById(R.id.editTelefone)).setText("11955554444");
        cadastro.findViewById(R.id.buttonCadastrar).performClick();
        esperar();

        // Reads the result from the server's own base to prove the Facebook id was sent and no
        // password was set.
        Base.Conta conta = servidor.getBase().buscarUsuarioPorEmail("paula@exemplo.com.br");
        assertEquals("555000111", conta.getFacebookId());
        assertNull(conta.getSenha());
        assertEquals("28/02/1990", conta.getDataNascimento());
        assertEquals("555000111", appBO().getUsuarioLogado().getFacebookId());
        assertEquals(InicialActivity_.class.getName(),
                shadowOf(cadastro).getNextStartedActivity().getComponent().getClassName());
    }
}
