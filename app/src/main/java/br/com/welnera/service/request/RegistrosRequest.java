package br.com.welnera.service.request;

/**
 * Shared by several calls, each setting only its own fields: the user's records (idUsuario), the
 * map searches (latitude, longitude, km, codigoCidade, ano) and the calls on one record (id).
 * Fields left unset go as null, except latitude and longitude (0) and idUsuario (0).
 */
public class RegistrosRequest extends UsuarioRequest {

    private Long id;
    private double latitude;
    private double longitude;
    /**
     * Search radius in km; null when the search is by city or over all records.
     */
    private Integer km;
    private Long codigoCidade;
    private Integer ano;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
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

    public Integer getKm() {
        return km;
    }

    public void setKm(Integer km) {
        this.km = km;
    }

    public Long getCodigoCidade() {
        return codigoCidade;
    }

    public void setCodigoCidade(Long codigoCidade) {
        this.codigoCidade = codigoCidade;
    }

    public Integer getAno() {
        return ano;
    }

    public void setAno(Integer ano) {
        this.ano = ano;
    }

}
