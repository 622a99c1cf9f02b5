/*
 * Collects a sales lead, a company and one contact person, in a form of ten text fields, and posts
 * it to the server as a new lead or as an update to an existing one. Callers may first fill
 * clueBean, either by copying a Contact through setClueFromBean or by passing an existing record
 * through setEditClue, which also sets editing. onCreateView reads clueBean once to prefill the
 * form and places the cursor in the company name field. submitClue then builds a fresh CompanyInfo
 * from the trimmed field values, encodes it as JSON and sends it asynchronously. clueBean and
 * editing are the shared state between these steps.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class AddClueFragment extends JYFragment {

	/**
	 * 公司名称
	 */
	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)
	private EditText edt_company_name;
	/**
	 * 公司地址
	 */
	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)
	private EditText edt_company_address;
	/**
	 * 公司网址
	 */
	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)
	private EditText edt_company_site;
	/**
	 * 姓名
	 */
	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)
	private EditText edt_name;
	/**
	 * 手机号
	 */
	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)
	private EditText edt_phone;
	/**
	 * QQ号
	 */
	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)
	private EditText edt_qq;
	/**
	 * 微信号
	 */
	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)

	private EditText edt_wexin;

	/**
	 * 邮箱
	 */
	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)
	private EditText edt_email;
	/**
	 * 备注
	 */
	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)

	private EditText edt_remark;

	/**
	 * 电话2
	 */

	@InjectMultiViews(fields = { "edt_company_name", "edt_company_address", "edt_company_site",
			"edt_name", "edt_phone", "edt_qq", "edt_wexin", "edt_email",
			"edt_remark", "edt_phone1" },

	ids = { R.id.edt_company_name, R.id.edt_company_address,
			R.id.edt_company_site, R.id.edt_name, R.id.edt_phone, R.id.edt_qq,
			R.id.edt_wexin, R.id.edt_email, R.id.edt_remark, R.id.edt_phone1 }, index = 1)
	private EditText edt_phone1;

	/**
	 * Link that reveals the extra fields. It is hidden whenever the form is prefilled.
	 */
	@InjectView(id = R.id.tv_more)
	TextView tv_more;

	/**
	 * Container for the extra fields. It is shown directly when the form is prefilled, so copied
	 * values are not hidden.
	 */
	@InjectView(id = R.id.ll_more)
	LinearLayout ll_more;

	/**
	 * The lead used to prefill the form, and after a submit the lead that was last sent. When
	 * editing, its id, userId and modifyTime are copied into the next submission.
	 */
	CompanyInfo clueBean;

	/**
	 * Once true it stays true, so every later submit goes to the update endpoint.
	 */
	boolean editing = false;

	/**
	 * Maps Contact fields onto the lead slots: idCard becomes the company, title the home page,
	 * name the contact, mobile the mobile, officePhoneKey the phone, nickname the QQ field and
	 * email the email. The WeChat and remark slots are left unset. editing is not changed, so this
	 * only seeds a new lead. A null contact leaves any earlier clueBean in place. The form reads
	 * clueBean only in onCreateView, so this must be called before the view is created.
	 */
	public final void setClueFromBean(Contact contact) {

		if (contact != null) {

			clueBean = new CompanyInfo();
			clueBean.setCompany(contact.getIdCard());
			clueBean.setAddress(contact.getAddress());
			clueBean.setHomePage(contact.getTitle());
			clueBean.setExtraV(contact.getName());
			clueBean.setExtraW(contact.getMobile());
			clueBean.setExtraO(contact.getOfficePhoneKey());
			clueBean.setExtraP(contact.getNickname());
			clueBean.setExtraR(contact.getEmail());

		}

	}

	/**
	 * Marks the form as an update. The bean must be non-null before submitClue runs, because that
	 * method reads its id. Like setClueFromBean, it only affects the form if called before
	 * onCreateView.
	 */
	public final void setEditClue(CompanyInfo clueBean2) {

		editing = true;

		clueBean = clueBean2;

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		// 加载布局
		View view = findView(R.layout.v5_fragment_add_clue);

		// 更多点击事件
		tv_more.setOnClickListener(new ClueMoreClickListener(this));

		// When prefilling, each setter is paired with its getter in the same slot that submitClue
		// writes: extraO is the second phone field, extraQ is WeChat and extraS is the remark.
		if (clueBean != null) {

			edt_company_name.setText(clueBean.getCompany());
			edt_company_address.setText(clueBean.getAddress());
			edt_company_site.setText(clueBean.getHomePage());
			edt_name.setText(clueBean.getExtraV());
			edt_phone.setText(clueBean.getExtraW());
			edt_phone1.setText(clueBean.getExtraO());
			edt_qq.setText(clueBean.getExtraP());
			edt_wexin.setText(clueBean.getExtraQ());
			edt_email.setText(clueBean.getExtraR());
			edt_remark.setText(clueBean.getExtraS());

			tv_more.setVisibility(View.GONE);
			ll_more.setVisibility(View.VISIBLE);

		}

		// The input manager is stored before the delayed focus task is scheduled, and that task is
		// given this fragment.
		inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		requestFocusDelayed(edt_company_name);
		return view;
	}

	// 延时设置焦点
	private void requestFocusDelayed(EditText view) {
		// The task runs on the view's message queue after 50 ms, not at once.
		view.postDelayed(new ShowKeyboardRunnable2(this, view), 50L);

	}

	InputMethodManager inputMethodManager;

	/**
	 * 保存 / 修改线索
	 */
	public final void submitClue() {

		// Only the company name is required. Trimming means a name made only of spaces counts as
		// empty.
		final String company = edt_company_name.getText().toString().trim();

		// 客户
		CompanyInfo clue = null;

		if (!TextUtils.isEmpty(company)) {

			clue = new CompanyInfo();// 一条客户信息
			clue.setCompany(company);// 客户名称
			clue.setAddress(edt_company_address.getText().toString().trim());// 客户地址
			clue.setHomePage(edt_company_site.getText().toString().trim());// 客户网站

			clue.setExtraV(edt_name.getText().toString().trim());// 客户 姓名
			clue.setExtraW(edt_phone.getText().toString().trim());// 客户 手机
			clue.setExtraO(edt_phone1.getText().toString().trim());// 客户 电话

			clue.setExtraP(edt_qq.getText().toString().trim());// QQ
			clue.setExtraQ(edt_wexin.getText().toString().trim());// 微信
			clue.setExtraR(edt_email.getText().toString().trim());// EMail
			clue.setExtraS(edt_remark.getText().toString().trim());// 备注

		} else {

			// With no company name, clue stays null: the user sees a prompt, the cursor returns to
			// the field, and nothing is sent.
			ToastUtil.show("请输入公司名称");
			requestFocusDelayed(edt_company_name);

		}

		if (clue != null) {
			String url = ApiUrls.ADD_CLUE;
			List<NameValuePair> paramList = new ArrayList<NameValuePair>();

			JSONObject param = new JSONObject();
			try {
				param.put("company", clue.getCompany());
				param.put("address", clue.getAddress());
				param.put("homePage", clue.getHomePage());
				param.put("contact", clue.getExtraV());
				param.put("mobile", clue.getExtraW());
				param.put("phone", clue.getExtraO());
				param.put("qq", clue.getExtraP());
				param.put("wechat", clue.getExtraQ());
				param.put("email", clue.getExtraR());
				param.put("memo", clue.getExtraS());
				// For example, editing a lead whose id is 42 switches the URL to the update
				// endpoint and adds "id":"42" as a string. The new clue also takes id 42, userId
				// and modifyTime from the old bean, so a later submit sends id 42 again.
				if (editing) {

					url = ApiUrls.UPDATE_CLUE;
					clue.setId(clueBean.getId());
					clue.setUserId(clueBean.getUserId());
					clue.setModifyTime(clueBean.getModifyTime());
					param.put("id", "" + clueBean.getId());

				}

				// The whole JSON object goes to the server as one form parameter named formData,
				// not as separate fields.
				paramList.add(new BasicNameValuePair("formData", param.toString()));
				// clueBean is replaced before the request goes out, whatever the server later
				// replies. If building the JSON fails, the method returns before this line, so the
				// old bean is kept and nothing is posted.
				clueBean = clue;
			} catch (JSONException e) {
				e.printStackTrace();
				return;
			}

			// The post is asynchronous, so this method returns before the server replies. The
			// callback is given this fragment to handle the result.
			NetUtils.postAsync(url, paramList, new ClueSubmitCallback(this));// 提交消息

		}

	}

}
