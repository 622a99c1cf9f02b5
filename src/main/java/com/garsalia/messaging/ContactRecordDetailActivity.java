/*
 * Shows the details of a contact record whose "data" extra is a comma-separated list of entries,
 * each split on "/". onCreate reads the extras, fills the header through showRecordDetail, and
 * binds the details and mobiles lists. The action buttons go through opertarClick. It either calls
 * a single number directly or runs sendSelected, which builds an Announcement list for
 * launchNextScreen. launchNextScreen opens InitMeetingActivity for action 14 and
 * SendMessageActivity for any other action. The listeners and the handler are helper objects given
 * this activity. The static showGuide writes guideView and windowManager back into the activity's
 * fields.
 */
package com.garsalia.messaging;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.method.ScrollingMovementMethod;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.ContactRecordDetailsListView;
import com.garsalia.ytx.view.ContactRecordMobilesListView;
import com.garsalia.ytx.view.JYLoadingStateLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 联系记录详情
 */
public class ContactRecordDetailActivity extends JYActivity {
	@InjectView(id = R.id.imv_phone, click = "opertarClick")
	private Button imv_phone;
	@InjectView(id = R.id.imv_sms, click = "opertarClick")
	private Button imv_sms;
	@InjectView(id = R.id.imv_voice, click = "opertarClick")
	private Button imv_voice;
	@InjectView(id = R.id.tv_title)
	private TextView tv_title;
	@InjectView(id = R.id.title_right_line)
	private ImageView title_right_line;

	@InjectView(id = R.id.btn_commit)
	private Button btn_commit;

	// 单个联系人的布局
	@InjectView(id = R.id.layout_normal)
	private RelativeLayout layout_normal;

	@InjectMultiViews(fields = {
			// 单个联系人的布局
			"tv_name", "tv_groupName", "tv_companyName",
			// 多个联系人的布局
			"multiType", "multiCount", "multiName" }, ids = { R.id.tv_name,
			R.id.tv_groupName, R.id.tv_companyName, R.id.multiType,
			R.id.multiCount, R.id.multiName }, index = 0)
	private TextView tv_name;

	@InjectMultiViews(fields = {
			// 单个联系人的布局
			"tv_name", "tv_groupName", "tv_companyName",
			// 多个联系人的布局
			"multiType", "multiCount", "multiName" }, ids = { R.id.tv_name,
			R.id.tv_groupName, R.id.tv_companyName, R.id.multiType,
			R.id.multiCount, R.id.multiName }, index = 0)
	private TextView tv_groupName;

	@InjectMultiViews(fields = {
			// 单个联系人的布局
			"tv_name", "tv_groupName", "tv_companyName",
			// 多个联系人的布局
			"multiType", "multiCount", "multiName" }, ids = { R.id.tv_name,
			R.id.tv_groupName, R.id.tv_companyName, R.id.multiType,
			R.id.multiCount, R.id.multiName }, index = 0)
	private TextView tv_companyName;

	@InjectMultiViews(fields = {
			// 单个联系人的布局
			"tv_name", "tv_groupName", "tv_companyName",
			// 多个联系人的布局
			"multiType", "multiCount", "multiName" }, ids = { R.id.tv_name,
			R.id.tv_groupName, R.id.tv_companyName, R.id.multiType,
			R.id.multiCount, R.id.multiName }, index = 0)
	private TextView multiType;

	@InjectMultiViews(fields = {
			// 单个联系人的布局
			"tv_name", "tv_groupName", "tv_companyName",
			// 多个联系人的布局
			"multiType", "multiCount", "multiName" }, ids = { R.id.tv_name,
			R.id.tv_groupName, R.id.tv_companyName, R.id.multiType,
			R.id.multiCount, R.id.multiName }, index = 0)
	private TextView multiCount;

	@InjectMultiViews(fields = {
			// 单个联系人的布局
			"tv_name", "tv_groupName", "tv_companyName",
			// 多个联系人的布局
			"multiType", "multiCount", "multiName" }, ids = { R.id.tv_name,
			R.id.tv_groupName, R.id.tv_companyName, R.id.multiType,
			R.id.multiCount, R.id.multiName }, index = 0)
	private TextView multiName;

	// 多个联系人的布局
	@InjectView(id = R.id.layout_multi)
	private LinearLayout layout_multi;
	// 操作栏布局
	@InjectView(id = R.id.layout_operate)
	private LinearLayout layout_operate;

	@InjectView(id = R.id.lv_recordDetails)
	ContactRecordDetailsListView lv_details = null;

	@InjectView(id = R.id.lv_recordMobiles)
	ContactRecordMobilesListView lv_recordMobiles = null;

