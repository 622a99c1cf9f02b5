/*
 * Shows the current user's account details (enterprise total, limit, balance, caller number, a
 * terminal number, up to three mobile and three phone numbers), and lets the same screen switch
 * into an edit form and post changes. onCreate builds index-aligned arrays of display TextViews,
 * edit rows and EditTexts, with three extra entries for name, office and position for admins. It
 * then requests the profile asynchronously, and showUserInfo fills the views from the shared
 * userInfo. saveInfo toggles editMode: the first press swaps display views for edit rows, and the
 * second copies non-empty edits into userInfo and posts them. dealItem reveals or removes the
 * optional second and third number rows, and a broadcast receiver registered in onCreate is
 * removed in onDestroy.
 */
package com.garsalia.messaging;

import android.content.BroadcastReceiver;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.PhoneCallHelper;
import com.garsalia.frame.annotation.InjectMultiViews;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.frame.net.NetworkUtils;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.prefs.UserPrefs;
import com.garsalia.ytx.v2.FindPwdActivity_v2;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public class UserInfoActivity extends JYActivity {
    /**
     * Edit rows, index-aligned with textViews and editTexts; saveInfo shows or hides entry i of
     * all three together, so the three arrays must keep the same length and order.
     */
    private LinearLayout[] linearLayouts;
    /**
     * Pressing this button runs saveInfo, which both enters and leaves edit mode.
     */
    @InjectView(click = "saveInfo", id = R.id.btn_commit)
    private Button btn_commit;

    /**
     * Seven of these fields are copied by position into editTexts in onCreate; edt_phone1 at index
     * 1 is the number saveInfo requires.
     */
    @InjectMultiViews(index = 2, fields = { "edt_answerNumber", "edt_phone1",
            "edt_phone2", "edt_phone3", "edt_mobile1", "edt_mobile2",
            "edt_mobile3", "edt_userName", "edt_office", "edt_position" }, ids = {
            R.id.edt_answerNumber, R.id.edt_phone1, R.id.edt_phone2,
            R.id.edt_phone3, R.id.edt_mobile1, R.id.edt_mobile2,
            R.id.edt_mobile3, R.id.edt_userName, R.id.edt_office,
            R.id.edt_position })
    private EditText edt_answerNumber, edt_phone1, edt_phone2, edt_phone3,
            edt_mobile1, edt_mobile2, edt_mobile3;
    @InjectMultiViews(index = 2, fields = { "edt_answerNumber", "edt_phone1",
            "edt_phone2", "edt_phone3", "edt_mobile1", "edt_mobile2",
            "edt_mobile3", "edt_userName", "edt_office", "edt_position" }, ids = {
            R.id.edt_answerNumber, R.id.edt_phone1, R.id.edt_phone2,
            R.id.edt_phone3, R.id.edt_mobile1, R.id.edt_mobile2,
            R.id.edt_mobile3, R.id.edt_userName, R.id.edt_office,
            R.id.edt_position })
    EditText edt_userName, edt_office, edt_position;

    /**
     * Optional second and third rows of each number group; each is shown or hidden together with
     * its matching line_ separator below.
     */
    @InjectMultiViews(index = 4, fields = { "layout_phone2", "layout_phone3",
            "layout_mobile2", "layout_mobile3" }, ids = { R.id.layout_phone2,
            R.id.layout_phone3, R.id.layout_mobile2, R.id.layout_mobile3 })
    View layout_phone2, layout_phone3, layout_mobile2, layout_mobile3;
    @InjectMultiViews(index = 3, fields = { "line_phone2", "line_phone3",
            "line_mobile2", "line_mobile3" }, ids = { R.id.line_phone2,
            R.id.line_phone3, R.id.line_mobile2, R.id.line_mobile3 })
    View line_phone2, line_phone3, line_mobile2, line_mobile3;

    /**
     * Separator and section shown when check type is 2, and hidden otherwise, in place of
     * layout_user.
     */
    @InjectView(id = R.id.line_super)
    View line_super;
    @InjectView(id = R.id.layout_super)
    LinearLayout layout_super;

    @InjectView(id = R.id.layout_user)
    LinearLayout layout_user;

    @InjectMultiViews(index = 1, fields = { "linear_answerNumber",
            "linear_phone1", "linear_phone2", "linear_phone3",
            "linear_mobile1", "linear_mobile2", "linear_mobile3",
            "linear_userName", "linear_office", "linear_position" }, ids = {
            R.id.linear_answerNumber, R.id.linear_phone1, R.id.linear_phone2,
            R.id.linear_phone3, R.id.linear_mobile1, R.id.linear_mobile2,
            R.id.linear_mobile3, R.id.linear_userName, R.id.linear_office,
            R.id.linear_position })
    private LinearLayout linear_answerNumber, linear_phone1, linear_phone2,
            linear_phone3, linear_mobile1, linear_mobile2, linear_mobile3,
            linear_userName, linear_office, linear_position;

    @InjectMultiViews(index = 0, fields = { "tv_showNumber", "tv_answerNumber",
            "tv_phone1", "tv_phone2", "tv_phone3", "tv_mobile1", "tv_mobile2",
            "tv_mobile3" }, ids = { R.id.tv_showNumber, R.id.tv_answerNumber,
            R.id.tv_phone1, R.id.tv_phone2, R.id.tv_phone3, R.id.tv_mobile1,
            R.id.tv_mobile2, R.id.tv_mobile3 })
    private TextView tv_answerNumber, tv_phone1, tv_phone2, tv_phone3,
            tv_mobile1, tv_mobile2, tv_mobile3;
    @InjectMultiViews(index = 0, fields = { "tv_showNumber", "tv_answerNumber",
            "tv_phone1", "tv_phone2", "tv_phone3", "tv_mobile1", "tv_mobile2",
            "tv_mobile3" }, ids = { R.id.tv_showNumber, R.id.tv_answerNumber,
            R.id.tv_phone1, R.id.tv_phone2, R.id.tv_phone3, R.id.tv_mobile1,
            R.id.tv_mobile2, R.id.tv_mobile3 })
    TextView tv_showNumber;

    /**
     * Account summary views filled by showUserInfo; tv_userName, tv_office and tv_postion also
     * join textViews for admins.
     */
    @InjectMultiViews(index = 5, fields = { "tv_eprBalance", "tv_userName",
            "tv_userType", "tv_limit", "tv_balance", "tv_office", "tv_postion" }, ids = {
            R.id.tv_eprBalance, R.id.tv_userName, R.id.tv_userType,
            R.id.tv_limit, R.id.tv_balance, R.id.tv_office, R.id.tv_postion })
    TextView tv_eprBalance, tv_userName, tv_userType, tv_limit, tv_balance,
            tv_office, tv_postion;

    /**
     * Display views holding, by index, terminal, mobile, mobile2, mobile3, phone, phone2, phone3,
     * and for admins userName, office, position; showUserInfo and saveInfo both rely on this
     * order.
     */
    TextView[] textViews;

    /**
     * EditTexts in the same index order as textViews, so editTexts[i] and textViews[i] always show
     * the same value.
     */
    EditText[] editTexts;

    @InjectView(id = R.id.tv_super)
    private TextView tv_super;

    @InjectView(id = R.id.tv_title)
    private TextView tv_title;

    /**
     * false means read-only values are shown, true means edit rows are shown; each successful
     * saveInfo press flips it, and it is forced back to true when the required number is empty.
     */
    private boolean editMode = false;
    private BroadcastReceiver clearTaskReceiver;
    /**
     * Taken from the application object in onCreate and written back there by saveInfo after
     * edits.
     */
    UserInfo userInfo;
    Handler handler;

    public UserInfoActivity() {
        // Both helpers receive this activity at construction, so the receiver already exists when
        // onCreate registers it.
        handler = new UserInfoHandler(this);
        clearTaskReceiver = new UserInfoCloseReceiver(this);
    }

    static String valueOrNone(String value) {
        // Null and empty both give the placeholder text; only display labels use it, while edit
        // fields get the raw value so the placeholder is never saved.
        return TextUtils.isEmpty(value) ? "暂无" : value;
    }

    private static void hideAndClear(View layout, TextView text) {
        // GONE also frees the row's layout space; passing null for text only hides, which is how
        // saveInfo hides display views without losing their text.
        layout.setVisibility(View.GONE);
        if (text != null)
            text.setText("");
    }

    /**
     * Static and given the activity explicitly; it expects activity.userInfo to be non-null and
     * textViews and editTexts to be built by onCreate with at least seven entries each.
     */
    static void showUserInfo(UserInfoActivity activity) {
        // The fetched info is persisted before any view is touched.
        UserPrefs.saveLoginInfo(activity.userInfo);
        String userName = activity.userInfo.getUserName();
        float limit = activity.userInfo.getCheckMoney();
        int userType = activity.userInfo.getCheckType();
        float balance = activity.userInfo.getBalance();
        String office = activity.userInfo.getOffice();
        String position = activity.userInfo.getPosition();
        String showNumber = activity.userInfo.getCallNumber();
        String terminal = activity.userInfo.getTerminal();
        String phone = activity.userInfo.getPhone();
        String phone2 = activity.userInfo.getPhone2();
        String phone3 = activity.userInfo.getPhone3();
        String mobile = activity.userInfo.getMobile();
        String mobile2 = activity.userInfo.getMobile2();
        String mobile3 = activity.userInfo.getMobile3();
        // The enterprise total plus its unit goes through highlightUnit and is placed in
        // tv_userType, under the label set on tv_eprBalance.
        CharSequence totalMoney = PhoneCallHelper.highlightUnit(String
                .valueOf(activity.userInfo.totalMoney) + "元");
        activity.tv_eprBalance.setText("企业余额");
        activity.tv_userType.setText(totalMoney);
        // user type 2 shows the enterprise section instead of the user section
        if (activity.userInfo.getCheckType() == 2) {
            activity.showView(activity.layout_super);
            activity.showView(activity.line_super);
            activity.hideView(activity.layout_user);
        } else {
            activity.hideView(activity.layout_super);
            activity.hideView(activity.line_super);
            activity.showView(activity.layout_user);
        }
        activity.tv_userName.setText(valueOrNone(userName));
        activity.edt_userName.setText(userName);
        activity.tv_office.setText(valueOrNone(office));
        activity.edt_office.setText(office);
        activity.tv_postion.setText(valueOrNone(position));
        activity.edt_position.setText(position);
        // Type 1 shows the limit as a monthly amount; any other type shows a plain amount.
        String unit = userType == 1 ? "元/月" : "元";
        String limitText = String.valueOf(limit) + unit;
        String balanceText = String.format(activity.getResources().getString(
                R.string.str_userBalance), balance);
        // For example, limit 200.0 with type 1 gives "200.0元/月", so limitEnd is 5 and only "200.0"
        // is coloured; balanceEnd is found the same way in the formatted resource text.
        int limitEnd = limitText.indexOf("元");
        int balanceEnd = balanceText.indexOf("元");
        // the amount before the currency sign is shown in red
        SpannableStringBuilder limitBuilder = new SpannableStringBuilder(limitText);
        // With SPAN_EXCLUSIVE_INCLUSIVE, text inserted at the span's end would also turn red, but
        // text inserted at its start would not.
        limitBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0, limitEnd,
                Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        SpannableStringBuilder balanceBuilder = new SpannableStringBuilder(
                balanceText);
        balanceBuilder.setSpan(new ForegroundColorSpan(Color.RED), 0,
                balanceEnd, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
        activity.tv_limit.setText(limitBuilder);
        activity.tv_balance.setText(balanceBuilder);
        // With no caller number, a fixed resource message is shown instead of a blank field.
        if (TextUtils.isEmpty(showNumber)) {
            activity.tv_showNumber.setText(R.string.str_userShowNumber_null);
        } else {
            activity.tv_showNumber.setText(showNumber);
        }
        // same order as textViews / editTexts
        String[] numbers = { terminal, mobile, mobile2, mobile3, phone, phone2,
                phone3 };
        // Index i fills textViews[i] and editTexts[i], so views named phone receive the mobile
        // numbers and views named mobile receive the phone numbers. The loop runs seven times, so
        // admin indices 7–9 are filled above instead.
        for (int i = 0; i < numbers.length; i++) {
            String number = numbers[i];
            TextView textView = activity.textViews[i];
            EditText editText = activity.editTexts[i];
            // An empty number clears the field's previous text.
            if (!TextUtils.isEmpty(number)) {
                textView.setText(number);
                editText.setText(number);
            } else {
                textView.setText("");
                editText.setText("");
            }
            // Only the optional rows react. Indices 2 and 3 (mobile2, mobile3) drive the phone2
            // and phone3 rows, and 5 and 6 (phone2, phone3) drive the mobile2 and mobile3 rows, so
            // an empty number keeps its row collapsed.
            switch (i) {
            case 2:
                if (TextUtils.isEmpty(number)) {
                    activity.hideView(activity.line_phone2);
                    activity.hideView(activity.layout_phone2);
                } else {
                    activity.showView(activity.line_phone2);
                    activity.showView(activity.layout_phone2);
                }
                break;
            case 3:
                if (TextUtils.isEmpty(number)) {
                    activity.hideView(activity.line_phone3);
                    activity.hideView(activity.layout_phone3);
                } else {
                    activity.showView(activity.line_phone3);
                    activity.showView(activity.layout_phone3);
                }
                break;
            case 5:
                if (TextUtils.isEmpty(number)) {
                    activity.hideView(activity.line_mobile2);
                    activity.hideView(activity.layout_mobile2);
                } else {
                    activity.showView(activity.line_mobile2);
                    activity.showView(activity.layout_mobile2);
                }
                break;
            case 6:
                if (TextUtils.isEmpty(number)) {
                    activity.hideView(activity.line_mobile3);
                    activity.hideView(activity.layout_mobile3);
                } else {
                    activity.showView(activity.line_mobile3);
                    activity.showView(activity.layout_mobile3);
                }
                break;
            default:
                break;
            }
        }
    }

    public void back(View view) {
        // The transition override comes right after finish so the custom animation applies to this
        // exit.
        finish();
        overridePendingTransition(R.anim.activity_in_animation,
                R.anim.activity_out_animation);
    }

    public void changePwd(View view) {
        // Opens the password screen in change mode, passing the account's userId as the phone
        // number extra.
        Intent intent = new Intent(this, FindPwdActivity_v2.class);
        intent.putExtra("isChange", true);
        intent.putExtra("phoneNumber", userInfo.getUserId());
        startActivity(intent);
    }

    /**
     * Shared click handler for the add and remove buttons; all four visibilities are read once,
     * before the switch.
     */
    public void dealItem(View view) {
        int phone2 = layout_phone2.getVisibility();
        int phone3 = layout_phone3.getVisibility();
        int mobile2 = layout_mobile2.getVisibility();
        int mobile3 = layout_mobile3.getVisibility();
        switch (view.getId()) {
        // Add fills the first hidden slot: with phone2 hidden a press shows phone2; with phone2
        // shown and phone3 hidden it shows phone3; with both shown nothing happens, capping the
        // group at three rows.
        case R.id.addPhone1:
            if (!isVisible(phone2)) {
                showView(line_phone2);
                showView(layout_phone2);
            } else if (!isVisible(phone3)) {
                showView(line_phone3);
                showView(layout_phone3);
            }
            break;
        case R.id.addmobile1:
            if (!isVisible(mobile2)) {
                showView(line_mobile2);
                showView(layout_mobile2);
            } else if (!isVisible(mobile3)) {
                showView(line_mobile3);
                showView(layout_mobile3);
            }
            break;
        case R.id.addphone2:
            // Removal hides the separator and the row and empties the row's EditText, so that
            // number is not sent on the next save. Removing row 2 leaves an open row 3 visible.
            if (isVisible(phone2)) {
                hideAndClear(line_phone2, null);
                hideAndClear(layout_phone2, edt_phone2);
            }
            break;
        case R.id.addphone3:
            if (isVisible(phone3)) {
                hideAndClear(line_phone3, null);
                hideAndClear(layout_phone3, edt_phone3);
            }
            break;
        case R.id.addmobile2:
            if (isVisible(mobile2)) {
                hideAndClear(line_mobile2, null);
                hideAndClear(layout_mobile2, edt_mobile2);
            }
            break;
        case R.id.addmobile3:
            if (isVisible(mobile3)) {
                hideAndClear(line_mobile3, null);
                hideAndClear(layout_mobile3, edt_mobile3);
            }
            break;
        default:
            break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_information);
        // Registered before the early finish() calls below, so the unregister in onDestroy always
        // has a matching registration.
        IntentFilter filter = new IntentFilter("com.garsalia.ytx.clearTask");
        registerReceiver(clearTaskReceiver, filter);
        // Array initializers copy the fields' current values, so these arrays hold whatever the
        // view fields reference at this point.
        textViews = (new TextView[] { tv_answerNumber, tv_phone1, tv_phone2,
                tv_phone3, tv_mobile1, tv_mobile2, tv_mobile3 });
        linearLayouts = new LinearLayout[] { linear_answerNumber,
                linear_phone1, linear_phone2, linear_phone3, linear_mobile1,
                linear_mobile2, linear_mobile3 };
        editTexts = (new EditText[] { edt_answerNumber, edt_phone1, edt_phone2,
                edt_phone3, edt_mobile1, edt_mobile2, edt_mobile3 });
        // With no user cached in the application, the screen closes at once.
        userInfo = getJYApplication().userInfo;
        if (userInfo == null)
            finish();
        else {
            // Admins also edit name, office and position, so the arrays grow to ten entries and
            // saveInfo's indices 7–9 map to these fields.
            if (userInfo.isAdmin()) {
                textViews = (new TextView[] { tv_answerNumber, tv_phone1,
                        tv_phone2, tv_phone3, tv_mobile1, tv_mobile2, tv_mobile3,
                        tv_userName, tv_office, tv_postion });
                linearLayouts = new LinearLayout[] { linear_answerNumber,
                        linear_phone1, linear_phone2, linear_phone3,
                        linear_mobile1, linear_mobile2, linear_mobile3,
                        linear_userName, linear_office, linear_position };
                editTexts = (new EditText[] { edt_answerNumber, edt_phone1,
                        edt_phone2, edt_phone3, edt_mobile1, edt_mobile2,
                        edt_mobile3, edt_userName, edt_office, edt_position });
            }
            // Sets the initial section before the profile arrives; showUserInfo repeats this
            // choice with fresh data.
            if (userInfo.getCheckType() == 2) {
                showView(layout_super);
                showView(line_super);
                hideView(layout_user);
            } else {
                hideView(layout_super);
                hideView(line_super);
                showView(layout_user);
            }
            // Starts with the edit label because editMode starts false.
            btn_commit.setText("编辑");
            tv_title.setText(R.string.title_information);
            // Without a network the screen closes. Otherwise the profile is requested with no
            // parameters, and the result goes to UserInfoLoadCallback.
            if (!NetworkUtils.isActiveNetworkAvailable(this)) {
                finish();
                return;
            } else {
                NetUtils.postAsync(ApiUrls.USER_INFO, null, new UserInfoLoadCallback(
                        this));
                return;
            }
        }
    }

    @Override
    protected void onDestroy() {
        // Matches the registerReceiver call in onCreate.
        unregisterReceiver(clearTaskReceiver);
        super.onDestroy();
    }

    /**
     * With no network the press is ignored and editMode is left unchanged.
     */
    public void saveInfo(View view) {
        if (!NetworkUtils.isActiveNetworkAvailable(this))
            return;
        editMode = !editMode;
        if (editMode) {
            btn_commit.setText("保存");
            // Entering edit mode hides each display view, keeping its text, and shows its edit
            // row.
            for (int i = 0; i < textViews.length; i++) {
                TextView textView = textViews[i];
                LinearLayout layout = linearLayouts[i];
                hideAndClear(textView, null);
                showView(layout);
            }
        } else if (TextUtils.isEmpty(edt_phone1.getText().toString().trim())) {
            // stay in edit mode until the required number is filled in
            editMode = true;
            // edt_phone1 is index 1, which saveInfo stores as the main mobile number.
            edt_phone1.setError("对不起,常用手机不能为空!");
        } else {
            btn_commit.setText("编辑");
            try {
                // userId, sessionId and key are added first, so every update request carries them.
                List<NameValuePair> list = new ArrayList<NameValuePair>();
                NameValuePair userId = new BasicNameValuePair("userId",
                        userInfo.getUserId());
                NameValuePair sessionId = new BasicNameValuePair("sessionId",
                        userInfo.getSessionId());
                NameValuePair key = new BasicNameValuePair("key",
                        "YOUR_API_KEY");
                list.add(userId);
                list.add(sessionId);
                list.add(key);
                // Non-admins have no editable name, office or position (their arrays stop at
                // seven), so the stored values are sent unchanged. Admins send these fields from
                // rows 7–9, and only when they are non-empty.
                if (!userInfo.isAdmin()) {
                    list.add(new BasicNameValuePair("userName", userInfo
                            .getUserName()));
                    list.add(new BasicNameValuePair("office", userInfo
                            .getOffice()));
                    list.add(new BasicNameValuePair("position", userInfo
                            .getPosition()));
                }
                // Contacts are cleared before the loop, so only non-empty fields in visible rows
                // are set again; a field left empty keeps whatever clearContacts left and sends
                // nothing.
                userInfo.clearContacts();
                NameValuePair newNameValuePair = null;
                for (int i = 0; i < textViews.length; i++) {
                    EditText editText = editTexts[i];
                    TextView textView = textViews[i];
                    LinearLayout layout = linearLayouts[i];
                    // A row whose edit layout is not visible is skipped entirely: it is not read,
                    // not sent, and not switched back to display mode.
                    if (!isVisible(layout.getVisibility()))
                        continue;
                    String s = editText.getText().toString();
                    if (!TextUtils.isEmpty(s)) {
                        // Index-to-field mapping matches showUserInfo's numbers array; for
                        // example, i = 4 reads edt_mobile1 and stores it as phone.
                        switch (i) {
                        case 0:
                            userInfo.setTerminal(s);
                            newNameValuePair = new BasicNameValuePair(
                                    "terminal", s);
                            break;
                        case 1:
                            userInfo.setMobile(s);
                            newNameValuePair = new BasicNameValuePair("mobile",
                                    s);
                            break;
                        case 2:
                            userInfo.setMobile2(s);
                            newNameValuePair = new BasicNameValuePair(
                                    "mobile2", s);
                            break;
                        case 3:
                            userInfo.setMobile3(s);
                            newNameValuePair = new BasicNameValuePair(
                                    "mobile3", s);
                            break;
                        case 4:
                            userInfo.setPhone(s);
                            newNameValuePair = new BasicNameValuePair("phone",
                                    s);
                            break;
                        case 5:
                            userInfo.setPhone2(s);
                            newNameValuePair = new BasicNameValuePair(
                                    "phone2", s);
                            break;
                        case 6:
                            userInfo.setPhone3(s);
                            newNameValuePair = new BasicNameValuePair(
                                    "phone3", s);
                            break;
                        case 7:
                            userInfo.setUserName(s);
                            newNameValuePair = new BasicNameValuePair(
                                    "userName", s);
                            break;
                        case 8:
                            userInfo.setOffice(s);
                            newNameValuePair = new BasicNameValuePair("office",
                                    s);
                            break;
                        case 9:
                            userInfo.setPosition(s);
                            newNameValuePair = new BasicNameValuePair(
                                    "position", s);
                            break;
                        default:
                        }
                        // Only reached for indices 0–9, so the value built by the matching case is
                        // added.
                        list.add(newNameValuePair);
                    } else {
                        // An empty optional number collapses its row, and an empty admin text
                        // field blanks the stored value. Indices 0 and 4 need no action, and index
                        // 1 was already checked above.
                        switch (i) {
                        case 2:
                            hideView(line_phone2);
                            hideView(layout_phone2);
                            break;
                        case 3:
                            hideView(line_phone3);
                            hideView(layout_phone3);
                            break;
                        case 5:
                            hideView(line_mobile2);
                            hideView(layout_mobile2);
                            break;
                        case 6:
                            hideView(line_mobile3);
                            hideView(layout_mobile3);
                            break;
                        case 7:
                            userInfo.setUserName("");
                            break;
                        case 8:
                            userInfo.setOffice("");
                            break;
                        case 9:
                            userInfo.setPosition("");
                            break;
                        }
                    }
                    // Each processed row returns to display mode; the display text itself is not
                    // updated here.
                    hideAndClear(layout, null);
                    showView(textView);
                }

                // The application copy is updated before the request is sent, so later reads of it
                // see the edits.
                getJYApplication().userInfo = userInfo;
                // The request runs asynchronously, and its response is handled by
                // UserInfoRefreshCallback.
                NetUtils.postAsync(ApiUrls.UPDATE_USER_INFO, list,
                        new UserInfoRefreshCallback(this));
                return;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
