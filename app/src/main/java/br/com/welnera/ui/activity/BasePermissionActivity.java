package br.com.welnera.ui.activity;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import br.com.welnera.R;
import br.com.welnera.ui.view.ChooserItemView;
import br.com.welnera.ui.view.ChooserItemView_;
import br.com.welnera.util.ImageBase64;
import br.com.welnera.util.ViewUtils;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Activity que gerencia as chamadas a permissões do Android.
 */
public abstract class BasePermissionActivity extends BaseActivity {

    /**
     * Permission request codes (1 to 4) and activity result codes (2001, 2002) are compared in
     * separate callbacks. Keep the values within each group distinct.
     */
    public static final int REQUEST_PERMISSIONS_LOCATION = 1;
    public static final int REQUEST_PERMISSIONS_STORAGE_CAMERA = 2;
    public static final int REQUEST_PERMISSIONS_STORAGE_GALLERY = 3;
    public static final int REQUEST_PERMISSIONS_BOOT = 4;
    public static final int REQUEST_IMAGE_CAPTURE = 2001;
    public static final int REQUEST_IMAGE_GALLERY = 2002;

    public static final String[] PERMISSIONS_LOCATION = new String[]{
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.ACCESS_COARSE_LOCATION
    };
    private static final String[] PERMISSIONS_STORAGE = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    private static final String[] PERMISSIONS_BOOT = new String[]{
            Manifest.permission.RECEIVE_BOOT_COMPLETED
    };
    /**
     * These are positions in the chooser dialog. ObterImagemAdapter.getText maps 0 to the gallery
     * and any other value to the camera, so keep these in step.
     */
    private static final int CHOOSER_GALERIA = 0;
    private static final int CHOOSER_CAMERA = 1;

