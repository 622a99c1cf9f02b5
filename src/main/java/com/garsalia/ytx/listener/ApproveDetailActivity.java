/*
 * Shows the detail screen for one work item held in an OrderInfo, taken from the "WorkBean" intent
 * extra or built from a bare "wid" id. showDetailFragment picks the detail fragment and title from
 * getBuyerId(). updateSubmitButton, showReplyButton and updateTaskButtons then set the bottom
 * buttons from getStock(), getWeight(), getMaxCount() and whether the current user id matches
 * getSellerName() or getDistrict(). Replies are paged into lv_record by ReplyListAdapter, keyed by
 * getLevel(). Status changes and other actions go out through NetUtils.postAsync with callback
 * objects. AnswerActivity is opened with request code 1, and an OK result reloads the replies from
 * the first page.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentTransaction;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.text.util.Linkify;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.adapter.ReplyListAdapter;
import com.garsalia.ytx.bean.ArticleInfo;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.DateUtil;
import com.garsalia.ytx.v4.face.FaceManager;
import com.garsalia.ytx.v4.view.LongPressLinkMovementMethod;
import com.garsalia.ytx.v5.fragment.ApproveDetailFragment;
import com.garsalia.ytx.v5.fragment.CRMDetailFrament;
import com.garsalia.ytx.v5.fragment.InstructionDetailFragment;
import com.garsalia.ytx.v5.fragment.ProjectManagerDetailFragment;
import com.garsalia.ytx.v5.fragment.ReportDetailFragment;
import com.garsalia.ytx.v5.fragment.ShareDetailFragment;
import com.garsalia.ytx.v5.fragment.SignDetailFragment;
import com.garsalia.ytx.v5.fragment.WorkSelectCallback;
import com.garsalia.ytx.view.RecordListview;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class ApproveDetailActivity extends JYActivity{
    /**
     * Each button is bound by position, so the n-th id in ids goes to the n-th name in fields. All
     * click handling goes through ApproveButtonClickListener instances created by the button setup
     * methods.
     */
    @InjectMultiViews(ids = {R.id.btn_submit_1,R.id.btn_submit_2,R.id.btn_answer,R.id.btn_finish,R.id.btn_again,R.id.btn_discard}, fields = {"btn_submit_1","btn_submit_2","btn_answer","btn_finish","btn_again","btn_discard"},index = 2)
    Button btn_submit_1,btn_submit_2,btn_answer,btn_finish,btn_again,btn_discard;
    /**
     * Shown or hidden as a group together with btn_submit_1 and btn_submit_2 by
     * updateSubmitButton, showReplyButton and updateTaskButtons.
     */
    @InjectView(id = R.id.relative_1)
    RelativeLayout relative_1;
    /**
     * Holds the creator's buttons; updateTaskButtons shows it only when the current user id equals
     * getSellerName().
     */
    @InjectView(id = R.id.linear_1)
    LinearLayout linear_1;
    ReplyListAdapter adapter;
    @InjectView(id = R.id.lv_answer)
    RecordListview lv_record;
    /**
     * Shared by every method here; getLevel() is the id sent as "wid" to the server, to
     * AnswerActivity and to the reply adapter.
     */
    OrderInfo workBean;
    /**
     * The last detail fragment placed into frame_context; it stays unchanged when getBuyerId()
     * matches no case in showDetailFragment.
     */
    WorkSelectCallback currentFragment;
    /**
     * Part of the list header inflated in onCreate; it starts at "0".
     */
    TextView replyCount;
    private TextView answerType;
    boolean refreshing=false;
    /** Set by the again action, so that the result opens the task again as a new one. */
    boolean needsResubmit;
    private TitleFragment_Login titleFragment;
    ArrayList<ArticleInfo> items;
    /**
     * True when the activity was opened with only a wid, which stops showDetailFragment from
     * building a fragment from an empty bean; clearFetchPending resets it.
     */
    boolean fetchPending;
    /**
     * Given to ReplyListAdapter in onCreate.
     */
    private Handler handler=new ApproveDetailHandler(this);

    /**
     * Renders text with face expressions, turns web URLs into WebLinkSpan links, colors the first
     * text.length() characters, and makes a long press copy the raw text. Null or empty text
     * leaves the view untouched. clickOrLong currently picks between two identical color spans.
     */
    public void setLinkedText(final TextView textView,String text,int clickOrLong){
        if (!TextUtils.isEmpty(text)){
            textView.setText(FaceManager.getInstance().buildStaticExpression(textView.getContext(),text));
            //开启Linkify识别
            Linkify.addLinks(textView, Linkify.WEB_URLS);
            // The text after Linkify, so it already holds any URLSpans that were found.
            CharSequence html = textView.getText();
            SpannableStringBuilder style = new SpannableStringBuilder(html);
            if (clickOrLong==1){
                style.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.color_1)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }else {
                style.setSpan(new ForegroundColorSpan(textView.getContext().getResources().getColor(R.color.color_1)), 0, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
            // The styled copy is set on the view only inside this branch. If the text is not
            // Spannable, neither the color nor the custom links are applied.
            if(html instanceof Spannable){
                textView.setMovementMethod(new LongPressLinkMovementMethod());
                int end = textView.length();
                Spannable spannable = (Spannable) textView.getText();
                // Read from the view's own spannable. style is a copy of the same text, so these
                // start and end offsets line up in both.
                URLSpan[] urlSpans = spannable.getSpans(0, end, URLSpan.class);
                //循环把链接取出来加相应的处理
                for (URLSpan urlSpan : urlSpans) {
                    WebLinkSpan myURLSpan =new WebLinkSpan(this,textView.getContext(),urlSpan.getURL());
                    style.setSpan(myURLSpan, spannable.getSpanStart(urlSpan), spannable.getSpanEnd(urlSpan), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
                textView.setText(style);
            }
            textView.setLongClickable(true);

            // Copies the original string, not the rendered text with expressions and links.
            textView.setOnLongClickListener(new CopyTextLongClickListener(this, text));
        }

    }

    /**
     * Does nothing while fetchPending is set or the activity is finishing. Example: buyer id 5
     * sets the "签到" title, places a SignDetailFragment and turns btn_submit_1 into a reply button.
     * Ids 1, 2, 3 and 7 get only a title from the first switch; their ApproveDetailFragment comes
     * from the second. Id 4 gets a fragment but no title. Any other id replaces nothing, but the
     * empty transaction is still committed.
     */
    void showDetailFragment(){
        if(!fetchPending && !this.isFinishing()) {
            FragmentTransaction bt = this.getSupportFragmentManager()
                    .beginTransaction();
            Bundle b = new Bundle();
            // Every detail fragment reads the bean from the "workbean" argument.
            b.putSerializable("workbean", workBean);
            switch (workBean.getBuyerId()) {
                case 1://请假
                    titleFragment.setTitle("请假审批");
                    break;
                case 2://报销申请
                    titleFragment.setTitle("报销审批");
                    break;
                case 3:
                    titleFragment.setTitle("事项审批");
                    break;
                case 4:
                    InstructionDetailFragment i = new InstructionDetailFragment();
                    i.setArguments(b);
                    bt.replace(R.id.frame_context, i);
                    currentFragment = i;
                    break;
                case 5://签到
                    titleFragment.setTitle("签到");
                    SignDetailFragment signDetailFragment = new SignDetailFragment();
                    signDetailFragment.setArguments(b);
                    bt.replace(R.id.frame_context, signDetailFragment);
                    currentFragment = signDetailFragment;
                    showReplyButton();
                    break;
                case 6:
                    titleFragment.setTitle("报告");
                    ReportDetailFragment reportDetailFragment = new ReportDetailFragment();
                    reportDetailFragment.setArguments(b);
                    bt.replace(R.id.frame_context, reportDetailFragment);
                    currentFragment = reportDetailFragment;
                    showReplyButton();
                    break;
                case 7://外出申请
                    titleFragment.setTitle("外出审批");
                    break;
                case 8://分享
                    titleFragment.setTitle("分享");
                    ShareDetailFragment shareDetailFragment = new ShareDetailFragment();
                    shareDetailFragment.setArguments(b);
                    bt.replace(R.id.frame_context, shareDetailFragment);
                    currentFragment = shareDetailFragment;
                    showReplyButton();
                    break;
                case 9://CRM
                    titleFragment.setTitle("客户记录");
                    CRMDetailFrament crmDetailFrament = new CRMDetailFrament();
                    crmDetailFrament.setArguments(b);
                    bt.replace(R.id.frame_context, crmDetailFrament);
                    currentFragment = crmDetailFrament;
                    showReplyButton();
                    break;
                case 11://动态
                    titleFragment.setTitle("动态详情");
                    ProjectManagerDetailFragment projectManagerDetailFragment = new ProjectManagerDetailFragment();
                    projectManagerDetailFragment.setArguments(b);
                    bt.replace(R.id.frame_context, projectManagerDetailFragment);
                    currentFragment = projectManagerDetailFragment;
                    showReplyButton();
                    break;
            }
            // Ids 1, 2, 3 and 7 share one approval fragment, so they are grouped here instead of
            // being repeated in each case of the switch above.
            switch (workBean.getBuyerId()) {
                case 1:
                case 2:
                case 3:
                case 7:
                    ApproveDetailFragment approveDetailFragment = new ApproveDetailFragment();
                    approveDetailFragment.setArguments(b);
                    bt.replace(R.id.frame_context,
                            approveDetailFragment);
                    currentFragment = approveDetailFragment;
                    updateSubmitButton();
                    break;
            }
            // The "撤销" button appears only for the user whose id equals getSellerName(), never for
            // ids 9 and 11, and only while DateUtil.isInTime accepts getBrand() against the
            // current time.
            if (workBean.getBuyerId() != 11 && workBean.getBuyerId() != 9 &&
                    this.getJYApplication().userInfo
                            .getUserId().equals(workBean.getSellerName()) && DateUtil.isInTime(workBean.getBrand(), ToastUtil.getCurrentTime()))
                titleFragment.showCommitButton("撤销", new RevokeDialogClickListener(this));
            bt.addToBackStack(null);
            // Allowing state loss lets the commit go through even when the instance state has
            // already been saved, instead of throwing.
            bt.commitAllowingStateLoss();
        }
    }

    /**
     * Sets btn_submit_1 for approval-type items. The owner check runs first, so stock 3 shows
     * "重新发起" to the getSellerName() user. The getDistrict() user sees "转审批" at stock 2 and "审批" at
     * stock 0 or 1. Every other case hides relative_1.
     */
    void updateSubmitButton(){
        String accountName=JYApplication.getInstance().userInfo.getUserId();
        if(workBean.getSellerName().equals(accountName) && workBean.getStock()==3) {
            relative_1.setVisibility(View.VISIBLE);
            btn_submit_1.setText("重新发起");
            btn_submit_1.setOnClickListener(new ApproveButtonClickListener(this));
        }else if(workBean.getDistrict().equals(accountName) && workBean.getStock()==2) {
            relative_1.setVisibility(View.VISIBLE);
            btn_submit_1.setText("转审批");
            btn_submit_1.setOnClickListener(new ApproveButtonClickListener(this));
        }else if(workBean.getDistrict().equals(accountName) && workBean.getStock()==0) {
            relative_1.setVisibility(View.VISIBLE);
            btn_submit_1.setText("审批");
            btn_submit_1.setOnClickListener(new ApproveButtonClickListener(this));
        }else if(workBean.getDistrict().equals(accountName) && workBean.getStock()==1) {
            relative_1.setVisibility(View.VISIBLE);
            btn_submit_1.setText("审批");
            btn_submit_1.setOnClickListener(new ApproveButtonClickListener(this));
        }else
            relative_1.setVisibility(View.GONE);
    }

    /**
     * Lets an outside caller in this package clear the pending flag, so that the next
     * showDetailFragment call builds the fragment.
     */
    static void clearFetchPending(ApproveDetailActivity activity) {
        activity.fetchPending = false;
    }

    /**
     * Turns the single bottom button into "回复". It does not hide btn_submit_2; updateTaskButtons
     * does that itself before calling here.
     */
    void showReplyButton(){
        relative_1.setVisibility(View.VISIBLE);
        btn_submit_1.setText("回复");
        btn_submit_1.setOnClickListener(new ApproveButtonClickListener(this));
    }

    // Task buttons for the creator, reply/accept buttons for everyone else
    static void updateTaskButtons(ApproveDetailActivity activity) {
        // Stock 5 hides both button groups, whoever is viewing.
        if (activity.workBean.getStock() == 5) {
            activity.linear_1.setVisibility(View.GONE);
            activity.relative_1.setVisibility(View.GONE);
        } else if (activity.workBean.getStock() != 7 && activity.workBean.getWeight() != 7 && activity.workBean.getMaxCount() != 1) {
            if (activity.getJYApplication().userInfo.getUserId().equals(activity.workBean.getSellerName())) {
                activity.linear_1.setVisibility(View.VISIBLE);
                activity.btn_finish.setOnClickListener(new ApproveButtonClickListener(activity));
                activity.btn_again.setOnClickListener(new ApproveButtonClickListener(activity));
                activity.btn_discard.setOnClickListener(new ApproveButtonClickListener(activity));
                activity.btn_answer.setOnClickListener(new ApproveButtonClickListener(activity));
            } else {
                activity.linear_1.setVisibility(View.GONE);
                activity.relative_1.setVisibility(View.VISIBLE);
                activity.btn_submit_2.setVisibility(View.VISIBLE);
                activity.btn_submit_1.setText("回复");
                // Weight 6 labels the second button "完成" instead of "接受".
                if (activity.workBean.getWeight() != 7 && activity.workBean.getWeight() != 6) {
                    activity.btn_submit_2.setText("接受");
                } else {
                    activity.btn_submit_2.setText("完成");
                }
                activity.btn_submit_1.setOnClickListener(new ApproveButtonClickListener(activity));
                activity.btn_submit_2.setOnClickListener(new ApproveButtonClickListener(activity));
            }
        } else {
            // The remaining cases fall back to the reply button alone, with btn_submit_2 hidden.
            activity.linear_1.setVisibility(View.GONE);
            activity.btn_submit_2.setVisibility(View.GONE);
            activity.showReplyButton();
        }
    }

    /**
     * Request code 1 is the one onActivityResult matches to reload the replies.
     */
    public void openAnswer() {
        Intent intent=new Intent(this, AnswerActivity.class);
        intent.putExtra("wid", workBean.getLevel());
        intent.putExtra("workBean", workBean);
        startActivityForResult(intent, 1);
    }

    /**
     * Posts the new status for this item. content is "[废弃]" for status 5, "[完成]" for 7, and empty
     * for any other value. The response goes to ApproveResultCallback.
     */
    public void submitStatus(int stock){
        List<NameValuePair> param = new ArrayList<NameValuePair>();

        param.add(new BasicNameValuePair("wid", workBean.getLevel() + "" ));
        param.add(new BasicNameValuePair("status", stock+""));

        String content = "";
        switch (stock){
            case 5:
                content = "[废弃]";
                break;
            case 7:
                content = "[完成]";
                break;
        }
        param.add(new BasicNameValuePair("content", content));

        NetUtils.postAsync(ApiUrls.updateWorkStatus, param, new ApproveResultCallback(this));
    }

    /**
     * Same async post as submitStatus, but the response goes to ApproveSuccessCallback and the
     * caller supplies the URL and parameters.
     */
    public void postRequest(String url,List<NameValuePair> param){
        NetUtils.postAsync(url, param, new ApproveSuccessCallback(this));
    }

    /**
     * The positive slot is labelled "取消" and only dismisses the dialog. The negative slot,
     * labelled "确定", runs ActionConfirmListener with positiveId.
     */
    public void showConfirmDialog(String title, String msg, int positiveId) {
        AlertDialog.Builder bulder = new AlertDialog.Builder(this);
        bulder.setTitle(title);
        bulder.setMessage(msg);
        bulder.setPositiveButton("取消", null);
        bulder.setNegativeButton("确定", new ActionConfirmListener(this, positiveId));
        bulder.create().show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the AnswerActivity request counts, and only on RESULT_OK; the reply list then
        // reloads from the first page.
        if(requestCode == 1) {
            if (resultCode == RESULT_OK) {//刷新评论
                adapter.loadPage(true, workBean.getLevel());
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_approvedetail);
        // The key is "WorkBean", unlike the "workBean" key that openAnswer sends.
        workBean = (OrderInfo) getIntent().getSerializableExtra("WorkBean");
        if(workBean==null){
            fetchPending=true;
            // With no wid extra the bean is built with id -1.
            int wid=getIntent().getIntExtra("wid", -1);
            workBean=new OrderInfo(wid);
        }
        titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        // Runs before the list is set up; while fetchPending is set it returns at once.
        showDetailFragment();
        lv_record.setHeadRefresh(true);
        lv_record.setBottomRefresh(true);
        lv_record.setListviewListener(new ApproveDetailListListener(this));
        View header = getLayoutInflater().inflate(R.layout.v5_approvedetail_headview, null);
        answerType = (TextView)header.findViewById(R.id.tv_answerType);
        replyCount = (TextView)header.findViewById(R.id.tv_replyCount);
        replyCount.setText("0");
        // The header is added before setAdapter, as older ListView versions require.
        lv_record.addHeaderView(header);
        adapter = new ReplyListAdapter(getActivity(),new ArrayList<ArticleInfo>(),handler);
        lv_record.setAdapter(adapter);
        lv_record.setOnItemClickListener(new ReplyItemClickListener(this));
        // Starts the first reply page for this item as soon as the screen is built.
        adapter.loadPage(true,workBean.getLevel());
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // A first back press finishes the activity, and the event is still passed on to the
        // default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            finish();
        }
        return super.onKeyDown(keyCode, event);
    }
}
