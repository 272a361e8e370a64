/*
 * Body of the password-change call: the user fields inherited from UsuarioRequest, plus the
 * current and new passwords.
 */
package br.com.welnera.service.request;

public class AlterarSenhaRequest extends UsuarioRequest {

    /**
     * The current password.
     */
    private String senha;
    private String novaSenha;

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getNovaSenha() {
        return novaSenha;
    }

    public void setNovaSenha(String novaSenha) {
        this.novaSenha = novaSenha;
    }

}
