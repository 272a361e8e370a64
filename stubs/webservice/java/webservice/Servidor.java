/*
 * Stand-in replacement of the app's web service (Config.BASE_URL), which cannot be reached from
 * here: a small working server of the 15 calls of MyRestClient (JSON over POST, the app's own
 * request, response and bean classes through Jackson), on the JDK's HttpsServer, on loopback only,
 * with its own certificate for webservice.example (dados/webservice.p12). It is not the real service.
 */
package webservice;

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
import br.com.welnera.service.response.BaseResponse;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Function;

import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

/**
 * O servidor. Uso num teste:
 * <pre>
 * Servidor servidor = Servidor.iniciar();   // porta livre em 127.0.0.1
 * servidor.apontarApp();                     // https.proxyHost/https.proxyPort: o app chega aqui
 * Base base = servidor.getBase();            // o papel do serviço de saúde
 * ...
 * servidor.parar();
 * </pre>
 * Com o proxy apontado, o HttpsURLConnection do app pede "CONNECT webservice.example:443" à porta
 * do servidor, que liga a conexão ao seu HttpsServer; o app confere o certificado dele como o de
 * webservice.example e manda "POST /DenunciaService.svc/EfetuarLogin". A chamada é o último
 * segmento do caminho.
 * Cada resposta é o JSON da classe de resposta do app; codigo 0 é sucesso, e uma recusa responde
 * só {"codigo": n}, com um dos códigos de ErroServidorException.
 */
public class Servidor {

    /** Senha de dados/webservice.p12, a chave e o certificado deste substituto. */
    private static final char[] SENHA = "webservice".toCharArray();

    private final HttpsServer http;
    private final ServerSocket tunel;
    private final SSLContext tls;
    private final ExecutorService linhas;
    private final Base base;
    private final Map<String, Operacao<?>> operacoes = new HashMap<>();

    private static final class Operacao<P> {
        final Class<P> tipoPedido;
        final Function<P, BaseResponse> acao;

        Operacao(Class<P> tipoPedido, Function<P, BaseResponse> acao) {
            this.tipoPedido = tipoPedido;
            this.acao = acao;
        }

        BaseResponse executar(Object pedido) {
            return acao.apply(tipoPedido.cast(pedido));
        }
    }

    /** Inicia numa porta livre de 127.0.0.1, com a base semeada dos arquivos de dados. */
    public static Servidor iniciar() {
        return iniciar(Base.carregar(), 0);
    }

    /** Inicia na porta dada (0: uma livre) de 127.0.0.1, sobre a base dada. */
    public static Servidor iniciar(Base base, int porta) {
        try {
            return new Servidor(base, porta);
        } catch (IOException e) {
            throw new UncheckedIOException("não foi possível abrir a porta " + porta + " em 127.0.0.1", e);
        }
    }

