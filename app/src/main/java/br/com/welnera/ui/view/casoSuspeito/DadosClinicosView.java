/*
 * Collects the clinical part of a CasoSuspeito report from a set of SwitchCompat toggles, a
 * first-symptoms date field, an optional travel-place field and a comment, and copies them into
 * the bean when validar succeeds. Checked-change handlers keep the two fever switches apart and
 * the two joint-pain switches apart, and they show the travel-place field only while the travel
 * switch is on. validar checks its input in a fixed order and calls the listener only when every
 * check passes; otherwise it shows a toast and the listener is not called. The fields are assigned
 * by the DadosClinicosView_ subclass after inflation, so every method here needs that step to have
 * run first.
 */
package br.com.welnera.ui.view.casoSuspeito;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.RelativeLayout;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.MascaraEditText;
import br.com.welnera.util.ViewUtils;

import java.util.Date;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.CheckedChange;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dadosclinicos)
public class DadosClinicosView extends RelativeLayout implements DenunciarCasoSuspeitoViewIF {

    /**
     * Assigned by id lookup in DadosClinicosView_.onViewChanged, like every view field below, and
     * null until the layout has been inflated.
     */
    @ViewById
    SwitchCompat switchFebreAlta;
    @ViewById
    SwitchCompat switchFebreBaixa;
    @ViewById
    SwitchCompat switchDorDeCabeca;
    @ViewById
    SwitchCompat switchMolezaCansaco;
    @ViewById
    SwitchCompat switchdorAtrasOlhos;
    @ViewById
    SwitchCompat switchdorAbdominal;
    @ViewById
    SwitchCompat switchdorLeveArticulacoes;
    @ViewById
    SwitchCompat switchdorIntensaArticulacoes;
    @ViewById
    SwitchCompat switchmanchasVermelhas;
    @ViewById
    SwitchCompat switchCoceira;
    @ViewById
    SwitchCompat switchvermelhidaoOlhos;
    @ViewById
    SwitchCompat switchCalafrios;
    @ViewById
    SwitchCompat switchNauseasVomitos;
    @ViewById
    SwitchCompat switchPeleOlhosAmarelos;
    @ViewById
    SwitchCompat switchHemorragias;
    @ViewById
    EditText edtLocalViagem;
    @ViewById
    SwitchCompat switchViajouUltimosDias;
    @ViewById
    EditText textComentario;
    @ViewById
    EditText edtDataPrimeirosSintomas;

    public DadosClinicosView(Context context) {
        super(context);
    }

    public DadosClinicosView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DadosClinicosView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Turning this switch on turns switchFebreBaixa off. That change fires switchFebreBaixa's
     * handler with false, which does nothing, so the pair never loops. Turning this switch off
     * leaves the other one alone, so both switches may be off.
     */
    @CheckedChange(R.id.switchFebreAlta)
    void switchFebreAlta(CompoundButton switchItem, boolean isChecked) {
        if (isChecked) {
            switchFebreBaixa.setChecked(false);
        }
    }

    /**
     * This handler works the same way as switchFebreAlta's, but in the other direction: checking
     * this switch clears switchFebreAlta.
     */
    @CheckedChange(R.id.switchFebreBaixa)
    void switchFebreBaixa(CompoundButton switchItem, boolean isChecked) {
        if (isChecked) {
            switchFebreAlta.setChecked(false);
        }
    }

    /**
     * Applies the same one-way exclusion as the fever pair to the two joint-pain switches.
     */
    @CheckedChange(R.id.switchdorLeveArticulacoes)
    void switchdorLeveArticulacoes(CompoundButton switchItem, boolean isChecked) {
        if (isChecked) {
            switchdorIntensaArticulacoes.setChecked(false);
        }
    }

    @CheckedChange(R.id.switchdorIntensaArticulacoes)
    void switchdorIntensaArticulacoes(CompoundButton switchItem, boolean isChecked) {
        if (isChecked) {
            switchdorLeveArticulacoes.setChecked(false);
        }
    }

