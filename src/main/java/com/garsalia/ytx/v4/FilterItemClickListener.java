package com.garsalia.ytx.v4;

import android.view.View;
import android.widget.AdapterView;

import com.garsalia.messaging.R;

final class FilterItemClickListener implements AdapterView.OnItemClickListener {
    final MsgListActivity activity;

    FilterItemClickListener(MsgListActivity activity, int filterType) {
        this.activity = activity;
        this.filterType = filterType;
    }

    /**
     * 0，选择的是消息类型；1，选择的是状态
     */
    int filterType;

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (filterType == 0) {
            activity.tv_notice_type.setText(activity.typeItems[position]);
            switch (position) {
                case 0:
                    activity.keyword = " ";
                    activity.tv_notice_type.setText(R.string.String_notice_type);
                    break;
                case 1:
                    activity.keyword = " and data1 = 8 ";
                    break;
                case 2:
                    activity.keyword = " and data1 in (1,2,3,7) ";
                    break;
                case 3:
                    activity.keyword = " and data1 = 4 ";
                    break;
                case 4:
                    activity.keyword = " and data1 = 6 ";
                    break;
                case 5:
                    activity.keyword = " and data1 = 5 ";
                    break;
                case 6:
                    activity.keyword = " and data1 in (11,12) ";
                    break;
                case 7:
                    activity.keyword = " and data1 = 9 ";
                    break;
                default:
                    break;
            }
        } else {
            activity.tv_notice_status.setText(activity.statusItems[position]);
            switch (position) {
                case 0:
                    activity.tv_notice_status.setText(R.string.String_notice_status);
                    activity.readStatus = -1;
                    break;
                case 1:
                    activity.readStatus = 1;
                    break;
                case 2:
                    activity.readStatus = 0;
                    break;
                default:
                    break;
            }
        }
        //重置条件后，消息同步到最新(同步消息数就是页面消息数)
        activity.resetPaging(activity.readStatus);
        if (activity.popupWindow != null) {
            activity.popupWindow.dismiss();
        }
        activity.syncMessages(activity.pageSize, activity.readStatus);
    }
}
