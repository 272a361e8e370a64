/*
 * Keeps one shared service object that handles local storage through ORMLite DAOs, finds the
 * device location, geocodes addresses, builds the share intent and posts system notifications. For
 * location, obterLocalizacao registers MyLocationListener and starts a delayed check with
 * esperarPelaLocalizacao. Either a precise enough fix from the listener or the end of those checks
 * calls localizacaoEncontrada, which delivers once per request on the UI thread. Foco and
 * CasoSuspeito records share the Registro fields: dates are filled when they are saved, status and
 * justification are updated in place, and after a successful send through HttpBO they are stored
 * as PENDENTE. The logged-in Usuario is cached in usuarioLogado, and logout clears that cache
 * along with the user and record tables.
 */
package br.com.welnera.bo;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.text.TextUtils;
import android.util.Log;

import br.com.welnera.R;
import br.com.welnera.bean.Bairro;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Municipio;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bean.Pais;
import br.com.welnera.bean.Registro;
import br.com.welnera.bean.Usuario;
import br.com.welnera.dao.DatabaseOpenHelper;
import br.com.welnera.receiver.AlarmTaskReceiver;
import br.com.welnera.service.ErroServidorException;
import br.com.welnera.service.response.BaseIdResponse;
import br.com.welnera.service.response.UsuarioResponse;
import br.com.welnera.ui.activity.BasePermissionActivity;
import br.com.welnera.ui.activity.CasoSuspeitoDetalheActivity_;
import br.com.welnera.ui.activity.FocoDetalheActivity_;
import br.com.welnera.ui.activity.MeusRegistrosActivity_;
import br.com.welnera.ui.activity.NotificacoesActivity_;
import br.com.welnera.util.FormatUtils;
import br.com.welnera.util.ViewUtils;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.io.IOException;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.androidannotations.annotations.AfterInject;
import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.RootContext;
import org.androidannotations.annotations.SystemService;
import org.androidannotations.annotations.UiThread;
import org.androidannotations.annotations.res.StringRes;

/**
 * With singleton scope one instance serves the whole process, so every caller shares the location
 * fields, the delivery flag and the cached user.
 */
@EBean(scope = EBean.Scope.Singleton)
public class AppBO {

    /**
     * Broadcast action sent only when a request really starts listening, that is, after the
     * permission check passes.
     */
    public static final String LOCALIZACAO_START = "br.com.welnera.bo.AppBO.LOCALIZACAO_START";

    /**
     * Receives the best accepted fix, or null when no fix met the accuracy limit before the
     * waiting ended.
     */
    public interface LocalizacaoListener {
        void onLocalizacao(Location l);
    }

    /**
     * AndroidAnnotations fills these fields from the string resources that have the same names.
     */
    @StringRes
    String appName, tituloCompartilhar;

    @SystemService
    NotificationManager notificationManager;
    @RootContext
    Context context;
    @Bean
    HttpBO httpBO;

    /**
     * Upper bound for tentativaLocalizacao: the counter goes 0, 1, 2, 3, and the check that finds
     * 3 delivers whatever is stored, even null.
     */
    private static final int MAX_TENTATIVAS = 3;

    /**
     * Read from background threads and from the location callback; esperarPelaLocalizacao compares
     * it by identity so that an older wait stops once a new request has replaced it.
     */
    private volatile LocalizacaoListener localizacaoListener;
    /**
     * Best fix of the current request. It is reset to null at each request and replaced only by a
     * fix with a smaller accuracy radius.
     */
    private Location ultimaLocalizacao = null;
    /**
     * Wall-clock time at which ultimaLocalizacao was last replaced.
     */
    private Date horaUltimaLocalizacao = null;
    private int tentativaLocalizacao = 0;
    /**
     * One listener instance is registered for every provider, so the single removeUpdates call in
     * removerListenerLocalizacao unregisters all of them.
     */
    private MyLocationListener myLocationListener = new MyLocationListener();
    private Geocoder geocoder;
    /**
     * One-shot guard. Set by the first delivery and reset by obterLocalizacao, so each request
     * calls back at most once.
     */
    private boolean localizacaoEnviada = false;

