/*
 * Sets up DetalheUnidadeSaude for AndroidAnnotations. The constructors register the view with its
 * own notifier, onFinishInflate inflates R.layout.view_detalhe_unidade into it and notifies, and
 * onViewChanged then assigns the four TextViews by id. No beans are injected, so init_ only
 * registers the listener. Calling bind before onFinishInflate has run would find the fields still
 * null.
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

public final class DetalheUnidadeSaude_
        extends DetalheUnidadeSaude
        implements HasViews, OnViewChangedListener {

    /**
     * Turns true on the first onFinishInflate call so the layout is inflated into this view at
     * most once.
     */
    private boolean alreadyInflated_ = false;
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public DetalheUnidadeSaude_(Context context) {
        super(context);
        init_();
    }

    public DetalheUnidadeSaude_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetalheUnidadeSaude_(Context context, AttributeSet attrs, int defStyleAttr) {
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
            inflate(getContext(), R.layout.view_detalhe_unidade, this);
            // Must follow the inflate call, since onViewChanged looks the children up by id and
            // would get null before they are added.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * Swapping in this instance's notifier and restoring the previous one afterwards sends the
     * registration to onViewChangedNotifier_ without disturbing whatever notifier was current.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetalheUnidadeSaude build(Context context) {
        // A view built in code does not get onFinishInflate from the framework, so build triggers
        // it to inflate the layout and assign the fields.
        DetalheUnidadeSaude_ instance = new DetalheUnidadeSaude_(context);
        instance.onFinishInflate();
        return instance;
    }

    public static DetalheUnidadeSaude build(Context context, AttributeSet attrs) {
        DetalheUnidadeSaude_ instance = new DetalheUnidadeSaude_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetalheUnidadeSaude build(Context context, AttributeSet attrs, int defStyleAttr) {
        DetalheUnidadeSaude_ instance = new DetalheUnidadeSaude_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textEndereco = (TextView) hasViews.internalFindViewById(R.id.textEndereco);
        textEmail = (TextView) hasViews.internalFindViewById(R.id.textEmail);
        textTelefone = (TextView) hasViews.internalFindViewById(R.id.textTelefone);
        textObservacaoUnidade = (TextView) hasViews.internalFindViewById(R.id.textObservacaoUnidade);
    }

}
