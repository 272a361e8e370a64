/*
 * Jackson fills whichever of the four lists the JSON holds, and each caller reads the getter that
 * matches the call it made. Check codigo from BaseResponse first.
 */
package br.com.welnera.service.response;

import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.UnidadeSaude;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.util.List;

/**
 * Shared by ListarRegistros (focos and casosSuspeitos), ListarUnidadesSaude (unidades) and
 * ListarFarmaciasPopulares (farmacias). A list the answer does not carry stays null.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class RegistrosResponse extends BaseResponse {

    private List<Foco> focos;
    private List<CasoSuspeito> casosSuspeitos;
    /**
     * unidades and farmacias share the UnidadeSaude type, so only the JSON property name tells a
     * health unit from a pharmacy. A caller reading the wrong getter gets null, not the other
     * list.
     */
    private List<UnidadeSaude> unidades;
    private List<UnidadeSaude> farmacias;

    public List<Foco> getFocos() {
        return focos;
    }

    public void setFocos(List<Foco> focos) {
        this.focos = focos;
    }

    public List<CasoSuspeito> getCasosSuspeitos() {
        return casosSuspeitos;
    }

    public void setCasosSuspeitos(List<CasoSuspeito> casosSuspeitos) {
        this.casosSuspeitos = casosSuspeitos;
    }

    public List<UnidadeSaude> getUnidades() {
        return unidades;
    }

    public void setUnidades(List<UnidadeSaude> unidades) {
        this.unidades = unidades;
    }

    public List<UnidadeSaude> getFarmacias() {
        return farmacias;
    }

    public void setFarmacias(List<UnidadeSaude> farmacias) {
        this.farmacias = farmacias;
    }

}
