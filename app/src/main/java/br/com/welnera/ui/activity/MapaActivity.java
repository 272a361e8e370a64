/*
 * Shows a map of markers around the user's current location, in one of two modes chosen by an
 * intent extra: mosquito foci and suspected cases filtered by perimeter, year and patology, or
 * health units and popular pharmacies filtered by perimeter. init fills the filter spinners and
 * asks for a location; the location callback calls preRequestDados, which starts
 * requestDadosBackground on a background thread. That method fetches from httpBO, wraps results in
 * ObjetoMarker and hands them to exibirMarcadores on the UI thread, which drops results from
 * superseded loads by comparing the shared ultimaRequisicaoTime stamp. The city perimeter first
 * needs a city code, resolved once by requestCidade through reverse geocoding. Tapping a marker
 * loads its details in the background and shows them in the sliding panel.
 */
package br.com.welnera.ui.activity;

import android.location.Address;
import android.location.Location;
import android.support.v7.widget.AppCompatSpinner;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ProgressBar;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Municipio;
import br.com.welnera.bean.Registro;
import br.com.welnera.bean.UnidadeSaude;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.bo.MapBO;
import br.com.welnera.service.ErroServidorException;
import br.com.welnera.service.response.RegistrosResponse;
import br.com.welnera.ui.view.DetalhesMarkerView;
import br.com.welnera.ui.view.mapa.PrecisaoMapaView;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.ViewUtils;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

/**
 * AndroidAnnotations fills the views, fragment, beans and extra below in its generated subclass
 * before init runs.
 */
@EActivity(R.layout.activity_mapa)
public class MapaActivity extends BasePermissionActivity {

    /**
     * Values of the modoVisualizacao extra; MODO_VER_MAPA shows foci and suspected cases with a
     * year filter, and any other value shows health units or popular pharmacies.
     */
    public static final int MODO_VER_MAPA = 0;
    public static final int MODO_UNIDADES_SAUDE = 1;


    @ViewById
    Toolbar toolbar;

    @ViewById
    AppCompatSpinner spinnerPerimetro;

    @ViewById
    AppCompatSpinner spinnerTipo;

    @ViewById
    AppCompatSpinner spinnerPatologia;

    @ViewById
    AppCompatSpinner spinnerAno;

    @ViewById
    ProgressBar progressBar;

    @FragmentById
    MapFragment mapFragment;

    @ViewById
    PrecisaoMapaView precisaoView;

    @ViewById
    View viewLocalizando;

    @ViewById
    SlidingUpPanelLayout slidingLayout;

    @ViewById
    DetalhesMarkerView detalhesMarkerView;

    @Bean
    AppBO appBO;

    @Bean
    MapBO mapBO;

    @Bean
    HttpBO httpBO;

    /**
     * State list that requestCidade uses to turn the geocoder's state name into the UF code passed
     * to the municipality lookup.
     */
    List<Municipio> estados;

    /**
     * Spinner entries; a selection is identified by comparing its codigo with these instances.
     * Perimeter codes 10 and 50 are sent as kilometres, while -1 (city) and -2 (everything) are
     * sentinels handled in requestDadosBackground.
     */
    private TipoFiltro TIPO_FOCO = new TipoFiltro(1, R.string.focos);
    private TipoFiltro TIPO_CASO_SUSPEITO = new TipoFiltro(2, R.string.caso_suspeito);
    private TipoFiltro TIPO_UNIDADE_SAUDE = new TipoFiltro(3, R.string.icone_unidades);
    private TipoFiltro TIPO_FARMACIA_POPULAR = new TipoFiltro(4, R.string.icone_farmacias);
    private PerimetroFiltro PERI_10KM = new PerimetroFiltro(10, R.string.perimetro_10km);
    private PerimetroFiltro PERI_50KM = new PerimetroFiltro(50, R.string.perimetro_50km);
    private PerimetroFiltro PERI_CIDADE = new PerimetroFiltro(-1, R.string.perimetro_cidade);
    private PerimetroFiltro PERI_TUDO = new PerimetroFiltro(-2, R.string.todos);
    /**
     * A null patologia means no patology filtering.
     */
    private PatologiaFiltro PATO_TODOS = new PatologiaFiltro(null);
    private PatologiaFiltro PATO_DENGUE = new PatologiaFiltro(CasoSuspeito.Patologia.DENGUE);
    private PatologiaFiltro PATO_ZIKA = new PatologiaFiltro(CasoSuspeito.Patologia.ZIKA);
    private PatologiaFiltro PATO_CHIKUN = new PatologiaFiltro(CasoSuspeito.Patologia.CHIKUNGUNYA);
    private PatologiaFiltro PATO_FEBRE= new PatologiaFiltro(CasoSuspeito.Patologia.FEBRE_AMARELA);

