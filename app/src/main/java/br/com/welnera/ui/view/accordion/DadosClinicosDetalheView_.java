/*
 * Shows the clinical-detail layout by inflating view_dadosclinicos_detalhe into this view one
 * time, assigning every label and text field of DadosClinicosDetalheView by id, and then calling
 * the parent's init(). Each constructor registers the view as the only listener on its own
 * OnViewChangedNotifier. onFinishInflate inflates the layout and fires that notifier, which calls
 * onViewChanged on the same object. The static build methods call onFinishInflate themselves right
 * after construction, because a view made in code is not inflated by a constructor alone.
 */
package br.com.welnera.ui.view.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DadosClinicosDetalheView_ extends DadosClinicosDetalheView implements HasViews, OnViewChangedListener {

    /**
     * Set on the first onFinishInflate call so any later call skips inflating the layout again and
     * skips the field lookup.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Holds this view as its listener from init_ onward, and is fired only after the layout has
     * been inflated.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


    public DadosClinicosDetalheView_(Context context) {
        super(context);
        init_();
    }

    public DadosClinicosDetalheView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DadosClinicosDetalheView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The constructor alone leaves every field null, so build runs onFinishInflate before
     * returning, and the view comes back inflated and bound.
     */
    public static DadosClinicosDetalheView build(Context context) {
        DadosClinicosDetalheView_ instance = new DadosClinicosDetalheView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root attaches the layout's children directly to this view, so
            // findViewById can reach them.
            inflate(getContext(), R.layout.view_dadosclinicos_detalhe, this);
            // Calls onViewChanged on this object, which assigns the fields and then runs init().
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        // The parent's onFinishInflate runs on every call, even when the inflation step was
        // skipped.
        super.onFinishInflate();
    }

    private void init_() {
        // registerOnViewChangedListener adds to whichever notifier is current at the time. This
        // swaps in this view's notifier, registers, and then restores the previous one so
        // registrations made elsewhere keep their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DadosClinicosDetalheView build(Context context, AttributeSet attrs) {
        DadosClinicosDetalheView_ instance = new DadosClinicosDetalheView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DadosClinicosDetalheView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DadosClinicosDetalheView_ instance = new DadosClinicosDetalheView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast is unchecked, so asking for the wrong view type fails with a ClassCastException
        // where the result is used, not here.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each field gets whatever view the layout holds under the matching id, or null if the id
        // is not in this layout.
        labelFebreAlta = (TextView) hasViews.internalFindViewById(R.id.labelFebreAlta);
        labelFebreBaixa = (TextView) hasViews.internalFindViewById(R.id.labelFebreBaixa);
        labelDorCabeca = (TextView) hasViews.internalFindViewById(R.id.labelDorCabeca);
        labelMolezaCansao = (TextView) hasViews.internalFindViewById(R.id.labelMolezaCansao);
        labelDorOlhos = (TextView) hasViews.internalFindViewById(R.id.labelDorOlhos);
        labelDorAbdominal = (TextView) hasViews.internalFindViewById(R.id.labelDorAbdominal);
        labelDorLeveArticulacao = (TextView) hasViews.internalFindViewById(R.id.labelDorLeveArticulacao);
        labelDorIntensaArticulacao = (TextView) hasViews.internalFindViewById(R.id.labelDorIntensaArticulacao);
        labelManchasVermelhas = (TextView) hasViews.internalFindViewById(R.id.labelManchasVermelhas);
        labelCoceira = (TextView) hasViews.internalFindViewById(R.id.labelCoceira);
        labelVermelhidaoOlhos = (TextView) hasViews.internalFindViewById(R.id.labelVermelhidaoOlhos);
        labelCalafrios = (TextView) hasViews.internalFindViewById(R.id.labelCalafrios);
        labelNauseasVomitos = (TextView) hasViews.internalFindViewById(R.id.labelNauseasVomitos);
        labelPeleOlhosAmarelos = (TextView) hasViews.internalFindViewById(R.id.labelPeleOlhosAmarelos);
        labelHemorragias = (TextView) hasViews.internalFindViewById(R.id.labelHemorragias);
        labelDataPrimeirosSintomas = (TextView) hasViews.internalFindViewById(R.id.labelDataPrimeirosSintomas);
        labelViajouUltimosDias = (TextView) hasViews.internalFindViewById(R.id.labelViajouUltimosDias);
        labelLocalViagem = (TextView) hasViews.internalFindViewById(R.id.labelLocalViagem);
        textFebreAlta = (TextView) hasViews.internalFindViewById(R.id.textFebreAlta);
        textFebreBaixa = (TextView) hasViews.internalFindViewById(R.id.textFebreBaixa);
        textDorCabeca = (TextView) hasViews.internalFindViewById(R.id.textDorCabeca);
        textMolezaCansaco = (TextView) hasViews.internalFindViewById(R.id.textMolezaCansaco);
        textDorOlhos = (TextView) hasViews.internalFindViewById(R.id.textDorOlhos);
        textDorAbdominal = (TextView) hasViews.internalFindViewById(R.id.textDorAbdominal);
        textDorLeveArticulacao = (TextView) hasViews.internalFindViewById(R.id.textDorLeveArticulacao);
        textDorIntensaArticulacao = (TextView) hasViews.internalFindViewById(R.id.textDorIntensaArticulacao);
        textManchasVermelhas = (TextView) hasViews.internalFindViewById(R.id.textManchasVermelhas);
        textCoceira = (TextView) hasViews.internalFindViewById(R.id.textCoceira);
        textVermelhidaoOlhos = (TextView) hasViews.internalFindViewById(R.id.textVermelhidaoOlhos);
        textCalafrios = (TextView) hasViews.internalFindViewById(R.id.textCalafrios);
        textNauseasVomitos = (TextView) hasViews.internalFindViewById(R.id.textNauseasVomitos);
        textPeleOlhosAmarelos = (TextView) hasViews.internalFindViewById(R.id.textPeleOlhosAmarelos);
        textHemorragias = (TextView) hasViews.internalFindViewById(R.id.textHemorragias);
        textDataPrimeirosSintomas = (TextView) hasViews.internalFindViewById(R.id.textDataPrimeirosSintomas);
        textViajouUltimosDias = (TextView) hasViews.internalFindViewById(R.id.textViajouUltimosDias);
        // textMaisDetalhes is the one text field without a matching label lookup.
        textMaisDetalhes = (TextView) hasViews.internalFindViewById(R.id.textMaisDetalhes);
        textLocalViagem = (TextView) hasViews.internalFindViewById(R.id.textLocalViagem);
        // init() comes after every assignment so it can rely on all of these fields being set.
        init();
    }

}
