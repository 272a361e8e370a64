package br.com.welnera.ui.view.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * Inflates view_dadosclinicos_detalhe and binds every label and text field declared in
 * DadosClinicosDetalheView. Use build(...) to get a ready instance when creating it from code.
 */
public final class DadosClinicosDetalheView_ extends DadosClinicosDetalheView implements HasViews, OnViewChangedListener {

    /**
     * Keeps the layout from being inflated twice. build(...) calls onFinishInflate itself, and the
     * framework calls it again when the view comes from XML.
     */
    private boolean alreadyInflated_ = false;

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
     * Calling onFinishInflate right after construction means the children exist and the fields are
     * bound before the caller gets the instance.
     */
    public static DadosClinicosDetalheView build(Context context) {
        DadosClinicosDetalheView_ instance = new DadosClinicosDetalheView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        // Only the first call inflates and notifies. Later calls go straight to super.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dadosclinicos_detalhe, this);
            // This triggers onViewChanged, which fills the fields and then calls init().
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Listeners register on a static current notifier. So this view's own notifier is swapped
        // in, the view is registered with it, and the notifier that was current before is put
        // back. Skipping the restore would leave this notifier current for whatever is built next.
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
    public void onViewChanged(HasViews hasViews) {
        labelFebreAlta = (TextView) hasViews.findViewById(R.id.labelFebreAlta);
        labelFebreBaixa = (TextView) hasViews.findViewById(R.id.labelFebreBaixa);
        labelDorCabeca = (TextView) hasViews.findViewById(R.id.labelDorCabeca);
        labelMolezaCansao = (TextView) hasViews.findViewById(R.id.labelMolezaCansao);
        labelDorOlhos = (TextView) hasViews.findViewById(R.id.labelDorOlhos);
        labelDorAbdominal = (TextView) hasViews.findViewById(R.id.labelDorAbdominal);
        labelDorLeveArticulacao = (TextView) hasViews.findViewById(R.id.labelDorLeveArticulacao);
        labelDorIntensaArticulacao = (TextView) hasViews.findViewById(R.id.labelDorIntensaArticulacao);
        labelManchasVermelhas = (TextView) hasViews.findViewById(R.id.labelManchasVermelhas);
        labelCoceira = (TextView) hasViews.findViewById(R.id.labelCoceira);
        labelVermelhidaoOlhos = (TextView) hasViews.findViewById(R.id.labelVermelhidaoOlhos);
        labelCalafrios = (TextView) hasViews.findViewById(R.id.labelCalafrios);
        labelNauseasVomitos = (TextView) hasViews.findViewById(R.id.labelNauseasVomitos);
        labelPeleOlhosAmarelos = (TextView) hasViews.findViewById(R.id.labelPeleOlhosAmarelos);
        labelHemorragias = (TextView) hasViews.findViewById(R.id.labelHemorragias);
        labelDataPrimeirosSintomas = (TextView) hasViews.findViewById(R.id.labelDataPrimeirosSintomas);
        labelViajouUltimosDias = (TextView) hasViews.findViewById(R.id.labelViajouUltimosDias);
        labelLocalViagem = (TextView) hasViews.findViewById(R.id.labelLocalViagem);
        textFebreAlta = (TextView) hasViews.findViewById(R.id.textFebreAlta);
        textFebreBaixa = (TextView) hasViews.findViewById(R.id.textFebreBaixa);
        textDorCabeca = (TextView) hasViews.findViewById(R.id.textDorCabeca);
        textMolezaCansaco = (TextView) hasViews.findViewById(R.id.textMolezaCansaco);
        textDorOlhos = (TextView) hasViews.findViewById(R.id.textDorOlhos);
        textDorAbdominal = (TextView) hasViews.findViewById(R.id.textDorAbdominal);
        textDorLeveArticulacao = (TextView) hasViews.findViewById(R.id.textDorLeveArticulacao);
        textDorIntensaArticulacao = (TextView) hasViews.findViewById(R.id.textDorIntensaArticulacao);
        textManchasVermelhas = (TextView) hasViews.findViewById(R.id.textManchasVermelhas);
        textCoceira = (TextView) hasViews.findViewById(R.id.textCoceira);
        textVermelhidaoOlhos = (TextView) hasViews.findViewById(R.id.textVermelhidaoOlhos);
        textCalafrios = (TextView) hasViews.findViewById(R.id.textCalafrios);
        textNauseasVomitos = (TextView) hasViews.findViewById(R.id.textNauseasVomitos);
        textPeleOlhosAmarelos = (TextView) hasViews.findViewById(R.id.textPeleOlhosAmarelos);
        textHemorragias = (TextView) hasViews.findViewById(R.id.textHemorragias);
        textDataPrimeirosSintomas = (TextView) hasViews.findViewById(R.id.textDataPrimeirosSintomas);
        textViajouUltimosDias = (TextView) hasViews.findViewById(R.id.textViajouUltimosDias);
        textMaisDetalhes = (TextView) hasViews.findViewById(R.id.textMaisDetalhes);
        textLocalViagem = (TextView) hasViews.findViewById(R.id.textLocalViagem);
        init();
    }

}
