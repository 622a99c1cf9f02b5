/*
 * Lets the user view, add and delete the members of one project in a grid. init supplies the
 * project id, creator id, role and member list. onCreateView shows the count in the title, picks
 * mMemberType from ownership and role, and attaches a MemberAdapter and an item listener that both
 * receive this fragment. Picked contacts come back through onActivityResult and are filtered
 * against mList. A delete targets the member at mSelectedIndex after a confirmation dialog. Both
 * paths post through submitMembers with a MemberUpdateCallback.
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
import com.garsalia.ytx.bean.IndexComparator;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class EditMemberFragment extends JYFragment
{
  TitleFragment_Login mTitleFragment;

  @InjectView(id = R.id.gv_member)
  private MultiGridView gv_member;

  private String mCreater;

  private int mProjectId;

  private int mRole;

  boolean mInSelectMode = false;

  List<Contact> mList = null; // 项目成员

  /**
   * Stays at -1 until a member is picked. The delete path of submitMembers and
   * showDelConfirmDialog both index mList with it, so it must hold a valid position before either
   * runs.
   */
  int mSelectedIndex = -1; // 选中成员的position

  int mMemberType;

  /**
   * Holds the picked contacts still to be added. clearContactList resets it to null, after which
   * the add path sends nothing.
   */
  ArrayList<Contact> mContactList;

  MemberAdapter adapter;

  public EditMemberFragment()
  {
    mMemberType = 0;
  }

  public final void init(int projectId, String creator, int role, List<Contact> list)
  {
    mCreater = creator;
    mProjectId = projectId;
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
    // Uses the adapter, so this is valid only after onCreateView.
    adapter.notifyDataSetChanged();
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data)
  {
    super.onActivityResult(requestCode, resultCode, data);
    if (requestCode == 1 && data != null)
    {
      // 当前选中的好友
      mContactList = (ArrayList<Contact>) data.getSerializableExtra("selectContacts");

      // 去掉已是项目成员的用户
      if (mContactList != null && !mContactList.isEmpty())
      {
        // Stepping i back after a removal re-checks the element that shifted into slot i. With
        // picked [A, B] and A already a member, A goes, i returns to -1 and then 0, and B is
        // checked next.
        for (int i = 0; i < mContactList.size(); i++)
        {
          for (Contact contact : mList)
          {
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
          // All remaining picked contacts go out together in one add request.
          submitMembers(false);
        }
      }
    }
  }

  /**
   * 更新项目成员
   * 
   * @param isDelete true:删除，false:添加
   */
  private void submitMembers(boolean isDelete)
  {
    List<NameValuePair> params = new ArrayList<NameValuePair>();
    // 项目id
    params.add(new BasicNameValuePair("wpId", mProjectId + ""));
    String url = "";
    // 添加好友操作
    if (!isDelete)
    {
      // With no picked contacts left, the method returns and no request is sent.
      if (mContactList == null || mContactList.isEmpty())
      {
        return;
      }

      // 转换选中好友的id为字符串
      boolean isFirst = true;
      String userIds = "";
      // Builds a comma-separated id list, so [u1, u2] becomes "u1,u2".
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
      url = ApiUrls.ADD_PROJECT_MEMBERS;
    }
    else
    {
      // 删除对应的项目成员
      params.add(new BasicNameValuePair("memberId", mList.get(mSelectedIndex).getUserId()));
      // 删除成员接口
      url = ApiUrls.DELETE_PROJECT_MEMBER;
    }

    NetUtils.postAsync(url, params, new MemberUpdateCallback(this, isDelete));
  }

  // 删除选中的项目成员
  // 确认后删除选中的成员
  final void showDelConfirmDialog()
  {
    AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
    builder.setTitle("删除确认");
    builder.setMessage("确定删除成员" + mList.get(mSelectedIndex).getName() + "?");
    // The delete is wired to the negative button, labelled as confirm. The positive button,
    // labelled as cancel, only closes the dialog.
    builder.setNegativeButton("确定", new DialogInterface.OnClickListener()
    {
      @Override
      public void onClick(DialogInterface dialog, int which)
      {
        deleteSelectedMember(EditMemberFragment.this);
      }
    });
    builder.setPositiveButton("取消", null);
    builder.show();
  }

  // 创建者留在第一位, 其余成员按索引排序
  final void sortPersonlist()
  {
    // subList is a view backed by mList, so sorting it reorders mList in place from index 1 onward
    // while index 0 stays where it is. An empty list throws, because subList(1, 0) is an invalid
    // range.
    Collections.sort(mList.subList(1, mList.size()), new IndexComparator());
  }

  static void deleteSelectedMember(EditMemberFragment fragment)
  {
    fragment.submitMembers(true);
  }

  // 清空选中的好友
  static void clearContactList(EditMemberFragment fragment)
  {
    fragment.mContactList = null;
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    View view = findView(R.layout.v5_fragment_edit_member);

    mTitleFragment = (TitleFragment_Login) getActivity().getSupportFragmentManager().findFragmentById(R.id.title_fragment);
    mTitleFragment.setTitle("项目成员(" + (mList == null ? 0 : mList.size()) + "人)");

    // 当前用户是否为项目所有者
    boolean isMyProject = JYApplication.getInstance().userInfo.getUserId().equals(mCreater);
    // The owner gets type 1. Any other user gets 3 for role 0 and 2 otherwise, so a non-owner with
    // role 5 gets 2.
    if (isMyProject)
    {
      // 项目所有者
      mMemberType = 1;
    }
    else
    {
      if (mRole == 0)
      {
        mMemberType = 3;
      }
      else
      {
        mMemberType = 2;
      }
    }

    adapter = new MemberAdapter(this);
    gv_member.setAdapter(adapter);

    gv_member.setOnItemClickListener(new MemberItemClickListener(this));

    return view;
  }

}
