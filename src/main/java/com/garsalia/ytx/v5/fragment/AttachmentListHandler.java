/*
 * Runs the attachment fragment's UI updates for three message codes. Code 8 installs a new list
 * and adapter, 9 reports a load failure and closes the host activity, and 10 only redraws the
 * current adapter.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.listener.AttachmentActivity;

import java.util.List;

final class AttachmentListHandler extends Handler {
	final ReceiveAttachmentListFragment fragment;

	AttachmentListHandler(ReceiveAttachmentListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message paramMessage) {
		switch (paramMessage.what) {
		case 8:
			// Skipped when the fragment is detached. The host must be an AttachmentActivity for
			// the cast below, and each time a fresh adapter replaces any earlier one.
			if (paramMessage.obj != null && fragment.getActivity() != null) {
				fragment.workList = (List<FileAttachment>) paramMessage.obj;
				((AttachmentActivity) fragment.getActivity())
						.setTitleCount(fragment.getCount());
				fragment.listAdapter = new AttachmentListAdapter(
						fragment, fragment.getActivity());
				fragment.lv_record.setAdapter(fragment.listAdapter);
				fragment.listAdapter.notifyDataSetChanged();
			}
			break;
		case 9:
			if (fragment.getActivity() != null) {
				ToastUtil.show("加载数据失败！");
				fragment.getActivity().finish();
				fragment.getActivity()
						.overridePendingTransition(R.anim.activity_in_animation,
								R.anim.activity_out_animation);
			}
			break;
		case 10:
			// Code 10 is ignored until message 8 has created the adapter.
			if (fragment.listAdapter != null)
				fragment.listAdapter.notifyDataSetChanged();
			break;
		}
	}
}
