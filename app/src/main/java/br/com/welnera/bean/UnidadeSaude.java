/*
 * Holds one health unit or popular pharmacy as Jackson reads it from the JSON list, with a getter
 * and setter for each field. Unknown properties in the JSON are skipped.
 */
package br.com.welnera.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Unidade de saúde ou farmácia popular, como vem dos serviços ListarUnidadesSaude e
 * ListarFarmaciasPopulares.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class UnidadeSaude {

    private String cnesNome;
    private String endereco;
    /**
     * Any text field the JSON leaves out stays null, so code that shows these values must handle
     * null.
     */
    private String telefone;
    private String email;
    private String observacoes;
    /**
     * Latitude and longitude are primitives, so a unit whose JSON omits them gets 0.0 for each
     * instead of null. Code that places it on a map cannot tell that apart from a real point at
     * 0,0.
     */
    private double latitude;
    private double longitude;

    public String getCnesNome() {
        return cnesNome;
    }

    public void setCnesNome(String cnesNome) {
        this.cnesNome = cnesNome;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getObservacoes() {
        return observacoes;
    }

    public void setObservacoes(String observacoes) {
        this.observacoes = observacoes;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }
}
