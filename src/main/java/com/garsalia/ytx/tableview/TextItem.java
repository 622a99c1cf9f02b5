package com.garsalia.ytx.tableview;

/**
 * Text row of UITableView: a title only, no subtitle or image, default title colour, clickable.
 */
public final class TextItem implements TableItem {

	private final String title;

	public TextItem(String title) {
		this.title = title;
	}

	public final String getTitle() {
		return title;
	}

	public final String getSubtitle() {
		return null;
	}

	/** -1: no image */
	public final int getImageResId() {
		return -1;
	}

	/** -1: keep the layout's colour */
	public final int getTitleColor() {
		return -1;
	}

	@Override
	public final boolean isClickable() {
		return true;
	}
}
