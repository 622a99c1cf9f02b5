/*
 * Dialog item handler that maps choice 0 to taking a photo and choice 1 to picking one. Other
 * indexes do nothing, so this order must match the dialog's item list.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.DialogInterface;

final class PhotoDialogClickListener implements DialogInterface.OnClickListener
{
	final PhotoFragment fragment;

	PhotoDialogClickListener(PhotoFragment paramPhotoFragment)
	{
		this.fragment = paramPhotoFragment;
	}

	@Override
	public final void onClick(DialogInterface paramDialogInterface, int paramInt)
	{
		switch (paramInt)
		{
		case 0:
			this.fragment.takePhoto();
			break;
		case 1:
			this.fragment.pickPhoto();
			break;
		default:
			break;
		}
	}
}
