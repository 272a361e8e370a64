/*
 * Checks screens of fixed content. The contact screen and the map legend must show the given
 * string resources and close when the toolbar's up arrow is tapped. The guidance screen must load
 * a local page in a JavaScript-enabled WebView and start a video once that page loads. mostra
 * walks the view tree for a shown TextView with a given text, and subir finds and taps the up
 * arrow among the toolbar's children.
 */
package br.com.welnera;

import android.app.Activity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.TextView;

import br.com.welnera.ui.activity.FaleConoscoActivity_;
import br.com.welnera.ui.activity.LegendaMapaActivity_;
import br.com.welnera.ui.activity.OrientacoesActivity_;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class TelasInformativasTest extends TesteApp {

    private static boolean mostra(View view, int idTexto) {
        // A matching TextView counts only if isShown, that is, if it and all its ancestors are
        // visible; a hidden match returns false and the search goes on in sibling views, so any
        // one shown match gives true.
        if (view instanceof TextView && ((TextView) view).getText().toString()
                .equals(view.getResources().getString(idTexto))) {
            return view.isShown();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (mostra(((ViewGroup) view).getChildAt(i), idTexto)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Taps the up arrow of the screen's action bar. */
    private static void subir(Activity tela) {
        Toolbar barra = (Toolbar) tela.findViewById(R.id.action_bar);
        for (int i = 0; i < barra.getChildCount(); i++) {
            View filho = barra.getChildAt(i);
            // The up arrow differs from other toolbar buttons by carrying the toolbar's navigation
            // content description; every matching button is clicked.
            if (filho instanceof ImageButton && TextUtils.equals(filho.getContentDescription(),
                    barra.getNavigationContentDescription())) {
                filho.performClick();
            }
        }
    }

    private static void abreComTextosEFechaAoSubir(Class<? extends Activity> classe, int... textos) {
        Activity tela = Robolectric.buildActivity(classe).setup().get();
        for (int texto : textos) {
            // The string itself is the failure message, naming the text that was not found.
            assertTrue(tela.getResources().getString(texto), mostra(tela.getWindow().getDecorView(), texto));
        }
        // Checked before the tap, so that isFinishing afterwards can only come from the up arrow.
        assertFalse(tela.isFinishing());
        subir(tela);
        assertTrue(tela.isFinishing());
    }

    @Test
    public void faleConosco() {
        abreComTextosEFechaAoSubir(FaleConoscoActivity_.class, R.string.menu_faleconosco,
                R.string.faleconosco_texto, R.string.faleconosco_email, R.string.faleconosco_telefone,
                R.string.faleconosco_site);
    }

    @Test
    public void legendaDoMapa() {
        abreComTextosEFechaAoSubir(LegendaMapaActivity_.class, R.string.action_ver_legenda_mapa,
                R.string.legenda_focos, R.string.legenda_risco_alto, R.string.legenda_casos,
                R.string.patologia_dengue, R.string.legenda_unidades, R.string.legenda_voce);
    }

    @Test
    public void orientacoesCarregaAPaginaEIniciaOVideo() {
        Activity tela = Robolectric.buildActivity(OrientacoesActivity_.class).setup().get();
        WebView webView = (WebView) tela.findViewById(R.id.orientacao1).findViewById(R.id.webView);
        ShadowWebView sombra = shadowOf(webView);
        assertEquals("file:///android_asset/youtube.html", sombra.getLastLoadedUrl());
        assertTrue(webView.getSettings().getJavaScriptEnabled());

        // Robolectric's WebView loads nothing, so the page-finished callback is called by hand
        // with the URL the screen loaded.
        sombra.getWebViewClient().onPageFinished(webView, sombra.getLastLoadedUrl());
        // The screen answers by evaluating iniciarVideo with the first guidance video URL taken
        // from resources.
        assertEquals("iniciarVideo('" + tela.getString(R.string.youtube_orientacoes_url1) + "');",
                sombra.getLastEvaluatedJavascript());
    }
}
