/*
 * Creates a follow-up memo for a customer, either as a voice recording or as text with optional
 * attachments. onCreate hides the voice fragment so the text fragment shows first, wires the
 * product and stage rows, and takes the linked contact from the "contact" extra. The contact can
 * be changed through SelectContactsActivity under request code 30; its id and name are saved and
 * restored with the instance state. saveMemo checks the input of the active mode, builds multipart
 * params, puts a remarkStatus code in the URL and posts with HttpRequest2; MemoSaveCallback
 * handles the reply. Text-mode attachments come from the static SendFaxActivity.files list, which
 * this class reads but never fills.
 */
package com.garsalia.ytx.v3;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.MemoTextModeFragment;
import com.garsalia.ytx.fragment.SendVoiceContentFragment;
import com.garsalia.ytx.net.http.HttpRequest2;
import com.garsalia.ytx.net.http.RequestParams2;
import com.garsalia.ytx.v2.SelectContactsActivity;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.view.LoadingDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;

/**
 * 客户跟进记录
 * 
 */
public class MemoAddActivity extends JYActivity {

    /** 编辑文本备注 */
    private MemoTextModeFragment textFragment;

    /** 编辑录音备注 */
    private SendVoiceContentFragment voiceFragment;

    /** 是否录音模式 */
    private boolean voiceMode;

    @InjectMultiViews(fields = { "rl_contacts", "rl_pro", "rl_state" }, ids = { R.id.rl_contacts, R.id.rl_pro, R.id.rl_state }, index = 1)
    private RelativeLayout rl_contacts;

    @InjectMultiViews(fields = { "rl_contacts", "rl_pro", "rl_state" }, ids = { R.id.rl_contacts, R.id.rl_pro, R.id.rl_state }, index = 1)
    private RelativeLayout rl_pro;

    @InjectMultiViews(fields = { "rl_contacts", "rl_pro", "rl_state" }, ids = { R.id.rl_contacts, R.id.rl_pro, R.id.rl_state }, index = 1)
    private RelativeLayout rl_state;

    @InjectView(id = R.id.cb_top)
    private CheckBox cb_top;

    @InjectView(id = R.id.tv_contact)
    private TextView tv_contact;

    /** 联系人serverID */
    private int contactServerId = 0;

    @InjectView(id = R.id.tv_state)
    TextView tv_state;
    String[] stageNames = { "重置", "初步沟通", "深度谈判", "签约" };
    public int currentStage = -1;

    LoadingDialog progressDialog;
    Context appContext;

    /** 懒加载的上下文,默认为当前Activity */
    static Context getContext(MemoAddActivity activity) {
        if (activity.appContext == null) {
            activity.appContext = activity;
        }
        return activity.appContext;
    }

    public void backClick(View v) {
        finish();
        // Called after finish() so the closing screen uses these enter and exit animations.
        overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_activity_memo_add);

        // Both fragments are declared in the layout; hiding the voice one makes text mode the
        // starting mode, which matches voiceMode's default of false.
        voiceFragment = (SendVoiceContentFragment) getSupportFragmentManager().findFragmentById(R.id.recordMode);
        textFragment = (MemoTextModeFragment) getSupportFragmentManager().findFragmentById(R.id.textMode);

        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        ft.hide(voiceFragment);
        ft.commit();

