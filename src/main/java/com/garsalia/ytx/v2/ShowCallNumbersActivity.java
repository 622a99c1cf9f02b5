/*
 * Lists the caller numbers fetched from CALL_NUMBERS_URL in a RecordListview;
 * CallNumbersLoadCallback handles the reply and CallNumberClickListener handles row taps. The
 * title bar's button gets a TitleAddListener, and addCallNumber opens AddCallNumberActivity. When
 * that screen returns result code 1 for request 101, the list is fetched again.
 */
package com.garsalia.ytx.v2;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.view.RecordListview;

public class ShowCallNumbersActivity extends JYActivity {

    CallNumberAdapter callNumberAdapter;

    @InjectView(id = R.id.lv_callNumbers)
    RecordListview lv_callNumbers;

    private AdapterView.OnItemClickListener itemClickListener =new CallNumberClickListener(this);

    private void loadCallNumbers() {
        // Posts with no parameters; the list is filled by the callback, not here.
        NetUtils.postAsync(ApiUrls.CALL_NUMBERS_URL, null, new CallNumbersLoadCallback(this));
    }

    public void addCallNumber(View v) {
        Intent intent = new Intent(this, AddCallNumberActivity.class);
        startActivityForResult(intent,101);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any other request or result code, including a cancelled add, leaves the list as it is.
        if(requestCode==101&&resultCode==1){
            loadCallNumbers();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v2_activity_showcallnumbers);
        TitleFragment_Login title = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        title.setTitle("去电显示号码");
        title.showHelpButton(new TitleAddListener(this));

        loadCallNumbers();
        lv_callNumbers.setOnItemClickListener(itemClickListener);
    }
}
