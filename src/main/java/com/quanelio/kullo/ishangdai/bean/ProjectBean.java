/*
 * Holds one loan project as a serializable bean and turns its fields into display values. Plain
 * setters fill the fields. The other getters read them back and derive text, Android string or
 * drawable resource IDs, and styled Spanned values through MoneyUtil, AppUtils and HtmlUtil. The
 * countdowns, the status text and the checkable flag compare the timenow field with pubtime or
 * exptime, so timenow and those dates must be set before these getters are called. The status,
 * proType, loanType and xstatus codes pick among the constant labels and resources.
 */
package com.quanelio.kullo.ishangdai.bean;

import android.content.Context;
import android.text.Spanned;

import com.quanelio.kullo.ishangdai.R;
import com.quanelio.kullo.ishangdai.util.AppUtils;
import com.quanelio.kullo.ishangdai.util.HtmlUtil;
import com.quanelio.kullo.ishangdai.util.MoneyUtil;

import java.io.Serializable;
import java.math.BigDecimal;
import java.util.Date;

/**
 * 项目对象
 * 
 */
public class ProjectBean implements Serializable {
	private String id;
	/**
	 * 项目发布时间
	 */
	private Date pubtime;
	/**
	 * 项目满标时间
	 */
	private Date fulltime;
	/**
	 * 项目可投资截止时间
	 */
	private Date exptime;
	/**
	 * 还款方式:0等额本息,1按月付息,2到期还本息
	 */
	private int loanType;
	/**
	 * 还款方式中文名称
	 */
	private static final String loanType_0 = "等额本息";
	/**
	 * Labels returned by getLoanTypeString for loanType 1 and 2; any code other than 0, 1 or 2
	 * gets an empty string instead.
	 */
	private static final String loanType_1 = "按月付息,到期还本";
	private static final String loanType_2 = "到期换本息";

	/**
	 * 项目原始总额
	 */
	private BigDecimal money;
	/**
	 * 截止已投金额
	 */
	private BigDecimal amount;
	/**
	 * 剩余投资金额
	 */
	private BigDecimal cmoney;
	/**
	 * 项目利率
	 */
	private float rate;
	/**
	 * 投资限额/人
	 */
	private float per;
	/**
	 * 项目状态 0:录入保存 1:投标中 2:满额 3:还款中 4:还款完成 5:流标未还款 6:流标已回款
	 */
	private int status;
	/**
	 * Extra rate shown by getReLimitSpanned; any value <= 0, including the default 0, counts as
	 * absent and produces empty output and no line break.
	 */
	private float reLimit;
	/**
	 * 查询时间
	 */
	private Date timenow;
	/**
	 * 项目状态中文名称
	 */
	static final String status_0 = "录入保存";
	static final String status_1 = "投标中";
	/**
	 * Shown in place of status_1 while status is 1 but timenow has not yet passed pubtime.
	 */
	private static final String status_1_1 = "预告标";
	static final String status_2 = "满额";
	static final String status_3 = "还款中";
	static final String status_4 = "还款完成";
	static final String status_5 = "流标未还款";
	static final String status_6 = "流标已回款";

	/**
	 * 项目月限
	 */
	private int limit;
	/**
	 * 项目类型:项目类型 0抵押标, 1质押标, 2信用标
	 */
	private int proType;
	/**
	 * 项目类型中文名称
	 */
	private static final String proType_0 = "抵押标";
	private static final String proType_1 = "质押标";
	private static final String proType_2 = "信用标";

	/**
	 * 还款方式说明
	 */
	private String loanDes = "";
	/**
	 * 项目备注
	 */
	private String proDes = "";
	/**
	 * 项目用途
	 */
	private String proUse = "";
	/**
	 * 项目来源
	 */
	private String proSource = "";
	/**
	 * 借款用户主键
	 */
	private String uid;
	/**
	 * 欣属宝标识: 非0时按欣属宝显示
	 */
	private int xstatus;
	private int qstatus;
	private int a2;
	/**
	 * Starts at 1, unlike the other int fields, which start at 0 until set.
	 */
	private int level = 1;
	/**
	 * 担保公司名称
	 */
	private String instName = "";
	/**
	 * p1 to p4 start as empty strings, so their getters return "" rather than null until a setter
	 * replaces them.
	 */
	private String p1 = "";
	private String p2 = "";
	private String p3 = "";
	private String p4 = "";
	private int a1;
	
