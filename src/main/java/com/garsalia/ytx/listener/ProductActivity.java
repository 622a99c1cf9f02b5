/*
 * Lists products for the user to choose from. onCreate wires the list to a ProductAdapter, tap and
 * long-press listeners and a title "refresh" button, then starts a ProductLoadThread. loadProducts
 * posts the socket session id, page size and page number to PRODUCT_LIST, and
 * ProductListResponseCallback handles the reply. productList and handler have package access, so
 * helper classes can reach them.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.os.Handler;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.view.RecordListview;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.RecordSummary;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ProductActivity extends JYActivity {
	ProductAdapter adapter;
	@InjectView(id = R.id.lv_showProduct)
	private RecordListview lv_showProduct;

	ArrayList<RecordSummary> productList = new ArrayList<RecordSummary>();
	/**
	 * Built with this activity at construction time, before onCreate runs.
	 */
	Handler handler = new ProductHandler(ProductActivity.this);
	private String pageSize = "100";
	/**
	 * Not changed anywhere in this class, so each call asks for the first page of up to 100
	 * products.
	 */
	private int pageNum = 1;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_product);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
		fragment.setTitle("请选择产品");
		fragment.setCommitText("刷新");
		fragment.showCommitButton(new ProductRefreshClickListener(ProductActivity.this));
		// The adapter is stored in the field and set on the list in one step, so both refer to the
		// same instance.
		lv_showProduct.setAdapter(adapter = new ProductAdapter(ProductActivity.this));
		lv_showProduct.setOnItemClickListener(new ProductSelectListener(ProductActivity.this));
		lv_showProduct.setOnItemLongClickListener(new ProductDetailOpenListener(ProductActivity.this));
		new ProductLoadThread(ProductActivity.this).start();
	}

	public final void loadProducts() {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		String sessionId = UserPrefs.getSocketSession();
		params.add(new BasicNameValuePair("sessionId", sessionId));
		// pageSize is already a String, so appending "" leaves "100" unchanged.
		params.add(new BasicNameValuePair("pageSize", pageSize + ""));
		params.add(new BasicNameValuePair("pageNum", pageNum + ""));
		NetUtils.postAsync(ApiUrls.PRODUCT_LIST, params, new ProductListResponseCallback(ProductActivity.this));
	}
}
