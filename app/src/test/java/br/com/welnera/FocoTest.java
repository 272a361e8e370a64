/*
 * Robolectric tests of the breeding-site report screen and the detail screen, with AppBO's
 * background work made observable. The setup signs in and records the local ids of the records
 * downloaded, so focoNovo can tell which record a test created. It also swaps AndroidAnnotations'
 * BackgroundExecutor for a ScheduledThreadPoolExecutor and stubs the geocoder that AppBO holds,
 * read by reflection. Location fixes go in through the shadow LocationManager, and permission
 * answers, gallery and camera results through receiveResult. esperarTarefas is the sync point
 * after each step, while anteciparEspera runs the delayed location waits early instead of waiting
 * 10 s.
 */
package br.com.welnera;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.util.Base64;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Registro;
import br.com.welnera.bo.AppBO_;
import br.com.welnera.bo.HttpBO_;
import br.com.welnera.ui.activity.FocoDenunciarActivity_;
import br.com.welnera.ui.activity.FocoDetalheActivity_;
import br.com.welnera.ui.activity.InicialActivity_;

import com.google.android.gms.maps.MapFragment;
import com.google.android.gms.maps.model.Marker;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.Set;
import java.util.concurrent.Delayed;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.androidannotations.api.BackgroundExecutor;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Jobs 11 and 12: reporting a breeding site and its details. */
public class FocoTest extends TesteApp {

    /** AppBO's location wait is a chain of 10 s @Background delays; this executor lets the test run them early. */
    private final ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(2);
    private Context app;
    /**
     * Local ids of the records present right after login; anything outside this set was created by
     * the test.
     */
    private final Set<Integer> baixados = new HashSet<>();

