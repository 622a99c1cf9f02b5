/*
 * Shows an ActionPopup of the fragment's groupCodes anchored on ibtn_commit. The returned popup is
 * kept in typePopup so that TabWorkItemClickListener can dismiss it after a pick.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

import com.garsalia.ytx.prefs.ActionPopup;

final class TabWorkChooseClickListener implements View.OnClickListener {
    final TabWorkFragment fragment;

    TabWorkChooseClickListener(TabWorkFragment tabworkfragment) {
        fragment = tabworkfragment;
    }

    @Override
    public final void onClick(View view) {
        // 添加工作
            ActionPopup actionpopup = new ActionPopup(
                    fragment.getActivity());
            fragment.typePopup = actionpopup.show(fragment.groupCodes,
                    fragment.ibtn_commit, new TabWorkItemClickListener(fragment));
    }
}
