/*
 * Keeps a background job running while a user is logged in, using one one-shot AlarmManager alarm
 * that is re-armed each time it fires. A SET broadcast, also sent on boot, schedules the alarm. A
 * TICK starts the AppService upload and notification requests, stores the tick time and sends SET
 * again. OFF cancels the alarm. AlarmTaskReceiver_ dispatches these actions after injecting prefs
 * and appBO.
 */
package br.com.welnera.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.util.Log;

import br.com.welnera.bo.AppBO;
import br.com.welnera.dao.MyPrefs_;
import br.com.welnera.service.AppService_;

import java.util.Date;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EReceiver;
import org.androidannotations.annotations.ReceiverAction;
import org.androidannotations.annotations.sharedpreferences.Pref;

@EReceiver
public class AlarmTaskReceiver extends BroadcastReceiver {
	/**
	 * Setting and cancelling share this request code through createPendingIntent, so OFF matches
	 * the PendingIntent that SET registered.
	 */
	private static final int REQUEST_CODE_ALARM = 4321;
	
	private final static String ACTION_ALARM_SET = "br.com.welnera.receiver.ACTION_ALARM_SET";
	private final static String ACTION_ALARM_OFF = "br.com.welnera.receiver.ACTION_ALARM_OFF";
	private final static String ACTION_ALARM_TICK = "br.com.welnera.receiver.ACTION_ALARM_TICK";
	
	/**
	 * Five minutes: 5 * 60 * 1000 = 300000 ms.
	 */
	private static final long ALARM_TIME = 5 * 60 * 1000l;
	
	@Pref
	MyPrefs_ prefs;
	@Bean
	AppBO appBO;
	
	@Override
	public void onReceive(Context context, Intent intent) {
	}

	@ReceiverAction(actions={ACTION_ALARM_TICK})
	void onAlarmTick(Context context) {
		Log.d("alarme", "onAlarmTick");
		// With no logged-in user the tick does nothing and does not re-arm, so the alarm chain
		// stops.
		if ( appBO.getUsuarioLogado() != null ) {
			AppService_.intent(context).enviarRegistros().start();
			AppService_.intent(context).requestNotificacoes().start();
			// Stores this tick's time, which the SET below then finds not later than now, so the
			// next alarm comes five minutes after it.
			prefs.dataAlarmTask().put(new Date().getTime());
			sendAlarmSet(context);
		}
	}
	
	@ReceiverAction(actions={ACTION_ALARM_SET, Intent.ACTION_BOOT_COMPLETED})
	void onAlarmSet(Context context) {
		Log.d("alarme", "onAlarmSet");
		if ( appBO.getUsuarioLogado() != null ) {
			long time = prefs.dataAlarmTask().get();
			long now = new Date().getTime();
			
			// With a stored time in the future, say now 1000 and stored 5000, the alarm fires at
			// 5000; otherwise, including the default 0, it fires at now + 300000.
			long next = now < time? time : now + ALARM_TIME;
			
			Log.d("alarm", "next alame = " + new Date(next));
			
			PendingIntent pi = createPendingIntent(context);
			AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
			// On API 19 and later, set() may be deferred and batched by the system, so setExact
			// keeps the five-minute spacing.
			if ( Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT ) {
				am.setExact(AlarmManager.RTC_WAKEUP, next, pi);
			} else {
				am.set(AlarmManager.RTC_WAKEUP, next, pi);
			}
		}
	}
	
	private PendingIntent createPendingIntent(Context context) {
		Intent intent = new Intent( ACTION_ALARM_TICK );
		// The same action and request code give an equal PendingIntent each time, so setting again
		// replaces the earlier alarm instead of adding one.
		return PendingIntent.getBroadcast(context, AlarmTaskReceiver.REQUEST_CODE_ALARM, intent, PendingIntent.FLAG_UPDATE_CURRENT);
	}
	
	@ReceiverAction(actions={ACTION_ALARM_OFF})
	void onAlarmOff(Context context) {
		Log.d("alarme", "onAlarmOff");
		PendingIntent pi = createPendingIntent(context);
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		am.cancel(pi);
	}
	
	/**
	 * Lets other code schedule or cancel through a broadcast instead of calling the handlers
	 * directly.
	 */
	public static void sendAlarmSet( final Context c) {
		Log.d("alarme", "sendAlarmSet");
		Intent i = new Intent(AlarmTaskReceiver.ACTION_ALARM_SET);
		c.sendBroadcast(i);
	}
	
	public static void sendAlarmOff( final Context c) {
		Log.d("alarme", "sendAlarmOff");
		Intent i = new Intent(AlarmTaskReceiver.ACTION_ALARM_OFF);
		c.sendBroadcast(i);
	}
}