    /**
     * Stays null until the first location arrives; preRequestDados sends nothing while it is null.
     */
    private Location localizacaoAtual;

    private ArrayAdapter<TipoFiltro> adapterTipoFiltro;
    private ArrayAdapter<PerimetroFiltro> adapterPerimetro;
    private ArrayAdapter<AnoFiltro> adapterAno;
    private ArrayAdapter<PatologiaFiltro> adapterPatologia;

    private List<UnidadeSaude> listaUnidades;

    /**
     * Last registros result in map mode, kept so that type and patology changes can re-filter it
     * without a new request.
     */
    private RegistrosResponse registrosResponse;
    /**
     * City code resolved once by requestCidade and reused by every later city-perimeter request.
     */
    private Long codigoCidade;

    /**
     * Read from the launching intent; map mode applies when the extra is absent.
     */
    @Extra
    int modoVisualizacao = MODO_VER_MAPA;

    /**
     * Stamp of the newest data load; exibirMarcadores discards results whose stamp no longer
     * matches.
     */
    private long ultimaRequisicaoTime;


    /**
     * Reacts to marker and map taps. Foci and suspected cases show a loading indicator and fetch
     * their details in the background. Health units are bound directly from the marker object. Any
     * other kind returns false without touching the panel or camera.
     */
    private MapBO.MarkerManager<ObjetoMarker> markerManager = new MapBO.MarkerManager<ObjetoMarker>() {
        @Override
        public boolean onMarkerClicked(Marker marker, ObjetoMarker result, GoogleMap map) {
            TipoMarker tipo = result.getTipoMarker();
            switch (tipo) {
                case CASO:
                    CasoSuspeito casoSuspeito = result.getCasoSuspeito();
                    // A case without a patology id gets no detail request and no panel update, yet
                    // the camera still moves and the info window still opens.
                    if (casoSuspeito.getIdPatologia() != null) {
                        ViewUtils.showLoading(MapaActivity.this);
                        requestDetalhe(result.getCasoSuspeito());
                    }
                    break;
                case FOCO:
                    // The loading indicator opened here is closed by detalhar when the detail
                    // arrives.
                    ViewUtils.showLoading(MapaActivity.this);
                    detalhesMarkerView.setTitulo(R.string.icone_foco);
                    requestDetalhe(result.getFoco());
                    break;
                case UNIDADE:
                    detalhesMarkerView.bind(result.getUnidadeSaude());
                    slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
                    break;
                default:
                    return false;
            }


            // Reached for every handled kind; it centres the camera on the tapped marker.
            if (map != null) {
                CameraUpdate cu = CameraUpdateFactory.newLatLng(marker.getPosition());
                map.animateCamera(cu);
            }
            marker.showInfoWindow();
            return true;
        }

        @Override
        public void onMapClicked(LatLng latLng) {
            // Tapping empty map hides the details panel.
            slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        }
    };

    /**
     * Runs on a background thread. It fetches the full focus and passes it to detalhar on the UI
     * thread; a server error goes to exibirErro instead.
     */
    @Background
    void requestDetalhe(Foco foco) {
        try {
            Foco focoDetalhe = httpBO.detalhar(foco);
            detalhar(focoDetalhe);
        } catch (ErroServidorException e) {
            exibirErro(e);
        }
    }

    /**
     * Binds the detail, opens the panel collapsed and closes the loading indicator that
     * onMarkerClicked opened.
     */
    @UiThread
    void detalhar(Foco foco) {
        detalhesMarkerView.bind(foco);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        ViewUtils.hideLoading();
    }

