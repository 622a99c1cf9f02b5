/*
 * Lets the user attach up to three photos, from the camera or a picker, and shows them in a grid.
 * The shared list JYApplication.selectedItems sets the limit in takePhoto and pickPhoto and
 * decides whether the grid is visible. Results come back to onActivityResult, which turns the
 * captured file or the picked paths into FileItems. It passes them through showPhotos to
 * loadBitmaps, which decodes them on a new thread. bitmaps and photoItems are parallel lists that
 * syncPhotos trims when the selection changes, and the selection and the pending camera file are
 * saved and restored when the fragment is recreated.
 */
package com.garsalia.ytx.v5.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v5.photo.V5_ChoosePhotoActivity;
import com.garsalia.ytx.v5.speech.SpeechInputHelper;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Set;

public class PhotoFragment extends JYFragment {
    GridView photoGrid;
    /**
     * Kept index-aligned with photoItems: the bitmap at position i belongs to the item at i, and
     * syncPhotos relies on this.
     */
    ArrayList<Bitmap> bitmaps = new ArrayList<Bitmap>();
    ArrayList<FileItem> photoItems = new ArrayList<FileItem>();
    PhotoGridAdapter adapter;
    int columnCount;
    Handler handler = new PhotoHandler(this);
    /**
     * 拍摄的图片文件(保存在图片文件夹下).
     */
    private static File photoFile;
    /**
     * 语音输入帮助工具
     */
    private SpeechInputHelper editHelper;

    /**
     * 绑定编辑框至语音输入帮助工具
     *
     * @param editText
     */
    public final void bindEditText(EditText editText, Context context) {
        // Replaces any earlier helper and starts listening at once, so binding a box also starts
        // speech input.
        editHelper = new SpeechInputHelper(editText, context);
        editHelper.startListening();
    }

    /**
     * 选择图片来源.
     */
    public final void chooseSource(int which) {
        // 1 opens the camera and 2 the picker; any other value does nothing.
        switch (which) {
            case 1:
                takePhoto();
                break;
            case 2:
                pickPhoto();
                break;
        }
    }

    /**
     * 装载文件.
     *
     * @param fileItems
     */
    private void loadBitmaps(final ArrayList<FileItem> fileItems) {
        // Null or empty input starts no thread; otherwise decoding runs off the calling thread.
        if (null != fileItems && !fileItems.isEmpty()) {
            //开启线程,转换bitmap并显示.
            Thread uploadThread = new Thread(new ImageLoadRunnable(this, fileItems));
            uploadThread.start();
        }
    }

    /**
     * 显示图片.
     */
    private void showPhotos(ArrayList<FileItem> fileItems) {
        loadBitmaps(fileItems);
        // The grid becomes visible as soon as there are items, before the background load has
        // finished.
        if (null != photoGrid && null != fileItems && !fileItems.isEmpty()) {
            photoGrid.setVisibility(View.VISIBLE);
        }
    }


    /**
     * 备忘录使用，同步selectedItems与当前的图片显示状况
     */
    private void syncPhotos() {
        // No selection clears and hides everything, and a selection of 3 leaves the grid as it is.
        // Any other count that differs from photoItems drops the items that are no longer
        // selected.
        int selectedNum = JYApplication.selectedItems.size();
        if (selectedNum == 0) {
            if (null != bitmaps) {
                // Each bitmap is recycled as it leaves the list, which frees its pixel memory.
                while (!bitmaps.isEmpty()) {
                    bitmaps.remove(0).recycle();
                }
            }

            photoItems.clear();
            adapter.notifyDataSetChanged();
            photoGrid.setVisibility(View.GONE);

        } else if (selectedNum != 3) {

            int size = photoItems.size();
            if (size != selectedNum) {

                // A copy of bitmaps is trimmed in step with photoItems and then swapped in.
                ArrayList<Bitmap> synBitmaps = new ArrayList<Bitmap>(bitmaps);
                for (int i = 0; i < size; i++) {
                    FileItem item = photoItems.get(i);
                    if (!JYApplication.selectedItems.contains(item)) {
                        // After a removal the next element moves into index i, so i-- makes the
                        // loop revisit that index and size-- keeps the bound correct. Example:
                        // items A,B,C with A and C selected; B at 1 is removed, i drops to 0, then
                        // rises to 1 and finds C.
                        photoItems.remove(i);
                        Bitmap remove = synBitmaps.remove(i);
                        remove.recycle();
                        i--;
                        size--;
                    }
                }
                bitmaps = synBitmaps;
                adapter.notifyDataSetChanged();

            }
        }

    }

    /**
     * 弹出对话框.
     */
    public final void showSourceDialog() {
        String[] items = new String[]{"照相", "本地图片"};
        ToastUtil.createListDialog(getActivity(), null, items, new PhotoDialogClickListener(this)).show();
    }

    /**
     * 根据GridView当前内容决定是否隐藏
     */
    public final void updateGridVisibility() {
        if (photoGrid != null) {
            if (JYApplication.selectedItems.size() != 0) {
                photoGrid.setVisibility(View.VISIBLE);
            } else {
                photoGrid.setVisibility(View.GONE);
            }
        }
    }

