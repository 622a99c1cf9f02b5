/*
 * Binds fragment.workList rows to a recycled item layout, drawing each attachment by its
 * extraCount state. State 1 gets an open button and the size, state 2 gets a progress bar fed from
 * the application's download progress, and anything else gets a download button. A row in state 2
 * can move itself to 0 or 1 and call notifyDataSetChanged. Repeated redraws, such as message 10
 * from the timer, therefore advance each row's state.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.view.ViewFinder;

final class AttachmentListAdapter extends BaseAdapter {
	final ReceiveAttachmentListFragment fragment;
	private Context context;

	public AttachmentListAdapter(ReceiveAttachmentListFragment fragment,
			Context paramContext) {
		this.context = paramContext;
		this.fragment = fragment;
	}

	@Override
	public int getCount() {
		// A null list reports zero rows, so getView is not asked for any row then.
		return fragment.workList == null ? 0 : fragment.workList.size();
	}

	@Override
	public Object getItem(int paramInt) {
		return fragment.workList == null ? null : fragment.workList.get(paramInt);
	}

	@Override
	public long getItemId(int paramInt) {
		// The position doubles as the id, so ids shift whenever the list changes.
		return paramInt;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// A view is inflated only when none is recycled. Every child is set again below,
			// because a recycled view still holds the previous row's values.
			convertView = View.inflate(this.context, R.layout.v5_receive_attachment_item, null);
		}
		ImageView iconImgView = (ImageView) ViewFinder.findView(convertView,
				R.id.iv_type);
		Button downloadBtn = (Button) ViewFinder.findView(convertView, R.id.bt_dl);
		TextView fileName = (TextView) ViewFinder.findView(convertView, R.id.tv_file_name);
		TextView fileSizeTV = (TextView) ViewFinder.findView(convertView, R.id.tv_file_size);
		ProgressBar progressBar = (ProgressBar) ViewFinder.findView(convertView, R.id.pb_dl);
		TextView progressPercentTV = (TextView) ViewFinder.findView(convertView, R.id.tv_dl_percent);

		FileAttachment attachment = this.fragment.workList.get(position);
		fileName.setText(attachment.getFileName());
		// The file type is cached as a view tag, so a recycled icon is reset only when the type
		// differs. For example, a view last showing type 3 and reused for type 3 skips
		// setImageResource.
		Integer localInteger1 = (Integer) iconImgView.getTag(R.id.iv_type);
		if (localInteger1 == null || localInteger1.intValue() != attachment.getFileType()) {
			iconImgView.setImageResource(CodeConverter.getFileTypeIcon(
					attachment.getFileType(), 2));
			iconImgView.setTag(R.id.iv_type, attachment.getFileType());
		}
		int status = attachment.getExtraCount();
		if (status == 1) {// 已下载
			// The listener is created on each bind with the current position, so a recycled button
			// never keeps an old row's index.
			downloadBtn.setOnClickListener(new AttachmentItemClickListener(fragment, position));
			downloadBtn.setText(R.string.String_file_open);
			downloadBtn.setVisibility(View.VISIBLE);
			fileSizeTV.setText(attachment.getFileSizeText());
			fileSizeTV.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressPercentTV.setVisibility(View.GONE);
		} else if (status == 2) {// 下载中
			fileSizeTV.setVisibility(View.GONE);
			downloadBtn.setVisibility(View.GONE);
			// A result of -1 resets the entry to 0 with a toast, and 100 moves it to 1. A result
			// of 0 shows the stored version, the resume percent from startDownload, so a download
			// resumed at 25 shows "25%" until new progress arrives.
			int progress = JYApplication.getInstance().getDownloadProgress(attachment.getId());
			if (progress == -1) {// 下载失败
				ToastUtil.show(attachment.getFileName() + "下载失败！");
				attachment.setExtraCount(0);// 未下载状态
				// Calling notifyDataSetChanged inside getView schedules another pass, which draws
				// the row in its new state.
				notifyDataSetChanged();
			} else if (progress == 100) {// 下载成功
				attachment.setExtraCount(1);// 下载完成状态
				notifyDataSetChanged();
			} else if (progress == 0) {
				progressBar.setProgress(attachment.getVersion());
				progressPercentTV.setText(attachment.getVersion() + "%");
			} else {
				progressBar.setProgress(progress);
				progressPercentTV.setText(progress + "%");
			}
			progressBar.setVisibility(View.VISIBLE);
			progressPercentTV.setVisibility(View.VISIBLE);
		} else {// 未下载
			downloadBtn.setText(R.string.fax_item_btn_down);
			downloadBtn.setOnClickListener(new AttachmentItemClickListener(fragment, position));
			downloadBtn.setVisibility(View.VISIBLE);
			fileSizeTV.setText(attachment.getFileSizeText());
			fileSizeTV.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.GONE);
			progressPercentTV.setVisibility(View.GONE);
		}
		return convertView;
	}
}
