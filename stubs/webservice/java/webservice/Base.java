/*
 * Stand-in replacement of the app's web service (Config.BASE_URL), which cannot be reached from
 * here: this is its store, kept in memory and seeded from the data files of stubs/webservice/dados,
 * with the logic of the 15 calls of MyRestClient. It is not the real service.
 */
package webservice;

import br.com.welnera.bean.Bairro;
import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Municipio;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bean.Registro;
import br.com.welnera.bean.UnidadeSaude;
import br.com.welnera.service.ErroServidorException;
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

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.databind.DeserializationFeature;
import com.fasterxml.jackson.databind.ObjectMapper;

import java.text.Normalizer;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

/**
 * O armazenamento do serviço: usuários, denúncias (focos e casos suspeitos), mensagens, municípios,
 * bairros, unidades de saúde e farmácias populares. Os métodos públicos de instância em minúsculas
 * com o nome de cada chamada (efetuarLogin, listarRegistros, ...) fazem o trabalho das chamadas; os
 * da seção "Papel do serviço de saúde" servem a testes, que fazem a parte do gestor.
 * Todos são sincronizados: o servidor atende cada pedido numa linha de execução própria.
 */
public class Base {

    /** Formato de data e hora do serviço, o mesmo de FormatUtils.formatarDataHorarioServidor. */
    public static final String FORMATO_DATA_HORA = "dd/MM/yyyy HH:mm:ss";
    /** Formato de data (nascimento, primeiros sintomas), o de FormatUtils.formatarDataServidor. */
    public static final String FORMATO_DATA = "dd/MM/yyyy";

    /** Distância máxima do centro de um município para um foco novo ser dado como dele. */
    private static final double RAIO_MUNICIPIO_KM = 30;

    /**
     * Jackson com as classes do app: sem os campos locais do app (idLocal, a chave do SQLite do
     * aparelho) nem os derivados (foco, descricaoStatus, descricaoAreaFoco); nulos não vão.
     */
    static final ObjectMapper JSON = new ObjectMapper()
            .configure(DeserializationFeature.FAIL_ON_UNKNOWN_PROPERTIES, false)
            .setSerializationInclusion(JsonInclude.Include.NON_NULL)
            .addMixIn(Foco.class, SemCamposDoAparelho.class)
            .addMixIn(CasoSuspeito.class, SemCamposDoAparelho.class);

    @JsonIgnoreProperties(value = {"idLocal", "foco", "descricaoStatus", "descricaoAreaFoco"}, ignoreUnknown = true)
    private abstract static class SemCamposDoAparelho {
    }

    /** Conta de um usuário do app. Sem Facebook a senha é obrigatória; com Facebook, não há senha. */
    public static class Conta {
        long id;
        String nome, email, telefone, dataNascimento, senha, facebookId;

        public long getId() { return id; }
        public String getNome() { return nome; }
        public String getEmail() { return email; }
        public String getTelefone() { return telefone; }
        public String getDataNascimento() { return dataNascimento; }
        public String getSenha() { return senha; }
        public String getFacebookId() { return facebookId; }
    }

    /** Mensagem do serviço de saúde para um usuário, entregue por BuscarNotificacoes. */
    public static class Mensagem {
        long id, idUsuario;
        Date data;
        String texto;

        public long getId() { return id; }
        public long getIdUsuario() { return idUsuario; }
        public String getData() { return formatarDataHora(data); }
        public String getTexto() { return texto; }
    }

    /** Um foco ou caso suspeito guardado, com o que o serviço sabe dele além do que o app envia. */
    static class Denuncia {
        Registro registro;
        int codigoCidade;
        /** Mudança de status feita pelo serviço de saúde; null enquanto nada mudou. */
        Date dataStatus;
        /** BloquearDownloadDenuncia: não volta mais para o seu usuário. */
        boolean bloqueada;
    }

    /** Uma unidade de saúde ou farmácia popular e o município onde fica. */
    static class Unidade {
        UnidadeSaude unidade;
        int codigoCidade;
    }

    /** Recusa de um pedido; o servidor responde {"codigo": codigo}. */
    public static class Recusa extends RuntimeException {
        public final int codigo;

