/*
 * Shows one chat conversation and sends new messages from it. The messages live in `messages`,
 * which the list adapter shares; background tasks fill it from DBManager and report back through
 * `handler`. Each send path builds a ChatMessage, hands it to GroupManager (or stores it and
 * broadcasts it, for local files), appends it to `messages` and refreshes the list. onCreate reads
 * the conversation from the intent, sets up the title, filters, sensor, receiver and list, loads
 * history, and then marks the conversation read. onDestroy releases the recorder, sensor and
 * receiver that onCreate set up. The paging fields, `softInputVisible` and `currentPhotoPath` are
 * state shared across these methods.
 */
package com.garsalia.ytx.v4;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.im.model.ChatMessage;
import com.garsalia.frame.ChoicePhotoAlbumActivity;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileNameUtils;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.FileUtils2;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.log.Logger;
import com.garsalia.socket.GroupManager;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.ChatMessageAdapter;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.listener.AddExamineAndApproveActivity;
import com.garsalia.ytx.listener.AddInstructionActivity;
import com.garsalia.ytx.listener.AddReportActivity;
import com.garsalia.ytx.listener.AddShareActivity;
import com.garsalia.ytx.listener.FileListActivity;
import com.garsalia.ytx.listener.MapDetailActivity;
import com.garsalia.ytx.v5.fragment.FaceFragment;
import com.garsalia.ytx.view.IndexSelectedListener;
import com.garsalia.ytx.view.JYMaxHeightListView;
import com.garsalia.ytx.view.KeyboardLinearLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class MsgListActivity extends JYActivity implements SensorEventListener {
	private final int typeNone = -1;
	private final int typeText = 0;
	private final int typeRecord = 1;
	/**
	 * Each InjectMultiViews group repeats the same fields, ids and index on every member field, so
	 * a change to one copy must be made to its partners as well.
	 */
	@InjectMultiViews(fields = {"imv_change_type", "imv_menu"}, ids = {R.id.imv_change_type, R.id.imv_menu}, index = 3)
	private ImageButton imv_change_type;
	@InjectMultiViews(fields = {"btn_send_msg", "btn_record_voice"}, ids = {R.id.btn_send_msg, R.id.btn_record_voice}, index = 2)
	private Button btn_record_voice;
	@InjectMultiViews(fields = {"btn_send_msg", "btn_record_voice"}, ids = {R.id.btn_send_msg, R.id.btn_record_voice}, index = 2)
	Button btn_send_msg;
	@InjectMultiViews(fields = {"imv_change_type", "imv_menu"}, ids = {R.id.imv_change_type, R.id.imv_menu}, index = 3)
	ImageButton imv_menu;
	@InjectView(id = R.id.btn_face)
	private ImageButton btn_face;
	/**
	 * 输入框
	 */
	@InjectView(id = R.id.edt_message)
	EditText edt_message;
	@InjectMultiViews(fields = {"linear_sendlayout", "layout_record"}, ids = {R.id.linear_sendlayout, R.id.layout_record}, index = 1)
	private LinearLayout layout_record;
	@InjectMultiViews(fields = {"linear_sendlayout", "layout_record"}, ids = {R.id.linear_sendlayout, R.id.layout_record}, index = 1)
	private LinearLayout linear_sendlayout;
	/**
	 * 文本、语音输入切换
	 */
	@InjectMultiViews(fields = {"layout_menu", "layout_message"}, ids = {R.id.layout_menu, R.id.layout_message}, index = 4)
	private RelativeLayout layout_message;
	@InjectMultiViews(fields = {"layout_menu", "layout_message"}, ids = {R.id.layout_menu, R.id.layout_message}, index = 4)
	RelativeLayout layout_menu;
	@InjectMultiViews(fields = {"ll_notice", "ll_notice_type", "ll_notice_status"}, ids = {R.id.ll_notice, R.id.ll_notice_type, R.id.ll_notice_status}, index = 5)
	LinearLayout ll_notice_type;
	@InjectMultiViews(fields = {"ll_notice", "ll_notice_type", "ll_notice_status"}, ids = {R.id.ll_notice, R.id.ll_notice_type, R.id.ll_notice_status}, index = 5)
	private LinearLayout ll_notice;
	@InjectMultiViews(fields = {"ll_notice", "ll_notice_type", "ll_notice_status"}, ids = {R.id.ll_notice, R.id.ll_notice_type, R.id.ll_notice_status}, index = 5)
	private LinearLayout ll_notice_status;
	/**
	 * 待阅筛选的类型、状态
	 */
	@InjectMultiViews(fields = {"tv_notice_type", "tv_notice_status"}, ids = {R.id.tv_notice_type, R.id.tv_notice_status}, index = 6)
	TextView tv_notice_type;
	@InjectMultiViews(fields = {"tv_notice_type", "tv_notice_status"}, ids = {R.id.tv_notice_type, R.id.tv_notice_status}, index = 6)
	TextView tv_notice_status;
	/**
	 * 未读消息数
	 */
	@InjectView(id = R.id.tv_unReadCount)
	TextView tv_unReadCount;
	/**
	 * Found by fragment id in onCreate; its title and help button depend on the conversation type
	 * and userId.
	 */
	TitleFragment_Login titleFragment;//标题

	/**
	 * 表情
	 */
	public FaceFragment faceFragment;
	/**
	 * 消息列表控件
	 */
	@InjectView(id = R.id.lv_msglist)
	ListView lv_msglist;
	/**
	 * Loading header added at list position 0. It shifts every message position up by one, which
	 * isLastItemVisible relies on.
	 */
	private View headerView;
	public ChatMessageAdapter chatAdapter; //消息列表适配器
	/**
	 * Shared with chatAdapter. The send methods and onActivityResult append to it, and
	 * refreshChatList passes it back to the adapter.
	 */
	List<ChatMessage> messages = new ArrayList<ChatMessage>();

	/**
	 * 输入框和表情，菜单布局
	 */
	@InjectView(id = R.id.linear_root)
	private KeyboardLinearLayout linear_root;
	/**
	 * 聊天类型
	 */
	int conversationType;


	/**
	 * Created in onCreate on btn_record_voice and released in onDestroy.
	 */
	private VoiceRecorder voiceRecorder = null;//录音器
	private AudioManager audioManager; //当前声音管理器
	/**
	 * The listener registered on the proximity sensor in onCreate is removed in onDestroy.
	 */
	private SensorManager sensorManager;//传感器管理器
	private Sensor proximitySensor; //距离传感器

	/**
	 * 聊天对象的ID，群聊时为群ID
	 */
	String userId;//当前聊天窗口用户Id
	private String userName;//当前聊天窗口代表的名称（个人、企业或者群组名称）
	/**
	 * Set only when conversationType is 2, and null otherwise; dealMenuClick checks it before
	 * reading member ids.
	 */
	private ChatMessage group;//如果是群聊，群实体
	String groupName;
	int groupMemberCount;
	InputMethodManager inputMethodManager;
	/**
	 * Read by changeType and showMenu to decide whether the soft keyboard must be hidden first.
	 */
	boolean softInputVisible;//输入法是否显示
	/**
	 * Set just before the camera is launched and kept in the saved instance state, so the camera
	 * result can still find the file if the activity is recreated meanwhile.
	 */
	private String currentPhotoPath;//拍照图片路径
	/**
	 * Option labels for the type and status filter popups built in showNoticePopup.
	 */
	String[] typeItems;
	String[] statusItems;
	boolean pendingFlag;
	/**
	 * Rebuilt on each showNoticePopup call; the previous instance is simply replaced.
	 */
	PopupWindow popupWindow;

	/**
	 * Pages are 1-based. pageCount = ceil(totalCount / pageSize); for example 23 messages with
	 * pageSize 10 give 3 pages. pageCount is only reassigned when totalCount > 0, so a zero count
	 * keeps the old value.
	 */
	int pageIndex = 1;
	int pageSize = 10;
	int pageCount = 0;
	int unreadCount = 0;
	int totalCount;
	int lastScrollPosition = -1;
	/** 分页查询的起点 */
	int offset;
	/** 待阅的已读状态筛选: -1 全部, 1 已读, 0 未读 */
	int readStatus = -1;
	/** 正在加载更早的消息 */
	boolean loadingMore;
	/**
	 * Receives results posted from the background tasks and from sendImage, which posts 101 on
	 * success and 102 on any exception.
	 */
	Handler handler = new MsgListHandler(this);
	/**
	 * Larger screen side in pixels, set in onCreate; sendImage clamps it into 1280..1920 before
	 * using it.
	 */
	private int imageMaxSide;// 图片最大边
	int loadedCount = 0;
	/**
	 * These listeners are created at field initialisation, bound to this activity, and attached in
	 * onCreate.
	 */
	private BroadcastReceiver receiver = new MsgReceiver(this);
	private IndexSelectedListener keyboardListener = new KeyboardListener(this);
	private AbsListView.OnScrollListener scrollListener = new MsgScrollListener(this);
	private View.OnTouchListener touchListener = new BodyTouchListener(this);
	/**
	 * Passed as the search keyword to getMessageCount in resetPaging.
	 */
	String keyword = " ";

	/**
	 * The header stays attached to the list. Hiding it shifts it up by its own measured height
	 * through a negative top padding, so it takes no space; ToastUtil.initLoadingView measures
	 * it before the first layout pass.
	 */
	void setHeaderVisible(boolean visible) {
		// Example: a header measured at 60 px gets a top padding of -60 when hidden and 0 when
		// shown.
		if (visible) {
			headerView.setPadding(0, 0, 0, 0);
		} else {
			headerView.setPadding(0, -1 * headerView.getMeasuredHeight(), 0, 0);
		}
	}

	/**
	 * Selects the position 10 ms later through the handler instead of right away; refreshChatList
	 * passes the index of the last message.
	 */
	void scrollToPosition(int pos) {
		handler.postDelayed(new SelectPositionTask(this, pos), 10);
	}

	void setSpeakerOn(boolean open) {
		// true only turns the speakerphone on and leaves the mode and volume stream that an
		// earlier false call set. false routes to the earpiece, makes the volume keys control the
		// voice-call stream and puts audio into in-call mode.
		if (open) {
			audioManager.setSpeakerphoneOn(true);
		} else {
			audioManager.setSpeakerphoneOn(false);
			audioManager.setRouting(AudioManager.MODE_NORMAL, AudioManager.ROUTE_EARPIECE, AudioManager.ROUTE_ALL);
			this.setVolumeControlStream(AudioManager.STREAM_VOICE_CALL);
			audioManager.setMode(AudioManager.MODE_IN_CALL);
		}
	}

	/**
	 * 显示待阅筛选弹窗，type 为 0 时筛选类型，否则筛选状态
	 */
	static void showNoticePopup(MsgListActivity activity, int type) {
		// The list is capped at two thirds of the screen height; on a 1920 px screen that is 1280.
		View popupView = activity.getActivity().getLayoutInflater().inflate(R.layout.notice_pop_lv, null);
		JYMaxHeightListView listView = (JYMaxHeightListView) popupView.findViewById(R.id.lv_group);
		WindowManager windowManager = (WindowManager) activity.getActivity().getSystemService(Context.WINDOW_SERVICE);
		int screenHeight = windowManager.getDefaultDisplay().getHeight();
		int screenWidth = windowManager.getDefaultDisplay().getWidth();
		listView.setMaxHeight(screenHeight * 2 / 3);
		boolean selected;
		// type 0 builds the popup from typeItems and the type TextView; any other value uses
		// statusItems and the status TextView. The click listener receives 0 or 1 to match.
		if (type == 0) {
			listView.setAdapter(new NoticeAdapter(activity, activity.typeItems));
			listView.setOnItemClickListener(new FilterItemClickListener(activity, 0));
			selected = activity.tv_notice_type.isSelected();
		} else {
			listView.setAdapter(new NoticeAdapter(activity, activity.statusItems));
			listView.setOnItemClickListener(new FilterItemClickListener(activity, 1));
			selected = activity.tv_notice_status.isSelected();
		}
		activity.popupWindow = new PopupWindow(popupView, screenWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
		activity.popupWindow.setFocusable(true);
		activity.popupWindow.setBackgroundDrawable(new BitmapDrawable(activity.getResources(), (Bitmap) null));
		activity.popupWindow.setAnimationStyle(R.style.meal_STYLE_slide_upMenu);
		activity.popupWindow.setOnDismissListener(new PopupDismissListener(activity, type));
		// The TextView's selected flag works as a toggle: an unselected view opens the popup, and
		// a selected one dismisses this new, not yet shown instance. The flag is then flipped.
		if (!selected) {
			int[] location = new int[2];
			activity.ll_notice_type.getLocationOnScreen(location);
			// Both popups sit just below ll_notice_type, one dp lower. Example: top 300, height
			// 120, density 3 gives y = 300 + 123 = 423.
			int top = location[1];
			int offset = (int) (activity.ll_notice_type.getHeight()
					+ 1.0F * activity.getResources().getDisplayMetrics().density);
			activity.popupWindow.showAtLocation(activity.ll_notice_type, Gravity.TOP, 0, top + offset);
		} else {
			activity.popupWindow.dismiss();
		}
		if (type == 0) {
			activity.tv_notice_type.setSelected(!selected);
		} else {
			activity.tv_notice_status.setSelected(!selected);
		}
	}

	final void deleteConversation() {
		// An empty or null userId does nothing. The code marks the conversation read rather than
		// removing it, and onCreate calls it last.
		if (!TextUtils.isEmpty(userId)) {
			if ("20001".equals(userId)) {//重置待阅列表
				// For the pending-read conversation the work runs on a new thread through
				// MarkConversationReadTask instead of the inline database calls below.
				new Thread(new MarkConversationReadTask(this)).start();
			} else {
				// Clears the unread state on the calling thread, then broadcasts so the
				// conversation list reloads.
				DBManager.getInstance().clearUnread(userId);
				Intent i = new Intent("com.garsalia.ytx.refresh_conversationlist");
				sendBroadcast(i);
				// Read receipts go only for conversationType 1 with an id not starting with "vs".
				// A max id of 0 or less means there is nothing to acknowledge.
				if (!userId.startsWith("vs") && conversationType == 1) {
					long maxId = DBManager.getInstance().getMaxMsgId(userId);
					if (maxId > 0) {
						// Records the receipt as sent before GroupManager sends the read status
						// for maxId on behalf of the signed-in user.
						DBManager.getInstance().markReadReceiptSent(maxId);
						GroupManager.getInstance().sendReadStatus(userId, getJYApplication().userInfo.getUserId(), maxId);
					}
				}
			}
		}
	}

	/**
	 * 列表最后一条是否可见
	 */
	static boolean isLastItemVisible(MsgListActivity activity) {
		// Because the header takes position 0, message k sits at position k + 1. With 5 messages
		// the last one is at position 5, which equals getCount().
		return activity.lv_msglist.getLastVisiblePosition() == activity.chatAdapter.getCount();
	}

	/**
	 * 隐藏表情fragment
	 */
	public final void hideFaceFragment() {
		// Skipped while finishing. commitAllowingStateLoss lets the hide go through even after the
		// state has been saved, where a plain commit would throw.
		if (!isFinishing()) {
			FragmentTransaction ft = getSupportFragmentManager()
					.beginTransaction();
			ft.hide(faceFragment);
			ft.commitAllowingStateLoss();
		}
	}

	/**
	 * 重置消息数据分页信息
	 *
	 * @param childType 子类型
	 */
	public final void resetPaging(int childType) {
		// Restarts paging at page 1 with 10 per page and counts the messages that match childType
		// and keyword.
		pageIndex = 1;
		loadedCount = 0;
		pageSize = 10;
		totalCount = DBManager.getInstance().getMessageCount(userId, childType, keyword);
		if (totalCount > 0) {
			pageCount = (int) Math.ceil((totalCount * 1.00) / pageSize);
		}
	}

	public final void syncMessages(int limit, int readStatus) {
		// Each call starts a new thread, so overlapping calls run concurrently.
		new Thread(new LoadMessagesTask(this, limit, readStatus)).start();
	}

	public final void sendImage(String filePath) {
		try {
			// This local userId is the signed-in user and shadows the field, which holds the chat
			// partner; the ChatMessage below uses both.
			String userId = getJYApplication().userInfo.getUserId();
			// The stored image name is derived from the current time plus the sender id, so each
			// send writes a new file.
			String fileName = FileNameUtils.encode(System.currentTimeMillis() + userId);
			File imagePath = new File(FileUtils.getImageDir(), fileName);
			// 保存路径
			String largeImagePath = imagePath.getAbsolutePath();
			// 对大图进行相应的压缩,保存到本地。
			int maxLength = imageMaxSide;
			// An empty path skips the compression step and goes straight to decoding
			// largeImagePath.
			if (!TextUtils.isEmpty(filePath)) {
				OutputStream out = null;
				try {
					// 根据（图片分辨率）大小计算压缩的比例
					BitmapFactory.Options options = new BitmapFactory.Options();
					File file = new File(filePath);
					int scale = 1;
					// Only sources over 200 KB are downsampled. Smaller files keep scale 1 but are
					// still re-encoded as JPEG 80 into the new path.
					if (file.length() > 200 * 1024) {//压缩大于200K的图片
						options.inJustDecodeBounds = true;
						BitmapFactory.decodeFile(filePath, options);
						// Clamps the target side into 1280..1920. Example: imageMaxSide 2340
						// becomes 1920, so lenSide = 1440; 720 becomes 1280, so lenSide = 960.
						if (maxLength < 1280) {
							maxLength = 1280;
						} else if (maxLength >= 1920) {
							maxLength = 1920;
						}
						int lenSide = (int) (maxLength * 0.75f);
						scale = FileUtils
								.calculateInSampleSize(options, lenSide, maxLength);
					}
					// 根据图片大小，设置图片的压缩比例
					options.inJustDecodeBounds = false;
					options.inSampleSize = scale;
					// RGB_565 stores 2 bytes per pixel instead of 4 for ARGB_8888, which halves
					// decoding memory; it drops the alpha channel, which JPEG output cannot keep
					// anyway.
					options.inPreferredConfig = Bitmap.Config.RGB_565;
					options.inPurgeable = true;
					options.inInputShareable = true;

					// 按压缩比例读取图片
					Bitmap myBitmap = BitmapFactory.decodeFile(filePath, options);

					///////////// 解决被旋转的图片 //////////////
					int degree = FileUtils.readPictureDegree(filePath);
					// Rotates the pixels by the degree read from the file, so the saved copy is
					// upright without relying on that rotation tag.
					myBitmap = FileUtils.rotateBitmap(myBitmap, degree);
					///////////// 解决被旋转的图片 ////////////////////

					out = new FileOutputStream(
							largeImagePath != null ? new File(largeImagePath)
									: new File(filePath));
					// largeImagePath is never null, so the output always goes to the new file in
					// the image directory and never overwrites the source.
					myBitmap.compress(Bitmap.CompressFormat.JPEG, 80, out);
					myBitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					try {
						out.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}

			// The saved copy is decoded again for size logging, a second size check and the
			// thumbnail.
			Bitmap large = FileUtils.decodeBitmapFile(largeImagePath);
			Logger.printLine("发送给服务端的大图   " + large.getWidth() + "-----" + large.getHeight() + "-----\n大图路径" + largeImagePath);
			File normalImage = new File(largeImagePath);
			// 大于200K时再压缩一次
			if (normalImage.length() > 200 * 1024) {
				// A copy still over 200 KB after the first pass is re-encoded at quality 50 over
				// the same file.
				OutputStream out = new FileOutputStream(normalImage);
				large.compress(Bitmap.CompressFormat.JPEG, 50, out);
				out.close();
			}

			// The 200x200 thumbnail travels inside the message as an encoded string, next to the
			// full-size file.
			Bitmap small = FileUtils.createThumbnail(normalImage.getAbsolutePath(), 200, 200, true);
			Logger.printLine("本地的缩略图   " + small.getWidth() + "-----" + small.getHeight());
			String smallImage = FileUtils.encodeBitmap(small);
			ChatMessage msgBody = new ChatMessage(conversationType, userId, this.userId, fileName, smallImage, normalImage);
			GroupManager.getInstance().sendMessage(msgBody);
			large.recycle();
			small.recycle();

			// The message is appended only after GroupManager accepts it; the list refresh is left
			// to the handler.
			messages.add(msgBody);
			handler.sendEmptyMessage(101);
		} catch (Exception e) {
			// Any failure in the whole flow, including decode errors, is reported to the handler
			// as 102 instead of being thrown.
			handler.sendEmptyMessage(102);
			e.printStackTrace();
		}
	}


	/**
	 * 加载历史消息
	 */
	public final void loadHistoryMessages(boolean keepLastLine, int lastMsgId) {
		// onCreate calls this with keepLastLine true and lastMsgId -1; the task runs on its own
		// thread.
		new Thread(new LoadMessagesTask2(this, lastMsgId, keepLastLine)).start();
	}

	/**
	 * 显示表情fragment
	 */
	public final void showFaceFragment() {
		if (!isFinishing()) {
			FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
			ft.show(faceFragment);
			ft.commitAllowingStateLoss();
		}
	}

	public final void hideUnreadCount() {
		// Acts only when the badge is not already GONE. The counter is reset, the view set to GONE
		// and the exit animation played on it.
		if (tv_unReadCount.getVisibility() != View.GONE) {
			unreadCount = 0;
			Animation anim = AnimationUtils.loadAnimation(getActivity(),
					R.anim.tv_from_bottom_to_top);
			tv_unReadCount.setVisibility(View.GONE);
			tv_unReadCount.startAnimation(anim);
		}
	}

	/**
	 * 文本、语音输入切换
	 *
	 * @param v 切换按钮
	 */
	public void changeType(View v) {
		// The tag holds the current mode: "text" switches to the voice layout and becomes
		// "record", and "record" switches back. Any other tag does nothing.
		String tag = (String) v.getTag();
		if ("text".equals(tag)) {
			imv_change_type.setImageResource(R.drawable.btn_msgtype_text_selector);
			hideView(layout_message);
			showView(layout_record);
			// Going to voice input also closes the menu, the face panel and the soft keyboard, so
			// only the record button remains.
			v.setTag("record");

			if (isVisible(layout_menu.getVisibility())) {
				hideView(layout_menu);
			}
			if (!faceFragment.isHidden()) {
				hideFaceFragment();
			}

			if (softInputVisible) {
				inputMethodManager.hideSoftInputFromWindow(edt_message.getWindowToken(), 0);
			}
		} else if ("record".equals(tag)) {
			imv_change_type.setImageResource(R.drawable.btn_msgtype_voice_selector);
			showView(layout_message);
			hideView(layout_record);
			v.setTag("text");

			// The return to text input shows the keyboard in ShowInputTask 10 ms later instead of
			// right away.
			handler.postDelayed(new ShowInputTask(this), 10);
		}
	}

	/**
	 * 刷新聊天列表
	 */
	public final void refreshChatList() {
		// Hands the same shared list to the adapter and scrolls to the newest message; an empty
		// list is not scrolled.
		chatAdapter.setMessages(messages);
		if (messages.size() > 0) {
			scrollToPosition(messages.size() - 1);
		}
	}

	//处理菜单按钮的点击事件
	public void dealMenuClick(View v) {
		Intent intent = null;
		// Every menu click starts a fresh, empty selection list.
		JYApplication.selectedItems = new ArrayList<>();
		switch (v.getId()) {
			case R.id.menu_choicePhoto:
				intent = new Intent(this, ChoicePhotoAlbumActivity.class);
				// Request codes 2 (album, up to 9 picks), 1 (camera) and 3 (files) match the
				// branches in onActivityResult.
				intent.putExtra("max_choose", 9);
				startActivityForResult(intent, 2);
				break;
			case R.id.menu_takePhoto:
				Intent takePictureIntent = new Intent(
						MediaStore.ACTION_IMAGE_CAPTURE);
				try {
					// The camera writes to "chat_<millis>.jpg" in the image directory; the path is
					// stored before launch because the result intent is not read for it.
					String fileName = "chat_" + System.currentTimeMillis() + ".jpg";
					File imagePath = new File(FileUtils.getImageDir(), fileName);
					currentPhotoPath = imagePath.getAbsolutePath();
					takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
							Uri.fromFile(imagePath));
					startActivityForResult(takePictureIntent,
							1);
				} catch (Exception e) {
					e.printStackTrace();
				}
				break;
			case R.id.menu_choiceFile:
				intent = new Intent(this, FileListActivity.class);
				startActivityForResult(intent, 3);
				break;
			case R.id.menu_flow:
				intent = new Intent(this, AddExamineAndApproveActivity.class);
				break;
			case R.id.menu_map:
				intent = new Intent(this, MapDetailActivity.class);
				break;
			case R.id.menu_report:
				intent = new Intent(this, AddReportActivity.class);
				break;
			case R.id.menu_task:
				intent = new Intent(this, AddInstructionActivity.class);
				break;
			case R.id.menu_share:
				intent = new Intent(this, AddShareActivity.class);
				break;
		}
		hideView(layout_menu);
		// The three items above were already started for a result, so nothing else is launched
		// here.
		if (v.getId() == R.id.menu_takePhoto
				|| v.getId() == R.id.menu_choicePhoto
				|| v.getId() == R.id.menu_choiceFile) {

		} else {
			// conversationType 7 starts the screen with no extras. Group chats pass the member id
			// list, except for menu_flow. Every other type passes the chat partner's userId.
			if (conversationType == 7) {
				startActivity(intent);
			} else {
				if (conversationType == 2) {
					if (group != null && v.getId() != R.id.menu_flow) {
						intent.putExtra("userId", group.getGroupUserIds());
					}
				} else {
					intent.putExtra("userId", userId);
				}
				startActivity(intent);
			}
		}
	}

	/**
	 * 处理待发送的消息
	 */
	public final void sendPendingMessages() {
		// Does nothing when the list is empty; otherwise LoadHistoryTask runs on a new thread.
		if (messages != null && messages.size() > 0) {
			new Thread(new LoadHistoryTask(this)).start();
		}
	}

	/**
	 * 拍照和相册返回处理
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// On success the photo is compressed and sent on the main thread. On any other result the
		// file the camera may have created is deleted.
		if (requestCode == 1) {//打开本地相机拍照返回
			if (resultCode == Activity.RESULT_OK) {
				if (TextUtils.isEmpty(currentPhotoPath)) {
					Logger.printLine("拍照时 mCurrentPhotoPath 为空!");
				} else {
					sendImage(currentPhotoPath);
				}
			} else {
				File file = new File(currentPhotoPath);
				if (file.exists()) {
					file.delete();
				}
			}
		} else if (requestCode == 2) {//从相册里选择图片
			if (resultCode == Activity.RESULT_OK) {
				// The album result is handled on a background thread by SelectedFilesTask.
				new Thread(new SelectedFilesTask(this)).start();
			}
		} else if (requestCode == 3) {//从个人文件夹选择文件
			if (resultCode == Activity.RESULT_OK) {
				// The chosen files come back as a serializable list under "fileBeans"; a missing
				// or empty list changes nothing.
				List<FileAttachment> files = (List<FileAttachment>) data.getSerializableExtra("fileBeans");
				if (files != null && files.size() > 0) {
					for (int i = 0; i < files.size(); i++) {
						FileAttachment fileAttachment = files.get(i);
						String userId = getJYApplication().userInfo.getUserId();
						int attachmentId = 0;
						// An empty attachment id becomes 0.
						if (!TextUtils.isEmpty(fileAttachment.getAttachmentId())) {
							attachmentId = Integer.parseInt(fileAttachment.getAttachmentId());
						}
						ChatMessage msgBody = new ChatMessage(conversationType, userId, this.userId, fileAttachment.getFileName(), fileAttachment.getFileSize() + "", attachmentId);
						// A label or an id of 0 marks a file stored on the device. It is copied
						// into the download directory if missing, saved to the database and handed
						// off in a send_local_file broadcast with its original path. Other files
						// go through GroupManager.
						if (fileAttachment.getLabel() != null || fileAttachment.getId() == 0) {//发送本地文件
							try {
								File downloadDir = FileUtils.getDirectory(new String[]{PhoneCallHelper.downloadDir});
								File downLoadFilepath = new File(downloadDir, msgBody.getFileName());
								if (!downLoadFilepath.exists()) {//下载文件夹中不存在文件，复制到下载文件夹
									boolean copyFlag = FileUtils2.copyFile(new File(fileAttachment.getLabel()), downLoadFilepath);
									Logger.printLine("------发送本地文件--copy文件到对应目录-" + copyFlag);
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							DBManager.getInstance().saveMessage(msgBody);
							Intent intent = new Intent("com.garsalia.ytx.send_local_file");
							intent.putExtra("msgBody", msgBody);
							intent.putExtra("filePath", fileAttachment.getLabel());
							sendBroadcast(intent);
						} else {//发送网络文件
							GroupManager.getInstance().sendMessage(msgBody);
						}
						// Each file is appended inside the loop, and the list is refreshed once
						// after all of them.
						messages.add(msgBody);
					}
					refreshChatList();
				}
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_msglist);

		DisplayMetrics dm = getResources().getDisplayMetrics();
		// Example: a 1080x1920 screen gives imageMaxSide 1920.
		imageMaxSide = Math.max(dm.widthPixels, dm.heightPixels);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		faceFragment = (FaceFragment) getSupportFragmentManager().findFragmentById(R.id.faceFragment);
		// Emoji picks from the face fragment are written into the message box.
		faceFragment.setEditText(edt_message);
		faceFragment.setListener(new ForwardCallback(this));
		edt_message.addTextChangedListener(new InputTextWatcher(this));

		//未读消息提示点击事件
		tv_unReadCount.setOnClickListener(new ScrollToBottomListener(this));
		// The face panel starts hidden; the face button, the back key and the menu toggle it
		// later.
		hideFaceFragment();

		//表情按钮
		btn_face.setOnClickListener(new FaceButtonClickListener(this));

		Intent intent = getIntent();
		// conversationType defaults to 1 when the intent has no value.
		conversationType = intent.getIntExtra("conversationType", 1);
		userId = intent.getStringExtra("userId");
		userName = intent.getStringExtra("userName");


		if (conversationType == 2) {//群聊
			group = DBManager.getInstance().getChatGroupById(userId);
			groupName = group.getName();
			// The member count is the number of comma-separated ids; "a,b,c" gives 3 and a title
			// such as "Name(3)". An empty group name falls back to a fixed default title.
			groupMemberCount = group.getGroupUserIds().split(",").length;
			String title = TextUtils.isEmpty(groupName) ? "群聊" : groupName;
			titleFragment.setTitle(title + "(" + groupMemberCount + ")");
			titleFragment.showHelpButtonWithIcon(R.drawable.btn_group_selector, new GroupTalkClickListener(this));
		} else if (conversationType == 7) {
			// conversationType 7 shows userName with the contact count from the database.
			int count = DBManager.getInstance().getEprContactCount();
			titleFragment.setTitle(userName + "(" + count + ")");
		} else if ("20001".equals(userId)) {//待阅
			titleFragment.setTitle(userName);
			titleFragment.showHelpButtonWithIcon(R.drawable.notice_status_mark_selector, new MarkReadClickListener(this));
			ll_notice.setVisibility(View.VISIBLE);
			FilterClickListener filterClickListener = new FilterClickListener(this);
			ll_notice_type.setOnClickListener(filterClickListener);
			ll_notice_status.setOnClickListener(filterClickListener);
			findViewById(R.id.v_notice_line).setVisibility(View.VISIBLE);
		} else {
			titleFragment.setTitle(userName);
		}

		// These three ids are display-only conversations, so the bottom send area is hidden.
		if ("10000".equals(userId) || "20000".equals(userId) || "20001".equals(userId)) {
			hideView(linear_sendlayout);//不显示底部按钮
		}

		//传感器
		sensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
		// Readings from the proximity sensor drive the earpiece and speaker switching in
		// onSensorChanged.
		proximitySensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		sensorManager.registerListener(this, proximitySensor, SensorManager.SENSOR_DELAY_NORMAL);
		audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		linear_root.setListener(keyboardListener);
		//录音
		voiceRecorder = new VoiceRecorder(this, btn_record_voice);
		// initLoadingView must run before setHeaderVisible(false); otherwise getMeasuredHeight
		// would still be 0 and the header would stay visible.
		headerView = getLayoutInflater().inflate(R.layout.lv_head_loading, null);
		ToastUtil.initLoadingView(headerView);
		lv_msglist.addHeaderView(headerView);
		setHeaderVisible(false);
		//消息列表
		chatAdapter = new ChatMessageAdapter(this, messages, userId, conversationType);
		lv_msglist.setAdapter(chatAdapter);
		lv_msglist.setOnScrollListener(scrollListener);
		lv_msglist.setOnTouchListener(touchListener);
		// The first page count comes from the unread count, not from the matching-message count
		// that resetPaging uses.
		totalCount = DBManager.getInstance().getUnreadCount(userId);
		if (totalCount > 0) {
			pageCount = (int) Math.ceil((totalCount * 1.00) / pageSize);
		}
		//加载历史消息
		loadHistoryMessages(true, -1);

		//广播
		IntentFilter filter = new IntentFilter();
		// Results of sync, send and read-status calls, connection shutdown, group member removal
		// and headset plug events all reach the same receiver.
		filter.addAction("com.garsalia.ytx.syncmsg_result");
		filter.addAction("com.garsalia.ytx.sendmsg_result");
		filter.addAction("com.garsalia.ytx.syncreadstatus_result");
		filter.addAction("com.garsalia.ytx.connect_shutdown");
		filter.addAction("com.garsalia.ytx.del_group_user");
		filter.addAction(Intent.ACTION_HEADSET_PLUG);

		registerReceiver(receiver, filter);
		// Runs after history loading has started and the receiver is registered, so unread state
		// is cleared once the conversation opens.
		deleteConversation();
	}

	@Override
	protected void onDestroy() {
		// Releases the recorder and stops playback before unregistering the receiver and sensor
		// listener added in onCreate.
		if (voiceRecorder != null) {
			voiceRecorder.release();
		}
		if (chatAdapter != null) {
			chatAdapter.stopVoice();
		}
		unregisterReceiver(receiver);
		sensorManager.unregisterListener(this);
		super.onDestroy();
	}

	//返回键事件
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Only the first press of the back key, not key repeats, closes an open face panel and is
		// consumed. In all other cases default back handling applies.
		if (keyCode == KeyEvent.KEYCODE_BACK
				&& event.getRepeatCount() == 0) {
			faceFragment.getFragmentManager();
			if (!faceFragment.isHidden()) {
				hideFaceFragment();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		if (savedInstanceState != null) {
			// An empty saved path leaves the current value untouched.
			String photoPath = savedInstanceState.getString("mCurrentPhotoPath");
			if (!TextUtils.isEmpty(photoPath)) {
				this.currentPhotoPath = photoPath;
			}
		}
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		if (outState != null) {
			// Stored under "mCurrentPhotoPath", the same key onRestoreInstanceState reads.
			outState.putString("mCurrentPhotoPath", currentPhotoPath);
		}
		super.onSaveInstanceState(outState);
	}

	// 播放语音时根据距离传感器切换听筒和扬声器
	@Override
	public void onSensorChanged(SensorEvent event) {
		// With a wired headset nothing is rerouted, and switching happens only while the adapter
		// is playing voice.
		AudioManager audioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);
		if (audioManager.isWiredHeadsetOn())
			return;
		if (chatAdapter.isPlaying()) {
			// An exact 0.0 reading counts as near and goes to the earpiece; any other reading
			// turns the speaker on.
			if (event.values[0] == 0.0) { // 贴近手机
				setSpeakerOn(false);
			} else { // 远离手机
				setSpeakerOn(true);
			}
		}
	}

	/**
	 * Needed for SensorEventListener; accuracy changes are ignored.
	 */
	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	/**
	 * 发送消息事件
	 */
	public void sendClick(View view) {
		// Leading and trailing spaces are trimmed and blank input is ignored. Over 2000 characters
		// (for example 2001) shows a toast and keeps the text for editing.
		String content = edt_message.getText().toString().trim();
		if (!TextUtils.isEmpty(content)) {
			if (content.length() > 2000) {
				ToastUtil.showToast(this, "字数不能超过2000");
				return;
			}

			// Sent from the signed-in user to userId, then the box is cleared and the message is
			// appended and shown.
			ChatMessage msgBody = new ChatMessage(conversationType, getJYApplication().userInfo.getUserId(), userId, content);
			GroupManager.getInstance().sendMessage(msgBody);
			edt_message.setText("");
			messages.add(msgBody);
			refreshChatList();
		}
	}

	/**
	 * 录音完成事件
	 *
	 * @param length （录音时长）
	 * @param file   (录音文件)
	 */
	public void sendVoice(int length, File file) {
		try {
			ChatMessage msgBody = new ChatMessage(conversationType, getJYApplication().userInfo.getUserId(), userId, length, file);
			GroupManager.getInstance().sendMessage(msgBody);
			// The message is appended only if construction and sending succeed; exceptions are
			// only logged.
			messages.add(msgBody);
			refreshChatList();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * 控制菜单显示和隐藏
	 */
	public void showMenu(View view) {
		// Hides the keyboard before toggling the menu, and always closes the face panel, so only
		// one panel is open at a time.
		if (softInputVisible) {
			inputMethodManager.hideSoftInputFromWindow(edt_message.getWindowToken(), 0);
		}
		if (isVisible(layout_menu.getVisibility())) {
			hideView(layout_menu);
		} else {
			showView(layout_menu);
		}

		if (!faceFragment.isHidden()) {
			hideFaceFragment();
		}
	}

}
