/*
 * Sends the app's requests to the server through MyRestClient and checks every reply in one place.
 * Each public method fills a request object and wraps the client call in a RequestWrapper.
 * doRequest runs it and either returns the response or throws ErroServidorException. The login
 * paths save the user through appBO and then call registros(). registros() needs that saved user's
 * id, stores each received Foco and CasoSuspeito locally, and writes two timestamps to prefs.
 * Methods that call getIdUsuario need a logged-in user first.
 */
package br.com.welnera.bo;

import android.util.Log;

import br.com.welnera.bean.CadastroFacebook;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Municipio;
import br.com.welnera.bean.Registro;
import br.com.welnera.bean.UnidadeSaude;
import br.com.welnera.bean.Usuario;
import br.com.welnera.dao.MyPrefs_;
import br.com.welnera.service.ErroServidorException;
import br.com.welnera.service.MyRestClient;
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
import br.com.welnera.util.FormatUtils;

import java.util.Date;
import java.util.List;

import org.androidannotations.annotations.Bean;
import org.androidannotations.annotations.EBean;
import org.androidannotations.annotations.sharedpreferences.Pref;
import org.androidannotations.rest.spring.annotations.RestService;

@EBean(scope = EBean.Scope.Singleton)
public class HttpBO
{

	@RestService
	MyRestClient myRestClient;

	/**
	 * Shared preferences; registros() is the method here that writes dataUltimaAtualizacao and
	 * dataUltimaMensagem.
	 */
	@Pref
	MyPrefs_ prefs;

	/**
	 * Supplies the logged-in user and stores login data and downloaded records.
	 */
	@Bean
	AppBO appBO;

	/**
	 * Defers the client call so that doRequest can catch whatever it throws and validate what it
	 * returns. T must be a BaseResponse so its code can be read.
	 */
	public interface RequestWrapper<T extends BaseResponse>
	{
		T request();
	}

	/**
	 * Any code other than CODIGO_SUCESSO becomes an ErroServidorException carrying that same code.
	 */
	private void validarResponse(BaseResponse response) throws ErroServidorException
	{

		int codigo = response.getCodigo();

		if (codigo != ErroServidorException.CODIGO_SUCESSO)
		{
			throw new ErroServidorException(codigo);
		}
	}

	/**
	 * Every call goes through here. A non-zero server code comes back as ErroServidorException
	 * with that code. Any other failure, including a null response, becomes one with
	 * CODIGO_GENERICO.
	 */
	private <T extends BaseResponse> T doRequest(RequestWrapper<T> requestWrapper) throws ErroServidorException
	{
		try
		{
			T retorno = requestWrapper.request();
			validarResponse(retorno);
			return retorno;
		}
		catch (ErroServidorException ese)
		{
			// Rethrown as is so the server's code is not replaced by CODIGO_GENERICO.
			throw ese;
		}
		catch (Exception e)
		{
			// The cause is logged here because the caller only receives the generic code.
			Log.e("teste", "erro", e);
			throw new ErroServidorException(ErroServidorException.CODIGO_GENERICO);
		}
	}

	/**
	 * Reads the id of the user that salvarLogin stored through appBO.
	 */
	private long getIdUsuario()
	{
		return appBO.getUsuarioLogado().getId();
	}

	/**
	 * Only the Facebook id is sent. That id is also passed to salvarLogin with the server's user
	 * data.
	 */
	public void login(CadastroFacebook cadastroFacebook) throws ErroServidorException
	{
		final LoginRequest req = new LoginRequest();
		req.setFacebookId(cadastroFacebook.getId());

		UsuarioResponse res = doRequest(new RequestWrapper<UsuarioResponse>()
		{
			@Override
			public UsuarioResponse request()
			{
				return myRestClient.login(req);
			}
		});

		// The login must be saved before registros() runs, because registros() reads the user id
		// through appBO.
		appBO.salvarLogin(res, cadastroFacebook.getId());

		// A failure here is thrown from login even though the login itself is already saved.
		registros();
	}

