/*
 * Success handler for saving an opportunity. It toasts the server's "msg", sends local broadcasts
 * telling the record list and the customer-opportunity list to update, then acts on
 * fragment.requestType. Type 0 stores the new "chanceId" on the opportunity and either opens its
 * info screen or returns it as the result. Type 1 broadcasts two clear actions. Type 2 returns the
 * opportunity as the result. Types 0, 1 and 2 each finish the activity. Any other value gets only
 * the toast and broadcasts.
 */
package com.garsalia.ytx.v5.fragment;

import android.app.Activity;
import android.content.Intent;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.listener.OpportunityActivity;
import com.garsalia.ytx.listener.OpportunityInfoActivity;

import org.json.JSONException;

final class OpportunitySaveResponseHandler extends BaseNetListener
{
	final OpportunityDetialFragment fragment;

	OpportunitySaveResponseHandler(OpportunityDetialFragment paramOpportunityDetialFragment)
	{
		this.fragment = paramOpportunityDetialFragment;
	}

	@Override
	public final void onSuccess(NetResponse paramNetResponse)
	{
		try
		{
			String str1 = paramNetResponse.json.getString("msg");
			ToastUtil.showToast(this.fragment.getActivity(), str1);
			// The host activity must be an OpportunityActivity, since the cast is unchecked.
			OpportunityActivity localOpportunityActivity = (OpportunityActivity)this.fragment.getActivity();
			Intent localIntent1 = new Intent("ACTION_UPDATE_RECORD_LIST");
			localOpportunityActivity.sendLocalBroadcast(localIntent1);
			Intent localIntent2 = new Intent("ACTION_UPDATE_CUSTOMER_OPPORTUNITY_LIST");
			localOpportunityActivity.sendLocalBroadcast(localIntent2);
			if (this.fragment.requestType == 0)
			{
				// If "chanceId" is missing, the JSONException is only logged. By then the toast
				// and both list broadcasts have already gone out, and the activity stays open.
				int i = paramNetResponse.json.getInt("chanceId");
				Intent localIntent5 = new Intent(localOpportunityActivity, OpportunityInfoActivity.class);
				this.fragment.opportunity.setId(i);
				// When submitting is set, the same intent is used only as result data, under the
				// key "opportunity" rather than "opportunityBean".
				if (!this.fragment.submitting)
				{
					localIntent5.putExtra("opportunityBean", this.fragment.opportunity);
					this.fragment.getActivity().startActivity(localIntent5);
				}
				else
				{
					localIntent5.putExtra("opportunity", this.fragment.opportunity);
					this.fragment.getActivity().setResult(Activity.RESULT_OK, localIntent5);
				}
				this.fragment.getActivity().finish();
				this.fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
			}
			else if (this.fragment.requestType == 1)
			{
				Intent localIntent4 = new Intent("ACTION_CLEAR_OPPORTUNITYACTIVITY");
				localOpportunityActivity.sendLocalBroadcast(localIntent4);
				Intent localIntent3 = new Intent("ACTION_CLEAR_OPPORTUNITYINFOACTIVITY");
				localOpportunityActivity.sendLocalBroadcast(localIntent3);
				this.fragment.getActivity().finish();
			}
			else if (this.fragment.requestType == 2)
			{
				Intent localIntent6 = new Intent("OpportunityInfoActivity");
				localOpportunityActivity.sendLocalBroadcast(localIntent6);
				Intent localIntent7 = new Intent();
				localIntent7.putExtra("opportunityBean", this.fragment.opportunity);
				this.fragment.getActivity().setResult(Activity.RESULT_OK, localIntent7);
				this.fragment.getActivity().finish();
			}
		}
		catch (JSONException localJSONException)
		{
			localJSONException.printStackTrace();
		}
	}
}
