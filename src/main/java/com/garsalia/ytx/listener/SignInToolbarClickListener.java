/*
 * Routes clicks on the sign-in screen's toolbar buttons and address field. Photo and speech input
 * go to the photo fragment, file upload and the place list open screens that return a result, and
 * customer choice goes to the customer fragment.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

final class SignInToolbarClickListener implements View.OnClickListener {

	final SignInActivity activity;

	SignInToolbarClickListener(SignInActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		Intent intent;
		switch (view.getId()) {
		case R.id.ibtn_takePhoto:
			activity.photoFragment.chooseSource(1);
			break;
		case R.id.ib_speech:
			activity.photoFragment.bindEditText(activity.ed_context, activity.getActivity());
			break;
		case R.id.ibtn_upload:
			intent = new Intent(activity, FileListActivity.class);
			// The current file count is passed along, and the result returns under request code
			// 200.
			intent.putExtra("CURRENT_FILE_SIZE", activity.fileBeans.size());
			activity.startActivityForResult(intent, 200);
			break;
		case R.id.ibtn_customerChoose:
			activity.customerFragment.openCustomerList();
			break;
		case R.id.tv_address:
			activity.poiInfoList = activity.getIntent().getStringArrayListExtra("poiInfoList");
			// The nearby places come from the intent that started the sign-in screen. When there
			// are none, a toast is shown instead of the picker.
			if (activity.poiInfoList == null || activity.poiInfoList.size() == 0) {
				ToastUtil.showToast(activity, "暂无附近位置列表");
				return;
			}
			intent = new Intent(activity, MapListActivity.class);
			intent.putStringArrayListExtra("poiInfoList",
					activity.getIntent().getStringArrayListExtra("poiInfoList"));
			// The shown address is passed as oldName, and the pick returns under request code 104.
			intent.putExtra("oldName", activity.tv_address.getText().toString().trim());
			activity.startActivityForResult(intent, 104);
			break;
		default:
			break;
		}
	}
}
