/*
 * Drives the screen that lists the signed-in user's own records through Robolectric, against the
 * server that TesteApp starts. Each test logs in, opens MeusRegistrosActivity_ through abrir, and
 * reads tab 0 (focos) and tab 1 (suspected cases) row by row through lista, status and linha. Taps
 * and long taps are checked against the dialog shown, the detail activity started, the rows left,
 * AppBO_'s local lists and the server's data. Each UI step is followed by esperar, so background
 * work and main-thread messages finish before the next assertion.
 */
package br.com.welnera;

import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.ui.activity.CasoSuspeitoDetalheActivity_;
import br.com.welnera.ui.activity.FocoDetalheActivity_;
import br.com.welnera.ui.activity.MeusRegistrosActivity_;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MeusRegistrosTest extends TesteApp {

    private Application app;
    private AppBO_ appBO;

    @Before
    public void entrar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HttpBO_.getInstance_(app).login("maria@exemplo.com.br", "senha123");
        // Lets whatever the login started in the background or posted to the main looper finish
        // before the local store is read.
        esperar();
        appBO = AppBO_.getInstance_(app);
    }

    private AppCompatActivity abrir() {
        AppCompatActivity tela = Robolectric.buildActivity(MeusRegistrosActivity_.class,
                MeusRegistrosActivity_.intent(app).get()).setup().get();
        esperar();
        return tela;
    }

    /** The list of tab 0 (focos) or 1 (cases). */
    private static ListView lista(AppCompatActivity tela, int aba) {
        // FragmentPagerAdapter tags each page fragment "android:switcher:" plus the pager's id
        // plus the position; if that tab's fragment was never created, f is null and the next line
        // throws.
        Fragment f = tela.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewPager + ":" + aba);
        return (ListView) f.getView().findViewById(R.id.listView);
    }

    private static String status(ListView lista, int linha) {
        // getChildAt counts attached row views, not adapter positions, so this reads only rows
        // that were laid out.
        return ((TextView) lista.getChildAt(linha).findViewById(R.id.textStatus)).getText().toString();
    }

    /** The row whose status text is this one. */
    private static View linha(ListView lista, String status) {
        for (int i = 0; i < lista.getChildCount(); i++) {
            if (status(lista, i).equals(status)) {
                return lista.getChildAt(i);
            }
        }
        // The status as the failure message names the row that was not found.
        throw new AssertionError(status);
    }

    /**
     * Tab 0 holds three focos, ordered Improcedente, Finalizado, Pendente, and tab 1 holds two
     * cases; the Improcedente row is first opened through its justification dialog, then deleted
     * by a long tap.
     */
    @Test
    public void abasMostramRegistrosEExcluiRecusado() {
        AppCompatActivity tela = abrir();
        ListView focos = lista(tela, 0);
        assertEquals(3, focos.getChildCount());
        assertEquals("Improcedente", status(focos, 0));
        assertEquals("Finalizado", status(focos, 1));
        assertEquals("Pendente", status(focos, 2));
        assertEquals("Finalizado", status(lista(tela, 1), 0));
        assertEquals("Em atendimento", status(lista(tela, 1), 1));

        shadowOf(focos).performItemClick(0);
        esperar();
        AlertDialog dialogo = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("O local foi vistoriado e não havia água parada.", shadowOf(dialogo).getMessage().toString());
        // The positive button moves on to FocoDetalheActivity_, carrying foco 122 as the "foco"
        // extra.
        dialogo.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
        Intent detalhe = shadowOf(tela).getNextStartedActivity();
        assertEquals(FocoDetalheActivity_.class.getName(), detalhe.getComponent().getClassName());
        assertEquals(122, ((Foco) detalhe.getSerializableExtra("foco")).getId());

        focos.getChildAt(0).performLongClick();
        esperar();
        // Confirming the delete drops the row locally (3 rows to 2, and 2 focos in AppBO_), and
        // the server then reports record 122 as blocked.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        esperar();
        assertEquals(2, focos.getChildCount());
        assertEquals("Finalizado", status(focos, 0));
        assertEquals(2, appBO.listarFocosDoUsuario().size());
        assertTrue(servidor.getBase().isBloqueada(122));
    }

    /**
     * One message plus the user's case and foco statuses yield three system notifications, and
     * only id 1 is left once this screen opens.
     */
    @Test
    public void exclusaoSoPeloStatusToqueSemJustificativaENotificacoesLimpas() {
        Notificacao mensagem = new Notificacao();
        mensagem.setMensagem("Mutirão no sábado.");
        appBO.salvar(mensagem);
        appBO.notificar(Collections.singletonList(mensagem), appBO.listarCasosSuspeitoDoUsuario(),
                appBO.listarFocosDoUsuario());
        esperar();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(3, shadowOf(nm).size());

        AppCompatActivity tela = abrir();
        assertEquals(1, shadowOf(nm).size());
        assertNotNull(shadowOf(nm).getNotification(1));

        ListView focos = lista(tela, 0);
        ListView casos = lista(tela, 1);
        // Pendente and Em atendimento rows open no confirmation, so no dialog exists yet in this
        // test.
        linha(focos, "Pendente").performLongClick();
        linha(casos, "Em atendimento").performLongClick();
        esperar();
        assertNull(ShadowAlertDialog.getLatestAlertDialog());

        int antes = focos.getChildCount();
        linha(focos, "Finalizado").performLongClick();
        esperar();
        // The negative button cancels: the row count taken before the long tap holds, both in the
        // list and in AppBO_.
        ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        esperar();
        assertEquals(antes, focos.getChildCount());
        assertEquals(antes, appBO.listarFocosDoUsuario().size());

        // A Pendente row skips the justification dialog and starts the detail of foco 120 at once;
        // getPositionForView turns the found row into the position that performItemClick expects.
        shadowOf(focos).performItemClick(focos.getPositionForView(linha(focos, "Pendente")));
        esperar();
        assertEquals(120, ((Foco) shadowOf(tela).getNextStartedActivity().getSerializableExtra("foco")).getId());
        shadowOf(casos).performItemClick(casos.getPositionForView(linha(casos, "Finalizado")));
        esperar();
        Intent detalhe = shadowOf(tela).getNextStartedActivity();
        assertEquals(CasoSuspeitoDetalheActivity_.class.getName(), detalhe.getComponent().getClassName());
        assertEquals(211, ((CasoSuspeito) detalhe.getSerializableExtra("casoSuspeito")).getId());
    }
}
