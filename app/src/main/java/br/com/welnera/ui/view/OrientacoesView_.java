/*
 * Subclass of OrientacoesView that fills itself with view_orientacoes and binds its WebView field.
 * Constructors register the view with its own notifier. The first onFinishInflate inflates the
 * layout and then fires that notifier so onViewChanged can assign webView. The build methods run
 * that step straight away, so bind can be called on the returned instance.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.webkit.WebView;

import br.com.welnera.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class OrientacoesView_ extends OrientacoesView
    implements HasViews, OnViewChangedListener
{

    /**
     * Keeps the layout from being inflated twice when onFinishInflate runs more than once.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public OrientacoesView_(Context context) {
        super(context);
        init_();
    }

    public OrientacoesView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public OrientacoesView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Calls onFinishInflate itself, since the framework does so only for views inflated from XML,
     * and webView would otherwise stay null.
     */
    public static OrientacoesView build(Context context) {
        OrientacoesView_ instance = new OrientacoesView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_orientacoes, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Registers this view with its own notifier by briefly making that notifier the current one,
     * then puts back whichever was current.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static OrientacoesView build(Context context, AttributeSet attrs) {
        OrientacoesView_ instance = new OrientacoesView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static OrientacoesView build(Context context, AttributeSet attrs, int defStyleAttr) {
        OrientacoesView_ instance = new OrientacoesView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // After this, webView is non-null and bind can configure it.
        webView = (WebView) hasViews.internalFindViewById(R.id.webView);
    }

}