        Recusa(int codigo, String motivo) {
            super(motivo + " (codigo " + codigo + ")");
            this.codigo = codigo;
        }
    }

    final List<Municipio> municipios = new ArrayList<>();
    final Map<Integer, double[]> centros = new HashMap<>();
    final List<Bairro> bairros = new ArrayList<>();
    final Map<Long, Integer> cidadeDoBairro = new HashMap<>();
    final List<Unidade> unidadesSaude = new ArrayList<>();
    final List<Unidade> farmaciasPopulares = new ArrayList<>();
    final Map<Long, Conta> contas = new TreeMap<>();
    final Map<Long, Denuncia> denuncias = new TreeMap<>();
    final List<Mensagem> mensagens = new ArrayList<>();
    final List<String> pedidosNovaSenha = new ArrayList<>();
    private long ultimaData;

    /** Um novo armazenamento com os dados de stubs/webservice/dados. */
    public static Base carregar() {
        Base base = new Base();
        Carga.carregar(base);
        return base;
    }

    // ---------------------------------------------------------------- usuários

    public synchronized UsuarioResponse efetuarLogin(LoginRequest pedido) {
        Conta conta;
        if (!vazio(pedido.getFacebookId())) {
            conta = contaPorFacebook(pedido.getFacebookId());
            if (conta == null) {
                throw new Recusa(ErroServidorException.CODIGO_FACEBOOKID_INEXISTENTE, "Facebook sem cadastro");
            }
        } else {
            if (vazio(pedido.getEmail()) || vazio(pedido.getSenha())) {
                throw new Recusa(ErroServidorException.CODIGO_LOGIN_INVALIDO, "e-mail ou senha em branco");
            }
            conta = buscarUsuarioPorEmail(pedido.getEmail());
            if (conta == null) {
                throw new Recusa(ErroServidorException.USUARIO_NAO_ENCONTRADO, "e-mail sem cadastro");
            }
            if (conta.senha == null || !conta.senha.equals(pedido.getSenha())) {
                throw new Recusa(ErroServidorException.CODIGO_SENHA_INCORRETA, "senha incorreta");
            }
        }
        UsuarioResponse resposta = new UsuarioResponse();
        resposta.setId(conta.id);
        resposta.setNome(conta.nome);
        resposta.setEmail(conta.email);
        resposta.setTelefone(conta.telefone);
        resposta.setDataNascimento(conta.dataNascimento);
        return resposta;
    }

    public synchronized BaseIdResponse cadastrarUsuario(CadastroRequest pedido) {
        if (vazio(pedido.getNome()) || vazio(pedido.getEmail()) || vazio(pedido.getTelefone())
                || vazio(pedido.getDataNascimento()) || (vazio(pedido.getSenha()) && vazio(pedido.getFacebookId()))) {
            throw new Recusa(ErroServidorException.CODIGO_GENERICO, "cadastro incompleto");
        }
        if (buscarUsuarioPorEmail(pedido.getEmail()) != null) {
            throw new Recusa(ErroServidorException.CODIGO_EMAIL_CADASTRADO, "e-mail já cadastrado");
        }
        String digitos = digitos(pedido.getTelefone());
        for (Conta c : contas.values()) {
            if (digitos(c.telefone).equals(digitos)) {
                throw new Recusa(ErroServidorException.CODIGO_TELEFONE_CADASTRADO, "telefone já cadastrado");
            }
        }
        if (!vazio(pedido.getFacebookId()) && contaPorFacebook(pedido.getFacebookId()) != null) {
            throw new Recusa(ErroServidorException.CODIGO_GENERICO, "Facebook já cadastrado");
        }
        Conta conta = new Conta();
        conta.id = proximoId(contas.keySet());
        conta.nome = pedido.getNome().trim();
        conta.email = pedido.getEmail().trim();
        conta.telefone = pedido.getTelefone().trim();
        conta.dataNascimento = pedido.getDataNascimento();
        if (vazio(pedido.getFacebookId())) {
            conta.senha = pedido.getSenha();
        } else {
            conta.facebookId = pedido.getFacebookId();
        }
        contas.put(conta.id, conta);
        return comId(conta.id);
    }

