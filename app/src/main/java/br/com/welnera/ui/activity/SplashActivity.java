/*
 * Splash screen that closes itself three seconds after its views are injected.
 */
package br.com.welnera.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import br.com.welnera.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_splash)
public class SplashActivity extends AppCompatActivity {

    @ViewById
    TextView textoPais;

    @AfterViews
    void init() {
        finishSplash();
    }

    /**
     * The 3000 ms delay posts finish to the UI thread later, so init returns at once and the
     * layout stays on screen until then.
     */
    @UiThread(delay = 3000)
    void finishSplash(){
        finish();
    }

}
