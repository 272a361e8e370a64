/*
 * Body of the forgotten-password call; it carries only the account's e-mail.
 */
package br.com.welnera.service.request;

public class EsqueciSenhaRequest {

    private String email;

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

}
