/*
 * Shows a suspected case's registration data: name, birth date, nationality and sex, plus
 * pregnancy details for female cases only. Views and appBO are supplied by
 * DadosCadastraisDetalheView_. bind then resolves the nationality through appBO and picks its
 * labels from string-array resources.
 */
package br.com.welnera.ui.view.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Pais;
import br.com.welnera.bo.AppBO;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dadoscadastrais_detalhe)
public class DadosCadastraisDetalheView extends RelativeLayout {

    @Bean
    AppBO appBO;

    @ViewById
    TextView textNome;

    @ViewById
    TextView textData;

    @ViewById
    TextView textNacionalidade;

    @ViewById
    TextView textSexo;

    @ViewById
    TextView textGravida;

    @ViewById
    TextView textIdadeGestacional;

    @ViewById
    ViewGroup areaDadosFeminino;

    private CasoSuspeito casoSuspeito;

    public DadosCadastraisDetalheView(Context context) {
        super(context);
    }

    public DadosCadastraisDetalheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DadosCadastraisDetalheView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(CasoSuspeito casoSuspeito) {
        this.casoSuspeito = casoSuspeito;
        textNome.setText(casoSuspeito.getNome());
        textData.setText(casoSuspeito.getDataNascimento());
        Log.i("mosquito", "casoSuspeito.getIdNacionalidade()  = " + casoSuspeito.getCodigoNacionalidade());
        // A nationality code with no matching Pais leaves the "-" placeholder.
        Pais pais = appBO.getPais(casoSuspeito.getCodigoNacionalidade());
        String nacionalidade = "-";
        if(pais != null) {
            nacionalidade = pais.getDescricao();
        }
        textNacionalidade.setText(nacionalidade);

        // The sexo array is read by position: index 1 labels "F" and index 0 labels every other
        // value. getSexo must not be null, because equals is called on it.
        String[] opcoesSexo = getResources().getStringArray(R.array.sexo);
        if(casoSuspeito.getSexo().equals("F")) {
            textSexo.setText(opcoesSexo[1]);
            if (casoSuspeito.getIdadeGestacional() > 0) {
                textGravida.setText(R.string.label_yes);
                // The idadeGestacional array is 0-based while the stored value counts from 1, so a
                // stored 2 shows the array's second entry; the value must not exceed the array
                // length.
                textIdadeGestacional.setText(getResources().getStringArray(R.array.idadeGestacional)[casoSuspeito.getIdadeGestacional() - 1]);
            } else {
                textGravida.setText(R.string.label_no);
                textIdadeGestacional.setText("-");
            }
        } else {
            // Non-female cases hide the whole pregnancy section instead of filling it.
            areaDadosFeminino.setVisibility(GONE);
            textSexo.setText(opcoesSexo[0]);
        }
    }
}
