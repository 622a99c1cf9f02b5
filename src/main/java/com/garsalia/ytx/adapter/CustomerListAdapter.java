/*
 * Binds contacts to rows with a section letter, name, number, avatar, optional check mark and
 * call, message, voice and detail buttons. When a contact carries match text in getPinyin, the
 * matched part of its number or name is coloured through highlightMatch; otherwise plain text is
 * shown. getPageSize picks which stored number a row shows, getSyncState picks what is
 * highlighted, and each bind attaches a fresh CustomerActionListener holding that row's contact.
 * Button colours and icons are captured once from the first inflated row and reapplied whenever a
 * recycled row gets a contact with a mobile number.
 */
package com.garsalia.ytx.adapter;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.drawable.Drawable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garsalia.frame.common.DateUtils;
import com.garsalia.messaging.R;
import com.garsalia.ytx.bean.Contact;

import java.util.ArrayList;
import java.util.List;

/**
 * 通讯录列表项的适配器
 *
 */
public final class CustomerListAdapter extends BaseAdapter {
	private List<Contact> items = new ArrayList<Contact>();
	private boolean showCheck = false;
	Context context;
	/**
	 * Enabled-state text colours and top icons, read from the first freshly inflated row so
	 * recycled rows that were greyed out can be restored.
	 */
	private ColorStateList buttonTextColors;
	private Drawable phoneIcon, smsIcon, voiceIcon;

	public static String[] letterHints = {"", "", "[abc]", "[def]", "[ghi]", "[jkl]", "[mno]", "[pqrs]", "[tuv]", "[wxyz]"};

	public CustomerListAdapter(Context context, List<Contact> items, boolean showCheck) {
		this.context = context;
		if(items != null)
			this.items = items;
		this.showCheck = showCheck;
	}

