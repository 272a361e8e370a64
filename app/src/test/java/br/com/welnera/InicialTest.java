/*
 * Robolectric tests for the home screen shown after login. Each test logs a user in through the
 * HttpBO_ singleton before building InicialActivity_. It then checks three things: which activity
 * each button, drawer item and toolbar entry starts; how the unread-notification counter follows
 * broadcasts and resumes; and what a Facebook account hides. The helpers share one pattern: click,
 * idle the main looper, then read the next started intent from the activity's shadow. Drawer state
 * is read only after its slide has been played frame by frame.
 */
package br.com.welnera;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import br.com.welnera.bean.CadastroFacebook;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.ui.activity.AlterarSenhaActivity_;
import br.com.welnera.ui.activity.CasoSuspeitoDenunciarActivity_;
import br.com.welnera.ui.activity.DadosCadastraisActivity_;
import br.com.welnera.ui.activity.FaleConoscoActivity_;
import br.com.welnera.ui.activity.FocoDenunciarActivity_;
import br.com.welnera.ui.activity.InicialActivity;
import br.com.welnera.ui.activity.InicialActivity_;
import br.com.welnera.ui.activity.LegendaMapaActivity_;
import br.com.welnera.ui.activity.OrientacoesActivity_;
import br.com.welnera.ui.activity.MapaActivity_;
import br.com.welnera.ui.activity.MeusRegistrosActivity_;
import br.com.welnera.ui.activity.NotificacoesActivity_;

