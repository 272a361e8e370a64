/*
 * Row view for a chooser list that shows one string resource. The text field is filled by
 * ChooserItemView_ after its layout is inflated, so bind needs an instance obtained through
 * ChooserItemView_.build.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Chooser entry that shows one string resource.
 */
@EViewGroup(R.layout.view_chooser_item)
public class ChooserItemView extends RelativeLayout {

    @ViewById
    TextView text;

    public ChooserItemView(Context context) {
        super(context);
    }

    public ChooserItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ChooserItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * The argument is a string resource id, not literal text; setText(int) looks it up in the
     * resources and throws if the id is unknown.
     */
    public void bind(int resIdTexto) {
        text.setText(resIdTexto);
    }

}