        rl_pro.setOnClickListener(new MemoProductClickListener(this));
        rl_state.setOnClickListener(new MemoStateClickListener(this));
        Contact contact = (Contact) getIntent().getSerializableExtra("contact");
        if (contact != null) {
            // The contact's level field holds its server id here; 0 means no contact is linked,
            // which the text branch of saveMemo rejects.
            contactServerId = contact.getLevel();
            tv_contact.setText(contact.getName());
        }
    }

    public void dealClick(View v) {

        switch (v.getId()) {
        case R.id.rl_contacts:
            Intent intent = new Intent(this, SelectContactsActivity.class);
            // Single-choice picker; the reply comes back to onActivityResult under request code
            // 30.
            intent.putExtra("showType", 105);
            intent.putExtra("maxChoiceCount", 1);
            startActivityForResult(intent, 30);

            break;
        case R.id.rl_isTop:
            cb_top.setChecked(!cb_top.isChecked());
            break;
        default:
            break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // New file items may have been added to the shared list, so the text fragment re-imports
        // them.
        textFragment.importFileItems();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // Restores what onSaveInstanceState stored; an empty saved name leaves the current label
        // unchanged.
        if (savedInstanceState != null) {
            contactServerId = savedInstanceState.getInt("serverId");
            String name = savedInstanceState.getString("contactName");
            if (!TextUtils.isEmpty(name)) {
                tv_contact.setText(name);
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putInt("serverId", contactServerId);
        outState.putString("contactName", tv_contact.getText().toString());
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A resultCode of 1 marks a confirmed pick. With a single-choice picker the list holds one
        // contact; if it held more, the last one's id and name would win.
        if (requestCode == 30 && resultCode == 1) {
            ArrayList<Contact> contacts = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
            if (contacts != null) {
                for (int i = 0; i < contacts.size(); i++) {
                    Contact contact = contacts.get(i);
                    String name = contact.getName();
                    contactServerId = contact.getLevel();
                    tv_contact.setText(name);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 保存备注内容
     * 
     * @param v
     */
    public void saveMemo(View v) {
        // Registers this screen as the application's current activity and context before the
        // request starts.
        getJYApplication().currentActivity = this;
        getJYApplication().currentContext = this;
        
        boolean isTop = cb_top.isChecked();
        RequestParams2 params = new RequestParams2();

        String url;
        UserInfo userInfo = JYApplication.getInstance().userInfo;
        // Session id and key are appended to ADD_REMARK, so that constant must already hold a
        // query part that more pairs can join with "&".
        String apiUrl = ApiUrls.ADD_REMARK + "&sessionId=" + userInfo.getSessionId() + "&key=API_KEY_PLACEHOLDER";
        // Voice mode checks only that a recording exists; the contact check further down runs only
        // in text mode.
        if (voiceMode) {
            File file = voiceFragment.getRecordFile();
            if (file == null) {
                ToastUtil.showToast("对不起,您还未录制语音.");
                return;
            }
            try {
                // The recording goes under the key "type"; if it cannot be opened, the error is
                // printed and the request is still sent without it.
                params.put("type", file);
            } catch (FileNotFoundException e1) {
                e1.printStackTrace();
            }
            params.put("voiceTime", "" + voiceFragment.getRecordSeconds());
            params.put("remark", "");
            // remarkStatus 3 marks a voice memo.
            url = apiUrl + "&remarkStatus=" + 3;

        } else {
            String text = textFragment.getContent();
            ArrayList<FileItem> memoFileItems = SendFaxActivity.files;
            // A memo needs text, attachments or both; with neither it is rejected.
            if (TextUtils.isEmpty(text) && memoFileItems.size() == 0) {
                ToastUtil.showToast("对不起,您还未填写备忘内容.");
                return;
            }
            // The 500 limit counts the characters of the untrimmed text.
            if (text.length() > 500) {
                ToastUtil.showToast("对不起,备忘内容在500字以内.");
                return;
            }
            if (contactServerId == 0) {
                ToastUtil.showToast("对不起,您还未选择相关联系人.");
                return;
            }
            try {
                for (int i = 0; i < memoFileItems.size(); i++) {
                    FileItem item = memoFileItems.get(i);
                    // Files are sent as content0, content1 and so on, in list order. If one is
                    // missing, the memo is not saved.
                    params.put("content" + i, new File(item.getPath()));
                }
            } catch (FileNotFoundException e) {
                e.printStackTrace();
                ToastUtil.showToast("对不起,附件文件无法读取.");
                return;
            }
            params.put("remark", text);
            // The status comes from what the memo holds: text only gives 0, attachments only gives
            // 1, and both give 2. For example, the text "call back" plus two photos gives
            // remarkStatus=2, with the photos sent as content0 and content1.
            if (memoFileItems.size() == 0) {
                url = apiUrl + "&remarkStatus=" + 0;
            } else if (TextUtils.isEmpty(text)) {
                url = apiUrl + "&remarkStatus=" + 1;
            } else {
                url = apiUrl + "&remarkStatus=" + 2;
            }

            // Text memos carry a voice length of 0 so the field is always present.
            params.put("voiceTime", "0");
        }
        // Sent in both modes; in voice mode it can still be 0 when no contact was chosen.
        params.put("customerId", contactServerId + "");
        if (isTop) {
            params.put("isTop", "1");
        } else {
            params.put("isTop", "0");
        }

        // Kept in progressDialog so it stays reachable while the request runs.
        progressDialog = LoadingDialog.show(null, " 保存中.....");

        HttpRequest2 client = new HttpRequest2();
        client.init();
        MemoSaveCallback callback = new MemoSaveCallback(this);
        client.post(url, params, callback);
    }

}