    /**
     * Lazy cache of the first Usuario row, filled by getUsuarioLogado and cleared by logout.
     */
    private Usuario usuarioLogado;
    private DatabaseOpenHelper dataBaseOpenHelper;

    /**
     * The three categories use different ids, so each new notification replaces only the earlier
     * one of its own kind and each kind can be cancelled on its own.
     */
    private static final int ID_NOTIFICACAO_MENSAGEM = 1;
    private static final int ID_NOTIFICACAO_FOCO = 2;
    private static final int ID_NOTIFICACAO_CASOSUSPEITO = 3;

    @AfterInject
    void init() {
        // Built here and not at field declaration because the injected context is only available
        // after construction; storage and geocoding methods rely on these two fields.
        dataBaseOpenHelper = new DatabaseOpenHelper(context);
        geocoder = new Geocoder(context, new Locale("pt", "BR"));
        // The alarm is scheduled each time the bean is created, not only after login.
        AlarmTaskReceiver.sendAlarmSet(context);
    }

    /**
     * Builds a new list of the 27 federal units on every call, using Municipio as a code and name
     * pair in alphabetical code order. Any exception gives null.
     */
    public List<Municipio> getEstados() {
        List<Municipio> lista = null;
        try {
            lista = new ArrayList<Municipio>();

            lista.add(new Municipio("AC", "ACRE"));
            lista.add(new Municipio("AL", "ALAGOAS"));
            lista.add(new Municipio("AM", "AMAZONAS"));
            lista.add(new Municipio("AP", "AMAPA"));
            lista.add(new Municipio("BA", "BAHIA"));
            lista.add(new Municipio("CE", "CEARA"));
            lista.add(new Municipio("DF", "DISTRITO FEDERAL"));
            lista.add(new Municipio("ES", "ESPIRITO SANTO"));
            lista.add(new Municipio("GO", "GOIAS"));
            lista.add(new Municipio("MA", "MARANHAO"));
            lista.add(new Municipio("MG", "MINAS GERAIS"));
            lista.add(new Municipio("MS", "MATO GROSSO DO SUL"));
            lista.add(new Municipio("MT", "MATO GROSSO"));
            lista.add(new Municipio("PA", "PARA"));
            lista.add(new Municipio("PB", "PARAIBA"));
            lista.add(new Municipio("PE", "PERNAMBUCO"));
            lista.add(new Municipio("PI", "PIAUI"));
            lista.add(new Municipio("PR", "PARANA"));
            lista.add(new Municipio("RJ", "RIO DE JANEIRO"));
            lista.add(new Municipio("RN", "RIO GRANDE DO NORTE"));
            lista.add(new Municipio("RO", "RONDONIA"));
            lista.add(new Municipio("RR", "RORAIMA"));
            lista.add(new Municipio("RS", "RIO GRANDE DO SUL"));
            lista.add(new Municipio("SC", "SANTA CATARINA"));
            lista.add(new Municipio("SE", "SERGIPE"));
            lista.add(new Municipio("SP", "SAO PAULO"));
            lista.add(new Municipio("TO", "TOCANTINS"));
        } catch (Exception e) {
            lista = null;
            e.printStackTrace();
        }
        return lista;
    }

    public void compartilharApp() {
        // Store page address built from this app's package name and inserted into the shared
        // message text.
        String appLink = "https://play.google.com/store/apps/details?id=" + context.getPackageName();
        String msg = context.getString(R.string.msgCompartilhar, appName, appLink);
        Intent shareIntent = new Intent();
        shareIntent.setAction(Intent.ACTION_SEND);
        shareIntent.putExtra(Intent.EXTRA_TEXT, msg);
        shareIntent.setType("text/plain");
        shareIntent = Intent.createChooser(shareIntent, tituloCompartilhar);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context requires a new task.
        shareIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(shareIntent);
    }

