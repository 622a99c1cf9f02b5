// Stand-in for the Alipay client payment SDK, which this build does not hold. It never takes a
// payment: every call answers "not paid" (resultStatus 6001, the user left the payment).
package com.alipay.sdk.app;

import android.app.Activity;

public class PayTask {
	public PayTask(Activity activity) {
	}

	public String pay(String orderInfo) {
		return "resultStatus={6001};memo={unpaid};result={}";
	}
}
