/*
 * Formats money amounts for display. A number goes through BigDecimal into a Chinese-locale
 * currency format, and the leading symbol and non-breaking spaces are then removed. unitOf and
 * formatWan pick the same scale, so formatWithUnit joins the divided number with its matching unit
 * such as 元 or 万元.
 */
package com.quanelio.kullo.ishangdai.util;

import java.math.BigDecimal;
import java.text.NumberFormat;
import java.util.Locale;

public class MoneyUtil {

	public static String formatAmount(float amount) {
		// String concatenation of a float may give exponent form such as "1.0E7", which BigDecimal
		// still parses.
		String s = amount + "";
		return formatWithoutSymbol(s);
	}

	public static String formatWithoutSymbol(String needFormat) {
		// substring(1) drops the first character of the formatted text.
		String needFormatStr = formatCurrency(needFormat).substring(1);
		// Character 160 is the non-breaking space, and every occurrence is removed.
		String withoutSymbol = needFormatStr.replace((char) 160 + "", "");
		// If the text still starts with the generic currency sign, as happens when the dropped
		// character was something else, that sign is turned into a minus.
		if (withoutSymbol.startsWith("\u00A4")) {
			withoutSymbol = withoutSymbol.replace("\u00A4", "-");
		}
		AppUtils.logDemo("needFormat----> " + withoutSymbol);
		return withoutSymbol;
	}

	public static String formatAmount(BigDecimal amount) {
		String s = amount + "";
		return formatWithoutSymbol(s);
	}

	public static String unitOf(float amount) {
		String unit = "";
		// Zero and negative amounts also use 元; the first two branches give the same unit.
		if (amount <= 0) {
			unit = "元";
		} else if (amount <= 1e4f) {
			unit = "元";
		} else if (amount < 1e8f) {
			unit = "万元";
		} else {
			unit = "亿";
		}
		return unit;
	}

	public static String formatCurrency(String originalValue) {
		String formatedValue = "0";
		// Both null and the literal string "null" give "0". Any other non-numeric text makes the
		// BigDecimal constructor throw NumberFormatException.
		if (originalValue == null) {
			return "0";
		} else if (originalValue.equals("null")) {
			return "0";
		} else {
			BigDecimal bigDecimal = new BigDecimal(originalValue);
			// Locale.CHINESE names a language without a country, which is why the generic currency
			// sign handled in formatWithoutSymbol can appear.
			NumberFormat format = NumberFormat.getCurrencyInstance(Locale.CHINESE);
			formatedValue = format.format(bigDecimal);
		}

		return formatedValue;
	}

	public static String unitOf(BigDecimal amount) {
		return unitOf(amount.floatValue());
	}

	public static String formatWan(float amount) {
		float v = amount;
		// In step with unitOf: from 1e8 the unit is 亿, above 1e4 it is 万元.
		if (amount >= 1e8f) {
			// Example: 25000 is above 1e4, so v becomes 2.5, and unitOf picks 万元 for the same
			// amount. Exactly 1e4 is not divided and stays in 元.
			v = amount / 1e8f;
		} else if (amount > 1e4f) {
			v = amount / 1e4f;
		}
		return formatAmount(v);
	}

	public static String emptyValue(String value) {
		// Always returns an empty string whatever the argument.
		return "";
	}

	public static String formatWan(BigDecimal amount) {
		return formatWan(amount.floatValue());
	}

	public static String formatWithUnit(BigDecimal value) {
		if (value == null) {
			return "0元";
		}
		// Scale and unit both come from the same float value, so the number and its unit always
		// match.
		return formatWan(value.floatValue()) + unitOf(value.floatValue());
	}
}
