/*
 * Lists the attachments passed in the host activity's intent under addDLBeans, shows their total
 * size and shows their count on the submit button. confirmSelection returns the list under the
 * same addDLBeans key with RESULT_OK and closes the activity, matching what AddAskForLeaveFragment
 * reads for request 201. clearAttachments empties the list and resets the size and count labels.
 */
package com.garsalia.ytx.v5.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;

public class AddAttachmentListFragment extends JYFragment {
    @InjectView(id = R.id.tv_sum)
    TextView tv_sum;
    ArrayList<FileAttachment> attachments;
    AttachmentAdapter adapter;
    @InjectView(id = R.id.lv_record)
    private RecordListview lv_record;
    @InjectView(id = R.id.btn_submit)
    Button btn_submit;

    /**
     * Returns 0 for null or empty input; otherwise it adds up each file size, so sizes of 100 and
     * 250 give 350.
     */
    public static int totalSize(List<FileAttachment> dlBeans) {
        int sum = 0;
        if (dlBeans != null && !dlBeans.isEmpty()) {
            for (FileAttachment dlBean : dlBeans) {
                sum += dlBean.getFileSize();
            }
            return sum;
        }
        return 0;
    }

    /**
     * Treats a missing list as empty, so the button label can never fail on null.
     */
    public final int getCount() {
        if (attachments == null) {
            return 0;
        }
        return attachments.size();
    }

    public final void confirmSelection() {
        Intent intent = new Intent();
        // A null list is swapped for an empty one, so the caller always gets a list back rather
        // than null.
        if (attachments == null || attachments.size() == 0) {
            attachments = new ArrayList<>();
        }
        intent.putExtra("addDLBeans", attachments);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
        getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
    }

    public final void clearAttachments() {
        // Setting the list to null is enough here, because getCount and the adapter are then given
        // the empty state and the button reads 确定(0).
        attachments = null;
        tv_sum.setText("0B");
        adapter.setData(attachments);
        btn_submit.setText("确定" + "(" + getCount() + ")");
    }

    public final void showClearAllDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("提示");
        builder.setMessage(R.string.String_attachment_delelte_all_tip);
        // The delete listener is bound to the negative slot with the btn_positive label, and the
        // cancel listener to the positive slot with the btn_negative label.
        builder.setNegativeButton(R.string.btn_positive, new AttachmentDeleteConfirmListener(this));
        builder.setPositiveButton(R.string.btn_negative, new AttachmentCancelListener(this));
        builder.show();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = findView(R.layout.v5_fragment_add_attachment_list);
        btn_submit.setOnClickListener(new AttachmentAddClickListener(this));
        // The list may be null when the intent has no extra. getCount and totalSize both handle
        // that case.
        attachments = (ArrayList<FileAttachment>) getActivity().getIntent().getSerializableExtra("addDLBeans");
        btn_submit.setText("确定" + "(" + getCount() + ")");
        int size = totalSize(attachments);
        tv_sum.setText(CodeConverter.formatFileSize(size));
        adapter = new AttachmentAdapter(this, getActivity());
        lv_record.setAdapter(adapter);
        adapter.setData(attachments);
        return view;
    }
}