    public synchronized BaseResponse alterarSenha(AlterarSenhaRequest pedido) {
        Conta conta = contaExistente(pedido.getIdUsuario());
        if (conta.senha == null || !conta.senha.equals(pedido.getSenha())) {
            throw new Recusa(ErroServidorException.CODIGO_SENHA_ATUAL_INCORRETA, "senha atual incorreta");
        }
        if (vazio(pedido.getNovaSenha())) {
            throw new Recusa(ErroServidorException.CODIGO_GENERICO, "nova senha em branco");
        }
        conta.senha = pedido.getNovaSenha();
        return new BaseResponse();
    }

    /** Uma conta conhecida: o pedido fica anotado (getPedidosNovaSenha), como o e-mail que o serviço mandaria. */
    public synchronized BaseResponse esqueciSenha(EsqueciSenhaRequest pedido) {
        Conta conta = vazio(pedido.getEmail()) ? null : buscarUsuarioPorEmail(pedido.getEmail());
        if (conta == null) {
            throw new Recusa(ErroServidorException.CODIGO_EMAIL_SEM_CADASTRO, "e-mail sem cadastro");
        }
        pedidosNovaSenha.add(conta.email);
        return new BaseResponse();
    }

    // ---------------------------------------------------------------- unidades, municípios, bairros

    public synchronized RegistrosResponse listarUnidadesSaude(RegistrosRequest pedido) {
        RegistrosResponse resposta = new RegistrosResponse();
        resposta.setUnidades(filtrarUnidades(unidadesSaude, pedido));
        return resposta;
    }

    public synchronized RegistrosResponse listarFarmaciasPopulares(RegistrosRequest pedido) {
        RegistrosResponse resposta = new RegistrosResponse();
        resposta.setFarmacias(filtrarUnidades(farmaciasPopulares, pedido));
        return resposta;
    }

    /** Dentro de km do ponto (as mais próximas primeiro), ou no município codigoCidade, ou todas. */
    private List<UnidadeSaude> filtrarUnidades(List<Unidade> todas, RegistrosRequest pedido) {
        List<Unidade> escolhidas = new ArrayList<>();
        for (Unidade u : todas) {
            if (temRaio(pedido)) {
                if (distanciaKm(pedido, u.unidade.getLatitude(), u.unidade.getLongitude()) <= pedido.getKm()) {
                    escolhidas.add(u);
                }
            } else if (temCidade(pedido)) {
                if (u.codigoCidade == pedido.getCodigoCidade()) {
                    escolhidas.add(u);
                }
            } else {
                escolhidas.add(u);
            }
        }
        escolhidas.sort(Comparator.comparingDouble(u -> distanciaKm(pedido, u.unidade.getLatitude(), u.unidade.getLongitude())));
        List<UnidadeSaude> lista = new ArrayList<>();
        for (Unidade u : escolhidas) {
            lista.add(JSON.convertValue(u.unidade, UnidadeSaude.class));
        }
        return lista;
    }

    /** Os municípios de uma UF, por nome; com nome, só os desse nome (sem acentos nem caixa). */
    public synchronized MunicipiosResponse buscarMunicipios(MunicipiosRequest pedido) {
        List<Municipio> lista = new ArrayList<>();
        for (Municipio m : municipios) {
            boolean daUf = pedido.getUf() != null && m.getUf().equalsIgnoreCase(pedido.getUf().trim());
            boolean doNome = vazio(pedido.getNome()) || normalizar(m.getNome()).equals(normalizar(pedido.getNome()));
            if (daUf && doNome) {
                lista.add(JSON.convertValue(m, Municipio.class));
            }
        }
        lista.sort(Comparator.comparing(m -> normalizar(m.getNome())));
        MunicipiosResponse resposta = new MunicipiosResponse();
        resposta.setMunicipios(lista);
        return resposta;
    }

