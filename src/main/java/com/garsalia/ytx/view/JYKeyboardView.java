/*
 * A custom phone keypad: it inflates keyboard_layout, fills its grid with a KeyboardAdapter and
 * types into an EditText whose system soft keyboard is suppressed. show and hide slide the whole
 * view with a 200 ms translate animation. The shown flag makes repeated show or hide calls do
 * nothing. All touches on the view are consumed. A click on the delete button removes the
 * character before the cursor; long clicks go to a DeleteLongClickListener.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.LinearLayout;

import com.garsalia.messaging.R;

import java.lang.reflect.Method;

public class JYKeyboardView extends LinearLayout implements OnClickListener{
	/**
	 * 键盘布局视图
	 */
	private View keyboardView;
	/**
	 * 键盘九宫格
	 */
	private GridView gridView;
	/**
	 * 删除键
	 */
	private ImageButton deleteButton;
	/**
	 * 目标输入框
	 */
	EditText editText;
	/**
	 * 键盘是否是显示状态
	 */
	private boolean shown;
	
	public JYKeyboardView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}
	
	public JYKeyboardView(Context context) {
		super(context);
		init(context);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// Consuming every touch keeps touches on the keypad from reaching the views behind it.
		return true;
	}
	
	/**
	 * 添加动画
	 * @param fromYDelta：初始时，Y轴上相对于起始点的距离，向上为负值，数字为百分比，取值范围0-1
	 * @param toYDelta：动画结束后，Y轴上相对于起始点的距离，向上为负值，百分比
	 */
	private void animate(float fromYDelta,float toYDelta){
		// Y values are fractions of the view's own height: 1.0 is one full height below its place
		// and 0 is in place.
		TranslateAnimation anim = new TranslateAnimation(
                Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF, 0.0f,
                Animation.RELATIVE_TO_SELF, fromYDelta,  Animation.RELATIVE_TO_SELF, toYDelta
        );
        anim.setDuration(200);
        // Keeps the end position after the animation, so a hidden keypad stays off screen.
        anim.setFillAfter(true);
        anim.setAnimationListener(new KeyboardAnimationListener(this,fromYDelta,toYDelta));
        this.startAnimation(anim);
	}
	
	/**
	 * 初始化
	 * @param context：上下文对象
	 */
	private void init(Context context){
		// Inflated without a root and then added, so this LinearLayout becomes its parent.
		keyboardView = LayoutInflater.from(context).inflate(R.layout.keyboard_layout, null);
		this.addView(keyboardView);
		this.editText = (EditText)keyboardView.findViewById(R.id.edt_phone);
		this.deleteButton = (ImageButton)keyboardView.findViewById(R.id.btn_delete);
		this.gridView = (GridView)keyboardView.findViewById(R.id.gv_keyboard);
		KeyboardAdapter adapter = new KeyboardAdapter(this,context);		
		gridView.setAdapter(adapter);
	
		//屏蔽输入法
	    EditText editor = this.editText;
	    // On API 11 and later, reflection tries setSoftInputShownOnFocus first and then
	    // setShowSoftInputOnFocus. If both fail, the error is only printed and the system keyboard
	    // may still appear. Older versions use TYPE_NULL instead.
	    if (android.os.Build.VERSION.SDK_INT >= 11) {
	        try {
	            Method setShowSoftInputOnFocus = EditText.class.getMethod("setSoftInputShownOnFocus", boolean.class);
	            setShowSoftInputOnFocus.setAccessible(false);
	    		setShowSoftInputOnFocus.invoke(editor, new Object[]{false});
	    		setShowSoftInputOnFocus.invoke(editor, new Object[]{false});
	        } catch (Exception e) {
	        	try{
	            Method setShowSoftInputOnFocus = EditText.class.getMethod("setShowSoftInputOnFocus", boolean.class);
	            setShowSoftInputOnFocus.setAccessible(false);
	            setShowSoftInputOnFocus.invoke(editor, new Object[]{false});
	            setShowSoftInputOnFocus.invoke(editor, new Object[]{false});
	        	}catch(Exception ex){
	        		ex.printStackTrace();
	        	}
	        }
	      } else {
	        editor.setInputType(InputType.TYPE_NULL);
	    }
		
		//设置删除按钮监听器
		deleteButton.setOnClickListener(this);
		deleteButton.setOnLongClickListener(new DeleteLongClickListener(this));
	}
	
	/**
	 * 得到输入信息
	 * @return 输入框中的信息
	 */
	public final String getText(){
		// Leading and trailing spaces are removed from the returned text.
		return editText.getText().toString().trim();
	}
	
	/**
	 * 添加监听器
	 * @param textWatcher：文字监听器，用于监听文本变化情况
	 */
	public final void addTextWatcher(TextWatcher textWatcher){
		editText.addTextChangedListener(textWatcher);
	}
	
	/**
	 * 清空编辑框
	 */
	public final void clear(){
		this.editText.setText("");
	}
	
	public final void show(){
		if(!shown){
			shown = true;
			// Slides up from one height below into place; hide does the reverse.
			animate(1.0f, 0.0f);
		}
	}
	
	public final void hide(){
		if(shown){
			shown = false;
			animate(0.0f, 1.0f);
		}
	}
	
	public final boolean isKeyboardShown(){
		return shown;
	}

	@Override
	public void onClick(View v) {
	    Editable editable = editText.getText();
	    int start = editText.getSelectionStart();
	    // Only the selection start is used, so a selected range is not removed as a whole.
	    // Example: "1234" with the cursor at 4 becomes "123"; with the cursor at 0 nothing
	    // changes.
	    if (editable != null && editable.length() > 0 && start > 0) {
	        editable.delete(start - 1, start); 			
	    }
	}
}
