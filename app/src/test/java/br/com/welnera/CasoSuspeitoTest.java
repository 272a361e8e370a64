/*
 * Robolectric tests for the four-step suspected-case report and for the case detail screen. The
 * steps are personal data, contact, clinical data and basic sanitation. A report test opens the
 * form from the home screen, delivers a GPS fix, then drives the form with helpers that type text,
 * pick items through the searchable spinner dialog and press botaoEnviar. After each press it
 * checks the latest toast or which step is visible. SombraGeocoder replaces the device geocoder.
 * Its static lists decide what address lookups return, and entrar() resets them before every test.
 * The detail tests compare the screen with data kept by the test server.
 */
package br.com.welnera;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Registro;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.ui.activity.CasoSuspeitoDenunciarActivity_;
import br.com.welnera.ui.activity.CasoSuspeitoDetalheActivity_;
import br.com.welnera.ui.activity.InicialActivity_;
import br.com.welnera.ui.activity.MeusRegistrosActivity_;
import br.com.welnera.util.FormatUtils;

import java.io.IOException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Denúncia de caso suspeito (quatro passos) e o seu detalhe.
 */
@Config(shadows = CasoSuspeitoTest.SombraGeocoder.class)
public class CasoSuspeitoTest extends TesteApp {

    /**
     * O geocodificador do aparelho. O ShadowGeocoder do Robolectric não atende a busca por nome
     * síncrona, getFromLocationName(nome, max), que no SDK 35 passa pela forma de sete argumentos.
     * Com semRede, a busca por localização falha como sem rede.
     */
    @Implements(Geocoder.class)
    public static class SombraGeocoder {
        /**
         * Returned as-is by every reverse lookup by coordinates; an empty list means no address
         * for the position.
         */
        public static List<Address> porLocalizacao = new ArrayList<>();
        /**
         * Passed to the listener of every lookup by name; left empty, the contact step cannot find
         * the typed address.
         */
        static List<Address> porNome = new ArrayList<>();
        /**
         * The last text searched by name, so tests can check the address string the screen built.
         */
        static String ultimoNome;
        /**
         * When true, reverse lookups throw IOException, as the real geocoder does without a
         * network.
         */
        public static boolean semRede;

        /**
         * Reports a geocoder as present, so the screen goes on to the lookups below.
         */
        @Implementation
        protected static boolean isPresent() {
            return true;
        }

        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int max) throws IOException {
            if (semRede) {
                throw new IOException("sem rede");
            }
            return porLocalizacao;
        }

