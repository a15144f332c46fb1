/*
 * Holds one shared ORMLite database helper and the SearchDate DAO, creating each on first use.
 * init stores the Android context and opens the helper. getSearchDateDao builds the DAO from that
 * helper once and then reuses it. onDestroy closes and releases the helper and clears both caches.
 * Call init before either getter, since the helper is built from the stored context.
 */
package com.app.baseproduct.model.dao;

import android.content.Context;

import com.app.baseproduct.model.bean.SearchDate;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DaoManager
{

	private static DaoManager instance;

	public static synchronized DaoManager Instance()
	{
		if (instance == null)
		{
			synchronized (DaoManager.class)
			{
				if (instance == null)
				{
					instance = new DaoManager();
				}
			}
		}
		return instance;

	}

	private DatabaseHelper databaseHelper = null;
	private Dao<SearchDate, Integer> searchDateDao = null;
	private Context context = null;

	private DaoManager()
	{

	}

	public DatabaseHelper getHelper()
	{
		if (databaseHelper == null)
		{
			// OpenHelperManager hands out a shared helper and counts its users; the releaseHelper
			// call in onDestroy balances this call.
			databaseHelper = OpenHelperManager
					.getHelper(context, DatabaseHelper.class);
		}
		return databaseHelper;
	}

	public Dao<SearchDate, Integer> getSearchDateDao()
	{
		try
		{
			// If getDao throws, the field stays null and this returns null; the next call tries
			// again.
			if (searchDateDao == null)
			{
				searchDateDao = getHelper().getDao(SearchDate.class);
			}
		} catch (SQLException e)
		{
		}
		return searchDateDao;
	}

	public void init(Context context)
	{
		this.context = context;
		getHelper().init();

	}

	/**
	 * Drops the helper and its DAO so a later init opens new ones.
	 */
	public void onDestroy()
	{
		if (databaseHelper != null)
		{
			databaseHelper.close();
			OpenHelperManager.releaseHelper();
			databaseHelper = null;
			searchDateDao = null;
		}
	}

}
