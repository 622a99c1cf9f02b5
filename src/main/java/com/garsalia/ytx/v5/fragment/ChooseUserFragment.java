/*
 * Keeps a list of chosen recipients and shows it in a grid through GridMemberAdapter. Each Contact
 * is either a person with a user id and name, or a group entry carrying an OptionItem in its
 * extras. The list can be seeded from a record with loadApproveUsers, replaced with
 * setSelectedUsers, or extended from the picker result for request code 300, and each change is
 * pushed to the adapter. putReceiverParams and putLookParams turn the list into request body
 * fields. The adapter is created in onCreateView, so any method that refreshes it needs that to
 * have run first.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.view.MultiGridView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OptionItem;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.v5.adapter.GridMemberAdapter;
import com.lidroid.xutils.http.RequestParams;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * <b>功能：</b>选人
 */
public class ChooseUserFragment extends JYFragment {
	/**
	 * Shared with the adapter and saved with instance state; entry order decides which two names
	 * are sent.
	 */
	ArrayList<Contact> selectedUsers = new ArrayList<Contact>();
	GridMemberAdapter adapter;
	@InjectView(id = R.id.gv_examiner)
	private MultiGridView gv_examiner;

	/**
	 * Entries with extras are offices and contribute their code. Other entries are users and
	 * contribute their user id as the id. Names are collected only for the first two entries. Each
	 * value ends with a comma, which callers strip.
	 */
	private void collectSelectionIds(StringBuffer officeBuffer, StringBuffer receiverBuffer, StringBuffer receiverNameBuffer) {
		for (int i = 0; i < selectedUsers.size(); i++) {
			if (selectedUsers.get(i).getExtras() != null) {
				officeBuffer.append(selectedUsers.get(i).getExtras().getCode() + ",");
				if (i < 2) {
					receiverNameBuffer.append(selectedUsers.get(i).getExtras().getName() + ",");
				}
			} else {
				receiverBuffer.append(selectedUsers.get(i).getUserId() + ",");
				if (i < 2) {
					receiverNameBuffer.append(selectedUsers.get(i).getName() + ",");
				}
			}
		}
	}

	/**
	 * Appends to the current selection rather than replacing it. Status 1 adds a single group
	 * entry named 所有人 with code 0, the shape getReceiverType checks for. Otherwise each receiver
	 * code becomes a group entry named through DBManager, and each non-empty unit id becomes a
	 * person.
	 */
	public final void loadApproveUsers(OrderInfo workinfo) {
		if (workinfo != null) {
			if (workinfo.getStatus() == 1) {
				Contact contact = new Contact();
				OptionItem item = new OptionItem();
				item.setName("所有人");
				item.setCode(0);
				contact.setExtras(item);
				selectedUsers.add(contact);
			} else {
				if (!TextUtils.isEmpty(workinfo.getReceiver())) {
					String tmp=workinfo.getReceiver();
					String[] tmp1=tmp.split(",");
					for (int i = 0; i < tmp1.length; i++) {
						Contact contact = new Contact();
						OptionItem item = new OptionItem();
						item.setName(DBManager.getInstance().getGroupName(tmp1[i]));
						// Each receiver entry must parse as an int; Integer.parseInt throws
						// NumberFormatException otherwise.
						item.setCode(Integer.parseInt(tmp1[i]));
						contact.setExtras(item);
						selectedUsers.add(contact);
					}
				}
				String unit=workinfo.getUnitText();
				if (!TextUtils.isEmpty(unit)) {
					String[] units = unit.split(",");
					for (int i = 0; i < units.length; i++) {
						if (!TextUtils.isEmpty(units[i])) {
							Contact contact = new Contact();
							contact.setName(DBManager.getInstance().getUserName(units[i]));
							contact.setUserId(units[i]);
							selectedUsers.add(contact);
						}
					}
				}
			}
			adapter.setMembers(selectedUsers);
		}

	}

