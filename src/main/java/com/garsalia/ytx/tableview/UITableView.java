/*
 * Grouped list view. Rows are queued with addTextItem or addCustomItem, then layoutItems inflates
 * one view per row into the buttons container, choosing a top, middle, bottom or single-row layout
 * by position. bindItem fills each row and tags it with its position, so the two click relays can
 * report that index to the listener set by setRowClickListener. layoutItems must run after all
 * rows are queued, because rows added later are not drawn by an earlier call.
 */
package com.garsalia.ytx.tableview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;

import java.util.ArrayList;
import java.util.List;

public class UITableView extends LinearLayout {

	private LayoutInflater inflater;
	private LinearLayout container;
	private LinearLayout buttonsContainer;
	private List<TableItem> items = new ArrayList<TableItem>();
	/**
	 * Package-visible so the click relays can read it; while it is null, row clicks are ignored.
	 */
	TableItemClickListener rowClickListener;
	/**
	 * Position of the row being bound. layoutItems sets it and bindItem reads it for the row tag.
	 */
	private int index = 0;

	public UITableView(Context context, AttributeSet attrs) {
		super(context, attrs);
		inflater = (LayoutInflater) context.getSystemService(
				Context.LAYOUT_INFLATER_SERVICE);
		container = (LinearLayout) inflater.inflate(R.layout.list_container, null);
		LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,
				LayoutParams.FILL_PARENT);
		addView(container, params);
		// Rows are added to this inner layout taken from list_container, not to this view
		// directly.
		buttonsContainer = (LinearLayout) container.findViewById(R.id.buttonsContainer);
	}

	public final void addTextItem(String title) {
		this.items.add(new TextItem(title));
	}
	
	public final void addCustomItem(CustomItem item) {
		this.items.add(item);
	}
	
	private void bindItem(View view, TableItem item) {
		// Captures the current row position, for example 2 for the third row, for the tag set
		// below.
		final int index = this.index;
		if (item instanceof TextItem) {
			TextItem textItem = (TextItem) item;
			// A negative image id leaves the image view untouched.
			if (textItem.getImageResId() >= 0) {
				((ImageView) view.findViewById(R.id.image)).setBackgroundResource(textItem
						.getImageResId());
			}
			if (textItem.getSubtitle() != null) {
				((TextView) view.findViewById(R.id.subtitle)).setText(textItem.getSubtitle());
			} else {
				((TextView) view.findViewById(R.id.subtitle)).setVisibility(GONE);
			}
			((TextView) view.findViewById(R.id.title)).setText(textItem.getTitle());
			// The title color is applied only when its value is zero or more.
			if (textItem.getTitleColor() >= 0) {
				((TextView) view.findViewById(R.id.title)).setTextColor(textItem.getTitleColor());
			}
			// The click relays unbox this Integer to report the row position.
			view.setTag(Integer.valueOf(index));
			// A text row that is not clickable gets no listener and hides its chevron.
			if (textItem.isClickable()) {
				view.setOnClickListener(new TextItemClickListener(UITableView.this));
			} else {
				((ImageView) view.findViewById(R.id.chevron)).setVisibility(GONE);
			}
		} else if (item instanceof CustomItem) {
			CustomItem customItem = (CustomItem) item;
			if (customItem.getView() != null) {
				// The custom view replaces whatever itemContainer held in the inflated row. A null
				// view leaves the row as inflated and untagged.
				LinearLayout container = (LinearLayout) view.findViewById(R.id.itemContainer);
				container.removeAllViews();
				container.addView(customItem.getView());
				if (customItem.isClickable()) {
					// For custom rows the tag and listener go on the container, not on the row
					// view, so the relay reads the tag from the container.
					container.setTag(Integer.valueOf(index));
					container.setOnClickListener(new CustomItemClickListener(UITableView.this));
				}
			}
		}
	}
	
	final public void layoutItems() {
		View itemView = null;
		index = 0;
		// With three rows, positions 0, 1 and 2 get the top, middle and bottom layouts; with two
		// rows there is no middle. One row uses the single layout, and an empty list adds nothing.
		if (items.size() > 1) {
			for (TableItem item : items) {
				if (index == 0) {
					itemView = inflater.inflate(R.layout.list_item_top, null);
				} else if (index == items.size() - 1) {
					itemView = inflater.inflate(R.layout.list_item_bottom, null);
				} else {
					itemView = inflater.inflate(R.layout.list_item_middle, null);
				}
				bindItem(itemView, item);
				// The row view's own clickability follows the item's flag.
				itemView.setClickable(item.isClickable());
				buttonsContainer.addView(itemView);
				// Incremented after binding, so each row is tagged with its own position and the
				// next row with the one after it.
				index++;
			}
		} else if (items.size() == 1) {
			// index is still 0 from the reset above, so a lone row is tagged 0.
			itemView = inflater.inflate(R.layout.list_item_single, null);
			TableItem item = items.get(0);
			bindItem(itemView, item);
			itemView.setClickable(item.isClickable());
			buttonsContainer.addView(itemView);
		}
	}

	final public void setRowClickListener(TableItemClickListener rowClickListener) {
		this.rowClickListener = rowClickListener;
	}

}
