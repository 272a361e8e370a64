/*
 * Shows the logged-in user's name, email, phone and birth date, read once from appBO when the
 * views are ready. The up arrow in the action bar closes the screen.
 */
package br.com.welnera.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.Usuario;
import br.com.welnera.bo.AppBO;
import br.com.welnera.util.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_dados_cadastrais)
public class DadosCadastraisActivity extends AppCompatActivity {

    @Bean
    AppBO appBO;

    @ViewById
    TextView textNome, textEmail, textDataNascimento, textTelefone;

    @AfterViews
    void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // The result is used without a null check, so a logged-in user must exist before this
        // screen opens.
        Usuario u = appBO.getUsuarioLogado();

        textNome.setText(ViewUtils.getString(u.getNome()));
        textEmail.setText(ViewUtils.getString(u.getEmail()));
        textTelefone.setText(ViewUtils.getString(u.getTelefone()));
        textDataNascimento.setText(ViewUtils.getString(u.getDataNascimento()));
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Closes directly with no confirmation, since nothing on this screen is editable.
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
