/*
 * Background task that walks a list of FileItems, adds each to the app-wide
 * JYApplication.selectedItems, and reports progress to the fragment's handler. Items not flagged
 * as from a file and larger than 204800 go through ToastUtil.compressImage and are replaced by the
 * compressed file. Other items are decoded into a bitmap that is appended to fragment.bitmaps.
 * Message 2 follows each success, and message 0, carrying the item, follows each failure.
 */
package com.garsalia.ytx.v5.fragment;

import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.ytx.v3.image.BitmapUtil2;
import com.garsalia.ytx.v3.image.FileItem;

import java.io.File;
import java.util.ArrayList;
import java.util.ConcurrentModificationException;
import java.util.Iterator;

final class ImageLoadRunnable implements Runnable
{
	final PhotoFragment fragment;
	private final ArrayList list;

	ImageLoadRunnable(PhotoFragment paramPhotoFragment, ArrayList paramArrayList)
	{
		this.fragment = paramPhotoFragment;
		this.list = paramArrayList;
	}

	@Override
	public final void run()
	{
		// The shared list is created on first use, so the first run also sets it up.
		if (JYApplication.selectedItems == null)
			JYApplication.selectedItems = new ArrayList();
		Iterator localIterator = this.list.iterator();
		while (localIterator.hasNext())
		{
			FileItem localFileItem1 = null;
			try
			{
				localFileItem1 = (FileItem)localIterator.next();
				// Large images that are not from a file get compressed first
				if ((!localFileItem1.isFromFile()) && (localFileItem1.getSize() > 204800))
				{
					File localFile = ToastUtil.compressImage(localFileItem1.getPath(), this.fragment.bitmaps);
					JYApplication.selectedItems.add(new FileItem(localFile));
				}
				else
				{
					Bitmap localBitmap = BitmapUtil2.decodeSampled(localFileItem1.getPath());
					this.fragment.bitmaps.add(localBitmap);
					JYApplication.selectedItems.add(localFileItem1);
				}
				this.fragment.handler.sendEmptyMessage(2);
			}
			catch (ConcurrentModificationException localConcurrentModificationException)
			{
				// A concurrent change to the list ends the whole loop, and the remaining items are
				// not processed.
				System.out.println("---ConcurrentModificationException");
				localConcurrentModificationException.printStackTrace();
				break;
			}
			catch (Exception localException1)
			{
				localException1.printStackTrace();
				// The failing item is removed from the input list before the error message is
				// posted.
				localIterator.remove();
				Handler localHandler = this.fragment.handler;
				Message localMessage = this.fragment.handler.obtainMessage(0, localFileItem1);
				localHandler.sendMessage(localMessage);
			}
		}
	}
}
