/*
 * Hosts one of three editing fragments in fl_fragment, chosen by the "type" extra:
 * EditProjectFragment for 0, EditMemberFragment for 1 and EditCustomerFollowUpFragment for 2. Each
 * fragment is given the id and creatorId plus its type-specific extras through init, before the
 * transaction replaces the container. Bad extras show a toast and post EditProjectFinishRunnable
 * after 500 ms. The back key is offered to the shown fragment first, so it can leave edit or
 * select mode before the activity handles it.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.KeyEvent;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.v5.fragment.EditCustomerFollowUpFragment;
import com.garsalia.ytx.v5.fragment.EditMemberFragment;
import com.garsalia.ytx.v5.fragment.EditProjectFragment;

import java.util.List;

public class EditProjectActivity extends JYActivity
{
	private EditProjectFragment projectFragment;
	private EditMemberFragment memberFragment;
	private EditCustomerFollowUpFragment followUpFragment;
	private int type = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_edit_program);
		type = getIntent().getIntExtra("type", 0);
		int id = getIntent().getIntExtra("id", 0);
		String creatorId = getIntent().getStringExtra("creatorId");
		// The id must be positive and creatorId non-empty; a type other than 0, 1 or 2 commits an
		// empty transaction.
		if (id > 0 && !TextUtils.isEmpty(creatorId))
		{
			FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
			if (type == 0)
			{
				String title = getIntent().getStringExtra("title");
				String memo = getIntent().getStringExtra("memo");
				if (projectFragment == null)
					projectFragment = new EditProjectFragment();
				projectFragment.init(id, creatorId, title, memo);
				transaction.replace(R.id.fl_fragment, projectFragment);
			}
			else if (type == 1)
			{
				// "members" is read as a raw List; invite defaults to 0 when absent.
				List projectMemberList = (List) getIntent().getSerializableExtra("members");
				int invite = getIntent().getIntExtra("invite", 0);
				if (memberFragment == null)
					memberFragment = new EditMemberFragment();
				memberFragment.init(id, creatorId, invite, projectMemberList);
				transaction.replace(R.id.fl_fragment, memberFragment);
			}
			else if (type == 2)
			{
				List projectMemberList = (List) getIntent().getSerializableExtra("members");
				int invite = getIntent().getIntExtra("invite", 0);
				if (followUpFragment == null)
					followUpFragment = new EditCustomerFollowUpFragment();
				followUpFragment.init(id, creatorId, invite, projectMemberList);
				transaction.replace(R.id.fl_fragment, followUpFragment);
			}
			// commitAllowingStateLoss lets the commit go through even after state has been saved.
			transaction.commitAllowingStateLoss();
		}
		else
		{
			ToastUtil.showToast("数据错误，请您重试！");
			new Handler().postDelayed(new EditProjectFinishRunnable(this), 500);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event)
	{
		// For type 0, back exits edit mode and is consumed, and only in view mode does it reach
		// the default handling.
		if (type == 0 && keyCode == KeyEvent.KEYCODE_BACK)
		{
			if (projectFragment != null)
			{
				if (projectFragment.isViewMode())
					return super.onKeyDown(keyCode, event);
				else
				{
					projectFragment.exitEdit();
					return true;
				}
			}
			else
				return super.onKeyDown(keyCode, event);
		}
		else
		{
			// followUpFragment is checked first, and memberFragment only when followUpFragment is
			// null; back is consumed only when a select mode was actually exited.
			if (followUpFragment != null)
			{
				if (followUpFragment.isInSelectMode())
				{
					followUpFragment.exitSelectMode();
					return true;
				}
			}
			else if (memberFragment != null && memberFragment.isInSelectMode())
			{
				memberFragment.exitSelectMode();
				return true;
			}
			return super.onKeyDown(keyCode, event);
		}
	}
}
