/*
 * Turns a pick in the add-work popup into an activity launch. Positions 0 to 5 each open one add
 * or track screen, and position 6 opens the record list with typeKey 7. The popup that
 * TabWorkChooseClickListener stored in typePopup is dismissed first, then the activity is started
 * from the fragment.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.ytx.listener.AddCheckInActivity;
import com.garsalia.ytx.listener.AddExamineAndApproveActivity;
import com.garsalia.ytx.listener.AddInstructionActivity;
import com.garsalia.ytx.listener.AddReportActivity;
import com.garsalia.ytx.listener.AddShareActivity;
import com.garsalia.ytx.listener.RecordListActivity;
import com.garsalia.ytx.listener.TrackActivity;

final class TabWorkItemClickListener implements AdapterView.OnItemClickListener {
    final TabWorkFragment fragment;

    TabWorkItemClickListener(TabWorkFragment tabworkfragment) {
        fragment = tabworkfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view,
            int i, long l) {
        Intent intent = null;
        switch (i) {
        // 签到
        case 0:
            intent = new Intent(fragment.getActivity(), AddCheckInActivity.class);
            break;
        // 分享
        case 1:
            intent = new Intent(fragment.getActivity(), AddShareActivity.class);
            break;
        // 审批
        case 2:
            intent = new Intent(fragment.getActivity(), AddExamineAndApproveActivity.class);
            break;
        // 任务
        case 3:
            intent = new Intent(fragment.getActivity(), AddInstructionActivity.class);
            break;
        // 报告
        case 4:
            intent = new Intent(fragment.getActivity(), AddReportActivity.class);
            break;
        // 行动轨迹
        case 5:
            intent = new Intent(fragment.getActivity(), TrackActivity.class);
            break;
        case 6:
            intent = new Intent(fragment.getActivity(),RecordListActivity.class);
            // The typeKey extra is read by RecordListActivity; this position always passes 7.
            intent.putExtra(RecordListActivity.typeKey, 7);
            break;
        default:
            intent = null;
        }
        // typePopup must already be set, which TabWorkChooseClickListener does when it shows the
        // popup. The dismiss comes before the launch, so the popup is gone before the new screen
        // starts.
        fragment.typePopup.dismiss();
        fragment.startActivity(intent);
    }
}
