/*
 * Composes a new task from content text, a finish time, attachments, assigned users and cc users;
 * the commit button's SendInstructionClickListener receives this activity. Injected buttons route
 * clicks to functionClick, which either opens input through PhotoFragment or starts the
 * file-picking or attachment-editing screen. Their results return to onActivityResult, which
 * merges into or replaces fileBeans and then refreshes the summary row through updateFileSummary.
 * onCreate restores a content draft from UserPrefs and, when the intent carries an OrderInfo,
 * prefills the content and selected users from it. isNotEarlierThan is a static helper that
 * compares two "yyyy-MM-dd HH:mm:ss" strings.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.FileAttachment;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.CodeConverter;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.fragment.ChooseUserFragment;
import com.garsalia.ytx.v5.fragment.PhotoFragment;
import com.garsalia.ytx.view.DateTimePickerDialog;
import com.garsalia.ytx.view.LoadingDialog;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class AddInstructionActivity extends JYActivity {
    @InjectView(id = R.id.ed_context)
    EditText ed_context;

    @InjectMultiViews(fields = {"tv_finishTime", "tv_count"}, ids = {R.id.tv_finishTime, R.id.tv_count}, index = 1)
    TextView tv_count;

    @InjectMultiViews(click = "functionClick", fields = {"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose", "ib_speech"}, ids = {R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ibtn_customerChoose, R.id.ib_speech}, index = 3)
    private ImageButton ibtn_choosePhoto;
    @InjectMultiViews(click = "functionClick", fields = {"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose", "ib_speech"}, ids = {R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ibtn_customerChoose, R.id.ib_speech}, index = 3)
    private ImageButton ibtn_upload;
    @InjectMultiViews(click = "functionClick", fields = {"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose", "ib_speech"}, ids = {R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ibtn_customerChoose, R.id.ib_speech}, index = 3)
    private ImageButton ibtn_customerChoose;
    @InjectMultiViews(click = "functionClick", fields = {"ibtn_choosePhoto", "ibtn_upload", "ibtn_customerChoose", "ib_speech"}, ids = {R.id.ibtn_choosePhoto, R.id.ibtn_upload, R.id.ibtn_customerChoose, R.id.ib_speech}, index = 3)
    private ImageButton ib_speech;

    @InjectMultiViews(fields = {"tv_finishTime", "tv_count"}, ids = {R.id.tv_finishTime, R.id.tv_count}, index = 1)
    private TextView tv_finishTime;

    private PhotoFragment photoFragment;

    @InjectView(id = R.id.tv_totalSize)
    private TextView tv_totalSize;
    @InjectView(id = R.id.tv_chooseNum)
    private TextView tv_chooseNum;

    @InjectView(click = "functionClick", id = R.id.layout_fileList)
    private RelativeLayout layout_fileList;

    ChooseUserFragment chooseUserFragment;
    ChooseUserFragment ccUserFragment;
    LoadingDialog dialogHelper;

    String draftKey;
    DateTimePickerDialog inputPanel;
    /** The deadline chosen, "yyyy-MM-dd HH:mm:ss". */
    String endTime;
    /**
     * Holds the contacts preselected in chooseUserFragment, which onCreate looks up from the
     * bean's ids.
     */
    private ArrayList<Contact> attachedFiles = new ArrayList<>();
    /**
     * The attachments to send. A request 200 result appends to this list and a request 201 result
     * replaces it.
     */
    ArrayList<FileAttachment> fileBeans = new ArrayList<>();

    /**
     * The attachment row is shown only when fileBeans is non-empty; an empty list hides it. Sizes
     * are summed as an int: for example, sizes 1000 and 2500 show "附件(2)" and the text from
     * formatFileSize(3500).
     */
    private void updateFileSummary() {
        if (fileBeans.size() > 0) {
            layout_fileList.setVisibility(View.VISIBLE);
            int amount = 0;
            for (int i = 0; i < fileBeans.size(); i++) {
                amount = amount + fileBeans.get(i).getFileSize();
            }
            tv_totalSize.setText("附件(" + fileBeans.size() + ")");
            tv_chooseNum.setText("共" + CodeConverter.formatFileSize(amount));
        } else {
            layout_fileList.setVisibility(View.GONE);
        }
    }

    /**
     * Returns true when a is the same instant as b or later. Equal strings give compareTo 0 and so
     * return true. A string that fails to parse prints the error and leaves its calendar at the
     * moment it was created, so that side then compares as roughly the current time.
     */
    public static boolean isNotEarlierThan(String a, String b) {
        DateFormat df = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        Calendar c1 = Calendar.getInstance();
        Calendar c2 = Calendar.getInstance();
        try {
            c1.setTime(df.parse(a));
            c2.setTime(df.parse(b));
        } catch (ParseException e) {
            System.err.println("格式不正确");
            e.printStackTrace();
        }
        return (c1.compareTo(c2) >= 0);
    }

    private String workId;
    public void functionClick(View v) {
        Intent intent;
        switch (v.getId()) {
            case R.id.ibtn_choosePhoto:
                photoFragment.showSourceDialog();
                break;
            case R.id.ib_speech:
                photoFragment.bindEditText(ed_context, getActivity());

                break;
            case R.id.ibtn_upload:
                intent = new Intent(this, FileListActivity.class);
                // The picker receives the current attachment count, and its result returns under
                // request 200.
                intent.putExtra("CURRENT_FILE_SIZE", fileBeans.size());
                startActivityForResult(intent, 200);
                break;
            case R.id.layout_fileList:
                intent = new Intent(this, AttachmentActivity.class);
                intent.putExtra("type", 0);
                // The whole current list goes to the attachment screen. Its edited list comes back
                // under request 201 and replaces fileBeans.
                intent.putExtra("addDLBeans", fileBeans);
                startActivityForResult(intent, 201);
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A result with no Intent leaves fileBeans unchanged, whatever the result code.
        if (data != null) {
            switch (requestCode) {
                case 200:

                    ArrayList<FileAttachment> selectedFiles = (ArrayList<FileAttachment>) data.getSerializableExtra("fileBeans");
                    if (fileBeans != null) {
                        // Walks the new picks backwards so that removing index i doesn't shift
                        // picks not yet checked. A pick with a label is dropped when an existing
                        // file has the same label; a pick without a label is dropped when an
                        // existing file has the same attachment id. For example, existing ["a"]
                        // and picks ["a", "b"] append only "b".
                        for (int i = selectedFiles.size() - 1; i >= 0; i--) {
                            for (int j = 0; j < fileBeans.size(); j++) {
                                if (!TextUtils.isEmpty(selectedFiles.get(i).getLabel()) && selectedFiles.get(i).getLabel().equals(fileBeans.get(j).getLabel())) {
                                    selectedFiles.remove(i);
                                    break;
                                } else if (TextUtils.isEmpty(selectedFiles.get(i).getLabel())) {
                                    if (selectedFiles.get(i).getAttachmentId().equals(fileBeans.get(j).getAttachmentId())) {
                                        selectedFiles.remove(i);
                                        break;
                                    }
                                }
                            }
                        }
                        fileBeans.addAll(selectedFiles);
                    } else {
                        fileBeans = selectedFiles;
                    }
                    updateFileSummary();
                    break;
                case 201:
                    // The returned list replaces fileBeans outright instead of being merged.
                    fileBeans = (ArrayList<FileAttachment>) data.getSerializableExtra("addDLBeans");
                    updateFileSummary();
                    break;
            }
        }
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_actvitiy_addinstruction);
        ed_context.setHint("请输入任务内容");
        TitleFragment_Login titleFragment_ac = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        chooseUserFragment = (ChooseUserFragment) getSupportFragmentManager().findFragmentById(R.id.chooseUser_fragment);
        photoFragment = (PhotoFragment) getSupportFragmentManager().findFragmentById(R.id.photoFragment);
        ccUserFragment = (ChooseUserFragment) getSupportFragmentManager().findFragmentById(R.id.cc_fragment);
        ccUserFragment.setLookMode();
        ccUserFragment.setTitle("抄送人");
        titleFragment_ac.setTitle("发布任务");
        titleFragment_ac.setCommitText("发送");
        titleFragment_ac.showCommitButton(new SendInstructionClickListener(this));
        tv_finishTime.setOnClickListener(new DatePickClickListener(this));
        ed_context.addTextChangedListener(new InstructionTextWatcher(this));
        // The draft from UserPrefs is set first, so content taken from the bean below can override
        // it.
        String name = UserPrefs.getUserString("AddInstructionActivity_content");
        ed_context.setText(name);
        attachedFiles = new ArrayList<>();
        // The bean's fields are reused here: sellerName is the work id, orderNo is the content and
        // district is a user id.
        OrderInfo workBean = (OrderInfo) getIntent().getSerializableExtra("workBean");
        if (workBean != null) {
            workId = workBean.getSellerName();
            String workContent = workBean.getOrderNo();
            String userId = workBean.getDistrict();
            if (!TextUtils.isEmpty(workId)) {
                attachedFiles = DBManager.getInstance().getContactsExcludingSelf(workId);
                chooseUserFragment.setSelectedUsers(attachedFiles);
            }
           // The cc fragment loads approvers from the bean whenever one is present, whichever ids
           // it holds.
           ccUserFragment.loadApproveUsers(workBean);

            // Runs only when both content and user id are present. The content then replaces the
            // draft, and the selection is reset to that user id's contacts, overriding the
            // selection made from workId.
            if (!TextUtils.isEmpty(workContent) && !TextUtils.isEmpty(userId)) {
                ed_context.setText(workContent);
                attachedFiles = DBManager.getInstance().getContactsExcludingSelf(userId);
                chooseUserFragment.setSelectedUsers(attachedFiles);
            }
        }

    }

}
