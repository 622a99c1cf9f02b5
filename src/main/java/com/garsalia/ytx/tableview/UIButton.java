/*
 * Compound view that inflates the single-row item layout and fills its title, subtitle and image
 * from three styled XML attributes. Clicks on that inner row go through UIButtonClickListener to
 * an optional ButtonClickListener.
 */
package com.garsalia.ytx.tableview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.messaging.StyleableIds;

public class UIButton extends LinearLayout {

	private CharSequence title;
	private CharSequence subtitle;
	private int imageResId;
	private LayoutInflater inflater;
	private LinearLayout itemView;
	ButtonClickListener clickListener;
	
	public UIButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setClickable(true);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		// Inflated with no parent, so the row only joins this layout through the addView call at
		// the end, using the fill-parent params.
		itemView = (LinearLayout) inflater.inflate(R.layout.list_item_single, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		// Attributes are read by position: index 0 is the title, 1 is the subtitle and 2 is an
		// image resource id.
		TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.ThreeAttrIds, 0, 0);
		title = a.getString(0);
		subtitle = a.getString(1);
		// -1 marks a missing image, so the check below then leaves the image view as the layout
		// defines it.
		imageResId = a.getResourceId(2, -1);
		if (title != null) {
			((TextView)itemView.findViewById(R.id.title)).setText(title.toString());
		} else {
			((TextView)itemView.findViewById(R.id.title)).setText("subtitle");
		}
		// Without a subtitle the text view is set to GONE, so it takes no space in the row.
		if (subtitle != null) {
			((TextView)itemView.findViewById(R.id.subtitle)).setText(subtitle.toString());
		} else {
			((TextView)itemView.findViewById(R.id.subtitle)).setVisibility(View.GONE);
		}
		if (imageResId >= 0) {
			((ImageView)itemView.findViewById(R.id.image)).setImageResource(imageResId);
		}
		// The listener sits on the inner row, not on this layout, and nothing is reported while
		// clickListener is null.
		itemView.setOnClickListener(new UIButtonClickListener(UIButton.this));
		addView(itemView, params);
	}

}
