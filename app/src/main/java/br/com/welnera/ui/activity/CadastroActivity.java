/*
 * Sign-up screen that validates name, email, phone, birth date and, for a manual sign-up, a
 * confirmed password. It then builds a Usuario and sends it on a background thread through
 * httpBO.cadastrar, and afterwards either opens InicialActivity_ or shows the server error. When a
 * cadastroFacebook extra is present, the password fields are hidden and name, birth date and email
 * are prefilled. On that path the Facebook id is sent and the password stays null. Validation
 * stops at the first failing field with a toast.
 */
package br.com.welnera.ui.activity;

import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import br.com.welnera.R;
import br.com.welnera.bean.CadastroFacebook;
import br.com.welnera.bean.Usuario;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.service.ErroServidorException;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.MascaraEditText;
import br.com.welnera.util.ViewUtils;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ViewById;

/**
 * Activity responsável por realizar cadastro do usuário.
 *
 * Caso ele tenha efetuado o login no Facebook utilizar os dados retornados como valor padrão.
 *
 */
@EActivity(R.layout.activity_cadastro)
public class CadastroActivity extends BaseActivity {

    @Bean
    HttpBO httpBO;

    @Bean
    AppBO appBO;

    @Extra
    CadastroFacebook cadastroFacebook;

    @ViewById
    EditText editNome;

    @ViewById
    EditText editTelefone;

    @ViewById
    EditText editEmail;

    @ViewById
    EditText editDataNascimento;

    @ViewById
    EditText editSenha;

    @ViewById
    EditText editSenhaConfirmar;

    /**
     * Runs after view injection, so every EditText field is non-null here.
     */
    @AfterViews
    void init() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        MascaraEditText.addTelefone(editTelefone);
        MascaraEditText.addData(editDataNascimento);

        // Caso tenha efetuado login com Facebook.
        if(cadastroFacebook != null) {

            // Esconder campos de senha.

            editSenha.setVisibility(View.GONE);
            // The hidden fields are never read on this path, because buttonCadastrar reads the
            // password fields only when cadastroFacebook is null.
            editSenhaConfirmar.setVisibility(View.GONE);

            // Only non-empty Facebook values replace the field text, so a missing value leaves
            // that field as the layout defines it.
            String texto = cadastroFacebook.getNome();
            if(!TextUtils.isEmpty(texto)) {
                editNome.setText(texto);
            }

            texto =  cadastroFacebook.getDataNascimento();
            if(!TextUtils.isEmpty(texto)) {
                editDataNascimento.setText(texto);
            }

            texto = cadastroFacebook.getEmail();
            if(!TextUtils.isEmpty(texto)) {
                editEmail.setText(texto);
            }

        }

    }

    /**
     * Checks run in the order name, email, phone, birth date, then password; the first failure
     * shows a toast and returns before loading is shown or anything is sent.
     */
    @Click
    void buttonCadastrar() {

        // Capturar e validar campo nome.

        String nome = editNome.getText().toString();
        if(TextUtils.isEmpty(nome)) {
            ViewUtils.showToastCampoObrigatorio(this, R.string.hint_nome);
            return;
        }

        // Campo email

        String email = editEmail.getText().toString();
        if(TextUtils.isEmpty(email)) {
            ViewUtils.showToastCampoObrigatorio(this, R.string.hint_email);
            return;
        }

        if(!FormatUtils.validarEmail(email)) {
            ViewUtils.showToast(this, R.string.email_invalido);
            return;
        }

        // Compo telefone

        String telefone = editTelefone.getText().toString();
        // Emptiness is tested first, so an empty phone gets the required-field toast rather than
        // the invalid-phone one.
        if (TextUtils.isEmpty(telefone)) {
            ViewUtils.showToastCampoObrigatorio(this, R.string.hint_telefone);
            return;
        }

        if(FormatUtils.isTelefoneInvalido(editTelefone.getText().toString())) {
            ViewUtils.showToast(this, R.string.telefone_invalido);
            return;
        }

        // Campo data de nascimento.

        String dataNascimento = editDataNascimento.getText().toString();
        if (TextUtils.isEmpty(dataNascimento)) {
            ViewUtils.showToastCampoObrigatorio(this, R.string.hint_dataNascimento);
            return;
        }

        // A null parse result and a date rejected by validarDataNascimento share one toast.
        Date data = FormatUtils.localeParseData(dataNascimento);
        if (data == null
                || !FormatUtils.validarDataNascimento(data)) {
            ViewUtils.showToast(this, R.string.toast_datanascimento_invalida);
            return;
        }

        // Data nascimento formato servidor

        dataNascimento = FormatUtils.formatarDataServidor(data);

        // The birth date stored is the server-formatted string from formatarDataServidor, not the
        // text the user typed.
        Usuario u = new Usuario();
        u.setDataNascimento(dataNascimento);

        u.setEmail(email);
        u.setNome(nome);
        u.setTelefone(telefone);

        // Stays null on the Facebook path and is passed to cadastrar as is.
        String senha = null;

        // Efetuou cadastro manual

        if (cadastroFacebook == null) {

            // Capturar e validar campo senha.

            senha = editSenha.getText().toString();
            if(TextUtils.isEmpty(senha)) {
                ViewUtils.showToastCampoObrigatorio(this, R.string.hint_senha);
                return;
            }

            // Capturar e validar campo confirmar senha.

            String senhaConfirmar = editSenhaConfirmar.getText().toString();
            if(TextUtils.isEmpty(senhaConfirmar)) {
                ViewUtils.showToast(this, R.string.confirme_sua_senha);
                return;
            }

            // Compared with equals, so case and surrounding spaces must match exactly.
            if(!senha.equals(senhaConfirmar)) {
                ViewUtils.showToast(this, R.string.senhas_diferentes);
                return;
            }

        } else { // Cadastro com Facebook

            u.setFacebookId(cadastroFacebook.getId());

        }

        // Loading is shown only after every check passes; abrirTelaInicial hides it on success,
        // and exibirErro hides it on a server error.
        ViewUtils.showLoading(this);
        requestCadastro(u, senha);
    }

    /**
     * Runs on a background thread, so the network call in cadastrar does not hold up the screen.
     * An ErroServidorException is turned into a toast by exibirErro, which posts to the UI thread.
     */
    @Background
    void requestCadastro(Usuario usuario, String senha) {

        try {

            httpBO.cadastrar(usuario, senha);

            // Reached only when cadastrar returns without throwing.
            abrirTelaInicial();

        } catch (ErroServidorException e) {

            e.printStackTrace();
            exibirErro(e);

        }

    }

    void abrirTelaInicial() {

        ViewUtils.hideLoading();

        InicialActivity_
                .intent(this)
                .start();
    }

    /**
     * The home arrow enabled in init closes this screen; other items go to the superclass, whose
     * result is returned.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean tratado = false;
        if(item.getItemId() == android.R.id.home) {
            finish();
            tratado = true;
        } else {
            tratado = super.onOptionsItemSelected(item);
        }
        return tratado;
    }

}
