/*
 * Lists money records for one opportunity under two tabs: tab 0 uses BackMoneyRecordAdapter and
 * tab 1 uses ReceivedMoneyAdapter. Both adapters are used as a PageLoader for paging and as a
 * BaseAdapter for the list. onCreate picks the starting tab from the "type" extra.
 * onActivityResult swaps the adapter to match what the started screen returned, then reloads. The
 * add button in the title bar depends on two user preferences.
 */
package com.garsalia.ytx.listener;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.BaseAdapter;
import android.widget.PopupWindow;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v5.adapter.BackMoneyRecordAdapter;
import com.garsalia.ytx.v5.adapter.ReceivedMoneyAdapter;
import com.garsalia.ytx.view.RecordListview;

public class BackMoneyActivity extends JYActivity{
    @InjectView(id = R.id.lv_record)
    RecordListview lv_record;
    @InjectView(id = R.id.titletabview)
    private TitleTabView titleTabView;
    TitleFragment_Login titleFragment;
    Handler handler = new BackMoneyHandler(this);
    int opportunityId,tabIndex;
    PopupWindow menuPopup;
    /**
     * Must be both a PageLoader and a BaseAdapter, because it is cast to BaseAdapter whenever it
     * is set on the list.
     */
    PageLoader adapter;
    /**
     * Intent extra key for the starting tab index.
     */
    public static String TYPE_KEY = "type";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode,resultCode,data);
        // Request 12 switches to the received tab (1), and 13 switches to the record tab (0). Any
        // other OK result keeps the current adapter but resets it on the list and reloads it.
        if (resultCode == RESULT_OK){
            if(requestCode == 12){
                adapter = new ReceivedMoneyAdapter(this,handler,opportunityId);
                titleTabView.setPosition(1);
                tabIndex = 1;
            }else if(requestCode == 13) {
                adapter = new BackMoneyRecordAdapter(this, handler, opportunityId);
                titleTabView.setPosition(0);
                tabIndex = 0;
            }
            lv_record.setAdapter((BaseAdapter) adapter);
            lv_record.setOnItemClickListener(new BackMoneyItemClickListener(this));
            adapter.loadPage(true, null);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_backmoneyrecord);
        titleFragment = (TitleFragment_Login) this.getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        opportunityId = getIntent().getIntExtra("opportunityId",-1);
        // finish() only schedules closing, so the rest of onCreate still runs with id -1.
        if (opportunityId==-1)
            finish();
        tabIndex = getIntent().getIntExtra(TYPE_KEY, 0);
        // Only 1 selects the received tab; any other value keeps tab 0.
        if (tabIndex == 1) {
            adapter = new ReceivedMoneyAdapter(this,handler,opportunityId);
            titleTabView.setPosition(1);
        } else
            adapter = new BackMoneyRecordAdapter(this,handler,opportunityId);
        titleFragment.setTitle("回款");
        // The add button is shown only when both LIMIT_TO_SUBCUSTOM and getAuthority() are false.
        if (!UserPrefs.getUserBoolean("LIMIT_TO_SUBCUSTOM") && !UserPrefs.getAuthority())
            titleFragment.showHelpButtonWithIcon(R.drawable.title_add_icon_n,new BackMoneyMenuClickListener(this));
        lv_record.setBottomRefresh(true);
        lv_record.setListviewListener(new BackMoneyListListener(this));
        lv_record.setOnItemClickListener(new BackMoneyItemClickListener(this));
        lv_record.setAdapter((BaseAdapter) adapter);
        lv_record.clearDefaultSelector();
        adapter.loadPage(false,null);
        titleTabView.setOnTabClickListener(new BackMoneyTabClickListener(this));
    }
}
