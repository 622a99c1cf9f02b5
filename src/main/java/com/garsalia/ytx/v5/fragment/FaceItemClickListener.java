/*
 * Handles a tap in FaceFragment's face grid by editing its editText. The adapter of the current
 * page gives the tapped CategoryInfo. That face is either the delete key, a dynamic face handed to
 * the fragment's listener, or a face whose name is inserted at the cursor as an expression span. A
 * length check against the fragment's tagValue runs before any of these.
 */
package com.garsalia.ytx.v5.fragment;

import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.common.ToastUtil;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CategoryInfo;
import com.garsalia.ytx.bean.PostKind;
import com.garsalia.ytx.v4.face.FaceGridAdapter;
import com.garsalia.ytx.v4.face.FaceManager;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

final class FaceItemClickListener implements AdapterView.OnItemClickListener {

    final FaceFragment fragment;

    FaceItemClickListener(FaceFragment faceFragment) {
        this.fragment = faceFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        FaceGridAdapter faceAdapter = fragment.adapters.get(fragment.currentPosition);
        CategoryInfo categoryInfo = (CategoryInfo) faceAdapter.getItem(position);

        // The check also covers the delete key, using its own name length. With tagValue 100, 95
        // characters typed and a 5-character name, 100-95-5 is 0 and the tap is refused.
        if (fragment.tagValue - fragment.editText.getText().toString().length() - categoryInfo.getName().length() <= 0) {
            ToastUtil.showToast(fragment.getActivity(), "字数已超出限制");
            return;
        }
        if (categoryInfo.getId() == R.drawable.face_btn_del_icon) {// 删除
            int selectionStart = fragment.editText.getSelectionStart();
            String etStr = fragment.editText.getText().toString();
            if (selectionStart > 0) {
                // If the character before the cursor is ']', the four characters before the cursor
                // are tested as one bracketed face code such as "[ab]" and removed together.
                // Otherwise one character is removed.
                String imgStart = etStr.substring(selectionStart - 1, selectionStart);
                // Requiring at least 4 keeps substring(selectionStart - 4, ...) inside the text. A
                // shorter text falls through to a one-character delete.
                if ("]".equals(imgStart) && selectionStart >= 4) {
                    Pattern pattern = Pattern.compile("\\[[^\\]]+\\]", Pattern.CASE_INSENSITIVE);
                    String substring = etStr.substring(selectionStart - 4, selectionStart);
                    Matcher matcher = pattern.matcher(substring);
                    if (matcher.find()) {
                        fragment.editText.getText().delete(selectionStart - 4, selectionStart);
                        return;
                    }
                }
                fragment.editText.getText().delete(selectionStart - 1, selectionStart);
            }
        } else if (categoryInfo.getType() == PostKind.Dynamic && fragment.listener != null) {
            fragment.listener.onFaceSelected(categoryInfo);
            // After the listener returns, the text is set back onto itself and the cursor moved to
            // its end.
            fragment.editText.setText(fragment.editText.getText());
            fragment.editText.setSelection(fragment.editText.getText().length());
        } else {
            if (!TextUtils.isEmpty(categoryInfo.getName())) {
                SpannableStringBuilder spannableString = new SpannableStringBuilder(fragment.editText.getText());
                SpannableString str = FaceManager.getInstance().buildExpressionSpan(fragment.getActivity(),
                        categoryInfo.getName(), categoryInfo.getName());
                // A negative selection start, which means there is no cursor, is treated as 0, so
                // the face goes at the front.
                int selectionEnd = Math.max(fragment.editText.getSelectionStart(), 0);
                spannableString.insert(selectionEnd, str);

                // A failure in setText or setSelection is logged and reported to the user as the
                // text being over its maximum.
                try {
                    fragment.editText.setText(spannableString);
                    fragment.editText.setSelection(selectionEnd + str.length());
                } catch (Exception e) {
                    e.printStackTrace();
                    ToastUtil.showToast(fragment.getActivity(), "已超过该文本最大值");
                }
            }
        }
    }
}
