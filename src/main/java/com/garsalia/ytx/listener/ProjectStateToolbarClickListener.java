/*
 * Dispatches toolbar taps on the project state screen by view id. The actions are picking a
 * project name, toggling the face fragment, opening a file list, choosing or taking a photo, and
 * binding speech input to the editor. Request codes 202 and 200 keep apart the two screens started
 * for a result.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.garsalia.messaging.R;

final class ProjectStateToolbarClickListener implements View.OnClickListener {
	final AddProjectStateActivity activity;

	ProjectStateToolbarClickListener(AddProjectStateActivity activity) {
		this.activity = activity;
	}

	public final void onClick(View view) {
		switch (view.getId()) {
		case R.id.tv_address:
			Intent intent = new Intent(this.activity,
					ChooseProjectNameActivity.class);
			this.activity
					.startActivityForResult(intent, 202);
			break;

		case R.id.ibtn_face:
			FragmentTransaction transaction = activity
					.getSupportFragmentManager().beginTransaction();
			if (activity.faceFragment.isHidden()) {
				// The soft keyboard is hidden in both branches, whether the face fragment is being
				// shown or hidden.
				activity.inputMethodManager.hideSoftInputFromWindow(
						activity.ed_context.getWindowToken(), 0);
				transaction.show(activity.faceFragment);
			} else {
				activity.inputMethodManager.hideSoftInputFromWindow(
						activity.ed_context.getWindowToken(), 0);
				transaction.hide(activity.faceFragment);
			}
			// commitAllowingStateLoss lets the toggle commit even after the activity's state was
			// saved, though the change can be lost if that state is later restored.
			transaction.commitAllowingStateLoss();
			break;

		case R.id.ibtn_upload:
			Intent fileListIntent = new Intent(activity, FileListActivity.class);
			fileListIntent.putExtra("CURRENT_FILE_SIZE",
					activity.attachments.size());
			activity.startActivityForResult(fileListIntent,
					200);
			break;

		case R.id.ibtn_choosePhoto:
			activity.photoFragment.chooseSource(2);
			break;

		case R.id.ibtn_takePhoto:
			activity.photoFragment.chooseSource(1);
			break;
		case R.id.ib_speech:
			activity.photoFragment.bindEditText(activity.ed_context, activity);
			break;
		}
	}
}
