/*
 * Home screen with a toolbar, a navigation drawer and a set of large buttons that open the
 * reporting screens, the map screens and external links. The drawer holds items for account data,
 * records, password, notifications, contact, portal and logout. init binds the icon and label of
 * each button and drawer item, and it hides the password item when the logged user has a
 * getFacebookId value. The unread-notification counter in the drawer is refreshed in onResume and
 * again whenever an ACTION_NOTIFICATION_CHANGED broadcast reaches the receiver. Logout goes
 * through a confirmation dialog.
 */
package br.com.welnera.ui.activity;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;

import br.com.welnera.R;
import br.com.welnera.bo.AppBO;
import br.com.welnera.ui.view.BotaoInicialView;
import br.com.welnera.ui.view.MenuItemView;
import br.com.welnera.util.ViewUtils;

import org.androidannotations.annotations.AfterViews;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.Click;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.Receiver;
import org.androidannotations.annotations.ViewById;

@EActivity(R.layout.activity_inicial)
public class InicialActivity extends BasePermissionActivity {

    /**
     * Public so other components can broadcast this action and have the counter here refreshed.
     */
    public static final String ACTION_NOTIFICATION_CHANGED = "com.welnera.ACTION_NOTIFICATION_CHANGED";

    @ViewById
    DrawerLayout drawerLayout;

    @ViewById
    Toolbar toolbar;

    @ViewById
    BotaoInicialView botaoFoco, botaoCaso, botaoVerMapa, botaoUnidades, botaoAgenteSocial, botaoAssistenteVirtual;

    @ViewById
    MenuItemView menuDados, menuRegistros, menuSenha, menuSair, menuNotificacoes, menuFaleConosco, menuPortal;

    @Bean
    AppBO appBO;