import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class InicialTest extends TesteApp {

    /**
     * Application context used for the singletons, string resources, system services and
     * broadcasts in every test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The login has to come before the build, because setup() runs the activity through create,
     * start and resume, and the screen reads the logged user there. The
     * contaDoFacebookNaoTemAlterarSenha test depends on that. The returned controller lets a test
     * pause and resume the activity later.
     */
    private ActivityController<InicialActivity_> abrirInicio() throws Exception {
        HttpBO_.getInstance_(app).login("maria@exemplo.com.br", "senha123");
        return Robolectric.buildActivity(InicialActivity_.class, InicialActivity_.intent(app).get()).setup();
    }

    /**
     * Idling runs whatever the click handler posted to the main looper before the shadow is read.
     * The result is null when nothing was started, which the offline and exit checks rely on.
     */
    private static Intent clicar(Activity tela, int id) {
        tela.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(tela).getNextStartedActivity();
    }

    private static void assertTela(Class<?> esperada, Intent intent) {
        // Only the component class name is compared, so callers must pass the generated class with
        // the trailing underscore, not InicialActivity or its siblings.
        assertEquals(esperada.getName(), intent.getComponent().getClassName());
    }

    /**
     * Expects a chooser wrapping a VIEW intent whose data string equals endereco, for example the
     * chatbot address read from R.string.chatbot.
     */
    private static void assertEscolha(String endereco, Intent intent) {
        assertEquals(Intent.ACTION_CHOOSER, intent.getAction());
        Intent alvo = intent.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_VIEW, alvo.getAction());
        assertEquals(endereco, alvo.getDataString());
    }

    /** Plays the frames of the drawer's slide (Robolectric draws nothing) and tells if it is open. */
    private static boolean gavetaAberta(Activity tela) {
        // Each step advances the clock 16 ms and calls computeScroll so the drawer's slide moves
        // on. Sixty steps cover 960 ms, and the asserts expect the open and close slides to finish
        // within that time.
        DrawerLayout gaveta = (DrawerLayout) tela.findViewById(R.id.drawer_layout);
        for (int i = 0; i < 60; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(16, TimeUnit.MILLISECONDS);
            gaveta.computeScroll();
        }
        // Runs callbacks posted by the last frame, such as drawer state listeners, before
        // isDrawerOpen is read.
        shadowOf(Looper.getMainLooper()).idle();
        return gaveta.isDrawerOpen(GravityCompat.START);
    }

    private static void abrirGaveta(Activity tela) {
        ((DrawerLayout) tela.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // Asserting the open here makes a later failure point at the item click rather than at
        // opening the drawer.
        assertTrue(gavetaAberta(tela));
    }

    @Test
    public void botoesEItensDaGavetaAbremSuasTelas() throws Exception {
        InicialActivity_ tela = abrirInicio().get();

        assertTela(FocoDenunciarActivity_.class, clicar(tela, R.id.botaoFoco));
        assertTela(CasoSuspeitoDenunciarActivity_.class, clicar(tela, R.id.botaoCaso));
        Intent mapa = clicar(tela, R.id.botaoVerMapa);
        assertTela(MapaActivity_.class, mapa);
        // Both map buttons open MapaActivity_ and differ only in MODO_VISUALIZACAO_EXTRA: 0 from
        // botaoVerMapa, 1 from botaoUnidades. The default of -1 makes a missing extra fail.
        assertEquals(0, mapa.getIntExtra(MapaActivity_.MODO_VISUALIZACAO_EXTRA, -1));
        Intent unidades = clicar(tela, R.id.botaoUnidades);
        assertTela(MapaActivity_.class, unidades);
        assertEquals(1, unidades.getIntExtra(MapaActivity_.MODO_VISUALIZACAO_EXTRA, -1));
        assertEscolha(app.getString(R.string.chatbot), clicar(tela, R.id.botaoAssistenteVirtual));

        // itens and telas are parallel arrays: item i must open telas[i], so menuRegistros at
        // index 1 opens MeusRegistrosActivity_. The two arrays must be kept the same length and
        // order.
        int[] itens = { R.id.menuDados, R.id.menuRegistros, R.id.menuNotificacoes, R.id.menuSenha,
                R.id.menuFaleConosco };
        Class<?>[] telas = { DadosCadastraisActivity_.class, MeusRegistrosActivity_.class,
                NotificacoesActivity_.class, AlterarSenhaActivity_.class, FaleConoscoActivity_.class };
        for (int i = 0; i < itens.length; i++) {
            // The drawer is reopened every round because choosing an item closes it, as the
            // assertFalse after each click checks.
            abrirGaveta(tela);
            assertTela(telas[i], clicar(tela, itens[i]));
            assertFalse(gavetaAberta(tela));
        }
        abrirGaveta(tela);
        Intent portal = clicar(tela, R.id.menuPortal);
        assertEquals(Intent.ACTION_CHOOSER, portal.getAction());
        // For the portal item only the chooser and its VIEW action are checked; its address is not
        // asserted.
        assertEquals(Intent.ACTION_VIEW, ((Intent) portal.getParcelableExtra(Intent.EXTRA_INTENT)).getAction());
        assertFalse(gavetaAberta(tela));
        abrirGaveta(tela);
        // Exit starts no activity and shows a confirmation dialog with msg_sair instead; it still
        // closes the drawer.
        assertNull(clicar(tela, R.id.menuSair));
        assertEquals(app.getString(R.string.msg_sair),
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertFalse(gavetaAberta(tela));

        // Back closes an open drawer and keeps the screen.
        abrirGaveta(tela);
        // The first back press only closes the drawer; the second, with the drawer closed,
        // finishes the activity.
        tela.onBackPressed();
        assertFalse(gavetaAberta(tela));
        assertFalse(tela.isFinishing());
        tela.onBackPressed();
        assertTrue(tela.isFinishing());
    }

    @Test
    public void mapaDeUnidadesSoAbreOnline() throws Exception {
        InicialActivity_ tela = abrirInicio().get();
        // A null active network makes the connectivity manager report no connection, so the units
        // button must start nothing and show the verifique_conexao toast.
        shadowOf((ConnectivityManager) app.getSystemService(app.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertNull(clicar(tela, R.id.botaoUnidades));
        assertEquals(app.getString(R.string.verifique_conexao), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void contadorDeNotificacoesNaoLidas() throws Exception {
        ActivityController<InicialActivity_> controle = abrirInicio();
        // Counter and its area are looked up inside the menuNotificacoes item; the area is GONE
        // while there are no unread notifications.
        TextView contador = (TextView) controle.get().findViewById(R.id.menuNotificacoes).findViewById(R.id.textContador);
        View area = controle.get().findViewById(R.id.menuNotificacoes).findViewById(R.id.areaContador);
        assertEquals(View.GONE, area.getVisibility());

        AppBO_ appBO = AppBO_.getInstance_(app);
        // Three notifications are saved and one is marked viewed, leaving 2 unread. The broadcast
        // plus idle delivers the change to the screen's receiver on the main looper, which shows
        // "2".
        for (int i = 0; i < 3; i++) {
            Notificacao n = new Notificacao();
            n.setMensagem("Mensagem " + i);
            appBO.salvar(n);
        }
        appBO.marcarComoVisualizada(appBO.listarNotificacoes().get(0));
        app.sendBroadcast(new Intent(InicialActivity.ACTION_NOTIFICATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, area.getVisibility());
        assertEquals("2", contador.getText().toString());

        // On resume the counter is read again.
        controle.pause();
        // No broadcast is sent while paused, so the drop from 2 to 1 shows the counter is read
        // again on resume.
        appBO.marcarComoVisualizada(appBO.listarNotificacoes().get(1));
        controle.resume();
        assertEquals("1", contador.getText().toString());

        // With all three viewed, 0 are unread and the area is hidden rather than showing "0".
        appBO.marcarComoVisualizada(appBO.listarNotificacoes().get(2));
        app.sendBroadcast(new Intent(InicialActivity.ACTION_NOTIFICATION_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, area.getVisibility());
    }

    @Test
    public void menuCompartilhaOAppEAbreALegendaEAsOrientacoes() throws Exception {
        InicialActivity_ tela = abrirInicio().get();
        // Idles so anything setup posted to the main looper has run before the toolbar's menu is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar toolbar = (Toolbar) tela.findViewById(R.id.toolbar);

        assertTrue(toolbar.getMenu().performIdentifierAction(R.id.action_share, 0));
        // The share chooser is looked up on the application's shadow, not the activity's.
        Intent escolha = shadowOf(app).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, escolha.getAction());
        assertEquals(app.getString(R.string.tituloCompartilhar), escolha.getStringExtra(Intent.EXTRA_TITLE));
        Intent envio = escolha.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, envio.getAction());
        // Expected text is msgCompartilhar formatted with the app name and its Play Store link, in
        // that order.
        assertEquals(app.getString(R.string.msgCompartilhar, "Welnera",
                "https://play.google.com/store/apps/details?id=br.com.welnera"),
                envio.getStringExtra(Intent.EXTRA_TEXT));

        toolbar.getMenu().performIdentifierAction(R.id.action_ver_legenda_mapa, 0);
        assertTela(LegendaMapaActivity_.class, shadowOf(tela).getNextStartedActivity());

        assertEquals(app.getString(R.string.orientacoes),
                toolbar.getMenu().findItem(R.id.action_orientacoes).getTitle().toString());
        toolbar.getMenu().performIdentifierAction(R.id.action_orientacoes, 0);
        assertTela(OrientacoesActivity_.class, shadowOf(tela).getNextStartedActivity());
    }

    @Test
    public void contaDoFacebookNaoTemAlterarSenha() throws Exception {
        // The Facebook login here carries only an id in its JSON. The screen must hide the
        // password item, since such accounts have no password, yet keep the personal-data item.
        HttpBO_.getInstance_(app).login(new CadastroFacebook(new JSONObject().put("id", "1000200030004")));
        InicialActivity_ tela = Robolectric.buildActivity(InicialActivity_.class,
                InicialActivity_.intent(app).get()).setup().get();
        assertEquals(View.GONE, tela.findViewById(R.id.menuSenha).getVisibility());
        assertEquals(View.VISIBLE, tela.findViewById(R.id.menuDados).getVisibility());
    }
}