	@InjectView(id = R.id.btn_numberDetails)
	Button btn_numberDetails;
	@InjectView(id = R.id.btn_recordDetails)
	Button btn_recordDetails;
	@InjectView(id = R.id.linear_details)
	LinearLayout linear_details;
	@InjectView(id = R.id.ll_recordMobiles)
	LinearLayout ll_recordMobiles;

	@InjectView(id = R.id.fl_loading)
	JYLoadingStateLayout fl_loading;

	WindowManager windowManager;
	View guideView;
	String tempText;

	private boolean unusedFlag = false;
	// 传递过来的电话号码
	String data = "";

	/**
	 * Filled from the "dataMD5" extra and passed on to lv_details.bind together with data and
	 * recordType.
	 */
	private String dataMd5 = "";
	// 传递过来的电话记录类型
	int recordType = 0;

	/**
	 * 根据记录类型显示不同的内容 type: 1:企业电话 2:多方通话 3/4:短信 5/6:语音短信
	 */
	private void showRecordDetail(int type, String record) {
		// The loading state starts here; it is ended through hideLoading rather than inside this
		// method.
		fl_loading.showLoading("正在加载数据…");
		// Only types 1–6 change the labels. Any other type keeps the title that onCreate set
		// earlier.
		if (type == 1) {// 一对一
			tv_title.setText("企业电话");
			btn_recordDetails.setText("通话记录");
			multiType.setText("企业电话");
		} else if (type == 2) {
			tv_title.setText("多方通话详情");
			btn_recordDetails.setText("通话记录");
			multiType.setText("多方通话详情");
		} else if (type == 3
				|| type == 4) {
			tv_title.setText("短信详情");
			btn_recordDetails.setText("短信记录");
			multiType.setText("群发短信");
		} else if (type == 5
				|| type == 6) {// 语音短信
			tv_title.setText("语音短信详情");
			btn_recordDetails.setText("语音短信记录");
			multiType.setText("语音短信详情");
		}

		// Each entry shows its first "/" part when that part is non-empty, otherwise its second
		// part. For example, "Ann/138,/139" gives "Ann,139". An entry with an empty first part
		// must therefore carry a part after "/".
		String[] receiverList = record.split(",");
		// 联系人或者号码
		String names = "";
		for (int i = 0; i < receiverList.length; i++) {
			String[] obj = receiverList[i].split("/");
			// 若有备注,展示备注，没有展示号码
			if (obj[0] != null && !"".equals(obj[0])) {
				names = names + obj[0] + ",";
			} else {
				names = names + obj[1] + ",";
			}
		}
		int count = receiverList.length;

		// Removes the trailing comma that the loop adds after every name.
		names = names.substring(0, names.length() - 1);

		// Type 1 reads the entry at index 1, so its record must hold at least two entries. The
		// contact lookup runs only when that entry's first part is non-empty.
		if (type == 1) {// 单个联系人
			String number = receiverList[1].split("/")[0];
			String type1 = receiverList[1].split("/")[1];
			DBManager dbManager = DBManager.getInstance();
			Contact contact = null;
			if (number != null && !"".equals(number)) {
				// Both branches pass the entry's second part first and its first part second to
				// getContactByName. Here number holds part 0, so the arguments look swapped
				// against the branch below.
				contact = dbManager.getContactByName(type1, number);
			}

			if (number != null && !"".equals(number)) {
				names = receiverList[1].split("/")[0];
			} else {
				names = receiverList[1].split("/")[1];
			}

			layout_multi.setVisibility(View.GONE);
			layout_normal.setVisibility(View.VISIBLE);
			if (null != contact) {
				tv_companyName.setText(contact.getIdCard());
				tv_groupName.setText(contact.getGroup());
				// A matched contact's stored name replaces the label taken from the record.
				names = contact.getName();
			}
			tv_name.setText(names);
		} else {
			// Two or more entries switch to the multi layout. For example, three entries show "人
			// 数 3" with all three names.
			if (count > 1) {// 大于一个
				layout_multi.setVisibility(View.VISIBLE);
				layout_normal.setVisibility(View.GONE);
				multiName.setText(names);
				multiCount.setText("人  数 " + count);
			} else {// 当传递过来的此只有一个时
				layout_multi.setVisibility(View.GONE);
				layout_normal.setVisibility(View.VISIBLE);
				String number = receiverList[0].split("/")[1];
				String type1 = receiverList[0].split("/")[0];
				DBManager dbManager = DBManager.getInstance();
				Contact contact = null;
				if (type1 != null && !"".equals(type1)) {
					// Same argument order as above: second "/" part, then first.
					contact = dbManager.getContactByName(number, type1);
				}

				if (null != contact) {
					tv_companyName.setText(contact.getIdCard());
					tv_groupName.setText(contact.getGroup());
				}
				tv_name.setText(names);
			}
		}

		// The listeners are attached only after one of the two layouts has been chosen.
		btn_numberDetails.setOnClickListener(numberDetailsClickListener);
		btn_recordDetails.setOnClickListener(recordDetailsClickListener);
		lv_recordMobiles.setOnItemClickListener(mobileItemClickListener);
	}

