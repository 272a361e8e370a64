/*
 * Shows the accuracy of a Location in metres on the map, in a label assigned by PrecisaoMapaView_
 * after it inflates R.layout.view_precisao.
 */
package br.com.welnera.ui.view.mapa;

import android.content.Context;
import android.location.Location;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_precisao)
public class PrecisaoMapaView extends RelativeLayout {

    @ViewById
    TextView labelPrecisao;

    public PrecisaoMapaView(Context context) {
        super(context);
    }

    public PrecisaoMapaView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PrecisaoMapaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Aplicar a localizacao
     *
     * @param localizacao local para exibir dados (precisa)
     */
    public void bind(Location localizacao) {

        // The float accuracy is truncated, so 12.8 becomes 12; Location reports 0 when it has no
        // accuracy.
        int precisaoMetros = (int) localizacao.getAccuracy();

        // The count chooses the plural form and is also passed as its format argument.
        String texto = getResources().getQuantityString(R.plurals.precisao_metros, precisaoMetros, precisaoMetros);

        labelPrecisao.setText(texto);
    }
}
