/*
 * Runs one screen that shows a sales clue either read-only or in a create/edit form, swapping
 * between a ClueInfoFragment and an AddClueFragment inside R.id.fl_fragment. The mode comes from
 * the "type" intent extra, and switchFragment keeps the mode, the current clue, the menu items and
 * the title bar text in step. The top-right menu popup lists menuItems, which depend on clueType.
 * The request helpers post the current clue's id through NetUtils. Results from other screens are
 * handled in onActivityResult: a follow-user selection brings up a reminder dialog, and result
 * code 9 closes the screen.
 */
package com.garsalia.ytx.listener;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.PopupWindow;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.CompanyInfo;
import com.garsalia.ytx.bean.Contact;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.fragment.TitleFragment_Login;
import com.garsalia.ytx.v5.fragment.AddClueFragment;
import com.garsalia.ytx.v5.fragment.ClueInfoFragment;
import com.garsalia.ytx.view.JYMaxHeightListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

public class ClueActivity extends JYActivity {
	/**
	 * Mode 2 (edit) has no named constant, and any mode other than 0 takes the form branch in
	 * switchFragment.
	 */
	private final int infoMode = 0;
	private final int addMode = 1;

	CompanyInfo clue;
	
	AddClueFragment addClueFragment;
	private ClueInfoFragment clueInfoFragment;
	private TitleFragment_Login titleFragment;
	String[] menuItems;
	int mode; // 0：info 详情，1：新建，2：编辑
	/**
	 * 0 shows the full clue_menus list, 1 shows only its entries 2 and 3, and 2 turns the commit
	 * button into "领取" with menuItems left null.
	 */
	int clueType;
	PopupWindow popupWindow;
	
	private View.OnClickListener clickListener = new ClueClickListener(this);
	
	/**
	 * 在指定视图下方弹出操作菜单
	 */
	void showMenuPopup(View anchor) {
		// The popup reuses the group layout with its manage-group button hidden.
		View popupView = getActivity().getLayoutInflater().inflate(R.layout.group_pop_layout, null);
		JYMaxHeightListView listView = (JYMaxHeightListView) popupView.findViewById(R.id.lv_group);
		((ImageButton) popupView.findViewById(R.id.btn_manageGroup)).setVisibility(View.GONE);
		WindowManager windowManager = (WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE);
		int height = windowManager.getDefaultDisplay().getHeight();
		int width = windowManager.getDefaultDisplay().getWidth();
		// On a 1920 px tall display the list is capped at 768 px, and the popup is width/2 - 50
		// wide (490 px on a 1080 px display).
		listView.setMaxHeight((int) (height / 2.5));
		// This falls back to contacts_actions when onCreate set no menu, as with clueType 2.
		if (menuItems == null || menuItems.length <= 0) {
			menuItems = getResources().getStringArray(R.array.contacts_actions);
		}
		listView.setAdapter(new GroupMenuAdapter(this, menuItems));
		listView.setOnItemClickListener(new GroupItemClickListener(this));
		popupWindow = new PopupWindow(popupView, width / 2 - 50, ViewGroup.LayoutParams.WRAP_CONTENT);
		popupWindow.setAnimationStyle(R.style.meal_STYLE_shake_upMenu);
		Drawable background = getResources().getDrawable(R.drawable.select_backgroud_right);
		popupWindow.setFocusable(true);
		popupWindow.setBackgroundDrawable(background);
		int[] location = new int[2];
		anchor.getLocationOnScreen(location);
		// Anchored to the top-right of the screen, with y set to the anchor's screen top plus its
		// height, so the popup sits just below the anchor.
		popupWindow.showAtLocation(anchor, Gravity.TOP | Gravity.RIGHT, 0, location[1] + anchor.getHeight());
	}
	
	/**
	 * 以当前线索的 ids 请求指定地址
	 */
	void submitClueIds(String url) {
		// The single current clue id is sent under the plural key "ids", so clue must be set
		// first.
		List params = new ArrayList();
		params.add(new BasicNameValuePair("ids", String.valueOf(clue.getId())));
		NetUtils.postAsync(url, params, new ClueRequestCallback(this));
	}
	
