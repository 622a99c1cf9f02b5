/*
 * Item-click handler for the photo grid. It opens V5_PhotoActivity on the tapped image with
 * request code 102, passing every selected path.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.JYApplication;
import com.garsalia.ytx.v3.filechoose.FileTypes;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v5.photo.V5_PhotoActivity;

import java.util.ArrayList;

final class PhotoItemClickListener implements AdapterView.OnItemClickListener
{
	final PhotoFragment fragment;

	PhotoItemClickListener(PhotoFragment paramPhotoFragment)
	{
		this.fragment = paramPhotoFragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
	{
		// The grid position is used as an index into JYApplication.selectedItems, so both must
		// stay in the same order.
		FileItem localFileItem = JYApplication.selectedItems.get(paramInt);
		String str = FileTypes.getExtension(localFileItem.getPath());
		// The extension is compared with its leading dot and ignoring case. Any other type makes
		// the tap do nothing.
		if ((".jpg".equalsIgnoreCase(str)) || (".jpeg".equalsIgnoreCase(str)) || (".png".equalsIgnoreCase(str)) || (".bmp".equalsIgnoreCase(str)))
		{
			// photoItems is replaced by a copy of the current selection before the viewer opens.
			if (!this.fragment.photoItems.isEmpty())
				this.fragment.photoItems.clear();
			this.fragment.photoItems.addAll(JYApplication.selectedItems);
			ArrayList localArray = new ArrayList();
			for (int i = 0; i < JYApplication.selectedItems.size(); i++)
				localArray.add(JYApplication.selectedItems.get(i).getPath());
			Intent localIntent = new Intent(this.fragment.getActivity(), V5_PhotoActivity.class);
			localIntent.putExtra("position", paramInt);
			localIntent.putExtra("selectPath", localFileItem.getPath());
			localIntent.putExtra("paths", (String[])localArray.toArray(new String[0]));
			this.fragment.startActivityForResult(localIntent, 102);
		}
	}
}
