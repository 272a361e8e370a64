/*
 * Subclass of NotificacaoItemView that fills itself with notificacao_item_view and binds the
 * message text and new-item marker. The constructors register the view as the listener of its
 * private notifier. The first onFinishInflate inflates the layout and fires that notifier, whose
 * onViewChanged fills both fields by id. The build methods call onFinishInflate after
 * construction, so bind can be used right away.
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

public final class NotificacaoItemView_
    extends NotificacaoItemView
    implements HasViews, OnViewChangedListener
{

    /**
     * Blocks a second inflation if onFinishInflate is called again, which would add the children
     * twice.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public NotificacaoItemView_(Context context) {
        super(context);
        init_();
    }

    public NotificacaoItemView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public NotificacaoItemView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Code-created views never get onFinishInflate from the framework, so it is called here before
     * returning.
     */
    public static NotificacaoItemView build(Context context) {
        NotificacaoItemView_ instance = new NotificacaoItemView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.notificacao_item_view, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * The notifier is swapped in only for the duration of the registration and then restored, so
     * registration affects only this instance.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static NotificacaoItemView build(Context context, AttributeSet attrs) {
        NotificacaoItemView_ instance = new NotificacaoItemView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static NotificacaoItemView build(Context context, AttributeSet attrs, int defStyleAttr) {
        NotificacaoItemView_ instance = new NotificacaoItemView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textMensagem = (TextView) hasViews.internalFindViewById(R.id.textMensagem);
        // areaNova needs no cast because internalFindViewById infers View from the assignment.
        areaNova = hasViews.internalFindViewById(R.id.areaNova);
    }

}
