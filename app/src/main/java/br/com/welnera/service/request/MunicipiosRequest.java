package br.com.welnera.service.request;

public class MunicipiosRequest {

    private String uf;
    /**
     * Optional; null asks for every município of the uf.
     */
    private String nome;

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

}
