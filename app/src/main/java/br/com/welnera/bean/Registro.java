/*
 * Abstract base for a record that is stored locally through ORMLite column annotations and filled
 * from JSON by Jackson, which skips unknown properties. It holds a location, creation and update
 * dates, a comment, a justification and a numeric status code. The status code drives the display
 * text, via the nested Status enum, and the check for whether a record may be deleted. Subclasses
 * must supply isFoco.
 */
package br.com.welnera.bean;

import br.com.welnera.R;
import br.com.welnera.service.response.BaseResponse;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;

import java.io.Serializable;

@JsonIgnoreProperties(ignoreUnknown = true)
public abstract class Registro extends BaseResponse implements Serializable {

    /**
     * Column names reused by the annotations below, so each column name is written only once.
     */
    public static final String FIELD_ID_STATUS = "idStatus";
    public static final String FIELD_LATITUDE = "latitude";
    public static final String FIELD_LONGITUDE = "longitude";
    public static final String FIELD_COMENTARIO = "comentario";
    public static final String FIELD_DATA_CRIACAO = "dataCriacao";
    public static final String FIELD_DATA_ATUALIZACAO = "dataAtualizacao";
    public static final String FIELD_JUSTIFICATIVA = "justificativa";

    /**
     * Key assigned by the database on insert, kept apart from id; as a primitive long, id holds 0
     * until it is set, even though its column allows null.
     */
    @DatabaseField(columnName = "idLocal", generatedId = true)
    private int idLocal;

    @DatabaseField(columnName = "id", canBeNull = true)
    private long id;

    @DatabaseField(columnName = Registro.FIELD_DATA_CRIACAO, canBeNull = false)
    private String dataCriacao;

    @DatabaseField(columnName = Registro.FIELD_DATA_ATUALIZACAO, canBeNull = true)
    private String dataAtualizacao;

    @DatabaseField(columnName = Registro.FIELD_LATITUDE, canBeNull = false)
    private double latitude;

    @DatabaseField(columnName = Registro.FIELD_LONGITUDE, canBeNull = false)
    private double longitude;

    @DatabaseField(columnName = Registro.FIELD_COMENTARIO, canBeNull = true)
    private String comentario;

    /**
     * New instances start as A_ENVIAR (code 0), and this column rejects null.
     */
    @DatabaseField(columnName = Registro.FIELD_ID_STATUS, canBeNull = false)
    private int idStatus = Status.A_ENVIAR.codigo;

    @DatabaseField(columnName = Registro.FIELD_JUSTIFICATIVA, canBeNull = true)
    private String justificativa;

    /**
     * Carries no DatabaseField annotation, so the user id is not written to the local table.
     */
    private Long idUsuario;


    public String getJustificativa() {
        return justificativa;
    }

    public void setJustificativa(String justificativa) {
        this.justificativa = justificativa;
    }

    public Long getIdUsuario() {
        return idUsuario;
    }

    public void setIdUsuario(Long idUsuario) {
        this.idUsuario = idUsuario;
    }

    /**
     * Returns a string resource id rather than text; for example, code 6 resolves to
     * status_registro_registrado, while an unmatched code resolves through getByCodigo to
     * FINALIZADO's resource.
     */
    public int getDescricaoStatus() {
        return Status.getByCodigo(idStatus).resIdDescricao;
    }

    /**
     * True for codes 2, 3, 5, 7 and 8 and for any code outside 0 to 8; false for A_ENVIAR,
     * PENDENTE, EM_ATENDIMENTO and REGISTRADO_EM_ATENDIMENTO.
     */
    public boolean ePermitidoExclusao() {
        return idStatus != Status.A_ENVIAR.codigo
                && idStatus != Status.EM_ATENDIMENTO.codigo
                && idStatus != Status.REGISTRADO_EM_ATENDIMENTO.codigo
                && idStatus != Status.PENDENTE.codigo;
    }

    public abstract boolean isFoco();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public int getIdLocal() {
        return idLocal;
    }

    public void setIdLocal(int idLocal) {
        this.idLocal = idLocal;
    }

    public String getDataCriacao() {
        return dataCriacao;
    }

    public void setDataCriacao(String dataCriacao) {
        this.dataCriacao = dataCriacao;
    }

    public String getDataAtualizacao() {
        return dataAtualizacao;
    }

    public void setDataAtualizacao(String dataAtualizacao) {
        this.dataAtualizacao = dataAtualizacao;
    }

    public int getIdStatus() {
        return idStatus;
    }

    public void setIdStatus(int idStatus) {
        this.idStatus = idStatus;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getComentario() {
        return comentario;
    }

    public void setComentario(String comentario) {
        this.comentario = comentario;
    }

    /**
     * Each constant pairs a stored code with its display string; FINALIZADO and
     * REGISTRADO_FINALIZADO share one resource, so they show the same text.
     */
    public enum Status {
        A_ENVIAR(0, R.string.status_registro_a_enviar),
        PENDENTE(1, R.string.status_registro_pendente),
        IMPROCEDENTE(2, R.string.status_registro_improcedente),
        DUPLICIDADE(3, R.string.status_registro_duplicidade),
        EM_ATENDIMENTO(4, R.string.status_registro_ematendimento),
        FINALIZADO(5, R.string.status_registro_finalizado),
        REGISTRADO_EM_ATENDIMENTO(6, R.string.status_registro_registrado),
        REGISTRADO_FINALIZADO(7, R.string.status_registro_finalizado),
        FINALIZADO_DRONE(8, R.string.status_registro_finalizado_drone);

        public final int codigo;
        public final int resIdDescricao;

        Status(int codigo, int resIdDescricao) {
            this.codigo = codigo;
            this.resIdDescricao = resIdDescricao;
        }

        /**
         * Compares the code against each constant in turn, and the last branch doubles as the
         * fallback, so it never returns null; code 5 and out-of-range codes such as 9 or -1 all
         * yield FINALIZADO.
         */
        public static Status getByCodigo(int codigo) {
            return codigo == PENDENTE.codigo ? PENDENTE :
                    codigo == IMPROCEDENTE.codigo ? IMPROCEDENTE :
                            codigo == DUPLICIDADE.codigo ? DUPLICIDADE :
                                    codigo == EM_ATENDIMENTO.codigo ? EM_ATENDIMENTO :
                                            codigo == A_ENVIAR.codigo ? A_ENVIAR :
                                                    codigo == REGISTRADO_EM_ATENDIMENTO.codigo ? REGISTRADO_EM_ATENDIMENTO :
                                                            codigo == REGISTRADO_FINALIZADO.codigo ? REGISTRADO_FINALIZADO :
                                                                codigo == FINALIZADO_DRONE.codigo ? FINALIZADO_DRONE : FINALIZADO;
        }

    }

}
