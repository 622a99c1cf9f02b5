/*
 * Runs after the server creates a project. It fills the Invitation bean built by the form with the
 * returned id and the current user as owner, then sets its members to the owner followed by the
 * users chosen in memberFragment. It opens the project detail with that bean, closes the form and
 * broadcasts a record list refresh.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.Invitation;
import com.garsalia.ytx.prefs.UserPrefs;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

final class ProjectCreateCallback extends BaseNetListener {

    final AddProjectActivity activity;
    private final Invitation projectBean;

    ProjectCreateCallback(AddProjectActivity addprojectactivity,
                          Invitation project) {
        super();
        activity = addprojectactivity;
        projectBean = project;
    }

    public final void onSuccess(NetResponse t) {
        try {
            JSONObject json = t.json;

            // The draft is cleared before the id is read. If "id" is missing, the draft is already
            // gone, but the exception skips navigation and the form stays open.
            UserPrefs.putUserString(
                    "AddProjectActivity_content", "");

            // 返回的课题ID
            int id = json.getInt("id");

            projectBean.setId(id);
            projectBean.setUserId(JYApplication.getInstance().userInfo.getUserId());
            projectBean.setUserName(JYApplication.getInstance().userInfo.getUserName());
            // The owner always comes first, so the list holds the selected count plus one; three
            // chosen users give four members.
            List<Contact> reciever = new ArrayList<Contact>();
            Contact contact = new Contact();
            contact.setUserId(projectBean.getUserId());
            contact.setName(projectBean.getUserName());
            reciever.add(contact);
            // A null selection leaves only the owner in the list.
            if (activity.memberFragment.getSelectedUsers() != null)
                reciever.addAll(activity.memberFragment.getSelectedUsers());

            projectBean.setMembers(reciever);
            Intent intent = new Intent(activity.getActivity(),
                    ProjectInfoActivity.class);
            intent.putExtra("projectManagerBean", projectBean);
            activity.startActivity(intent);
            activity.finish();
            activity.overridePendingTransition(
                    R.anim.activity_in_animation,
                    R.anim.activity_out_animation);
            // Sent through the activity after finish() has been called on it.
            activity.sendLocalBroadcast(new Intent(
                    "ACTION_UPDATE_RECORD_LIST"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
