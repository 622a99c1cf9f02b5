/*
 * Dial page that combines a numeric keypad, a contact search over the typed text and a paged list
 * of call records fetched from the server. The keypad gets a SearchTextWatcher, and searchContacts
 * filters the in-memory contacts list, sets each hit's pinyin and sync state, and switches between
 * the result list and the operate panel. Record pages are requested through loadRecords, whose
 * DialRecordCallback receives the head-refresh flag, and parseRecords turns a record-page JSON
 * object into Promotion rows while updating the paging fields. Dialing needs a terminal number in
 * the user info, and without one a dialog asks for it first.
 */
package com.garsalia.ytx.v2;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.DateUtils;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetRequest;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SendMessageActivity;
import com.garsalia.ytx.adapter.AddressBookAdapter;
import com.garsalia.ytx.adapter.CustomerListAdapter;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.Promotion;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.listener.AddCustomerActivity;
import com.garsalia.ytx.view.JYKeyboardView;
import com.garsalia.ytx.view.JYLoadingStateLayout;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 拨号页面
 */
public class DialActivity extends JYActivity {

    // 判断是否弹出键盘
    @InjectView(id = R.id.btn_dial_page, click = "toggleKeyboard")
    ToggleButton btn_dial_page;

    @InjectView(id = R.id.bt_set_show_number, click = "showSetActivity")
    private Button bt_setShowNumber;

    @InjectView(id = R.id.linear_set)
    LinearLayout linear_set;

    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;

    @InjectView(id = R.id.searchList)
    ListView searchList;

    @InjectView(id = R.id.linear_operate)
    LinearLayout linear_operate;

    AddressBookAdapter searchAdapter;

    /**
     * Search hits are the same Contact objects held in contacts, so the pinyin and sync state set
     * during a search stay on the shared contacts as well.
     */
    @InjectInstance
    ArrayList<Contact> searchContacts = new ArrayList<Contact>();

    @InjectView(id = R.id.keyboardView)
    JYKeyboardView keyboardView;

    @InjectView(id = R.id.fl_loading)
    JYLoadingStateLayout fl_loading;

    TitleFragment_Login titleFragment;

    /**
     * Number used by the add-contact and send-SMS actions in operateClick; it starts empty.
     */
    String phoneNumber = "";

    /**
     * Full list that every call to searchContacts scans again from the start.
     */
    List<Contact> contacts = new ArrayList<Contact>();
    List<Promotion> records = new ArrayList<>();
    CallRecordAdapter recordAdapter;

    /**
     * pageSize is sent as a string and replaced from each response, and pageNum is the next page
     * to request. pageCount starts at 2 so the bottom-load check pageNum > pageCount does not stop
     * paging before a response has set the real count.
     */
    private String pageSize = "50";
    private int pageNum = 1;
    private int pageCount = 2;

    Handler handler = new DialHandler(this);
    /**
     * The watcher is registered on the keypad in onCreate, so it sees every change to the typed
     * text.
     */
    private TextWatcher textWatcher = new SearchTextWatcher(this);

    /**
     * Returns the name characters whose pinyin syllables start with one of the key's syllables.
     * Both strings are split before each capital letter, and syllable i of fullPinyin is paired
     * with name character i. Example: name 张三, fullPinyin "ZhangSan", key "ZS" gives syllables
     * "Zhang","San" against "Z","S"; both match, so the result is "张三", while key "S" gives "三".
     */
    private static StringBuilder buildInitials(Contact changeContact, String key) {
        String pinyin = changeContact.getFullPinyin();
        pinyin = pinyin.replaceAll("[A-Z]", " $0").replaceFirst(" ", "");
        key = key.replaceAll("[A-Z]", " $0").replaceFirst(" ", "");
        StringBuilder sb = new StringBuilder();
        String[] pinyinArray = pinyin.split(" ");
        String[] keyArray = key.split(" ");
        for (int i = 0; i < pinyinArray.length; i++)
            for (int j = 0; j < keyArray.length; j++) {
                if (pinyinArray[i].startsWith(keyArray[j])) {
                    // Relies on the name having at least as many characters as fullPinyin has
                    // capitalised syllables.
                    sb.append(changeContact.getName().charAt(i));
                    break;
                }
            }
        return sb;
    }

