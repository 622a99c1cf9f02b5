/*
 * Lists the device's photo albums for picking images. onCreate stores the allowed count in
 * ChooseConfig.maxCount, shows a progress dialog and starts LoadAlbumRunnable, whose message makes
 * AlbumHandler fill the grid. Tapping an album opens V5_ChoicePhotoActivity, and its RESULT_OK
 * makes this activity finish with RESULT_OK too.
 */
package com.garsalia.ytx.v5.photo;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.garsalia.frame.AlbumAdapter;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.AlbumItem;
import com.garsalia.frame.common.AlbumManager;
import com.garsalia.frame.filechoose.ChooseConfig;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

public class V5_ChoosePhotoActivity extends JYActivity{
	
	AlbumManager albumManager;
	
	AlbumAdapter adapter;

	/**
	 * Shared statically, so V5_ChoicePhotoActivity reads the album at the tapped position from
	 * here instead of from the intent.
	 */
	public static List<AlbumItem> albumList = new ArrayList<AlbumItem>();
	
	@InjectView(id=R.id.gv_album)
	GridView gv_album;
	
	Handler handler = new AlbumHandler(this);
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 101 && resultCode == RESULT_OK) {
			setResult(RESULT_OK);
			finish();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_choicephotoalbum);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("相册");
		albumManager = AlbumManager.getInstance();
		albumManager.init(getApplicationContext());
		getJYApplication().showProgressDialog("", "正在加载相册...");
		// Without a max_choose extra, at most one item may be chosen.
		ChooseConfig.maxCount = getIntent().getIntExtra("max_choose", 1);
		new Thread(new LoadAlbumRunnable(this)).start();
	}

}
