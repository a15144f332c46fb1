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

	private Dao<SearchDate, Integer> gameStatusBDao = null;
	private static SearchDatesDao instance;

	/**
	 * Captures the manager's current DAO; getInstance makes a new instance when that DAO changes.
	 */
	public SearchDatesDao()
	{
		gameStatusBDao = DaoManager.Instance().getSearchDateDao();
	}

	/**
	 * Not synchronized; two threads on first use can each build an instance.
	 */
	public static SearchDatesDao getInstance()
	{
		if (instance == null || instance.gameStatusBDao != DaoManager.Instance().getSearchDateDao())
		{
			instance = new SearchDatesDao();
		}
		return instance;
	}

	public void delete(SearchDate gameStatusB)
	{
		try
		{
			gameStatusBDao.delete(gameStatusB);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

	public void deleteAll(List<SearchDate> tasks)
	{
		try
		{
			gameStatusBDao.delete(tasks);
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
			result = gameStatusBDao.queryForAll();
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

	public void insert(SearchDate gameStatusB)
	{
		try
		{
			// Inserts when the id is new and updates the matching row otherwise.
			gameStatusBDao.createOrUpdate(gameStatusB);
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
	public List<SearchDate> querAllByHasHome(int hasHome)
	{
		List<SearchDate> gameStatusBs = new ArrayList<SearchDate>();
		try
		{
			List<SearchDate> result = gameStatusBDao.queryForEq("hasHome",
					hasHome);
			if (result != null)
			{
				gameStatusBs.addAll(result);
				Collections.sort(gameStatusBs);
			}
		} catch (SQLException e)
		{
			e.printStackTrace();
		}

		return gameStatusBs;
	}

	public void updata(SearchDate gameStatusB)
	{

		try
		{
			gameStatusBDao.update(gameStatusB);
		} catch (SQLException e)
		{
			e.printStackTrace();
		}
	}

}
