/*
 * Creates a project topic from a title, an introduction, an optional customer, an invitation type
 * and a set of members. A single ProjectClickListener serves the commit button and both selection
 * labels. The chosen customer returns through onActivityResult under request 99. submitProject
 * validates the title, builds a JSON form and a comma-separated member id list, posts them to
 * ApiUrls.ADD_PROJECT and hands ProjectCreateCallback a local Invitation holding the same values.
 * onCreate restores the introduction draft from UserPrefs.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.fragment.ChooseUserFragment;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述：添加项目
 */
public class AddProjectActivity extends JYActivity {
    @InjectMultiViews(fields = {"et_project_title", "et_project_introduce"}, ids = {R.id.et_project_title, R.id.et_project_introduce}, index = 1)
    EditText et_project_introduce;
    @InjectMultiViews(fields = {"et_project_title", "et_project_introduce"}, ids = {R.id.et_project_title, R.id.et_project_introduce}, index = 1)
    EditText et_project_title;

    @InjectMultiViews(fields = {"tv_select_customer", "tv_select_invitation"}, ids = {R.id.tv_select_customer, R.id.tv_select_invitation}, index = 2)
    private TextView tv_select_customer;
    @InjectMultiViews(fields = {"tv_select_customer", "tv_select_invitation"}, ids = {R.id.tv_select_customer, R.id.tv_select_invitation}, index = 2)
    TextView tv_select_invitation;
    ChooseUserFragment memberFragment;
    /**
     * Labels loaded from a string array in onCreate. inviteType indexes into them and starts at 0,
     * which matches the first label shown.
     */
    String[] inviteTypes = null;
    int inviteType = 0;
    /**
     * Set from the request 99 result. submitProject adds customer fields only when this is
     * non-null.
     */
    CompanyInfo selectedCustomer;
    AlertDialog.Builder builder;
    private View.OnClickListener clickListener = new ProjectClickListener(this);

    /**
     * Static and given the activity, so it reads the activity's views and fields directly. A title
     * that is empty or blank after trimming shows a toast and posts nothing.
     */
    static void submitProject(AddProjectActivity activity) {
        String title = activity.et_project_title.getText().toString().trim();
        if (TextUtils.isEmpty(title)) {
            ToastUtil.show("请输入项目主题！");
        } else {
            String memo = activity.et_project_introduce.getText().toString().trim();
            List<Contact> members = activity.memberFragment.getSelectedUsers();
            String userIds = "";
            // Member ids are joined with commas in the order getSelectedUsers returns them: for
            // example, u1, u2 and u3 give "u1,u2,u3". With no members, the string stays empty.
            if (members != null && !members.isEmpty()) {
                // comma-separated member ids
                boolean first = true;
                for (Contact member : members) {
                    if (first) {
                        userIds = member.getUserId();
                        first = false;
                    } else {
                        userIds = userIds + "," + member.getUserId();
                    }
                }
            }
            try {
                Invitation project = new Invitation();
                JSONObject formData = new JSONObject();
                // The customer id and name go into both the form and the Invitation, and only when
                // a customer was chosen.
                if (activity.selectedCustomer != null) {
                    formData.put("customId", activity.selectedCustomer.getId());
                    formData.put("customName", activity.selectedCustomer.getCompany());
                    project.setCustomId(activity.selectedCustomer.getId());
                    project.setCustomName(activity.selectedCustomer.getCompany());
                }
                formData.put("title", title);
                formData.put("memo", memo);
                // inviteType is sent as a string in the form but kept as an int on the Invitation.
                formData.put("inviteType", String.valueOf(activity.inviteType));
                List params = new ArrayList<>();
                params.add(new BasicNameValuePair("formData", formData.toString()));
                params.add(new BasicNameValuePair("userIds", userIds));
                project.setTitle(title);
                project.setMemo(memo);
                project.setInviteType(activity.inviteType);
                // The Invitation itself is not posted; it carries the same values to the callback.
                NetUtils.post(ApiUrls.ADD_PROJECT, params, new ProjectCreateCallback(activity, project));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A request 99 result carries the chosen customer, and its company name replaces the label
        // text.
        if (requestCode == 99) {
            if (data != null) {
                selectedCustomer = (CompanyInfo) data.getSerializableExtra("customer");
                if (selectedCustomer != null) {
                    tv_select_customer.setText(selectedCustomer.getCompany());
                }
            }
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_add_program);
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("创建项目主题");
        titleFragment.setCommitText("确定");
        titleFragment.showCommitButton(clickListener);
        memberFragment = (ChooseUserFragment) getSupportFragmentManager().findFragmentById(R.id.chooseUser_fragment);
        memberFragment.setTitle(getString(R.string.String_project_member));
        inviteTypes = getResources().getStringArray(R.array.program_ivite_array);
        // The label starts at the first type, matching inviteType's default of 0.
        tv_select_invitation.setText(inviteTypes[0]);
        tv_select_customer.setOnClickListener(clickListener);
        tv_select_invitation.setOnClickListener(clickListener);
        et_project_introduce.addTextChangedListener(new ProjectTextWatcher(this));
        // The value read holds the saved introduction text and is applied only when it is
        // non-empty.
        String draftKey = UserPrefs.getUserString("AddProjectActivity_content");
        if (!TextUtils.isEmpty(draftKey)) {
            et_project_introduce.setText(draftKey);
        }
    }
}
