package br.com.welnera.service;

public class Config {

	public static final String BASE_URL = "http://webservice.example/DenunciaService.svc";

}
