/*
 * Seeds the Pais table with a fixed list of 333 code and description pairs. onCreate passes the
 * caller's ORMLite Dao to load_v1. load_v1 builds every Pais in memory through buildPais, then
 * inserts the entities one at a time through that Dao and logs the resulting row count. The class
 * keeps no state of its own, and the Dao and its connection belong to the caller. The table must
 * already exist when onCreate runs, and within this class rows are written only along the onCreate
 * path.
 */
package br.com.welnera.dao;

import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.welnera.bean.Pais;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Static-only holder for the country seed data. Nothing here is instantiated or cached, so each
 * call to load_v1 rebuilds the whole list and inserts it again into whatever table the given Dao
 * points at.
 */
public class DataLoaderPaises {
	
	/**
	 * Builds the full list first and writes it afterwards, so a mistake in one entry's
	 * construction cannot leave a partial table. Failures during the insert loop are different:
	 * the first SQLException from create or countOf stops the method and propagates to the caller.
	 * No transaction is opened here, so whether rows inserted before the failure stay depends on
	 * the caller's transaction handling. Calling it on a table that already holds these codes
	 * reaches create again for the same ids, with whatever result the table's key constraint
	 * gives.
	 */
	public static void load_v1(final Dao<Pais, Long> paisDAO) throws SQLException {
		// The list is sized by ArrayList's default growth; with 333 entries it resizes several
		// times, which is negligible for a one-off seed.
		List<Pais> paises = new ArrayList<Pais>();
		
		// Each code is a three-character string and its leading zeros are part of the value, so
		// "093" and "93" would be different ids. Descriptions are upper case without diacritics,
		// as in "AFEGANISTAO". Entries follow the alphabetical order of the description, not of
		// the code, and that order is also the insert order.
		paises.add(buildPais("170","ABISSINIA"));
		paises.add(buildPais("171","ACORES"));
		paises.add(buildPais("172","AFAR FRANCES"));
		paises.add(buildPais("241","AFEGANISTAO"));
		paises.add(buildPais("093","ALBANIA"));
		paises.add(buildPais("030","ALEMANHA"));
		paises.add(buildPais("174","ALTO VOLTA"));
		paises.add(buildPais("094","ANDORA"));
		paises.add(buildPais("175","ANGOLA"));
		paises.add(buildPais("334","ANTARTICA FRANCESA"));
		paises.add(buildPais("337","ANTARTICO ARGENTINO"));
		paises.add(buildPais("333","ANTARTICO BRITANICO"));
		paises.add(buildPais("336","ANTARTICO CHILENO"));
		paises.add(buildPais("338","ANTARTICO NORUEGUES"));
		paises.add(buildPais("028","ANTIGUA E DEP BARBUDA"));
		paises.add(buildPais("029","ANTILHAS HOLANDESAS"));
		paises.add(buildPais("339","APATRIDA"));
		paises.add(buildPais("242","ARABIA SAUDITA"));
		paises.add(buildPais("176","ARGELIA"));
		paises.add(buildPais("021","ARGENTINA"));
		paises.add(buildPais("347","ARMENIA"));
		paises.add(buildPais("289","ARQUIPELAGO DE BISMARK"));
		paises.add(buildPais("285","ARQUIPELAGO MANAHIKI"));
		paises.add(buildPais("286","ARQUIPELAGO MIDWAY"));
		paises.add(buildPais("033","ARUBA"));
		paises.add(buildPais("198","ASCENCAO E TRISTAO DA CUNHA"));
		paises.add(buildPais("287","ASHMORE E CARTIER"));
		paises.add(buildPais("288","AUSTRALIA"));
		paises.add(buildPais("095","AUSTRIA"));
		paises.add(buildPais("138","AZERBAIJAO"));
		paises.add(buildPais("243","BAHRAIN"));
		paises.add(buildPais("342","BANGLADESH"));
		paises.add(buildPais("044","BARBADOS"));
		paises.add(buildPais("139","BASHKISTA"));
		paises.add(buildPais("177","BECHUANA"));
		paises.add(buildPais("031","BELGICA"));
		paises.add(buildPais("046","BELIZE"));
		paises.add(buildPais("178","BENIN"));
		paises.add(buildPais("083","BERMUDAS"));
		paises.add(buildPais("246","BHUTAN"));
		paises.add(buildPais("244","BIRMANIA"));
		paises.add(buildPais("022","BOLIVIA"));
		paises.add(buildPais("134","BOSNIA HERZEGOVINA"));
		paises.add(buildPais("179","BOTSWANA"));
		// The country list includes Brazil itself under code "010", alongside the foreign entries,
		// so a single table covers both.
		paises.add(buildPais("010","BRASIL"));
		paises.add(buildPais("245","BRUNEI"));
		paises.add(buildPais("096","BULGARIA"));
		paises.add(buildPais("238","BURKINA FASSO"));
		paises.add(buildPais("180","BURUNDI"));
		paises.add(buildPais("141","BURYAT"));
		paises.add(buildPais("343","CABO VERDE"));
		paises.add(buildPais("181","CAMAROES"));
		paises.add(buildPais("034","CANADA"));
		paises.add(buildPais("142","CARELIA"));
		paises.add(buildPais("143","CASAQUISTAO"));
		paises.add(buildPais("247","CATAR"));
		paises.add(buildPais("248","CEILAO"));
		paises.add(buildPais("182","CEUTA E MELILLA"));
		paises.add(buildPais("183","CHADE"));
		paises.add(buildPais("144","CHECHEN INGUSTH"));
		paises.add(buildPais("023","CHILE"));
		paises.add(buildPais("042","CHINA"));
		paises.add(buildPais("249","CHINA (TAIWAN)"));
		paises.add(buildPais("097","CHIPRE"));
		paises.add(buildPais("145","CHUVASH"));
		paises.add(buildPais("026","COLOMBIA"));
		paises.add(buildPais("040","COMUNIDADE DAS BAHAMAS"));
		paises.add(buildPais("054","COMUNIDADE DOMINICANA"));
		paises.add(buildPais("185","CONGO"));
		paises.add(buildPais("043","COREIA"));
		paises.add(buildPais("186","COSTA DO MARFIM"));
		paises.add(buildPais("051","COSTA RICA"));
		paises.add(buildPais("250","COVEITE"));
		paises.add(buildPais("130","CROACIA"));
		paises.add(buildPais("052","CUBA"));
		paises.add(buildPais("053","CURACAO"));
		paises.add(buildPais("146","DAGESTA"));
		paises.add(buildPais("187","DAOME"));
		paises.add(buildPais("340","DEPENDENCIA DE ROSS"));
		paises.add(buildPais("098","DINAMARCA"));
		paises.add(buildPais("188","DJIBUTI"));
		paises.add(buildPais("099","EIRE"));
		paises.add(buildPais("251","EMIRADOS ARABES UNIDOS"));
		paises.add(buildPais("027","EQUADOR"));
		paises.add(buildPais("100","ESCOCIA"));
		paises.add(buildPais("136","ESLOVAQUIA"));
		paises.add(buildPais("132","ESLOVENIA"));
		paises.add(buildPais("035","ESPANHA"));
		paises.add(buildPais("129","ESTADO DA CIDADE DO VATICANO"));
		paises.add(buildPais("057","ESTADOS ASSOC DAS ANTILHAS"));
		paises.add(buildPais("036","ESTADOS UNIDOS AMERICA (EUA)"));
		paises.add(buildPais("147","ESTONIA"));
		paises.add(buildPais("190","ETIOPIA"));
		paises.add(buildPais("252","FILIPINAS"));
		paises.add(buildPais("102","FINLANDIA"));
		paises.add(buildPais("037","FRANCA"));
		paises.add(buildPais("192","GAMBIA"));
		paises.add(buildPais("193","GANA"));
		paises.add(buildPais("194","GAZA"));
		paises.add(buildPais("148","GEORGIA"));
		paises.add(buildPais("103","GIBRALTAR"));
		paises.add(buildPais("149","GORNO ALTAI"));
		paises.add(buildPais("032","GRA-BRETANHA"));
		paises.add(buildPais("059","GRANADA"));
		paises.add(buildPais("104","GRECIA"));
		paises.add(buildPais("084","GROELANDIA"));
		paises.add(buildPais("292","GUAN"));
		paises.add(buildPais("061","GUATEMALA"));
		paises.add(buildPais("087","GUIANA FRANCESA"));
		paises.add(buildPais("195","GUINE"));
		paises.add(buildPais("344","GUINE BISSAU"));
		paises.add(buildPais("196","GUINE EQUATORIAL"));
		paises.add(buildPais("105","HOLANDA"));
		paises.add(buildPais("064","HONDURAS"));
		paises.add(buildPais("063","HONDURAS BRITANICAS"));
		paises.add(buildPais("253","HONG-KONG"));
		paises.add(buildPais("106","HUNGRIA"));
		paises.add(buildPais("254","IEMEN"));
		paises.add(buildPais("345","IEMEN DO SUL"));
		paises.add(buildPais("300","ILHA JOHNSTON E SAND"));
		paises.add(buildPais("069","ILHA MILHOS"));
		paises.add(buildPais("293","ILHAS BAKER"));
		paises.add(buildPais("107","ILHAS BALEARES"));
		paises.add(buildPais("199","ILHAS CANARIAS"));
		paises.add(buildPais("294","ILHAS CANTAO E ENDERBURG"));
		paises.add(buildPais("295","ILHAS CAROLINAS"));
		paises.add(buildPais("297","ILHAS CHRISTMAS"));
		paises.add(buildPais("184","ILHAS COMORES"));
		paises.add(buildPais("290","ILHAS COOK"));
		paises.add(buildPais("108","ILHAS COSMOLEDO"));
		paises.add(buildPais("117","ILHAS DE MAN"));
		paises.add(buildPais("109","ILHAS DO CANAL"));
		paises.add(buildPais("296","ILHAS DO PACIFICO"));
		paises.add(buildPais("058","ILHAS FALKLANDS"));
		paises.add(buildPais("101","ILHAS FEROES"));
		paises.add(buildPais("298","ILHAS GILBERT"));
		paises.add(buildPais("060","ILHAS GUADALUPE"));
		paises.add(buildPais("299","ILHAS HOWLAND E JARVIS"));
		paises.add(buildPais("301","ILHAS KINGMAN REEF"));
		paises.add(buildPais("313","ILHAS LINHA"));
		paises.add(buildPais("305","ILHAS MACDONAL E HEARD"));
		paises.add(buildPais("302","ILHAS MACQUAIRE"));
		paises.add(buildPais("067","ILHAS MALVINAS"));
		paises.add(buildPais("303","ILHAS MARIANAS"));
		paises.add(buildPais("304","ILHAS MARSHALL"));
		paises.add(buildPais("306","ILHAS NIEU"));
		paises.add(buildPais("307","ILHAS NORFOLK"));
		paises.add(buildPais("315","ILHAS NOVA CALEDONIA"));
		paises.add(buildPais("318","ILHAS NOVAS HEBRIDAS"));
		paises.add(buildPais("308","ILHAS PALAU"));
		paises.add(buildPais("320","ILHAS PASCOA"));
		paises.add(buildPais("321","ILHAS PITCAIRIN"));
		paises.add(buildPais("309","ILHAS SALOMAO"));
		paises.add(buildPais("326","ILHAS SANTA CRUZ"));
		paises.add(buildPais("065","ILHAS SERRANAS"));
		paises.add(buildPais("310","ILHAS TORKELAU"));
		paises.add(buildPais("080","ILHAS TURCA"));
		paises.add(buildPais("047","ILHAS TURKS E CAICOS"));
		paises.add(buildPais("082","ILHAS VIRGENS AMERICANAS"));
		paises.add(buildPais("081","ILHAS VIRGENS BRITANICAS"));
		paises.add(buildPais("311","ILHAS WAKE"));
		paises.add(buildPais("332","ILHAS WALLIS E FUTUNA"));
		paises.add(buildPais("255","INDIA"));
		paises.add(buildPais("256","INDONESIA"));
		paises.add(buildPais("197","INFNI"));
		paises.add(buildPais("110","INGLATERRA"));
		// Not every entry is a country: "999" is paired with INVALIDO here, and the list also
		// holds APATRIDA, OUTROS and similar catch-all descriptions. Code that lists or filters
		// Pais rows sees these mixed in with real countries.
		paises.add(buildPais("999","INVALIDO"));
		paises.add(buildPais("257","IRA"));
		paises.add(buildPais("258","IRAQUE"));
		paises.add(buildPais("112","IRLANDA"));
		paises.add(buildPais("111","IRLANDA DO NORTE"));
		paises.add(buildPais("113","ISLANDIA"));
		paises.add(buildPais("259","ISRAEL"));
		paises.add(buildPais("039","ITALIA"));
		paises.add(buildPais("114","IUGUSLAVIA"));
		paises.add(buildPais("066","JAMAICA"));
		paises.add(buildPais("041","JAPAO"));
		paises.add(buildPais("260","JORDANIA"));
		paises.add(buildPais("150","KABARDINO BALKAR"));
		paises.add(buildPais("312","KALIMATAN"));
		paises.add(buildPais("151","KALMIR"));
		paises.add(buildPais("346","KARA KALPAK"));
		paises.add(buildPais("152","KARACHAEVOCHERKESS"));
		paises.add(buildPais("153","KHAKASS"));
		paises.add(buildPais("261","KMER/CAMBOJA"));
		paises.add(buildPais("154","KOMI"));
		paises.add(buildPais("262","KUWAIT"));
		paises.add(buildPais("263","LAOS"));
		paises.add(buildPais("200","LESOTO"));
		paises.add(buildPais("155","LETONIA"));
		paises.add(buildPais("264","LIBANO"));
		paises.add(buildPais("201","LIBERIA"));
		paises.add(buildPais("202","LIBIA"));
		paises.add(buildPais("115","LIECHTENSTEIN"));
		paises.add(buildPais("156","LITUANIA"));
		paises.add(buildPais("116","LUXEMBURGO"));
		paises.add(buildPais("265","MACAU"));
		paises.add(buildPais("205","MADAGASCAR"));
		paises.add(buildPais("203","MADEIRA"));
		paises.add(buildPais("266","MALASIA"));
		paises.add(buildPais("204","MALAWI"));
		paises.add(buildPais("267","MALDIVAS"));
		paises.add(buildPais("206","MALI"));
		paises.add(buildPais("157","MARI"));
		paises.add(buildPais("207","MARROCOS"));
		paises.add(buildPais("068","MARTINICA"));
		paises.add(buildPais("268","MASCATE"));
		paises.add(buildPais("208","MAURICIO"));
		paises.add(buildPais("209","MAURITANIA"));
		paises.add(buildPais("085","MEXICO"));
		paises.add(buildPais("284","MIANMA"));
		paises.add(buildPais("210","MOCAMBIQUE"));
		paises.add(buildPais("158","MODAVIA"));
		paises.add(buildPais("118","MONACO"));
		paises.add(buildPais("269","MONGOLIA"));
		paises.add(buildPais("070","MONTE SERRAT"));
		paises.add(buildPais("137","MONTENEGRO"));
		paises.add(buildPais("240","NAMIBIA"));
		// The only description not written in upper case; it is stored exactly as given, because
		// buildPais performs no case normalization.
		paises.add(buildPais("020","Naturalizado"));
		paises.add(buildPais("314","NAURU"));
		paises.add(buildPais("270","NEPAL"));
		paises.add(buildPais("211","NGUANE"));
		paises.add(buildPais("071","NICARAGUA"));
		paises.add(buildPais("213","NIGERIA"));
		paises.add(buildPais("119","NORUEGA"));
		paises.add(buildPais("316","NOVA GUINE"));
		paises.add(buildPais("317","NOVA ZELANDIA"));
		paises.add(buildPais("271","OMAN"));
		paises.add(buildPais("159","OSSETIA SETENTRIONAL"));
		// Three catch-all codes sit side by side: "050" OUTROS, "049" for other Asians and "048"
		// for other Latin Americans. Each of the last two carries a parenthesised suffix inside
		// its description string.
		paises.add(buildPais("050","OUTROS"));
		paises.add(buildPais("049","OUTROS ASIATICOS (RESERVADO/CAIXA)"));
		paises.add(buildPais("048","OUTROS LATINO AMERICANOS (RESERVADO/CAIXA)"));
		paises.add(buildPais("121","PAIS DE GALES"));
		paises.add(buildPais("122","PAISES BAIXOS"));
		paises.add(buildPais("272","PALESTINA"));
		paises.add(buildPais("072","PANAMA"));
		paises.add(buildPais("073","PANAMA - ZONA DO CANAL"));
		paises.add(buildPais("214","PAPUA NOVA GUINE"));
		paises.add(buildPais("273","PAQUISTAO"));
		paises.add(buildPais("024","PARAGUAI"));
		paises.add(buildPais("089","PERU"));
		paises.add(buildPais("322","POLINESIA FRANCESA"));
		paises.add(buildPais("123","POLONIA"));
		paises.add(buildPais("074","PORTO RICO"));
		paises.add(buildPais("045","PORTUGAL"));
		paises.add(buildPais("215","PRACAS NORTE AFRICANAS"));
		paises.add(buildPais("216","PROTETOR DO SUDOESTE AFRICANO"));
		paises.add(buildPais("217","QUENIA"));
		paises.add(buildPais("160","QUIRQUISTAO"));
		paises.add(buildPais("075","QUITASUENO"));
		paises.add(buildPais("189","REPUBLICA ARABE DO EGITO"));
		paises.add(buildPais("218","REPUBLICA CENTRO AFRICANA"));
		paises.add(buildPais("173","REPUBLICA DA AFRICA DO SUL"));
		paises.add(buildPais("140","REPUBLICA DA BIELORRUSSIA"));
		paises.add(buildPais("133","REPUBLICA DA MACEDONIA"));
		paises.add(buildPais("056","REPUBLICA DE EL SALVADOR"));
		paises.add(buildPais("291","REPUBLICA DE FIJI"));
		paises.add(buildPais("120","REPUBLICA DE MALTA"));
		paises.add(buildPais("191","REPUBLICA DO GABAO"));
		paises.add(buildPais("062","REPUBLICA DO HAITI"));
		paises.add(buildPais("212","REPUBLICA DO NIGER"));
		paises.add(buildPais("055","REPUBLICA DOMINICANA"));
		paises.add(buildPais("088","REPUBLICA GUIANA"));
		paises.add(buildPais("135","REPUBLICA TCHECA"));
		paises.add(buildPais("219","REUNIAO"));
		paises.add(buildPais("220","RODESIA (ZIMBABWE)"));
		paises.add(buildPais("124","ROMENIA"));
		paises.add(buildPais("076","RONCADOR"));
		paises.add(buildPais("221","RUANDA"));
		paises.add(buildPais("274","RUIQUIU"));
		paises.add(buildPais("348","RUSSIA"));
		paises.add(buildPais("222","SAARA ESPANHOL"));
		paises.add(buildPais("323","SABAH"));
		paises.add(buildPais("324","SAMOA AMERICANA"));
		paises.add(buildPais("325","SAMOA OCIDENTAL"));
		paises.add(buildPais("223","SANTA HELENA"));
		paises.add(buildPais("077","SANTA LUCIA"));
		paises.add(buildPais("078","SAO CRISTOVAO"));
		paises.add(buildPais("125","SAO MARINHO"));
		paises.add(buildPais("224","SAO TOME E PRINCIPE"));
		paises.add(buildPais("079","SAO VICENTE"));
		paises.add(buildPais("327","SARAWAK"));
		paises.add(buildPais("349","SENEGAL"));
		paises.add(buildPais("276","SEQUIN"));
		paises.add(buildPais("226","SERRA LEOA"));
		paises.add(buildPais("131","SERVIA"));
		paises.add(buildPais("225","SEYCHELLES"));
		paises.add(buildPais("275","SINGAPURA"));
		paises.add(buildPais("277","SIRIA"));
		paises.add(buildPais("227","SOMALIA"));
		paises.add(buildPais("278","SRI-LANKA"));
		paises.add(buildPais("086","ST PIERRE ET MIQUELON"));
		paises.add(buildPais("228","SUAZILANDIA"));
		paises.add(buildPais("229","SUDAO"));
		paises.add(buildPais("126","SUECIA"));
		paises.add(buildPais("038","SUICA"));
		paises.add(buildPais("090","SURINAME"));
		paises.add(buildPais("127","SVALBARD E JAN MAYER"));
		paises.add(buildPais("161","TADJIQUISTAO"));
		paises.add(buildPais("279","TAILANDIA"));
		paises.add(buildPais("230","TANGANICA"));
		paises.add(buildPais("350","TANZANIA"));
		paises.add(buildPais("162","TARTARIA"));
		paises.add(buildPais("128","TCHECOSLOVAQUIA"));
		paises.add(buildPais("335","TERR ANTARTICO DA AUSTRALIA"));
		paises.add(buildPais("341","TERRAS AUSTRAIS"));
		paises.add(buildPais("231","TERRIT BRITANICO DO OCEANO INDICO"));
		paises.add(buildPais("328","TERRITORIO DE COCOS"));
		paises.add(buildPais("319","TERRITORIO DE PAPUA"));
		paises.add(buildPais("329","TIMOR"));
		paises.add(buildPais("233","TOGO"));
		paises.add(buildPais("330","TONGAS"));
		paises.add(buildPais("232","TRANSKEI"));
		paises.add(buildPais("280","TREGUA"));
		paises.add(buildPais("091","TRINIDAD E TOBAGO"));
		paises.add(buildPais("234","TUNISIA"));
		paises.add(buildPais("163","TURCOMENISTAO"));
		paises.add(buildPais("281","TURQUIA"));
		paises.add(buildPais("331","TUVALU"));
		paises.add(buildPais("164","TUVIN"));
		paises.add(buildPais("165","UCRANIA"));
		paises.add(buildPais("166","UDMURT"));
		paises.add(buildPais("235","UGANDA"));
		paises.add(buildPais("167","UNIAO SOVIETICA"));
		paises.add(buildPais("025","URUGUAI"));
		paises.add(buildPais("168","USBEQUISTAO"));
		paises.add(buildPais("092","VENEZUELA"));
		paises.add(buildPais("282","VIETNA DO NORTE"));
		paises.add(buildPais("283","VIETNA DO SUL"));
		paises.add(buildPais("169","YAKUT"));
		paises.add(buildPais("236","ZAIRE"));
		paises.add(buildPais("237","ZAMBIA"));
		paises.add(buildPais("239","ZIMBABWE"));
		
		// Inserts in list order, one create call per entity. With 333 entries that is 333 separate
		// INSERT statements unless the caller has wrapped this in a batch or transaction.
		// Reordering the list changes only insertion order, not the resulting set of rows.
		for (Pais pais : paises) {
			// create uses the id already set by buildPais rather than having the database generate
			// one, so the stored key is exactly the string code from the list.
			paisDAO.create(pais);
		}
		
		// countOf runs a count over the whole table, not over this batch. On an empty table it
		// should log 333, matching the 333 buildPais calls above. If rows existed before the load,
		// the logged number is larger, so the value checks the total table size, not the number of
		// rows this call inserted.
		Log.d("welnera", "Pais.countOf() = " + paisDAO.countOf());
	
	}

	/**
	 * Pure factory with no validation: id and desc are copied onto a new Pais as given, so a null
	 * or empty argument reaches the database unchanged. The Pais is not persisted here; load_v1
	 * does that later, in one loop, after the list is complete.
	 */
	private static Pais buildPais(String id, String desc) {
		Pais pais = new Pais();
		// The id is set explicitly because these codes come from the fixed table, not from the
		// database. Without it, create would insert a Pais whose id was never assigned.
		pais.setId(id);
		pais.setDescricao(desc);
		return pais;
	}

	/**
	 * Entry point for first-time database creation. It delegates straight to load_v1 and passes on
	 * any SQLException, so a failed seed surfaces to the caller. The version suffix keeps the
	 * initial data set separate from any later upgrade step.
	 */
	public static void onCreate(Dao<Pais, Long> paisDAO) throws SQLException {
		load_v1(paisDAO);
	}

	/**
	 * Receives the old and new schema versions together with the raw SQLiteDatabase and the
	 * ORMLite ConnectionSource. Its body has no statements, so a call, whatever the version
	 * numbers, leaves the rows written by load_v1 as they are and returns without touching the
	 * database.
	 */
	public static void onUpgrade(Dao<Pais, Long> paisDAO, SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) throws SQLException {
	}

}
