/*
 * List adapter for a contact's phone numbers. Each row is read from a map with mobile, name and
 * type keys in the list view's mobiles list. When a row has no name, or has the unknown-number
 * label, the name and relation come from a contact lookup by number. Each row also shows a check
 * box that marks the selected index.
 */
package com.garsalia.ytx.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;

import java.util.HashMap;

public final class MobilesAdapter extends BaseAdapter {
	
	final ContactRecordMobilesListView listView;
	
	public MobilesAdapter(ContactRecordMobilesListView listView) {
		this.listView = listView;
	}
 
	public final int getCount() {
		// Reads the list view's collection directly, so the count follows it without a copy.
		return listView.mobiles.size();
	}

	public final Object getItem(int position) {
		return this.listView.mobiles.get(position);
	}

	public final long getItemId(int position) {
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent) {
		MobilesViewHolder holder;
		if (convertView == null) {
			convertView = LayoutInflater.from(listView.context).inflate(R.layout.record_mobiles_item,
					null);
			
			holder = new MobilesViewHolder(this.listView);
			holder.mobileView = (TextView) convertView.findViewById(R.id.tv_mobile);
			holder.typeView = (TextView) convertView.findViewById(R.id.tv_type);
			holder.nameView = (TextView) convertView.findViewById(R.id.tv_name);
			holder.operateLayout = (LinearLayout) convertView.findViewById(R.id.layout_operate);
			holder.checkBox = (ImageView) convertView.findViewById(R.id.iv_checkbox);
			convertView.setTag(holder);
		} else {
			holder = (MobilesViewHolder) convertView.getTag();
		}
		HashMap item = this.listView.mobiles.get(position);
		String mobile = (String) item.get("mobile");
		String name = (String) item.get("name");
		String type = (String) item.get("type");
		
		if(TextUtils.isEmpty(name) || "未知号码".equals(name)){
			// The database manager is fetched on the first row that needs a lookup and is then
			// kept on the list view.
			if(listView.recordManager == null){
				listView.recordManager = DBManager.getInstance();
			}
			Contact contact = listView.recordManager.findContact(mobile);
			if(contact != null){
				// A found contact replaces the type with its alias. A missing contact leaves the
				// map values as they are.
				name = contact.getName();
				type = contact.getAlias();
			}
		}
		//号码
		if (mobile != null && !"".equals(mobile)) {
			
			holder.mobileView.setText(mobile);
		} else {
			holder.mobileView.setText("");
		}
		
		//名字
		if (name != null && !"".equals(name)) {
			holder.nameView.setText(name);
		} else {
			holder.nameView.setText("");
		}
		
		//关系名
		if (type != null && !"".equals(type)) {
			holder.typeView.setText(type);
		} else {
			holder.typeView.setText("");
		}
		
		//非选择模式且有多个号码时，隐藏选择按钮
		String[] mobiles = this.listView.source.split(",");
		// For example, a source of a,b in a mode other than 1 splits into two entries and hides
		// the box.
		if(this.listView.mode != 1 && mobiles.length > 1){
			holder.checkBox.setVisibility(View.GONE);
		}
		
		if (this.listView.selectedIndex == position) {
			holder.checkBox.setImageResource(R.drawable.cb_checked);
		} else {
			holder.checkBox.setImageResource(R.drawable.cb_unchecked_disable);
		}
		return convertView;
	}
}
