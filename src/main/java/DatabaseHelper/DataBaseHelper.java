/*
 * Opens the app's SQLite database through ORMLite and creates the BookingData, FavData and
 * ModifiedFavData tables on first open. When the version number changes, it drops and recreates
 * all three tables. It also hands out one cached Dao per table for the life of each helper
 * instance. The *DataHelper classes create one of these per call and close it when the call ends.
 */
package DatabaseHelper;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.dao.BaseDaoImpl;
import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

public class DataBaseHelper extends OrmLiteSqliteOpenHelper {

	private static final String DATABASE_NAME = "RaceMe.db";
	/**
	 * Raising this number runs onUpgrade on the next open, which drops all three tables and their
	 * rows.
	 */
	private static final int DATABASE_VERSION = 1;

	/**
	 * These are cached per helper instance, so with one helper per call each Dao is built once per
	 * call.
	 */
	private Dao<BookingData, String> BookingDataDao = null;
	private Dao<FavData, String> FavDataDao = null;
	private Dao<ModifiedFavData, String> ModifiedFavDataDao = null;

	public DataBaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource) {

		try {
			// A failed create is only printed, so opening goes on and the error shows up later
			// when that table is used.
			TableUtils.createTable(connectionSource, BookingData.class);
			TableUtils.createTable(connectionSource, FavData.class);
			TableUtils.createTable(connectionSource, ModifiedFavData.class);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase sqliteDatabase,
			ConnectionSource connectionSource, int oldVer, int newVer) {
		try {
			// Passing true ignores errors, such as a table that does not exist, so the recreate
			// below still runs.
			TableUtils.dropTable(connectionSource, BookingData.class, true);
			TableUtils.dropTable(connectionSource, FavData.class, true);
			TableUtils.dropTable(connectionSource, ModifiedFavData.class, true);
			onCreate(sqliteDatabase, connectionSource);
		} catch (SQLException e) {
			e.printStackTrace();
		}
	}

	/**
	 * The Dao is built lazily on the first request and then reused by later calls on this
	 * instance.
	 */
	public Dao<BookingData, String> getBookingDao() throws SQLException {
		if (BookingDataDao == null) {
			BookingDataDao = BaseDaoImpl.createDao(getConnectionSource(),
					BookingData.class);
		}
		return BookingDataDao;
	}

	public Dao<FavData, String> getFavDao() throws SQLException {
		if (FavDataDao == null) {
			FavDataDao = BaseDaoImpl.createDao(getConnectionSource(),
					FavData.class);
		}
		return FavDataDao;
	}

	public Dao<ModifiedFavData, String> getModifiedFavDao() throws SQLException {
		if (ModifiedFavDataDao == null) {
			ModifiedFavDataDao = BaseDaoImpl.createDao(
					getConnectionSource(), ModifiedFavData.class);
		}
		return ModifiedFavDataDao;
	}
}
