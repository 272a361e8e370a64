package br.com.welnera.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Município, como vem do serviço BuscarMunicipios. The same class also holds a state (built with
 * uf and nome only), as in AppBO.getEstados.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Municipio {

    private int id;
    private String uf;
    private String nome;

    public Municipio() {
    }

    public Municipio(String uf, String nome) {
        this.uf = uf;
        this.nome = nome;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * The spinners show an item through toString, so it gives the name. AppBO.requestLocalizacao
     * also puts it into the address text.
     */
    @Override
    public String toString() {
        return nome;
    }
}
