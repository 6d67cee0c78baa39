/*
 * Provides add, update, refresh, list-all and delete-by-address operations on the ModifiedFavData
 * table. Each operation runs through getModifiedFavDao on a DataBaseHelper made just for that
 * call. The methods follow the same steps as FavDataHelper but use the separate table.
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
 * ModifiedFavData table access. Each call opens its own DataBaseHelper and closes it when the
 * call ends, failed or not. A SQLException is printed, except in setRefreshDao.
 */
public class ModifiedFavDataHelper {

	/**
	 * Reloads the fields of modifiedfavData from the row with its id.
	 */
	public void setRefreshDao(Context context, ModifiedFavData modifiedfavData)
			throws SQLException {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		try {
			Dao<ModifiedFavData, String> dao = helperDB
					.getModifiedFavDao();
			dao.refresh(modifiedfavData);
		} finally {
			helperDB.close();
		}
	}

	public void addData(Context context, ModifiedFavData favData) {

		DataBaseHelper dbHelper = new DataBaseHelper(context);
		try {
			Dao<ModifiedFavData, String> dao = dbHelper
					.getModifiedFavDao();
			dao.create(favData);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}

	/**
	 * update writes every field to the row whose id matches the object's id, so the object should
	 * come from this table, either from getAllData or after addData has assigned its id.
	 */
	public void updateModifiedData(Context context,
			ModifiedFavData favData) {

		DataBaseHelper dbHelper = new DataBaseHelper(context);
		try {
			Dao<ModifiedFavData, String> dao = dbHelper
					.getModifiedFavDao();
			dao.update(favData);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}

	public List<ModifiedFavData> getAllData(Context context) {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		// This starts as an empty list, and that list is what comes back if the query fails.
		List<ModifiedFavData> list = new ArrayList<ModifiedFavData>();
		try {
			Dao<ModifiedFavData, String> dao = helperDB
					.getModifiedFavDao();
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helperDB.close();
		}
		return list;
	}

	/**
	 * Selects every ModifiedFavData row whose favAddress equals the argument and deletes them all;
	 * FavData rows with that address are left untouched.
	 */
	public void deleteModifiedFavData(Context context, String favAddress) {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		List<ModifiedFavData> favList = new ArrayList<>();
		try {
			Dao<ModifiedFavData, String> favDao = helperDB
					.getModifiedFavDao();
			QueryBuilder<ModifiedFavData, String> queryBuilder = favDao
					.queryBuilder();
			Where<ModifiedFavData, String> where = queryBuilder.where();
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
