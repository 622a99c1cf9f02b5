/*
 * Switches SaleIndexActivity between tabs 0, 1 and 2, then reloads the first page for the new tab.
 * Tapping the tab already selected does nothing.
 */
package com.garsalia.ytx.listener;

import android.view.View;

import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;

final class SaleIndexTabClickListener implements
		TitleTabView.OnTabClickListener {
	final SaleIndexActivity activity;

	SaleIndexTabClickListener(SaleIndexActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void OnTabClick(int id, String title) {
		if (id != activity.selectedTab) {
			switch (id) {
			case 0:
				activity.selectedTab = 0;
				// Only tab 0 shows iv_search and puts back the add icon with a fresh
				// SaleIndexClickListener. Tabs 1 and 2 hide iv_search and only change the icon on
				// ibtn_commit.
				activity.iv_search.setVisibility(View.VISIBLE);
				activity.ibtn_commit
						.setImageResource(R.drawable.title_add_icon_n);
				activity.ibtn_commit
						.setOnClickListener(new SaleIndexClickListener(
								activity));
				// The current records are shown at once, and loadPage then fetches the first page
				// for the new tab.
				activity.adapter.setData(activity.records);
				break;
			case 1:
				activity.selectedTab = 1;
				activity.iv_search.setVisibility(View.GONE);
				activity.ibtn_commit
						.setImageResource(R.drawable.icon_search_header);
				activity.adapter.setData(activity.records);
				break;
			case 2:
				activity.selectedTab = 2;
				activity.iv_search.setVisibility(View.GONE);
				activity.ibtn_commit
						.setImageResource(R.drawable.icon_search_header);
				activity.adapter.setData(activity.records);
				break;
			}
			activity.adapter.loadPage(true, activity.selectedTab);
		}
	}
}
