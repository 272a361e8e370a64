/*
 * Subclass of ContatoView that builds the form in view_denunciar_contato and moves selected parent
 * methods onto the right thread. The constructor first resolves appBO and httpBO. onFinishInflate
 * then inflates the layout into this view once and fires onViewChanged. That method binds the edit
 * texts, the three SearchableSpinnerViews and viewGpsEndereco, wires the spinnerUF and
 * spinnerMunicipio listeners, and ends by calling the parent's init. Every override below init_
 * posts the parent body to the main thread or to a BackgroundExecutor thread and returns before
 * that body has run, so callers cannot rely on its effects right away.
 */
package br.com.welnera.ui.view.casoSuspeito;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import br.com.welnera.R;
import br.com.welnera.bean.Bairro;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Municipio;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.ui.view.SearchableSpinnerView;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class ContatoView_
    extends ContatoView
    implements HasViews, OnViewChangedListener
{

    /**
     * Set by the first onFinishInflate, so any later call skips inflating and binding and only
     * reaches the parent's onFinishInflate.
     */
    private boolean alreadyInflated_ = false;

    /**
     * Notifier owned by this instance: init_ registers this view on it, and onFinishInflate fires
     * it once the layout exists.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    public ContatoView_(Context context) {
        super(context);
        // init_ runs right after the super constructor, so the beans are in place before any
        // inflation can call init.
        init_();
    }

    public ContatoView_(Context context, AttributeSet attrs) {
        super(context, attrs);
        init_();
    }

    /**
     * A view created in code is not inflated by its constructor, so build calls onFinishInflate
     * itself; the view comes back with its layout inflated, its fields bound and init run.
     */
    public static ContatoView build(Context context) {
        ContatoView_ instance = new ContatoView_(context);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public void onFinishInflate() {
        if (!alreadyInflated_) {
            alreadyInflated_ = true;
            // The layout is attached to this view as its parent, so its children are found by this
            // view's findViewById.
            inflate(getContext(), R.layout.view_denunciar_contato, this);
            // This calls onViewChanged, which binds fields from the inflated layout, so it must
            // come after inflate.
            onViewChangedNotifier_.notifyViewChanged(this);
        }
        super.onFinishInflate();
    }

    private void init_() {
        // The static notifier is swapped for this instance's one so the registration below lands
        // on onViewChangedNotifier_. The previous notifier is put back afterwards so that later
        // registrations by whatever is constructing this view go to their own notifier.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appBO = AppBO_.getInstance_(getContext());
        httpBO = HttpBO_.getInstance_(getContext());
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
    }

    public static ContatoView build(Context context, AttributeSet attrs) {
        ContatoView_ instance = new ContatoView_(context, attrs);
        instance.onFinishInflate();
        return instance;
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's type. It returns null when the id is not in the layout,
        // and a wrong type only fails at the caller's explicit cast.
        return ((T) findViewById(id));
    }

    public void onViewChanged(HasViews hasViews) {
        edtEndereco = ((EditText) hasViews.internalFindViewById(R.id.edtEndereco));
        edtPontoReferencia = ((EditText) hasViews.internalFindViewById(R.id.edtPontoReferencia));
        edtPhone = ((EditText) hasViews.internalFindViewById(R.id.edtPhone));
        edtEmail = ((EditText) hasViews.internalFindViewById(R.id.edtEmail));
        spinnerUF = ((SearchableSpinnerView) hasViews.internalFindViewById(R.id.spinnerUF));
        spinnerMunicipio = ((SearchableSpinnerView) hasViews.internalFindViewById(R.id.spinnerMunicipio));
        spinnerBairro = ((SearchableSpinnerView) hasViews.internalFindViewById(R.id.spinnerBairro));
        viewGpsEndereco = hasViews.internalFindViewById(R.id.viewGpsEndereco);
        // Listeners are attached only if the layout holds the view; with a missing id the field
        // stays null and the view has no handlers.
        if (spinnerUF!= null) {
            ((SearchableSpinnerView) this.spinnerUF).setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    // The parent's return value is passed straight back, so it decides whether the
                    // touch is consumed.
                    return ContatoView_.this.spinnerUF(view, motionEvent);
                }

            }
            );
            ((SearchableSpinnerView) this.spinnerUF).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    // "No selection" reaches the parent handler as (false, null), so that handler
                    // must accept a null item.
                    ContatoView_.this.spinnerUF(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Items of the UF adapter are cast to Municipio, so anything fillSpinner puts
                    // in that adapter that is not a Municipio throws ClassCastException here.
                    final Municipio item = ((Municipio) parent.getAdapter().getItem(position));
                    ContatoView_.this.spinnerUF(true, item);
                }

            }
            );
        }
        if (spinnerMunicipio!= null) {
            ((SearchableSpinnerView) this.spinnerMunicipio).setOnTouchListener(new View.OnTouchListener() {


                @Override
                public boolean onTouch(View view, MotionEvent motionEvent) {
                    return ContatoView_.this.spinnerMunicipio(view, motionEvent);
                }

            }
            );
            ((SearchableSpinnerView) this.spinnerMunicipio).setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {


                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                    ContatoView_.this.spinnerMunicipio(false, null);
                }

                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    final Municipio item = ((Municipio) parent.getAdapter().getItem(position));
                    ContatoView_.this.spinnerMunicipio(true, item);
                }

            }
            );
        }
        // Called last so init can rely on every bound field and on the listeners already being
        // attached.
        init();
    }

    void listarMunicipios() {
        // Posted to the main thread, so a background task may call this. The parent body runs
        // later, after this method has returned.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContatoView_.super.listarMunicipios();
            }

        }
        , 0);
    }

    void listarBairros() {
        // Same main-thread posting as listarMunicipios.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContatoView_.super.listarBairros();
            }

        }
        , 0);
    }

    void exibirErroDados() {
        // Posted to the main thread, so it can be called from the background request methods.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContatoView_.super.exibirErroDados();
            }

        }
        , 0);
    }

    void onLocalizacao(final CasoSuspeito casoSuspeito, final String logradouro, final Bairro bairro, final Municipio municipio, final String uF, final DenunciarCasoSuspeitoViewIF.ValidacaoListener listener, final Location localizacaoAtual) {
        // All seven arguments are captured as finals and handed unchanged to the parent on the
        // main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContatoView_.super.onLocalizacao(casoSuspeito, logradouro, bairro, municipio, uF, listener, localizacaoAtual);
            }

        }
        , 0);
    }

    public void setValuesSpinnersLocais(final int indexUF, final int indexMunicipio, final int indexBairro) {
        // The three indexes are applied later on the main thread, not during this call.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContatoView_.super.setValuesSpinnersLocais(indexUF, indexMunicipio, indexBairro);
            }

        }
        , 0);
    }

    public void mostrarLogradouro(final String logradouro) {
        // The string is shown later by the parent on the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContatoView_.super.mostrarLogradouro(logradouro);
            }

        }
        , 0);
    }

    protected void fillSpinner() {
        // The parent body sets the UF adapter, so it is posted to the main thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                ContatoView_.super.fillSpinner();
            }

        }
        , 0);
    }

    void requestMunicipios(final Municipio uf) {
        // The parent's request runs on a BackgroundExecutor thread, off the main thread. Any UI
        // work it needs has to go through the main-thread overrides above.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ContatoView_.super.requestMunicipios(uf);
                } catch (Throwable e) {
                    // Any Throwable from the parent call is handed to the process's default
                    // uncaught-exception handler, so it is reported as a crash on an ordinary
                    // thread would be.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void requestBairros(final Municipio municipio) {
        // Background execution with the same error forwarding as requestMunicipios.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ContatoView_.super.requestBairros(municipio);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    void requestLocalizacao(final CasoSuspeito casoSuspeito, final String logradouro, final Bairro bairro, final Municipio municipio, final String uF, final DenunciarCasoSuspeitoViewIF.ValidacaoListener listener) {
        // Runs on a background thread; its arguments mirror onLocalizacao except for the Location,
        // which the parent supplies when it calls that method.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ContatoView_.super.requestLocalizacao(casoSuspeito, logradouro, bairro, municipio, uF, listener);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    public void setEndereco(final Address address) {
        // Although public, this runs the parent's setEndereco on a background thread, so the
        // Address is used after this call returns.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0, "") {


            @Override
            public void execute() {
                try {
                    ContatoView_.super.setEndereco(address);
                } catch (Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

}
