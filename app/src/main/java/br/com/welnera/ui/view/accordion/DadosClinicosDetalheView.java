/*
 * Shows a suspected case's clinical answers: one row per symptom, plus travel, the date of first
 * symptoms and a free-text comment. init, marked @AfterViews, runs once the @ViewById fields are
 * bound and sets the question labels. bind then fills the answer TextViews from a CasoSuspeito and
 * leaves formatting to FormatUtils. Unlike the other detail views it has no appBO, and it shows
 * the travel-location row only when the case records that the person travelled.
 */
package br.com.welnera.ui.view.accordion;

import android.content.Context;
import android.content.res.Resources;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.util.FormatUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dadosclinicos_detalhe)
public class DadosClinicosDetalheView extends RelativeLayout {

    /**
     * Answer fields, one per question, filled by bind.
     */
    @ViewById
    TextView textFebreAlta;

    @ViewById
    TextView textFebreBaixa;

    @ViewById
    TextView textDorCabeca;

    @ViewById
    TextView textMolezaCansaco;

    @ViewById
    TextView textDorOlhos;

    @ViewById
    TextView textDorAbdominal;

    @ViewById
    TextView textDorLeveArticulacao;

    @ViewById
    TextView textDorIntensaArticulacao;

    @ViewById
    TextView textManchasVermelhas;

    @ViewById
    TextView textCoceira;

    @ViewById
    TextView textVermelhidaoOlhos;

    @ViewById
    TextView textCalafrios;

    @ViewById
    TextView textNauseasVomitos;

    @ViewById
    TextView textPeleOlhosAmarelos;

    @ViewById
    TextView textHemorragias;

    @ViewById
    TextView textViajouUltimosDias;

    @ViewById
    TextView textLocalViagem;

    @ViewById
    TextView textMaisDetalhes;

    @ViewById
    TextView textDataPrimeirosSintomas;

    /**
     * Question labels, filled by init from string resources; the fatigue label field is named
     * labelMolezaCansao while its answer field is textMolezaCansaco.
     */
    @ViewById
    TextView labelFebreAlta;

    @ViewById
    TextView labelFebreBaixa;

    @ViewById
    TextView labelDorCabeca;

    @ViewById
    TextView labelMolezaCansao;

    @ViewById
    TextView labelDorOlhos;

    @ViewById
    TextView labelDorAbdominal;

    @ViewById
    TextView labelDorLeveArticulacao;

    @ViewById
    TextView labelDorIntensaArticulacao;

    @ViewById
    TextView labelManchasVermelhas;

    @ViewById
    TextView labelCoceira;

    @ViewById
    TextView labelVermelhidaoOlhos;

    @ViewById
    TextView labelCalafrios;

    @ViewById
    TextView labelNauseasVomitos;

    @ViewById
    TextView labelPeleOlhosAmarelos;

    @ViewById
    TextView labelHemorragias;

    @ViewById
    TextView labelViajouUltimosDias;

    @ViewById
    TextView labelLocalViagem;

    @ViewById
    TextView labelDataPrimeirosSintomas;

    public DadosClinicosDetalheView(Context context) {
        super(context);
    }

