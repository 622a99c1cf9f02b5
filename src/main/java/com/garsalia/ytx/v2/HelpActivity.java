/*
 * Shows a help list of three fixed questions with matching answers. onCreate puts the app name
 * into the "#" placeholders, reads an optional "type" extra and wires an adapter plus click and
 * long-click listeners.
 */
package com.garsalia.ytx.v2;

import android.os.Bundle;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;

public class HelpActivity extends JYActivity {
    private String appName;
    @InjectView(id = R.id.helpList)
    private ListView helpList;
    /**
     * questions and answers are parallel arrays, so entry i of each forms one pair; "#" marks
     * where the app name goes.
     */
    String[] questions = {"#怎么计费？", "什么是去电显号？", "什么是接听号码？"};
    String[] answers = {"企业电话 0.15元/分钟（拨打市话、国内长途统一价格）\n多方通话 0.20元/分钟（只收发起人费用，其他参会人不需再另外付费）.\n网络传真是  0.30元/分钟", "使用#通话或语音时，联系人手机上来电显示的号码。建议绑定自己的手机号码。",
            "使用#进行回拨模式下的通话时，你当前接听该电话的号码。\n回拨模式下的通话是系统先呼叫你（主持人）再呼叫其他联系人。"};
    TextView titleView = null;
    int helpType;
    /**
     * Built at field initialisation, so it exists before onCreate runs.
     */
    private AdapterView.OnItemClickListener itemClickListener = new HelpItemClickListener(this);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_help);
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        titleFragment.setTitle("帮助");

        this.appName = this.getString(R.string.app_name);
        // Only these three strings hold "#"; the replacement happens on this instance's arrays
        // once per onCreate.
        questions[0] = questions[0].replace("#", appName);
        answers[1] = answers[1].replace("#", appName);
        answers[2] = answers[2].replace("#", appName);

        // A missing "type" extra gives -1.
        helpType = getIntent().getIntExtra("type", -1);
        HelpAdapter adapter = new HelpAdapter(this);
        helpList.setAdapter(adapter);
        helpList.setOnItemClickListener(itemClickListener);
        helpList.setOnItemLongClickListener(new HelpLogToggleListener(this));
    }
}