        @Implementation
        protected void getFromLocationName(String nome, int max, double a, double b, double c, double d,
                                           Geocoder.GeocodeListener listener) {
            ultimoNome = nome;
            listener.onGeocode(porNome);
        }
    }

    private Context app;

    @Before
    public void entrar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Granting both location permissions lets the report screen start listening for GPS
        // without a permission prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION);
        // Logs in through HttpBO_ before each test, since the report and the registers screen work
        // for a logged-in user.
        HttpBO_.getInstance_(app).login("maria@exemplo.com.br", "senha123");
        // Static fields outlive a test, so they are reset here to keep one test's answers out of
        // the next.
        SombraGeocoder.porLocalizacao = new ArrayList<>();
        SombraGeocoder.porNome = new ArrayList<>();
        SombraGeocoder.ultimoNome = null;
        SombraGeocoder.semRede = false;
    }

    // ------------------------------------------------------------------------ denúncia

    @Test
    public void denunciaEmQuatroPassosGuardaEnviaEMostraCidadeUF() throws Exception {
        Activity a = abrirDenuncia();
        entregarLocalizacao(a);
        preencherAteSaneamento(a);
        // On the last step, botaoEnviar sends the report instead of moving on.
        clicar(a, R.id.botaoEnviar);

        // The address sent to the name search is the address line, neighbourhood, city and UF
        // joined by commas.
        assertEquals("Praça da Sé, 100, Sé, São Paulo, SP", SombraGeocoder.ultimoNome);
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        // After sending, a dialog shows the city and UF picked by the search, formatted by
        // dialogo_localidade_registro.
        assertEquals(a.getString(R.string.dialogo_localidade_registro, "São paulo - SP"),
                ((TextView) dialogo.findViewById(R.id.textLocalidade)).getText().toString());
        // The local copy has PENDENTE status, and the server copy is found under the same id.
        CasoSuspeito local = AppBO_.getInstance_(app).listarCasosSuspeitoDoUsuario().get(0);
        assertEquals(Registro.Status.PENDENTE.codigo, local.getIdStatus());
        CasoSuspeito enviado = (CasoSuspeito) servidor.getBase().buscarRegistro(local.getId());
        assertEquals("Joana Pereira", enviado.getNome());
        assertEquals("SP", enviado.getUf());
        assertEquals(3550308, enviado.getCodigoCidade());
        // The neighbourhood picked from the GPS address is sent as code 1 in the test server's
        // data.
        assertEquals(1L, (long) enviado.getCodigoBairro());
        assertEquals("F", enviado.getSexo());
        // Position 1 of the gestational-age spinner is stored as 2.
        assertEquals(2, enviado.getIdadeGestacional());
        assertTrue(enviado.isDorIntensaArticulacoes());
        // Sanitation answers map to three values: yes gives true, no gives false and "don't know"
        // gives null.
        assertTrue(enviado.getAbastecimentoAgua());
        assertFalse(enviado.getColetaLixo());
        assertNull(enviado.getEsgotamentoSanitario());

        // The dialog's positive button closes the report; idling the main looper runs the posted
        // finish.
        dialogo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
    }

    @Test
    public void semConexaoGuardaParaEnviarDepois() throws Exception {
        Activity a = abrirDenuncia();
        entregarLocalizacao(a);
        preencherAteSaneamento(a);
        // Removing the active network just before the press makes the send fail as if offline.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        clicar(a, R.id.botaoEnviar);

        // An unsent case stays in the to-send list with id 0, since the server never gave it an
        // id, and the dialog still shows.
        CasoSuspeito local = AppBO_.getInstance_(app).listarCasosAEnviar().get(0);
        assertEquals("Joana Pereira", local.getNome());
        assertEquals(0, local.getId());
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
    }

    @Test
    public void dadosPessoaisConferidosNaOrdemEAnteriorVoltaUmPasso() throws Exception {
        Activity a = abrirDenuncia();
        entregarLocalizacao(a);
        // With the step empty, the first field checked is the name.
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.hint_nome));
        // A single word is refused as a name, with nome_invalido used as the field inside the
        // required-field message.
        digitar(a, R.id.edtNome, "Joana");
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.toast_nome_invalido));
        digitar(a, R.id.edtNome, "Joana Pereira");
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.hint_nacionalidade));
        selecionar(a, R.id.spinnerNacionalidade, "BRASIL");
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.hint_dataNascimento));
        // A birth date in the future, here tomorrow, is refused.
        digitar(a, R.id.edtDataNascimento, data(Calendar.DAY_OF_MONTH, 1));
        clicar(a, R.id.botaoEnviar);
        assertToast(a.getString(R.string.toast_datanascimento_invalida));
        Calendar c = Calendar.getInstance();
        c.set(1899, Calendar.DECEMBER, 31);
        digitar(a, R.id.edtDataNascimento, FormatUtils.localeData(c.getTime()));
        // The next expected text equals the current toast, so the reset makes the check prove that
        // a new toast was shown.
        ShadowToast.reset();
        clicar(a, R.id.botaoEnviar);
        assertToast(a.getString(R.string.toast_datanascimento_invalida));

        SwitchCompat gravida = (SwitchCompat) a.findViewById(R.id.switchGravida);
        // Sex position 1 enables the pregnancy switch; position 0 disables it and also unchecks
        // it.
        escolher(a, R.id.spinnerSexo, 1);
        assertTrue(gravida.isEnabled());
        gravida.setChecked(true);
        escolher(a, R.id.spinnerSexo, 0);
        assertFalse(gravida.isEnabled());
        assertFalse(gravida.isChecked());

        // A date thirty years back passes, and the form moves to the contact step.
        digitar(a, R.id.edtDataNascimento, data(Calendar.YEAR, -30));
        clicar(a, R.id.botaoEnviar);
        assertPasso(a, R.id.contatoView);
        // botaoAnterior shows from the second step on and goes back one step; on the first step it
        // is GONE.
        assertEquals(View.VISIBLE, a.findViewById(R.id.botaoAnterior).getVisibility());
        clicar(a, R.id.botaoAnterior);
        assertPasso(a, R.id.dadosCadastraisView);
        assertEquals(View.GONE, a.findViewById(R.id.botaoAnterior).getVisibility());
    }

    @Test
    public void contatoCarregaListasPelaEscolhaEConfereNaOrdem() throws Exception {
        Activity a = abrirDenuncia();
        entregarLocalizacao(a);
        preencherDadosPessoais(a);
        clicar(a, R.id.botaoEnviar);

        // On the contact step the checks run in this order: address, reference point, phone,
        // e-mail, city, neighbourhood.
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.hint_endereco));
        digitar(a, R.id.edtEndereco, "Rua Direita, 10");
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.hint_pontoReferencia));
        digitar(a, R.id.edtPontoReferencia, "Perto do metrô");
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.hint_telefone));
        // Nine digits are too short; eleven, with area code and mobile digit, pass.
        digitar(a, R.id.edtPhone, "119876543");
        clicar(a, R.id.botaoEnviar);
        assertToast(a.getString(R.string.telefone_invalido));
        digitar(a, R.id.edtPhone, "11987654321");
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.hint_email));
        digitar(a, R.id.edtEmail, "joana@");
        clicar(a, R.id.botaoEnviar);
        assertToast(a.getString(R.string.email_invalido));
        digitar(a, R.id.edtEmail, "joana@exemplo.com.br");
        clicar(a, R.id.botaoEnviar);
        // With no city picked yet, the message names the city field.
        assertToast(obrigatorio(a, R.string.municipio));
        // The city list depends on the UF picked, and the neighbourhood list on the city;
        // selecionar waits after each pick so the next list is loaded.
        selecionar(a, R.id.spinnerUF, "SAO PAULO");
        selecionar(a, R.id.spinnerMunicipio, "São Paulo");
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.bairro));
        selecionar(a, R.id.spinnerBairro, "Sé");

        // With every field valid but porNome empty, the typed address is not found: a dialog
        // explains it and the step does not change.
        clicar(a, R.id.botaoEnviar);
        assertEquals(a.getString(R.string.msg_endereco_invalido), ((TextView) ShadowAlertDialog.getLatestAlertDialog()
                .findViewById(R.id.textMensagem)).getText().toString());
        assertPasso(a, R.id.contatoView);
        // Once the search returns one address, the same press passes the step.
        SombraGeocoder.porNome = Arrays.asList(endereco(-23.5480, -46.6360));
        clicar(a, R.id.botaoEnviar);
        assertEquals("Rua Direita, 10, Sé, São Paulo, SP", SombraGeocoder.ultimoNome);
        assertPasso(a, R.id.dadosClinicosView);
    }

    @Test
    public void dadosClinicosExcluemSintomasEConferemViagemEData() throws Exception {
        Activity a = abrirDenuncia();
        entregarLocalizacao(a);
        preencherDadosPessoais(a);
        clicar(a, R.id.botaoEnviar);
        preencherContatoPeloGps(a);
        clicar(a, R.id.botaoEnviar);

        SwitchCompat alta = (SwitchCompat) a.findViewById(R.id.switchFebreAlta);
        SwitchCompat baixa = (SwitchCompat) a.findViewById(R.id.switchFebreBaixa);
        // High and low fever exclude each other: checking one unchecks the other, in either order.
        alta.setChecked(true);
        baixa.setChecked(true);
        assertFalse(alta.isChecked());
        alta.setChecked(true);
        assertFalse(baixa.isChecked());
        SwitchCompat leve = (SwitchCompat) a.findViewById(R.id.switchdorLeveArticulacoes);
        SwitchCompat intensa = (SwitchCompat) a.findViewById(R.id.switchdorIntensaArticulacoes);
        // The two joint-pain switches follow the same rule.
        leve.setChecked(true);
        intensa.setChecked(true);
        assertFalse(leve.isChecked());
        leve.setChecked(true);
        assertFalse(intensa.isChecked());

        ((SwitchCompat) a.findViewById(R.id.switchViajouUltimosDias)).setChecked(true);
        // Turning on the travel switch shows the travel-place field, which then becomes required.
        assertEquals(View.VISIBLE, a.findViewById(R.id.edtLocalViagem).getVisibility());
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.hint_local_viagem));
        digitar(a, R.id.edtLocalViagem, "Recife - PE");
        clicar(a, R.id.botaoEnviar);
        assertToast(obrigatorio(a, R.string.hint_dataPrimeirosSintomas));
        // First symptoms thirty-one years ago are out of range and refused.
        digitar(a, R.id.edtDataPrimeirosSintomas, data(Calendar.YEAR, -31));
        clicar(a, R.id.botaoEnviar);
        assertToast(a.getString(R.string.toast_dataPrimeirosSintomas_invalida));
        // Three days ago is accepted and leads to the last step, whose button reads enviar; going
        // back makes it read proximo again.
        digitar(a, R.id.edtDataPrimeirosSintomas, data(Calendar.DAY_OF_MONTH, -3));
        clicar(a, R.id.botaoEnviar);
        assertPasso(a, R.id.saneamentoBasicoView);
        assertEquals(a.getString(R.string.enviar), ((Button) a.findViewById(R.id.botaoEnviar)).getText().toString());

        clicar(a, R.id.botaoAnterior);
        assertPasso(a, R.id.dadosClinicosView);
        assertEquals(a.getString(R.string.proximo), ((Button) a.findViewById(R.id.botaoEnviar)).getText().toString());
    }

    @Test
    public void voltarOuSubirPerguntaAntesDeSair() throws Exception {
        Activity a = abrirDenuncia();
        // Before any fix is delivered, the GPS address button only shows a waiting toast.
        a.findViewById(R.id.viewGpsEndereco).performClick();
        assertToast(a.getString(R.string.toast_esperando_localizacao));

        // Back and the home (up) button both ask before leaving; the negative answer keeps the
        // form open and the positive one finishes it.
        a.onBackPressed();
        AlertDialog pergunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.mensagem_cancelar_cadastro), shadowOf(pergunta).getMessage().toString());
        pergunta.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(a.isFinishing());

        shadowOf(a).clickMenuItem(android.R.id.home);
        pergunta = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(a.getString(R.string.mensagem_cancelar_cadastro), shadowOf(pergunta).getMessage().toString());
        pergunta.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(a.isFinishing());
        // No fix was delivered here, so the location timeout checks are still queued and are
        // dropped before the next test.
        descartarEsperasAtrasadas();
    }

    // ------------------------------------------------------------------------ detalhe

    @Test
    public void detalheDeMeusRegistrosCompletaDoServidorMantendoOStatus() {
        // O serviço já finalizou o caso 210; o aparelho ainda o tem em atendimento.
        servidor.getBase().alterarStatus(210, Registro.Status.FINALIZADO.codigo, null);
        Activity registros = Robolectric.buildActivity(MeusRegistrosActivity_.class).setup().get();
        ((ViewPager) registros.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Selecting the second tab makes it load its list from the server; esperar() lets that
        // finish.
        esperar();
        Fragment aba = ((AppCompatActivity) registros).getSupportFragmentManager().getFragments().get(1);
        ListView lista = (ListView) aba.getView().findViewById(R.id.listView);
        int posicao = 0;
        // Scans the second tab's list for case 210, whose server status differs from the device's
        // copy.
        while (((CasoSuspeito) lista.getItemAtPosition(posicao)).getId() != 210) {
            posicao++;
        }
        CasoSuspeito resumo = (CasoSuspeito) lista.getItemAtPosition(posicao);
        // Clicking the item starts the detail screen, which is then built from that started
        // intent.
        lista.performItemClick(null, posicao, 0);
        esperar();
        Activity d = Robolectric.buildActivity(CasoSuspeitoDetalheActivity_.class,
                shadowOf(registros).getNextStartedActivity()).setup().get();
        esperar();

        // The status comes from the list summary, not from the server, while the other fields such
        // as name, UF and address come from the server.
        assertEquals(d.getString(R.string.status_registro_ematendimento), texto(d, R.id.textStatus));
        assertEquals(resumo.getDataCriacao(), texto(d, R.id.textDataCriacao));
        assertEquals("Maria da Silva", texto(d, R.id.textNome));
        assertEquals("SP", texto(d, R.id.textUf));
        assertEquals("Rua Benjamin Constant, 80", texto(d, R.id.textEndereco));

        // The accordion's children alternate header and body: the header of section i is at 2i and
        // its body at 2i+1. Only the first body starts open.
        ViewGroup acordeao = (ViewGroup) d.findViewById(R.id.accordionView);
        int[] titulos = {R.string.menu_dados, R.string.title_contact, R.string.title_dadosclinicos, R.string.title_saneamento};
        for (int i = 0; i < titulos.length; i++) {
            assertEquals(d.getString(titulos[i]),
                    ((TextView) acordeao.getChildAt(2 * i).findViewById(R.id.textTitulo)).getText().toString());
            assertEquals(i == 0 ? View.VISIBLE : View.GONE, acordeao.getChildAt(2 * i + 1).getVisibility());
        }
        // Tapping the third header (child 4) opens its body (child 5) and closes the first one:
        // one section is open at a time.
        acordeao.getChildAt(4).performClick();
        assertEquals(View.VISIBLE, acordeao.getChildAt(5).getVisibility());
        assertEquals(View.GONE, acordeao.getChildAt(1).getVisibility());
    }

    @Test
    public void detalheComErroDoServidorMostraToast() {
        CasoSuspeito resumo = new CasoSuspeito();
        // An id the server does not know makes the detail load fail with erro_dados and an empty
        // accordion.
        resumo.setId(999);
        Activity d = Robolectric.buildActivity(CasoSuspeitoDetalheActivity_.class,
                CasoSuspeitoDetalheActivity_.intent(app).casoSuspeito(resumo).get()).setup().get();
        esperar();
        assertToast(d.getString(R.string.erro_dados));
        assertEquals(0, ((ViewGroup) d.findViewById(R.id.accordionView)).getChildCount());
    }

    // ------------------------------------------------------------------------ ajudas

    private Activity abrirDenuncia() {
        Activity inicial = Robolectric.buildActivity(InicialActivity_.class).setup().get();
        // The report is opened as a user would, so it is built from the intent the home screen's
        // botaoCaso produced.
        inicial.findViewById(R.id.botaoCaso).performClick();
        return Robolectric.buildActivity(CasoSuspeitoDenunciarActivity_.class,
                shadowOf(inicial).getNextStartedActivity()).setup().get();
    }

    /** O GPS dá uma posição precisa; a tela deixa de mostrar "localizando". */
    private void entregarLocalizacao(Activity a) throws Exception {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(-23.5505);
        fix.setLongitude(-46.6333);
        // A precise GPS fix near the centre of São Paulo, stamped with the current time.
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        // Polls for up to ten real seconds, idling the main looper every 20 ms until the locating
        // view hides; the assert then fails if it never did.
        long limite = System.currentTimeMillis() + 10000;
        while (a.findViewById(R.id.viewLocalizando).getVisibility() == View.VISIBLE && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertEquals(View.GONE, a.findViewById(R.id.viewLocalizando).getVisibility());
        descartarEsperasAtrasadas();
        esperar();
    }

    /**
     * Tira da fila as checagens do tempo-limite da localização (a cada 10 s), que nada fazem depois
     * da entrega e fariam esperar() aguardá-las.
     */
    private static void descartarEsperasAtrasadas() throws Exception {
        // BackgroundExecutor keeps its scheduler in a private static field, reached by reflection.
        Field f = BackgroundExecutor.class.getDeclaredField("executor");
        f.setAccessible(true);
        Iterator<Runnable> it = ((ScheduledThreadPoolExecutor) f.get(null)).getQueue().iterator();
        while (it.hasNext()) {
            // Only tasks still waiting on a delay are removed; tasks ready to run stay and are
            // left to esperar().
            if (((Delayed) it.next()).getDelay(TimeUnit.MILLISECONDS) > 0) {
                it.remove();
            }
        }
    }

    private static void preencherDadosPessoais(Activity a) {
        digitar(a, R.id.edtNome, "Joana Pereira");
        selecionar(a, R.id.spinnerNacionalidade, "BRASIL");
        digitar(a, R.id.edtDataNascimento, data(Calendar.YEAR, -30));
        // Sex position 1 enables the pregnancy switch, so checking it afterwards sticks and makes
        // the gestational-age spinner relevant.
        escolher(a, R.id.spinnerSexo, 1);
        ((SwitchCompat) a.findViewById(R.id.switchGravida)).setChecked(true);
        escolher(a, R.id.spinnerIdadeGestacional, 1);
    }

    /** O botão de GPS preenche rua, UF, município e bairro; o endereço é encontrado. */
    private static void preencherContatoPeloGps(Activity a) {
        // The address the reverse lookup returns, with address line, state, city and
        // neighbourhood, which the GPS button copies into the form.
        Address gps = endereco(-23.5505, -46.6333);
        gps.setAddressLine(0, "Praça da Sé, 100");
        gps.setAdminArea("São Paulo");
        gps.setLocality("São Paulo");
        gps.setSubLocality("Sé");
        SombraGeocoder.porLocalizacao = Arrays.asList(gps);
        clicar(a, R.id.viewGpsEndereco);
        // Only the address line is checked here; the UF, city and neighbourhood picks show up in
        // the data sent.
        assertEquals("Praça da Sé, 100", texto(a, R.id.edtEndereco));
        digitar(a, R.id.edtPontoReferencia, "Em frente à catedral");
        digitar(a, R.id.edtPhone, "11987654321");
        digitar(a, R.id.edtEmail, "joana@exemplo.com.br");
        // Makes the next press find the address, so the contact step passes.
        SombraGeocoder.porNome = Arrays.asList(endereco(-23.5503, -46.6340));
    }

    /**
     * Fills three steps and answers the sanitation questions, ending on the last step without
     * sending.
     */
    private static void preencherAteSaneamento(Activity a) {
        preencherDadosPessoais(a);
        clicar(a, R.id.botaoEnviar);
        preencherContatoPeloGps(a);
        clicar(a, R.id.botaoEnviar);
        ((SwitchCompat) a.findViewById(R.id.switchdorIntensaArticulacoes)).setChecked(true);
        digitar(a, R.id.edtDataPrimeirosSintomas, data(Calendar.DAY_OF_MONTH, -3));
        clicar(a, R.id.botaoEnviar);
        ((RadioButton) a.findViewById(R.id.simAbastecimento)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.naoColeta)).setChecked(true);
        ((RadioButton) a.findViewById(R.id.naoSabeEsgotamento)).setChecked(true);
        assertPasso(a, R.id.saneamentoBasicoView);
    }

    private static Address endereco(double latitude, double longitude) {
        // Only locale and coordinates are set; callers add address fields as they need them.
        Address a = new Address(new Locale("pt", "BR"));
        a.setLatitude(latitude);
        a.setLongitude(longitude);
        return a;
    }

    /** Como o usuário: toca o spinner, busca o texto no diálogo que se abre e toca o item achado. */
    private static void selecionar(Activity a, int id, String texto) {
        View spinner = a.findViewById(id);
        // SearchableSpinnerView opens its dialog on ACTION_UP, so both events are sent, as a real
        // tap would send them.
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        spinner.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 0, 0, 0));
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialogo.isShowing());
        // android.R.id.custom wraps the dialog's view. Its first child is the layout with the
        // search field at index 0 and the list at index 1.
        ViewGroup corpo = (ViewGroup) ((ViewGroup) dialogo.findViewById(android.R.id.custom)).getChildAt(0);
        ((EditText) corpo.getChildAt(0)).setText(texto.substring(0, Math.min(3, texto.length())).toLowerCase(Locale.ROOT));
        ListView lista = (ListView) corpo.getChildAt(1);
        for (int i = 0; i < lista.getCount(); i++) {
            // Positions are those of the filtered list; the dialog maps the click back to the
            // spinner's own position.
            if (texto.equals(lista.getItemAtPosition(i))) {
                lista.performItemClick(null, i, i);
                assertFalse(dialogo.isShowing());
                // The pick closes the dialog and selects the item in the spinner; esperar() then
                // lets dependent lists load.
                assertEquals(texto, String.valueOf(((Spinner) spinner).getSelectedItem()));
                esperar();
                return;
            }
        }
        throw new AssertionError(texto + " não está na lista");
    }

    private static void escolher(Activity a, int id, int posicao) {
        ((Spinner) a.findViewById(id)).setSelection(posicao);
        esperar();
    }

    private static void digitar(Activity a, int id, String texto) {
        ((EditText) a.findViewById(id)).setText(texto);
    }

    private static void clicar(Activity a, int id) {
        a.findViewById(id).performClick();
        esperar();
    }

    private static String texto(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** Hoje deslocado de quantidade no campo dado, no formato que o usuário digita. */
    private static String data(int campo, int quantidade) {
        // For example data(Calendar.YEAR, -30) gives today thirty years back, in the format of
        // FormatUtils.localeData.
        Calendar c = Calendar.getInstance();
        c.add(campo, quantidade);
        return FormatUtils.localeData(c.getTime());
    }

    private static String obrigatorio(Activity a, int resIdCampo) {
        // The screen's required-field message wrapped around the field's label.
        return a.getString(R.string.label_campoObrigatorio, a.getString(resIdCampo));
    }

    private static void assertToast(String esperado) {
        // Only the latest toast counts; an earlier one with the same text would also pass.
        assertEquals(esperado, ShadowToast.getTextOfLatestToast());
    }

    private static void assertPasso(Activity a, int idPasso) {
        // Exactly the given step is VISIBLE, and the other three are GONE.
        int[] passos = {R.id.dadosCadastraisView, R.id.contatoView, R.id.dadosClinicosView, R.id.saneamentoBasicoView};
        for (int p : passos) {
            assertEquals(p == idPasso ? View.VISIBLE : View.GONE, a.findViewById(p).getVisibility());
        }
    }
}
