/*
 * Subclass of RegistroItemView that fills itself with view_registro and binds its status, creation
 * and update text fields. Each constructor registers the instance with its private notifier.
 * onFinishInflate inflates the layout the first time and fires that notifier, and onViewChanged
 * then assigns the three fields by id. The static build methods construct and immediately run this
 * step, so bind works on what they return.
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

public final class RegistroItemView_
    extends RegistroItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set on the first onFinishInflate so later calls skip inflation and only reach the
     * superclass.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public RegistroItemView_(Context context) {
        super(context);
        init_();
    }

    public RegistroItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public RegistroItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Views created in code never receive onFinishInflate from the framework, so it is invoked
     * here and the fields are bound before returning.
     */
    public static RegistroItemView build(Context context) {
        RegistroItemView_ instance = new RegistroItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_registro, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The swap makes this view's notifier current only during registration, then the previous
     * notifier is restored.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static RegistroItemView build(Context context, AttributeSet attrs) {
        RegistroItemView_ instance = new RegistroItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static RegistroItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        RegistroItemView_ instance = new RegistroItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // The order of these lookups does not matter, because each field is found by its own id.
        textDataCriacao = (TextView) hasViews.internalFindViewById(R.id.textDataCriacao);
        textStatus = (TextView) hasViews.internalFindViewById(R.id.textStatus);
        textDataAtualizacao = (TextView) hasViews.internalFindViewById(R.id.textDataAtualizacao);
    }

}
