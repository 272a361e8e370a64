/*
 * Carries one user id as a mutable long field, which stays zero until setIdUsuario is called.
 */
package br.com.welnera.service.request;

public class UsuarioRequest {

    private long idUsuario;

    public long getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(long idUsuario) {
        this.idUsuario = idUsuario;
    }

}
