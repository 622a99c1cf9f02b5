package com.garsalia.messaging;

import android.app.DatePickerDialog;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.bean.CategoryInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加或编辑商务通讯录联系人. dealType 10 adds (the default), 11 edits the "contact" extra; a
 * contact read from a business card (isScanMode) is added, and a "callNumber" fills the mobile.
 */
public class AddContactActivity extends JYActivity {
	@InjectView(id = R.id.edt_name)
	EditText edt_name;
	@InjectView(id = R.id.edt_company)
	EditText edt_company;
	@InjectView(id = R.id.edt_office)
	EditText edt_office;
	@InjectView(id = R.id.edt_position)
	EditText edt_position;
	@InjectView(id = R.id.edt_mobile)
	EditText edt_mobile;
	@InjectView(id = R.id.edt_homeMobile)
	EditText edt_homeMobile;
	@InjectView(id = R.id.edt_officePhone)
	EditText edt_officePhone;
	@InjectView(id = R.id.edt_email)
	EditText edt_email;
	@InjectView(id = R.id.edt_address)
	EditText edt_address;
	@InjectView(id = R.id.edt_birthday, click = "pickBirthday")
	TextView edt_birthday;
	@InjectView(id = R.id.edt_group, click = "showGroups")
	TextView edt_group;

	Contact contact;
	int dealType;
	String birthday;
	/** 选中的分组 */
	CategoryInfo addressGroup = new CategoryInfo();
	List<ScoreEntry> groupList = new ArrayList<ScoreEntry>();
	PopupWindow groupPopup;
	DBManager contactStore;
	InputMethodManager inputMethodManager;
	Handler handler = new AddContactHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_add_contact);
		contactStore = DBManager.getInstance();
		inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

		// A contact read from a business card is new, so it is added rather than edited.
		dealType = getIntent().getBooleanExtra("isScanMode", false) ? 10 : getIntent().getIntExtra("dealType", 10);
		contact = (Contact) getIntent().getSerializableExtra("contact");
		if (contact == null) {
			contact = new Contact();
			contact.setMobile(getIntent().getStringExtra("callNumber"));
		}
		TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		title.setTitle(dealType == 11 ? "编辑联系人" : "添加联系人");

		edt_name.setText(contact.getName());
		edt_company.setText(contact.getIdCard());
		edt_office.setText(contact.getLastName());
		edt_position.setText(contact.getFirstName());
		edt_mobile.setText(contact.getMobile());
		edt_homeMobile.setText(contact.getHomeMobile());
		edt_officePhone.setText(contact.getOfficePhoneKey());
		edt_email.setText(contact.getEmail());
		edt_address.setText(contact.getAddress());
		birthday = contact.getBirthday();
		edt_birthday.setText(birthday);
		addressGroup.setId(contact.getPriority());
		edt_group.setText(contact.getPriority() == 0 ? "未分组" : contactStore.getGroupName(contact.getPriority() + ""));

		handler.post(new ContactInitTask(this));
		handler.postDelayed(new ShowKeyboardTask(this, edt_name), 300);
	}

	public void pickBirthday(View v) {
		Calendar c = Calendar.getInstance();
		new DatePickerDialog(this, new BirthdayDateSetListener(this), c.get(Calendar.YEAR), c.get(Calendar.MONTH),
				c.get(Calendar.DAY_OF_MONTH)).show();
	}

	/** 分组选择框 */
	public void showGroups(View v) {
		if (groupPopup == null) {
			ListView list = new ListView(this);
			list.setBackgroundColor(getResources().getColor(android.R.color.white));
			list.setAdapter(new GroupListAdapter2(this));
			list.setOnItemClickListener(new GroupItemClickListener2(this));
			groupPopup = new PopupWindow(list, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
		}
		groupPopup.showAsDropDown(edt_group);
	}

	/**
	 * Checks the form and sends it: a name is needed, and each number given must be a mobile or
	 * landline number.
	 */
	public void save(View v) {
		String name = edt_name.getText().toString().trim();
		if (TextUtils.isEmpty(name)) {
			ToastUtil.show(this, "请输入联系人姓名");
			return;
		}
		for (EditText number : new EditText[] { edt_mobile, edt_homeMobile, edt_officePhone }) {
			String n = number.getText().toString().trim();
			if (!TextUtils.isEmpty(n) && !new PhoneNumberValidator(n).isValid()) {
				ToastUtil.show(this, R.string.numberformat_error);
				number.requestFocus();
				return;
			}
		}
		birthday = edt_birthday.getText().toString();
		contact.setName(name);
		contact.setIdCard(edt_company.getText().toString().trim());
		contact.setLastName(edt_office.getText().toString().trim());
		contact.setFirstName(edt_position.getText().toString().trim());
		contact.setMobile(edt_mobile.getText().toString().trim());
		contact.setHomeMobile(edt_homeMobile.getText().toString().trim());
		contact.setOfficePhone(edt_officePhone.getText().toString().trim());
		contact.setEmail(edt_email.getText().toString().trim());
		contact.setAddress(edt_address.getText().toString().trim());
		contact.setPriority(addressGroup.getId());
		contact.setGroup(edt_group.getText().toString());
		JSONObject formData = new JSONObject();
		try {
			if (dealType == 11) {
				formData.put("id", contact.getLevel());
			}
			formData.put("name", contact.getName());
			formData.put("groupId", contact.getPriority());
			formData.put("companyName", contact.getIdCard());
			formData.put("office", contact.getLastName());
			formData.put("position", contact.getFirstName());
			formData.put("mobile1", contact.getMobile());
			formData.put("mobile3", contact.getHomeMobile());
			formData.put("phone1", contact.getOfficePhoneKey());
			formData.put("email", contact.getEmail());
			formData.put("address", contact.getAddress());
			formData.put("birthday", birthday);
		} catch (JSONException e) {
			e.printStackTrace();
			return;
		}
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("formData", formData.toString()));
		NetUtils.postAsync(dealType == 11 ? ApiUrls.UPDATE_CONTACT : ApiUrls.SAVE_CONTACTS, params,
				new ContactSaveCallback(this, dealType, contact));
	}
}
