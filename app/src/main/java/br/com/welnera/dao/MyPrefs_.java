/*
 * Typed access to three long values in the default SharedPreferences, keyed by their method names.
 * Reads go through LongPrefField with the defaults -1, -1 and 0. Writes go through the nested
 * editor returned by edit(), whose field methods return LongPrefEditorField bound to that editor,
 * so several values can be set in one chain.
 */
package br.com.welnera.dao;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.androidannotations.api.sharedpreferences.EditorHelper;
import org.androidannotations.api.sharedpreferences.LongPrefEditorField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;

public final class MyPrefs_
    extends SharedPreferencesHelper {

  public MyPrefs_(Context context) {
    // Uses the default preferences file, matching the APPLICATION_DEFAULT scope declared in
    // MyPrefs.
    super(PreferenceManager.getDefaultSharedPreferences(context));
  }

  public MyPrefsEditor_ edit() {
    return new MyPrefsEditor_(getSharedPreferences());
  }

  public LongPrefField dataUltimaAtualizacao() {
    // The key string must match the editor's key for the same value, or writes would not be seen
    // by reads.
    return longField("dataUltimaAtualizacao", -1);
  }

  public LongPrefField dataUltimaMensagem() {
    return longField("dataUltimaMensagem", -1);
  }

  public LongPrefField dataAlarmTask() {
    // Default 0 means AlarmTaskReceiver finds no stored time later than now and schedules now plus
    // five minutes.
    return longField("dataAlarmTask", 0);
  }

  public static final class MyPrefsEditor_
      extends EditorHelper<MyPrefsEditor_> {

    MyPrefsEditor_(SharedPreferences sharedPreferences) {
      super(sharedPreferences);
    }

    public LongPrefEditorField<MyPrefsEditor_> dataUltimaAtualizacao() {
      return longField("dataUltimaAtualizacao");
    }

    public LongPrefEditorField<MyPrefsEditor_> dataUltimaMensagem() {
      return longField("dataUltimaMensagem");
    }

    public LongPrefEditorField<MyPrefsEditor_> dataAlarmTask() {
      return longField("dataAlarmTask");
    }

  }

}
