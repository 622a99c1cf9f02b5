/*
 * Asks whether to place a phone call, using a cancel button and a call button. Both buttons share
 * one listener type, which tells them apart by view id. The dialog closes on an outside touch, and
 * its width is fixed when it is created.
 */
package com.garsalia.ytx.view;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;

import com.garsalia.messaging.R;

//拨打电话时候的对话弹窗
public final class CallChoiceDialog extends Dialog {
	
	//拨打电话时候点击取消，直接操作关闭弹窗
	private Button cancelButton;
	//拨打电话时点击 拨打电话
	private Button callButton;
	
	/**
	 * Package-visible so the click listener can start the call activity from it.
	 */
	Context context;
	
	private LayoutInflater inflater;
	
	public CallChoiceDialog(Context context){
		super(context, R.style.choice_dialog);
		this.context = context;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choice_dialog);
		setCanceledOnTouchOutside(true);
		
		cancelButton = (Button) findViewById(R.id.cancel_button1);
		callButton = (Button) findViewById(R.id.call_button2);
		
		cancelButton.setOnClickListener(new ChoiceClickListener(this));
		callButton.setOnClickListener(new ChoiceClickListener(this));
		
		//窗口属性设置
		Window window = this.getWindow();
		DisplayMetrics dm = new DisplayMetrics();
		window.getWindowManager().getDefaultDisplay().getMetrics(dm);
		WindowManager.LayoutParams params = window.getAttributes();
		//宽度占手机屏幕的90%
		params.width = (int) (dm.widthPixels * 0.9);
		// A 1080-pixel-wide display gives a width of 972 pixels here, and the int cast drops any
		// fraction.
		window.setAttributes(params);
		
	}
}
