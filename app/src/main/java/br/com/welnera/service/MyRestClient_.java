/*
 * Implements MyRestClient with one Spring RestTemplate. The constructor sets it up to read and
 * write only JSON through Jackson and to use CustomRequestFactory's timeouts. Each method wraps
 * its argument in an HttpEntity, POSTs it to rootUrl plus the endpoint path and returns the
 * decoded body. No method catches anything, so RestTemplate's exceptions, such as those for error
 * statuses or failed connections, reach the caller.
 */
package br.com.welnera.service;

import android.content.Context;

import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.service.request.AlterarSenhaRequest;
import br.com.welnera.service.request.BairrosRequest;
import br.com.welnera.service.request.CadastroRequest;
import br.com.welnera.service.request.EsqueciSenhaRequest;
import br.com.welnera.service.request.LoginRequest;
import br.com.welnera.service.request.MunicipiosRequest;
import br.com.welnera.service.request.NotificacoesRequest;
import br.com.welnera.service.request.RegistrosRequest;
import br.com.welnera.service.response.BairrosResponse;
import br.com.welnera.service.response.BaseIdResponse;
import br.com.welnera.service.response.BaseResponse;
import br.com.welnera.service.response.MunicipiosResponse;
import br.com.welnera.service.response.NotificacoesResponse;
import br.com.welnera.service.response.RegistrosResponse;
import br.com.welnera.service.response.UsuarioResponse;

import org.springframework.http.HttpEntity;
import org.springframework.http.HttpMethod;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;
import org.springframework.web.client.RestTemplate;

