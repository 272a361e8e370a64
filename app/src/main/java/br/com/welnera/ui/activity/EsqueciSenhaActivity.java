/*
 * Requests a password reset for an email address. The address is checked locally, the request goes
 * out only when the device is online, and it runs on a background thread. Success shows a toast
 * and closes the screen, while a server error is passed to exibirErro.
 */
package br.com.welnera.ui.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.widget.EditText;

import br.com.welnera.R;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.service.ErroServidorException;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_esqueci_senha)
public class EsqueciSenhaActivity extends BaseActivity {

    @Bean
    HttpBO httpBO;

    @ViewById
    EditText editEmail;

    @AfterViews
    void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Click
    void buttonEnviar() {
        String email = editEmail.getText().toString();

        // An empty field is checked before the format, so each failure shows its own toast and no
        // request is made.
        if (TextUtils.isEmpty(email)) {
            ViewUtils.showToastCampoObrigatorio(this, R.string.email);
        } else if (!FormatUtils.validarEmail(email)) {
            ViewUtils.showToast(this, R.string.email_invalido);
        } else {
            // When offline no loading is shown and nothing is sent.
            if (ViewUtils.isOnline(this, true)) {
                // The loading shown here is hidden in onSenhaEnviada on success.
                showLoading();
                requestEnviarSenha(email);
            }
        }
    }

    /**
     * Runs off the UI thread and reports back through the UI-thread methods onSenhaEnviada or
     * exibirErro.
     */
    @Background
    void requestEnviarSenha(String email) {
        try {
            httpBO.esqueciSenha(email);
            onSenhaEnviada();
        } catch (ErroServidorException e) {
            exibirErro(e);
        }
    }

    @UiThread
    void onSenhaEnviada() {
        hideLoading();
        ViewUtils.showToast(this, R.string.senha_enviada);
        // After the confirmation toast the screen closes and the user returns to the previous
        // screen.
        finish();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
