/*
 * Shows toast-like messages inside an activity. makeText inflates the message view and applies a
 * style's background and duration, and show hands the toast to the single ToastHandler queue. That
 * queue adds the view to the activity content, fades it in, and hides it after the duration. The
 * attached flag decides whether hiding removes the view or only makes it invisible; makeText
 * always sets it to true. The three styles are shared constant instances.
 */
package com.garsalia.ytx.toast;

import android.app.Activity;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;

/**
 * 自定义Toast
 * 消息类型：
 * AlertToast：重要信息提示
 * ConfirmToast：确认操作提示
 * InfoToast：日常提示信息
 */
public final class CustomToast
{
	public static final ToastStyle	ALERT_STYLE		= new ToastStyle(5000, R.color.alert);

	public static final ToastStyle	CONFIRM_STYLE	= new ToastStyle(3000, R.color.confirm);

	public static final ToastStyle	INFO_STYLE		= new ToastStyle(3000, R.color.info);

	/**
	 * An Activity is needed because the handler adds the view with addContentView.
	 */
	public static CustomToast makeText(Activity context, CharSequence text, ToastStyle style)
	{
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View view = inflate.inflate(R.layout.app_msg, null);
		CustomToast toast = new CustomToast(context);
		// The style supplies a color resource used as the view's background.
		view.setBackgroundResource(style.backgroundRes);
		TextView tv = (TextView) view.findViewById(android.R.id.message);
		tv.setText(text);
		toast.view = view;
		toast.setDuration(style.duration);
		toast.attached = true;
		return toast;
	}

	/**
	 * 显示Toast
	 */
	public final void show()
	{
		ToastHandler.getInstance().enqueue(this);
	}

	/**
	 * 设置Toast显示时间
	 * @param milliseconds 显示时长（毫秒）
	 */
	public final void setDuration(int milliseconds)
	{
		this.duration = milliseconds;
	}

	/**
	 * Toast是否可见
	 * @return true可见；false不可见。
	 */
	public final boolean isShowing()
	{
		// An attached toast is showing while its view has a parent; an unattached one is showing
		// while its view is visible.
		if (attached)
		{
			return view != null && view.getParent() != null;
		} else
		{
			return view.getVisibility() == View.VISIBLE;
		}
	}

	public final Activity getActivity()
	{
		return activity;
	}

	public final View getView()
	{
		return view;
	}

	public final int getDuration()
	{
		return duration;
	}

	public final ViewGroup.LayoutParams getLayoutParams()
	{
		// Created on first use as plain MATCH_PARENT × WRAP_CONTENT params; centerInParent
		// replaces them.
		if (layoutParams == null)
			layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

		return layoutParams;
	}

	/**
	 * 将Toast放置在activity的contentview的FrameLayout中央
	 */
	public final CustomToast centerInParent()
	{
		// Call this before show, because the handler reads getLayoutParams when it adds the view.
		layoutParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER);
		return this;
	}

	public final boolean isAttached()
	{
		return attached;
	}

	private CustomToast(Activity activity)
	{
		super();
		this.activity = activity;
	}

	/**
	 * Default in milliseconds; makeText overwrites it with the style's duration.
	 */
	private int						duration	= 3000;

	private View					view;

	private final Activity			activity;

	private boolean					attached;

	private ViewGroup.LayoutParams	layoutParams;
}
