/*
 * Handles taps on the ClueActivity popup menu, choosing an action from the tapped position and the
 * activity's clueType. Position 0 opens MarkStatusActivity when clueType is 0, and the to-public
 * confirmation otherwise. Position 1 opens BecomeCustomerAcitivity when clueType is 0, and a
 * single-choice SelectContactsActivity otherwise. Positions 2 to 5 confirm the to-public move,
 * pick one contact, switch to edit, or confirm deletion. Every tap, matched or not, ends by
 * dismissing popupWindow.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.garsalia.messaging.R;
import com.garsalia.ytx.v2.SelectContactsActivity;

final class GroupItemClickListener
  implements AdapterView.OnItemClickListener
{
  final ClueActivity activity;

  GroupItemClickListener(ClueActivity paramClueActivity)
  {
    this.activity = paramClueActivity;
  }

  @Override
  public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong)
  {
    switch (paramInt)
    {
    case 0:
      if (this.activity.clueType == 0)
      {
        Intent markIntent = new Intent(this.activity.getActivity(), MarkStatusActivity.class);
        markIntent.putExtra("clueId", this.activity.clue.getId());
        this.activity.startActivity(markIntent);
        this.activity.overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
      }
      else {
        this.activity.showConfirmDialog("\u63d0\u793a", "\u662f\u5426\u8f6c\u4e3a\u516c\u5171\u7ebf\u7d22?", new ClueToPublicDialogListener(this));
      }
      break;
    case 1:
      if (this.activity.clueType == 0)
      {
        Intent localIntent1 = new Intent(this.activity.getActivity(), BecomeCustomerAcitivity.class);
        localIntent1.putExtra("customerBean", this.activity.clue);
        // Request code 1 is shared by every startActivityForResult call in this listener.
        this.activity.startActivityForResult(localIntent1, 1);
      }
      else
      {
        Intent localIntent2 = new Intent(this.activity.getActivity(), SelectContactsActivity.class);
        localIntent2.putExtra("isShowAllNumber", false);
        localIntent2.putExtra("showType", 106);

        // Only clueType 1 adds isNeedChoiceSelf; other non-zero types leave it unset.
        if (this.activity.clueType == 1) {
          localIntent2.putExtra("isNeedChoiceSelf", true);
        }

        localIntent2.putExtra("maxChoiceCount", 1);
        this.activity.startActivityForResult(localIntent2, 1);
      }
      break;
    case 2:
      this.activity.showConfirmDialog("\u63d0\u793a", "\u662f\u5426\u8f6c\u4e3a\u516c\u5171\u7ebf\u7d22", new ClueToPublicConfirmListener(this));
      break;
    case 3:
      Intent localIntent2 = new Intent(this.activity.getActivity(), SelectContactsActivity.class);
      localIntent2.putExtra("isShowAllNumber", false);
      localIntent2.putExtra("showType", 106);
      localIntent2.putExtra("maxChoiceCount", 1);
      this.activity.startActivityForResult(localIntent2, 1);
      break;
    case 4:
      // Edit mode is entered before the switch to fragment index 2 with the current clue.
      this.activity.enterEditMode();
      this.activity.switchFragment(2, this.activity.clue);
      break;
    case 5:
      AlertDialog.Builder builder = new AlertDialog.Builder(this.activity);
      builder.setTitle("\u5220\u9664\u786e\u8ba4");
      builder.setMessage("\u5220\u9664\u540e\u5c06\u4e0d\u53ef\u6062\u590d,\u662f\u5426\u786e\u8ba4\u5220\u9664?");
      // With these labels, the negative button carries ClueDeleteDialogListener and performs the
      // delete. The positive button has no listener and only closes the dialog.
      builder.setPositiveButton("\u53d6\u6d88", null);
      builder.setNegativeButton("\u786e\u5b9a", new ClueDeleteDialogListener(this));
      builder.create().show();
    }
    this.activity.popupWindow.dismiss();
  }
}
