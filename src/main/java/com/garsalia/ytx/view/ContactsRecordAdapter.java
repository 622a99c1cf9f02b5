/*
 * Feeds the MediaFile list in ContactsRecordListView.records to a list view, recycling rows
 * through ContactRecordViewHolder. MediaFile fields are read as row data: coverUrl is a
 * comma-separated list of contacts, title a time for DateUtils.formatRelativeTime, and length a
 * record type. That type picks the icon and details text. speed is a number shown in the details,
 * and path is message text.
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
 * 联系人记录信息适配器
 */
public final class ContactsRecordAdapter
	extends BaseAdapter
{
    /*************************************** 成员变量 ***************************************/
    /**
     * 该类关联的联系人记录列表对象
     */
    final ContactsRecordListView listView;

    /***************************************************************************************/
    /**
     * 构造函数
     *
     * @param listView 联系人记录列表对象
     */
    public ContactsRecordAdapter(
    		final ContactsRecordListView listView)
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
    	ContactRecordViewHolder holder; // 列表项视图持有者对象
    	View convert; // 最终返回的选项卡视图

    	// A null convertView means there is no row to reuse. The layout is inflated, its child
    	// views are found once, and the holder is stored as the tag. Otherwise the tag already
    	// holds the holder from an earlier call.
    	if (convertView == null) {
            // 构造列表项视图持有者
    		convert = LayoutInflater.from(listView.context).inflate(
    				R.layout.contact_record_list_item, null);

    		holder = new ContactRecordViewHolder(listView);
    		holder.typeIcon = (ImageView)convert.findViewById(
    				R.id.iv_contact_type);
    		holder.linkmanText = (TextView)convert.findViewById(
    				R.id.tv_contact_linkman); // 姓名
    		holder.voiceIcon = (ImageView)convert.findViewById(
    				R.id.iv_contact_voice); // 试听
    		holder.timeText = (TextView)convert.findViewById(
    				R.id.tv_contact_time); // 时间
    		holder.detailsText = (TextView)convert.findViewById(
    				R.id.tv_contact_details); // 详情
    		
    		convert.setTag(holder);
    	}
    	else {
    		// 直接获取列表项视图持有者
    		convert = convertView;
    		holder = (ContactRecordViewHolder)convert.getTag();
    	}

    	// 设置其他属性
    	MediaFile record = listView.records.get(position);
    	String linkman = record.getCoverUrl();
		String date = DateUtils.formatRelativeTime(record.getTitle());
		holder.timeText.setText(date);
		// This is a default only. The switch below overwrites the details text for types 1 to 6.
		if (record.getSpeed() <= 0)
			holder.detailsText.setText("");
		else
			holder.detailsText.setText(record.getSpeed() + "");

		// Each comma-separated entry is split on "/", and its first part is used, or its second
		// when the first is empty. For example, "a/1,/2" builds "a,2," in the loop below.
		String[] stringList = linkman.split(",");

		// Set on every call because recycled rows keep the visibility of the record shown before.
		if (record.getLength() != 5 && record.getLength() != 6)
			holder.voiceIcon.setVisibility(View.GONE);
		else
			holder.voiceIcon.setVisibility(View.VISIBLE);

		linkman = "";
		for (int i = 0; i < stringList.length; i++) {
			String[] stringArray = stringList[i].split("/");
			if (!"".equals(stringArray[0]) && stringArray[0] != null)
				linkman += stringArray[0] + ","; 
			else
				linkman += stringArray[1] + ",";
		}
		// Text over 50 characters is cut to its first 50. Otherwise only the trailing comma is
		// dropped, so "a,2," becomes "a,2".
		if (linkman.length() > 50)
			linkman = linkman.substring(0, 50);
		else
			linkman = linkman.substring(0, linkman.length() -1);

		String count = "";
		// A suffix with the entry count is added only when there are several entries, e.g. three
		// entries give "(3)".
		if (stringList.length > 1)
			count = "("+String.valueOf(stringList.length)+")";
		// Type 1 shows only the name taken from the second entry, with no count suffix. It reads
		// stringList[1], so this type expects at least two entries.
		if (record.getLength() == 1) {
			if (stringList[1].split("/")[0] == null || "".equals(stringList[1].split("/")[0]))
				linkman = stringList[1].split("/")[1];
			else
				linkman = stringList[1].split("/")[0];
			holder.linkmanText.setText(linkman);
		}
		else
			holder.linkmanText.setText(linkman+count);
		
		// The record type picks the icon and replaces the details text. Types 1 and 2 show a
		// duration label with speed, and 3 and 4 show path. 5 and 6 add a group prefix when there
		// is more than one entry. Other values change neither.
		switch (record.getLength())
		{
		case 1: // 电话回拨
			holder.typeIcon.setImageResource(R.drawable.ico_callback1);
			holder.detailsText.setText("通话时长 "+record.getSpeed());
			break;
		case 2: // 多方通话
			holder.typeIcon.setImageResource(R.drawable.ico_callback1);
			holder.detailsText.setText("多方通话时长 "+record.getSpeed());
			break;
		case 3: // 内容信息
			holder.typeIcon.setImageResource(R.drawable.ico_sms);
			holder.detailsText.setText(record.getPath());
			break;
		case 4:
			holder.typeIcon.setImageResource(R.drawable.ico_sms);
			holder.detailsText.setText(record.getPath());
			break;
		case 5: // 语音短信
			if (stringList.length > 1)
				holder.detailsText.setText("群发语音短信 "+record.getSpeed());
			else
				holder.detailsText.setText("语音短信 "+record.getSpeed());
			holder.typeIcon.setImageResource(R.drawable.ico_voice_small);
			break;
		case 6: // 语音短信
			if (stringList.length > 1)
				holder.detailsText.setText("群发语音短信 "+record.getSpeed());
			else
				holder.detailsText.setText("语音短信 "+record.getSpeed());
			holder.typeIcon.setImageResource(R.drawable.ico_voice_small);
			break;
		default:
			break;
		}

        // The returned view is either the newly inflated row or the recycled one, now filled for
        // this position.
        return convert;
    }

}