    private Servidor(Base base, int porta) throws IOException {
        this.base = base;
        registrar("EfetuarLogin", LoginRequest.class, base::efetuarLogin);
        registrar("CadastrarUsuario", CadastroRequest.class, base::cadastrarUsuario);
        registrar("AlterarSenha", AlterarSenhaRequest.class, base::alterarSenha);
        registrar("EsqueciSenha", EsqueciSenhaRequest.class, base::esqueciSenha);
        registrar("ListarUnidadesSaude", RegistrosRequest.class, base::listarUnidadesSaude);
        registrar("ListarFarmaciasPopulares", RegistrosRequest.class, base::listarFarmaciasPopulares);
        registrar("ListarRegistros", RegistrosRequest.class, base::listarRegistros);
        registrar("BuscarBairros", BairrosRequest.class, base::buscarBairros);
        registrar("BuscarMunicipios", MunicipiosRequest.class, base::buscarMunicipios);
        registrar("DetalheFoco", RegistrosRequest.class, base::detalheFoco);
        registrar("DetalheCasoSuspeito", RegistrosRequest.class, base::detalheCasoSuspeito);
        registrar("CadastrarRegistroFoco", Foco.class, base::cadastrarRegistroFoco);
        registrar("CadastrarCasoSuspeito", CasoSuspeito.class, base::cadastrarCasoSuspeito);
        registrar("BuscarNotificacoes", NotificacoesRequest.class, base::buscarNotificacoes);
        registrar("BloquearDownloadDenuncia", RegistrosRequest.class, base::bloquearDownloadDenuncia);

        AtomicInteger contador = new AtomicInteger();
        linhas = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "webservice-" + contador.incrementAndGet());
            t.setDaemon(true);
            return t;
        });
        tls = contextoTls();
        http = HttpsServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        http.setHttpsConfigurator(new HttpsConfigurator(tls));
        http.createContext("/", this::atender);
        http.setExecutor(linhas);
        http.start();
        tunel = new ServerSocket(porta, 0, InetAddress.getLoopbackAddress());
        linhas.execute(() -> {
            while (!tunel.isClosed()) {
                try {
                    Socket app = tunel.accept();
                    linhas.execute(() -> tunelar(app));
                } catch (IOException fechado) {
                    // parar() fechou a porta
                }
            }
        });
    }

    /** A chave e o certificado de dados/webservice.p12, que serve e em que o app confia. */
    private static SSLContext contextoTls() throws IOException {
        try (InputStream in = Servidor.class.getResourceAsStream("/webservice.p12")) {
            KeyStore chaves = KeyStore.getInstance("PKCS12");
            chaves.load(in, SENHA);
            KeyManagerFactory chave = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            chave.init(chaves, SENHA);
            TrustManagerFactory confianca = TrustManagerFactory.getInstance("PKIX", "SunJSSE");
            confianca.init(chaves);
            SSLContext tls = SSLContext.getInstance("TLS", "SunJSSE");
            tls.init(chave.getKeyManagers(), confianca.getTrustManagers(), null);
            return tls;
        } catch (GeneralSecurityException e) {
            throw new IOException("dados/webservice.p12 ilegível", e);
        }
    }

    /**
     * Um pedido de túnel do app: lê o CONNECT até a linha em branco, responde 200 e daí em diante
     * passa os bytes, o TLS do app, nos dois sentidos entre o app e o HttpsServer.
     */
    private void tunelar(Socket conexao) {
        try (Socket app = conexao; Socket https = new Socket(InetAddress.getLoopbackAddress(), http.getAddress().getPort())) {
            InputStream in = app.getInputStream();
            for (int fim = 0; fim < 4; ) {
                int b = in.read();
                if (b < 0) {
                    return;
                }
                fim = b == "\r\n\r\n".charAt(fim) ? fim + 1 : b == '\r' ? 1 : 0;
            }
            app.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(StandardCharsets.US_ASCII));
            linhas.execute(() -> copiar(https, app));
            copiar(app, https);
        } catch (IOException e) {
            // conexão encerrada por um dos lados
        }
    }

    private static void copiar(Socket de, Socket para) {
        try {
            de.getInputStream().transferTo(para.getOutputStream());
            para.shutdownOutput();
        } catch (IOException e) {
            // conexão encerrada por um dos lados
        }
    }

    private <P> void registrar(String nome, Class<P> tipoPedido, Function<P, BaseResponse> acao) {
        operacoes.put(nome, new Operacao<>(tipoPedido, acao));
    }

    /** A porta de proxy, que atende os CONNECT do app. */
    public int getPorta() {
        return tunel.getLocalPort();
    }

    /** O endereço de loopback em que escuta (127.0.0.1). */
    public String getHost() {
        return tunel.getInetAddress().getHostAddress();
    }

    public Base getBase() {
        return base;
    }

    /**
     * Aponta o app (o HttpsURLConnection desta JVM) para este servidor como proxy, com as
     * propriedades https.proxyHost e https.proxyPort, e faz a JVM confiar no certificado dele;
     * Config.BASE_URL fica como está.
     */
    public void apontarApp() {
        System.setProperty("https.proxyHost", getHost());
        System.setProperty("https.proxyPort", String.valueOf(getPorta()));
        HttpsURLConnection.setDefaultSSLSocketFactory(tls.getSocketFactory());
    }

    /** Para o servidor e tira as propriedades de proxy, se ainda apontam para ele. */
    public void parar() {
        if (getHost().equals(System.getProperty("https.proxyHost"))
                && String.valueOf(getPorta()).equals(System.getProperty("https.proxyPort"))) {
            System.clearProperty("https.proxyHost");
            System.clearProperty("https.proxyPort");
        }
        try {
            tunel.close();
        } catch (IOException e) {
            // já fechada
        }
        http.stop(0);
        linhas.shutdownNow();
    }

    private void atender(HttpExchange troca) throws IOException {
        try {
            String caminho = troca.getRequestURI().getPath();
            while (caminho.endsWith("/") && caminho.length() > 1) {
                caminho = caminho.substring(0, caminho.length() - 1);
            }
            String nome = caminho.substring(caminho.lastIndexOf('/') + 1);
            Operacao<?> operacao = operacoes.get(nome);
            if (operacao == null) {
                responder(troca, 404, "text/plain", "chamada desconhecida: " + nome);
                return;
            }
            if (!"POST".equalsIgnoreCase(troca.getRequestMethod())) {
                troca.getResponseHeaders().set("Allow", "POST");
                responder(troca, 405, "text/plain", "use POST");
                return;
            }
            byte[] corpo = troca.getRequestBody().readAllBytes();
            Object pedido;
            try {
                pedido = Base.JSON.readValue(corpo.length == 0 ? "{}".getBytes(StandardCharsets.UTF_8) : corpo, operacao.tipoPedido);
            } catch (JsonProcessingException e) {
                responder(troca, 400, "text/plain", "JSON inválido: " + e.getOriginalMessage());
                return;
            }
            BaseResponse resposta;
            try {
                resposta = operacao.executar(pedido);
            } catch (Base.Recusa recusa) {
                resposta = new BaseResponse();
                resposta.setCodigo(recusa.codigo);
                System.out.println("[webservice] " + nome + ": " + recusa.getMessage());
            }
            responder(troca, 200, "application/json; charset=utf-8", Base.JSON.writeValueAsString(resposta));
        } catch (RuntimeException e) {
            e.printStackTrace();
            responder(troca, 500, "text/plain", "erro: " + e);
        } finally {
            troca.close();
        }
    }

    private static void responder(HttpExchange troca, int status, String tipo, String texto) throws IOException {
        byte[] bytes = texto.getBytes(StandardCharsets.UTF_8);
        troca.getResponseHeaders().set("Content-Type", tipo);
        troca.sendResponseHeaders(status, bytes.length);
        try (OutputStream out = troca.getResponseBody()) {
            out.write(bytes);
        }
    }

    /**
     * Comando de início: java -cp ... webservice.Servidor [porta]. Fica no ar até o processo ser
     * encerrado; o app (outra JVM) chega a ele com -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=porta,
     * confiando em dados/webservice.p12 (-Djavax.net.ssl.trustStore, senha "webservice").
     */
    public static void main(String[] args) throws Exception {
        int porta = args.length > 0 ? Integer.parseInt(args[0]) : 0;
        Servidor servidor = iniciar(Base.carregar(), porta);
        System.out.println("Substituto do web service do app em " + servidor.getHost() + ":" + servidor.getPorta()
                + " (use -Dhttps.proxyHost=" + servidor.getHost() + " -Dhttps.proxyPort=" + servidor.getPorta() + ")");
        Runtime.getRuntime().addShutdownHook(new Thread(servidor::parar));
        Thread.currentThread().join();
    }
}
