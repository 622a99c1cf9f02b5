/*
 * Feeds a grid of picked images followed by one "add photo" tile. The file list comes from
 * SendFaxActivity, and the bitmaps, icon and column width come from the owning
 * MemoTextModeFragment. Each cell is a square ImageView.
 */
package com.garsalia.ytx.fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.garsalia.ytx.v3.SendFaxActivity;

public final class AlbumGridAdapter extends BaseAdapter
{
  final MemoTextModeFragment fragment;

  public AlbumGridAdapter(MemoTextModeFragment paramSendMemoContentFragment)
  {
    this.fragment = paramSendMemoContentFragment;
  }

  @Override
  public final int getCount()
  {
    // The extra cell is the add tile at the last position; with 3 files the count is 4 and
    // position 3 is the add tile.
    return 1 + SendFaxActivity.files.size();
  }

  @Override
  public final Object getItem(int paramInt)
  {
    return SendFaxActivity.files.get(paramInt);
  }

  @Override
  public final long getItemId(int paramInt)
  {
    return paramInt;
  }

  @Override
  @SuppressWarnings("deprecation")
  public final View getView(int paramInt, View paramView, ViewGroup paramViewGroup)
  {
    ImageView localImageView;
    if (paramView == null)
    {
      localImageView = new ImageView(this.fragment.getActivity());
      localImageView.setBackgroundColor(this.fragment.getResources().getColor(17170445));
      localImageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
      // New cells are square, one column width on each side, and are reused through paramView when
      // the grid recycles them.
      localImageView.setLayoutParams(new AbsListView.LayoutParams(this.fragment.columnWidth, this.fragment.columnWidth));
    }
    else
    {
      localImageView = (ImageView)paramView;
    }
    if (paramInt == SendFaxActivity.files.size())
    {
      localImageView.setImageBitmap(this.fragment.addPhotoIcon);
      // With 9 files already picked, the add tile sits at position 9 and is hidden, so the grid
      // stops offering more.
      if (paramInt == 9)
        localImageView.setVisibility(View.GONE);
    }
    else if ((this.fragment.bitmaps != null) && (this.fragment.bitmaps.size() > 0))
    {
      // The position indexes bitmaps directly, so bitmaps must line up one to one with
      // SendFaxActivity.files.
      localImageView.setImageBitmap(this.fragment.bitmaps.get(paramInt));
    }
    return localImageView;
  }
}
