/*
 * Dispatches clicks on the search form's buttons and fields by view id. Reset and confirm act on
 * the activity's parameters. List fields open a dialog whose option array is paired with a
 * SearchChoiceListener type, the group and sponsor fields start pickers that return a result, and
 * the two time fields open the activity's date dialog.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v2.SelectContactsActivity;

final class SearchClickListener2 implements View.OnClickListener {

	final SearchActivity activity;

	SearchClickListener2(SearchActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.btn_reset:
			// Clears the form's parameters without leaving the screen.
			activity.clearParams();
			break;
		case R.id.btn_sure:
		case R.id.btn_commit:
			// Two buttons share this branch. The result is returned only when backupParams reports
			// true, so a false return keeps the user on the form.
			if (activity.backupParams()) {
				activity.returnResult();
			}
			break;
		case R.id.tv_status:
			// Each dialog is stored in dialogBuilder before it is shown, so the activity holds the
			// most recent one.
			activity.dialogBuilder = ToastUtil.createListDialog(
					activity.getActivity(),
					activity.getString(R.string.string_state),
					activity.customerStates,
					new SearchChoiceListener(activity, 1));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_types:
			activity.dialogBuilder = ToastUtil.createListDialog(
					activity.getActivity(),
					activity.getString(R.string.string_customer_type),
					activity.customerTypes,
					new SearchChoiceListener(activity, 2));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_sale_stage:
			activity.dialogBuilder = ToastUtil.createListDialog(
					activity.getActivity(),
					activity.getString(R.string.String_SaleStage),
					activity.opportunityStates,
					new SearchChoiceListener(activity, 3));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_pre_money:
			activity.dialogBuilder = ToastUtil.createListDialog(
					activity.getActivity(),
					activity.getString(R.string.pre_Submit_Money),
					activity.moneyOptions,
					new SearchChoiceListener(activity, 4));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_pre_time:
			// The time field passes type 7 and the work status field type 6. These numbers must
			// match the cases in SearchChoiceListener, not the order used here.
			activity.dialogBuilder = ToastUtil.createListDialog(
					activity.getActivity(),
					activity.getString(R.string.String_search_predict_deal_time),
					activity.timeOptions,
					new SearchChoiceListener(activity, 7));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_work_status:
			activity.dialogBuilder = ToastUtil.createListDialog(activity.getActivity(),
					activity.getString(R.string.String_search_work_status),
					activity.workStatuses,
					new SearchChoiceListener(activity, 6));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_group:
			// Request code 99 lets the activity's result handling tell the group pick apart from
			// the other pickers.
			Intent intent = new Intent(activity.getActivity(), GroupActivity.class);
			activity.startActivityForResult(intent, 99);
			break;
		case R.id.tv_sponsor:
			// The contact picker is asked for a single choice (maxChoiceCount 1) that may include
			// the current user, and its result returns under request code 1.
			Intent intent2 = new Intent(activity.getActivity(), SelectContactsActivity.class);
			intent2.putExtra("isShowAllNumber", false);
			intent2.putExtra("showType", 106);
			intent2.putExtra("hasCompanyInfo", true);
			intent2.putExtra("maxChoiceCount", 1);
			intent2.putExtra("isNeedChoiceSelf", true);
			activity.startActivityForResult(intent2, 1);
			break;
		case R.id.tv_work_type:
			// the request code decides which type list this field offers
			if (activity.requestCode == 1992) {
				activity.dialogBuilder = ToastUtil.createListDialog(
						activity.getActivity(),
						activity.getString(R.string.String_search_work_type),
						activity.workTypes,
						new SearchChoiceListener(activity, 5));
				activity.dialogBuilder.show();
			} else if (activity.requestCode == 1996) {
				activity.dialogBuilder = ToastUtil.createListDialog(
						activity.getActivity(),
						activity.getString(R.string.address_type_text),
						activity.recordTypes,
						new SearchChoiceListener(activity, 11));
				activity.dialogBuilder.show();
			}
			// With any request code other than 1992 or 1996, the work type field does nothing.
			break;
		case R.id.tv_clue_status:
			activity.dialogBuilder = ToastUtil
					.createListDialog(activity.getActivity(), activity
							.getString(R.string.string_clue_status),
							activity.proStatusItems, new SearchChoiceListener(
									activity, 8));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_clue_subordinate:
			// The subordinate options come from splitting subList[1] on commas.
			// SearchChoiceListener type 9 splits the same string to map the chosen index back.
			activity.dialogBuilder = ToastUtil.createListDialog(activity.getActivity(),
					"下属列表", activity.subList[1].split(","),
					new SearchChoiceListener(activity, 9));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_phone_status:
			activity.dialogBuilder = ToastUtil.createListDialog(activity.getActivity(), "通话状态",
					activity.phoneStatusItems, new SearchChoiceListener(activity, 10));
			activity.dialogBuilder.show();
			break;
		case R.id.tv_start_time:
			// Both time fields use the same date dialog, passing the label to fill and the
			// dialog's title.
			activity.showDateDialog(activity.startTimeView, "开始时间");
			break;
		case R.id.tv_end_time:
			activity.showDateDialog(activity.endTimeView, "结束时间");
			break;
		}
	}
}
