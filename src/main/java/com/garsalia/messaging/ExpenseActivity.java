package com.garsalia.messaging;

import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

/**
 * 消费记录: three pages (the last 7 days, this month, last month), each an ExpenseDetailsActivity
 * with its cost summary and records; a page loads when it is shown.
 */
public class ExpenseActivity extends JYActivity {
	@InjectView(id = R.id.vp_expense)
	ViewPager viewPager;
	@InjectView(id = R.id.layout_operate_container)
	ViewGroup operateContainer;
	@InjectView(id = R.id.tv1)
	private TextView tv1;
	@InjectView(id = R.id.tv2)
	private TextView tv2;
	@InjectView(id = R.id.tv3)
	private TextView tv3;
	View operateView;
	int currentItem;
	private LocalActivityManager pages;
	private final List<View> pageViews = new ArrayList<View>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_expense);
		((TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment)).setTitle("消费记录");
		pages = new LocalActivityManager(this, true);
		pages.dispatchCreate(savedInstanceState);
		for (int i = 0; i < 3; i++) {
			Intent intent = new Intent(this, ExpenseDetailsActivity.class);
			intent.putExtra("time", 10 + i);
			pageViews.add(pages.startActivity("expense" + i, intent).getDecorView());
		}
		viewPager.setAdapter(new PagerAdapter() {
			@Override
			public int getCount() {
				return pageViews.size();
			}

			@Override
			public boolean isViewFromObject(View view, Object object) {
				return view == object;
			}

			@Override
			public Object instantiateItem(ViewGroup container, int position) {
				container.addView(pageViews.get(position));
				return pageViews.get(position);
			}

			@Override
			public void destroyItem(ViewGroup container, int position, Object object) {
				container.removeView((View) object);
			}
		});
		viewPager.setOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				currentItem = position;
				showTab();
				handler.post(new ExpenseRefreshRunnable(ExpenseActivity.this));
			}
		});
		ExpenseTabClickListener tabListener = new ExpenseTabClickListener(this);
		tv1.setOnClickListener(tabListener);
		tv2.setOnClickListener(tabListener);
		tv3.setOnClickListener(tabListener);
		operateView = getLayoutInflater().inflate(R.layout.expense_operate_hint, null);
		operateContainer.addView(operateView);
		OperateViewTouchListener removeHint = new OperateViewTouchListener(this);
		operateView.setOnTouchListener(removeHint);
		viewPager.setOnTouchListener(removeHint);
		showTab();
		handler.post(new ExpenseRefreshRunnable(this));
	}

	private final android.os.Handler handler = new android.os.Handler();

	private void showTab() {
		tv1.setSelected(currentItem == 0);
		tv2.setSelected(currentItem == 1);
		tv3.setSelected(currentItem == 2);
	}

	/** Loads the shown page's costs and records, once. */
	final void loadCurrentPage() {
		((ExpenseDetailsActivity) pages.getActivity("expense" + currentItem)).loadCostRecords();
	}

	@Override
	protected void onResume() {
		super.onResume();
		pages.dispatchResume();
	}

	@Override
	public void onPause() {
		pages.dispatchPause(isFinishing());
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		pages.dispatchDestroy(isFinishing());
		super.onDestroy();
	}
}
