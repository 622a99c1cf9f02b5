package com.garsalia.frame.common;

/**
 * 电话号码格式校验. 手机号为1开头的11位号码(可带+86/86前缀); 座机号为可带区号的7-8位号码,
 * 区号与号码、号码与分机号之间可用"-"或"#"分隔(通讯录号码里的"-"会被换成"#"); 400/800号码算作座机.
 * 号码中的空格先被去掉.
 */
public final class PhoneNumberValidator {

	private static final String LANDLINE = "(0\\d{2,3}[-#]?)?[2-9]\\d{6,7}([-#]\\d{1,6})?";
	private static final String SERVICE = "[48]00[-#]?\\d{3}[-#]?\\d{4}";

	private final boolean mobile;
	private final boolean landline;

	public PhoneNumberValidator(String number) {
		String n = number == null ? "" : number.replace(" ", "");
		if (n.startsWith("+86")) {
			n = n.substring(3);
		} else if (n.startsWith("86") && n.length() == 13) {
			n = n.substring(2);
		}
		mobile = n.replaceAll("[-#]", "").matches(RegexPatterns.PATTERN);
		landline = !mobile && (n.matches(LANDLINE) || n.matches(SERVICE));
	}

	/** 手机号或座机号 */
	public boolean isValid() {
		return mobile || landline;
	}

	public boolean isPhone() {
		return isValid();
	}

	public boolean isMobile() {
		return mobile;
	}

	/** 只有手机号能收短信 */
	public boolean canReceiveSms() {
		return mobile;
	}

	public boolean isLandline() {
		return landline;
	}

	public boolean isTelephone() {
		return landline;
	}
}
