/*
 * Handles the filter and action views of SaleChartActivity. Most taps open a list dialog built by
 * ToastUtil.createListDialog over one of the activity's name arrays, and the builder is stored in
 * activity.dialogBuilder. Each dialog is paired with a SaleChartDialogClickListener whose mode
 * number tells it which label and index field to set. The confirm button calls requestData, and
 * the detail views open record screens from the same selection state.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.messaging.RecordActivity;

import java.util.HashMap;

final class SaleChartClickListener implements View.OnClickListener {

	final SaleChartActivity activity;

	SaleChartClickListener(SaleChartActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_query_type:
			// No dialog opens while the user list is null or empty.
			if (activity.userNames == null || activity.userNames.length <= 0) {
				return;
			}

			// Dialog mode 3 sets userIndex and, when chartType is 3, requests the data at once.
			activity.dialogBuilder = ToastUtil.createListDialog(activity.getActivity(),
					activity.getString(R.string.string_please_select_user),
					activity.userNames,
					new SaleChartDialogClickListener(activity, 3));
			activity.dialogBuilder.show();
			return;
		case R.id.tv_type:
			// What tv_type selects depends on chartType: 4 picks a statistic (dialog mode 1), 5
			// picks a PK item (mode 2), and 6 picks a user (mode 9). Other chart types ignore the
			// tap.
			if (activity.chartType == 4) {
				activity.dialogBuilder = ToastUtil.createListDialog(
						activity.getActivity(),
						activity.getString(R.string.string_please_select_statistic),
						activity.statisticNames,
						new SaleChartDialogClickListener(activity, 1));
				activity.dialogBuilder.show();
			} else if (activity.chartType == 5) {
				activity.dialogBuilder = ToastUtil.createListDialog(
						activity.getActivity(),
						activity.getString(R.string.string_please_select_pk),
						activity.pkNames,
						new SaleChartDialogClickListener(activity, 2));
				activity.dialogBuilder.show();
			} else if (activity.chartType == 6
					&& activity.userNames != null
					&& activity.userNames.length > 0) {
				activity.dialogBuilder = ToastUtil.createListDialog(
						activity.getActivity(),
						activity.getString(R.string.string_please_select_user),
						activity.userNames,
						new SaleChartDialogClickListener(activity, 9));
				activity.dialogBuilder.show();
			}
			return;
		case R.id.tv_date:
			// For chartType 6 the date view offers monthNames through dialog mode 6. For any other
			// chart type it offers dateNames through mode 4.
			if (activity.chartType == 6) {
				if (activity.years != null) {
					activity.dialogBuilder = ToastUtil.createListDialog(
							activity.getActivity(),
							activity.getString(R.string.String_choose_month),
							activity.monthNames,
							new SaleChartDialogClickListener(activity, 6));
					activity.dialogBuilder.show();
				}
				return;
			} else {
				if (activity.dateNames != null) {
					activity.dialogBuilder = ToastUtil
							.createListDialog(
									activity.getActivity(),
									activity.getString(R.string.filetrate_dialog_title),
									activity.dateNames,
									new SaleChartDialogClickListener(
											activity, 4));
					activity.dialogBuilder.show();
				}
			}
			break;
		case R.id.btn_sure:
			activity.requestData();
			break;
		case R.id.tv_query_status:
			if (activity.statusNames != null && activity.statusNames.length > 0) {
				activity.dialogBuilder = ToastUtil.createListDialog(
						activity.getActivity(),
						activity.getString(R.string.String_choose_status),
						activity.statusNames,
						new SaleChartDialogClickListener(activity, 7));
				activity.dialogBuilder.show();
			}
			break;
		case R.id.tv_record_type:
			if (activity.recordTypeNames != null
					&& activity.recordTypeNames.length > 0) {
				activity.dialogBuilder = ToastUtil.createListDialog(
						activity.getActivity(),
						activity.getString(R.string.String_choose_record_type),
						activity.recordTypeNames,
						new SaleChartDialogClickListener(activity, 8));
				activity.dialogBuilder.show();
			}
			break;
		case R.id.tv_year:
			if (activity.years != null && activity.years.length > 0) {
				activity.dialogBuilder = ToastUtil.createListDialog(
						activity.getActivity(),
						activity.getString(R.string.String_choose_year),
						activity.years,
						new SaleChartDialogClickListener(activity, 5));
				activity.dialogBuilder.show();
			}

			break;
		case R.id.tv_more_detail:
		case R.id.tv_bt:
			// Both views open the extra-records screen only once both userIds and dateCodes are
			// set.
			if (activity.userIds == null || activity.dateCodes == null) {
				return;
			}
			SaleChartActivity.openMoreRecords(activity);
			break;
		case R.id.tv_more_reocrd:
			Intent intent = new Intent(activity.getActivity(),
					RecordActivity.class);
			intent.putExtra("recordType", 3);
			HashMap<String, String> params = new HashMap<String, String>();
			// A statusIndex of -1 leaves status, year, month and record type out of the
			// parameters. Otherwise the current indexes are turned into codes and names, and the
			// month is sent one-based, so monthIndex 0 becomes "1".
			if (activity.statusIndex != -1) {
				params.put("status", activity.statusCodes[activity.statusIndex]
						+ "");
				params.put("year", activity.years[activity.yearIndex]);
				params.put("month", activity.monthIndex + 1 + "");
				params.put("recordType",
						activity.recordTypeCodes[activity.recordTypeIndex]
								+ "");
			}
			// The result of getSelectedUser is read as a pair: element 0 goes out as userType and
			// element 1 as goalUserId.
			String[] users = activity.getSelectedUser();
			params.put("userType", users[0]);
			params.put("goalUserId", users[1]);
			params.put("isSale", "1");
			intent.putExtra("params", params);
			activity.startActivity(intent);
			break;
		}
	}
}
