/*
 * Click handler that opens ImageWebView. It passes the fragment's workTypes as "imageUrl" and the
 * string given at construction as "localImageUrl".
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;

import com.garsalia.frame.view.ImageWebView;

final class ImageClickListener implements View.OnClickListener
{
	final InstructionDetailFragment fragment;
	private String localImageUrl;

	public ImageClickListener(InstructionDetailFragment paramInstructionDetailFragment, String paramString)
	{
		this.fragment = paramInstructionDetailFragment;
		this.localImageUrl = paramString;
	}

	@Override
	public final void onClick(View paramView)
	{
		Intent localIntent = new Intent(this.fragment.getActivity(), ImageWebView.class);
		// workTypes is read at click time, not when the listener was built, so later changes to it
		// are picked up.
		localIntent.putExtra("imageUrl", this.fragment.workTypes);
		localIntent.putExtra("localImageUrl", this.localImageUrl);
		this.fragment.startActivity(localIntent);
	}
}
