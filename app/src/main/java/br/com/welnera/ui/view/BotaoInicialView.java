/*
 * Button-like view with an icon, a label and an optional second text, each filled from resource
 * ids by one of two bind overloads.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_botaoinicial)
public class BotaoInicialView extends RelativeLayout {

    @ViewById
    TextView textView;

    @ViewById
    ImageView imageIcone;

    @ViewById
    TextView textViewFocus;

    public BotaoInicialView(Context context) {
        super(context);
    }

    public BotaoInicialView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BotaoInicialView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * This form hides textViewFocus. The three-argument form sets its text but does not change its
     * visibility, so a view first bound with two arguments keeps it hidden.
     */
    public void bind(int idIcone, int idString) {
        imageIcone.setImageResource(idIcone);
        textView.setText(getContext().getString(idString));
        textViewFocus.setVisibility(GONE);
    }

    public void bind(int idIcone, int idString, int idFocus) {
        imageIcone.setImageResource(idIcone);
        textView.setText(getContext().getString(idString));
        textViewFocus.setText(getContext().getString(idFocus));
    }

}
