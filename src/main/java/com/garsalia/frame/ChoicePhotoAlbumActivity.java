/*
 * Album-picking screen. It sets the selection limit from the "max_choose" extra (1 if absent),
 * shows a loading dialog and loads albums on a new thread, after which AlbumHandler fills the
 * grid. The static album list outlives this screen, and ChoicePhotoActivity reads it by index.
 */
package com.garsalia.frame;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.AlbumItem;
import com.garsalia.frame.common.AlbumManager;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * 
 * 相册选择页面
 * 
 */
public class ChoicePhotoAlbumActivity extends JYActivity {
	AlbumManager loader;
	@InjectView(id = R.id.gv_album)
	GridView gv_album;
	public static List<AlbumItem> albums = new ArrayList<AlbumItem>();

	AlbumAdapter adapter;
	/**
	 * Created when the activity is constructed, so messages from the loader thread are handled on
	 * the thread that built the activity, where touching the grid is allowed.
	 */
	Handler handler = new AlbumHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_choicephotoalbum);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		fragment.setTitle("相册");

		loader = AlbumManager.getInstance();
		loader.init(getApplicationContext());
		getJYApplication().showProgressDialog("", "正在加载相册...");
		ChooseConfig.maxCount = getIntent().getIntExtra("max_choose", 1);
		new Thread(new AlbumLoadTask(this)).start();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// When the photo screen commits, this screen passes RESULT_OK to its own caller and
		// closes, so both screens leave together.
		if (requestCode == 101 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}
}
