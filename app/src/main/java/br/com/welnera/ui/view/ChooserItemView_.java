/*
 * Concrete subclass of ChooserItemView that inflates view_chooser_item into itself and assigns its
 * one TextView field, text. The constructors register this instance on a private notifier. The
 * first onFinishInflate inflates the layout and notifies, which runs onViewChanged to find the
 * child by id.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ChooserItemView_ extends ChooserItemView
        implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate so a second call does not add the layout's children again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ChooserItemView_(Context context) {
        super(context);
        init_();
    }

    public ChooserItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ChooserItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Views made in code never receive onFinishInflate from the framework, so each build overload
     * calls it to inflate and bind before returning.
     */
    public static ChooserItemView build(Context context) {
        ChooserItemView_ instance = new ChooserItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_chooser_item, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Swap in this view's notifier, register on it, then restore the previous one so
        // registrations by other views are unaffected.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ChooserItemView build(Context context, AttributeSet attrs) {
        ChooserItemView_ instance = new ChooserItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static ChooserItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ChooserItemView_ instance = new ChooserItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Stays null until the layout has been inflated; any code that reads text before then sees
        // null.
        text = (TextView) hasViews.internalFindViewById(R.id.text);
    }

}
