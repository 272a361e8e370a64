package br.com.welnera.ui.view.mapa;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.UnidadeSaude;
import br.com.welnera.util.ViewUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Tela para exibir detalhes de uma unidade de saude
 */
@EViewGroup(R.layout.view_detalhe_unidade)
public class DetalheUnidadeSaude extends LinearLayout {

    @ViewById
    TextView textEndereco,
            textEmail,
            textTelefone,
            textObservacaoUnidade;

    public DetalheUnidadeSaude(Context context) {
        super(context);
    }

    public DetalheUnidadeSaude(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetalheUnidadeSaude(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Aplicar uma unidade de saude para exibir seus dados na view
     *
     * @param unidadeSaude unidade de saude a ser exibida
     */
    public void bind(UnidadeSaude unidadeSaude) {
        // All four fields go through ViewUtils.getString before display. unidadeSaude must not be
        // null. The text views are set only after inflation, so the instance must come from build
        // or layout inflation.
        textEndereco.setText(ViewUtils.getString(unidadeSaude.getEndereco()));
        textTelefone.setText(ViewUtils.getString(unidadeSaude.getTelefone()));
        textEmail.setText(ViewUtils.getString(unidadeSaude.getEmail()));
        textObservacaoUnidade.setText(ViewUtils.getString(unidadeSaude.getObservacoes()));
    }

}