	/**
	 * Unlike the Facebook login, salvarLogin gets null as the Facebook id.
	 */
	public void login(String email, String senha) throws ErroServidorException
	{
		final LoginRequest req = new LoginRequest();
		req.setEmail(email);
		req.setSenha(senha);

		UsuarioResponse res = doRequest(new RequestWrapper<UsuarioResponse>()
		{
			@Override
			public UsuarioResponse request()
			{
				return myRestClient.login(req);
			}
		});

		appBO.salvarLogin(res, null);

		registros();
	}

	public void cadastrar(Usuario usuario, String senha) throws ErroServidorException
	{
		final CadastroRequest req = new CadastroRequest();

		// A Facebook account sends no password and a plain account sends no Facebook id. For
		// example, a user with Facebook id null sends the given senha and a null Facebook id.
		if (usuario.getFacebookId() == null)
		{
			req.setFacebookId(null);
			req.setSenha(senha);
		}
		else
		{
			req.setFacebookId(usuario.getFacebookId());
			req.setSenha(null);
		}

		req.setTelefone(usuario.getTelefone());
		req.setNome(usuario.getNome());
		req.setEmail(usuario.getEmail());
		req.setDataNascimento(usuario.getDataNascimento());

		BaseIdResponse res = doRequest(new RequestWrapper<BaseIdResponse>()
		{
			@Override
			public BaseIdResponse request()
			{
				return myRestClient.cadastrar(req);
			}
		});

		// The server's id is copied onto the user before it is saved as logged in, so later
		// getIdUsuario calls return it. No registros() sync is done after sign-up.
		usuario.setId(res.getId());

		appBO.salvarLogin(usuario);
	}

	/**
	 * The reply carries nothing needed here. Success means doRequest did not throw.
	 */
	public void alterarSenha(String senhaAtual, String senhaNova) throws ErroServidorException
	{
		final long id = getIdUsuario();

		final AlterarSenhaRequest req = new AlterarSenhaRequest();

		req.setIdUsuario(id);
		req.setSenha(senhaAtual);
		req.setNovaSenha(senhaNova);

		doRequest(new RequestWrapper<BaseResponse>()
		{
			@Override
			public BaseResponse request()
			{
				return myRestClient.alterarSenha(req);
			}
		});
	}

	public void esqueciSenha(String email) throws ErroServidorException
	{
		final EsqueciSenhaRequest req = new EsqueciSenhaRequest();
		req.setEmail(email);

		doRequest(new RequestWrapper<BaseResponse>()
		{
			@Override
			public BaseResponse request()
			{
				return myRestClient.esqueciSenha(req);
			}
		});
	}

	/**
	 * The perimeter code is sent in the request's km field. The city code may be null. Only the
	 * health-unit list of the response is returned.
	 */
	public List<UnidadeSaude> unidadesSaude(double latitude, double longitude, Integer codigoPerimetro, Long codigoCidade) throws ErroServidorException
	{
		final RegistrosRequest req = new RegistrosRequest();
		req.setLatitude(latitude);
		req.setLongitude(longitude);
		req.setKm(codigoPerimetro);
		req.setCodigoCidade(codigoCidade);

		RegistrosResponse res = doRequest(new RequestWrapper<RegistrosResponse>()
		{
			@Override
			public RegistrosResponse request()
			{
				return myRestClient.unidadesSaude(req);
			}
		});

		return res.getUnidades();
	}

	/**
	 * Sends the same request shape as unidadesSaude to a different endpoint and returns the
	 * pharmacy list instead.
	 */
	public List<UnidadeSaude> farmaciasPopulares(double latitude, double longitude, Integer codigoPerimetro, Long codigoCidade) throws ErroServidorException
	{
		final RegistrosRequest req = new RegistrosRequest();
		req.setLatitude(latitude);
		req.setLongitude(longitude);
		req.setKm(codigoPerimetro);
		req.setCodigoCidade(codigoCidade);

		RegistrosResponse res = doRequest(new RequestWrapper<RegistrosResponse>()
		{
			@Override
			public RegistrosResponse request()
			{
				return myRestClient.farmaciasPopulares(req);
			}
		});

		return res.getFarmacias();
	}