    /**
     * On a bottom load the rows already in recordAdapter come first and the new page is appended
     * to them; on a head refresh only the new page is returned. The paging fields are updated from
     * the response before any row is parsed.
     */
    List<Promotion> parseRecords(final JSONObject data, boolean headRefresh) throws JSONException {
        pageSize = data.getInt("pageSize") + "";
        pageCount = data.getInt("pageCount");
        pageNum = data.getInt("pageNum") + 1;
        JSONArray array = data.getJSONArray("dataList");
        List<Promotion> list = new ArrayList<Promotion>();
        if (!headRefresh)
            list.addAll(recordAdapter.getRecords());
        for (int i = 0; i < array.length(); i++) {
            final JSONObject json = array.getJSONObject(i);
            Promotion promotion = new Promotion();
            String name = "";
            String code = "";
            // The data field must split into exactly two comma parts, the second being "name" or
            // "name/code". Example: "x,Li/8001" gives name "Li" and code "8001", "x,Li" gives "Li"
            // with an empty code, and "a,b,c" leaves both empty.
            String[] descriptions = json.getString("data").split(",");
            try {
                if (descriptions != null && descriptions.length == 2) {
                    name = descriptions[1];
                    if (name.indexOf("/") != -1) {
                        String[] nameArray = name.split("/");
                        name = nameArray[0];
                        if (nameArray.length == 2) {
                            code = nameArray[1];
                        }
                    }
                }
            } catch (Exception e) {
                name = "";
            }
            promotion.setName(name);
            promotion.setCode(code);
            // Promotion fields are reused: city holds the contact time, price the cost, end time
            // the duration and detail the connection text.
            promotion.setCity(json.getString("contactTime"));
            promotion.setPrice(json.getDouble("cost") + "");
            // 接通状态，1为接通
            int conn = json.getInt("status");
            int duration = json.getInt("duration");
            // Any status other than 1 is shown as not connected.
            String state = "未接通";
            if (conn == 1)
                state = "通话成功";
            promotion.setEndTime(duration + "");
            promotion.setDetail(state);
            list.add(promotion);
        }
        return list;
    }

    /**
     * 加载记录
     *
     * @param isHeadRefresh 是否从第一页重新加载
     */
    void loadRecords(boolean isHeadRefresh) {
        // A head refresh always restarts at page 1. A bottom load past the last page shows a
        // toast, marks the list finished and turns off bottom refresh without sending a request.
        if (isHeadRefresh) {
            pageNum = 1;
        } else {
            if (pageNum > pageCount) {
                ToastUtil.show("已经到达最后一条记录!");
                lv_record.setLoading(2);
                lv_record.setBottomRefresh(false);
                return;
            } else {
                lv_record.setLoading(1);
            }
        }
        fl_loading.showLoading("加载通话记录中...");
        NetRequest request = new NetRequest();
        request.params.put("pageSize", pageSize + "");
        request.params.put("pageNum", pageNum + "");
        request.params.put("type", "1");
        request.useJsonHandler = true;
        request.retryOnFail = true;
        request.showDialog = false;
        request.url = ApiUrls.DIAL_RECORD_LIST;
        request.listener = new DialRecordCallback(this, isHeadRefresh);
        NetUtils.executeRequest(request);
    }

    /**
     * Tests a contact's fullPinyin against the letter-group key built from the typed digits, and
     * on a match stores the matched name characters as the contact's pinyin. For inputs shorter
     * than six characters it first tries a match anchored at the start, where each "-" becomes
     * [*+#a-z]*, so only lowercase letters or *, +, # may lie between the upper-cased groups; the
     * capitals inside that match become the key for buildInitials. Otherwise, or when that fails,
     * the key without separators is searched anywhere, ignoring case. An empty fullPinyin or any
     * regex error gives false.
     */
    private static boolean matchContact(String key, Contact changeContact, String key1) {
        boolean isMatch = false;
        if (TextUtils.isEmpty(changeContact.getFullPinyin())) {
            isMatch = false;
        } else {
            try {
                if (key1.length() < 6) {
                    Pattern pattern = Pattern.compile("^" + key.toUpperCase().replace("-", "[*+#a-z]*"));
                    Matcher matcher = pattern.matcher(changeContact.getFullPinyin());
                    if (matcher.find()) {
                        isMatch = true;
                        String name = matcher.group();
                        String nameKey = "";
                        for (int i = 0; i < name.length(); i++) {
                            if (name.charAt(i) >= 'A' && name.charAt(i) <= 'Z')
                                nameKey += name.charAt(i);
                        }
                        changeContact.setPinyin(buildInitials(changeContact, nameKey).toString());
                        return isMatch;
                    }
                }
                Pattern pattern = Pattern.compile(key.replace("-", ""), Pattern.CASE_INSENSITIVE);
                Matcher matcher = pattern.matcher(changeContact.getFullPinyin());
                if (matcher.find()) {
                    isMatch = true;
                    changeContact.setPinyin(buildInitials(changeContact, matcher.group()).toString());
                }
            } catch (Exception e) {
                isMatch = false;
            }
        }
        return isMatch;
    }