    /**
     * Static, so the path outlives any single activity instance while the camera app is in front.
     * It is shared by all subclasses and rewritten by criarArquivoImagem and by both photo
     * processors.
     */
    protected static String caminhoDaFoto = null;

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == REQUEST_PERMISSIONS_LOCATION) {

            // Any denied entry in the batch counts as a denial, and so does an interrupted request,
            // which gives empty result arrays.
            if (grantResults.length == 0) {
                permissaoLocalizacaoNegada();
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                int result = grantResults[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissaoLocalizacaoNegada();
                    return;
                }
            }

            onPermissaoLocalizacao(true);

        } else if (requestCode == REQUEST_PERMISSIONS_STORAGE_CAMERA || requestCode == REQUEST_PERMISSIONS_STORAGE_GALLERY) {

            // Once storage is granted, the action the user had picked is retried, so the chooser
            // does not appear again.
            for (int i = 0; i < permissions.length; i++) {
                int result = grantResults[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    permissaoStorageTirarFotoNegada();
                    return;
                }
            }

            // Trata retorno da permissão REQUEST_PERMISSIONS_STORAGE_CAMERA.
            if (requestCode == REQUEST_PERMISSIONS_STORAGE_CAMERA) {
                tirarFoto();
            } else { // Trata retorno permissão REQUEST_PERMISSIONS_STORAGE_GALLERY.
                escolherFoto();
            }

        } else if (requestCode == REQUEST_PERMISSIONS_BOOT) {

            if (grantResults.length == 0) {
                onPermissaoBoot(false);
                return;
            }
            for (int i = 0; i < permissions.length; i++) {
                int result = grantResults[i];
                if (result != PackageManager.PERMISSION_GRANTED) {
                    onPermissaoBoot(false);
                    return;
                }
            }

            onPermissaoBoot(true);

        }

    }

    public void obterPermissaoBoot(Activity activity) {

        if (!temPermissaoBoot()) {
            ActivityCompat.requestPermissions(activity, PERMISSIONS_LOCATION, REQUEST_PERMISSIONS_LOCATION);
        }

    }

    /**
     * Trata o retorno da permissão de boot.
     *
     * @param permitido Permissão concedida ou negada.
     */
    protected void onPermissaoBoot(boolean permitido) {

    }

    /**
     * Trata o retorno da permissão de localização.
     */
    public abstract void onPermissaoLocalizacao(boolean permitido);

    /**
     * Each call starts a new single-thread executor, shut down once its task ends. It first uses a
     * compressed copy; if that fails it decodes the original at caminhoDaFoto; if that also fails it
     * delivers nulls, so the loading indicator is still hidden.
     */
    void processarFotoTirada() {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap;
                String base64;

                try {

                    String caminhoNovo = ImageBase64.compressImage(BasePermissionActivity.this, caminhoDaFoto);

                    bitmap = BitmapFactory.decodeFile(caminhoNovo);
                    base64 = ImageBase64.encodeTobase64(bitmap);

                    // The original is deleted only after the compressed image has been decoded and
                    // encoded. Until then the fallback can still read it.
                    new File(caminhoDaFoto).delete();
                    caminhoDaFoto = caminhoNovo;

                    afterFotoTirada(bitmap, base64);

                } catch (Exception e) {

                    Log.e("foto tirada", "erro", e);

                    try {
                        bitmap = BitmapFactory.decodeFile(caminhoDaFoto);
                        base64 = ImageBase64.encodeTobase64(bitmap);

                        afterFotoTirada(bitmap, base64);


                    } catch (Exception e1) {

                        Log.e("foto tirada", "erro", e1);

                        afterFotoTirada(null, null);
                    }

                }

            }
        });
        // The task above still runs; the thread ends after it.
        executor.shutdown();

    }

    /**
     * Called from the worker thread. The subclass gets the result on the UI thread, and then the
     * loading shown in onActivityResult is hidden. On failure bitmap and base64 are both null.
     */
    void afterFotoTirada(final Bitmap bitmap, final String base64) {

        Log.d("base64", "base64 = " + (base64 == null ? "null" : base64.length()));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFotoTirada(bitmap, base64);
                ViewUtils.hideLoading();
            }
        });

    }

    /**
     * The picked content is copied to a temporary file, then compressed, and caminhoDaFoto ends up
     * pointing at the compressed copy. On failure it falls back to the temporary copy, or delivers
     * nulls if no copy was written.
     */
    void processarFotoEscolhida(final Intent intent) {

        ExecutorService executor = Executors.newSingleThreadExecutor();
        executor.execute(new Runnable() {
            @Override
            public void run() {

                Bitmap bitmap;
                String base64;

                File file = null;

                try {

                    InputStream is = getContentResolver().openInputStream(intent.getData());

                    file = ImageBase64.writeToTempFile(BasePermissionActivity.this, is);

                    caminhoDaFoto = ImageBase64.compressImage(BasePermissionActivity.this, file.getAbsolutePath());

                    bitmap = BitmapFactory.decodeFile(caminhoDaFoto);
                    base64 = ImageBase64.encodeTobase64(bitmap);

                    // Deleted only once the compressed copy is decoded and encoded, so the
                    // fallback can still read it.
                    file.delete();

                    afterFotoEscolhida(bitmap, base64);

                } catch (Exception e) {

                    Log.e("foto tirada", "erro", e);

                    if (file == null) {
                        afterFotoEscolhida(null, null);
                    } else {

                        try {

                            bitmap = BitmapFactory.decodeFile(file.getAbsolutePath());
                            base64 = ImageBase64.encodeTobase64(bitmap);

                            afterFotoEscolhida(bitmap, base64);


                        } catch (Exception e1) {

                            Log.e("foto tirada", "erro", e1);

                            afterFotoEscolhida(null, null);
                        }
                    }

                }

            }
        });
        // The task above still runs; the thread ends after it.
        executor.shutdown();

    }

    void afterFotoEscolhida(final Bitmap bitmap, final String base64) {

        Log.d("base64", "base64 = " + (base64 == null ? "null" : base64.length()));

        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onFotoEscolhida(bitmap, base64);
                ViewUtils.hideLoading();
            }
        });

    }

    /**
     * Trata retorno de acordo com o resquest code para selecionar a foto da galeria ou tirada com a camera.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only RESULT_OK starts processing. A cancelled capture or pick calls neither onFotoTirada
        // nor onFotoEscolhida.
        if (requestCode == REQUEST_IMAGE_CAPTURE) { // Foto tirada com a camera.

            if (resultCode == Activity.RESULT_OK) {

                Log.d("teste", " REQUEST_IMAGE_CAPTURE OK");

                // Shown here on the UI thread and hidden after the subclass callback in
                // afterFotoTirada or afterFotoEscolhida.
                ViewUtils.showLoading(this);

                processarFotoTirada();

            }

        } else if (requestCode == REQUEST_IMAGE_GALLERY) { // Foto selecionada.

            if (resultCode == Activity.RESULT_OK) {

                Log.d("teste", " REQUEST_IMAGE_GALLERY OK");

                ViewUtils.showLoading(this);

                processarFotoEscolhida(data);

            }

        }

        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Trata a permissão negada para a permissão de localização.
     */
    private void permissaoLocalizacaoNegada() {

        // The dialog cannot be cancelled and has a single button, so onPermissaoLocalizacao(false)
        // is reported once the user dismisses it.
        ViewUtils.getAlertBuilder(this)
                .setTitle(R.string.localizacao)
                .setMessage(R.string.msg_permission_location)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        onPermissaoLocalizacao(false);
                    }
                })
                .create()
                .show();

    }

    /**
     * Trata a permissão de storage negada para tirar a foto.
     */
    private void permissaoStorageTirarFotoNegada() {

        ViewUtils.getAlertBuilder(this)
                .setTitle(R.string.obter_imagem_camera)
                .setMessage(R.string.msg_permission_camera)
                .setCancelable(false)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * Método responsável por mostrar dialogo com objetos para obter uma imagem
     */
    public void obterImagem() {

        // Nothing is preselected (-1). Tapping an item acts at once and then dismisses the dialog.
        ViewUtils.getAlertBuilder(this)
                .setSingleChoiceItems(new ObterImagemAdapter(), -1, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Log.d("teste", "which == " + which);
                        // Any position other than CHOOSER_CAMERA opens the gallery.
                        if (which == CHOOSER_CAMERA) {
                            tirarFoto();
                        } else {
                            escolherFoto();
                        }
                        dialog.dismiss();
                    }
                })
                .create()
                .show();

    }

    /**
     * Método responsável por abrir a tela de galeria de imagens.
     */
    private void escolherFoto() {

        // Without permission this only requests it. onRequestPermissionsResult calls escolherFoto
        // again after the permission is granted.
        if (temPermissaoStorage(REQUEST_PERMISSIONS_STORAGE_GALLERY)) {

            Intent intent = new Intent(Intent.ACTION_PICK);
            intent.setType("image/*");
            startActivityForResult(intent, REQUEST_IMAGE_GALLERY);

        }

    }

    /**
     * Método responsável por abrir a tela de câmera para tirar foto.
     */
    private void tirarFoto() {

        // Without permission this only requests it. onRequestPermissionsResult calls tirarFoto
        // again after the permission is granted.
        if (temPermissaoStorage(REQUEST_PERMISSIONS_STORAGE_CAMERA)) {

            try {

                File file = criarArquivoImagem();

                Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // Ensure that there's a camera activity to handle the intent
                if (takePictureIntent.resolveActivity(getPackageManager()) != null) {

                    if (file != null) {
                        // The camera app writes the full image into this file. processarFotoTirada
                        // later reads it through caminhoDaFoto.
                        takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(file));
                        startActivityForResult(takePictureIntent, REQUEST_IMAGE_CAPTURE);
                    }

                }

            } catch (IOException ex) {
                Log.e("teste", "erro", ex);
                ViewUtils.showToast(this, R.string.toast_erro_foto);
            }

        }

    }

    /**
     * Método que cria um arquivo vazio para a imagem da câmera.
     *
     * @return Arquivo criado.
     * @throws IOException exceção lançada se houver algum erro.
     */
    private File criarArquivoImagem() throws IOException {

        // Create an image file name
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        // The file name has the form JPEG_yyyyMMdd_HHmmss_.jpg in the public Pictures directory.
        // Two captures in the same second get the same name.
        String imageFileName = "JPEG_" + timeStamp + "_";
        String caminhoImagem = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES)
                .getAbsolutePath() + "/" + imageFileName + ".jpg";


        File arquivo = new File(caminhoImagem);
        // An existing file with the same name is reused, not replaced.
        if (!arquivo.exists()) {
            arquivo.createNewFile();
        }

        // Set before the camera starts, so processarFotoTirada knows which file to read.
        caminhoDaFoto = arquivo.getAbsolutePath();

        Log.d("arquivo", "caminhoDaFoto = " + caminhoDaFoto);

        return arquivo;
    }

    /**
     * Método responsável verificar permissão de storage para ler ou gravar arquivo
     *
     * @param requestCode código da requisição REQUEST_PERMISSIONS_STORAGE_GALLERY ou REQUEST_PERMISSIONS_STORAGE_CAMERA.
     * @return boolean  se possui permissão de gravação em storage.
     */
    private boolean temPermissaoStorage(int requestCode) {

        // Only WRITE_EXTERNAL_STORAGE is checked, for both gallery and camera. requestCode tells
        // onRequestPermissionsResult which action to resume.
        final int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        boolean temPermissao = permissionCheck == PackageManager.PERMISSION_GRANTED;

        if (!temPermissao) {
            ActivityCompat.requestPermissions(this, BasePermissionActivity.PERMISSIONS_STORAGE, requestCode);
        }

        return temPermissao;
    }

    /**
     * Verifica se possui a permissão para receber o boot, solicitando-a caso não possua.
     *
     * @return se possui ou não a permissão.
     */
    public boolean temPermissaoBoot() {

        final int permissionCheck = ActivityCompat.checkSelfPermission(this, Manifest.permission.RECEIVE_BOOT_COMPLETED);

        boolean temPermissao = permissionCheck == PackageManager.PERMISSION_GRANTED;

        if (!temPermissao) {
            // The answer arrives in onRequestPermissionsResult, which reports it through
            // onPermissaoBoot.
            ActivityCompat.requestPermissions(this, BasePermissionActivity.PERMISSIONS_BOOT, BasePermissionActivity.REQUEST_PERMISSIONS_BOOT);
        }

        return temPermissao;
    }

    /**
     * Método invocado com o retorno da foto da camera
     *
     * @param bitmap bitmap da imagem
     * @param base64 imagem da foto em Base64.
     */
    public void onFotoTirada(Bitmap bitmap, String base64) {
        // The default throws, so subclasses that call obterImagem must override this.
        throw new RuntimeException("Erro ao tirar foto");
    }

    /**
     * Método invocado com o retorno da foto escolhida
     *
     * @param bitmap bitmap da imagem
     * @param base64 imagem da foto em Base64.
     */
    protected void onFotoEscolhida(Bitmap bitmap, String base64) {
        // The default throws, so subclasses that offer the gallery option must override this.
        throw new RuntimeException("Erro ao escolher foto");
    }

    /**
     * Adapter responsável por mostrar opções de escolher foto da galeria ou tirar foto com a camera.
     */
    private class ObterImagemAdapter extends BaseAdapter {

        @Override
        public int getCount() {
            // Two fixed entries: position 0 is the gallery and 1 is the camera, matching
            // CHOOSER_GALERIA and CHOOSER_CAMERA.
            return 2;
        }

        @Override
        public Object getItem(int position) {
            return getText(position);
        }

        @Override
        public long getItemId(int position) {
            // The string resource id also serves as the item id.
            return getText(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {

            // A recycled row is rebound. A new ChooserItemView_ is built only when convertView is
            // null.
            ChooserItemView chooserItemView = (ChooserItemView) (convertView == null ? ChooserItemView_.build(BasePermissionActivity.this) : convertView);
            chooserItemView.bind(getText(position));

            return chooserItemView;
        }

        private int getText(int position) {

            return position == CHOOSER_GALERIA ? R.string.obter_imagem_galeria : R.string.obter_imagem_camera;

        }

    }

}