	/**
	 * 查找到的位置，高亮显示
	 */
	private static SpannableStringBuilder highlightMatch(Context context, String text, String match
			, int matchWhere) {
		// For kinds 0, 1, 2 and 4 the span runs from the first index of match to
		// DateUtils.indexAfter's result; other kinds leave an empty 0-to-0 span. If match is
		// absent, indexOf gives -1 and setSpan throws, which getView's catch turns into plain
		// text.
		int idx = 0;
		int after = 0;
		switch(matchWhere) {
		case 0: // 号码匹配
		case 1: // 姓名匹配
		case 2:
		case 4:
			idx = text.indexOf(match);
			after = DateUtils.indexAfter(text, match);
			break;
		default:
			break;
		}
		SpannableStringBuilder ssb = new SpannableStringBuilder(text);
		ssb.setSpan(new ForegroundColorSpan(
				context.getResources().getColor(R.color.blue)), idx, after, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		return ssb;
	}

	private static Drawable copyOf(Drawable d) {
		// Building a new drawable from the constant state gives each button its own instance
		// instead of one drawable shared by many views; without a constant state the same object
		// comes back.
		return d == null || d.getConstantState() == null ? d : d.getConstantState().newDrawable();
	}

	public List<Contact> getItems() {
		return items;
	}

	public void setItems(List<Contact> items2) {
		if(items2 != null) {
			items = items2;
			notifyDataSetChanged();
		}
	}

	public List<Contact> getItemList() {
		return items;
	}

	/**
	 * Unlike setItems, assigns without a null check.
	 */
	public void replaceItems(List<Contact> items2) {
		items = items2;
		notifyDataSetChanged();
	}

	/**
	 * Sets every item's starred flag, which getView shows as the check mark when showCheck is on.
	 */
	public void check(boolean checked) {
		for(Contact item : items)
			item.setStarred(checked);
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int arg0) {
		return items.get(arg0);
	}

	@Override
	public long getItemId(int arg0) {
		return arg0;
	}

	@Override
	public View getView(int arg0, View arg1, ViewGroup arg2) {
		View view = null;
		CustomerViewHolder holder = null;
		Contact contact = items.get(arg0);
		if(arg1 == null) {
			LayoutInflater inflater = LayoutInflater.from(this.context);
			view = inflater.inflate(R.layout.customer_item, null);

			holder = new CustomerViewHolder(this);
			holder.letterView = (TextView)view.findViewById(R.id.tv_letter_name);
			holder.avatar = (ImageView)view.findViewById(R.id.img_cus);
			holder.companyView = (TextView)view.findViewById(R.id.tv_company);
			holder.nameView = (TextView)view.findViewById(R.id.tv_name);
			holder.mobileView = (TextView)view.findViewById(R.id.tv_mobile);
			holder.checkBox = (ImageView)view.findViewById(R.id.btn_check);
			holder.operateLayout = (LinearLayout)view.findViewById(R.id.layout_operate);
			holder.phoneButton = (Button)view.findViewById(R.id.imv_phone);
			holder.smsButton = (Button)view.findViewById(R.id.imv_sms);
			holder.voiceButton = (Button)view.findViewById(R.id.imv_voice);
			holder.detailButton = (Button)view.findViewById(R.id.imv_detail);
			// Runs only for the first row inflated, before any bind changes it, so the captured
			// look is the layout's enabled default.
			if(buttonTextColors == null) {
				buttonTextColors = holder.phoneButton.getTextColors();
				phoneIcon = holder.phoneButton.getCompoundDrawables()[1];
				smsIcon = holder.smsButton.getCompoundDrawables()[1];
				voiceIcon = holder.voiceButton.getCompoundDrawables()[1];
			}
			view.setTag(holder);
		} else {
			view = arg1;
			holder = (CustomerViewHolder)view.getTag();
		}
		// A new listener per bind keeps each button tied to the contact now in this row, not the
		// one a recycled view showed before.
		CustomerActionListener listener = new CustomerActionListener(this);
		listener.setCustomer(contact);
		// A contact without a mobile gets greyed, disabled call, message and voice buttons; the
		// detail button is wired either way.
		if(!TextUtils.isEmpty(contact.getMobile())) {
			holder.phoneButton.setOnClickListener(listener);
			holder.smsButton.setOnClickListener(listener);
			holder.voiceButton.setOnClickListener(listener);
			holder.phoneButton.setTextColor(buttonTextColors);
			holder.smsButton.setTextColor(buttonTextColors);
			holder.voiceButton.setTextColor(buttonTextColors);
			holder.phoneButton.setCompoundDrawablesWithIntrinsicBounds(null, copyOf(phoneIcon), null, null);
			holder.smsButton.setCompoundDrawablesWithIntrinsicBounds(null, copyOf(smsIcon), null, null);
			holder.voiceButton.setCompoundDrawablesWithIntrinsicBounds(null, copyOf(voiceIcon), null, null);
			holder.phoneButton.setEnabled(true);
			holder.smsButton.setEnabled(true);
			holder.voiceButton.setEnabled(true);
		} else {
			int hintColor = this.context.getResources().getColor(R.color.hintColor);
			holder.phoneButton.setTextColor(hintColor);
			holder.voiceButton.setTextColor(hintColor);
			holder.smsButton.setTextColor(hintColor);
			holder.phoneButton.setCompoundDrawablesWithIntrinsicBounds(null
					, this.context.getResources().getDrawable(R.drawable.lx_dial_unenable), null, null);
			holder.smsButton.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources()
					.getDrawable(R.drawable.lx_sms_unenable), null, null);
			holder.voiceButton.setCompoundDrawablesWithIntrinsicBounds(null, this.context.getResources()
					.getDrawable(R.drawable.lx_voice_unenable), null, null);
			holder.phoneButton.setEnabled(false);
			holder.smsButton.setEnabled(false);
			holder.voiceButton.setEnabled(false);
		}
		holder.detailButton.setOnClickListener(listener);

		// A section letter shows on the first row and wherever initials differ from the row above,
		// e.g. initials A, A, B show letters on rows 0 and 2 only.
		if(arg0 == 0) {
			holder.letterView.setVisibility(View.VISIBLE);
			holder.letterView.setText(contact.getInitials());
		} else {
			String initials = contact.getInitials();
			String preInitials = items.get(arg0 - 1).getInitials();
			if(initials.equals(preInitials)) {
				holder.letterView.setVisibility(View.GONE);
			} else {
				holder.letterView.setVisibility(View.VISIBLE);
				holder.letterView.setText(initials);
			}
		}

		holder.operateLayout.setVisibility(View.GONE);
		holder.companyView.setText(contact.getIdCard());

		if(!TextUtils.isEmpty(contact.getPinyin())) {	// 有匹配内容的联系人才需要高亮显示

			// Match kind 0 highlights the shown number, while 1, 2 and 4 highlight the name.
			int matchWhere = contact.getSyncState();
			try {


	  			String mobile = "";
	  			// Page sizes 10 through 15 each select one stored number getter, in the order of
	  			// the cases below; any other value uses getMobile. E.g. 13 shows getHomeMobile.
	  			switch(contact.getPageSize()) {
	  			case 10:
	  				mobile = contact.getMobile();
	  				break;
	  			case 11:
	  				mobile = contact.getBackupPhone1();
	  				break;
	  			case 12:
	  				mobile = contact.getBackupPhone2Key();
	  				break;
	  			case 13:
	  				mobile = contact.getHomeMobile();
	  				break;
	  			case 14:
	  				mobile = contact.getHomePhoneKey();
	  				break;
	  			case 15:
	  				mobile = contact.getOfficePhoneKey();
	  				break;
	  			default:
					mobile = contact.getMobile();
	  				break;
	  			}
	
	  			switch(matchWhere) {
	  			case 0: // 电话号码匹配
	  				SpannableStringBuilder ssbNumber = highlightMatch(this.context, mobile
	  						, contact.getPinyin(), matchWhere);
	  				holder.mobileView.setText(ssbNumber);
	  				holder.nameView.setText(contact.getName());
	  				break;
	  			case 1:
	  			case 2:
	  			case 4:
	  				String name = contact.getName();
	  				contact.getFullPinyin();
	  				SpannableStringBuilder ssbName = highlightMatch(context
	  						, name, contact.getPinyin(), matchWhere);
	  				holder.nameView.setText(ssbName);
	  				holder.mobileView.setText(mobile);
	  				break;
	  			}
			} catch (Exception e) {
				// Any failure while highlighting, such as a missing match, falls back to the plain
				// name and getMobile.
				holder.nameView.setText(contact.getName());
				holder.mobileView.setText(contact.getMobile());
			}
		} else {	// 一般情况下的联系人列表
			holder.nameView.setText(contact.getName());
			// Without checkboxes the row always shows getMobile, whatever getPageSize holds.
			if(showCheck) {
				// With checkboxes on, a page size outside 10 to 15 falls back to mobile.
				switch(contact.getPageSize()) {
				case 10:
					holder.mobileView.setText(contact.getMobile());
					break;
				case 11:
					holder.mobileView.setText(contact.getBackupPhone1());
					break;
				case 12:
					holder.mobileView.setText(contact.getBackupPhone2Key());
					break;
				case 13:
					holder.mobileView.setText(contact.getHomeMobile());
					break;
				case 14:
					holder.mobileView.setText(contact.getHomePhoneKey());
					break;
				case 15:
					holder.mobileView.setText(contact.getOfficePhoneKey());
					break;
				default:
					holder.mobileView.setText(contact.getMobile());
					break;
				}
			} else {
				holder.mobileView.setText(contact.getMobile());
			}
		}
		// A priority of -1 selects the company icon, any other value the person icon.
		if (contact.getPriority() == -1) {//部门
			holder.avatar.setImageResource(R.drawable.ico_people_company);
		}else {//联系人
			holder.avatar.setImageResource(R.drawable.ico_people);
		}
		// Check-mark visibility is only set when showCheck is on; otherwise the layout's own
		// visibility stays.
		if(showCheck) {
			if (contact.isStarred()){
				holder.checkBox.setBackgroundResource(R.drawable.cb_checked);
			}else {
				holder.checkBox.setBackgroundResource(R.drawable.cb_unchecked_disable);
			}
			holder.checkBox.setVisibility(View.VISIBLE);
		}

		return view;
	}
}
