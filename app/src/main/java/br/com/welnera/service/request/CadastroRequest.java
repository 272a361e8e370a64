/*
 * Body of the sign-up call. It does not extend UsuarioRequest, so it carries no user id, only the
 * profile fields and one of two ways to sign in.
 */
package br.com.welnera.service.request;

public class CadastroRequest {

    private String nome;
    private String email;
    private String telefone;
    /**
     * Server date format, as text.
     */
    private String dataNascimento;
    /**
     * Sent as null for a Facebook account.
     */
    private String senha;
    /**
     * Sent as null for an account with a password.
     */
    private String facebookId;

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getSenha() {
        return senha;
    }

    public void setSenha(String senha) {
        this.senha = senha;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }

}
