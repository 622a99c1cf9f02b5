package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.garsalia.messaging.R;

/**
 * The action button handler for OpportunityActivity, which branches on activity.mode. Type 0 does
 * nothing, 1 opens the edit mode, 2 edits or deletes, and 3 adds.
 */
final class OpportunityButtonClickListener implements android.view.View.OnClickListener {

	OpportunityButtonClickListener(OpportunityActivity activity) {
		this.activity = activity;
	}

	final OpportunityActivity activity;

	@Override
	public final void onClick(View v) {
		if (activity.mode != 0) {
			switch (activity.mode) {
				case 1: {
					// open this screen again in mode 2 for the same opportunity
					Intent intent = new Intent(activity, OpportunityActivity.class);
					intent.putExtra("type", 2);
					intent.putExtra("opportunityBean", activity.opportunity);
					activity.startActivityForResult(intent, 2);
					break;
				}
				case 2:
					// In mode 2 only the delete button asks for confirmation, and every other
					// button saves the update.
					if (v.getId() == R.id.btn_delopportunity) {
						AlertDialog.Builder builder = new AlertDialog.Builder(activity);
						builder.setTitle("删除");
						builder.setMessage("该机会删除后不可恢复，是否删除?");
						// The confirm action is on the negative button and cancel is on the
						// positive button, so the two are deliberately swapped.
						builder.setNegativeButton("确定", new DeleteConfirmListener(this));
						builder.setPositiveButton("取消", null);
						builder.create().show();
					} else {
						activity.detailFragment.update(activity.opportunity);
					}
					break;
				case 3:
					// The backBean flag from the intent is passed to addOpportunity, and it is
					// false when the extra is absent.
					activity.detailFragment.save(activity.getIntent().getBooleanExtra("backBean", false));
					break;
			}
		}
	}
}
