/*
 * Contract for a paged list source. It loads a page using a head-refresh flag and the previous
 * query conditions, returns an entry by position and replaces the items.
 */
package com.garsalia.ytx.listener;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

/**
 * 分页列表的数据接口
 */
public interface PageLoader {
	void loadPage( boolean headRefresh, HashMap< String, String > lastConds );
	Serializable getEntry( int position );
	/**
	 * @param datas 数据
	 */
	void setItems( List< Serializable > datas );
}
