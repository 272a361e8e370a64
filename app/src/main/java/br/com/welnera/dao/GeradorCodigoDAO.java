/*
 * Command-line generator that reads a semicolon-separated CSV and prints one Java statement per
 * row to standard output, such as list.add(buildMunicipio(...)). Each source file gets its own
 * Printer, which turns a row's split fields into one statement. main runs only the
 * outrosMunicipios variant.
 */
package br.com.welnera.dao;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

public class GeradorCodigoDAO {
	
	public static void main(String[] args) {
		try {
			outrosMunicipios();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	private static void paises() {
		
		printCodigo("paises.csv", new Printer() {
			@Override
			public String criarLinha(String[] itens) {
				// Needs at least two fields per row and emits both as quoted strings.
				return "list.add( buildPais( \"" + itens[0] + "\", \"" + itens[1] + "\" ) );";
			}
		});
	}
	
	private static void municipiosBahia() {
		printCodigo("Municipios-BA.csv", new Printer() {
			@Override
			public String criarLinha(String[] itens) {
				// Field 0 is emitted unquoted, so it must already be a valid Java literal; field 1
				// is ignored and the state is fixed as "BA".
				return "list.add(buildMunicipio("+itens[0]+" ,\"BA\",\""+itens[2]+"\"));";
			}
		});
	}
	
	private static void outrosMunicipios() throws IOException {
		// The relative path is resolved against the working directory, so this only finds the file
		// when run from the project root.
		printCodigo(new File("./app/src/main/java/br/com/welnera/dao/outros-municipios.csv").getCanonicalPath(), new Printer() {
			@Override
			public String criarLinha(String[] itens) {
				return "list.add(buildMunicipio("+itens[0]+" ,\""+itens[1]+"\",\""+itens[2]+"\"));";
			}
		});
	}

	interface Printer {
		String criarLinha(String[] itens);
	}
	
	private static void printCodigo(String arq, Printer p ) {
		BufferedReader r = null;
		try {
			r = new BufferedReader(new FileReader(arq));
			String line = r.readLine();
			while ( line != null ) {
				// String.split drops trailing empty fields, so a row "10;BA;" yields two items,
				// not three.
				String[] parts = line.split(";");
				System.out.println(p.criarLinha(parts));
				line = r.readLine();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			try {
				r.close();
			} catch ( Exception e ) {
				e.printStackTrace();
			}
		}
		
	}
}
