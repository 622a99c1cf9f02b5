/*
 * Binds chat conversations to list rows showing an avatar, name, relative time, latest content and
 * a badge. The avatar is chosen by sender id and chat id: some cases use bundled drawables, others
 * load through ImageLoaderHelper by chat id. Rows are reused through convertView, with child
 * lookups going through ViewFinder.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ImageDisplayer;
import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ChatMessage;
import com.garsalia.ytx.config.ResourceUtil;
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.List;

public final class ConversationListAdapter extends BaseAdapter
{
	private List<ChatMessage> items = new ArrayList<ChatMessage>();
	private Context context;
	ImageDisplayer imageLoader;

	public ConversationListAdapter(Context context, List<ChatMessage> items)
	{
		this.context = context;
		// A null list leaves the empty default in place, so getCount works from the start.
		if (items != null) {
			this.items = items;
		}
		imageLoader = new ImageDisplayer();
	}

	/**
	 * Delegates to ImageLoaderHelper.removeFromCaches with the given id; no adapter state changes.
	 */
	public static void logMessage(String senderId)
	{
		ImageLoaderHelper.removeFromCaches(senderId);
	}
	public ChatMessage getConversation(int position)
	{
		return items.get(position);
	}

	public void setItems(List<ChatMessage> items2)
	{
		// A null list is ignored and the current items stay.
		if (items2 != null) {
			this.items = items2;
			notifyDataSetChanged();
		}

	}

	public int getCount()
	{
		return items.size();
	}

	public Object getItem(int position)
	{
		return items.get(position);
	}

	public long getItemId(int position)
	{
		return position;
	}

	public View getView(int position, View convertView, ViewGroup parent)
	{
		// Only a missing convertView is inflated; a reused row keeps whatever the previous bind
		// set, so each branch below has to set the views it touches.
		if (convertView == null) {
			convertView = LayoutInflater.from(this.context).inflate(R.layout.lv_conversation_item_layout, null);
		}
		ImageView iconView = (ImageView) ViewFinder.findView(convertView, R.id.iv_icon);
		TextView nameView = (TextView) ViewFinder.findView(convertView, R.id.tv_name);
		TextView timeView = (TextView) ViewFinder.findView(convertView, R.id.tv_time);
		TextView contentView = (TextView) ViewFinder.findView(convertView, R.id.tv_msg);
		TextView tvTip = (TextView) ViewFinder.findView(convertView, R.id.tv_tip);

		ChatMessage chatMessage = items.get(position);

		Bitmap defaultBitmap = null;
		// Sender id 2 tints the background and loads the image asynchronously by chat id; 7 uses a
		// fixed bundled icon; every other value clears the background and then checks the chat id.
		if (chatMessage.getSenderId() == 2) {
			// 群聊，默认以群聊的图标显示
			iconView.setBackgroundColor(this.context.getResources().getColor(R.color.v4_group_bg));

            ImageLoaderHelper.displayImageAsync(chatMessage.getChatId(), iconView, true);
		}else  if (chatMessage.getSenderId() == 7){
			// 公司群组默认图片
			defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_group_company);
			iconView.setImageBitmap(defaultBitmap);
		}else{
			// 其他情况
			iconView.setBackgroundColor(this.context.getResources().getColor(android.R.color.transparent));
			// These fixed chat ids and ids starting with "vs" get bundled drawables with corners
			// rounded by 10; any other id, including null or empty, is loaded by
			// ImageLoaderHelper.displayImage2.
			if ("20000".equals(chatMessage.getChatId())) {
				defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_announcement);
				iconView.setImageBitmap(FileUtils.roundCorners(defaultBitmap, 10));
			} else if ("10001".equals(chatMessage.getChatId())) {
				defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_msg_guide);
				iconView.setImageBitmap(FileUtils.roundCorners(defaultBitmap, 10));
			} else if ("10000".equals(chatMessage.getChatId())) {
				defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), 
						ResourceUtil.getDrawableId("icon_announcement_system", context));
				iconView.setImageBitmap(FileUtils.roundCorners(defaultBitmap,10));
			} else if ("20001".equals(chatMessage.getChatId())) {
				defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_alarm);
				iconView.setImageBitmap(FileUtils.roundCorners(defaultBitmap, 10));
			} else if (!TextUtils.isEmpty(chatMessage.getChatId()) && chatMessage.getChatId().startsWith("vs")) {
				defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_visitor);
				iconView.setImageBitmap(FileUtils.roundCorners(defaultBitmap, 10));
			} else {
				ImageLoaderHelper.displayImage2(chatMessage.getChatId(), iconView);
			}
		}

		if (defaultBitmap == null) {
			defaultBitmap = BitmapFactory.decodeResource(this.context.getResources(), R.drawable.icon_df_headimg);
		}

		nameView.setText(chatMessage.getSenderName());
		// The time line is built from getSenderNick through DateUtils.formatRelativeTime.
		timeView.setText(DateUtils.formatRelativeTime(chatMessage.getSenderNick()));
		contentView.setText(chatMessage.getContent());
		tvTip.setVisibility(View.VISIBLE);
		// A positive getContentType is shown as the badge text, e.g. 3 shows "3"; zero or less
		// hides the badge.
		if (chatMessage.getContentType() > 0)
		{
			tvTip.setVisibility(View.VISIBLE);
			tvTip.setText("" + chatMessage.getContentType());
		} else {
			tvTip.setVisibility(View.GONE);
		}
		return convertView;
	}

}
