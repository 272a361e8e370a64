/*
 * Subclass of DadosCadastraisDetalheView that carries out its annotations. The constructors call
 * init_ to inject appBO and register for view-change callbacks. onFinishInflate inflates the
 * layout and fires onViewChanged, which binds the text fields and the pregnancy area. The static
 * build methods call onFinishInflate directly, so views made in code are ready for bind as soon as
 * they are returned.
 */
package br.com.welnera.ui.view.accordion;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bo.AppBO_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DadosCadastraisDetalheView_
    extends DadosCadastraisDetalheView
    implements HasViews, OnViewChangedListener
{

    /**
     * Ensures the layout is inflated and the fields bound only once, even if onFinishInflate is
     * reached both from build and from the framework.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DadosCadastraisDetalheView_(Context context) {
        super(context);
        init_();
    }

    public DadosCadastraisDetalheView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DadosCadastraisDetalheView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * Factory for views created in code; without the explicit onFinishInflate call the fields
     * would stay null and bind would fail.
     */
    public static DadosCadastraisDetalheView build(Context context) {
        DadosCadastraisDetalheView_ instance_ = new DadosCadastraisDetalheView_(context);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_dadoscadastrais_detalhe, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is active only while the listener is registered and appBO
        // injected; restoring the previous notifier afterwards keeps any enclosing registration
        // intact.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appBO = AppBO_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DadosCadastraisDetalheView build(Context context, AttributeSet attrs) {
        DadosCadastraisDetalheView_ instance_ = new DadosCadastraisDetalheView_(context, attrs);
        instance_.onFinishInflate();
        return instance_;
    }

    public static DadosCadastraisDetalheView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DadosCadastraisDetalheView_ instance_ = new DadosCadastraisDetalheView_(context, attrs, defStyleAttr);
        instance_.onFinishInflate();
        return instance_;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // areaDadosFeminino is cast to ViewGroup, so the layout element with that id must be a
        // container; bind hides it for non-female cases.
        areaDadosFeminino = ((ViewGroup) hasViews.internalFindViewById(R.id.areaDadosFeminino));
        textNome = ((TextView) hasViews.internalFindViewById(R.id.textNome));
        textData = ((TextView) hasViews.internalFindViewById(R.id.textData));
        textNacionalidade = ((TextView) hasViews.internalFindViewById(R.id.textNacionalidade));
        textSexo = ((TextView) hasViews.internalFindViewById(R.id.textSexo));
        textGravida = ((TextView) hasViews.internalFindViewById(R.id.textGravida));
        textIdadeGestacional = ((TextView) hasViews.internalFindViewById(R.id.textIdadeGestacional));
    }

}
