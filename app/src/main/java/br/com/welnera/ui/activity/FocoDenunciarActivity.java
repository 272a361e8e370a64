/*
 * Collects a report made of a photo, an area type chosen in a spinner, an optional comment and the
 * device location, then saves it through appBO and also sends it when the device is online.
 * Location works in two stages. obterLocalizacao waits for the first non-null fix, shows it,
 * geocodes it and starts escutarLocalizacao. escutarLocalizacao re-registers itself after each
 * callback and replaces the stored fix only with a more accurate one, until onDestroy removes the
 * listener. Geocoding and sending run on background threads, and results return to the UI thread
 * through the annotated methods.
 */
package br.com.welnera.ui.activity;

import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Foco.AreaFoco;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.MapBO;
import br.com.welnera.ui.view.mapa.PrecisaoMapaView;
import br.com.welnera.util.ViewUtils;

import com.google.android.gms.maps.MapFragment;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_foco_denuncia)
public class FocoDenunciarActivity extends BasePermissionActivity {

    /**
     * Spinner entries in display order; the first wraps a null area and serves as the placeholder
     * entry that buttonEnviar rejects.
     */
    private final TipoAreaFoco TIPO_SELECIONE      = new TipoAreaFoco(null);
    private final TipoAreaFoco TIPO_TERRENO       = new TipoAreaFoco(AreaFoco.TERRENO);
    private final TipoAreaFoco TIPO_COMERCIO      = new TipoAreaFoco(AreaFoco.COMERCIO);
    private final TipoAreaFoco TIPO_RESIDENCIA   = new TipoAreaFoco(AreaFoco.RESIDENCIA);
    private final TipoAreaFoco TIPO_VIAPUBLICA   = new TipoAreaFoco(AreaFoco.VIA_PUBLICA);
    private final TipoAreaFoco TIPO_OUTROS         = new TipoAreaFoco(AreaFoco.OUTROS);

    @Bean
    AppBO appBO;

    @Bean
    MapBO mapBO;

    @ViewById
    EditText editComentario;

    @ViewById
    View viewLocalizando;

    @ViewById
    PrecisaoMapaView precisaoView;

    @FragmentById
    MapFragment mapFragment;

    @ViewById
    Spinner spinnerArea;

    @ViewById
    View buttonEnviar;

    @ViewById
    TextView labelLegendaFoto, textEndereco;

    @ViewById
    ImageView imageFoto;

    /**
     * Written from location callbacks and read when sending, through the synchronized accessors
     * below; null means no fix yet, which blocks sending.
     */
    private Location localizacaoAtual = null;
    /**
     * Set by setFoto from the gallery or camera callbacks; null blocks sending.
     */
    private String base64Foto      = null;
    /**
     * Last geocoded address; buttonEnviar reads its second line for the success dialog and copes
     * with this field being null.
     */
    private Address enderecoAtual;

    @AfterViews
    void init(){
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        fillSpinner();

        // The map stays non-interactive and centred on the country until the first fix places the
        // user marker.
        MapBO.setEnableMapView(mapFragment, false);
        MapBO.centralizarNoBrasil(mapFragment);

        obterLocalizacao();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        appBO.removerListenerLocalizacao();
    }

    private void fillSpinner() {
        ArrayAdapter<TipoAreaFoco> adapter = new ArrayAdapter<>(this, R.layout.simple_spinner_item_dark);
        adapter.setDropDownViewResource(R.layout.item_spinner);
        adapter.add(TIPO_SELECIONE);
        adapter.add(TIPO_TERRENO);
        adapter.add(TIPO_COMERCIO);
        adapter.add(TIPO_RESIDENCIA);
        adapter.add(TIPO_VIAPUBLICA);
        adapter.add(TIPO_OUTROS);

        spinnerArea.setAdapter(adapter);
    }

    private void obterLocalizacao() {
        viewLocalizando.setVisibility(View.VISIBLE);
        precisaoView.setVisibility(View.GONE);

        // The flag is true here and false in escutarLocalizacao; both go through the same appBO
        // listener call.
        appBO.obterLocalizacao(this, true, new AppBO.LocalizacaoListener() {
            @Override
            public void onLocalizacao(Location location) {
                Log.d("teste localizacao", "local inicial: " + location);

                // A null fix simply asks again, so the locating view stays visible until a real
                // location arrives.
                if (location == null){
                    obterLocalizacao();
                } else {
                    // Only the first fix is handled here; once localizacaoAtual is set, later
                    // callbacks on this listener do nothing and updates come from
                    // escutarLocalizacao.
                    if (localizacaoAtual == null){
                        viewLocalizando.setVisibility(View.GONE);
                        precisaoView.bind(location);
                        precisaoView.setVisibility(View.VISIBLE);
                        localizacaoAtual = location;

                        mapBO.setMeMarker(mapFragment, location);

                        // Loading is shown only for the first geocode; both outcomes of
                        // obterEndereco hide it.
                        ViewUtils.showLoading(FocoDenunciarActivity.this);
                        obterEndereco(location);

                        escutarLocalizacao();
                    }
                }
            }
        });
    }

