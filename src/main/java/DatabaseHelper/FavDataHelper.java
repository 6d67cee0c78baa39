/*
 * Provides favourite-row operations for the rest of the program: add, update, refresh, list all,
 * and delete by address. FavDetailAdapter calls deleteFavData and updateData from its row buttons.
 */
package DatabaseHelper;

import android.content.Context;

import com.j256.ormlite.dao.Dao;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.Where;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;

/**
 * Favourite table access. Each method opens its own DataBaseHelper and closes it when the call
 * ends, failed or not. A SQLException is printed, not rethrown.
 */
public class FavDataHelper {

	/**
	 * Reloads the fields of favData from its stored row. Unlike the other methods here, it lets a
	 * SQLException reach the caller.
	 */
	public void setRefreshDao(Context context, FavData favData)
			throws SQLException {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		try {
			Dao<FavData, String> dao = helperDB.getFavDao();
			dao.refresh(favData);
		} finally {
			helperDB.close();
		}
	}

	public void addData(Context context, FavData favData) {

		DataBaseHelper dbHelper = new DataBaseHelper(context);
		try {
			Dao<FavData, String> dao = dbHelper.getFavDao();
			dao.create(favData);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}

	public void updateData(Context context, FavData favData) {

		DataBaseHelper dbHelper = new DataBaseHelper(context);
		try {
			Dao<FavData, String> dao = dbHelper.getFavDao();
			dao.update(favData);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}

	public List<FavData> getAllData(Context context) {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		// This starts as an empty list, and that list is what comes back if the query fails.
		List<FavData> list = new ArrayList<FavData>();
		try {
			Dao<FavData, String> dao = helperDB.getFavDao();
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helperDB.close();
		}
		return list;
	}

	/**
	 * Selects every row whose favAddress equals the argument and deletes them all; for example,
	 * two favourites stored with the same address are both removed.
	 */
	public void deleteFavData(Context context, String favAddress) {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		List<FavData> favList = new ArrayList<>();
		try {
			Dao<FavData, String> favDao = helperDB.getFavDao();
			QueryBuilder<FavData, String> queryBuilder = favDao.queryBuilder();
			Where<FavData, String> where = queryBuilder.where();
			where.eq("favAddress", favAddress);
			favList = queryBuilder.query();
			favDao.delete(favList);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helperDB.close();
		}
	}
}
