/*
 * Backs the project dialogue list with the activity's recordList and fetches its pages. loadData
 * posts pageSize, pageNum and the project id to the state-list endpoint;
 * ProjectManagerLoadCallback replaces recordList and hands it to the activity's handler, which
 * calls notifyDataSetChanged. Paging stops by sending message 101 once pageNum exceeds pageCount,
 * and the adapter holds no data of its own.
 */
package com.garsalia.ytx.listener;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.WorkHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 项目对话界面的适配器
 */
final class ProjectManagerAdapter extends BaseAdapter {

	final ProjectManagerStateActivity activity;

	ProjectManagerAdapter(ProjectManagerStateActivity projectManagerStateActivity) {
		activity = projectManagerStateActivity;
	}

	/**
	 * 加载数据
	 * @param flag 为 true 时从第一页重新加载，否则加载下一页
	 */
	public final void loadData(boolean flag) {
		// A refresh resets the page number and fetches; a next-page load is refused once pageNum
		// has passed pageCount, so pageNum 4 with pageCount 3 sends 101 and makes no request.
		if (flag) {
			activity.resetPageNum();
		} else if (activity.pageNum > activity.pageCount) {
			activity.handler.sendEmptyMessage(101);
			return;
		}
		List<NameValuePair> parameters = new ArrayList<NameValuePair>();
		parameters.add(new BasicNameValuePair("pageSize", activity.pageSize
				+ ""));
		parameters.add(new BasicNameValuePair("pageNum", activity.pageNum
				+ ""));
		parameters.add(new BasicNameValuePair("wpid", activity.workBean.getId()
				+ ""));
		// The refresh flag goes to ProjectManagerLoadCallback, which passes it on to parseData.
		NetUtils.postAsyncSilent(ApiUrls.PROJECT_STATE_LIST, parameters,
				new ProjectManagerLoadCallback(this, flag));
	}

	@Override
	public final int getCount() {
		return activity.recordList.size();
	}

	@Override
	public final Object getItem(int position) {
		return activity.recordList.get(position);
	}

	@Override
	public final long getItemId(int position) {
		return position;
	}

	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		// A single level-0 record is the empty-state placeholder, drawn as a centered background
		// image filling the list; a new ImageView is built each time instead of reusing
		// convertView.
		if (activity.recordList.size() == 1 && activity.recordList.get(0).getLevel() == 0) {
			view = new ImageView(activity);
			ImageView imageView = (ImageView) view;
			imageView.setClickable(true);
			imageView.setImageResource(R.drawable.icon_work_null_bg);
			imageView.setScaleType(ImageView.ScaleType.CENTER);
			view.setLayoutParams(new AbsListView.LayoutParams(
					LinearLayout.LayoutParams.MATCH_PARENT,
					LinearLayout.LayoutParams.MATCH_PARENT));
		} else {
			// A recycled view without iv_headImg is the empty-state ImageView, so it is inflated
			// afresh rather than reused.
			if (convertView == null
					|| convertView.findViewById(R.id.iv_headImg) == null) {
				view = LayoutInflater.from(activity).inflate(
						R.layout.v5_lv_item_projectmanger, null);
			}
			ImageView ispProject = (ImageView) view.findViewById(R.id.iv_headImg);
			LinearLayout titleLayout = (LinearLayout) view.findViewById(R.id.ll_title);
			TextView tvResult = (TextView) view.findViewById(R.id.tv_result);
			TextView tvUserName = (TextView) view.findViewById(R.id.tv_userName);
			TextView tvDate = (TextView) view.findViewById(R.id.tv_date);
			TextView tvSubmit = (TextView) view.findViewById(R.id.tv_submit);
			TextView tvReplyCount = (TextView) view.findViewById(R.id.tv_replyCount);
			TextView tvContent = (TextView) view.findViewById(R.id.tv_content);
			TextView tvPicNum = (TextView) view.findViewById(R.id.tv_picNum);
			RelativeLayout relativePic = (RelativeLayout) view.findViewById(R.id.relative_pic);
			TextView tvFileNum = (TextView) view.findViewById(R.id.tv_fileNum);
			RelativeLayout relativeFile = (RelativeLayout) view.findViewById(R.id.relative_file);
			OrderInfo record = activity.recordList.get(position);
			ispProject.setTag(record.getSellerName());
			titleLayout.setVisibility(View.GONE);
			ImageLoaderHelper.displayImage2(record.getSellerName(), ispProject);
			// Type name and status colour come from getBuyerId and getStock, and the relative time
			// from getBrand, through WorkHelper and DateUtils.
			tvResult.setText(WorkHelper.getWorkTypeName(record.getBuyerId()));
			WorkHelper.setStatusBackground(tvResult, record.getStock(), activity);
			tvUserName.setText(record.getBuyerName());
			tvDate.setText(DateUtils.formatRelativeTime(record.getBrand()));
			tvReplyCount.setText(record.getModel());
			WorkHelper.setColoredFaceText(tvContent, record.getOrderNo()); // 正文
			activity.bindMemberBadge(relativePic, tvPicNum, record); // 图片数
			activity.bindCountBadge(relativeFile, tvFileNum, record); // 文件数
			// The visibility label is fixed text, the same for every record.
			tvSubmit.setText("项目成员可见");
		}
		return view;
	}
}
