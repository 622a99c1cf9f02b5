/*
 * Opens ImageWebView for a tapped agreement photo, passing the fragment's photoUrls as "imageUrl"
 * and this listener's own localImageUrl as "localImageUrl".
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.frame.view.ImageWebView;

/**
 * 点击图片放大
 * 
 */
final class AgreementImageClickListener implements OnClickListener {

	public AgreementImageClickListener(AgreementDetailFragment agreementDetailFragment ,
			String localImageUrl) {
		fragment = agreementDetailFragment;
		this.localImageUrl =localImageUrl ;
	}

	final AgreementDetailFragment fragment;
	private String localImageUrl ;

	@Override
	public final void onClick(
			final View v) {
		Intent intent = new Intent(
				fragment.getActivity(),
				ImageWebView.class);
		// photoUrls is read from the fragment at click time, so the extra holds the field's value
		// then, not its value when the listener was built.
		intent.putExtra("imageUrl",
				fragment.photoUrls);
		intent.putExtra("localImageUrl" , localImageUrl);
		fragment.startActivity(intent);
	}
}
