/*
 * Drives one screen that creates, shows and edits customer and contact records, with its behaviour
 * chosen by the integer dealType read from the launching intent (9 when absent). onCreate sets up
 * the read-only TextViews and editable EditTexts for that mode. It loads any customer or contact
 * passed in the intent into the shared customer and contact fields and configures the title
 * fragment's commit button. submit copies the form into those beans through validateCustomerForm
 * and validateContactForm, turns them into JSON and posts them to the endpoint for the mode, and
 * the reply goes to AddCustomerResponseHandler. The editing flag is set by startEditing and
 * cleared in back, and it decides whether the back key returns to the read-only view or closes the
 * screen. Results from picker screens arrive in onActivityResult and replace customer or
 * selectedGroup before the next submit.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.RecordSummary;
import com.garsalia.ytx.bean.ScoreEntry;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.DateTimePickerDialog;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 添加客户界面 功能包括 新增客户、新建联系人、查看和编辑联系人和客户
 */
public class AddCustomerActivity extends JYActivity {
	/**
	 * The names list and the ids list are repeated unchanged on every editable field in group
	 * index 1, and each name sits at the same position as its id, so adding a field means
	 * extending both lists at the same place on every copy.
	 */
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_companyName;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_address;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_site;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	EditText edt_name;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_office;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_position;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_phone1;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_phone2;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_mobile1;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_mobile2;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_email;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_fax;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_qq;

	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_wexin;
	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	private EditText edt_memo;

	@InjectMultiViews(fields = { "edt_companyName", "edt_address",
			"edt_site", "edt_name", "edt_office", "edt_position",
			"edt_phone1", "edt_mobile1", "edt_phone2", "edt_mobile2",
			"edt_email", "edt_fax", "edt_qq", "edt_wexin",
			"edt_memo", "edt_mark" }, ids = { R.id.edt_companyName,
			R.id.edt_address, R.id.edt_site, R.id.edt_name,
			R.id.edt_office, R.id.edt_position, R.id.edt_phone1,
			R.id.edt_mobile1, R.id.edt_phone2, R.id.edt_mobile2,
			R.id.edt_email, R.id.edt_fax, R.id.edt_qq, R.id.edt_wexin,
			R.id.edt_memo, R.id.edt_mark }, index = 1)
	EditText edt_mark;

	/**
	 * These are the header rows and the company-name row that onCreate hides or shows per
	 * dealType; the company row is made visible only in the contact modes 12 to 16.
	 */
	@InjectMultiViews(fields = { "ll_title_custom", "ll_title_contact",
			"ll_ext_companyName" }, ids = { R.id.ll_title_custom,
			R.id.ll_title_contact, R.id.ll_ext_companyName }, index = 4)
	private LinearLayout ll_title_custom, ll_title_contact,
			ll_ext_companyName;

	/**
	 * Group index 2 holds the read-only TextViews and the dropdown-style selectors;
	 * tv_companyName_ext shows a contact's company, taken from the customer extra or from the
	 * contact's idCard.
	 */
	@InjectMultiViews(fields = { "tv_states", "tv_types", "tv_group",
			"tv_gender", "tv_birthday", "tv_companyName", "tv_address",
			"tv_site", "tv_name", "tv_office", "tv_position",
			"tv_phone1", "tv_mobile1", "tv_phone2", "tv_mobile2",
			"tv_email", "tv_fax", "tv_companyName_ext",
			"tv_select_companyName_ext", "tv_qq", "tv_wexin",
			"tv_memo", "tv_mark" }, ids = { R.id.tv_states,
			R.id.tv_types, R.id.tv_group, R.id.tv_gender,
			R.id.tv_birthday, R.id.tv_companyName,
			R.id.tv_address, R.id.tv_site, R.id.tv_name,
			R.id.tv_office, R.id.tv_position, R.id.tv_phone1,
			R.id.tv_mobile1, R.id.tv_phone2, R.id.tv_mobile2,
			R.id.tv_email, R.id.tv_fax, R.id.tv_companyName_ext,
			R.id.tv_select_companyName_ext, R.id.tv_qq, R.id.tv_wexin,
			R.id.tv_memo, R.id.tv_mark }, index = 2)
	private TextView tv_companyName_ext;
	@InjectMultiViews(fields = { "tv_states", "tv_types", "tv_group",
			"tv_gender", "tv_birthday", "tv_companyName",
			"tv_address", "tv_site", "tv_name", "tv_office",
			"tv_position", "tv_phone1", "tv_mobile1",
			"tv_phone2", "tv_mobile2", "tv_email", "tv_fax",
			"tv_companyName_ext", "tv_select_companyName_ext",
			"tv_qq", "tv_wexin", "tv_memo", "tv_mark" }, ids = {
			R.id.tv_states, R.id.tv_types, R.id.tv_group,
			R.id.tv_gender, R.id.tv_birthday,
			R.id.tv_companyName, R.id.tv_address, R.id.tv_site,
			R.id.tv_name, R.id.tv_office, R.id.tv_position,
			R.id.tv_phone1, R.id.tv_mobile1, R.id.tv_phone2,
			R.id.tv_mobile2, R.id.tv_email, R.id.tv_fax,
			R.id.tv_companyName_ext,
			R.id.tv_select_companyName_ext, R.id.tv_qq,
			R.id.tv_wexin, R.id.tv_memo, R.id.tv_mark }, index = 2)
	private TextView tv_mark;

