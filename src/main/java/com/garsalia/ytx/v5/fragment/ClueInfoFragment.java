/*
 * Shows the details of one CompanyInfo record in a fixed layout, with optional phone and email
 * actions. A caller first passes the record and the action flag through setClue. onCreateView then
 * copies the record's fields into the text views and, when actions are on, gives the phone and
 * email rows an icon and a click listener. The stored fields are read only while the view is
 * built, so a setClue call made after onCreateView does not change what is on screen. The "more"
 * button gets its listener whether or not a record was set.
 */
package com.garsalia.ytx.v5.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.garsalia.frame.JYFragment;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;

public class ClueInfoFragment extends JYFragment
{
  /**
   * Holds the record to show. It stays null until setClue receives a non-null value, and while it
   * is null onCreateView leaves every text view at its layout default.
   */
  CompanyInfo clue;
  
  /**
   * Decides whether the phone and email rows become clickable. It is stored only together with a
   * non-null clue.
   */
  private boolean withActions;

  /**
   * The two arrays pair field names with view ids by position, tv_phone with R.id.tv_phone and so
   * on, and the same pair of arrays is repeated on each of the eleven view fields below.
   */
  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_company_name;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_company_address;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_company_site;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_name;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_phone;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_qq;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_wexin;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  TextView tv_email;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_remark;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_call_count;

  @InjectMultiViews(fields = { "tv_company_name", "tv_company_address", "tv_company_site", "tv_name", "tv_phone", "tv_qq", "tv_wexin", "tv_email",
      "tv_remark", "tv_call_count", "tv_latest_call_time" }, ids = { R.id.tv_company_name, R.id.tv_company_address, R.id.tv_company_site, R.id.tv_name,
      R.id.tv_phone, R.id.tv_qq, R.id.tv_wexin, R.id.tv_email, R.id.tv_remark, R.id.tv_call_count, R.id.tv_latest_call_time }, index = 1)
  private TextView tv_latest_call_time;

  @InjectView(id = R.id.btn_more)
  private Button btn_more;

  public ClueInfoFragment()
  {

  }

  /**
   * A null clue is ignored entirely, so both the previous clue and the previous withActions value
   * stay in force. Call this before the view is created, because onCreateView is the only place
   * the values are read.
   */
  public final void setClue(CompanyInfo clue, boolean withActions)
  {
    if (clue != null)
    {
      this.clue = clue;
      this.withActions = withActions;
    }
  }

  @Override
  public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
  {
    // The injected view fields are used straight after this call, so the rest of this method
    // relies on findView having bound them.
    View view = findView(R.layout.v5_fragment_clue);

    // The listener is attached before the null check on clue, so the button works even when no
    // record is shown.
    btn_more.setOnClickListener(new ClueRecordClickListener(this));

    // Without a record, every row keeps the layout's text and no phone or email actions are
    // attached.
    if (clue != null)
    {
      tv_company_name.setText(clue.getCompany());
      tv_company_address.setText(clue.getAddress());
      tv_company_site.setText(clue.getHomePage());
      tv_name.setText(clue.getExtraV());

      tv_qq.setText(clue.getExtraP());// QQ
      tv_wexin.setText(clue.getExtraQ());// Wexin
      tv_email.setText(clue.getExtraR());// Email
      tv_remark.setText(clue.getExtraS());// 备注
      // The count is joined to the suffix by string concatenation, so whatever getExtraY returns
      // is shown unchanged, followed by the suffix.
      tv_call_count.setText(clue.getExtraY() + "次");// 拨打次数

      // 以1900开头的时间不显示
      if (!TextUtils.isEmpty(clue.getModifyTime()) && !clue.getModifyTime().startsWith("1900"))
      {
        // Reached only for a non-empty time that does not start with "1900". Otherwise the row
        // keeps its layout text, so "1900-01-01 00:00" is hidden while "2019-05-02 10:00" is
        // shown.
        tv_latest_call_time.setText(clue.getModifyTime());
      }

      // The phone row is filled only for a non-empty number, and its actions depend on that
      // number, so an empty number gives neither text nor click handling.
      if (!TextUtils.isEmpty(clue.getExtraW()))
      {
        tv_phone.setText(clue.getExtraW());

        if (withActions)
        {
          // The number is also kept as the view's tag, alongside the copy passed to the listener.
          tv_phone.setTag(clue.getExtraW());
          tv_phone.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_phone_right), null);
          tv_phone.setOnClickListener(new PhoneActionClickListener(this, clue.getExtraW(), "常用手机"));
        }
      }

      // The email text was already set above for any value. This second check exists so that the
      // icon and the click listener are added only when there is an address to act on.
      if (!TextUtils.isEmpty(clue.getExtraR()))
      {
        tv_email.setText(clue.getExtraR());

        if (withActions)
        {
          tv_email.setCompoundDrawablesWithIntrinsicBounds(null, null, getActivity().getResources().getDrawable(R.drawable.icon_email01), null);
          tv_email.setOnClickListener(new EmailClickListener(this));
        }
      }
    }

    // Returned even when no record was set, so the screen still appears with its default texts.
    return view;
  }
}
