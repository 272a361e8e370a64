/*
 * Shows one report passed in as the foco extra: its status, area, formatted comment, photo,
 * creation date, a marker on a non-interactive map and the reverse-geocoded address. When the
 * extra has no photo, the full record is first fetched in the background through httpBO. detalhar
 * then runs either directly from init or through detalharUiThread. After filling the views,
 * detalhar starts the address lookup, which runs in the background and hides the loading indicator
 * on both outcomes.
 */
package br.com.welnera.ui.activity;

import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.Foco;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.bo.MapBO;
import br.com.welnera.service.ErroServidorException;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.ImageBase64;
import br.com.welnera.util.ViewUtils;

import com.google.android.gms.maps.MapFragment;

import java.io.IOException;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.FragmentById;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_foco_detalhe)
public class FocoDetalheActivity extends AppCompatActivity{

    @Extra
    Foco foco;

    @Bean
    HttpBO httpBO;

    @Bean
    AppBO appBO;

    @Bean
    MapBO mapBO;

    @ViewById
    TextView textAreaFoco, textComentario, textStatus, textEndereco, textDataCriacao;

    @ViewById
    ImageView imageFoto;

    @ViewById
    Toolbar toolbar;

    @FragmentById
    MapFragment mapFragment;

    @AfterViews
    void init(){
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        // appBO.limparNotificacaoFocos is called each time this screen is set up.
        appBO.limparNotificacaoFocos();

        // Without a photo the record is fetched from the server first; with one, the extra is
        // shown directly.
        if (foco.getFoto() == null) {
            ViewUtils.showLoading(this);
            requestDetalhes();
        }else {
            detalhar();
        }
    }

    @Background
    void requestDetalhes(){
        try {
            // The status id of the passed object is copied onto the fetched one, so the displayed
            // status comes from the extra.
            Foco f = foco;
            foco = httpBO.detalhar(foco);
            foco.setIdStatus(f.getIdStatus());

            detalharUiThread();

        }catch (ErroServidorException e){
            e.printStackTrace();
            exibirErroToast();
        }
    }

    @UiThread
    void exibirErroToast(){
        ViewUtils.hideLoading();
        ViewUtils.showToast(this, R.string.erro_dados);
    }

    @UiThread
    void detalharUiThread(){
        detalhar();
    }

    void detalhar(){
        ViewUtils.hideLoading();

        textStatus.setText(foco.getDescricaoStatus());
        textAreaFoco.setText(foco.getDescricaoAreaFoco());

        String comentario = FormatUtils.formatarComentario(foco.getComentario());

        textComentario.setText(comentario);

        String base64 = foco.getFoto();

        // With no photo the image view keeps its layout default, and a string that fails to decode
        // shows the logo instead.
        if (base64 != null) {
            Bitmap bitmap = ImageBase64.decodeBase64(base64);
            if (bitmap != null) {
                imageFoto.setImageBitmap(bitmap);
                imageFoto.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageFoto.setImageResource(R.drawable.logo_menu);
            }
        }

        String dataCriacao = foco.getDataCriacao();
        dataCriacao = FormatUtils.localeDataHorarioServidor(dataCriacao);
        textDataCriacao.setText(dataCriacao);

        MapBO.setEnableMapView(mapFragment, false);
        mapBO.setMeMarker(mapFragment, foco.getLatitude(), foco.getLongitude(), null);
        MapBO.zoomIn(mapFragment, foco.getLatitude(), foco.getLongitude());

        // A second loading indicator covers the address lookup that follows.
        ViewUtils.showLoading(this);
        obterEndereco();
    }

    @Background
    void obterEndereco(){
        try {
            // A Location with an empty provider name only carries the stored coordinates, because
            // appBO.obterEndereco takes a Location.
            Location location = new Location("");
            location.setLatitude(foco.getLatitude());
            location.setLongitude(foco.getLongitude());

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
        // Exceptions from reading the address are ignored so that hideLoading still runs.
        try {
            textEndereco.setText(address.getAddressLine(0));
        }catch (Exception e){
        }

        ViewUtils.hideLoading();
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
}
