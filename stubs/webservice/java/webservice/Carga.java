/*
 * Stand-in replacement of the app's web service (Config.BASE_URL), which cannot be reached from
 * here: this class seeds its store (Base) from the data files of stubs/webservice/dados, read from
 * the class path root. It is not the real service.
 */
package webservice;

import br.com.welnera.bean.Bairro;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Municipio;
import br.com.welnera.bean.Registro;
import br.com.welnera.bean.UnidadeSaude;

import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.node.ObjectNode;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Arquivos (CSV separados por ';' com cabeçalho, como os do app, e JSON no formato do app):
 * municipios.csv, bairros.csv, unidades-saude.csv, farmacias-populares.csv, usuarios.csv,
 * mensagens.csv, focos.json, casos.json e as fotos .jpg que os focos citam em "arquivoFoto".
 * Uma data pode ser escrita "hoje-N": N dias antes da carga, não antes de 1º de janeiro do ano
 * corrente (assim o filtro do ano corrente do mapa sempre as encontra).
 */
final class Carga {

    private static final Pattern RELATIVA = Pattern.compile("hoje-(\\d+)");

    private Carga() {
    }

    static void carregar(Base base) {
        Date agora = new Date();

        for (Map<String, String> l : csv("municipios.csv")) {
            Municipio m = new Municipio(l.get("uf"), l.get("nome"));
            m.setId(Integer.parseInt(l.get("codigo")));
            base.municipios.add(m);
            base.centros.put(m.getId(), new double[] {Double.parseDouble(l.get("latitude")), Double.parseDouble(l.get("longitude"))});
        }

        for (Map<String, String> l : csv("bairros.csv")) {
            Bairro b = new Bairro();
            b.setId(Long.parseLong(l.get("id")));
            b.setNome(l.get("nome"));
            base.bairros.add(b);
            base.cidadeDoBairro.put(b.getId(), Integer.parseInt(l.get("codigoCidade")));
        }

        carregarUnidades("unidades-saude.csv", base.unidadesSaude);
        carregarUnidades("farmacias-populares.csv", base.farmaciasPopulares);

        for (Map<String, String> l : csv("usuarios.csv")) {
            Base.Conta c = new Base.Conta();
            c.id = Long.parseLong(l.get("id"));
            c.nome = l.get("nome");
            c.email = l.get("email");
            c.telefone = l.get("telefone");
            c.dataNascimento = l.get("dataNascimento");
            c.senha = l.get("senha");
            c.facebookId = l.get("facebookId");
            base.contas.put(c.id, c);
        }

        long idMensagem = 0;
        for (Map<String, String> l : csv("mensagens.csv")) {
            Base.Mensagem m = new Base.Mensagem();
            m.id = ++idMensagem;
            m.idUsuario = Long.parseLong(l.get("idUsuario"));
            m.data = Base.lerDataHora(resolverData(l.get("data"), true, agora));
            m.texto = l.get("mensagem");
            base.mensagens.add(m);
        }

        carregarDenuncias(base, "focos.json", Foco.class, agora);
        carregarDenuncias(base, "casos.json", CasoSuspeito.class, agora);
    }

    private static void carregarUnidades(String arquivo, List<Base.Unidade> destino) {
        for (Map<String, String> l : csv(arquivo)) {
            UnidadeSaude u = new UnidadeSaude();
            u.setCnesNome(l.get("cnesNome"));
            u.setEndereco(l.get("endereco"));
            u.setTelefone(l.get("telefone"));
            u.setEmail(l.get("email"));
            u.setObservacoes(l.get("observacoes"));
            u.setLatitude(Double.parseDouble(l.get("latitude")));
            u.setLongitude(Double.parseDouble(l.get("longitude")));
            Base.Unidade unidade = new Base.Unidade();
            unidade.unidade = u;
            unidade.codigoCidade = Integer.parseInt(l.get("codigoCidade"));
            destino.add(unidade);
        }
    }