	/**
	 * 变更线索跟进人
	 */
	void changeFollowUser(String followUserId, int isWarn) {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("ids", String.valueOf(clue.getId())));
		// String.valueOf sends a null followUserId as the text "null".
		params.add(new BasicNameValuePair("followUserId", String.valueOf(followUserId)));
		params.add(new BasicNameValuePair("isWarn", String.valueOf(isWarn)));
		NetUtils.postAsync(ApiUrls.CLUE_CHANGE_FOLLOW_USER, params, new FollowRequestCallback(this));
	}
	
	void enterEditMode() {
		// Only the mode changes here, and no fragment is swapped; a later back press uses this
		// value to return to the info view.
		mode = 2;
	}
	
	/**
	 * 以当前线索的 id 发送请求
	 */
	void submitClueId() {
		List params = new ArrayList();
		params.add(new BasicNameValuePair("id", String.valueOf(clue.getId())));
		NetUtils.postAsync(ApiUrls.CLUE_BY_ID, params, new ContactsRequestCallback(this));
	}
	
	/**
	 * 切换界面显示
	 */
	public final void switchFragment(int mode, CompanyInfo clue){
		// A null argument keeps the current clue, which is how onCreate and onKeyDown call this
		// method.
		if(clue!=null){
			this.clue = clue;
		}
		this.mode = mode;
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		String title, commit;
		if(mode == infoMode){
			if(clueInfoFragment==null){
				clueInfoFragment = new ClueInfoFragment();
			}
			// Only clueType 0 passes true to the info fragment.
			clueInfoFragment.setClue(this.clue, clueType==0 ? true : false);
			
			fragmentTransaction.replace(R.id.fl_fragment, clueInfoFragment);
			
			
			// For other clue types the menu chosen in onCreate stays in place.
			if(clueType == 0){
				menuItems = getResources().getStringArray(R.array.clue_menus);
			}
			title = "线索信息";
			commit = "管理";
		}else{
			if(addClueFragment == null){
				addClueFragment = new AddClueFragment();
			}
			fragmentTransaction.replace(R.id.fl_fragment, addClueFragment);
			// Mode 1 and mode 2 share one AddClueFragment; only mode 2 loads the clue into it for
			// editing.
			if(mode == 2){
				addClueFragment.setEditClue(this.clue);
				title = "编辑线索";
			}else{
				title = "新增线索";
			}
			
			commit = "保存";
		}
		fragmentTransaction.commitAllowingStateLoss();
		
		// The title bar is updated after the commit and needs titleFragment, so onCreate must look
		// it up before the first call.
		titleFragment.setTitle(title);
		titleFragment.setCommitText(commit);
	}

	
	public final void showConfirmDialog(String title, String msg, DialogInterface.OnClickListener listener){
		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle(title);
		builder.setMessage(msg);
		// The listener is attached to the button labelled "是", while "否" only dismisses the
		// dialog.
		builder.setNegativeButton("是",listener);
		builder.setPositiveButton("否", null);
		AlertDialog dialog = builder.create();
		dialog.show();
	}

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.v5_activity_clue);
		
		titleFragment = (TitleFragment_Login)getSupportFragmentManager().
				findFragmentById(R.id.title_fragment);
		titleFragment.showCommitButton(clickListener);
		titleFragment.setBackListener(new TitleBarListener(this));
		
		// A missing "type" extra means info mode. In info mode without a "clue" extra, no fragment
		// is shown.
		mode = getIntent().getIntExtra("type", infoMode);
		if(mode == infoMode){
			clue = (CompanyInfo) getIntent().getSerializableExtra("clue");
			
			if(clue!=null){
				clueType = getIntent().getIntExtra("clueType", 0); 
				switch (clueType) {
				case 0:
					menuItems = getResources().getStringArray(R.array.clue_menus);
					break;
				case 1:
					// Index 2 and 3 must exist in clue_menus, or this throws
					// ArrayIndexOutOfBoundsException.
					menuItems = new String[]{getResources().getStringArray(R.array.clue_menus)[2], 
						getResources().getStringArray(R.array.clue_menus)[3]};
					break;
				default:
					break;
				}
				
				switchFragment(mode, null);
				if(clueType == 2){
					// This overrides the "管理" text that switchFragment has just set.
					titleFragment.setCommitText("领取");
				}
			}
		}else{
			// Calling this first creates addClueFragment, so it is non-null at the next step.
			switchFragment(addMode, null);
			Contact bean = (Contact)getIntent().getSerializableExtra("scanOrSelectResult");
			if(bean!=null){
				addClueFragment.setClueFromBean(bean);
			}
		}
		
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Result code 1 carries the chosen contacts in "selectContacts".
		if(resultCode == 1 && data != null){
			ArrayList contacts = (ArrayList)data.getSerializableExtra("selectContacts");
			if(contacts == null){
				return;
			}
			
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("提示");
			builder.setMessage("是否发送变更提醒给新跟进人？");
			// The "否" button passes 0 and the "是" button passes 1, each along with the returned
			// intent.
			builder.setPositiveButton("否", new ContactsChangeDialogListener(this, 0, data));
			builder.setNegativeButton("是", new ContactsChangeDialogListener(this, 1, data));
			AlertDialog dialog = builder.create();
			dialog.show();
			
		}else if(resultCode == 9){
			finish();
			overridePendingTransition(R.anim.activity_in_animation, R.anim.activity_out_animation);
		}
	}
	
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back from edit mode goes to the info view instead of closing the screen.
		if (KeyEvent.KEYCODE_BACK == keyCode && mode == 2) {
			switchFragment(0, null);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

}
