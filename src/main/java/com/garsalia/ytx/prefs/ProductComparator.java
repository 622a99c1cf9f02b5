/*
 * Orders RecordSummary objects by count, highest first, by negating the count difference;
 * UserPrefs.getCustomerProducts sorts with it.
 */
package com.garsalia.ytx.prefs;

import com.garsalia.ytx.bean.RecordSummary;

import java.util.Comparator;

// 客户产品比较器
final class ProductComparator implements
		Comparator<RecordSummary> {

	@Override
	public int compare(RecordSummary lhs, RecordSummary rhs) {
		int lValue = lhs.getCount();
		int rValue = rhs.getCount();
		return -(lValue - rValue);
	}
}
