package com.garsalia.ytx.v5.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.ViewFinder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * The clues of one tab of the sales index (0 the user's own, 1 the subordinates', 2 the public
 * ones), page by page, narrowed by the search of that tab. Pages go to the handler as message 100
 * with the list (and the subordinates, as "subList"), 101 once the last page is shown, 102 on a
 * failed load. A single clue with id 0 is the empty marker and shows as a placeholder.
 */
public final class SaleIndexAdapter extends BaseAdapter {
	private List<CompanyInfo> clues;
	final Handler handler;
	private final Context context;
	private HashMap<String, Object> params;
	String pageSize = "20";
	int pageNum = 1;
	int pageCount = 2;

	public SaleIndexAdapter(List<CompanyInfo> clues, Handler handler, Context context) {
		this.clues = clues;
		this.handler = handler;
		this.context = context;
	}

	/** The rows shown now, which a page appends to unless it is a refresh. */
	final List<CompanyInfo> getClues() {
		return clues;
	}

	public final void setData(List<CompanyInfo> clues) {
		this.clues = clues;
		notifyDataSetChanged();
	}

	/** The search kept for later loads of this list. */
	public final void setParams(HashMap<String, Object> params) {
		this.params = params;
	}

	public final void loadPage(boolean refresh, int tab) {
		loadPage(refresh, tab, params);
	}

	public final void loadPage(boolean refresh, int tab, HashMap<String, Object> search) {
		if (refresh) {
			pageNum = 1;
		} else if (pageNum > pageCount) {
			handler.sendEmptyMessage(101);
			return;
		}
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("pageSize", pageSize));
		pairs.add(new BasicNameValuePair("pageNum", String.valueOf(pageNum)));
		pairs.add(new BasicNameValuePair("clueType", String.valueOf(tab)));
		if (search != null) {
			for (Map.Entry<String, Object> e : search.entrySet()) {
				pairs.add(new BasicNameValuePair(e.getKey(), String.valueOf(e.getValue())));
			}
		}
		NetUtils.postAsyncSilent(ApiUrls.CLUE_LIST, pairs, new SaleIndexLoadCallback(this, refresh));
	}

	@Override
	public int getCount() {
		return clues == null ? 0 : clues.size();
	}

	@Override
	public Object getItem(int position) {
		return clues == null || position < 0 || position >= clues.size() ? null : clues.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (clues.size() == 1 && clues.get(0).getId() == 0) {
			ImageView view = new ImageView(context);
			view.setClickable(true);
			view.setImageResource(R.drawable.icon_work_null_bg);
			view.setScaleType(ImageView.ScaleType.CENTER);
			view.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
					AbsListView.LayoutParams.MATCH_PARENT));
			return view;
		}
		if (convertView == null || convertView instanceof ImageView) {
			convertView = LayoutInflater.from(context).inflate(R.layout.v5_item_saleindex, null);
		}
		CompanyInfo clue = clues.get(position);
		TextView company = ViewFinder.findView(convertView, R.id.tv_companyName);
		TextView owner = ViewFinder.findView(convertView, R.id.tv_userName);
		TextView time = ViewFinder.findView(convertView, R.id.tv_addTime);
		company.setText(clue.getCompany());
		owner.setText(clue.getUserName());
		time.setText(DateUtils.formatRelativeTime(clue.getModifyTime()) + "更新");
		return convertView;
	}
}
