package br.com.welnera.bean;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.io.Serializable;

/**
 * Mensagem do gestor (from BuscarNotificacoes) or a status notice made by AppService. It is kept
 * locally and travels as an intent extra, hence Serializable.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = Notificacao.TABLE_NOTIFICACAO)
public class Notificacao implements Serializable {

    public static final String TABLE_NOTIFICACAO = "NOTIFICACAO";

    /**
     * These names are also the column names; AppBO orders by FIELD_ID and counts by
     * FIELD_VISUALIZADA.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_MENSAGEM = "mensagem";
    public static final String FIELD_DATA_ATUALIZACAO = "dataAtualizacao";
    public static final String FIELD_VISUALIZADA = "visualizada";

    /**
     * Local key assigned by ORMLite on insert, so a higher id is a newer notification. It is not
     * read from JSON: a server id could match a local row, and createOrUpdate would then overwrite
     * that row.
     */
    @JsonIgnore
    @DatabaseField(generatedId = true, columnName = FIELD_ID)
    private long id;

    @DatabaseField(canBeNull = true, columnName = FIELD_MENSAGEM)
    private String mensagem;

    /**
     * Server date-time format, as text.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_DATA_ATUALIZACAO)
    private String dataAtualizacao;

    @DatabaseField(canBeNull = false, columnName = FIELD_VISUALIZADA)
    private boolean visualizada = false;

    public long getId() {
        return id;
    }

    public String getMensagem() {
        return mensagem;
    }

    public void setMensagem(String mensagem) {
        this.mensagem = mensagem;
    }

    public String getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(String dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public boolean isVisualizada() {
        return visualizada;
    }

    public void setVisualizada(boolean visualizada) {
        this.visualizada = visualizada;
    }
}
