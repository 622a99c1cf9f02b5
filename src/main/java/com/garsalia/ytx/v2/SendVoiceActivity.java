/*
 * Builds and sends a voice message to a list of recipients, either as a recorded audio file or as
 * typed text, with an optional scheduled start time. Recipients come from contacts passed in the
 * launching intent, contacts returned by the picker in onActivityResult, and numbers typed into
 * the number field. All of them become Announcement items kept by a ContactFlowManager that draws
 * them in the flow layout. sendVoice turns those items into a recipient string through
 * collectRecipients, checks the schedule and content, then posts either the file or the text, with
 * the result handled by callback objects given this activity. sendVoice reads dateDialog whenever
 * the timing layout is visible, so showDateDialog must have created it first.
 */
package com.garsalia.ytx.v2;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.PhoneNumberValidator;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.ContactFlowManager;
import com.garsalia.ytx.bean.Announcement;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.SendVoiceContentFragment;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.net.http.HttpRequest2;
import com.garsalia.ytx.net.http.RequestParams2;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.view.DateTimePickerDialog;
import com.garsalia.ytx.view.FlowLayout;
import com.garsalia.ytx.view.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class SendVoiceActivity extends JYActivity {

    @InjectView(id = R.id.titletabview)
    private TitleTabView titleTabView;

    /**
     * Scrolled to its bottom after each recipient is added from the intent or by addContact, so
     * the newest entry stays visible.
     */
    @InjectView(id = R.id.sv_contact)
    private ScrollView svContact;
    // 联系人容器
    @InjectView(click = "flowLayoutClick", id = R.id.layout_contact)
    private FlowLayout layoutContact;

    /**
     * Owns the recipient list: every add and the delete-key removal go through it, and
     * collectRecipients reads it back with getContacts.
     */
    private ContactFlowManager contactAdapter = null;

    /**
     * Besides the injected key handler numberOnKeyDown, onCreate attaches a focus listener and a
     * text watcher to this field.
     */
    @InjectView(id = R.id.edt_number, key = "numberOnKeyDown")
    EditText edtNumber;
    @InjectView(click = "addContacts", id = R.id.btn_add_contact)
    ImageButton btn_add_contact;
    @InjectView(click = "affirmContact", id = R.id.btn_affirm_contact)
    Button btn_affirm_contact;

    InputMethodManager inputMethodManager;

    /**
     * When true, sendVoice uploads the recorded file; when false it sends the fragment's text
     * content.
     */
    boolean isRecordMode = true;

    private DBManager contactDao;

    SendVoiceContentFragment contentFragment;

    /**
     * Only the record path of sendVoice shows this dialog, just before posting.
     */
    LoadingDialog loadingDialog;

    /**
     * Null until showDateDialog runs; each call replaces it with a new dialog.
     */
    DateTimePickerDialog dateDialog;
    @InjectView(id = R.id.tv_timing)
    TextView tv_timing;
    /**
     * Its visibility decides whether sendVoice sends a begin time; cancelTiming hides it again.
     */
    @InjectView(id = R.id.layout_timing)
    LinearLayout layout_timing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_sendvoice);

        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        // The title fragment's commit button, labelled 记录, is wired to OpenRecordClickListener.
        TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
                R.id.title_fragment);
        fragment.setTitle("语音短信");
        fragment.showCommitButton(new OpenRecordClickListener(this));
        fragment.setCommitText("记录");

        contentFragment = (SendVoiceContentFragment) getSupportFragmentManager()
                .findFragmentById(R.id.sendContent);

        titleTabView.setOnTabClickListener(new VoiceTabClickListener(this));

        // Cleared so the flow starts empty before the intent's contacts are added below.
        contactAdapter = new ContactFlowManager(this, layoutContact);
        contactAdapter.clear();

        contactDao = DBManager.getInstance();

        // Each Contact's getPageSize value picks which of its numbers and which label is used; a
        // value outside 10 to 15 keeps the default mobile number and 常用手机 label. A contact whose
        // chosen number is empty is skipped, e.g. value 11 with an empty backup phone 1 adds
        // nothing.
        @SuppressWarnings("unchecked")
        ArrayList<Contact> sendContacts = (ArrayList<Contact>) getIntent().getSerializableExtra(
                "sendContacts");
        if (sendContacts != null) {

            for (Contact contact : sendContacts) {

                String number = contact.getMobile();
                String typeStr = "(常用手机)";

                switch (contact.getPageSize()) {
                // 常用手机
                case 10:
                    number = contact.getMobile();
                    typeStr = "(常用手机)";
                    break;

                // 办公手机
                case 11:
                    number = contact.getBackupPhone1();
                    typeStr = "(办公手机)";
                    break;

                // 家庭手机
                case 12:
                    number = contact.getHomeMobile();
                    typeStr = "(家庭手机)";
                    break;

                // 常用座机
                case 13:
                    number = contact.getOfficePhoneKey();
                    typeStr = "(常用座机)";
                    break;

                // 办公座机
                case 14:
                    number = contact.getBackupPhone2Key();
                    typeStr = "(办公座机)";
                    break;

                // 家庭座机
                case 15:
                    number = contact.getHomePhoneKey();
                    typeStr = "(家庭座机)";
                    break;
                default:
                    break;
                }
                if (!TextUtils.isEmpty(number)) {
                    addContact(contact.getName(), number, typeStr);
                }
            }
        }

        // These items are already Announcements whose description holds the number, so they need
        // no field selection.
        @SuppressWarnings("unchecked")
        ArrayList<Announcement> selList = (ArrayList<Announcement>) getIntent().getSerializableExtra(
                "selList");
        if (selList != null) {
            for (Announcement item : selList) {

                if (!TextUtils.isEmpty(item.getDescription())) {

                    // Only items whose number passes the phone number check are added. They go
                    // straight to the adapter without the fillContactType lookup used in
                    // addContact.
                    PhoneNumberValidator validator = new PhoneNumberValidator(item.getDescription());
                    if (validator.isValid()) {

                        contactAdapter.addContact(item);
                        // 自动滚动到底部
                        svContact.scrollTo(0, svContact.getMaxScrollAmount());
                    }

                }
            }

        }
        edtNumber.setOnFocusChangeListener(new NumberFocusChangeListener(this));
        edtNumber.addTextChangedListener(new ContactTextWatcherForVoice(this));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the result of the picker started by addContacts with request code 30, returning
        // result code 1, is handled here.
        if (requestCode == 30 && resultCode == 1) {

            @SuppressWarnings("unchecked")
            ArrayList<Contact> contacts = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");

            if (contacts == null) {
                return;
            }

            for (int i = 0; i < contacts.size(); i++) {

                Contact contact = contacts.get(i);

                // Unlike the intent contacts in onCreate, these items get no empty-number check,
                // no phone number check and no fillContactType lookup. For a getPageSize value
                // outside 10 to 15 the item is added with only resetCount applied.
                Announcement announcement = new Announcement();

                switch (contact.getPageSize()) {
                // 常用手机
                case 10:
                    announcement.setName(contact.getName());
                    announcement.setTitle("(" + "常用手机" + ")");
                    announcement.setDescription(contact.getMobile());
                    break;

                // 办公手机
                case 11:
                    announcement.setName(contact.getName());
                    announcement.setTitle("(" + "办公手机" + ")");
                    announcement.setDescription(contact.getBackupPhone1());
                    break;

                // 家庭手机
                case 12:
                    announcement.setName(contact.getName());
                    announcement.setTitle("(" + "家庭手机" + ")");
                    announcement.setDescription(contact.getHomeMobile());
                    break;

                // 常用座机
                case 13:
                    announcement.setName(contact.getName());
                    announcement.setTitle("(" + "常用座机" + ")");
                    announcement.setDescription(contact.getOfficePhoneKey());
                    break;

                // 办公座机
                case 14:
                    announcement.setName(contact.getName());
                    announcement.setTitle("(" + "办公座机" + ")");
                    announcement.setDescription(contact.getBackupPhone2Key());
                    break;

                // 家庭座机
                case 15:
                    announcement.setName(contact.getName());
                    announcement.setTitle("(" + "家庭座机" + ")");
                    announcement.setDescription(contact.getHomePhoneKey());
                    break;
                default:
                    break;
                }
                announcement.resetCount();

                contactAdapter.addContact(announcement);
            }

            // ShowVoiceInputRunnable is posted 100 ms later on this thread's looper, and only when
            // the picker returned at least one contact.
            if (contacts.size() > 0) {
                new Handler().postDelayed(new ShowVoiceInputRunnable(this), 100);
            }
        }
    }

    /***
     * 打开联系人选择界面
     */
    public void addContacts(View view) {

        // Request code 30 is matched in onActivityResult; the 300 choice limit equals the
        // recipient cap checked in collectRecipients.
        Intent intent = new Intent(SendVoiceActivity.this, SelectContactsActivity.class);
        intent.putExtra("isNeedConvert", true); // 是否需要转码
        intent.putExtra("maxChoiceCount", 300);
        startActivityForResult(intent, 30);

    }

    /**
     * 验证输入的号码,输入的手机号码不为空,验证正确进入联系人列表
     */
    public void affirmContact(View v) {
        // addNumber validates the text, adds it as a recipient and clears the field on success, or
        // leaves it in place with an error toast.
        addNumber(edtNumber.getText().toString());
    }

    /**
     * 取消定时
     * 
     * @param v
     */
    public void cancelTiming(View v) {
        layout_timing.setVisibility(View.GONE);
    }

    public void flowLayoutClick(View v) {
        edtNumber.requestFocus();
        inputMethodManager.showSoftInput(edtNumber, InputMethodManager.SHOW_FORCED);
    }

    /**
     * Delete on key down with the cursor at position 0 removes the last recipient, so backspacing
     * from an empty field deletes recipients one by one; Enter does nothing. Returning false lets
     * the EditText still handle every key itself.
     */
    public boolean numberOnKeyDown(View v, int keyCode, KeyEvent event) {

        if (keyCode == KeyEvent.KEYCODE_ENTER) {// 回车键不做处理

        } else if (keyCode == KeyEvent.KEYCODE_DEL && event.getAction() == KeyEvent.ACTION_DOWN) {// 键盘删除

            if (edtNumber.getSelectionStart() == 0) {// 光标在输入框最前面

                contactAdapter.removeLastContact();
            }
        }
        return false;
    }

    public void sendVoice(View v) {
        // On the first send by an admin user, a dialog offering the system settings or continuing
        // is shown and this call ends; sending goes on only through the dialog's listeners.
        if (!UserPrefs.isCalledBefore() && JYApplication.getInstance().userInfo.isAdmin()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示:");
            builder.setMessage("如需设置去电显示号码和来电接听号码,请进入系统设置界面进行设置.");
            builder.setPositiveButton("系统设置", new OpenSettingsDialogListener(this));
            builder.setNegativeButton("继续发送", new ResendVoiceDialogListener(this));
            builder.show();

            return;
        }

        // A null result means collectRecipients has already shown a toast explaining why, so this
        // returns without another message.
        String[] numbers = collectRecipients();

        if (numbers == null) {
            return;
        }

        // Stays empty when the timing layout is hidden, so beginTime is then sent as an empty
        // string.
        String timeStr = "";
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        if (tv_timing != null) {
            // The picked date is formatted as year-month-day hour:minute:second before it is
            // checked, but a rejected time returns before any request is built.
            if (isVisible(layout_timing.getVisibility())) {
                timeStr = sdf.format(dateDialog.getDate());
                if (!ToastUtil.isValidTimingTime(dateDialog.getDate())) {
                    ToastUtil.showToast(getApplicationContext(), R.string.timingTime_error);
                    return;
                }
            }
        }
        if (isRecordMode) {

            // Record path: the fragment's recorded file is required, and the missing-recording
            // toast ends the send.
            File file = contentFragment.getRecordFile();

            if (file == null) {
                ToastUtil.showToast("对不起,您还未录制语音短信.");
                return;
            }

            loadingDialog = LoadingDialog.show(null, " 发送中.....");
            UserInfo uInfo = JYApplication.getInstance().userInfo;
            RequestParams2 params = new RequestParams2();
            // User id and session id come from the application's UserInfo and are appended to the
            // send URL's query string.
            String url = ApiUrls.SEND_VOICE_URL + "&userId=" + uInfo.getUserId() + "&sessionId="
                    + uInfo.getSessionId() + "&key=YOUR_API_KEY&type=1&smsType=0";
            // The content field carries only the file name; the file itself is attached under the
            // "type" key below.
            params.put("content", file.getName());
            // mobile receives numbers[0], the comma-joined list of name/number entries built by
            // collectRecipients.
            params.put("mobile", numbers[0]);
            params.put("beginTime", timeStr);
            // If the file cannot be opened, the stack trace is printed and the post still goes
            // ahead.
            try {
                params.put("type", file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            HttpRequest2 httpRequest = new HttpRequest2();
            httpRequest.init();
            httpRequest.post(url, params, new SendVoiceCallback(this));

            // Returning here keeps the text path below from also running.
            return;
        }

        // Text path: the fragment's typed content must be non-empty.
        String content = contentFragment.getContent();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("对不起,您还未填写语音文字内容.");
            return;
        }
        // The form fields mirror the record path: the same mobile list, smsType 0 and beginTime.
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("mobile", numbers[0]));
        params.add(new BasicNameValuePair("content", content));
        params.add(new BasicNameValuePair("smsType", "0"));
        params.add(new BasicNameValuePair("beginTime", timeStr));
        NetUtils.postAsync(ApiUrls.SEND_VOICE_URL, params, new SendVoiceNetCallback(
                this));
    }

    /**
     * Empty input only clears the field. Input that fails the phone number check is written back
     * with the cursor at its end and an error toast.
     */
    final void addNumber(String num) {
        if (!TextUtils.isEmpty(num)) {

            PhoneNumberValidator validator = new PhoneNumberValidator(num);

            if (validator.isValid()) {

                if (validator.isValid()) {
                    // Name and description are both the number, which collectRecipients turns into
                    // a "/number" entry with no name.
                    addContact(num, num, "");
                } else {
                    edtNumber.setText(num);
                    edtNumber.setSelection(num.length());
                    ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
                }
            } else {
                edtNumber.setText(num);
                edtNumber.setSelection(num.length());
                ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
            }

        } else {
            edtNumber.setText("");
        }

    }

    /**
     * The second argument is stored as the item's description, which holds the number, and
     * customTypeName becomes its title.
     */
    private void addContact(String name, String title, String customTypeName) {

        Announcement item = new Announcement();
        item.setName(name);
        item.setDescription(title);
        item.resetCount();
        item.setTitle(customTypeName);

        // fillContactType may return a different item, and the returned one is what gets added to
        // the list.
        item = contactDao.fillContactType(item);

        contactAdapter.addContact(item);

        // 自动滚动到底部
        svContact.scrollTo(0, svContact.getMaxScrollAmount());

        // Clearing the field after adding stops collectRecipients from handling the same number
        // again as typed input.
        edtNumber.setText("");
    }

    /**
     * 发送前收集收件人信息
     * 
     * @return 没有收件人或号码校验失败时返回null，否则返回字符串数组<br>
     *         1 逗号分隔的收件人，格式如 姓名/号码，或 /号码<br>
     *         2 逗号分隔的其余收件人号码
     */
    private String[] collectRecipients() {

        List<Announcement> list = contactAdapter.getContacts();

        String recipient = "";
        String noNameRecipient = "";

        boolean flag = true;

        // 号码输入框中的内容
        String inputNumber = edtNumber.getText().toString();

        // Nothing added and nothing typed gives a toast and null.
        if (list.size() == 0 && TextUtils.isEmpty(inputNumber)) {
            ToastUtil.showToast("请输入或添加接收人号码");
            return null;
        }

        // 如果号码输入框不为空
        if (!TextUtils.isEmpty(inputNumber)) {

            // A typed number that fails the check sets flag to false, so the method shows a toast
            // and returns null without building any list.
            PhoneNumberValidator validator = new PhoneNumberValidator(inputNumber);

            if (!validator.isValid()) {
                ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
                flag = false;
            } else if (!validator.isValid()) {
                ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
                flag = false;
            }
        }

        if (flag) {

            for (int i = 0; i < list.size(); i++) {

                Announcement item = list.get(i);

                // Count 0 items go into recipient as name/number, or /number when the name equals
                // the number; count 1 items go into noNameRecipient as bare numbers; other counts
                // are skipped. E.g. items (A, 111, count 0) and (222, 222, count 0) give
                // ",A/111,/222", which becomes "A/111,/222" after the leading comma is cut.
                if (item.getCount() == 0) {

                    if (item.getName().equals(item.getDescription())) {
                        recipient += "," + "/" + item.getDescription();
                    } else {
                        recipient += "," + item.getName() + "/" + item.getDescription();
                    }

                } else if (item.getCount() == 1) {
                    noNameRecipient += "," + item.getDescription();
                }
            }

            if (!TextUtils.isEmpty(recipient)) {
                recipient = recipient.substring(1);
            }

            if (!noNameRecipient.equals("")) {
                noNameRecipient = noNameRecipient.substring(1);
            }

            // 如果输入框不为空
            if (!TextUtils.isEmpty(inputNumber)) {
                // 如果有联系人号码
                if (!TextUtils.isEmpty(recipient)) {
                    // 联系人列表中是否包含输入的联系人
                    boolean nowInContacts = false;
                    // A typed number is appended only if no list item has it as its number, so the
                    // same number is not sent twice.
                    for (Announcement item : list) {
                        if (inputNumber.equals(item.getDescription())) {
                            nowInContacts = true;
                            break;
                        }
                    }
                    if (!nowInContacts) {
                        // 联系人列表不包含
                        recipient += "," + "/" + inputNumber;
                    }
                } else {
                    // With no count 0 items, the typed number becomes the only recipient entry,
                    // whatever noNameRecipient holds.
                    recipient = "/" + inputNumber;
                }
            }

            // The cap counts comma-separated entries, typed number included, so 301 entries give a
            // toast and null.
            if (recipient.split(",").length > 300) {
                ToastUtil.showToast("语音短信接收人不能超过300人");
                return null;
            }

            return new String[] { recipient, noNameRecipient };
        }

        return null;
    }

    /**
     * Each call creates a fresh dialog whose confirm goes to TimingClickListener; sendVoice reads
     * the date from whichever dialog was created last.
     */
    public void showDateDialog(View v) {

        dateDialog = new DateTimePickerDialog(SendVoiceActivity.this);
        dateDialog.setConfirmListener(new TimingClickListener(this));
        dateDialog.showDateDialog();
    }

}
