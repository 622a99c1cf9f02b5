/*
 * Shows a list of contact record details, fetched page by page from ApiUrls.contactRecordDetails.
 * bind stores the contact key, type and activity, creates the DetailsAdapter on first use, and
 * requests a page. Scrolling to the bottom requests the next page, and pulling the header restarts
 * at page 1. Every request reuses the data key that loadRecords saves in dataMd5. Responses are
 * handed to DetailsRecordCallback. No further page is requested once records holds totalCount
 * entries.
 */
package com.garsalia.ytx.view;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;

import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.ContactRecordDetailActivity;
import com.garsalia.ytx.bean.DownloadTask;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

/**
 * 往来记录明细 列表
 *
 */
public class ContactRecordDetailsListView extends RecordListview {
    /**
     * 往来记录列表
     */
    List<DownloadTask> records;
    /**
     * 记录列表适配器
     */
    DetailsAdapter recordAdapter;
    /** 当前页码 */
    private int pageNum;
    /** 每页显示记录数 */
    private int pageSize;
    /** 总条数 */
    int totalCount;

    /**
     * 联系人标识
     */
    String contactKey = "";

    /**
     * 记录类型
     */
    int type;

    /**
     * 业务标识md5key
     */
    private String dataMd5 = "";
    /**
     * 上下文
     */
    Context context;
    /**
     * Created as a DetailsHandler bound to this view in each constructor.
     */
    Handler handler;
    ContactRecordDetailActivity activity;

    /**
     * 构造方法
     *
     * @param context
     */
    public ContactRecordDetailsListView(Context context) {
        // All three constructors set the same start state: page 1, ten records per page, a total
        // of 0, empty keys and type 0.
        super(context);
        records = new ArrayList<>();
        handler = new DetailsHandler(this);
        pageNum = 1;
        pageSize = 10;
        totalCount = 0;
        contactKey = "";
        type = 0;
        dataMd5 = "";
        this.context = context;
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     */
    public ContactRecordDetailsListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        records = new ArrayList<>();
        handler = new DetailsHandler(this);
        pageNum = 1;
        pageSize = 10;
        totalCount = 0;
        contactKey = "";
        type = 0;
        dataMd5 = "";
        this.context = context;
    }

    /**
     * 构造方法
     *
     * @param context
     * @param attrs
     * @param defStyle
     */
    public ContactRecordDetailsListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        records = new ArrayList<>();
        handler = new DetailsHandler(this);
        pageNum = 1;
        pageSize = 10;
        totalCount = 0;
        contactKey = "";
        type = 0;
        dataMd5 = "";
        this.context = context;
    }

    /**
     * 获取往来记录bean
     *
     * @param index
     * @return
     */
    public final DownloadTask getRecord(int index) {
        // There is no bounds check, so an index outside records throws from List.get.
        return records.get(index);
    }

    /**
     * 绑定 数据
     */
    public final void bind(ContactRecordDetailActivity activity,int type, String contactKey, String dataKey) {
        this.contactKey = contactKey;
        this.type = type;
        this.activity = activity;
        // The adapter is created only once, so calling bind again keeps the same adapter.
        if (recordAdapter == null) {
            recordAdapter = new DetailsAdapter(this);
            setAdapter(recordAdapter);
        }
        // Requests whatever page number is currently held; bind itself does not reset it to 1.
        loadRecords(dataKey);
    }

    /**
     * 滑到底部时加载下一页
     */
    @Override
    protected void bottomViewUpdateContent(AbsListView view, int firstVisibleItem,
            int visibleItemCount, int totalItemCount) {
        if (NetworkUtils.isNetworkConnected()) {
            // Paging stops when records reaches totalCount, and while totalCount is 0 this returns
            // at once. For example, with pageSize 10, totalCount 25 and 20 records, page 3 is
            // still requested.
            if (records == null || records.size() >= totalCount) {
                return;
            }
            // A page is requested only when the last visible row is the last item in the list.
            if (firstVisibleItem + visibleItemCount == totalItemCount) {
                // When the list holds exactly two items, no page is requested.
                if (totalItemCount == 2) {
                    return;
                }
                setLoading(1);
                // pageNum advances before the request, and the saved dataMd5 is passed as the key
                // again.
                pageNum++;
                loadRecords(dataMd5);
            }
        }
    }

    /**
     * 请求一页记录
     */
    private void loadRecords(String dataKey) {
        // Creates the adapter here too when loading is reached before bind has set one up.
        if (recordAdapter == null) {
            recordAdapter = new DetailsAdapter(this);
            setAdapter(recordAdapter);
        }
        // Saved so that later pages and refreshes send the same key.
        dataMd5 = dataKey;
        NetRequest request = new NetRequest(ApiUrls.contactRecordDetails, "POST");
        // The request runs without a progress dialog and with the JSON handler flag off, and its
        // result goes to DetailsRecordCallback.
        request.showDialog = false;
        request.useJsonHandler = false;
        // Page size, page number and type are sent as decimal strings.
        request.params.put("pageSize", new StringBuilder(String.valueOf(pageSize)).toString());
        request.params.put("pageNum", new StringBuilder(String.valueOf(pageNum)).toString());
        request.params.put("dataMD5", dataKey);
        request.params.put("type", new StringBuilder(String.valueOf(type)).toString());
        request.listener = new DetailsRecordCallback(this);
        NetUtils.executeRequest(request);
    }

    @Override
    protected void headViewUpdateContent() {
        if (records != null && NetworkUtils.isNetworkConnected()) {
            // A refresh restarts at page 1 and hands the emptied list to the adapter before
            // requesting the first page again.
            pageNum = 1;
            String dataKey = dataMd5;
            if (records != null) {
                records.clear();
                if (recordAdapter != null) {
                    recordAdapter.setRecords(records);
                }
            }
            loadRecords(dataKey);
        } else {
            // When offline or with no list, only the update time is refreshed and no request is
            // sent.
            this.setUpdateTime();
        }
    }

    @Override
    protected void myHandleMessage(Message msg) {
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {

    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

    }

}
