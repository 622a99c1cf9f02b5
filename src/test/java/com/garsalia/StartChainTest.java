package com.garsalia;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;

import com.garsalia.frame.JYApplication;
import com.garsalia.messaging.R;
import com.garsalia.messaging.SplashActivity;
import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.listener.GuideActivity_v5;
import com.garsalia.ytx.listener.HomeActivity_v5;
import com.garsalia.ytx.prefs.UserPrefs;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.garsalia.testing.AppTestSupport.nextActivity;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class StartChainTest {

	@Test
	public void freshInstallLandsOnTheGuideWithItsPages() throws Exception {
		Robolectric.buildActivity(SplashActivity.class).setup();
		GuideActivity_v5 guide = nextActivity(GuideActivity_v5.class);

		ViewPager pager = (ViewPager) guide.findViewById(R.id.viewPager);
		assertEquals(7, pager.getAdapter().getCount());
		assertEquals(7, ((ViewGroup) guide.findViewById(R.id.pointLayout)).getChildCount());
		for (int id : new int[] { R.id.tv_login, R.id.btn_quick_reg, R.id.btn_quick_enter }) {
			assertEquals(View.VISIBLE, guide.findViewById(id).getVisibility());
		}
	}

	@Test
	public void loggedInUserLandsOnHome() throws Exception {
		AppTestSupport.server();
		UserInfo user = new UserInfo();
		user.setUserId("13900000001");
		user.setSessionId("s1");
		JYApplication.getInstance().userInfo = user;
		UserPrefs.saveLoginInfo(user);
		UserPrefs.setLogin(true);

		Robolectric.buildActivity(SplashActivity.class).setup();
		HomeActivity_v5 home = AppTestSupport.home(true);
		assertTrue(home.findViewById(R.id.tab_communication).isSelected());
	}
}
