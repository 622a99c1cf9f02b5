package com.garsalia.ytx.v4;

import com.garsalia.ytx.v4.view.OnSingleTapListener;

final class BigImageListener implements OnSingleTapListener {
    final BigImageActivity activity;

    BigImageListener(BigImageActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onSingleTap() {
        activity.finish();
    }
}
