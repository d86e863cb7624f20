package com.zalvetor.android.banglapapers.model.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.zalvetor.android.banglapapers.R;
import com.zalvetor.android.banglapapers.util.Logger;

/**
 * Wraps one shared SQLiteDatabase. All calls except getDbStatus, createDatabase, beginTransaction
 * and query(String) need it open, that is, between construction or beginTransaction and
 * closeDatabase.
 */
public class DatabaseHelper {

    /**
     * Null means closed. Only closeDatabase sets it back to null once it has been opened.
     */
    private SQLiteDatabase mDatabase = null;

    /**
     * Create SqliteDB for the first time
     */

    public DatabaseHelper(Context context) {
        createDatabase(context);
    }

    /**
     * Check if database created or not.
     * If not, create database
     */
    public void beginTransaction(Context context) {
        // Only reopens the database after closeDatabase has cleared it. No SQL transaction is
        // started here.
        if (mDatabase == null) {
            createDatabase(context);
        }
    }

    /**
     * Closing the Sqlitedatabase
     */

    public void closeDatabase() {
        if (mDatabase != null) {
            mDatabase.close();
            // Clearing the field lets beginTransaction or createDatabase open a fresh connection
            // later.
            mDatabase = null;
        }
    }

    /**
     * Helper function to create a database required by the entire application.
     *
     * @param context Application context is expected.
     * @return A boolean value. <b>true</b> if the execution was successful, <b>false</b> otherwise.
     */
    public boolean createDatabase(final Context context) {
        // Opening is skipped when already open, so repeated calls reuse the same connection.
        if (mDatabase == null)
            mDatabase = new SQLiteHelper(context).getWritableDatabase();

        return mDatabase != null;
    }

    /**
     * Executes a delete query
     *
     * @param table     The table that the particular query can be applied to
     * @param condition The where clause string if any. If you want to avoid the
     *                  condition null should be passed.
     * @return The number of rows that were successfully deleted.
     */
    public int delete(final String table, final String condition) {

        return mDatabase.delete(table, condition, null);

    }

    /**
     * Executes a delete query
     *
     * @param table     The table that the particular query can be applied to
     * @param condition The where clause string if any. If you want to avoid the
     *                  condition null should be passed.
     * @param params    Optional params to be used in the where clause.
     * @return The number of rows that were successfully deleted.
     */
    public int delete(final String table, final String condition,
                      final String[] params) {

        return mDatabase.delete(table, condition, params);

    }

    /**
     * Removes all the rows from a table.
     *
     * @param table The table name for which the deletion should be performed.
     * @return The number of rows that were deleted.
     */
    public int deleteAll(final String table) {


        // The argument is the table name. Passing a null where clause removes every row and still
        // returns the count.
        return mDatabase.delete(table, null, null);

    }

    /**
     * Checks the database connectivity status.
     *
     * @return <b>true</b> if the database is open, <b>false</b> otherwise.
     */
    public boolean getDbStatus() {
        if (mDatabase != null)
            return true;
        return false;
    }

    /**
     * Executes an insert query.
     *
     * @param table  Name of the table.
     * @param values Column names and the corresponding values to be inserted. Any
     *               columns not specified with values would be defaulted.
     * @return The row id of the newly inserted row.
     */
    public long insertRecord(final String table, final ContentValues values) {

        // SQLiteDatabase.insert returns -1 when the row could not be inserted.
        return mDatabase.insert(table, null, values);

    }

    /**
     * Select rows from tables with or without a filter condition as specified by
     * the given query.
     *
     * @param sqlQuery The SQL query string to be passed to the SQLite statement to
     *                 be run.
     * @return A cursor pointing to the result of the select query, or null if the
     * database is not open.
     */
    public Cursor query(final String sqlQuery) {
        // This is the only query path that tolerates a closed database; callers must handle the
        // null cursor.
        if (mDatabase == null) {
            return null;
        }
        return mDatabase.rawQuery(sqlQuery, null);

    }

    /**
     * Select rows from tables with or without a filter condition as specified by
     * the given query.
     *
     * @param sqlQuery        The SQL query string to be passed to the SQLite statement
     *                        to be run.
     * @param parameterValues Parameter values to the query.
     * @return A cursor pointing to the result of the select query.
     */
    public Cursor query(final String sqlQuery, final String[] parameterValues) {
        return mDatabase.rawQuery(sqlQuery, parameterValues);

    }

    /**
     * Executes an update query.
     *
     * @param tableName       Name of the table
     * @param content         Updated column values
     * @param condition       The where clause
     * @param parameterValues The parameter values in the where clause.
     * @return The number of rows that were updated during the update statement.
     */
    public int updateRow(final String tableName, final ContentValues content,
                         final String condition, final String[] parameterValues) {
        return mDatabase.update(tableName, content, condition,
                parameterValues);
    }

    /**
     * Builds the schema. Table and column names all come from string resources, so each one must
     * be a valid SQL identifier.
     */
    public static class SQLiteHelper extends SQLiteOpenHelper {

        private static final String DATABASE_NAME = "bd_papers.db";

        /**
         * Raising this value runs onUpgrade on existing installs the next time the database is
         * opened.
         */
        private static final int SCHEMA_VERSION = 3;
        /**
         * Static and overwritten by every new helper, so getResString uses the context of the most
         * recently constructed helper.
         */
        private static Context mContext;


        public SQLiteHelper(Context context) {
            super(context, DATABASE_NAME, null, SCHEMA_VERSION);
            setmContext(context);
        }

