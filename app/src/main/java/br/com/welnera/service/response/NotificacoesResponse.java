/*
 * Groups three lists that come back together in one response: foci, suspected cases and messages,
 * on top of whatever BaseResponse carries. Each setter stores the list it receives by reference,
 * and each field stays null until its setter runs.
 */
package br.com.welnera.service.response;

import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Notificacao;

import java.util.List;

public class NotificacoesResponse extends BaseResponse {


    private List<Foco> focos;
    private List<CasoSuspeito> casosSuspeitos;
    private List<Notificacao> mensagens;

    public List<Foco> getFocos() {
        return focos;
    }

    public void setFocos(List<Foco> focos) {
        this.focos = focos;
    }

    public List<CasoSuspeito> getCasosSuspeitos() {
        return casosSuspeitos;
    }

    public void setCasosSuspeitos(List<CasoSuspeito> casosSuspeitos) {
        this.casosSuspeitos = casosSuspeitos;
    }


    public List<Notificacao> getMensagens() {
        return mensagens;
    }

    public void setMensagens(List<Notificacao> mensagens) {
        this.mensagens = mensagens;
    }
}