	@InjectMultiViews(fields = { "tv_states", "tv_types", "tv_group",
			"tv_gender", "tv_birthday", "tv_companyName",
			"tv_address", "tv_site", "tv_name", "tv_office",
			"tv_position", "tv_phone1", "tv_mobile1",
			"tv_phone2", "tv_mobile2", "tv_email", "tv_fax",
			"tv_companyName_ext", "tv_select_companyName_ext",
			"tv_qq", "tv_wexin", "tv_memo", "tv_mark" }, ids = {
			R.id.tv_states, R.id.tv_types, R.id.tv_group,
			R.id.tv_gender, R.id.tv_birthday,
			R.id.tv_companyName, R.id.tv_address, R.id.tv_site,
			R.id.tv_name, R.id.tv_office, R.id.tv_position,
			R.id.tv_phone1, R.id.tv_mobile1, R.id.tv_phone2,
			R.id.tv_mobile2, R.id.tv_email, R.id.tv_fax,
			R.id.tv_companyName_ext,
			R.id.tv_select_companyName_ext, R.id.tv_qq,
			R.id.tv_wexin, R.id.tv_memo, R.id.tv_mark }, index = 2)
	private TextView tv_companyName;
	/**
	 * The tappable company selector is shown in mode 14, and in mode 13 when no customer came with
	 * the intent; its label changes when a customer comes back with request code 999.
	 */
	@InjectMultiViews(fields = { "tv_states", "tv_types", "tv_group",
			"tv_gender", "tv_birthday", "tv_companyName",
			"tv_address", "tv_site", "tv_name", "tv_office",
			"tv_position", "tv_phone1", "tv_mobile1",
			"tv_phone2", "tv_mobile2", "tv_email", "tv_fax",
			"tv_companyName_ext", "tv_select_companyName_ext",
			"tv_qq", "tv_wexin", "tv_memo", "tv_mark" }, ids = {
			R.id.tv_states, R.id.tv_types, R.id.tv_group,
			R.id.tv_gender, R.id.tv_birthday,
			R.id.tv_companyName, R.id.tv_address, R.id.tv_site,
			R.id.tv_name, R.id.tv_office, R.id.tv_position,
			R.id.tv_phone1, R.id.tv_mobile1, R.id.tv_phone2,
			R.id.tv_mobile2, R.id.tv_email, R.id.tv_fax,
			R.id.tv_companyName_ext,
			R.id.tv_select_companyName_ext, R.id.tv_qq,
			R.id.tv_wexin, R.id.tv_memo, R.id.tv_mark }, index = 2)
	private TextView tv_select_companyName_ext;

	/**
	 * btn_delRemark is shown only for an existing record that may be edited (11 or 15 with mode
	 * 0), and btn_addMore only in mode 9; both report to the shared clickListener.
	 */
	@InjectMultiViews(fields = { "btn_delRemark", "btn_addMore" }, ids = {
			R.id.btn_delRemark, R.id.btn_addMore }, index = 5)
	private Button btn_delRemark;

	@InjectMultiViews(fields = { "btn_delRemark", "btn_addMore" }, ids = {
			R.id.btn_delRemark, R.id.btn_addMore }, index = 5)
	Button btn_addMore;

	/**
	 * In modes 9 and 10, submit reads the visibility of contacts_info to decide whether a contact
	 * is validated and sent.
	 */
	@InjectMultiViews(fields = { "custom_info", "contacts_info" }, ids = {
			R.id.custom_info, R.id.contacts_info }, index = 3)
	private View custom_info;

	@InjectMultiViews(fields = { "custom_info", "contacts_info" }, ids = {
			R.id.custom_info, R.id.contacts_info }, index = 3)
	View contacts_info;

	/**
	 * tv_group is styled and made clickable together with the state and type selectors, and it
	 * shows the label of the group picked in onActivityResult.
	 */
	@InjectMultiViews(fields = { "tv_states", "tv_types", "tv_group",
			"tv_gender", "tv_birthday", "tv_companyName",
			"tv_address", "tv_site", "tv_name", "tv_office",
			"tv_position", "tv_phone1", "tv_mobile1",
			"tv_phone2", "tv_mobile2", "tv_email", "tv_fax",
			"tv_companyName_ext", "tv_select_companyName_ext",
			"tv_qq", "tv_wexin", "tv_memo", "tv_mark" }, ids = {
			R.id.tv_states, R.id.tv_types, R.id.tv_group,
			R.id.tv_gender, R.id.tv_birthday,
			R.id.tv_companyName, R.id.tv_address, R.id.tv_site,
			R.id.tv_name, R.id.tv_office, R.id.tv_position,
			R.id.tv_phone1, R.id.tv_mobile1, R.id.tv_phone2,
			R.id.tv_mobile2, R.id.tv_email, R.id.tv_fax,
			R.id.tv_companyName_ext,
			R.id.tv_select_companyName_ext, R.id.tv_qq,
			R.id.tv_wexin, R.id.tv_memo, R.id.tv_mark }, index = 2)

	private TextView tv_address, tv_site, tv_fax, tv_name,
			tv_office, tv_position, tv_phone1, tv_mobile1,
			tv_phone2, tv_mobile2, tv_qq, tv_wexin, tv_memo, tv_group;

	@InjectMultiViews(fields = { "tv_states", "tv_types", "tv_group",
			"tv_gender", "tv_birthday", "tv_companyName",
			"tv_address", "tv_site", "tv_name", "tv_office",
			"tv_position", "tv_phone1", "tv_mobile1",
			"tv_phone2", "tv_mobile2", "tv_email", "tv_fax",
			"tv_companyName_ext", "tv_select_companyName_ext",
			"tv_qq", "tv_wexin", "tv_memo", "tv_mark" }, ids = {
			R.id.tv_states, R.id.tv_types, R.id.tv_group,
			R.id.tv_gender, R.id.tv_birthday,
			R.id.tv_companyName, R.id.tv_address, R.id.tv_site,
			R.id.tv_name, R.id.tv_office, R.id.tv_position,
			R.id.tv_phone1, R.id.tv_mobile1, R.id.tv_phone2,
			R.id.tv_mobile2, R.id.tv_email, R.id.tv_fax,
			R.id.tv_companyName_ext,
			R.id.tv_select_companyName_ext, R.id.tv_qq,
			R.id.tv_wexin, R.id.tv_memo, R.id.tv_mark }, index = 2)
	TextView tv_states, tv_types, tv_gender,
			tv_birthday, tv_email;

