/*
 * Binds DadosClinicosView to its layout. Each constructor registers the instance with its own
 * OnViewChangedNotifier, and onFinishInflate inflates R.layout.view_dadosclinicos into the view
 * and fires that notifier. The notification reaches onViewChanged, which looks up every field by
 * id, attaches the five checked-change handlers and finally calls init. The base-class methods
 * therefore work only after onFinishInflate has run. The build factories cover views created from
 * code, where no inflater calls onFinishInflate.
 */
package br.com.welnera.ui.view.casoSuspeito;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.EditText;

import br.com.welnera.R;

import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class DadosClinicosView_
    extends DadosClinicosView
    implements HasViews, OnViewChangedListener
{

    /**
     * Makes onFinishInflate inflate and bind only once, so a second call does not add the layout's
     * children again or rebind the fields.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Each instance has its own notifier. init_ registers the view on it and onFinishInflate fires
     * it.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public DadosClinicosView_(Context context) {
        super(context);
        init_();
    }

    public DadosClinicosView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    public DadosClinicosView_(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init_();
    }

    /**
     * A view made with new gets no onFinishInflate call from an inflater, so build calls it to
     * inflate the layout and bind the fields before returning. The other two build overloads do
     * the same for their constructors.
     */
    public static DadosClinicosView build(Context context) {
        DadosClinicosView_ instance = new DadosClinicosView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // Passing this as the root adds the layout's children directly under this
            // RelativeLayout.
            inflate(getContext(), R.layout.view_dadosclinicos, this);
            // This must come after inflate, because onViewChanged looks the children up by id.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    /**
     * registerOnViewChangedListener adds to whichever notifier is current. The instance's notifier
     * is swapped in for that one call and the previous notifier is put back, so any outer
     * registration stays as it was.
     */
    private void init_() {
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static DadosClinicosView build(Context context, AttributeSet attrs) {
        DadosClinicosView_ instance = new DadosClinicosView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    public static DadosClinicosView build(Context context, AttributeSet attrs, int defStyleAttr) {
        DadosClinicosView_ instance = new DadosClinicosView_(context, attrs, defStyleAttr);
        instance.onFinishInflate();
        return instance;
    }

    /**
     * The cast is unchecked. If an id does not match the type the caller expects, a
     * ClassCastException is thrown where the result is assigned.
     */
    @Override
    public<T extends View> T internalFindViewById(int id) {
        return ((T) findViewById(id));
    }

    /**
     * All fields are assigned before any listener is set, and init runs last, so the handlers and
     * init can rely on the fields. A missing id leaves its field null and, for the switches below,
     * its listener unset, instead of throwing here.
     */
    @Override
    public void onViewChanged(HasViews hasViews) {
        switchFebreAlta = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchFebreAlta));
        switchFebreBaixa = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchFebreBaixa));
        switchDorDeCabeca = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchDorDeCabeca));
        switchMolezaCansaco = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchMolezaCansaco));
        switchdorAtrasOlhos = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchdorAtrasOlhos));
        switchdorAbdominal = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchdorAbdominal));
        switchdorLeveArticulacoes = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchdorLeveArticulacoes));
        switchdorIntensaArticulacoes = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchdorIntensaArticulacoes));
        switchmanchasVermelhas = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchmanchasVermelhas));
        switchCoceira = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchCoceira));
        switchvermelhidaoOlhos = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchvermelhidaoOlhos));
        switchCalafrios = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchCalafrios));
        switchNauseasVomitos = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchNauseasVomitos));
        switchPeleOlhosAmarelos = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchPeleOlhosAmarelos));
        switchHemorragias = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchHemorragias));
        switchViajouUltimosDias = ((SwitchCompat) hasViews.internalFindViewById(R.id.switchViajouUltimosDias));
        textComentario = ((EditText) hasViews.internalFindViewById(R.id.textComentario));
        edtDataPrimeirosSintomas = ((EditText) hasViews.internalFindViewById(R.id.edtDataPrimeirosSintomas));
        edtLocalViagem = ((EditText) hasViews.internalFindViewById(R.id.edtLocalViagem));
        // Only the two fever switches, the two joint-pain switches and the travel switch get
        // handlers. The other switches just hold state that validar reads.
        if (switchFebreAlta!= null) {
            switchFebreAlta.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    DadosClinicosView_.this.switchFebreAlta(compoundButton, b);
                }

            }
            );
        }
        if (switchFebreBaixa!= null) {
            switchFebreBaixa.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    DadosClinicosView_.this.switchFebreBaixa(compoundButton, b);
                }

            }
            );
        }
        if (switchdorLeveArticulacoes!= null) {
            switchdorLeveArticulacoes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    DadosClinicosView_.this.switchdorLeveArticulacoes(compoundButton, b);
                }

            }
            );
        }
        if (switchdorIntensaArticulacoes!= null) {
            switchdorIntensaArticulacoes.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    DadosClinicosView_.this.switchdorIntensaArticulacoes(compoundButton, b);
                }

            }
            );
        }
        if (switchViajouUltimosDias!= null) {
            switchViajouUltimosDias.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {


                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    DadosClinicosView_.this.switchViajouUltimosDias(compoundButton, b);
                }

            }
            );
        }
        // This call is what makes init run after the views are bound.
        init();
    }

}
