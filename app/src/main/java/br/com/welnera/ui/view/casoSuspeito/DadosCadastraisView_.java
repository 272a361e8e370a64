/*
 * Subclass of DadosCadastraisView that resolves appBO in its constructor and inflates
 * view_denunciar_dadoscadastrais once in onFinishInflate. It then binds the views and attaches the
 * switchGravida and spinnerSexo listeners before calling the parent's init, which needs those
 * views and appBO.
 */
package br.com.welnera.ui.view.casoSuspeito;

import android.content.Context;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.ui.view.SearchableSpinnerView;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DadosCadastraisView_
    extends DadosCadastraisView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate so a later call neither inflates nor rebinds.
     */
    private boolean alreadyInflated_ = false;

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DadosCadastraisView_(Context context) {
        super(context);
        init_();
    }

    public DadosCadastraisView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view built in code gets no framework onFinishInflate call, so build calls it itself before
     * returning.
     */
    public static DadosCadastraisView build(Context context) {
        DadosCadastraisView_ instance = new DadosCadastraisView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            inflate(getContext(), R.layout.view_denunciar_dadoscadastrais, this);
            // Fires onViewChanged on this view, which binds the fields from the layout inflated
            // just above.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // This instance's notifier is swapped in only for the registration, then the previous one
        // is restored for whatever is constructing this view.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // appBO is set in the constructor, before inflation, because init reads appBO.getPaises.
        appBO = AppBO_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DadosCadastraisView build(Context context, AttributeSet attrs) {
        DadosCadastraisView_ instance = new DadosCadastraisView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Returns null for an id not in the layout; the caller's cast checks the type.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        labelIdadeGestacional = ((TextView) hasViews.internalFindViewById(R.id.labelIdadeGestacional));
        edtNome = ((EditText) hasViews.internalFindViewById(R.id.edtNome));
        edtDataNascimento = ((EditText) hasViews.internalFindViewById(R.id.edtDataNascimento));
        spinnerSexo = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerSexo));
        spinnerIdadeGestacional = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerIdadeGestacional));
        spinnerNacionalidade = ((SearchableSpinnerView) hasViews.internalFindViewById(R.id.spinnerNacionalidade));
        switchGravida = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchGravida));
        // A missing switch in the layout leaves no handler attached.
        if (switchGravida!= null) {
            switchGravida.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                    // The new checked state is not passed on; the parent reads
                    // switchGravida.isChecked itself.
                    DadosCadastraisView_.this.switchGravida();
                }

            }
            );
        }
        if (spinnerSexo!= null) {
            spinnerSexo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // No selection is passed as position -1. That is not 1, so the parent unchecks
                    // and disables switchGravida.
                    DadosCadastraisView_.this.spinnerSexo(false, (-1));
                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    DadosCadastraisView_.this.spinnerSexo(true, position);
                }

            }
            );
        }
        // Runs after all bindings and listeners are set up, so init's spinnerSexo adapter and
        // disabled states rely on them.
        init();
    }

}
