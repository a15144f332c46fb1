package com.app.baseproduct.model.dao;

import com.app.baseproduct.model.bean.SearchDate;
import com.app.util.LogUtil;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Wraps the SearchDate DAO and prints failures instead of throwing, so callers get no error
 * signal.
 */
public class SearchDatesDao
{

	private Dao<SearchDate, Integer> searchDateDao = null;
	private static SearchDatesDao instance;

	/**
	 * Captures the manager's current DAO; getInstance makes a new instance when that DAO changes.
	 */
	public SearchDatesDao()
	{
		searchDateDao = DaoManager.Instance().getSearchDateDao();
	}

	/**
	 * Not synchronized; two threads on first use can each build an instance.
	 */
	public static SearchDatesDao getInstance()
	{
		if (instance == null || instance.searchDateDao != DaoManager.Instance().getSearchDateDao())
		{
			instance = new SearchDatesDao();
		}
		return instance;
	}

	public void delete(SearchDate searchDate)
	{
		try
		{
			searchDateDao.delete(searchDate);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public void deleteAll(List<SearchDate> searchDates)
	{
		try
		{
			searchDateDao.delete(searchDates);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Returns rows sorted by SearchDate's own ordering, or null if the query fails.
	 */
	public List<SearchDate> findAll()
	{
		List<SearchDate> result = null;
		try
		{
			result = searchDateDao.queryForAll();
			Collections.sort(result);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
		return result;
	}

	public DatabaseHelper getHelper()
	{
		return DaoManager.Instance().getHelper();
	}

	public void insert(SearchDate searchDate)
	{
		try
		{
			// Inserts when the id is new and updates the matching row otherwise.
			searchDateDao.createOrUpdate(searchDate);
		} catch (SQLException e)
		{
			e.printStackTrace();
			LogUtil.log("devtag", "SQLException:" + e.toString());
		}

	}

	/**
	 * Never returns null: a failed or empty query gives an empty list, filtered on the hasHome
	 * column. Newest first, the order SearchPresenter keeps its lists in (it adds at the front and
	 * trims the last).
	 */
	public List<SearchDate> queryAllByHasHome(int hasHome)
	{
		List<SearchDate> searchDates = new ArrayList<SearchDate>();
		try
		{
			List<SearchDate> result = searchDateDao.queryForEq("hasHome",
					hasHome);
			if (result != null)
			{
				searchDates.addAll(result);
				Collections.sort(searchDates);
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}

		return searchDates;
	}

	public void update(SearchDate searchDate)
	{

		try
		{
			searchDateDao.update(searchDate);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

}
