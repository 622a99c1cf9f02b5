/*
 * Screen for composing and sending a voice vote. The user gathers recipients as chips in a flow
 * layout from three sources: typed numbers, contacts picked in SelectContactsActivity, and lists
 * passed in the launching Intent. It then sends either a recorded voice file or a text question
 * with its options. The chips live in contactListManager, and getRecipients turns them, plus any
 * number still in the text field, into the recipient string posted to the server. Two fragments
 * share the content area, and voiceMode decides which one sendVoice reads. A scheduled send time
 * comes from dateDialog only while layout_timing is visible.
 */
package com.garsalia.ytx.v2;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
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
import com.garsalia.ytx.fragment.SendVoteTextFragment;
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class SendVoteActivity extends JYActivity {

    /**
     * Both fragments are looked up in onCreate; voiceMode decides which one sendVoice reads from.
     */
    SendVoiceContentFragment voiceContentFragment;
    SendVoteTextFragment voteTextFragment;

    @InjectView(click = "addContacts", id = R.id.btn_add_contact)
    ImageButton btn_add_contact;
    @InjectView(click = "affirmContact", id = R.id.btn_affirm_contact)
    Button btn_affirm_contact;
    @InjectView(id = R.id.edt_number, key = "numberOnKeyDown")
    EditText edtNumber;
    @InjectView(id = R.id.sv_contact)
    private ScrollView svContact;
    @InjectView(id = R.id.titletabview)
    private TitleTabView titleTabView;
    @InjectView(id = R.id.layout_timing)
    LinearLayout layout_timing;
    @InjectView(id = R.id.tv_timing)
    TextView tv_timing;

    @InjectView(click = "flowLayoutClick", id = R.id.layout_contact)
    private FlowLayout layoutContact;

    /**
     * Holds the recipient chips; every add path, numberOnKeyDown and getRecipients go through it.
     */
    private ContactFlowManager contactListManager = null;
    private DBManager contactService;
    InputMethodManager inputMethodManager;
    LoadingDialog loadingDialog;
    /**
     * While true, sendVoice uploads the recording; otherwise it posts the text fragment's question
     * and options. It starts true to match onCreate hiding the text fragment.
     */
    boolean voiceMode = true;
    /**
     * Created only by showDateDialog; sendVoice reads its date whenever layout_timing is visible
     * and assumes it exists by then.
     */
    DateTimePickerDialog dateDialog;


    /**
     * Turns the typed text into a chip. Empty input only clears the field. A number that
     * PhoneNumberValidator rejects is put back with the cursor at its end and an error toast, so
     * it can be corrected. A valid number becomes a chip whose name and description are both the
     * number, which getRecipients later emits as "/number".
     */
    final void addNumber(String number) {
        if (!TextUtils.isEmpty(number)) {
            PhoneNumberValidator validator = new PhoneNumberValidator(number);
            if (validator.isValid()) {//校验合法性，手机、座机
                if (validator.isValid()) {
                    addContact(number, number, "");
                } else {
                    edtNumber.setText(number);
                    edtNumber.setSelection(number.length());
                    ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
                }
            } else {
                edtNumber.setText(number);
                edtNumber.setSelection(number.length());
                ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
            }
        } else {
            edtNumber.setText("");
        }
    }


    /**
     * fillContactType may return a different bean, so its result replaces the local one before
     * adding. The scroll keeps the newest chip in view, and clearing the field stops the same
     * number being picked up again as typed input.
     */
    private void addContact(String name, String description, String title) {
        Announcement bean = new Announcement();
        bean.setName(name);
        bean.setDescription(description);
        bean.resetCount();
        bean.setTitle(title);
        bean = contactService.fillContactType(bean);
        contactListManager.addContact(bean);
        svContact.scrollTo(0, svContact.getMaxScrollAmount());
        edtNumber.setText("");
    }

    /**
     * Returns {numbers, groupIds}, or null when nothing can be sent. Beans with count 0 become
     * "name/number", or "/number" when the name equals the number; beans with count 1 add their
     * description to the group list; other counts are skipped. For example, chips (Li,111,0),
     * (222,222,0) and (g,7,1) with 333 typed give {"Li/111,/222,/333", "7"}.
     */
    private String[] getRecipients() {
        //字符串拼接，num弹框选择的，phone手动输入的
        List<Announcement> list = contactListManager.getContacts();
        String num = "";
        String phone = edtNumber.getText().toString();
        // No chips and nothing typed: toast and stop.
        if (list.size() == 0 && TextUtils.isEmpty(phone)) {
            ToastUtil.showToast("请输入或添加接收人号码");
            return null;
        }

        // flag stays true when the field is empty. An invalid typed number blocks the whole send
        // rather than being dropped.
        boolean flag = true;
        if (!TextUtils.isEmpty(phone)) {
            PhoneNumberValidator validator = new PhoneNumberValidator(phone);
            if (validator.isValid()) {
                if (validator.isValid()) {
                    flag = true;
                } else {
                    flag = false;
                    ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
                }
            } else {
                flag = false;
                ToastUtil.showToast(getApplicationContext(), R.string.numberformat_error);
            }
        }

        if (flag) {
            String groupId = "";

            for (int i = 0; i < list.size(); i++) {
                Announcement bean = list.get(i);
                if (bean.getCount() == 0) {
                    if (bean.getName().equals(bean.getDescription())) {
                        num += "," + "/" + bean.getDescription();
                    } else {
                        num += "," + bean.getName() + "/" + bean.getDescription();
                    }
                } else if (bean.getCount() == 1) {
                    groupId += "," + bean.getDescription();
                }

            }
            // Each entry was appended with a leading comma, so the first character is cut off. The
            // emptiness checks matter because substring(1) on an empty string throws.
            if (!TextUtils.isEmpty(num))
                num = num.substring(1);
            if (!groupId.equals(""))
                groupId = groupId.substring(1);
            if (!TextUtils.isEmpty(phone)) {

                flag = true;
                // When no chip produced a number, the typed one is the only entry and needs no
                // duplicate check against the chips.
                if (TextUtils.isEmpty(num))
                    num = "/" + phone;
                else {//做检查操作
                    for (Announcement a : list) {
                        if (phone.equals(a.getDescription())) {
                            flag = false;
                            break;
                        }
                    }
                    if (flag)
                        num += "," + "/" + phone;
                }
            }
            // Counts number entries by splitting on commas; group ids are not counted. For
            // example, "Li/111,/222" splits to 2.
            if (num.split(",").length > 300) {
                ToastUtil.showToast("语音短信接收人不能超过300人");
                return null;
            }
            return new String[]{num, groupId};
        }
        return null;

    }

    /**
     * Request code 30 is matched in onActivityResult. The picker is capped at 300 choices, the
     * same limit getRecipients enforces.
     */
    public void addContacts(View paramView) {
        Intent intent = new Intent(this, SelectContactsActivity.class);
        intent.putExtra("isNeedConvert", true);
        intent.putExtra("maxChoiceCount", 300);
        startActivityForResult(intent, 30);
    }

    public void affirmContact(View paramView) {
        addNumber(edtNumber.getText().toString());
    }


    /**
     * Hiding the row is enough to cancel, because sendVoice reads the date only while
     * layout_timing is visible.
     */
    public void cancelTiming(View view) {
        layout_timing.setVisibility(View.GONE);
    }

    /**
     * A tap anywhere in the chip area focuses the number field and opens the keyboard; flag 2 is
     * InputMethodManager.SHOW_FORCED.
     */
    public void flowLayoutClick(View paramView) {
        this.edtNumber.requestFocus();
        this.inputMethodManager.showSoftInput(this.edtNumber, 2);
    }

    /**
     * Key code 66 is KEYCODE_ENTER and is ignored. Key code 67 is KEYCODE_DEL: on key-down (action
     * 0) with the cursor at position 0, it removes the last chip, like backspacing into it.
     * Returning false lets the field still process every key.
     */
    public boolean numberOnKeyDown(View paramView, int paramInt,
                                   KeyEvent paramKeyEvent) {
        switch (paramInt) {
            case 66:
                break;
            case 67:
                if ((paramKeyEvent.getAction() != 0)
                        || (this.edtNumber.getSelectionStart() != 0))
                    break;
                this.contactListManager.removeLastContact();
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int paramInt1, int paramInt2, Intent paramIntent) {
        super.onActivityResult(paramInt1, paramInt2, paramIntent);
        // Only a result from addContacts (request 30) with result code 1 carries a selection.
        if ((paramInt1 != 30) || (paramInt2 != 1))
            return;
        ArrayList arrayList = (ArrayList<Contact>) paramIntent.getSerializableExtra("selectContacts");
        if (arrayList == null)
            return;
        Announcement localAnnouncement;
        // paramInt2 is reused as the loop index once the result code has been checked; the loop
        // exits only through the size test below.
        for (paramInt2 = 0; ; paramInt2++) {
            if (paramInt2 >= arrayList.size()) {
                // The scroll to the bottom is posted 100 ms later, after all chips have been
                // added, and only when at least one was added.
                if (arrayList.size() > 0)
                    new Handler().postDelayed(new ScrollToBottomTask(this), 100L);

                return;
            }
            Contact localContact = (Contact) arrayList.get(paramInt2);
            localAnnouncement = new Announcement();

            // getPageSize picks which stored number and label the chip uses. Values 15 to 13 take
            // the three fixed-line fields and 12 to 10 the three mobile fields, the same mapping
            // onCreate applies to sendContacts.
            switch (localContact.getPageSize()) {
                case 15:
                    localAnnouncement.setName(localContact.getName());
                    localAnnouncement.setTitle("(家庭座机)");
                    localAnnouncement.setDescription(localContact.getHomePhoneKey());
                    break;
                case 14:
                    localAnnouncement.setName(localContact.getName());
                    localAnnouncement.setTitle("(办公座机)");
                    localAnnouncement.setDescription(localContact.getBackupPhone2Key());
                    break;
                case 13:
                    localAnnouncement.setName(localContact.getName());
                    localAnnouncement.setTitle("(常用座机)");
                    localAnnouncement.setDescription(localContact.getOfficePhoneKey());
                    break;
                case 12:
                    localAnnouncement.setName(localContact.getName());
                    localAnnouncement.setTitle("(家庭手机)");
                    localAnnouncement.setDescription(localContact.getHomeMobile());
                    break;
                case 11:
                    localAnnouncement.setName(localContact.getName());
                    localAnnouncement.setTitle("(办公手机)");
                    localAnnouncement.setDescription(localContact.getBackupPhone1());
                    break;
                case 10:
                    localAnnouncement.setName(localContact.getName());
                    localAnnouncement.setTitle("(常用手机)");
                    localAnnouncement.setDescription(localContact.getMobile());
                    break;
                default:
                    break;
            }

            // These beans go straight to contactListManager, without fillContactType or
            // PhoneNumberValidator.
            localAnnouncement.resetCount();

            this.contactListManager.addContact(localAnnouncement);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_sendvote);
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("语音投票");
        titleFragment.showCommitButton(new TitleRefreshListener(this));
        titleFragment.setCommitText("记录");
        titleTabView.setOnTabClickListener(new TitleTabClickListener(this));
        voiceContentFragment = (SendVoiceContentFragment) getSupportFragmentManager().findFragmentById(R.id.sendContent);
        voteTextFragment = (SendVoteTextFragment) getSupportFragmentManager().findFragmentById(R.id.sendVoteText);
        // Hides the text fragment so the screen opens in voice mode, matching voiceMode's initial
        // true.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        transaction.hide(voteTextFragment);
        transaction.commit();


        contactListManager = new ContactFlowManager(this, layoutContact);
        // Empties the manager before the Intent's recipients are added.
        contactListManager.clear();
        contactService = DBManager.getInstance();

        // Each contact uses the number field chosen by getPageSize. Any other value falls back to
        // the main mobile and its label, and contacts with an empty number there are skipped.
        ArrayList<Contact> sendArrayList = (ArrayList<Contact>) this.getIntent().getSerializableExtra("sendContacts");
        if (sendArrayList != null) {
            for (Contact contact : sendArrayList) {
                String title = "(常用手机)";
                String num = contact.getMobile();
                switch (contact.getPageSize()) {

                    case 15:
                        num = contact.getHomePhoneKey();
                        title = "(家庭座机)";
                        break;
                    case 14:
                        num = contact.getBackupPhone2Key();
                        title = "(办公座机)";
                        break;
                    case 13:
                        num = contact.getOfficePhoneKey();
                        title = "(常用座机)";
                        break;
                    case 12:
                        num = contact.getHomeMobile();
                        title = "(家庭手机)";
                        break;
                    case 11:
                        num = contact.getBackupPhone1();
                        title = "(办公手机)";
                        break;
                    case 10:
                        num = contact.getMobile();
                        title = "(常用手机)";
                        break;
                }
                if (!TextUtils.isEmpty(num))
                    addContact(contact.getName(), num, title);
            }

        }

        // Beans passed as selList are added unchanged, and only when their description passes
        // PhoneNumberValidator; the rest are dropped without a message.
        ArrayList<Announcement> sArrayList = (ArrayList<Announcement>) this.getIntent().getSerializableExtra("selList");
        if (sArrayList != null) {
            for (Announcement a : sArrayList) {
                if (!TextUtils.isEmpty(a.getDescription())) {
                    PhoneNumberValidator validator = new PhoneNumberValidator(a.getDescription());
                    if (validator.isValid()) {
                        contactListManager.addContact(a);
                        svContact.scrollTo(0, svContact.getMaxScrollAmount());
                    }
                }
            }
        }


        edtNumber.setOnFocusChangeListener(new NumberFocusListener(this));
        edtNumber.addTextChangedListener(new NumberTextWatcher(this));

    }

    /**
     * The first time, an admin is shown a dialog offering system settings or continuing, and
     * OpenSettingsListener or ContinueSendListener takes over from there. Otherwise the recipients
     * are gathered and a request is built for the current mode.
     */
    public void sendVoice(View v) {
        if (!UserPrefs.isCalledBefore() && JYApplication.getInstance().userInfo.isAdmin()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("温馨提示:");
            builder.setMessage("如需设置去电显示号码和来电接听号码,请进入系统设置界面进行设置.");
            builder.setPositiveButton("系统设置", new OpenSettingsListener(this));
            builder.setNegativeButton("继续发送", new ContinueSendListener(this));
            builder.show();
        } else {
            String[] recipients = getRecipients();
            if (recipients != null) {
                String sendDate = "";
                // The date is formatted before it is checked, and a time rejected by
                // isValidTimingTime stops the send with a toast. With the timing row hidden,
                // beginTime is sent empty.
                if (tv_timing != null && isVisible(layout_timing.getVisibility())) {
                    SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                    sendDate = formatter.format(dateDialog.getDate());
                    if (!ToastUtil.isValidTimingTime(dateDialog.getDate())) {
                        ToastUtil.showToast(this, R.string.timingTime_error);
                        return;
                    }
                }
                if (voiceMode) {
                    File file = voiceContentFragment.getRecordFile();
                    // Voice mode needs a finished recording from the voice fragment.
                    if (file == null) {
                        ToastUtil.showToast("对不起,您还未录制语音.");
                        return;
                    }
                    loadingDialog = LoadingDialog.show(null, " 发送中.....");
                    UserInfo userInfo = JYApplication.getInstance().userInfo;
                    RequestParams2 params = new RequestParams2();
                    // Voice sends carry userId, sessionId and type=1 in the query. The recording
                    // is attached as a part named "type", and its file name is sent as content.
                    String url = ApiUrls.SEND_VOTE_URL + "&userId=" + userInfo.getUserId() + "&sessionId=" + userInfo.getSessionId() + "&key=YOUR_API_KEY&type=1&smsType=1";
                    params.put("content", file.getName());
                    params.put("mobile", recipients[0]);
                    params.put("beginTime", sendDate);
                    try {
                        params.put("type", file);
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    }

                    HttpRequest2 request2 = new HttpRequest2();
                    request2.init();
                    // UploadCallback receives the reply; loadingDialog is shown only in this
                    // branch.
                    request2.post(url, params, new UploadCallback(this));
                } else {
                    String content = voteTextFragment.getContent();
                    if (TextUtils.isEmpty(content)) {
                        ToastUtil.showToast("对不起,您还未填写语音投票内容.");
                        return;
                    }
                    // A null buffer means the vote options were not filled in.
                    StringBuffer buffer = voteTextFragment.getOptionsText();
                    if (buffer == null) {
                        ToastUtil.showToast("对不起,您还未填写语音投票选项内容.");
                        return;
                    }
                    // The question goes in front of the options, joined by a period: content
                    // "Lunch" and options "X" give "Lunch.X". The same buffer is handed to
                    // SendVoteCallback.
                    buffer.insert(0, content + ".");
                    List<NameValuePair> list = new ArrayList<NameValuePair>();
                    list.add(new BasicNameValuePair("mobile", recipients[0]));
                    list.add(new BasicNameValuePair("content", buffer.toString()));
                    // Text mode sends type "0" in the form body, while the voice branch puts
                    // type=1 in the URL.
                    list.add(new BasicNameValuePair("type", "0"));
                    list.add(new BasicNameValuePair("smsType", "1"));
                    list.add(new BasicNameValuePair("beginTime", sendDate));
                    NetUtils.postAsync(ApiUrls.SEND_VOTE_URL, list, new SendVoteCallback(SendVoteActivity.this, buffer));
                }
            }
        }
    }

    /**
     * Each call makes a new dialog and replaces the one sendVoice reads; DatePickedListener
     * handles the confirmed date.
     */
    public void showDateDialog(View view) {
        dateDialog = new DateTimePickerDialog(this);
        dateDialog.setConfirmListener(new DatePickedListener(SendVoteActivity.this));
        dateDialog.showDateDialog();
    }
}