	/**
	 * These are positions into customerTypes and customerStates. They are sent unchanged as
	 * customType and proStatus, so they must stay within the bounds of those arrays.
	 */
	int customTypeIndex = 0;
	int customStateIndex = 0;
	/**
	 * Read from the intent only in modes 11, 15 and 16; any value other than 0 hides the commit
	 * button, so the record can only be viewed.
	 */
	private int mode = 0;
	/**
	 * True while an existing record is shown in its editable form; back() reads it to return to
	 * the read-only view instead of closing.
	 */
	boolean editing = false;

	/**
	 * All four arrays are loaded from string-array resources in onCreate, before any view text is
	 * taken from them.
	 */
	String[] customerTypes;
	String[] customerStates;
	String[] genderOptions;
	String[] markOptions;

	/**
	 * These are the shared working beans. The validate methods fill them from the form and submit
	 * serialises them, while the intent extras and onActivityResult can replace customer.
	 */
	CompanyInfo customer;
	Contact contact;
	/**
	 * Mode code: 9 new customer, 10 new customer prefilled from a contact, 11 existing customer,
	 * 12 to 14 new contact, 15 existing contact, and 16 contact with a remove action tied to
	 * chanceId.
	 */
	int dealType;
	/**
	 * Read from the intent only in mode 16; in every other mode it is 0 when removeFromChance
	 * sends it.
	 */
	int chanceId;

	DateTimePickerDialog companyPicker;

	AlertDialog.Builder typeDialogBuilder;
	AlertDialog.Builder stateDialogBuilder;
	AlertDialog.Builder genderDialogBuilder;

	/**
	 * When this is null, validateCustomerForm keeps an existing positive productId or sends -1;
	 * when it is set, its getCount value becomes the productId.
	 */
	private RecordSummary product;
	/**
	 * Looked up in onCreate; back() and onCreate set its title and commit text to match the
	 * current mode.
	 */
	TitleFragment_Login titleFragment;

	/**
	 * Built when the field is initialised, with this activity, and shared by every selector and
	 * button that onCreate wires to it.
	 */
	View.OnClickListener clickListener = new AddCustomerClickListener(
			AddCustomerActivity.this);
	/**
	 * Obtained at the end of onCreate and used by back() to hide the keyboard after leaving edit
	 * mode.
	 */
	InputMethodManager inputMethodManager;
	/**
	 * Filled only from a result whose resultCode is 99; when it is present, its score replaces the
	 * customer's groupId on submit.
	 */
	private ScoreEntry selectedGroup;

	/**
	 * 打开软输入键盘
	 * 
	 * @param editText
	 *            当前输入控件
	 */
	private void focusDelayed(final EditText editText) {
		// Instead of acting inline, a ChoosePhotoClickListener built from this activity and the
		// field is queued on the field's view and runs 50 ms later.
		editText.postDelayed(
				new ChoosePhotoClickListener(
						AddCustomerActivity.this, editText), 50);
	}

	/**
	 * 应用下拉选择框的样式
	 */
	private static void applyDropdownStyle(TextView tv_phone2) {
		// The padding is saved first because setBackgroundResource can replace a view's padding
		// with that of the new drawable. Reapplying the saved values keeps the text in place when
		// a selector switches to the dropdown look.
		int paddingLeft = tv_phone2.getPaddingLeft();
		int paddingRight = tv_phone2.getPaddingRight();
		int paddingTop = tv_phone2.getPaddingTop();
		int paddingBottom = tv_phone2.getPaddingBottom();

		tv_phone2.setBackgroundResource(R.drawable.background_spinner_selector);
		tv_phone2.setPadding(paddingLeft, paddingTop, paddingRight,
				paddingBottom);
	}

