/*
 * Reads three two-choice radio groups into the bean's abastecimentoAgua, coletaLixo and
 * esgotamentoSanitario values, then always reports success. No answer is required, so any group
 * left without a selection leaves the matching bean value as it was before the call.
 */
package br.com.welnera.ui.view.casoSuspeito;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_denunciar_saneamentobasico)
public class SaneamentoBasicoView extends RelativeLayout implements DenunciarCasoSuspeitoViewIF {

    @ViewById
    RadioGroup rdgAbastecimentoAgua;
    @ViewById
    RadioGroup rdgColetaLixo;
    @ViewById
    RadioGroup rdgAEsgotamento;

    /**
     * Only the constructor taking attributes is declared, so this view can be built by layout
     * inflation but not with a context alone.
     */
    public SaneamentoBasicoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * For each group, the first radio id sets true and the second sets false. Any other checked
     * id, including -1 when nothing is selected, calls no setter. Nothing here can fail, so
     * onValidado is called on every call.
     */
    @Override
    public void validar(CasoSuspeito casoSuspeito, ValidacaoListener validacaoListener) {
        if (rdgAbastecimentoAgua.getCheckedRadioButtonId() == R.id.simAbastecimento) {
            casoSuspeito.setAbastecimentoAgua(true);
        } else if (rdgAbastecimentoAgua.getCheckedRadioButtonId() == R.id.naoAbastecimento) {
            casoSuspeito.setAbastecimentoAgua(false);
        }


        if (rdgColetaLixo.getCheckedRadioButtonId() == R.id.simColeta) {
            casoSuspeito.setColetaLixo(true);
        } else if (rdgColetaLixo.getCheckedRadioButtonId() == R.id.naoColeta) {
            casoSuspeito.setColetaLixo(false);
        }

        if (rdgAEsgotamento.getCheckedRadioButtonId() == R.id.simEsgotamento) {
            casoSuspeito.setEsgotamentoSanitario(true);
        } else if (rdgAEsgotamento.getCheckedRadioButtonId() == R.id.naoEsgotamento) {
            casoSuspeito.setEsgotamentoSanitario(false);
        }


        // Logs the three values the bean now holds. For a group left empty, the logged value is
        // whatever the bean held before.
        Log.i("carteira", "abast " + casoSuspeito.getAbastecimentoAgua());
        Log.i("carteira", "coleta " + casoSuspeito.getColetaLixo());
        Log.i("carteira", "esgot " + casoSuspeito.getEsgotamentoSanitario());
        validacaoListener.onValidado();
    }

}
