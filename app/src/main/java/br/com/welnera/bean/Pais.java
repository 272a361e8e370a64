package br.com.welnera.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * País da lista de nacionalidades, carregado por DataLoaderPaises.
 */
@DatabaseTable(tableName = Pais.TABLE_PAIS)
public class Pais {

    public static final String TABLE_PAIS = "PAIS";

    /**
     * These names are also the column names; AppBO.getPais queries by FIELD_ID.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_DESCRICAO = "descricao";

    /**
     * The three-digit code, kept as text so leading zeros stay ("020"). It is also the code stored
     * in CasoSuspeito.codigoNacionalidade.
     */
    @DatabaseField(id = true, columnName = FIELD_ID)
    private String id;

    @DatabaseField(canBeNull = true, columnName = FIELD_DESCRICAO)
    private String descricao;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDescricao() {
        return descricao;
    }

    public void setDescricao(String descricao) {
        this.descricao = descricao;
    }

    /**
     * The nationality spinner shows an item through toString, so it gives the description.
     */
    @Override
    public String toString() {
        return descricao;
    }
}
