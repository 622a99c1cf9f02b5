/*
 * Success handler that reads three user-id strings from the reply's "userIdStr" object and opens
 * TaskUserActivity with them and the work bean.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;

import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.ytx.listener.TaskUserActivity;

import org.json.JSONObject;

final class WorkStatusResponseHandler extends BaseNetListener
{
	final WorkStatusClickListener listener;

	WorkStatusResponseHandler(WorkStatusClickListener paramWorkStatusClickListener)
	{
		this.listener = paramWorkStatusClickListener;
	}

	@Override
	public final void onSuccess(NetResponse paramNetResponse)
	{
		JSONObject localJSONObject1 = paramNetResponse.json;
		try
		{
			JSONObject localJSONObject2 = localJSONObject1.getJSONObject("userIdStr");
			String str1 = localJSONObject2.getString("notAccept");
			String str2 = localJSONObject2.getString("haveBeenAccepted");
			String str3 = localJSONObject2.getString("complete");
			// The value is discarded, but a missing "sendDuplicate" still throws and stops the
			// screen from opening. Any such failure is only logged.
			localJSONObject2.getString("sendDuplicate");
			Intent localIntent = new Intent(this.listener.fragment.getActivity(), TaskUserActivity.class);
			// Input type 10 and the extra keys are passed exactly as written, including their
			// spelling.
			localIntent.putExtra("INPUT_TYPE", 10);
			localIntent.putExtra("unaccpet", str1);
			localIntent.putExtra("accpet", str2);
			localIntent.putExtra("complete", str3);
			localIntent.putExtra("workBean", this.listener.workBean);
			this.listener.fragment.startActivity(localIntent);
		}
		catch (Exception localException)
		{
			localException.printStackTrace();
		}
	}
}
