/*
 * Answer of the município list: codigo from BaseResponse plus the list of Municipio, left null
 * when absent. Check codigo before reading the list.
 */
package br.com.welnera.service.response;

import br.com.welnera.bean.Municipio;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

@JsonIgnoreProperties(ignoreUnknown = true)
public class MunicipiosResponse extends BaseResponse {

    private List<Municipio> municipios;

    public List<Municipio> getMunicipios() {
        return municipios;
    }

    public void setMunicipios(List<Municipio> municipios) {
        this.municipios = municipios;
    }

}