    /**
     * Opens the address book with bookType 103 and itmeClickType 1, then finishes this activity,
     * so back does not return here.
     */
    public void changePage(View v) {
        Intent intent = new Intent(this, AddressBookActivity.class);
        intent.putExtra("bookType", 103);
        intent.putExtra("itmeClickType", 1);
        startActivity(intent);
        finish();
    }

    /**
     * The record adapter is attached before loadRecords(true), so the first page has a list to
     * fill.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_dial);
        titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("企业电话");
        titleFragment.showCommitButton(new OpenRecordListener(this));
        titleFragment.setCommitText("记录");
        fl_loading.init();
        // 设置刷新控制
        lv_record.setHeadRefresh(true);
        lv_record.setBottomRefresh(true);
        recordAdapter = new CallRecordAdapter(this);
        lv_record.setAdapter(recordAdapter);
        loadRecords(true);
        lv_record.setListviewListener(new DialRefreshListener(this));
        lv_record.setOnItemClickListener(new CallRecordClickListener(this));
        lv_record.setOnItemLongClickListener(new DialItemLongClickListener(this));
        keyboardView.addTextWatcher(textWatcher);
        keyboardView.show();
        // The toggle starts checked to match the keypad being shown, because toggleKeyboard reads
        // isChecked to decide what to do.
        btn_dial_page.setChecked(true);
        btn_dial_page.setSelected(true);
        Drawable drawable = getResources().getDrawable(R.drawable.dial_call_down);
        btn_dial_page.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        // LoadContactsTask2 runs on its own thread, so its work stays off the UI thread.
        new Thread(new LoadContactsTask2(this)).start();
        lv_record.setOnTouchListener(new DialTouchListener(this));
        searchList.setOnTouchListener(new DialTouchListener(this));
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back with typed text clears the keypad and consumes the key; only with empty text does
        // back reach the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && keyboardView != null && !TextUtils.isEmpty(keyboardView.getText())) {
            keyboardView.clear();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        // The display number is read from the user info on every resume, so a change made
        // elsewhere shows on return; an empty value falls back to the default string.
        String number = getJYApplication().userInfo.getCallNumber();
        if (TextUtils.isEmpty(number)) {
            bt_setShowNumber.setText(R.string.v5_expense_phone_number_default);
        } else {
            bt_setShowNumber.setText(number);
        }
        super.onResume();
    }

    public void operateClick(View view) {
        switch (view.getId()) {
            case R.id.btn_addContact:
                // Opens AddCustomerActivity with a Contact whose mobile is phoneNumber and
                // dealType 14, then clears the keypad.
                Intent intent = new Intent(this, AddCustomerActivity.class);
                Contact contact = new Contact();
                contact.setMobile(phoneNumber);
                intent.putExtra("contacts", contact);
                intent.putExtra("dealType", 14);
                startActivity(intent);
                keyboardView.clear();
                break;
            case R.id.btn_sendSms:
                List<Announcement> phoneList = new ArrayList<Announcement>();
                PhoneNumberValidator phone = new PhoneNumberValidator(phoneNumber);
                // 手机号码不符合规定
                if (!phone.isValid()) {
                    ToastUtil.show(this, "号码格式有误,请检查.");
                    break;
                } else if (!phone.canReceiveSms()) {
                    ToastUtil.show(this, "座机不可接收短信");
                    break;
                }
                // The number travels as the description of a single Announcement in the selList
                // extra, with sendType 12 and request code 1.
                Announcement bulletin = new Announcement();
                bulletin.setDescription(phoneNumber);
                phoneList.add(bulletin);
                Intent messageIntent = new Intent();
                messageIntent.setClass(this, SendMessageActivity.class);
                messageIntent.putExtra("selList", (ArrayList<Announcement>) phoneList);
                messageIntent.putExtra("sendType", 12);
                startActivityForResult(messageIntent, 1);
                break;
        }

    }

    public void showSetActivity(View view) {
        Intent intent = new Intent(this, ShowCallNumbersActivity.class);
        intent.putExtra("fromDialActivity", true);
        startActivity(intent);
    }

    // 虚拟键盘拨打号码
    public void startCall(View view) {
        String systemPhone = getJYApplication().userInfo.getTerminal();
        String activity = keyboardView.getText();
        // With no terminal number, the typed text goes to the set-number dialog instead of being
        // dialed; otherwise PhoneCallHelper dials it directly.
        if (TextUtils.isEmpty(systemPhone)) {
            showSetNumberDialog(null, activity);
        } else {
            PhoneCallHelper.call(this, null, activity);
        }
    }

    public final void showSetNumberDialog(String moreMessage, final String activity) {
        // The button labelled btn_positive passes the input field, the dialog, moreMessage and the
        // typed number to InputNumberDialogListener, and the other button only dismisses.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        final AlertDialog dialog = builder.create();
        View view = View.inflate(getActivity(), R.layout.v5_dialog_set_number, null);
        final EditText editText = (EditText) view.findViewById(R.id.et_number);
        builder.setTitle("提示");
        builder.setView(view);
        builder.setNegativeButton(R.string.btn_positive,
                new InputNumberDialogListener(this, editText, dialog, moreMessage, activity));
        builder.setPositiveButton(R.string.btn_negative, new DismissDialogListener(this));
        builder.show();
    }

    // 切换键盘的显示与隐藏
    public void toggleKeyboard(View view) {
        // The checked state decides: checked shows the keypad with the down icon, unchecked hides
        // it with the up icon.
        if (btn_dial_page.isChecked()) {
            keyboardView.show();
            Drawable drawable = getResources().getDrawable(R.drawable.dial_call_down);
            btn_dial_page.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        } else {
            keyboardView.hide();
            Drawable drawable = getResources().getDrawable(R.drawable.dial_call_up);
            btn_dial_page.setCompoundDrawablesWithIntrinsicBounds(null, drawable, null, null);
        }
    }

    public final void searchContacts(String numKey) {
        searchContacts.clear();
        // Input starting with 0, 1 or + is matched against mobile substrings (sync state 0), and
        // the typed text becomes each hit's pinyin.
        if (numKey.toString().startsWith("0") || numKey.toString().startsWith("1") || numKey.toString().startsWith("+")) {
            for (Contact c : contacts) {
                if (c.getMobile().contains(numKey)) {
                    c.setPinyin(numKey);
                    c.setSyncState(0);
                    searchContacts.add(c);
                }
            }
            // With no hits, linear_operate is shown in place of the result list.
            if (searchContacts.size() <= 0)
                setSearchVisible(true);
            else
                setSearchVisible(false);
            if (searchAdapter != null)
                searchAdapter.setRecords(searchContacts);
            return;
        }
        // Chinese input is matched against names and tagged with sync state 4.
        if (DateUtils.isChinese(numKey)) {
            for (Contact c : contacts) {
                if (c.getName().contains(numKey)) {
                    c.setPinyin(numKey);
                    c.setSyncState(4);
                    searchContacts.add(c);
                }
            }
            if (searchContacts.size() <= 0)
                setSearchVisible(true);
            else
                setSearchVisible(false);
            if (searchAdapter != null)
                searchAdapter.setRecords(searchContacts);
            return;
        }
        // 将数字键转换为对应的字母组，以“-”分隔
        StringBuffer key = new StringBuffer();
        // Example: "23" becomes letterHints[2] + "-" + letterHints[3]; non-digit characters such
        // as * or # are copied as they are.
        for (int i = 0; i < numKey.length(); i++) {
            key.append(numKey.charAt(i) <= '9' && numKey.charAt(i) >= '0' ? CustomerListAdapter.letterHints[numKey.charAt(i) - '0']
                    : numKey.charAt(i));
            if (i != numKey.length() - 1)
                key.append("-");

        }
        for (Contact c : contacts) {
            // A pinyin hit (state 1) is kept only if matchContact left a non-empty pinyin.
            // continue skips the mobile check either way, so a pinyin match that yields no
            // initials drops the contact.
            if (matchContact(key.toString(), c, numKey)) {
                if (!TextUtils.isEmpty(c.getPinyin())) {
                    c.setSyncState(1);
                    searchContacts.add(c);
                }
                continue;
            }
            // Contacts with no pinyin match fall back to a mobile substring test, tagged with
            // state 0.
            if (c.getMobile().contains(numKey)) {
                c.setSyncState(0);
                c.setPinyin(numKey);
                searchContacts.add(c);
            }
        }
        if (searchContacts.size() <= 0)
            setSearchVisible(true);
        else
            setSearchVisible(false);
        // The adapter is refreshed only when one has been set.
        if (searchAdapter != null)
            searchAdapter.setRecords(searchContacts);
    }

    private void setSearchVisible(boolean flag) {
        if (flag) {
            linear_operate.setVisibility(View.VISIBLE);
            searchList.setVisibility(View.GONE);
        } else {
            linear_operate.setVisibility(View.GONE);
            searchList.setVisibility(View.VISIBLE);
        }
    }
}
