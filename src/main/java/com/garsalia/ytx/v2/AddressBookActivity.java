/*
 * Address book screen with a sliding menu behind the content. onCreate configures the menu and
 * places AddressBookMenuFragment in the menu pane. It puts in the content pane an
 * AddressBookContentFragment whose mode comes from the bookType extra, and it schedules a refresh
 * task for the menu fragment. Key presses are checked against the sliding menu before the default
 * handling.
 */
package com.garsalia.ytx.v2;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.view.Display;
import android.view.KeyEvent;
import android.view.WindowManager;

import com.garsalia.messaging.R;
import com.garsalia.ytx.fragment.AddressBookContentFragment;
import com.garsalia.ytx.fragment.AddressBookMenuFragment;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingActivity;

/**
 * 通讯录
 * 
 */
public class AddressBookActivity extends SlidingActivity {
	/**
	 * Content mode from the bookType extra; 101 when the extra is absent.
	 */
	int bookType;
	/**
	 * Read from the hideType extra and passed to the menu fragment as the isHide argument.
	 */
	public boolean hideType = false;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.v2_frame_content);

		getSlidingMenu().a(1);
		
		setBehindContentView(getLayoutInflater().inflate(R.layout.v2_frame_menu, null));

		SlidingMenu sm = getSlidingMenu();
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		Display display = wm.getDefaultDisplay();
		int width = display.getWidth(); // 屏幕宽度（像素）
		// The int cast truncates, so a 1080-pixel-wide screen gives 756 pixels.
		sm.b((int)(width * 0.7)); // 设置SlidingMenu菜单的宽度 
		sm.a(0.35f); // 设置渐入渐出效果的值
		sm.c(1);
		bookType = getIntent().getIntExtra("bookType", 101);
		hideType = getIntent().getBooleanExtra("hideType", false);
		FragmentTransaction t = this.getSupportFragmentManager().beginTransaction();
		Fragment frag =  new AddressBookMenuFragment();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isHide", hideType);
		frag.setArguments(bundle);
		Handler handler =  new Handler();  
		// The task runs on this thread's looper no sooner than 100 ms later, after onCreate
		// returns, and receives the same menu fragment instance that is placed below.
		handler.postDelayed(new AddressBookRefreshTask(this, (AddressBookMenuFragment)frag),100);
		t.replace(R.id.menu, frag, "menu");
		// Only 101, 102 and 103 place a content fragment, tagged with the same number. Any other
		// bookType commits with the content pane unchanged.
		switch(bookType){
		case 101:
			Fragment frag_101=new AddressBookContentFragment();
			((AddressBookContentFragment)frag_101).setMode(101);
			t.replace(R.id.content, frag_101, "101");
			break;
		case 102:
			Fragment frag_102=new AddressBookContentFragment();
			((AddressBookContentFragment)frag_102).setMode(102);
			t.replace(R.id.content, frag_102, "102");
			break;
		case 103:
			Fragment frag_103=new AddressBookContentFragment();
			((AddressBookContentFragment)frag_103).setMode(103);
			t.replace(R.id.content, frag_103, "103");
			break;
		}
		t.commit();
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// When getSlidingMenu().d() is true, b() is called and false is returned, so the
		// superclass key handling is skipped.
		if (getSlidingMenu().d()){
			b();
			return false;
		}
		return super.onKeyDown(keyCode, event);
	}
}
