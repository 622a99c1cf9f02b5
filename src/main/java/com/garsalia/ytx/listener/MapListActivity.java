/*
 * Lets the user pick an address from the poiInfoList strings passed in the intent. The list is
 * shown through AddressListAdapter together with the oldName extra, and taps are handled by
 * PoiItemClickListener.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v5.adapter.AddressListAdapter;
import com.garsalia.ytx.view.RecordListview;

import java.util.List;

/**
 * 外勤 地图列表
 */
public class MapListActivity extends JYActivity {
    @InjectView(id = R.id.lv_record)
    private RecordListview lv_record;

    List<String> poiInfoList;
    private String oldName;
    AddressListAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_maplist);
        TitleFragment_Login titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(
                R.id.title_fragment);
        titleFragment.setTitle("选择地址");
        poiInfoList = getIntent().getStringArrayListExtra("poiInfoList");
        // Without the list extra the screen shows only its title: no adapter and no tap listener
        // are set.
        if (poiInfoList == null) {
            return;
        }
        oldName = getIntent().getStringExtra("oldName");

        // 显示邻近的地图地址信息
        lv_record.setAdapter(adapter = new AddressListAdapter(poiInfoList, this, oldName));
        lv_record.setOnItemClickListener(new PoiItemClickListener(this));

    }

}
