/*
 * Root address of the web service; every endpoint path is appended to it.
 */
package br.com.welnera.service;

public class Config {

	public static final String BASE_URL = "https://webservice.example/DenunciaService.svc";

}
