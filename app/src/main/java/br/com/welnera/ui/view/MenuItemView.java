/*
 * Menu row that shows a title, an image and a counter badge. The counter lives in a field and is
 * redrawn each time it changes.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_menuitem)
public class MenuItemView extends RelativeLayout {

    @ViewById ImageView image;

    @ViewById TextView textTitulo;

    @ViewById TextView textContador;

    @ViewById View areaContador;

    /**
     * Starts at 0, so the badge is hidden until setContador gives a positive value.
     */
    private int contador = 0;

    public MenuItemView(Context context) {
        super(context);
    }

    public MenuItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MenuItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @AfterViews
    void init() {

        updateContador();
    }

    /**
     * Example: contador 3 shows "3" with the area visible, while 0 or any negative value sets
     * GONE, which also frees its space. Runs only after the views are bound.
     */
    private void updateContador() {
        textContador.setText("" + contador);

        int visibility = contador > 0 ? VISIBLE : GONE;

        areaContador.setVisibility(visibility);
    }

    public void setContador(int contador) {
        this.contador = contador;

        updateContador();
    }

    public void bind(int tituloResId, int imageResId) {
        textTitulo.setText(tituloResId);

        image.setImageResource(imageResId);
    }

}