    public synchronized BairrosResponse buscarBairros(BairrosRequest pedido) {
        List<Bairro> lista = new ArrayList<>();
        for (Bairro b : bairros) {
            if (cidadeDoBairro.get(b.getId()) == pedido.getCodigoCidade()) {
                lista.add(JSON.convertValue(b, Bairro.class));
            }
        }
        lista.sort(Comparator.comparing(b -> normalizar(b.getNome())));
        BairrosResponse resposta = new BairrosResponse();
        resposta.setBairros(lista);
        return resposta;
    }

    // ---------------------------------------------------------------- denúncias

    public synchronized BaseIdResponse cadastrarRegistroFoco(Foco foco) {
        Foco novo = copiar(foco);
        novo.setClassificacaoRisco(null);
        novo.setOrgaoCompetente(null);
        novo.setQtdDias(null);
        return comId(guardarNovo(novo, municipioMaisProximo(novo.getLatitude(), novo.getLongitude())));
    }

    public synchronized BaseIdResponse cadastrarCasoSuspeito(CasoSuspeito caso) {
        CasoSuspeito novo = copiar(caso);
        if (novo.getIdPatologia() == null) {
            novo.setIdPatologia(classificarPatologia(novo));
        }
        int cidade = centros.containsKey(novo.getCodigoCidade()) ? novo.getCodigoCidade()
                : municipioMaisProximo(novo.getLatitude(), novo.getLongitude());
        return comId(guardarNovo(novo, cidade));
    }

    /** Guarda uma denúncia recebida: id novo, pendente, sem justificativa, com as suas datas. */
    private long guardarNovo(Registro registro, int codigoCidade) {
        Long idUsuario = registro.getIdUsuario();
        if (idUsuario == null || !contas.containsKey(idUsuario)) {
            throw new Recusa(ErroServidorException.USUARIO_NAO_ENCONTRADO, "denúncia sem usuário conhecido");
        }
        if (registro.getLatitude() == 0 && registro.getLongitude() == 0) {
            throw new Recusa(ErroServidorException.CODIGO_GENERICO, "denúncia sem localização");
        }
        Date agora = segundoAtual();
        Date criacao = lerDataHora(registro.getDataCriacao());
        registro.setDataCriacao(formatarDataHora(criacao == null ? agora : criacao));
        registro.setDataAtualizacao(formatarDataHora(agora));
        registro.setIdStatus(Registro.Status.PENDENTE.codigo);
        registro.setJustificativa(null);
        registro.setId(proximoId(denuncias.keySet()));
        Denuncia d = new Denuncia();
        d.registro = registro;
        d.codigoCidade = codigoCidade;
        denuncias.put(registro.getId(), d);
        return registro.getId();
    }

    /**
     * Com idUsuario, as denúncias desse usuário (menos as bloqueadas); senão as de todos dentro de km
     * do ponto, ou no município codigoCidade, ou todas, do ano pedido. Sempre resumos, as mais novas
     * primeiro.
     */
    public synchronized RegistrosResponse listarRegistros(RegistrosRequest pedido) {
        List<Foco> focos = new ArrayList<>();
        List<CasoSuspeito> casos = new ArrayList<>();
        boolean proprias = pedido.getIdUsuario() != 0;
        if (proprias) {
            contaExistente(pedido.getIdUsuario());
        }
        for (Denuncia d : denuncias.values()) {
            Registro r = d.registro;
            boolean entra;
            if (proprias) {
                entra = !d.bloqueada && r.getIdUsuario() != null && r.getIdUsuario() == pedido.getIdUsuario();
            } else {
                entra = doAno(r, pedido.getAno());
                if (temRaio(pedido)) {
                    entra &= distanciaKm(pedido, r.getLatitude(), r.getLongitude()) <= pedido.getKm();
                } else if (temCidade(pedido)) {
                    entra &= d.codigoCidade == pedido.getCodigoCidade();
                }
            }
            if (entra) {
                Registro resumo = resumo(d, proprias);
                if (resumo instanceof Foco) {
                    focos.add(0, (Foco) resumo);
                } else {
                    casos.add(0, (CasoSuspeito) resumo);
                }
            }
        }
        RegistrosResponse resposta = new RegistrosResponse();
        resposta.setFocos(focos);
        resposta.setCasosSuspeitos(casos);
        return resposta;
    }

