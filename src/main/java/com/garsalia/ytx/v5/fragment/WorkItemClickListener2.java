/*
 * Opens ApproveDetailActivity for a tapped work item, passing the OrderInfo as the serializable
 * WorkBean extra and playing the app's in and out animations. Items whose level is 0 do nothing.
 */
package com.garsalia.ytx.v5.fragment;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.listener.ApproveDetailActivity;

import java.io.Serializable;

final class WorkItemClickListener2 implements AdapterView.OnItemClickListener {
    final WorkManagerFragment fragment;

    WorkItemClickListener2(WorkManagerFragment workmanagerfragment) {
        fragment = workmanagerfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view,
            int i, long l) {
        // List positions are one ahead of workList indexes; for example, tapping position 1 reads
        // workList index 0.
        if (fragment.workList.get(i - 1).getLevel() != 0) {
            Intent intent = new Intent(fragment.getActivity(), ApproveDetailActivity.class);
            intent.putExtra("WorkBean", (Serializable) fragment.workList.get(i - 1));
            fragment.startActivity(intent);
            fragment.getActivity().overridePendingTransition(R.anim.activity_in_animation,
                            R.anim.activity_out_animation);
        }
    }
}
