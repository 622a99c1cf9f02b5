/*
 * Holds the three child views of one member cell. The adapter argument is unused.
 */
package com.garsalia.ytx.v5.fragment;

import android.widget.ImageView;
import android.widget.TextView;

final class GridMemberViewHolder
{
	ImageView deleteView;
	ImageView iconView;
	TextView nameView;

	GridMemberViewHolder(GridMemberAdapter paramGridMemberAdapter)
	{
	}
}
