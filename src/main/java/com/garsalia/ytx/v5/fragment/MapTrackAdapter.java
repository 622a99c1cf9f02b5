/*
 * Adapter that lists the fragment's map points. Each row shows the point's type icon, time of day,
 * address and customer.
 */
package com.garsalia.ytx.v5.fragment;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.MapPoint;
import com.garsalia.ytx.view.ViewFinder;

final class MapTrackAdapter extends BaseAdapter
{
	final MapTrackListFragment fragment;

	MapTrackAdapter(MapTrackListFragment paramMapTrackListFragment)
	{
		this.fragment = paramMapTrackListFragment;
	}

	@Override
	public final int getCount()
	{
		return this.fragment.mapPoints.size();
	}

	@Override
	public final Object getItem(int paramInt)
	{
		return this.fragment.mapPoints.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt)
	{
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		if (paramView == null)
			paramView = View.inflate(this.fragment.getActivity(), R.layout.v5_fragment_maptrack_item, null);
		ImageView localImageView = (ImageView)ViewFinder.findView(paramView, R.id.tv_typeImage);
		TextView localTextView1 = (TextView)ViewFinder.findView(paramView, R.id.tv_dateTime);
		TextView localTextView2 = (TextView)ViewFinder.findView(paramView, R.id.tv_address);
		TextView localTextView3 = (TextView)ViewFinder.findView(paramView, R.id.tv_companyName);
		MapPoint localMapPoint = this.fragment.mapPoints.get(paramInt);
		// The icon is chosen by the fragment's static setStatusIcon from the point's type.
		MapTrackListFragment.setStatusIcon(localImageView, localMapPoint.getType());
		localTextView1.setText(localMapPoint.getTimeOfDay());
		if (!TextUtils.isEmpty(localMapPoint.getAddress()))
		{
			localTextView2.setText(localMapPoint.getAddress());
			localTextView2.setVisibility(View.VISIBLE);
		}
		else
		{
			// With no address, a fixed fallback text is shown, and the view keeps whatever
			// visibility it last had.
			localTextView2.setText("无法获取地址");
		}
		if (!TextUtils.isEmpty(localMapPoint.getCustomer()))
		{
			localTextView3.setText(localMapPoint.getCustomer());
			localTextView3.setVisibility(View.VISIBLE);
		}
		else
		{
			// The customer line is hidden when empty and explicitly shown otherwise, so a recycled
			// row never keeps a stale customer.
			localTextView3.setVisibility(View.GONE);
		}
		return paramView;
	}
}
