/*
 * Shows a contact's memo summary from the reply: result 1 fills the memo panel from the data
 * object, and any other result shows the empty-memo panel. The JSON is first copied into a
 * NoticeItem used as a carrier: id goes into title, customerId into author, remarkStatus into
 * level, voiceTime into sortOrder and voiceRemark into url. The item's getters then drive the
 * views.
 */
package com.garsalia.messaging;

import android.text.TextUtils;
import android.view.View;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.BaseNetListener;
import com.garsalia.frame.net.NetResponse;

import java.util.List;

import org.json.JSONObject;

final class MemoDetailCallback extends BaseNetListener {
	final ContactsDetailsActivity activity;

	MemoDetailCallback(ContactsDetailsActivity contactsdetailsactivity) {
		activity = contactsdetailsactivity;
	}

	public final void onSuccess(NetResponse netresponse)
    {
        try
        {
            if(netresponse.json.getInt("result") == 1)
            {
                JSONObject jsonobject = netresponse.json.getJSONObject("data");
                com.garsalia.ytx.bean.NoticeItem noticeitem = new com.garsalia.ytx.bean.NoticeItem();
                noticeitem.setTitle(jsonobject.getString("id"));
                noticeitem.setRemark(jsonobject.getString("remark"));
                noticeitem.setAuthor(jsonobject.getString("customerId"));
                noticeitem.setLevel(jsonobject.getInt("remarkStatus"));
                // isTop 1 is recorded through markRead, and the iv_top badge below follows
                // isRead().
                if(jsonobject.getInt("isTop") == 1)
                    noticeitem.markRead();
                noticeitem.setDateTime(jsonobject.getString("addDate"));
                noticeitem.setAttachmentIds(jsonobject.getString("imgRemark"));
                noticeitem.setSortOrder(jsonobject.getInt("voiceTime"));
                noticeitem.setUrl(jsonobject.getString("voiceRemark"));
                activity.tv_time.setText(noticeitem.getDateTime());
                if(noticeitem.isRead())
                    activity.showView(activity.iv_top);
                else
                    activity.hideView(activity.iv_top);
                int i = noticeitem.getLevel();
                activity.showView(activity.tv_type);
                // Level 3 (from remarkStatus) shows the voice icon and a duration formatted from
                // voiceTime; every other level shows the picture icon.
                if(i == 3)
                {
                    activity.tv_type.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.memo_icon_voice), null, null, null);
                    activity.tv_type.setText(ToastUtil.formatDuration(noticeitem.getSortOrder()));
                } else
                {
                    activity.tv_type.setCompoundDrawablesWithIntrinsicBounds(activity.getResources().getDrawable(R.drawable.memo_icon_pic), null, null, null);
                    List<String> list = noticeitem.getAttachments();
                    // With images, the label is the count followed by a fixed suffix, so 3
                    // attachments start the text with "3". With no images, tv_type, which was just
                    // made visible, is set to GONE.
                    if(list != null && list.size() > 0)
                        activity.tv_type.setText((new StringBuilder(String.valueOf(list.size()))).append("\u5F20\u56FE\u7247").toString());
                    else
                        activity.tv_type.setVisibility(View.GONE);
                }
                // An empty remark hides the content view instead of showing a blank line.
                if(!TextUtils.isEmpty(noticeitem.getRemark()))
                {
                    activity.showView(activity.tv_content);
                    activity.tv_content.setText(noticeitem.getRemark());
                } else
                {
                    activity.hideView(activity.tv_content);
                }
                activity.hideView(activity.rl_nomemo);
                activity.showView(activity.rl_memo);
            } else
            {
                activity.showView(activity.rl_nomemo);
                activity.hideView(activity.rl_memo);
            }
        }
        catch(Exception exception)
        {
            // A missing data key throws before the panels are switched, so some views may already
            // be updated while rl_memo and rl_nomemo keep their previous visibility.
            exception.printStackTrace();
        }
    }

}
