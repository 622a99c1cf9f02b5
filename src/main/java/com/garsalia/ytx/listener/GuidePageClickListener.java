/*
 * Moves the guide pager forward one page when an image is tapped. For example, page 5 goes to 6,
 * and at page 6 or beyond taps do nothing.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.widget.ImageView;

final class GuidePageClickListener implements View.OnClickListener {
	GuidePageClickListener( GuideActivity_v5 activity ) {
		this.activity = activity;
	}
	final GuideActivity_v5 activity;
	@Override
	public final void onClick( final View v ) {
		if( v instanceof ImageView && activity.currentPage < 6 ) {
			activity.viewPager.setCurrentItem( activity.currentPage + 1 );
		}
	}
}
