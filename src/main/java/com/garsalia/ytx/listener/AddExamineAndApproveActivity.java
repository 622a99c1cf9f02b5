/*
 * Hosts a new-approval screen with four form fragments, stored in fragmentsByType under keys 1, 2,
 * 3 and 7, and keeps one of them visible under a tab strip. onCreate picks the starting form from
 * an OrderInfo whose buyerId holds the form key. That bean comes from the launching intent or is
 * rebuilt from saved state, and onCreate hands it, or a default bean, to the forms. Tab position 0
 * maps to key 7, and positions 1 to 3 map to the same key, so chooseType and showFragmentByType
 * translate between the two. The selected tab survives recreation through the "chooseType" bundle
 * entry, and four static lists hold chosen users.
 */
package com.garsalia.ytx.listener;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.JYApplication;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.view.TitleTabView;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.bean.OrderInfo;
import com.garsalia.ytx.database.DBManager;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v3.image.FileItem;
import com.garsalia.ytx.v5.fragment.AddAskForLeaveFragment;
import com.garsalia.ytx.v5.fragment.AddGoOutFragment;
import com.garsalia.ytx.v5.fragment.AddMatterFragment;
import com.garsalia.ytx.v5.fragment.AddReimbursementFragment;
import com.garsalia.ytx.v5.fragment.AddWorkFragment;
import com.garsalia.ytx.v5.fragment.ChooseUserFragment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class AddExamineAndApproveActivity extends JYActivity {
    /**
     * These lists are static, so every instance shares them. onCreate replaces all four with fresh
     * lists, and onDestroy clears only the type 1 and type 3 lists.
     */
    public static ArrayList<FileItem> chosenUsersType1 = new ArrayList<>();
    public static ArrayList<FileItem> chosenUsersType3 = new ArrayList<>();
    public static ArrayList<FileItem> chosenUsersType2 = new ArrayList<>();
    public static ArrayList<FileItem> chosenUsersType7 = new ArrayList<>();
    @InjectView(id = R.id.titletabview)
    private TitleTabView titleTabView;
    private OrderInfo workBean;
    private TitleFragment_Login titleFragment;

    /**
     * onCreate fills this map with keys 1, 3, 2 and 7. showFragment hides every value in it, so a
     * form that is not in the map would never be hidden by it.
     */
    HashMap<Integer, AddWorkFragment> fragmentsByType = new HashMap<>();
    /**
     * Holds the tab position, 0 to 3. Position 0 stands for form key 7; each other position equals
     * its key.
     */
    int chooseType = 0;
    private String userId;
    ChooseUserFragment ccUserFragment;
    private String currentUserId;

    /**
     * Returns null for a null or empty id. Otherwise the id is stored as the user id and the name
     * comes from the local database.
     */
    public static Contact buildAttachment(String buyerId) {
        Contact contact = null;
        if (!TextUtils.isEmpty(buyerId)) {
            String userName = DBManager.getInstance().getUserName(buyerId);
            contact = new Contact();
            contact.setUserId(buyerId);
            contact.setName(userName);
        }
        return contact;
    }
    /**
     * Hides every registered form and shows f in a single transaction, so afterwards the map's
     * only visible form is f. commitAllowingStateLoss lets the switch go through after the
     * activity state was saved instead of throwing.
     */
    private void showFragment(AddWorkFragment f) {
        FragmentManager fm = getSupportFragmentManager();
        FragmentTransaction ft = fm.beginTransaction();
        for (Map.Entry<Integer, AddWorkFragment> fragmentEntry : fragmentsByType.entrySet()) {
            ft.hide(fragmentEntry.getValue());
        }
        ft.show(f);
        ft.commitAllowingStateLoss();
    }


    public final ChooseUserFragment getCcUserFragment() {
        return ccUserFragment;
    }

    /**
     * Turns a tab position into a form key: 0 shows key 7, and 1, 2 and 3 show the same key. Any
     * other value is ignored. chooseType is not updated here.
     */
    public final void showFragmentByType(int type) {
        switch (type) {
            case 0:
                showFragment(fragmentsByType.get(7));
                break;
            case 1:
                showFragment(fragmentsByType.get(1));
                break;
            case 3:
                showFragment(fragmentsByType.get(3));
                break;
            case 2:
                showFragment(fragmentsByType.get(2));
                break;
            default:
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.v5_activity_examinationandapproval);

        // The title, cc and form fragments are looked up from the layout, so setContentView must
        // run before these lookups.
        titleFragment = (TitleFragment_Login) getSupportFragmentManager().findFragmentById(R.id.title_fragment);
        ccUserFragment = (ChooseUserFragment) getSupportFragmentManager().findFragmentById(R.id.cc_fragment);
        ccUserFragment.setLookMode();
        ccUserFragment.setTitle("抄送人");
        titleFragment.setTitle("新审批");
        titleFragment.setCommitText("确定");
        titleFragment.showCommitButton(new ApproveSubmitClickListener(this));

        // Optional user id from the launcher. When it is empty, the signed-in user's id is used
        // for default beans instead.
        userId = getIntent().getStringExtra("userId");
        // Each new screen gets fresh lists, so selections held in the static fields by an earlier
        // instance don't carry over.
        chosenUsersType1 = new ArrayList<>();
        chosenUsersType2 = new ArrayList<>();
        chosenUsersType7 = new ArrayList<>();
        chosenUsersType3 = new ArrayList<>();
        AddAskForLeaveFragment askFragment = (AddAskForLeaveFragment) getSupportFragmentManager().findFragmentById(R.id.fm_askForLeave);
        AddMatterFragment matterFragment = (AddMatterFragment) getSupportFragmentManager().findFragmentById(R.id.fm_matter);
        AddReimbursementFragment addReimFragment = (AddReimbursementFragment) getSupportFragmentManager().findFragmentById(R.id.fm_addReimbursement);
        AddGoOutFragment addGoOutFragment = (AddGoOutFragment)getSupportFragmentManager().findFragmentById(R.id.fm_addgoout);
        fragmentsByType.put(1, askFragment);
        fragmentsByType.put(7, addGoOutFragment);

        fragmentsByType.put(3, matterFragment);
        fragmentsByType.put(2, addReimFragment);
        titleTabView.setOnTabClickListener(new TabClickListener(this));
        if (savedInstanceState != null) {
            chooseType = savedInstanceState.getInt("chooseType", 0);
            // Users left in JYApplication.selectedItems are moved into a list chosen by the saved
            // tab and then cleared, so they are taken only once. Tab 2 feeds chosenUsersType1 and
            // tab 3 feeds chosenUsersType3.
            if (chooseType == 2) {
                chosenUsersType1.addAll(JYApplication.selectedItems);
                JYApplication.selectedItems.clear();
            } else if (chooseType == 3) {
                chosenUsersType3.addAll(JYApplication.selectedItems);
                JYApplication.selectedItems.clear();
            }

            if (savedInstanceState.getSerializable("workBean") != null) {
                workBean = (OrderInfo) savedInstanceState.getSerializable("workBean");
            } else {
                // With no saved bean, a blank bean is built whose buyerId is the form key of the
                // saved tab. For example, tab 0 gives 7 and tab 2 gives 2.
                workBean = new OrderInfo();
                chooseType = savedInstanceState.getInt("chooseType", 0);
                switch (chooseType) {
                    case 0:
                        workBean.setBuyerId(7);
                        break;
                    default:
                        workBean.setBuyerId(chooseType);
                        break;
                }

            }
        } else {
            workBean = (OrderInfo) getIntent().getSerializableExtra("workBean");
        }
        // The signed-in user's id is the fallback district for default beans when userId is empty.
        currentUserId=getJYApplication().userInfo.getUserId();
        if (workBean != null) {
            // Syncs the tab strip and chooseType with the bean's form key. Key 7 selects position
            // 0, and keys 1 to 3 select the same position. Any other key leaves both unchanged and
            // skips the form switch below.
            switch (workBean.getBuyerId()) {
                case 7:
                    titleTabView.setPosition(0);
                    chooseType = 0;
                    break;
                case 1:
                    titleTabView.setPosition(1);
                    chooseType = 1;
                    break;
                case 2:
                    titleTabView.setPosition(2);
                    chooseType = 2;
                    break;
                case 3:
                    titleTabView.setPosition(3);
                    chooseType = 3;
                    break;
                default:
                    break;
            }
            // This runs for any buyerId, including keys that no form handles.
            ccUserFragment.loadApproveUsers(workBean);
            switch (workBean.getBuyerId()) {
                case 1:
                case 2:
                case 3:
                case 7:
                    FragmentManager fm = getSupportFragmentManager();
                    FragmentTransaction ft = fm.beginTransaction();
                    // Each form other than the selected one gets its own blank bean, with district
                    // set to userId or, when that is empty, to currentUserId, and is then hidden.
                    // If both ids are empty, those forms get no bean.
                    for (Map.Entry<Integer, AddWorkFragment> entry : fragmentsByType.entrySet()) {
                        if (entry.getKey() != workBean.getBuyerId()) {
                            if (!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(currentUserId)) {
                                OrderInfo defaultBean = new OrderInfo();
                                defaultBean.setDistrict(TextUtils.isEmpty(userId)?currentUserId:userId);
                                entry.getValue().setWorkBean(defaultBean);
                            }
                            ft.hide(entry.getValue());
                        }
                    }
                    // Shows the form whose key equals the bean's buyerId and passes it the bean
                    // itself.
                    ft.show(fragmentsByType.get(workBean.getBuyerId()));
                    ft.commitAllowingStateLoss();
                    fragmentsByType.get(workBean.getBuyerId()).setWorkBean(workBean);
                    AddWorkFragment f = fragmentsByType.get(workBean.getBuyerId());
                    OrderInfo bean = workBean;
                    showFragment(f);
                    if (bean != null) {
                        f.setWorkBean(bean);
                    }else if(!TextUtils.isEmpty(userId) || !TextUtils.isEmpty(currentUserId)){
                        OrderInfo defaultBean = new OrderInfo();
                        defaultBean.setDistrict(TextUtils.isEmpty(userId)?currentUserId:userId);
                        f.setWorkBean(defaultBean);
                    }
                    break;
                default:
                    break;
            }
        } else {
            // With no bean at all, key 7 (tab 0) is shown. Every form then shares one default bean
            // whose district is userId, or currentUserId when userId is empty.
            showFragment(fragmentsByType.get(7));
            if(!TextUtils.isEmpty(userId) ||!TextUtils.isEmpty(currentUserId)){
                OrderInfo defaultBean = new OrderInfo();
                defaultBean.setDistrict(TextUtils.isEmpty(userId)?currentUserId:userId);
                for (Map.Entry<Integer, AddWorkFragment> fragmentEntry : fragmentsByType.entrySet()) {
                    fragmentEntry.getValue().setWorkBean(defaultBean);
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the type 1 and type 3 lists are cleared; the other two are replaced at the next
        // onCreate.
        chosenUsersType1.clear();
        chosenUsersType3.clear();

    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        if (savedInstanceState != null) {
            // Android calls this after onCreate and before onResume, so onResume acts on the tab
            // that was saved.
            chooseType = savedInstanceState.getInt("chooseType", 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Position 0 is left alone. Positions 1 to 3 re-show their form on every resume; for
        // example, chooseType 2 shows key 2.
        if (chooseType != 0) {
            switch (chooseType) {
                case 0:
                    showFragment(fragmentsByType.get(7));
                    break;
                case 1:
                    showFragment(fragmentsByType.get(1));
                    break;
                case 2:
                    showFragment(fragmentsByType.get(2));
                    break;
                case 3:
                    showFragment(fragmentsByType.get(3));
                    break;
                default:
                    break;
            }
        }


    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the tab position is saved. When the bundle holds no "workBean", onCreate rebuilds a
        // blank bean from this value.
        outState.putInt("chooseType", chooseType);
    }

}