	/**
	 * 填充审批人
	 * 
	 * @param params
	 */
	public final void putReceiverParams(RequestParams params) {

		// getReceiverType can return 1 only in look mode, so in the default mode this method sends
		// the id lists.
		if (getReceiverType() == 1) {
			params.addBodyParameter("isEpr", "1");
			params.addBodyParameter("recvUserName", "所有人");
		} else if (selectedUsers.size() > 0) {
			StringBuffer officeBuffer = new StringBuffer();
			StringBuffer receiverBuffer = new StringBuffer();
			StringBuffer receiverNameBuffer = new StringBuffer();
			// Example: entries [group code 3 named X, user u1 named Y, user u2] give officeId "3",
			// recvUserId "u1,u2" and recvUserName "X,Y"; each substring drops the trailing comma.
			collectSelectionIds(officeBuffer, receiverBuffer, receiverNameBuffer);
			String officeIds = officeBuffer.toString();
			if (!TextUtils.isEmpty(officeIds))
				params.addBodyParameter("officeId", officeIds.substring(0, officeIds.lastIndexOf(",")));

			String recvIds = receiverBuffer.toString();
			if (!TextUtils.isEmpty(recvIds))
				params.addBodyParameter("recvUserId", recvIds.substring(0, recvIds.lastIndexOf(",")));

			String recvNames = receiverNameBuffer.toString();
			if (!TextUtils.isEmpty(recvNames))
				params.addBodyParameter("recvUserName", recvNames.substring(0, recvNames.lastIndexOf(",")));
			else
				params.addBodyParameter("recvUserName", "");
		} else {
			// With nothing selected, only an empty recvUserId is sent.
			params.addBodyParameter("recvUserId", "");
		}
	}

	@InjectView(id = R.id.tv_title)
	private TextView tv_title;

	public final void setTitle(String title) {
		tv_title.setText(title);
	}

	public final void setSelectedUsers(ArrayList<Contact> contacts) {
		this.selectedUsers = contacts;
		adapter.setMembers(selectedUsers);
	}

	/**
	 * 1 is the default mode; setLookMode switches to 2, the only mode in which getReceiverType can
	 * return 1.
	 */
	int chooseMode = 1;

	public final void setLookMode() {
		this.chooseMode = 2;
	}

	/**
	 * Same encoding as putReceiverParams, written to the look-prefixed keys instead.
	 */
	public final void putLookParams(RequestParams params) {

		if (getReceiverType() == 1) {
			params.addBodyParameter("isLookEpr", "1");
			params.addBodyParameter("lookUserName", "所有人");
		} else if (selectedUsers.size() > 0) {
			StringBuffer officeBuffer = new StringBuffer();
			StringBuffer receiverBuffer = new StringBuffer();
			StringBuffer receiverNameBuffer = new StringBuffer();

			collectSelectionIds(officeBuffer, receiverBuffer,
					receiverNameBuffer);

			String officeIds = officeBuffer.toString();
			if (!TextUtils.isEmpty(officeIds))
				params.addBodyParameter("lookOfficeId",
						officeIds.substring(0, officeIds.lastIndexOf(",")));

			String recvIds = receiverBuffer.toString();
			if (!TextUtils.isEmpty(recvIds))
				params.addBodyParameter("lookUserId",
						recvIds.substring(0, recvIds.lastIndexOf(",")));

			String recvNames = receiverNameBuffer.toString();
			if (!TextUtils.isEmpty(recvNames))
				params.addBodyParameter("lookUserName",
						recvNames.substring(0, recvNames.lastIndexOf(",")));
			else
				params.addBodyParameter("lookUserName", "");
		} else {
			params.addBodyParameter("lookUserId", "");
		}
	}

	/**
	 * @return true: 无用户被选中
	 */
	public final boolean isSelectionEmpty() {
		return selectedUsers.size() <= 0;
	}