    public DadosClinicosDetalheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DadosClinicosDetalheView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    /**
     * Labels are set in code so that the shared resource strings can get a suffix. A symptom
     * string "X" becomes the question "X?", the travel question keeps its text unchanged, and the
     * two data labels end in a colon.
     */
    @AfterViews
    void init() {
        Resources res = getResources();
        String interrogacao = "?";
        labelFebreAlta.setText(res.getString(R.string.label_febrealta) + interrogacao);
        labelFebreBaixa.setText(res.getString(R.string.label_febrebaixa) + interrogacao);
        labelDorCabeca.setText(res.getString(R.string.label_dorcabeca) + interrogacao);
        labelMolezaCansao.setText(res.getString(R.string.label_molezacansaco) + interrogacao);
        labelDorOlhos.setText(res.getString(R.string.label_dorAtrasOlhos) + interrogacao);
        labelDorAbdominal.setText(res.getString(R.string.label_dorAbdominal) + interrogacao);
        labelDorLeveArticulacao.setText(res.getString(R.string.label_dorLeveArticulacoes) + interrogacao);
        labelDorIntensaArticulacao.setText(res.getString(R.string.label_dorIntensaArticulacoes) + interrogacao);
        labelManchasVermelhas.setText(res.getString(R.string.label_manchasVermelhas) + interrogacao);
        labelCoceira.setText(res.getString(R.string.label_coceira) + interrogacao);
        labelVermelhidaoOlhos.setText(res.getString(R.string.label_vermelhidaoOlhos) + interrogacao);
        labelCalafrios.setText(res.getString(R.string.label_calafrios) + interrogacao);
        labelNauseasVomitos.setText(res.getString(R.string.label_nauseasVomitos) + interrogacao);
        labelPeleOlhosAmarelos.setText(res.getString(R.string.label_peleOlhosAmarelos) + interrogacao);
        labelHemorragias.setText(res.getString(R.string.label_hemorragias) + interrogacao);
        // label_viagem is used as is, with no suffix added.
        labelViajouUltimosDias.setText(res.getString(R.string.label_viagem));
        labelLocalViagem.setText(res.getString(R.string.hint_local_viagem) + ":");
        labelDataPrimeirosSintomas.setText(res.getString(R.string.hint_dataPrimeirosSintomas) + ":");
    }

    /**
     * Requires the views to be bound first. Every yes/no answer goes through
     * FormatUtils.formatarRespostaDadosClinicos, so the wording for yes, no or unanswered is
     * decided there.
     */
    public void bind(CasoSuspeito caso) {
        textFebreAlta.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isFebreAlta()));
        textFebreBaixa.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isFebreBaixa()));
        textDorCabeca.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isDorCabeca()));
        textMolezaCansaco.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isMolezaCansaco()));
        textDorOlhos.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isDorAtrasOlhos()));
        textDorAbdominal.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isDorAbdominal()));
        textDorLeveArticulacao.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isDorLeveArticulacoes()));
        textDorIntensaArticulacao.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isDorIntensaArticulacoes()));
        textManchasVermelhas.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isManchasVermelhas()));
        textCoceira.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isCoceira()));
        textVermelhidaoOlhos.setText(FormatUtils.formatarRespostaDadosClinicos(caso.isVermelhidaoOlhos()));
        // From here on the case exposes get* accessors instead of is*, and both kinds go to the
        // same formatter.
        textCalafrios.setText(FormatUtils.formatarRespostaDadosClinicos(caso.getCalafrios()));
        textNauseasVomitos.setText(FormatUtils.formatarRespostaDadosClinicos(caso.getNauseasVomitos()));
        textPeleOlhosAmarelos.setText(FormatUtils.formatarRespostaDadosClinicos(caso.getPeleOlhosAmarelos()));
        textHemorragias.setText(FormatUtils.formatarRespostaDadosClinicos(caso.getHemorragias()));
        textViajouUltimosDias.setText(FormatUtils.formatarRespostaDadosClinicos(caso.getViajouUltimosDias()));
        // getViajouUltimosDias is checked for null before it is unboxed. A null or false answer
        // leaves the location label and text at whatever visibility the layout gives them.
        if (caso.getViajouUltimosDias() != null && caso.getViajouUltimosDias()) {
            textLocalViagem.setText(caso.getLocalViagem());
            labelLocalViagem.setVisibility(VISIBLE);
            textLocalViagem.setVisibility(VISIBLE);
        }
        String dataPrimeirosSintomas = caso.getDataPrimeirosSintomas();
        // TextUtils.isEmpty treats both null and "" as empty, so either case shows " - ".
        if (TextUtils.isEmpty(dataPrimeirosSintomas)) {
            dataPrimeirosSintomas = " - ";
        }
        textDataPrimeirosSintomas.setText(dataPrimeirosSintomas);
        // The comment always passes through FormatUtils.formatarComentario before display,
        // whatever its value.
        String comentario = FormatUtils.formatarComentario(caso.getComentario());
        textMaisDetalhes.setText(comentario);
    }
}
