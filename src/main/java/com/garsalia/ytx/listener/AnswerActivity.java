/*
 * Collects reply or approval text for one workflow item and posts it to the WORKFLOW_ANSWER
 * endpoint. onCreate reads the target wid, the reply target and the item kind from the intent,
 * restores a saved draft and prefixes the colored reply name. It then shows either the approval
 * panel or only the reply button. The reply path of answer_onclick, the transfer picker result and
 * the dialog listeners lead into submitApproval. The transfer path first goes through a
 * single-choice contact picker whose result arrives in onActivityResult. submitApproval strips the
 * name prefix, tags the text with a bracketed status label and hands the request to
 * AnswerSubmitCallback.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.v4.face.FaceManager;
import com.garsalia.ytx.v5.fragment.FaceFragment;
import com.garsalia.ytx.view.IndexSelectedListener;
import com.garsalia.ytx.view.KeyboardLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 审批回复
 * */
public class AnswerActivity extends JYActivity {
	@InjectView(id = R.id.ed_content)
	EditText ed_content;
	@InjectView(id = R.id.linear_appvoral)
	private LinearLayout linear_appvoral;
	@InjectView(id = R.id.btn_agree)
	private Button btn_agree;
	@InjectView(id = R.id.ibtn_takePhoto)
	private ImageButton ibtn_takePhoto;
	@InjectView(id = R.id.btn_reply)
	private Button btn_reply;
	@InjectView(id = R.id.keyboardLinearLayout)
	private KeyboardLinearLayout keyboardLinearLayout;
	@InjectView(id = R.id.tv_count)
	TextView tv_count;

	/**
	 * Workflow id sent as "wid"; it is taken from the intent, then replaced by the work bean's
	 * level when a work bean is passed.
	 */
	private int wid;

	// 回复给 某人
	String userName;
	/**
	 * Together with userName, this adds replyTo and replyName to the request only when both values
	 * are non-empty.
	 */
	private String replyUserId;
	InputMethodManager inputMethodManager;// 系统键盘
	FaceFragment faceFragment;// 表情面板
	private TitleFragment_Login titleFragment;
	private IndexSelectedListener keyboardListener = new AnswerKeyboardListener(this);
	/**
	 * Stays null until the contact picker returns; submitApproval reads only its first entry.
	 */
	private ArrayList<Contact> selectedContacts;

