/*
 * Robolectric tests of DatabaseOpenHelper. They cover a fresh database, the upgrade of a
 * hand-built version 1 database, and the text that GeradorCodigoDAO.main prints. The upgrade test
 * creates the current schema, strips it back by hand and lowers the version, so the next helper
 * open runs the upgrade on a known old file.
 */
package br.com.welnera;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.dao.DatabaseOpenHelper;
import br.com.welnera.dao.GeradorCodigoDAO;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.util.List;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class BancoDadosTest extends TesteApp {

    /**
     * Columns absent from the version 1 CASO_SUSPEITO table; the upgrade must add every one back
     * for the DAO query to work.
     */
    private static final String[] COLUNAS_NOVAS = { "calafrios", "nauseasVomitos", "peleOlhosAmarelos",
            "hemorragias", "viajouUltimosDias", "localViagem", "dataPrimeirosSintomas", "nomeCidade" };

    @Test
    public void bancoNovoTemTabelasEPaises() throws Exception {
        DatabaseOpenHelper helper = new DatabaseOpenHelper(RuntimeEnvironment.getApplication());
        // A new database already holds the country list (more than 100 rows) but no cases and no
        // users.
        assertTrue(helper.getPaisDAO().countOf() > 100);
        assertEquals(0, helper.getCasoSuspeitoDAO().countOf());
        assertEquals(0, helper.getUsuarioDAO().countOf());
        helper.close();
    }

    @Test
    public void bancoVersao1GanhaColunasENomeDaCidade() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        // Builds the file with the current schema first; dropping columns then yields the old
        // layout without keeping a separate old schema script.
        new DatabaseOpenHelper(context).getWritableDatabase().close();
        // The path must name the same file the helper opens, or the downgrade would touch another
        // database.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(context.getDatabasePath("mensagens.db").getPath(), null,
                SQLiteDatabase.OPEN_READWRITE);
        for (String coluna : COLUNAS_NOVAS) {
            db.execSQL("ALTER TABLE CASO_SUSPEITO DROP COLUMN " + coluna);
        }
        // The old city table holds one row whose id matches codigoCidade below. The upgrade is
        // expected to copy its name into the new nomeCidade column.
        db.execSQL("CREATE TABLE MUNICIPIO (id INTEGER PRIMARY KEY, nome TEXT)");
        db.execSQL("INSERT INTO MUNICIPIO VALUES (3550308, 'São Paulo')");
        ContentValues linha = new ContentValues();
        linha.put("codigoCidade", 3550308);
        linha.put("dataCriacao", "01/02/2016 10:00:00");
        linha.put("latitude", -23.55);
        linha.put("longitude", -46.63);
        linha.put("idStatus", 1);
        db.insertOrThrow("CASO_SUSPEITO", null, linha);
        // With the version set to 1, the next helper open runs its upgrade path from 1 to the
        // current version.
        db.setVersion(1);
        db.close();

        DatabaseOpenHelper helper = new DatabaseOpenHelper(context);
        List<CasoSuspeito> casos = helper.getCasoSuspeitoDAO().queryForAll();
        assertEquals(1, casos.size());
        assertEquals("São Paulo", casos.get(0).getNomeCidade());
        Cursor tabelas = helper.getReadableDatabase()
                .rawQuery("SELECT name FROM sqlite_master WHERE name = ?", new String[] { "MUNICIPIO" });
        // After the upgrade, sqlite_master has no MUNICIPIO row, so the old table was dropped once
        // its names were copied.
        assertFalse(tabelas.moveToFirst());
        tabelas.close();
        helper.close();
    }

    @Test
    public void geradorImprimeUmaLinhaPorMunicipio() {
        PrintStream saidaOriginal = System.out;
        ByteArrayOutputStream saida = new ByteArrayOutputStream();
        // Captures stdout; the finally block restores it even when main throws, so later tests
        // still print normally.
        System.setOut(new PrintStream(saida));
        try {
            GeradorCodigoDAO.main(new String[0]);
        } finally {
            System.setOut(saidaOriginal);
        }
        // Trimmed and split on newlines, the output should have six lines, one per city. The first
        // line is the São Paulo entry with an accented upper-case name.
        String[] linhas = saida.toString().trim().split("\n");
        assertEquals(6, linhas.length);
        assertEquals("list.add(buildMunicipio(3550308 ,\"SP\",\"SÃO PAULO\"));", linhas[0]);
    }
}
