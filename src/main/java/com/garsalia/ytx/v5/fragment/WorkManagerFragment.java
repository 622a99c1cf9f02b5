/*
 * Shows one tab of the work list and pages it from ApiUrls.GET_WORK_LIST. loadPage posts the
 * paging, a server type code and totalType with a WorkNetCallback. The static parseWorkList builds
 * the merged list from a reply, updating paging, the shared unread count and selectedPosition.
 * updateWorkList then installs that list, posts message 1 to WorkListHandler and saves it on a
 * WorkSaveThread. While the view exists, ACTION_WORK_CHANGED broadcasts reach WorkRefreshReceiver.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.BroadcastReceiver;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.view.RecordListview;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v5.adapter.WorkItemAdapter;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述 分tab的item fragment
 * 
 * 
 */
public class WorkManagerFragment extends JYFragment {

	public static String ACTION_WORK_CHANGED = "com.garsalia.ytx.fragment.WorkManagerFragment";

	private String pageSize = "30";
	/**
	 * pageNum is the next page to ask for: 1 on refresh, otherwise the reply's pageNum plus 1.
	 * pageCount starts at 2, so before any reply a load-more is not blocked.
	 */
	int pageNum = 1;
	int pageCount = 2;
	int totalType = 0;

	@InjectView(id = R.id.lv_record)
	RecordListview lv_record;

	@InjectInstance
	ArrayList<OrderInfo> workList;

	int tabType;
	TabWorkFragment tabFragment;

	WorkItemAdapter workAdapter;

	boolean firstLoad = true;
	/**
	 * 0 after a load-more; after a refresh, the dataList index where the new page reaches the old
	 * list's head.
	 */
	int selectedPosition;

	/**
	 * Only the two fields are set here; setTabFragment must be called before any reply is parsed,
	 * because parseWorkList dereferences tabFragment.
	 */
	public static WorkManagerFragment newInstance(int totalType, int tabType) {
		WorkManagerFragment itemFragment = new WorkManagerFragment();
		itemFragment.tabType = tabType;
		itemFragment.totalType = totalType;
		return itemFragment;
	}

	/**
	 * Builds the merged list from one page of results. When refresh is false the old items come
	 * first (without the blank row of an empty list) and the new page is appended; when refresh is
	 * true the list holds only the new page.
	 */
	static ArrayList<OrderInfo> parseWorkList(WorkManagerFragment fragment, JSONObject object,
			boolean refresh) throws JSONException {
		// Example: a reply with pageNum 2 and pageCount 3 sets pageNum to 3; after page 3 it is 4,
		// above 3, so loadPage stops loading more.
		fragment.pageCount = object.getInt("pageCount");
		fragment.pageNum = object.getInt("pageNum") + 1;
		// Tab types 1 and 5 set the shared PhoneCallHelper.callState to 0 without reading
		// undealCount; the others copy undealCount into it before the title tabs' unread count is
		// refreshed.
		if (fragment.tabType != 1 && fragment.tabType != 5) {
			PhoneCallHelper.callState = object.getInt("undealCount");
			fragment.tabFragment.getTitleTabs().setUnreadCount();
		} else {
			PhoneCallHelper.callState = 0;
			fragment.tabFragment.getTitleTabs().setUnreadCount();
		}
		fragment.tabFragment.getTitleTabs().setUnreadCount();
		JSONArray dataList = object.getJSONArray("dataList");
		ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
		if (!refresh) {
			fragment.selectedPosition = 0;
			// all but the blank row that an empty list shows
			for (OrderInfo shown : fragment.workList) {
				if (shown.getLevel() != 0) {
					list.add(shown);
				}
			}
		}
		// 刷新时记录新数据与原列表开头重合前的位置
		boolean searching = true;
		// Entries for which WorkHelper.parseWorkBean returns null are skipped and leave no gap in
		// list.
		for (int index = 0; index < dataList.length(); index++) {
			OrderInfo workBean = WorkHelper.parseWorkBean(dataList.getJSONObject(index));
			if (workBean != null) {
				list.add(workBean);
				// The search runs only on refresh, only when this tab's totalType is tabFragment's
				// current page, and only with a non-empty old list. Example: old levels [7, 5] and
				// new levels [9, 8, 7] set selectedPosition to 0, then 1, then 2 when 7 matches
				// the old head, and searching stops.
				if (refresh && searching && fragment.tabFragment.getCurrentPage() == fragment.totalType
						&& fragment.workList != null && fragment.workList.size() > 0) {
					int firstId = fragment.workList.get(0).getLevel();
					int newId = workBean.getLevel();
					if (firstId == newId) {
						searching = false;
					} else if (fragment.workList.size() > 1
							&& fragment.workList.get(1).getLevel() == newId) {
						searching = false;
					}
					// Assigned on the matching iteration too, so it ends at the match's dataList
					// index, counting skipped null entries; with no match it ends at the last
					// non-null entry's index.
					fragment.selectedPosition = index;
				}
			}
		}
		return list;
	}

