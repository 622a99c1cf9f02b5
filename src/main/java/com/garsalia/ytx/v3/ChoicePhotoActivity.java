/*
 * Photo picker grid for one album. It takes the album at the intent's position from the static
 * list filled by ChoicePhotoAlbumActivity, uses the bucket name as the title, and shows the
 * album's images through PhotoGridAdapter. The commit button shows how many paths are already in
 * BitmapUtil2.pathList, and the selection, item click, scroll and commit listeners each receive
 * this activity.
 */
package com.garsalia.ytx.v3;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.GridView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.PhotoGridAdapter;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v3.image.BitmapUtil2;
import com.garsalia.ytx.v3.image.ImageItem;
import com.garsalia.ytx.v3.image.ImageScanner;

import java.util.List;

public class ChoicePhotoActivity extends JYActivity {
	@InjectView(id=R.id.gv_photo)
	private GridView gridView;
	List<ImageItem> photos;
	PhotoGridAdapter adapter;
	ImageScanner photoManager;
	@InjectView(id=R.id.btn_commit2)
	Button btn_commit;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_choicephoto);
		
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		
		photoManager = ImageScanner.getInstance();
		photoManager.init(getApplicationContext());
		
		try {
			int position=getIntent().getIntExtra("position", 0);
			// albums is a static list that starts non-null. An out-of-range position throws and is
			// handled by the catch below.
			if(ChoicePhotoAlbumActivity.albums!=null){
				String bucketName = ChoicePhotoAlbumActivity.albums.get(position).bucketName;
				if(TextUtils.isEmpty(bucketName))
					fragment.setTitle("选择图片");
				else
					fragment.setTitle(bucketName);
				photos = ChoicePhotoAlbumActivity.albums.get(position).images;
			}
		} catch (Exception e) {
			ToastUtil.show(this, "对不起,获取图片信息错误!");
			this.finish();
			e.printStackTrace();
		}
		
		if(photos==null) {
			ToastUtil.show(this, "对不起,获取图片信息错误!");
			this.finish();
			return;
		}
		
		gridView.setSelector(new ColorDrawable(Color.TRANSPARENT));
		// Fast scroll is turned on only for albums with more than 300 images.
		if(photos.size()>300)
			gridView.setFastScrollEnabled(true);
		adapter = new PhotoGridAdapter(this, photos);
		gridView.setAdapter(adapter);
		// pathList is static, so selections made earlier already appear in the count when the
		// screen opens.
		if(BitmapUtil2.pathList.size()>0)
			btn_commit.setText("完成("+BitmapUtil2.pathList.size()+")");
		else
			btn_commit.setText("完成");
		// The adapter reports selection changes to this activity through the listener.
		adapter.setSelectionListener(new SelectionCountListener(this));
		gridView.setOnItemClickListener(new AlbumItemClickListener(this));

		gridView.setOnScrollListener(new ScrollStateListener(this));
		btn_commit.setOnClickListener(new ChoiceConfirmListener(this));
		
	}
}
