/*
 * Dispatches the share toolbar buttons by view id. Speech binds the photo fragment to the text
 * box, face toggles the face fragment, and choose photo opens the photo source dialog. Upload
 * opens the file list for request code 200. Unknown ids do nothing.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garsalia.messaging.R;

final class ShareToolbarClickListener implements View.OnClickListener {
    final AddShareActivity activity;

    ShareToolbarClickListener(AddShareActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        switch (v.getId()) {
        case R.id.ib_speech:
            activity.photoFragment.bindEditText(activity.ed_context, activity);
            break;

        case R.id.ibtn_face:
            FragmentTransaction ft = activity.getSupportFragmentManager()
                    .beginTransaction();
            // Both branches hide the soft keyboard before the toggle, so the keyboard is closed
            // whether the panel is shown or hidden.
            if (activity.faceFragment.isHidden()) {
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.ed_context.getWindowToken(), 0);
                ft.show(activity.faceFragment);
            } else {
                activity.inputMethodManager.hideSoftInputFromWindow(
                        activity.ed_context.getWindowToken(), 0);
                ft.hide(activity.faceFragment);
            }
            // commitAllowingStateLoss still commits after the activity state has been saved, but
            // the change can be lost if that state is restored.
            ft.commitAllowingStateLoss();
            break;

        case R.id.ibtn_choosePhoto:
            activity.photoFragment.showSourceDialog();
            break;

        case R.id.ibtn_upload:
            Intent intent = new Intent(activity, FileListActivity.class);
            // Sends the number of attachments already held under CURRENT_FILE_SIZE.
            intent.putExtra("CURRENT_FILE_SIZE", activity.attachments.size());
            activity.startActivityForResult(intent, 200);
            break;

        default:
            break;
        }
    }
}
