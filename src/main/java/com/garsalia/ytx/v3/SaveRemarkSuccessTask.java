package com.garsalia.ytx.v3;

import com.garsalia.frame.common.ToastUtil;

/**
 * 保存备注成功，关闭激活
 * 
 */
final class SaveRemarkSuccessTask implements Runnable {
	
	final SaveRemarkCallback owner;
	
	SaveRemarkSuccessTask(SaveRemarkCallback owner) {
		this.owner = owner;
	}
	
	public void run() {
		owner.activity.setResult(1);
		owner.activity.finish();
		// Open type 102 means an add; any other code is reported as an edit.
		if (owner.activity.openType==102)
			ToastUtil.show(owner.activity, "添加备注成功!");
		else
			ToastUtil.show(owner.activity, "修改备注成功!");
	}
}