    @Before
    public void entrar() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Installed before any activity is built, so every @Background task lands in `executor`,
        // where its queue and active count can be inspected.
        BackgroundExecutor.setExecutor(executor);
        HttpBO_.getInstance_(app).login("maria@exemplo.com.br", "senha123");
        for (Foco f : AppBO_.getInstance_(app).listarFocosDoUsuario()) {
            baixados.add(f.getIdLocal());
        }
        Address endereco = new Address(new Locale("pt", "BR"));
        endereco.setAddressLine(0, "Praça da Sé, 100 - Sé, São Paulo - SP");
        endereco.setAddressLine(1, "São Paulo - SP");
        shadowOf(geocoder()).setFromLocation(Arrays.asList(endereco));
    }

    @After
    public void parar() {
        // shutdownNow drops the still-queued 10 s waits so none runs after the test ends.
        executor.shutdownNow();
    }

    @Test
    public void denunciaDoBotaoDoInicioGuardaEEnvia() throws Exception {
        Activity inicio = Robolectric.buildActivity(InicialActivity_.class).setup().get();
        inicio.findViewById(R.id.botaoFoco).performClick();
        Activity tela = Robolectric.buildActivity(FocoDenunciarActivity_.class,
                shadowOf(inicio).getNextStartedActivity()).setup().get();
        // The screen first asks for location permission, which is granted here.
        responderPermissao(tela, true);
        // The locating overlay stays up until an acceptable fix arrives.
        assertEquals(View.VISIBLE, tela.findViewById(R.id.viewLocalizando).getVisibility());

        // A 150 m fix is within the 200 m limit, so it is taken at once: overlay hidden, accuracy
        // label, geocoded address and user marker all updated.
        simularLocalizacao(-23.5505, -46.6333, 150f);
        assertEquals(View.GONE, tela.findViewById(R.id.viewLocalizando).getVisibility());
        assertEquals("Precisão: 150 metros", texto(tela, R.id.labelPrecisao));
        assertEquals("Praça da Sé, 100 - Sé, São Paulo - SP", texto(tela, R.id.textEndereco));
        assertEquals(-23.5505, marcadorDoUsuario(tela).getPosition().latitude, 1e-6);

        // A better 20 m fix replaces the first in both the label and the marker.
        simularLocalizacao(-23.5510, -46.6340, 20f);
        assertEquals("Precisão: 20 metros", texto(tela, R.id.labelPrecisao));
        assertEquals(-23.5510, marcadorDoUsuario(tela).getPosition().latitude, 1e-6);

        // Item 0 of the photo chooser is the gallery, and it triggers another permission request
        // before the pick intent starts.
        escolherNoSeletor(tela, 0);
        responderPermissao(tela, true);
        Intent galeria = shadowOf(tela).getNextStartedActivity();
        assertEquals(Intent.ACTION_PICK, galeria.getAction());
        // The gallery returns a file Uri to a 2000-pixel-wide JPEG.
        shadowOf(tela).receiveResult(galeria, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(criarImagem(new File(app.getCacheDir(), "galeria.jpg"), 2000))));
        esperarFoto(tela);

        ((Spinner) tela.findViewById(R.id.spinnerArea)).setSelection(3);
        ((EditText) tela.findViewById(R.id.editComentario)).setText("Pneus com água");
        // Sending runs in the background, and esperarTarefas waits for the upload to end.
        tela.findViewById(R.id.buttonEnviar).performClick();
        esperarTarefas();

        Foco foco = focoNovo();
        // The locally stored copy keeps the PENDENTE status code.
        assertEquals(Registro.Status.PENDENTE.codigo, foco.getIdStatus());
        Foco noServidor = (Foco) servidor.getBase().buscarRegistro(foco.getId());
        // The server record carries user id 1, the signed-in account.
        assertEquals(Long.valueOf(1), noServidor.getIdUsuario());
        assertEquals(Foco.AreaFoco.RESIDENCIA.codigo, noServidor.getIdAreaFoco());
        assertEquals("Pneus com água", noServidor.getComentario());
        // The sent latitude is the second, better fix, not the first.
        assertEquals(-23.5510, noServidor.getLatitude(), 1e-6);
        // The 2000-pixel photo arrives 1024 wide, so it is scaled down before upload.
        assertEquals(1024, largura(noServidor.getFoto()));

        AlertDialog sucesso = ShadowAlertDialog.getLatestAlertDialog();
        // The success dialog shows the address's second line as the locality.
        assertEquals("Local: São Paulo - SP", ((TextView) sucesso.findViewById(R.id.textLocalidade)).getText().toString());
        sucesso.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling lets the finish requested by the dialog button take effect.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tela.isFinishing());
    }

    @Test
    public void negarLocalizacaoFechaATela() {
        Activity tela = Robolectric.buildActivity(FocoDenunciarActivity_.class).setup().get();
        // The location permission is refused.
        responderPermissao(tela, false);
        shadowOf(Looper.getMainLooper()).idle();
        // Refusing does not close the screen by itself; an explanatory dialog is shown first.
        assertFalse(tela.isFinishing());
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Only its positive button finishes the activity.
        assertTrue(tela.isFinishing());
    }

    @Test
    public void localizacaoAceitaSoComPrecisaoDe200MetrosEMelhora() throws Exception {
        Activity tela = telaComPermissoes();
        // 250 m is above the 200 m limit, so this fix is ignored.
        simularLocalizacao(-23.50, -46.60, 250f);
        // Four waits run with no accepted fix, and the overlay is still visible afterwards.
        for (int i = 0; i < 4; i++) {
            anteciparEspera();
        }
        assertEquals(View.VISIBLE, tela.findViewById(R.id.viewLocalizando).getVisibility());

        // An acceptable 180 m fix does not hide the overlay at once here; it is applied when the
        // pending wait runs.
        simularLocalizacao(-23.51, -46.61, 180f);
        assertEquals(View.VISIBLE, tela.findViewById(R.id.viewLocalizando).getVisibility());
        anteciparEspera();
        assertEquals(View.GONE, tela.findViewById(R.id.viewLocalizando).getVisibility());
        assertEquals("Precisão: 180 metros", texto(tela, R.id.labelPrecisao));

        // A worse 190 m fix is dropped: label and marker keep the 180 m fix at latitude -23.51.
        simularLocalizacao(-23.52, -46.62, 190f);
        anteciparEspera();
        assertEquals("Precisão: 180 metros", texto(tela, R.id.labelPrecisao));
        assertEquals(-23.51, marcadorDoUsuario(tela).getPosition().latitude, 1e-6);

        // A better 170 m fix replaces it.
        simularLocalizacao(-23.54, -46.64, 170f);
        anteciparEspera();
        assertEquals("Precisão: 170 metros", texto(tela, R.id.labelPrecisao));
        assertEquals(-23.54, marcadorDoUsuario(tela).getPosition().latitude, 1e-6);
    }

    /** The first fix comes at once and the screen asks again; the first request's wait must not take the next fix. */
    @Test
    public void esperaDoPedidoAnteriorNaoTomaALocalizacaoDoNovo() throws Exception {
        Activity tela = telaComPermissoes();
        // The 150 m fix is taken at once, the screen asks again, and 170 m arrives for the new
        // request.
        simularLocalizacao(-23.50, -46.60, 150f);
        simularLocalizacao(-23.51, -46.61, 170f);
        // The queue orders by due time, so its head is the first request's wait, which is run out
        // of turn.
        Runnable esperaDoPrimeiro = executor.getQueue().peek();
        executor.remove(esperaDoPrimeiro);
        executor.execute(esperaDoPrimeiro);
        esperarTarefas();
        anteciparEspera();

        // After both stale waits have run, a 100 m fix must still reach the label and the marker.
        simularLocalizacao(-23.52, -46.62, 100f);
        assertEquals("Precisão: 100 metros", texto(tela, R.id.labelPrecisao));
        assertEquals(-23.52, marcadorDoUsuario(tela).getPosition().latitude, 1e-6);
    }

    @Test
    public void enviarConfereLocalizacaoFotoEAreaEGuardaOffline() throws Exception {
        Activity tela = telaComPermissoes();
        View enviar = tela.findViewById(R.id.buttonEnviar);
        // Tapping send before any fix shows a toast and disables the button.
        enviar.performClick();
        assertEquals(app.getString(R.string.toast_esperando_localizacao), ShadowToast.getTextOfLatestToast());
        assertFalse(enviar.isEnabled());
        // The button stays disabled for exactly 800 ms: still off at 799 ms, on again after 1 ms
        // more.
        shadowOf(Looper.getMainLooper()).idleFor(799, TimeUnit.MILLISECONDS);
        assertFalse(enviar.isEnabled());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.MILLISECONDS);
        assertTrue(enviar.isEnabled());

        // With a 50 m fix in place, the next missing item reported is the photo.
        simularLocalizacao(-23.5505, -46.6333, 50f);
        enviar.performClick();
        assertEquals(app.getString(R.string.toast_selecione_foto), ShadowToast.getTextOfLatestToast());

        // A fake camera app is registered for ACTION_IMAGE_CAPTURE so the chooser's camera item
        // has something to start.
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "br.com.camera";
        camera.activityInfo.name = "br.com.camera.Camera";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // The public pictures directory must exist for the capture file to be created in it.
        Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).mkdirs();
        Robolectric.setupContentProvider(ProvedorMidia.class, MediaStore.AUTHORITY);
        // Item 1 of the chooser is the camera, again after a permission request.
        escolherNoSeletor(tela, 1);
        responderPermissao(tela, true);
        Intent captura = shadowOf(tela).getNextStartedActivity();
        // The capture intent carries an output Uri where the camera is expected to write.
        assertNotNull(captura.getParcelableExtra(MediaStore.EXTRA_OUTPUT));
        // The camera's image is written as a 600-pixel-wide JPEG to the path the provider
        // recorded.
        criarImagem(new File(ProvedorMidia.arquivo), 600);
        // The result carries no data, so the screen must read the photo from the output location.
        shadowOf(tela).receiveResult(captura, Activity.RESULT_OK, null);
        esperarFoto(tela);

        // Another 800 ms lets the button, disabled by the last tap, come back on.
        shadowOf(Looper.getMainLooper()).idleFor(800, TimeUnit.MILLISECONDS);
        enviar.performClick();
        // With location and photo set, the area of the breeding site is the last required field.
        assertEquals("Campo obrigatório: Área do foco", ShadowToast.getTextOfLatestToast());

        // Server record count for user 1 before the offline send.
        int noServidor = servidor.getBase().listarRegistrosDoUsuario(1).size();
        // No active network, so the send cannot reach the server.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        ((Spinner) tela.findViewById(R.id.spinnerArea)).setSelection(1);
        shadowOf(Looper.getMainLooper()).idleFor(800, TimeUnit.MILLISECONDS);
        enviar.performClick();
        esperarTarefas();
        Foco foco = focoNovo();
        // Kept offline as A_ENVIAR with server id 0, the photo still 600 wide because it was not
        // enlarged, and the server count unchanged.
        assertEquals(Registro.Status.A_ENVIAR.codigo, foco.getIdStatus());
        assertEquals(0, foco.getId());
        assertEquals(600, largura(foco.getFoto()));
        assertEquals(noServidor, servidor.getBase().listarRegistrosDoUsuario(1).size());
    }

    @Test
    public void detalheCompletaOResumoPeloServidor() throws Exception {
        // Record 120 as downloaded at login, used as the summary passed to the detail screen.
        Foco resumo = null;
        for (Foco f : AppBO_.getInstance_(app).listarFocosDoUsuario()) {
            if (f.getId() == 120) {
                resumo = f;
            }
        }
        // The server's status changes after the download, yet pendente is expected below: the
        // status shown is the summary's, while other details come from the server.
        servidor.getBase().alterarStatus(120, Registro.Status.EM_ATENDIMENTO.codigo, null);
        Activity tela = Robolectric.buildActivity(FocoDetalheActivity_.class,
                FocoDetalheActivity_.intent(app).foco(resumo).get()).setup().get();
        esperarTarefas();

        assertEquals(app.getString(R.string.status_registro_pendente), texto(tela, R.id.textStatus));
        assertEquals(app.getString(R.string.areafoco_residencia), texto(tela, R.id.textAreaFoco));
        assertEquals("\"Piscina sem tratamento na casa vizinha.\"", texto(tela, R.id.textComentario));
        // The creation date arrives as dd/MM/yyyy and is displayed as MM/dd/yyyy, e.g. 10/02/2017
        // 08:30:00 becomes 02/10/2017 08:30:00.
        SimpleDateFormat servidorData = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss");
        assertEquals(new SimpleDateFormat("MM/dd/yyyy HH:mm:ss").format(servidorData.parse(resumo.getDataCriacao())),
                texto(tela, R.id.textDataCriacao));
        // The photo is decoded into a BitmapDrawable.
        assertTrue(((ImageView) tela.findViewById(R.id.imageFoto)).getDrawable() instanceof BitmapDrawable);
        assertEquals("Praça da Sé, 100 - Sé, São Paulo - SP", texto(tela, R.id.textEndereco));
        MapFragment mapa = (MapFragment) tela.getFragmentManager().findFragmentById(R.id.mapFragment);
        // The map's first marker sits at the record's latitude.
        assertEquals(resumo.getLatitude(), mapa.getGoogleMap().getMarkers().get(0).getPosition().latitude, 1e-6);
    }

    @Test
    public void detalheComFotoNaoConsultaEErrosAvisam() throws Exception {
        // A record that already carries a photo, so the detail screen shows it without asking the
        // server.
        Foco comFoto = new Foco();
        comFoto.setId(999);
        comFoto.setFoto("nao e uma imagem");
        comFoto.setDataCriacao("10/02/2017 08:30:00");
        // An empty geocoder result makes the address lookup fail.
        shadowOf(geocoder()).setFromLocation(new ArrayList<Address>());
        Activity tela = Robolectric.buildActivity(FocoDetalheActivity_.class,
                FocoDetalheActivity_.intent(app).foco(comFoto).get()).setup().get();
        esperarTarefas();
        assertEquals(app.getString(R.string.status_registro_a_enviar), texto(tela, R.id.textStatus));
        assertEquals("-", texto(tela, R.id.textComentario));
        assertEquals("02/10/2017 08:30:00", texto(tela, R.id.textDataCriacao));
        // A photo string that does not decode as an image falls back to the logo_menu drawable.
        assertEquals(R.drawable.logo_menu, shadowOf(((ImageView) tela.findViewById(R.id.imageFoto)).getDrawable())
                .getCreatedFromResId());
        // The failed address lookup is reported as a toast.
        assertEquals(app.getString(R.string.toast_erro_endereco), ShadowToast.getTextOfLatestToast());

        // Without a photo the screen must query the server for record 999, and the latest toast
        // becomes erro_dados.
        comFoto.setFoto(null);
        Robolectric.buildActivity(FocoDetalheActivity_.class, FocoDetalheActivity_.intent(app).foco(comFoto).get())
                .setup();
        esperarTarefas();
        assertEquals(app.getString(R.string.erro_dados), ShadowToast.getTextOfLatestToast());
    }

    /** The device's media provider, which Android asks to scan a file Uri handed to the camera. */
    public static class ProvedorMidia extends ContentProvider {
        /**
         * Path received by call, which the camera test reads to know where to write the captured
         * image.
         */
        static String arquivo;

        public boolean onCreate() { return true; }

        /**
         * Records the path it is given and answers with a content Uri under EXTRA_STREAM.
         */
        public Bundle call(String metodo, String caminho, Bundle extras) {
            arquivo = caminho;
            Bundle resposta = new Bundle();
            resposta.putParcelable(Intent.EXTRA_STREAM, Uri.parse("content://media/external/images/media/1"));
            return resposta;
        }

        /**
         * The other provider operations do nothing and return null or zero.
         */
        public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    /**
     * Location permissions are granted up front so the screen asks for no permission and starts
     * locating at once; esperarTarefas lets that start finish.
     */
    private Activity telaComPermissoes() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                android.Manifest.permission.ACCESS_FINE_LOCATION, android.Manifest.permission.ACCESS_COARSE_LOCATION);
        Activity tela = Robolectric.buildActivity(FocoDenunciarActivity_.class).setup().get();
        esperarTarefas();
        return tela;
    }

    /** Answers the pending permission dialog as the user would, through the activity's result. */
    private void responderPermissao(Activity tela, boolean concedida) {
        // Under Robolectric a permission request is a started intent with
        // ACTION_REQUEST_PERMISSIONS.
        Intent pedido = shadowOf(tela).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, pedido.getAction());
        String[] nomes = pedido.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        int[] resultados = new int[nomes.length];
        Arrays.fill(resultados, concedida ? PackageManager.PERMISSION_GRANTED : PackageManager.PERMISSION_DENIED);
        // Granting on the shadow application first makes later permission checks agree with the
        // answer.
        if (concedida) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(nomes);
        }
        // The result carries the platform's names and results extras, which the activity turns
        // into its permission callback.
        shadowOf(tela).receiveResult(pedido, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", nomes)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", resultados));
    }

    private void escolherNoSeletor(Activity tela, int item) {
        // Tapping the photo opens the chooser dialog, and the chosen item index is clicked after
        // idling.
        tela.findViewById(R.id.imageFoto).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void esperarFoto(Activity tela) throws Exception {
        // Polls for up to 10 s while the photo caption is still visible, since it hides once the
        // photo loads in the background.
        long limite = System.currentTimeMillis() + 10000;
        while (tela.findViewById(R.id.labelLegendaFoto).getVisibility() == View.VISIBLE
                && System.currentTimeMillis() < limite) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(((ImageView) tela.findViewById(R.id.imageFoto)).getDrawable() instanceof BitmapDrawable);
    }

    private static int largura(String base64) {
        // Decoding with inJustDecodeBounds reads only the JPEG's size, not its pixels.
        byte[] jpeg = Base64.decode(base64, Base64.DEFAULT);
        BitmapFactory.Options tamanho = new BitmapFactory.Options();
        tamanho.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length, tamanho);
        return tamanho.outWidth;
    }

    private static File criarImagem(File arquivo, int largura) throws Exception {
        // Height is half the width, e.g. 2000 gives 2000 by 1000, filled with one color and saved
        // as JPEG at quality 90.
        Bitmap bitmap = Bitmap.createBitmap(largura, largura / 2, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xFF336699);
        FileOutputStream out = new FileOutputStream(arquivo);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
        return arquivo;
    }

    /** The record this test reported: the one not downloaded at login. */
    private Foco focoNovo() {
        // Exactly one record may fall outside baixados; a second one fails the assertion.
        Foco novo = null;
        for (Foco f : AppBO_.getInstance_(app).listarFocosDoUsuario()) {
            if (!baixados.contains(f.getIdLocal())) {
                assertEquals(null, novo);
                novo = f;
            }
        }
        assertNotNull(novo);
        return novo;
    }

    private Geocoder geocoder() throws Exception {
        // The geocoder field is declared on AppBO_'s superclass, so it is read there by reflection
        // from the application's instance.
        Field campo = AppBO_.class.getSuperclass().getDeclaredField("geocoder");
        campo.setAccessible(true);
        return (Geocoder) campo.get(AppBO_.getInstance_(app));
    }

    private Marker marcadorDoUsuario(Activity tela) {
        // Exactly one marker must be on the map, and it must use the user-location pin.
        List<Marker> marcadores = ((MapFragment) tela.getFragmentManager().findFragmentById(R.id.mapFragment))
                .getGoogleMap().getMarkers();
        assertEquals(1, marcadores.size());
        assertEquals(R.drawable.pin_localizacao_usuario, marcadores.get(0).getIcon().getResourceId());
        return marcadores.get(0);
    }

    private void simularLocalizacao(double latitude, double longitude, float precisao) throws Exception {
        // A GPS fix with the given accuracy in metres, stamped with the current time, delivered to
        // the location listeners; then waits for what it triggers.
        Location local = new Location(LocationManager.GPS_PROVIDER);
        local.setLatitude(latitude);
        local.setLongitude(longitude);
        local.setAccuracy(precisao);
        local.setTime(System.currentTimeMillis());
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(local);
        esperarTarefas();
    }

    private static String texto(Activity tela, int id) {
        return ((TextView) tela.findViewById(id)).getText().toString();
    }

    /** Runs AppBO's pending 10 s location wait now, as the clock would; after 4 with no fix, null comes. */
    private void anteciparEspera() throws Exception {
        // The queue is copied first; remove succeeds only for a task not yet taken, so each wait
        // runs at most once, immediately, on the pool.
        for (Runnable tarefa : executor.getQueue().toArray(new Runnable[0])) {
            if (executor.remove(tarefa)) {
                executor.execute(tarefa);
            }
        }
        esperarTarefas();
    }

    /**
     * Idles the main looper until no @Background task is running or due within a second, seen twice
     * in a row (a task just taken from the queue is not yet counted as active).
     */
    private void esperarTarefas() throws Exception {
        // Gives up after 10 s; otherwise two quiet checks in a row are required.
        long limite = System.currentTimeMillis() + 10000;
        int parado = 0;
        while (parado < 2 && System.currentTimeMillis() < limite) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
            boolean ocupado = executor.getActiveCount() > 0 || temTarefaProxima()
                    || !shadowOf(Looper.getMainLooper()).isIdle();
            parado = ocupado ? 0 : parado + 1;
        }
        // A final idle delivers anything the last background task posted.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean temTarefaProxima() {
        for (Runnable r : executor.getQueue()) {
            // Queued tasks are Delayed: those due within 1 s count as busy, but the 10 s location
            // waits do not, so they are left for anteciparEspera.
            if (((Delayed) r).getDelay(TimeUnit.MILLISECONDS) < 1000) {
                return true;
            }
        }
        return false;
    }
}
