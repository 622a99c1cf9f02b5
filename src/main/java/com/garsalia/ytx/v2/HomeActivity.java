/*
 * Home screen that shows the logged-in user's header (name, balances, avatar) and routes taps to
 * the app's feature screens. onCreate starts two background services, registers a receiver for
 * five app broadcasts, asks UmengUpdateAgent to check for updates, installs the action-area
 * fragment, starts a sync request and handles the launch intent. onResume runs on every return to
 * the screen: it switches between the logged-in and logged-out headers and refreshes counts on
 * worker threads. Each click handler first checks UserPrefs.isLogin() and opens LoginActivity_v2
 * when nobody is logged in; otherwise it opens the target screen with the "homeAction" extra and a
 * slide-up animation.
 */
package com.garsalia.ytx.v2;

import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.InitMeetingActivity;
import com.garsalia.messaging.MoreActivity;
import com.garsalia.messaging.PayActivity;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;
import com.garsalia.messaging.ShowRecordActivity;
import com.garsalia.messaging.ShowUserInfoService;
import com.garsalia.ytx.bean.MemberInfo;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.HomeActionAreaFragment;
import com.garsalia.ytx.service.JYChatService;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v3.MemoListActivity;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v4.ConversationListActivity;
import com.garsalia.ytx.v4.UserInfoActivity;
import com.umeng.update.UmengUpdateAgent;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 首页界面：头部用户信息，服务内容
 */
public class HomeActivity extends JYActivity{
	
	/**
	 * Created in onCreate; onResume calls setUnreadCount on it, so it depends on onCreate having
	 * run first.
	 */
	HomeActionAreaFragment actionAreaFragment;//服务内容区
	
	/**
	 * Raised by syncUserData just before the sync POST is sent.
	 */
	boolean isSyncing = false;
	
	/**
	 * A tap on this button is dispatched by name to toAlipay.
	 */
	@InjectView(click = "toAlipay",id = R.id.btn_alipay)
	private ImageButton btn_alipay;
	
	/**
	 * tv_login and tv_register get click listeners in onResume only while logged out;
	 * tv_eprbalance gets clickListener in showUserInfo.
	 */
	@InjectMultiViews(fields = { "tv_login", "tv_register", "tv_welcome", "tv_eprbalance", "tv_checkmoney" }, ids = {
			R.id.tv_login, R.id.tv_register, R.id.tv_welcome, R.id.tv_eprbalance, R.id.tv_checkmoney}, index = 1)
	private TextView tv_login,tv_register,tv_welcome,tv_eprbalance,tv_checkmoney;
	
	/**
	 * Handler bound to this activity through HomeHandler.
	 */
	Handler handler = new HomeHandler(this);
	
	@InjectView(id = R.id.layout_day)
	private LinearLayout layout_day;
	
	@InjectMultiViews(fields = { "rl_needLogged", "rl_logged" }, ids = {
			R.id.rl_needLogged, R.id.rl_logged}, index = 2)
	private RelativeLayout rl_needLogged,rl_logged;

	@InjectMultiViews(fields = { "tv_book_epr", "tv_book_user", "tv_book_phone" , "message_dial_epr","message_dial_user"}, ids = {
			R.id.tv_book_epr, R.id.tv_book_user, R.id.tv_book_phone, R.id.message_dial_epr,R.id.message_dial_user}, index = 3)
	TextView tv_book_epr, tv_book_user, tv_book_phone,message_dial_epr,message_dial_user;

	@InjectView(id = R.id.pb_refresh)
	ProgressBar pb_refresh;

	@InjectView(id = R.id.btn_userinfo)
	private ImageButton btn_userInfo;

	/**
	 * Registered in onCreate and unregistered in onDestroy; the two calls must stay paired or the
	 * activity leaks or unregister throws.
	 */
	private BroadcastReceiver receiver = new HomeReceiver(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_home);
		// 启动用户信息服务
		startService(new Intent(getApplicationContext(), ShowUserInfoService.class));
		//启动初始化IM服务
		startService(new Intent(getApplicationContext(), JYChatService.class));
		