    public synchronized Foco detalheFoco(RegistrosRequest pedido) {
        Denuncia d = pedido.getId() == null ? null : denuncias.get(pedido.getId());
        if (d == null || !(d.registro instanceof Foco)) {
            throw new Recusa(ErroServidorException.CODIGO_GENERICO, "foco não encontrado");
        }
        return (Foco) completo(d);
    }

    public synchronized CasoSuspeito detalheCasoSuspeito(RegistrosRequest pedido) {
        Denuncia d = pedido.getId() == null ? null : denuncias.get(pedido.getId());
        if (d == null || !(d.registro instanceof CasoSuspeito)) {
            throw new Recusa(ErroServidorException.CODIGO_GENERICO, "caso suspeito não encontrado");
        }
        return (CasoSuspeito) completo(d);
    }

    public synchronized BaseResponse bloquearDownloadDenuncia(RegistrosRequest pedido) {
        Denuncia d = pedido.getId() == null ? null : denuncias.get(pedido.getId());
        if (d == null) {
            throw new Recusa(ErroServidorException.CODIGO_GENERICO, "denúncia não encontrada");
        }
        d.bloqueada = true;
        return new BaseResponse();
    }

    /**
     * As denúncias do usuário cujo status mudou depois de dataUltimaAtualizacaoStatus (resumos, com
     * a data da mudança em dataAtualizacao) e as suas mensagens mais novas que dataUltimaMensagem.
     */
    public synchronized NotificacoesResponse buscarNotificacoes(NotificacoesRequest pedido) {
        contaExistente(pedido.getIdUsuario());
        Date desdeStatus = lerDataHora(pedido.getDataUltimaAtualizacaoStatus());
        Date desdeMensagem = lerDataHora(pedido.getDataUltimaMensagem());
        List<Foco> focos = new ArrayList<>();
        List<CasoSuspeito> casos = new ArrayList<>();
        for (Denuncia d : denuncias.values()) {
            Long dono = d.registro.getIdUsuario();
            if (dono != null && dono == pedido.getIdUsuario() && !d.bloqueada && d.dataStatus != null
                    && (desdeStatus == null || d.dataStatus.after(desdeStatus))) {
                Registro resumo = resumo(d, true);
                if (resumo instanceof Foco) {
                    focos.add((Foco) resumo);
                } else {
                    casos.add((CasoSuspeito) resumo);
                }
            }
        }
        List<Mensagem> novas = new ArrayList<>();
        for (Mensagem m : mensagens) {
            if (m.idUsuario == pedido.getIdUsuario() && (desdeMensagem == null || m.data.after(desdeMensagem))) {
                novas.add(m);
            }
        }
        novas.sort(Comparator.comparing((Mensagem m) -> m.data).thenComparingLong(m -> m.id));
        List<Notificacao> lista = new ArrayList<>();
        for (Mensagem m : novas) {
            Notificacao n = new Notificacao();
            n.setMensagem(m.texto);
            n.setDataAtualizacao(formatarDataHora(m.data));
            lista.add(n);
        }
        NotificacoesResponse resposta = new NotificacoesResponse();
        resposta.setFocos(focos);
        resposta.setCasosSuspeitos(casos);
        resposta.setMensagens(lista);
        return resposta;
    }

    // ---------------------------------------------------------------- papel do serviço de saúde

    /** A conta desse e-mail (sem caixa nem espaços), ou null. */
    public synchronized Conta buscarUsuarioPorEmail(String email) {
        if (email == null) {
            return null;
        }
        for (Conta c : contas.values()) {
            if (c.email.equalsIgnoreCase(email.trim())) {
                return c;
            }
        }
        return null;
    }

    public synchronized Conta buscarUsuario(long id) {
        return contas.get(id);
    }

    /** Cópia completa (com foto e dados pessoais) da denúncia, ou null. */
    public synchronized Registro buscarRegistro(long id) {
        Denuncia d = denuncias.get(id);
        return d == null ? null : completo(d);
    }

