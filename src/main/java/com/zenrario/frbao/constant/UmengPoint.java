/*
 * Holds fixed lower-case string keys named after user actions, grouped by prefix such as home_,
 * investment_, money_, info_, register_, wish_ and main_. Every value is a literal, so each field
 * is a compile-time constant copied into the classes that use it, and a changed value only reaches
 * them after they are rebuilt. All values in the class are distinct, so no two fields yield the
 * same key.
 */
package com.zenrario.frbao.constant;

public class UmengPoint {
	/**
	 * Most values are the field name lower-cased, but code that needs a key should use the field
	 * rather than rebuild the string from the name.
	 */
	public final static String HOME_RECHARGE = "home_recharge";
	public final static String HOME_NOTICE = "home_notice";
	public final static String HOME_NEW_PERSON = "home_new_person";
	public final static String HOME_NEW_PHONE = "home_new_phone";
	public final static String HOME_NEW_YUE = "home_new_yue";
	public final static String HOME_NEW_HUO = "home_new_huo";


	public final static String INVESTMENT_RANG_YEAR = "investment_rang_year"; // 筛选期限
	public final static String INVESTMENT_RANG_DATE = "investment_rang_date"; // 筛选日期
	public final static String INVESTMENT_RANG_MONEY = "investment_rang_money"; // 筛选本金
	public final static String INVESTMENT_ALL_YEAR = "investment_all_year";  // 债权期限 筛选
	public final static String INVESTMENT_ALL_DATE = "investment_all_date";  // 债权筛选时间
	/**
	 * investment_all is also the start of the two keys above it. The same holds for wish,
	 * money_my_debt, register_success and money_my_investment with their longer neighbours, so
	 * matching keys by prefix would count them together.
	 */
	public final static String INVESTMENT_ALL = "investment_all";
	public final static String INVESTMENT_SUCCESS_MINE = "investment_success_mine";
	public final static String INVESTMENT_SUCCESS_MORE = "investment_success_more";


	public final static String MONEY_MY_DEBT = "money_my_debt";
	public final static String MONEY_MY_DEBT_CAN = "money_my_debt_can";
	public final static String MONEY_MY_DEBT_BEEN = "money_my_debt_been";
	public final static String MONEY_LIST = "money_list";
	public final static String MONEY_RECORD = "money_record";
	public final static String MONEY_RECHARGE = "money_recharge";
	public final static String MONEY_WISH = "money_wish";

	public final static String INFO_MESSAGE = "info_message";
	public final static String INFO_CONTACT_US = "info_contact_us";
	public final static String INFO_PERSON = "info_person";
	public final static String INFO_BANK_CARD = "info_bank_card";
	public final static String INFO_MANAGE_PASSWORD = "info_manage_password";
	public final static String INFO_SYSTEM="info_system";//系统服务

	public final static String REGISTER_CODE = "register_code";
	/**
	 * Shares its name with URLUtil.REGISTER_NEXT, which holds an address, and WISH below matches
	 * URLUtil.WISH. With both classes in one package, refer to these through their class name.
	 */
	public final static String REGISTER_NEXT = "register_next";
	public final static String REGISTER_SUCCESS_CLOSE ="register_success_close";
	public final static String REGISTER_SUCCESS_SEE ="register_success_see";
	public final static String REGISTER_SUCCESS = "register_success";
	public final static String REGISTER_JOIN = "register_join";

	public final static String WISH = "wish";
	public final static String WISH_SUCCESS_FINISH = "wish_success_finish";
	public final static String WISH_SUCCESS_MONEY = "wish_success_money";
	public final static String WISH_REAL_NAME = "wish_real_name";
	public final static String WISH_BIND = "wish_bind";
	public final static String WISH_PAY_PASSWORD = "wish_pay_password";
	public final static String WISH_BIND_CENTER = "wish_bind_center"; // 中金绑卡
	public final static String WISH_BIND_LIAN = "wish_bind_lian";   // 连连绑卡

	public final static String MONEY_MY_INVESTMENT = "money_my_investment";
	public final static String MONEY_MY_INVESTMENT_OVER = "money_my_investment_over"; // 已完结投资单独点击埋点

	public final static String PAY_PASSWORD_SURE = "pay_password_sure"; // 提现密码
    public final static String REAL_NAME_NEXT = "real_name_next"; // 实名认证
    public final static String LIAN_RECHARGE_SUBMIT = "lian_recharge_submit"; // 连连充值
    public final static String BIND_CARD_NEXT = "bind_card_next"; // 绑卡重新
    public final static String CENTER_BIND_SUBMIT = "center_bind_submit"; // 中金绑卡
    public final static String CENTER_RECHARGE_SUBMIT = "center_recharge_submit"; // 中金充值

    public final static String INVESTMENT_DING = "investment_ding"; // 投资
    public final static String INVESTMENT_HUO = "investment_huo";
    public final static String INVESTMENT_YUE = "investment_yue";
    public final static String INVESTMENT_RANG = "investment_rang"; // 使用
    /**
     * This field and INVESTMENT_SUBMIT_ESTIMATE carry the same 金额估算 label but hold different keys,
     * so the two stay separate.
     */
    public final static String INVESTMENT_DETAIL_SUM = "investment_detail_sum"; // 金额估算
    public final static String INVESTMENT_DETAIL_SUBMIT = "investment_detail_sumbit"; // 确认购买
    public final static String INVESTMENT_DETAIL_DING = "investment_detail_ding"; // 详情定期
    public final static String INVESTMENT_DETAIL_HUO = "investment_detail_huo"; // 详情火热
    public final static String INVESTMENT_DETAIL_YUE = "investment_detail_yue"; // 详情月月
    public final static String INVESTMENT_SUBMIT_RECHARGE = "investment_submit_recharge"; // 充值投资
    public final static String INVESTMENT_SUBMIT_CANCEL = "investment_submit_cancel"; // 取消投资
    public final static String INVESTMENT_SUBMIT_OVER = "investment_submit_over"; // 完成
    public final static String INVESTMENT_SUBMIT_SURE = "investment_submit_sure"; // 成功确认
    public final static String INVESTMENT_SUBMIT_ESTIMATE = "investment_submit_estimate"; // 金额估算


    /**
     * No other key in the class begins with main_, so these three can be told apart from the rest
     * by prefix alone.
     */
    public final static String MAIN_HOME = "main_home"; // 主页
    public final static String MAIN_MONEY = "main_money";
    public final static String MAIN_INVESTMENT = "main_investment";

    public final static String GUIDE_TIME = "guide_time"; // 在线引导页


}
