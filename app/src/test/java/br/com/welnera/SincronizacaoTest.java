/*
 * Covers background synchronisation: an alarm set five minutes ahead while a user is logged in,
 * and the connectivity broadcast, both lead to AppService_. That service sends locally saved focos
 * to the server and pulls status changes and messages back. The tests change records through
 * servidor.getBase(), fire the alarm or a broadcast, then run each started service by hand, since
 * Robolectric only records service starts. They then check local lists, stored messages, system
 * notifications by id, and how many ACTION_NOTIFICATION_CHANGED broadcasts arrived.
 */
package br.com.welnera;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bean.Registro;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.service.AppService_;
import br.com.welnera.ui.activity.InicialActivity;
import br.com.welnera.ui.activity.MeusRegistrosActivity_;

import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowNetworkInfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class SincronizacaoTest extends TesteApp {

    private Application app;
    private AppBO_ appBO;
    /**
     * Counts the broadcasts caught by the receiver registered in entrar; it starts at 0 in each
     * test, since JUnit makes a new instance per test.
     */
    private int avisos;

    @Before
    public void entrar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        app.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                avisos++;
            }
        }, new IntentFilter(InicialActivity.ACTION_NOTIFICATION_CHANGED));
        // By the end of this setup one alarm is already set, which the boot test's first line
        // relies on.
        HttpBO_.getInstance_(app).login("maria@exemplo.com.br", "senha123");
        esperar();
        appBO = AppBO_.getInstance_(app);
    }

    private ShadowAlarmManager alarmes() {
        return shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
    }

    private Notification notificacao(int id) {
        return shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(id);
    }

    /** The one alarm, 5 minutes ahead. */
    private ShadowAlarmManager.ScheduledAlarm alarme() {
        assertEquals(1, alarmes().getScheduledAlarms().size());
        ShadowAlarmManager.ScheduledAlarm alarme = alarmes().peekNextScheduledAlarm();
        // 300000 ms is five minutes; the 5000 ms slack covers the time between scheduling and this
        // check.
        assertTrue(Math.abs(alarme.triggerAtTime - (System.currentTimeMillis() + 300000)) < 5000);
        return alarme;
    }

    /** Fires the alarm, then runs each service the app started, as the system would. */
    private void dispararAlarme() throws Exception {
        // Sending the alarm's PendingIntent does what the system would do at trigger time; the
        // service it starts is then run by rodarServicos.
        alarme().operation.send();
        esperar();
        rodarServicos();
    }

    private void rodarServicos() {
        Intent intent;
        // getNextStartedService pops each recorded start, so the loop ends only when every start,
        // including any made while handling, has run once.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            // onHandleIntent is called directly, because the built service is only created and
            // Robolectric would not run it.
            Robolectric.buildIntentService(AppService_.class, intent).create().get().onHandleIntent(intent);
            esperar();
        }
    }

    private void enviar(String acao) {
        app.sendBroadcast(new Intent(acao));
        esperar();
    }

    private Foco novoFoco(double latitude) {
        Foco foco = new Foco();
        foco.setLatitude(latitude);
        // A foco at latitude 0 also gets longitude 0; the connectivity test shows that such a foco
        // is not sent and stays in listarFocosAEnviar.
        foco.setLongitude(latitude == 0 ? 0 : -46.6333);
        foco.setIdAreaFoco(1);
        appBO.salvar(foco);
        return foco;
    }

    /**
     * One new local foco, plus two status changes and one message on the server, all handled by a
     * single alarm.
     */
    @Test
    public void alarmeEnviaPendentesEBuscaNotificacoes() throws Exception {
        novoFoco(-23.5505);
        int antes = servidor.getBase().listarRegistrosDoUsuario(1).size();
        servidor.getBase().alterarStatus(120, Registro.Status.FINALIZADO.codigo, null);
        servidor.getBase().alterarStatus(210, Registro.Status.IMPROCEDENTE.codigo, "Sem sintomas na visita.");
        servidor.getBase().enviarMensagem(1, "Mutirão no sábado.");

        dispararAlarme();

        // The new foco reaches the server as one more record of user 1 and is listed first locally
        // as PENDENTE, while foco 120, last in the list, becomes FINALIZADO.
        assertEquals(antes + 1, servidor.getBase().listarRegistrosDoUsuario(1).size());
        List<Foco> focos = appBO.listarFocosDoUsuario();
        assertEquals(Registro.Status.PENDENTE.codigo, focos.get(0).getIdStatus());
        assertEquals(Registro.Status.FINALIZADO.codigo, focos.get(focos.size() - 1).getIdStatus());
        CasoSuspeito caso = appBO.listarCasosSuspeitoDoUsuario().get(1);
        assertEquals(Registro.Status.IMPROCEDENTE.codigo, caso.getIdStatus());
        assertEquals("Sem sintomas na visita.", caso.getJustificativa());
        List<Notificacao> lista = appBO.listarNotificacoes();
        // Three stored messages, newest first: the case's justification, the foco's status text,
        // then the server's message; together they raise just one broadcast.
        assertEquals(3, lista.size());
        assertEquals("Sem sintomas na visita.", lista.get(0).getMensagem());
        assertEquals("Sua denúncia de foco mudou de situação: Finalizado", lista.get(1).getMensagem());
        assertEquals("Mutirão no sábado.", lista.get(2).getMensagem());
        assertEquals(1, avisos);
        // System notification 1 sums up the three messages, 2 covers focos and 3 covers cases.
        assertEquals("Você tem 3 novas mensagens da equipe de saúde.",
                notificacao(1).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Sua denúncia de foco mudou de situação: Finalizado",
                notificacao(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals("Seu registro de caso suspeito mudou de situação: Improcedente",
                notificacao(3).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // After firing, the alarm is set again five minutes ahead.
        alarme();
    }

    /**
     * Two foco status changes give one summary notification with the count, opening
     * MeusRegistrosActivity_, and with no team message there is no notification 1. A second alarm
     * with nothing changed stores nothing and sends no broadcast.
     */
    @Test
    public void variosStatusResumidosENadaNovoNaoAvisa() throws Exception {
        servidor.getBase().alterarStatus(120, Registro.Status.EM_ATENDIMENTO.codigo, null);
        servidor.getBase().alterarStatus(121, Registro.Status.FINALIZADO_DRONE.codigo, null);
        dispararAlarme();
        assertEquals("2 denúncias de foco mudaram de situação.",
                notificacao(2).extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        assertEquals(MeusRegistrosActivity_.class.getName(),
                shadowOf(notificacao(2).contentIntent).getSavedIntent().getComponent().getClassName());
        assertNull(notificacao(1));
        assertEquals(2, appBO.listarNotificacoes().size());
        assertEquals(1, avisos);

        dispararAlarme();
        assertEquals(2, appBO.listarNotificacoes().size());
        assertEquals(1, avisos);
    }

    @Test
    public void alarmeSoComUsuarioRearmadoNoBootECanceladoNoLogout() {
        ((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).cancel(alarme().operation);
        // With the alarm cancelled, a boot broadcast with a logged-in user schedules it again.
        enviar(Intent.ACTION_BOOT_COMPLETED);
        alarme();

        appBO.logout();
        esperar();
        // Logout cancels the alarm; without a user, neither a boot broadcast nor the app's own
        // tick action re-arms it or starts the service.
        assertTrue(alarmes().getScheduledAlarms().isEmpty());
        enviar(Intent.ACTION_BOOT_COMPLETED);
        enviar("br.com.welnera.receiver.ACTION_ALARM_TICK");
        assertTrue(alarmes().getScheduledAlarms().isEmpty());
        assertNull(shadowOf(app).getNextStartedService());
    }

    @Test
    public void voltaDaConexaoEnviaSoOsPendentes() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, the connectivity broadcast starts nothing.
        shadowOf(cm).setActiveNetworkInfo(null);
        novoFoco(-23.5505);
        novoFoco(0);
        enviar(ConnectivityManager.CONNECTIVITY_ACTION);
        assertNull(shadowOf(app).getNextStartedService());

        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        int antes = servidor.getBase().listarRegistrosDoUsuario(1).size();
        // Two connected rounds add only one record on the server: the first sends the foco at
        // -23.5505, and the second finds nothing more to send, while the foco at 0,0 is still kept
        // to send.
        enviar(ConnectivityManager.CONNECTIVITY_ACTION);
        rodarServicos();
        enviar(ConnectivityManager.CONNECTIVITY_ACTION);
        rodarServicos();
        assertEquals(antes + 1, servidor.getBase().listarRegistrosDoUsuario(1).size());
        Foco enviado = appBO.listarFocosDoUsuario().get(0);
        assertEquals(Registro.Status.PENDENTE.codigo, enviado.getIdStatus());
        // The sent foco keeps the id the server knows it by.
        assertTrue(servidor.getBase().buscarRegistro(enviado.getId()) != null);
        List<Foco> aEnviar = appBO.listarFocosAEnviar();
        assertEquals(1, aEnviar.size());
        assertEquals(0, aEnviar.get(0).getLatitude(), 0);
    }
}
