package com.garsalia.ytx.listener;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.prefs.UserPrefs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 拍摄名片: 预览, 点击对焦, 拍照后预览照片, 确定后以结果码 99 返回. 照片存为图片目录下的
 * jy_mpsb.jpg, 由调用者交给名片识别.
 */
public class CameraActivity extends JYActivity {
	@InjectView(id = R.id.surfaceView)
	SurfaceView surfaceView;
	@InjectView(id = R.id.v_mask)
	View v_mask;
	@InjectView(id = R.id.imageView)
	ImageView imageView;
	@InjectView(id = R.id.iv_focuse)
	ImageView iv_focuse;
	@InjectView(id = R.id.tv_tip)
	TextView tv_tip;
	@InjectMultiViews(fields = { "ib_back", "ib_take", "ib_sure", "ib_tip" }, ids = { R.id.ib_back,
			R.id.ib_take, R.id.ib_sure, R.id.ib_tip }, index = 1)
	ImageButton ib_back, ib_take, ib_sure, ib_tip;

	Camera camera;
	/** 按下拍照后为真, 直到保存了一帧预览 */
	boolean capturing;
	int focusSize;
	int viewWidth;
	int viewHeight;
	Camera.AutoFocusCallback autoFocusCallback = new AutoFocusListener(this);
	FocusHideTask hideTask;
	Handler handler = new Handler();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_camera);
		View.OnClickListener clickListener = new CameraClickListener(this);
		ib_back.setOnClickListener(clickListener);
		ib_take.setOnClickListener(clickListener);
		ib_sure.setOnClickListener(clickListener);
		ib_tip.setOnClickListener(clickListener);
		surfaceView.getHolder().addCallback(new CameraSurfaceCallback(this));
		surfaceView.setOnTouchListener(new FocusTouchListener(this));
		focusSize = (int) (64 * getResources().getDisplayMetrics().density);
		viewWidth = getResources().getDisplayMetrics().widthPixels;
		viewHeight = getResources().getDisplayMetrics().heightPixels;
		// 小贴士页打开时记下已读; 没读过时先打开它
		if (TextUtils.isEmpty(UserPrefs.getUserString("readCameraUseTips"))) {
			startActivity(new Intent(this, CustomerCameraTipsActivity.class));
		}
	}

	/** 打开相机; 相机被占用或没有相机时返回 false */
	final boolean isCameraAvailable() {
		try {
			camera = Camera.open();
		} catch (RuntimeException e) {
			camera = null;
		}
		return camera != null;
	}

	static void stopCamera(CameraActivity activity) {
		if (activity.camera != null) {
			activity.camera.setPreviewCallback(null);
			activity.camera.stopPreview();
			activity.camera.release();
			activity.camera = null;
		}
	}

	/** 拍照时保存的那帧预览 */
	static Bitmap getPreviewBitmap() {
		File frame = new File(FileUtils.getImageDir(), "/jy_mpsb_temp.jpg");
		Bitmap bitmap = BitmapFactory.decodeFile(frame.getPath());
		if (bitmap != null) {
			frame.renameTo(new File(FileUtils.getImageDir(), "/jy_mpsb.jpg"));
		}
		return bitmap;
	}

	/** 拍到的照片; 不是图片时返回 null */
	static Bitmap decodeBitmap(byte[] data) {
		Bitmap bitmap = data == null ? null : BitmapFactory.decodeByteArray(data, 0, data.length);
		if (bitmap != null) {
			save(data);
		}
		return bitmap;
	}

	/** 存为识别用的照片 */
	private static void save(byte[] jpeg) {
		try {
			FileOutputStream out = new FileOutputStream(new File(FileUtils.getImageDir(), "/jy_mpsb.jpg"));
			out.write(jpeg);
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
}
