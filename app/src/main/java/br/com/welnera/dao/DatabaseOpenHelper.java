/*
 * Manages the app's SQLite database through OrmLite. On first creation it builds tables for five
 * bean classes and seeds the Pais table through DataLoaderPaises. On upgrade it hands the Pais
 * table to DataLoaderPaises, and for a version-1 database it also migrates CASO_SUSPEITO: it adds
 * columns, copies city names out of MUNICIPIO, then drops MUNICIPIO. The DAO getters create each
 * Dao on first use and cache it, and onCreate and onUpgrade use those same getters, so they share
 * the cached instances with the rest of the helper.
 */
package br.com.welnera.dao;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import br.com.welnera.bean.CasoSuspeito;
import br.com.welnera.bean.Foco;
import br.com.welnera.bean.Notificacao;
import br.com.welnera.bean.Pais;
import br.com.welnera.bean.Usuario;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.UpdateBuilder;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;
import java.util.List;

public class DatabaseOpenHelper extends OrmLiteSqliteOpenHelper {
	
	private static final String DATABASE_NAME = "mensagens.db";
	/**
	 * Raising this makes SQLiteOpenHelper call onUpgrade with the stored version as oldVersion;
	 * the migration below only handles oldVersion 1.
	 */
	public static final int DATABASE_VERSION = 2;
	private final Context context;

	/**
	 * Each DAO is null until its getter first runs, then reused for the life of this helper.
	 */
	private Dao<CasoSuspeito, Long> casoSuspeitoDAO;
	private Dao<Foco, Long> focoDAO;
	private Dao<Notificacao, Long> notificacaoDAO;
	private Dao<Usuario, Long> usuarioDAO;
	private Dao<Pais, Long> paisDAO;
	
	public DatabaseOpenHelper(final Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
		this.context = context;
	}

	@Override
	public void onCreate(SQLiteDatabase db, ConnectionSource connectionSource) {
		try {
			// All tables are created before seeding, so DataLoaderPaises writes into an existing
			// Pais table.
			TableUtils.createTable(connectionSource, Pais.class);
			TableUtils.createTable(connectionSource, Foco.class);
			TableUtils.createTable(connectionSource, CasoSuspeito.class);
			TableUtils.createTable(connectionSource, Notificacao.class);
			TableUtils.createTable(connectionSource, Usuario.class);
			
			DataLoaderPaises.onCreate(getPaisDAO());
			
		} catch (SQLException e) {
			Log.e(DatabaseOpenHelper.class.getSimpleName(), "erro", e);
			// onCreate cannot declare SQLException, so the failure is rethrown unchecked and
			// opening the database fails instead of leaving a half-built schema unnoticed.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, ConnectionSource connectionSource, int oldVersion, int newVersion) {
		try {
			
			// Runs on every upgrade, whatever oldVersion is, and before the version-1 migration.
			DataLoaderPaises.onUpgrade(getPaisDAO(), db, connectionSource, oldVersion, newVersion);
			
			if ( oldVersion == 1 ) {
				// ALTER TABLE leaves these new columns NULL on existing rows until filled below.
				db.execSQL("ALTER TABLE CASO_SUSPEITO ADD COLUMN calafrios INTEGER;");
				db.execSQL("ALTER TABLE CASO_SUSPEITO ADD COLUMN nauseasVomitos INTEGER;");
				db.execSQL("ALTER TABLE CASO_SUSPEITO ADD COLUMN peleOlhosAmarelos INTEGER;");
				db.execSQL("ALTER TABLE CASO_SUSPEITO ADD COLUMN hemorragias INTEGER;");
			
				db.execSQL("ALTER TABLE CASO_SUSPEITO ADD COLUMN viajouUltimosDias INTEGER;");
				db.execSQL("ALTER TABLE CASO_SUSPEITO ADD COLUMN localViagem STRING;");
				db.execSQL("ALTER TABLE CASO_SUSPEITO ADD COLUMN dataPrimeirosSintomas STRING;");
				db.execSQL("ALTER TABLE CASO_SUSPEITO ADD COLUMN nomeCidade STRING;");
				
				Dao<CasoSuspeito, Long> dao = getCasoSuspeitoDAO();
				// Only cases with a codigoCidade get a name lookup; the others keep nomeCidade
				// null.
				List<CasoSuspeito> itens = dao.queryBuilder().where().isNotNull("codigoCidade").query();
				try {
					for ( CasoSuspeito cs : itens ) {
						Cursor cursor = db.rawQuery("SELECT nome FROM MUNICIPIO WHERE id="+String.valueOf(cs.getCodigoCidade()), null);
						// A null cursor or no matching city row skips the case, leaving nomeCidade
						// null, and closes any cursor first.
						if ( cursor == null || !cursor.moveToFirst() ) {
							if ( cursor != null ) {
								cursor.close();
							}
							continue;
						}
						UpdateBuilder<CasoSuspeito, Long> upd = dao.updateBuilder();
						// The name is read before the cursor is closed on the next line.
						upd.updateColumnValue("nomeCidade", cursor.getString(cursor.getColumnIndex("nome")) );
						cursor.close();
						// Limits the update to this one case, matched by idLocal.
						upd.where().eq("idLocal", cs.getIdLocal());
						upd.update();
					}

				} catch ( SQLException ex ) {
					// A failure while copying names is only logged, so the upgrade still drops
					// MUNICIPIO and completes; cases not yet reached keep a null nomeCidade.
					Log.e("mosquito", "erro ao atualizar o nome da cidade nos casos suspeitos", ex);
				}
				// The drop comes after the loop because the lookups above read from MUNICIPIO.
				db.execSQL("DROP TABLE MUNICIPIO;");
			}
		} catch (SQLException e) {
			Log.e(DatabaseOpenHelper.class.getSimpleName(), "erro", e);
			throw new RuntimeException(e);
		}
	}
	
	/**
	 * Builds the Foco DAO on first call and returns the cached instance afterwards; the other
	 * getters follow the same pattern.
	 */
	public Dao<Foco, Long> getFocoDAO() throws SQLException {
		if (focoDAO == null) {
			focoDAO = getDao(Foco.class);
		}

		return focoDAO;
	}
	
	public Dao<CasoSuspeito, Long> getCasoSuspeitoDAO() throws SQLException {
		if ( casoSuspeitoDAO == null ) {
			casoSuspeitoDAO = getDao(CasoSuspeito.class);
		}

		return casoSuspeitoDAO;
	}
	
	public Dao<Notificacao, Long> getNotificacaoDAO() throws SQLException {
		if ( notificacaoDAO == null ) {
			notificacaoDAO = getDao(Notificacao.class);
		}

		return notificacaoDAO;
	}
	
	public Dao<Usuario, Long> getUsuarioDAO() throws SQLException {
		if ( usuarioDAO == null ) {
			usuarioDAO = getDao(Usuario.class);
		}

		return usuarioDAO;
	}
	
	public Dao<Pais , Long> getPaisDAO() throws SQLException {
		if ( paisDAO == null ) {
			paisDAO = getDao(Pais.class);
		}

		return paisDAO;
	}
}
