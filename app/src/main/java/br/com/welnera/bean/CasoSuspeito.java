/*
 * Describes one suspected-case record, a Registro subclass that ORMLite persists as a row of the
 * CASO_SUSPEITO table and that is marked for Jackson to skip unknown properties when reading JSON.
 * Every persisted field takes its column name from one of the FIELD_ constants, so editing a
 * constant moves its field to a different column. The class holds only plain fields with getters
 * and setters, and no method checks or converts a value. Pathology codes kept in idPatologia
 * resolve to display strings through the nested Patologia enum, and isFoco reports false so this
 * record can be told apart from Foco.
 */
package br.com.welnera.bean;

import br.com.welnera.R;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/**
 * Mapeia as informações de um registro de Caso Suspeito.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@DatabaseTable(tableName = CasoSuspeito.TABLE_CASO_SUSPEITO)
public class CasoSuspeito extends Registro {

    public static final String TABLE_CASO_SUSPEITO = "CASO_SUSPEITO";

    /**
     * Each column-name constant annotates exactly one field below, and the column name may differ
     * from the Java field name: FIELD_PONTO_REFERENCIA is referencia for pontoReferencia, and
     * FIELD_CODIGO_MUNICIPIO is codigoCidade.
     */
    public static final String FIELD_ID_BAIRRO = "codigoBairro";
    public static final String FIELD_BAIRRO = "nomeBairro";
    public static final String FIELD_NOME = "nome";
    public static final String FIELD_DATA_NASCIMENTO = "dataNascimento";
    public static final String FIELD_SEXO = "sexo";
    public static final String FIELD_ID_NACIONALIDADE = "codigoNacionalidade";
    public static final String FIELD_GESTANTE = "gestante";
    public static final String FIELD_IDADE_GESTACIONAL = "idadeGestacional";
    public static final String FIELD_UF = "uf";
    public static final String FIELD_CODIGO_MUNICIPIO = "codigoCidade";
    public static final String FIELD_ENDERECO = "endereco";
    public static final String FIELD_PONTO_REFERENCIA = "referencia";
    public static final String FIELD_TELEFONE = "telefone";
    public static final String FIELD_EMAIL = "email";
    public static final String FIELD_FEBRE_ALTA = "febreAlta";
    public static final String FIELD_FEBRE_BAIXA = "febreBaixa";
    public static final String FIELD_DOR_CABECA = "dorCabeca";
    public static final String FIELD_MOLEZA_CANSACO = "molezaCansaco";
    public static final String FIELD_DOR_ATRAS_OLHOS = "dorAtrasOlhos";
    public static final String FIELD_DOR_ABDOMINAL = "dorAbdominal";
    public static final String FIELD_DOR_LEVE_ARTICULACOES = "dorLeveArticulacoes";
    public static final String FIELD_DOR_INTENSA_ARTICULACOES = "dorIntensaArticulacoes";
    public static final String FIELD_MANCHAS_VERMELHAS = "manchasVermelhos";
    public static final String FIELD_COCEIRA = "coceira";
    public static final String FIELD_VERMELHIDAO_OLHOS = "vermelhidaoOlhos";
    public static final String FIELD_ABASTECIMENTO_AGUA = "abastecimentoAgua";
    public static final String FIELD_COLETA_LIXO = "coletaLixo";
    public static final String FIELD_ESGOTAMENTO_SANITARIO = "esgotamentoSanitario";
    public static final String FIELD_MUNICIPIO = "nomeCidade";

    /**
     * These are the travel columns. localViagem is free text stored next to the yes/no flag, and
     * no setter clears one when the other changes, so a place can remain set while
     * viajouUltimosDias is false or null.
     */
    public static final String FIELD_VIAJOU_ULTIMOS_DIAS = "viajouUltimosDias";
    public static final String FIELD_LOCAL_VIAGEM = "localViagem";

    /**
     * These columns hold the symptom-onset date, four further symptoms and the pathology code.
     * Their fields below all use wrapper or String types, so each of them can stay null.
     */
    public static final String FIELD_DATA_PRIMEIROS_SINTOMAS = "dataPrimeirosSintomas";
    public static final String FIELD_CALAFRIOS = "calafrios";
    public static final String FIELD_NAUSEAS_VOMITOS = "nauseasVomitos";
    public static final String FIELD_HEMORRAGIAS = "hemorragias";
    public static final String FIELD_PELE_OLHOS_AMARELOS = "peleOlhosAmarelos";
    public static final String FIELD_ID_PATOLOGIA = "idPatologia";

    /**
     * The neighbourhood code is a long, while the city code is an int. The neighbourhood name is
     * kept separately in nomeBairro, and nothing here keeps the code and the name consistent.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_ID_BAIRRO)
    private long codigoBairro;
    @DatabaseField(canBeNull = true, columnName = FIELD_NOME)
    private String nome;
    @DatabaseField(canBeNull = true, columnName = FIELD_DATA_NASCIMENTO)
    private String dataNascimento;
    @DatabaseField(canBeNull = true, columnName = FIELD_SEXO)
    private String sexo;
    @DatabaseField(canBeNull = true, columnName = FIELD_ID_NACIONALIDADE)
    private String codigoNacionalidade;
    /**
     * This is a primitive boolean, so despite canBeNull it always holds a value, and a record
     * where it was never set reads as false.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_GESTANTE)
    private boolean gestante = false;
    /**
     * The field stays 0 when no gestational age is given, because an int cannot be null. An unset
     * value therefore looks the same as an explicit zero.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_IDADE_GESTACIONAL)
    private int idadeGestacional;
    @DatabaseField(canBeNull = true, columnName = FIELD_UF)
    private String uf;
    /**
     * The city code is an int that defaults to 0. It sits beside uf and the separately stored
     * nomeCidade name.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_CODIGO_MUNICIPIO)
    private int codigoCidade;

    @DatabaseField(canBeNull = true, columnName = FIELD_ENDERECO)
    private String endereco;
    @DatabaseField(canBeNull = true, columnName = FIELD_PONTO_REFERENCIA)
    private String pontoReferencia;
    @DatabaseField(canBeNull = true, columnName = FIELD_TELEFONE)
    private String telefone;
    @DatabaseField(canBeNull = true, columnName = FIELD_EMAIL)
    private String email;
    /**
     * The symptom flags from here through vermelhidaoOlhos are primitive booleans that start at
     * false. They can record only present or absent, never an unknown state.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_FEBRE_ALTA)
    private boolean febreAlta = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_FEBRE_BAIXA)
    private boolean febreBaixa = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_DOR_CABECA)
    private boolean dorCabeca = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_MOLEZA_CANSACO)
    private boolean molezaCansaco = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_DOR_ATRAS_OLHOS)
    private boolean dorAtrasOlhos = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_DOR_ABDOMINAL)
    private boolean dorAbdominal = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_DOR_LEVE_ARTICULACOES)
    private boolean dorLeveArticulacoes = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_DOR_INTENSA_ARTICULACOES)
    private boolean dorIntensaArticulacoes = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_MANCHAS_VERMELHAS)
    private boolean manchasVermelhas = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_COCEIRA)
    private boolean coceira = false;
    @DatabaseField(canBeNull = true, columnName = FIELD_VERMELHIDAO_OLHOS)
    private boolean vermelhidaoOlhos = false;
    /**
     * From here on, the yes/no answers are Boolean wrappers that start at null. This keeps a third
     * state, not set, apart from an explicit false, and the column allows that null.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_ABASTECIMENTO_AGUA)
    private Boolean abastecimentoAgua = null;
    @DatabaseField(canBeNull = true, columnName = FIELD_COLETA_LIXO)
    private Boolean coletaLixo = null;
    @DatabaseField(canBeNull = true, columnName = FIELD_ESGOTAMENTO_SANITARIO)
    private Boolean esgotamentoSanitario = null;
    @DatabaseField(canBeNull = true, columnName = FIELD_CALAFRIOS)
    private Boolean calafrios = null;
    @DatabaseField(canBeNull = true, columnName = FIELD_NAUSEAS_VOMITOS)
    private Boolean nauseasVomitos = null;
    @DatabaseField(canBeNull = true, columnName = FIELD_PELE_OLHOS_AMARELOS)
    private Boolean peleOlhosAmarelos = null;
    @DatabaseField(canBeNull = true, columnName = FIELD_HEMORRAGIAS)
    private Boolean hemorragias = null;

    @DatabaseField(canBeNull = true, columnName = FIELD_VIAJOU_ULTIMOS_DIAS)
    private Boolean viajouUltimosDias = null;
    @DatabaseField(canBeNull = true, columnName = FIELD_LOCAL_VIAGEM)
    private String localViagem = null;

    /**
     * Dates are kept as Strings, as dataNascimento is too, so no format is enforced here and the
     * setter stores whatever text it receives.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_DATA_PRIMEIROS_SINTOMAS)
    private String dataPrimeirosSintomas = null;

    /**
     * This is a nullable pathology code meant to match a Patologia.codigo value from 1 to 4. A
     * record where it was never set holds null rather than 0.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_ID_PATOLOGIA)
    private Integer idPatologia;

    /**
     * Nomes do bairro e da cidade, guardados junto dos respectivos códigos.
     */
    @DatabaseField(canBeNull = true, columnName = FIELD_BAIRRO)
    private String nomeBairro;
    @DatabaseField(canBeNull = true, columnName = FIELD_MUNICIPIO)
    private String nomeCidade;

    /**
     * Returns false for this class, while Foco returns true, so code holding a Registro reference
     * can tell the two kinds apart without a cast.
     */
    @Override
    public boolean isFoco() {
        return false;
    }

    public String getNomeBairro() {
        return nomeBairro;
    }

    public void setNomeBairro(String nomeBairro) {
        this.nomeBairro = nomeBairro;
    }

    public long getCodigoBairro() {
        return codigoBairro;
    }

    public void setCodigoBairro(long codigoBairro) {
        this.codigoBairro = codigoBairro;
    }

    public String getNome() {
        return nome;
    }

    public void setNome(String nome) {
        this.nome = nome;
    }

    public String getDataNascimento() {
        return dataNascimento;
    }

    public void setDataNascimento(String dataNascimento) {
        this.dataNascimento = dataNascimento;
    }

    public String getSexo() {
        return sexo;
    }

    public void setSexo(String sexo) {
        this.sexo = sexo;
    }

    public String getCodigoNacionalidade() {
        return codigoNacionalidade;
    }

    public void setCodigoNacionalidade(String codigoNacionalidade) {
        this.codigoNacionalidade = codigoNacionalidade;
    }

    /**
     * The is prefix on a primitive boolean is the form Jackson treats as the getter for the
     * gestante property. The wrapper-typed answers further down use the get prefix instead.
     */
    public boolean isGestante() {
        return gestante;
    }

    public void setGestante(boolean gestante) {
        this.gestante = gestante;
    }

    public int getIdadeGestacional() {
        return idadeGestacional;
    }

    public void setIdadeGestacional(int idadeGestacional) {
        this.idadeGestacional = idadeGestacional;
    }

    public String getUf() {
        return uf;
    }

    public void setUf(String uf) {
        this.uf = uf;
    }

    public int getCodigoCidade() {
        return codigoCidade;
    }

    public void setCodigoCidade(int codigoCidade) {
        this.codigoCidade = codigoCidade;
    }

    public String getEndereco() {
        return endereco;
    }

    public void setEndereco(String endereco) {
        this.endereco = endereco;
    }

    public String getPontoReferencia() {
        return pontoReferencia;
    }

    public void setPontoReferencia(String pontoReferencia) {
        this.pontoReferencia = pontoReferencia;
    }

    public String getTelefone() {
        return telefone;
    }

    public void setTelefone(String telefone) {
        this.telefone = telefone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public boolean isFebreAlta() {
        return febreAlta;
    }

    public void setFebreAlta(boolean febreAlta) {
        this.febreAlta = febreAlta;
    }

    public boolean isFebreBaixa() {
        return febreBaixa;
    }

    public void setFebreBaixa(boolean febreBaixa) {
        this.febreBaixa = febreBaixa;
    }

    public boolean isDorCabeca() {
        return dorCabeca;
    }

    public void setDorCabeca(boolean dorCabeca) {
        this.dorCabeca = dorCabeca;
    }

    public boolean isMolezaCansaco() {
        return molezaCansaco;
    }

    public void setMolezaCansaco(boolean molezaCansaco) {
        this.molezaCansaco = molezaCansaco;
    }

    public boolean isDorAtrasOlhos() {
        return dorAtrasOlhos;
    }

    public void setDorAtrasOlhos(boolean dorAtrasOlhos) {
        this.dorAtrasOlhos = dorAtrasOlhos;
    }

    public boolean isDorAbdominal() {
        return dorAbdominal;
    }

    public void setDorAbdominal(boolean dorAbdominal) {
        this.dorAbdominal = dorAbdominal;
    }

    public boolean isDorLeveArticulacoes() {
        return dorLeveArticulacoes;
    }

    public void setDorLeveArticulacoes(boolean dorLeveArticulacoes) {
        this.dorLeveArticulacoes = dorLeveArticulacoes;
    }

    public boolean isDorIntensaArticulacoes() {
        return dorIntensaArticulacoes;
    }

    public void setDorIntensaArticulacoes(boolean dorIntensaArticulacoes) {
        this.dorIntensaArticulacoes = dorIntensaArticulacoes;
    }

    public boolean isManchasVermelhas() {
        return manchasVermelhas;
    }

    public void setManchasVermelhas(boolean manchasVermelhas) {
        this.manchasVermelhas = manchasVermelhas;
    }

    public boolean isCoceira() {
        return coceira;
    }

    public void setCoceira(boolean coceira) {
        this.coceira = coceira;
    }

    public boolean isVermelhidaoOlhos() {
        return vermelhidaoOlhos;
    }

    public void setVermelhidaoOlhos(boolean vermelhidaoOlhos) {
        this.vermelhidaoOlhos = vermelhidaoOlhos;
    }

    /**
     * Returns null when the answer was never set. Assigning the result to a boolean unboxes it and
     * throws NullPointerException in that case, and the same holds for every Boolean getter here.
     */
    public Boolean getAbastecimentoAgua() {
        return abastecimentoAgua;
    }

    public void setAbastecimentoAgua(Boolean abastecimentoAgua) {
        this.abastecimentoAgua = abastecimentoAgua;
    }

    public Boolean getColetaLixo() {
        return coletaLixo;
    }

    public void setColetaLixo(Boolean coletaLixo) {
        this.coletaLixo = coletaLixo;
    }

    public Boolean getEsgotamentoSanitario() {
        return esgotamentoSanitario;
    }

    public void setEsgotamentoSanitario(Boolean esgotamentoSanitario) {
        this.esgotamentoSanitario = esgotamentoSanitario;
    }

    /**
     * May return null. Passing it straight to Patologia.getByCodigo(int) unboxes it and throws
     * NullPointerException, so check for null first.
     */
    public Integer getIdPatologia() {
        return idPatologia;
    }

    public void setIdPatologia(Integer idPatologia) {
        this.idPatologia = idPatologia;
    }

    public String getDataPrimeirosSintomas() {
        return dataPrimeirosSintomas;
    }

    public void setDataPrimeirosSintomas(String dataPrimeirosSintomas) {
        this.dataPrimeirosSintomas = dataPrimeirosSintomas;
    }

    public Boolean getCalafrios() {
        return calafrios;
    }

    public void setCalafrios(Boolean calafrios) {
        this.calafrios = calafrios;
    }

    public Boolean getNauseasVomitos() {
        return nauseasVomitos;
    }

    public void setNauseasVomitos(Boolean nauseasVomitos) {
        this.nauseasVomitos = nauseasVomitos;
    }

    public Boolean getHemorragias() {
        return hemorragias;
    }

    public void setHemorragias(Boolean hemorragias) {
        this.hemorragias = hemorragias;
    }

    public Boolean getPeleOlhosAmarelos() {
        return peleOlhosAmarelos;
    }

    public void setPeleOlhosAmarelos(Boolean peleOlhosAmarelos) {
        this.peleOlhosAmarelos = peleOlhosAmarelos;
    }

    public String getNomeCidade() {
        return nomeCidade;
    }

    public void setNomeCidade(String nomeCidade) {
        this.nomeCidade = nomeCidade;
    }

    public Boolean getViajouUltimosDias() {
        return viajouUltimosDias;
    }

    public void setViajouUltimosDias(Boolean viajouUltimosDias) {
        this.viajouUltimosDias = viajouUltimosDias;
    }

    public String getLocalViagem() {
        return localViagem;
    }

    public void setLocalViagem(String localViagem) {
        this.localViagem = localViagem;
    }

    /**
     * Mapeia as patologias possíveis para o caso suspeito.
     */
    public enum Patologia {

        /**
         * The codes run from 1 to 4 in declaration order, and each constant carries the Android
         * string resource id used to show its name.
         */
        DENGUE(1, R.string.patologia_dengue),
        ZIKA(2, R.string.patologia_zika),
        CHIKUNGUNYA(3, R.string.patologia_chikungunya),
        FEBRE_AMARELA(4, R.string.patologia_febreAmarela);

        /**
         * This numeric code is the value stored in the idPatologia column.
         */
        public final int codigo;
        public final int resIdDescricao;

        Patologia(int codigo, int resIdDescricao) {
            this.codigo = codigo;
            this.resIdDescricao = resIdDescricao;
        }

        /**
         * Checks CHIKUNGUNYA, ZIKA and FEBRE_AMARELA in turn and returns DENGUE for everything
         * else. A code of 1 and an unknown code such as 0 or 7 both give DENGUE, while 4 gives
         * FEBRE_AMARELA.
         */
        public static Patologia getByCodigo(int idPatologia) {
            return idPatologia == CHIKUNGUNYA.codigo ? CHIKUNGUNYA :
                    idPatologia == ZIKA.codigo ? ZIKA :
                    idPatologia == FEBRE_AMARELA.codigo ? FEBRE_AMARELA :
                            DENGUE;
        }
    }
}
