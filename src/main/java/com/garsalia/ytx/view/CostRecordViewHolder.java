package com.garsalia.ytx.view;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * 选项卡视图持有者
 */
final class CostRecordViewHolder
{
    /***************************************** 成员变量 *****************************************/
    /*
     * 该类关联的选项卡列表视图对象
     */
    final CostRecordListView listView;

    /*
     * 图片视图对象
     */
    ImageView typeIcon;

    /*
     * 标题视图对象
     */
    TextView nameText;

    /*
     * 时间视图对象
     */
    TextView timeText;
    
    /*
     * 消费时长视图对象
     */
    TextView durationText;
    
    /*
     * 消费金额视图对象
     */
    TextView costText;

    /********************************************************************************************/
    /**
     * 构造函数
     *
     * @param listView 选项卡列表视图
     */
    CostRecordViewHolder(
    		final CostRecordListView listView)
    { this.listView = listView; }
}
