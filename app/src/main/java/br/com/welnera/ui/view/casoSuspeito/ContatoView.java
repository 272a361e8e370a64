/*
 * Collects the contact and location part of a report: address, reference point, phone, email, and
 * cascading state, municipality and neighborhood spinners. State lists come from appBO, and
 * municipality and neighborhood lists come from httpBO on background threads, with each rebuilt
 * list put back into its spinner on the UI thread. validar checks the fields in order and geocodes
 * the address through appBO. Only on success does it write the values into the CasoSuspeito and
 * call listener.onValidado. setEndereco fills the same fields from an Address while cascading
 * requests are turned off.
 */
package br.com.welnera.ui.view.casoSuspeito;

import android.content.Context;
import android.location.Address;
import android.location.Location;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.RelativeLayout;

import br.com.welnera.R;
import br.com.welnera.bean.Bairro;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Municipio;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.service.response.BairrosResponse;
import br.com.welnera.service.response.MunicipiosResponse;
import br.com.welnera.ui.view.SearchableSpinnerView;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.MascaraEditText;
import br.com.welnera.util.ViewUtils;

import java.util.ArrayList;
import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ItemSelect;
import org.androidannotations.annotations.Touch;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_denunciar_contato)
public class ContatoView extends RelativeLayout implements DenunciarCasoSuspeitoViewIF {

    @Bean
    AppBO appBO;

    @Bean
    HttpBO httpBO;

    @ViewById
    View viewGpsEndereco;

    @ViewById
    SearchableSpinnerView spinnerUF, spinnerMunicipio, spinnerBairro;

    @ViewById
    EditText edtEndereco, edtPontoReferencia, edtPhone, edtEmail;

    // false while the spinners are being filled from a GPS address, so selections don't start new requests
    private boolean filtroLocalSpinner;

    /**
     * municipios and bairros are replaced on each request and start with the placeholder entry at
     * index 0.
     */
    private List<Municipio> estados, municipios;
    private List<Bairro> bairros;

    /**
     * Placeholder entries with id -1 and the "select" text. validar compares ids against them to
     * tell that nothing was chosen.
     */
    private Municipio municipioNull;
    private Bairro bairroNull;

    public ContatoView(Context context) {
        super(context);
    }

    public ContatoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @AfterViews
    void init() {
        String selecione = getContext().getString(R.string.selecione);
        String ok = getContext().getString(R.string.ok);

        // Starts true so that selections the state spinner reports trigger municipality requests.
        filtroLocalSpinner = true;
        spinnerUF.setTitle(selecione);
        spinnerUF.setPositiveButton(ok);
        spinnerMunicipio.setTitle(selecione);
        spinnerMunicipio.setPositiveButton(ok);
        spinnerBairro.setTitle(selecione);
        spinnerBairro.setPositiveButton(ok);

        bairroNull = new Bairro();
        bairroNull.setId(-1L);
        bairroNull.setNome(selecione);

        municipioNull = new Municipio();
        municipioNull.setId(-1);
        municipioNull.setNome(selecione);

        fillSpinner();

        MascaraEditText.addTelefone(edtPhone);
    }

