/*
 * Lazily creates one HttpBO_ tied to the application context and fills prefs, appBO and
 * myRestClient. appBO comes from AppBO_.getInstance_, which calls back into getInstance_ here.
 * Because instance is set before init_() runs, that nested call gets this same, partly initialised
 * object.
 */
package br.com.welnera.bo;

import android.content.Context;

import br.com.welnera.dao.MyPrefs_;
import br.com.welnera.service.MyRestClient_;

import org.androidannotations.api.view.OnViewChangedNotifier;

public final class HttpBO_
    extends HttpBO
{

    private Context applicationContext;
    private static HttpBO_ instance;

    private HttpBO_(Context context) {
        applicationContext = context;
    }

    public static HttpBO_ getInstance_(Context context) {
        if (instance == null) {
            OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(null);
            instance = new HttpBO_(context.getApplicationContext());
            instance.init_();
            OnViewChangedNotifier.replaceNotifier(previousNotifier);
        }
        return instance;
    }

    private void init_() {
        prefs = new MyPrefs_(applicationContext);
        appBO = AppBO_.getInstance_(applicationContext);
        myRestClient = new MyRestClient_(applicationContext);
    }

}
