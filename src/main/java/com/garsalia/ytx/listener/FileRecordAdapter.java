/*
 * Renders the owning activity's file record list, reading records and the selected set straight
 * from the activity's fields. When the list holds only a placeholder record with id 0, one
 * full-size blank image is shown instead of rows. Otherwise each row shows a file type icon, the
 * name, the size text and a checkbox image for whether the record is selected. The adapter keeps
 * no data of its own, so the activity must call notifyDataSetChanged after changing records or the
 * selection.
 */
package com.garsalia.ytx.listener;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.view.ViewFinder;

final class FileRecordAdapter extends BaseAdapter {

	final FileRecordActivity activity;

	FileRecordAdapter( FileRecordActivity activity ) {
		this.activity = activity;
	}

	@Override
	public final int getCount() {
		return activity.records.size();
	}

	@Override
	public final Object getItem( final int position ) {
		return activity.records.get( position );
	}

	@Override
	public final long getItemId( final int position ) {
		return position;
	}

	@Override
	public final View getView( final int position, View convertView, final ViewGroup parent ) {
		// Only a lone record with id 0 counts as the empty placeholder. A single real record with
		// a nonzero id takes the normal row branch.
		if( activity.records.size() == 1 && activity.records.get( 0 ).getId() == 0 ) {
			/* 只有占位项时显示空白图片 */
			final ImageView imageView = new ImageView( activity );
			// A new ImageView is built every time rather than reusing convertView, so a recycled
			// row layout never shows the blank image.
			convertView = imageView;
			imageView.setClickable( true );
			imageView.setImageResource( R.drawable.icon_work_null_bg );
			imageView.setScaleType( ImageView.ScaleType.CENTER );
			imageView.setLayoutParams( new AbsListView.LayoutParams( AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT ) );
		} else {
			// A recycled placeholder ImageView has none of the row's child views, so it is
			// replaced with a freshly inflated row, just as a null convertView is.
			if( convertView == null || convertView instanceof ImageView )
				convertView = View.inflate( activity, R.layout.v5_adapter_filerecord, null );
			final ImageView iv_Image = ( ImageView ) ViewFinder.findView( convertView, R.id.iv_Image );
			final TextView tv_fileName = ( TextView ) ViewFinder.findView( convertView, R.id.tv_fileName );
			final TextView tv_size = ( TextView ) ViewFinder.findView( convertView, R.id.tv_size );
			final ImageView iv_cb = ( ImageView ) ViewFinder.findView( convertView, R.id.btn_function );
			final FileAttachment fileAttachment = activity.records.get( position );
			iv_Image.setImageResource( CodeConverter.getFileTypeIcon( fileAttachment.getFileType(), 2 ) );
			tv_fileName.setText( fileAttachment.getFileName() );
			tv_size.setText( fileAttachment.getFileSizeText() );
			// Membership is tested with contains, so it relies on FileAttachment equality. The
			// size check only skips the lookup when nothing is selected.
			if( activity.selectedBeans.size() > 0 && activity.selectedBeans.contains( fileAttachment ) ) {
				iv_cb.setImageResource( R.drawable.cb_checked );
				// The selected flag is the state FileRecordItemClickListener reads to decide
				// whether a tap adds or removes the record.
				iv_cb.setSelected( true );
			} else {
				iv_cb.setImageResource( R.drawable.cb_unchecked_disable );
				iv_cb.setSelected( false );
			}
		}
		return convertView;
	}
}
