/*
 * Dialog body with a message, a highlighted line and a place name, filled by one of two bind
 * overloads.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_dialogo_registro)
public class DialogoRegistroView extends RelativeLayout {

    @ViewById
    TextView textDestaque;

    @ViewById
    TextView textMensagem;

    @ViewById
    TextView textLocalidade;

    public DialogoRegistroView(Context context) {
        super(context);
    }

    public DialogoRegistroView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DialogoRegistroView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Sets all three texts from two resource ids and a plain string but does not restore
     * visibility, so fields hidden by the one-argument bind stay hidden.
     */
    public void bind(int idMsg, int idMsgDestaque, String localidade) {
        textMensagem.setText(idMsg);
        textDestaque.setText(idMsgDestaque);
        textLocalidade.setText(localidade);
    }

    /**
     * Shows only the message and hides the highlight and place lines.
     */
    public void bind(int idMsg) {
        textMensagem.setText(idMsg);
        textDestaque.setVisibility(GONE);
        textLocalidade.setVisibility(GONE);
    }

}
