/*
 * Lets the user change the number that answers incoming calls. onCreate fills the field from the
 * application's stored user info. changeTerminal checks the trimmed input and posts it
 * asynchronously with flag "1", handing the submitted value to ModifyTerminalCallback for the
 * reply.
 */
package com.garsalia.ytx.v2;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ModifyTerminalActivity extends JYActivity {

	@InjectView(id = R.id.edt_terminal)
	private EditText edt_terminal;

	
	public void changeTerminal(View view) {
		// Trimming makes whitespace-only input count as empty, so it hits the error toast instead
		// of being sent.
		String terminal = edt_terminal.getText().toString().trim();
		if (TextUtils.isEmpty(terminal)) {
			ToastUtil.show("对不起,接听号码不能为空!");
		} else {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("flag", "1"));
			params.add(new BasicNameValuePair("terminal", terminal));
			// The callback receives the exact trimmed value that was posted.
			NetUtils.postAsync(ApiUrls.modifyTerminal, params,
					new ModifyTerminalCallback(this, terminal));
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v2_activity_modify_terminal);
		TitleFragment_Login fragment = (TitleFragment_Login) getSupportFragmentManager()
				.findFragmentById(R.id.title_fragment);
		fragment.setTitle("设置来电接听号码");
		fragment.showHelpButton(new ModifyTerminalHelpClickListener(this));
		String terminal = getJYApplication().userInfo.getTerminal();
		// A missing stored number becomes an empty string, so the field starts blank.
		if (terminal == null) {
			terminal = "";
		}
		edt_terminal.setText(terminal);
	}
}
