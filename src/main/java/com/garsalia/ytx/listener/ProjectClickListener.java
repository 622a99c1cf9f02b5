/*
 * Routes clicks on the project form by view id. Commit submits the project, the customer field
 * opens the customer list for a result, and the invitation field opens the invitation choice
 * dialog.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

final class ProjectClickListener implements View.OnClickListener {

    final AddProjectActivity activity;

    ProjectClickListener(AddProjectActivity addprojectactivity) {
        super();
        activity = addprojectactivity;
    }

    public final void onClick(View view) {
        Intent intent;
        switch (view.getId()) {
            // Clicks on any other view are ignored.
            default:
                break;

            case R.id.btn_commit:
                AddProjectActivity.submitProject(activity);
                break;

            case R.id.tv_select_customer:
                intent = new Intent(activity.getActivity(),
                        CustomerListActivity.class);
                // dealType 1 is passed as the list's mode. The chosen customer comes back to the
                // activity's result handling under request code 99.
                intent.putExtra("dealType", 1);
                activity.startActivityForResult(intent, 99);
                break;

            case R.id.tv_select_invitation:
                // Each click builds a new dialog with a new InvitationSelectListener and keeps it
                // in the activity's builder field.
                activity.builder = ToastUtil.createListDialog(activity.getActivity(),
                        activity.getString(R.string.String_please_select_invitation), activity.inviteTypes, new InvitationSelectListener(activity));
                activity.builder.show();
                break;
        }

    }
}
