/*
 * Screen with an up arrow in its action bar that binds one OrientacoesView to a string resource
 * once views are injected and closes itself when the arrow is tapped.
 */
package br.com.welnera.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;

import br.com.welnera.R;
import br.com.welnera.ui.view.OrientacoesView;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_orientacoes)
public class OrientacoesActivity extends AppCompatActivity {

    @ViewById
    OrientacoesView orientacao1;

    @AfterViews
    void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        orientacao1.bind(R.string.youtube_orientacoes_url1);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // android.R.id.home is the up arrow; finishing and returning true consumes the event, and
        // other items go to the superclass.
        if(item.getItemId()== android.R.id.home){
            finish();
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

}
