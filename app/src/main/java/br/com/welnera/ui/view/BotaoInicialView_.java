/*
 * Concrete subclass of BotaoInicialView that inflates view_botaoinicial into itself and fills the
 * three child-view fields. Each constructor registers the instance with its own
 * OnViewChangedNotifier. The first onFinishInflate call inflates the layout and fires that
 * notifier, which calls onViewChanged to look up the children by id. Until then the fields are
 * null, so bind must not be called earlier.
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

public final class BotaoInicialView_ extends BotaoInicialView
        implements HasViews, OnViewChangedListener {

    /**
     * Guards against inflating the layout twice if onFinishInflate runs again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public BotaoInicialView_(Context context) {
        super(context);
        init_();
    }

    public BotaoInicialView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public BotaoInicialView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view created in code is not inflated from XML, so the framework never calls
     * onFinishInflate; build calls it so the children exist before the view is returned.
     */
    public static BotaoInicialView build(Context context) {
        BotaoInicialView_ instance = new BotaoInicialView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_botaoinicial, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current, so this one is
        // swapped in, the listener is added, and the previous notifier is restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static BotaoInicialView build(Context context, AttributeSet attrs) {
        BotaoInicialView_ instance = new BotaoInicialView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static BotaoInicialView build(Context context, AttributeSet attrs, int defStyleAttr) {
        BotaoInicialView_ instance = new BotaoInicialView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        imageIcone = (ImageView) hasViews.internalFindViewById(R.id.imageIcone);
        textView = (TextView) hasViews.internalFindViewById(R.id.textView);
        textViewFocus = (TextView) hasViews.internalFindViewById(R.id.textViewFocus);
    }

}
