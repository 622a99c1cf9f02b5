/*
 * Opens a dropdown action menu under a tapped contact row, but only for rows whose label
 * qualifies. All four menu buttons share one ContactActionMenuListener built from that row. The
 * popup is stored on the activity as memoPopup so that listener can close it later.
 */
package com.garsalia.messaging;

import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

final class ContactItemClickListener implements AdapterView.OnItemClickListener {
	final ContactsDetailsActivity activity;

	ContactItemClickListener(ContactsDetailsActivity contactsdetailsactivity) {
		activity = contactsdetailsactivity;
	}

	public final void onItemClick(AdapterView<?> adapterview, View view, final int position, long l)
	{
		// The emptiness test guards the substring below, because taking from length - 1 of an
		// empty label would throw; a null label also returns early.
		ContactEntry contactEntry = activity.objList.get(position);
		// Only labels ending in 机 open the action menu
		if (TextUtils.isEmpty(contactEntry.label) || !contactEntry.label.substring(contactEntry.label.length() - 1).equals("机"))
			return;
		LayoutInflater layoutinflater = (LayoutInflater) activity.getSystemService("layout_inflater");
		View view1 = layoutinflater.inflate(R.layout.activity_operate, null, true);
		LinearLayout layout = (LinearLayout) view1.findViewById(R.id.layout_operate);
		Button button = (Button) view1.findViewById(R.id.imv_phone);
		Button button1 = (Button) view1.findViewById(R.id.imv_sms);
		Button button2 = (Button) view1.findViewById(R.id.imv_voice);
		Button button3 = (Button) view1.findViewById(R.id.imv_vote);
		layout.setVisibility(View.VISIBLE);
		
		// -1 and -2 are the match-parent width and wrap-content height constants, and the last
		// argument makes the popup focusable.
		activity.memoPopup = new PopupWindow(view1, -1, -2, true);
		activity.memoPopup.setFocusable(true);
		
		Drawable drawable = activity.getResources().getDrawable(R.drawable.select_backgroud_right);
		activity.memoPopup.setBackgroundDrawable(drawable);
		activity.memoPopup.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
		// Drops the popup below the tapped row, shifted 70 pixels to the left.
		activity.memoPopup.showAsDropDown(view, -70, 0);
		activity.memoPopup.update();
		ContactActionMenuListener actionMenuListener = new ContactActionMenuListener(activity, contactEntry.number, contactEntry.label,
				activity.contact.getName());
		button.setOnClickListener(actionMenuListener);
		button1.setOnClickListener(actionMenuListener);
		button2.setOnClickListener(actionMenuListener);
		button3.setOnClickListener(actionMenuListener);
	}

}
