/*
 * Each form section implements validar and calls ValidacaoListener.onValidado once its input is
 * accepted.
 */
package br.com.welnera.ui.view.casoSuspeito;

import br.com.welnera.bean.CasoSuspeito;

public interface DenunciarCasoSuspeitoViewIF {
    void validar(CasoSuspeito casoSuspeito, ValidacaoListener validacaoListener);

    interface ValidacaoListener {
        void onValidado();
    }
}
