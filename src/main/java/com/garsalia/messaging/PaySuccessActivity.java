package com.garsalia.messaging;

import android.os.Bundle;
import android.widget.TextView;

import com.garsalia.frame.JYActivity;
import com.garsalia.frame.annotation.InjectView;

/**
 * 充值成功: 显示订单号、金额和支付方式
 */
public class PaySuccessActivity extends JYActivity {
	@InjectView(id = R.id.tv_payResult)
	TextView tv_payResult;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pay_success);
		tv_payResult.setText(getString(R.string.pay_success_text, getIntent().getStringExtra("orderNumber"),
				getIntent().getStringExtra("str_money"), getIntent().getStringExtra("str_type")));
	}
}
