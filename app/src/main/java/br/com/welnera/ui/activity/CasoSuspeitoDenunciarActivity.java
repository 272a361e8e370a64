/*
 * Runs a four-step report form whose step views are the children 0 to 3 of areaForm, with the
 * ToggleButtons passo1 to passo4 marking how far the user has advanced. The send/next button
 * validates the current step into the shared casoSuspeito before revealing the next one, and the
 * back button reverses a step without validation. On the last step the record is validated, saved
 * through appBO, sent in the background when online, and a confirmation dialog closes the screen.
 * A device location is requested at start, and the contact view's GPS button turns it into an
 * address and coordinates.
 */
package br.com.welnera.ui.activity;

import android.content.DialogInterface;
import android.location.Address;
import android.location.Location;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ToggleButton;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bo.AppBO;
import br.com.welnera.ui.view.casoSuspeito.ContatoView;
import br.com.welnera.ui.view.casoSuspeito.DenunciarCasoSuspeitoViewIF;
import br.com.welnera.util.ViewUtils;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_casosuspeito_denunciar)
public class CasoSuspeitoDenunciarActivity extends BasePermissionActivity {

    @Bean
    AppBO appBO;

    @ViewById
    ToggleButton passo1, passo2, passo3, passo4;

    @ViewById
    ViewGroup areaForm;

    @ViewById
    ContatoView contatoView;

    @ViewById
    View viewLocalizando;

    @ViewById
    Button botaoAnterior, botaoEnviar;

    /**
     * Created in init and filled step by step by each view's validar call, plus latitude and
     * longitude from setEndereco.
     */
    private CasoSuspeito casoSuspeito;

    /**
     * Stays null until the first non-null location arrives, which the GPS click checks before
     * looking up an address.
     */
    private Location localizacaoAtual;

    @AfterViews
    void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        casoSuspeito = new CasoSuspeito();
        // Started as soon as the views exist, so the location is usually ready by the time the
        // contact step is reached; viewLocalizando stays visible until then.
        obterLocalizacao();
        contatoView.setGpsClick(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (localizacaoAtual == null) {
                    ViewUtils.showToast(CasoSuspeitoDenunciarActivity.this, R.string.toast_esperando_localizacao);
                } else {
                    // The loading shown here is hidden by either setEndereco or
                    // exibirErroEndereco, the two outcomes of obterEndereco.
                    ViewUtils.showLoading(CasoSuspeitoDenunciarActivity.this);
                    obterEndereco();
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Leaving needs confirmation: only the positive button finishes the activity, and the
        // negative one just lets the dialog close.
        ViewUtils.getAlertBuilder(this)
                .setMessage(R.string.mensagem_cancelar_cadastro)
                .setPositiveButton(R.string.label_yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .setNegativeButton(R.string.label_no, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Do nothing
                    }
                })
                .show();
    }

    /**
     * Runs on the UI thread 800 ms after being called; together with the disable in executarPasso4
     * it blocks repeated send taps for that time.
     */
    @UiThread(delay = 800)
    void habilitarEnviar() {
        botaoEnviar.setEnabled(true);
    }

    private void executarPasso4() {
        botaoEnviar.setEnabled(false);

        habilitarEnviar();

        // Child 3 is the fourth step's view and must implement DenunciarCasoSuspeitoViewIF, or
        // this cast throws ClassCastException.
        DenunciarCasoSuspeitoViewIF view = (DenunciarCasoSuspeitoViewIF) areaForm.getChildAt(3);
        view.validar(casoSuspeito, new DenunciarCasoSuspeitoViewIF.ValidacaoListener() {
            @Override
            public void onValidado() {
                // Save, optional send and dialog all run only inside onValidado. The record is
                // saved first whatever the connectivity. enviarCaso runs only when
                // ViewUtils.isOnline returns true. The dialog opens without waiting for the
                // background send.
                appBO.salvar(casoSuspeito);
                if (ViewUtils.isOnline(CasoSuspeitoDenunciarActivity.this, false)) {
                    enviarCaso(casoSuspeito);
                }

                mostrarDialogo();
            }
        });
    }

    /**
     * Runs off the UI thread with the same casoSuspeito instance the activity holds.
     */
    @Background
    void enviarCaso(CasoSuspeito casoSuspeito) {
        appBO.enviarCaso(casoSuspeito);
    }

    private void mostrarDialogo() {
        String localidade = null;

        try {
            // Capitalizes the city name, for example "SAO PAULO" becomes "S" plus "ao paulo", then
            // formats "Sao paulo - SP". A null or empty city name throws here, leaving localidade
            // null for the dialog.
            String cidadeUF = casoSuspeito.getNomeCidade().substring(0, 1).toUpperCase();
            cidadeUF += casoSuspeito.getNomeCidade().substring(1).toLowerCase();
            cidadeUF = getString(R.string.dialogo_localidade_registro, cidadeUF + " - " + casoSuspeito.getUf());

            localidade = cidadeUF;
        } catch (Exception e) {
            // Nao faz nada
        }

        ViewUtils.showDialogoRegistro(this, R.string.msg_registro_sucesso, R.string.arboviroses_previnir, localidade, new ViewUtils.DialogoListener() {
            @Override
            public void onDismiss() {
                // Dismissing the success dialog is the only path here that closes the activity.
                finish();
            }
        });
    }

