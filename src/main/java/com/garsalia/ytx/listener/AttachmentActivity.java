/*
 * Hosts one of two attachment lists under a shared title fragment, picked by the "type" intent
 * extra. Type 0 shows AddAttachmentListFragment with a delete-all title button, and the back key
 * makes it confirm its selection. Type 1 shows ReceiveAttachmentListFragment, which needs a
 * "receiveDLBeans" extra and a connected network before it requests its list; otherwise the
 * activity closes. Fragments are only created on the first onCreate; after recreation the add list
 * is looked up from the FragmentManager again.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v5.fragment.AddAttachmentListFragment;
import com.garsalia.ytx.v5.fragment.ReceiveAttachmentListFragment;

import java.io.Serializable;

public class AttachmentActivity extends JYActivity{

    private ReceiveAttachmentListFragment receiveFragment;
    AddAttachmentListFragment addFragment;
    private TitleFragment_Login titleFragment;
    int type;

    /**
     * Looks up the title fragment lazily, so it works whether or not onCreate has cached it yet.
     * The count fills the String_attachment_title format resource.
     */
    public final void setTitleCount(int count) {
        if (titleFragment == null) {
            titleFragment = (TitleFragment_Login) this.getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        }
        titleFragment.setTitle(getString(R.string.String_attachment_title, count));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_attachment);
        // A missing extra defaults to 0, the add list.
        type = getIntent().getIntExtra("type", 0);
        // Only on first creation. On recreation the FragmentManager restores the fragments, and
        // the restored add list is looked up again.
        if (savedInstanceState == null) {
            FragmentManager fm = this.getSupportFragmentManager();

            if (titleFragment == null) {
                titleFragment = (TitleFragment_Login) fm.findFragmentById(R.id.title_fragment);
            }
            titleFragment.setBackListener(new AttachmentCloseListener(this));
            FragmentTransaction bt = fm.beginTransaction();
            switch (type) {
                case 0:
                    titleFragment.showHelpButtonWithIcon(R.drawable.icon_delete_all_s, new AttachmentActionListener(this));
                    if (addFragment == null) {
                        addFragment = new AddAttachmentListFragment();
                    }
                    bt.replace(R.id.ll_view, addFragment);
                    titleFragment.setTitle("附件列表");
                    break;
                case 1:
                    if (receiveFragment == null) {
                        receiveFragment = new ReceiveAttachmentListFragment();
                    }
                    bt.replace(R.id.ll_view, receiveFragment);
                    // Sets the title from the new fragment's count before its list has been
                    // requested.
                    setTitleCount(receiveFragment.getCount());
                    Serializable param = this.getActivity().getIntent().getSerializableExtra("receiveDLBeans");
                    // When the extra is missing, the activity returns before the transaction is
                    // committed, so no list fragment is attached.
                    if (param == null) {
                        ToastUtil.showToast("数据错误，请您重试！");
                        finish();
                        overridePendingTransition(R.anim.activity_in_animation
                                , R.anim.activity_out_animation);
                        return;
                    }
                    if (NetworkUtils.hasConnectedNetwork(this.getActivity())) {
                        // The extra is used as an Integer id for the request.
                        receiveFragment.requestList(((Integer) param).intValue());
                    } else {
                        finish();
                        overridePendingTransition(R.anim.activity_in_animation
                                , R.anim.activity_out_animation);
                        return;
                    }
                    break;
            }
            bt.commitAllowingStateLoss();
        } else if (type == 0) {
            addFragment = (AddAttachmentListFragment) this.getSupportFragmentManager().findFragmentById(R.id.ll_view);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // For type 0 the selection is confirmed before the default back handling runs.
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            if (type == 0)
                addFragment.confirmSelection();
        }
        return super.onKeyDown(keyCode, event);
    }
}
