/*
 * Login answer. It extends BaseIdResponse, so it holds codigo and the user id alongside the
 * profile text fields, which Jackson fills by property name.
 */
package br.com.welnera.service.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer of EfetuarLogin: the user's id and profile.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UsuarioResponse extends BaseIdResponse {

    /**
     * These names match Usuario's fields. Usuario's id comes from getId here, and there is no
     * facebookId in this answer.
     */
    private String nome;
    private String email;
    private String telefone;
    /**
     * May come as a date-time; AppBO.formatDataNascimento keeps the date part.
     */
    private String dataNascimento;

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

}
