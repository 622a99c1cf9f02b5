/*
 * Applies fax record load results to the list on this handler's thread, chosen by msg.what. 101
 * passes a record list to the loader and stops the loading indicator. 102 marks that all data is
 * loaded and turns off bottom refresh. 103 only updates the time and stops loading, and any other
 * code is ignored.
 */
package com.garsalia.ytx.v3;

import android.os.Handler;
import android.os.Message;

import java.util.List;

/**
 * 传真信息详情 处理调用接口之后返回的结果
 */
final class FaxRecordHandler extends Handler {
	
	final FaxRecordDetailsActivity activity;
	
	FaxRecordHandler(FaxRecordDetailsActivity activity) {
		this.activity = activity;
	}
	
	@Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 101: {
                // 处理得到的资源，显示到UI中
                List list = (List) msg.obj;
                activity.recordLoader.setRecords(list);
                activity.lv_record.setUpdateTime();
                activity.lv_record.setLoading(2);
                break;
            }
            case 102: {
                //已经加载完成所有数据
            	activity.lv_record.setLastLoading(true);
            	activity.lv_record.setLoading(2);
            	activity.lv_record.setBottomRefresh(false);
                break;
            }
            case 103: {
            	activity.lv_record.setUpdateTime();
            	activity.lv_record.setLoading(2);
            	break;
            }
            default:
                break;
        }
    }
}