    @UiThread
    protected void fillSpinner() {
        // getEstados is called on the UI thread. The list is kept in estados because setEndereco
        // later searches it by name.
        estados = appBO.getEstados();
        ArrayAdapter<Municipio> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item_dark, estados);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerUF.setAdapter(adapter);
    }

    @Touch
    boolean spinnerUF(View view, MotionEvent motionEvent){
        // Any touch turns cascading back on after a GPS fill had turned it off. The touch itself
        // is still handled by the spinner.
        filtroLocalSpinner = true;
        return spinnerUF.onTouch(view, motionEvent);
    }

    @ItemSelect
    void spinnerUF(boolean selected, Municipio uf) {
        // When the spinner is being filled from a GPS address, the selection is ignored, and
        // setEndereco loads the lists itself.
        if (filtroLocalSpinner) {
            ViewUtils.showLoading(getContext());
            requestMunicipios(uf);
        }
    }

    @Background
    void requestMunicipios(Municipio uf) {
        municipios = new ArrayList<>();
        // If the request throws, the list holds only the placeholder, an error toast is shown, and
        // the spinner is still reset to that one-item list.
        municipios.add(municipioNull);
        try {
            MunicipiosResponse res = httpBO.listarMunicipios(uf.getUf());
            municipios.addAll(res.getMunicipios());
        } catch (Exception e) {
            exibirErroDados();
        }
        listarMunicipios();
    }

    @UiThread
    void listarMunicipios() {
        ArrayAdapter<Municipio> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item_dark, municipios);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerMunicipio.setAdapter(adapter);
        // Loading is hidden only under the same flag that showed it in the selection handler.
        if (filtroLocalSpinner) {
            ViewUtils.hideLoading();
        }
    }

    @Touch
    boolean spinnerMunicipio(View view, MotionEvent motionEvent){
        filtroLocalSpinner = true;
        return spinnerMunicipio.onTouch(view, motionEvent);
    }

    @ItemSelect
    void spinnerMunicipio(boolean selected, Municipio municipio) {
        if (filtroLocalSpinner) {
            ViewUtils.showLoading(getContext());
            requestBairros(municipio);
        }
    }

    @Background
    void requestBairros(Municipio municipio) {
        bairros = new ArrayList<>();
        bairros.add(bairroNull);
        try {
            // Choosing the placeholder municipality sends no request, so the neighborhood spinner
            // gets only its own placeholder.
            if (municipio.getId() != municipioNull.getId()) {
                BairrosResponse res = httpBO.listarBairros(municipio);
                bairros.addAll(res.getBairros());
            }
        } catch (Exception e) {
            exibirErroDados();
        }
        listarBairros();
    }

    @UiThread
    void listarBairros() {
        ArrayAdapter<Bairro> adapter = new ArrayAdapter<>(getContext(), R.layout.simple_spinner_item_dark, bairros);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        spinnerBairro.setAdapter(adapter);
        if (filtroLocalSpinner) {
            ViewUtils.hideLoading();
        }
    }

    @UiThread
    void exibirErroDados(){
        ViewUtils.hideLoading();
        ViewUtils.showToast(getContext(), R.string.erro_dados);
    }

    @Override
    public void validar(CasoSuspeito casoSuspeito, ValidacaoListener listener) {
        if (TextUtils.isEmpty(edtEndereco.getText())) {
            ViewUtils.showToastCampoObrigatorio(getContext(), R.string.hint_endereco);
            return;
        }

        if (TextUtils.isEmpty(edtPontoReferencia.getText())) {
            ViewUtils.showToastCampoObrigatorio(getContext(), R.string.hint_pontoReferencia);
            return;
        }

        Log.i("mosquito", "telefone = " + edtPhone.getText());
        if (TextUtils.isEmpty(edtPhone.getText())) {
            ViewUtils.showToastCampoObrigatorio(getContext(), R.string.hint_telefone);
            return;
        }else {
            if (FormatUtils.isTelefoneInvalido(edtPhone.getText().toString())) {
                ViewUtils.showToast(getContext(), R.string.telefone_invalido);
                return;
            }
        }

        if (TextUtils.isEmpty(edtEmail.getText())) {
            ViewUtils.showToastCampoObrigatorio(getContext(), R.string.hint_email);
            return;
        }else {
            if (!FormatUtils.validarEmail(edtEmail.getText().toString())){
                ViewUtils.showToast(getContext(), R.string.email_invalido);
                return;
            }
        }

        Municipio municipio = (Municipio) spinnerMunicipio.getSelectedItem();
        // The placeholder's id is -1, so leaving the spinner on "select" fails here.
        if (municipio.getId() == municipioNull.getId()) {
            ViewUtils.showToastCampoObrigatorio(getContext(), R.string.municipio);
            return;
        }

        Bairro bairro = null;
        // bairro stays null only when no neighborhood list has been built yet. Any built list
        // holds at least the placeholder.
        if (bairros != null && bairros.size() > 0) {
            bairro = (Bairro) spinnerBairro.getSelectedItem();
            if (bairro.getId() == bairroNull.getId()) {
                ViewUtils.showToastCampoObrigatorio(getContext(), R.string.bairro);
                return;
            }
        }
        // This loading indicator is hidden in onLocalizacao, whatever the geocoding result.
        ViewUtils.showLoading(getContext());

        String uf = ((Municipio) spinnerUF.getSelectedItem()).getUf();
        String logradouro = edtEndereco.getText().toString();

        requestLocalizacao(casoSuspeito, logradouro, bairro, municipio, uf, listener);
    }

    @Background
    void requestLocalizacao(CasoSuspeito casoSuspeito, String logradouro, Bairro bairro, Municipio municipio, String uf, ValidacaoListener listener) {
        // Runs off the UI thread. The result, possibly null, is handed back to the UI thread
        // together with all the values already read.
        Location location = appBO.requestLocalizacao(logradouro, bairro, municipio, uf);
        onLocalizacao(casoSuspeito, logradouro, bairro, municipio, uf, listener, location);
    }

    @UiThread
    void onLocalizacao(CasoSuspeito casoSuspeito, String logradouro, Bairro bairro, Municipio municipio, String uf, ValidacaoListener listener, Location localizacaoAtual){
        ViewUtils.hideLoading();
        // A null location shows the address dialog and leaves casoSuspeito unchanged, so the user
        // can correct the address and validate again.
        if (localizacaoAtual  == null) {
            ViewUtils.showDialogoEndereco(getContext());
            return;
        }

        casoSuspeito.setUf(uf);
        casoSuspeito.setCodigoCidade(municipio.getId());
        casoSuspeito.setNomeCidade(municipio.getNome());
        casoSuspeito.setCodigoBairro(bairro.getId());
        casoSuspeito.setNomeBairro(bairro.getNome());
        casoSuspeito.setEndereco(logradouro);
        casoSuspeito.setPontoReferencia(edtPontoReferencia.getText().toString());
        casoSuspeito.setTelefone(edtPhone.getText().toString());
        casoSuspeito.setEmail(edtEmail.getText().toString());
        casoSuspeito.setLatitude(localizacaoAtual.getLatitude());
        casoSuspeito.setLongitude(localizacaoAtual.getLongitude());

        listener.onValidado();
    }

    public void setGpsClick(OnClickListener onClickListener){
        viewGpsEndereco.setOnClickListener(onClickListener);
    }

    /**
     * ENQUEUE posts this to the UI thread queue behind the listarMunicipios and listarBairros
     * calls that setEndereco posted first. The indices therefore apply to the new adapters.
     */
    @UiThread(propagation = UiThread.Propagation.ENQUEUE)
    public void setValuesSpinnersLocais(int indexUF, int indexMunicipio, int indexBairro){
        spinnerUF.setSelection(indexUF);
        spinnerMunicipio.setSelection(indexMunicipio);
        spinnerBairro.setSelection(indexBairro);
    }

    @UiThread
    public void mostrarLogradouro(String logradouro){
        edtEndereco.setText(logradouro);
    }

    @Background
    public void setEndereco(Address address) {
        // Stays false until the next touch on a spinner, including when this method returns early.
        filtroLocalSpinner = false;
        // -1 means the state was not found. Index 0 for municipality and neighborhood is the
        // placeholder, meaning no match.
        int indexEstado = -1;
        int indexMunicipio = 0;
        int indexBairro = 0;

        mostrarLogradouro(address.getAddressLine(0));

        String estadoAtual = address.getAdminArea();
        String cidadeAtual = address.getLocality();
        // Without a state or city name only the address line is filled, and the spinners keep
        // their current values.
        if (TextUtils.isEmpty(estadoAtual) || TextUtils.isEmpty(cidadeAtual)) return;
        // Both sides of each comparison pass through removerAcentos and upper-casing, so names
        // differing only in case still match.
        estadoAtual = FormatUtils.removerAcentos(estadoAtual).toUpperCase();
        cidadeAtual = FormatUtils.removerAcentos(cidadeAtual).toUpperCase();
        int i;

        for (i = 0; i < estados.size(); i++) {
            String nomeEstado = FormatUtils.removerAcentos(estados.get(i).getNome().toUpperCase());
            if (estadoAtual.equals(nomeEstado)) {
                indexEstado = i;
                break;
            }
        }

        // With no matching state, the municipality and neighborhood lists and the spinners are
        // left untouched.
        if (indexEstado != -1) {
            municipios = new ArrayList<>();
            municipios.add(municipioNull);
            bairros = new ArrayList<>();
            bairros.add(bairroNull);
            try {
                // Errors here and in the neighborhood request are dropped silently. The lists then
                // hold only their placeholders and the match falls back to index 0.
                MunicipiosResponse res = httpBO.listarMunicipios(estados.get(indexEstado).getUf());
                municipios.addAll(res.getMunicipios());
            } catch (Exception e) {
            }

            for (i = 0; i < municipios.size(); i++) {
                String nomeMunicipio = FormatUtils.removerAcentos(municipios.get(i).getNome()).toUpperCase();
                if (cidadeAtual.equals(nomeMunicipio)) {
                    indexMunicipio = i;
                    break;
                }
            }

            // The neighborhood list is fetched only for a matched municipality. Otherwise it holds
            // just the placeholder.
            if (indexMunicipio != 0) {
                try {
                    bairros.addAll(httpBO.listarBairros(municipios.get(indexMunicipio)).getBairros());
                } catch (Exception e) {
                }
            }

            String bairroAtual = address.getSubLocality();
            if (!TextUtils.isEmpty(bairroAtual)) {
                bairroAtual = FormatUtils.removerAcentos(bairroAtual).toUpperCase();
                // The first neighborhood whose normalized name equals the address's sub-locality
                // wins. With no sub-locality, indexBairro stays 0.
                for (i = 0; i < bairros.size(); i++) {
                    String nomeBairro = FormatUtils.removerAcentos(bairros.get(i).getNome()).toUpperCase();
                    if (bairroAtual.equals(nomeBairro)) {
                        indexBairro = i;
                        break;
                    }
                }
            }

            // Both calls are posted to the UI thread. Because filtroLocalSpinner is false, they do
            // not hide the loading indicator, and the selections that follow do not start new
            // requests.
            listarMunicipios();
            listarBairros();
            setValuesSpinnersLocais(indexEstado, indexMunicipio, indexBairro);
        }
    }

}
