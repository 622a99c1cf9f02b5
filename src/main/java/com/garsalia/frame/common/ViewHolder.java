package com.garsalia.frame.common;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * The row of a {@link CommonAdapter}: inflated once, kept in the row's tag, and its child views
 * looked up only once each.
 */
public final class ViewHolder {
	private final SparseArray<View> views = new SparseArray<View>();
	private final View root;

	private ViewHolder(Context context, ViewGroup parent, int layoutId) {
		root = LayoutInflater.from(context).inflate(layoutId, parent, false);
		root.setTag(this);
	}

	/** The holder of a recycled row, or of a newly inflated one when there is none to reuse. */
	public static ViewHolder get(Context context, View convertView, ViewGroup parent,
			int layoutId, int position) {
		if (convertView == null) {
			return new ViewHolder(context, parent, layoutId);
		}
		return (ViewHolder) convertView.getTag();
	}

	public View getView(int viewId) {
		View view = views.get(viewId);
		if (view == null) {
			view = root.findViewById(viewId);
			views.put(viewId, view);
		}
		return view;
	}

	public void setText(int viewId, CharSequence text) {
		((TextView) getView(viewId)).setText(text);
	}

	public View getRoot() {
		return root;
	}
}
