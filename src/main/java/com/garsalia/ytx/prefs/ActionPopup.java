package com.garsalia.ytx.prefs;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.PopupWindow;

import com.garsalia.messaging.R;
import com.garsalia.ytx.view.JYMaxHeightListView;

/**
 * 右上角的操作菜单: 在按钮下方弹出一列操作名称, 点击的位置交给调用者的监听器, 由它关闭菜单.
 */
public final class ActionPopup {
	private final Activity activity;

	public ActionPopup(Activity activity) {
		this.activity = activity;
	}

	/** 在 anchor 下方靠右弹出 actions, 返回弹出的窗口 */
	public PopupWindow show(String[] actions, View anchor, AdapterView.OnItemClickListener listener) {
		View popView = activity.getLayoutInflater().inflate(R.layout.group_pop_layout, null);
		JYMaxHeightListView listView = (JYMaxHeightListView) popView.findViewById(R.id.lv_group);
		popView.findViewById(R.id.btn_manageGroup).setVisibility(View.GONE);
		// 最多占屏幕高度的 40%
		listView.setMaxHeight((int) (activity.getResources().getDisplayMetrics().heightPixels / 2.5));
		listView.setAdapter(new ArrayAdapter<String>(activity, R.layout.group_lv_item_temp, R.id.tv_groupName, actions));
		listView.setOnItemClickListener(listener);
		int width = (int) (120 * activity.getResources().getDisplayMetrics().density);
		PopupWindow popup = new PopupWindow(popView, width, ViewGroup.LayoutParams.WRAP_CONTENT);
		popup.setFocusable(true);
		popup.setBackgroundDrawable(activity.getResources().getDrawable(R.drawable.select_backgroud_right));
		popup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		popup.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, location[1] + anchor.getHeight());
		return popup;
	}
}