    /** Cópias completas das denúncias do usuário, bloqueadas ou não, as mais antigas primeiro. */
    public synchronized List<Registro> listarRegistrosDoUsuario(long idUsuario) {
        List<Registro> lista = new ArrayList<>();
        for (Denuncia d : denuncias.values()) {
            if (d.registro.getIdUsuario() != null && d.registro.getIdUsuario() == idUsuario) {
                lista.add(completo(d));
            }
        }
        return lista;
    }

    public synchronized boolean isBloqueada(long idRegistro) {
        Denuncia d = denuncias.get(idRegistro);
        return d != null && d.bloqueada;
    }

    /**
     * O gestor muda o status (Registro.Status) e a justificativa de uma denúncia; a data da mudança
     * (dataAtualizacao) passa para o próximo segundo inteiro, para ser mais nova que qualquer data
     * que o app já tenha mandado (as datas do serviço não têm milissegundos).
     */
    public synchronized Registro alterarStatus(long idRegistro, int idStatus, String justificativa) {
        Denuncia d = denunciaExistente(idRegistro);
        Date data = proximoSegundo();
        d.registro.setIdStatus(idStatus);
        d.registro.setJustificativa(justificativa);
        d.registro.setDataAtualizacao(formatarDataHora(data));
        d.dataStatus = data;
        return completo(d);
    }

    /** O gestor classifica um foco: risco ("A", "M" ou "B", Foco.Risco) e órgão responsável. */
    public synchronized Registro classificarFoco(long idFoco, String classificacaoRisco, String orgaoCompetente) {
        Denuncia d = denunciaExistente(idFoco);
        if (!(d.registro instanceof Foco)) {
            throw new IllegalArgumentException("não é um foco: " + idFoco);
        }
        ((Foco) d.registro).setClassificacaoRisco(classificacaoRisco);
        ((Foco) d.registro).setOrgaoCompetente(orgaoCompetente);
        return completo(d);
    }

    /** Uma mensagem nova para o usuário, datada do próximo segundo inteiro (ver alterarStatus). */
    public synchronized Mensagem enviarMensagem(long idUsuario, String texto) {
        if (!contas.containsKey(idUsuario)) {
            throw new IllegalArgumentException("usuário desconhecido: " + idUsuario);
        }
        Mensagem m = new Mensagem();
        m.id = mensagens.stream().mapToLong(x -> x.id).max().orElse(0) + 1;
        m.idUsuario = idUsuario;
        m.data = proximoSegundo();
        m.texto = texto;
        mensagens.add(m);
        return m;
    }

    public synchronized List<Mensagem> listarMensagens(long idUsuario) {
        List<Mensagem> lista = new ArrayList<>();
        for (Mensagem m : mensagens) {
            if (m.idUsuario == idUsuario) {
                lista.add(m);
            }
        }
        return lista;
    }

    /** Os e-mails que pediram nova senha (EsqueciSenha), na ordem dos pedidos. */
    public synchronized List<String> getPedidosNovaSenha() {
        return new ArrayList<>(pedidosNovaSenha);
    }

    // ---------------------------------------------------------------- regras

    /**
     * Triagem pelos sintomas, como nos quadros comparativos do Ministério da Saúde: cada sintoma
     * soma pontos para as doenças em que é típico, e vence a de mais pontos (empate: a primeira na
     * ordem dengue, zika, chikungunya, febre amarela).
     */
    static int classificarPatologia(CasoSuspeito c) {
        int dengue = pontos(c.isFebreAlta(), 2) + pontos(c.isDorCabeca(), 1) + pontos(c.isDorAtrasOlhos(), 2)
                + pontos(c.isMolezaCansaco(), 1) + pontos(c.isDorAbdominal(), 2) + pontos(c.isDorLeveArticulacoes(), 1)
                + pontos(c.getNauseasVomitos(), 1) + pontos(c.getHemorragias(), 1);
        int zika = pontos(c.isFebreBaixa(), 2) + pontos(c.isManchasVermelhas(), 2) + pontos(c.isCoceira(), 2)
                + pontos(c.isVermelhidaoOlhos(), 2) + pontos(c.isDorLeveArticulacoes(), 1);
        int chikungunya = pontos(c.isFebreAlta(), 2) + pontos(c.isDorIntensaArticulacoes(), 4)
                + pontos(c.isManchasVermelhas(), 1) + pontos(c.isDorCabeca(), 1) + pontos(c.isMolezaCansaco(), 1);
        int febreAmarela = pontos(c.isFebreAlta(), 1) + pontos(c.getPeleOlhosAmarelos(), 4) + pontos(c.getCalafrios(), 1)
                + pontos(c.getHemorragias(), 2) + pontos(c.getNauseasVomitos(), 1) + pontos(c.isDorCabeca(), 1);
        int[] pontos = {dengue, zika, chikungunya, febreAmarela};
        CasoSuspeito.Patologia[] patologias = {CasoSuspeito.Patologia.DENGUE, CasoSuspeito.Patologia.ZIKA,
                CasoSuspeito.Patologia.CHIKUNGUNYA, CasoSuspeito.Patologia.FEBRE_AMARELA};
        int melhor = 0;
        for (int i = 1; i < pontos.length; i++) {
            if (pontos[i] > pontos[melhor]) {
                melhor = i;
            }
        }
        return patologias[melhor].codigo;
    }

