/*
 * Routes a tapped conversation by its chat id. Id 20000 opens a record list, and id 10001 clears
 * its unread count and opens the web page at ApiUrls.WEB_URL. Any other id opens the message
 * screen for that chat. Each branch only builds the intent, and the single startActivity at the
 * end launches it.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.bean.ChatMessage;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v4.MsgListActivity;
import com.garsalia.ytx.v4.WebViewBrowserActivity;
import com.garsalia.ytx.listener.RecordListActivity;

//conversation
final class ConversationItemClickListener implements AdapterView.OnItemClickListener {
   
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l) {
        Intent intent;
        ChatMessage msg = fragment.adapter.getConversation(i);
        if(msg.getChatId().equals("20000"))
        {
            intent = new Intent(
                    fragment.getActivity(), RecordListActivity.class);
            intent.putExtra(RecordListActivity.typeKey, 6);
        }else if(msg.getChatId().equals("10001"))
        {
        	// Unread is cleared and the refresh action is broadcast before the page opens, so a
        	// list reload can reflect the cleared count.
        	DBManager.getInstance().clearUnread("10001");
			fragment.getActivity().sendBroadcast(new Intent("com.garsalia.ytx.refresh_conversationlist"));
            intent = new Intent(
                    fragment.getActivity(), WebViewBrowserActivity.class);
            intent.putExtra("url", ApiUrls.WEB_URL);
        }
        else{
            intent = new Intent(
                    fragment.getActivity(), MsgListActivity.class);
            // conversationType is taken from the sender id, not from a separate type field.
            intent.putExtra("conversationType", msg.getSenderId());
            intent.putExtra("userId", msg.getChatId());

            intent.putExtra("userName", msg.getSenderName());
        }
        fragment.startActivity(intent);
    }
    
    ConversationItemClickListener(TabConversationListFragment fragment) {
		this.fragment = fragment;
	}

	final TabConversationListFragment fragment;
}
