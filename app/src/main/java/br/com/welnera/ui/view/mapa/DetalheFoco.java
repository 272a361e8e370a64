/*
 * Fills the detail panel for a Foco on the map: creation date, comment, an address looked up from
 * the coordinates, and a photo decoded from Base64. For attended statuses it also shows status,
 * area, agency and a pending or resolved line. Fields and appBO are assigned by DetalheFoco_, so
 * bind needs an instance built through it. bind can be called again on the same view, and the
 * attendance block's visibility is reset each time.
 */
package br.com.welnera.ui.view.mapa;

import android.content.Context;
import android.graphics.Bitmap;
import android.location.Address;
import android.location.Location;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import br.com.welnera.R;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Registro;
import br.com.welnera.bo.AppBO;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.ImageBase64;
import br.com.welnera.util.ViewUtils;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

/**
 * Tela para exibir detalhes de um foco
 */
@EViewGroup(R.layout.view_detalhe_foco_mapa)
public class DetalheFoco extends LinearLayout {

    @ViewById
    TextView textAreaFoco,
            textStatus,
            textOrgao,
            textPendencia,
            textComentario,
            textEnderecoFoco,
            textDataFoco,
            labelAreaFoco,
            labelStatus,
            labelOrgao;

    @ViewById
    ImageView imageFoto;

    @Bean
    AppBO appBO;


    public DetalheFoco(Context context) {
        super(context);
    }

    public DetalheFoco(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public DetalheFoco(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Aplicar um registro de foco para exibir seus dados na view
     *
     * @param foco foco a ser exibido
     */
    public void bind(Foco foco) {

        textDataFoco.setText(FormatUtils.localeData(FormatUtils.parseDataHorarioServidor(foco.getDataCriacao())));
        textComentario.setText(ViewUtils.getString(foco.getComentario()));

        // The provider name is left empty; the Location only carries coordinates for the address
        // lookup.
        Location localizacao = new Location("");
        localizacao.setLatitude(foco.getLatitude());
        localizacao.setLongitude(foco.getLongitude());
        // Any failure of the lookup, including a null Address, is swallowed, and textEnderecoFoco
        // keeps whatever text it already had.
        try {
            Address endereco = appBO.obterEndereco(localizacao);
            textEnderecoFoco.setText(endereco.getAddressLine(0));
        } catch (Exception ignored) {
        }

        // With no photo the ImageView is not touched; a photo that fails to decode shows the
        // logo_menu drawable instead.
        if (foco.getFoto() != null) {
            Bitmap imagem = ImageBase64.decodeBase64(foco.getFoto());
            if (imagem != null) {
                imageFoto.setImageBitmap(imagem);
                imageFoto.setScaleType(ImageView.ScaleType.FIT_XY);
            } else {
                imageFoto.setImageResource(R.drawable.logo_menu);
            }
        }

        // exibir dados do atendimento, se houver
        boolean exibirAtendimento = false;
        String textoPendencia = null;

        // Only these four status codes show the attendance block; any other status hides it
        // through visibilidadeAtendimento below.
        if (foco.getIdStatus() == Registro.Status.EM_ATENDIMENTO.codigo || foco.getIdStatus() == Registro.Status.FINALIZADO.codigo
                || foco.getIdStatus() == Registro.Status.REGISTRADO_FINALIZADO.codigo || foco.getIdStatus() == Registro.Status.FINALIZADO_DRONE.codigo) {

            exibirAtendimento = true;

            textStatus.setText(foco.getDescricaoStatus());
            textAreaFoco.setText(foco.getDescricaoAreaFoco());
            textOrgao.setText(ViewUtils.getString(foco.getOrgaoCompetente()));

            if (foco.getIdStatus() == Registro.Status.EM_ATENDIMENTO.codigo) { // foco pendente
                textoPendencia = getContext().getString(R.string.pendente_a_dias, foco.getQtdDias());
                if (foco.getQtdDias() <= 1) {
                    // For a qtdDias of 1, 0 or less, the last character of the formatted
                    // pendente_a_dias text is removed.
                    textoPendencia = textoPendencia.substring(0, textoPendencia.length() - 1);
                }
            } else { // foco resolvido
                // Resolved statuses show the date of the last update rather than the creation
                // date.
                String data = FormatUtils.localeData(FormatUtils.parseDataHorarioServidor(foco.getDataAtualizacao()));
                textoPendencia = getContext().getString(R.string.resolvido_em, data);
            }

            textPendencia.setText(textoPendencia);
        }

        // Applied on every call so that a view reused for a focus with another status does not
        // keep labels from the previous one.
        int visibilidadeAtendimento = exibirAtendimento ? View.VISIBLE : View.GONE;

        labelAreaFoco.setVisibility(visibilidadeAtendimento);
        labelStatus.setVisibility(visibilidadeAtendimento);
        labelOrgao.setVisibility(visibilidadeAtendimento);
        textStatus.setVisibility(visibilidadeAtendimento);
        textAreaFoco.setVisibility(visibilidadeAtendimento);
        textOrgao.setVisibility(visibilidadeAtendimento);
        textPendencia.setVisibility(visibilidadeAtendimento);
    }
}
