/*
 * View for the basic-sanitation step that fills itself with
 * R.layout.view_denunciar_saneamentobasico and binds the base class's three RadioGroup fields:
 * water supply, rubbish collection and sewage. The constructor registers the view with its own
 * notifier. The first onFinishInflate inflates the layout and notifies, which binds the fields
 * before the base onFinishInflate runs. A repeated call only reaches the base method.
 */
package br.com.welnera.ui.view.casoSuspeito;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RadioGroup;

import br.com.welnera.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The base class has only the (Context, AttributeSet) constructor, so that is the only one here.
 */
public final class SaneamentoBasicoView_
    extends SaneamentoBasicoView
    implements HasViews, OnViewChangedListener
{

    /**
     * True after the first inflation; later onFinishInflate calls skip straight to the base method
     * instead of adding the layout again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public SaneamentoBasicoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * Calls onFinishInflate itself because a view built in code gets no call from an inflater;
     * without it the radio groups stay null.
     */
    public static SaneamentoBasicoView build(Context context, AttributeSet attrs) {
        SaneamentoBasicoView_ instance = new SaneamentoBasicoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_denunciar_saneamentobasico, this);
            // Synchronously reaches onViewChanged below, so the three fields are bound before
            // super.onFinishInflate.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The listener goes to the notifier in the static slot, so the slot holds this instance's
        // notifier only for the registration and is then restored.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Ids missing from the layout give null fields; unlike other views, nothing here runs an
        // init step after binding.
        rdgAbastecimentoAgua = ((RadioGroup) hasViews.internalFindViewById(R.id.rdgAbastecimentoAgua));
        rdgColetaLixo = ((RadioGroup) hasViews.internalFindViewById(R.id.rdgColetaLixo));
        rdgAEsgotamento = ((RadioGroup) hasViews.internalFindViewById(R.id.rdgAEsgotamento));
    }

}