    /**
     * Starts a location request for the given listener. When permission is missing it only asks
     * the activity for it and makes no callback; otherwise the listener gets exactly one result on
     * the UI thread.
     */
    public void obterLocalizacao(Activity activity, boolean precisaoAlta, LocalizacaoListener listener) {
        localizacaoListener = listener;
        localizacaoEnviada = false;
        // The permission request is made only when both permissions are missing; coarse location
        // alone is enough to go on.
        if (ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && ActivityCompat.checkSelfPermission(context, android.Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(activity, BasePermissionActivity.PERMISSIONS_LOCATION, BasePermissionActivity.REQUEST_PERMISSIONS_LOCATION);
        } else {
            // Cleared before registering, so a fix left over from an earlier request can't be
            // delivered to this one.
            ultimaLocalizacao = null;

            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

            // getAllProviders includes disabled providers. A minimum time and distance of 0 asks
            // for every update the provider produces.
            List<String> providers = locationManager.getAllProviders();
            if (providers.contains(LocationManager.GPS_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, myLocationListener);
            }
            if (providers.contains(LocationManager.NETWORK_PROVIDER)) {
                locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 0, 0, myLocationListener);
            }

            // Reset before the first check is scheduled, so each request gets the full number of
            // re-checks.
            tentativaLocalizacao = 0;
            // The call goes through the generated override, so it returns at once and the check
            // runs on a background thread after the delay.
            esperarPelaLocalizacao(listener);

            context.sendBroadcast(new Intent(LOCALIZACAO_START));
        }
    }

    /**
     * The delay applies to the recursive call too, since it goes through the generated override.
     * The first check runs 10 s after the request, then at 20, 30 and 40 s. With no accepted fix
     * the listener gets null after about 40 s. A newer request replaces the listener, and the wait
     * of the older one then ends without delivering.
     */
    @Background(delay = 10000)
    public void esperarPelaLocalizacao(final LocalizacaoListener listener) {
        // A stale wait ends here with no delivery, because the newer request owns its own sequence
        // of checks.
        if (listener != localizacaoListener) {
            return;
        }
        Log.d("teste localizacao", "tentativaLocalizacao = " + tentativaLocalizacao + ", ultimaLocalizacao = " + ultimaLocalizacao);
        // Example: a 180 m fix accepted at second 25 is not good enough to end early, so the check
        // at 30 s finds it non-null and delivers it.
        if (ultimaLocalizacao == null && tentativaLocalizacao < MAX_TENTATIVAS) {
            tentativaLocalizacao++;
            esperarPelaLocalizacao(listener);
        } else {
            localizacaoEncontrada(listener);
        }
    }

    /**
     * Synchronized so that the listener's early call and the background wait can't both pass the
     * flag check; whichever comes first delivers, and the other does nothing.
     */
    @Background
    synchronized void localizacaoEncontrada(LocalizacaoListener listener) {
        if (!localizacaoEnviada) {
            localizacaoEnviada = true;
            // Updates are removed before delivery, so no later fix from this request replaces
            // ultimaLocalizacao.
            removerListenerLocalizacao();
            onLocalizacao(listener);
        }
    }

    @UiThread
    void onLocalizacao(LocalizacaoListener listener) {
        // Reads ultimaLocalizacao when the UI task runs, not when it was scheduled.
        listener.onLocalizacao(ultimaLocalizacao);
    }

    /**
     * Unregisters the shared listener from every provider. Callers may use it to stop listening
     * without a delivery; a SecurityException is logged and ignored.
     */
    public void removerListenerLocalizacao() {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);

