/*
 * Listens for the end of the fade-out and sets the view to GONE for toasts that are not attached,
 * since attached toasts have their view removed by the handler.
 */
package com.garsalia.ytx.toast;

import android.view.View;
import android.view.animation.Animation;

final class ToastAnimationListener implements Animation.AnimationListener
{
	private ToastAnimationListener(CustomToast toast)
	{
		this.toast = toast;
	}

	/**
	 * The byte argument only selects this package-visible constructor.
	 */
	ToastAnimationListener(CustomToast toast, byte unused)
	{
		this(toast);
	}

	@Override
	public final void onAnimationStart(Animation animation)
	{
	}

	@Override
	public final void onAnimationEnd(Animation animation)
	{
		if (!toast.isAttached())
			toast.getView().setVisibility(View.GONE);
	}

	@Override
	public final void onAnimationRepeat(Animation animation)
	{
	}

	/**
	 * 关联的Toast
	 */
	private CustomToast toast;

}
