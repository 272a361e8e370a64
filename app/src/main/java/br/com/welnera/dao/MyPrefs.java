/*
 * Declares three long values kept in the app's default SharedPreferences; MyPrefs_ gives typed
 * access to the same keys and defaults.
 */
package br.com.welnera.dao;

import org.androidannotations.annotations.sharedpreferences.DefaultLong;
import org.androidannotations.annotations.sharedpreferences.SharedPref;

@SharedPref(value = SharedPref.Scope.APPLICATION_DEFAULT)
public interface MyPrefs {

	@DefaultLong(-1)
	long dataUltimaAtualizacao();
	@DefaultLong(-1)
	long dataUltimaMensagem();
	@DefaultLong(0)
	long dataAlarmTask();
}
