/*
 * Shows the map legend layout with an up arrow in the action bar. Pressing the arrow finishes the
 * activity; any other menu item falls through to BaseActivity.
 */
package br.com.welnera.ui.activity;

import android.view.MenuItem;

import br.com.welnera.R;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_legenda_mapa)
public class LegendaMapaActivity extends BaseActivity {

    @AfterViews
    void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

}
