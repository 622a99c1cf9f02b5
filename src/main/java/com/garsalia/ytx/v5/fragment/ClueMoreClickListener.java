/*
 * Expands the clue form's extra section: the "more" link is taken out of the layout and the
 * ll_more container is shown, and this listener gives no way to collapse it again.
 */
package com.garsalia.ytx.v5.fragment;

import android.view.View;

final class ClueMoreClickListener implements android.view.View.OnClickListener {
    final AddClueFragment fragment;

    ClueMoreClickListener(AddClueFragment addcluefragment) {
        fragment = addcluefragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.tv_more.setVisibility(View.GONE);
        fragment.ll_more.setVisibility(View.VISIBLE);
    }
}
