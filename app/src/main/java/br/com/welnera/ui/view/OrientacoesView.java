/*
 * WebView host that loads a bundled HTML page. When the page finishes loading, it calls the page's
 * iniciarVideo function with the text of a string resource.
 */
package br.com.welnera.ui.view;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import br.com.welnera.R;

import org.androidannotations.annotations.EViewGroup;
import org.androidannotations.annotations.ViewById;

@EViewGroup(R.layout.view_orientacoes)
public class OrientacoesView extends RelativeLayout {

    @ViewById public WebView webView;

    public OrientacoesView(Context context) {
        super(context);
    }

    public OrientacoesView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public OrientacoesView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * JavaScript must be on for the injected call to run, and the client must be installed before
     * loadUrl, or the load could finish without the call.
     */
    public void bind(final int urlResId) {
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebChromeClient(new WebChromeClient());
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The resource id is resolved when the page finishes, and its text is placed
                // inside single quotes as the single argument.
                String javascript = "iniciarVideo('" + getContext().getString(urlResId) + "');";

                // evaluateJavascript is only available from KitKat on
                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                    webView.evaluateJavascript(javascript, null);
                } else {
                    webView.loadUrl("javascript:" + javascript);
                }
            }
        });

        webView.loadUrl("file:///android_asset/youtube.html");
    }

}
