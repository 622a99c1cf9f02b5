/*
 * Shows a project's title and description, and lets the project's creator switch to editing them
 * and send the change. init stores the id, creator and current texts. onCreateView sets up the
 * title bar, adds the edit button only for the creator, and starts in view mode. switchMode swaps
 * between read-only text views and edit boxes, and mEditState records which one is active. The
 * save step posts the trimmed inputs as one JSON form field with a ProjectUpdateCallback.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalia.frame.JYApplication;
import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 编辑项目名称和项目描述的Fragment
 */
public class EditProjectFragment extends JYFragment
{

  TitleFragment_Login mTitleFragment;

  InputMethodManager imm;

  String mTitle = null; // 项目名称

  String mDesc = null; // 项目描述

  @InjectMultiViews(fields = { "et_program_title", "et_program_introduce" }, ids = { R.id.et_program_title, R.id.et_program_introduce }, index = 2)
  EditText et_program_title; // 项目名称EditText

  @InjectMultiViews(fields = { "et_program_title", "et_program_introduce" }, ids = { R.id.et_program_title, R.id.et_program_introduce }, index = 2)
  EditText et_program_introduce; // 项目描述EditText

  @InjectMultiViews(fields = { "tv_program_title", "tv_program_introduce" }, ids = { R.id.tv_program_title, R.id.tv_program_introduce }, index = 1)
  private TextView tv_program_title; // 项目名称TextView

  @InjectMultiViews(fields = { "tv_program_title", "tv_program_introduce" }, ids = { R.id.tv_program_title, R.id.tv_program_introduce }, index = 1)
  private TextView tv_program_introduce; // 项目描述TextView

  /**
   * Set only by init and sent as the "id" value in the update request.
   */
  int mProjectId;

  // 项目所属人id
  private String mCreater;

  // 编辑状态 0:浏览状态，1：编辑状态
  int mEditState = 0;

  public EditProjectFragment()
  {
    super();
  }

  /*********** 业务逻辑处理相关 **********/
  /**
   * 切换编辑/浏览模式
   * 
   * @param state 0：浏览模式，1：编辑模式
   */
  final void switchMode(int state)
  {
    // 编辑模式
    if (state == 1)
    {
      et_program_title.setVisibility(View.VISIBLE);
      et_program_introduce.setVisibility(View.VISIBLE);
      tv_program_title.setVisibility(View.GONE);
      tv_program_introduce.setVisibility(View.GONE);

      // The edit boxes are refilled from the stored values on every switch to edit mode, so any
      // unsaved edit from an earlier session is replaced.
      et_program_title.setText(mTitle);
      et_program_introduce.setText(mDesc);

      // 弹出输入键盘
      et_program_title.postDelayed(new ShowKeyboardRunnable(this, et_program_title), 50);
    }
    // 普通模式
    else if (state == 0)
    {
      // Reached only for state 0. Any value other than 0 or 1 leaves every view unchanged.
      et_program_title.setVisibility(View.GONE);
      et_program_introduce.setVisibility(View.GONE);
      tv_program_title.setVisibility(View.VISIBLE);
      tv_program_introduce.setVisibility(View.VISIBLE);

      tv_program_title.setText(mTitle);
      tv_program_introduce.setText(mDesc);
    }
  }

  /** 保存输入的项目名称和描述 */
  static void saveProject(EditProjectFragment fragment)
  {
    // The trimmed title is written to the fragment before it is validated.
    fragment.mTitle = fragment.et_program_title.getText().toString().trim();
    if (TextUtils.isEmpty(fragment.mTitle))
    {
      // An empty title shows a toast and sends no request; the mode and the views are left as they
      // are.
      ToastUtil.show("请输入项目主题！");
    }
    else
    {
      fragment.mDesc = fragment.et_program_introduce.getText().toString().trim();
      try
      {
        List<NameValuePair> params = new ArrayList<NameValuePair>();
        JSONObject formData = new JSONObject();
        // All three values go into one JSON object, which is sent as the single "formData"
        // parameter, for example {"id":7,"title":"A","memo":"B"}.
        formData.put("id", fragment.mProjectId);
        formData.put("title", fragment.mTitle);
        formData.put("memo", fragment.mDesc);
        params.add(new BasicNameValuePair("formData", formData.toString()));
        // Only starts the asynchronous request; this method changes neither the edit state nor the
        // views.
        NetUtils.postAsync(ApiUrls.UPDATE_PROJECT, params, new ProjectUpdateCallback(fragment));
      }
      catch (JSONException e)
      {
        e.printStackTrace();
      }
    }
  }

  /**
   * Must run before onCreateView, whose owner check and first switchMode call read these values.
   */
  public final void init(int projectId, String creator, String title, String desc)
  {
    mCreater = creator;
    mProjectId = projectId;
    this.mTitle = title;
    this.mDesc = desc;
  }

  /** 退出编辑界面 */
  public final void exitEdit()
  {
    // Restores the commit label and shows the stored title and description in the read-only views.
    // mEditState is the only record of the mode, so it is reset here as well.
    mTitleFragment.setCommitText("编辑");
    switchMode(0);
    mEditState = 0;
  }

  /**
   * 判断是否为浏览模式
   */
  public final boolean isViewMode()
  {
    // Any state other than 1 counts as view mode, including values other than 0 and 1.
    return (mEditState != 1);
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

    View view = findView(R.layout.v5_fragment_edit_program);

    // 设置标题
    mTitleFragment = (TitleFragment_Login) getActivity().getSupportFragmentManager().findFragmentById(R.id.title_fragment);
    mTitleFragment.setTitle("编辑项目");
    mTitleFragment.setBackListener(new ProjectBackClickListener(this));

    // Only the creator gets a commit button. For everyone else nothing in this class switches to
    // mode 1, so the screen stays read-only.
    if (JYApplication.getInstance().userInfo.getUserId().equals(mCreater))
    {
      mTitleFragment.setCommitText("编辑");
      // 用户为项目的所有人，可以编辑项目相关信息
      mTitleFragment.showCommitButton(new ProjectEditClickListener(this));
    }

    // 初始化默认情况
    switchMode(0);

    // The view is returned already in view mode, filled from the values given to init.
    return view;

  }
}
