/*
 * Shows a paged list of records for one sales opportunity. Callers set the opportunity, category,
 * list type and extra params, then call refresh or loadPage. loadPage either posts the next page
 * request or, past the last page, switches the list into its end state. parseRecordList reads
 * pageNum and pageCount from the reply and builds the new item list. When isAdd is true the list
 * starts over from page 1; when false the next page is appended to the current items. onCreateView
 * wires the list view, the adapter over workItems and the listeners, and finally triggers the
 * default head refresh.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.view.RecordListview;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.prefs.WorkHelper;
import com.garsalia.ytx.v5.adapter.WorkItemAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Set;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RecordFragment extends JYFragment {

    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;

    private String[] stateNames;

    WorkItemAdapter adapter;

    ArrayList<OrderInfo> workItems = new ArrayList<OrderInfo>();

    /**
     * pageNum is the next page to request. The initial pageCount of 2 lets the first append
     * request pass the end check before any reply has arrived.
     */
    int pageNum = 1;
    int pageCount = 2;
    private int pageSize = 10;

    private int listType;

    private SalesChance opportunity;
    private HashMap<String, Object> extraParams;
    private int categoryId = 0;

    private boolean headRefreshEnabled = true;
    boolean bottomRefreshEnabled = true;

    // Reads paging info and appends the page to the current items unless refreshing.
    static ArrayList<OrderInfo> parseRecordList(RecordFragment fragment, JSONObject object, boolean isAdd)
            throws JSONException {
        // The next page is the server's page plus one. After page 3 of 3, pageNum becomes 4, which
        // exceeds pageCount, so the next append stops.
        fragment.pageCount = object.getInt("pageCount");
        fragment.pageNum = object.getInt("pageNum") + 1;
        JSONArray dataList = object.getJSONArray("dataList");
        ArrayList<OrderInfo> list = new ArrayList<OrderInfo>();
        // When appending, the existing items come first and the new page follows.
        if (!isAdd) {
            list.addAll(fragment.workItems);
        }
        for (int i = 0; i < dataList.length(); i++) {
            list.add(WorkHelper.parseWorkBean(dataList.getJSONObject(i)));
        }
        return list;
    }

    public final void setOpportunity(SalesChance opportunity) {
        this.opportunity = opportunity;
    }

    public final void setExtraParams(HashMap<String, Object> extraParams) {
        this.extraParams = extraParams;
    }

    /**
     * Reuses the extra params stored by setExtraParams.
     */
    public final void refresh(boolean isAdd) {
        loadPage(isAdd, extraParams);
    }

    public final void loadPage(boolean isAdd, HashMap<String, Object> extraParams) {
        // Without an opportunity, chanceId is sent as 0.
        int id = 0;
        if (isAdd) {
            pageNum = 1;
        } else if (pageNum > pageCount) {
            // At the end of the list no request is sent: the list is marked as on its last page,
            // and bottom refresh is turned off.
            lv_record.setLastLoading(true);
            lv_record.setLoading(2);
            lv_record.setBottomRefresh(false);
            return;
        }
        List<BasicNameValuePair> parames = new ArrayList<BasicNameValuePair>();
        if (opportunity != null) {
            id = opportunity.getId();
        }
        parames.add(new BasicNameValuePair("chanceId", id + ""));
        parames.add(new BasicNameValuePair("pageNum", pageNum + ""));
        parames.add(new BasicNameValuePair("pageSize", pageSize + ""));
        // A nonzero category id is sent as "cid". Otherwise the opportunity id is sent again under
        // "changeId", and that key is left out when there is no opportunity.
        if (categoryId != 0) {
            parames.add(new BasicNameValuePair("cid", categoryId + ""));
        } else {
            if (opportunity != null) {
                parames.add(new BasicNameValuePair("changeId", opportunity
                        .getId() + ""));
            }
        }
        // Only String values are forwarded, and others are ignored. Keys that match earlier names
        // are added as extra pairs rather than replacing them.
        if (extraParams != null && !extraParams.isEmpty()) {
            Set<String> keys = extraParams.keySet();
            for (String key : keys) {
                Object objValue = extraParams.get(key);
                if (objValue instanceof String) {
                    parames.add(new BasicNameValuePair(key, (String) objValue));
                }
            }
        }
        NetUtils.postAsyncSilent(ApiUrls.RECORD_LIST, parames, new RecordLoadCallback(this, isAdd));
    }

    /**
     * Needs lv_record, so it only works after onCreateView has injected it.
     */
    public void addHeadView(View view) {
        lv_record.addHeaderView(view);
    }

    /**
     * Can be called before the view exists; the flag is then applied when onCreateView sets up the
     * list.
     */
    public final void disableHeadRefresh() {
        headRefreshEnabled = false;
        if (lv_record != null) {
            lv_record.setHeadRefresh(false);
        }
    }

    Handler handler = new RecordHandler(this);

    public final void setListType(int listType) {
        this.listType = listType;
    }

    public final void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    private int screenWidth;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = findView(R.layout.v5_record_fragment);
        screenWidth = PhoneCallHelper.getItemWidth(getActivity());

        lv_record.setDividerHeight(0);
        stateNames = getResources().getStringArray(R.array.opportunity_states);

        // Applies any earlier disableHeadRefresh call.
        lv_record.setHeadRefresh(headRefreshEnabled);
        lv_record.setBottomRefresh(true);
        // The adapter wraps the same workItems list instance the fragment holds.
        adapter = new WorkItemAdapter(getActivity(), workItems);
        lv_record.setAdapter(adapter);
        lv_record.clearDefaultSelector();
        lv_record.setDivider(null);
        lv_record.setOnItemClickListener(new RecordItemClickListener(this));

        lv_record.setListviewListener(new RecordListViewListener(this));
        lv_record.setDefalutHeadRefresh();

        return view;
    }

}
