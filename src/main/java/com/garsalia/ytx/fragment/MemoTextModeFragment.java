/*
 * The text screen for a memo with attached images. Attachments live in the static list
 * SendFaxActivity.files, capped at 9. Files can come from the camera (request 101) or from
 * BitmapUtil2.cache through importFileItems. Each change calls startLoading, which shows the
 * loading dialog and runs LoadImagesTask on a new thread. The file list and any pending photo file
 * are saved to the instance-state bundle and read back in onViewStateRestored.
 */
package com.garsalia.ytx.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v3.SendFaxActivity;
import com.garsalia.ytx.v3.image.BitmapUtil2;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.view.LoadingDialog;

import java.io.File;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MemoTextModeFragment extends JYFragment {

    public MemoTextModeFragment() {
        super();
    }

    GridView photoGrid;
    AlbumGridAdapter photoAdapter;
    int columnWidth;

    LoadingDialog loadingDialog;

    EditText contentEdit;
    TextView countView;

    Bitmap addPhotoIcon;

    PopupWindow popupWindow;
    InputMethodManager inputMethodManager;

    /**
     * Static, so the pending capture target outlives this instance. It is also saved to the bundle
     * in case the process is recreated while the camera is open.
     */
    private static File photoFile;

    public List<Bitmap> bitmaps = new ArrayList<Bitmap>();

    // 开始读取图片
    private void startLoading() {
        // The dialog may be null if LoadingDialog.create threw. In that case loading still starts,
        // just without a dialog.
        if ((this.loadingDialog != null) && (this.loadingDialog.isShowing() == false)) {
            this.loadingDialog.show();
        }
        new Thread(new LoadImagesTask(this)).start();
    }

    // 显示拍照/选择文件的底部弹窗
    static void showPhotoPopup(MemoTextModeFragment fragment) {
        // The popup is built once and reused, and each call only shows it again, centred over the
        // photo grid.
        if (fragment.popupWindow == null) {
            View view = fragment.getActivity().getLayoutInflater().inflate(R.layout.v3_bottompopup_photo, null);
            ((Button) view.findViewById(R.id.btn_takePhoto)).setOnClickListener(new TakePhotoClickListener(fragment));
            ((Button) view.findViewById(R.id.btn_choiceFile)).setOnClickListener(new ChooseFileClickListener(fragment));
            ((Button) view.findViewById(R.id.btn_cancel)).setOnClickListener(new CancelClickListener(fragment));
            view.setOnClickListener(new PopupBackgroundClickListener(fragment));
            fragment.popupWindow = new PopupWindow(view, ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);
            fragment.popupWindow.setFocusable(true);
            Drawable drawable = fragment.getResources().getDrawable(R.drawable.bottom_popup_bg);
            fragment.popupWindow.setBackgroundDrawable(drawable);
            fragment.popupWindow.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
        }
        fragment.popupWindow.showAtLocation(fragment.photoGrid, Gravity.CENTER, 0, 0);
    }

    /**
     * 拍照
     */
    public final void takePhoto() {
        // The remaining slots are 9 minus the current count. For example, with 9 files already,
        // selectNum is 0 and the camera is not started.
        int selectNum = 9 - SendFaxActivity.files.size();
        if (selectNum <= 0) {
            ToastUtil.show("备忘最多支持选择9个文件.");
            return;
        }

        Intent photoIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        // A timestamp in the file name gives each capture its own file.
        photoFile = new File(FileUtils.getImageDir(), "memo_" + String.valueOf(System.currentTimeMillis()) + ".jpg");
        photoIntent.putExtra(MediaStore.EXTRA_OUTPUT, Uri.fromFile(photoFile));
        startActivityForResult(photoIntent, 101);
    }

    /**
     * 导入FileItems
     */
    public final void importFileItems() {
        Set<Map.Entry<String, FileItem>> set = BitmapUtil2.cache.entrySet();
        for (Map.Entry<String, FileItem> entry : set) {
            FileItem fileItem = entry.getValue();
            SendFaxActivity.files.add(fileItem);
        }
        startLoading();
    }

    // 获取正文
    public final String getContent() {
        return this.contentEdit.getText().toString().trim();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
        case 101:
            // A cancelled or failed capture returns before any reload. processPhoto runs before
            // the FileItem is built, so the recorded length is the size of the file after
            // processing. photoFile is then cleared so a later result cannot add it twice.
            if (resultCode == Activity.RESULT_OK && photoFile != null) {
                FileUtils.processPhoto(photoFile.getPath());
                FileItem fileItem = new FileItem(photoFile.getName(), (int) photoFile.length(), photoFile.getPath());
                SendFaxActivity.files.add(fileItem);
                photoFile = null;
            } else {
                return;
            }
            break;
        // No file is added for request 102, but the images are still reloaded.
        case 102:
            break;
        default:
            return;
        }

        startLoading();
    }

    Handler handler = new MemoHandler(this);

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.v3_fragment_memo_mode_text, null);

        WindowManager windowManager = (WindowManager) this.getActivity().getSystemService(Context.WINDOW_SERVICE);
        this.inputMethodManager = (InputMethodManager) this.getActivity().getSystemService(
                Activity.INPUT_METHOD_SERVICE);

        // 计算Grid每个图块的宽度
        int width = windowManager.getDefaultDisplay().getWidth();
        // Each grid column is a quarter of the screen width after 120 pixels are taken off. For
        // example, 1080 becomes (1080 - 120) / 4 = 240.
        this.columnWidth = (width - 120) / 4;

        try {
            this.loadingDialog = LoadingDialog.create(null, "正在加载图片...");
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.addPhotoIcon = BitmapFactory.decodeResource(this.getResources(), R.drawable.icon_addpic_unfocused);

        this.photoGrid = (GridView) view.findViewById(R.id.gv_photos);
        this.contentEdit = (EditText) view.findViewById(R.id.edt_content);
        this.countView = (TextView) view.findViewById(R.id.tv_count);

        this.contentEdit.addTextChangedListener(new CountTextWatcher(this));

        // The list is created here only when none exists and there is no saved state.
        // onViewStateRestored may replace it afterwards.
        if (SendFaxActivity.files == null && savedInstanceState == null) {
            SendFaxActivity.files = new ArrayList<FileItem>();
        }
        this.photoGrid.setOnItemClickListener(new ImageItemClickListener(this));
        this.startLoading();
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putInt("status", 1);
        if (SendFaxActivity.files != null) {
            outState.putSerializable("fileItems", SendFaxActivity.files);
        }
        if (photoFile != null) {
            outState.putSerializable("photoFile", photoFile);
        }
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState) {
        // This runs after onCreateView, so with no saved state any existing list is replaced by an
        // empty one. A bundle without "fileItems" leaves the list unchanged and does not reload.
        if (savedInstanceState == null) {
            SendFaxActivity.files = new ArrayList<FileItem>();
        } else {
            Serializable s = savedInstanceState.getSerializable("fileItems");
            if (s != null) {
                SendFaxActivity.files = (ArrayList<FileItem>) s;
                this.startLoading();
            }
            s = savedInstanceState.getSerializable("photoFile");
            if (s != null) {
                photoFile = (File) s;
            }
        }
        super.onViewStateRestored(savedInstanceState);
    }

}
