/*
 * Wraps the map screen. Before the base onCreate it fills the three BO fields, reads the
 * modoVisualizacao extra and registers a receiver for the LOCALIZACAO_START broadcast, which calls
 * the base buscandoLocalizacao. Inflating activity_mapa then fires onViewChanged, which binds the
 * toolbar, the four spinners, the progress bar, the precision view, the locating view, the sliding
 * panel, the marker-details view and the map fragment before calling init(). The detail, city and
 * data requests are moved onto a background executor, while detalhar, preRequestDados,
 * exibirMarcadores and esconderProgressBar are posted to the main thread, so each of these runs on
 * a fixed kind of thread whoever calls it. IntentBuilder_ starts the screen and can set
 * modoVisualizacao.
 */
package br.com.welnera.ui.activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.bo.MapBO_;
import br.com.welnera.ui.view.DetalhesMarkerView;
import br.com.welnera.ui.view.mapa.PrecisaoMapaView;

import com.google.android.gms.maps.MapFragment;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.util.List;

import org.androidannotations.api.BackgroundExecutor;
import org.androidannotations.api.UiThreadExecutor;
import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

/**
 * The LOCALIZACAO_START receiver is registered in init_ and unregistered in onDestroy.
 */
public final class MapaActivity_
    extends MapaActivity
    implements HasViews, OnViewChangedListener
{

    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();
    /**
     * Key shared by injectExtras_ and IntentBuilder_.modoVisualizacao, so both sides use the same
     * name.
     */
    public static final String MODO_VISUALIZACAO_EXTRA = "modoVisualizacao";
    /**
     * Holds the single action that init_ adds; it is filled just before registerReceiver uses it.
     */
    private final IntentFilter intentFilter1_ = new IntentFilter();
    /**
     * Registered without a Handler, so onReceive runs on the main thread; a broadcast that arrives
     * while onCreate is running is handled only after onCreate returns, by which time the views
     * are bound.
     */
    private final BroadcastReceiver buscandoLocalizacaoReceiver_ = new BroadcastReceiver() {


        @Override
        public void onReceive(Context context, Intent intent) {
            MapaActivity_.this.buscandoLocalizacao();
        }

    }
    ;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // init_ registers on the current notifier, so this instance's notifier is installed first
        // and the previous one is restored after the base onCreate.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Fires the notifier, so view binding and init() happen after the base onCreate has
        // returned.
        setContentView(R.layout.activity_mapa);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        appBO = AppBO_.getInstance_(this);
        mapBO = MapBO_.getInstance_(this);
        httpBO = HttpBO_.getInstance_(this);
        injectExtras_();
        // The receiver fires only for a broadcast whose action equals this string exactly.
        intentFilter1_.addAction("br.com.welnera.bo.AppBO.LOCALIZACAO_START");
        // Each onCreate registers the receiver once and the matching onDestroy unregisters it
        // once; a receiver left registered would be reported as leaked when the activity is
        // destroyed.
        registerReceiver(buscandoLocalizacaoReceiver_, intentFilter1_);
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view,ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static IntentBuilder_ intent(Context context) {
        return new IntentBuilder_(context);
    }

    public static IntentBuilder_ intent(Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    public static IntentBuilder_ intent(android.support.v4.app.Fragment fragment) {
        return new IntentBuilder_(fragment);
    }

    @Override
    public<T extends View> T internalFindViewById(int id) {
        // Unchecked cast to the caller's expected type; a wrong view type becomes a
        // ClassCastException at the assignment, and a missing id yields null.
        return ((T) findViewById(id));
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        toolbar = ((Toolbar) hasViews.internalFindViewById(R.id.toolbar));
        spinnerPerimetro = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerPerimetro));
        spinnerTipo = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerTipo));
        spinnerPatologia = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerPatologia));
        spinnerAno = ((AppCompatSpinner) hasViews.internalFindViewById(R.id.spinnerAno));
        progressBar = ((ProgressBar) hasViews.internalFindViewById(R.id.progressBar));
        precisaoView = ((PrecisaoMapaView) hasViews.internalFindViewById(R.id.precisaoView));
        viewLocalizando = hasViews.internalFindViewById(R.id.viewLocalizando);
        slidingLayout = ((SlidingUpPanelLayout) hasViews.internalFindViewById(R.id.slidingLayout));
        detalhesMarkerView = ((DetalhesMarkerView) hasViews.internalFindViewById(R.id.detalhesMarkerView));
        // The map is a fragment, so it comes from the framework FragmentManager instead of a view
        // lookup.
        mapFragment = ((MapFragment) getFragmentManager().findFragmentById(R.id.mapFragment));
        // Called last, so init() sees every binding above in place.
        init();
    }

    @Override
    public void onDestroy() {
        // Unregistering before the base onDestroy stops further calls into buscandoLocalizacao
        // while the activity is torn down.
        unregisterReceiver(buscandoLocalizacaoReceiver_);
        super.onDestroy();
    }

    private void injectExtras_() {
        Bundle extras_ = getIntent().getExtras();
        if (extras_!= null) {
            if (extras_.containsKey(MODO_VISUALIZACAO_EXTRA)) {
                // getInt returns 0 if the key holds a value that is not an int; a missing key
                // leaves modoVisualizacao at its earlier value.
                modoVisualizacao = extras_.getInt(MODO_VISUALIZACAO_EXTRA);
            }
        }
    }

    @Override
    public void setIntent(Intent newIntent) {
        // Reading the extras again lets a later intent change modoVisualizacao.
        super.setIntent(newIntent);
        injectExtras_();
    }

    @Override
    void requestDetalhe(final Foco foco) {
        // The base requestDetalhe(Foco) runs on a BackgroundExecutor worker with a delay of 0L,
        // whatever thread calls it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MapaActivity_.super.requestDetalhe(foco);
                } catch (final Throwable e) {
                    // Any Throwable is passed to the default uncaught-exception handler with the
                    // worker thread, so it is reported instead of being lost in the executor.
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void detalhar(final Foco foco) {
        // Posted to the main thread with the captured foco, so a worker thread can call it safely
        // for view updates.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MapaActivity_.super.detalhar(foco);
            }

        }
        , 0L);
    }

    @Override
    void requestDetalhe(final CasoSuspeito casoSuspeito) {
        // The CasoSuspeito overload works like the Foco one: the base body runs on a worker, and
        // failures go to the default handler.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MapaActivity_.super.requestDetalhe(casoSuspeito);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void detalhar(final CasoSuspeito casoSuspeito) {
        // Like the Foco overload, it is posted to the main thread with casoSuspeito captured.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MapaActivity_.super.detalhar(casoSuspeito);
            }

        }
        , 0L);
    }

    @Override
    void requestCidade() {
        // The base requestCidade runs on a worker thread with a delay of 0L, whatever thread calls
        // it.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MapaActivity_.super.requestCidade();
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void preRequestDados() {
        // The base preRequestDados is always posted to the main thread, so it can be called from a
        // worker.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MapaActivity_.super.preRequestDados();
            }

        }
        , 0L);
    }

    @Override
    void requestDadosBackground(final long time) {
        // time is captured as a final value, so the worker passes exactly the value given at call
        // time to the base requestDadosBackground.
        BackgroundExecutor.execute(new BackgroundExecutor.Task("", 0L, "") {


            @Override
            public void execute() {
                try {
                    MapaActivity_.super.requestDadosBackground(time);
                } catch (final Throwable e) {
                    Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), e);
                }
            }

        }
        );
    }

    @Override
    void exibirMarcadores(final List<ObjetoMarker> markers, final Long ultimaReq, final float corMarcador) {
        // ultimaReq and corMarcador are fixed at call time, but markers is the same List
        // reference, so changes made to it before the Runnable runs are seen by the base method.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MapaActivity_.super.exibirMarcadores(markers, ultimaReq, corMarcador);
            }

        }
        , 0L);
    }

    @Override
    void esconderProgressBar() {
        // Posted to the main thread, so hiding the progress bar is safe to request from a worker
        // thread.
        UiThreadExecutor.runTask("", new Runnable() {


            @Override
            public void run() {
                MapaActivity_.super.esconderProgressBar();
            }

        }
        , 0L);
    }

    /**
     * Builds the launching intent; a fragment passed to a constructor is kept so that a result
     * returns to that fragment.
     */
    public static class IntentBuilder_
        extends ActivityIntentBuilder<IntentBuilder_>
    {

        private Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, MapaActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            super(fragment.getActivity(), MapaActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), MapaActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                        fragment_.startActivityForResult(intent, requestCode, lastOptions);
                    } else {
                        fragment_.startActivityForResult(intent, requestCode);
                    }
                } else {
                    if (context instanceof Activity) {
                        Activity activity = ((Activity) context);
                        ActivityCompat.startActivityForResult(activity, intent, requestCode, lastOptions);
                    } else {
                        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN) {
                            context.startActivity(intent, lastOptions);
                        } else {
                            context.startActivity(intent);
                        }
                    }
                }
            }
            return new PostActivityStarter(context);
        }

        public IntentBuilder_ modoVisualizacao(int modoVisualizacao) {
            // Stores a primitive int, which injectExtras_ reads back with getInt under the same
            // key.
            return super.extra(MODO_VISUALIZACAO_EXTRA, modoVisualizacao);
        }

    }

}
