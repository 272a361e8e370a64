package br.com.welnera.ui.activity;

import android.support.v7.app.AppCompatActivity;

import br.com.welnera.service.ErroServidorException;
import br.com.welnera.util.ViewUtils;

import org.androidannotations.api.UiThreadExecutor;

/**
 * Activity base da aplicação para métodos comuns.
 */
public class BaseActivity extends AppCompatActivity {

    /**
     * Mostrar mensagem de erro para o usuário.
     * @param e Exceção lançada indicando o erro.
     */
    public void exibirErro(final ErroServidorException e) {

        // This can be called from background threads. Hiding the progress and showing the error
        // message are posted to the UI thread with no delay.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ViewUtils.hideLoading();
                ViewUtils.showToast(BaseActivity.this, e.getResIdMensagem());
            }
        }, 0L);

    }

    /**
     * Esconde o elemento progress sendo exibido na tela.
     */
    public void hideLoading() {

        // Posted to the UI thread, so @Background methods may call it directly.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ViewUtils.hideLoading();
            }
        }, 0L);

    }

    /**
     * Mostra o elemento progress enquanto aguarda retorno do servidor.
     */
    public void showLoading() {

        // Posted to the UI thread like hideLoading, so any thread may call it.
        UiThreadExecutor.runTask("", new Runnable() {
            @Override
            public void run() {
                ViewUtils.showLoading(BaseActivity.this);
            }
        }, 0L);

    }

}
