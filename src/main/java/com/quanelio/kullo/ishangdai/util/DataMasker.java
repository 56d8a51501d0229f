/*
 * Masks personal strings for display by keeping a few characters and replacing the rest with
 * asterisks.
 */
package com.quanelio.kullo.ishangdai.util;

/**
 * 数据掩码处理的类
 */
public class DataMasker {

	/**
	 * A null name becomes "" and a one-character name is returned unchanged. Worked cases: "ab"
	 * gives "*b", "abc" gives "a*c", "abcdef" gives "a**f".
	 */
	public static String maskName(String name) {
		name = name == null ? "" : name;
		int len = name.length();
		if (len > 1) {
			if (len == 2) {
				name = "*" + name.charAt(1);
			} else if (len == 3) {
				name = name.charAt(0) + "*" + name.charAt(2);
			} else {
				name = name.charAt(0) + "**" + name.charAt(len - 1);
			}
		}
		return name;
	}

	public static String maskSurname(String fullName) {
		if (fullName.length() > 1) {
			// The output always has six asterisks whatever the real length, so the length stays
			// hidden.
			return fullName.charAt(0) + "******";
		}
		return fullName;
	}

	public static String maskPhone(String phone) {
		int len = phone.length();
		// Only 11-character input is masked, for example "12345678901" gives "123****8901"; any
		// other length is returned as-is.
		if (len == 11) {
			return "" + phone.charAt(0) + phone.charAt(1) + phone.charAt(2) + "****" + phone.charAt(len - 4)
					+ phone.charAt(len - 3) + phone.charAt(len - 2) + phone.charAt(len - 1);
		}
		return phone;
	}

	public static String maskBankCard(String bankcard) {
		int len = bankcard.length();
		// Keeps the first and last four characters, for example "1234567890123456" gives "1234
		// ****  **** 3456". Input shorter than four characters throws
		// StringIndexOutOfBoundsException.
		return "" + bankcard.charAt(0) + bankcard.charAt(1) + bankcard.charAt(2) + bankcard.charAt(3) + " ****  **** "
				+ bankcard.charAt(len - 4) + bankcard.charAt(len - 3) + bankcard.charAt(len - 2)
				+ bankcard.charAt(len - 1);
	}

}
