/*
 * Exception carrying a server result code and the string resource id of the message to show for
 * it; the constructor picks the message and normalises the code.
 */
package br.com.welnera.service;

import br.com.welnera.R;

public class ErroServidorException extends Exception {

	public static final int CODIGO_SUCESSO = 0;
	public static final int CODIGO_LOGIN_INVALIDO = -1;
	public static final int CODIGO_SENHA_ATUAL_INCORRETA = -2;
	public static final int CODIGO_EMAIL_SEM_CADASTRO = -3;
	public static final int CODIGO_EMAIL_CADASTRADO = -4;
	public static final int CODIGO_TELEFONE_CADASTRADO = -5;
	public static final int USUARIO_NAO_ENCONTRADO = -6;
	public static final int CODIGO_SENHA_INCORRETA = -7;
	/**
	 * Shares the value -1 with CODIGO_LOGIN_INVALIDO, so passing it yields the login-invalid code
	 * and message.
	 */
	public static final int CODIGO_FACEBOOKID_INEXISTENTE = -1;

	/**
	 * Stored in place of any code the switch does not list, including CODIGO_SUCESSO; for example,
	 * new ErroServidorException(0) reports CODIGO_GENERICO with the generic message.
	 */
	public static final int CODIGO_GENERICO = Integer.MIN_VALUE;

	private int codigo;
	private int resIdMensagem;

	public ErroServidorException(int codigo) {

		this.codigo = codigo;

		switch (codigo) {
		case CODIGO_LOGIN_INVALIDO:
			resIdMensagem = R.string.server_loginInvalido;
			break;
		case CODIGO_SENHA_ATUAL_INCORRETA:
			resIdMensagem = R.string.server_senhaAtualIncorreta;
			break;
		case CODIGO_EMAIL_CADASTRADO:
			resIdMensagem = R.string.server_emailCadastrado;
			break;
		case CODIGO_EMAIL_SEM_CADASTRO:
			resIdMensagem = R.string.server_emailSemCadastro;
			break;
		case CODIGO_TELEFONE_CADASTRADO:
			resIdMensagem = R.string.server_telefoneCadastrado;
			break;
		case USUARIO_NAO_ENCONTRADO:
			resIdMensagem = R.string.server_usuarioNaoEncontrado;
			break;
		case CODIGO_SENHA_INCORRETA:
			resIdMensagem = R.string.server_senhaIncorreta;
			break;
		default:
			// códigos desconhecidos viram o erro genérico
			this.codigo = CODIGO_GENERICO;
			resIdMensagem = R.string.server_erro_generico;
			break;
		}

	}

	public int getCodigo() {
		return codigo;
	}

	public int getResIdMensagem() {
		return resIdMensagem;
	}

}
