package br.com.welnera.service.response;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;

/**
 * Answer that carries the id the server gave to what was just created.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class BaseIdResponse extends BaseResponse {

    private long id;

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

}