    /**
     * 选择照相.
     */
    public final void takePhoto() {
        try {
            // Example: with 2 already selected, one more photo is allowed; at 3 or more the toast
            // shows and the camera does not open.
            int leftSelectable = 3 - JYApplication.selectedItems.size();
            if (leftSelectable <= 0) {
                ToastUtil.showToast("最多支持选择3个文件.");
                return;
            }
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // photoFile is static and is saved in onSaveInstanceState, so the target path survives
            // if the fragment is recreated while the camera runs. The millisecond timestamp in the
            // name keeps files apart.
            photoFile = new File(FileUtils.getImageDir(), "memo_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
            intent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
            startActivityForResult(intent, 101);
        } catch (Exception e) {
            ToastUtil.showToast("对不起,调用相机失败,请查看相机是否被占用.");
            e.printStackTrace();
        }
    }

    /**
     * 选择本地图片.
     */
    public final void pickPhoto() {
        try {
            Intent intent = new Intent(getActivity(), V5_ChoosePhotoActivity.class);
            // The remaining room is passed as max_choose so the picker cannot push the total past
            // 3.
            int max_choose = 3 - JYApplication.selectedItems.size();
            if (max_choose <= 0) {
                ToastUtil.showToast("最多支持选择3个文件.");
                return;
            }
            intent.putExtra("max_choose", max_choose);
            startActivityForResult(intent, 200);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View photos = findView(R.layout.v5_fragment_photo);
        //显示图片列表.
        adapter = new PhotoGridAdapter(this);
        photoGrid = (GridView) photos.findViewById(R.id.gv_photos);
        photoGrid.setOnItemClickListener(new PhotoItemClickListener(this));
        photoGrid.setAdapter(adapter);
        return photos;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 101 is the camera result, 200 the picker result, and 102 only resyncs the grid with
        // selectedItems.
        switch (requestCode) {
            case 101:
                if (Activity.RESULT_OK == resultCode) {
                    if (photoFile != null) {
                        // photoFile is cleared before showPhotos so a later camera result cannot
                        // reuse the same file.
                        FileUtils.processPhoto(photoFile.getPath());

                        int length = (int) photoFile.length();
                        FileItem fileItem = new FileItem(photoFile.getName(), length, photoFile.getPath());
                        ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
                        fileItems.add(fileItem);
                        photoFile = null;
                        showPhotos(fileItems);
                    }
                }
                break;
            case 102:
                syncPhotos();
                break;
            case 200: //选择本地图片返回结果.
                if (resultCode == Activity.RESULT_OK) {

                    ArrayList<FileItem> fileItems = new ArrayList<FileItem>();
                    photoFile = null;

                    // The keys of ChooseConfig.selectedFiles are file paths, and each becomes a
                    // FileItem with its name, size and path; photoFile is only a scratch variable
                    // here and is nulled after the loop.
                    Set<String> keys = ChooseConfig.selectedFiles.keySet();
                    Iterator<String> iter = keys.iterator();
                    while (iter.hasNext()) {
                        String filePath = iter.next();
                        photoFile = new File(filePath);
                        int length = (int) photoFile.length();
                        fileItems.add(new FileItem(photoFile.getName(), length, photoFile.getPath()));

                    }
                    showPhotos(fileItems);
                    //重置为空.
                    photoFile = null;
                }
                break;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        columnCount = PhoneCallHelper.getItemWidth(getActivity());
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The selection is saved only when it is non-empty, so after an empty selection the
        // restore keeps whatever the shared list holds.
        if (JYApplication.selectedItems != null && JYApplication.selectedItems.size() > 0) {
            outState.putSerializable("fileItems", JYApplication.selectedItems);
        }
        if (photoFile != null) {
            outState.putSerializable("photoFile", photoFile);
        }

    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        super.onViewStateRestored(savedInstanceState);
        //横竖屏切换后，再次初始化photoGrid
        if (savedInstanceState != null) {
            // Restores the pending camera file and the selection; when the adapter exists, it also
            // sets grid visibility and reloads the bitmaps.
            Serializable file = savedInstanceState.getSerializable("fileItems");
            Serializable file2 = savedInstanceState.getSerializable("photoFile");
            if (file2 != null) {
                photoFile = (File) file2;
            }
            if (file != null) {
                JYApplication.selectedItems = (ArrayList<FileItem>) file;
            }
            if (adapter != null) {
                if (null != photoGrid) {
                    if (JYApplication.selectedItems.size() != 0) {
                        photoGrid.setVisibility(View.VISIBLE);
                    } else {
                        photoGrid.setVisibility(View.GONE);
                    }
                }
                // The copy is taken before the shared list is cleared; clearing first would empty
                // the list handed to loadBitmaps.
                ArrayList<FileItem> selectedItems = new ArrayList<FileItem>(JYApplication.selectedItems);
                JYApplication.selectedItems.clear();
                loadBitmaps(selectedItems);
            }
        }
    }

}
