package com.garsalia.ytx.view;

import android.content.Context;
import android.text.Editable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.garsalia.messaging.R;

/**
 * 拨号键盘的十二个键(1-9, *, 0, #); 点击一个键把它的字符插入到输入框的光标处.
 */
final class KeyboardAdapter extends BaseAdapter implements View.OnClickListener {
	private static final String KEYS = "123456789*0#";

	final JYKeyboardView keyboardView;
	private final Context context;

	KeyboardAdapter(JYKeyboardView keyboardView, Context context) {
		this.keyboardView = keyboardView;
		this.context = context;
	}

	@Override
	public int getCount() {
		return KEYS.length();
	}

	@Override
	public Object getItem(int position) {
		return KEYS.charAt(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView key = (TextView) convertView;
		if (key == null) {
			key = new TextView(context);
			key.setGravity(Gravity.CENTER);
			key.setTextSize(24);
			key.setTextColor(context.getResources().getColor(R.color.calls_key_text));
			key.setBackgroundResource(R.drawable.calls_key_bg);
			key.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) (56 * context.getResources().getDisplayMetrics().density)));
			key.setOnClickListener(this);
		}
		key.setText(String.valueOf(KEYS.charAt(position)));
		return key;
	}

	@Override
	public void onClick(View v) {
		Editable editable = keyboardView.editText.getText();
		int start = Math.max(keyboardView.editText.getSelectionStart(), 0);
		editable.insert(start, ((TextView) v).getText());
	}
}