	/**
	 * Returns the whole response and, unlike registros(), stores nothing locally and touches no
	 * preferences.
	 */
	public RegistrosResponse registros(double latitude, double longitude, Integer codigoPerimetro, Long codigoCidade, Integer ano) throws ErroServidorException
	{
		final RegistrosRequest req = new RegistrosRequest();
		req.setLatitude(latitude);
		req.setLongitude(longitude);
		req.setKm(codigoPerimetro);
		req.setCodigoCidade(codigoCidade);
		req.setAno(ano);

		RegistrosResponse res = doRequest(new RequestWrapper<RegistrosResponse>()
		{
			@Override
			public RegistrosResponse request()
			{
				return myRestClient.listarRegistros(req);
			}
		});

		return res;
	}

	/**
	 * Asks for the logged-in user's records by id only, with no location or year.
	 */
	public RegistrosResponse registros() throws ErroServidorException
	{
		final long id = getIdUsuario();

		final RegistrosRequest req = new RegistrosRequest();

		req.setIdUsuario(id);

		RegistrosResponse res = doRequest(new RequestWrapper<RegistrosResponse>()
		{
			@Override
			public RegistrosResponse request()
			{
				return myRestClient.listarRegistros(req);
			}
		});

		// Starts at null and is replaced by AppBO.getDataMaxima for each saved focus and case, so
		// it ends as that helper's combined value over all items.
		Long dataUltimaAtualizacao = null;
		List<Foco> focos = res.getFocos();

		if (focos != null)
		{
			for (Foco f : focos)
			{
				appBO.salvar(f);
				dataUltimaAtualizacao = AppBO.getDataMaxima(f, dataUltimaAtualizacao);
			}
		}

		List<CasoSuspeito> casos = res.getCasosSuspeitos();

		if (casos != null)
		{
			for (CasoSuspeito c : casos)
			{
				appBO.salvar(c);
				dataUltimaAtualizacao = AppBO.getDataMaxima(c, dataUltimaAtualizacao);
			}
		}

		Date hoje = new Date();

		// If the lists are missing or empty, nothing set a date, so the current time is used. In
		// that case both preferences get the same instant.
		if (dataUltimaAtualizacao == null)
		{
			dataUltimaAtualizacao = hoje.getTime();
		}

		prefs.dataUltimaAtualizacao().put(dataUltimaAtualizacao);
		// dataUltimaMensagem is always set to the time of this sync, whatever dates the records
		// carry.
		prefs.dataUltimaMensagem().put(hoje.getTime());

		return res;
	}

	public BairrosResponse listarBairros(Municipio municipio) throws ErroServidorException
	{
		final BairrosRequest req = new BairrosRequest();
		// The municipality's id is what is sent as the city code.
		req.setCodigoCidade(municipio.getId());

		BairrosResponse res = doRequest(new RequestWrapper<BairrosResponse>()
		{
			@Override
			public BairrosResponse request()
			{
				return myRestClient.listarBairros(req);
			}
		});

		return res;
	}

	public MunicipiosResponse listarMunicipios(String uf) throws ErroServidorException
	{
		final MunicipiosRequest req = new MunicipiosRequest();
		req.setUf(uf);

		MunicipiosResponse res = doRequest(new RequestWrapper<MunicipiosResponse>()
		{
			@Override
			public MunicipiosResponse request()
			{
				return myRestClient.listarMunicipios(req);
			}
		});

		return res;
	}

