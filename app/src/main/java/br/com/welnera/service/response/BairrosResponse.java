/*
 * Answer of the neighbourhood list: codigo from BaseResponse plus the list of Bairro. The list
 * stays null when the JSON has no bairros property.
 */
package br.com.welnera.service.response;

import br.com.welnera.bean.Bairro;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class BairrosResponse extends BaseResponse {

    private List<Bairro> bairros;

    public List<Bairro> getBairros() {
        return bairros;
    }

    public void setBairros(List<Bairro> bairros) {
        this.bairros = bairros;
    }

}
