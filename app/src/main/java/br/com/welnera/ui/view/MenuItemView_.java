/*
 * Subclass of MenuItemView that fills itself with R.layout.view_menuitem, binds the base class's
 * image, textTitulo, textContador and areaContador fields, and then calls the base init(). The
 * constructors only register the view with its own OnViewChangedNotifier. The layout is inflated
 * on the first onFinishInflate. The framework calls that after XML inflation, and the build
 * factories call it for views made in code. The binding runs inside that call, before
 * super.onFinishInflate, so the base class sees the bound fields.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class MenuItemView_
    extends MenuItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout goes into this view once; a second call would add a
     * second copy of every child.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Per-instance notifier; init_() puts this view in it as the only listener that
     * notifyViewChanged reaches.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public MenuItemView_(Context context) {
        super(context);
        init_();
    }

    public MenuItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public MenuItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * For views created in code: no inflater will call onFinishInflate, so the factory calls it to
     * get children and bound fields.
     */
    public static MenuItemView build(Context context) {
        MenuItemView_ instance = new MenuItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_menuitem, this);
            // Calls onViewChanged(this) synchronously, so the fields are set before the base
            // onFinishInflate on the next line runs.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whatever notifier is current in the static slot,
        // so the slot is swapped to this instance's notifier for the call. It is then put back,
        // leaving the slot as any outer view being built had it.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static MenuItemView build(Context context, AttributeSet attrs) {
        MenuItemView_ instance = new MenuItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static MenuItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        MenuItemView_ instance = new MenuItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast: a wrong T only fails with ClassCastException where the caller stores the
        // result.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        image = ((ImageView) hasViews.internalFindViewById(R.id.image));
        textTitulo = ((TextView) hasViews.internalFindViewById(R.id.textTitulo));
        textContador = ((TextView) hasViews.internalFindViewById(R.id.textContador));
        areaContador = hasViews.internalFindViewById(R.id.areaContador);
        // Runs only after all four lookups; an id absent from the layout leaves its field null
        // when init() runs.
        init();
    }

}
