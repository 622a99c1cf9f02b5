/*
 * Watches the main screen's search text. Clearing it resets the search view, hides the results,
 * shows the header and hides the operate row. Any other text is stored as currentNumber, shows the
 * results and runs a search.
 */
package com.garsalia.messaging;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

final class SearchTextWatcher2 implements TextWatcher {
    final MainActivity activity;

    SearchTextWatcher2(MainActivity paramMainActivity) {
        this.activity = paramMainActivity;
    }

    @Override
    public final void afterTextChanged(Editable paramEditable) {
    }

    @Override
    public final void beforeTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
    }

    @Override
    public final void onTextChanged(CharSequence paramCharSequence, int paramInt1, int paramInt2, int paramInt3) {
        if ("".equals(paramCharSequence.toString())) {
            MainActivity.resetSearchView(this.activity);
            this.activity.searchList.setVisibility(View.GONE);
            this.activity.linear_head.setVisibility(View.VISIBLE);
            this.activity.linear_operate.setVisibility(View.GONE);
            return;
        }
        // The typed text is saved on the activity before the search runs.
        this.activity.currentNumber = paramCharSequence.toString();
        MainActivity.showSearchView(this.activity);
        this.activity.searchList.setVisibility(View.VISIBLE);
        // Only the empty case hides linear_operate; typing leaves that row as it was.
        this.activity.linear_head.setVisibility(View.GONE);
        this.activity.search(paramCharSequence.toString());
        this.activity.searchContacts.size();
    }
}
