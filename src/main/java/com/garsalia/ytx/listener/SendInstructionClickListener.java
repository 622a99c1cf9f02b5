/*
 * Validates the instruction form and sends it as a multipart POST. Checks run in order: content
 * present and at most 2000 characters, receivers chosen, end time set and in the future, at most
 * 10 files, and no cc user who is also a receiver. The first failing check shows a toast and
 * stops. It then opens a loading dialog and builds parameters for body, cc, end time, receivers,
 * images from JYApplication.selectedItems and attachments. InstructionUploadCallback handles the
 * reply.
 */
package com.garsalia.ytx.listener;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.view.LoadingDialog;
import com.lidroid.xutils.HttpUtils;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.client.HttpRequest;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 发送指示
 *
 */
final class SendInstructionClickListener implements View.OnClickListener {

    final AddInstructionActivity activity;

    SendInstructionClickListener(AddInstructionActivity addinstructionactivity) {
        super();
        activity = addinstructionactivity;
    }

    public final void onClick(View view) {
        String content = activity.ed_context.getText().toString().trim();

        // Content is trimmed first, so whitespace alone counts as empty and the 2000 limit applies
        // to the trimmed length.
        if (TextUtils.isEmpty(content) || content.length() > 2000) {
            ToastUtil.showToast(activity, "内容不能为空且不能大于2000个字");
        } else if (activity.chooseUserFragment.isSelectionEmpty()) {
            ToastUtil.showToast(activity, "请选择联系人");
        } else if (TextUtils.isEmpty(activity.endTime)) {
            ToastUtil.showToast(activity, "请选择时间");
        } else if (AddInstructionActivity.isNotEarlierThan(ToastUtil.getCurrentTime(), activity.endTime)) {
            ToastUtil.showToast(activity, "截止时间要大于现在的时间");
        } else {
            // The limit counts fileBeans only; images in selectedItems are not included.
            if (activity.fileBeans.size() > 10) {
                ToastUtil.showToast(activity, "最多选择10个文件");
                return;
            }

            List<Contact> viewCcContacts = activity.ccUserFragment.getSelectedUsers();
            List<Contact> viewRecieverContacts = activity.chooseUserFragment.getSelectedUsers();
            // Compares every cc user with every receiver and skips cc users with an empty id. If
            // cc and receiver both hold user "a", a toast is shown and no request is sent.
            for (int i = 0; i < viewCcContacts.size(); i++) {
                for (int j = 0; j < viewRecieverContacts.size(); j++) {
                    if (!TextUtils.isEmpty(viewCcContacts.get(i).getUserId())
                            && viewCcContacts.get(i).getUserId()
                            .equals(viewRecieverContacts.get(j).getUserId())) {
                        ToastUtil.showToast(activity, "抄送人和相关人不能重复");
                        return;
                    }
                }
            }

            // The content parameter carries JSON text with a single "content" key, not the raw
            // string.
            JSONObject content1 = new JSONObject();

            try {
                content1.put("content", content);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Stored on the activity so InstructionUploadCallback can dismiss it on success or
            // failure; it is set before the request is sent.
            activity.dialogHelper = LoadingDialog.show(null, activity.getString(R.string.String_work_loading_tip));

            RequestParams params = new RequestParams();
            params.addBodyParameter("type", "4");
            params.addBodyParameter("reason", "");
            params.addBodyParameter("content", content1.toString());

            // Add cc users
            if (!activity.ccUserFragment.isSelectionEmpty()) {
                activity.ccUserFragment.putLookParams(params);
            }

            params.addBodyParameter("endTime", activity.endTime);

            // Add recievers
            if (activity.chooseUserFragment.getReceiverType() == 1) {
                params.addBodyParameter("isEpr", "1");
            } else if (activity.chooseUserFragment.getSelectedUsers().size() > 0) {
                activity.chooseUserFragment.putReceiverParams(params);
            } else {
                params.addBodyParameter("recvUserId", "");
            }

            // Add images
            ArrayList<FileItem> fileList = JYApplication.selectedItems;
            // Images are named Picture_0, Picture_1 and so on by position in the shared global
            // list, which is not cleared here.
            for (int i = 0; i < fileList.size(); i++) {
                FileItem item = fileList.get(i);
                File file = new File(item.getPath());
                params.addBodyParameter("Picture_" + i, file);
            }

            // Add attaches
            StringBuffer sb = new StringBuffer();
            int fileTotalSize = 0;
            for (int i = 0; i < activity.fileBeans.size(); i++) {
                // A bean with no label and a non-zero id is an existing attachment sent by id. Any
                // other bean is uploaded from the path in its label and adds to the total size.
                // The index is shared, so beans [existing, new] give attachIds with one id and a
                // part named Attachment_1.
                if (activity.fileBeans.get(i).getLabel() == null
                        && activity.fileBeans.get(i).getId() != 0) {
                    sb.append(activity.fileBeans.get(i).getAttachmentId())
                            .append(",");
                } else {
                    params.addBodyParameter("Attachment_" + i, new File(
                            activity.fileBeans.get(i).getLabel()));
                    fileTotalSize += activity.fileBeans.get(i)
                            .getFileSize();
                }
            }

            // Drops the trailing comma, so "5,8," becomes "5,8". An empty buffer stays empty and
            // is still sent as attachIds.
            if (sb.toString().length() > 0) {
                sb.delete(sb.toString().lastIndexOf(","), sb
                        .toString().length());
            }
            params.addBodyParameter("attachIds", sb.toString());

            // The HttpUtils constructor value is derived from the total size of newly uploaded
            // attachments through WorkHelper.calcPageLimit. The cache expiry for this instance is
            // set to 1024 × 1024.
            HttpUtils httpUtils = new HttpUtils(
                    WorkHelper.calcPageLimit(fileTotalSize));
            httpUtils.configCurrentHttpCacheExpiry(1 * 1024 * 1024);
            String url = ApiUrls.buildUrl(ApiUrls.ADD_WORK);

            // The callback keeps this listener so it can reach the activity.
            httpUtils.send(HttpRequest.HttpMethod.POST, url,
                    params, new InstructionUploadCallback(this));

        }
    }

}
