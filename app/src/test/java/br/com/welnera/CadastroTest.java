/*
 * Robolectric tests of sign-up and forgot-password, each reached by tapping its button on
 * LoginActivity_ and starting the exact intent the login screen produced. Each test fills
 * EditTexts by id, presses the screen's button and checks the latest toast, the data the test
 * server (servidor) stored, the user AppBO_ holds as logged in, and which screen starts next. The
 * validation test fixes one field per press, so each expected toast shows the order in which the
 * screen checks its fields.
 */
package br.com.welnera;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import br.com.welnera.bo.AppBO_;
import br.com.welnera.ui.activity.CadastroActivity_;
import br.com.welnera.ui.activity.EsqueciSenhaActivity_;
import br.com.welnera.ui.activity.InicialActivity_;
import br.com.welnera.ui.activity.LoginActivity_;

import java.util.Collections;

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

/** Sign-up and forgot-password, both opened from the login screen. */
public class CadastroTest extends TesteApp {

    /**
     * Formats a string resource with the given arguments, so expected texts follow the app's
     * resources rather than copied words.
     */
    private static String texto(int resId, Object... args) {
        return RuntimeEnvironment.getApplication().getString(resId, args);
    }

    /**
     * Required-field message formatted with the field's label, e.g. label_campoObrigatorio applied
     * to the text of hint_nome.
     */
    private static String obrigatorio(int resIdCampo) {
        return texto(R.string.label_campoObrigatorio, texto(resIdCampo));
    }

    /** Opens the login screen, taps the given button and starts the screen it asks for. */
    private static <T extends Activity> T abrirDoLogin(int botao, Class<T> tela) {
        // setup() takes the activity through create, start and resume, so its buttons are wired
        // before the click.
        Activity login = Robolectric.buildActivity(LoginActivity_.class).setup().get();
        // Drains any activity the login screen started by itself, so the next read returns only
        // the one launched by the button.
        shadowOf(login).getNextStartedActivity();
        login.findViewById(botao).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        // Fails early with a clear class mismatch instead of building the wrong screen.
        assertEquals(tela.getName(), intent.getComponent().getClassName());
        // The screen is built from the started intent, so any extras the login screen put in it
        // reach the new activity.
        return Robolectric.buildActivity(tela, intent).setup().get();
    }

    private static void preencher(Activity tela, int id, String valor) {
        ((EditText) tela.findViewById(id)).setText(valor);
    }

