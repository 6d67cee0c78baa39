/*
 * Provides booking-row operations: add, update, refresh, list all, and two filtered lists split on
 * the completed and canceled columns. Every call goes through the booking Dao of a DataBaseHelper
 * created just for that call.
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
 * Booking table access. Each method opens its own DataBaseHelper and closes it when the call ends,
 * failed or not. A SQLException is printed, not rethrown.
 */
public class BookingDataHelper {

	/**
	 * Reloads the fields of bookinData from its stored row. Unlike the other methods here, it lets
	 * a SQLException reach the caller.
	 */
	public void setRefreshDao(Context context, BookingData bookinData)
			throws SQLException {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		try {
			Dao<BookingData, String> dao = helperDB.getBookingDao();
			dao.refresh(bookinData);
		} finally {
			helperDB.close();
		}
	}

	public void addData(Context context, BookingData bookingData) {

		DataBaseHelper dbHelper = new DataBaseHelper(context);
		try {
			Dao<BookingData, String> dao = dbHelper.getBookingDao();
			dao.create(bookingData);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}

	public void updateData(Context context, BookingData bookingData) {

		DataBaseHelper dbHelper = new DataBaseHelper(context);
		try {
			Dao<BookingData, String> dao = dbHelper.getBookingDao();
			dao.update(bookingData);
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			dbHelper.close();
		}
	}

	public List<BookingData> getAllData(Context context) {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		// This starts as an empty list, and that list is what comes back if the query fails.
		List<BookingData> list = new ArrayList<BookingData>();
		try {
			Dao<BookingData, String> dao = helperDB.getBookingDao();
			list = dao.queryForAll();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helperDB.close();
		}
		return list;
	}

	public List<BookingData> getCompletedData(Context context) {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		List<BookingData> bookingDatasList = new ArrayList<>();

		try {
			Dao<BookingData, String> bookingDao = helperDB.getBookingDao();
			QueryBuilder<BookingData, String> queryBuilder = bookingDao
					.queryBuilder();
			// The where clause is completed = true AND canceled = false. and() joins the clause
			// before it with the one after it, so the eq, and, eq order is required.
			Where<BookingData, String> where = queryBuilder.where();
			where.eq("completed", true);
			where.and();
			where.eq("canceled", false);
			bookingDatasList = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helperDB.close();
		}
		return bookingDatasList;
	}

	/**
	 * Returns non-canceled bookings that are not yet completed. Together with getCompletedData it
	 * covers every non-canceled row exactly once, and a canceled row appears in neither list.
	 */
	public List<BookingData> getUpcomingData(Context context) {
		DataBaseHelper helperDB = new DataBaseHelper(context);
		List<BookingData> bookingDatasList = new ArrayList<>();

		try {
			Dao<BookingData, String> bookingDao = helperDB.getBookingDao();
			QueryBuilder<BookingData, String> queryBuilder = bookingDao
					.queryBuilder();
			Where<BookingData, String> where = queryBuilder.where();
			where.eq("completed", false);
			where.and();
			where.eq("canceled", false);
			bookingDatasList = queryBuilder.query();
		} catch (SQLException e) {
			e.printStackTrace();
		} finally {
			helperDB.close();
		}
		return bookingDatasList;
	}

}
