/*
 * Saves the answer text as a draft in user preferences after each edit, and shows a character
 * counter out of 300. When the activity has a user-name prefix, the saved draft leaves the prefix
 * out.
 */
package com.garsalia.ytx.listener;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import com.garsalia.ytx.prefs.UserPrefs;

final class AnswerContentWatcher implements TextWatcher {
    final AnswerActivity activity;

    AnswerContentWatcher(AnswerActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void afterTextChanged(Editable s) {
        if (!TextUtils.isEmpty(activity.userName)) {
            // 输入框文字需要除去前缀文字
            String inputContext = activity.ed_content.getText().toString();
            // Drops the first userName.length() characters. For example, prefix "@Li " (4 chars)
            // with box text "@Li ok" saves "ok". Text shorter than the prefix is saved whole.
            UserPrefs
                    .putUserString(
                            "AnswerActivity_content",
                            inputContext.length() >= activity.userName.length() ? inputContext
                                    .substring(activity.userName.length())
                                    : inputContext);
        } else {
            UserPrefs.putUserString("AnswerActivity_content",
                    activity.ed_content.getText().toString());
        }
    }

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count,
            int after) {
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before,
            int count) {
        String text = activity.ed_content.getText().toString();
        // Empty text blanks the counter instead of showing 0/300. The count includes the prefix
        // characters.
        if (text.length() == 0) {
            activity.tv_count.setText("");
        } else {
            activity.tv_count.setText(text.length() + "/300");
        }
    }
}
