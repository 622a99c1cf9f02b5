/*
 * Caches the child views of one contact-record row. ContactsRecordAdapter.getView looks them up
 * once and stores the holder as the row's tag. A recycled row can then be refilled without new
 * lookups.
 */
package com.garsalia.ytx.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 选项卡视图持有者
 */
final class ContactRecordViewHolder
{
    /***************************************** 成员变量 *****************************************/
    /*
     * 该类关联的选项卡列表视图对象
     */
    final ContactsRecordListView listView;

    /*
     * 图片视图对象
     */
    ImageView typeIcon;

    /*
     * 标题视图对象
     */
    TextView linkmanText;

    /*
     * 时间视图对象
     */
    TextView timeText;
    

    TextView detailsText;
    
    /**
     * The adapter shows this icon only for record types 5 and 6.
     */
    ImageView voiceIcon;

    /********************************************************************************************/
    /**
     * 构造函数
     *
     * @param listView 选项卡列表视图
     */
    ContactRecordViewHolder(
    		final ContactsRecordListView listView)
    { this.listView = listView; }
}
