/*
 * Runs the app's background sync with the server as an IntentService with two actions.
 * enviarRegistros uploads the focos and casos suspeitos that appBO lists as pending, and only
 * while the device is online. requestNotificacoes asks httpBO for news since two timestamps kept
 * in prefs. It turns each returned foco and caso into a local Notificacao alongside the server
 * messages, saves them, advances both timestamps and hands the lists to appBO. Both actions do
 * their work on a background thread through the do-methods.
 */
package br.com.welnera.service;

import android.app.IntentService;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bean.Registro;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.dao.MyPrefs_;
import br.com.welnera.service.response.NotificacoesResponse;
import br.com.welnera.ui.activity.InicialActivity;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.ViewUtils;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EIntentService;
import org.androidannotations.annotations.ServiceAction;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EIntentService
public class AppService extends IntentService {

	@Pref
	MyPrefs_ prefs;

	@Bean
	HttpBO httpBO;

	@Bean
	AppBO appBO;

	public AppService() {
		super("AppService");
	}

	/**
	 * Left empty; the AppService_ override calls this first and then dispatches on the intent
	 * action.
	 */
	@Override
	protected void onHandleIntent(Intent intent) {

	}

	@ServiceAction
	void enviarRegistros() {
		Log.d("service", "enviarRegistros");
		if (ViewUtils.isOnline(getApplicationContext(), false)) {
			doEnviarRegistros();
		}
	}

	@ServiceAction
	void requestNotificacoes() {
		Log.d("service", "requestNotificacoes");
		doRequestNotificacoes();
	}

	/**
	 * Connectivity is checked again because this body runs later on a background thread, after the
	 * action method has returned.
	 */
	@Background
	void doEnviarRegistros() {
		Log.d("service", "doEnviarRegistros");

		if (ViewUtils.isOnline(getApplicationContext(), false)) {

			List<Foco> focos = appBO.listarFocosAEnviar();

			if (focos != null) {
				for (Foco f : focos) {
					appBO.enviarFoco(f);
				}
			}
			List<CasoSuspeito> casos = appBO.listarCasosAEnviar();
			if (casos != null) {
				for (CasoSuspeito c : casos) {
					appBO.enviarCaso(c);
				}
			}
		}
	}

	@Background
	void doRequestNotificacoes() {

		// If the stored value is 0, this becomes the epoch date.
		long time = prefs.dataUltimaAtualizacao().get();
		Date ultimaAtualizacao = new Date(time);

		time = prefs.dataUltimaMensagem().get();
		Date ultimaMensagem;
		// With no stored message time (0 or less), the current time is sent instead.
		if (time > 0) {
			ultimaMensagem = new Date(time);
		} else {
			ultimaMensagem = new Date();
		}

		NotificacoesResponse res = null;

		// On a server error res stays null, nothing is saved and neither timestamp moves, so the
		// next call repeats the same window.
		try {
			res = httpBO.notificacoes(ultimaAtualizacao, ultimaMensagem);
		} catch (ErroServidorException e) {
			Log.e("notificacoes", "erro", e);
		}

		if (res != null) {

			// Latest update time among all returned registros; it stays null when there are none,
			// which leaves the stored value as it was.
			Long dataUltimaAtualizacao = null;

			List<Notificacao> listaNotificacoes = new ArrayList<Notificacao>();

			if (res.getMensagens() != null) {
				listaNotificacoes.addAll(res.getMensagens());
			}

			List<Foco> focos = res.getFocos();
			if (focos != null) {
				for (Foco f : focos) {
					dataUltimaAtualizacao = AppBO.getDataMaxima(f, dataUltimaAtualizacao);
					adicionarRegistro(listaNotificacoes, f);
				}
			}

			List<CasoSuspeito> casos = res.getCasosSuspeitos();
			if (casos != null) {
				for (CasoSuspeito c : casos) {
					dataUltimaAtualizacao = AppBO.getDataMaxima(c, dataUltimaAtualizacao);
					adicionarRegistro(listaNotificacoes, c);
				}
			}

			if (dataUltimaAtualizacao != null) {
				prefs.dataUltimaAtualizacao().put(dataUltimaAtualizacao);
			}

			// Reused to hold the newest dataAtualizacao among everything just saved; for example,
			// 10:00, 12:00 and 11:00 leave 12:00. If the list is empty it stays null, so there is
			// no pref write and no broadcast.
			ultimaMensagem = null;
			if (listaNotificacoes != null) {
				for (Notificacao n : listaNotificacoes) {
					appBO.salvar(n);
					if (ultimaMensagem == null) {
						ultimaMensagem = FormatUtils.parseDataHorarioServidor(n.getDataAtualizacao());
					} else {
						Date dataAux = FormatUtils.parseDataHorarioServidor(n.getDataAtualizacao());
						if (dataAux.getTime() > ultimaMensagem.getTime()) {
							ultimaMensagem = dataAux;
						}
					}
				}
			}

			if (ultimaMensagem != null) {
				prefs.dataUltimaMensagem().put(ultimaMensagem.getTime());
				// New notifications were stored: the home screen refreshes its counter.
				getApplicationContext().sendBroadcast(new Intent(InicialActivity.ACTION_NOTIFICATION_CHANGED));
			}

			// These receive the raw response lists, which may be null.
			appBO.atualizarFocos(res.getFocos());
			appBO.atualizarCasosSuspeitos(res.getCasosSuspeitos());

			appBO.notificar(res.getMensagens(), res.getCasosSuspeitos(), res.getFocos());
		}
	}

	/**
	 * Builds one notification per registro. A non-empty justificativa is used verbatim; otherwise
	 * the text is the foco or caso plural for quantity 1, formatted with the status string.
	 * dataAtualizacao is copied as is, and doRequestNotificacoes later parses it with
	 * parseDataHorarioServidor, so it must be in that format.
	 */
	private void adicionarRegistro(List<Notificacao> listaNotificacoes, Registro registro) {
		String justificativa = registro.getJustificativa();

		Notificacao n = new Notificacao();

		String msg;
		if (!TextUtils.isEmpty(justificativa)) {
			msg = justificativa;
		} else {
			int resMsg;
			if (registro.isFoco()) {
				resMsg = R.plurals.notificacao_foco;
			} else {
				resMsg = R.plurals.notificacao_casosuspeito;
			}

			String status = getString(registro.getDescricaoStatus());
			msg = getApplicationContext().getResources().getQuantityString(resMsg, 1, status);
		}

		n.setMensagem(msg);
		n.setDataAtualizacao(registro.getDataAtualizacao());
		listaNotificacoes.add(n);
	}

}
