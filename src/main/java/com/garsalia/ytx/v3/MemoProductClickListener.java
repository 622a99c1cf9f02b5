/*
 * Opens ProductActivity for a result with request code 1, so the product choice returns to
 * MemoAddActivity.
 */
package com.garsalia.ytx.v3;

import android.content.Intent;
import android.view.View;

import com.garsalia.ytx.listener.ProductActivity;

final class MemoProductClickListener implements View.OnClickListener {
    final MemoAddActivity activity;

    MemoProductClickListener(MemoAddActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(MemoAddActivity.getContext(activity),ProductActivity.class);
        activity.startActivityForResult(intent, 1);
    }
}
