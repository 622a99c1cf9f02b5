/*
 * Handles taps on a chat row and branches on the messageType given at construction. With 0 it
 * opens ContactsDetailsActivity for a user chosen from the message and the adapter's chat type.
 * With 1 it acts on the message's own type: it shows an image, plays or stops a voice clip,
 * downloads a file or shows approval details. Voice playback shares mediaPlayer, playingMessage,
 * voiceView and voiceAnimation with ChatMessageAdapter, so the adapter holds one player at a time.
 * VoicePlayCompletionListener reads message and icon back from this listener.
 */
package com.garsalia.ytx.adapter;

import android.content.Intent;
import android.media.MediaPlayer;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.im.model.ChatMessage;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.view.ImageWebView;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v4.ContactsDetailsActivity;
import com.garsalia.ytx.listener.ApproveDetailActivity;
import com.garsalia.ytx.listener.DownloadAttachmentActivity;
import com.garsalia.ytx.listener.ProjectManagerStateActivity;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * 消息气泡点击监听器
 */
public final class MessageClickListener implements View.OnClickListener {
	/**
	 * 消息
	 */
	ChatMessage message;
	/**
	 * Chooses the branch in onClick: 0 opens the contact page and 1 acts on the message content.
	 * Any other value does nothing.
	 */
	private int messageType;
	ImageView icon;
	private TextView statusView;

	final ChatMessageAdapter adapter;

	public MessageClickListener(ChatMessageAdapter adapter, int messageType,
			ChatMessage message, ImageView icon, TextView statusView) {
		this.adapter = adapter;
		this.messageType = messageType;
		this.message = message;
		this.icon = icon;
		this.statusView = statusView;
	}

	@Override
	public final void onClick(View v) {
		if (messageType == 0) {
			if (!"10000".equals(message.getConversationId())
					&& !"20000".equals(message.getConversationId())) {
				if (!message.getConversationId().startsWith("vs")) {
					if (!"20001".equals(message.getSenderId())) {
						Intent intent = new Intent(adapter.context,
								ContactsDetailsActivity.class);
						// Picks the target user. For a message from someone else, chat types other
						// than 2 and 7 use the conversation id, unless the message is an alarm
						// type, which uses the sender id. Chat types 2 and 7 also use the sender
						// id. The user's own message uses the logged-in user's id. For example,
						// chatType 2 with a received message gives the sender id.
						if (adapter.isFromOther(message.getSenderId())) {
							if (adapter.chatType != 2
									&& adapter.chatType != 7) {
								if (!adapter.isAlarmType(message.getMessageType())) {
									intent.putExtra("userid", message.getConversationId());
								} else {
									intent.putExtra("userid", message.getSenderId());
								}
							} else {
								intent.putExtra("userid", message.getSenderId());
							}
						} else {
							intent.putExtra("userid", JYApplication.getInstance().userInfo.getUserId());
						}
						adapter.context.startActivity(intent);
					}
				}
			}
		} else if (messageType == 1) {
			switch (message.getMessageType()) {
			case 2: {
				Intent intent = new Intent(adapter.context, ImageWebView.class);
				intent.putExtra("SyncMsgBody", message);
				intent.putExtra(ImageWebView.INPUTTYPE, ImageWebView.FROM_IM);
				adapter.context.startActivity(intent);
				break;
			}
			case 3: {
				// Only received clips are marked read, both in the database and in memory, and
				// their unread indicator is hidden.
				if (adapter.isFromOther(message.getSenderId())) {
					// 将消息标记为已读
					DBManager.getInstance().markMessageRead(message);
					message.setReadStatus(1);
					statusView.setVisibility(View.GONE);
				}
				// Stops any running animation and restores the icon of the clip that was playing,
				// so the old bubble does not keep animating.
				if (adapter.voiceAnimation != null
						&& adapter.voiceAnimation.isRunning()) {
					adapter.voiceAnimation.stop();
					adapter.setVoiceIcon(adapter.playingMessage, adapter.voiceView);
				}

				if (adapter.playingMessage != null)
					adapter.playingMessage.setPlaying(false);

				// Tapping the clip that is playing right now stops and frees the player, then
				// returns without restarting it. Its playing flag was already cleared above.
				if (adapter.playingMessage != null
						&& adapter.playingMessage.getMsgId() == message.getMsgId()
						&& adapter.mediaPlayer != null
						&& adapter.mediaPlayer.isPlaying()) {
					adapter.mediaPlayer.stop();
					adapter.mediaPlayer.release();
					adapter.mediaPlayer = null;
					return;
				}

				// Stores the new clip and its icon on the adapter, so that the next tap or the
				// completion listener can reset them.
				adapter.playingMessage = message;
				adapter.voiceView = icon;

				ChatMessageAdapter.startVoiceAnimation(adapter, message, icon);
				// Any earlier player is stopped if it is playing and then dropped before a new one
				// is made.
				if (adapter.mediaPlayer != null) {
					if (adapter.mediaPlayer.isPlaying()) {
						adapter.mediaPlayer.stop();
						adapter.mediaPlayer.release();
					}
					adapter.mediaPlayer = null;
				}
				try {
					// The audio bytes held in the message are written to a temp file in the cache
					// directory and played through its file descriptor. The file is deleted when
					// the process exits.
					File tempFile = File.createTempFile("chat_voice", "amr",
							adapter.context.getCacheDir());
					tempFile.deleteOnExit();
					FileOutputStream fos = new FileOutputStream(tempFile);
					fos.write(message.getImageData());
					fos.close();

					adapter.mediaPlayer = new MediaPlayer();
					adapter.mediaPlayer.reset();
					FileInputStream fis = new FileInputStream(tempFile);
					adapter.mediaPlayer.setDataSource(fis.getFD());
					// prepare blocks until the clip is ready, so start follows it directly. Any IO
					// or player error is only printed.
					adapter.mediaPlayer.prepare();
					adapter.mediaPlayer.start();
					message.setPlaying(true);
					adapter.mediaPlayer
							.setOnCompletionListener(new VoicePlayCompletionListener(this));
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;
			}
			// 文件类型消息
			case 7: {
				Intent intent = new Intent(adapter.context,
						DownloadAttachmentActivity.class);
				// Size stays 0 when the file size text is empty or not an integer. For example,
				// "2048" gives 2048 and "2 KB" gives 0.
				int size = 0;
				if (!TextUtils.isEmpty(message.getFileSize())) {
					try {
						size = Integer.parseInt(message.getFileSize());
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				FileAttachment bean = new FileAttachment(message.getContent(),
						size, message.getVersion() + "");
				intent.putExtra("downloadBean", bean);
				adapter.context.startActivity(intent);
				break;
			}
			// 审批消息
			case 4: {
				// Marks the message read only in memory and hides the indicator; unlike the voice
				// branch, the database is not updated here.
				message.setReadStatus(1);
				statusView.setVisibility(View.GONE);
				// Sub-type 12 opens the project flow page with an Invitation that carries the work
				// details id. Every other sub-type opens the approval page and passes that id
				// under "wid".
				if (message.getSubType() == 12) {
					// 项目流程消息
					Intent intent = new Intent(adapter.context,
							ProjectManagerStateActivity.class);
					Invitation bean = new Invitation();
					bean.setId(message.getWorkDetailsId());
					intent.putExtra("workbean", bean);
					adapter.context.startActivity(intent);
				} else {
					Intent intent = new Intent(adapter.context,
							ApproveDetailActivity.class);
					intent.putExtra("wid", message.getWorkDetailsId());
					adapter.context.startActivity(intent);
				}
				break;
			}
			default:
				break;
			}
		}
	}
}
