/*
 * Shows the user's visitor image and personal link. Both are taken from preferences when cached
 * and the image still loads; otherwise they are fetched from vistorInfoUrl through
 * VistorInfoCallback. When shown from the cache, link spans in the text are swapped for
 * UrlClickSpan so taps go through this activity. Tapping the image asks before saving it, and
 * copyUrl puts the link on the clipboard.
 */
package com.garsalia.ytx.v4;

import android.app.AlertDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.ClipboardManager;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

public class VistorActivity extends JYActivity {
	@InjectView(id = R.id.iv_vistor, click = "saveImage")
	ImageView iv_vistor;
	@InjectView(id = R.id.tv_url)
	TextView tv_url;
	String url;
	String imagePath;

	//保存图片
	public void saveImage(View v){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("提示");
		builder.setMessage("是否将该图片保存至相册?");
		// The confirm label sits on the negative button and runs SaveImageClickListener; the
		// positive button carries cancel and only closes the dialog.
		builder.setNegativeButton("确定", new SaveImageClickListener(this));
		builder.setPositiveButton("取消", null);
		builder.create().show();
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_vistor);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		titleFragment.setTitle("个人商务助手");
		
		SharedPreferences preferences = JYApplication.getInstance().getPreferences(); 
		List<String> imageAndUrlList = new ArrayList<String>();
		imageAndUrlList.add(preferences.getString("vistorImagePath", ""));
		imageAndUrlList.add(preferences.getString("vistorUrls", ""));
		// Any missing preference, or a cached image path whose bitmap no longer loads, sends the
		// request instead of showing the cached values.
		if(TextUtils.isEmpty(imageAndUrlList.get(0)) || TextUtils.isEmpty(imageAndUrlList.get(1)) ||ImageLoaderHelper.loadBitmapSync(imageAndUrlList.get(0))==null){
			NetUtils.postAsync(ApiUrls.vistorInfoUrl, null, new VistorInfoCallback(this));
		}else{
			imagePath = imageAndUrlList.get(0);
			url = imageAndUrlList.get(1);
			tv_url.setText("个人链接: "+url );
			ImageLoaderHelper.displayImageDefault(imagePath, iv_vistor);
			CharSequence text = tv_url.getText();
		    // The text is Spannable only if setText produced URL spans; otherwise the plain label
		    // is kept.
		    if (text instanceof Spannable) {
		        final int textLength = tv_url.length();
		        Spannable spannableString = (Spannable) tv_url.getText();
		        URLSpan[] urlSpans = spannableString.getSpans(0, textLength, URLSpan.class);
		        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		        // Existing spans are cleared so each URL range carries only the UrlClickSpan,
		        // placed at the same start and end as the original span.
		        ssb.clearSpans();
		        for(URLSpan span : urlSpans) {
		            ssb.setSpan(new UrlClickSpan(this, span.getURL()), spannableString.getSpanStart(span), 
		                    spannableString.getSpanEnd(span), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
		        }
		        tv_url.setText(ssb);
		    }
		}
		
	}
	
	public void copyUrl(View view) {
		ClipboardManager cmb = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
		// Copies the url field, which the cache branch of onCreate sets.
		cmb.setText(url); //将内容放入剪贴板
		ToastUtil.show("链接复制成功!", 1);
	}
	
	
}
