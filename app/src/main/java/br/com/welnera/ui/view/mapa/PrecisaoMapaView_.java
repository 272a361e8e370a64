/*
 * Sets up PrecisaoMapaView for AndroidAnnotations. The constructors register the view with its own
 * notifier, onFinishInflate inflates R.layout.view_precisao into this RelativeLayout and notifies,
 * and onViewChanged assigns labelPrecisao. The build methods do both steps, so bind can be called
 * on what they return.
 */
package br.com.welnera.ui.view.mapa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class PrecisaoMapaView_
        extends PrecisaoMapaView
        implements HasViews, OnViewChangedListener {

    /**
     * Keeps a repeated onFinishInflate from inflating the layout a second time.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public PrecisaoMapaView_(Context context) {
        super(context);
        init_();
    }

    public PrecisaoMapaView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public PrecisaoMapaView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The alreadyInflated_ flag keeps the layout from being
     * inflated more than once.
     */
    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_precisao, this);
            // Runs after inflation so onViewChanged can find labelPrecisao among the new children.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * With no beans to inject, init_ only registers the view on its own notifier, restoring the
     * previous current notifier afterwards.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static PrecisaoMapaView build(Context context) {
        // Constructing in code does not trigger onFinishInflate, so it is called before returning.
        PrecisaoMapaView_ instance = new PrecisaoMapaView_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static PrecisaoMapaView build(Context context, AttributeSet attrs) {
        PrecisaoMapaView_ instance = new PrecisaoMapaView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static PrecisaoMapaView build(Context context, AttributeSet attrs, int defStyleAttr) {
        PrecisaoMapaView_ instance = new PrecisaoMapaView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast; a missing id returns null, and a wrong type fails at the cast in
        // onViewChanged.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        labelPrecisao = (TextView) hasViews.internalFindViewById(R.id.labelPrecisao);
    }

}
