/*
 * Sets up DetalheCasoSuspeito for AndroidAnnotations. Each constructor runs init_, which registers
 * the view as a listener and looks up the HttpBO and AppBO beans. onFinishInflate then inflates
 * the layout into the view and fires the notifier, so onViewChanged can assign
 * textEnderecoCasoSuspeito. Code that creates the view itself should use a build method, which
 * runs both steps in that order.
 */
package br.com.welnera.ui.view.mapa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetalheCasoSuspeito_
        extends DetalheCasoSuspeito
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public DetalheCasoSuspeito_(Context context) {
        super(context);
        init_();
    }

    public DetalheCasoSuspeito_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetalheCasoSuspeito_(Context context, AttributeSet attrs, int defStyleAttr) {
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
            inflate(getContext(), R.layout.view_detalhe_casosuspeito_mapa, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Makes this instance's notifier the current one so the registration below attaches the
        // view to it, and keeps the prior notifier so it can be restored afterwards.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        httpBO = HttpBO_.getInstance_(getContext());
        appBO = AppBO_.getInstance_(getContext());
        // Puts back the notifier that was current before, so the swap does not outlast this
        // constructor.
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetalheCasoSuspeito build(Context context) {
        DetalheCasoSuspeito_ instance = new DetalheCasoSuspeito_(context);
        // A view constructed in code gets no onFinishInflate from the framework, so it is called
        // here to inflate the children and assign the fields before the instance is returned.
        instance.onFinishInflate();
        return instance;
    }

    public static DetalheCasoSuspeito build(Context context, AttributeSet attrs) {
        DetalheCasoSuspeito_ instance = new DetalheCasoSuspeito_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetalheCasoSuspeito build(Context context, AttributeSet attrs, int defStyleAttr) {
        DetalheCasoSuspeito_ instance = new DetalheCasoSuspeito_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textEnderecoCasoSuspeito = (TextView) hasViews.internalFindViewById(R.id.textEnderecoCasoSuspeito);
    }

}
