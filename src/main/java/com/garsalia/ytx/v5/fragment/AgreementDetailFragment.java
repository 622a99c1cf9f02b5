/*
 * Shows and edits one contract record inside a host activity that also holds a PhotoFragment. The
 * host picks a layout mode: the read-only default set up in onCreateView, showDetailView for an
 * existing contract, or showEditView for a new one. It then fills the views from a ContactDetail
 * with fillForm or fillReadOnly. Contract values ride in that bean's generic fields: job title
 * holds the contract number, department the total money, the three phone fields the dates,
 * birthday a comma list of image URLs, and address and note the change info. loadDetail,
 * saveAgreement and submitAgreement all post through submitRequest, each with its own type code
 * for AgreementSaveCallback.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.ContactDetail;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.net.http.HttpRequest2;
import com.garsalia.ytx.net.http.RequestParams2;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.view.DateTimePickerDialog;
import com.garsalia.ytx.view.LoadingDialog;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class AgreementDetailFragment extends JYFragment {
	/**
	 * Filled by showPhotos with one slot per comma-separated segment; slots after an empty segment
	 * stay null because the loop returns there.
	 */
	String[] photoUrls;
	/**
	 * Each annotation lists a group of view ids beside field names and an index; onCreateView uses
	 * these fields right after findView, so they must already hold their views by then.
	 */
	@InjectMultiViews(ids = { R.id.edt_agreementId, R.id.ed_totalMoney }, fields = {
			"edt_agreementId", "ed_totalMoney" }, index = 1)
	private EditText edt_agreementId;
	@InjectMultiViews(ids = { R.id.edt_agreementId, R.id.ed_totalMoney }, fields = {
			"edt_agreementId", "ed_totalMoney" }, index = 1)
	private EditText ed_totalMoney;
	@InjectMultiViews(ids = { R.id.tv_agreementId,
			R.id.tv_totalMoney, R.id.tv_customerName,R.id.tv_changeName }, fields = {
			"tv_agreementId", "tv_totalMoney", "tv_customerName", "tv_changeName" }, index = 2)
	private TextView tv_agreementId;
	@InjectMultiViews(ids = { R.id.tv_agreementId,
			R.id.tv_totalMoney, R.id.tv_customerName,R.id.tv_changeName }, fields = {
			"tv_agreementId", "tv_totalMoney", "tv_customerName", "tv_changeName" }, index = 2)
	private TextView tv_totalMoney;
	@InjectMultiViews(ids = { R.id.tv_agreementId,
			R.id.tv_totalMoney, R.id.tv_customerName,R.id.tv_changeName }, fields = {
			"tv_agreementId", "tv_totalMoney", "tv_customerName", "tv_changeName" }, index = 2)
	private TextView tv_customerName;
	@InjectMultiViews(ids = { R.id.tv_agreementId,
			R.id.tv_totalMoney, R.id.tv_customerName,R.id.tv_changeName }, fields = {
			"tv_agreementId", "tv_totalMoney", "tv_customerName", "tv_changeName" }, index = 2)
	private TextView tv_changeName;
	@InjectMultiViews(ids = { R.id.tv_agreementBegin, R.id.tv_agreementEnd,
			R.id.tv_subDate }, fields = { "tv_agreementBegin",
			"tv_agreementEnd", "tv_subDate" }, index = 3)
	private TextView tv_agreementBegin;
	@InjectMultiViews(ids = { R.id.tv_agreementBegin, R.id.tv_agreementEnd,
			R.id.tv_subDate }, fields = { "tv_agreementBegin",
			"tv_agreementEnd", "tv_subDate" }, index = 3)
	private TextView tv_agreementEnd;
	@InjectMultiViews(ids = { R.id.tv_agreementBegin, R.id.tv_agreementEnd,
			R.id.tv_subDate }, fields = { "tv_agreementBegin",
			"tv_agreementEnd", "tv_subDate" }, index = 3)
	private TextView tv_subDate;
	@InjectMultiViews(ids = { R.id.ibtn_takePhoto, R.id.ibtn_choosePhoto }, fields = {
			"ibtn_takePhoto", "ibtn_choosePhoto" }, index = 4)
	private ImageButton ibtn_takePhoto;
	@InjectMultiViews(ids = { R.id.ibtn_takePhoto, R.id.ibtn_choosePhoto }, fields = {
			"ibtn_takePhoto", "ibtn_choosePhoto" }, index = 4)
	private ImageButton ibtn_choosePhoto;
	@InjectMultiViews(ids = { R.id.ll_photo,R.id.ll_customerName,R.id.ll_changeName }, fields = {
			"ll_photo","ll_customerName","ll_changeName" }, index = 5)
	private LinearLayout ll_photo;
	@InjectMultiViews(ids = { R.id.ll_photo,R.id.ll_customerName,R.id.ll_changeName }, fields = {
			"ll_photo","ll_customerName","ll_changeName" }, index = 5)
	private LinearLayout ll_customerName;
	@InjectMultiViews(ids = { R.id.ll_photo,R.id.ll_customerName,R.id.ll_changeName }, fields = {
			"ll_photo","ll_customerName","ll_changeName" }, index = 5)
	private LinearLayout ll_changeName;
	@InjectMultiViews(ids = { R.id.line1, R.id.line2 }, fields = { "line1",
			"line2" }, index = 6)
	private View line1;
	@InjectMultiViews(ids = { R.id.line1, R.id.line2 }, fields = { "line1",
			"line2" }, index = 6)
	private View line2;
	DateTimePickerDialog extraView;
	/**
	 * Set only by saveAgreement, to the bean it was last given, even when validation then stops
	 * the save.
	 */
	ContactDetail agreementBean;
	/**
	 * Replaced with a new dialog on every submitRequest call, so it refers only to the latest
	 * request.
	 */
	LoadingDialog loadingDialog;
	/**
	 * Looked up from the host activity's fragment manager in onCreateView; ViewClick depends on it
	 * being present there.
	 */
	PhotoFragment photoFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = findView(R.layout.include_agreement);
		// The photo fragment lives in the activity layout, not in this fragment's view, so it is
		// found through the activity's support fragment manager.
		photoFragment = (PhotoFragment) getActivity()
				.getSupportFragmentManager().findFragmentById(
						R.id.photoFragment);
		// 显示View
		edt_agreementId.setVisibility(View.GONE);
		ed_totalMoney.setVisibility(View.GONE);
		tv_agreementId.setVisibility(View.VISIBLE);
		tv_totalMoney.setVisibility(View.VISIBLE);
		// 时间绑定背景颜色
		tv_agreementBegin.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_agreementEnd.setBackgroundColor(getResources().getColor(
				R.color.white));
		tv_subDate.setBackgroundColor(getResources().getColor(R.color.white));
		// Both photo buttons share the same listener type bound to this fragment.
		ibtn_takePhoto.setOnClickListener(new AgreementPhotoClickListener(this));
		ibtn_choosePhoto.setOnClickListener(new AgreementPhotoClickListener(
				this));
		return view;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Snapshots the editable field values into a ContactDetail saved under "AgreementBean",
		// which onViewStateRestored reads back.
		ContactDetail agreement = new ContactDetail();
		agreement.setJobTitle(edt_agreementId.getText().toString());
		agreement.setDepartment(ed_totalMoney.getText().toString());
		agreement.setEncryptedPhone(tv_agreementBegin.getText().toString());
		agreement.setEncryptedWorkPhone(tv_agreementEnd.getText().toString());
		agreement.setEncryptedHomePhone(tv_subDate.getText().toString());
		outState.putSerializable("AgreementBean", agreement);
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		// Null on first creation, and the key may be missing, so both checks keep restore from
		// touching the views then.
		if (savedInstanceState != null) {
			ContactDetail agreement = (ContactDetail) savedInstanceState
					.getSerializable("AgreementBean");
			if (agreement != null) {
				edt_agreementId.setText(agreement.getJobTitle());
				ed_totalMoney.setText(agreement.getDepartment());
				tv_agreementBegin.setText(agreement.getPhone());
				tv_agreementEnd.setText(agreement.getWorkPhone());
				tv_subDate.setText(agreement.getHomePhone());
			}
		}
	}

	/**
	 * 点击照片事件
	 */
	public void ViewClick(View v) {
		// Code 1 is sent for the camera button and 2 for the album button; any other view id does
		// nothing.
		switch (v.getId()) {
		case R.id.ibtn_takePhoto:
			// 打開相機拍照
			photoFragment.chooseSource(1);
			break;
		case R.id.ibtn_choosePhoto:
			// 打開相冊圖片
			photoFragment.chooseSource(2);
			break;
		default:
			break;
		}
	}

	/**
	 * 填充Form表
	 */
	public final void fillForm(ContactDetail agreement) {
		// Unlike fillReadOnly, money goes into the editable ed_totalMoney, and an empty begin date
		// falls back to ToastUtil.getCurrentDate() so the form opens with a value.
		if (agreement != null) {
			tv_agreementId.setText(agreement.getJobTitle());
			ed_totalMoney.setText(agreement.getDepartment());
			tv_agreementBegin
					.setText(TextUtils.isEmpty(agreement.getPhone()) ? ToastUtil
							.getCurrentDate() : agreement.getPhone());
			tv_agreementEnd.setText(agreement.getWorkPhone());
			tv_subDate.setText(agreement.getHomePhone());
			// The photo strip starts hidden; showPhotos makes it visible again only when every URL
			// segment is non-empty.
			ll_photo.setVisibility(View.GONE);
			//合同变更信息
			tv_customerName.setText(agreement.getAddress());
			tv_changeName.setText(agreement.getNote());
			ll_photo.setVisibility(View.GONE);
			//显示图片
			showPhotos(agreement);
		}
	}
	/**
	 * 动态加载图片并显示
	 */
	private void showPhotos(ContactDetail agreement){
		// When the URL list is empty, nothing here changes, so the strip keeps the hidden state
		// set by the caller.
		if(!TextUtils.isEmpty(agreement.getBirthday())){//判断图片路径是否为空
			// Clears thumbnails from any earlier fill so repeated calls do not stack images.
			ll_photo.removeAllViews();
			// String.split drops trailing empty segments but keeps leading and inner ones: "a,b,"
			// gives two images, while ",a" gives an empty first segment and hides the strip at
			// once.
			String[] picture_urls = agreement.getBirthday().split(",");
			photoUrls = new String[picture_urls.length];
			for (int i = 0; i < picture_urls.length; i++) {
				// An empty segment hides the whole strip and returns, leaving any thumbnails
				// already added inside the hidden layout; "a,,b" adds a, then stops at index 1.
				if(!TextUtils.isEmpty(picture_urls[i])){
					photoUrls[i] = picture_urls[i];
					View view = LayoutInflater.from(getActivity()).inflate(R.layout.v5_approvedetail_image, null);
					ImageView imageView = (ImageView) view.findViewById(R.id.iv_showImage);
					// Only the second thumbnail gets 8-pixel left and right margins, spacing it
					// from its neighbours in the row.
					if(i == 1){
						LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) imageView.getLayoutParams();
						layoutParams.setMargins(8, 0, 8, 0);
						imageView.setLayoutParams(layoutParams);
					}
					// The small_pic string resource is appended to the URL to load the thumbnail
					// form, while the click listener gets the bare URL.
					ImageLoaderHelper.displayImageDefault(photoUrls[i] + getResources().getString(R.string.small_pic), imageView);
					imageView.setOnClickListener(new AgreementImageClickListener(this, photoUrls[i]));
					ll_photo.addView(view);
				} else {
					ll_photo.setVisibility(View.GONE);
					return;
				}
			}
			ll_photo.setVisibility(View.VISIBLE);
		}
	}
	/**
	 * 填充合同信息表单
	 */
	public final void fillReadOnly(ContactDetail agreement) {
		// Money goes into the read-only tv_totalMoney and the begin date is copied as is, with no
		// default, unlike fillForm.
		if (agreement != null) {
			tv_agreementId.setText(agreement.getJobTitle());
			tv_totalMoney.setText(agreement.getDepartment());
			tv_agreementBegin.setText(agreement.getPhone());
			tv_agreementEnd.setText(agreement.getWorkPhone());
			tv_subDate.setText(agreement.getHomePhone());
			//合同变更信息
			tv_customerName.setText(agreement.getAddress());
			tv_changeName.setText(agreement.getNote());
			ll_photo.setVisibility(View.GONE);
			// Clearing the hint keeps an empty submit date blank instead of showing a prompt in
			// read-only mode.
			tv_subDate.setHint("");
			//显示合同图片
			showPhotos(agreement);
		}
	}

	/**
	 * 显示明细界面（可编辑）
	 */
	public final void showDetailView() {
		// 显示View
		edt_agreementId.setVisibility(View.GONE);
		ed_totalMoney.setVisibility(View.VISIBLE);
		tv_agreementId.setVisibility(View.VISIBLE);
		tv_totalMoney.setVisibility(View.GONE);
		// 时间绑定背景颜色
		tv_agreementBegin
				.setBackgroundResource(R.drawable.background_spinner_selector);
		tv_agreementEnd
				.setBackgroundResource(R.drawable.background_spinner_selector);
		tv_subDate.setBackgroundResource(R.drawable.background_spinner_selector);
		// 時間點擊
		tv_agreementBegin.setOnClickListener(new AgreementDateClickListener(
				this));
		tv_agreementEnd.setOnClickListener(new AgreementDateClickListener(this));
		tv_subDate.setOnClickListener(new AgreementDateClickListener(this));

	}

	/**
	 * 显示编辑界面（新增合同）
	 */
	public final void showEditView() {
		// 显示View
		edt_agreementId.setVisibility(View.VISIBLE);
		tv_agreementId.setVisibility(View.GONE);
		ed_totalMoney.setVisibility(View.VISIBLE);
		tv_totalMoney.setVisibility(View.GONE);
		// 时间绑定背景颜色
		tv_agreementBegin
				.setBackgroundResource(R.drawable.background_spinner_selector);
		tv_agreementEnd
				.setBackgroundResource(R.drawable.background_spinner_selector);
		tv_subDate.setBackgroundResource(R.drawable.background_spinner_selector);
		// 時間點擊
		tv_agreementBegin.setOnClickListener(new AgreementDateClickListener(
				this));
		tv_agreementEnd.setOnClickListener(new AgreementDateClickListener(this));
		tv_subDate.setOnClickListener(new AgreementDateClickListener(this));
		//隐藏变更信息节点
		ll_customerName.setVisibility(View.GONE);
		ll_changeName.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);
		// 开始时间默认为今天
		tv_agreementBegin.setText(ToastUtil.getCurrentDate());
	}

	/**
	 * 加载合同明细
	 */
	public final void loadDetail(int agreementId) {
		RequestParams2 params = new RequestParams2();
		// The int id is sent as its decimal string, e.g. 42 becomes "42"; type 4 marks this
		// request for the callback.
		params.put("id", agreementId + "");
		// 提交请求
		String url = ApiUrls.getUrl(ApiUrls.AGREEMENT_DETAIL);
		submitRequest(url, params, 4);
	}

	/**
	 * 保存合同信息
	 */
	public final void saveAgreement(ContactDetail agreement) {
		if (agreement != null) {
			// The bean is updated with the current inputs before validation, so it holds them even
			// when a toast stops the save.
			this.agreementBean = agreement;
			// 获取输入的值
			String total_money = ed_totalMoney.getText().toString();
			String begin_date = tv_agreementBegin.getText().toString();
			String end_date = tv_agreementEnd.getText().toString();
			String submit_date = tv_subDate.getText().toString();
			// 保存当前的值
			agreement.setDepartment(total_money);
			agreement.setEncryptedPhone(begin_date);
			agreement.setEncryptedWorkPhone(end_date);
			agreement.setEncryptedHomePhone(submit_date);
			JSONObject postObject = new JSONObject();
			// Checks run in order, money then the begin and end dates, and only the first failure
			// is shown.
			if (TextUtils.isEmpty(total_money)) {
				ToastUtil.showToast("请输入总金额");
				return;
			}
			if (TextUtils.isEmpty(begin_date) || TextUtils.isEmpty(end_date)) {
				ToastUtil.showToast("请选择时间");
				return;
			}
			// A date is sent as its text plus " 00:00:00"; an empty submit date stays "" and goes
			// out as an empty deliveryDate.
			String[] arrs = { begin_date, end_date, submit_date };
			// 处理时间值
			for (int i = 0; i < arrs.length; i++) {
				if (!TextUtils.isEmpty(arrs[i])) {
					arrs[i] = arrs[i] + " 00:00:00";
				}
			}
			// Identical begin and end text skips the comparison, so a one-day contract passes;
			// otherwise a begin after the end is rejected.
			if (!arrs[0].equals(arrs[1])
					&& ToastUtil.isDateAfter(arrs[0], arrs[1])) {
				ToastUtil.showToast("合同开始时间不能大于合同截止时间");
				return;
			}
			try {
				// The id and chanceId come from the bean's user type and zip code, turned into
				// strings by concatenation.
				postObject.put("id", agreement.getUserType() + "");
				postObject.put("chanceId", agreement.getZipCode() + "");
				postObject.put("allMoney", total_money);
				postObject.put("startDate", arrs[0]);
				postObject.put("endDate", arrs[1]);
				postObject.put("deliveryDate", arrs[2]);
				RequestParams2 params = new RequestParams2();
				params.put("formData", postObject.toString());
				// 提交请求
				String url = ApiUrls.getUrl(ApiUrls.AGREEMENT_UPDATE);
				// Type 2 marks an update of an existing contract.
				submitRequest(url, params, 2);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 提交新增合同
	 */
	public final void submitAgreement(int stageId) {
		// A stageId of -1 makes the call do nothing at all, without a toast.
		if (stageId != -1) {
			JSONObject postObject = new JSONObject();
			// 获取输入的值
			String total_code = edt_agreementId.getText().toString();
			String total_money = ed_totalMoney.getText().toString();
			String begin_date = tv_agreementBegin.getText().toString();
			String end_date = tv_agreementEnd.getText().toString();
			String submit_date = tv_subDate.getText().toString();
			// Validation order is contract number, money, then begin and end dates; the date
			// handling below matches saveAgreement.
			if (TextUtils.isEmpty(total_code)) {
				ToastUtil.showToast("请输入合同编号");
				return;
			}
			if (TextUtils.isEmpty(total_money)) {
				ToastUtil.showToast("请输入总金额");
				return;
			}
			if (TextUtils.isEmpty(begin_date) || TextUtils.isEmpty(end_date)) {
				ToastUtil.showToast("请选择时间");
				return;
			}
			String[] arrs = { begin_date, end_date, submit_date };
			// 处理时间值
			for (int i = 0; i < arrs.length; i++) {
				if (!TextUtils.isEmpty(arrs[i])) {
					arrs[i] = arrs[i] + " 00:00:00";
				}
			}
			if (!arrs[0].equals(arrs[1])
					&& ToastUtil.isDateAfter(arrs[0], arrs[1])) {
				ToastUtil.showToast("合同开始时间不能大于合同截止时间");
				return;
			}
			try {
				postObject.put("chanceId", stageId + "");
				postObject.put("contractNum", total_code);
				postObject.put("allMoney", total_money);
				postObject.put("startDate", arrs[0]);
				postObject.put("endDate", arrs[1]);
				postObject.put("deliveryDate", arrs[2]);
				// 提交请求
				String url = ApiUrls.getUrl(ApiUrls.AGREEMENT_ADD);
				RequestParams2 params = new RequestParams2();
				params.put("formData", postObject.toString());
				File file = null;
				try {
					// Each selected image becomes a file part named content0, content1 and so on
					// in list order; an empty selection posts with no files.
					for (int i = 0; i < JYApplication.selectedItems.size(); i++) {
						FileItem file_item = JYApplication.selectedItems.get(i);
						file = new File(file_item.getPath());
						params.put("content" + i, file);
					}
					// The submit sits inside the file loop's try, so an exception while adding
					// files skips the request and only logs the trace.
					submitRequest(url, params, 3);
				} catch (Exception e) {
					e.printStackTrace();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	private void submitRequest(String url, RequestParams2 params, int type) {
		// The loading dialog opens before the post, and a new HttpRequest2 is created and init is
		// called before each post.
		loadingDialog = LoadingDialog.show(null, " 保存中.....");
		HttpRequest2 request = new HttpRequest2();
		request.init();
		// The type code passed to the callback tells it which request finished: 4 detail load, 2
		// update, 3 new contract.
		request.post(url, params, new AgreementSaveCallback(this, type));
	}
}
