package br.com.welnera.service.request;

/**
 * Either email and senha, or facebookId alone; the fields not set go as null.
 */
public class LoginRequest {

    private String email;
    private String senha;
    private String facebookId;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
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
