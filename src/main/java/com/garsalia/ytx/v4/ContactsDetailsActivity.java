/*
 * Builds a contact detail screen. For bookType 101 the contact is read from the local database;
 * for any other type it comes from the intent's serialized "contact" extra. A missing contact
 * shows a toast and closes the screen. Each non-empty labeled field becomes a ContactItem row in
 * objlist, shown through the adapter below a header with avatar, name and two name parts. bookType
 * also decides the bottom button's text and visibility and whether the title shows an edit button.
 */
package com.garsalia.ytx.v4;

import android.content.res.ColorStateList;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.ImageLoaderHelper;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectInstance;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

/**
 * 用户详情页面，包含“发送信息”，“查看备忘”功能
 */
public class ContactsDetailsActivity extends JYActivity {
	@InjectView(id = R.id.lv_showFunction)
	private ListView lv_showFunction;
	/**
	 * Created during construction with a reference to this activity; it is attached to the list
	 * only after the header view has been added.
	 */
	private BaseAdapter adapter = new ContactDetailsAdapter(this);
	@InjectView(id = R.id.btn_sendMessage)
	private Button btn_sendMsg;
	/**
	 * Supplied by injection and must already exist here, since onCreate only adds to it.
	 */
	@InjectInstance
	ArrayList<ContactItem> objlist;
	Contact contact;
	
	/**
	 * Read from the intent with default 101: 101 and 102 set the button text, 103 hides the
	 * button, and only 101 loads the contact from the database.
	 */
	int bookType;

	public byte[] avatarBytes;
	public ColorStateList textColors;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v4_activity_contacts);
		
		TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
				R.id.title_fragment);
		
		titleFragment.setTitle("联系人详情");
		
		String userId = getIntent().getStringExtra("userid");
		bookType = getIntent().getIntExtra("bookType", 101);
		if (bookType == 101) {
			// For bookType 101, a user id starting with "vs" closes the screen before any lookup;
			// an empty or null id still goes to the database lookup.
			if (!TextUtils.isEmpty(userId) && userId.startsWith("vs")) {
				finish();
				return;
			}
		    contact = DBManager.getInstance().getContactByUserId(userId);
		}else {
			contact = (Contact) getIntent().getSerializableExtra("contact");
		}
		
		if (contact != null) {
			// Any other bookType, such as 103, keeps the button text from the layout.
			switch (bookType) {
			case 101:
				btn_sendMsg.setText("发送消息");
				break;
			case 102:
				btn_sendMsg.setText("查看备忘");
				titleFragment.setCommitText("编辑");
				titleFragment.showCommitButton(new EditContactClickListener(this));
				break;

			default:
				break;
			}

			LinkedHashMap<String, String> map = contact.getLabeledFields();
			
			Iterator<String> it = map.keySet().iterator();
			String key;
			String v;
			
			while (it.hasNext()) {
				key = it.next();
				v = map.get(key);
				// Skips values that are empty or the literal text "null"; LinkedHashMap keeps the
				// rows in the order the contact's map was filled.
				if (!TextUtils.isEmpty(v) && !"null".equals(v)) {
					objlist.add(new ContactItem(this,key,v));
				}
			}
			
			View headView = LayoutInflater.from(this).inflate(R.layout.v4_lv_contact_head_item, null);
			final ImageView picView = (ImageView) headView.findViewById(R.id.img_head);
			TextView txtName = (TextView) headView.findViewById(R.id.txt_userName);
			TextView txtoffice = (TextView) headView.findViewById(R.id.txt_office);
			TextView txtPosition = (TextView) headView.findViewById(R.id.txt_position);

			txtName.setText(contact.getName());

			// The office line shows getLastName and the position line below shows getFirstName.
			txtoffice.setText(contact.getLastName());

			// When the user id is non-null this first branch always wins, so the "20000" branch
			// can never be reached and the default icon shows only for a null user id.
			if (contact.getUserId() != null) {
				picView.setTag(contact.getUserId());
				ImageLoaderHelper.displayImage2(contact.getUserId(), picView);
			} else if ("20000".equals(contact.getUserId())) {
				picView.setImageResource(R.drawable.icon_announcement);
			} else {
				picView.setImageResource(R.drawable.icon_df_headimg);
			}

			picView.setOnClickListener(new AvatarClickListener2(this));

			txtPosition.setText(contact.getFirstName());
			
			// The header is added before setAdapter, which older ListView versions require.
			lv_showFunction.addHeaderView(headView);
			if (bookType == 101) {
				// For bookType 101 the button is hidden on the signed-in user's own contact, and
				// on user id "20000" unless the signed-in user is an admin.
				if (contact.getUserId().equals(getJYApplication().userInfo.getUserId())) {
					hideView(btn_sendMsg);
				}
				
				if ("20000".equals(contact.getUserId()) && !getJYApplication().userInfo.isAdmin()) {
					hideView(btn_sendMsg);
				}
			}else if (bookType == 103) {
				hideView(btn_sendMsg);
			}


			btn_sendMsg.setOnClickListener(new ContactActionClickListener(this));
			lv_showFunction.setAdapter(adapter);
		} else {
			ToastUtil.show(this, "暂无此用户信息,请先同步通讯录!");
			finish();
		}
	}
}