        try {
            locationManager.removeUpdates(myLocationListener);
        } catch (SecurityException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the most accurate acceptable fix of the current request and ends the request early
     * once that fix is precise enough.
     */
    private class MyLocationListener implements LocationListener {

        /**
         * Limit for Location.getAccuracy, which is a radius in meters.
         */
        private static final int PRECISAO_BAIXA = 200;

        private final int precisao = PRECISAO_BAIXA;

        @Override
        public void onLocationChanged(Location location) {
            Log.d("teste gps", "localizacao: " + location.getAccuracy()
                    + "; " + location.getLatitude() + " , " + location.getLongitude() + ", time = " + new Date(location.getTime()));
            // An accuracy of 0 means the fix carries no accuracy, so it is rejected. Example: 250
            // m is ignored, 180 m is stored but the wait goes on, and 150 m is stored and ends the
            // request because it is below 0.8 × 200 = 160.
            float precisaoObtida = location.getAccuracy();
            //se tiver uma precisao inferior a esperada, ignorar e aguardar outra informacao
            if (precisaoObtida != 0f && !(precisaoObtida > precisao)) {
                //se a ultima localizacao obtida for nula (primeiro elemento) ou com precisao superior a que deseja
                if (ultimaLocalizacao == null || ultimaLocalizacao.getAccuracy() > location.getAccuracy()) {
                    ultimaLocalizacao = location;
                    horaUltimaLocalizacao = new Date();
                    //se a ultima localicao ja tiver uma precisao 20% melhor que a precisao minima, encerrar
                    if (ultimaLocalizacao.getAccuracy() < (0.8 * precisao)) {
                        // Passes the current listener field, so the result goes to the most recent
                        // request.
                        localizacaoEncontrada(localizacaoListener);
                        Log.d("teste localizacao", "precisao melhor ainda: " + ultimaLocalizacao.getAccuracy());
                    }
                }
            }
        }

        @Override
        public void onStatusChanged(String provider, int status, Bundle extras) {

        }

        @Override
        public void onProviderEnabled(String provider) {

        }

        @Override
        public void onProviderDisabled(String provider) {

        }
    }

    /**
     * Fills in only the missing creation and update dates, both from the same moment in the server
     * date format; values already set are kept.
     */
    private void verificarDatas(Registro registro) {
        Date dataAgora = new Date();
        String data = registro.getDataCriacao();
        if (data == null) {
            data = FormatUtils.formatarDataHorarioServidor(dataAgora);
            registro.setDataCriacao(data);
        }
        if (registro.getDataAtualizacao() == null) {
            data = FormatUtils.formatarDataHorarioServidor(dataAgora);
            registro.setDataAtualizacao(data);
        }
    }

    /**
     * createOrUpdate inserts or updates by id. Failures are only logged, and the caller gets no
     * signal.
     */
    public void salvar(Foco foco) {
        try {
            verificarDatas(foco);
            Dao<Foco, Long> focoDAO = dataBaseOpenHelper.getFocoDAO();
            focoDAO.createOrUpdate(foco);
        } catch (SQLException e) {
            Log.e("mosquito", "", e);
        }
    }

    public List<Notificacao> listarNotificacoes() {
        List<Notificacao> list = null;
        try {
            Dao<Notificacao, Long> notDAO = dataBaseOpenHelper.getNotificacaoDAO();
            // Newest first, by descending id. On error an empty list is returned, while
            // listarFocosDoUsuario returns null.
            list = notDAO.queryBuilder().orderBy("id", false).query();
        } catch (SQLException e) {
            Log.e("mosquito", "", e);
            list = new ArrayList<Notificacao>();
        }
        return list;
    }

    public void deletarNotificacao(Notificacao notificacao) {
        try {
            Dao<Notificacao, Long> notDAO = dataBaseOpenHelper.getNotificacaoDAO();
            notDAO.delete(notificacao);
        } catch (SQLException e) {
            Log.e("mosquito", "", e);
        }
    }

    public int getTotalNotificacoesNaoVisualizadas() {
        int qtd = 0;
        try {
            Dao<Notificacao, Long> notDAO = dataBaseOpenHelper.getNotificacaoDAO();
            // Counts the rows stored with visualizada false; 0 on error.
            qtd = (int) notDAO.queryBuilder().where().eq("visualizada", false).countOf();
        } catch (SQLException e) {
            Log.e("mosquito", "", e);
        }
        return qtd;
    }

    public void marcarComoVisualizada(Notificacao notificacao) {
        try {
            // The flag is set on the object before saving, so it stays true in memory even if the
            // save fails.
            notificacao.setVisualizada(true);
            Dao<Notificacao, Long> notDAO = dataBaseOpenHelper.getNotificacaoDAO();
            notDAO.createOrUpdate(notificacao);
        } catch (Exception e) {
            Log.e("mosquito", "", e);
        }
    }

    public void salvar(Notificacao notificacao) {
        try {
            Dao<Notificacao, Long> notDAO = dataBaseOpenHelper.getNotificacaoDAO();
            notDAO.createOrUpdate(notificacao);
        } catch (Exception e) {
            Log.e("mosquito", "", e);
        }
    }

    public List<Foco> listarFocosDoUsuario() {
        List<Foco> list = null;
        try {
            Dao<Foco, Long> focoDAO = dataBaseOpenHelper.getFocoDAO();
            // Newest first by descending id; null on error.
            list = focoDAO.queryBuilder().orderBy("id", false).query();
        } catch (SQLException e) {
            Log.e("mosquito", "", e);
        }
        return list;
    }

    public void salvar(CasoSuspeito casoSuspeito) {
        try {
            verificarDatas(casoSuspeito);
            Dao<CasoSuspeito, Long> casoDAO = dataBaseOpenHelper.getCasoSuspeitoDAO();
            casoDAO.createOrUpdate(casoSuspeito);
        } catch (SQLException e) {
            Log.e("mosquito", "", e);
        }
    }

    /**
     * Writes only the status-related columns of the stored Foco, through atualizar; false when the
     * DAO can't be obtained or the update fails.
     */
    public boolean atualizarFoco(Foco foco) {
        boolean salvoComSucesso;
        try {
            Dao<Foco, Long> dao = dataBaseOpenHelper.getFocoDAO();
            salvoComSucesso = atualizar(dao, foco);
        } catch (SQLException e) {
            salvoComSucesso = false;
            e.printStackTrace();
        }
        return salvoComSucesso;
    }

    public boolean atualizarCasoSuspeito(CasoSuspeito casoSuspeito) {
        boolean salvoComSucesso;
        try {
            Dao<CasoSuspeito, Long> dao = dataBaseOpenHelper.getCasoSuspeitoDAO();
            salvoComSucesso = atualizar(dao, casoSuspeito);
        } catch (SQLException e) {
            salvoComSucesso = false;
            e.printStackTrace();
        }
        return salvoComSucesso;
    }

    /**
     * Updates dataAtualizacao, idStatus and justificativa on the row whose id matches and leaves
     * every other column as it is. It returns true whenever no SQLException occurs, whether or not
     * a row matched.
     */
    private boolean atualizar(Dao dao, Registro registro) {
        boolean salvoComSucesso;
        try {
            UpdateBuilder builder = dao.updateBuilder();
            builder.updateColumnValue("dataAtualizacao", registro.getDataAtualizacao());
            builder.updateColumnValue("idStatus", registro.getIdStatus());
            builder.updateColumnValue("justificativa", registro.getJustificativa());
            builder.where().eq("id", registro.getId());
            builder.update();
            salvoComSucesso = true;
        } catch (SQLException e) {
            salvoComSucesso = false;
            Log.e("mosquito", "erro ao atualizar registro", e);
        }
        return salvoComSucesso;
    }

    /**
     * Stops at the first failure, and earlier updates stay in place. Example: with three records
     * where the second fails, only the first is updated and the result is false. An empty list
     * gives true.
     */
    private boolean atualizarRegistros(Dao dao, List registros) {
        boolean salvoComSucesso = true;
        for (Object registro : registros) {
            salvoComSucesso = atualizar(dao, (Registro) registro);
            if (!salvoComSucesso) {
                break;
            }
        }
        return salvoComSucesso;
    }

    /**
     * Updates CasoSuspeito rows in bulk through atualizarRegistros; a failure to get the DAO also
     * gives false.
     */
    public boolean atualizarCasosSuspeitos(List<CasoSuspeito> registros) {
        boolean salvoComSucesso;
        try {
            Dao<CasoSuspeito, Long> dao = dataBaseOpenHelper.getCasoSuspeitoDAO();
            salvoComSucesso = atualizarRegistros(dao, registros);
        } catch (SQLException e) {
            salvoComSucesso = false;
            Log.e("mosquito", "erro ao atualizar caso suspeito", e);
        }
        return salvoComSucesso;
    }

    public boolean atualizarFocos(List<Foco> registros) {
        boolean salvoComSucesso;
        try {
            Dao<Foco, Long> dao = dataBaseOpenHelper.getFocoDAO();
            salvoComSucesso = atualizarRegistros(dao, registros);
        } catch (SQLException e) {
            salvoComSucesso = false;
            Log.e("mosquito", "erro ao atualizar foco", e);
        }
        return salvoComSucesso;
    }

    public List<CasoSuspeito> listarCasosSuspeitoDoUsuario() {
        List<CasoSuspeito> list = null;
        try {
            Dao<CasoSuspeito, Long> casoDAO = dataBaseOpenHelper.getCasoSuspeitoDAO();
            // Newest first by descending id; null on error.
            list = casoDAO.queryBuilder().orderBy("id", false).query();
        } catch (SQLException e) {
            Log.e("mosquito", "", e);
        }
        return list;
    }

    /**
     * Loads the user lazily from the first Usuario row. An empty table returns null without
     * caching, so the next call queries again; a SQLException also leaves null.
     */
    public Usuario getUsuarioLogado() {
        if (usuarioLogado == null) {
            try {
                Dao<Usuario, Long> uDao = dataBaseOpenHelper.getUsuarioDAO();
                List<Usuario> list = uDao.queryForAll();
                if (list != null && !list.isEmpty()) {
                    usuarioLogado = list.get(0);
                } else {
                    return null;
                }
            } catch (SQLException e) {
                e.printStackTrace();
            }
        }
        return usuarioLogado;
    }

    /**
     * Builds a Usuario from the server response and stores it only if every required field is
     * present, throwing ErroServidorException otherwise.
     */
    public void salvarLogin(UsuarioResponse res, String facebookId) throws ErroServidorException {
        Usuario u = new Usuario();
        u.setId(res.getId());
        u.setFacebookId(facebookId);
        u.setEmail(res.getEmail());
        String strDataNascimento = formatDataNascimento(res.getDataNascimento());
        u.setDataNascimento(strDataNascimento);
        u.setTelefone(res.getTelefone());
        u.setNome(res.getNome());
        // Validation runs after the birth date is formatted. If any field is missing nothing is
        // saved and the code is CODIGO_GENERICO.
        if (u.getId() == 0L
                || TextUtils.isEmpty(u.getEmail())
                || TextUtils.isEmpty(u.getDataNascimento())
                || TextUtils.isEmpty(u.getTelefone())
                || TextUtils.isEmpty(u.getNome())) {
            throw new ErroServidorException(ErroServidorException.CODIGO_GENERICO);
        }
        salvarLogin(u);
    }

    /**
     * A value containing ':' is taken to carry a time part and is cut to its first 10 characters;
     * values without ':' and null pass through unchanged.
     */
    public static String formatDataNascimento(String dataNascimento) {
        if(dataNascimento!=null && dataNascimento.contains(":")){
            return dataNascimento.substring(0,10);
        }
        return dataNascimento;
    }

    /**
     * Cancels the alarm first, then deletes every Usuario, CasoSuspeito and Foco row;
     * notifications and countries remain. The cache is cleared only after all deletes succeed.
     */
    public void logout() {
        try {
            AlarmTaskReceiver.sendAlarmOff(context);
            Dao<Usuario, Long> uDao = dataBaseOpenHelper.getUsuarioDAO();
            uDao.deleteBuilder().delete();
            Dao<CasoSuspeito, Long> caDao = dataBaseOpenHelper.getCasoSuspeitoDAO();
            caDao.deleteBuilder().delete();
            Dao<Foco, Long> fDao = dataBaseOpenHelper.getFocoDAO();
            fDao.deleteBuilder().delete();
            usuarioLogado = null;
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Inserts the row with create, not createOrUpdate. If the insert fails, the alarm is not set.
     * The cache is not filled here; getUsuarioLogado reads the row later while the cache is null.
     */
    public void salvarLogin(Usuario usuario) {
        try {
            Dao<Usuario, Long> uDao = dataBaseOpenHelper.getUsuarioDAO();
            uDao.create(usuario);
            AlarmTaskReceiver.sendAlarmSet(context);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * Geocoder lookup is synchronous and blocks the calling thread. It returns the first address
     * or null, and IOException goes to the caller.
     */
    public Address obterEndereco(Location localizacao) throws IOException {
        List<Address> list = geocoder.getFromLocation(localizacao.getLatitude(), localizacao.getLongitude(), 1);
        Address address = null;
        if (list != null && !list.isEmpty()) {
            Log.d("teste", "address = " + list.get(0).toString());
            address = list.get(0);
        }
        return address;
    }

    public List<Pais> getPaises() {
        List<Pais> paises = null;
        try {
            Dao<Pais, Long> paisDAO = dataBaseOpenHelper.getPaisDAO();
            // All stored countries; null on any error.
            paises = paisDAO.queryForAll();
        } catch (Exception e) {
            paises = null;
            e.printStackTrace();
        }
        return paises;
    }

    public Pais getPais(String idNacionalidade) {
        Pais pais = null;
        try {
            Dao<Pais, Long> paisDAO = dataBaseOpenHelper.getPaisDAO();
            // First country whose id equals the given string; null when none matches or the query
            // fails.
            pais = paisDAO.queryBuilder().where().eq("id", idNacionalidade).queryForFirst();
        } catch (SQLException e) {
            pais = null;
            e.printStackTrace();
        }
        return pais;
    }

    public List<Foco> listarFocosAEnviar() {
        List<Foco> focos = null;

        try {
            Dao<Foco, Long> fDao = dataBaseOpenHelper.getFocoDAO();
            // Only records still waiting to be sent; the list is null on any error.
            focos = fDao.queryBuilder().where().eq("idStatus", Registro.Status.A_ENVIAR.codigo).query();
        } catch (Exception e) {
            focos = null;
            Log.e("sql", "erro", e);
        }

        return focos;
    }

    public List<CasoSuspeito> listarCasosAEnviar() {
        List<CasoSuspeito> casos = null;

        try {
            Dao<CasoSuspeito, Long> casoDAO = dataBaseOpenHelper.getCasoSuspeitoDAO();
            // Same rule as listarFocosAEnviar, applied to suspected cases.
            casos = casoDAO.queryBuilder().where().eq("idStatus", Registro.Status.A_ENVIAR.codigo).query();
        } catch (Exception e) {
            casos = null;
            Log.e("sql", "erro", e);
        }

        return casos;
    }

    @UiThread
    public void notificar(List<Notificacao> notificacoes, List<CasoSuspeito> casos, List<Foco> focos) {
        Notification notificacao;
        String mensagem;
        Intent intent;
        int s;
        if (notificacoes != null && notificacoes.size() > 0) {
            intent = new Intent(context, NotificacoesActivity_.class);
            // The message count comes from the unread rows in the database, not from the list
            // size. Example: a list of 2 with 5 unread rows in the table gives the summary text
            // with 5; with 0 unread nothing is posted.
            s = getTotalNotificacoesNaoVisualizadas();
            if (s != 0) {
                if (s == 1) {
                    // With exactly one unread row, the first item of the given list is attached
                    // and its message is shown.
                    intent.putExtra("notificacao", notificacoes.get(0));
                    mensagem = notificacoes.get(0).getMensagem();
                    notificacao = ViewUtils.createNotification(context, mensagem, intent);
                } else {
                    mensagem = context.getString(R.string.notificacao_gestor, s);
                    notificacao = ViewUtils.createNotification(context, mensagem, intent);
                }

                notificationManager.notify(ID_NOTIFICACAO_MENSAGEM, notificacao);

            }
        }

        if (casos != null && casos.size() > 0) {
            String strStatus;
            s = casos.size();
            // One case opens its detail screen and shows its status text; several open the records
            // screen, and the plural resource gets the count.
            if (s == 1) {
                strStatus = context.getString(casos.get(0).getDescricaoStatus());
                intent = new Intent(context, CasoSuspeitoDetalheActivity_.class).putExtra("casoSuspeito", casos.get(0));
                mensagem = context.getResources().getQuantityString(R.plurals.notificacao_casosuspeito, s, strStatus);
            } else {
                intent = new Intent(context, MeusRegistrosActivity_.class);
                mensagem = context.getResources().getQuantityString(R.plurals.notificacao_casosuspeito, s, s);
            }
            notificacao = ViewUtils.createNotification(context, mensagem, intent);
            notificationManager.notify(ID_NOTIFICACAO_CASOSUSPEITO, notificacao);
        }

        if (focos != null && focos.size() > 0) {
            String strStatus;
            s = focos.size();
            // Same single-versus-many rule as for cases, using the Foco detail screen and plural
            // resource.
            if (s == 1) {
                strStatus = context.getString(focos.get(0).getDescricaoStatus());
                intent = new Intent(context, FocoDetalheActivity_.class).putExtra("foco", focos.get(0));
                mensagem = context.getResources().getQuantityString(R.plurals.notificacao_foco, s, strStatus);
            } else {
                intent = new Intent(context, MeusRegistrosActivity_.class);
                mensagem = context.getResources().getQuantityString(R.plurals.notificacao_foco, s, s);
            }
            notificacao = ViewUtils.createNotification(context, mensagem, intent);
            notificationManager.notify(ID_NOTIFICACAO_FOCO, notificacao);
        }
    }

    /**
     * Runs in the background. Any Registro that is not a CasoSuspeito is cast to Foco. After the
     * local delete it asks HttpBO to block the record's download; a SQLException is logged, and
     * other exceptions are ignored without logging.
     */
    @Background
    public void deletarRegistro(final Registro registro) {
        try {
            if (registro instanceof CasoSuspeito) {
                Dao casoDAO = dataBaseOpenHelper.getCasoSuspeitoDAO();
                casoDAO.delete((CasoSuspeito) registro);
            } else {
                Dao focoDAO = dataBaseOpenHelper.getFocoDAO();
                focoDAO.delete((Foco) registro);
            }
            httpBO.bloquearDownloadRegistro(registro);
        } catch (SQLException e) {
            Log.e("mosquito", "", e);
        } catch (ErroServidorException e) {
        } catch (Exception e) {
        }
    }

    /**
     * Only a record in A_ENVIAR is sent. On success it takes the server id and the PENDENTE status
     * and is saved; on a server error it stays in A_ENVIAR and is listed again by
     * listarFocosAEnviar.
     */
    public void enviarFoco(Foco f) {
        try {
            if (f.getIdStatus() == Registro.Status.A_ENVIAR.codigo) {
                BaseIdResponse res = httpBO.enviarFoco(f);
                Log.d("foco" , "foco enviado");
                f.setId(res.getId());
                f.setIdStatus(Registro.Status.PENDENTE.codigo);
                salvar(f);
            }
        } catch (ErroServidorException e) {
            Log.e("service", "erro", e);
        }
    }

    /**
     * Same flow as enviarFoco for suspected cases; errors only print a stack trace.
     */
    public void enviarCaso(CasoSuspeito c) {
        try {
            if (c.getIdStatus() == Registro.Status.A_ENVIAR.codigo) {
                BaseIdResponse res = httpBO.enviarCaso(c);
                c.setId(res.getId());
                c.setIdStatus(Registro.Status.PENDENTE.codigo);
                salvar(c);
            }
        } catch (ErroServidorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Folds one record into a running maximum of update times in milliseconds; a null start takes
     * the record's own time. Example: starting from null over times 5 and 3 gives 5, then max(3,
     * 5) = 5.
     */
    public static long getDataMaxima(Registro r, Long data) {
        Date aux = FormatUtils.parseDataHorarioServidor(r.getDataAtualizacao());
        return data == null ? aux.getTime() : Math.max(aux.getTime(), data);
    }

    public void limparNotificacaoCasosSuspeitos(){
        // Removes the posted notification with this id; the same pattern applies to the two
        // methods below.
        notificationManager.cancel(ID_NOTIFICACAO_CASOSUSPEITO);
    }

    public void limparNotificacaoFocos(){
        notificationManager.cancel(ID_NOTIFICACAO_FOCO);
    }

    public void limparNotificacaoMensagens(){
        notificationManager.cancel(ID_NOTIFICACAO_MENSAGEM);
    }

    /**
     * Geocodes the text query "logradouro, bairro, municipio, uf", leaving the bairro part out
     * when it is null; municipio goes in through its string form.
     */
    public Location requestLocalizacao(String logradouro, Bairro bairro, Municipio municipio, String uf) {
        String bairroTexto;
        if (bairro == null) {
            bairroTexto = "";
        } else {
            bairroTexto = bairro.getNome() + ", ";
        }
        String locationName = logradouro + ", " +bairroTexto + municipio +", " + uf;
        try {
            List<Address> addresses = geocoder.getFromLocationName(locationName, 1);
            if (addresses.size() > 0) {
                Address address = addresses.get(0);

                // The Location has an empty provider name and only latitude and longitude set. The
                // method returns null when nothing is found or an IOException occurs.
                Location location = new Location("");
                location.setLatitude(address.getLatitude());
                location.setLongitude(address.getLongitude());
                return location;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return null;
    }
}
