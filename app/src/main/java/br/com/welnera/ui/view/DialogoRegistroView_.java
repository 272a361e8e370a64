/*
 * Subclass of DialogoRegistroView that fills itself with view_dialogo_registro and binds three
 * text fields through the AndroidAnnotations view-change callback. Each constructor registers the
 * instance with its own notifier. onFinishInflate then inflates the layout once and fires that
 * notifier, and onViewChanged looks the fields up by id. The static build methods construct an
 * instance and call onFinishInflate themselves, so views made in code end up as complete as ones
 * inflated from XML.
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

public final class DialogoRegistroView_
    extends DialogoRegistroView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes sure the layout is inflated into this view only once, even if both a build method and
     * the framework call onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DialogoRegistroView_(Context context) {
        super(context);
        init_();
    }

    public DialogoRegistroView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DialogoRegistroView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Needed for views created in code, because the framework never calls onFinishInflate for
     * them, and without that call the text fields stay null.
     */
    public static DialogoRegistroView build(Context context) {
        DialogoRegistroView_ instance = new DialogoRegistroView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dialogo_registro, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Makes this view's notifier the current one just long enough to register the instance, then
     * restores the previous one so other views under construction keep their own.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DialogoRegistroView build(Context context, AttributeSet attrs) {
        DialogoRegistroView_ instance = new DialogoRegistroView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DialogoRegistroView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DialogoRegistroView_ instance = new DialogoRegistroView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Runs once, right after inflation, so code that reads these inherited fields before this
        // point sees null.
        textMensagem = (TextView) hasViews.internalFindViewById(R.id.textMensagem);
        textDestaque = (TextView) hasViews.internalFindViewById(R.id.textDestaque);
        textLocalidade = (TextView) hasViews.internalFindViewById(R.id.textLocalidade);
    }

}
