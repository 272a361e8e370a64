/*
 * Logs a user in with email and password or through Facebook, sending the credentials to the
 * server on a background thread and then opening the start screen. On injection it checks whether
 * a user is already logged in; otherwise it shows the splash unless the launching intent says not
 * to. The Facebook login result comes back through onActivityResult into callbackManager, which
 * fires the callback registered in init. That callback fetches the profile with a Graph me request
 * and hands it to requestLoginFacebook. Server outcomes return through the UI-thread methods
 * abrirTelaInicial, abrirTelaCadastro and exibirToastErroFacebook, each of which hides the loading
 * indicator first.
 */
package br.com.welnera.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CadastroFacebook;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.service.ErroServidorException;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.ViewUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.Arrays;
import java.util.List;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;
import org.json.JSONException;
import org.json.JSONObject;

@EActivity(R.layout.activity_login)
public class LoginActivity extends BaseActivity {

    /**
     * The me request below asks for the matching fields: id, name, email and birthday.
     */
    private static final List<String> PERMISSOES_FACEBOOK = Arrays.asList("public_profile", "email", "user_birthday");

    @Bean
    AppBO appBO;
    @Bean
    HttpBO httpBO;
    @ViewById
    View rootLayout;
    @ViewById
    View areaBotoesInferioes;
    @ViewById
    EditText editEmail;
    @ViewById
    EditText editSenha;
    @Extra
    boolean esconderSplash = false;
    /**
     * Created in init and read by onActivityResult, so it stays null until the views are bound.
     */
    private CallbackManager callbackManager;

    /**
     * Runs before the views exist. A logged-in user goes straight to the start screen and this
     * activity finishes. The splash opens in both branches unless esconderSplash is true.
     */
    @AfterInject
    void preInit() {
        if(appBO.getUsuarioLogado() != null) {
            // finish only marks the activity to close and the method keeps running, so the splash
            // below is still launched after it.
            InicialActivity_.intent(this)
                    .start();
            finish();
            exibirSplash();
        } else {
            exibirSplash();
        }
    }

    private void exibirSplash() {
        if(!esconderSplash) {
            SplashActivity_.intent(this).start();
        }
    }

    @AfterViews
    void init() {
        // The SDK is initialised before LoginManager is used. callbackManager must exist before
        // onActivityResult can be called.
        FacebookSdk.sdkInitialize(getApplicationContext());
        callbackManager = CallbackManager.Factory.create();

        editSenha.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The Done key on the password field submits the form just like the login button.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    buttonLogin();
                    // Returning true consumes the Done action, while any other action returns
                    // false and keeps its default handling.
                    return true;
                }
                return false;
            }
        });

        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(LoginResult loginResult) {
                        // Fetches the profile after Facebook login. A response error and malformed
                        // JSON both end in the same error toast.
                        GraphRequest request = GraphRequest.newMeRequest(
                                loginResult.getAccessToken(),
                                new GraphRequest.GraphJSONObjectCallback() {
                                    @Override
                                    public void onCompleted(JSONObject object, GraphResponse response) {
                                        if (response.getError() != null) {
                                            exibirToastErroFacebook();
                                        } else {
                                            try {
                                                CadastroFacebook cadastro = new CadastroFacebook(object);
                                                requestLoginFacebook(cadastro);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                                exibirToastErroFacebook();
                                            }
                                        }
                                    }
                                });

                        Bundle parameters = new Bundle();
                        parameters.putString("fields", "id,name,email,birthday");
                        request.setParameters(parameters);
                        // executeAsync returns at once, and onCompleted above runs when the
                        // response arrives.
                        request.executeAsync();
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only logs, so no toast is shown and the loading indicator is
                        // not touched.
                        Log.d("teste", "FacebookLogin - onCancel");
                    }

                    @Override
                    public void onError(FacebookException error) {
                        Log.e("teste", "FacebookLogin - onError", error);
                        exibirToastErroFacebook();
                    }
                });
    }

    @Background
    void requestLoginFacebook(CadastroFacebook cadastro) {
        showLoading();
        try {
            httpBO.login(cadastro);
            abrirTelaInicial();
        } catch (ErroServidorException e) {
            e.printStackTrace();
            // When the server reports this code, the user goes to registration with the Facebook
            // profile passed along. Any other server error ends in the Facebook error toast.
            if (e.getCodigo() == ErroServidorException.CODIGO_FACEBOOKID_INEXISTENTE) {
                abrirTelaCadastro(cadastro);
            } else {
                exibirToastErroFacebook();
            }
        }
    }

    @UiThread
    void abrirTelaInicial() {
        ViewUtils.hideLoading();
        InicialActivity_.intent(this).start();
        // Finishing removes the login screen, so pressing back from the start screen does not
        // return here.
        finish();
    }

    @UiThread
    void abrirTelaCadastro(CadastroFacebook cadastro) {
        ViewUtils.hideLoading();
        // Unlike abrirTelaInicial this does not finish, so leaving registration returns to the
        // login screen.
        CadastroActivity_.intent(this)
                .cadastroFacebook(cadastro)
                .start();
    }

    @UiThread
    void exibirToastErroFacebook() {
        ViewUtils.hideLoading();
        // Graph errors, SDK errors and server errors on the Facebook path all end here, so the
        // user sees one message for every Facebook failure.
        ViewUtils.showToast(this, R.string.erro_facebook_login);
    }

    /**
     * Checks run in order: email present, email format, password present. The first failure shows
     * a toast and stops. The request is sent only when isOnline passes.
     */
    @Click
    void buttonLogin() {
        String email = editEmail.getText().toString();
        if(TextUtils.isEmpty(email)) {
            ViewUtils.showToastCampoObrigatorio(this, R.string.email);
            return;
        } else if(!FormatUtils.validarEmail(email)) {
            ViewUtils.showToast(this, R.string.email_invalido);
            return;
        }

        String senha = editSenha.getText().toString();
        if(TextUtils.isEmpty(senha)) {
            ViewUtils.showToastCampoObrigatorio(this, R.string.senha);
            return;
        }

        if(ViewUtils.isOnline(this, true)) {
            // The loading indicator is shown here on the UI thread before the background request
            // starts.
            showLoading();
            requestLogin(email, senha);
        }
    }

    @Background
    void requestLogin(String email, String senha) {
        try {
            httpBO.login(email, senha);
            abrirTelaInicial();
        } catch (ErroServidorException e) {
            // Unlike the Facebook path, no error code is checked here, and every server error goes
            // straight to exibirErro.
            exibirErro(e);
        }
    }

    @Click
    void buttonFacebook() {
        if(ViewUtils.isOnline(this, true)) {
            // The login result returns through onActivityResult, which passes it to
            // callbackManager and from there to the callback registered in init.
            LoginManager.getInstance().logInWithReadPermissions(this, PERMISSOES_FACEBOOK);
        }
    }

    @Click
    void buttonCadastrese() {
        // Opened without the cadastroFacebook extra, unlike abrirTelaCadastro.
        CadastroActivity_.intent(this).start();
    }

    @Click
    void buttonEsqueceu() {
        EsqueciSenhaActivity_.intent(this).start();
    }

    /**
     * Forwards the result to the Facebook callback manager. Without this the registered login
     * callback never fires.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        callbackManager.onActivityResult(requestCode, resultCode, data);
    }

}
