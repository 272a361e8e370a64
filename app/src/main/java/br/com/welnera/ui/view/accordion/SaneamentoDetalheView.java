/*
 * Shows the three sanitation answers of a CasoSuspeito: water supply, garbage collection and
 * sewage. bind turns each stored value into a string resource id through
 * FormatUtils.formatarRespostaSaneamento and puts that text in the matching TextView.
 */
package br.com.welnera.ui.view.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.util.FormatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_saneamento_detalhe)
public class SaneamentoDetalheView extends RelativeLayout {

    /**
     * These fields are assigned by id after the layout is inflated, so bind must not run before
     * that.
     */
    @ViewById
    TextView textAbastecimento, textColetaLixo, textEsgoto;

    public SaneamentoDetalheView(Context context) {
        super(context);
    }

    public SaneamentoDetalheView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SaneamentoDetalheView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void bind(CasoSuspeito caso){
        // The int is passed to setText(int), so it is read as a string resource id and not shown
        // as a number.
        int respostaId = FormatUtils.formatarRespostaSaneamento(caso.getAbastecimentoAgua());
        textAbastecimento.setText(respostaId);

        respostaId = FormatUtils.formatarRespostaSaneamento(caso.getColetaLixo());
        textColetaLixo.setText(respostaId);

        respostaId = FormatUtils.formatarRespostaSaneamento(caso.getEsgotamentoSanitario());
        textEsgoto.setText(respostaId);
    }
}
