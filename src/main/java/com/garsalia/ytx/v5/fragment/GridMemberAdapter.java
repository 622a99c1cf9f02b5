/*
 * Adapter that draws the fragment's items list as grid cells. It reuses recycled views through a
 * GridMemberViewHolder kept in each view's tag. Each cell shows one of three things: a company
 * icon with a fixed label, a group icon with the name from DBManager, or a person's avatar and
 * name.
 */
package com.garsalia.ytx.v5.fragment;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;

final class GridMemberAdapter extends BaseAdapter
{
	final GridViewFragment fragment;

	GridMemberAdapter(GridViewFragment paramGridViewFragment)
	{
		this.fragment = paramGridViewFragment;
	}

	@Override
	public final int getCount()
	{
		// The count and items are read straight from fragment.items on every call, so the grid
		// only sees list changes after notifyDataSetChanged.
		return this.fragment.items.size();
	}

	@Override
	public final Object getItem(int paramInt)
	{
		return this.fragment.items.get(paramInt);
	}

	@Override
	public final long getItemId(int paramInt)
	{
		// The position doubles as the id, so ids shift whenever entries are added or removed.
		return paramInt;
	}

	@Override
	public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
	{
		GridMemberViewHolder localGridMemberViewHolder;
		if (paramView == null)
		{
			// The view is inflated without a parent. The holder is filled once and attached as the
			// tag, so later binds of this view skip findViewById.
			paramView = LayoutInflater.from(this.fragment.getActivity()).inflate(R.layout.v4_gridview_showgroupuserid, null);
			paramView.setBackgroundResource(R.drawable.icon_bg_seletor);
			localGridMemberViewHolder = new GridMemberViewHolder(this);
			localGridMemberViewHolder.iconView = ((ImageView)paramView.findViewById(R.id.img_head));
			localGridMemberViewHolder.nameView = ((TextView)paramView.findViewById(R.id.txt_userName));
			localGridMemberViewHolder.deleteView = ((ImageView)paramView.findViewById(R.id.img_del));
			paramView.setTag(localGridMemberViewHolder);
		}
		else
		{
			localGridMemberViewHolder = (GridMemberViewHolder)paramView.getTag();
		}
		// Every field is reset before binding because a recycled cell may still show another
		// entry's image, name or icon tag. The delete icon stays hidden in every case.
		localGridMemberViewHolder.iconView.setImageBitmap(null);
		localGridMemberViewHolder.iconView.setVisibility(View.VISIBLE);
		localGridMemberViewHolder.nameView.setText(null);
		localGridMemberViewHolder.nameView.setVisibility(View.VISIBLE);
		localGridMemberViewHolder.deleteView.setVisibility(View.GONE);
		localGridMemberViewHolder.iconView.setTag(null);
		Contact localContact = this.fragment.items.get(paramInt);
		// A non-empty id card wins over a last name, and the last name wins over a user id, so an
		// entry shows as company, group or person in that order.
		if (!TextUtils.isEmpty(localContact.getIdCard()))
		{
			localGridMemberViewHolder.iconView.setImageResource(R.drawable.icon_work_company);
			localGridMemberViewHolder.nameView.setText("所有人");
		}
		else if (!TextUtils.isEmpty(localContact.getLastName()))
		{
			localGridMemberViewHolder.iconView.setImageResource(R.drawable.icon_work_group);
			// The group name is looked up by the last name on each bind, not cached.
			String str = DBManager.getInstance().getGroupName(localContact.getLastName());
			localGridMemberViewHolder.nameView.setText(str);
		}
		else
		{
			// For a person the user id is passed to the image loader as the avatar key.
			ImageLoaderHelper.displayImage2(localContact.getUserId(), localGridMemberViewHolder.iconView);
			localGridMemberViewHolder.nameView.setText(localContact.getName());
		}
		return paramView;
	}
}
