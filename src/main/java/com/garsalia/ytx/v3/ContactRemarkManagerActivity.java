/*
 * Views, creates or deletes one customer remark, in a mode chosen by the "type" intent extra.
 * onCreate sets the mode: 102 opens an empty form for a new remark and hides the time and the
 * delete button, 101 fills the form from the RemarkBean extra, and a missing type closes the
 * screen. saveRemark posts to ADD_REMARK with the customer id in mode 102, and to UPDATE_REMARK
 * with the remark's own id otherwise. Deleting first shows a confirm dialog and then posts the
 * remark id to DELETE_REMARK; both requests run asynchronously and their callbacks handle the
 * reply.
 */
package com.garsalia.ytx.v3;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.RemarkBean;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 备注管理
 *
 */
public class ContactRemarkManagerActivity extends JYActivity {

    @InjectView(id = R.id.btn_delRemark)
    private Button btn_delRemark;

    @InjectView(id = R.id.tv_time)
    private TextView tv_time;

    @InjectView(id = R.id.edt_content)
    private EditText edt_content;

    /**
     * Set only in mode 101, from the "remarkBean" extra; delRemark() and the non-add branch of
     * saveRemark read its id.
     */
    private RemarkBean remark;

    /** 新增备注时使用的客户Id **/
    private int remarkId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v3_activity_contact_remark_manager);
        
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("备注管理");
        
        openType = getIntent().getIntExtra("type", -1);
        remarkId = getIntent().getIntExtra("id", -1);
        // -1 is the default passed to getIntExtra, so a missing "type" extra ends the activity
        // here.
        if(openType == -1){
            finish();
        } else if (openType == 102){
            hideView(tv_time);
            hideView(btn_delRemark);
            titleFragment.setTitle("新增备注");
        } else if (openType == 101){
            remark = (RemarkBean) getIntent().getSerializableExtra("remarkBean");
            // Edit mode cannot work without the bean, so the screen closes instead of showing
            // empty fields.
            if(remark == null) {
                finish();
            } else {
                tv_time.setText(remark.getTime());
                edt_content.setText(remark.getContent());
            }
        }
    }
    
    /**删除此记录**/
    public void delRemark(View v) {
        new AlertDialog.Builder(this).setTitle("温馨提示").setMessage("是否需要删除这条备注?")
                .setPositiveButton(getResources().getString(R.string.btn_positive), new DeleteRemarkClickListener(this))
                .setNegativeButton(getResources().getString(R.string.btn_negative), new CancelClickListener(this)).show();
    }
    
    /**
     * Sends only the remark id; the result, success or failure, is handled by
     * DeleteRemarkCallback.
     */
    final void delRemark() {
        List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
        params.add(new BasicNameValuePair("id",remark.getId()+""));
        NetUtils.postAsync(ApiUrls.DELETE_REMARK, params, new DeleteRemarkCallback(this));
    }
    
    /**
     * Mode from the "type" extra: 102 adds a remark, 101 edits the one in remark, -1 means none
     * was given.
     */
    int openType;
    /**保存当前记录**/
    public void saveRemark(View v){
        String content = edt_content.getText().toString();
        // The text is not trimmed, so content made only of spaces passes this check.
        if(TextUtils.isEmpty(content)){
            ToastUtil.showToast("对不起,请填写备注内容!");
        } else {
            String url = ApiUrls.ADD_REMARK;
            List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
            params.add(new BasicNameValuePair("remark",content));
            // In add mode the remark is tied to a customer through remarkId; in edit mode the
            // remark's own id selects the record and the URL switches to the update endpoint.
            if(openType == 102) {
                params.add(new BasicNameValuePair("customerId",remarkId+""));
            } else {
                params.add(new BasicNameValuePair("id",remark.getId()+""));
                url = ApiUrls.UPDATE_REMARK;
            }
            
            NetUtils.postAsync(url, params, new SaveRemarkCallback(this));
        }
    }
    
   
}
