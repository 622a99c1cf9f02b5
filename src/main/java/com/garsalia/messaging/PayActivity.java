package com.garsalia.messaging;

import android.content.DialogInterface;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alipay.sdk.app.PayTask;
import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;
import com.garsalia.frame.common.ToastUtil;
import com.garsalia.frame.net.NetUtils;
import com.garsalia.ytx.bean.UserInfo;
import com.garsalia.ytx.config.ApiUrls;
import com.garsalia.ytx.view.KeyboardLinearLayout;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 充值界面: 选择或输入金额,选择支付方式后下单。
 * 支付方式的行号即payType, 3为客户端支付, 其他进入网页支付(WapAlipayActivity)
 */
public class PayActivity extends JYActivity {

	@InjectView(id = R.id.layout_pay)
	KeyboardLinearLayout layout_pay;
	@InjectView(id = R.id.tv_balance)
	TextView tv_balance;
	@InjectView(id = R.id.gv_choiceMoney)
	GridView gv_choiceMoney;
	@InjectView(id = R.id.edt_money)
	EditText edt_money;
	@InjectView(id = R.id.lv_payType)
	ListView lv_payType;

	TextView selectedMoneyView;
	ImageView selectedPayTypeCheck;
	String[] moneyOptions;
	/** 各支付方式提交给服务器的编号,与pay_types的顺序一致 */
	private String[] payTypeCodes;

	UserInfo userInfo;
	Handler handler = new PayResultHandler(this);
	DialogInterface.OnClickListener okListener = new PayDismissListener(this);
	int payType;
	String cardType;
	String payMoney;
	String orderNumber;

	/** 从start开始到末尾的文字标为红色 */
	static CharSequence getTextColor(String text, int start) {
		SpannableString span = new SpannableString(text);
		span.setSpan(new ForegroundColorSpan(Color.RED), start, text.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return span;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay);
		userInfo = getJYApplication().userInfo;
		if (userInfo == null) {
			requestLogin();
			return;
		}
		getJYApplication().payActivity = this;

		moneyOptions = getResources().getStringArray(R.array.pay_money_options);
		payTypeCodes = getResources().getStringArray(R.array.pay_type_codes);
		gv_choiceMoney.setAdapter(new ArrayAdapter<String>(this, R.layout.item_pay_money, R.id.tv_money, moneyOptions));
		gv_choiceMoney.setOnItemClickListener(new MoneyItemClickListener(this));
		gv_choiceMoney.post(new DefaultMoneySelector(this));
		lv_payType.setAdapter(new ArrayAdapter<String>(this, R.layout.item_pay_type, R.id.tv_payType,
				getResources().getStringArray(R.array.pay_types)));
		lv_payType.setOnItemClickListener(new PayTypeItemClickListener(this));
		lv_payType.post(new PayTypeInitTask(this));
		layout_pay.setListener(new MoneyDeselectListener(this));

		NetUtils.postAsync(ApiUrls.USER_INFO, null, new PayInfoCallback(this));
	}

	@Override
	protected void onDestroy() {
		if (getJYApplication().payActivity == this) {
			getJYApplication().payActivity = null;
		}
		super.onDestroy();
	}

	/** 下单按钮 */
	public void pay(View view) {
		String money = edt_money.getText().toString().trim();
		if (TextUtils.isEmpty(money)) {
			ToastUtil.show(this, "请输入充值金额");
			return;
		}
		payMoney = money;
		String code = payTypeCodes[payType];
		cardType = code;
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair("money", money));
		params.add(new BasicNameValuePair("payType", code));
		NetUtils.postAsync(ApiUrls.PAY_ORDER, params, new PayOrderCallback(this, code));
	}

	/** 客户端支付: 支付结果以消息1交给handler */
	final void payByOrder(final String orderNum) {
		getJYApplication().showProgressDialog(null, "正在支付...");
		final String orderInfo = "out_trade_no=\"" + orderNum + "\"&total_fee=\"" + payMoney + "\"";
		new Thread(new Runnable() {
			@Override
			public void run() {
				String result = new PayTask(PayActivity.this).pay(orderInfo);
				handler.obtainMessage(1, result).sendToTarget();
			}
		}).start();
	}

	final void dismissLoading() {
		getJYApplication().dismissProgressDialog();
	}
}
