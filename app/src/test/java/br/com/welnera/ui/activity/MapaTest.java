/*
 * Tests the map screen in two modes opened from the home screen's buttons: records (focos or
 * suspected cases) filtered by radius, year, type and patologia, and health units or pharmacies.
 * Geocoder answers come from SombraGeocoder's static fields, set through geocodificar and reset in
 * entrar, and the position is a simulated GPS fix. Each test opens the map through abrir, changes
 * spinners through escolher, counts markers, or taps one and reads the panel's fields and state
 * through painel. Every count is written as n + 1: the extra marker is present in each mode and
 * filter checked.
 */
package br.com.welnera.ui.activity;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.welnera.CasoSuspeitoTest.SombraGeocoder;
import br.com.welnera.R;
import br.com.welnera.TesteApp;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.UnidadeSaude;
import br.com.welnera.bo.HttpBO_;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;
import com.sothree.slidinguppanel.SlidingUpPanelLayout.PanelState;

import java.util.Arrays;
import java.util.Calendar;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 15 and 16: the map of reports and the map of health units, around São Paulo's centre. */
@Config(shadows = SombraGeocoder.class)
public class MapaTest extends TesteApp {

    private Application app;

    @Before
    public void entrar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granting location permissions lets the screen use the simulated fix without asking.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        HttpBO_.getInstance_(app).login("maria@exemplo.com.br", "senha123");
        geocodificar("São Paulo", "São Paulo");
        // Both geocoder fields are static, so each test starts from a geocoder that answers with a
        // city and has network, whatever an earlier test left.
        SombraGeocoder.semRede = false;
    }

    @Test
    public void mapaDeRegistrosMostraFocosDoRaioETocarNumFocoAbreSeuDetalhe() {
        MapaActivity mapa = abrir(R.id.botaoVerMapa);
        // Eleven records fall within the default radius and year around the fix.
        assertEquals(11 + 1, mapa(mapa).getMarkers().size());

        Marker foco = marcadorEm(mapa, -23.558, -46.640);
        // This record gets the high-risk analysis pin; tapping it loads its detail, and the
        // address shown is the geocoder's first address line set in geocodificar.
        assertEquals(R.drawable.pin_foco_analise_riscoalto, foco.getIcon().getResourceId());
        assertTrue(mapa(mapa).clickMarker(foco));
        esperar();
        assertEquals(mapa.getString(R.string.status_registro_ematendimento), texto(mapa, R.id.textStatus));
        assertEquals("Caixa d'água destampada no quintal.", texto(mapa, R.id.textComentario));
        assertEquals("Praça da Sé, São Paulo - SP", texto(mapa, R.id.textEnderecoFoco));
        assertEquals(PanelState.COLLAPSED, painel(mapa));

        // A tap on the map away from any marker hides the panel.
        mapa(mapa).clickMap(new LatLng(-23.6, -46.7));
        assertEquals(PanelState.HIDDEN, painel(mapa));
    }

    @Test
    public void mapaDeUnidadesMostraUnidadesEFarmaciasETocarMostraAUnidade() {
        MapaActivity mapa = abrir(R.id.botaoUnidades);
        // The year spinner is hidden in this mode.
        assertEquals(View.GONE, mapa.findViewById(R.id.spinnerAno).getVisibility());
        assertEquals(4 + 1, mapa(mapa).getMarkers().size());
        Marker ubs = marcadorEm(mapa, -23.5493, -46.6297);
        assertEquals(R.drawable.pin_unidade_saude, ubs.getIcon().getResourceId());

        // the unit is shown from the list already fetched: no request, nothing to wait for
        assertTrue(mapa(mapa).clickMarker(ubs));
        assertEquals("UBS Sé", texto(mapa, R.id.textNome));
        assertEquals("Rua Frederico Alvarenga, 259 - Sé, São Paulo - SP", texto(mapa, R.id.textEndereco));
        assertEquals("(11) 3241-0001", texto(mapa, R.id.textTelefone));
        assertEquals("ubs.se@saude.example", texto(mapa, R.id.textEmail));
        assertEquals("Atendimento de segunda a sexta, das 7h às 19h.", texto(mapa, R.id.textObservacaoUnidade));
        assertEquals(PanelState.COLLAPSED, painel(mapa));

        // Type 1 switches to pharmacies: 3 of them plus the extra marker, and perimeter 2 still
        // leaves the same three.
        escolher(mapa, R.id.spinnerTipo, 1);
        assertEquals(3 + 1, mapa(mapa).getMarkers().size());
        assertEquals(R.drawable.pin_farmacia, marcadorEm(mapa, -23.5502, -46.6341).getIcon().getResourceId());
        escolher(mapa, R.id.spinnerPerimetro, 2);
        assertEquals(3 + 1, mapa(mapa).getMarkers().size());
    }

    /**
     * Only the ObjetoMarker inner class is used, so the activity is built without setup and
     * nothing is drawn.
     */
    @Test
    public void pinosSeguemStatusERiscoDoFocoEPatologiaDoCaso() {
        MapaActivity mapa = Robolectric.buildActivity(MapaActivity_.class).get();
        // For focos, the status picks the pin family (4 analysis, 5 resolved, 6 and 7 registered,
        // 8 resolved by drone) and the risk letter picks its level in either case: "a" gives high,
        // "m" medium, and an unknown letter such as "X" low.
        assertEquals(R.drawable.pin_foco_analise_riscoalto, icone(mapa, foco(4, "a")));
        assertEquals(R.drawable.pin_foco_analise_riscomedio, icone(mapa, foco(4, "M")));
        assertEquals(R.drawable.pin_foco_analise_riscobaixo, icone(mapa, foco(4, "X")));
        assertEquals(R.drawable.pin_foco_resolvido_riscoalto, icone(mapa, foco(5, "A")));
        assertEquals(R.drawable.pin_foco_resolvido_riscobaixo, icone(mapa, foco(5, "B")));
        assertEquals(R.drawable.pin_foco_registrado_riscomedio, icone(mapa, foco(6, "m")));
        assertEquals(R.drawable.pin_foco_registrado_riscoalto, icone(mapa, foco(7, "A")));
        assertEquals(R.drawable.pin_foco_resolvido_drone_riscomedio, icone(mapa, foco(8, "M")));
        // pending, rejected or not yet classified: the default pin
        assertNull(mapa.new ObjetoMarker(foco(1, "A")).getIconeRes());
        assertNull(mapa.new ObjetoMarker(foco(2, "B")).getIconeRes());
        assertNull(mapa.new ObjetoMarker(foco(4, null)).getIconeRes());

        int[] pinos = {R.drawable.pin_cs_dengue, R.drawable.pin_cs_zika, R.drawable.pin_cs_chikungunya,
                R.drawable.pin_cs_febre_amarela};
        // Suspected cases map patologia 1 to 4 onto the pins of the pinos array, in order.
        for (int patologia = 1; patologia <= 4; patologia++) {
            CasoSuspeito caso = new CasoSuspeito();
            caso.setIdPatologia(patologia);
            assertEquals(pinos[patologia - 1], (int) mapa.new ObjetoMarker(caso).getIconeRes());
        }
        // no patologia: the zika pin
        assertEquals(R.drawable.pin_cs_zika, (int) mapa.new ObjetoMarker(new CasoSuspeito()).getIconeRes());
        // The boolean picks the health unit pin when true and the pharmacy pin when false.
        assertEquals(R.drawable.pin_unidade_saude, (int) mapa.new ObjetoMarker(new UnidadeSaude(), true).getIconeRes());
        assertEquals(R.drawable.pin_farmacia, (int) mapa.new ObjetoMarker(new UnidadeSaude(), false).getIconeRes());
    }

    @Test
    public void filtrosDeRaioAnoTipoEPatologiaERespostaVelhaIgnorada() throws Exception {
        MapaActivity mapa = abrir(R.id.botaoVerMapa);
        Spinner anos = (Spinner) mapa.findViewById(R.id.spinnerAno);
        int ano = Calendar.getInstance().get(Calendar.YEAR);
        // Three year choices: the label followed by the current year, then the two years before
        // it.
        assertEquals(3, anos.getCount());
        for (int i = 0; i < 3; i++) {
            assertEquals(mapa.getString(R.string.label_filtroAno) + " " + (ano - i), anos.getItemAtPosition(i).toString());
        }

        // a request started after the 50 km one: the 50 km answer, arriving later, is not shown
        long antes = mapa.getUltimaRequisicaoTime();
        ((Spinner) mapa.findViewById(R.id.spinnerPerimetro)).setSelection(1, false);
        // Idling runs the spinner listener, which starts a request; the loop waits up to 1000
        // times 5 ms for the recorded request time to change.
        shadowOf(Looper.getMainLooper()).idle();
        for (int i = 0; i < 1000 && mapa.getUltimaRequisicaoTime() == antes; i++) {
            Thread.sleep(5);
        }
        // Adding 1 ms marks the running request as older than the latest, so its answer is dropped
        // and the 11 + 1 markers of the first load stay; perimeter 1 chosen again later gives 12 +
        // 1.
        mapa.setUltimaRequisicaoTime(mapa.getUltimaRequisicaoTime() + 1);
        esperar();
        assertEquals(11 + 1, mapa(mapa).getMarkers().size());

        escolher(mapa, R.id.spinnerPerimetro, 3);
        // Perimeter 3 widens to 15 records and perimeter 1 gives 12; year position 1, the year
        // before, leaves only 1, and position 0 restores the current year.
        assertEquals(15 + 1, mapa(mapa).getMarkers().size());
        escolher(mapa, R.id.spinnerPerimetro, 1);
        assertEquals(12 + 1, mapa(mapa).getMarkers().size());
        escolher(mapa, R.id.spinnerAno, 1);
        assertEquals(1 + 1, mapa(mapa).getMarkers().size());
        escolher(mapa, R.id.spinnerAno, 0);

        // Type 1 shows suspected cases and the patologia spinner: 7 cases, 2 of them for patologia
        // 1, which carry the dengue pin.
        escolher(mapa, R.id.spinnerTipo, 1);
        assertEquals(View.VISIBLE, mapa.findViewById(R.id.spinnerPatologia).getVisibility());
        assertEquals(7 + 1, mapa(mapa).getMarkers().size());
        escolher(mapa, R.id.spinnerPatologia, 1);
        assertEquals(2 + 1, mapa(mapa).getMarkers().size());
        Marker caso = marcadorEm(mapa, -23.5512, -46.6338);
        assertEquals(R.drawable.pin_cs_dengue, caso.getIcon().getResourceId());
        assertTrue(mapa(mapa).clickMarker(caso));
        esperar();
        assertTrue(texto(mapa, R.id.textNome).startsWith("Caso suspeito de Dengue em "));
        assertEquals("Rua Benjamin Constant, 80, Sé, São Paulo, SP", texto(mapa, R.id.textEnderecoCasoSuspeito));
        assertEquals(PanelState.COLLAPSED, painel(mapa));
    }

    @Test
    public void cidadeDoUsuarioVemDoGeocoderEEBuscadaUmaVez() throws Exception {
        // A geocoder address with a state but no city: the radius change ends in the generic error
        // toast with progress hidden, and the markers already shown stay at 11 + 1.
        geocodificar("São Paulo", null);
        MapaActivity mapa = abrir(R.id.botaoVerMapa);
        escolher(mapa, R.id.spinnerPerimetro, 2);
        assertEquals(mapa.getString(R.string.server_erro_generico), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mapa.findViewById(R.id.progressBar).getVisibility());
        assertEquals(11 + 1, mapa(mapa).getMarkers().size());

        // Once the geocoder gives a city, changing the radius works again.
        geocodificar("São Paulo", "São Paulo");
        escolher(mapa, R.id.spinnerPerimetro, 1);
        escolher(mapa, R.id.spinnerPerimetro, 2);
        assertEquals(11 + 1, mapa(mapa).getMarkers().size());

        // the city found stays: a geocoder now answering Rio de Janeiro is not asked again
        geocodificar("Rio de Janeiro", "Rio de Janeiro");
        escolher(mapa, R.id.spinnerPerimetro, 1);
        escolher(mapa, R.id.spinnerPerimetro, 2);
        assertEquals(11 + 1, mapa(mapa).getMarkers().size());
    }

    @Test
    public void geocoderSemRedeAvisaEEscondeOProgresso() {
        // With semRede set, the same error path is expected.
        SombraGeocoder.semRede = true;
        MapaActivity mapa = abrir(R.id.botaoVerMapa);
        escolher(mapa, R.id.spinnerPerimetro, 2);
        assertEquals(mapa.getString(R.string.server_erro_generico), ShadowToast.getTextOfLatestToast());
        assertEquals(View.GONE, mapa.findViewById(R.id.progressBar).getVisibility());
    }

    /** Opens the map from the home screen's button, then gives the device a fix at São Paulo's centre. */
    private MapaActivity abrir(int idBotao) {
        InicialActivity inicial = Robolectric.buildActivity(InicialActivity_.class).setup().get();
        inicial.findViewById(idBotao).performClick();
        // The map is started with the very intent the home button started, so whatever that button
        // puts in it reaches MapaActivity_.
        MapaActivity mapa = Robolectric.buildActivity(MapaActivity_.class, shadowOf(inicial).getNextStartedActivity())
                .setup().get();
        // Lets the map's setup messages run before the fix arrives.
        shadowOf(Looper.getMainLooper()).idle();
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(-23.5505);
        local.setLongitude(-46.6333);
        local.setAccuracy(20);
        local.setTime(System.currentTimeMillis());
        // A fresh GPS fix at São Paulo's centre with 20 m accuracy; esperar then lets the loads it
        // triggers finish.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(local);
        esperar();
        return mapa;
    }

    private static void geocodificar(String estado, String cidade) {
        Address endereco = new Address(new Locale("pt", "BR"));
        endereco.setAdminArea(estado);
        endereco.setLocality(cidade);
        endereco.setAddressLine(0, "Praça da Sé, São Paulo - SP");
        SombraGeocoder.porLocalizacao = Arrays.asList(endereco);
    }

    /** As a pick from the list: Robolectric's setSelection(int) would call the listener twice. */
    private static void escolher(MapaActivity mapa, int idSpinner, int posicao) {
        ((Spinner) mapa.findViewById(idSpinner)).setSelection(posicao, false);
        // The listener's request is background work, so this wait is what makes the marker count
        // current.
        esperar();
    }

    private static GoogleMap mapa(MapaActivity mapa) {
        return ((MapFragment) mapa.getFragmentManager().findFragmentById(R.id.mapFragment)).getGoogleMap();
    }

    private static Marker marcadorEm(MapaActivity mapa, double latitude, double longitude) {
        for (Marker m : mapa(mapa).getMarkers()) {
            // Exact double comparison: coordinates must match the record's values as given.
            if (m.getPosition().latitude == latitude && m.getPosition().longitude == longitude) {
                return m;
            }
        }
        throw new AssertionError("nenhum pino em " + latitude + "," + longitude);
    }

    private static String texto(MapaActivity mapa, int id) {
        return ((TextView) mapa.findViewById(id)).getText().toString();
    }

    /** Robolectric draws no frames, so the panel's slide is stepped here as drawing would. */
    private static PanelState painel(MapaActivity mapa) {
        SlidingUpPanelLayout painel = (SlidingUpPanelLayout) mapa.findViewById(R.id.slidingLayout);
        for (int i = 0; i < 10; i++) {
            // Ten steps of 100 ms give the slide one second of looper time.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            painel.computeScroll();
        }
        shadowOf(Looper.getMainLooper()).idle();
        return painel.getPanelState();
    }

    private static Foco foco(int idStatus, String risco) {
        // An unsaved foco with only status and risk set, which is enough to choose a pin.
        Foco foco = new Foco();
        foco.setIdStatus(idStatus);
        foco.setClassificacaoRisco(risco);
        return foco;
    }

    private static int icone(MapaActivity mapa, Foco foco) {
        // getIconeRes is unboxed here, so this helper suits only focos that get a pin.
        return mapa.new ObjetoMarker(foco).getIconeRes();
    }
}
