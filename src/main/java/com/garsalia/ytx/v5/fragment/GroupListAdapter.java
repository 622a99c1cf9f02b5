package com.garsalia.ytx.v5.fragment;

import android.widget.ArrayAdapter;

/** The groups of work that the type label's popup offers, one row each. */
final class GroupListAdapter extends ArrayAdapter<String> {
	GroupListAdapter(TabWorkFragment fragment, String[] names) {
		super(fragment.getActivity(), android.R.layout.simple_list_item_1, names);
	}
}