	/**
	 * 项目列表 检查 投标进度时间的 标示
	 * @return 0:可开始, 1:未开始
	 */
	public int getCheckableStatus(){
		//status 可投标, 并且, now时间大于了发布时间, 这投标进度时间 可以开始计算
		if( getStatus()==1 && getTimenow().getTime() > getPubtime().getTime()){
			// Example: status 1, pubtime 10:00 and timenow 10:01 give 0; timenow exactly 10:00
			// fails the strict comparison and gives 1, as does every status other than 1. The &&
			// stops early for other statuses, so the dates are read only when status is 1, and
			// then both must be non-null or getTime throws a NullPointerException.
			return 0;
		}else{
			return 1;
		}
	}

	/**
	 * @return 投标状态文字资源ID
	 */
	public int getCheckedStatusString() {
		// Kept for statuses 5, 6 and any unknown code, because the switch has no case for them.
		int dest = R.string.ui_text_cannot_bid;
		switch (getStatus()) {
			case 0:
				dest = R.string.ui_text_prepare;
				break;
			case 1:
				// Unlike getStatusString, this ignores timenow, so status 1 maps to
				// ui_text_can_bid even before pubtime.
				dest = R.string.ui_text_can_bid;
				break;
			case 2:
				dest = R.string.ui_text_bid_full;
				break;
			case 3:
				dest = R.string.ui_text_repayment;
				break;
			case 4:
				dest = R.string.ui_text_repayment_comp;
				break;
			default:
				break;
		}
		return dest;
	}

	// ui 显示必要字段组成项:

	/**
	 * 欣属宝, 信用宝, 抵押宝, 质押宝, 标签图片:
	 * 
	 * @return 标签图片
	 */
	public int getProTypeSrc() {
		// Stays 0 when xstatus is 0 and proType is outside 0 to 2, so the caller receives no
		// drawable ID in that case.
		int dest = 0;

		// A non-zero xstatus wins over proType: for example, xstatus 1 with proType 0 still yields
		// new_xsb_3x, not new_dyb_3x.
		if (getXstatus() != 0) {
			dest = R.drawable.new_xsb_3x;
		} else {
			switch (getProType()) {
				case 0:
					dest = R.drawable.new_dyb_3x;
					break;
				case 1:
					dest = R.drawable.new_zyb_3x;
					break;
				case 2:
					dest = R.drawable.new_xyb_3x;
					break;
				default:
					break;
			}
		}

		return dest;
	}

	/**
	 * 欣属宝, 信用宝, 抵押宝, 质押宝, 标签国际化
	 * 
	 * @return 标签文件 ID: 国际化ID
	 */
	public int getProTypeString() {
		// Same choice as getProTypeSrc, but it returns string IDs, and an unknown proType maps to
		// ui_text_def instead of 0.
		int dest;

		if (getXstatus() != 0) {
			dest = R.string.ui_text_project_type_xsb;
		} else {
			switch (getProType()) {
				case 0:
					dest = R.string.ui_text_project_type_dyb;
					break;
				case 1:
					dest = R.string.ui_text_project_type_zyb;
					break;
				case 2:
					dest = R.string.ui_text_project_type_xyb;
					break;
				default:
					dest = R.string.ui_text_def;
					break;
			}
		}

		return dest;
	}
	
	public int getA1() {
		return a1;
	}

	public int getA2() {
		return a2;
	}

	public BigDecimal getAmount() {
		return amount;
	}

	public String getAmountFormatted() {
		return MoneyUtil.formatWithUnit(getAmount());
	}

