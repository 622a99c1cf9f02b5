/*
 * Click handler that shows or hides the fragment's examiner grid and swaps the title's left icon
 * to match.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.messaging.R;

final class GridToggleClickListener implements View.OnClickListener
{
	final GridViewFragment fragment;

	GridToggleClickListener(GridViewFragment paramGridViewFragment)
	{
		this.fragment = paramGridViewFragment;
	}

	@Override
	public final void onClick(View paramView)
	{
		// With no items the click does nothing, so the grid keeps its current state.
		if (this.fragment.items.size() != 0)
		{
			// 0 equals View.VISIBLE, so a visible grid is hidden, and a hidden or gone grid is
			// shown.
			if (this.fragment.gv_examiner.getVisibility() == 0)
			{
				this.fragment.gv_examiner.setVisibility(View.GONE);
				this.fragment.tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cell_normal, 0, 0, 0);
			}
			else
			{
				this.fragment.gv_examiner.setVisibility(View.VISIBLE);
				this.fragment.tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cell_down, 0, 0, 0);
			}
		}
	}
}
