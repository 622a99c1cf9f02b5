/*
 * Consumes the delete key when the answer box holds exactly the user-name prefix, so the prefix
 * cannot be erased; all other keys pass through.
 */
package com.garsalia.ytx.listener;

import android.view.KeyEvent;
import android.view.View;

final class AnswerBackspaceKeyListener implements View.OnKeyListener {
    final AnswerActivity activity;

    AnswerBackspaceKeyListener(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final boolean onKey(View v, int keyCode, KeyEvent event) {
        // 当按下删除键为前缀文字时不做任何操作
        if (keyCode == KeyEvent.KEYCODE_DEL
                && activity.ed_content.getText().toString()
                        .equals(activity.userName)) {
            // Returning true stops the EditText from handling the key.
            return true;
        }
        return false;
    }
}
