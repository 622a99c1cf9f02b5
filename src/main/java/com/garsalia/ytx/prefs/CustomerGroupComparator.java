/*
 * Orders ScoreEntry objects ascending by score; UserPrefs.getCustomerGroups uses it to sort groups
 * read back from preferences.
 */
package com.garsalia.ytx.prefs;

import com.garsalia.ytx.bean.ScoreEntry;

import java.util.Comparator;

/**
 * 客户优先级排序（从小到大）
 * 
 */
final class CustomerGroupComparator implements
		Comparator<ScoreEntry>
{

	@Override
	public int compare(ScoreEntry lhs,
					   ScoreEntry rhs)
	{
		int lValue = lhs.getScore();
		int rValue = rhs.getScore();
		return lValue - rValue;
	}
}
