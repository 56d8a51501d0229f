/*
 * Holds one debt-transfer record as a serializable bean and formats its values for display.
 * Setters fill the fields, and the remaining getters turn the amounts into text or Spanned values
 * through MoneyUtil and HtmlUtil, the rate and extra rate into percent text through AppUtils, and
 * the dates into time strings. timenow is the reference moment that getExptimeFormattedString
 * measures exptime against, so it must be set before that call. status and statusZ are only stored
 * and returned; no method here turns them into labels.
 */
package com.quanelio.kullo.ishangdai.bean;

import android.content.Context;
import android.text.Spanned;

import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.HtmlUtil;
import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 项目债权对象
 * 
 */
public class ProjectCredit implements Serializable {
	
	private String rid;
	/**
	 * 项目id
	 */
	private String pid;
	/**
	 * 发起债权转让的用户主键
	 */
	private String uid;
	/**
	 * 转让结束时间
	 */
	private Date exptime;
	/**
	 * 还款方式:0等额本息,1按月付息,2到期还本息
	 */
	private int loanType;
	/**
	 * 还款方式说明
	 */
	private String loanDes;

	/**
	 * Labels returned by getLoanTypeString for loanType 0, 1 and 2.
	 */
	private static final String loanType_0 = "等额本息";
	private static final String loanType_1 = "按月付息,到期还本";
	private static final String loanType_2 = "到期换本息";
	/**
	 * 债权原始金额
	 */
	private BigDecimal dinterest;
	/**
	 * 截止转让额
	 */
	private BigDecimal zinterest;
	/**
	 * 剩余转让金额
	 */
	private BigDecimal rmoney;
	/**
	 * 转让状态, 取值见 statusZ_0 至 statusZ_3
	 */
	private int statusZ;
	/**
	 * 状态中文名称
	 */
	private static final String statusZ_0="正常";
	private static final String statusZ_1="转让中";
	private static final String statusZ_2="已转让";
	private static final String statusZ_3="转让失败"; 
	
	private BigDecimal allamount;
	/**
	 * Read by getMoney and the money formatters; setMoney does not assign it.
	 */
	private BigDecimal money;
	/**
	 * 剩余债权抵押金额
	 */
	private BigDecimal cmoney;
	/**
	 * 项目利率
	 */
	private float rate;
	/**
	 * 项目状态: 1:转让中 2:已转让
	 */
	private int status;
	/**
	 * 中文名称
	 */
	private static final String status_1="转让中";
	private static final String status_2="已转让";
	/**
	 * Any value <= 0, including the default 0, makes getReLimitSpanned empty and getReLimitEnter
	 * return "".
	 */
	private float reLimit;
	/**
	 * 项目月限
	 */
	private int limit;

	/**
	 * 查询时间
	 */
	private Date timenow;
	
	/**
	 * Only formatted as a date or time string here; no method compares it with timenow.
	 */
	private Date pubtime;
	
	//ui 显示必要字段组成项:
	public BigDecimal getAllamount() {
		return allamount;
	}

	public String getAllamountFormatted() {
		return MoneyUtil.formatWithUnit(getAllamount());
	}

	/**
	 * The NoUnit variants call MoneyUtil.formatAmount rather than formatWithUnit; the same split
	 * applies to cmoney and zinterest.
	 */
	public String getAllamountFormattedNoUnit() {
		return MoneyUtil.formatAmount(getAllamount());
	}

	public String getCMoneyFormatted() {
		return MoneyUtil.formatWithUnit(getCmoney());
	}

	public String getCMoneyFormattedNoUnit() {
		return MoneyUtil.formatAmount(getCmoney());
	}