	/**
	 * The three amount span variants pass the same formatWan text and unitOf unit to
	 * HtmlUtil.buildColoredSpan and differ only in their integer arguments.
	 */
	public Spanned getAmountSpanned(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getAmount()),
				0,
				3,
				MoneyUtil.unitOf(getAmount()),
				0);
	}

	public Spanned getAmountSpanned1(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getAmount()),
				1,
				4,
				MoneyUtil.unitOf(getAmount()),
				4);
	}

	public Spanned getAmountSpanned3(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				MoneyUtil.formatWan(getAmount()),
				0,
				2,
				MoneyUtil.unitOf(getAmount()),
				0);
	}

	public String getCMoneyFormatted() {
		return MoneyUtil.formatWithUnit(getCmoney());
	}

	public BigDecimal getCmoney() {
		return cmoney;
	}

	/**
	 * 
	 * @return 项目流标倒计时 毫秒
	 */
	public long getDownTime() {
		// Example: exptime 10:00:05 and timenow 10:00:00 give 5000. Once timenow reaches or passes
		// exptime, the zero or negative difference is clamped to 0, so the countdown never goes
		// below zero.
		long result = getExptime().getTime() - getTimenow().getTime();
		return result <= 0 ? 0 : result;
	}

	/**
	 * 
	 * @return 距项目发布的倒计时 毫秒
	 */
	public long getDownTime_start() {
		// Same clamp against pubtime: it returns 0 once timenow is at or past the publish time.
		long result = getPubtime().getTime() - getTimenow().getTime();
		return result <= 0 ? 0 : result;
	}

	public Date getExptime() {
		return exptime;
	}

	public String getExptimeFormattedString(Context context) {
		// Passes timenow as the reference moment, so the text is measured from the query time held
		// in this bean.
		return AppUtils.describeRemainingTime(context, getExptime(), getTimenow());
	}

	public String getExptimeFromMonth() {
		// Argument order differs from describeRemainingTime: here timenow comes first and exptime
		// second.
		return AppUtils.formatDaysBetween(getTimenow(), getExptime());
	}

	public String getExptimeShortString() {
		return AppUtils.formatTimeOnly(getExptime());
	}

	public String getExptimeString() {
		return AppUtils.formatDateTime(getExptime());
	}

	public Date getFulltime() {
		return fulltime;
	}

	public String getFulltimeFormattedString(Context context) {
		return AppUtils.describeRemainingTime(context, getFulltime(), getTimenow());
	}

	public String getFulltimeShortString() {
		return AppUtils.formatTimeOnly(getFulltime());
	}

	public String getFulltimeString() {
		return AppUtils.formatDateTime(getFulltime());
	}

	public String getId() {
		return id;
	}

	public String getInstName() {
		return instName;
	}

	/**
	 * Puts the fixed label 担保公司: before instName; an unset instName contributes "" from its
	 * initializer.
	 */
	public Spanned getInstNameSpanned(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				"担保公司:",
				4,
				0,
				getInstName(),
				1);
	}

	public int getLevel() {
		return level;
	}

	public int getLimit() {
		return limit;
	}

	public Spanned getLimitSpanned(Context context) {
		// limit is an int, so "" + getLimit() gives plain digits such as "12", followed by the
		// unit 个月. The three limit variants differ only in their integer arguments.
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
				3,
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
		// Starts empty, so loanType codes other than 0, 1 and 2 return "" rather than null.
		String txt = "";
		switch (getLoanType()) {
			case 0:
				txt = loanType_0;
				break;
			case 1:
				txt = loanType_1;
				break;
			case 2:
				txt = loanType_2;
				break;

			default:
				break;
		}
		return txt;
	}

	public BigDecimal getMoney() {
		return money;
	}

	/** 筹款金额 */
	public String getMoneyFormatted() {
		return MoneyUtil.formatWithUnit(getMoney());
	}

	/**
	 * Same pattern as the amount spans, but based on money, the original total.
	 */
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
				3,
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

	public String getP1() {
		return p1;
	}

	public String getP2() {
		return p2;
	}

	public String getP3() {
		return p3;
	}

	public String getP4() {
		return p4;
	}

	public float getPer() {
		return per;
	}

	public String getPerFormatted() {
		return AppUtils.formatPercentValue(getPer());
	}

	public String getPerFormattedPer() {
		return AppUtils.formatPercent(getPer());
	}

	public Spanned getPerSpanned2(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				AppUtils.formatPercentTrimmed(getPer()),
				6,
				3,
				"%",
				6);
	}

	public Spanned getPerSpanned3(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				AppUtils.formatPercentTrimmed(getPer()),
				0,
				2,
				"%",
				0);
	}

	/**
	 * Uses buildPlainSpan, which takes a single integer argument, unlike the buildColoredSpan
	 * variants above.
	 */
	public Spanned getPerSpanned4(Context context) {
		return HtmlUtil.buildPlainSpan(
				context,
				AppUtils.formatPercentTrimmed(getPer()),
				2,
				"%");
	}

	public Spanned getPerSpanned5(Context context) {
		return HtmlUtil.buildPlainSpan(
				context,
				AppUtils.formatPercentTrimmed(getPer()),
				3,
				"%");
	}

	public String getProDes() {
		return proDes;
	}

	public String getProSource() {
		return proSource;
	}

	public int getProType() {
		return proType;
	}

	/**
	 *
	 * @return 短名称: 抵押, 质押, 信用
	 */
	public int getProTypeShortString() {
		int dest;

		if (getXstatus() != 0) {
			dest = R.string.tag_text_real_xsb_short;
		} else {
			switch (getProType()) {
				case 0:
					dest = R.string.tag_text_real_dyb_short;
					break;
				case 1:
					dest = R.string.tag_text_real_zyb_short;
					break;
				case 2:
					dest = R.string.tag_text_real_xyb_short;
					break;
				default:
					dest = R.string.ui_text_def;
					break;
			}
		}

		return dest;
	}

	public String getProUse() {
		return proUse;
	}

	public Date getPubtime() {
		return pubtime;
	}

	public String getPubtimeFormattedString(Context context) {
		return AppUtils.describeRemainingTime(context, getPubtime(), getTimenow());
	}

	public String getPubtimeShortString() {
		return AppUtils.formatTimeOnly(getPubtime());
	}

	public String getPubtimeString() {
		return AppUtils.formatDateTime(getPubtime());
	}

	public int getQstatus() {
		return qstatus;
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

	public Spanned getRateSpanned(Context context) {
		return HtmlUtil.buildColoredSpan(
				context,
				AppUtils.formatPercentTrimmed(getRate()),
				0,
				3,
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
		// Uses the same <= 0 test as getReLimitSpanned, so a line break is returned exactly when
		// the signed span is built: 0.5 gives "\n", while 0 or -1 give "".
		return getReLimit() <= 0 ?
				""
				:
				"\n";
	}

	public Spanned getReLimitSpanned(Context context) {
		// Values <= 0 skip formatting and return HtmlUtil.emptyHtml(); positive values go through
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

	public int getStatus() {
		return status;
	}

	public String getStatusString() {
		// Stays empty for any code outside 0 to 6.
		String txt = "";
		switch (getStatus()) {
			case 0:
				txt = status_0;
				break;
			case 1:
				// Status 1 splits on time: timenow strictly after pubtime gives status_1, and an
				// equal or earlier timenow gives status_1_1. Only this case reads the two dates,
				// so both must be non-null here.
				txt = getTimenow().getTime() > getPubtime().getTime() ? status_1 : status_1_1;
				break;
			case 2:
				txt = status_2;
				break;
			case 3:
				txt = status_3;
				break;
			case 4:
				txt = status_4;
				break;
			case 5:
				txt = status_5;
				break;
			case 6:
				txt = status_6;
				break;

			default:
				break;
		}
		return txt;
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

	public int getXstatus() {
		return xstatus;
	}

	public void setA1(int a1) {
		this.a1 = a1;
	}

	public void setA2(int a2) {
		this.a2 = a2;
	}

	public void setAmount(BigDecimal amount) {
		this.amount = amount;
	}

	public void setCmoney(BigDecimal cmoney) {
		this.cmoney = cmoney;
	}

	public void setExptime(Date exptime) {
		this.exptime = exptime;
	}

	public void setFulltime(Date fulltime) {
		this.fulltime = fulltime;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setInstName(String instName) {
		this.instName = instName;
	}

	public void setLevel(int level) {
		this.level = level;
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

	public void setMoney(BigDecimal money) {
		this.money = money;
	}

	public void setP1(String p1) {
		this.p1 = p1;
	}

	public void setP2(String p2) {
		this.p2 = p2;
	}

	public void setP3(String p3) {
		this.p3 = p3;
	}

	public void setP4(String p4) {
		this.p4 = p4;
	}

	public void setPer(float per) {
		this.per = per;
	}

	public void setProDes(String proDes) {
		this.proDes = proDes;
	}

	public void setProSource(String proSource) {
		this.proSource = proSource;
	}

	public void setProType(int proType) {
		this.proType = proType;
	}

	public void setProUse(String proUse) {
		this.proUse = proUse;
	}

	public void setPubtime(Date pubtime) {
		this.pubtime = pubtime;
	}

	public void setQstatus(int qstatus) {
		this.qstatus = qstatus;
	}

	public void setRate(float rate) {
		this.rate = rate;
	}

	public void setReLimit(float reLimit) {
		this.reLimit = reLimit;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	/**
	 * The countdowns, getCheckableStatus and the status-1 text all compare against this value, so
	 * it must be set before they are called.
	 */
	public void setTimenow(Date timenow) {
		this.timenow = timenow;
	}

	public void setUid(String uid) {
		this.uid = uid;
	}

	public void setXstatus(int xstatus) {
		this.xstatus = xstatus;
	}
}
