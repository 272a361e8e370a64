/*
 * Shows the sanitation layout by inflating view_saneamento_detalhe into a SaneamentoDetalheView
 * one time and then assigning its three TextView fields by id. The constructors register the view
 * as the listener of its own notifier. onFinishInflate inflates the layout and fires that
 * notifier, and the notifier calls onViewChanged. The build methods call onFinishInflate right
 * after construction, so a view made in code comes back ready for bind.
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

public final class SaneamentoDetalheView_ extends SaneamentoDetalheView implements HasViews, OnViewChangedListener {

	/**
	 * Once true, later onFinishInflate calls neither inflate the layout again nor look up the
	 * fields again.
	 */
	private boolean alreadyInflated_ = false;

	private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();


	public SaneamentoDetalheView_(Context context) {
		super(context);
		init_();
	}

	public SaneamentoDetalheView_(Context context, AttributeSet attrs) {
		super(context, attrs);
		init_();
	}

	public SaneamentoDetalheView_(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init_();
	}

	public static SaneamentoDetalheView build(Context context) {
		SaneamentoDetalheView_ instance = new SaneamentoDetalheView_(context);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public void onFinishInflate() {
		// Without this guard, a second call would attach a second copy of the layout's children.
		if (!alreadyInflated_) {
			alreadyInflated_ = true;
			inflate(getContext(), R.layout.view_saneamento_detalhe, this);
			onViewChangedNotifier_.notifyViewChanged(this);
		}
		super.onFinishInflate();
	}

	private void init_() {
		// Registration goes to whichever notifier is current, so this view's notifier is swapped
		// in only for the call and the previous one is restored.
		OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
		OnViewChangedNotifier.registerOnViewChangedListener(this);
		OnViewChangedNotifier.replaceNotifier(previousNotifier);
	}

	public static SaneamentoDetalheView build(Context context, AttributeSet attrs) {
		SaneamentoDetalheView_ instance = new SaneamentoDetalheView_(context, attrs);
		instance.onFinishInflate();
		return instance;
	}

	public static SaneamentoDetalheView build(Context context, AttributeSet attrs, int defStyleAttr) {
		SaneamentoDetalheView_ instance = new SaneamentoDetalheView_(context, attrs, defStyleAttr);
		instance.onFinishInflate();
		return instance;
	}

	@Override
	public<T extends View> T internalFindViewById(int id) {
		return ((T) findViewById(id));
	}

	@Override
	public void onViewChanged(HasViews hasViews) {
		// Unlike the clinical-detail view, no init() follows the lookups, so the fields are only
		// filled when bind is called.
		textAbastecimento = (TextView) hasViews.internalFindViewById(R.id.textAbastecimento);
		textColetaLixo = (TextView) hasViews.internalFindViewById(R.id.textColetaLixo);
		textEsgoto = (TextView) hasViews.internalFindViewById(R.id.textEsgoto);
	}

}
