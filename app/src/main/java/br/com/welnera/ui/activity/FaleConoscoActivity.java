/*
 * Shows the contact layout with an up arrow in the action bar. Pressing the arrow finishes the
 * activity, and any other menu item goes to the superclass.
 */
package br.com.welnera.ui.activity;

import android.view.MenuItem;

import br.com.welnera.R;
import br.com.welnera.bo.AppBO;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;

@EActivity(R.layout.activity_faleconosco)
public class FaleConoscoActivity extends BaseActivity {

    @Bean
    AppBO appBO;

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
