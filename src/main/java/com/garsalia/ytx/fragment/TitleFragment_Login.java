/*
 * Title bar fragment with a title and back, help, search and commit controls. onCreateView finds
 * the views and gives the back button a BackClickListener; most other methods use those views
 * directly, so they must be called after the view exists. The show methods make a control visible
 * but attach a listener only when one is given, so passing null keeps any earlier listener.
 */
package com.garsalia.ytx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.messaging.R;

public class TitleFragment_Login extends Fragment {
	/**
	 * 标题
	 */
	private TextView titleText;
	/**
	 * 帮助按钮
	 */
	private ImageButton helpButton;
	/**
	 * 搜索图标
	 */
	private ImageButton searchButton;
	/**
	 * 提交按钮
	 */
	private Button commitButton;
	//返回按钮
	private ImageButton backButton;
	//表头内容
	private RelativeLayout headLayout;

	public TitleFragment_Login() {
	}

	/**
	 * 获取表头高度
	 */
	public final int getHeadHeight()
	{
		// Returns 0 until the layout has been measured.
		return headLayout.getHeight();
	}

	//设置标题
	public final void setTitle(int resId) {
		titleText.setText(resId);
	}

	//显示帮助图标
	public final void showHelpButtonWithIcon(int resId, View.OnClickListener listener) {
		helpButton.setImageResource(resId);
		helpButton.setVisibility(View.VISIBLE);
		// A null listener keeps the button's current one.
		if (listener != null) {
			helpButton.setOnClickListener(listener);
		}
	}

	/**
	 * 设置返回按钮事件
	 */
	public final void setBackListener(View.OnClickListener listener)
	{
		// Replaces the default BackClickListener; null keeps it.
		if(listener != null)
		{
			backButton.setOnClickListener(listener);
		}
	}

	//设置标题
	public final void setTitle(CharSequence title) {
		titleText.setText(title);
	}

	//显示提交按钮
	public final void showCommitButton(CharSequence commitText, View.OnClickListener listener) {
		// Empty or null text keeps the button's current label; the button is shown either way.
		if (commitButton != null && !TextUtils.isEmpty(commitText)) {
			commitButton.setText(commitText);
		}
		commitButton.setVisibility(View.VISIBLE);
		if (listener != null) {
			commitButton.setOnClickListener(listener);
		}
	}
	//隐藏返回按钮
	public final void hideBackButton() {
		backButton.setVisibility(View.GONE);
	}

	//显示帮助按钮
	public final void showHelpButton(View.OnClickListener listener) {
		helpButton.setVisibility(View.VISIBLE);
		if (listener != null) {
			helpButton.setOnClickListener(listener);
		}
	}

	//设置按钮文字
	public final void setCommitText(CharSequence commitText) {
		// Unlike the other methods, this one returns quietly when the view has not been found yet.
		if (commitButton == null) {
			return;
		}
		if (!TextUtils.isEmpty(commitText)) {
			commitButton.setText(commitText);
		}
	}

	//隐藏提交按钮
	public final void hideCommitButton() {
		commitButton.setVisibility(View.GONE);
	}

	//显示搜索按钮
	public final void showSearchButton(View.OnClickListener listener) {
		searchButton.setVisibility(View.VISIBLE);
		if (listener != null) {
			searchButton.setOnClickListener(listener);
		}
	}

	//获取帮助按钮
	public final ImageButton getHelpButton() {
		return helpButton;
	}

	//显示提交按钮
	public final void showCommitButton(View.OnClickListener listener) {
		commitButton.setVisibility(View.VISIBLE);
		if (listener != null) {
			commitButton.setOnClickListener(listener);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated without a parent, so the container's layout params are not applied to the root.
		View view = inflater.inflate(R.layout.title_login_fragment, null);
		//标题
		titleText = (TextView) view.findViewById(R.id.tv_title);
		//帮助
		helpButton = (ImageButton) view.findViewById(R.id.iv_help);
		//搜索图标
		searchButton = (ImageButton) view.findViewById(R.id.iv_search);
		//提交
		commitButton = (Button) view.findViewById(R.id.btn_commit);
		//标题布局
		headLayout = (RelativeLayout) view.findViewById(R.id.layout_head);
		//返回图标
		backButton = (ImageButton) view.findViewById(R.id.iv_back);
		// The default back action, which setBackListener can replace.
		backButton.setOnClickListener(new BackClickListener(this));
		return view;
	}

}
