package com.garsalia.ytx.v5.fragment;

import com.garsalia.frame.JYFragment;
import com.garsalia.ytx.bean.OrderInfo;

/**
 * One request form of the new-approval screen (leave, reimbursement, matter, going out): it is
 * filled from a work when one is edited or sent again, and it sends itself.
 */
public abstract class AddWorkFragment extends JYFragment {
	/** Fills the form from a work: its approver, its content and its own fields. */
	public abstract void setWorkBean(OrderInfo workBean);

	/** Checks the form and sends it to the server. */
	public abstract void submit();
}
