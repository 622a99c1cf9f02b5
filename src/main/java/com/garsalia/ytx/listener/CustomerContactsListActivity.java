/*
 * Shows a paged, searchable list of contacts for a customer or a sales opportunity, and doubles as
 * a picker. onCreate reads the intent extras (mode, type, opportunity, customer), sets up the
 * title bar and list, and then calls loadContacts(true), which posts a page request whose reply
 * goes to ContactsLoadCallback. Broadcasts replace or remove the row at selectedIndex and set
 * dirty, and onResume then pushes the shared contacts list to the adapter. onActivityResult
 * handles phone-book contacts picked elsewhere, either opening AddCustomerActivity or uploading
 * them in bulk, and starts business-card recognition on a background thread.
 */
package com.garsalia.ytx.listener;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.gardanex.HWCloudManager;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.FileUtils;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.SalesChance;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.ContactLoader;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.JYMaxHeightListView;
import com.garsalia.ytx.view.RecordListview;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomerContactsListActivity extends JYActivity {

    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;
    @InjectView(id = R.id.bt_search)
    private ImageButton bt_search;
    @InjectView(id = R.id.edt_search)
    EditText edt_search;
    InputMethodManager inputMethodManager;
    /**
     * Total record count copied from the recordCount field of the last parsed response.
     */
    int recordCount;
    /**
     * The same list instance is handed to the adapter in onCreate, and broadcasts edit it in place
     * by index.
     */
    ArrayList<Contact> contacts;
    /**
     * Static, so the action names are read from resources once and then reused by every instance.
     */
    static String[] actionNames;
    int mode;
    /**
     * Passed to CardRecognitionTask so recognition results come back on this handler.
     */
    Handler handler = new ContactsHandler(this);
    ImageView titleRightView;
    boolean sendMessage;
    /**
     * Set at the start of every loadContacts call and cleared either by finishLoading or when
     * there is no next page.
     */
    boolean loading;
    /**
     * 0 browses contacts, 1 picks contacts to link to the opportunity, and 2 picks one recipient
     * name to return as the result.
     */
    int type;
    SalesChance opportunity;
    CompanyInfo customer;
    /**
     * Index into contacts of the row the update and delete broadcasts act on; -1 means no row.
     */
    int selectedIndex = -1;
    boolean hasOpportunityContact;

    ContactsAdapter adapter;

    /**
     * Turns null, "" and any casing of "null" into "", so a JSON null read as the text "null" is
     * shown as blank; for example "NULL" becomes "".
     */
    private static String nullToEmpty(String string) {
        return TextUtils.isEmpty(string) || "null".equalsIgnoreCase(string)?
                "" : string;
    }

    void finishLoading() {
        loading = false;
    }

    // 将选中的联系人关联到当前机会
    void linkContactsToChance(String customerIds) {
        // customerIds is sent as given, so the caller is responsible for joining several ids into
        // one value.
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        params.add(new BasicNameValuePair("chanceId", opportunity.getId() + ""));
        params.add(new BasicNameValuePair("customerIds", customerIds + ""));
        NetUtils.postAsyncSilent(ApiUrls.LINK_CHANCE_CONTACTS_URL, params, new FinishCallback(this));
    }

    /**
     * Each phone-book contact becomes one JSON row, using the reverse of parseContacts' field
     * mapping (lastName to office, firstName to position, nickname to qq). sex is fixed at "1",
     * and every row is stamped with the current customer's id and company, so customer must be
     * set. The only call, in onActivityResult, comes from the branch where customer is not null.
     */
    private void uploadContacts(List<Contact> contacts) {
        if (contacts == null || contacts.isEmpty()) {
            return;
        }
        try {
            JSONArray array = new JSONArray();

            for (Contact c : contacts) {
                JSONObject object = new JSONObject();
                object.put("customer", c.getName());
                object.put("sex", "1");
                object.put("office", c.getLastName());
                object.put("position", c.getFirstName());
                object.put("mobile", c.getMobile());
                object.put("phone", c.getOfficePhoneKey());
                object.put("mobile2", c.getBackupPhone1());
                object.put("mobile1", c.getBackupPhone2Key());
                object.put("email", c.getEmail());
                object.put("birthday", c.getBirthday());
                object.put("fax", c.getFax());
                object.put("qq", c.getNickname());
                object.put("cid", customer.getId());
                object.put("company", customer.getCompany());
                array.put(object);
            }

            List<NameValuePair> params = new ArrayList<NameValuePair>();
            // The whole batch goes in a single formData parameter rather than one request per
            // contact.
            params.add(new BasicNameValuePair("formData", array.toString()));
            NetUtils.postAsync(ApiUrls.UPLOAD_CONTACTS_URL, params, new OpportunityListRefreshCallback(this));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Anchors a popup of actions under the title's right button. The list is capped at screen
     * height / 2.5 (1920 px gives 768), and the width is 120 dp (density 3 gives 360 px).
     */
    void showActionPopup() {
        View view = getActivity().getLayoutInflater().inflate(R.layout.group_pop_layout, null);
        JYMaxHeightListView listView = (JYMaxHeightListView) view.findViewById(R.id.lv_group);
        ((ImageButton) view.findViewById(R.id.btn_manageGroup)).setVisibility(View.GONE);
        WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
        int height = windowManager.getDefaultDisplay().getHeight();
        windowManager.getDefaultDisplay().getWidth();
        listView.setMaxHeight((int) (height / 2.5));
        // Loads the action names only when the static cache is still empty.
        if (actionNames == null || actionNames.length <= 0) {
            actionNames = getResources().getStringArray(R.array.contacts_actions);
        }
        listView.setAdapter(new GroupNameAdapter(this, actionNames));
        listView.setOnItemClickListener(new AddMenuItemClickListener(this));
        int width = (int) (120.0F * getResources().getDisplayMetrics().density);
        popupWindow = new PopupWindow(view, width, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
        Drawable background = getResources().getDrawable(R.drawable.select_backgroud_right);
        popupWindow.setFocusable(true);
        popupWindow.setBackgroundDrawable(background);
        int[] location = new int[2];
        titleRightView.getLocationOnScreen(location);
        int top = location[1];
        int titleHeight = titleRightView.getHeight();
        // With TOP|RIGHT gravity and x = 0, the popup's right edge meets the screen edge, and y =
        // top + titleHeight places it just below the button.
        popupWindow.showAtLocation(titleRightView, Gravity.TOP | Gravity.RIGHT, 0, top + titleHeight);
    }

    View.OnClickListener addClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // In the recipient picker (type 2) the title button closes the screen; the other types
            // add, open or link contacts through AddClickListener.
            if (type == 2) {
                finish();
            } else {
                new AddClickListener(CustomerContactsListActivity.this).onClick(v);
            }
        }
    };

    PopupWindow popupWindow;

    /**
     * pageNum is the next page to request. Before any response arrives, 1 <= 2 lets a non-clearing
     * load pass the end-of-list check in loadContacts.
     */
    private int pageNum = 1, pageCount = 2, pageSize = 50;

    /**
     * Set when a broadcast changes contacts, so onResume refreshes the adapter once.
     */
    private boolean dirty = false;

    /**
     * Returns a new list and does not assign it to contacts. Unless clear is set, the rows already
     * held come first and the new page is appended after them. pageNum becomes the server's page
     * plus one: a reply with pageNum 3 and pageCount 3 sets pageNum to 4, so the next non-clearing
     * load stops. A missing key makes getString or getInt throw JSONException, which is passed to
     * the caller.
     */
    public final ArrayList<Contact> parseContacts(JSONObject response,
                                                  boolean clear) throws JSONException {
        pageNum = response.getInt("pageNum") + 1;
        pageCount = response.getInt("pageCount");
        recordCount = response.getInt("recordCount");
        JSONArray rows = response.getJSONArray("dataList");
        ArrayList<Contact> records = new ArrayList<Contact>();

        if (contacts != null && contacts.size() > 0 && !clear) {
            records.addAll(contacts);
        }
        final int length = rows.length();
        for (int i = 0; i < length; i++) {
            JSONObject object = rows.getJSONObject(i);
            Contact contact = new Contact();
            contact.setId(object.getInt("id"));
            contact.setRank(object.getInt("cid"));
            contact.setUserId(object.getString("userId"));
            contact.setIdCard(object.getString("company"));
            contact.setName(object.getString("customer"));
            contact.setGender(object.getInt("sex"));
            contact.setBirthday(object.getString("birthday"));
            contact.setLastName(object.getString("office"));
            contact.setFirstName(object.getString("position"));
            contact.setInitials(object.getString("initial"));
            contact.setFullPinyin(object.getString("pinyin"));
            contact.setOfficePhone(object.getString("phone"));
            contact.setMobile(object.getString("mobile"));
            // mobile1 is stored as backup phone 2 and mobile2 as backup phone 1, which
            // uploadContacts mirrors when sending.
            contact.setBackupPhone2(nullToEmpty(object.getString("mobile1")));
            contact.setBackupPhone1(nullToEmpty(object.getString("mobile2")));
            contact.setEmail(object.getString("email"));
            contact.setFax(object.getString("fax"));
            contact.setNickname(object.getString("qq"));
            contact.setSortName(object.getString("wechat"));
            contact.setTitle(object.getString("memo"));
            contact.setFirstLetter(object.getString("label"));
            records.add(contact);
        }
        return records;
    }

    /**
     * A clearing load restarts at page 1. A load that is not clearing stops once pageNum exceeds
     * pageCount, and it also resets loading, since no callback will run to clear it.
     */
    public final void loadContacts(boolean clear) {
        loading = true;
        if (clear) {
            pageNum = 1;
        } else {
            if (pageNum > pageCount) {
                // 无下一页数据
                lv_record.setLastLoading(true);
                // Switches the list footer to its no-more-data state and disables pull-up loading.
                lv_record.setLoading(2);
                lv_record.setBottomRefresh(false);
                loading = false;
                return;
            }
        }
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        // The customer id defaults to "0". When an opportunity is present, its customer id
        // overrides the customer's own id.
        String cid = "0";
        if(customer != null){
            cid = customer.getId() + "";
        }
        int opportunityId = 0;
        if (opportunity != null) {
            cid = opportunity.getCustomId();
            opportunityId = opportunity.getId();
        }
        // Type 1 always sends chanceId 0, even with an opportunity, while customId still comes
        // from the opportunity.
        if (type == 1) {
            opportunityId = 0;
        }
        params.add(new BasicNameValuePair("pageSize", pageSize + ""));
        params.add(new BasicNameValuePair("customId", cid + ""));
        params.add(new BasicNameValuePair("chanceId", opportunityId + ""));
        params.add(new BasicNameValuePair("pageNum", pageNum + ""));
        // The keyword is trimmed, and it is sent only when something remains after trimming.
        String keyword = edt_search.getText().toString().trim();
        if (!TextUtils.isEmpty(keyword)) {
            params.add(new BasicNameValuePair("keyword", keyword));
        }
        // The clear flag travels with the callback together with the activity.
        NetUtils.postAsyncSilent(ApiUrls.LOAD_CONTACTS_URL, params,
                new ContactsLoadCallback(this, clear));
    }

    @Override
    public IntentFilter createReceiverFilter() {
        IntentFilter filter = null;
        if (type != 1) {
            filter = new IntentFilter();
            filter.addAction("clear_CustomerContactsListActivity");
            filter.addAction("ACTION_UPDATE_CUSTOMER_CONTACTS");
            filter.addAction("ACTION_UPDATE_CUSTOMER_CONTACTS_LIST");
            filter.addAction("ACTION_DELETE_CUSTOMER_CONTACTS");
        }
        return filter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode 1 carries picked phone-book ids. With no customer, the first contact opens
        // AddCustomerActivity with dealType 14. With a customer, a single contact opens with
        // dealType 13 and the customer, while two or more, for example three, are uploaded
        // together.
        if (resultCode == 1 && data != null) {
            ArrayList<String> selected = (ArrayList<String>) data.getSerializableExtra("selectContacts");
            List<Contact> cs = ContactLoader.getContacts(getActivity(), selected);
            if (selected != null && !selected.isEmpty()) {
                Intent intent = new Intent(CustomerContactsListActivity.this,
                                        AddCustomerActivity.class);
                if (customer == null) {
                    intent.putExtra("contacts", cs.get(0));
                    intent.putExtra("dealType", 14);
                    startActivity(intent);
                } else {
                    if (cs.size() == 1) {
                        intent.putExtra("contacts", cs.get(0));
                        intent.putExtra("dealType", 13);
                        intent.putExtra("customer", customer);
                        startActivity(intent);
                    } else {
                        // Points the application's current activity and context at this screen
                        // before the upload's request is posted.
                        this.getJYApplication().currentActivity = this;
                        this.getJYApplication().currentContext = this;
                        uploadContacts(cs);
                    }
                }
            }
        } else if (resultCode == 99) { // 扫描名片回调
            if (cloudManager == null) {
                // The cloud manager is created on the first scan and reused for later scans on
                // this screen.
                cloudManager = new HWCloudManager(getActivity(), ApiUrls.HWCLOUD_KEY);
            }
            final File imgFile = new File(FileUtils.getImageDir(),
                    "/jy_mpsb.jpg");
            if (imgFile.exists()) {
                JYApplication.getInstance().currentContext = this;
                JYApplication.getInstance().showProgressDialog(null, "正在识别名片，请您稍等！");
                // Recognition runs off the main thread after the progress dialog is shown, and
                // results return through handler.
                new Thread(new CardRecognitionTask(cloudManager, handler)).start();
            }
        }
    }

    private HWCloudManager cloudManager;

    @Override
    public void onBroadcastReceiver(Context context, Intent intent) {
        String action = intent.getAction();
        if ("clear_CustomerContactsListActivity".equalsIgnoreCase(action)) {
            this.finish();
        } else if ("ACTION_UPDATE_CUSTOMER_CONTACTS".equals(action)) {
            Contact contact = (Contact) intent.getSerializableExtra("contacts");
            if (null != contact && selectedIndex >= 0) {
                // The contact is replaced in place by remove then add at the same index, so the
                // row keeps its position.
                contacts.remove(selectedIndex);
                contacts.add(selectedIndex, contact);
                dirty = true;
            }
        } else if ("ACTION_UPDATE_CUSTOMER_CONTACTS_LIST".equals(action)) {
            loadContacts(true);
        } else if ("ACTION_DELETE_CUSTOMER_CONTACTS".equals(action)) {
            if (selectedIndex >= 0) {
                contacts.remove(selectedIndex);
            }
            // The index is reset after a delete, so a repeated delete broadcast cannot remove a
            // second row.
            selectedIndex = -1;
            dirty = true;
        } else {
            // Any action this screen does not handle is sent out again as a broadcast.
            sendBroadcast(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_customer_contacts_list);

        // The screen's behaviour is fixed once from the extras: mode 1 hides the title button, and
        // type selects browse or picker.
        mode = getIntent().getIntExtra("mode", 0);
        sendMessage = getIntent().getBooleanExtra("sendMessage", false);

        type = getIntent().getIntExtra("type", 0);
        opportunity = (SalesChance) getIntent().getSerializableExtra("opportunityBean");
        customer = (CompanyInfo) getIntent().getSerializableExtra("customer");

        TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager()
                .findFragmentById(R.id.title_fragment);
        title.setTitle("联系人");
        // Both picker types show a confirm button. Browse mode shows an add button only when the
        // LIMIT_TO_SUBCUSTOM user flag is false, and titles the screen for the opportunity when
        // there is an opportunity but no customer.
        if (type == 1 || type == 2) {
            title.setTitle(type == 1 ? "选择关联联系人" : "选择联系人");
            title.setCommitText("确认");
            title.showCommitButton(addClickListener);
        } else if(!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM")) {
            title.showHelpButtonWithIcon(R.drawable.btn_add_selector, addClickListener);
            if (opportunity != null && customer == null) {
                title.setTitle("机会联系人");
                hasOpportunityContact = true;
            }
        }
        // This button is the anchor that showActionPopup measures to place its popup.
        titleRightView = title.getHelpButton();

        if (mode == 1) {
            titleRightView.setVisibility(View.GONE);
        }

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        ToastUtil.setupEditText(getActivity(), edt_search);
        bt_search.setOnClickListener(new SearchClickListener(this));

        // The list is created before the adapter so the adapter, the broadcasts and onResume all
        // share one instance.
        contacts = new ArrayList<Contact>();

        adapter = new ContactsAdapter(this, this, contacts);
        lv_record.setDividerHeight(0);
        /* 选择联系人不允许刷新*/
        lv_record.setHeadRefresh(type != 1);
        lv_record.setBottomRefresh(true);
        lv_record.clearDefaultSelector();
        lv_record.setListviewListener(new ContactsRefreshListener(this));
        lv_record.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (type == 2) {
                    // Item positions are one ahead of contacts indexes, so position 1 is
                    // contacts[0].
                    String name = contacts.get(position - 1).getName();
                    Intent intent = new Intent();
                    intent.putExtra("data", name);
                    setResult(RESULT_OK, intent);
                    // Returns the chosen name with RESULT_OK and leaves the screen.
                    onBackPressed();
                    return;
                }
                // Type 0 opens the contact, type 1 checks it for linking to the opportunity.
                new ContactItemClickListener(CustomerContactsListActivity.this).onItemClick(parent, view, position, id);
            }

        });
        lv_record.setAdapter(adapter);

        // Starts the header refresh indicator and then requests the first page with clear set.
        lv_record.setDefalutHeadRefresh();
        loadContacts(true);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Edits made by broadcasts while the screen was hidden reach the adapter here, once per
        // change batch.
        if (dirty) {
            adapter.setContacts(contacts);
            dirty = false;
        }
    }

}
