/*
 * Request factory for the REST client with a 5000 ms connect timeout and a 25000 ms read timeout.
 */
package br.com.welnera.service;

import org.springframework.http.client.SimpleClientHttpRequestFactory;

public class CustomRequestFactory extends SimpleClientHttpRequestFactory {

	public CustomRequestFactory() {
		this.setConnectTimeout(5 * 1000);
		this.setReadTimeout(25 * 1000);
	}

}
