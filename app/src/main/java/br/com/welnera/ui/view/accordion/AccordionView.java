/*
 * Builds a vertical accordion inside a RelativeLayout. addItem inflates a header row, wraps the
 * given content in a padded container and places each header below the previous item's container,
 * so items stack in the order they are added. Each header and its container are kept as a pair in
 * viewsList, and the header's tag holds that pair's index. On click, toggle reads that index to
 * close the open item and open the clicked one. The first item added starts open and every later
 * one starts collapsed, which matches openedIndex starting at 0.
 */
package br.com.welnera.ui.view.accordion;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import br.com.welnera.R;

import java.util.ArrayList;
import java.util.List;

public class AccordionView extends RelativeLayout {

    /**
     * Header and content-container pairs, in the order addItem was called; a pair's position
     * equals its header's tag.
     */
    private List<Pair<View, RelativeLayout>> viewsList = new ArrayList<>();
    /**
     * Index of the expanded pair; it starts at 0 because addItem leaves only the first item's
     * container visible.
     */
    private int openedIndex = 0;

    public AccordionView(Context context) {
        super(context);
    }

    public AccordionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AccordionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void addItem(int resIdTitulo, View contentView) {
        int viewListSize = viewsList.size();
        // Each item takes two consecutive ids, so ids never overlap between items: item 0 gets
        // header 1 and container 2, item 1 gets header 3 and container 4.
        int ultimoId = (viewListSize * 2);

        // Inflando o cabecalho de um novo item do accordion
        View headerView = ((LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.accordion_header, null);
        headerView.setId(ultimoId + 1);
        // The tag carries the list index that toggle uses to find this item's pair.
        headerView.setTag(Integer.valueOf(viewListSize));
        headerView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggle(v);
            }
        });

        // Colocando uma elevacao no cabecalho
        ViewCompat.setElevation(headerView, 5);

        // Atualizando o textView do titulo
        TextView textTitulo = (TextView) headerView.findViewById(R.id.textTitulo);
        textTitulo.setText(resIdTitulo);

        // CONFIGURANDO A POSICAO DO CABECALHO
        RelativeLayout.LayoutParams relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        // Layout params are built in code because inflating with a null parent drops the header
        // root's XML layout attributes. The first header pins to the top with the up arrow of the
        // open item; later headers go below the last container with the down arrow.
        if (viewListSize == 0) {
            relativeParams.addRule(ALIGN_PARENT_TOP, RelativeLayout.TRUE);
            atualizarSetaHeader(headerView, true);
        } else {
            Pair<View, RelativeLayout> ultimoPar = viewsList.get(viewsList.size() - 1);
            // Anchoring to the previous item's container, not its header, places this header after
            // that item's content.
            relativeParams.addRule(RelativeLayout.BELOW, ultimoPar.second.getId());
            atualizarSetaHeader(headerView, false);
        }
        headerView.setLayoutParams(relativeParams);

        // Criando o container do conteudo do item
        relativeParams = new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        relativeParams.addRule(RelativeLayout.BELOW, headerView.getId());
        RelativeLayout containerContent = new RelativeLayout(getContext());
        containerContent.setId(ultimoId + 2);
        containerContent.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.branco_alfa));
        containerContent.setLayoutParams(relativeParams);

        int px = (int) getResources().getDimension(R.dimen.activity_padding);
        containerContent.setPadding(px, px, px, px);

        containerContent.addView(contentView);

        // Adicionando view do cabecalho e conteudo a AccordionView (RelativeLayout)
        addView(headerView);
        addView(containerContent);

        // Only the first item stays expanded; later containers start GONE so the visible state
        // agrees with openedIndex being 0.
        if (viewListSize > 0) {
            containerContent.setVisibility(GONE);
        }

        // Adicionando o par à lista de views
        Pair<View, RelativeLayout> par = new Pair<>(headerView, containerContent);
        viewsList.add(par);
    }

    /**
     * Clicking the header that is already open does nothing, so one item always stays expanded.
     * Otherwise the open pair is closed before the clicked one opens, and openedIndex is updated
     * last.
     */
    private void toggle(View headerView) {
        int clickedIndex = (Integer) headerView.getTag();
        if (clickedIndex != openedIndex) {
            Pair<View, RelativeLayout> parAberto = viewsList.get(openedIndex);
            close(parAberto);
            open(clickedIndex);
            openedIndex = clickedIndex;
        }
    }

    private void open(int index) {
        Pair<View, RelativeLayout> par = viewsList.get(index);
        par.second.setVisibility(View.VISIBLE);
        atualizarSetaHeader(par.first, true);
    }

    /**
     * Sets the header's arrow icon, up for an expanded item and down for a collapsed one; the
     * header layout must contain R.id.imageSeta.
     */
    private void atualizarSetaHeader(View headerView, boolean open) {
        int idDrawableSeta = open ? R.drawable.arrow_up : R.drawable.arrow_down;
        @SuppressWarnings("ConstantConditions")
        ImageView imageIndicador = (ImageView) headerView.findViewById(R.id.imageSeta);
        imageIndicador.setImageResource(idDrawableSeta);
    }

    private void close(Pair<View, RelativeLayout> par) {
        atualizarSetaHeader(par.first, false);
        par.second.setVisibility(GONE);
    }
}
