/*
 * Sets up DetalheFoco for AndroidAnnotations. Each constructor runs init_, which registers the
 * view with its own notifier and fetches the AppBO bean. onFinishInflate then inflates
 * R.layout.view_detalhe_foco_mapa into the view and notifies, and onViewChanged assigns the ten
 * TextViews and the ImageView by id. The build methods run construction and onFinishInflate in
 * that order, so bind can be called on what they return.
 */
package br.com.welnera.ui.view.mapa;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bo.AppBO_;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DetalheFoco_
        extends DetalheFoco
        implements HasViews, OnViewChangedListener {

    private boolean alreadyInflated_ = false;
    /**
     * Per-instance notifier; init_ registers the view on it, and onFinishInflate fires it once the
     * children exist.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ =
            new OnViewChangedNotifier();

    public DetalheFoco_(Context context) {
        super(context);
        init_();
    }

    public DetalheFoco_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DetalheFoco_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * The alreadyInflated_ flag keeps the layout from being
     * inflated more than once.
     */
    @Override
    public void onFinishInflate() {
        // Guards against a second inflation, which would add a second copy of the layout's
        // children to this LinearLayout.
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_detalhe_foco_mapa, this);
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static current notifier is swapped for this one during registration and restored
        // afterwards, so the listener lands on this instance's notifier.
        OnViewChangedNotifier previousNotifier =
                OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appBO = AppBO_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DetalheFoco build(Context context) {
        DetalheFoco_ instance = new DetalheFoco_(context);
        // Created in code, the view gets no onFinishInflate from the framework, so it is called
        // here.
        instance.onFinishInflate();
        return instance;
    }

    public static DetalheFoco build(Context context, AttributeSet attrs) {
        DetalheFoco_ instance = new DetalheFoco_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DetalheFoco build(Context context, AttributeSet attrs, int defStyleAttr) {
        DetalheFoco_ instance = new DetalheFoco_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // The cast to T is unchecked; a wrong widget type shows up as a ClassCastException at the
        // caller's cast, and an unknown id yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        textAreaFoco = (TextView) hasViews.internalFindViewById(R.id.textAreaFoco);
        textStatus = (TextView) hasViews.internalFindViewById(R.id.textStatus);
        textOrgao = (TextView) hasViews.internalFindViewById(R.id.textOrgao);
        textPendencia = (TextView) hasViews.internalFindViewById(R.id.textPendencia);
        textComentario = (TextView) hasViews.internalFindViewById(R.id.textComentario);
        textEnderecoFoco = (TextView) hasViews.internalFindViewById(R.id.textEnderecoFoco);
        textDataFoco = (TextView) hasViews.internalFindViewById(R.id.textDataFoco);
        labelAreaFoco = (TextView) hasViews.internalFindViewById(R.id.labelAreaFoco);
        labelStatus = (TextView) hasViews.internalFindViewById(R.id.labelStatus);
        labelOrgao = (TextView) hasViews.internalFindViewById(R.id.labelOrgao);
        imageFoto = (ImageView) hasViews.internalFindViewById(R.id.imageFoto);
    }
}