    private static void tocar(Activity tela, int botao, String toastEsperado) {
        tela.findViewById(botao).performClick();
        // The toast is read only after esperar() returns.
        esperar();
        // ShadowToast keeps only the latest toast text, so each press is checked against the
        // message it should have shown last.
        assertEquals(toastEsperado, ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void cadastroComSenhaGuardaUsuarioEAbreInicio() {
        CadastroActivity_ cadastro = abrirDoLogin(R.id.buttonCadastrese, CadastroActivity_.class);
        preencher(cadastro, R.id.editNome, "Rita Alves");
        preencher(cadastro, R.id.editEmail, "rita@exemplo.com.br");
        // Typed as raw digits; the account below stores it with the screen's phone mask.
        preencher(cadastro, R.id.editTelefone, "11912345678");
        preencher(cadastro, R.id.editDataNascimento, "01021990");
        preencher(cadastro, R.id.editSenha, "rita2024");
        preencher(cadastro, R.id.editSenhaConfirmar, "rita2024");
        cadastro.findViewById(R.id.buttonCadastrar).performClick();
        esperar();

        // The server's record shows what the screen sent: the password as typed and the masked
        // phone.
        Base.Conta conta = servidor.getBase().buscarUsuarioPorEmail("rita@exemplo.com.br");
        assertEquals("rita2024", conta.getSenha());
        assertEquals("(11) 91234-5678", conta.getTelefone());
        // Sign-up also logs the new account in: the user AppBO_ holds has the server account's id.
        assertEquals(conta.getId(),
                AppBO_.getInstance_(RuntimeEnvironment.getApplication()).getUsuarioLogado().getId());
        // After a successful sign-up the screen starts InicialActivity_.
        assertEquals(InicialActivity_.class.getName(),
                shadowOf(cadastro).getNextStartedActivity().getComponent().getClassName());
    }

    /** Each step mends the field refused before it; the fields after it are still empty or wrong. */
    @Test
    public void cadastroVerificaOsCamposNaOrdemERecusaEmailUsado() {
        CadastroActivity_ cadastro = abrirDoLogin(R.id.buttonCadastrese, CadastroActivity_.class);
        int botao = R.id.buttonCadastrar;
        tocar(cadastro, botao, obrigatorio(R.string.hint_nome));
        preencher(cadastro, R.id.editNome, "Rui Dias");
        tocar(cadastro, botao, obrigatorio(R.string.hint_email));
        // An address with nothing after the @ is refused with email_invalido rather than the
        // required-field message.
        preencher(cadastro, R.id.editEmail, "rui@");
        tocar(cadastro, botao, texto(R.string.email_invalido));
        // This e-mail is valid but already registered on the test server. It passes every local
        // check and is refused only by the server at the last press.
        preencher(cadastro, R.id.editEmail, "maria@exemplo.com.br");
        tocar(cadastro, botao, obrigatorio(R.string.hint_telefone));
        preencher(cadastro, R.id.editTelefone, "119333");
        // The mask is applied while typing: six digits show as area code in brackets plus the
        // first four digits, still too short to pass.
        assertEquals("(11) 9333", ((EditText) cadastro.findViewById(R.id.editTelefone)).getText().toString());
        tocar(cadastro, botao, texto(R.string.telefone_invalido));
        // Ten digits form a complete landline number, e.g. "(11) 3333-2222", and the check moves
        // on.
        preencher(cadastro, R.id.editTelefone, "1133332222");
        assertEquals("(11) 3333-2222", ((EditText) cadastro.findViewById(R.id.editTelefone)).getText().toString());
        tocar(cadastro, botao, obrigatorio(R.string.hint_dataNascimento));
        // A birth date in the future is refused.
        preencher(cadastro, R.id.editDataNascimento, "01012999");
        tocar(cadastro, botao, texto(R.string.toast_datanascimento_invalida));
        preencher(cadastro, R.id.editDataNascimento, "01021990");
        tocar(cadastro, botao, obrigatorio(R.string.hint_senha));
        preencher(cadastro, R.id.editSenha, "a");
        // The password alone is not enough: an empty confirmation gets its own message before the
        // two are compared.
        tocar(cadastro, botao, texto(R.string.confirme_sua_senha));
        preencher(cadastro, R.id.editSenhaConfirmar, "b");
        tocar(cadastro, botao, texto(R.string.senhas_diferentes));
        preencher(cadastro, R.id.editSenhaConfirmar, "a");
        // With all fields valid, only the server's refusal of the used e-mail is left.
        tocar(cadastro, botao, texto(R.string.server_emailCadastrado));

        // A refused sign-up starts no screen and logs no one in.
        assertNull(shadowOf(cadastro).getNextStartedActivity());
        assertNull(AppBO_.getInstance_(RuntimeEnvironment.getApplication()).getUsuarioLogado());
    }

    @Test
    public void esqueciSenhaRecusaEmailDesconhecidoEDepoisPedeEFecha() {
        EsqueciSenhaActivity_ tela = abrirDoLogin(R.id.buttonEsqueceu, EsqueciSenhaActivity_.class);
        preencher(tela, R.id.editEmail, "ninguem@exemplo.com.br");
        // The server refuses an e-mail it does not know, and the screen stays open for another
        // try.
        tocar(tela, R.id.buttonEnviar, texto(R.string.server_emailSemCadastro));
        assertFalse(tela.isFinishing());

        preencher(tela, R.id.editEmail, "ana@exemplo.com.br");
        tocar(tela, R.id.buttonEnviar, texto(R.string.senha_enviada));
        // A known e-mail is sent to the server as a new-password request, which the test server
        // records, and the screen closes.
        assertEquals(Collections.singletonList("ana@exemplo.com.br"), servidor.getBase().getPedidosNovaSenha());
        assertTrue(tela.isFinishing());
    }
}
