package br.com.welnera.ui.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.widget.AppCompatSpinner;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SpinnerAdapter;

import br.com.welnera.R;
import br.com.welnera.util.ViewUtils;

import java.text.Normalizer;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Spinner whose touch opens a dialog instead of the drop-down: the adapter's items, shown through
 * toString, listed under a search field. Typing keeps the items that contain the text, ignoring
 * accents and case. Picking one selects it in the spinner and closes the dialog.
 *
 * The view is its own OnTouchListener. A class that sets another touch listener on it (as the
 * AndroidAnnotations @Touch methods do) must hand the events on to onTouch to keep the dialog.
 */
public class SearchableSpinnerView extends AppCompatSpinner implements View.OnTouchListener {

    private String titulo;
    private String textoBotaoPositivo;
    private AlertDialog dialogo;

    public SearchableSpinnerView(Context context) {
        super(context);
        init();
    }

    public SearchableSpinnerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public SearchableSpinnerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setOnTouchListener(this);
    }

    /**
     * Title of the dialog; null shows none.
     */
    public void setTitle(String titulo) {
        this.titulo = titulo;
    }

    /**
     * Text of the dialog's button, which only closes it; null shows no button.
     */
    public void setPositiveButton(String texto) {
        this.textoBotaoPositivo = texto;
    }

    /**
     * Consumes every touch, so the drop-down never opens; lifting the finger opens the dialog.
     * Touches do not arrive here while the view is disabled.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            performClick();
        }
        return true;
    }

    /**
     * Opens the search dialog in place of the drop-down.
     */
    @Override
    public boolean performClick() {
        if (!isEnabled()) {
            return false;
        }
        abrirDialogo();
        return true;
    }

    @Override
    protected void onDetachedFromWindow() {
        // A dialog still open would leak its window once the screen goes away.
        if (dialogo != null && dialogo.isShowing()) {
            dialogo.dismiss();
        }
        dialogo = null;
        super.onDetachedFromWindow();
    }

    private void abrirDialogo() {
        final SpinnerAdapter adapter = getAdapter();
        if (adapter == null || (dialogo != null && dialogo.isShowing())) {
            return;
        }

        // The items' texts and positions are taken now; the dialog works on this copy.
        final List<String> textos = new ArrayList<>();
        final List<String> textosNormalizados = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            Object item = adapter.getItem(i);
            String texto = item == null ? "" : item.toString();
            if (texto == null) {
                texto = "";
            }
            textos.add(texto);
            textosNormalizados.add(normalizar(texto));
        }
        final List<Integer> posicoes = new ArrayList<>();

        AlertDialog.Builder builder = ViewUtils.getAlertBuilder(getContext());
        final Context contextoDialogo = builder.getContext();

        final ArrayAdapter<String> adapterLista = new ArrayAdapter<>(contextoDialogo, android.R.layout.simple_list_item_1);
        filtrar("", textos, textosNormalizados, posicoes, adapterLista);

        int margem = Math.round(16 * getResources().getDisplayMetrics().density);

        final EditText edtBusca = new EditText(contextoDialogo);
        edtBusca.setSingleLine(true);
        edtBusca.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS);
        edtBusca.setHint(R.string.hint_pesquisar);
        edtBusca.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                filtrar(s.toString(), textos, textosNormalizados, posicoes, adapterLista);
            }
        });

        ListView listView = new ListView(contextoDialogo);
        listView.setAdapter(adapterLista);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                setSelection(posicoes.get(position));
                if (dialogo != null) {
                    dialogo.dismiss();
                }
            }
        });

        LinearLayout layout = new LinearLayout(contextoDialogo);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(margem, margem / 2, margem, 0);
        layout.addView(edtBusca, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        layout.addView(listView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        builder.setView(layout);
        if (titulo != null) {
            builder.setTitle(titulo);
        }
        if (textoBotaoPositivo != null) {
            builder.setPositiveButton(textoBotaoPositivo, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
        }

        dialogo = builder.create();
        dialogo.show();
    }

    /**
     * Refills the list with the items whose text contains busca; posicoes gets their positions in
     * the spinner's adapter, in the same order.
     */
    private static void filtrar(String busca, List<String> textos, List<String> textosNormalizados,
                                List<Integer> posicoes, ArrayAdapter<String> adapterLista) {
        String buscaNormalizada = normalizar(busca.trim());
        List<String> visiveis = new ArrayList<>();
        posicoes.clear();
        for (int i = 0; i < textos.size(); i++) {
            if (textosNormalizados.get(i).contains(buscaNormalizada)) {
                visiveis.add(textos.get(i));
                posicoes.add(i);
            }
        }
        adapterLista.setNotifyOnChange(false);
        adapterLista.clear();
        adapterLista.addAll(visiveis);
        adapterLista.notifyDataSetChanged();
    }

    /**
     * Upper case without accents, so "São" and "sao" both give "SAO".
     */
    private static String normalizar(String texto) {
        String semAcentos = Normalizer.normalize(texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return semAcentos.toUpperCase(Locale.ROOT);
    }
}
