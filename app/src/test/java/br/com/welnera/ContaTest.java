/*
 * Robolectric tests that sign in through HttpBO against the base class's `servidor`, build the
 * home activity and click a drawer item. Each item's started intent is followed into the next
 * screen, where the test checks views, toasts and the record the server then holds. The inherited
 * esperar() is called after every network-backed step and before any assertion, so results are
 * read only once that work has been let finish. The logout test also checks alarms, cleared local
 * data and the intent that opens the login screen.
 */
package br.com.welnera;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.ui.activity.AlterarSenhaActivity_;
import br.com.welnera.ui.activity.DadosCadastraisActivity_;
import br.com.welnera.ui.activity.InicialActivity_;
import br.com.welnera.ui.activity.LoginActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The signed-in user's account items in the home screen's drawer: data, password, logout. */
public class ContaTest extends TesteApp {

    /**
     * AppBO_ instance for the test application, used only to read what logout leaves in local
     * storage.
     */
    private static AppBO_ appBO() {
        return AppBO_.getInstance_(RuntimeEnvironment.getApplication());
    }

    /**
     * Expected texts are built from the app's own resources with format arguments, e.g.
     * label_campoObrigatorio filled with hint_senha_atual, so the tests follow the translations
     * instead of hard-coded wording.
     */
    private static String texto(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /** Signs in through HttpBO and opens the home screen, as a successful login does. */
    private static Activity entrarEAbrirInicio(String email, String senha) throws Exception {
        // Login runs before the home screen is built, so the activity starts with a signed-in user
        // and the alarm it schedules.
        HttpBO_.getInstance_(RuntimeEnvironment.getApplication()).login(email, senha);
        esperar();
        return Robolectric.buildActivity(InicialActivity_.class).setup().get();
    }

    /** Taps a drawer item and starts the screen it asks for. */
    private static <T extends Activity> T abrirDoMenu(Activity inicio, int item, Class<T> tela) {
        inicio.findViewById(item).performClick();
        // getNextStartedActivity hands over the intent the click started, and the component check
        // fails early if the drawer item opens the wrong screen.
        Intent intent = shadowOf(inicio).getNextStartedActivity();
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        // The screen is built from that same intent, so any extras the drawer put in it reach the
        // activity.
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    /**
     * Reads a TextView's current text as a String for comparison.
     */
    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    @Test
    public void dadosCadastraisMostramOUsuarioGuardado() throws Exception {
        Activity inicio = entrarEAbrirInicio("maria@exemplo.com.br", "senha123");
        Activity dados = abrirDoMenu(inicio, R.id.menuDados, DadosCadastraisActivity_.class);

        // The four values must match the record the server holds for this account, formatted for
        // display.
        assertEquals("Maria da Silva", texto(dados, R.id.textNome));
        assertEquals("maria@exemplo.com.br", texto(dados, R.id.textEmail));
        assertEquals("(11) 98765-4321", texto(dados, R.id.textTelefone));
        assertEquals("12/05/1985", texto(dados, R.id.textDataNascimento));
    }

    private static void preencher(Activity tela, int id, String valor) {
        ((EditText) tela.findViewById(id)).setText(valor);
    }

    /**
     * Only the latest toast is compared, so each call proves which message the click produced
     * after esperar() let its work end.
     */
    private static void alterar(Activity tela, String toastEsperado) {
        tela.findViewById(R.id.buttonAlterar).performClick();
        esperar();
        assertEquals(toastEsperado, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void alterarSenhaEnviaANovaEFecha() throws Exception {
        Activity inicio = entrarEAbrirInicio("ana@exemplo.com.br", "ana12345");
        Activity tela = abrirDoMenu(inicio, R.id.menuSenha, AlterarSenhaActivity_.class);
        preencher(tela, R.id.editSenhaAtual, "ana12345");
        preencher(tela, R.id.editSenhaNova, "nova5678");
        preencher(tela, R.id.editSenhaConfirmar, "nova5678");
        alterar(tela, texto(R.string.senha_alterada));

        // The password is read back from the server's base, proving the change was sent and not
        // only kept on the device.
        assertEquals("nova5678", servidor.getBase().buscarUsuarioPorEmail("ana@exemplo.com.br").getSenha());
        // A successful change closes the screen.
        assertTrue(tela.isFinishing());
    }

    @Test
    public void alterarSenhaVerificaOsCamposNaOrdemERecusaSenhaAtualErrada() throws Exception {
        Activity inicio = entrarEAbrirInicio("maria@exemplo.com.br", "senha123");
        Activity tela = abrirDoMenu(inicio, R.id.menuSenha, AlterarSenhaActivity_.class);
        // With every field empty, only the first one, the current password, is reported.
        alterar(tela, texto(R.string.label_campoObrigatorio, texto(R.string.hint_senha_atual)));
        preencher(tela, R.id.editSenhaAtual, "errada");
        // Filling the current field moves the complaint to the new password, so fields are checked
        // top to bottom.
        alterar(tela, texto(R.string.label_campoObrigatorio, texto(R.string.hint_senha_nova)));
        preencher(tela, R.id.editSenhaNova, "b");
        // A new password without confirmation gives its own message, not the generic
        // required-field one.
        alterar(tela, texto(R.string.confirme_sua_senha));
        preencher(tela, R.id.editSenhaConfirmar, "c");
        // "b" against "c" is caught locally before anything is sent.
        alterar(tela, texto(R.string.senhas_diferentes));
        preencher(tela, R.id.editSenhaConfirmar, "b");
        // Only once every local check passes does the wrong current password "errada" reach the
        // server, whose refusal becomes the toast.
        alterar(tela, texto(R.string.server_senhaAtualIncorreta));
        // After the refusal the stored password is unchanged and the screen stays open for another
        // try.
        assertEquals("senha123", servidor.getBase().buscarUsuarioPorEmail("maria@exemplo.com.br").getSenha());
        assertFalse(tela.isFinishing());
    }

    @Test
    public void sairConfirmaDesligaOAlarmeApagaOsDadosEAbreLoginSemSplash() throws Exception {
        Activity inicio = entrarEAbrirInicio("maria@exemplo.com.br", "senha123");
        AlarmManager alarmes = (AlarmManager) inicio.getSystemService(Context.ALARM_SERVICE);
        // Precondition: signing in scheduled at least one alarm, so the empty check after logout
        // shows it was cancelled.
        assertFalse(shadowOf(alarmes).getScheduledAlarms().isEmpty());

        inicio.findViewById(R.id.menuSair).performClick();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(texto(R.string.msg_sair), shadowOf(dialogo).getMessage().toString());
        // Logout happens only after the positive button of the confirmation dialog.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        esperar();

        assertTrue(shadowOf(alarmes).getScheduledAlarms().isEmpty());
        assertNull(appBO().getUsuarioLogado());
        // Both the user's breeding sites and suspected cases are gone from local storage, not just
        // the session.
        assertTrue(appBO().listarFocosDoUsuario().isEmpty());
        assertTrue(appBO().listarCasosSuspeitoDoUsuario().isEmpty());
        assertTrue(inicio.isFinishing());
        // The login screen is the next started activity and the home screen finishes.
        Intent abrirLogin = shadowOf(inicio).getNextStartedActivity();
        assertEquals(LoginActivity_.class.getName(), abrirLogin.getComponent().getClassName());
        Activity login = Robolectric.buildActivity(LoginActivity_.class, abrirLogin).setup().get();
        // Built from that intent, the login screen starts nothing else and stays open, so the
        // splash is skipped.
        assertNull(shadowOf(login).getNextStartedActivity());
        assertFalse(login.isFinishing());
    }
}