public final class MyRestClient_
    implements MyRestClient
{

    /**
     * Shared by all calls made through this client instance.
     */
    private RestTemplate restTemplate;
    /**
     * Base of every endpoint URL; each method appends a path that starts with a slash, for example
     * rootUrl + "/EfetuarLogin".
     */
    private String rootUrl;

    public MyRestClient_(Context context) {
        super();
        // A plain RestTemplate; its converters and request factory are replaced on the next lines,
        // before any call.
        this.restTemplate = new RestTemplate();
        this.rootUrl = Config.BASE_URL;
        // Clearing the default converters leaves Jackson as the only one, so bodies are written
        // and read only as JSON and a reply in another format fails to convert.
        restTemplate.getMessageConverters().clear();
        restTemplate.getMessageConverters().add(new MappingJackson2HttpMessageConverter());
        // Replaces the default factory so the 5 s connect and 25 s read timeouts apply to every
        // call.
        restTemplate.setRequestFactory(new CustomRequestFactory());
    }

    public UsuarioResponse login(LoginRequest request) {
        // The entity has no explicit headers; the Jackson converter sets the JSON content type
        // when it writes the body.
        HttpEntity<LoginRequest> httpRequest = new HttpEntity<LoginRequest>((request));
        // getBody() can return null when the server sends no body, so callers should expect a null
        // result.
        return restTemplate.exchange((this.rootUrl +"/EfetuarLogin"), HttpMethod.POST, httpRequest, UsuarioResponse.class).getBody();
    }

    public BaseIdResponse cadastrar(CadastroRequest request) {
        HttpEntity<CadastroRequest> httpRequest = new HttpEntity<CadastroRequest>((request));
        // A non-2xx status throws from exchange, before getBody is reached.
        return restTemplate.exchange((this.rootUrl +"/CadastrarUsuario"), HttpMethod.POST, httpRequest, BaseIdResponse.class).getBody();
    }

    public BaseResponse alterarSenha(AlterarSenhaRequest request) {
        HttpEntity<AlterarSenhaRequest> httpRequest = new HttpEntity<AlterarSenhaRequest>((request));
        return restTemplate.exchange((this.rootUrl +"/AlterarSenha"), HttpMethod.POST, httpRequest, BaseResponse.class).getBody();
    }

    public BaseResponse esqueciSenha(EsqueciSenhaRequest request) {
        HttpEntity<EsqueciSenhaRequest> httpRequest = new HttpEntity<EsqueciSenhaRequest>((request));
        return restTemplate.exchange((this.rootUrl +"/EsqueciSenha"), HttpMethod.POST, httpRequest, BaseResponse.class).getBody();
    }

    public RegistrosResponse unidadesSaude(RegistrosRequest request) {
        HttpEntity<RegistrosRequest> httpRequest = new HttpEntity<RegistrosRequest>((request));
        return restTemplate.exchange((this.rootUrl +"/ListarUnidadesSaude"), HttpMethod.POST, httpRequest, RegistrosResponse.class).getBody();
    }

    public RegistrosResponse listarRegistros(RegistrosRequest request) {
        HttpEntity<RegistrosRequest> httpRequest = new HttpEntity<RegistrosRequest>((request));
        return restTemplate.exchange((this.rootUrl +"/ListarRegistros"), HttpMethod.POST, httpRequest, RegistrosResponse.class).getBody();
    }

    public BairrosResponse listarBairros(BairrosRequest request) {
        HttpEntity<BairrosRequest> httpRequest = new HttpEntity<BairrosRequest>((request));
        return restTemplate.exchange((this.rootUrl +"/BuscarBairros"), HttpMethod.POST, httpRequest, BairrosResponse.class).getBody();
    }

    public Foco detalharFoco(RegistrosRequest request) {
        HttpEntity<RegistrosRequest> httpRequest = new HttpEntity<RegistrosRequest>((request));
        // The reply is decoded straight into the Foco bean, with no wrapper carrying a server
        // code.
        return restTemplate.exchange((this.rootUrl +"/DetalheFoco"), HttpMethod.POST, httpRequest, Foco.class).getBody();
    }

    public CasoSuspeito detalharCasoSuspeito(RegistrosRequest request) {
        HttpEntity<RegistrosRequest> httpRequest = new HttpEntity<RegistrosRequest>((request));
        return restTemplate.exchange((this.rootUrl +"/DetalheCasoSuspeito"), HttpMethod.POST, httpRequest, CasoSuspeito.class).getBody();
    }

    public BaseIdResponse denunciarFoco(Foco request) {
        HttpEntity<Foco> httpRequest = new HttpEntity<Foco>((request));
        // The Foco itself is serialised as the request body.
        return restTemplate.exchange((this.rootUrl +"/CadastrarRegistroFoco"), HttpMethod.POST, httpRequest, BaseIdResponse.class).getBody();
    }

    public BaseIdResponse denunciarCasoSuspeito(CasoSuspeito request) {
        HttpEntity<CasoSuspeito> httpRequest = new HttpEntity<CasoSuspeito>((request));
        return restTemplate.exchange((this.rootUrl +"/CadastrarCasoSuspeito"), HttpMethod.POST, httpRequest, BaseIdResponse.class).getBody();
    }

    public NotificacoesResponse notificacoes(NotificacoesRequest request) {
        HttpEntity<NotificacoesRequest> httpRequest = new HttpEntity<NotificacoesRequest>((request));
        // The NotificacoesResponse returned here, or null for an empty body, is what the
        // notification sync consumes.
        return restTemplate.exchange((this.rootUrl +"/BuscarNotificacoes"), HttpMethod.POST, httpRequest, NotificacoesResponse.class).getBody();
    }

    public BaseResponse bloquearDownloadRegistro(RegistrosRequest request) {
        HttpEntity<RegistrosRequest> httpRequest = new HttpEntity<RegistrosRequest>((request));
        return restTemplate.exchange((this.rootUrl +"/BloquearDownloadDenuncia"), HttpMethod.POST, httpRequest, BaseResponse.class).getBody();
    }

    public RegistrosResponse farmaciasPopulares(RegistrosRequest request) {
        HttpEntity<RegistrosRequest> httpRequest = new HttpEntity<RegistrosRequest>((request));
        return restTemplate.exchange((this.rootUrl +"/ListarFarmaciasPopulares"), HttpMethod.POST, httpRequest, RegistrosResponse.class).getBody();
    }

    public MunicipiosResponse listarMunicipios(MunicipiosRequest request) {
        HttpEntity<MunicipiosRequest> httpRequest = new HttpEntity<MunicipiosRequest>((request));
        return restTemplate.exchange((this.rootUrl +"/BuscarMunicipios"), HttpMethod.POST, httpRequest, MunicipiosResponse.class).getBody();
    }

}
