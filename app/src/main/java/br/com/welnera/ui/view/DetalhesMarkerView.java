/*
 * Panel with a title line, an arrow and three detail sections, and each bind overload shows
 * exactly one of them: the health unit, the suspected case or the Foco section. abrir expands or
 * collapses the title. Every bind ends by asking the hosting activity to keep the soft keyboard
 * hidden.
 */
package br.com.welnera.ui.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.UnidadeSaude;
import br.com.welnera.ui.view.mapa.DetalheCasoSuspeito;
import br.com.welnera.ui.view.mapa.DetalheFoco;
import br.com.welnera.ui.view.mapa.DetalheUnidadeSaude;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.ViewUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_detalhe_marker)
public class DetalhesMarkerView extends RelativeLayout {

    @ViewById
    TextView textNome;

    @ViewById
    ImageView imageSeta;

    @ViewById
    DetalheUnidadeSaude detalheUnidade;

    @ViewById
    DetalheFoco detalheFoco;

    @ViewById
    DetalheCasoSuspeito detalheCasoSuspeito;

    public DetalhesMarkerView(Context context) {
        super(context);
    }

    public DetalhesMarkerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetalhesMarkerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Expanded gives up to 5 title lines and a down arrow; collapsed gives 1 line and an up arrow.
     */
    public void abrir(boolean abrir) {
        int lineCount;
        int idDrawable;
        if (abrir) {
            lineCount = 5;
            idDrawable = R.drawable.arrow_down;
        } else {
            lineCount = 1;
            idDrawable = R.drawable.arrow_up;
        }
        textNome.setMaxLines(lineCount);
        imageSeta.setImageResource(idDrawable);
    }

    public void bind(UnidadeSaude unidadeSaude) {
        textNome.setText(ViewUtils.getString(unidadeSaude.getCnesNome()));
        detalheUnidade.bind(unidadeSaude);
        detalheUnidade.setVisibility(VISIBLE);
        detalheFoco.setVisibility(GONE);
        detalheCasoSuspeito.setVisibility(GONE);

        reajustarLayout();
    }

    public void bind(CasoSuspeito casoSuspeito) {
        // The case's pathology code picks a Patologia. Its description resource and the creation
        // date, parsed from the server format and reformatted for the locale, fill the two
        // placeholders of msg_patologia.
        CasoSuspeito.Patologia patologia = CasoSuspeito.Patologia.getByCodigo(casoSuspeito.getIdPatologia());
        String strPatologia = getContext().getString(patologia.resIdDescricao);
        String data = FormatUtils.localeData(FormatUtils.parseDataHorarioServidor(casoSuspeito.getDataCriacao()));
        String texto = getContext().getString(R.string.msg_patologia, strPatologia, data);
        textNome.setText(texto);
        detalheCasoSuspeito.bind(casoSuspeito);
        detalheCasoSuspeito.setVisibility(VISIBLE);
        detalheFoco.setVisibility(GONE);
        detalheUnidade.setVisibility(GONE);

        reajustarLayout();
    }

    /**
     * Unlike the other overloads, this one does not touch textNome, so the title keeps whatever
     * was set before, for example by setTitulo.
     */
    public void bind(Foco foco) {
        detalheFoco.bind(foco);
        detalheFoco.setVisibility(VISIBLE);
        detalheUnidade.setVisibility(GONE);
        detalheCasoSuspeito.setVisibility(GONE);

        reajustarLayout();
    }

    /**
     * This only takes effect when the context is an Activity; otherwise the cast throws, the
     * exception is caught and ignored, and the input mode stays as it was.
     */
    private void reajustarLayout() {
        try {
            ((Activity) getContext()).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        } catch (Exception e) {
        }
    }

    /**
     * idString is a string resource id, not text.
     */
    public void setTitulo(int idString) {
        textNome.setText(idString);
    }

}
