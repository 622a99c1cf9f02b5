/*
 * Shows one product's introduction. It reads the "Id" and "eprId" int extras and, only when both
 * are non-zero, posts them with the socket session id to PRODUCT_DETAIL;
 * ProductDetailResponseCallback receives the reply. tv_url and tv_content are injected from the
 * layout.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.RecordSummary;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ProductDetailActivity extends JYActivity {
	RecordSummary product;
	@InjectMultiViews(fields = { "tv_url", "tv_content" }, ids = { R.id.tv_url, R.id.tv_content }, index = 1)
	TextView tv_url, tv_content;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_productdetail);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("产品简介");
		String sessionId = UserPrefs.getSocketSession();
		// A missing extra defaults to 0.
		int Id = this.getIntent().getIntExtra("Id", 0);
		int eprId = this.getIntent().getIntExtra("eprId", 0);
		// Both ids must be non-zero; for example Id 5 with eprId 0 sends no request, and the
		// screen keeps only its title.
		if (eprId != 0 && Id != 0) {
			List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
			params.add(new BasicNameValuePair("sessionId", sessionId));
			params.add(new BasicNameValuePair("Id", Id + ""));
			params.add(new BasicNameValuePair("eprId", eprId + ""));
			NetUtils.postAsync(ApiUrls.PRODUCT_DETAIL, params, new ProductDetailResponseCallback(ProductDetailActivity.this));
		}
	}
}
