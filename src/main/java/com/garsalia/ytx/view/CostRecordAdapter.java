/*
 * Feeds CostRecordListView.records, the MediaFile list filled by CostRecordCallback, to a list
 * view, recycling rows through CostRecordViewHolder. Each row shows the contact names from
 * coverUrl and a relative time from title. It also shows speed as a duration, progress as a cost
 * formatted with a string resource, and an icon chosen by the length field.
 */
package com.garsalia.ytx.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.MediaFile;

/**
 * 消费记录适配器
 */
public final class CostRecordAdapter
	extends BaseAdapter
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
    public CostRecordAdapter(
    		final CostRecordListView listView)
    { this.listView = listView; }

    /***************************************************************************************/
    /**
     * 返回列表项总数
     *
     * @return 列表项总数
     */
    @Override public final int getCount()
    { return listView.records.size(); }

    /**
     * 返回指定列表项
     *
     * @param position 列表项索引号
     *
     * @return 列表项对象
     */
    @Override public final Object getItem(final int position)
    { return listView.records.get(position); }

    /**
     * 返回指定列表项的标识符
     *
     * @param position 列表项索引号
     *
     * @return 列表项标识符
     */
    @Override public final long getItemId(final int position)
    { return position; }

    /**
     * 返回指定列表项显示视图
     *
     * @param position 列表项索引号
     * @param convertView 旧的选项卡视图
     * @param parent 所属的父容器
     *
     * @return 新的选项卡视图
     */
    @Override public final View getView(final int position,
    		final View convertView, final ViewGroup parent)
    {
    	CostRecordViewHolder holder; // 列表项视图持有者对象
    	View convert; // 最终返回的选项卡视图
    	
    	// A null convertView means the row is inflated and its child views are looked up once into
    	// a holder kept as the tag. A recycled row reuses that holder.
    	if (convertView == null) {
            // 构造列表项视图持有者
    		convert = LayoutInflater.from(listView.context).inflate(
    				R.layout.expense_record_item, null);

    		holder = new CostRecordViewHolder(listView);
    		holder.nameText = (TextView)convert.findViewById(R.id.tv_name); // 姓名
    		holder.durationText = (TextView)convert.findViewById(R.id.tv_duration); // 消费时长
    		holder.timeText =(TextView)convert.findViewById(R.id.tv_time); // 消费时间
    		holder.costText = (TextView)convert.findViewById(R.id.tv_cost); // 消费金额
    		holder.typeIcon = (ImageView)convert.findViewById(R.id.iv_type); // 消费类型
    		convert.setTag(holder);
    	}
    	else {
    		// 直接获取列表项视图持有者
    		convert = convertView;
    		holder = (CostRecordViewHolder)convert.getTag();
    	}

    	// 设置其他属性
    	MediaFile record = listView.records.get(position);
    	
    	String linkman = record.getCoverUrl();
		String date = DateUtils.formatRelativeTime(record.getTitle());
		holder.timeText.setText(date);
		// A zero or negative speed leaves the duration blank.
		if (record.getSpeed() <= 0)
			holder.durationText.setText("");
		else
			holder.durationText.setText(record.getSpeed() + "");

        // progress is the float parsed from countCost. It is inserted through the str_userBalance
        // format string, so that resource must accept one floating-point argument.
        String strFormat = listView.getResources().getString(R.string.str_userBalance);
        String strBalance = String.format(strFormat, record.getProgress());
		holder.costText.setText(strBalance);

		// Same name rule as the contacts adapter: the first "/" part of each entry is used, or the
		// second when the first is empty. For example, "a/1,/2" becomes "a,2,".
		String[] stringList = linkman.split(",");

		linkman = "";
		for (int i = 0; i < stringList.length; i++) {
			String[] stringArray = stringList[i].split("/");
			if (!"".equals(stringArray[0]) && stringArray[0] != null)
				linkman += stringArray[0] + ","; 
			else
				linkman += stringArray[1] + ",";
		}
		// Only the trailing comma is removed. Unlike the contacts adapter, there is no
		// 50-character cap.
		linkman = linkman.substring(0, linkman.length() -1);
				
		holder.nameText.setText(linkman);
		
		// Types 1 and 2 get the callback icon, 3 the SMS icon, and 5 and 6 the voice icon. Type 4
		// and any other value leave the icon unchanged.
		switch (record.getLength())
		{
		// 电话回拨
		case 1:
			holder.typeIcon.setImageResource(R.drawable.ico_callback);
			break;
		case 2: // 多方通话
			holder.typeIcon.setImageResource(R.drawable.ico_callback);
			break;
		case 3: // 内容信息
			holder.typeIcon.setImageResource(R.drawable.ico_sms);
			break;
		case 5: // 语音短信
			holder.typeIcon.setImageResource(R.drawable.ico_voice);
			break;
		case 6: // 语音短信
			holder.typeIcon.setImageResource(R.drawable.ico_voice);
			break;
		default:
			break;
		}

        // The returned view is either the new row or the recycled one, filled for this position.
        return convert;
    }

}
