package br.com.welnera.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import br.com.welnera.service.AppService_;
import br.com.welnera.util.ViewUtils;

/**
 * Receiver responsável por receber as mudanças relativas a disponibilidade de rede
 * no dispositivo.
 */
public class NetworkChangeReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// Any network change while online sends pending records. Going offline does nothing.
		if ( ViewUtils.isOnline( context, false ) ) {
			AppService_.intent( context ).enviarRegistros().start();
		}
	}
}
