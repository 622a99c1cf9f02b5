package com.garsalia.ytx.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;

/**
 * A small modal dialog with a spinner and a line of text, shown while a request runs.
 */
public class LoadingDialog extends Dialog {
	private final TextView messageView;

	public LoadingDialog(Context context, CharSequence title, CharSequence message) {
		super(context);
		if (TextUtils.isEmpty(title)) {
			requestWindowFeature(android.view.Window.FEATURE_NO_TITLE);
		} else {
			setTitle(title);
		}
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
		layout.setPadding(pad, pad, pad, pad);
		layout.addView(new ProgressBar(context));
		messageView = new TextView(context);
		messageView.setPadding(pad, 0, 0, 0);
		messageView.setText(message);
		layout.addView(messageView);
		setContentView(layout);
		setCanceledOnTouchOutside(false);
	}

	/** Shown over the page that is in front now. */
	public static LoadingDialog show(CharSequence title, CharSequence message) {
		JYApplication app = JYApplication.getInstance();
		Context context = app.currentActivity != null ? app.currentActivity : app.currentAnyActivity;
		return show(context, title, message, false);
	}

	/** Made for the page that is in front now, to be shown when its work starts. */
	public static LoadingDialog create(CharSequence title, CharSequence message) {
		JYApplication app = JYApplication.getInstance();
		return new LoadingDialog(app.currentActivity != null ? app.currentActivity : app.currentAnyActivity, title,
				message);
	}

	/** Shown over the application's current context, which a page that is no JYActivity sets. */
	public static LoadingDialog showLoading(CharSequence title, CharSequence message) {
		return show(JYApplication.getInstance().currentContext, title, message, false);
	}

	public static LoadingDialog show(Context context, CharSequence title, CharSequence message,
			boolean cancelable) {
		LoadingDialog dialog = new LoadingDialog(context, title, message);
		dialog.setCancelable(cancelable);
		dialog.show();
		return dialog;
	}
}
