/*
 * Album list screen: onCreate shows a progress dialog and starts AlbumLoadRunnable on a new
 * thread. showAlbums then binds the static album list to the grid with a listener that opens an
 * album. The AlbumHandler built here is given this activity.
 */
package com.garsalia.ytx.v3;

import android.os.Bundle;
import android.os.Handler;
import android.widget.GridView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.AlbumAdapter;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v3.image.ImageBucket;
import com.garsalia.ytx.v3.image.ImageScanner;

import java.util.ArrayList;
import java.util.List;

public class ChoicePhotoAlbumActivity extends JYActivity {
	@InjectView(id=R.id.gv_album)
	GridView gv_album;
	Handler handler=new AlbumHandler(this);
	AlbumAdapter adapter;
	/**
	 * Static and public so that ChoicePhotoActivity can read the album at a given position; it
	 * outlives this activity.
	 */
	public static List<ImageBucket> albums=new ArrayList<ImageBucket>(); 
	ImageScanner photoManager;
	
	// Binds the album list to the grid
	static void showAlbums(ChoicePhotoAlbumActivity activity) {
		// Sets a view's adapter, so it must run on the UI thread; it reads the static list as it
		// stands at that moment.
		activity.adapter = new AlbumAdapter(activity, albums);
		activity.gv_album.setAdapter(activity.adapter);
		activity.gv_album.setOnItemClickListener(new AlbumOpenListener(activity));
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v3_activity_choicephotoalbum);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("相册");
		photoManager=ImageScanner.getInstance();
		photoManager.init(getApplicationContext());
		
		// The dialog is shown before the loader thread starts, so it is already visible while
		// albums load.
		getJYApplication().showProgressDialog("", "正在加载相册...");
		new Thread(new AlbumLoadRunnable(this)).start();
		
	}
}