    /**
     * Cada objeto é um Foco ou CasoSuspeito como o app os lê, mais "codigoCidade" (focos) e
     * "arquivoFoto"; a data da última mudança de status é a dataAtualizacao de quem não está pendente.
     */
    private static void carregarDenuncias(Base base, String arquivo, Class<? extends Registro> tipo, Date agora) {
        try (InputStream in = abrir(arquivo)) {
            for (JsonNode no : Base.JSON.readTree(in)) {
                ObjectNode objeto = (ObjectNode) no;
                List<String> nomes = new ArrayList<>();
                objeto.fieldNames().forEachRemaining(nomes::add);
                for (String campo : nomes) {
                    JsonNode valor = objeto.get(campo);
                    if (valor.isTextual() && RELATIVA.matcher(valor.asText()).matches()) {
                        boolean comHora = campo.equals("dataCriacao") || campo.equals("dataAtualizacao");
                        objeto.put(campo, resolverData(valor.asText(), comHora, agora));
                    }
                }
                Registro r = Base.JSON.treeToValue(objeto, tipo);
                if (objeto.hasNonNull("arquivoFoto")) {
                    ((Foco) r).setFoto(Base64.getEncoder().encodeToString(bytes(objeto.get("arquivoFoto").asText())));
                }
                Base.Denuncia d = new Base.Denuncia();
                d.registro = r;
                d.codigoCidade = objeto.hasNonNull("codigoCidade") ? objeto.get("codigoCidade").asInt()
                        : base.municipioMaisProximo(r.getLatitude(), r.getLongitude());
                if (r.getIdStatus() != Registro.Status.PENDENTE.codigo) {
                    d.dataStatus = Base.lerDataHora(r.getDataAtualizacao());
                }
                base.denuncias.put(r.getId(), d);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(arquivo, e);
        }
    }

    /** "hoje-N" vira a data (com ou sem hora) de N dias antes de agora, não antes de 1º de janeiro. */
    static String resolverData(String texto, boolean comHora, Date agora) {
        if (texto == null) {
            return null;
        }
        Matcher m = RELATIVA.matcher(texto.trim());
        if (!m.matches()) {
            return texto;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(agora);
        Calendar inicioDoAno = Calendar.getInstance();
        inicioDoAno.clear();
        inicioDoAno.set(c.get(Calendar.YEAR), Calendar.JANUARY, 1);
        c.add(Calendar.DAY_OF_MONTH, -Integer.parseInt(m.group(1)));
        Date data = c.before(inicioDoAno) ? inicioDoAno.getTime() : c.getTime();
        return comHora ? Base.formatarDataHora(data) : Base.formatarData(data);
    }

    /** Linhas de um CSV com ';' e cabeçalho, cada uma pelo nome da coluna; campo vazio vira null. */
    static List<Map<String, String>> csv(String arquivo) {
        List<Map<String, String>> linhas = new ArrayList<>();
        try (BufferedReader r = new BufferedReader(new InputStreamReader(abrir(arquivo), StandardCharsets.UTF_8))) {
            String[] cabecalho = r.readLine().split(";", -1);
            String linha;
            while ((linha = r.readLine()) != null) {
                if (linha.trim().isEmpty()) {
                    continue;
                }
                String[] valores = linha.split(";", -1);
                Map<String, String> l = new HashMap<>();
                for (int i = 0; i < cabecalho.length; i++) {
                    String v = i < valores.length ? valores[i].trim() : "";
                    l.put(cabecalho[i].trim(), v.isEmpty() ? null : v);
                }
                linhas.add(l);
            }
        } catch (IOException e) {
            throw new UncheckedIOException(arquivo, e);
        }
        return linhas;
    }

    private static byte[] bytes(String arquivo) throws IOException {
        try (InputStream in = abrir(arquivo)) {
            return in.readAllBytes();
        }
    }

    private static InputStream abrir(String arquivo) {
        InputStream in = Carga.class.getResourceAsStream("/" + arquivo);
        if (in == null) {
            throw new IllegalStateException("arquivo de dados não encontrado no class path: /" + arquivo
                    + " (stubs/webservice/dados)");
        }
        return in;
    }
}
