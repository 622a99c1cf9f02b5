/*
 * Applies the callback's results to CostRecordListView on the handler's thread. Message 0
 * refreshes the adapter, while every message updates the refresh time and loading state. Every
 * message also shows or hides the record list depending on whether records is non-empty.
 */
package com.garsalia.ytx.view;

import android.os.Handler;
import android.os.Message;

/**
 * 消费记录消息处理器
 */
final class CostRecordHandler 
	extends Handler
{
    /*************************************** 成员变量 ***************************************/
    /**
     * 该类关联的消费记录列表对象
     */
    final CostRecordListView listView;

    /***************************************************************************************/
    /**
     * 构造函数
     *
     * @param listView 消费记录列表对象
     */
    CostRecordHandler(
    		final CostRecordListView listView)
    { this.listView = listView; }

    /***************************************************************************************/
    /**
     * 处理控件消息
     */
    @Override public final void handleMessage(
    		final Message message)
    {
    	switch (message.what)
    	{
    	case 0: // 数据加载成功
			listView.adapter.notifyDataSetChanged(); // 更新列表
    		break;
    	default:
    		break;
    	}

        // Runs for both success (0) and failure (1), so loading state is cleared either way.
        listView.setUpdateTime(); // 更新刷新时间
        listView.setLoading(2);
        // A null or empty list hides the record list.
        if (listView.records != null && listView.records.size() > 0)
        	listView.activity.setRecordListShown(true);
        else
        	listView.activity.setRecordListShown(false);
    	super.handleMessage(message);
    }

}
