/*
 * ORMLite helper over one SQLite file that holds four tables built from the bean classes in
 * TABLES. Callers clear a table and then add its rows one by one through the matching pair of
 * methods. Each add fetches the DAO and inserts a single row, and no transaction wraps a clear and
 * its adds.
 */
package in.rendatro.new_delhi.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import in.rendatro.new_delhi.bean.CategoryBean;
import in.rendatro.new_delhi.bean.ComplaintBean;
import in.rendatro.new_delhi.bean.EventBean;
import in.rendatro.new_delhi.bean.PollingBean;

import java.sql.SQLException;
import java.util.List;

/**
 * Keeps the last categories, polls, events and issues received, so screens can show them without
 * a call. Each table is cleared and refilled as a whole by the parser.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {

	/**
	 * Raising DATABASE_VERSION makes Android call onUpgrade on the next open, which wipes all four
	 * tables.
	 */
	private static final String DATABASE_NAME = "constituency.db";
	private static final int DATABASE_VERSION = 1;
	/**
	 * onCreate and onUpgrade both walk this one array, so a table added here is created and
	 * dropped with the rest.
	 */
	private static final Class<?>[] TABLES = { CategoryBean.class,
			PollingBean.class, EventBean.class, ComplaintBean.class };

	public DatabaseHelper(Context context) {
		super(context, DATABASE_NAME, null, DATABASE_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
		try {
			for (Class<?> table : TABLES) {
				TableUtils.createTable(connectionSource, table);
			}
		} catch (SQLException e) {
			// The overridden methods can't throw SQLException, so a failure is rethrown unchecked
			// and stops the open.
			throw new RuntimeException(e);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource,
			int oldVersion, int newVersion) {
		try {
			for (Class<?> table : TABLES) {
				// Passing true ignores errors, so a table that does not exist yet does not stop
				// the drop of the others.
				TableUtils.dropTable(connectionSource, table, true);
			}
		} catch (SQLException e) {
			throw new RuntimeException(e);
		}
		// Old rows are not migrated; the cache stays empty until the next refill.
		onCreate(database, connectionSource);
	}

	public void clearCategoryDatabase() throws SQLException {
		TableUtils.clearTable(getConnectionSource(), CategoryBean.class);
	}

	public void addCategoryData(CategoryBean bean) throws SQLException {
		getDao(CategoryBean.class).create(bean);
	}

	public List<CategoryBean> getAllCategories() {
		// The runtime-exception DAO turns a query failure into an unchecked exception, not the
		// SQLException that the add methods declare.
		return getRuntimeExceptionDao(CategoryBean.class).queryForAll();
	}

	public void clearPollingDatabase() throws SQLException {
		TableUtils.clearTable(getConnectionSource(), PollingBean.class);
	}

	public void addPollingData(PollingBean bean) throws SQLException {
		getDao(PollingBean.class).create(bean);
	}

	public void clearEventDatabase() throws SQLException {
		TableUtils.clearTable(getConnectionSource(), EventBean.class);
	}

	public void addEventData(EventBean bean) throws SQLException {
		getDao(EventBean.class).create(bean);
	}

	public void clearComplaintDatabase() throws SQLException {
		TableUtils.clearTable(getConnectionSource(), ComplaintBean.class);
	}

	public void addComplainData(ComplaintBean bean) throws SQLException {
		getDao(ComplaintBean.class).create(bean);
	}
}
