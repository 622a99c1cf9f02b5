/*
 * Shows the images of one album in a grid and lets the user pick some of them. The album is chosen
 * by the "position" extra, an index into the static list filled on the album screen, so that list
 * must still be filled when this screen opens. On failure the screen shows an error toast and
 * closes. PhotoCountListener keeps the commit button's count current, and the commit listener
 * finishes with RESULT_OK for the album screen to pass on.
 */
package com.garsalia.frame;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridView;

import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.AlbumManager;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.frame.filechoose.ChooseItem;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.List;

/**
 * 照片选择页面
 * 
 */
public class ChoicePhotoActivity extends JYActivity {
	@InjectView(id = R.id.gv_photo)
	private GridView gridView;
	@InjectView(id = R.id.btn_commit2)
	Button btn_commit;

	AlbumManager loader;
	List<ChooseItem> photos;
	PhotoGridAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_choicephoto);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);

		loader = AlbumManager.getInstance();
		loader.init(getApplicationContext());

		try {
			// The index defaults to 0 when the extra is missing; an index past the end of the list
			// throws and lands in the catch block.
			int position = getIntent().getIntExtra("position", 0);

			if (ChoicePhotoAlbumActivity.albums != null) {
				String title = ChoicePhotoAlbumActivity.albums.get(position).name;
				// A null or empty folder name falls back to a generic title.
				if (TextUtils.isEmpty(title)) {
					fragment.setTitle("选择图片");
				} else {
					fragment.setTitle(title);
				}
				photos = ChoicePhotoAlbumActivity.albums.get(position).images;
			}
		} catch (Exception e) {
			ToastUtil.showToast(this, "对不起,获取图片信息错误!");
			finish();
			e.printStackTrace();
		}
		// This covers both a null album list and an album without an image list; the return stops
		// setup before an adapter is built with no data.
		if (photos == null) {
			ToastUtil.showToast(this, "对不起,获取图片信息错误!");
			finish();
			return;
		}

		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// The fast-scroll thumb is turned on only for large albums, more than 300 images.
		if (photos.size() > 300) {
			gridView.setFastScrollEnabled(true);
		}
		adapter = new PhotoGridAdapter(this, photos);
		gridView.setAdapter(adapter);

		// Uses the same label format as PhotoCountListener, so with 3 chosen items the button
		// reads "完成(3)".
		if (ChooseConfig.chosenItems.size() > 0) {
			btn_commit.setText("完成(" + ChooseConfig.chosenItems.size() + ")");
		} else {
			btn_commit.setText("完成");
		}

		adapter.setSelectionListener(new PhotoCountListener(this));
		gridView.setOnItemClickListener(new PhotoItemClickListener(this));
		gridView.setOnScrollListener(new PhotoScrollListener(this));
		btn_commit.setOnClickListener(new ChoicePhotoCommitListener(this));
	}
}
