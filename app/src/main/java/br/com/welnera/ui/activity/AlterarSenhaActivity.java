package br.com.welnera.ui.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import br.com.welnera.R;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.service.ErroServidorException;
import br.com.welnera.util.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * Activity para efetuar a troca de senha.
 */
@EActivity(R.layout.activity_alterar_senha)
public class AlterarSenhaActivity extends BaseActivity {

    @Bean
    HttpBO httpBO;

    @ViewById
    EditText editSenhaAtual;

    @ViewById
    EditText editSenhaNova;

    @ViewById
    EditText editSenhaConfirmar;

    @AfterViews
    void init() {

        // Mostra seta retorno da action bar.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

    }

    /**
     * Validar campos e requisitar atualização no servidor.
     */
    @Click
    void buttonAlterar() {

        // Capturar e validar campo Senha Atual.

        final String senhaAtual = editSenhaAtual.getText().toString();
        // Checks run in a fixed order and stop at the first failure, so only one toast is shown
        // per tap.
        if(TextUtils.isEmpty(senhaAtual)) {
            ViewUtils.showToastCampoObrigatorio(this, R.string.hint_senha_atual);
            return;
        }

        // Capturar e validar campo Senha Nova.

        final String senhaNova = editSenhaNova.getText().toString();
        if(TextUtils.isEmpty(senhaNova)) {
            ViewUtils.showToastCampoObrigatorio(this, R.string.hint_senha_nova);
            return;
        }

        // Capturar e validar campo Confirmar Senha.

        final String senhaConfirmacao = editSenhaConfirmar.getText().toString();
        if(TextUtils.isEmpty(senhaConfirmacao)) {
            ViewUtils.showToast(this, R.string.confirme_sua_senha);
            return;
        }

        // Only the new password and its confirmation are compared. The current password is not
        // checked here, only sent.
        if (!senhaNova.equals(senhaConfirmacao)) {
            ViewUtils.showToast(this, R.string.senhas_diferentes);
            return;
        }

        // Verificar conectividade.

        if(ViewUtils.isOnline(this, true)) {
            // The loading indicator is hidden again by onSenhaAlterada on success, or by
            // exibirErro when ErroServidorException is thrown.
            showLoading();
            requestAlterarSenha(senhaAtual, senhaNova);
        }
    }

    /**
     * Chamar método do HttpBO para atualizar senha e aguardar resposta do servidor.
     * @param senhaAtual Senha Atual
     * @param senhaNova Nova Senha.
     */
    @Background
    void requestAlterarSenha(String senhaAtual, String senhaNova) {

        // This runs off the UI thread (@Background), so the blocking request does not freeze the
        // screen. Results go back through methods that post to the UI thread.
        try {

            // Requisitar alteração de senha no servidor.

            httpBO.alterarSenha(senhaAtual, senhaNova);

            // Receber resposta do servidor com sucesso.

            onSenhaAlterada();

        } catch (ErroServidorException e) {
            exibirErro(e);
        }
    }

    /**
     * Mostrar mensagem de sucesso para o usuário e finalizar a activity.
     */
    @UiThread
    void onSenhaAlterada() {

        hideLoading();

        // Mostrar mensagem de sucesso e finalizar a activity.

        ViewUtils.showToast(this, R.string.senha_alterada);
        // The screen closes only after success. On error it stays open so the user can try again
        // with the same fields.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean tratado = false;
        // The up arrow enabled in init only closes this activity.
        if(item.getItemId() == android.R.id.home) {
            finish();
            tratado = true;
        } else {
            tratado = super.onOptionsItemSelected(item);
        }
        return tratado;
    }

}
