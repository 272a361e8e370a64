package br.com.welnera.bean;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Bairro de um município, como vem do serviço BuscarBairros.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class Bairro {

    private long id;
    private String nome;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    /**
     * The spinners show an item through toString, so it gives the name.
     */
    @Override
    public String toString() {
        return nome;
    }
}
