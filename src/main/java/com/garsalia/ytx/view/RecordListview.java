package com.garsalia.ytx.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Message;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.view.IListviewListener;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 下拉刷新、上拉加载更多的列表. 调用 setHeadRefresh/setBottomRefresh/setListviewListener 后才加上
 * 一个头行和一个尾行(点击位置要减去 getHeaderViewsCount), 否则与普通 ListView 相同.
 * setLoading(1) 表示正在加载下一页, setLoading(2) 表示本次加载(下拉或上拉)结束.
 * 子类可以不设监听器, 而是重写 headViewUpdateContent/bottomViewUpdateContent.
 */
public class RecordListview extends ListView implements AbsListView.OnScrollListener,
		AdapterView.OnItemClickListener {

	/** head 为 true 表示下拉刷新, false 表示加载下一页 */
	public interface OnListviewListener {
		void onRefresh(boolean head);
	}

	private IListviewListener listviewListener;
	private LinearLayout headView;
	private TextView headText;
	private TextView timeText;
	private TextView footText;
	private int headHeight;
	private boolean headRefresh;
	private boolean bottomRefresh;
	private boolean lastLoading;
	private boolean headLoading;
	private int loading = 2;
	private float downY = -1;

	public RecordListview(Context context) {
		super(context);
	}

	public RecordListview(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public RecordListview(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/** 头部下拉松开后调用, 默认交给监听器 */
	protected void headViewUpdateContent() {
		if (listviewListener != null) {
			listviewListener.headViewUpdateContent();
		}
	}

	/** 允许上拉加载时, 列表滚动中调用, 默认交给监听器 */
	protected void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		if (listviewListener != null) {
			listviewListener.bottomViewUpdateContent(view, firstVisibleItem, visibleItemCount,
					totalItemCount);
		}
	}

	/** 子类自己的消息处理 */
	protected void myHandleMessage(Message msg) {
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	}

	private TextView newText() {
		TextView text = new TextView(getContext());
		text.setGravity(Gravity.CENTER);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		text.setPadding(0, pad, 0, pad);
		return text;
	}

	/** 第一次设置刷新时加上头行、尾行 */
	private void initRefreshViews() {
		if (headView != null) {
			return;
		}
		headView = new LinearLayout(getContext());
		headView.setOrientation(LinearLayout.VERTICAL);
		headText = newText();
		headText.setText("下拉刷新");
		timeText = newText();
		headView.addView(headText);
		headView.addView(timeText);
		headView.measure(0, 0);
		headHeight = headView.getMeasuredHeight();
		headView.setPadding(0, -headHeight, 0, 0);
		addHeaderView(headView, null, false);

		LinearLayout footView = new LinearLayout(getContext());
		footText = newText();
		footView.addView(footText, new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
				LayoutParams.WRAP_CONTENT));
		addFooterView(footView, null, false);
		updateFoot();
		setOnScrollListener(this);
	}

	private void updateFoot() {
		footText.setVisibility(bottomRefresh || lastLoading ? VISIBLE : GONE);
		footText.setText(loading == 1 ? "正在加载..." : lastLoading ? "已全部加载" : "上拉加载更多");
	}

	private void showHeadLoading() {
		headLoading = true;
		headText.setText("正在刷新...");
		headView.setPadding(0, 0, 0, 0);
	}

	public final void setListviewListener(IListviewListener listener) {
		initRefreshViews();
		listviewListener = listener;
	}

	public final void setListviewListener(final OnListviewListener listener) {
		setListviewListener(new IListviewListener() {
			@Override
			public void headViewUpdateContent() {
				listener.onRefresh(true);
			}

			@Override
			public void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				if (firstVisibleItem + visibleItemCount == totalItemCount
						&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
					setLoading(1);
					listener.onRefresh(false);
				}
			}
		});
	}

	public final void setHeadRefresh(boolean enable) {
		initRefreshViews();
		headRefresh = enable;
	}

	public final boolean isHeadRefresh() {
		return headRefresh;
	}

	/** 打开时同时清除"已全部加载" */
	public final void setBottomRefresh(boolean enable) {
		initRefreshViews();
		bottomRefresh = enable;
		if (enable) {
			lastLoading = false;
		}
		updateFoot();
	}

	public final boolean isBottomRefresh() {
		return bottomRefresh;
	}

	/** true: 没有下一页了 */
	public final void setLastLoading(boolean last) {
		lastLoading = last;
		if (footText != null) {
			updateFoot();
		}
	}

	public final void setLoading(int state) {
		loading = state;
		if (headView == null) {
			return;
		}
		if (state == 2) {
			headLoading = false;
			headText.setText("下拉刷新");
			headView.setPadding(0, -headHeight, 0, 0);
		}
		updateFoot();
	}

	/** 显示头行的"正在刷新"状态(数据由调用者自己加载) */
	public final void setDefalutHeadRefresh() {
		initRefreshViews();
		showHeadLoading();
		setSelection(0);
	}

	public final void setUpdateTime() {
		if (timeText != null) {
			timeText.setText("最后更新: "
					+ new SimpleDateFormat("MM-dd HH:mm").format(new Date()));
		}
	}

	public final void setUserSelector(int resId) {
		setSelector(resId);
	}

	/** 去掉点击时的默认背景 */
	public final void clearDefaultSelector() {
		setSelector(new ColorDrawable(Color.TRANSPARENT));
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (headRefresh && !headLoading && headView != null) {
			switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				downY = getFirstVisiblePosition() == 0 ? ev.getY() : -1;
				break;
			case MotionEvent.ACTION_MOVE:
				if (downY < 0 && getFirstVisiblePosition() == 0) {
					downY = ev.getY();
				}
				int pull = downY < 0 ? 0 : (int) (ev.getY() - downY) / 2;
				if (pull > 0) {
					headView.setPadding(0, pull - headHeight, 0, 0);
					headText.setText(pull >= headHeight ? "松开刷新" : "下拉刷新");
				}
				break;
			case MotionEvent.ACTION_UP:
				if (downY >= 0 && (ev.getY() - downY) / 2 >= headHeight) {
					showHeadLoading();
					headViewUpdateContent();
				} else {
					headView.setPadding(0, -headHeight, 0, 0);
				}
				downY = -1;
				break;
			case MotionEvent.ACTION_CANCEL:
				headView.setPadding(0, -headHeight, 0, 0);
				downY = -1;
				break;
			default:
				break;
			}
		}
		return super.onTouchEvent(ev);
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
			int totalItemCount) {
		// a list that holds only its own rows has no page loaded yet: its first page is on its way
		if (bottomRefresh && loading != 1 && !headLoading
				&& totalItemCount > getHeaderViewsCount() + getFooterViewsCount()) {
			bottomViewUpdateContent(view, firstVisibleItem, visibleItemCount, totalItemCount);
		}
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
	}
}
