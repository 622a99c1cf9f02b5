/*
 * Click handler that asks the server, asynchronously, for the user status of one work item and
 * hands the reply to WorkStatusResponseHandler.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class WorkStatusClickListener implements View.OnClickListener
{
	final InstructionDetailFragment fragment;
	OrderInfo workBean;

	public WorkStatusClickListener(InstructionDetailFragment paramInstructionDetailFragment, OrderInfo paramOrderInfo)
	{
		this.fragment = paramInstructionDetailFragment;
		this.workBean = paramOrderInfo;
	}

	@Override
	public final void onClick(View paramView)
	{
		// Without a work bean the click sends nothing.
		if (this.workBean != null)
		{
			List localList = new ArrayList();
			// The work's level becomes the "wid" parameter as a decimal string, and "version" is
			// always sent as "2".
			NameValuePair localNameValuePair1 = new BasicNameValuePair("wid", new StringBuilder(String.valueOf(this.workBean.getLevel())).toString());
			localList.add(localNameValuePair1);
			NameValuePair localNameValuePair2 = new BasicNameValuePair("version", "2");
			localList.add(localNameValuePair2);
			NetUtils.postAsync(ApiUrls.WORK_USER_STATUS_URL, localList, new WorkStatusResponseHandler(this));
		}
	}
}