    private static int pontos(Boolean sintoma, int peso) {
        return Boolean.TRUE.equals(sintoma) ? peso : 0;
    }

    /** Um resumo para as listas: o foco sem a foto; o caso sem os dados pessoais e clínicos. */
    private Registro resumo(Denuncia d, boolean doProprioUsuario) {
        Registro completo = completo(d);
        Registro resumo;
        if (completo instanceof Foco) {
            ((Foco) completo).setFoto(null);
            resumo = completo;
        } else {
            CasoSuspeito c = (CasoSuspeito) completo;
            CasoSuspeito r = new CasoSuspeito();
            r.setId(c.getId());
            r.setIdUsuario(c.getIdUsuario());
            r.setDataCriacao(c.getDataCriacao());
            r.setDataAtualizacao(c.getDataAtualizacao());
            r.setLatitude(c.getLatitude());
            r.setLongitude(c.getLongitude());
            r.setIdStatus(c.getIdStatus());
            r.setJustificativa(c.getJustificativa());
            r.setIdPatologia(c.getIdPatologia());
            r.setUf(c.getUf());
            r.setCodigoCidade(c.getCodigoCidade());
            r.setNomeCidade(c.getNomeCidade());
            r.setCodigoBairro(c.getCodigoBairro());
            r.setNomeBairro(c.getNomeBairro());
            resumo = r;
        }
        if (!doProprioUsuario) {
            resumo.setIdUsuario(null);
        }
        return resumo;
    }

    /** Cópia completa; um foco leva qtdDias, os dias desde a denúncia (até a solução, se houve). */
    private Registro completo(Denuncia d) {
        Registro copia = copiar(d.registro);
        if (copia instanceof Foco && ((Foco) copia).getQtdDias() == null) {
            Date criacao = lerDataHora(copia.getDataCriacao());
            int s = copia.getIdStatus();
            boolean aberto = s == Registro.Status.PENDENTE.codigo || s == Registro.Status.EM_ATENDIMENTO.codigo
                    || s == Registro.Status.REGISTRADO_EM_ATENDIMENTO.codigo;
            Date fim = aberto || d.dataStatus == null ? new Date() : d.dataStatus;
            if (criacao != null) {
                ((Foco) copia).setQtdDias((int) Math.max(0, (fim.getTime() - criacao.getTime()) / 86_400_000L));
            }
        }
        return copia;
    }

    @SuppressWarnings("unchecked")
    static <T> T copiar(T objeto) {
        return (T) JSON.convertValue(objeto, objeto.getClass());
    }

    private boolean doAno(Registro r, Integer ano) {
        if (ano == null) {
            return true;
        }
        Date criacao = lerDataHora(r.getDataCriacao());
        if (criacao == null) {
            return false;
        }
        Calendar c = Calendar.getInstance();
        c.setTime(criacao);
        return c.get(Calendar.YEAR) == ano;
    }

    private static boolean temRaio(RegistrosRequest pedido) {
        return pedido.getKm() != null && pedido.getKm() > 0;
    }