    /**
     * Same endpoint as the one-argument version, with a name filter added.
     */
    public MunicipiosResponse listarMunicipios(String uf, String nome) throws ErroServidorException
    {
        final MunicipiosRequest req = new MunicipiosRequest();
        req.setUf(uf);
        req.setNome(nome);

        MunicipiosResponse res = doRequest(new RequestWrapper<MunicipiosResponse>()
        {
            @Override
            public MunicipiosResponse request()
            {
                return myRestClient.listarMunicipios(req);
            }
        });

        return res;
    }

	public BaseIdResponse enviarFoco(Foco foco) throws ErroServidorException
	{
		// The caller's Foco object itself gets the user id set, so the change is visible to the
		// caller after this returns.
		final Foco f = foco;
		f.setIdUsuario(getIdUsuario());

		BaseIdResponse res = doRequest(new RequestWrapper<BaseIdResponse>()
		{
			@Override
			public BaseIdResponse request()
			{
				return myRestClient.denunciarFoco(f);
			}
		});

		return res;
	}

	public BaseIdResponse enviarCaso(CasoSuspeito casoSuspeito) throws ErroServidorException
	{
		final CasoSuspeito c = casoSuspeito;
		// As in enviarFoco, the caller's CasoSuspeito is changed in place by setting the user id.
		c.setIdUsuario(getIdUsuario());

		BaseIdResponse res = doRequest(new RequestWrapper<BaseIdResponse>()
		{
			@Override
			public BaseIdResponse request()
			{
				return myRestClient.denunciarCasoSuspeito(c);
			}
		});

		return res;
	}

    public void bloquearDownloadRegistro(Registro registro) throws ErroServidorException
    {
        final RegistrosRequest req = new RegistrosRequest();
        // Only the record's id is sent.
        req.setId(registro.getId());

        doRequest(new RequestWrapper<BaseResponse>()
        {
            @Override
            public BaseResponse request()
            {
                return myRestClient.bloquearDownloadRegistro(req);
            }
        });
    }

    public Foco detalhar(Foco foco) throws ErroServidorException
	{
		final RegistrosRequest req = new RegistrosRequest();
		req.setId(foco.getId());

		// Foco is used as the response type, so it must be a BaseResponse. Its server code is
		// checked like any other reply.
		Foco focoDetalhado = doRequest(new RequestWrapper<Foco>()
		{
			@Override
			public Foco request()
			{
				return myRestClient.detalharFoco(req);
			}
		});

		return focoDetalhado;
	}

	public CasoSuspeito detalhar(CasoSuspeito casoSuspeito) throws ErroServidorException
	{
		final RegistrosRequest req = new RegistrosRequest();
		req.setId(casoSuspeito.getId());

		CasoSuspeito casoSuspeitoDetalhado = doRequest(new RequestWrapper<CasoSuspeito>()
		{
			@Override
			public CasoSuspeito request()
			{
				return myRestClient.detalharCasoSuspeito(req);
			}
		});

		// The server's birth date is replaced by the value from AppBO.formatDataNascimento before
		// the object is returned.
		String strDataNascimento = AppBO.formatDataNascimento(casoSuspeitoDetalhado.getDataNascimento());
		casoSuspeitoDetalhado.setDataNascimento(strDataNascimento);

		return casoSuspeitoDetalhado;
	}

	public NotificacoesResponse notificacoes(Date ultimaAtualizacao, Date ultimaMensagem) throws ErroServidorException
	{
		final NotificacoesRequest req = new NotificacoesRequest();
		req.setIdUsuario(getIdUsuario());

		// Both dates are turned into strings with the server date-time format before sending.
		String data = FormatUtils.formatarDataHorarioServidor(ultimaAtualizacao);
		req.setDataUltimaAtualizacaoStatus(data);

		data = FormatUtils.formatarDataHorarioServidor(ultimaMensagem);
		req.setDataUltimaMensagem(data);

		NotificacoesResponse res = doRequest(new RequestWrapper<NotificacoesResponse>()
		{
			@Override
			public NotificacoesResponse request()
			{
				return myRestClient.notificacoes(req);
			}
		});

		return res;
	}
}