	/**
	 * The four cmoney span variants pass the same formatWan text and unitOf unit to
	 * buildColoredSpan and differ only in their integer arguments. The money and rmoney spans
	 * follow the same pattern.
	 */
	public Spanned getCMoneySpanned(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getCmoney()),
				1,
				4,
				MoneyUtil.unitOf(getCmoney()),
				4);
	}

	public Spanned getCMoneySpanned2(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getCmoney()),
				5,
				4,
				MoneyUtil.unitOf(getCmoney()),
				4);
	}

	public Spanned getCMoneySpanned3(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getCmoney()),
				0,
				2,
				MoneyUtil.unitOf(getCmoney()),
				0);
	}

	public Spanned getCMoneySpanned4(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getCmoney()),
				4,
				0,
				MoneyUtil.unitOf(getCmoney()),
				4);
	}

	public BigDecimal getCmoney() {
		return cmoney;
	}

	public BigDecimal getDinterest() {
		return dinterest;
	}

	public String getDinterestFormatted() {
		return MoneyUtil.formatWithUnit(getDinterest());
	}

	public Date getExptime() {
		return exptime;
	}

	public String getExptimeFormattedString(Context context) {
		// Passes timenow as the reference moment, so a null timenow or exptime reaches AppUtils
		// unchanged.
		return AppUtils.describeRemainingTime(context, getExptime(), getTimenow());
	}

	public String getExptimeShortString() {
		return AppUtils.formatTimeOnly(getExptime());
	}

	public String getExptimeString() {
		return AppUtils.formatDateTime(getExptime());
	}

	public int getLimit() {
		return limit;
	}

	/**
	 * limit is an int, so "" + getLimit() gives plain digits such as "6" before the unit 个月.
	 */
	public Spanned getLimitSpanned(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				""+getLimit(),
				1,
				4,
				"个月",
				4);
	}

	public Spanned getLimitSpanned2(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				""+getLimit(),
				5,
				4,
				"个月",
				4);
	}

	public Spanned getLimitSpanned3(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				""+getLimit(),
				5,
				2,
				"个月",
				4);
	}

	public String getLoanDes() {
		return loanDes;
	}

	public int getLoanType() {
		return loanType;
	}

	public String getLoanTypeString() {
		// Starts empty, so codes other than 0, 1 and 2 return "" rather than null.
		String txt = "";
		switch(getLoanType()){
			case 0 :  txt = loanType_0; break;  
			case 1 :  txt = loanType_1; break; 
			case 2 :  txt = loanType_2; break; 
			 
			default: break; 
		}
		return txt;
	}

	public BigDecimal getMoney() {
		return money;
	}

	public String getMoneyFormatted() {
		return MoneyUtil.formatWithUnit(getMoney());
	}

	public Spanned getMoneySpanned(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getMoney()),
				1,
				4,
				MoneyUtil.unitOf(getMoney()),
				4);
	}

	public Spanned getMoneySpanned2(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getMoney()),
				5,
				4,
				MoneyUtil.unitOf(getMoney()),
				4);
	}

	public Spanned getMoneySpanned3(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getMoney()),
				0,
				2,
				MoneyUtil.unitOf(getMoney()),
				0);
	}

	public String getPid() {
		return pid;
	}

	public Date getPubtime() {
		return pubtime;
	}

	public String getPubtimeShortString() {
		return AppUtils.formatTimeOnly(getPubtime());
	}

	public String getPubtimeString() {
		return AppUtils.formatDateTime(getPubtime());
	}

	public Spanned getRMoneySpanned(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getRmoney()),
				1,
				4,
				MoneyUtil.unitOf(getRmoney()),
				4);
	}

	public Spanned getRMoneySpanned2(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getRmoney()),
				5,
				4,
				MoneyUtil.unitOf(getRmoney()),
				4);
	}

	public Spanned getRMoneySpanned3(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getRmoney()),
				0,
				2,
				MoneyUtil.unitOf(getRmoney()),
				0);
	}

	public float getRate() {
		return rate;
	}

	public String getRateFormatted() {
		return AppUtils.formatPercentValue(getRate());
	}

	public String getRateFormattedPer() {
		return AppUtils.formatPercent(getRate());
	}

	/**
	 * Same formatting path as the other rate spans; only the integer arguments 0, 4, 0 set it
	 * apart from getRateSpanned2.
	 */
	public Spanned getRateSpanned(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				AppUtils.formatPercentTrimmed(getRate()),
				0,
				4,
				"%",
				0);
	}

	public Spanned getRateSpanned2(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				AppUtils.formatPercentTrimmed(getRate()),
				0,
				2,
				"%",
				0);
	}

	public Spanned getRateSpanned3(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				AppUtils.formatPercentTrimmed(getRate()),
				0,
				2,
				"%",
				0);
	}

	public Spanned getRateSpanned_snow_color(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				AppUtils.formatPercentTrimmed(getRate()),
				7,
				4,
				"%",
				7);
	}

	public float getReLimit() {
		return reLimit;
	}

	public String getReLimitEnter() {
		// Shares the <= 0 test with getReLimitSpanned, so a line break appears exactly when that
		// span is built; for example, 1.5 gives "\n".
		return getReLimit() <= 0 ?
				""
				:
				"\n";
	}

	public Spanned getReLimitSpanned(Context context) {
		// Values <= 0 return HtmlUtil.emptyHtml() without formatting; positive values go through
		// buildSignedSpan.
		return getReLimit()<=0?
				HtmlUtil.emptyHtml()
				:
				HtmlUtil.buildSignedSpan(
						context,
						AppUtils.formatPercentTrimmed(getReLimit()),
						1,
						0,
						"%",
						1);
	}

	public String getRid() {
		return rid;
	}

	public BigDecimal getRmoney() {
		return rmoney;
	}

	public int getStatus() {
		return status;
	}

	public int getStatusZ() {
		return statusZ;
	}

	/**
	 * 标识当前系统状态时间, 主用来处理状态
	 */
	public Date getTimenow() {
		return timenow;
	}

	public String getUid() {
		return uid;
	}

	public BigDecimal getZinterest() {
		return zinterest;
	}

	public String getZinterestFormatted() {
		return MoneyUtil.formatWithUnit(getZinterest());
	}

	public String getZinterestFormattedNoUnit() {
		return MoneyUtil.formatAmount(getZinterest());
	}

	public void setAllamount(BigDecimal allamount) {
		this.allamount = allamount;
	}

	public void setCmoney(BigDecimal cmoney) {
		this.cmoney = cmoney;
	}

	public void setDinterest(BigDecimal dinterest) {
		this.dinterest = dinterest;
	}

	public void setExptime(Date exptime) {
		this.exptime = exptime;
	}

	public void setLimit(int limit) {
		this.limit = limit;
	}

	public void setLoanDes(String loanDes) {
		this.loanDes = loanDes;
	}

	public void setLoanType(int loanType) {
		this.loanType = loanType;
	}

	/** 传入的值不保存 */
	public void setMoney(BigDecimal money) {
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public void setPubtime(Date pubtime) {
		this.pubtime = pubtime;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public void setReLimit(float reLimit) {
		this.reLimit = reLimit;
	}

	public void setRid(String rid) {
		this.rid = rid;
	}

	public void setRmoney(BigDecimal rmoney) {
		this.rmoney = rmoney;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setStatusZ(int statusZ) {
		this.statusZ = statusZ;
	}

	/**
	 * getExptimeFormattedString reads this as its reference moment, so it must be set before that
	 * call.
	 */
	public void setTimenow(Date timenow) {
		this.timenow = timenow;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setZinterest(BigDecimal zinterest) {
		this.zinterest = zinterest;
	}
}
