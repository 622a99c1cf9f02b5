package com.garsalia.ytx.fragment;

import android.graphics.Bitmap;

import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v3.image.BitmapUtil2;
import com.garsalia.ytx.v3.image.FileItem;

import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;

/**
 * Decodes each file, then recycles the old bitmaps and swaps in the new ones on the handler's thread. Files that fail are removed from the list and
 * reported one by one, and 1 is posted at the end.
 */
final class LoadImagesTask implements Runnable {

	final MemoTextModeFragment fragment;

	LoadImagesTask(MemoTextModeFragment fragment2) {
		this.fragment = fragment2;
	}

	@Override
	public final void run() {
		final List<Bitmap> loaded = new ArrayList<Bitmap>();
		if (SendFaxActivity.files != null) {
			Iterator<FileItem> iterator = SendFaxActivity.files.iterator();
			while (iterator.hasNext()) {
				FileItem item = null;
				try {
					item = iterator.next();
					Bitmap decodeSampled = BitmapUtil2.decodeSampled(item.getPath());
					loaded.add(decodeSampled);
				} catch (ConcurrentModificationException e1) {
					System.out.println("---ConcurrentModificationException");
					break;
				} catch (Exception e) {
					e.printStackTrace();
					// A file that fails to decode is dropped from the shared list, so its position
					// does not shift the bitmaps that follow it.
					iterator.remove();
					fragment.handler.sendMessage(fragment.handler.obtainMessage(0, item));
				}
			}
			fragment.handler.post(new Runnable() {
				@Override
				public void run() {
					while (!fragment.bitmaps.isEmpty()) {
						fragment.bitmaps.remove(0).recycle();
					}
					fragment.bitmaps.addAll(loaded);
				}
			});
			fragment.handler.sendEmptyMessage(1);
		} else {
			// Message 3 is not handled by MemoHandler, so here it only closes the loading dialog.
			fragment.handler.sendMessage(fragment.handler.obtainMessage(3));
		}
	}
}
