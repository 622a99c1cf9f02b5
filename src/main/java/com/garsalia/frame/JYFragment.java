package com.garsalia.frame;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;

import com.garsalia.frame.annotation.AnnotaionHelper;

public class JYFragment extends Fragment {
	public final View findView(int viewID) {
		// Finds the view through the annotation helper rather than findViewById.
		return AnnotaionHelper.getInstance().injectAll(this, viewID);
	}

	final public JYApplication getJYApplication() {
		// Throws ClassCastException if the host activity is not a JYActivity.
		return ((JYActivity) getActivity()).getJYApplication();
	}

	/**
	 * The support library's fragments have no view-state callback: it is called here once the
	 * activity is made, with the state the fragment saved (null on a first start).
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		onViewStateRestored(savedInstanceState);
	}

	public void onViewStateRestored(Bundle savedInstanceState) {
	}

	public void hideView(View v) {
		v.setVisibility(View.GONE);
	}

	public void showView(View v) {
		v.setVisibility(View.VISIBLE);
	}

}