        /**
         * @param key
         * @return Resource string specified by the key
         */
        public String getResString(int key) {
            return mContext.getString(key);
        }

        public static Context getmContext() {
            return mContext;
        }

        public static void setmContext(Context context) {
            mContext = context;
        }

        /**
         * All four statements use "if not exists", so this can run again on an existing database
         * without touching the tables already there.
         */
        @Override
        public void onCreate(SQLiteDatabase db) {

            try {
                db.execSQL(getCreateQueryStringForTableFavorite());
                db.execSQL(getCreateQueryStringForTableGallery());
                db.execSQL(getCreateQueryStringForTableNews());
                db.execSQL(getCreateQueryStringForTableNewsList());
            } catch (SQLException se) {
            }
        }

        /**
         * Only the news table is dropped and rebuilt on a version change. Favorite, gallery and
         * news-list tables keep their rows because onCreate skips tables that exist.
         */
        @Override
        public void onUpgrade(SQLiteDatabase db, int oldV, int newV) {

            if (oldV != newV) {
                db.execSQL("DROP TABLE IF EXISTS " + getResString(R.string.TABLE_NEWS));
            }

            onCreate(db);
        }

        /**
         * A column added here reaches existing databases only if onUpgrade drops this table too,
         * because "if not exists" skips it.
         */
        private String getCreateQueryStringForTableFavorite() {
            String query = "CREATE TABLE "
                    + "if not exists " + getResString(R.string.TABLE_FAVORITE) + " ("
                    + getResString(R.string.FAVORITE_KEY) + " TEXT, "
                    + getResString(R.string.FAVORITE_PAPER_KEY) + " TEXT, "
                    + getResString(R.string.FAVORITE_PAPER) + " TEXT, "
                    + getResString(R.string.FAVORITE_NEWSPAPER_TITLE) + " TEXT, "
                    + getResString(R.string.FAVORITE_NEWSPAPER_LOGO) + " TEXT, "
                    + getResString(R.string.FAVORITE_LANGUAGE) + " TEXT, "
                    + getResString(R.string.FAVORITE_DISPLAY) + " TEXT" + ");";
            Logger.log("Favorite_table_created", query);
            return query;
        }

        private String getCreateQueryStringForTableGallery() {
            String query = "CREATE TABLE "
                    + "if not exists " + getResString(R.string.TABLE_GALLERY) + " ("
                    + getResString(R.string.GALLERY_PAPER_NEWS_ID) + " TEXT, "
                    + getResString(R.string.GALLERY_IMAGE) + " TEXT" + ");";
            return query;
        }

        private String getCreateQueryStringForTableNews() {
            String query = "CREATE TABLE "
                    + "if not exists " + getResString(R.string.TABLE_NEWS) + " ("
                    + getResString(R.string.NEWS_TIME) + " TEXT, "
                    + getResString(R.string.NEWS_LANGUAGE) + " TEXT, "
                    + getResString(R.string.NEWS_TITLE) + " TEXT, "
                    + getResString(R.string.NEWS_PAPER_NEWS_ID) + " TEXT, "
                    + getResString(R.string.NEWS_PAPERID) + " TEXT, "
                    + getResString(R.string.NEWS_NEWS_ID) + " TEXT, "
                    + getResString(R.string.NEWS_NEWSPAPER_TITLE) + " TEXT, "
                    + getResString(R.string.NEWS_NEWSPAPER_LOGO) + " TEXT, "
                    + getResString(R.string.NEWS_SHARELINK) + " TEXT, "
                    + getResString(R.string.NEWS_CATEGORY_ID) + " TEXT, "
                    + getResString(R.string.NEWS_CATEGORY_NAME) + " TEXT, "
                    + getResString(R.string.NEWS_PAPER_ID_CATEGORY_ID) + " TEXT, "
                    + getResString(R.string.NEWS_DETAILS) + " TEXT" + ");";
            Logger.log("News_table_created", query);
            return query;
        }

        private String getCreateQueryStringForTableNewsList() {
            // The time column is declared INT while every other column is TEXT, so SQLite stores
            // it with integer affinity and it orders numerically.
            String query = "CREATE TABLE "
                    + "if not exists " + getResString(R.string.TABLE_NEWS_LIST) + " ("
                    + getResString(R.string.NEWS_LIST_NEWS_ID) + " TEXT, "
                    + getResString(R.string.NEWS_LIST_NEWS_IMAGE) + " TEXT, "
                    + getResString(R.string.NEWS_LIST_NEWS_TITLE) + " TEXT, "
                    + getResString(R.string.NEWS_LIST_NEWSPAPER_ID_CATEGORY_ID) + " TEXT, "
                    + getResString(R.string.NEWS_LIST_NEWSPAPER_ID) + " TEXT, "
                    + getResString(R.string.NEWS_LIST_NEWSPAPER_NAME) + " TEXT, "
                    + getResString(R.string.NEWS_LIST_NEWS_CATEGORY_ID) + " TEXT, "
                    + getResString(R.string.NEWS_LIST_NEWS_CATEGORY_NAME) + " TEXT, "
                    + getResString(R.string.NEWS_LIST_NEWSPAPER_LANGUAGE) + " TEXT, "
                    + getResString(R.string.NEWS_LIST_TIME) + " INT" +
                    ");";
            Logger.log("Newslist_table_created", query);
            return query;
        }

    }


}
