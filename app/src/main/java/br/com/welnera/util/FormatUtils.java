/*
 * Converts dates between the server's day-first text and the device's display order, turns
 * clinical and sanitation Boolean answers into string resource ids, validates names, dates,
 * e-mails and phone numbers, and strips accents. The four static SimpleDateFormat instances are
 * shared by every method. The two locale getters pick one by device language and set it
 * non-lenient, and that setting then stays on the instance for every later caller. Server values
 * are parsed with the day-first formats; only the display side follows the locale.
 */
package br.com.welnera.util;

import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import br.com.welnera.R;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

public class FormatUtils {

    /**
     * Day-first patterns are the server format; the month-first ones are used for display outside
     * Portuguese and Spanish and to read Facebook dates. Locale.US keeps the output independent of
     * the device locale.
     */
    private static SimpleDateFormat sdfDataBrasil = new SimpleDateFormat("dd/MM/yyyy", Locale.US);
    private static SimpleDateFormat sdfDataIngles = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private static SimpleDateFormat sdfDataHorarioBrasil = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.US);
    private static SimpleDateFormat sdfDataHorarioIngles = new SimpleDateFormat("MM/dd/yyyy HH:mm:ss", Locale.US);

    public static String formatarDataHorarioServidor(Date data) {
        return sdfDataHorarioBrasil.format(data);
    }

    /**
     * Tries the full date-time pattern first, then date only, so "25/12/2020" fails the first and
     * parses as midnight that day. Text matching neither yields the current moment, never null or
     * an exception.
     */
    public static Date parseDataHorarioServidor(String strData) {
        Date date;
        try {
            date = sdfDataHorarioBrasil.parse(strData);
        } catch (ParseException e) {
            try {
                date = sdfDataBrasil.parse(strData);
            } catch (ParseException e1) {
                date = new Date();
            }
        }
        return date;
    }

    /**
     * Null or empty gives "-"; anything else is wrapped in double quotes, so ok becomes "ok" with
     * its quotes.
     */
    public static String formatarComentario(String comentario) {
        return TextUtils.isEmpty(comentario) ? "-" : "\"" + comentario + "\"";
    }

    /**
     * Returns a string resource id, not text: null maps to the not-informed answer, true to yes,
     * false to no.
     */
    public static int formatarRespostaDadosClinicos(Boolean booleano) {
        Log.i("carteira", " formatar = " + booleano);
        return booleano == null ? R.string.nao_informado : booleano ? R.string.sim : R.string.nao;
    }

    /**
     * Same mapping as formatarRespostaDadosClinicos, except null maps to R.string.naosabe.
     */
    public static int formatarRespostaSaneamento(Boolean booleano) {
        Log.i("carteira", " formatar = " + booleano);
        return booleano == null ? R.string.naosabe : booleano ? R.string.sim : R.string.nao;
    }


    public static String formatarDataServidor(Date date) {
        return sdfDataBrasil.format(date);
    }

    /**
     * Reads a server day-first date and rewrites it for the device. "05/03/2021" stays as is in
     * Portuguese or Spanish and becomes "03/05/2021" elsewhere; unparseable input gives "-".
     */
    public static String localeDataServidor(String strData) {
        String s;
        try {
            Date data = sdfDataBrasil.parse(strData);
            s = getLocaleDataSDF().format(data);
        } catch (ParseException e) {
            e.printStackTrace();
            s = "-";
        }
        return s;
    }

    /**
     * Same as localeDataServidor but keeps the time, using the date-time formats.
     */
    public static String localeDataHorarioServidor(String strData) {
        String s;
        try {
            Date data = sdfDataHorarioBrasil.parse(strData);
            s = getLocaleDataHoraSDF().format(data);
        } catch (ParseException e) {
            e.printStackTrace();
            s = "-";
        }
        return s;
    }

    /**
     * Parses in the device's order, strictly because the getter turns leniency off, so
     * "31/02/2020" fails; failure returns null, which callers must handle.
     */
    public static Date localeParseData(String strData) {
        Date date;
        try {
            SimpleDateFormat sdf = getLocaleDataSDF();
            date = sdf.parse(strData);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }
        return date;
    }

    /**
     * Any exception thrown while formatting is caught and gives null.
     */
    public static String localeData(Date date) {
        String s;
        try {
            SimpleDateFormat sdf = getLocaleDataSDF();
            s = sdf.format(date);
        } catch (Exception e) {
            e.printStackTrace();
            s = null;
        }

        return s;
    }

    /**
     * Portuguese and Spanish devices get day-first, every other language month-first. The result
     * is the shared static object, so setLenient(false) also makes later parses through that field
     * strict, including those in parseDataHorarioServidor and localeDataServidor.
     */
    private static SimpleDateFormat getLocaleDataSDF() {
        SimpleDateFormat sdf;
        String lingua = Locale.getDefault().getLanguage();
        if ("pt".equals(lingua) || "es".equals(lingua)) {
            sdf = sdfDataBrasil;
        } else {
            sdf = sdfDataIngles;
        }

        sdf.setLenient(false);
        return sdf;
    }

    private static SimpleDateFormat getLocaleDataHoraSDF() {
        SimpleDateFormat sdf;
        String lingua = Locale.getDefault().getLanguage();
        if ("pt".equals(lingua) || "es".equals(lingua)) {
            sdf = sdfDataHorarioBrasil;
        } else {
            sdf = sdfDataHorarioIngles;
        }

        sdf.setLenient(false);
        return sdf;
    }

    /**
     * Input is month-first: "12/25/2020" becomes "25/12/2020" on a Portuguese device. Failure
     * gives null rather than "-".
     */
    public static String formatDataFacebook(String strData) {
        String s;
        try {
            Date data = sdfDataIngles.parse(strData);
            s = getLocaleDataSDF().format(data);
        } catch (ParseException e) {
            e.printStackTrace();
            s = null;
        }
        return s;
    }

    /**
     * True when the trimmed name splits on spaces into at least two parts: "Ana" fails, " Ana
     * Souza " passes.
     */
    public static boolean validarNome(String nome) {
        return !TextUtils.isEmpty(nome) && (nome.trim().split(" ").length > 1);
    }

    /**
     * True only for dates strictly before now and on or after 01/01/1900. That literal reads the
     * same day-first or month-first, so the locale parser gives the same date either way.
     */
    public static boolean validarDataNascimento(Date data) {
        Date now = new Date();
        return now.after(data) && data.compareTo(localeParseData("01/01/1900")) >= 0;
    }

    /**
     * Adds to the birth-date rule that symptoms cannot start before birth; a date equal to the
     * birth date passes.
     */
    public static boolean validarDataPrimeirosSintomas(Date dataPrimeirosSintomas, Date dataNascimento) {
        Date now = new Date();
        return now.after(dataPrimeirosSintomas) &&
                dataPrimeirosSintomas.compareTo(localeParseData("01/01/1900")) >= 0 &&
                dataPrimeirosSintomas.compareTo(dataNascimento) >= 0;
    }

    public static boolean validarEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }

    /**
     * The ten-digit mask "(11) 9876-5432" is exactly 14 characters and passes, while "(11)
     * 9876-543" is invalid.
     */
    public static boolean isTelefoneInvalido(String telefone) {
        // Counts every character as given, mask punctuation included: under 14 is too short.
        return telefone.length() < 14;
    }

    /**
     * Built on the first call to removerAcentos and kept for the life of the class.
     */
    private static Map<Character, Character> MAP_NORM;

    /**
     * Replaces mapped characters one for one, so the length never changes: "Conceição" becomes
     * "Conceicao". Unmapped characters are kept, and null gives an empty string.
     */
    public static String removerAcentos(String value) {
        if(MAP_NORM == null || MAP_NORM.size() == 0) {
            MAP_NORM = new HashMap<>();
            MAP_NORM.put('À', 'A');
            MAP_NORM.put('Á', 'A');
            MAP_NORM.put('Â', 'A');
            MAP_NORM.put('Ã', 'A');
            MAP_NORM.put('Ä', 'A');
            MAP_NORM.put('È', 'E');
            MAP_NORM.put('É', 'E');
            MAP_NORM.put('Ê', 'E');
            MAP_NORM.put('Ë', 'E');
            MAP_NORM.put('Í', 'I');
            MAP_NORM.put('Ì', 'I');
            MAP_NORM.put('Î', 'I');
            MAP_NORM.put('Ï', 'I');
            MAP_NORM.put('Ù', 'U');
            MAP_NORM.put('Ú', 'U');
            MAP_NORM.put('Û', 'U');
            MAP_NORM.put('Ü', 'U');
            MAP_NORM.put('Ò', 'O');
            MAP_NORM.put('Ó', 'O');
            MAP_NORM.put('Ô', 'O');
            MAP_NORM.put('Õ', 'O');
            MAP_NORM.put('Ö', 'O');
            MAP_NORM.put('Ñ', 'N');
            MAP_NORM.put('Ç', 'C');
            MAP_NORM.put('ª', 'A');
            MAP_NORM.put('º', 'O');
            MAP_NORM.put('§', 'S');
            MAP_NORM.put('³', '3');
            MAP_NORM.put('²', '2');
            MAP_NORM.put('¹', '1');
            MAP_NORM.put('à', 'a');
            MAP_NORM.put('á', 'a');
            MAP_NORM.put('â', 'a');
            MAP_NORM.put('ã', 'a');
            MAP_NORM.put('ä', 'a');
            MAP_NORM.put('è', 'e');
            MAP_NORM.put('é', 'e');
            MAP_NORM.put('ê', 'e');
            MAP_NORM.put('ë', 'e');
            MAP_NORM.put('í', 'i');
            MAP_NORM.put('ì', 'i');
            MAP_NORM.put('î', 'i');
            MAP_NORM.put('ï', 'i');
            MAP_NORM.put('ù', 'u');
            MAP_NORM.put('ú', 'u');
            MAP_NORM.put('û', 'u');
            MAP_NORM.put('ü', 'u');
            MAP_NORM.put('ò', 'o');
            MAP_NORM.put('ó', 'o');
            MAP_NORM.put('ô', 'o');
            MAP_NORM.put('õ', 'o');
            MAP_NORM.put('ö', 'o');
            MAP_NORM.put('ñ', 'n');
            MAP_NORM.put('ç', 'c');
        }

        String s;
        if (value == null) {
            s = "";
        } else {
            StringBuilder sb = new StringBuilder(value);
            for (int i = 0; i < value.length(); i++) {
                Character c = MAP_NORM.get(sb.charAt(i));
                if (c != null) {
                    sb.setCharAt(i, c);
                }
            }
            s = sb.toString();
        }

        return s;
    }
}
