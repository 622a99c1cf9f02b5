/*
 * Serializes toasts so that one shows at a time. enqueue adds a toast and calls showNext. showNext
 * sends SHOW for the head toast, or retries later while it is still visible. SHOW adds and fades
 * in the view and schedules HIDE. HIDE fades the view out, removes the head, removes or hides the
 * view, and sends SHOW_NEXT. Both animations are loaded once, from the first toast's activity, and
 * shared. The handler is bound to the looper of the thread that first calls getInstance.
 */
package com.garsalia.ytx.toast;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 处理Toast显示的消息队列
 */
final class ToastHandler extends Handler
{

	/**
	 * 显示消息
	 */
	private static final int	SHOW_MESSAGE		= 0xC20074DD;

	/**
	 * 隐藏消息
	 */
	private static final int	HIDE_MESSAGE		= 0xC2007DE1;

	/**
	 * 显示下一条消息
	 */
	private static final int	SHOW_NEXT_MESSAGE	= 0xC2007;

	/**
	 * The head is the current toast; it is removed only when its HIDE message runs.
	 */
	private Queue<CustomToast>	queue				= new LinkedList<CustomToast>();

	private static ToastHandler	instance;

	private ToastHandler()
	{
		super();
	}

	/**
	 * Lazily creates the single instance; synchronized so that two threads cannot each create one.
	 */
	static synchronized ToastHandler getInstance()
	{
		if (instance == null)
			instance = new ToastHandler();

		return instance;
	}

	private void showNext()
	{
		if (!queue.isEmpty())
		{
			CustomToast toast = queue.peek();

			if (toast.getActivity() == null)
			{
				queue.poll();
			}

			if (!toast.isShowing())
			{
				Message msg = obtainMessage(SHOW_MESSAGE);
				msg.obj = toast;
				sendMessage(msg);
			} else
			{
				// While the head is still visible, retries after its duration plus both animation
				// durations.
				sendMessageDelayed(//
					obtainMessage(SHOW_NEXT_MESSAGE), //
					toast.getDuration() + inAnimation.getDuration() + outAnimation.getDuration());
			}
		}
	}

	/**
	 * 添加要显示的消息到队列中<br>
	 * 同时创建显示和隐藏消息的动画效果
	 * @param toast 要显示的Toast
	 */
	final void enqueue(CustomToast toast)
	{
		queue.add(toast);
		if (inAnimation == null)
			inAnimation = AnimationUtils.loadAnimation(toast.getActivity(), android.R.anim.fade_in);
		if (outAnimation == null)
			outAnimation = AnimationUtils.loadAnimation(toast.getActivity(), android.R.anim.fade_out);
		showNext();
	}

	@Override
	public final void handleMessage(Message msg)
	{
		switch (msg.what)
		{
			case SHOW_NEXT_MESSAGE:
				showNext();
				break;
			case SHOW_MESSAGE:
				CustomToast toast = (CustomToast) msg.obj;

				View view = toast.getView();
				// The view is added to the activity content only if it is not already in a parent.
				if (view.getParent() == null)
				{
					toast.getActivity().addContentView(view, toast.getLayoutParams());
				}

				view.startAnimation(inAnimation);
				if (view.getVisibility() != View.VISIBLE)
				{
					view.setVisibility(View.VISIBLE);
				}

				Message hideMsg = obtainMessage(HIDE_MESSAGE);
				hideMsg.obj = toast;
				// HIDE is scheduled after the toast's duration, counted from the start of the
				// fade-in.
				sendMessageDelayed(hideMsg, toast.getDuration());
				break;

			case HIDE_MESSAGE:
				CustomToast toast2 = (CustomToast) msg.obj;

				ViewGroup parent = (ViewGroup) toast2.getView().getParent();

				if (parent != null)
				{
					// The shared fade-out gets a new listener on each hide so that the listener
					// refers to this toast.
					outAnimation.setAnimationListener(new ToastAnimationListener(toast2, (byte) 0));
					toast2.getView().startAnimation(outAnimation);
					queue.poll();
					//附着于Activity，则需要移除视图;否则，只需要将其隐藏。
					if (toast2.isAttached())
						parent.removeView(toast2.getView());
					else
						toast2.getView().setVisibility(View.INVISIBLE);
					// Moves on to the next queued toast right away; the fade-out runs on the view
					// at the same time.
					sendMessage(obtainMessage(SHOW_NEXT_MESSAGE));
				}
				break;

			default:
				super.handleMessage(msg);
				break;
		}
	}

	/**
	 * 显示消息的动画
	 */
	private Animation	inAnimation;

	/**
	 * 隐藏消息的动画
	 */
	private Animation	outAnimation;

}