		// One filter feeds all five app-specific actions to the same HomeReceiver.
		IntentFilter exitFilter = new IntentFilter();
		exitFilter.addAction("com.garsalia.ytx.selChangeCount");
		exitFilter.addAction("com.garsalia.ytx.contactsChange");
		exitFilter.addAction("com.garsalia.ytx.syncmsg_result");
		exitFilter.addAction("com.garsalia.ytx.needlogin");
		exitFilter.addAction("com.garsalia.ytx.refresh_conversationlist");
		registerReceiver(receiver, exitFilter);
		
		// Allows the update check on any network type; with a null listener the library's own
		// update handling is used.
		UmengUpdateAgent.setUpdateOnlyWifi(false);
		UmengUpdateAgent.setUpdateListener(null);
		UmengUpdateAgent.update(this);
		
		// Replaces whatever is in home_content, so a fragment restored from saved state is swapped
		// for this new instance.
		actionAreaFragment = new HomeActionAreaFragment();
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.replace(R.id.home_content, actionAreaFragment);
		ft.commit();
		
		// Syncs before handling the intent, and always on create, whatever "isNeedSync" says.
		syncUserData();	
		
		// The launch intent goes through the same routing as onNewIntent, so a notification tap
		// that creates this activity still opens the chat list or the login screen.
		handleIntent(getIntent());
	}

	// 反注册广播
	@Override
	protected void onDestroy() {
		unregisterReceiver(receiver);
		super.onDestroy();	
	}

	// 处理返回键事件 
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true marks the back key as consumed.
		boolean retval = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// The task is sent to the background instead of finishing, so this activity and its
			// receiver stay alive.
			moveTaskToBack(true); // 点击返回键，退到后台
		} else {
			retval = super.onKeyDown(keyCode, event);
		}
		return retval;
	}
	@Override
	protected void onNewIntent(Intent intent) {
		// An "isNeedSync" extra set to true triggers another sync when the activity is brought
		// back.
		if (intent.getBooleanExtra("isNeedSync", false))
			syncUserData();
		String hintContent = intent.getStringExtra("hintContent");
		if (!TextUtils.isEmpty(hintContent)) {
			// 震动效果
			Vibrator vibrator = (Vibrator) getSystemService(Service.VIBRATOR_SERVICE);
			// Pattern in milliseconds: wait 0, vibrate 100, pause 300, vibrate 100; -1 means play
			// once with no repeat.
			long[] pattern = { 0, 100, 300, 100 }; // OFF/ON/OFF/ON...
			vibrator.vibrate(pattern, -1);

			ToastUtil.showToast(HomeActivity.this, hintContent);
		}
		handleIntent(intent);
		super.onNewIntent(intent);
	}

	private void handleIntent(Intent intent) {
		// Only a notification whose MemberInfo has groupId 1 and a non-empty name opens
		// ConversationListActivity; name is sent as userId, code as userName and id as
		// conversationType.
		if (intent.getBooleanExtra("formNotification", false)) {
			MemberInfo member = (MemberInfo) intent.getSerializableExtra("bean");
			if(member!=null&&member.getGroupId()==1){
				String userId = member.getName();
				if (!TextUtils.isEmpty(userId)) {
					Intent intent_chat = new Intent(this, ConversationListActivity.class);
					intent_chat.putExtra("userId", userId);
					intent_chat.putExtra("userName", member.getCode());
					intent_chat.putExtra("conversationType", member.getId());
					startActivity(intent_chat);
				}
			}
		}
		// This check is independent of the notification branch, so one intent with both flags
		// starts two activities.
		if(intent.getBooleanExtra("needToLogin", false)){
			startActivity(new Intent(this,LoginActivity_v2.class));
		}
	}

	/** 显示用户信息 */
	void showUserInfo(UserInfo user) {
		//显示用户姓名
		String userDesc = null;
		String userName = user.getUserName();
		float balance = user.getBalance();
		// 用户无姓名，显示用户名
		if (TextUtils.isEmpty(userName))
			userDesc = user.getUserId() + ",您好!";
		else
			userDesc = userName + ",您好!";
		tv_welcome.setText(userDesc);
		
		int checkType = user.getCheckType();
		// checkType 2 hides the available-credit line; any other value shows it.
		if(checkType==2){
			hideView(tv_checkmoney);
		}else{
			showView(tv_checkmoney);
		}
		
		// The float prints in Java form, e.g. a balance of 12.5 gives "可用额度:12.5元".
		String tv_checkmoneystr = "可用额度:"+balance +"元";
		String tv_eprmoneystr = "企业余额:"+user.getEprTotalMoneyOrEmpty() +"元";
		
		tv_checkmoney.setText(highlightAmount(tv_checkmoneystr));
		
		tv_eprbalance.setText(highlightAmount(tv_eprmoneystr));
		// Tapping the enterprise balance goes to HomeRefreshClickListener.
		tv_eprbalance.setOnClickListener(clickListener);
		
		//判断用户角色 是否显示充值按钮
		if(user.getRoleId()==0)
		{
			hideView(btn_alipay);
		}else{
			showView(btn_alipay);
		}
	}
	
	/**
	 * Colours the text between the first ':' and the first '元' yellow. For "企业余额:300元", ':' is at
	 * 4 so start is 5, '元' is at 8, and "300" is coloured. Callers must include a '元' after the
	 * ':'; without it end is -1 and setSpan rejects the range.
	 */
	private static SpannableStringBuilder highlightAmount(String sent) {

		int start = sent.indexOf(":") + 1;

		int end = sent.indexOf("元");

		SpannableStringBuilder style = new SpannableStringBuilder(sent);

		// EXCLUSIVE_INCLUSIVE means text inserted right after the amount also takes the colour,
		// while text inserted before it does not.
		style.setSpan(new ForegroundColorSpan(Color.YELLOW), start, end,
				Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

		return style;

	}
	
	/** 加载头像 */
	final void loadUserHead() {
		// 加载用户头像
		UserInfo user = DBManager.getInstance().getUserInfo(getJYApplication().userInfo.getUserId());
		// The record is read from the database by the application's current userId, which must be
		// non-null; if no row is found the avatar is left unchanged.
		if (user != null) {
			byte[] bs = user.getIconData();

			// 如果不为空 显示用户头像 否则显示默认头像
			if (bs != null) {
				// 加载头像图片
				
				final String imageUrl = ApiUrls.headImageBaseUrl + user.getIconPath();
				
				// The network load starts in every case; the branch below only decides what to
				// show meanwhile.
				ImageLoaderHelper.displayImageDefault(imageUrl,btn_userInfo);
				
				Bitmap bmp = ImageLoaderHelper.getDiskCachedBitmap(imageUrl);
				
				// On a disk-cache hit the button is tagged and shown from the URL again; on a miss
				// the stored bytes are decoded and shown with radius-15 corners.
				if(bmp!=null){
					// 设置标记
					btn_userInfo.setTag(R.id.TAG_HEAD_IMAGE,
							"R.id.TAG_HEAD_IMAGE");

					// 显示图片
					ImageLoaderHelper.displayImageDefault(imageUrl, btn_userInfo);
				}else{
					Bitmap decodeByteArray = BitmapFactory.decodeByteArray(bs, 0, bs.length);
					
					Bitmap transPic = FileUtils.roundCorners(decodeByteArray,15);
					btn_userInfo.setImageBitmap(transPic);
				}
				
				
			} else {
				Bitmap decodeResource = BitmapFactory.decodeResource(getResources(), R.drawable.home_top_userinfo);
				Bitmap transPic = FileUtils.roundCorners(decodeResource, 10);
				btn_userInfo.setImageBitmap(transPic);
			}
		}
	}

	/** 判断用户是否登陆 如果没有登陆转到登陆界面 */
	public void dealAction(View v) {
		if (!UserPrefs.isLogin()) {// 跳转到登录页面
			Intent intent = new Intent(this, LoginActivity_v2.class);
			intent.putExtra("homeAction", true);
			startActivity(intent);
			HomeActivity.this.overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_stay);
		}else {
			Intent intent = null;
			// A view id not listed here leaves intent null, so nothing starts.
			switch (v.getId()) {
			case R.id.btn_contact_record:// 联系记录
				intent=new Intent(this, ShowRecordActivity.class);
				break;
			case R.id.btn_call:// 拨号
				intent=new Intent(this, DialActivity.class);
				break;
			case R.id.btn_vote:// 语音投票
				intent=new Intent(this, SendVoteActivity.class);
				break;
			case R.id.btn_memo:// 备忘
				intent=new Intent(this, MemoListActivity.class);
				break;
			case R.id.btn_expense_record:// 消费记录
				intent=new Intent(this, ExpenseDetailsActivity.class);
				break;
			case R.id.btn_more:// 更多
				intent=new Intent(this, MoreActivity.class);
				break;
			case R.id.btn_conversation:// 即时消息
				intent=new Intent(this, ConversationListActivity.class);
				break;
			case R.id.btn_sms:// 语音短信
				intent=new Intent(this, SendMessageActivity.class);
				// SendMessageActivity is opened with sendType 12 for voice SMS.
				intent.putExtra("sendType", 12);
				break;
			case R.id.btn_voice:// 语音群呼
				intent=new Intent(this, SendVoiceActivity.class);
				break;
			case R.id.btn_meet:// 电话会议
				intent=new Intent(this, InitMeetingActivity.class);
				break;
			case R.id.btn_sendFax:// 发送传真
				intent=new Intent(this, SendFaxActivity.class);
				break;
			}
			if (intent != null) {
				intent.putExtra("homeAction", true);
				startActivity(intent);
				HomeActivity.this.overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_stay);
			}
		}
	}

	/** 跳转到 充值页面 */
	public void toAlipay(View v) {
		// 跳转到购买页面
		Intent intent=new Intent(this, PayActivity.class);
		// Unlike the other handlers, this one skips the login check and opens PayActivity
		// directly.
		intent.putExtra("homeAction", true);
		startActivity(intent);
		HomeActivity.this.overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_stay);
	}
	
	

	/** 跳转到 个人信息页面 */
	public void toUserInfo(View v) {
		if (!UserPrefs.isLogin()) {// 跳转到登录页面
			Intent intent = new Intent(this, LoginActivity_v2.class);
			intent.putExtra("homeAction", true);
			startActivity(intent);
			HomeActivity.this.overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_stay);
		} else {
			Intent intent=new Intent(this, UserInfoActivity.class);
			intent.putExtra("homeAction", true);
			startActivity(intent);
			HomeActivity.this.overridePendingTransition(R.anim.activity_slide_in_from_bottom, R.anim.activity_slide_out_stay);
		}
	}
	
	/** 跳转到通讯录 */
	public void addressClick(View v) {
		if(!UserPrefs.isLogin()){
			Intent intent_to_login = new Intent(this, LoginActivity_v2.class);
			intent_to_login.putExtra("homeAction", true);
			startActivity(intent_to_login);
			overridePendingTransition(R.anim.activity_slide_in_from_bottom,R.anim.activity_slide_out_stay);
		}else{
			// 跳转到通讯录
			Intent intent = new Intent(this, AddressBookActivity.class);
			// Each address book button passes its own bookType: 101 enterprise, 102 system, 103
			// phone; any other id opens AddressBookActivity without bookType.
			switch (v.getId()) {
			case R.id.eprAddressBook: {
				// 企业子通录
				intent.putExtra("bookType", 101);
				break;
			}
			case R.id.userAddressBook: {
				// 系统子通录
				intent.putExtra("bookType", 102);
				break;
			}
			case R.id.phoneAddressBook: {
				// 手机子通录
				intent.putExtra("bookType", 103);
				break;
			}
			}
			intent.putExtra("homeAction", true);
			startActivity(intent);
			overridePendingTransition(R.anim.activity_slide_in_from_bottom,R.anim.activity_slide_out_stay);
		}
		
	}
	
	/** 刷新手机通讯录人数; 企业和个人通讯录人数由 ContactsCountRefresher 刷新 */
	final void refreshContactCounts() {
		// The count is loaded on a new thread so the UI thread does not block.
		new Thread(new HomePhoneCountLoader(this)).start();
	}

	/**
	 * Reloads login info from UserPrefs and stores it on the application even when offline. The
	 * POST goes out only with a connected network and a stored user, carrying the last sync time,
	 * and HomeUnreadCallback handles the reply without a loading dialog.
	 */
	final void syncUserData(){
		// 获取用户基本信息
		UserInfo user = getJYApplication().userInfo 
		= UserPrefs.getLoginInfo();

		// 有网络且已有用户信息时 同步用户数据
		if (NetworkUtils.hasConnectedNetwork(HomeActivity.this) && user != null) {
			isSyncing = true;

			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("lastSynchDateTime", UserPrefs
					.getLastSyncTime()));
			NetUtils.postAsyncNoLoading(ApiUrls.syncUserDataUrl, params,
					new HomeUnreadCallback(this));
		}
	}
	
	/** 企业余额点击事件 */
	public View.OnClickListener clickListener = new HomeRefreshClickListener(this);

	@Override
	protected void onResume() {
		// A zero callCount means the values are not set yet; the first resume stores the screen
		// width in callCount and the height in callDuration, and later resumes keep them.
		if (PhoneCallHelper.callCount == 0) {
			PhoneCallHelper.callCount = this.getWindowManager()
					.getDefaultDisplay().getWidth();
			PhoneCallHelper.callDuration =  this.getWindowManager()
					.getDefaultDisplay().getHeight();
		}
		// The phone contact count is reloaded on a new thread on every resume, logged in or not.
		new Thread(new HomePhoneCountLoader(this)).start();
		Calendar c = Calendar.getInstance();
		int hour = c.get(Calendar.HOUR_OF_DAY);
		// 06:00 to 17:59 uses the day header; for example hour 18 or hour 5 gets the night image.
		if (hour >= 6 && hour < 18) {
			layout_day.setBackgroundResource(R.drawable.home_topbg_day);
		} else {
			layout_day.setBackgroundResource(R.drawable.home_topbg);
		}
		// 刷新用户数据
		if (UserPrefs.isLogin()) {
			// The unread badge shows the database total of unread messages.
			actionAreaFragment.setUnreadCount(DBManager.getInstance().getTotalUnread());

			showView(rl_logged);
			hideView(rl_needLogged);
			
			// 获取用户基本信息
			getJYApplication().userInfo = UserPrefs.getLoginInfo();
			UserInfo user = getJYApplication().userInfo;
			// 刷新我的通讯录中各部分人数
			new Thread(new HomeCountsRefresher(this)).start();

			// showUserInfo and loadUserHead both need a non-null user, and loadUserHead reads the
			// application's userInfo set just above.
			if (user != null) {
				// 显示用户基本信息
				showUserInfo(user);
				// 加载用户头像
				loadUserHead();
			}
		} else {
			// Logged out: badge and counts are reset to zero, and the login prompt replaces the
			// user header.
			actionAreaFragment.setUnreadCount(0);
			tv_book_epr.setText("0人");
			tv_book_user.setText("0人");
			
			showView(rl_needLogged);
			hideView(rl_logged);
			
			// Fresh listeners are attached on every resume while logged out.
			tv_login.setOnClickListener(new HomeNavClickListener(this));
			tv_register.setOnClickListener(new HomeNavClickListener(this));
		}

		// super.onResume runs after the screen is refreshed.
		super.onResume();
	}
}
