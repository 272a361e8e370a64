/*
 * Checks the screen of messages from the health team: its list, the unread marker, the message
 * dialog, deletion, the empty view, and opening the screen from a system notification. Messages
 * are stored straight into AppBO_ through guardar before the screen is built. Results are read
 * back from the row views and from AppBO_'s counters and lists, and each step ends in esperar.
 */
package br.com.welnera;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import br.com.welnera.bean.Notificacao;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.ui.activity.NotificacoesActivity_;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

public class NotificacoesTest extends TesteApp {

    private Application app;
    private AppBO_ appBO;

    @Before
    public void entrar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        HttpBO_.getInstance_(app).login("maria@exemplo.com.br", "senha123");
        esperar();
        appBO = AppBO_.getInstance_(app);
    }

    private Notificacao guardar(String mensagem) {
        Notificacao n = new Notificacao();
        n.setMensagem(mensagem);
        // Every saved message gets the same update date, so the order the list shows cannot come
        // from this field.
        n.setDataAtualizacao("01/03/2025 10:00:00");
        appBO.salvar(n);
        return n;
    }

    private static String texto(View linha, int id) {
        return ((TextView) linha.findViewById(id)).getText().toString();
    }

    private static void clicarDialogo(int botao) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(botao).performClick();
        esperar();
    }

    @Test
    public void listaMarcaComoLidaEExclui() {
        guardar("Mutirão no sábado.");
        guardar("Vacinação na unidade.");
        Activity tela = Robolectric.buildActivity(NotificacoesActivity_.class,
                NotificacoesActivity_.intent(app).get()).setup().get();
        esperar();
        ListView lista = (ListView) tela.findViewById(R.id.listView);
        // The message saved last is shown on top, and its areaNova view stays visible while it is
        // unread.
        assertEquals(2, lista.getChildCount());
        assertEquals("Vacinação na unidade.", texto(lista.getChildAt(0), R.id.textMensagem));
        assertEquals(View.VISIBLE, lista.getChildAt(0).findViewById(R.id.areaNova).getVisibility());

        shadowOf(lista).performItemClick(0);
        esperar();
        assertEquals("Vacinação na unidade.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Confirming the dialog marks that message as read: its marker goes and the unread count
        // drops from 2 to 1.
        clicarDialogo(AlertDialog.BUTTON_POSITIVE);
        assertEquals(View.GONE, lista.getChildAt(0).findViewById(R.id.areaNova).getVisibility());
        assertEquals(1, appBO.getTotalNotificacoesNaoVisualizadas());

        // Row 1 holds the first message; a long tap and confirm delete it, leaving one row and one
        // stored message.
        lista.getChildAt(1).performLongClick();
        esperar();
        clicarDialogo(AlertDialog.BUTTON_POSITIVE);
        assertEquals(1, lista.getChildCount());
        assertEquals("Vacinação na unidade.", texto(lista.getChildAt(0), R.id.textMensagem));
        assertEquals(1, appBO.listarNotificacoes().size());
    }

    @Test
    public void vaziaENotificacaoDoSistemaAbreAMensagem() {
        // Built with no intent and nothing saved, so the list is empty and viewEmpty shows.
        Activity vazia = Robolectric.buildActivity(NotificacoesActivity_.class).setup().get();
        esperar();
        assertEquals(View.VISIBLE, vazia.findViewById(R.id.viewEmpty).getVisibility());

        Notificacao n = guardar("Mutirão no sábado.");
        // With null case and foco lists, only the message is notified, as system notification id
        // 1.
        appBO.notificar(Arrays.asList(n), null, null);
        esperar();
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The notification's PendingIntent keeps the Intent it wraps; starting the screen with
        // that Intent acts as the tap on the notification.
        Intent aberta = shadowOf(shadowOf(nm).getNotification(1).contentIntent).getSavedIntent();
        Activity tela = Robolectric.buildActivity(NotificacoesActivity_.class, aberta).setup().get();
        esperar();
        assertEquals("Mutirão no sábado.", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Opened this way, the screen shows the message at once, marks it read and removes the
        // system notification.
        assertEquals(0, appBO.getTotalNotificacoesNaoVisualizadas());
        assertEquals(0, shadowOf(nm).size());

        ((ListView) tela.findViewById(R.id.listView)).getChildAt(0).performLongClick();
        esperar();
        // The negative button keeps the message.
        clicarDialogo(AlertDialog.BUTTON_NEGATIVE);
        assertEquals(1, appBO.listarNotificacoes().size());
    }
}
