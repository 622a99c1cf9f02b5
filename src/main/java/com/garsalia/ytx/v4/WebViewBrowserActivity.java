/*
 * Opens the page named by the intent's url extra in a WebView with JavaScript, pinch zoom, wide
 * viewport and DOM storage enabled, and with the on-screen zoom buttons hidden. Downloads go to
 * WebDownloadListener, the chrome client is given the title fragment, and page events go to
 * WebPageClient. The back key steps back through page history before leaving the activity.
 */
package com.garsalia.ytx.v4;

import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ZoomButtonsController;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.LoadingDialog;

public class WebViewBrowserActivity extends JYActivity {
	@InjectView(id = R.id.webview)
	private WebView mwebview;

	LoadingDialog loadingDialog;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_webviewbrowser);
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		String result = getIntent().getStringExtra("url");
		WebSettings websettings = mwebview.getSettings();
		websettings.setJavaScriptEnabled(true);// 支持js
		websettings.setBuiltInZoomControls(true);// 显示缩放工具
		websettings.setSupportZoom(true);// 支持缩放
		websettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
        websettings.setUseWideViewPort(true);
        // From API 11 the zoom buttons are hidden through settings while pinch zoom stays on;
        // older versions hide the controls through a ZoomButtonsController.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {  
        		websettings.setDisplayZoomControls(false);
        	} else {  
        		ZoomButtonsController zbc = new ZoomButtonsController(mwebview);  
        		zbc.getZoomControls().setVisibility(View.GONE);  
	      } 
		
		websettings.setDomStorageEnabled(true);
		mwebview.setDownloadListener(new WebDownloadListener(this));
		
		loadingDialog = LoadingDialog.create(null, " 加载中");
		//WebView视图载入后的回调，包括其中加载的所有页面
		
		final TitleChromeClient titleChromeClient = new TitleChromeClient(this, titleFragment);
		mwebview.setWebChromeClient(titleChromeClient);
		mwebview.setWebViewClient(new WebPageClient(this));
		mwebview.loadUrl(result);
	
	}
	
	@Override
	public boolean onKeyDown(int keyCoder, KeyEvent event) {
		boolean isHandel = false;
		// Back is consumed only while the WebView has history; otherwise the default handling
		// runs, which normally closes the activity.
		if (mwebview.canGoBack() && keyCoder == KeyEvent.KEYCODE_BACK) {
			mwebview.goBack();
			isHandel = true;
		} else {
			isHandel = super.onKeyDown(keyCoder, event);
		}
		return isHandel;

	}
	
	
}
