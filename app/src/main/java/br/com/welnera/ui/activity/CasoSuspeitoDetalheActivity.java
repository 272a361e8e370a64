/*
 * Shows a suspected case passed as an extra, split into four accordion sections: registration
 * data, contact, clinical data and sanitation. When the extra lacks a name, the full record is
 * fetched through httpBO in the background, keeping the status id from the extra, and the sections
 * are then built on the UI thread. Otherwise they are built at once. Opening the screen also
 * clears the suspected-case notifications through appBO.
 */
package br.com.welnera.ui.activity;

import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Registro;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.service.ErroServidorException;
import br.com.welnera.ui.view.accordion.AccordionView;
import br.com.welnera.ui.view.accordion.ContatoDetalheView;
import br.com.welnera.ui.view.accordion.ContatoDetalheView_;
import br.com.welnera.ui.view.accordion.DadosCadastraisDetalheView;
import br.com.welnera.ui.view.accordion.DadosCadastraisDetalheView_;
import br.com.welnera.ui.view.accordion.DadosClinicosDetalheView;
import br.com.welnera.ui.view.accordion.DadosClinicosDetalheView_;
import br.com.welnera.ui.view.accordion.SaneamentoDetalheView;
import br.com.welnera.ui.view.accordion.SaneamentoDetalheView_;
import br.com.welnera.util.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_casosuspeito_detalhe)
public class CasoSuspeitoDetalheActivity extends AppCompatActivity {

    @Bean
    AppBO appBO;

    @Bean
    HttpBO httpBO;

    @Extra
    CasoSuspeito casoSuspeito;

    @ViewById
    Toolbar toolbar;

    @ViewById
    TextView textStatus, textDataCriacao;

    @ViewById
    AccordionView accordionView;

    @AfterViews
    void init() {
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        appBO.limparNotificacaoCasosSuspeitos();

        // A null name is treated as an incomplete record that must be fetched first; a loading
        // indicator covers the request.
        if (casoSuspeito.getNome() == null) {
            ViewUtils.showLoading(this);
            requestDetalhes();
        } else {
            detalhar();
        }
    }

    @UiThread
    void detalharUiThread() {
        detalhar();
    }

    @Background
    void requestDetalhes() {
        try {
            // Keeps the original extra because the field is replaced by the server's copy, whose
            // status is then overwritten with the extra's status id.
            CasoSuspeito c = casoSuspeito;
            this.casoSuspeito = httpBO.detalhar(casoSuspeito);
            casoSuspeito.setIdStatus(c.getIdStatus());

            // detalhar touches views, so it is routed through the UI-thread wrapper instead of
            // being called from this background thread.
            detalharUiThread();
        } catch (ErroServidorException e) {
            e.printStackTrace();
            // On a server error the toast replaces the loading indicator and the accordion stays
            // empty.
            exibirErroToast();
        }
    }

    @UiThread
    void exibirErroToast() {
        ViewUtils.hideLoading();
        ViewUtils.showToast(this, R.string.erro_dados);
    }

    void detalhar() {
        // Called on both paths, although loading is only shown when the details had to be fetched.
        ViewUtils.hideLoading();
        textStatus.setText(getString(Registro.Status.getByCodigo(casoSuspeito.getIdStatus()).resIdDescricao));
        textDataCriacao.setText(casoSuspeito.getDataCriacao());

        // Each section is built through the generated subclass's build factory, bound to the same
        // record and appended, so the call order sets the accordion order.
        DadosCadastraisDetalheView dadosView = DadosCadastraisDetalheView_.build(this);
        dadosView.bind(casoSuspeito);
        accordionView.addItem(R.string.menu_dados, dadosView);

        ContatoDetalheView contatoView = ContatoDetalheView_.build(this);
        contatoView.bind(casoSuspeito);
        accordionView.addItem(R.string.title_contact, contatoView);

        DadosClinicosDetalheView dadosClinicosView = DadosClinicosDetalheView_.build(this);
        dadosClinicosView.bind(casoSuspeito);
        accordionView.addItem(R.string.title_dadosclinicos, dadosClinicosView);

        SaneamentoDetalheView saneamentoDetalheView = SaneamentoDetalheView_.build(this);
        saneamentoDetalheView.bind(casoSuspeito);
        accordionView.addItem(R.string.title_saneamento, saneamentoDetalheView);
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
