/*
 * Lets the user add or remove the follow-up people of one customer through a grid. init supplies
 * the customer id, owner id, role and current follow-up list. onCreateView shows the list size in
 * the title, derives mMemberType from the role, and wires the grid adapter and the item listener
 * to this fragment. Contacts picked in another screen return through onActivityResult; those
 * already following are dropped and the rest are posted in one add request. A delete first passes
 * through a confirmation dialog. Both paths end in submitFollowUp, which posts to the server with
 * a CustomerFollowUpCallback.
 */
package com.garsalia.ytx.v5.fragment;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.log.Logger;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.view.MultiGridView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditCustomerFollowUpFragment extends JYFragment
{
  TitleFragment_Login mTitleFragment;

  @InjectView(id = R.id.gv_member)
  private MultiGridView gv_member;

  private String mCreater;

  private int mCustomerId;

  private int mRole;

  /**
   * Read through isInSelectMode and cleared by exitSelectMode; this class never sets it to true.
   */
  boolean mInSelectMode = false;

  List<Contact> mList = null; // 客户跟进人

  int mSelectedIndex = -1;

  int mMemberType;

  /**
   * Holds the picked contacts still to be added. submitFollowUp's add path reads it, and
   * clearContactList sets it back to null.
   */
  ArrayList<Contact> mContactList;

  CustomerFollowUpAdapter adapter;

  public EditCustomerFollowUpFragment()
  {
    mMemberType = 0;
  }

  /**
   * Must run before onCreateView and before any picker result arrives, because both read mList and
   * the result handler iterates it without a null check.
   */
  public final void init(int customerId, String owner, int role, List<Contact> list)
  {
    mCreater = owner;
    mCustomerId = customerId;
    mRole = role;
    mList = list;
  }

  public final boolean isInSelectMode()
  {
    return mInSelectMode;
  }

  public final void exitSelectMode()
  {
    this.mInSelectMode = false;
    // Uses the adapter, so this only works after onCreateView has created it.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    // Only request code 1 with a returned intent is handled; any other result is ignored.
    if (requestCode == 1 && data != null)
    {
      // 当前选中的好友
      mContactList = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");

      // 去掉已在跟进人列表中的用户
      if (mContactList != null && !mContactList.isEmpty())
      {
        // After a removal, i is stepped back so the element that slid into slot i is checked next.
        // For example, with picked [A, B, C] and B already following, B is removed at i = 1, i
        // drops to 0, and the next pass checks C at index 1. The break stops comparing an entry
        // that has already been removed.
        for (int i = 0; i < mContactList.size(); i++)
        {
          for (Contact contact : mList)
          {
            // Contacts are matched by getUserId, which is also the id sent to the server.
            if (contact.getUserId().equals(mContactList.get(i).getUserId()))
            {
              mContactList.remove(i);
              i--;
              break;
            }
          }
        }

        Logger.printLine("contactList is empty: " + mContactList.isEmpty());
        if (!mContactList.isEmpty())
        {
          // The first remaining contact only fills the parameter. The add path ignores it and
          // sends every entry left in mContactList.
          submitFollowUp(mContactList.get(0), false);
        }
      }
    }
  }

  /**
   * 更新客户跟进人
   * 
   * @param isDelete true:删除，false:添加
   */
  final void submitFollowUp(final Contact contact, boolean isDelete)
  {
    // 当前用户是否为创建者
    boolean isMyCustomer = JYApplication.getInstance().userInfo.getUserId().equals(mCreater);

    List<NameValuePair> params = new ArrayList<NameValuePair>();
    // 客户id
    params.add(new BasicNameValuePair("customId", mCustomerId + ""));
    // The type is "1" when the signed-in user's id equals the owner id given to init, and "0"
    // otherwise, including when that owner id is null.
    params.add(new BasicNameValuePair("type", isMyCustomer ? "1" : "0"));
    String url = "";
    // 添加好友操作
    if (!isDelete)
    {
      // With nothing to add, for example after clearContactList, the method returns without
      // sending a request.
      if (mContactList == null || mContactList.isEmpty())
      {
        return;
      }

      // 转换选中好友的id为字符串
      boolean isFirst = true;
      String userIds = "";
      // Joins the ids with commas and no trailing separator, so [u1, u2, u3] gives "u1,u2,u3".
      for (Contact mContact : mContactList)
      {
        if (isFirst)
        {
          userIds = mContact.getUserId();
          isFirst = false;
        }
        else
        {
          userIds += ("," + mContact.getUserId());
        }
      }
      Logger.printLine("userIds = " + userIds);
      params.add(new BasicNameValuePair("userIds", userIds));

      // 添加成员接口
      url = ApiUrls.ADD_CUSTOMER_FOLLOW_UP;
    }
    else
    {
      // 删除对应的跟进人
      params.add(new BasicNameValuePair("memberId", contact.getUserId()));
      params.add(new BasicNameValuePair("customId", mCustomerId + ""));
      // 删除成员接口
      url = ApiUrls.DELETE_CUSTOMER_FOLLOW_UP;
    }

    // The request runs asynchronously. Nothing here waits for its result or changes mList.
    NetUtils.postAsync(url, params, new CustomerFollowUpCallback(this, isDelete));
  }

  // 确认后删除这位跟进人
  final void showDelConfirmDialog(final Contact contact)
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("删除确认");
    builder.setMessage("确定删除跟进人" + contact.getName() + "?");
    // The delete hangs on the negative button, labelled as confirm. The positive button, labelled
    // as cancel, has no listener and only closes the dialog.
    builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        deleteFollowUp(EditCustomerFollowUpFragment.this, contact);
      }
    });
    builder.setPositiveButton("取消", null);
    builder.show();
  }

  // 删除指定的跟进人
  static void deleteFollowUp(EditCustomerFollowUpFragment fragment, Contact contact)
  {
    fragment.submitFollowUp(contact, true);
  }

  // 清空选中的好友
  static void clearContactList(EditCustomerFollowUpFragment fragment)
  {
    fragment.mContactList = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = findView(R.layout.v5_fragment_edit_member);

    mTitleFragment = (TitleFragment_Login) getActivity().getSupportFragmentManager().findFragmentById(R.id.title_fragment);
    mTitleFragment.setTitle("客户跟进人(" + (mList == null ? 0 : mList.size()) + "人)");

    // Role 0 gives member type 3 and any other role gives 1. It is set before the adapter and the
    // item listener are built from this fragment.
    if (mRole == 0)
    {
      mMemberType = 3;
    }
    else
    {
      mMemberType = 1;
    }

    adapter = new CustomerFollowUpAdapter(this);
    gv_member.setAdapter(adapter);

    gv_member.setOnItemClickListener(new CustomerFollowUpItemClickListener(this));

    return view;
  }
}