    /**
     * GONE rather than INVISIBLE, so the hidden field takes up no space. Its text is kept while it
     * is hidden and is dropped only in validar.
     */
    @CheckedChange(R.id.switchViajouUltimosDias)
    void switchViajouUltimosDias(CompoundButton switchItem, boolean isChecked) {
        if (isChecked) {
            edtLocalViagem.setVisibility(View.VISIBLE);
        } else {
            edtLocalViagem.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after the views are bound, so edtDataPrimeirosSintomas is non-null when it is passed to
     * MascaraEditText.addData.
     */
    @AfterViews
    void init() {
        MascaraEditText.addData(edtDataPrimeirosSintomas);
    }

    /**
     * The checks stop at the first failure and show a toast. They are, in order: a missing travel
     * place while the travel switch is on, then an empty date, then a date that parses to null or
     * that FormatUtils.validarDataPrimeirosSintomas rejects. A failed call writes nothing to the
     * bean. The bean's fields are set and onValidado is called only after all three checks pass.
     */
    @Override
    public void validar(CasoSuspeito casoSuspeito, ValidacaoListener listener) {
        String localViagem = edtLocalViagem.getText().toString();

        if (switchViajouUltimosDias.isChecked() && TextUtils.isEmpty(localViagem)) {
            ViewUtils.showToastCampoObrigatorio(getContext(), R.string.hint_local_viagem);
        } else {

            String dataPrimeirosSintomas = edtDataPrimeirosSintomas.getText().toString();

            if (TextUtils.isEmpty(dataPrimeirosSintomas)) {
                ViewUtils.showToastCampoObrigatorio(getContext(), R.string.hint_dataPrimeirosSintomas);
            } else {
                // A null parse result is not thrown; the check below treats it as an invalid date.
                Date data = FormatUtils.localeParseData(dataPrimeirosSintomas);
                // The bean's birth date is parsed with the server date-time parser and passed as
                // the second argument, so this check depends on what the bean already holds.
                if (data != null && FormatUtils.validarDataPrimeirosSintomas(data, FormatUtils.parseDataHorarioServidor(casoSuspeito.getDataNascimento()))) {

                    // The typed text is replaced by the server format of the same date, so the
                    // bean stores that format and not what the user entered.
                    dataPrimeirosSintomas = FormatUtils.formatarDataServidor(data);

                    //Setando os atributos para o caso Suspeito

                    casoSuspeito.setFebreAlta(switchFebreAlta.isChecked());
                    casoSuspeito.setFebreBaixa(switchFebreBaixa.isChecked());
                    casoSuspeito.setDorCabeca(switchDorDeCabeca.isChecked());
                    casoSuspeito.setMolezaCansaco(switchMolezaCansaco.isChecked());
                    casoSuspeito.setDorAtrasOlhos(switchdorAtrasOlhos.isChecked());
                    casoSuspeito.setDorAbdominal(switchdorAbdominal.isChecked());
                    casoSuspeito.setDorLeveArticulacoes(switchdorLeveArticulacoes.isChecked());
                    casoSuspeito.setDorIntensaArticulacoes(switchdorIntensaArticulacoes.isChecked());
                    casoSuspeito.setManchasVermelhas(switchmanchasVermelhas.isChecked());
                    casoSuspeito.setCoceira(switchCoceira.isChecked());
                    casoSuspeito.setVermelhidaoOlhos(switchvermelhidaoOlhos.isChecked());
                    casoSuspeito.setCalafrios(switchCalafrios.isChecked());
                    casoSuspeito.setNauseasVomitos(switchNauseasVomitos.isChecked());
                    casoSuspeito.setPeleOlhosAmarelos(switchPeleOlhosAmarelos.isChecked());
                    casoSuspeito.setHemorragias(switchHemorragias.isChecked());
                    casoSuspeito.setDataPrimeirosSintomas(dataPrimeirosSintomas);
                    casoSuspeito.setViajouUltimosDias(switchViajouUltimosDias.isChecked());
                    // If the user did not travel, any place set earlier on this bean is cleared.
                    if (casoSuspeito.getViajouUltimosDias()) {
                        casoSuspeito.setLocalViagem(localViagem);
                    } else {
                        casoSuspeito.setLocalViagem(null);
                    }
                    // The comment is stored as typed, so an empty field gives an empty string, not
                    // null.
                    casoSuspeito.setComentario(textComentario.getText().toString());

                    listener.onValidado();
                } else {
                    ViewUtils.showToast(getContext(), R.string.toast_dataPrimeirosSintomas_invalida);
                }
            }
        }
    }


    /**
     * True when either fever switch is on. validar does not use this; it is only for callers.
     */
    public boolean isFebreSelecionada() {
        return (switchFebreAlta.isChecked() || switchFebreBaixa.isChecked());
    }


    /**
     * True when at least one of the fifteen symptom switches is on. The travel switch, the date
     * and the comment do not count.
     */
    public boolean isAlgumItemSelecionado() {
        return (switchFebreAlta.isChecked() || switchFebreBaixa.isChecked() || switchDorDeCabeca.isChecked()
                || switchMolezaCansaco.isChecked() || switchdorAtrasOlhos.isChecked() || switchdorAbdominal.isChecked()
                || switchdorLeveArticulacoes.isChecked() || switchdorIntensaArticulacoes.isChecked() || switchmanchasVermelhas.isChecked()
                || switchCoceira.isChecked() || switchvermelhidaoOlhos.isChecked() || switchCalafrios.isChecked()
                || switchNauseasVomitos.isChecked() || switchPeleOlhosAmarelos.isChecked() || switchHemorragias.isChecked());
    }
}