    @AfterViews
    void init(){
        setSupportActionBar(toolbar);

        // The toggle ties the toolbar's drawer icon to the drawer, and syncState makes the icon
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.setDrawerListener(toggle);
        toggle.syncState();

        botaoFoco.bind(R.drawable.btn_denuncia_foco, R.string.icone_foco);
        botaoCaso.bind(R.drawable.btn_denuncia_caso_suspeito, R.string.icone_caso);
        botaoVerMapa.bind(R.drawable.btn_ver_mapa, R.string.icone_vermapa);
        botaoUnidades.bind(R.drawable.btn_unidades_saude, R.string.icone_unidades);
        // These two buttons receive a third string, a caption shown in addition to the label.
        botaoAgenteSocial.bind(R.drawable.btn_seja_agente_social, R.string.icone_agentesocial, R.string.icone_agentesocial_brevelancamento);
        botaoAssistenteVirtual.bind(R.drawable.btn_converse_assistente, R.string.icone_assistentevirtual, R.string.icone_assistentevirtual_treinamento);

        menuDados.bind(R.string.menu_dados, R.drawable.btn_menu_lateral_dadoscadastrais);
        menuRegistros.bind(R.string.menu_registros, R.drawable.btn_menu_lateral_meusregistros);
        menuSenha.bind(R.string.menu_senha, R.drawable.btn_menu_lateral_alterarsenha);
        menuSair.bind(R.string.menu_sair, R.drawable.btn_menu_lateral_sair);
        menuNotificacoes.bind(R.string.menu_notificacoes, R.drawable.btn_menu_lateral_notificacoes);
        menuFaleConosco.bind(R.string.menu_faleconosco, R.drawable.btn_menu_lateral_faleconosco);
        menuPortal.bind(R.string.menu_portal, R.drawable.btn_menu_lateral_portalmosquito);

        // Users whose account has a getFacebookId value do not see the change-password item.
        if (appBO.getUsuarioLogado().getFacebookId() != null){
            menuSenha.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Refreshed on every resume, so counts that changed while another screen was in front are
        // shown.
        menuNotificacoes.setContador(appBO.getTotalNotificacoesNaoVisualizadas());
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and leaves the activity only when the drawer is already
        // closed.
        if (drawerLayout.isDrawerOpen(GravityCompat.START)) {
            drawerLayout.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.main, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean consumed = true;

        int id = item.getItemId();

        // Share is consumed here. The legend and orientation items start their screens and then
        // still go to super, and super's result is returned.
        if (id == R.id.action_share) {
            appBO.compartilharApp();
        } else {
            if (id == R.id.action_ver_legenda_mapa) {
                LegendaMapaActivity_.intent(this).start();
            } else if (id == R.id.action_orientacoes) {
                OrientacoesActivity_.intent(this).start();
            }
            consumed = super.onOptionsItemSelected(item);
        }

        return consumed;
    }

    /**
     * The location permission result needs no action on this screen.
     */
    @Override
    public void onPermissaoLocalizacao(boolean permissaoGarantida) {

    }

    @Override
    protected void onPermissaoBoot(boolean permitido) {
    }

    @Receiver(actions = ACTION_NOTIFICATION_CHANGED)
    protected void actionNotificacoes() {
        menuNotificacoes.setContador(appBO.getTotalNotificacoesNaoVisualizadas());
    }

    /**
     * One handler serves all seven drawer items and picks the target screen from the clicked
     * view's id.
     */
    @Click({R.id.menuDados, R.id.menuRegistros, R.id.menuSenha, R.id.menuSair, R.id.menuNotificacoes, R.id.menuFaleConosco, R.id.menuPortal})
    void menuItemClick(MenuItemView menuItem) {
        int menuId = menuItem.getId();

        switch (menuId) {
            // menuDados has no case of its own and lands here, as would any id not listed below.
            default:
                DadosCadastraisActivity_.intent(this).start();
                break;
            case R.id.menuRegistros:
                MeusRegistrosActivity_.intent(this).start();
                break;
            case R.id.menuSenha:
                AlterarSenhaActivity_.intent(this).start();
                break;
            case R.id.menuNotificacoes:
                NotificacoesActivity_.intent(this).start();
                break;
            case R.id.menuPortal:
                this.abrirPortal();
                break;
            case R.id.menuFaleConosco:
                FaleConoscoActivity_.intent(this).start();
                break;
            case R.id.menuSair:
                exibirDialogoSair();
                break;
        }

        // The drawer is closed after every choice, including when the logout dialog is opened.
        drawerLayout.closeDrawers();
    }

    private void abrirPortal(){
        try {
            // Wrapped in a chooser so the user picks the app that opens the link; any exception is
            // logged rather than propagated.
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse("http://www.portal.example"));
            i = Intent.createChooser(i, getString(R.string.menu_portal));
            startActivity(i);
        }catch (Exception e){
            Log.e("abrir portal", "erro", e);
        }
    }

    @Click
    void botaoAssistenteVirtual(){
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            // The target address comes from the chatbot string resource.
            i.setData(Uri.parse(getString(R.string.chatbot)));
            i = Intent.createChooser(i, getString(R.string.icone_assistentevirtual));
            startActivity(i);
        }catch (Exception e){
            Log.e("abrir chatbot", "erro", e);
        }
    }

    @Click
    void botaoVerMapa(){
        // The map screen's mode is passed as an extra: MODO_VER_MAPA here and MODO_UNIDADES_SAUDE
        // below.
        MapaActivity_.intent(this).modoVisualizacao(MapaActivity.MODO_VER_MAPA).start();
    }

    @Click
    void botaoUnidades(){
        // The health-units map opens only when isOnline reports a connection.
        if (ViewUtils.isOnline(this, true)){
            MapaActivity_.intent(this).modoVisualizacao(MapaActivity.MODO_UNIDADES_SAUDE).start();
        }
    }

    @Click
    void botaoFoco(){
        FocoDenunciarActivity_.intent(this).start();
    }

    @Click
    void botaoCaso(){
        CasoSuspeitoDenunciarActivity_.intent(this).start();
    }

    private void exibirDialogoSair(){
        ViewUtils.getAlertBuilder(this)
                .setMessage(R.string.msg_sair)
                .setPositiveButton(R.string.sim, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // After appBO.logout, the login screen is started with
                        // esconderSplash(true) and this activity is finished, so back does not
                        // return to the home screen.
                        appBO.logout();

                        LoginActivity_.intent(InicialActivity.this).esconderSplash(true).start();
                        finish();
                    }
                })
                .setNegativeButton(R.string.nao, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .setCancelable(true)
                .create()
                .show();
    }



}
