/*
 * Starts the app's launcher screen at a fixed 360x640 dp, xhdpi size, with native graphics so
 * drawing produces real pixels. It then prints every visible text depth-first and saves the
 * rendered window.
 */
package br.com.welnera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The README's start command: opens the manifest's launcher activity in Robolectric, the app's
 * host, with the web service's replacement running, prints the texts its screen shows and writes
 * target/tela.png. Run with `mvn -B test -Dtest=IniciarApp`.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class IniciarApp extends TesteApp {

    @Test
    public void iniciar() throws Exception {
        // Asks the package manager for the launch intent, so whichever activity the manifest marks
        // as launcher is opened. Its class is loaded by name and must be an Activity subclass.
        Intent lancar = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage(RuntimeEnvironment.getApplication().getPackageName());
        Activity tela = Robolectric.buildActivity(
                Class.forName(lancar.getComponent().getClassName()).asSubclass(Activity.class), lancar)
                .setup().get();
        esperar();
        View raiz = tela.getWindow().getDecorView();
        System.out.println("== " + tela.getClass().getSimpleName());
        imprimirTextos(raiz);
        // The bitmap takes the decor view's size as laid out by setup. PNG is lossless, so the
        // quality 100 has no effect. The relative path resolves against the working directory that
        // Maven runs the test in.
        Bitmap imagem = Bitmap.createBitmap(raiz.getWidth(), raiz.getHeight(), Bitmap.Config.ARGB_8888);
        raiz.draw(new Canvas(imagem));
        File arquivo = new File("target/tela.png");
        try (FileOutputStream saida = new FileOutputStream(arquivo)) {
            imagem.compress(Bitmap.CompressFormat.PNG, 100, saida);
        }
        System.out.println("== " + arquivo.getAbsolutePath());
    }

    /**
     * Any view that is not VISIBLE is skipped together with its whole subtree.
     */
    private static void imprimirTextos(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView) {
            TextView texto = (TextView) view;
            // Buttons and edit fields are TextViews too. An empty field prints its hint, and a
            // missing hint becomes "null" through String.valueOf, which the next check drops so
            // nothing is printed.
            String s = texto.getText().length() > 0 ? texto.getText().toString() : String.valueOf(texto.getHint());
            if (!"null".equals(s)) {
                System.out.println(s);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                imprimirTextos(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