	/**
	 * The o_action values come from opertarClick: 14 for a multi-party call, 12 for SMS, 13 for
	 * voice. When callable is false, landline numbers are rejected for the single-number case.
	 */
	private void sendSelected(int o_action, boolean callable) {
		// 组装接收人列表
		ArrayList<Announcement> selectList = new ArrayList<Announcement>();
		// In the single-number case, the number comes from the row selected in lv_recordMobiles,
		// not from data.
		if (PhoneCallHelper.isSingleNumber(recordType, data)) {
			Announcement selectItem = new Announcement();

			HashMap<String, String> map = lv_recordMobiles.getSelected();
			PhoneNumberValidator validator = new PhoneNumberValidator(map
					.get("mobile"));
			if (!validator.isValid()) {
				ToastUtil.show(ContactRecordDetailActivity.this, "号码格式不正确");
				return;
			} else if (!callable && !validator.isMobile()) {
				ToastUtil.show(ContactRecordDetailActivity.this, "座机不可接收短信");
				return;
			}
			// The display name comes from data. One entry uses its first part, two entries use the
			// second entry's first part, and any other count leaves no name.
			String[] receiverList = data.split(",");
			String names = "";

			if (receiverList.length == 1) {
				names = receiverList[0].split("/")[0];
			}

			if (receiverList.length == 2) {
				// 若有备注,展示备注，没有展示号码
				names = receiverList[1].split("/")[0];
			}

			if (null != names && !"".equals(names))
				selectItem.setName(names);
			selectItem.setTitle(map.get("type"));
			selectItem.setDescription(map.get("mobile"));
			selectList.add(selectItem);
		} else {
			List<HashMap<String, String>> list = lv_recordMobiles.getMobiles();
			// A multi-party call (14) is rejected above 10 numbers, and any action is rejected
			// above 1000. For example, 11 numbers are refused for action 14 but go through for
			// action 12.
			if (o_action == 14
					&& list.size() > 10) {
				ToastUtil.show(ContactRecordDetailActivity.this, "对不起,多方通话参与人数最多为10人");
				return;
			} else if (list.size() > 1000) {
				ToastUtil.show(ContactRecordDetailActivity.this, "超出发送限制,最多1000人");
				return;
			}
			for (int i = 0; i < list.size(); i++) {
				Announcement selectItem = new Announcement();
				HashMap<String, String> obj = list.get(i);

				String names = obj.get("name");
				// An empty name or the "未知号码" placeholder leaves the Announcement without a name,
				// so only the number is carried.
				if (!"".equals(names) && !"未知号码".equals(names)) {
					selectItem.setName(obj.get("name"));
				}
				selectItem.setTitle(obj.get("type"));
				selectItem.setDescription(obj.get("mobile"));
				selectList.add(selectItem);
			}
		}
		// Always sends an empty title and sendType 5; launchNextScreen decides the target screen
		// from o_action.
		launchNextScreen(selectList, "", o_action, 5);
	}

	/**
	 * 首次进入时显示操作引导浮层
	 */
	static void showGuide(ContactRecordDetailActivity activity, Context context) {
		activity.guideView = LayoutInflater.from(context).inflate(
				R.layout.guide_layout, null);
		ImageView guideImage = (ImageView) activity.guideView
				.findViewById(R.id.opearte_yun);
		guideImage.setImageResource(R.drawable.operate_record);
		activity.windowManager = (WindowManager) context
				.getSystemService("window");
		WindowManager.LayoutParams params = new WindowManager.LayoutParams(-1,
				-1, 2, 131072, -3);
		int top = activity.linear_details.getTop();
		int height = activity.btn_recordDetails.getHeight();
		RelativeLayout.LayoutParams imageParams = new RelativeLayout.LayoutParams(
				-2, -2);
		imageParams.setMargins(35, top + height - 5, 0, 0);
		guideImage.setLayoutParams(imageParams);
		params.gravity = 17;
		activity.guideView.setOnTouchListener(new RemoveViewTouchListener(activity));
		activity.windowManager.addView(activity.guideView, params);
	}

