package br.com.welnera.bean;

import br.com.welnera.util.FormatUtils;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * DTO que mapeia dados do perfil do usuário do Facebook.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class CadastroFacebook implements Serializable {

    private String id;
    private String nome;
    private String email;
    private String dataNascimento;

    /**
     * Cria um DTO a partir do JSON do perfil do usuário no Facebook.
     * @param json JSONObject do perfil do usuário no Facebook
     * @throws JSONException se o JSON não tiver o campo "id"
     */
    public CadastroFacebook(JSONObject json) throws JSONException {
        // getString throws JSONException when "id" is absent, so the constructor fails without an
        // id; every other field is optional.
        this.id = json.getString("id");
        // The null fallback keeps a missing name or email as null instead of an empty string.
        this.nome = json.optString("name", null);
        this.email = json.optString("email", null);

        String data = json.optString("birthday", null);
        // With no birthday, dataNascimento stays null and FormatUtils is not called.
        if (data != null) {
            this.dataNascimento = FormatUtils.formatDataFacebook(data);
        }
    }

    public String getId() {
        return id;
    }

    public String getNome() {
        return nome;
    }

    public String getEmail() {
        return email;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }
}
