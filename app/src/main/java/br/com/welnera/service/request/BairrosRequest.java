/*
 * Carries one city code, which the setter stores and the getter returns unchanged.
 */
package br.com.welnera.service.request;

public class BairrosRequest {

    private int codigoCidade;

    public int getCodigoCidade() {
        return codigoCidade;
    }

    public void setCodigoCidade(int idMunicipio) {
        this.codigoCidade = idMunicipio;
    }

}
