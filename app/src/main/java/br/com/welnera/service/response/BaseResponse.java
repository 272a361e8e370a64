package br.com.welnera.service.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Every answer of the web service carries codigo; 0 is success and any other value is an error
 * code (see HttpBO.validarResponse). Unknown JSON properties are skipped when reading a response.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseResponse {

    private int codigo;

    public int getCodigo() {
        return codigo;
    }

    public void setCodigo(int codigo) {
        this.codigo = codigo;
    }

}
