/*
 * Hides the face fragment, if it is shown, on a -3 index event. After that it ignores further -3
 * events until a -2 re-arms it.
 */
package com.garsalia.ytx.listener;

import com.garsalia.ytx.view.IndexSelectedListener;

final class AnswerKeyboardListener implements IndexSelectedListener {
    final AnswerActivity activity;
    /**
     * Cleared once a -3 is handled and set again by -2, so a run of -3 events acts only once.
     */
    private boolean armed;

    AnswerKeyboardListener(AnswerActivity answerActivity) {
        activity = answerActivity;
        armed = true;
    }

    @Override
    public final void onIndexSelected(int index) {
        switch (index) {
        case -3:
            if (armed) {
                armed = false;
                if (!activity.faceFragment.isHidden())
                    activity.hideFaceFragment();
            }
            break;
        case -2:
            armed = true;
            break;
        }
    }

}
