/*
 * Body of the notification fetch: the user fields from UsuarioRequest, plus two dates kept as
 * text.
 */
package br.com.welnera.service.request;

public class NotificacoesRequest extends UsuarioRequest {

    /**
     * Both dates are in the server's date-time format, as text.
     */
    private String dataUltimaAtualizacaoStatus;
    /**
     * Kept apart from the status date, so messages and status notices each carry their own point
     * in time.
     */
    private String dataUltimaMensagem;

    public String getDataUltimaAtualizacaoStatus() {
        return dataUltimaAtualizacaoStatus;
    }

    public void setDataUltimaAtualizacaoStatus(String dataUltimaAtualizacaoStatus) {
        this.dataUltimaAtualizacaoStatus = dataUltimaAtualizacaoStatus;
    }

    public String getDataUltimaMensagem() {
        return dataUltimaMensagem;
    }

    public void setDataUltimaMensagem(String dataUltimaMensagem) {
        this.dataUltimaMensagem = dataUltimaMensagem;
    }

}
