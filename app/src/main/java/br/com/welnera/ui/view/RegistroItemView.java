/*
 * List row for a Registro that shows its status description and its creation and update times.
 * Each time is converted by FormatUtils.localeDataHorarioServidor before display.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.Registro;
import br.com.welnera.util.FormatUtils;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_registro)
public class RegistroItemView extends RelativeLayout {

    @ViewById TextView textStatus;

    @ViewById TextView textDataCriacao;

    @ViewById TextView textDataAtualizacao;

    public RegistroItemView(Context context) {
        super(context);
    }

    public RegistroItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RegistroItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the bound text fields directly, so call it only after the layout has been inflated.
     */
    public void bind(Registro r) {
        textStatus.setText(r.getDescricaoStatus());

        // Both dates go through the same formatter, so creation and update times always appear in
        // the same form.
        String dataHorario = FormatUtils.localeDataHorarioServidor(r.getDataCriacao());
        textDataCriacao.setText(dataHorario);

        dataHorario = FormatUtils.localeDataHorarioServidor(r.getDataAtualizacao());
        textDataAtualizacao.setText(dataHorario);
    }

}
