/*
 * Shows the photos of one album in a grid for selection. onCreate reads the album position from
 * the intent and takes that album's title and images from the static
 * V5_ChoosePhotoActivity.albumList. If they cannot be read, it finishes with an error toast.
 * Otherwise it wires the grid adapter, the selection-count label, the tap and scroll listeners,
 * and CommitClickListener, which returns the result.
 */
package com.garsalia.ytx.v5.photo;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.AlbumManager;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.frame.filechoose.ChooseItem;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.List;

public class V5_ChoicePhotoActivity extends JYActivity {

    @InjectView(id = R.id.gv_photo)
    private GridView gridView;

    @InjectView(id = R.id.btn_commit2)
    Button btn_commit;

    AlbumManager photoManager;

    /**
     * Stays null if the album cannot be read, and onCreate checks this before building the grid.
     */
    List<ChooseItem> photoList;

    PhotoGridAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_activity_choicephoto);
        TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager()
                .findFragmentById(R.id.title_fragment);
        photoManager = AlbumManager.getInstance();
        photoManager.init(getApplicationContext());
        try {
            // 根据初始化相册位置获取相册图片数据
            int position = getIntent().getIntExtra("position", 0);
            if (V5_ChoosePhotoActivity.albumList != null) {
                String title = V5_ChoosePhotoActivity.albumList.get(position).name;
                // An album without a name gets the generic title instead of an empty one.
                if (TextUtils.isEmpty(title)) {
                    fragment.setTitle("选择图片");
                } else {
                    fragment.setTitle(title);
                }
                photoList = V5_ChoosePhotoActivity.albumList.get(position).images;
            }
        } catch (Exception e) {
            ToastUtil.showToast(this, "对不起,获取图片信息错误!");
            finish();
            e.printStackTrace();
        }
        if (photoList == null) {
            ToastUtil.showToast(this, "对不起,获取图片信息错误!");
            finish();
            return;
        }
        // 设置GridView选择点击效果
        gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));

        if (photoList.size() > 300) {
            gridView.setFastScrollEnabled(true);
        }
        adapter = new PhotoGridAdapter(this, photoList);
        gridView.setAdapter(adapter);

        // The label starts from ChooseConfig.chosenItems, which LoadAlbumRunnable cleared when it
        // loaded the albums. It therefore counts only selections made since that load.
        if (ChooseConfig.chosenItems.size() > 0) {
            btn_commit.setText("完成(" + ChooseConfig.chosenItems.size() + ")");
        } else {
            btn_commit.setText("完成");
        }

        // 相册选择图片监听
        adapter.setSelectionListener(new SelectCountListener(this));

        // 相册图片被点击监听
        gridView.setOnItemClickListener(new GridItemClickListener(this));

        // GridView滚动监听
        gridView.setOnScrollListener(new GridScrollListener(this));

        // 完成按钮提交监听
        btn_commit.setOnClickListener(new CommitClickListener(this));

    }

}