	static void updateWorkList(WorkManagerFragment fragment, ArrayList<OrderInfo> workList) {
		fragment.firstLoad = false;
		// The field is replaced before the message is queued, so anything reading
		// fragment.workList when message 1 is handled sees the new list.
		fragment.workList = workList;
		fragment.handler.sendMessage(fragment.handler.obtainMessage(1));
		new WorkSaveThread(fragment, workList).start();
	}

	/**
	 * In this class the label serves only as the cache-key prefix in isCacheExpired; a tabType
	 * outside 0 to 6 maps to "0".
	 */
	final String getTypeName() {
		return tabType == 0 ? "全部" : tabType == 1 ? "分享" : tabType == 2 ? "审批"
				: tabType == 3 ? "任务" : tabType == 4 ? "报告"
						: tabType == 5 ? "签到" : tabType == 6 ? "客户 记录" : "0";
	}

	/**
	 * Expired when no load time is stored under getTypeName() plus totalType, or when
	 * isIntervalExceeded says the 1000*60*10 = 600000 ms window has passed since it; e.g. tabType
	 * 3 with totalType 1 reads the key "任务1".
	 */
	final boolean isCacheExpired() {
		String lastLoadTime = UserPrefs.getUserString(getTypeName() + totalType);

		if (TextUtils.isEmpty(lastLoadTime)) {
			return true;
		}

		return ToastUtil.isIntervalExceeded(lastLoadTime, ToastUtil.getCurrentTime(), 1000 * 60 * 10);
	}

	Handler handler = new WorkListHandler(this);

	public final void setTabFragment(TabWorkFragment tabFragment) {
		this.tabFragment = tabFragment;
	}

	/**
	 * clear true restarts at page 1; clear false is a load-more that, once pageNum exceeds
	 * pageCount, marks the list's last page, turns off bottom refresh and sends nothing.
	 */
	public final void loadPage(boolean clear) {
		// 1.如果是刷新则将记录索引置为第一页
		if (clear) {
			pageNum = 1;
		} else {
			// 如果是加载更多则判断是否超过加载页数
			if (pageNum > pageCount) {
				lv_record.setLastLoading(true);
				lv_record.setLoading(2);
				lv_record.setBottomRefresh(false);
				return;
			}
		}

		// 2.初始化请求参数
		List<NameValuePair> httpParams = new ArrayList<NameValuePair>();

		httpParams.add(new BasicNameValuePair("pageSize", pageSize + ""));
		httpParams.add(new BasicNameValuePair("pageNum", pageNum + ""));

		// Server codes differ from tabType: e.g. tabType 3 sends "4" and tabType 6 sends "9"; a
		// tabType outside 0 to 6 sends "0", as tab 0 does.
		String tempType = tabType == 0 ? "0" : tabType == 1 ? "8" : tabType == 2 ? "7"
				: tabType == 3 ? "4" : tabType == 4 ? "6" : tabType == 5 ? "5"
						: tabType == 6 ? "9" : "0";

		httpParams.add(new BasicNameValuePair("type", tempType));

		httpParams.add(new BasicNameValuePair("totalType", totalType + ""));

		NetUtils.postAsyncSilent(ApiUrls.GET_WORK_LIST, httpParams,
				new WorkNetCallback(this, clear));
	}

	/**
	 * Fetches page 1 only when isCacheExpired is true; otherwise the current list stays.
	 */
	public final void reload() {
		if (isCacheExpired()) {
			loadPage(true);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// lv_record is used right after findView, so its @InjectView binding must be in place by
		// then.
		View view = findView(R.layout.v5_all_frag);

		lv_record.setUserSelector(R.drawable.work_list_selector);

		lv_record.setHeadRefresh(true);
		lv_record.setBottomRefresh(true);
		lv_record.setDivider(null);

		workAdapter = new WorkItemAdapter(getActivity(), workList);

		lv_record.setAdapter(workAdapter);
		lv_record.setOnItemClickListener(new WorkItemClickListener2(this));
		lv_record.setListviewListener(new WorkListScrollListener(this));

		new WorkLoadThread(this).start();

		IntentFilter filter = new IntentFilter();
		filter.addAction(ACTION_WORK_CHANGED);

		// Registered on each view creation and unregistered in onDestroyView, so the receiver
		// listens only while the view exists; actionReceiver comes from a field initializer and is
		// non-null here.
		getActivity().registerReceiver(actionReceiver, filter);

		return view;
	}

	private BroadcastReceiver actionReceiver = new WorkRefreshReceiver(this);

	@Override
	public void onDestroyView() {
		super.onDestroyView();

		getActivity().unregisterReceiver(actionReceiver);
	}

}
