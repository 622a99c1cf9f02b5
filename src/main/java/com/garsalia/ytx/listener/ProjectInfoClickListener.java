/*
 * Dispatches clicks on the project info screen by view id, and unknown ids do nothing. Customer
 * handling depends on activity.isCreator: only creators may pick a customer, and only others open
 * a linked customer's details. The customer list, member editor and contact picker are started for
 * a result under request codes 99, 11 and 1, which the activity must tell apart.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v2.SelectContactsActivity;

import java.util.ArrayList;

/**
 * 项目对话，一些视图的点击事件
 */
final class ProjectInfoClickListener implements View.OnClickListener {
	final ProjectInfoActivity activity;

	ProjectInfoClickListener(ProjectInfoActivity projectInfoActivity) {
		activity = projectInfoActivity;
	}

	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_delete:
			activity.showDeleteDialog();
			break;
		case R.id.ll_customer:
			// A customer id of 0 or less means none is linked; creators get no detail page here
			// because they change the link through tv_select_customer.
			if (activity.projectManagerBean.getCustomId() > 0 && !activity.isCreator) {
				Intent intent = new Intent(activity.getActivity(), CustomerDetailActivity.class);
				intent.putExtra("dealType", 2);
				intent.putExtra("id", activity.projectManagerBean.getCustomId());
				activity.startActivity(intent);
				activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			}
			break;
		case R.id.tv_select_customer:
			if (activity.isCreator) {
			Intent customerSelectIntent = new Intent(activity.getActivity(),
					CustomerListActivity.class);
			// Uses dealType 1 where the detail page uses 2; the pick comes back under request code
			// 99.
			customerSelectIntent.putExtra("dealType", 1);
			activity.startActivityForResult(customerSelectIntent, 99);
			activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			}
			break;
		case R.id.tv_select_invitation:
			// Item clicks in this dialog go to InvitationSelectListener2, which updates and
			// submits the invite type; the builder is kept on the activity.
			activity.dialogBuilder = ToastUtil.createListDialog(
					activity.getActivity(),
					activity.getString(R.string.String_please_select_invitation),
					activity.inviteOptions, new InvitationSelectListener2(
							activity));
			activity.dialogBuilder.show();
			break;
		case R.id.rl_top:
			Intent editProjectIntent = new Intent(activity.getActivity(),
					EditProjectActivity.class);
			// Type 0 passes title and memo, while type 1 below passes invite type and members;
			// this one starts without a result.
			editProjectIntent.putExtra("type", 0);
			editProjectIntent.putExtra("id", activity.projectManagerBean.getId());
			editProjectIntent.putExtra("creatorId", activity.projectManagerBean.getUserId());
			editProjectIntent.putExtra("title", activity.projectManagerBean.getTitle());
			editProjectIntent.putExtra("memo", activity.projectManagerBean.getMemo());
			activity.startActivity(editProjectIntent);
			break;
		case R.id.ll_member:
			Intent memberIntent = new Intent(activity.getActivity(),
					EditProjectActivity.class);
			memberIntent.putExtra("type", 1);
			memberIntent.putExtra("id", activity.projectManagerBean.getId());
			memberIntent.putExtra("creatorId", activity.projectManagerBean.getUserId());
			memberIntent.putExtra("invite", activity.projectManagerBean.getInviteType());
			// The cast needs getMembers to return an ArrayList at runtime, otherwise
			// ClassCastException; the list travels as a Serializable extra.
			memberIntent.putExtra("members", (ArrayList) activity.projectManagerBean.getMembers());
			activity.startActivityForResult(memberIntent, 11);
			break;
		case R.id.btn_change:
			Intent selectIntent = new Intent(activity.getActivity(),
					SelectContactsActivity.class);
			selectIntent.putExtra("isShowAllNumber", false);
			selectIntent.putExtra("showType", 106);
			selectIntent.putExtra("isNeedChoiceSelf", false);
			selectIntent.putExtra("hasCompanyInfo", true);
			// A single-choice pick that leaves out the current user; the chosen contact returns
			// under request code 1.
			selectIntent.putExtra("maxChoiceCount", 1);
			activity.startActivityForResult(selectIntent, 1);
			break;
		default:
			break;
		}
	}
}
