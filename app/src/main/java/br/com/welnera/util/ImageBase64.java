package br.com.welnera.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Base64;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Prepares the photo of a foco: a smaller JPEG copy of the picture, and the Base64 text that is
 * sent to the server and kept in Foco.foto.
 */
public class ImageBase64 {

    /**
     * Longest side, in pixels, of a compressed image.
     */
    private static final int TAMANHO_MAXIMO = 1024;

    /**
     * JPEG quality, 0 to 100, for both the compressed file and the Base64 text.
     */
    private static final int QUALIDADE_JPEG = 80;

    private ImageBase64() {
    }

    /**
     * Writes a copy of the image at caminho into a new JPEG file in the cache folder, scaled so its
     * longest side is at most TAMANHO_MAXIMO. The original file is left as it is.
     *
     * @return the absolute path of the new file, never the same as caminho.
     * @throws IOException if the image cannot be read or the copy cannot be written.
     */
    public static String compressImage(Context context, String caminho) throws IOException {
        if (caminho == null) {
            throw new FileNotFoundException("caminho nulo");
        }

        // Reads only the size first, so a large photo is decoded already reduced.
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(caminho, options);
        if (options.outWidth <= 0 || options.outHeight <= 0) {
            throw new IOException("imagem invalida: " + caminho);
        }

        options.inSampleSize = calcularInSampleSize(options.outWidth, options.outHeight);
        options.inJustDecodeBounds = false;
        Bitmap bitmap = BitmapFactory.decodeFile(caminho, options);
        if (bitmap == null) {
            throw new IOException("imagem invalida: " + caminho);
        }

        Bitmap reduzido = redimensionar(bitmap);
        if (reduzido != bitmap) {
            bitmap.recycle();
        }

        File arquivo = null;
        OutputStream out = null;
        boolean gravado = false;
        try {
            arquivo = File.createTempFile("foto_", ".jpg", context.getCacheDir());
            out = new FileOutputStream(arquivo);
            if (!reduzido.compress(Bitmap.CompressFormat.JPEG, QUALIDADE_JPEG, out)) {
                throw new IOException("falha ao comprimir a imagem");
            }
            out.flush();
            gravado = true;
        } finally {
            fechar(out);
            reduzido.recycle();
            // A partial copy is not left in the cache folder.
            if (!gravado && arquivo != null) {
                arquivo.delete();
            }
        }

        return arquivo.getAbsolutePath();
    }

    /**
     * Encodes the image as JPEG, then as Base64 text on one line.
     *
     * @throws IllegalArgumentException if bitmap is null.
     */
    public static String encodeTobase64(Bitmap bitmap) {
        if (bitmap == null) {
            throw new IllegalArgumentException("bitmap nulo");
        }
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.JPEG, QUALIDADE_JPEG, baos);
        return Base64.encodeToString(baos.toByteArray(), Base64.NO_WRAP);
    }

    /**
     * Decodes Base64 text back into an image. Line breaks in the text are accepted.
     *
     * @return the image, or null if the text is empty, is not Base64 or is not an image.
     */
    public static Bitmap decodeBase64(String input) {
        if (input == null || input.length() == 0) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(input, Base64.DEFAULT);
            return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (IllegalArgumentException e) {
            Log.e("ImageBase64", "base64 invalido", e);
            return null;
        }
    }

    /**
     * Copies the stream into a new file in the cache folder and closes the stream.
     *
     * @return the new file; the caller deletes it when done.
     * @throws IOException if the stream is null or the copy fails; no file is left behind then.
     */
    public static File writeToTempFile(Context context, InputStream is) throws IOException {
        if (is == null) {
            throw new FileNotFoundException("stream nulo");
        }
        File arquivo = null;
        OutputStream out = null;
        boolean gravado = false;
        try {
            arquivo = File.createTempFile("escolhida_", ".tmp", context.getCacheDir());
            out = new FileOutputStream(arquivo);
            byte[] buffer = new byte[8192];
            int lidos;
            while ((lidos = is.read(buffer)) != -1) {
                out.write(buffer, 0, lidos);
            }
            out.flush();
            gravado = true;
        } finally {
            fechar(out);
            fechar(is);
            if (!gravado && arquivo != null) {
                arquivo.delete();
            }
        }
        return arquivo;
    }

    /**
     * The largest power of two that keeps the longest side at or above TAMANHO_MAXIMO; the exact
     * size is reached afterwards by scaling.
     */
    private static int calcularInSampleSize(int largura, int altura) {
        int maior = Math.max(largura, altura);
        int inSampleSize = 1;
        while (maior / (inSampleSize * 2) >= TAMANHO_MAXIMO) {
            inSampleSize *= 2;
        }
        return inSampleSize;
    }

    /**
     * Scales down to TAMANHO_MAXIMO. Returns the same bitmap when it is small enough.
     */
    private static Bitmap redimensionar(Bitmap bitmap) {
        int largura = bitmap.getWidth();
        int altura = bitmap.getHeight();
        int maior = Math.max(largura, altura);
        float escala = maior > TAMANHO_MAXIMO ? (float) TAMANHO_MAXIMO / maior : 1f;

        if (escala == 1f) {
            return bitmap;
        }
        return Bitmap.createScaledBitmap(bitmap, Math.round(largura * escala), Math.round(altura * escala), true);
    }

    private static void fechar(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                Log.w("ImageBase64", "erro ao fechar", e);
            }
        }
    }
}
