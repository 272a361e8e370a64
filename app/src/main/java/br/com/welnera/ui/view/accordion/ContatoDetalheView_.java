/*
 * Subclass of ContatoDetalheView that carries out its annotations. Each constructor runs init_,
 * which injects appBO and registers this instance for view-change callbacks. onFinishInflate then
 * inflates the layout and fires onViewChanged, which fills the @ViewById fields. The static build
 * methods create an instance and call onFinishInflate themselves, so a view made in code is fully
 * bound before bind is called.
 */
package br.com.welnera.ui.view.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bo.AppBO_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContatoDetalheView_
    extends ContatoDetalheView
    implements HasViews, OnViewChangedListener
{

    /**
     * Guards onFinishInflate so the layout is inflated and the fields bound only once, whether the
     * call comes from build or from the framework after XML inflation.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContatoDetalheView_(Context context) {
        super(context);
        init_();
    }

    public ContatoDetalheView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public ContatoDetalheView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Factory for views created in code, where no XML inflation would ever call onFinishInflate.
     */
    public static ContatoDetalheView build(Context context) {
        ContatoDetalheView_ instance_ = new ContatoDetalheView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_contato_detalhe, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The instance's own notifier is installed only while this listener is registered and
        // appBO injected; the previous notifier is then put back, leaving any outer registration
        // in place.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appBO = AppBO_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ContatoDetalheView build(Context context, AttributeSet attrs) {
        ContatoDetalheView_ instance_ = new ContatoDetalheView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static ContatoDetalheView build(Context context, AttributeSet attrs, int defStyleAttr) {
        ContatoDetalheView_ instance_ = new ContatoDetalheView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Each lookup goes through internalFindViewById, which is a plain findViewById on this
        // view; an id missing from the layout leaves its field null.
        textUf = ((TextView) hasViews.internalFindViewById(R.id.textUf));
        textMunicipio = ((TextView) hasViews.internalFindViewById(R.id.textMunicipio));
        textBairro = ((TextView) hasViews.internalFindViewById(R.id.textBairro));
        textEndereco = ((TextView) hasViews.internalFindViewById(R.id.textEndereco));
        textPonto = ((TextView) hasViews.internalFindViewById(R.id.textPonto));
        textTelefone = ((TextView) hasViews.internalFindViewById(R.id.textTelefone));
        textEmail = ((TextView) hasViews.internalFindViewById(R.id.textEmail));
    }

}
