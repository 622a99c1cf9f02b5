/*
 * Routes clicks on the agreement screen by the activity's type field. Type 1 opens a second
 * AgreementActivity for the same bean. Type 2 either asks for confirmation on the delete button or
 * saves the bean through the detail fragment. Type 3 submits against the linked opportunity id.
 * Type 0 and any other value do nothing.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;

final class AgreementClickListener implements View.OnClickListener {
    final AgreementActivity activity;

    AgreementClickListener(AgreementActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (activity.type) {
        case 0:
            break;

        case 1:
            Intent intent = new Intent(activity, AgreementActivity.class);
            // The new instance gets type 2 and the same bean, so its clicks take the
            // delete-or-save branch below.
            intent.putExtra("type", 2);
            intent.putExtra("agreementBean", activity.agreementBean);
            activity.startActivityForResult(intent, 2);
            break;

        case 2:
            if (R.id.btn_delagreement == v.getId()) { // 删除合同
                AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                builder.setTitle("删除");
                builder.setMessage("该合同删除后不可恢复，是否删除?");
                // The confirm label sits on the negative button and cancel on the positive one.
                // Only the negative button has a listener, so 取消 just closes the dialog.
                builder.setNegativeButton("确定",
                        new AgreementDeleteConfirmListener(this));
                builder.setPositiveButton("取消", null);
                builder.create().show();
            } else {
                activity.detailFragment.saveAgreement(activity.agreementBean);
            }
            break;

        case 3:
            // An id of -1 means there is no linked opportunity: a toast is shown and nothing is
            // submitted.
            if (-1 == activity.opportunityId) {
                ToastUtil.showToast(activity, "关联机会信息有误");
            } else {
                activity.detailFragment.submitAgreement(activity.opportunityId);
            }
            break;

        default:
            break;
        }
    }
}
