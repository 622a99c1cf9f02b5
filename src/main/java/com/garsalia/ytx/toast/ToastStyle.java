/*
 * Pairs a display duration in milliseconds with a background color resource, which
 * CustomToast.makeText reads when it builds a toast. Two styles are equal when both values match.
 */
package com.garsalia.ytx.toast;

/**
 * Toast显示时间样式：<br>
 * AlertToastStyle：五秒<br>
 * ConfirmToastStyle：三秒<br>
 * InfoToastStyle：三秒
 */
public final class ToastStyle
{
	/**
	 * @param duration Toast的显示时间
	 * @param backgroundRes ToastView的背景
	 */
	public ToastStyle(int duration, int backgroundRes)
	{
		this.duration = duration;
		this.backgroundRes = backgroundRes;
	}

	/**
	 * Display time in milliseconds, copied into the toast by makeText.
	 */
	final int	duration;

	final int	backgroundRes;

	@Override
	public final boolean equals(Object o)
	{
		if (o instanceof ToastStyle)
		{
			ToastStyle other = (ToastStyle) o;

			return other.duration == this.duration && other.backgroundRes == this.backgroundRes;
		} else
		{
			return false;
		}
	}
}
