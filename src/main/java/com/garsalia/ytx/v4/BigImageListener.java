package com.garsalia.ytx.v4;

import com.garsalia.ytx.v4.view.CloseListener;

final class BigImageListener implements CloseListener {
    final BigImageActivity activity;

    BigImageListener(BigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClose() {
        activity.finish();
    }
}
