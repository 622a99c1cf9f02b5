/*
 * Shows an existing memo from the "memoBean" extra with its text, top flag, linked contact and
 * photo grid, lets the user change the text, top flag and contact, and posts the result to
 * UPDATE_REMARK. It can also delete the memo after a confirm dialog by posting its id to
 * DELETE_REMARK. NoticeItem fields are reused: author holds the customer id, title the memo id,
 * summary the contact name, isRead the top flag, level the remark status and attachmentIds the
 * image ids. customerId starts as the memo's author and is replaced when a new contact is picked;
 * saveMemo sends it.
 */
package com.garsalia.ytx.v3;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.NoticeItem;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v2.SelectContactsActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 查看备忘录图文
 * 
 */
public class MemoEditPhotoActivity extends JYActivity {
    /**
     * A quarter of the screen width minus 120 px; for example, a 1080 px wide screen gives (1080 -
     * 120) / 4 = 240.
     */
    int photoWidth;
    @InjectView(id = R.id.gv_photos)
    private GridView gv_photos;

    NoticeItem memo;

    private Contact contact;

    @InjectMultiViews(fields = "tv_contact", ids = R.id.tv_contact, index = 2)
    private TextView tv_contact;

    @InjectView(id = R.id.cb_top)
    private CheckBox cb_top;

    @InjectView(id = R.id.edt_content)
    private EditText edt_content;
    /**
     * 客户serverID, 用于修改备注时传递此客户信息
     */

    private String customerId;

    @InjectView(id = R.id.rl_contacts)
    private RelativeLayout rl_contacts;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_activity_memo_edit_photo);
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("客户跟进记录");
        WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
        int width = wm.getDefaultDisplay().getWidth() - 120;
        photoWidth = width / 4;
        memo = (NoticeItem) getIntent().getSerializableExtra("memoBean");
        contact = (Contact) getIntent().getSerializableExtra("contact");
        if (memo == null) {
            finish();
            return;
        }
        // "0" means the memo has no linked customer.
        customerId = memo.getAuthor();
        cb_top.setChecked(memo.isRead());

        // With no customer the contact row is disabled, so none can be picked. Otherwise the name
        // comes from the memo's summary, or, when that is empty, from the "contact" extra if one
        // was passed.
        if ("0".equals(customerId)) {
            rl_contacts.setEnabled(false);
        } else if (TextUtils.isEmpty(memo.getSummary())) {
            if (contact != null) {
                tv_contact.setText(contact.getName());
            }
        } else {
            tv_contact.setText(memo.getSummary());
        }
        edt_content.setText(memo.getRemark());
        List<String> photos = memo.getAttachments();
        // With no photos the grid is hidden and gets no adapter or click listener.
        if(photos == null || photos.size() == 0) {
            hideView(gv_photos);
        }else {
            MemoPhotoAdapter adapter = new MemoPhotoAdapter(this);
            gv_photos.setAdapter(adapter);
            gv_photos.setOnItemClickListener(new MemoPhotoItemClickListener(this));
        }
        
    }

    public void dealClick(View v) {

        switch (v.getId()) {
        case R.id.rl_contacts:
            Intent intent = new Intent(this, SelectContactsActivity.class);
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
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 30 && resultCode == 1) {
            ArrayList<Contact> contacts = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");
            if (contacts != null) {
                for (int i = 0; i < contacts.size(); i++) {
                    Contact contact = contacts.get(i);
                    String name = contact.getName();

                    // The picked contact's level field is its server id; if several were returned,
                    // the last one wins.
                    customerId = contact.getLevel() + "";
                    tv_contact.setText(name);
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void saveMemo(View v) {
        // Trimmed, so text made only of spaces counts as empty and the length limit applies to the
        // trimmed text.
        String content = edt_content.getText().toString().trim();
        if (TextUtils.isEmpty(content)) {
            ToastUtil.showToast("对不起,您还未填写备忘内容.");

        } else if (content.length() > 500) {
            ToastUtil.showToast("对不起,备忘内容在500字以内.");
        } else if ("0".equals(customerId) && !"0".equals(memo.getAuthor())) {
            ToastUtil.showToast("对不起,您还未选择相关联系人.");
        } else {
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            // The status and image ids are sent back as loaded, so an edit here changes only the
            // text, the top flag and the customer.
            params.add(new BasicNameValuePair("id", memo.getTitle()));
            params.add(new BasicNameValuePair("remarkStatus", memo.getLevel() + ""));
            params.add(new BasicNameValuePair("imgRemark", memo.getAttachmentIds()));
            params.add(new BasicNameValuePair("remark", content));
            if (cb_top.isChecked()) {
                params.add(new BasicNameValuePair("isTop", "1"));
            } else {
                params.add(new BasicNameValuePair("isTop", "0"));
            }
            params.add(new BasicNameValuePair("customerId", customerId));
            String url = ApiUrls.UPDATE_REMARK;
            NetUtils.postAsync(url, params, new MemoEditSuccessCallback(this));
        }
    }

    /**
     * 删除备忘
     */
    public void delMemo(View v) {
        // The negative button's listener does nothing, so that button only closes the dialog.
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否需要删除这条备忘?")
                .setPositiveButton(getResources().getString(R.string.btn_positive), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delMemo();
                    }
                }).setNegativeButton(getResources().getString(R.string.btn_negative), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                }).show();
    }

    /**
     * The memo's title field holds its id; MemoDeleteCallback handles the reply.
     */
    final void delMemo() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id", memo.getTitle()));
        NetUtils.postAsync(ApiUrls.DELETE_REMARK, params, new MemoDeleteCallback(this));
    }

}
