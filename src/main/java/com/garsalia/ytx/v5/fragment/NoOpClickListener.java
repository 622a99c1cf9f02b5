/*
 * Click listener that ignores every click. Its fragment argument is not stored.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

final class NoOpClickListener implements View.OnClickListener
{
	NoOpClickListener(InstructionDetailFragment paramInstructionDetailFragment)
	{
	}

	@Override
	public final void onClick(View paramView)
	{
	}
}
