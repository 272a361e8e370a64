/*
 * Routes each broadcast by its action to a handler in AlarmTaskReceiver, after setting prefs and
 * appBO on every onReceive. The action strings repeat the parent's constants and must stay equal
 * to them.
 */
package br.com.welnera.receiver;

import android.content.Context;
import android.content.Intent;

import br.com.welnera.bo.AppBO_;
import br.com.welnera.dao.MyPrefs_;

import java.util.Arrays;
import java.util.List;

public final class AlarmTaskReceiver_
    extends AlarmTaskReceiver {

  public static final String ACTIONS_ON_ALARM_OFF = "br.com.welnera.receiver.ACTION_ALARM_OFF";
  public static final String ACTIONS_ON_ALARM_TICK = "br.com.welnera.receiver.ACTION_ALARM_TICK";
  /**
   * Includes BOOT_COMPLETED because the system clears AlarmManager alarms on reboot, so the alarm
   * is scheduled again at startup.
   */
  public static final List<String> ACTIONS_ON_ALARM_SET = Arrays.asList("br.com.welnera.receiver.ACTION_ALARM_SET", "android.intent.action.BOOT_COMPLETED");

  private void init_(Context context) {
    prefs = new MyPrefs_(context);
    appBO = AppBO_.getInstance_(context);
  }

  @Override
  public void onReceive(final Context context, Intent intent) {
    // Must run before dispatch because the handlers dereference appBO and prefs.
    init_(context);
    super.onReceive(context, intent);
    String action = intent.getAction();
    // An action matching none of the three strings falls through with no effect.
    if (ACTIONS_ON_ALARM_TICK.equals(action)) {
      onAlarmTick(context);
    } else {
      if (ACTIONS_ON_ALARM_SET.contains(action)) {
        onAlarmSet(context);
      } else {
        if (ACTIONS_ON_ALARM_OFF.equals(action)) {
          onAlarmOff(context);
        }
      }
    }
  }

}