    /**
     * novaViewIndex is the view to reveal and the view before it is the one validated. For
     * example, with passo2 checked the call (2, passo3) validates child 1, hides it, shows child 2
     * and checks passo3.
     */
    private void passarProximoPasso(final int novaViewIndex, final ToggleButton passo) {
        final View viewAtual = areaForm.getChildAt(novaViewIndex - 1);
        final View novaView = areaForm.getChildAt(novaViewIndex);

        ((DenunciarCasoSuspeitoViewIF) viewAtual).validar(casoSuspeito, new DenunciarCasoSuspeitoViewIF.ValidacaoListener() {
            @Override
            public void onValidado() {
                viewAtual.setVisibility(View.GONE);
                novaView.setVisibility(View.VISIBLE);
                passo.setChecked(true);

                // Reaching the fourth step relabels the button as send. Any earlier forward move
                // shows the back button instead.
                if (passo.getId() == passo4.getId()) {
                    botaoEnviar.setText(R.string.enviar);
                } else {
                    botaoAnterior.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    /**
     * Mirrors passarProximoPasso without validating: (3, passo4) hides child 3, shows child 2,
     * unchecks passo4 and resets the label to next.
     */
    protected void voltarPassoAnterior(int novaViewIndex, ToggleButton passo) {
        View viewAtual = areaForm.getChildAt(novaViewIndex);
        View novaView = areaForm.getChildAt(novaViewIndex - 1);

        viewAtual.setVisibility(View.GONE);
        novaView.setVisibility(View.VISIBLE);

        botaoEnviar.setText(R.string.proximo);
        passo.setChecked(false);
    }

    @Click
    protected void botaoAnterior() {
        // Earlier toggles stay checked, so the highest checked one identifies the current step and
        // the checks must run from 4 down.
        if (passo4.isChecked()) {
            voltarPassoAnterior(3, passo4);
        } else if (passo3.isChecked()) {
            voltarPassoAnterior(2, passo3);
        } else if (passo2.isChecked()) {
            voltarPassoAnterior(1, passo2);
            // Returning to the first step leaves nothing behind it, so the back button is hidden.
            botaoAnterior.setVisibility(View.GONE);
        }
    }

    @Click
    protected void botaoEnviar() {
        // Uses the same highest-first order as botaoAnterior. If no toggle is checked, the tap
        // does nothing.
        if (passo4.isChecked()) {
            executarPasso4();
        } else if (passo3.isChecked()) {
            passarProximoPasso(3, passo4);
        } else if (passo2.isChecked()) {
            passarProximoPasso(2, passo3);
        } else if (passo1.isChecked()) {
            passarProximoPasso(1, passo2);
        }
    }

    @Override
    public void onPermissaoLocalizacao(boolean permissaoGarantida) {
        // Without location permission the form cannot continue, so a refusal closes the screen.
        if (permissaoGarantida) {
            obterLocalizacao();
        } else {
            finish();
        }
    }

    private void obterLocalizacao() {
        appBO.obterLocalizacao(this, true, new AppBO.LocalizacaoListener() {
            @Override
            public void onLocalizacao(Location location) {
                // A null location triggers another request with no retry limit.
                if (location == null) {
                    // Erro. Tenta novamente
                    obterLocalizacao();
                } else {
                    localizacaoAtual = location;
                    viewLocalizando.setVisibility(View.GONE);
                }
            }
        });
    }

    @Background
    void obterEndereco() {
        // A null address and an IOException both end in the same error toast and hidden loading.
        try {
            Address address = appBO.obterEndereco(localizacaoAtual);
            if (address == null) {
                exibirErroEndereco();
            } else {
                setEndereco(address);
            }
        } catch (IOException e) {
            exibirErroEndereco();
        }
    }

    @UiThread
    void exibirErroEndereco() {
        ViewUtils.hideLoading();
        ViewUtils.showToast(this, R.string.toast_erro_endereco);
    }

    @UiThread
    void setEndereco(Address address) {
        contatoView.setEndereco(address);
        // Coordinates are copied into the record only when an address lookup succeeds, so a report
        // can be sent without them if the GPS button is never used.
        if (localizacaoAtual != null) {
            casoSuspeito.setLatitude(localizacaoAtual.getLatitude());
            casoSuspeito.setLongitude(localizacaoAtual.getLongitude());
        }

        ViewUtils.hideLoading();
    }
}
