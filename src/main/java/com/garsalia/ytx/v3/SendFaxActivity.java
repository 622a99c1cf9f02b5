package com.garsalia.ytx.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.ContactFlowManager;
import com.garsalia.ytx.adapter.FaxFilesAdapter;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.net.http.HttpRequest2;
import com.garsalia.ytx.net.http.RequestParams2;
import com.garsalia.ytx.v3.image.BitmapUtil2;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.view.DateTimePickerDialog;
import com.garsalia.ytx.view.FlowLayout;
import com.garsalia.ytx.view.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;

/**
 * 网络传真: the fax numbers (typed and confirmed, or ended with a separator), up to 9 files and
 * photos, an optional sending time; sends them to the server as one multipart form.
 */
public class SendFaxActivity extends JYActivity {
	/** The files to fax; the photo and memo screens add to it and read it too. */
	public static ArrayList<FileItem> files = new ArrayList<FileItem>();
	static SendFaxActivity instance;
	static FaxFilesAdapter fileAdapter;
	static DateTimePickerDialog dateDialog;

	@InjectView(id = R.id.sv_contact)
	ScrollView svContact;
	@InjectView(id = R.id.layout_contact, click = "flowLayoutClick")
	private FlowLayout layoutContact;
	@InjectView(id = R.id.edt_number)
	EditText edtNumber;
	@InjectView(id = R.id.btn_add_contact, click = "flowLayoutClick")
	ImageButton btn_add_contact;
	@InjectView(id = R.id.btn_affirm_contact, click = "affirmContact")
	Button btn_affirm_contact;
	@InjectView(id = R.id.layout_timing)
	LinearLayout layout_timing;
	@InjectView(id = R.id.tv_timing)
	TextView tv_timing;
	@InjectView(id = R.id.lv_files)
	private ListView lv_files;
	ContactFlowManager contactAdapter;
	InputMethodManager inputMethodManager;
	LoadingDialog progressDialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_sendfax);
		instance = this;
		files = new ArrayList<FileItem>();
		TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		title.setTitle("网络传真");
		title.showCommitButton(new RecordClickListener(this));
		title.setCommitText("记录");
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		contactAdapter = new ContactFlowManager(this, layoutContact);
		edtNumber.addTextChangedListener(new ContactNumberWatcher(this));
		fileAdapter = new FaxFilesAdapter(this, files);
		lv_files.setAdapter(fileAdapter);
		addChosenPhotos();
	}

	/** The photo chooser (ChoicePhotoAlbumActivity, then ChoicePhotoActivity) comes back here with the photos it chose. */
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		addChosenPhotos();
	}

	private void addChosenPhotos() {
		for (String path : BitmapUtil2.pathList) {
			files.add(new FileItem(new File(path)));
		}
		BitmapUtil2.pathList.clear();
		fileAdapter.setItems(files);
	}

	/** The photo viewer (request 102) may have removed files. */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		fileAdapter.setItems(files);
	}

	@Override
	protected void onDestroy() {
		if (instance == this) {
			instance = null;
		}
		super.onDestroy();
	}

	public void flowLayoutClick(View v) {
		new ScrollToInputRunnable(this).run();
	}

	public void affirmContact(View v) {
		String number = edtNumber.getText().toString();
		if (new PhoneNumberValidator(number).isValid()) {
			edtNumber.setText("");
			Announcement item = new Announcement();
			item.setTitle("(传真号)");
			item.setDescription(number);
			item.setName(number);
			item.resetCount();
			contactAdapter.addContact(item);
		} else {
			ToastUtil.show("请输出正确的传真号!");
		}
	}

	public void addPhotos(View v) {
		if (files.size() >= 9) {
			ToastUtil.show("传真最多支持选择9个文件.");
			return;
		}
		startActivity(new Intent(this, ChoicePhotoAlbumActivity.class));
	}

	public void showDateDialog(View v) {
		dateDialog = new DateTimePickerDialog(this);
		dateDialog.setConfirmListener(new TimingClickListener(this));
		dateDialog.showDateDialog();
	}

	public void cancelTiming(View v) {
		layout_timing.setVisibility(View.GONE);
	}

	/** Sends to every number (name/number, comma separated), the typed one included. */
	public void sendFax(View v) {
		StringBuilder numbers = new StringBuilder();
		for (Announcement a : contactAdapter.getContacts()) {
			numbers.append(',').append(a.getName().equals(a.getDescription()) ? "" : a.getName()).append('/')
					.append(a.getDescription());
		}
		String typed = edtNumber.getText().toString();
		if (!TextUtils.isEmpty(typed)) {
			if (!new PhoneNumberValidator(typed).isValid()) {
				ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
				return;
			}
			numbers.append(",/").append(typed);
		}
		if (numbers.length() == 0) {
			ToastUtil.show("请输入或添加传真号码");
			return;
		}
		if (files.isEmpty()) {
			ToastUtil.show("请添加要传真的文件");
			return;
		}
		String time = "";
		if (isVisible(layout_timing.getVisibility())) {
			if (!ToastUtil.isValidTimingTime(dateDialog.getDate())) {
				ToastUtil.showToast(getApplicationContext(), R.string.timingTime_error);
				return;
			}
			time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(dateDialog.getDate());
		}
		RequestParams2 params = new RequestParams2();
		params.put("faxNumbers", numbers.substring(1));
		params.put("beginTime", time);
		try {
			for (int i = 0; i < files.size(); i++) {
				params.put("content" + i, new File(files.get(i).getPath()));
			}
		} catch (FileNotFoundException e) {
			ToastUtil.show("文件不存在: " + e.getMessage());
			return;
		}
		UserInfo user = getJYApplication().userInfo;
		progressDialog = LoadingDialog.show(null, " 发送中.....");
		HttpRequest2 request = new HttpRequest2();
		request.init();
		request.post(ApiUrls.SEND_FAX_URL + "?userId=" + user.getUserId() + "&sessionId=" + user.getSessionId(), params,
				new SendFaxResponseHandler(this));
	}
}