	/**
	 * 如果是新增联系人关联客户 直接将客户的公司名字写入
	 */
	private void fillCompanyFromCustomer() {
		// The field is overwritten with whatever the extra holds, so a missing extra leaves
		// customer null even if it was set before; the company view is filled and shown only when
		// a customer arrived.
		customer = (CompanyInfo) this.getIntent().getSerializableExtra("customer");
		if (customer != null) {
			tv_companyName_ext.setText(customer.getCompany());
			tv_companyName_ext.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 验证客户信息是否合理
	 * 
	 * @return true:通过验证 false:不通过
	 */
	private boolean validateCustomerForm() {
		// The customer bean is created before any check, so it is non-null afterwards even when
		// validation fails.
		boolean validationPass = false;
		if (customer == null) {
			customer = new CompanyInfo();
		}
		String company = edt_companyName.getText().toString().trim();
		// An empty or whitespace-only company name fails the check: focus moves to the field, a
		// toast is shown and no other customer field is copied.
		if (TextUtils.isEmpty(company)) {
			focusDelayed(edt_companyName);
			ToastUtil.show("请输入公司名称!");
		} else {
			customer.setCompany(company);
			String address = edt_address.getText().toString().trim();
			customer.setAddress(address);
			customer.setHomePage(edt_site.getText().toString().trim());
			customer.setCustomType(customTypeIndex);
			customer.setProStatus(customStateIndex);

			// For example, when product is null an existing productId of 7 is kept, while a new
			// customer whose productId is 0 gets -1.
			if (product == null) {
				// 未选择产品且没有已有的产品ID时产品ID为-1
				if (customer.getProductId() <= 0)
					customer.setProductId(-1);
			} else {
				customer.setProductId(product.getCount());
			}
			if (selectedGroup != null) {
				// Without a selected group, the customer's own groupId is sent (0 for a new one).
				customer.setGroupId(selectedGroup.getScore());
			}
			validationPass = true;
		}
		return validationPass;
	}

	/**
	 * 验证联系人信息是否合理
	 * 
	 * @return true:通过验证 false:不通过
	 */
	private boolean validateContactForm() {
		// The contact bean is created lazily, as in the customer check, and stays non-null after a
		// failed check.
		boolean validationPass = false;
		if (contact == null) {
			contact = new Contact();
		}
		String name = edt_name.getText().toString().trim();
		// The name is the only required contact field; empty text fails with focus moved to the
		// field and a toast.
		if (TextUtils.isEmpty(name)) {
			focusDelayed(edt_name);
			ToastUtil.show("请输入姓名!");
		} else {
			contact.setName(name);
			// Form values go into these bean properties: office into lastName, position into
			// firstName, company into idCard, QQ into nickname, WeChat into sortName, memo into
			// title and mark into firstLetter. bindContact and submit read the same properties, so
			// a change here must be made there as well.
			contact.setLastName(edt_office.getText().toString()
					.trim());
			contact.setFirstName(edt_position.getText()
					.toString().trim());// 职位
			contact.setMobile(edt_phone1.getText().toString()
					.trim());// 手机
			// Mode 14 takes the company from the customer picked through the selector and fails
			// when none has been picked. Other modes take whatever company text the view shows,
			// which may be empty.
			if (dealType == 14) {
				if (customer != null) {
					contact.setIdCard(customer.getCompany());
				} else {
					ToastUtil.show("请选择所属客户!");
					return false;
				}
			} else {
				contact.setIdCard(tv_companyName_ext.getText()
						.toString().trim());// 所属公司
			}
			contact.setEmail(edt_email.getText().toString()
					.trim());

			// Gender is stored as 1 when the shown text matches the first gender option, ignoring
			// case, and as 0 otherwise; bindContact maps 0 back to the second option.
			contact.setGender(tv_gender.getText().toString()
					.equalsIgnoreCase(genderOptions[0]) ? 1 : 0);

			// submit later reads getOfficePhoneKey, getBackupPhone1 and getBackupPhone2Key for the
			// phone, mobile2 and mobile1 keys.
			contact.setOfficePhone(edt_mobile1.getText()
					.toString().trim());
			contact.setBackupPhone1(edt_phone2.getText()
					.toString().trim());
			contact.setBackupPhone2(edt_mobile2.getText()
					.toString().trim());
			// The birthday is taken from the picker's shown text, which is empty when none was
			// picked.
			String birthday = tv_birthday.getText()
					.toString().trim();
			contact.setBirthday(birthday);
			String fax = edt_fax.getText().toString().trim();
			contact.setFax(fax);

			contact.setNickname(edt_qq.getText().toString().trim());// QQ

			contact.setSortName(edt_wexin.getText().toString()
					.trim());// 微信
			contact.setTitle(edt_memo.getText().toString()
					.trim());// 备注
			contact.setFirstLetter(edt_mark.getText()
					.toString().trim());

			validationPass = true;
		}
		return validationPass;
	}

	/**
	 * 进入编辑状态
	 */
	static void startEditing(AddCustomerActivity activity) {
		// Only sets the flag, on the activity passed in rather than on this; back() reads it
		// later.
		activity.editing = true;
	}

	/**
	 * 将联系人从商机中移除
	 */
	static void removeFromChance(AddCustomerActivity activity) {
		// Sends chanceId and the shown contact's id as form fields, so contact must be non-null,
		// and chanceId is 0 unless mode 16 read it from the intent.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("chanceId", activity.chanceId + ""));
		params.add(new BasicNameValuePair("customerId", activity.contact.getId() + ""));
		NetUtils.postAsync(ApiUrls.REMOVE_CHANCE_CONTACT, params,
				new AddCustomerSimpleCallback(activity));
	}

	/**
	 * 提交客户和联系人信息
	 */
	public final void submit() {
		// Validation depends on the mode. Mode 9 checks the customer, plus the contact only when
		// its block is visible; 10 checks both; 11 checks only the customer; 12 to 15 check only
		// the contact. Any failure returns before anything is built or sent, and modes outside
		// these skip validation.
		if (dealType == 9) {
			if (!validateCustomerForm())
				return;
			if (contacts_info.getVisibility() == View.VISIBLE) {
				if (!validateContactForm())
					return;
			}
		} else if (dealType == 10) {
			if (!validateCustomerForm())
				return;
			if (!validateContactForm())
				return;
		} else if (dealType == 11) {
			if (!validateCustomerForm())
				return;
		} else if (dealType == 12
				|| dealType == 15
				|| dealType == 13
				|| dealType == 14) {
			if (!validateContactForm())
				return;
		}
		// Each object is built only when its bean exists, so data is never built for a bean the
		// mode never touched.
		JSONObject customerObj = null;
		JSONObject contactObj = null;
		try {
			if (customer != null) {
				customerObj = new JSONObject();
				customerObj.put("company", customer.getCompany());
				customerObj.put("address", customer.getAddress());
				customerObj.put("homePage", customer.getHomePage());
				customerObj.put("proStatus", customer.getProStatus());
				customerObj.put("customType", customer.getCustomType());
				customerObj.put("groupId", customer.getGroupId());
				customerObj.put("productId", customer.getProductId());
				// Only an update (mode 11) carries the customer id, so in modes 9 and 10 the
				// request has no id.
				if (dealType == 11)
					customerObj.put("id", customer.getId());
			}
			if (contact != null) {
				contactObj = new JSONObject();
				// The keys sent differ from the bean names: name goes under customer, lastName
				// under office, firstName under position, nickname under qq, sortName under
				// wechat, title under memo and firstLetter under label.
				contactObj.put("customer", contact.getName());
				contactObj.put("sex", contact.getGender());
				contactObj.put("office", contact.getLastName());
				contactObj.put("position", contact.getFirstName());
				contactObj.put("mobile", contact.getMobile());
				contactObj.put("phone", contact.getOfficePhoneKey());
				contactObj.put("mobile2", contact.getBackupPhone1());
				contactObj.put("mobile1", contact.getBackupPhone2Key());
				contactObj.put("email", contact.getEmail());
				contactObj.put("birthday", contact.getBirthday());
				contactObj.put("fax", contact.getFax());
				contactObj.put("qq", contact.getNickname());
				contactObj.put("wechat", contact.getSortName());
				contactObj.put("memo", contact.getTitle());
				contactObj.put("label", contact.getFirstLetter());
				// An update (15) sends the contact's own id. The add modes (12, 13, 14) send the
				// owning customer's id as cid when a customer is known.
				if (dealType == 15) {
					contactObj.put("id", contact.getId());
				} else if (dealType == 12
						|| dealType == 13
						|| dealType == 14) {
					if (customer != null)
						contactObj.put("cid", customer.getId());
				}
				// The company sent is the customer's when one is known; otherwise it is the
				// contact's idCard, copied from the form.
				if (customer != null)
					contactObj.put("company", customer.getCompany());
				else
					contactObj.put("company", contact.getIdCard());
			}
		} catch (JSONException e) {
			// A JSON failure is only logged, and the method returns without sending a request.
			e.printStackTrace();
			return;
		}

		List<BasicNameValuePair> data = new ArrayList<BasicNameValuePair>();
		String url = null;
		// Example for mode 12 with a customer whose id is 5: contactObj gains cid 5 and that
		// customer's company, is wrapped in a one-element JSON array and is posted as formData to
		// SAVE_CONTACTS. Mode 9 with the contact block hidden sends customerData as an empty
		// string.
		if (dealType == 9
				|| dealType == 10) {
			data.add(new BasicNameValuePair("customData", customerObj
					.toString()));
			if (contacts_info.getVisibility() == View.VISIBLE) {
				data.add(new BasicNameValuePair("customerData", contactObj
						.toString()));
			} else
				data.add(new BasicNameValuePair("customerData", ""));
			url = ApiUrls.SAVE_CUSTOMER_WITH_CONTACT;
		} else if (dealType == 11) {
			data.add(new BasicNameValuePair("formData", customerObj
					.toString()));
			url = ApiUrls.UPDATE_CUSTOMER;
		} else if (dealType == 12
				|| dealType == 13
				|| dealType == 14) {
			JSONArray array = new JSONArray();
			array.put(contactObj);
			data.add(new BasicNameValuePair("formData", array.toString()));
			url = ApiUrls.SAVE_CONTACTS;
		} else if (dealType == 15) {
			data.add(new BasicNameValuePair("formData", contactObj
					.toString()));
			url = ApiUrls.UPDATE_CONTACT;
		}

		// The reply is handed to an AddCustomerResponseHandler built with this activity.
		NetUtils.postAsync(url, data, new AddCustomerResponseHandler(this));
	}

	/**
	 * 绑定联系人显示的信息
	 * 
	 * @param contact
	 *            联系人
	 * @param dealType
	 *            处理方式
	 */
	public final void bindContact(Contact contact, int dealType) {
		// A null contact leaves every view unchanged. Any mode other than 10 and 15 (onCreate
		// passes 13) skips both branches and only fills the EditTexts below.
		if (contact != null) {
			// Mode 10 starts a new customer from a contact: its idCard becomes the company name,
			// its address the address and its title the site.
			if (dealType == 10) {
				edt_companyName.setText(contact.getIdCard());
				edt_address.setText(contact.getAddress());
				edt_site.setText(contact.getTitle());
			} else if (dealType == 15) {
				tv_companyName_ext.setText(contact.getIdCard());
				tv_companyName_ext.setVisibility(View.VISIBLE);
				tv_fax.setText(contact.getFax());
				tv_name.setText(contact.getName());
				tv_office.setText(contact.getLastName());
				tv_position.setText(contact.getFirstName());
				// Each non-empty number is shown with a phone icon, stored as the view's tag and
				// given a PhoneActionClickListener with a label; an empty number leaves its view
				// without icon or listener.
				if (!TextUtils.isEmpty(contact.getMobile())) {
					tv_phone1.setText(contact.getMobile());
					tv_phone1.setTag(contact.getMobile());
					tv_phone1.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.icon_phone_right),
							null);
					tv_phone1.setOnClickListener(new PhoneActionClickListener(
							this, contact.getMobile(), "常用手机"));
				}

				if (!TextUtils.isEmpty(contact.getBackupPhone1())) {
					tv_phone2.setText(contact.getBackupPhone1());
					tv_phone2.setTag(contact.getBackupPhone1());
					tv_phone2.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.icon_phone_right),
							null);
					tv_phone2.setOnClickListener(new PhoneActionClickListener(
							this, contact.getBackupPhone1(), "常用手机"));
				}
				if (!TextUtils.isEmpty(contact.getOfficePhoneKey())) {
					tv_mobile1.setText(contact.getOfficePhoneKey());
					tv_mobile1.setTag(contact.getOfficePhoneKey());
					tv_mobile1
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									getResources()
											.getDrawable(
													R.drawable.icon_phone_right),
									null);
					tv_mobile1
							.setOnClickListener(new PhoneActionClickListener(
									this, contact.getOfficePhoneKey(),
									"常用座机"));
				}
				if (!TextUtils.isEmpty(contact.getBackupPhone2Key())) {
					tv_mobile2.setText(contact.getBackupPhone2Key());
					tv_mobile2.setTag(contact.getBackupPhone2Key());
					tv_mobile2
							.setCompoundDrawablesWithIntrinsicBounds(
									null,
									null,
									getResources()
											.getDrawable(
													R.drawable.icon_phone_right),
									null);
					tv_mobile2
							.setOnClickListener(new PhoneActionClickListener(
									this,
									contact.getBackupPhone2Key(), "常用座机"));
				}
				// The email view gets an icon and an AddCustomerEmailListener only when the
				// contact has an address.
				if (!TextUtils.isEmpty(contact.getEmail())) {
					tv_email.setText(contact.getEmail());
					tv_email.setCompoundDrawablesWithIntrinsicBounds(
							null,
							null,
							getResources().getDrawable(
									R.drawable.icon_email01),
							null);
					tv_email.setOnClickListener(new AddCustomerEmailListener(
							this));
				}
				tv_fax.setText(contact.getFax());
				// This is the inverse of validateContactForm: gender 0 shows the second option,
				// and any other value shows the first.
				tv_gender.setText(genderOptions[contact.getGender() == 0 ? 1
						: 0]);
				tv_qq.setText(contact.getNickname());
				tv_wexin.setText(contact.getSortName());
				tv_memo.setText(contact.getTitle());
				tv_mark.setText(contact.getFirstLetter());

