/*
 * Handles taps in the memo attachment grid built over the static SendFaxActivity.files list: the
 * cell past the last file opens the photo popup, and an image file opens PhotoActivity.
 */
package com.garsalia.ytx.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.v3.PhotoActivity;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v3.filechoose.FileTypes;
import com.garsalia.ytx.v3.image.FileItem;

import java.util.ArrayList;

final class ImageItemClickListener implements AdapterView.OnItemClickListener {
	final MemoTextModeFragment fragment;

	ImageItemClickListener(MemoTextModeFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.inputMethodManager.hideSoftInputFromWindow(fragment.contentEdit.getWindowToken(), 0);
		// Example: with 3 files, position 3 is the extra cell and shows the popup; positions 0 to
		// 2 are files.
		if (position == SendFaxActivity.files.size()) {
			MemoTextModeFragment.showPhotoPopup(fragment);
		} else {
			FileItem item = SendFaxActivity.files.get(position);
			String extension = FileTypes.getExtension(item.getPath());
			// The extension is compared with its leading dot and without regard to case, so ".JPG"
			// matches; any other file type is ignored.
			if (".jpg".equalsIgnoreCase(extension) || ".jpeg".equalsIgnoreCase(extension)
					|| ".png".equalsIgnoreCase(extension)) {
				ArrayList<String> paths = new ArrayList<String>();
				for (int i = 0; i < SendFaxActivity.files.size(); i++) {
					FileItem fileItem = SendFaxActivity.files.get(i);
					paths.add(fileItem.getPath());
				}
				Intent intent = new Intent(fragment.getActivity(), PhotoActivity.class);
				// PhotoActivity gets every attached path plus the tapped index, and its result
				// comes back under request code 102.
				intent.putExtra("position", position);
				intent.putExtra("selectPath", item.getPath());
				intent.putExtra("paths", paths.toArray(new String[0]));
				fragment.startActivityForResult(intent, 102);
			} else {
				return;
			}
		}
	}
}
