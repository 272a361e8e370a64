/*
 * Concrete subclass of DetalhesMarkerView that inflates view_detalhe_marker into itself and
 * assigns the five child-view fields. Each constructor ties the instance to a private
 * OnViewChangedNotifier. The first onFinishInflate inflates the layout and fires that notifier, so
 * onViewChanged looks the children up by id. The build methods serve views made in code, and every
 * bind or abrir call must come after inflation, when the fields are no longer null.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.ui.view.mapa.DetalheCasoSuspeito;
import br.com.welnera.ui.view.mapa.DetalheFoco;
import br.com.welnera.ui.view.mapa.DetalheUnidadeSaude;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetalhesMarkerView_ extends DetalhesMarkerView
        implements HasViews, OnViewChangedListener {

    /**
     * Ensures the layout is added only once even if onFinishInflate is called again.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DetalhesMarkerView_(Context context) {
        super(context);
        init_();
    }

    public DetalhesMarkerView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetalhesMarkerView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The framework calls onFinishInflate only for views inflated from XML, so build calls it
     * itself before handing the view out.
     */
    public static DetalhesMarkerView build(Context context) {
        DetalhesMarkerView_ instance = new DetalhesMarkerView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_detalhe_marker, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // Registration goes to the current global notifier, which is why the notifier is swapped
        // in, the listener registered, and the old notifier swapped back.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(
                onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetalhesMarkerView build(Context context, AttributeSet attrs) {
        DetalhesMarkerView_ instance = new DetalhesMarkerView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetalhesMarkerView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DetalhesMarkerView_ instance = new DetalhesMarkerView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textNome = (TextView) hasViews.internalFindViewById(R.id.textNome);
        imageSeta = (ImageView) hasViews.internalFindViewById(R.id.imageSeta);
        // Each id must resolve to a view of the cast type in view_detalhe_marker, or the cast
        // fails with ClassCastException; a missing id leaves the field null.
        detalheUnidade = (DetalheUnidadeSaude) hasViews.internalFindViewById(R.id.detalheUnidade);
        detalheFoco = (DetalheFoco) hasViews.internalFindViewById(R.id.detalheFoco);
        detalheCasoSuspeito = (DetalheCasoSuspeito) hasViews.internalFindViewById(R.id.detalheCasoSuspeito);
    }

}
