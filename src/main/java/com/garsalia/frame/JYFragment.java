package com.garsalia.frame;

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

	public void hideView(View v) {
		v.setVisibility(View.GONE);
	}

	public void showView(View v) {
		v.setVisibility(View.VISIBLE);
	}

}