				// Only the text before the first space is kept, so a date followed by a time shows
				// just the date. The placeholder compared here is treated as no birthday and is
				// cleared on the bean, so a later submit sends an empty birthday.
				String birthday = contact.getBirthday().split(" ")[0];
				if (!"1900-01-01".equals(birthday))
					tv_birthday.setText(birthday);
				else
					contact.setBirthday("");
				edt_fax.setText(contact.getFax());
				// Mode 15 ends in the read-only view.
				setContactViewMode(true);
			}

			// These are filled in every mode that has a contact, so the edit fields already hold
			// the current values when setContactViewMode(false) reveals them.
			edt_name.setText(contact.getName());
			edt_office.setText(contact.getLastName());
			edt_position.setText(contact.getFirstName());
			edt_phone1.setText(contact.getMobile());
			edt_phone2.setText(contact.getBackupPhone1());
			edt_mobile1.setText(contact.getOfficePhoneKey());
			edt_mobile2.setText(contact.getBackupPhone2Key());
			edt_email.setText(contact.getEmail());
			edt_fax.setText(contact.getFax());
			edt_qq.setText(contact.getNickname());
			edt_wexin.setText(contact.getSortName());
			edt_memo.setText(contact.getTitle());
			edt_mark.setText(contact.getFirstLetter());
		}
	}

	public final void showMessageDialog(String msg) {
		// The confirming listener is on the negative button labelled 确定, and the dismissing one is
		// on the positive button labelled 取消; changing a label means moving its listener with it.
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage(msg);
		builder.setNegativeButton("确定", new ConfirmDialogClickListener(
				this));
		builder.setPositiveButton("取消",
				new AddCustomerDialogDismissListener(this));
		builder.show();
	}

	public final void setCustomerViewMode(boolean viewMode) {
		// comm is the opposite of goneVisible: in view mode the TextViews show and the EditTexts
		// are gone, and in edit mode it is the reverse.
		int goneVisible = viewMode ? View.GONE : View.VISIBLE;
		int comm = !viewMode ? View.GONE : View.VISIBLE;
		// View mode removes the dropdown backgrounds and the group hint and disables clicks on the
		// three selectors; edit mode restores the dropdown style through applyDropdownStyle.
		if (viewMode) {
			tv_states.setBackgroundDrawable(null);
			tv_types.setBackgroundDrawable(null);
			tv_group.setHint("");
			tv_group.setBackgroundDrawable(null);
		} else {
			tv_group.setHint(R.string.group_hint_tip);
			applyDropdownStyle(tv_states);
			applyDropdownStyle(tv_types);
			applyDropdownStyle(tv_group);

		}
		tv_states.setClickable(!viewMode);
		tv_types.setClickable(!viewMode);
		tv_group.setClickable(!viewMode);
		tv_companyName.setVisibility(comm);
		tv_address.setVisibility(comm);
		tv_site.setVisibility(comm);

		edt_companyName.setVisibility(goneVisible);
		edt_address.setVisibility(goneVisible);
		edt_site.setVisibility(goneVisible);
	}

	/**
	 * 获取该联系人/客户编辑详情
	 */
	public final void fetchEditDetail() {
		// Only modes 11 and 15 have a detail request, and any other mode returns without sending.
		// Mode 11 needs a non-null customer and mode 15 a non-null contact, because their ids are
		// read.
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String url = null;
		if (dealType == 11) {
			params.add(new BasicNameValuePair("id", customer.getId() + ""));
			url = ApiUrls.CUSTOMER_DETAIL;
		} else if (dealType == 15) {
			params.add(new BasicNameValuePair("id", contact.getId() + ""));
			url = ApiUrls.CONTACT_DETAIL;
		} else {
			return;
		}
		// The reply goes to an AddCustomerDeleteCallback built with this activity.
		NetUtils.postAsync(url, params, new AddCustomerDeleteCallback(this));
	}

	/**
	 * 设置联系人的显示 是否为只读
	 * 
	 * @param viewMode
	 *            显示模式
	 */
	public final void setContactViewMode(boolean viewMode) {

		// This is the contact counterpart of setCustomerViewMode. In view mode the birthday and
		// gender selectors lose their background, hint and clicks, and each TextView is shown
		// exactly when its matching EditText is hidden.
		int goneVisible = viewMode ? View.GONE : View.VISIBLE;
		int comm = !viewMode ? View.GONE : View.VISIBLE;

		if (viewMode) {
			tv_birthday.setBackgroundDrawable(null);
			tv_gender.setBackgroundDrawable(null);
			tv_birthday.setHint("");
		} else {
			applyDropdownStyle(tv_birthday);
			applyDropdownStyle(tv_gender);
			tv_birthday.setHint(R.string.please_input_birthday);
		}

		tv_birthday.setClickable(!viewMode);
		tv_gender.setClickable(!viewMode);

		tv_fax.setVisibility(comm);
		tv_name.setVisibility(comm);
		tv_office.setVisibility(comm);
		tv_position.setVisibility(comm);
		tv_phone1.setVisibility(comm);
		tv_mobile1.setVisibility(comm);
		tv_phone2.setVisibility(comm);
		tv_mobile2.setVisibility(comm);
		tv_email.setVisibility(comm);

		tv_qq.setVisibility(comm);
		tv_wexin.setVisibility(comm);
		tv_memo.setVisibility(comm);
		tv_mark.setVisibility(comm);

		edt_fax.setVisibility(goneVisible);
		edt_name.setVisibility(goneVisible);
		edt_office.setVisibility(goneVisible);
		edt_position.setVisibility(goneVisible);
		edt_phone1.setVisibility(goneVisible);
		edt_mobile1.setVisibility(goneVisible);
		edt_phone2.setVisibility(goneVisible);
		edt_mobile2.setVisibility(goneVisible);
		edt_email.setVisibility(goneVisible);

		edt_qq.setVisibility(goneVisible);
		edt_wexin.setVisibility(goneVisible);
		edt_memo.setVisibility(goneVisible);
		edt_mark.setVisibility(goneVisible);
	}

	public void back() {
		// While editing an existing contact (15) or customer (11), back returns to the read-only
		// view, restores the 编辑 commit text and clears editing instead of closing. Focus moves to
		// the first field before the keyboard is hidden.
		if (this.editing) {
			if (dealType == 15) {
				titleFragment.setTitle("联系人信息");
				setContactViewMode(true);
				titleFragment.setCommitText("编辑");
				editing = false; // 进入非编辑状态
				edt_name.requestFocus();
				hideSystemKeyboard(inputMethodManager, edt_name);
			} else if (dealType == 11) {
				titleFragment.setTitle("客户信息");
				setCustomerViewMode(true);
				titleFragment.setCommitText("编辑");
				editing = false; // 进入非编辑状态
				edt_companyName.requestFocus();
				hideSystemKeyboard(inputMethodManager, edt_companyName);
			} else {
				// When editing in any other mode, or when not editing at all, the screen closes
				// with the same transition.
				finish();
				overridePendingTransition(
						R.anim.activity_in_animation, R.anim.activity_out_animation);
			}
		} else {
			finish();
			overridePendingTransition(
					R.anim.activity_in_animation, R.anim.activity_out_animation);
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode,
			Intent data) {
		// Request code 999 is checked first, so a group result applies only under a different
		// request code, and it is matched on resultCode 99 whatever the request. A returned
		// customer replaces the current one, and a missing extra sets it to null.
		if (requestCode == 999 && data != null) {
			customer = (CompanyInfo) data.getSerializableExtra("customer");
			if (customer != null) {
				tv_select_companyName_ext.setText(customer
						.getCompany());
			}
		} else if (resultCode == 99 && data != null) {
			selectedGroup = (ScoreEntry) data.getSerializableExtra("group");
			if (selectedGroup != null) {
				tv_group.setText(selectedGroup.getLabel());
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The layout and string arrays must be loaded before any view text is set below. The
		// default texts are the first gender, state and type options.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_add_customer);
		customerTypes = getResources().getStringArray(
				R.array.customer_types);
		customerStates = getResources().getStringArray(
				R.array.customer_states);
		genderOptions = getResources().getStringArray(R.array.gender);
		tv_gender.setText(genderOptions[0]);
		tv_gender.setOnClickListener(clickListener);
		tv_states.setText(customerStates[0]);
		tv_states.setOnClickListener(clickListener);
		tv_types.setText(customerTypes[0]);
		tv_types.setOnClickListener(clickListener);
		tv_group.setOnClickListener(clickListener);
		tv_group.setText(R.string.string_group_default);
		
		tv_birthday.setOnClickListener(clickListener);

		
		edt_mark.setOnTouchListener(new AddCustomerMarkTouchListener(this));
		
		markOptions = getResources().getStringArray(R.array.mark_array);
		Drawable rightDrawable = getResources().getDrawable(
				R.drawable.mark_selector);
		edt_mark.setCompoundDrawablesWithIntrinsicBounds(null, null,
				rightDrawable, null);
		// The title fragment must be found before the mode setup, because several branches hide
		// its commit button or set its back listener.
		titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment
				.showCommitButton(new SaveEditClickListener(this));

		// Defaults to 9 when the launcher passes no dealType; the commit text stays 保存 unless a
		// branch changes it.
		dealType = this.getIntent().getIntExtra("dealType", 9);
		String title = "";
		String commit = "保存";
		if (dealType == 9) {
			title = "新增客户";
			contacts_info.setVisibility(View.GONE);
			btn_addMore.setVisibility(View.VISIBLE);
			btn_addMore.setOnClickListener(clickListener);
		} else if (dealType == 10) {
			contact = (Contact) this.getIntent().getSerializableExtra(
					"contacts");
			bindContact(contact, 10);
			title = "新增客户";
		} else if (dealType == 11) {
			mode = this.getIntent().getIntExtra("mode", 0);

			// The existing customer can only be viewed when mode is non-zero or
			// UserPrefs.getAuthority() returns true; only otherwise are the edit commit text and
			// the delete button offered.
			if (mode != 0
					|| UserPrefs.getAuthority())
				titleFragment.hideCommitButton();
			else {
				commit = "编辑";
				btn_delRemark.setVisibility(View.VISIBLE);
				btn_delRemark.setOnClickListener(clickListener);
			}

			ll_title_custom.setVisibility(View.GONE);
			contacts_info.setVisibility(View.GONE);
			customer = (CompanyInfo) this.getIntent()
					.getSerializableExtra("customer");
			if (customer != null) {
				setCustomerViewMode(true);
				tv_companyName.setText(customer.getCompany());
				edt_companyName.setText(customer.getCompany());
				tv_address.setText(customer.getAddress());
				edt_address.setText(customer.getAddress());
				tv_site.setText(customer.getHomePage());
				edt_site.setText(customer.getHomePage());
				// Out-of-range codes fall back to index 0. For example, with four states, a
				// proStatus of 6 shows the first state and is sent back as 0 on the next submit.
				customStateIndex = customer.getProStatus() >= customerStates.length ? 0
						: customer.getProStatus();
				tv_states.setText(customerStates[customStateIndex]);
				customTypeIndex = customer.getCustomType() >= customerTypes.length ? 0
						: customer.getCustomType();
				tv_types.setText(customerTypes[customTypeIndex]);
				// The group label is replaced only when the customer carries a non-empty extraK;
				// otherwise the default group text set earlier stays.
				if(!TextUtils.isEmpty(customer.getExtraK())){
					tv_group.setText(customer.getExtraK());
				}
			}
			titleFragment.setBackListener(new AddCustomerBackListener(this));
			title = "客户信息";
		} else if (dealType == 12) {
			title = "新增联系人";
			commit = "添加";
			custom_info.setVisibility(View.GONE);
			ll_title_contact.setVisibility(View.GONE);
			ll_ext_companyName.setVisibility(View.VISIBLE);
			// The company name comes from the customer extra, if there is one, and no selector is
			// offered in this mode.
			fillCompanyFromCustomer();

		} else if (dealType == 14) {
			title = "新增联系人";
			commit = "添加";
			custom_info.setVisibility(View.GONE);
			ll_title_contact.setVisibility(View.GONE);
			ll_ext_companyName.setVisibility(View.VISIBLE);
			tv_select_companyName_ext.setVisibility(View.VISIBLE);
			tv_select_companyName_ext.setOnClickListener(clickListener);

			// Passing 13 to bindContact fills only the EditTexts, and the company must still be
			// picked through the selector before validation passes.
			contact = (Contact) this.getIntent().getSerializableExtra(
					"contacts");
			if (contact != null) {
				bindContact(contact, 13);
				title = "新增联系人";
			}

		} else if (dealType == 13) {
			title = "新增联系人";
			commit = "添加";
			custom_info.setVisibility(View.GONE);
			ll_title_contact.setVisibility(View.GONE);
			ll_ext_companyName.setVisibility(View.VISIBLE);
			contact = (Contact) this.getIntent().getSerializableExtra(
					"contacts");
			// The contact is bound into the EditTexts, then the company is taken from the customer
			// extra; the selector appears only when no customer arrived.
			bindContact(contact, 13);
			fillCompanyFromCustomer();
			if (customer == null) {
				tv_select_companyName_ext.setVisibility(View.VISIBLE);
				tv_select_companyName_ext.setOnClickListener(clickListener);
				title = "新增联系人";
			}
		} else if (dealType == 15
				|| dealType == 16) {
			title = "联系人信息";
			mode = this.getIntent().getIntExtra("mode", 0);
			// With mode 0, mode 15 offers edit and delete, while mode 16 offers a remove commit
			// and reads chanceId; that remove commit is hidden when the LIMIT_TO_SUBCUSTOM user
			// flag is set. A non-zero mode hides the commit button.
			if (mode == 0) {
				if (dealType == 15) {
					commit = "编辑";
					btn_delRemark.setVisibility(View.VISIBLE);
					btn_delRemark.setOnClickListener(clickListener);
				} else {
					commit = "移除";
					if (UserPrefs
							.getUserBoolean("LIMIT_TO_SUBCUSTOM"))
						titleFragment.hideCommitButton();
					chanceId = this.getIntent().getIntExtra("chanceId", 0);
				}
			} else {
				titleFragment.hideCommitButton();
			}

			contact = (Contact) this.getIntent().getSerializableExtra(
					"contacts");

			custom_info.setVisibility(View.GONE);
			ll_title_contact.setVisibility(View.GONE);
			ll_ext_companyName.setVisibility(View.VISIBLE);
			// The customer extra is loaded after binding, so tv_companyName_ext ends up showing
			// the customer's company whenever one was passed.
			bindContact(contact, 15);
			fillCompanyFromCustomer();
			titleFragment
					.setBackListener(new AddCustomerBackButtonListener(this));
		}

		// Applied last, so each branch only needs to change the local title and commit values.
		titleFragment.setTitle(title);
		titleFragment.setCommitText(commit);
		inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE); // 软键盘管理类
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// The back key is routed through back() and consumed, so edit mode is left before the
		// screen can close.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			this.back();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
