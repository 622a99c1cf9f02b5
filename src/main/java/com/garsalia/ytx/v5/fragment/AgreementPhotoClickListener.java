/*
 * Sends taps on ibtn_takePhoto to photoFragment.chooseSource(1) and taps on ibtn_choosePhoto to
 * chooseSource(2); any other view id falls through the switch and does nothing.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;
import android.view.View.OnClickListener;

import com.garsalia.messaging.R;

/**
 * 选择拍照或图片点击事件
 * 
 */
final class AgreementPhotoClickListener implements OnClickListener {

	AgreementPhotoClickListener(AgreementDetailFragment agreementDetailFragment) {
		fragment = agreementDetailFragment;
	}

	final AgreementDetailFragment fragment;

	@Override
	public void onClick(final View v) {
		switch (v.getId()) {
		case R.id.ibtn_takePhoto:
			fragment.photoFragment.chooseSource(1);
			break;

		case R.id.ibtn_choosePhoto:
			fragment.photoFragment.chooseSource(2);
			break;
		}
	}
}
