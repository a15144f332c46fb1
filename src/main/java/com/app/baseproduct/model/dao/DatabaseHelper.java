package com.app.baseproduct.model.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.app.baseproduct.model.bean.SearchDate;
import com.j256.ormlite.android.apptools.OrmLiteSqliteOpenHelper;
import com.j256.ormlite.support.ConnectionSource;
import com.j256.ormlite.table.TableUtils;

import java.sql.SQLException;

/**
 * ORMLite helper of the app database; holds the SearchDate table.
 */
public class DatabaseHelper extends OrmLiteSqliteOpenHelper {
    private static final String DATABASE_NAME = "search_date.db";
    /**
     * Raising this runs onUpgrade, which drops the search table and loses all stored history.
     */
    private static final int DATABASE_VERSION = 1;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    /**
     * Nothing to do at start-up: the first DAO call opens the database, and onCreate makes its
     * tables then.
     */
    public void init() {
    }

    @Override
    public void onCreate(SQLiteDatabase database, ConnectionSource connectionSource) {
        try {
            // The overridden method cannot throw SQLException, so failures are rethrown unchecked.
            TableUtils.createTableIfNotExists(connectionSource, SearchDate.class);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase database, ConnectionSource connectionSource, int oldVersion, int newVersion) {
        try {
            // True ignores errors, so a missing table does not stop the rebuild.
            TableUtils.dropTable(connectionSource, SearchDate.class, true);
        } catch (SQLException e) {
            throw new RuntimeException(e);
        }
        // Recreates the empty table at the new schema.
        onCreate(database, connectionSource);
    }
}
