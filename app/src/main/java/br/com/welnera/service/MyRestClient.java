/*
 * Declares the web service calls as an AndroidAnnotations REST interface. Every method is a POST
 * to a path under Config.BASE_URL. Its single argument is serialised as the JSON body by the
 * Jackson converter, and the reply JSON is mapped to the return type. Timeouts come from
 * CustomRequestFactory, and MyRestClient_ is the implementation that performs the calls.
 */
package br.com.welnera.service;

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

import org.androidannotations.rest.spring.annotations.Body;
import org.androidannotations.rest.spring.annotations.Post;
import org.androidannotations.rest.spring.annotations.Rest;
import org.springframework.http.converter.json.MappingJackson2HttpMessageConverter;

@Rest(rootUrl = Config.BASE_URL, converters = { MappingJackson2HttpMessageConverter.class }, requestFactory = CustomRequestFactory.class)
public interface MyRestClient {

	@Post("/EfetuarLogin")
	UsuarioResponse login(@Body LoginRequest request);
	
	@Post("/CadastrarUsuario")
	BaseIdResponse cadastrar(@Body CadastroRequest request);
	
	@Post("/AlterarSenha")
	BaseResponse alterarSenha(@Body AlterarSenhaRequest request);
	
	@Post("/EsqueciSenha")
	BaseResponse esqueciSenha(@Body EsqueciSenhaRequest request);
	
	// The list calls share RegistrosRequest and RegistrosResponse and differ only in path.
	@Post("/ListarUnidadesSaude")
	RegistrosResponse unidadesSaude(@Body RegistrosRequest request);
	
	@Post("/ListarFarmaciasPopulares")
	RegistrosResponse farmaciasPopulares(@Body RegistrosRequest request);
	
	@Post("/ListarRegistros")
	RegistrosResponse listarRegistros(@Body RegistrosRequest request);
	
	@Post("/BuscarBairros")
	BairrosResponse listarBairros(@Body BairrosRequest request);

	@Post("/BuscarMunicipios")
	MunicipiosResponse listarMunicipios(@Body MunicipiosRequest request);
	
	// Detail calls return the registro bean itself rather than a response wrapper with a status
	// code.
	@Post("/DetalheFoco")
	Foco detalharFoco(@Body RegistrosRequest request);
	
	@Post("/DetalheCasoSuspeito")
	CasoSuspeito detalharCasoSuspeito(@Body RegistrosRequest request);
	
	// Reports send the Foco or CasoSuspeito bean directly as the body, and the reply is a
	// BaseIdResponse.
	@Post("/CadastrarRegistroFoco")
	BaseIdResponse denunciarFoco(@Body Foco request);

	@Post("/CadastrarCasoSuspeito")
	BaseIdResponse denunciarCasoSuspeito(@Body CasoSuspeito request);
	
	@Post("/BuscarNotificacoes")
	NotificacoesResponse notificacoes(@Body NotificacoesRequest request);
	
	// The path name differs from the method name, so look up the path here when tracing server
	// logs.
	@Post("/BloquearDownloadDenuncia")
	BaseResponse bloquearDownloadRegistro(@Body RegistrosRequest request);
	
	
}
