/*
 * Backs a chat message list: it turns each ChatMessage into a row, with received and alarm
 * messages on the left and the user's own messages on the right. Each row's look comes from the
 * message type: text with faces and links, an image thumbnail, a voice clip, an alarm card with a
 * reply line, a group-action line, or a file card. Avatars are loaded once in the constructor;
 * sender avatars for group-style rows are loaded per row. Voice playback state (mediaPlayer,
 * voiceAnimation, voiceView, playingMessage) lives in fields that the static helpers and stopVoice
 * share. Rows are recycled, so getView first resets every view it may change and then applies the
 * type-specific settings.
 */
package com.garsalia.ytx.adapter;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.AnimationDrawable;
import android.media.MediaPlayer;
import android.net.Uri;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.garsalia.im.model.ChatMessage;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ResourceUtil;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v4.face.FaceManager;
import com.garsalia.ytx.v4.view.LongPressLinkMovementMethod;
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public final class ChatMessageAdapter extends BaseAdapter {
	/**
	 * The list that backs every row; the constructor and setMessages keep the caller's list
	 * itself, so changes the caller makes show up after notifyDataSetChanged.
	 */
	List<ChatMessage> messages = new ArrayList<ChatMessage>();
	/**
	 * Avatar used on received rows when sender names are not shown; chosen once in the
	 * constructor.
	 */
	private Bitmap conversationIcon = null;
	/**
	 * The current user's avatar, drawn on every outgoing row.
	 */
	private Bitmap selfAvatar = null;
	public AlertDialog.Builder dialogBuilder;

	public Context context;
	/**
	 * Chat type. Values 2 and 7 make shouldShowName true, and 2 also adds a top margin to the
	 * left-hand avatar.
	 */
	int chatType; // 聊天类型，群聊还是单聊
	/**
	 * Animation of the voice row that is playing now; stopVoice stops it and resets its icon.
	 */
	AnimationDrawable voiceAnimation;
	MediaPlayer mediaPlayer;
	ImageView voiceView;
	/**
	 * Message whose voice is playing; stopVoice passes it to setVoiceIcon together with voiceView.
	 */
	ChatMessage playingMessage;

	/**
	 * A null list keeps the empty ArrayList, so getCount returns 0 instead of failing.
	 */
	public ChatMessageAdapter(Context context, List<ChatMessage> messages,
			String iconUrl, int chatType) {
		this.context = context;
		this.chatType = chatType;
		if (messages != null) {
			this.messages = messages;
		}

		// Tries the loader first; the fixed values below pick a built-in icon only when the loader
		// returns null.
		this.conversationIcon = ImageLoaderHelper
				.loadBitmapWithFallback(iconUrl);
		if (this.conversationIcon == null) {
			if ("20000".equals(iconUrl)) {
				this.conversationIcon = BitmapFactory.decodeResource(
						this.context.getResources(),
						R.drawable.icon_announcement);
			} else if ("10000".equals(iconUrl)) {
				int id = ResourceUtil.getDrawableId(
						"icon_announcement_system", context);
				this.conversationIcon = BitmapFactory.decodeResource(
						this.context.getResources(), id);
			} else if ("20001".equals(iconUrl)) {
				this.conversationIcon = BitmapFactory.decodeResource(
						this.context.getResources(), R.drawable.icon_alarm);
			} else if (iconUrl.startsWith("vs")) {
				this.conversationIcon = BitmapFactory.decodeResource(
						this.context.getResources(), R.drawable.icon_visitor);
			} else if (conversationIcon == null) {
				this.conversationIcon = PhoneCallHelper.getHeadImage(context);
			}
		}

		// The user's own avatar is looked up by the current user id, with the generic head image
		// as fallback.
		this.selfAvatar = ImageLoaderHelper
				.loadBitmapWithFallback(JYApplication.getInstance().userInfo
						.getUserId());
		if (this.selfAvatar == null) {
			this.selfAvatar = PhoneCallHelper.getHeadImage(context);
		}
	}

	/**
	 * 开始播放语音动画
	 */
	static void startVoiceAnimation(ChatMessageAdapter adapter,
			ChatMessage message, ImageView view) {
		// Received and sent rows use mirrored frame animations, matching the icons that
		// setVoiceIcon restores.
		if (isFromOther(message.getSenderId())) {
			view.setImageResource(R.anim.chat_from_voice_anim);
		} else {
			view.setImageResource(R.anim.chat_to_voice_anim);
		}
		// Stored on the adapter so that stopVoice can later stop this same animation.
		adapter.voiceAnimation = (AnimationDrawable) view.getDrawable();
		adapter.voiceAnimation.start();
	}

	/**
	 * 删除消息，图片消息同时清除其缓存
	 */
	static void deleteMessage(ChatMessageAdapter adapter, ChatMessage message) {
		// Deletes from the database by id and timestamp first, then from the in-memory list, so a
		// refresh does not redraw the row.
		DBManager.getInstance().deleteMessage(message.getMsgId(),
				message.getCurrMillis());
		adapter.messages.remove(message);
		adapter.notifyDataSetChanged();
		// Type 2 rows cache both a thumbnail under the url plus "_S" and the full image under the
		// url; getView uses the same keys, so both are dropped here.
		if (message.getMessageType() == 2) {
			String url = ToastUtil.defaultIfEmpty(message.getFileUrl(), "");
			ImageLoaderHelper.removeCache(url + "_S");
			ImageLoaderHelper.removeCache(url);
		}
	}

	/**
	 * A null list is ignored and the current list is kept.
	 */
	public final void setMessages(List<ChatMessage> messages) {
		if (messages == null) {
			return;
		}
		this.messages = messages;
		this.notifyDataSetChanged();
	}

	public final boolean isPlaying() {
		return mediaPlayer != null && mediaPlayer.isPlaying();
	}

	/**
	 * 停止语音
	 */
	public final void stopVoice() {
		if (mediaPlayer != null) {
			if (mediaPlayer.isPlaying()) {
				mediaPlayer.stop();
				mediaPlayer.release();
			}
			mediaPlayer = null;
			if (voiceAnimation != null && voiceAnimation.isRunning()) {
				voiceAnimation.stop();
				setVoiceIcon(playingMessage, voiceView);
			}
		}
	}

	@Override
	public final int getCount() {
		return messages.size();
	}

	@Override
	public final Object getItem(int position) {
		return messages.get(position);
	}

	@Override
	public final long getItemId(int position) {
		// The position is the id, so ids change whenever messages are inserted or removed.
		return position;
	}

	/**
	 * A sender name appears for chat types 2 and 7, and on every alarm message (type 4) whatever
	 * the chat type.
	 */
	private boolean shouldShowName(ChatMessage message) {
		return chatType == 2
				|| chatType == 7
				|| message.getMessageType() == 4;
	}

	/**
	 * Builds one row in three stages: layout rules by direction and type, status and time, then
	 * content by message type. The order matters because the content stage overrides text colour,
	 * size limits and backgrounds set earlier.
	 */
	@Override
	public final View getView(int position, View convertView, ViewGroup parent) {
		// 只有一条空的告警占位消息时显示空白背景
		if (messages.size() == 1
				&& "20001".equals(messages.get(0).getConversationId())
				&& messages.get(0).getSendStatus() == -1) {
			// The placeholder is a bare ImageView, not the inflated row layout. Any recycled view
			// of this kind is re-inflated below before fields are looked up.
			ImageView iv = new ImageView(context);
			convertView = iv;
			iv.setClickable(true);
			iv.setImageResource(R.drawable.icon_work_null_bg);
			iv.setScaleType(ImageView.ScaleType.CENTER);
			AbsListView.LayoutParams layoutparams = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT);
			iv.setLayoutParams(layoutparams);
			return iv;
		}
		// A recycled placeholder ImageView lacks the row's child views, so it is replaced like a
		// null view.
		if (convertView == null || convertView instanceof ImageView) {
			convertView = LayoutInflater.from(context).inflate(
					R.layout.lv_msglist_item_layout, null);
		}
		RelativeLayout chatLayout = (RelativeLayout) ViewFinder.findView(
				convertView, R.id.layout_chat);
		LinearLayout layoutSendTime = (LinearLayout) ViewFinder.findView(
				convertView, R.id.layout_sendTime);
		LinearLayout layoutGroupAction = (LinearLayout) ViewFinder.findView(
				convertView, R.id.layout_groupAction);
		TextView nameView = (TextView) ViewFinder.findView(convertView,
				R.id.tv_name);
		TextView tvGroupAction = (TextView) ViewFinder.findView(convertView,
				R.id.tv_groupAction);
		TextView tvSendTime = (TextView) ViewFinder.findView(convertView,
				R.id.tv_sendTime);
		ImageView ivIcon = (ImageView) ViewFinder.findView(convertView,
				R.id.iv_icon);
		RelativeLayout layoutContent = (RelativeLayout) ViewFinder.findView(
				convertView, R.id.layout_content);
		final ImageView voiceView = (ImageView) ViewFinder.findView(
				convertView, R.id.iv_voice);
		TextView tvContent = (TextView) ViewFinder.findView(convertView,
				R.id.tv_center);
		TextView tvSizeFile = (TextView) ViewFinder.findView(convertView,
				R.id.tv_fsize);
		TextView tips = (TextView) ViewFinder.findView(convertView,
				R.id.tv_details);
		ImageView ivFileType = (ImageView) ViewFinder.findView(convertView,
				R.id.iv_tips);
		LinearLayout layoutRight = (LinearLayout) ViewFinder.findView(
				convertView, R.id.layout_right);
		final ProgressBar loadingbar = (ProgressBar) ViewFinder.findView(
				convertView, R.id.pb_loding);
		// 重发按钮&送达状态
		final TextView sendFailedFlagBtn = (TextView) ViewFinder.findView(
				convertView, R.id.tv_right);

		ChatMessage message = messages.get(position);
		// Tap actions are passed through MessageClickListener with code 0 for the avatar and 1 for
		// the content bubble.
		ivIcon.setOnClickListener(new MessageClickListener(this, 0, message,
				voiceView, sendFailedFlagBtn));
		layoutContent.setOnClickListener(new MessageClickListener(this, 1,
				message, voiceView, sendFailedFlagBtn));
		String messagefrom = message.getSenderId();

		// Avatar size is 40dp in pixels; at density 2.0 that is 80px square.
		int heightFrame = ToastUtil.dip2px(context, 40.0F);
		// 恢复默认的view
		nameView.setVisibility(View.GONE);
		tips.setVisibility(View.GONE);
		ivFileType.setVisibility(View.GONE);
		tvSizeFile.setVisibility(View.GONE);
		tips.setMinWidth(0);
		tvContent.setSingleLine(false);

		// Alarm messages are laid out like received ones even when the current user sent them.
		if (isFromOther(messagefrom)
				|| isAlarmType(message.getMessageType())) {
			RelativeLayout.LayoutParams iconparams = new RelativeLayout.LayoutParams(
					heightFrame, heightFrame);
			// -1 is RelativeLayout.TRUE; the avatar sits at the left edge. The margins here and
			// below are raw pixels, not dp.
			iconparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
			if (chatType == 2) {
				iconparams.setMargins(15, 10, 0, 0);
			} else {
				iconparams.setMargins(15, 0, 0, 0);
			}
			ivIcon.setLayoutParams(iconparams);

			// 群聊或公共账号消息显示相应昵称
			if (shouldShowName(message)) {
				nameView.setVisibility(View.VISIBLE);
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// The name sits to the right of the avatar, and the bubble is placed below it only
				// when the name is shown.
				params.addRule(RelativeLayout.RIGHT_OF, ivIcon.getId());
				params.setMargins(20, 0, 0, 0);
				nameView.setLayoutParams(params);
			}

			{
				RelativeLayout.LayoutParams contentparams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				contentparams.addRule(RelativeLayout.RIGHT_OF, ivIcon.getId());
				if (shouldShowName(message)) {
					contentparams
							.addRule(RelativeLayout.BELOW, nameView.getId());
				}
				contentparams.setMargins(4, 0, 0, 0);
				layoutContent.setLayoutParams(contentparams);

				RelativeLayout.LayoutParams rleftparams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rleftparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				rleftparams.addRule(RelativeLayout.CENTER_VERTICAL);
				// 语音图标
				voiceView.setLayoutParams(rleftparams);

				RelativeLayout.LayoutParams leftparams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// On the left side the icon view comes first and the text follows it; voice rows
				// (type 3) get a 10px gap between them.
				leftparams
						.addRule(RelativeLayout.RIGHT_OF, voiceView.getId());
				leftparams.addRule(RelativeLayout.CENTER_VERTICAL);
				if (message.getMessageType() == 3) {
					leftparams.setMargins(10, 0, 0, 0);
				} else {
					leftparams.setMargins(0, 0, 0, 0);
				}
				tvContent.setLayoutParams(leftparams);

				// Alarm and file cards replace the text position set above: a type icon on the top
				// left, the title beside it, and a detail line under the title.
				if (isAlarmType(message.getMessageType())) {
					// tips
					ivFileType.setVisibility(View.VISIBLE);
					tips.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams tipsparams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tipsparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
					tipsparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					tipsparams.setMargins(0, 3, 0, 0);
					ivFileType.setLayoutParams(tipsparams);

					// desc
					RelativeLayout.LayoutParams r22params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					r22params.addRule(RelativeLayout.RIGHT_OF,
							ivFileType.getId());
					r22params.setMargins(0, 0, 0, 0);
					tvContent.setLayoutParams(r22params);

					// msg
					RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lparams.addRule(RelativeLayout.BELOW, tvContent.getId());
					lparams.addRule(RelativeLayout.RIGHT_OF,
							ivFileType.getId());
					lparams.setMargins(3, 5, 0, 0);
					tips.setLayoutParams(lparams);
				} else if (isFileType(message.getMessageType())) {
					// tips
					ivFileType.setVisibility(View.VISIBLE);
					tvSizeFile.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams tipsparams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tipsparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
					tipsparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					tipsparams.setMargins(0, 3, 10, 0);
					ivFileType.setLayoutParams(tipsparams);

					// desc
					RelativeLayout.LayoutParams r22params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					r22params.addRule(RelativeLayout.RIGHT_OF,
							ivFileType.getId());
					r22params.setMargins(0, 10, 0, 0);
					tvContent.setLayoutParams(r22params);

					// msg
					RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lparams.addRule(RelativeLayout.BELOW, tvContent.getId());
					lparams.addRule(RelativeLayout.RIGHT_OF,
							ivFileType.getId());
					lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							ivFileType.getId());
					lparams.setMargins(0, 0, 0, 10);
					tvSizeFile.setLayoutParams(lparams);
				}
			}

			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Status widgets (spinner, resend button, unread dot) go to the right of a
				// received bubble.
				params.addRule(RelativeLayout.RIGHT_OF, layoutContent.getId());
				params.setMargins(10, 0, 0, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutRight.setLayoutParams(params);
			}
		} else {
			// Outgoing rows mirror the layout: avatar on the right edge and bubble to its left.
			RelativeLayout.LayoutParams iconparams = new RelativeLayout.LayoutParams(
					heightFrame, heightFrame);
			iconparams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT, -1);
			iconparams.setMargins(0, 0, 15, 0);
			ivIcon.setLayoutParams(iconparams);

			{
				RelativeLayout.LayoutParams contentparams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				contentparams.addRule(RelativeLayout.LEFT_OF, ivIcon.getId());
				contentparams.setMargins(0, 0, 4, 0);
				layoutContent.setLayoutParams(contentparams);

				RelativeLayout.LayoutParams rrightparams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rrightparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
				rrightparams.addRule(RelativeLayout.CENTER_VERTICAL);
				tvContent.setLayoutParams(rrightparams);

				// Here the text comes first and the icon view follows it; image rows (type 2) have
				// no gap, other types a 10px gap.
				RelativeLayout.LayoutParams rightparams = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				rightparams
						.addRule(RelativeLayout.RIGHT_OF, tvContent.getId());
				rightparams.addRule(RelativeLayout.CENTER_VERTICAL);
				if (message.getMessageType() == 2) {
					rightparams.setMargins(0, 0, 0, 0);
				} else {
					rightparams.setMargins(10, 0, 0, 0);
				}
				voiceView.setLayoutParams(rightparams);

				if (isAlarmType(message.getMessageType())) {
					// tips
					ivFileType.setVisibility(View.VISIBLE);
					tips.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams tipsparams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tipsparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
					tipsparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					tipsparams.setMargins(0, 3, 0, 0);
					ivFileType.setLayoutParams(tipsparams);

					// desc
					RelativeLayout.LayoutParams r22params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					r22params.addRule(RelativeLayout.RIGHT_OF,
							ivFileType.getId());
					r22params.setMargins(0, 0, 0, 0);
					tvContent.setLayoutParams(r22params);

					// msg
					RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lparams.addRule(RelativeLayout.BELOW, tvContent.getId());
					lparams.addRule(RelativeLayout.RIGHT_OF,
							ivFileType.getId());
					lparams.setMargins(3, 5, 0, 0);
					tips.setLayoutParams(lparams);
				} else if (isFileType(message.getMessageType())) {
					// tips
					ivFileType.setVisibility(View.VISIBLE);
					tvSizeFile.setVisibility(View.VISIBLE);
					RelativeLayout.LayoutParams tipsparams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					tipsparams.addRule(RelativeLayout.ALIGN_PARENT_LEFT, -1);
					tipsparams.addRule(RelativeLayout.ALIGN_PARENT_TOP, -1);
					tipsparams.setMargins(0, 3, 10, 0);
					ivFileType.setLayoutParams(tipsparams);

					// desc
					RelativeLayout.LayoutParams r22params = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					r22params.addRule(RelativeLayout.RIGHT_OF,
							ivFileType.getId());
					r22params.setMargins(0, 10, 0, 0);
					tvContent.setLayoutParams(r22params);

					// msg
					RelativeLayout.LayoutParams lparams = new RelativeLayout.LayoutParams(
							LayoutParams.WRAP_CONTENT,
							LayoutParams.WRAP_CONTENT);
					lparams.addRule(RelativeLayout.BELOW, tvContent.getId());
					lparams.addRule(RelativeLayout.RIGHT_OF,
							ivFileType.getId());
					lparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM,
							ivFileType.getId());
					lparams.setMargins(0, 0, 0, 10);
					tvSizeFile.setLayoutParams(lparams);
				}
			}

			{
				RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
						LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
				// Status widgets sit to the left of an outgoing bubble.
				params.addRule(RelativeLayout.LEFT_OF, layoutContent.getId());
				params.setMargins(0, 0, 10, 0);
				params.addRule(RelativeLayout.CENTER_VERTICAL);
				layoutRight.setLayoutParams(params);
			}
		}

		// Status widgets are reset because the branches below only turn on what a message needs.
		loadingbar.setVisibility(View.GONE);
		sendFailedFlagBtn.setVisibility(View.GONE);
		sendFailedFlagBtn.setBackgroundResource(0);
		sendFailedFlagBtn.setText("");
		sendFailedFlagBtn.setOnClickListener(null);

		if (isFromOther(messagefrom)
				|| isAlarmType(message.getMessageType())) {
			// A missing sender name is shown as "陌生人".
			if (TextUtils.isEmpty(message.getName())) {
				nameView.setText("陌生人");
			} else {
				nameView.setText(message.getName());
			}
			// On received rows this view stays visible as a slot for the unread dot, and is blank
			// otherwise.
			sendFailedFlagBtn.setVisibility(View.VISIBLE);
			// Rows that show names have the sender's own avatar loaded by sender id; other rows
			// use the one conversation icon.
			if (shouldShowName(message)) {
				Bitmap bitmap = ImageLoaderHelper
						.loadBitmapWithFallback(message.getSenderId());
				ivIcon.setImageBitmap(bitmap == null ? PhoneCallHelper
						.getHeadImage(context) : bitmap);
			} else {
				ivIcon.setImageBitmap(conversationIcon);
			}
			// The unread dot appears only on unread voice (3) and alarm (4) messages.
			if (message.getReadStatus() == 0
					&& (message.getMessageType() == 3 || message
							.getMessageType() == 4)) { // 微信那种小红点
				sendFailedFlagBtn
						.setBackgroundResource(R.drawable.icon_unread_dot_small);
			}
		} else {
			ivIcon.setImageBitmap(selfAvatar);
			// Send status -1 shows a spinner, 0 a resend button wired to ResendClickListener, and
			// 1 the text "发出"; other values show nothing.
			switch (message.getSendStatus()) {
			case -1:
				loadingbar.setVisibility(View.VISIBLE);
				break;
			case 0:
				sendFailedFlagBtn.setVisibility(View.VISIBLE);
				sendFailedFlagBtn
						.setBackgroundResource(R.drawable.btn_msg_resend_selector);
				sendFailedFlagBtn.setOnClickListener(new ResendClickListener(
						this, message));
				break;
			case 1:
				sendFailedFlagBtn.setVisibility(View.VISIBLE);
				sendFailedFlagBtn.setText("发出");
				break;
			default:
				break;
			}
			// A read receipt comes after the status switch and overwrites its text with "已读".
			if (message.isRead()) {
				sendFailedFlagBtn.setVisibility(View.VISIBLE);
				sendFailedFlagBtn.setText("已读");
			}
		}
		layoutSendTime.setVisibility(View.VISIBLE);
		// sendTime跟上一条消息对比，如果大于五分钟，则显示，否则不显示
		if (position > 0) {
			String sendTime = message.getSendTime();
			String lastSendTime = messages.get(position - 1).getSendTime();
			if (!ToastUtil.isIntervalExceeded(lastSendTime, sendTime,
					5 * 60 * 1000)) {
				layoutSendTime.setVisibility(View.GONE);
			} else {
				tvSendTime.setText(DateUtils.formatRelativeTime(message
						.getSendTime()));
			}
		} else {
			tvSendTime.setText(DateUtils.formatRelativeTime(message
					.getSendTime()));
		}

		// 缓存屏幕宽度
		if (PhoneCallHelper.callCount == 0) {
			PhoneCallHelper.callCount = ((Activity) context).getWindowManager()
					.getDefaultDisplay().getWidth();
		}
		// Text bubbles are capped at width / 1.7; on a 1080px screen that is 635px.
		tvContent.setMaxWidth((int) (PhoneCallHelper.callCount / 1.7));
		tvContent.setMinWidth(0);
		tvContent.setGravity(Gravity.LEFT);
		tvContent.setText("");
		tvContent.setBackgroundResource(0);
		// Alarm bubbles use a slightly narrower cap, width / 1.78 (606px at 1080), and the alarm
		// background.
		if (isAlarmType(message.getMessageType())) {
			tvContent.setMaxWidth((int) (PhoneCallHelper.callCount / 1.78));
			tvContent.setTextColor(context.getResources().getColor(
					R.color.color_2));
			layoutContent
					.setBackgroundResource(R.drawable.chat_from_alarm_bg_selector);
		} else if (isFileType(message.getMessageType())) {
			tvContent.setTextColor(context.getResources().getColor(
					R.color.color_2));
			tvSizeFile.setTextColor(context.getResources().getColor(
					R.color.color_2));
			// File names stay on one line, with the middle cut off so that the start and the
			// extension remain visible.
			tvContent.setSingleLine();
			tvContent.setEllipsize(TextUtils.TruncateAt.MIDDLE);
			if (isFromOther(messagefrom)) {
				layoutContent
						.setBackgroundResource(R.drawable.chat_from_file_bg_selector);
			} else {
				layoutContent
						.setBackgroundResource(R.drawable.chat_to_file_bg_selector);
			}
		} else if (isFromOther(messagefrom)) {
			tvContent.setTextColor(context.getResources().getColor(R.color.white));
			layoutContent.setBackgroundResource(R.drawable.chat_from_bg_selector);
		} else {
			tvContent.setTextColor(context.getResources().getColor(R.color.black));
			layoutContent.setBackgroundResource(R.drawable.chat_to_bg_selector);
		}
		// The icon view is hidden and cleared here because only image, voice and animated-face
		// rows use it.
		voiceView.setVisibility(View.GONE);
		voiceView.setImageResource(0);
		layoutGroupAction.setVisibility(View.GONE);
		chatLayout.setVisibility(View.VISIBLE);

		layoutContent.setOnLongClickListener(new MessageLongClickListener(
				this, message));
		// Link handling and long-click on the text are switched off by default; only text rows
		// with links turn the movement method back on.
		tvContent.setMovementMethod(null);
		tvContent.setLongClickable(false);
		switch (message.getMessageType()) {
		// Type 2 shows an image thumbnail in voiceView, limited to a square of a third of the
		// screen width (360px at 1080).
		case 2:
			voiceView.setVisibility(View.VISIBLE);
			int minSize = (PhoneCallHelper.callCount) / 3;
			voiceView.setMaxWidth(minSize);
			voiceView.setMaxHeight(minSize);
			voiceView.setAdjustViewBounds(true);
			voiceView.setScaleType(ImageView.ScaleType.FIT_XY);
			String url = ToastUtil.defaultIfEmpty(message.getFileUrl(), "");
			// The thumbnail cache key is the file url plus "_S"; deleteMessage clears the same
			// key.
			Bitmap thumbBitmap = ImageLoaderHelper
					.loadBitmapWithData(url + "_S", message);
			if (thumbBitmap != null) {
				voiceView.setImageBitmap(thumbBitmap);
			} else {
				// For a local file the view decodes the image itself, and its drawing cache is
				// copied into a bitmap that is stored in memory and on disk under the thumbnail
				// key, so later binds hit the cache.
				if (url.startsWith("file://")) {
					voiceView.setDrawingCacheEnabled(true);
					voiceView.setImageURI(Uri.parse(url));
					Bitmap drawingCache = voiceView.getDrawingCache();
					Bitmap bitmap2 = drawingCache == null ? null : drawingCache
							.copy(Bitmap.Config.ARGB_8888, false);
					if (bitmap2 != null) {
						ImageLoaderHelper.putMemoryCache(url + "_S", bitmap2);
						ImageLoaderHelper.saveJpegToDisk(url + "_S", bitmap2);
					}
					// The drawing cache is turned off again so that recycled rows do not keep a
					// stale snapshot.
					voiceView.setDrawingCacheEnabled(false);
				} else {
					// 检查缓存文件
					Bitmap cachedBitmap = ImageLoaderHelper
							.getDiskCachedBitmap(url);
					if (cachedBitmap == null) {
						// Remote images not on disk are loaded asynchronously from the url with
						// the socket session appended; the listener is built from the plain url.
						ImageLoaderHelper.displayImageWithListener(
								url + UserPrefs.getSocketSession(), voiceView,
								ImageLoaderHelper.createThumbnailListener(url));
					} else {
						voiceView.setImageBitmap(cachedBitmap);
					}
				}
			}
			break;
		// Type 3 is a voice clip. A fresh frame animation is set and stopped, so a recycled row
		// does not keep animating.
		case 3:
			voiceView.setVisibility(View.VISIBLE);
			if (isFromOther(messagefrom)) {
				voiceView.setImageResource(R.anim.chat_from_voice_anim);
			} else {
				voiceView.setImageResource(R.anim.chat_to_voice_anim);
			}
			AnimationDrawable drawable = (AnimationDrawable) voiceView
					.getDrawable();
			drawable.stop();
			// A message that is still playing restarts its animation, and voiceAnimation is
			// pointed at it so that stopVoice can stop it.
			if (message.isPlaying()) {
				voiceAnimation = (AnimationDrawable) voiceView.getDrawable();
				voiceAnimation.start();
			}
			// Voice bubbles get a minimum width of a quarter of the screen; the label is the
			// length followed by two quotes, so 5 becomes "5''".
			tvContent.setMinWidth(PhoneCallHelper.callCount / 4);
			tvContent.setText(message.getVoiceLength() + "''");
			if (!isFromOther(messagefrom)) {
				tvContent.setGravity(Gravity.RIGHT);
			}
			break;
		case 1:
			// 发表表情的缩略图
			if (FaceManager.getInstance().dynamicResourceMap.get(message
					.getContent()) != null) {
				try {
					ViewGroup.LayoutParams lp = voiceView.getLayoutParams();
					int faceSize = ToastUtil.dip2px(context, 100.0F);
					lp.height = faceSize;
					lp.width = faceSize;
					voiceView.setLayoutParams(lp);
					Glide.with(context).load(
							FaceManager.getInstance().getDynamicResId(
									message.getContent(), context)).into(
							voiceView);
					voiceView.setVisibility(View.VISIBLE);
					layoutContent.setBackgroundDrawable(null);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else {
				// Other text has static faces turned into images first, and Linkify then marks web
				// URLs on the resulting text.
				tvContent.setText(FaceManager.getInstance()
						.buildStaticExpression(context, message.getContent()));
				// 自动识别网络连接
				Linkify.addLinks(tvContent, Linkify.WEB_URLS);
				CharSequence text = tvContent.getText();
				if (text instanceof Spannable) {
					tvContent.setMovementMethod(new LongPressLinkMovementMethod());
					int end = tvContent.length();
					Spannable sp = (Spannable) tvContent.getText();
					URLSpan[] urls = sp.getSpans(0, end, URLSpan.class);
					SpannableStringBuilder style = new SpannableStringBuilder(
							text);
					// Each URLSpan from Linkify is overlaid with an UrlClickableSpan over the same
					// range, so taps go through this adapter's handler.
					for (URLSpan u : urls) {
						UrlClickableSpan urlClickableSpan = new UrlClickableSpan(
								this, u.getURL());
						style.setSpan(urlClickableSpan, sp.getSpanStart(u),
								sp.getSpanEnd(u),
								Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
					}
					tvContent.setText(style);
				}
			}
			break;
		// Type 4 alarm cards. The detail line defaults to "查看详情" and is fixed at width / 1.78.
		case 4:
			tips.setMinWidth((int) (PhoneCallHelper.callCount / 1.78));
			tips.setMaxWidth((int) (PhoneCallHelper.callCount / 1.78));
			tips.setTextColor(context.getResources().getColor(R.color.black));

			tips.setText("查看详情");

			String strContent = message.getContent();
			// JSON content such as {"content":"A","replay":"B"} shows A as the text and B as the
			// detail line, coloured as unread when readStatus is 0 and gray otherwise.
			if (!TextUtils.isEmpty(strContent) && strContent.startsWith("{")
					&& strContent.endsWith("}")) {
				try {
					JSONObject contentObj = new JSONObject(strContent);
					strContent = contentObj.getString("content");
					String replay = contentObj.getString("replay");
					if (!TextUtils.isEmpty(replay)) {
						tips.setText(replay);
						if (message.getReadStatus() == 0) {
							tips.setTextColor(context.getResources().getColor(
									R.color.replay_color));
						} else {
							tips.setTextColor(context.getResources().getColor(
									R.color.gray));
						}
					}
				} catch (JSONException e) {
				}
			}
			tvContent.setText(strContent);
			break;
		// Type 5 hides the whole bubble and shows only the centred group-action text.
		case 5:
			layoutGroupAction.setVisibility(View.VISIBLE);
			chatLayout.setVisibility(View.GONE);
			tvGroupAction.setText(message.getContent());
			break;
		// Type 7 file cards use a fixed width of width / 1.85 (583px at 1080) and take the icon
		// from the file name's type.
		case 7:
			tvContent.setMinWidth((int) (PhoneCallHelper.callCount / 1.85));
			tvContent.setMaxWidth((int) (PhoneCallHelper.callCount / 1.85));

			ivFileType.setImageResource(CodeConverter.getFileTypeIcon(
					CodeConverter.getFileType(message.getContent()), 1));
			tvContent.setText(message.getContent());
			// A size that is empty or not an integer is shown as 0.
			int size = 0;
			if (!TextUtils.isEmpty(message.getFileSize())) {
				try {
					size = Integer.parseInt(message.getFileSize());
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			tvSizeFile.setText(CodeConverter.formatFileSize(size));
			break;
		default:
			break;
		}
		return convertView;
	}

	/**
	 * 说话图标
	 */
	static void setVoiceIcon(ChatMessage message, ImageView voiceView) {
		if (isFromOther(message.getSenderId())) {
			voiceView.setImageResource(R.drawable.icon_fromvoice3);
		} else {
			voiceView.setImageResource(R.drawable.icon_tovoice3);
		}
	}

	/**
	 * 是否为接收的消息
	 */
	static boolean isFromOther(String djId) {
		return !djId.equals(JYApplication.getInstance().userInfo.getUserId());
	}

	/**
	 * 是否为告警类型
	 */
	static boolean isAlarmType(int type) {
		return type == 4;
	}

	/**
	 * 是否为文件类型
	 */
	static boolean isFileType(int type) {
		return type == 7;
	}

}
