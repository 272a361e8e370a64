/*
 * Maps the logged-in user to a local ORMLite table. Each column name is kept in a FIELD_*
 * constant, and the matching field annotation reuses it, so queries can name a column without
 * repeating the string.
 */
package br.com.welnera.bean;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Usuário logado. At most one row is kept; AppBO.logout deletes it.
 */
@DatabaseTable(tableName = Usuario.TABLE_USUARIO)
public class Usuario {

    public static final String TABLE_USUARIO = "USUARIO";

    /**
     * Each constant is both the column name in its field's annotation and the name to pass to
     * query builders. Rename the constant and the annotation together.
     */
    public static final String FIELD_ID = "id";
    public static final String FIELD_NOME = "nome";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_TELEFONE = "telefone";
    public static final String FIELD_DATA_NASCIMENTO = "dataNascimento";
    public static final String FIELD_FACEBOOK_ID = "facebookId";

    /**
     * The id given by the server, not generated locally.
     */
    @DatabaseField(id = true, columnName = FIELD_ID)
    private long id;

    /**
     * All profile text columns allow null, so a stored row can hold the id and nothing else.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_NOME)
    private String nome;

    @DatabaseField(canBeNull = true, columnName = FIELD_EMAIL)
    private String email;

    @DatabaseField(canBeNull = true, columnName = FIELD_TELEFONE)
    private String telefone;

    /**
     * Kept in the server's date format, as text.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_DATA_NASCIMENTO)
    private String dataNascimento;

    /**
     * null for an account made with e-mail and password.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_FACEBOOK_ID)
    private String facebookId;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getFacebookId() {
        return facebookId;
    }

    public void setFacebookId(String facebookId) {
        this.facebookId = facebookId;
    }
}
