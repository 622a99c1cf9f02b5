/*
 * List adapter for one contact's record details, with one row per DownloadTask. In each task, name
 * holds the contact time, url holds the content and count holds a duration. The content text
 * depends on the owning list view's type and on whether the content is empty or an mp3 path. The
 * duration shows only for types other than 3 and 4 with a non-zero count. Rows are recycled
 * through a DetailsViewHolder kept as the view's tag.
 */
package com.garsalia.ytx.view;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.DownloadTask;
import com.garsalia.ytx.database.DBManager;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public final class DetailsAdapter extends BaseAdapter {

	final ContactRecordDetailsListView listView;
	
	private List<DownloadTask> records;
	
	public DetailsAdapter(ContactRecordDetailsListView contactRecordListView){
		this.records = new ArrayList<DownloadTask>();
		this.listView = contactRecordListView;
	}
	
	public final void setRecords(List<DownloadTask> records){
		// The given list is used as it is, so later changes to it show after the next notify.
		this.records = records;
		notifyDataSetChanged();
	}
	
	public final int getCount() {
		return records.size();
	}

	public final Object getItem(int i) {
		return records.get(i);
	}
	
	public final long getItemId(int i) {
		return i;
	}

	public final View getView(int position, View view, ViewGroup viewGroup) {
		DetailsViewHolder holder;
		if (view == null) {
			// Inflating with a null parent means the item layout's root layout params are not
			// applied.
			view = LayoutInflater.from(listView.context).inflate(R.layout.record_details_item,
					null);
			
			holder = new DetailsViewHolder(this.listView);
			holder.contentView = (TextView) view.findViewById(R.id.tv_content);
			holder.contactTimeView = (TextView) view.findViewById(R.id.tv_contactTime);
			holder.countView = (TextView) view.findViewById(R.id.tv_count);
			holder.durationView = (TextView) view.findViewById(R.id.tv_duration);
			view.setTag(holder);
		} else {
			holder = (DetailsViewHolder) view.getTag();
		}
		DownloadTask downloadTask = records.get(position);
		
		
		
		//内容
		if(downloadTask.getUrl()==null || "".equals(downloadTask.getUrl())){
			if(listView.type == 2){
				holder.contentView.setText("无主题");
			}else{
				if(listView.type == 1){
					// contactKey must hold a comma, with a slash in its second part. For example,
					// k,Ann/123 gives the name Ann and the number 123. Any other shape makes the
					// indexing throw.
					String[] mobileInfo = listView.contactKey.split(",");
					String[] mobiles = mobileInfo[1].split("/");
					
					String  name= mobiles[0];
					String number = mobiles[1];
	
					if (name != null && !"".equals(name)) {
						//查找是否有该联系人
						Contact contact = DBManager.getInstance().getContactByName(number,name);
						// When the contact is not found, the row shows the number as a stranger.
						if(contact!=null){
							holder.contentView.setText(contact.getAlias()+" "+number);
						}else{
							holder.contentView.setText("陌生号 " + number);
						}
					} else {
						holder.contentView.setText("陌生号 "
								+ number);
					}
				}else{
					holder.contentView.setText("无短信内容");
				}
			}
		}else if(!TextUtils.isEmpty(downloadTask.getUrl()) && !downloadTask.getUrl().endsWith(".mp3")){
			holder.contentView.setText(downloadTask.getUrl());
		}else{
			holder.contentView.setText("");
		}
		
		//时长
		if(listView.type == 3 || listView.type == 4){
			
		}else{
			// A zero count hides the duration view. A later non-zero row on a recycled view makes
			// it visible again.
			if(downloadTask.getCount() == 0){
				holder.durationView.setVisibility(View.GONE);
			}else{
				holder.durationView.setVisibility(View.VISIBLE);
				holder.durationView.setText(PhoneCallHelper.formatDuration(downloadTask.getCount()));
			}
		}
		
		//通话时间
		holder.contactTimeView.setText(downloadTask.getName());
		
		//按每70个字符一段向上取整
		double len = downloadTask.getUrl() == null ? 0 : downloadTask.getUrl().length();
		BigDecimal b = new BigDecimal(len / 70.0);
		b = b.setScale(0, BigDecimal.ROUND_UP);
		if(listView.type==2){
		}else if(listView.type==1){
		}else{
		}

		return view;
	}
}
