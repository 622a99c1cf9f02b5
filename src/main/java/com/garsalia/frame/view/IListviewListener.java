package com.garsalia.frame.view;

import android.widget.AbsListView;

/**
 * 列表的下拉刷新与上拉加载回调.
 */
public interface IListviewListener {

	/** 头部下拉后松开, 需要重新加载数据 */
	void headViewUpdateContent();

	/** 列表滚动时调用, 参数同 OnScrollListener.onScroll; 由实现判断是否已到底部并加载下一页 */
	void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount);
}
