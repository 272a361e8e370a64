/*
 * List row for a notification that shows its message and a marker, and the marker appears only for
 * notifications not yet viewed.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.Notificacao;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.notificacao_item_view)
public class NotificacaoItemView extends RelativeLayout {

    @ViewById TextView textMensagem;

    @ViewById View areaNova;

    public NotificacaoItemView(Context context) {
        super(context);
    }

    public NotificacaoItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NotificacaoItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Uses the bound fields directly, so call it only after inflation. A viewed notification gets
     * GONE for the marker and an unviewed one gets VISIBLE.
     */
    public void bind(Notificacao notificacao) {
        textMensagem.setText(notificacao.getMensagem());

        int visibility = notificacao.isVisualizada() ? GONE : VISIBLE;

        areaNova.setVisibility(visibility);
    }

}
