/*
 * When the popup closes, clears the selected state of the type label so it no longer shows as
 * active.
 */
package com.garsalia.ytx.v5.fragment;

import android.widget.PopupWindow;

final class TabWorkDismissListener implements PopupWindow.OnDismissListener {
    final TabWorkFragment fragment;

    TabWorkDismissListener(TabWorkFragment tabworkfragment) {
        fragment = tabworkfragment;
    }

    @Override
    public final void onDismiss() {
        fragment.tv_choosetype.setSelected(false);
    }
}
