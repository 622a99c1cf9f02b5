/*
 * Collects a vote question and up to nine answer options typed into fixed fields. It joins the
 * filled options into one string that pairs each option with its key number. onCreateView must run
 * first, because it gathers the nine option fields into an ordered list.
 */
package com.garsalia.ytx.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.garsalia.messaging.R;

import java.util.ArrayList;
import java.util.List;

public class SendVoteTextFragment extends Fragment {

	private EditText contentEdit;
	private List<EditText> optionEdits;

	public SendVoteTextFragment() {
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.v2_fragment_sendvote, null);
		contentEdit = (EditText) view.findViewById(R.id.edt_content);
		EditText option1Edit = (EditText) view.findViewById(R.id.edt_option1);
		EditText option2Edit = (EditText) view.findViewById(R.id.edt_option2);
		EditText option3Edit = (EditText) view.findViewById(R.id.edt_option3);
		EditText option4Edit = (EditText) view.findViewById(R.id.edt_option4);
		EditText option5Edit = (EditText) view.findViewById(R.id.edt_option5);
		EditText option6Edit = (EditText) view.findViewById(R.id.edt_option6);
		EditText option7Edit = (EditText) view.findViewById(R.id.edt_option7);
		EditText option8Edit = (EditText) view.findViewById(R.id.edt_option8);
		EditText option9Edit = (EditText) view.findViewById(R.id.edt_option9);
		// List order fixes each option's key number, which is its index plus one.
		optionEdits = new ArrayList<EditText>();
		optionEdits.add(option1Edit);
		optionEdits.add(option2Edit);
		optionEdits.add(option3Edit);
		optionEdits.add(option4Edit);
		optionEdits.add(option5Edit);
		optionEdits.add(option6Edit);
		optionEdits.add(option7Edit);
		optionEdits.add(option8Edit);
		optionEdits.add(option9Edit);
		return view;
	}

	/**
	 * 获取投票内容
	 */
	public final String getContent() {
		// Trimmed, so text of only spaces comes back empty.
		return contentEdit.getText().toString().trim();
	}

	/**
	 * 获取投票选项
	 */
	public final StringBuffer getOptionsText() {
		StringBuffer options = new StringBuffer();
		boolean optionEnable = false;
		// Numbering follows the field position, not the count of filled fields. With option 1
		// "Yes", option 2 blank and option 3 "No", the result is "按1键,Yes.按3键,No.".
		for (int i=1;i<=optionEdits.size();i++) {
			String o = optionEdits.get(i-1).getText().toString().trim();
			if (!TextUtils.isEmpty(o)) {
				optionEnable = true;
				options.append("按");
				options.append(i);
				options.append("键,");
				options.append(o);
				options.append(".");
			}
		}
		// Returns null rather than empty text when every option is blank, so callers can tell that
		// none were given.
		if (!optionEnable) {
			return null;
		}
		return options;
	}
}
