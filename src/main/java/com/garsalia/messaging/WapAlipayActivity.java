/*
 * Online top-up page that builds a payment URL from the order number and card type passed in the
 * intent and loads it in a WebView with JavaScript turned on. Page events go to WapPayChromeClient
 * and to WapPayWebViewClient, which also receives the order number. The amount and pay type extras
 * are kept in package-visible fields.
 */
package com.garsalia.messaging;

import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

/**
 * 在线充值界面
 *
 */
public class WapAlipayActivity extends JYActivity{
	@InjectView(id=R.id.tv_loading_str)
	TextView tv_loading_str;
	@InjectView(id=R.id.webView)
	private WebView webView;
		
	String payType;
	String money;
	
	private String payUrl;
	
	
	/**
	 * Closes the page; it is public and takes a View so it can serve as a click handler.
	 */
	public void back(View view) {
		finish();

	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_wapalipay);
		TitleFragment_Login title_fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		title_fragment.setTitle("在线充值");
		
		String orderNum=getIntent().getStringExtra("orderNum");
		String cardType=getIntent().getStringExtra("cardType");
		money=getIntent().getStringExtra("str_money");
		payType=getIntent().getStringExtra("str_type");
		
		// The query is appended to WAP_PAY_URL as is; for orderNum A1 and cardType 2 it adds
		// orderNum=A1&cardType=2.
		payUrl=ApiUrls.WAP_PAY_URL+"orderNum="+orderNum+"&cardType="+cardType;
		
		WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        webView.requestFocus();
        
        webView.setWebChromeClient(new WapPayChromeClient(this));
        webView.setWebViewClient(new WapPayWebViewClient(this,orderNum));
		
        webView.loadUrl(payUrl);
	}


	/**
	 * Back always finishes the page rather than stepping back in the WebView history. Other keys go to
	 * the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		switch(keyCode){
		case KeyEvent.KEYCODE_BACK:
			finish();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