	/**
	 * 清除已选项
	 */
	public final void clearSelection() {
		selectedUsers.clear();
		adapter.setMembers(selectedUsers);
	}

	/**
	 * Returns 1 only in look mode when the single entry is a group with code 0, as
	 * loadApproveUsers builds for status 1; every other case returns 0.
	 */
	public final int getReceiverType() {
		if (chooseMode == 2
				&& selectedUsers.size() == 1
				&& selectedUsers.get(0).getExtras() != null
				&& selectedUsers.get(0).getExtras().getCode() == 0) {
			return 1;
		} else
			return 0;
	}

	/**
	 * Returns the live list, not a copy, so changes made through it are not pushed to the adapter.
	 */
	public final List<Contact> getSelectedUsers() {
		return this.selectedUsers;
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 300:
			// Only result code 1 is handled, and the picker result is ignored entirely while the
			// receiver type is 1.
			if (resultCode == 1) {
				if (getReceiverType() != 1) {
					ArrayList<Contact> tmpContacts = (ArrayList<Contact>) data
							.getSerializableExtra("selectContacts");
					ArrayList<OptionItem> tmpSections = (ArrayList<OptionItem>) data
							.getSerializableExtra("selectOffices");
					boolean isEveryOne = data.getBooleanExtra("isCheckAll",
							false);
					// Choosing everyone clears the list and leaves one group entry built from
					// OptionItem("所有人").
					if (isEveryOne) {
						selectedUsers.clear();
						Contact contact = new Contact();
						contact.setExtras(new OptionItem("所有人"));
						selectedUsers.add(contact);
					} else {
						if (tmpContacts != null && tmpContacts.size() > 0) {
							for (Contact contact : tmpContacts) {
								// A contact is skipped if the adapter already holds the same
								// user id and age.
								if (!adapter.isMember(contact.getUserId(),
										contact.getAge()))
									selectedUsers.add(contact);
							}
						}
						// 添加部门
						if (tmpSections != null && tmpSections.size() > 0) {
							for (OptionItem section : tmpSections) {
								// Before a group is added, any person whose getAge() equals the
								// group code is removed, and so is any earlier entry for the same
								// group code, so the group takes their place.
								int code = section.getCode();
								Iterator<Contact> itr = selectedUsers
										.iterator();
								while (itr.hasNext()) {
									Contact user = itr.next();
									if (user.getExtras() == null) {
										if(user.getAge()==code)
											itr.remove();
									} else {
										if (user.getExtras().getCode() == code)
											itr.remove();
									}
								}

								Contact contact = new Contact();
								contact.setExtras(section);
								// Each group is inserted at the front, so groups A then B end up
								// ordered B, A ahead of the people.
								selectedUsers.add(0, contact);
							}
						}
					}
					adapter.setMembers(selectedUsers);
				}
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View v = findView(R.layout.v5_fragment_choose_user);
		// The adapter is built on the current selectedUsers list and must exist before any method
		// that calls adapter.setMembers.
		adapter = new GridMemberAdapter(getActivity(), selectedUsers);
		gv_examiner.setAdapter(adapter);
		gv_examiner.setOnItemClickListener(new ChooseUserItemClickListener(
				this));
		return v;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saved even when empty, under "checkedContacts".
		if (selectedUsers != null) {
			outState.putSerializable("checkedContacts",
					selectedUsers);
		}
	}

	@Override
	public void onViewStateRestored(Bundle savedInstanceState) {
		super.onViewStateRestored(savedInstanceState);
		if (savedInstanceState != null) {
			ArrayList<Contact> tmpContacts = (ArrayList<Contact>) savedInstanceState
					.getSerializable("checkedContacts");
			if (tmpContacts != null)
				selectedUsers = tmpContacts;
			// The null check covers a restore that happens before onCreateView has built the
			// adapter.
			if (adapter != null)
				adapter.setMembers(selectedUsers);
		}

	}
}