    /**
     * Same flow as the focus overload, for a suspected case.
     */
    @Background
    void requestDetalhe(CasoSuspeito casoSuspeito) {
        try {
            CasoSuspeito cs = httpBO.detalhar(casoSuspeito);
            detalhar(cs);
        } catch (ErroServidorException e) {
            exibirErro(e);
        }
    }

    @UiThread
    void detalhar(CasoSuspeito casoSuspeito) {
        detalhesMarkerView.bind(casoSuspeito);
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.COLLAPSED);
        ViewUtils.hideLoading();
    }

    /**
     * Spinners are filled before the location request so requestDadosBackground can read their
     * selections. The mode decides the title and whether the year spinner is shown.
     */
    @AfterViews
    void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        this.estados = appBO.getEstados();

        fillSpinners();
        int resTitulo;

        if (modoVisualizacao == MODO_VER_MAPA) {
            spinnerAno.setVisibility(View.VISIBLE);
            resTitulo = R.string.icone_vermapa;
        } else {
            spinnerAno.setVisibility(View.GONE);
            resTitulo = R.string.icone_unidades;
        }
        // The patology spinner starts hidden because the first type in map mode is foci; the type
        // listener shows it for suspected cases.
        spinnerPatologia.setVisibility(View.GONE);
        getSupportActionBar().setTitle(resTitulo);
        MapBO.centralizarNoBrasil(mapFragment);

        // Data loading starts from the location callback rather than here, since every request
        // needs localizacaoAtual.
        obterLocalizacao();

        MapBO.setManager(mapFragment, markerManager);

        // The panel stays hidden until a marker is tapped.
        slidingLayout.setPanelState(SlidingUpPanelLayout.PanelState.HIDDEN);
        slidingLayout.addPanelSlideListener(new SlidingUpPanelLayout.SimplePanelSlideListener() {
            @Override
            public void onPanelStateChanged(View panel, SlidingUpPanelLayout.PanelState previousState, SlidingUpPanelLayout.PanelState newState) {
                super.onPanelStateChanged(panel, previousState, newState);
                // Tells detalhesMarkerView whether the panel is collapsed or fully expanded; other
                // states leave it unchanged.
                if (newState == SlidingUpPanelLayout.PanelState.COLLAPSED) {
                    detalhesMarkerView.abrir(false);
                } else if (newState == SlidingUpPanelLayout.PanelState.EXPANDED) {
                    detalhesMarkerView.abrir(true);
                }
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        // The toolbar up arrow closes the screen.
        if (item.getItemId() == android.R.id.home) {
            finish();
            handled = true;
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }


    /**
     * Asks appBO for a location. A null result asks again at once. A real location swaps the
     * locating view for the precision view, places the user's marker and loads data.
     */
    private void obterLocalizacao() {
        appBO.obterLocalizacao(this, false, new AppBO.LocalizacaoListener() {
            @Override
            public void onLocalizacao(Location result) {
                if (result == null) {
                    obterLocalizacao();
                } else {
                    localizacaoAtual = result;
                    viewLocalizando.setVisibility(View.GONE);
                    precisaoView.bind(localizacaoAtual);
                    precisaoView.setVisibility(View.VISIBLE);

                    mapBO.setMeMarker(mapFragment, localizacaoAtual);

                    preRequestDados();
                }
            }
        });
    }

    /**
     * Resolves codigoCidade for the city perimeter and then reloads. When the code is already
     * known it only reloads. Otherwise it reverse geocodes localizacaoAtual, maps the state name
     * to its UF through estados, and takes the first municipality the server returns for that UF
     * and city name. A blank state or city, an empty or failed lookup, or an IOException each hide
     * the progress bar and show a generic error.
     */
    @Background
    void requestCidade() {
        if (this.codigoCidade != null) {
            requestDadosBackground(new Date().getTime());
        } else {
            try {
                Address address = appBO.obterEndereco(localizacaoAtual);
                if (address == null) {
                    // A null address repeats the whole lookup on another background call.
                    requestCidade();
                } else {
                    String estadoAtual = address.getAdminArea();
                    String cidadeAtual = address.getLocality();
                    if (TextUtils.isEmpty(estadoAtual) || TextUtils.isEmpty(cidadeAtual)) {
                        esconderProgressBar();
                        exibirErro(new ErroServidorException(ErroServidorException.CODIGO_GENERICO));
                    } else {
                        // Accents are stripped and both names uppercased before the state match
                        // and the municipality lookup.
                        estadoAtual = FormatUtils.removerAcentos(estadoAtual).toUpperCase();
                        cidadeAtual = FormatUtils.removerAcentos(cidadeAtual).toUpperCase();
                        // If no state name matches, estadoAtual keeps the normalised name instead
                        // of a UF.
                        for (int i = 0; i < estados.size(); i++) {
                            if (estados.get(i).getNome().toUpperCase().equals(estadoAtual)) {
                                estadoAtual = estados.get(i).getUf();
                                break;
                            }
                        }
                        List<Municipio> municipiosEstado = null;
                        // Any exception here leaves municipiosEstado null, which is reported below
                        // as a generic error.
                        try {
                            municipiosEstado = httpBO.listarMunicipios(estadoAtual, cidadeAtual).getMunicipios();
                        } catch (Exception ignored) {

                        }
                        if (municipiosEstado == null || municipiosEstado.size() == 0) {
                            esconderProgressBar();
                            exibirErro(new ErroServidorException(ErroServidorException.CODIGO_GENERICO));
                        } else {
                            // Only the first match is used and cached, so later city requests skip
                            // geocoding.
                            this.codigoCidade = new Long(municipiosEstado.get(0).getId());
                            requestDadosBackground(new Date().getTime());
                        }
                    }
                }
            } catch (IOException e) {
                e.printStackTrace();
                esconderProgressBar();
                exibirErro(new ErroServidorException(ErroServidorException.CODIGO_GENERICO));
            }
        }
    }

    /**
     * Broadcast receiver: while appBO signals that it is searching for a location, the locating
     * view replaces the precision view, and the obterLocalizacao callback reverses this.
     */
    @Receiver(actions = "br.com.welnera.bo.AppBO.LOCALIZACAO_START")
    void buscandoLocalizacao() {
        viewLocalizando.setVisibility(View.VISIBLE);
        precisaoView.setVisibility(View.GONE);
    }

    /**
     * Builds the four filter spinners for the current mode. setSelection(0, false) picks the first
     * entry without animation. Any listener call that comes before a location exists is absorbed
     * by the localizacaoAtual check in preRequestDados.
     */
    private void fillSpinners() {
        adapterTipoFiltro = new ArrayAdapter<TipoFiltro>(this, android.R.layout.simple_spinner_item);
        adapterTipoFiltro.setDropDownViewResource(R.layout.item_spinner);

        if (modoVisualizacao == MODO_VER_MAPA) {
            adapterTipoFiltro.add(TIPO_FOCO);
            adapterTipoFiltro.add(TIPO_CASO_SUSPEITO);

            spinnerTipo.setAdapter(adapterTipoFiltro);
            spinnerTipo.setSelection(0, false);

            spinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Suspected cases come from the same registros response as foci, so switching
                    // to them only re-filters, while switching back to foci starts a new request.
                    TipoFiltro tipoSelecionado = (TipoFiltro) parent.getSelectedItem();
                    if (tipoSelecionado.codigo == TIPO_CASO_SUSPEITO.codigo) {
                        spinnerPatologia.setVisibility(View.VISIBLE);
                        filtrarRegistros();
                    } else {
                        spinnerPatologia.setVisibility(View.GONE);
                        preRequestDados();
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        } else {
            // In units mode each type calls a different httpBO method, so every change starts a
            // fresh request.
            adapterTipoFiltro.add(TIPO_UNIDADE_SAUDE);
            adapterTipoFiltro.add(TIPO_FARMACIA_POPULAR);
            spinnerTipo.setAdapter(adapterTipoFiltro);
            spinnerTipo.setSelection(0, false);
            spinnerTipo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    preRequestDados();
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });
        }

        adapterPerimetro = new ArrayAdapter<PerimetroFiltro>(this, R.layout.simple_spinner_item);
        adapterPerimetro.setDropDownViewResource(R.layout.item_spinner);
        adapterPerimetro.add(PERI_10KM);
        adapterPerimetro.add(PERI_50KM);
        adapterPerimetro.add(PERI_CIDADE);
        // The everything perimeter is offered only in map mode.
        if (modoVisualizacao == MODO_VER_MAPA) {
            adapterPerimetro.add(PERI_TUDO);
        }
        spinnerPerimetro.setAdapter(adapterPerimetro);
        spinnerPerimetro.setSelection(0, false);
        spinnerPerimetro.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                preRequestDados();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // A patology change only re-filters the cached registros.
        adapterPatologia = new ArrayAdapter<PatologiaFiltro>(this, android.R.layout.simple_spinner_item);
        adapterPatologia.setDropDownViewResource(R.layout.item_spinner);
        adapterPatologia.add(PATO_TODOS);
        adapterPatologia.add(PATO_DENGUE);
        adapterPatologia.add(PATO_ZIKA);
        adapterPatologia.add(PATO_CHIKUN);
        adapterPatologia.add(PATO_FEBRE);
        spinnerPatologia.setAdapter(adapterPatologia);
        spinnerPatologia.setSelection(0, false);
        spinnerPatologia.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                filtrarRegistros();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        adapterAno = new ArrayAdapter<AnoFiltro>(this, android.R.layout.simple_spinner_item);
        adapterAno.setDropDownViewResource(R.layout.item_spinner);
        int anoVigente = Calendar.getInstance().get(Calendar.YEAR);
        int periodoPesquisa = 0;
        // Lists up to three years counting down from the current one, never reaching 2016 inside
        // the loop. For a current year of 2018 it adds 2018 and 2017, so the count is 2.
        while (anoVigente > 2016 && periodoPesquisa != 3) {
            adapterAno.add(new AnoFiltro(anoVigente));
            periodoPesquisa ++;
            anoVigente --;
        }
        // Any count other than 3 appends 2016, so the 2018 case becomes 2018, 2017, 2016. From
        // 2019 on, the three latest years fill the list and 2016 is left out.
        if (adapterAno.getCount() != 3) {
            adapterAno.add(new AnoFiltro(2016));
        }

        spinnerAno.setAdapter(adapterAno);
        spinnerAno.setSelection(0, false);
        spinnerAno.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                preRequestDados();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Permission granted starts the location request; a denial closes the screen.
     */
    @Override
    public void onPermissaoLocalizacao(boolean permissaoGarantida) {
        if (permissaoGarantida) {
            obterLocalizacao();
        } else {
            finish();
        }
    }

    /**
     * UI-thread gate before every network load. When offline or without a location nothing happens
     * and no progress is shown; otherwise the progress bar appears and a background load starts,
     * stamped with the current time.
     */
    @UiThread
    void preRequestDados() {
        if (ViewUtils.isOnline(this, true) && localizacaoAtual != null) {
            progressBar.setVisibility(View.VISIBLE);
            requestDadosBackground(new Date().getTime());
        }
    }

    /**
     * Records its stamp first, so the markers of any older load still running will be dropped. The
     * perimeter maps to server arguments: 10 or 50 sends that radius, the city option sends only
     * codigoCidade, and the everything option sends neither.
     */
    @Background
    void requestDadosBackground(long time) {
        this.setUltimaRequisicaoTime(time);

        PerimetroFiltro perimetro = adapterPerimetro.getItem(spinnerPerimetro.getSelectedItemPosition());

        // This local shadows the codigoCidade field and stays null unless the city perimeter is
        // selected.
        Long codigoCidade = null;
        Integer perimetroKm;
        if (perimetro.codigo == PERI_CIDADE.codigo) {
            perimetroKm = null;
            codigoCidade = this.codigoCidade;
            // Without a resolved city the load is handed to requestCidade, which calls back into
            // this method with a new stamp.
            if (codigoCidade == null) {
                requestCidade();
                return;
            }
        } else if (perimetro.codigo == PERI_TUDO.codigo) {
            perimetroKm = null;
            codigoCidade = null;
        } else {
            perimetroKm = perimetro.codigo;
        }
        try {
            List<ObjetoMarker> listaExibir = null;
            float cor = 0.0F;
            if (modoVisualizacao == MODO_UNIDADES_SAUDE) {
                TipoFiltro tipoFiltro = adapterTipoFiltro.getItem(spinnerTipo.getSelectedItemPosition());
                Boolean eUnidadeSaude = true;
                if (tipoFiltro.codigo == TIPO_UNIDADE_SAUDE.codigo) {
                    this.listaUnidades = httpBO.unidadesSaude(localizacaoAtual.getLatitude(), localizacaoAtual.getLongitude(), perimetroKm, codigoCidade);
                } else {
                    this.listaUnidades = httpBO.farmaciasPopulares(localizacaoAtual.getLatitude(), localizacaoAtual.getLongitude(), perimetroKm, codigoCidade);
                    eUnidadeSaude = false;
                }
                // A null server list leaves listaExibir null, and it is passed to exibirMarcadores
                // unchanged.
                if (this.listaUnidades != null) {
                    listaExibir = new ArrayList<>();
                    for (UnidadeSaude u : listaUnidades) {
                        listaExibir.add(new ObjetoMarker(u, eUnidadeSaude));
                    }
                }
            } else {
                AnoFiltro filtroAno = adapterAno.getItem(spinnerAno.getSelectedItemPosition());
                // The response is cached before filtering so later spinner changes can reuse it.
                this.registrosResponse = httpBO.registros(localizacaoAtual.getLatitude(), localizacaoAtual.getLongitude(), perimetroKm, codigoCidade, filtroAno.ano);
                listaExibir = filtrarRegistros(registrosResponse);
            }
            exibirMarcadores(listaExibir, time, cor);
        } catch (ErroServidorException e) {
            esconderProgressBar();
            exibirErro(e);
        }
    }


    /**
     * Synchronized because background loads write the stamp while exibirMarcadores reads it on the
     * UI thread.
     */
    protected synchronized void setUltimaRequisicaoTime(long ultimaRequisicaoTime) {
        this.ultimaRequisicaoTime = ultimaRequisicaoTime;
    }

    protected synchronized long getUltimaRequisicaoTime() {
        return ultimaRequisicaoTime;
    }

    /**
     * Re-filters the cached registros for the current spinners, or loads them when none exist yet.
     * The null stamp makes exibirMarcadores apply the result even while a load is in flight.
     */
    private void filtrarRegistros() {
        if (registrosResponse == null) {
            preRequestDados();
        } else {
            List<ObjetoMarker> listaExibir = filtrarRegistros(registrosResponse);
            exibirMarcadores(listaExibir, null, 0.0F);
        }
    }

    /**
     * Builds markers from a registros response according to the type spinner. All foci are kept. A
     * suspected case is kept when the patology filter is all, or when its patology id equals the
     * filter's code, so cases without an id drop out of any specific patology.
     */
    private List<ObjetoMarker> filtrarRegistros(RegistrosResponse registrosResponse) {
        TipoFiltro tipoFiltro = adapterTipoFiltro.getItem(spinnerTipo.getSelectedItemPosition());
        List<ObjetoMarker> listaExibir = new ArrayList<>();
        if (tipoFiltro.codigo == TIPO_FOCO.codigo) {
            for (Foco foco : registrosResponse.getFocos()) {
                listaExibir.add(new ObjetoMarker(foco));
            }
        } else {
            PatologiaFiltro filtro = adapterPatologia.getItem(spinnerPatologia.getSelectedItemPosition());
            for (CasoSuspeito cs : registrosResponse.getCasosSuspeitos()) {
                if (filtro.patologia != null) {
                    if (cs.getIdPatologia() != null && filtro.patologia.codigo == cs.getIdPatologia()) {
                        listaExibir.add(new ObjetoMarker(cs));
                    }
                } else {
                    listaExibir.add(new ObjetoMarker(cs));
                }
            }
        }
        return listaExibir;
    }

    /**
     * Applies markers only for the newest load. Example: load A is stamped 100 and load B is
     * stamped 120; B stores 120, so if A finishes last its 100 does not match and its markers are
     * discarded, leaving B's on the map. A null stamp always applies.
     */
    @UiThread
    void exibirMarcadores(List<ObjetoMarker> markers, Long ultimaReq, float corMarcador) {
        if (ultimaReq == null || getUltimaRequisicaoTime() == ultimaReq) {
            markerManager.setMarkers(mapFragment, markers, corMarcador);
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Lets background error paths hide the progress bar on the UI thread.
     */
    @UiThread
    void esconderProgressBar() {
        progressBar.setVisibility(View.GONE);
    }


    /**
     * Map marker wrapping one focus, suspected case or health unit. tipoMarker says which getter
     * holds it, and the other two stay null. Each constructor chooses the pin drawable and copies
     * the coordinates.
     */
    public class ObjetoMarker implements MapBO.Marcador {

        private double latitude;
        private double longitude;
        private Foco foco;
        private CasoSuspeito casoSuspeito;
        private UnidadeSaude unidadeSaude;
        private Integer iconeRes;
        private TipoMarker tipoMarker;

        private void setLocation(double latitude, double longitude) {
            this.latitude = latitude;
            this.longitude = longitude;
        }

        /**
         * The pin depends on status and risk. A null risk or a status outside the five listed
         * leaves iconeRes null. Risk is uppercased before it is compared with the Foco.Risco
         * codes, and any risk other than high or medium gets the low pin.
         */
        public ObjetoMarker(Foco foco) {
            this.foco = foco;
            this.tipoMarker = TipoMarker.FOCO;
            int idStatus = foco.getIdStatus();
            String risco = foco.getClassificacaoRisco();
            if (risco == null || !(idStatus == Registro.Status.EM_ATENDIMENTO.codigo ||
                    idStatus == Registro.Status.FINALIZADO.codigo  ||
                    idStatus == Registro.Status.REGISTRADO_EM_ATENDIMENTO.codigo ||
                    idStatus == Registro.Status.REGISTRADO_FINALIZADO.codigo ||
                    idStatus == Registro.Status.FINALIZADO_DRONE.codigo)) {
                this.iconeRes = null;
            } else {
                risco = risco.toUpperCase();
                if (idStatus == Registro.Status.EM_ATENDIMENTO.codigo) {
                    if (Foco.Risco.ALTO.codigo.equals(risco)) {
                        this.iconeRes = R.drawable.pin_foco_analise_riscoalto;
                    } else if (Foco.Risco.MEDIO.codigo.equals(risco)) {
                        this.iconeRes = R.drawable.pin_foco_analise_riscomedio;
                    } else {
                        this.iconeRes = R.drawable.pin_foco_analise_riscobaixo;
                    }
                } else if (idStatus == Registro.Status.FINALIZADO.codigo) {
                    if (Foco.Risco.ALTO.codigo.equals(risco)) {
                        this.iconeRes = R.drawable.pin_foco_resolvido_riscoalto;
                    } else if (Foco.Risco.MEDIO.codigo.equals(risco)) {
                        this.iconeRes = R.drawable.pin_foco_resolvido_riscomedio;
                    } else {
                        this.iconeRes = R.drawable.pin_foco_resolvido_riscobaixo;
                    }
                } else if (idStatus == Registro.Status.FINALIZADO_DRONE.codigo) {
                    if (Foco.Risco.ALTO.codigo.equals(risco)) {
                        this.iconeRes = R.drawable.pin_foco_resolvido_drone_riscoalto;
                    } else if (Foco.Risco.MEDIO.codigo.equals(risco)) {
                        this.iconeRes = R.drawable.pin_foco_resolvido_drone_riscomedio;
                    } else {
                        this.iconeRes = R.drawable.pin_foco_resolvido_drone_riscobaixo;
                    }
                }  else {
                    // REGISTRADO_EM_ATENDIMENTO and REGISTRADO_FINALIZADO both reach this branch
                    // and get the registered pins.
                    if (Foco.Risco.ALTO.codigo.equals(risco)) {
                        this.iconeRes = R.drawable.pin_foco_registrado_riscoalto;
                    } else if (Foco.Risco.MEDIO.codigo.equals(risco)) {
                        this.iconeRes = R.drawable.pin_foco_registrado_riscomedio;
                    } else {
                        this.iconeRes = R.drawable.pin_foco_registrado_riscobaixo;
                    }
                }

            }
            this.setLocation(foco.getLatitude(), foco.getLongitude());
        }

        public ObjetoMarker(CasoSuspeito casoSuspeito) {
            this.casoSuspeito = casoSuspeito;
            this.tipoMarker = TipoMarker.CASO;
            // Any patologia id other than chikungunya, dengue or febre amarela gets the zika pin,
            // and so does a case with none.
            if (Integer.valueOf(CasoSuspeito.Patologia.CHIKUNGUNYA.codigo).equals(casoSuspeito.getIdPatologia())) {
                this.iconeRes = R.drawable.pin_cs_chikungunya;
            } else if (Integer.valueOf(CasoSuspeito.Patologia.DENGUE.codigo).equals(casoSuspeito.getIdPatologia())) {
                this.iconeRes = R.drawable.pin_cs_dengue;
            } else if (Integer.valueOf(CasoSuspeito.Patologia.FEBRE_AMARELA.codigo).equals(casoSuspeito.getIdPatologia())) {
                this.iconeRes = R.drawable.pin_cs_febre_amarela;
            } else {
                this.iconeRes = R.drawable.pin_cs_zika;
            }
            this.setLocation(casoSuspeito.getLatitude(), casoSuspeito.getLongitude());
        }

        /**
         * eUnidadeSaude picks the health-unit pin when true and the pharmacy pin when false;
         * requestDadosBackground sets it from the type spinner.
         */
        public ObjetoMarker(UnidadeSaude unidadeSaude, Boolean eUnidadeSaude) {
            this.unidadeSaude = unidadeSaude;
            this.tipoMarker = TipoMarker.UNIDADE;
            if (eUnidadeSaude) {
                this.iconeRes = R.drawable.pin_unidade_saude;
            } else {
                this.iconeRes = R.drawable.pin_farmacia;
            }

            this.setLocation(unidadeSaude.getLatitude(), unidadeSaude.getLongitude());
        }

        /**
         * Can be null for foci that got no pin in their constructor.
         */
        @Override
        public Integer getIconeRes() {
            return iconeRes;
        }

        public void setIconeRes(Integer iconeRes) {
            this.iconeRes = iconeRes;
        }

        public Foco getFoco() {
            return foco;
        }

        public CasoSuspeito getCasoSuspeito() {
            return casoSuspeito;
        }

        public UnidadeSaude getUnidadeSaude() {
            return unidadeSaude;
        }

        public TipoMarker getTipoMarker() {
            return tipoMarker;
        }

        @Override
        public double getLatitude() {
            return latitude;
        }

        @Override
        public double getLongitude() {
            return longitude;
        }
    }

    /**
     * Kinds that onMarkerClicked switches on.
     */
    private enum TipoMarker {
        UNIDADE,
        FOCO,
        CASO
    }

    /**
     * Spinner entry: ArrayAdapter displays toString, so the label comes from the string resource,
     * while codigo identifies the choice.
     */
    private class TipoFiltro {
        public int codigo;
        public int resIdDescricao;

        public TipoFiltro(int codigo, int resIdDescricao) {
            this.codigo = codigo;
            this.resIdDescricao = resIdDescricao;
        }

        @Override
        public String toString() {
            return getString(resIdDescricao);
        }
    }


    /**
     * codigo is either a radius in kilometres or a negative sentinel; see PERI_CIDADE and
     * PERI_TUDO.
     */
    private class PerimetroFiltro {
        public int codigo;
        public int resIdDescricao;

        public PerimetroFiltro(int codigo, int resIdDescricao) {
            this.codigo = codigo;
            this.resIdDescricao = resIdDescricao;
        }

        @Override
        public String toString() {
            return getString(resIdDescricao);
        }
    }

    /**
     * Shows the patology's own label, or the all label when patologia is null.
     */
    private class PatologiaFiltro {
        private CasoSuspeito.Patologia patologia;

        public PatologiaFiltro(CasoSuspeito.Patologia patologia) {
            this.patologia = patologia;
        }

        @Override
        public String toString() {
            return patologia == null ? getString(R.string.todos) : getString(patologia.resIdDescricao);

        }
    }

    /**
     * ano is sent to httpBO.registros as the year filter; the label prefixes it with the
     * label_filtroAno text.
     */
    private class AnoFiltro {
        public int ano;


        public AnoFiltro(int ano) {
            this.ano = ano;
        }

        @Override
        public String toString() {
            return getString(R.string.label_filtroAno) + " " + String.valueOf(ano);
        }
    }

}
