/*
 * Describes one foco record, the Registro subclass for which isFoco returns true, persisted by
 * ORMLite in the FOCO table with column names taken from the FIELD_ constants. The area type is
 * stored as an int code and turned into a display string resource through the nested AreaFoco
 * enum. The nested Risco enum maps one-letter codes to risk levels, while classificacaoRisco
 * itself stays a raw String.
 */
package br.com.welnera.bean;

import br.com.welnera.R;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Mapeia as informações de um registro de Foco.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = Foco.TABLE_FOCO)
public class Foco extends Registro {

    public static final String TABLE_FOCO = "FOCO";

    public static final String FIELD_ID_AREA_FOCO = "areaFoco";
    public static final String FIELD_FOTO = "foto";
    public static final String FIELD_QTD_DIAS = "qtdDias";
    public static final String FIELD_ORGAO_COMPETENTE = "orgaoCompetente";
    public static final String FIELD_CLASS_RISCO = "classificacaoRisco";

    @DatabaseField(canBeNull = true, columnName = FIELD_FOTO)
    private String foto;
    /**
     * This is a primitive int, so an unset area is 0. getDescricaoAreaFoco then resolves it to
     * OUTROS, because no constant has code 0.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_ID_AREA_FOCO)
    private int idAreaFoco;
    /**
     * This is a wrapper type, so an unset day count stays null rather than 0.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_QTD_DIAS)
    private Integer qtdDias;
    @DatabaseField(canBeNull = true, columnName = FIELD_ORGAO_COMPETENTE)
    private String orgaoCompetente;
    @DatabaseField(canBeNull = true, columnName = FIELD_CLASS_RISCO)
    private String classificacaoRisco;

    /**
     * Returns true here and false in CasoSuspeito.
     */
    @Override
    public boolean isFoco() {
        return true;
    }

    public String getOrgaoCompetente() {
        return orgaoCompetente;
    }

    public void setOrgaoCompetente(String orgaoCompetente) {
        this.orgaoCompetente = orgaoCompetente;
    }

    public Integer getQtdDias() {
        return qtdDias;
    }

    public void setQtdDias(Integer qtdDias) {
        this.qtdDias = qtdDias;
    }

    public String getClassificacaoRisco() {
        return classificacaoRisco;
    }

    public void setClassificacaoRisco(String classificacaoRisco) {
        this.classificacaoRisco = classificacaoRisco;
    }

    /**
     * Returns a string resource id, not text. For example, idAreaFoco 5 resolves to VIA_PUBLICA,
     * while 4 or any unknown code resolves to OUTROS.
     */
    public int getDescricaoAreaFoco() {
        return AreaFoco.getByCodigo(idAreaFoco).resIdDescricao;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public int getIdAreaFoco() {
        return idAreaFoco;
    }

    public void setIdAreaFoco(int idAreaFoco) {
        this.idAreaFoco = idAreaFoco;
    }

    /**
     * Mapea os códigos de risco.
     */
    public enum Risco {

        /**
         * Each level stores a one-letter code. classificacaoRisco holds such a code as a plain
         * String and is converted only through getByCodigo.
         */
        ALTO("A"),
        MEDIO("M"),
        BAIXO("B");

        public final String codigo;

        Risco(String codigo) {
            this.codigo = codigo;
        }

        /**
         * Calls equals on the constant's code, so a null argument compares false instead of
         * throwing. "A" gives ALTO and "M" gives MEDIO, while "B", null or any other value gives
         * BAIXO.
         */
        public static Risco getByCodigo(String codigo) {
            return ALTO.codigo.equals(codigo) ? ALTO :
                    MEDIO.codigo.equals(codigo) ? MEDIO :
                            BAIXO;
        }
    }

    /**
     * Mapeia os tipos de area de foco possíveis.
     */
    public enum AreaFoco {

        /**
         * VIA_PUBLICA has code 5 but is declared before OUTROS, which has code 4, so ordinal()
         * does not match codigo. Look values up by codigo, never by position.
         */
        TERRENO(1, R.string.areafoco_terreno),
        COMERCIO(2, R.string.areafoco_comercio),
        RESIDENCIA(3, R.string.areafoco_residencia),
        VIA_PUBLICA(5, R.string.areafoco_viapublica),
        OUTROS(4, R.string.areafoco_outros);

        public final int codigo;
        public final int resIdDescricao;

        AreaFoco(int codigo, int resIdDescricao) {
            this.codigo = codigo;
            this.resIdDescricao = resIdDescricao;
        }

        /**
         * Returns OUTROS both for code 4 and for any code that matches no other constant.
         */
        public static AreaFoco getByCodigo(int idAreaFoco) {
            return idAreaFoco == TERRENO.codigo ? TERRENO :
                    idAreaFoco == COMERCIO.codigo ? COMERCIO :
                    idAreaFoco == RESIDENCIA.codigo ? RESIDENCIA :
                    idAreaFoco == VIA_PUBLICA.codigo ? VIA_PUBLICA :
                            OUTROS;
        }
    }
}
