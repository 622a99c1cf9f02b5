/*
 * Handles a successful approval response. It shows the server's msg text and broadcasts that the
 * work changed. It then either opens the instruction screen, prefilled from the current work bean,
 * when needsResubmit is set, or reloads the replies from the first page.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.text.TextUtils;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.v5.fragment.TabWorkFragment;

/**
 * 审批结果回调
 * 
 */
final class ApproveResultCallback extends BaseNetListener {
	final ApproveDetailActivity act;

	ApproveResultCallback(ApproveDetailActivity act) {
		this.act = act;
	}

	@Override
	public final void onSuccess(NetResponse response) {
		try {
			String rcText = response.json.getString("msg");
			ToastUtil.show(act, rcText);
			Intent intent = new Intent(TabWorkFragment.ACTION_WORK_CHANGED);
			act.sendBroadcast(intent);
			if (act.needsResubmit) {
				Intent nIntent = new Intent(act, AddInstructionActivity.class);
				nIntent.putExtra("workBean", act.workBean);
				nIntent.putExtra("content", act.workBean.getOrderNo());
				nIntent.putExtra("reciverId", act.workBean.getDistrict());
				nIntent.putExtra("copyUserIds", act.workBean.getUnitText());
				if (!TextUtils.isEmpty(act.workBean.getVolume())) {
					nIntent.putExtra("OfficeId", act.workBean.getVolume());
				}
				// A nonzero getUnit adds IsEpr as 1. Otherwise that extra is left out.
				if (act.workBean.getUnit() != 0) {
					nIntent.putExtra("IsEpr", 1);
				}
				act.startActivity(nIntent);
				act.needsResubmit = false;
				act.finish();
			} else {
				act.adapter.loadPage(true, act.workBean.getLevel());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
