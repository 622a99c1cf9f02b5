/*
 * Handles the server reply to saving an agreement, and all three callbacks dismiss
 * fragment.loadingDialog first. A reply with result 1 shows msg and, for actionType 2, 3 or 4,
 * sets RESULT_OK and finishes the activity; any other result or a failed request shows a toast and
 * leaves the screen open.
 */
package com.garsalia.ytx.v5.fragment;

import android.app.Activity;
import android.content.Intent;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.net.http.JsonResponseHandler;
import com.garsalia.ytx.listener.AgreementActivity;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 提交信息数据回调
 * 
 * 
 */
final class AgreementSaveCallback extends
		JsonResponseHandler {

	AgreementSaveCallback(AgreementDetailFragment agreementDetailFragment, int actionType) {
		fragment = agreementDetailFragment;
		this.actionType = actionType ;
	}

	final AgreementDetailFragment fragment;
	private final int actionType;

	@Override
	public final void onSuccess(
			int statusCode, JSONObject response) {

		fragment.loadingDialog.dismiss();

		try {
			// msg is read before result is checked, so a reply without "msg" throws JSONException
			// into the catch and shows no toast.
			String msg = response.getString("msg");

			if (response != null && response.getInt("result") == 1) {
				ToastUtil.showToast(fragment.getActivity(), msg);
				// The hosting activity must be an AgreementActivity, or this cast throws
				// ClassCastException whatever the actionType.
				AgreementActivity agreementActivity = (AgreementActivity)fragment.getActivity() ;
				Intent intent ;
				// 2 returns agreementBean to the caller and sends two local broadcasts, 3 clears
				// JYApplication.selectedItems and sends one, 4 only returns RESULT_OK; other
				// values show msg and keep the screen open.
				switch (actionType) {
				case 2:
					intent = new Intent();
					agreementActivity.sendLocalBroadcast(new Intent("OpportunityInfoActivity"));
					agreementActivity.sendLocalBroadcast(new Intent("ACTION_UPDATE_RECORD_LIST"));
					intent.putExtra("agreementBean", fragment.agreementBean) ;
					// setResult has to come before finish for the caller's onActivityResult to
					// receive RESULT_OK and the agreementBean extra.
					fragment.getActivity().setResult(Activity.RESULT_OK , intent);
					fragment.getActivity().finish();
					break;
				case 3:
					if (JYApplication.selectedItems != null) {
						JYApplication.selectedItems.clear();
					}
					agreementActivity.sendLocalBroadcast(new Intent("OpportunityInfoActivity"));
					fragment.getActivity().setResult(Activity.RESULT_OK);
					fragment.getActivity().finish();
					break;
				case 4:
					fragment.getActivity().setResult(Activity.RESULT_OK);
					fragment.getActivity().finish();
					break;
				}
			} else {
				ToastUtil.showToast(fragment.getActivity(), msg);
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	@Override
	public final void onFailure(
			Throwable error, String content) {
		fragment.loadingDialog.dismiss();

		// The two onFailure overloads differ only in their text: this one says sending failed, the
		// JSONObject one says saving failed.
		ToastUtil.showToast(
				fragment.getActivity(),
				"发送失败,请重新保存!");
	}

	@Override
	public final void onFailure(
			Throwable error, JSONObject errorResponse) {
		fragment.loadingDialog.dismiss();
		
		ToastUtil.showToast(
				fragment.getActivity(),
				"保存失败,请重新保存!");
	}

}
