/*
 * Loads the picture named by the intent's "path" extra for cropping. The picture is decoded
 * down-sampled to about the screen size and rotated by the angle FileUtils reads from the file.
 * The result is placed in the clip layout, and the title's commit button goes to
 * CropConfirmClickListener. An empty path, or a file whose bounds read as 0x0, shows an error
 * toast and finishes the activity. Static helpers name the fixed head-image file and write bytes
 * to a file.
 */
package com.garsalia.ytx.v4;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v4.view.ClipImageLayout;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;

/**
 * 头像裁剪页面
 */
@SuppressWarnings("deprecation")
public class CutImageActivity extends JYActivity {
	@InjectView(id = R.id.clipImageLayout)
	ClipImageLayout clipImageLayout;
	
	private String imagePath;
	
	/**
	 * Screen size in pixels from DisplayMetrics, set in onCreate and used as the decode target.
	 */
	public int screenWidth = 0;
	public int screenHeight = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_cutimage);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		titleFragment.setCommitText("使用");
		titleFragment.setTitle("裁剪");
		titleFragment.showCommitButton(new CropConfirmClickListener(this));
		
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		
		screenWidth = dm.widthPixels;
		screenHeight = dm.heightPixels;
				
		// getExtras() returns null for an intent without extras, which makes this line throw.
		imagePath = this.getIntent().getExtras().getString("path");
		if(TextUtils.isEmpty(imagePath)){
			showErrorAndFinish();
		}else{
			// A failure in reading the angle, decoding or rotating is only printed; the screen
			// stays open.
			try {
				int degree = FileUtils.readPictureDegree(imagePath);
				Bitmap bitmap = decodeSampledBitmap(imagePath, screenWidth, screenHeight);
				bitmap = FileUtils.rotateBitmap(bitmap, degree);
				clipImageLayout.setImageBitmap(bitmap);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	
	}
	
	/**
	 * Decodes a bitmap scaled down to roughly the screen. When the source is larger in either
	 * dimensions, rate is the ratio to the width for landscape images, or to the height minus the
	 * status bar and 120px for portrait; the sample size is rate + 1. Example: a 3000x2000 image
	 * on a 1080-wide screen gives a rate of about 2.78 and an inSampleSize of 3.
	 */
	private Bitmap decodeSampledBitmap(String pathName, int width, int height) {
        Bitmap result = null;
        try {
        	BitmapFactory.Options options = new BitmapFactory.Options();
    		options.inJustDecodeBounds = true;
    		BitmapFactory.decodeFile(pathName, options);
    		
    		int outWidth = options.outWidth;
    		int outHeight = options.outHeight;
    		if(outHeight==0 && outWidth == 0){
    			showErrorAndFinish();
    		}
    		double rate = 0;
    		
    		// An image smaller than the screen in both directions keeps rate 0, so inSampleSize is
    		// 1 and it decodes at full size. A square image takes the portrait branch. Portrait
    		// example: for a 2000x3000 image on a 1920-high screen with a 60px status bar, rate is
    		// 3000/(1920-180) ≈ 1.72, so inSampleSize is 2.
    		if(outWidth>=width || outHeight>=height){
    			if(outWidth > outHeight){
    				rate= (double)outWidth/width ;
    				height = (int) (outHeight/rate);
    			}else{
    				rate= (double)outHeight/(height-(getStatusBarHeight()+120));
    				width = (int) (outWidth/rate);
    			}
    		}else{
    			height = outHeight;
    			width = outWidth;
    		}
    		 
    		options = new BitmapFactory.Options();
    		// The truncated rate plus 1 shrinks each dimension by that factor; the decoder may
    		// round the value down to a power of two.
    		options.inSampleSize = (int) rate +1;
    		options.inJustDecodeBounds = false;
    		options.outHeight = height;
    		options.outWidth = width;
        	
        	result = BitmapFactory.decodeFile(pathName,options);
        } catch (Exception e) {
        }
        // Null when decoding fails or throws, since any exception is swallowed above.
        return result;
    }

	/**
	 * Always the same name in FileUtils.getImageDir(), so every call points at one head-image
	 * file.
	 */
	public static File getHeadImageFile(){
		return new File(FileUtils.getImageDir(), "icon_headImage.png");
	}
	
	/**
	 * Replaces the file's contents with byt; any exception is printed and not passed to the
	 * caller.
	 */
	public static void saveBytesToFile(byte[] byt, File file) {
		try {
			FileOutputStream fos = new FileOutputStream(file);
			fos.write(byt);
			fos.flush();
			fos.close();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	/**
	 * Finds the status bar dimen's resource id through reflection on the internal R$dimen class,
	 * then converts it to pixels with getResources(). Returns 0 when any step throws.
	 */
	private int getStatusBarHeight() { 
		int statusBarHeight = 0; 
		try { 
		Class<?> c = Class.forName("com.android.internal.R$dimen"); 
		Object o = c.newInstance(); 
		Field field = c.getField("status_bar_height"); 
		int x = Integer.parseInt(field.get(o).toString()); 
		statusBarHeight = getResources().getDimensionPixelSize(x); 
		} catch (Exception e) { 
			e.printStackTrace();
		} 
		return statusBarHeight; 
}
	
	/**
	 * Shared by the empty-path case and the 0x0-bounds case.
	 */
	private void showErrorAndFinish() {
		ToastUtil.showToast("此路径有错");
		finish();
	}
}
