/*
 * Lists the notifications stored by appBO, showing viewEmpty when there are none. A tap marks a
 * notification as viewed, opens its dialog and redraws the list. A long press asks for
 * confirmation, deletes the notification through appBO and reloads the list. When started with a
 * notificacao extra, that notification is opened as if tapped once the list has loaded. Each
 * onResume clears message notifications.
 */
package br.com.welnera.ui.activity;

import android.content.DialogInterface;
import android.support.v7.app.AppCompatActivity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import br.com.welnera.R;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bo.AppBO;
import br.com.welnera.ui.view.NotificacaoItemView;
import br.com.welnera.ui.view.NotificacaoItemView_;
import br.com.welnera.util.ViewUtils;

import java.util.List;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Extra;
import org.androidannotations.annotations.ItemClick;
import org.androidannotations.annotations.ItemLongClick;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_notificacoes)
public class NotificacoesActivity extends AppCompatActivity {

    @Bean
    AppBO appBO;

    @ViewById
    ListView listView;
    @ViewById
    View viewEmpty;
    @Extra
    Notificacao notificacao;

    private NotificacaoAdapter adapter;
    private List<Notificacao> lista;

    @AfterViews
    protected void init() {
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        listView.setEmptyView(viewEmpty);

        // Must come before the extra is handled: listViewItemClicked calls
        // adapter.notifyDataSetChanged, and adapter is null until carregarNotificacoes runs.
        carregarNotificacoes();

        if(notificacao != null) {
            listViewItemClicked(notificacao);
        }
    }

    /**
     * Replaces both lista and the adapter on every call. After a delete, the rows come from a
     * fresh appBO read instead of the old list.
     */
    private void carregarNotificacoes() {
        lista = appBO.listarNotificacoes();
        adapter = new NotificacaoAdapter();
        listView.setAdapter(adapter);
    }

    @Override
    protected void onResume() {
        super.onResume();

        appBO.limparNotificacaoMensagens();
    }

    @ItemLongClick
    protected void listViewItemLongClicked(final Notificacao item) {
        ViewUtils.getAlertBuilder(this)
                .setMessage(getResources().getString(R.string.msg_excluir_notificacao))
                .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        appBO.deletarNotificacao(item);
                        carregarNotificacoes();
                        ViewUtils.showToast(getBaseContext(), R.string.toast_notificacao_excluida);
                    }
                })
                .setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {

                    }
                }).create().show();
    }

    @ItemClick
    protected void listViewItemClicked(Notificacao item) {
        // The list is not reloaded here; notifyDataSetChanged only rebinds the entries already in
        // lista.
        appBO.marcarComoVisualizada(item);

        ViewUtils.showDialogoNotificacao(item, this);

        adapter.notifyDataSetChanged();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    private class NotificacaoAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Reports zero rows while lista is null, so getView, which has no null check, is never
            // asked for a row in that state.
            return lista == null ? 0 : lista.size();
        }

        @Override
        public Object getItem(int position) {
            return lista == null ? null : lista.get(position);
        }

        @Override
        public long getItemId(int position) {
            return lista == null ? 0 : lista.get(position).getId();
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses convertView when the ListView offers one, which relies on every row being a
            // NotificacaoItemView; otherwise it builds a new row. The row is then bound to the
            // item at this position.
            NotificacaoItemView view = (NotificacaoItemView) (convertView == null ? NotificacaoItemView_.build(NotificacoesActivity.this) : convertView);
            view.bind(lista.get(position));
            return view;
        }

    }

}
