/*
 * Shows a suspected case's location and contact data. The layout named in @EViewGroup is inflated
 * and the @ViewById fields are bound by ContatoDetalheView_, after which bind copies each
 * CasoSuspeito value into its TextView.
 */
package br.com.welnera.ui.view.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bo.AppBO;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_contato_detalhe)
public class ContatoDetalheView extends RelativeLayout {

    @Bean
    AppBO appBO;

    @ViewById
    TextView textUf;

    @ViewById
    TextView textMunicipio;

    @ViewById
    TextView textBairro;

    @ViewById
    TextView textEndereco;

    @ViewById
    TextView textPonto;

    @ViewById
    TextView textTelefone;

    @ViewById
    TextView textEmail;

    public ContatoDetalheView(Context context) {
        super(context);
    }

    public ContatoDetalheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContatoDetalheView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must run only after the layout is inflated and the fields bound, as
     * ContatoDetalheView_.build does; before that the TextView fields are null. Each value goes
     * straight from its getter to the screen, with no placeholder for empty values.
     */
    public void bind(CasoSuspeito casoSuspeito) {
        textUf.setText(casoSuspeito.getUf());
        textMunicipio.setText(casoSuspeito.getNomeCidade());
        textBairro.setText(casoSuspeito.getNomeBairro());

        textEndereco.setText(casoSuspeito.getEndereco());

        textPonto.setText(casoSuspeito.getPontoReferencia());

        textTelefone.setText(casoSuspeito.getTelefone());
        textEmail.setText(casoSuspeito.getEmail());
    }
}
