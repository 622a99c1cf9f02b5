/*
 * Confirms the answering-number dialog: it sends the typed number to the server as the user's
 * terminal and, through SaveContactCallback, places the pending call once the server accepts it.
 */
package com.garsalia.ytx.v2;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.widget.EditText;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.config.ApiUrls;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class InputNumberDialogListener implements DialogInterface.OnClickListener {
  InputNumberDialogListener(DialActivity activity, EditText inputText, AlertDialog dialog, String name, String number) {
    this.activity = activity;
    this.inputText = inputText;
    this.dialog = dialog;
    this.name = name;
    this.number = number;
  }

  @Override
  public final void onClick(DialogInterface dialog, int which) {
    // Input is trimmed first, so whitespace-only entry counts as empty and only shows a toast.
    String userInput = inputText.getText().toString().trim();
    if (TextUtils.isEmpty(userInput)) {
      ToastUtil.showToast("对不起,接听号码不能为空!");
    } else {
      List<NameValuePair> params = new ArrayList<NameValuePair>();
      // The request carries flag=1 and terminal set to the typed number.
      params.add(new BasicNameValuePair("flag", "1"));
      params.add(new BasicNameValuePair("terminal", userInput));
      // The callback gets the typed number plus the name and number to dial, so the call happens
      // only after the save succeeds.
      NetUtils.postAsync(ApiUrls.SET_TERMINAL, params, new SaveContactCallback(this, userInput, name, number));
      // Dismisses the dialog passed to the constructor, not the one given to onClick.
      this.dialog.dismiss();
    }
  }

  final DialActivity activity;
  private final AlertDialog dialog;
  private final EditText inputText;
  private final String name;
  private final String number;
}
