/*
 * Holds one customer row's child views so CustomerListAdapter finds them once at inflation and
 * reuses them through the row's tag on later binds.
 */
package com.garsalia.ytx.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class CustomerViewHolder {
	final CustomerListAdapter owner;
	CustomerViewHolder(CustomerListAdapter owner){
		this.owner = owner;
	};
	
	TextView letterView;
	ImageView avatar;
    TextView companyView;
    TextView nameView;
    TextView mobileView;
    ImageView checkBox;
    LinearLayout operateLayout;
    Button phoneButton;
    Button smsButton;
    Button voiceButton;
    Button detailButton;
}
