/*
 * Shows a grid of contacts under a title that carries a state icon and a member count in
 * parentheses, and hides the grid when there are no contacts. onCreateView creates the grid
 * adapter and attaches the click listeners, so setItems and searchItems must be called after it.
 * setTitleText should run before them, because both append the count to whatever the title already
 * shows.
 */
package com.garsalia.ytx.v5.fragment;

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
import com.garsalia.ytx.database.DBManager;

import java.util.ArrayList;

public class GridViewFragment extends JYFragment{
	@InjectView(id = R.id.gv_examiner)
	MultiGridView gv_examiner;
	
	@InjectView(id = R.id.tv_title)
	TextView tv_title;
	
	private GridMemberAdapter adapter;
	
	/**
	 * Starts empty. setItems replaces it with the caller's list, while searchItems adds to
	 * whatever it already holds.
	 */
	ArrayList<Contact> items = new ArrayList<Contact>();
	
	/**
	 * 设置标题文本
	 * @param text
	 */
	public final void setTitleText(String text){
		tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cell_normal, 0, 0, 0);
		tv_title.setText(text);
	}
	
	/**
	 * 设置数据
	 * @param contacts
	 */
	public final void setItems(ArrayList<Contact> contacts){
		// The count is appended to the current title text, so a title "Members" with 3 contacts
		// becomes "Members(3)", and each later call appends again. The empty branch leaves items
		// and the adapter unchanged.
		if(contacts == null || contacts.size() == 0){
			gv_examiner.setVisibility(View.GONE);
			tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cell_normal, 0, 0, 0);
			//隐藏或者显示人数
			tv_title.setText(tv_title.getText().toString()+"(0)");
		}else{
			this.items = contacts;
			tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cell_down, 0, 0, 0);
			gv_examiner.setVisibility(View.VISIBLE);
			tv_title.setText(tv_title.getText().toString()+"("+contacts.size()+")");
			adapter.notifyDataSetChanged();
		}
		
	}
	
	/**
	 * 根据输入追加查询结果
	 * @param input
	 */
	public final void searchItems(String input) {
		
		if(!TextUtils.isEmpty(input)){
			// Query results are added to the existing items, so the count shown is the running
			// total. When items stays empty the title gets no count suffix.
			items.addAll(DBManager.getInstance().getContactsByUserIds(input));
			if(items.size() == 0){
				tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cell_normal, 0, 0, 0);
				gv_examiner.setVisibility(View.GONE);
			}else{
				tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cell_down, 0, 0, 0);
				gv_examiner.setVisibility(View.VISIBLE);
				tv_title.setText(tv_title.getText().toString()+"("+items.size()+")");
			}
			adapter.notifyDataSetChanged();
		}else{
			gv_examiner.setVisibility(View.GONE);
			tv_title.setCompoundDrawablesWithIntrinsicBounds(R.drawable.icon_cell_normal, 0, 0, 0);
			tv_title.setText(tv_title.getText().toString()+"(0)");
		}
	}
	
	@Override
	public void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	@Override
	public View onCreateView(final LayoutInflater inflater,
			final ViewGroup container, final Bundle savedInstanceState) {
		View view = findView(R.layout.v5_gridview);
		// The adapter is created only here, so both setters depend on onCreateView having run.
		gv_examiner.setAdapter(adapter = new GridMemberAdapter(this));
		tv_title.setOnClickListener(new GridToggleClickListener(this));
		gv_examiner.setOnItemClickListener(new GridItemClickListener(this));
		return view;
	}

}
