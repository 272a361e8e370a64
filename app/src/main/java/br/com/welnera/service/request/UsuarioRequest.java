package br.com.welnera.service.request;

public class UsuarioRequest {

    /**
     * Reached only through getIdUsuario and setIdUsuario; the field itself is named id.
     */
    private long id;

    public long getIdUsuario() {
        return id;
    }

    public void setIdUsuario(long idUsuario) {
        this.id = idUsuario;
    }

}