    private static boolean temCidade(RegistrosRequest pedido) {
        return pedido.getCodigoCidade() != null && pedido.getCodigoCidade() > 0;
    }

    /** O município de centro mais próximo, até RAIO_MUNICIPIO_KM; 0 se nenhum. */
    int municipioMaisProximo(double latitude, double longitude) {
        int codigo = 0;
        double menor = RAIO_MUNICIPIO_KM;
        for (Map.Entry<Integer, double[]> e : centros.entrySet()) {
            double km = distanciaKm(latitude, longitude, e.getValue()[0], e.getValue()[1]);
            if (km <= menor) {
                menor = km;
                codigo = e.getKey();
            }
        }
        return codigo;
    }

    private static double distanciaKm(RegistrosRequest pedido, double latitude, double longitude) {
        return distanciaKm(pedido.getLatitude(), pedido.getLongitude(), latitude, longitude);
    }

    /** Distância em km pela fórmula de haversine. */
    public static double distanciaKm(double lat1, double lon1, double lat2, double lon2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLon = Math.toRadians(lon2 - lon1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 6371.0 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    /** Sem acentos (java.text.Normalizer), em maiúsculas, sem espaços nas pontas. */
    static String normalizar(String texto) {
        String semAcentos = Normalizer.normalize(texto == null ? "" : texto, Normalizer.Form.NFD).replaceAll("\\p{M}", "");
        return semAcentos.trim().toUpperCase(java.util.Locale.ROOT);
    }

    private Conta contaPorFacebook(String facebookId) {
        for (Conta c : contas.values()) {
            if (facebookId.equals(c.facebookId)) {
                return c;
            }
        }
        return null;
    }

    private Conta contaExistente(long idUsuario) {
        Conta conta = contas.get(idUsuario);
        if (conta == null) {
            throw new Recusa(ErroServidorException.USUARIO_NAO_ENCONTRADO, "usuário não encontrado");
        }
        return conta;
    }

    private Denuncia denunciaExistente(long id) {
        Denuncia d = denuncias.get(id);
        if (d == null) {
            throw new IllegalArgumentException("denúncia desconhecida: " + id);
        }
        return d;
    }

    private static BaseIdResponse comId(long id) {
        BaseIdResponse resposta = new BaseIdResponse();
        resposta.setId(id);
        return resposta;
    }

    private static long proximoId(java.util.Set<Long> usados) {
        return usados.stream().mapToLong(Long::longValue).max().orElse(0) + 1;
    }

    private static boolean vazio(String texto) {
        return texto == null || texto.trim().isEmpty();
    }

    private static String digitos(String texto) {
        return texto == null ? "" : texto.replaceAll("\\D", "");
    }

    // ---------------------------------------------------------------- datas

    public static String formatarDataHora(Date data) {
        return new SimpleDateFormat(FORMATO_DATA_HORA).format(data);
    }

    public static String formatarData(Date data) {
        return new SimpleDateFormat(FORMATO_DATA).format(data);
    }

    /** "dd/MM/yyyy HH:mm:ss" ou só "dd/MM/yyyy"; null se vazio ou em outro formato. */
    public static Date lerDataHora(String texto) {
        if (vazio(texto)) {
            return null;
        }
        for (String formato : new String[] {FORMATO_DATA_HORA, FORMATO_DATA}) {
            SimpleDateFormat sdf = new SimpleDateFormat(formato);
            sdf.setLenient(false);
            try {
                return sdf.parse(texto.trim());
            } catch (ParseException e) {
                // tenta o próximo formato
            }
        }
        return null;
    }

    /** Agora, sem os milissegundos. */
    static Date segundoAtual() {
        return new Date(System.currentTimeMillis() / 1000 * 1000);
    }

    /**
     * O próximo segundo inteiro depois de agora e depois da última data dada: as datas viajam sem
     * milissegundos, e duas mudanças no mesmo segundo teriam a mesma data.
     */
    private synchronized Date proximoSegundo() {
        ultimaData = Math.max((System.currentTimeMillis() / 1000 + 1) * 1000, ultimaData + 1000);
        return new Date(ultimaData);
    }
}
