package com.garsalia.frame.net;

import com.garsalia.testing.AppTestSupport;
import com.garsalia.ytx.config.ApiUrls;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

import static com.garsalia.testing.AppTestSupport.waitUntil;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

/** The request rules every screen rests on, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class NetUtilsTest {

	static class Recorder extends BaseNetListener {
		NetResponse success;
		JSONObject refused;
		Throwable failure;

		@Override
		public void onSuccess(NetResponse response) {
			success = response;
		}

		@Override
		public void onJsonSuccess(JSONObject json) {
			refused = json;
			super.onJsonSuccess(json);
		}

		@Override
		public void onFailure(Throwable error, String content) {
			failure = error;
			super.onFailure(error, content);
		}

		boolean done() {
			return success != null || refused != null || failure != null;
		}
	}

	static Recorder await(final Recorder r) throws Exception {
		waitUntil(new AppTestSupport.Condition() {
			public boolean met() {
				return r.done();
			}
		});
		return r;
	}

	@Test
	public void replyReachesItsListenerParsed() throws Exception {
		AppTestSupport.server();
		List<NameValuePair> params = Arrays.<NameValuePair>asList(new BasicNameValuePair("sessionId", "none"));
		Recorder r = new Recorder();
		NetUtils.postAsyncNoLoading(ApiUrls.USER_INFO, params, r);
		await(r);
		assertEquals(-1, r.success.json.getInt("result"));
		assertNull(r.refused);
	}

	@Test
	public void refusalWithResultZeroGoesToOnJsonSuccessAndIsShown() throws Exception {
		AppTestSupport.server();
		NetRequest request = new NetRequest(ApiUrls.loginUrl, "POST");
		request.showDialog = false;
		request.params.put("userId", "19900000000");
		request.params.put("password", "x");
		Recorder r = new Recorder();
		request.listener = r;
		NetUtils.executeRequest(request);
		await(r);
		assertNull(r.success);
		assertEquals("该账号不存在", r.refused.getString("msg"));
		assertEquals("该账号不存在", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void noReplyReachesTheFailurePath() throws Exception {
		AppTestSupport.server();
		NetRequest request = new NetRequest(ApiUrls.API_URL.replace("cmd", "no_such_call"), "POST");
		request.showDialog = false;
		Recorder r = new Recorder();
		request.listener = r;
		NetUtils.executeRequest(request);
		await(r);
		assertNull(r.success);
		assertEquals("网络连接失败,请稍后再试!", ShadowToast.getTextOfLatestToast());
	}
}
