/*
 * Shows the address of a CasoSuspeito as one line of text in a map detail panel. Its TextView and
 * the two beans are assigned by DetalheCasoSuspeito_, which inflates
 * R.layout.view_detalhe_casosuspeito_mapa, so bind works only on an instance built through that
 * subclass.
 */
package br.com.welnera.ui.view.mapa;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.HttpBO;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_detalhe_casosuspeito_mapa)
public class DetalheCasoSuspeito extends LinearLayout {

    @ViewById
    TextView textEnderecoCasoSuspeito;

    @Bean
    HttpBO httpBO;

    @Bean
    AppBO appBO;


    public DetalheCasoSuspeito(Context context) {
        super(context);
    }

    public DetalheCasoSuspeito(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetalheCasoSuspeito(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }


    public void bind(CasoSuspeito casoSuspeito) {
        // String concatenation turns a null field into the word null instead of throwing.
        textEnderecoCasoSuspeito.setText(casoSuspeito.getEndereco() + ", " + casoSuspeito.getNomeBairro() + ", " + casoSuspeito.getNomeCidade() + ", " + casoSuspeito.getUf());
    }

}