    private void escutarLocalizacao() {
        appBO.obterLocalizacao(this, false, new AppBO.LocalizacaoListener() {
            @Override
            public void onLocalizacao(Location location) {
                Location localAtual = getLocalizacaoAtual();
                // A smaller getAccuracy is a tighter radius in metres, so only a better fix is
                // kept. With 30 m stored, a new 12 m fix replaces it and is geocoded again, while
                // a new 40 m fix is dropped.
                if (location != null && localAtual != null && location.getAccuracy() < localAtual.getAccuracy()) {
                    setLocalizacaoAtual(location);
                    precisaoView.bind(location);
                    mapBO.setMeMarker(mapFragment, location);

                    obterEndereco(location);
                }

                // Registers again after every callback, accepted or not, so listening goes on
                // until onDestroy removes the listener.
                escutarLocalizacao();
            }
        });
    }

    private synchronized Location getLocalizacaoAtual() {
        return localizacaoAtual;
    }

    private synchronized void setLocalizacaoAtual(Location location) {
        localizacaoAtual = location;
        Log.d("teste localizacao", "local inicial: " + location);
    }

    @Background
    void obterEndereco(Location location){
        try {
            Address address = appBO.obterEndereco(location);
            if (address == null){
                exibirErroEndereco();
            }else{
                setEndereco(address);
            }
        } catch (IOException e){
            exibirErroEndereco();
        }
    }

    @UiThread
    void exibirErroEndereco(){
        ViewUtils.hideLoading();
        ViewUtils.showToast(this, R.string.toast_erro_endereco);
    }

    @UiThread
    void setEndereco(Address address){
        // Any exception from reading the address line is swallowed so that hideLoading below still
        // runs.
        try {
            enderecoAtual = address;
            textEndereco.setText(address.getAddressLine(0));
        }catch (Exception e){
        }

        ViewUtils.hideLoading();
    }

    @Click
    void imageFoto(){
        obterImagem();
    }

    @Override
    protected void onFotoEscolhida(Bitmap bitmap, String base64) {
        setFoto(bitmap, base64);
    }

    @Override
    public void onFotoTirada(Bitmap bitmap, String base64) {
        setFoto(bitmap, base64);
    }

    /**
     * A null bitmap restores the placeholder image and legend and shows an error toast. The given
     * base64 is stored in either case, and buttonEnviar checks only that string.
     */
    private void setFoto(Bitmap bitmap, String base64){
        if (bitmap == null){
            ViewUtils.showToast(this, R.string.toast_erro_foto);
            imageFoto.setImageResource(R.drawable.btn_foto);
            imageFoto.setScaleType(ImageView.ScaleType.FIT_CENTER);
            labelLegendaFoto.setVisibility(View.VISIBLE);
        }else {
            imageFoto.setImageBitmap(bitmap);
            imageFoto.setAdjustViewBounds(true);
            labelLegendaFoto.setVisibility(View.GONE);
        }

        this.base64Foto = base64;
    }

    @Click
    void buttonEnviar(){
        // The button is disabled at once, and habilitarEnviar re-enables it 800 ms later, which
        // blocks rapid repeat taps.
        buttonEnviar.setEnabled(false);
        habilitarEnviar();

        Location localAtual = getLocalizacaoAtual();

        if (localAtual == null){
            ViewUtils.showToast(this, R.string.toast_esperando_localizacao);
        } else if (base64Foto == null){
            ViewUtils.showToast(this, R.string.toast_selecione_foto);
        }else {
            String comentario = editComentario.getText().toString();

            TipoAreaFoco tipoAreaFoco = (TipoAreaFoco) spinnerArea.getSelectedItem();

            // The spinner's first entry, TIPO_SELECIONE, has a null area and triggers the
            // required-field toast.
            if (tipoAreaFoco.area == null){
                ViewUtils.showToastCampoObrigatorio(this, R.string.areafoco);
            } else {
                Foco foco = new Foco();
                foco.setFoto(base64Foto);
                foco.setIdAreaFoco(tipoAreaFoco.area.codigo);
                foco.setComentario(comentario);
                foco.setLatitude(localAtual.getLatitude());
                foco.setLongitude(localAtual.getLongitude());

                // The report is saved through appBO before the online check, and it is sent in the
                // background only when isOnline returns true.
                appBO.salvar(foco);

                if (ViewUtils.isOnline(this, false)){
                    enviarFoco(foco);
                }

                String localidade = null;

                // If enderecoAtual is still null or its line cannot be read, the exception is
                // caught and the dialog gets a null locality.
                try{
                    localidade = getString(R.string.dialogo_localidade_registro, enderecoAtual.getAddressLine(1));
                }catch (Exception e){
                    localidade = null;
                }

                // Dismissing the success dialog finishes the activity.
                ViewUtils.showDialogoRegistro(this, R.string.msg_registro_sucesso, R.string.arboviroses_previnir, localidade, new ViewUtils.DialogoListener() {
                    @Override
                    public void onDismiss() {
                        finish();
                    }
                });
            }
        }
    }

    @UiThread(delay = 800)
    void habilitarEnviar(){
        buttonEnviar.setEnabled(true);
    }

    @Background
    void enviarFoco(Foco foco){
        appBO.enviarFoco(foco);
    }

    @Override
    public void onPermissaoLocalizacao(boolean permissaoGarantida) {
        // A granted permission starts locating; a refused one closes the screen, since a report
        // cannot be sent without a location.
        if (permissaoGarantida) {
            obterLocalizacao();
        }else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps an area so the ArrayAdapter shows its text through toString. It is non-static so it
     * can call the activity's getString.
     */
    private class TipoAreaFoco {
        public AreaFoco area;

        public TipoAreaFoco(AreaFoco area) {
            this.area = area;
        }

        @Override
        public String toString() {
            return this.area == null ? getString(R.string.selecione) : getString(this.area.resIdDescricao);
        }
    }
}