	/**
	 * 构建灰色标注文本
	 * */
	private SpannableStringBuilder buildGrayText(String text, int start) {

		// The gray color and a 20-pixel size cover the text from start to the end. For example,
		// buildGrayText("同意(审批流程结束)", 2) leaves the first two characters plain and grays the
		// parenthetical.
		SpannableStringBuilder style = new SpannableStringBuilder(text);
		style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.gray)), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		style.setSpan(new AbsoluteSizeSpan(20), start, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		return style;
	}

	/**
	 * 隐藏表情控件
	 * */
	final void hideFaceFragment() {
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		fragmentTransaction.hide(faceFragment);
		// commitAllowingStateLoss does not throw if the state was already saved, but the hide can
		// then be lost when the activity is restored.
		fragmentTransaction.commitAllowingStateLoss();
	}

	/**
	 * 审批或回复
	 * 
	 * @param status
	 *            STATUS_PENDING,STATUS_TRANSFER,STATUS_AGREE,STATUS_REFUSE,4-回复
	 * */
	public final void submitApproval(int status) {
		// The limit is checked on the untrimmed text with the name prefix included, so a
		// 301-character entry is rejected even if most of it is spaces.
		if (ed_content.getText().toString().length() > 300) {

			ToastUtil.show("字数限制为300字以内");
			return;
		}

		String content = ed_content.getText().toString().trim();

		// Removes the first userName.length() characters, which is the length of the name inserted
		// in onCreate. For example, a 3-character name turns "@ab hi" into " hi".
		if (!TextUtils.isEmpty(userName) && content.length() >= userName.length())
			content = content.substring(userName.length());// 截去回复对象名称部分

		// Only a plain reply needs text; the approval statuses may be sent with just their label.
		if (content.length() == 0 && status == 4) {
			ToastUtil.show("对不起,您还没填写回复内容.");
			return;
		}

		switch (status) {
		case 4:
			if (TextUtils.isEmpty(content))
				content = "[回复]";

			break;
		case STATUS_AGREE:
			content = "[同意]" + content;
			approvalStatus = STATUS_AGREE;
			break;
		case STATUS_REFUSE:
			content = "[驳回]" + content;
			approvalStatus = STATUS_REFUSE;
			break;
		case STATUS_TRANSFER:
			if (TextUtils.isEmpty(content))
				content = "同意";

			// Needs a non-empty selectedContacts, which onActivityResult checks before it calls
			// this with STATUS_TRANSFER.
			content = "[转给" + selectedContacts.get(0).getName() + "审批]" + content;

			approvalStatus = STATUS_TRANSFER;
			break;
		case STATUS_PENDING:
			content = "[待审批]" + content;
			break;
		default:
			// An unknown status sends null content.
			content = null;
			break;
		}
		List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
		nameValuePairs.add(new BasicNameValuePair("wid", wid + ""));
		nameValuePairs.add(new BasicNameValuePair("status", status + ""));
		nameValuePairs.add(new BasicNameValuePair("content", content));

		if (!TextUtils.isEmpty(replyUserId) && !TextUtils.isEmpty(userName)) {
			nameValuePairs.add(new BasicNameValuePair("replyTo", replyUserId));
			// substring(1) drops the first character of the inserted name before it is sent as
			// replyName.
			nameValuePairs.add(new BasicNameValuePair("replyName", userName.substring(1)));// 去掉首字符
		}
		if (selectedContacts != null) {
			nameValuePairs.add(new BasicNameValuePair("recvUserId", selectedContacts.get(0).getUserId()));
			nameValuePairs.add(new BasicNameValuePair("recvUserName", selectedContacts.get(0).getName()));
		}
		NetUtils.postAsync(ApiUrls.WORKFLOW_ANSWER, nameValuePairs, new AnswerSubmitCallback(this, status));
	}

	public void agree_onclick(View v) {

		// Both options keep their leading label plain and gray the explanation that starts after 2
		// and 3 characters. AnswerOptionDialogListener handles the choice.
		ToastUtil.createListDialog(AnswerActivity.this, "审批通过", new CharSequence[] { buildGrayText("同意(审批流程结束)", 2), buildGrayText("转审批(转交给下一个审批人)", 3) }, new AnswerOptionDialogListener(this)).show();
	}

	/**
	 * Values sent as the "status" parameter; a plain reply uses 4, which has no constant.
	 */
	private final int STATUS_PENDING = 0;// 待审批
	private final int STATUS_TRANSFER = 1;// 转审批
	private final int STATUS_AGREE = 2;// 同意
	private final int STATUS_REFUSE = 3;// 驳回
	/**
	 * Stays -1 until an agree, refuse or transfer submission sets it.
	 */
	private int approvalStatus = -1;// 默认值

	public void answer_onclick(View v) {

		// The button reads "转审批" only when onCreate got again == 1, so the same button either
		// opens the picker or posts a reply.
		if ("转审批".equals(((Button) v).getText().toString())) {
			Intent intent = new Intent(this, com.garsalia.ytx.v2.SelectContactsActivity.class);
			intent.putExtra("isShowAllNumber", false);
			intent.putExtra("isShowPosition", true);
			intent.putExtra("showType", 106);
			intent.putExtra("maxChoiceCount", 1);
			startActivityForResult(intent, 101);
		} else {
			submitApproval(4);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// The picker reports success with result code 1 rather than RESULT_OK, and an empty
		// selection submits nothing.
		if (requestCode == 101 && resultCode == 1) {
			selectedContacts = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
			if (selectedContacts != null && selectedContacts.size() != 0) {
				submitApproval(STATUS_TRANSFER);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		replyUserId = getIntent().getStringExtra("userId");
		userName = getIntent().getStringExtra("userName");

		setContentView(R.layout.v5_activity_answer);
		titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		faceFragment = (FaceFragment) getSupportFragmentManager().findFragmentById(R.id.faceFragment);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

		// Needs faceFragment, which is looked up just above after setContentView, so the
		// expression panel starts hidden.
		hideFaceFragment();
		faceFragment.setEditText(ed_content);
		wid = getIntent().getIntExtra("wid", 0);
		keyboardLinearLayout.setListener(keyboardListener);
		ibtn_takePhoto.setOnClickListener(new ToggleFragmentClickListener(this));

		OrderInfo workBean = (OrderInfo) getIntent().getSerializableExtra("workBean");
		if (getIntent().getIntExtra("again", 0) == 1) {
			btn_reply.setText("转审批");
			hideView(linear_appvoral);
			showView(btn_reply);
		}
		ed_content.addTextChangedListener(new AnswerContentWatcher(this));

		// Restores the draft saved in user prefs under "AnswerActivity_content", rendered through
		// FaceManager.
		SpannableString expression = FaceManager.getInstance().buildDynamicExpression(ed_content.getContext(), UserPrefs.getUserString("AnswerActivity_content"));
		ed_content.setText(expression);

		if (workBean == null)
			return;

		// Any kind not listed, approvals included, keeps the approval panel and the "审批" title.
		// Each listed kind hides the panel and shows the reply button.
		switch (workBean.getBuyerId()) {
		default:// 审批
			titleFragment.setTitle("审批");
			break;
		case 4:// 任务
			titleFragment.setTitle("任务");
			linear_appvoral.setVisibility(View.GONE);
			setReplyVisible(btn_reply);
			break;
		case 6:// 报告
			titleFragment.setTitle("报告");
			linear_appvoral.setVisibility(View.GONE);
			setReplyVisible(btn_reply);
			break;
		case 5:// 签到
			titleFragment.setTitle("签到");
			linear_appvoral.setVisibility(View.GONE);
			setReplyVisible(btn_reply);
			break;
		case 9:// 客户记录
			titleFragment.setTitle("客户记录");
			linear_appvoral.setVisibility(View.GONE);
			setReplyVisible(btn_reply);
			break;
		case 11:// 动态
			titleFragment.setTitle("动态详情");
			linear_appvoral.setVisibility(View.GONE);
			setReplyVisible(btn_reply);
			break;
		case 8:// 分享
			titleFragment.setTitle("分享");
			linear_appvoral.setVisibility(View.GONE);
			setReplyVisible(btn_reply);
			break;
		}
		// workflow id
		wid = workBean.getLevel();

		// The colored name is inserted at position 0, in front of the restored draft, and the
		// cursor moves to the end. submitApproval later cuts this prefix off, and
		// AnswerBackspaceKeyListener is attached here only when a name exists.
		if (!TextUtils.isEmpty(userName)) {
			SpannableStringBuilder style = new SpannableStringBuilder(userName);
			style.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_11)), 0, userName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			ed_content.getText().insert(0, style);
			ed_content.setSelection(ed_content.getText().length());
			ed_content.setOnKeyListener(new AnswerBackspaceKeyListener(this));
		}

	}

	public void refuse_onclick(View v) {
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setMessage("是否驳回该审批？");
		builder.setTitle("提示");

		// The confirm label sits on the negative button and carries the reject handler; the cancel
		// label only dismisses the dialog.
		builder.setNegativeButton("确定", new AnswerStatusDialogListener(this));
		builder.setPositiveButton("取消", null);
		builder.create().show();
	}

	public void setReplyVisible(View btnReply) {
		btnReply.setVisibility(View.VISIBLE);
	}

	/**
	 * Opens the same single-choice picker as answer_onclick with request code 101, so the result
	 * goes to onActivityResult.
	 */
	public void turn_approval_click(View v) {
		Intent intent = new Intent(this, com.garsalia.ytx.v2.SelectContactsActivity.class);
		intent.putExtra("isShowAllNumber", false);
		intent.putExtra("isShowPosition", true);
		intent.putExtra("showType", 106);
		intent.putExtra("maxChoiceCount", 1);
		startActivityForResult(intent, 101);
	}

}
