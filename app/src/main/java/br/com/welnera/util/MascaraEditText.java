/*
 * Attaches input masks to EditText fields. On every text change the watcher strips all non-digits
 * and rebuilds the formatted text, so the field holds only digits plus mask punctuation. There are
 * two masks: a dd/mm/yyyy date and a phone number with a two-digit area code in parentheses. Each
 * is built by a pure formatting function that caps the digit count.
 */
package br.com.welnera.util;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.widget.EditText;

public class MascaraEditText {

    private static abstract class MyTextWatcher implements TextWatcher {

        /**
         * Set while the watcher rewrites the field, because setText fires onTextChanged again;
         * without it the rewrite would recurse.
         */
        boolean isAtualizando = false;
        private EditText editText;

        public MyTextWatcher(EditText editText) {
            this.editText = editText;
        }

        public abstract String addMask(String texto);

        public abstract String removeMask(String texto);

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            // ignorado
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            if (!isAtualizando) {
                isAtualizando = true;
                String unmasked = removeMask(s.toString());
                String formatada = addMask(unmasked);
                editText.setText(formatada);
                // Moves the cursor to the end after each rewrite, since the mask can change the
                // text length.
                editText.setSelection(formatada.length());

                isAtualizando = false;
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // ignorado
        }
    }

    private static String unmaskDigitos(String texto) {
        return texto.replaceAll("\\D", "");
    }

    /**
     * Registers the watcher and returns it so the caller can later remove it with
     * removeTextChangedListener.
     */
    public static TextWatcher addTelefone(EditText editText) {
        TextWatcher watcher = new MyTextWatcher(editText) {
            @Override
            public String removeMask(String texto) {
                return unmaskDigitos(texto);
            }

            @Override
            public String addMask(String texto) {
                return formatarTelefone(texto);
            }
        };
        editText.addTextChangedListener(watcher);
        return watcher;
    }

    public static TextWatcher addData(EditText editText) {
        TextWatcher watcher = new MyTextWatcher(editText) {
            @Override
            public String removeMask(String texto) {
                return unmaskDigitos(texto);
            }

            @Override
            public String addMask(String texto) {
                return formatarData(texto);
            }
        };
        editText.addTextChangedListener(watcher);
        return watcher;
    }

    /**
     * 00/00/0000
     */
    private static String formatarData(String texto) {
        // Works on digits only: "25122020" gives "25/12/2020" and "251" gives "25/1". A slash
        // appears only once a digit follows it, and digits past the eighth are dropped.
        String strFinal;
        if (TextUtils.isEmpty(texto)) {
            strFinal = "";
        } else {
            int length = texto.length();
            int indexEnd = Math.min(length, 2);
            strFinal = texto.substring(0, indexEnd);

            if (length >= 3) {
                indexEnd = Math.min(length, 4);
                strFinal += "/" + texto.substring(2, indexEnd);

                if (length >= 5) {
                    indexEnd = Math.min(length, 8);
                    strFinal += "/" + texto.substring(4, indexEnd);
                }
            }
        }

        return strFinal;
    }

    /**
     * Ten digits "1198765432" give "(11) 9876-5432"; eleven digits "11987654321" give "(11)
     * 98765-4321", the extra digit moving the hyphen one place right. Partial "119" gives "(11)
     * 9", and digits past the eleventh are dropped.
     */
    private static String formatarTelefone(String texto) {
        String strFinal;
        if (TextUtils.isEmpty(texto)) {
            strFinal = "";
        } else {
            int length = texto.length();
            int indexEnd = Math.min(length, 2);
            strFinal = "(" + texto.substring(0, indexEnd);
            if (length >= 3) {
                int max = 6;
                if (length > 10) {
                    max++;
                }
                indexEnd = Math.min(length, max);
                strFinal += ") " + texto.substring(2, indexEnd);
            }

            if (length > 6) {
                if (length <= 10) {
                    indexEnd = Math.min(length, 10);
                    strFinal += "-" + texto.substring(6, indexEnd);
                } else {
                    indexEnd = Math.min(length, 11);
                    strFinal += "-" + texto.substring(7, indexEnd);
                }
            }
        }

        return strFinal;
    }

}
