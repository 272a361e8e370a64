/*
 * Lists the Registro objects passed in as a fragment argument, opening details on tap and deleting
 * on long tap. The adapter reads registroList directly, so changes to that list appear once
 * carregarRegistros installs a fresh adapter. A tap first shows the record's justificativa when it
 * has one, then opens the Foco or CasoSuspeito detail screen. A long tap asks for confirmation and
 * deletes the record through AppBO when the record allows it.
 */
package br.com.welnera.ui.fragment;

import android.content.DialogInterface;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import br.com.welnera.R;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Registro;
import br.com.welnera.bo.AppBO;
import br.com.welnera.bo.HttpBO;
import br.com.welnera.ui.activity.CasoSuspeitoDetalheActivity_;
import br.com.welnera.ui.activity.FocoDetalheActivity_;
import br.com.welnera.ui.view.RegistroItemView;
import br.com.welnera.ui.view.RegistroItemView_;
import br.com.welnera.util.ViewUtils;

import java.util.ArrayList;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EFragment;
import org.androidannotations.annotations.FragmentArg;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.ViewById;

@EFragment(R.layout.fragment_registros)
public class RegistroFragment extends Fragment {

    @Bean
    AppBO appBO;

    @Bean
    HttpBO httpBO;

    /**
     * Read by the adapter and both click handlers; null is shown as an empty list, and deletion
     * removes entries from it in place.
     */
    @FragmentArg
    ArrayList<Registro> registroList;

    @ViewById
    ListView listView;

    @ViewById
    View viewEmpty;

    private RegistroAdapter adapter;

    @AfterViews
    void init() {
        carregarRegistros();
    }

    /**
     * viewEmpty appears whenever getCount returns 0, for example with a null list or after the
     * last record is deleted.
     */
    private void carregarRegistros() {
        adapter = new RegistroAdapter();
        listView.setAdapter(adapter);
        listView.setEmptyView(viewEmpty);
    }

    private class RegistroAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            return registroList == null ? 0 : registroList.size();
        }

        @Override
        public Object getItem(int position) {
            return registroList == null ? null : registroList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return registroList == null ? 0 : registroList.get(position).getIdLocal();
        }

        @Override
        public View getView(int position, View view, ViewGroup parent) {
            // A new row is built only when the ListView has none to recycle; either way it is
            // rebound to the record at this position.
            if (view == null) {
                view = RegistroItemView_.build(getContext());
            }
            Registro r = registroList.get(position);
            RegistroItemView riv = (RegistroItemView) view;
            riv.bind(r);
            return view;
        }

    }

    @ItemLongClick
    protected void listViewItemLongClicked(final int itemIndex) {
        final Registro registro = registroList.get(itemIndex);
        // When ePermitidoExclusao is false no dialog opens, so the long tap does nothing.
        if (registro.ePermitidoExclusao()) {
            ViewUtils.getAlertBuilder(getContext())
                    .setMessage(getResources().getString(R.string.msg_excluir_denuncia))
                    .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            // Order matters: AppBO deletes the record, then the same index is
                            // removed from the list the adapter reads, then a new adapter redraws
                            // the rows.
                            appBO.deletarRegistro(registro);
                            registroList.remove(itemIndex);
                            carregarRegistros();
                            ViewUtils.showToast(getContext(), R.string.toast_denuncia_excluida);
                        }
                    })
                    .setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).create().show();
        }
    }

    @ItemClick
    public void listViewItemClicked(final Registro registro) {
        String justificativa = registro.getJustificativa();
        // A null or empty justificativa opens the details directly; otherwise the text is shown
        // first and the details open only after OK.
        if (TextUtils.isEmpty(justificativa)) {
            detalharRegistro(registro);
            return;
        }

        ViewUtils.getAlertBuilder(getContext()).setMessage(justificativa)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        detalharRegistro(registro);
                        dialog.dismiss();
                    }
                }).create().show();
    }

    private void detalharRegistro(Registro registro) {
        // isFoco decides the cast: true means the record is a Foco, and anything else is treated
        // as a CasoSuspeito.
        if (registro.isFoco()) {
            Foco foco = (Foco) registro;
            exibirDetalhes(foco);
        } else {
            CasoSuspeito casoSuspeito = (CasoSuspeito) registro;
            exibirDetalhes(casoSuspeito);
        }
    }

    /**
     * Posted to the UI thread; hides the loading indicator, then starts the Foco detail screen
     * with this record.
     */
    @UiThread
    void exibirDetalhes(Foco foco) {
        ViewUtils.hideLoading();
        FocoDetalheActivity_.intent(getContext()).foco(foco).start();
    }

    /**
     * Same steps for the suspected-case detail screen.
     */
    @UiThread
    void exibirDetalhes(CasoSuspeito casoSuspeito) {
        ViewUtils.hideLoading();
        CasoSuspeitoDetalheActivity_.intent(getContext()).casoSuspeito(casoSuspeito).start();
    }

}