	public final void hideLoading() {
		fl_loading.hideLoading();
	}

	public final void showLoading(String msg) {
		fl_loading.showMessage(msg);
	}

	/**
	 * 下一步
	 */
	public final void launchNextScreen(ArrayList<Announcement> selList,
			String meetingTitle, int action, int sendType) {
		// For recordType 2, the first entry of a list with at least two entries is dropped before
		// the limit check. So 10 numbers become 9 and pass, while 10 numbers under another type
		// are refused.
		if (action == 14) {
			if (recordType == 2) {// 多方通话

				if (selList != null && selList.size() >= 2) {
					selList.remove(0);
				}
			}

			if (selList.size() > 9) {
				ToastUtil.show(getApplicationContext(), "对不起,多方通话参与人数最多为10人");
			} else {
				Intent intent = new Intent();
				intent.setClass(ContactRecordDetailActivity.this,
						InitMeetingActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("selList", selList);
				intent.putExtras(bundle);
				startActivity(intent);
			}
		} else {
			// 跳转到短信界面
			Intent intent1 = new Intent();
			intent1.setClass(ContactRecordDetailActivity.this,
					SendMessageActivity.class);
			Bundle bundle = new Bundle();
			bundle.putSerializable("selList", selList);
			bundle.putInt("sendType", action);
			bundle.putInt("type", sendType);
			bundle.putString("content", meetingTitle);
			intent1.putExtras(bundle);
			startActivity(intent1);
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_record_details);
		// When checkAndSetFlag returns false for this class name, a RecordDetailRefreshTask is
		// posted to run 100 ms later.
		boolean updated = UserPrefs.checkAndSetFlag(this.getClass().getName());
		if (!updated) {
			new Handler().postDelayed(new RecordDetailRefreshTask(this), 100);
		}
		tv_title.setText(R.string.title_sendSms);
		title_right_line.setVisibility(View.INVISIBLE);
		btn_commit.setVisibility(View.INVISIBLE);
		multiName.setMovementMethod(ScrollingMovementMethod.getInstance());
		btn_recordDetails.setSelected(true);

		Intent intent = getIntent();
		// data is a required input; showRecordDetail and both lists read it directly.
		data = (String) intent.getSerializableExtra("data");
		dataMd5 = (String) intent.getSerializableExtra("dataMD5");
		// Going through String.valueOf accepts "type" whether it was stored as a number or a
		// string. An absent extra becomes "null", and parseInt throws.
		recordType = Integer
				.parseInt(String.valueOf(intent.getSerializableExtra("type")));

		// The header is built before the lists are bound, so the labels and listeners exist when
		// the lists load.
		showRecordDetail(recordType, data);

		lv_details.setHeadRefresh(true);
		lv_details.setBottomRefresh(true);
		lv_details.bind(this, recordType, data, dataMd5);
		lv_recordMobiles.load(data, recordType);
		lv_details.setOnItemClickListener(detailsItemClickListener);
	}

	public void back(View v) {
		this.finish();
	}

	/**
	 * Created during field initialisation, before onCreate runs. showRecordDetail and onCreate
	 * attach these listeners, so they are already set when needed.
	 */
	AdapterView.OnItemClickListener detailsItemClickListener = new RecordDetailItemClickListener(
			this);

	AdapterView.OnItemClickListener mobileItemClickListener = new RecordMobileItemClickListener(
			this);

	View.OnClickListener numberDetailsClickListener = new NumberDetailsTabListener(
			this);

	View.OnClickListener recordDetailsClickListener = new RecordDetailsTabListener(
			this);

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean isExit = false;
		// Back closes the screen directly and then returns false.
		if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
			this.finish();
		}
		return isExit;
	}

	/**
	 * Built with this activity during field initialisation, like the listeners above.
	 */
	private Handler handler = new RecordDetailHandler(this);

	public void opertarClick(View v) {
		switch (v.getId()) {
		case R.id.imv_phone:
			// A single number is dialled directly from the row selected in lv_recordMobiles.
			// Anything else becomes a multi-party call through sendSelected(14, true).
			if (PhoneCallHelper.isSingleNumber(recordType, data)) {
				PhoneCallHelper
						.call(this, null, (String) lv_recordMobiles.getSelected().get(
								"mobile"));
			} else {
				sendSelected(14, true);
			}
			break;
		case R.id.imv_sms:
			// callable false means sendSelected rejects a selected landline with a toast.
			sendSelected(12, false);
			break;
		case R.id.imv_voice:

			sendSelected(13, true);
			break;
		default:
			break;
		}
	}

}
