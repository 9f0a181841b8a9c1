/*
 * Gathers fixed strings under comment banners for binding, password recovery, registration,
 * projects, recharge, transfers, gesture lock and balance flows, so that different classes can
 * name the same string through one field. The class has no methods or instances, and every member
 * is a static String read by name. Most fields are static final literals, which Java inlines into
 * each class that uses them, so a changed value reaches only callers that are recompiled. The
 * forgot-password, register, project and web-view fields are plain static, so a run-time
 * assignment would change them for every reader at once. INVESTNUM and TRANSFER_RECORDID share one
 * value.
 */
package com.zenrario.frbao.constant;

/**
 * 存放intent相关的数值
 * 
 */
public class IntentCode {
	/******************记录用户状态: start***************/
	public static final String CG_FLAG = "CG_FLAG";
	public static final String CG_FLAG_NO_BIND = "CG_FLAG_NO_BIND";
	
	/**银行卡信息**/
	public static final String BANK_ACCOUNT = "bankaccount";
	/**银行名称**/
	public static final String BANK_NAME = "bankName";
	/**银行卡id**/
	public static final String BANK_ID = "id";
	
	/**
	 * This group uses lower-case values that differ from the field names, so code that reads the
	 * same entry through a typed literal must copy the value spelling, "fredeemamount", and not
	 * "FREDEEMAMOUNT".
	 */
	public static final String FREDEEMAMOUNT = "fredeemamount";
	/**
	 * TRANSFER_RECORDID below holds the same value, "sinvestrecordno", so both names refer to one
	 * entry. In a single keyed container, a write through either field replaces the other.
	 */
	public static final String INVESTNUM = "sinvestrecordno";
	public static final String MININVESTAMOUNT = "fmininvestamount";
	/**可用金额**/
	public static final String REDEEMABLEAMOUNT = "redeemAbleAmount";

	
	/*******forget password start**********/
	/**忘记登录密码的用户名（手机号）**/
	public static String FORGET_NAME = "forget_name";
	/**省份证号码**/
	public static String FORGET_SELF_CARD = "forget_self_card";
	/**忘记登录密码的验证码**/
	public static String FORGET_CODE = "forget_code";
	/**忘记登录密码的手机号码**/
	public static String FORGET_PHONE = "forget_phone";
	
	/**
	 * Unlike its neighbours, this value is upper case. Because the forgot-password fields are
	 * non-final, none of them is a compile-time constant, so none can serve as a case label in a
	 * switch on strings.
	 */
	public static String FORGET_MEMBER_ID = "FORGET_MEMBER_ID";
	/*******forget password end**********/
	
	
	/*******register start**********/
	public static String REGISTER_CODE = "register_code";
	/**
	 * The register fields are plain static too, so an assignment anywhere in the program changes
	 * the string for every later reader of the field.
	 */
	public static String REGISTER_PHONE = "register_phone";
	public static String REGISTER_PASS = "register_pass";
	public static String REGISTER_SUCCESS_CODE = "register_success_code";
	/*******register end**********/
	
	/**项目id**/
	public static String PROJECT_UID = "project_uid";
	/**fund id**/
	public static String PROJECT_UID_DEBT_ID = "project_uid_debt_id";
	/**项目类型**/
	public static String PROJECT_TYPE = "project_type";
	/**项目起投金额**/
	public static String PROJECT_START_MONEY = "project_start_money";
	/**项目名称**/
	public static String PROJECT_START_TITLE = "PROJECT_START_TITLE";
	/**项目起投额度**/
	public static String PROJECT_START_FUND = "PROJECT_START_FUND";
	/**起投金额的类型：项目 or 资产**/
	public static String PROJECT_START_MONEY_TYPE = "PROJECT_START_MONEY_TYPE";
	/**起投金额：项目 or 资产**/
	public static String PROJECT_START_MONEY_MOST = "PROJECT_START_MONEY_MOST";
	/**项目剩余时间**/
	public static String PROJECT_START_DATE_TIME = "PROJECT_START_DATE_TIME";
	
	/***********投资意向宝*************/
	/**立即加入点击后的状态值**/
	public static final String INVEST_HLB_STATE = "0";
	
	/***********推出余额宝后的转化金额消息处理*************/
	/**页面名**/
	public static final String INVEST_PROJECT_STATE = "INVEST_PROJECT_STATE";
	
	/**
	 * Static final with a literal, so the value "TRANSFER_RECORD_TYPE" is inlined into each class
	 * that uses it, and a change here reaches only classes recompiled afterwards.
	 */
	public static final String TRANSFER_RECORD_TYPE = "TRANSFER_RECORD_TYPE";

	public static final String INVEST_ASSET_PROJECT = "INVEST_ASSET_PROJECT";

	/**
	 * The value repeats the field name letter for letter, TANSFER included, so only that exact
	 * string matches.
	 */
	public static final String TANSFER_ASSET_PROJECT_SUCCESS = "TANSFER_ASSET_PROJECT_SUCCESS";

	/**
	 * 用于webview加载数据
	 */
	/**type类型，“0”-h5活动页**/
    public static String WEBLOADTYPE = "webLoadType";
    /**webView标题**/
    public static String COMMON_WEB_VIEW_TITLE = "common_web_view_title";
    /**加载的url**/
    public static String COMMON_WEB_VIEW_URL = "common_web_view_url";
    /**注释**/
    public static String COMMON_WEB_VIEW_URL_INSTRUCTION = "common_web_view_instruction";
    /**URL类型：欢迎页会自定义一个用于判断**/
    public static String COMMON_WEB_VIEW_URL_TAG = "common_web_view_url_tag";
    
    /**投资记录id**/
    public static final String INVEST_RECORDID = "recordId";
    /**资产投资记录id**/
    public static final String INVEST_ASSEST_RECORDID = "assest_recordId";
    /**资产转让过来的项目id**/
    public static final String INVEST_PROJECTID = "sinvestprojectid";
    /**资产转让过来的债权id**/
    public static final String INVEST_DEBTID = "sinvestprojectdebtid";
    /**项目类型**/
    public static final String INVEST_TYPE = "type";
    /**项目状态**/
    public static final String INVEST_STATUS = "status";
    /**投资记录转让进入**/
    public static final String INVEST_TRANSFER = "INVEST_TRANSFER";
    
    //普通的股权转让
    public static final String TRANSFER_RECORDID = "sinvestrecordno";
    public static final String TRANSFER_INVEST_STATE = "transfer_invest_state";
    /**试用的项目id**/
    public static final String EXPERIENCE_PROJECT_ID = "EXPERIENCE_PROJECT_ID";
    /**试用的项目类型**/
    public static final String EXPERIENCE_PROJECT_STATE = "EXPERIENCE_PROJECT_STATE";
    /**试用的项目额度**/
    public static final String EXPERIENCE_PROJECT_INVEST = "EXPERIENCE_PROJECT_INVEST";
    /**试用的投资记录id**/
    public static final String EXPERIENCE_SINVESTRECORDID = "EXPERIENCE_SINVESTRECORDID";
    
    /*****充值*******/
    public static final String RECHARGE_PAY_NO = "RECHARGE_PAY_NO";
    /**
     * The five recharge fields each use their own name as the value, so the strings are distinct
     * and can sit side by side in one keyed container.
     */
    public static final String RECHARGE_APPLY_NO = "RECHARGE_APPLY_NO";
    public static final String RECHARGE_ORDER_NO_ID = "RECHARGE_ORDER_NO_ID";
    public static final String RECHARGE_MONEY = "RECHARGE_MONEY";
    public static final String RECHARGE_LAST_MONEY = "RECHARGE_LAST_MONEY";
    /*****绑卡充值*****/
    public static final String BIND_CARD_BANK_RECHARGE_WISH = "BIND_CARD_BANK_RECHARGE_WISH";
    public static final String BIND_CARD_BANK_NUMBER = "BIND_CARD_BANK_NUMBER";
    public static final String BIND_CARD_BANK = "BIND_CARD_BANK";
    public static final String RECHARGE_BANK_ID = "RECHARGE_BANK_ID";
    public static final String RECHARGE_MONEY_CARD = "RECHARGE_MONEY_CARD";
    
    /*****立即转账*******/
    public static final String HUO_IMMEDIATE_INCOME = "HUO_IMMEDIATE_INCOME";
    public static final String HUO_IMMEDIATE_DIFF_DAYS = "HUO_IMMEDIATE_DIFF_DAYS";
    /**
     * MY_BANK_LIST is a prefix of MY_BANK_LIST_INFO's value. An equals test keeps them apart, but
     * a startsWith test on the first would also accept the second.
     */
    public static final String MY_BANK_LIST = "MY_BANK_LIST";
    public static final String MY_BANK_LIST_INFO = "MY_BANK_LIST_INFO";
    /**
     * The value is spelled CHOISE_PAY_PASSWORD_WAY while the field is named
     * CHOICE_PAY_PASSWORD_WAY, so a literal written from the field name would not match; refer to
     * the constant.
     */
    public static final String CHOICE_PAY_PASSWORD_WAY = "CHOISE_PAY_PASSWORD_WAY";
    public static final String INVEST_TRY_MONEY_SUCCESS ="INVEST_TRY_MONEY_SUCCESS";
    
    /*****重置支付密码*******/
    public static final String RESET_PAY_PASSWORD_ID = "RESET_PAY_PASSWORD_ID";
    /**
     * Both reset fields extend RESET_PAY_PASSWORD_ID's value, so the three differ only by suffix
     * and must be compared as whole strings.
     */
    public static final String RESET_PAY_PASSWORD_ID_CARD = "RESET_PAY_PASSWORD_ID_CARD";
    public static final String RESET_PAY_PASSWORD_BANK_CARD = "RESET_PAY_PASSWORD_BANK_CARD";
    
    /**关闭忘记支付密码**/
    public static final String CLOSE_FORGET_PAY_PASSWORD = "CLOSE_FORGET_PAY_PASSWORD";
    
    /***********消息处理*************/
    /**页面名**/
    public static final String MESSAGE = "message";
    
    /***********余额宝消息处理*************/
    /**页面名**/
    public static final String MONEY_ASSET_INFO = "moneyMainReslt";
    /**
     * Here values and names diverge: MONEY_ASSET_INFO holds "moneyMainReslt", this field
     * "investingMoney" and MONEY_FINCOME "investFIncome", so search by value, not by field name,
     * when tracing a literal.
     */
    public static final String MONEY_INVESTINGMONEY = "investingMoney";
    public static final String MONEY_FINCOME = "investFIncome";
    
    /***********消息处理*************/
    /**用于蒙层的显示**/
    public static final String GUIDE_JUMP = "guide_jump";
    
    
    /*********手势密码需要跳转的页面**********/
    /**设置手势密码**/
    public static final String PERSON_GESTURE_SET = "PERSON_GESTURE_SET";
    /**开启和编辑手势密码**/
    public static final String PERSON_GESTURE_EDIT = "PERSON_GESTURE_EDIT";
    /**
     * 输错5次从登录界面
     * 1.手势忘记密码
     */
    public static final String PERSON_GESTURE_NO_ERROR_LOGIN = "PERSON_GESTURE_NO_ERROR_LOGIN";
    /**
     * PERSON_GESTURE_RESET is a prefix of both this value and PERSON_GESTURE_RESET_MAIN, so only
     * an exact comparison tells the three gesture-reset values apart.
     */
    public static final String PERSON_GESTURE_RESET_LOFIN_MAIN = "PERSON_GESTURE_RESET_LOFIN_MAIN";
    public static final String PERSON_GESTURE_RESET = "PERSON_GESTURE_RESET";
    public static final String PERSON_GESTURE_RESET_MAIN = "PERSON_GESTURE_RESET_MAIN";
    
    /*********余额宝详情*************/
    public static final String YUE_DETAIL_POP = "YUE_DETAIL_POP";
    /**
     * All six YUE_DETAIL_POP values begin with "YUE_DETAIL_POP". A startsWith("YUE_DETAIL_POP")
     * test would accept each of them, while equals accepts just one.
     */
    public static final String YUE_DETAIL_POP_HOME = "YUE_DETAIL_POP_HOME";
    public static final String YUE_DETAIL_POP_INVESTMENT = "YUE_DETAIL_POP_INVESTMENT";
    public static final String YUE_DETAIL_POP_MONEY = "YUE_DETAIL_POP_MONEY";
    public static final String YUE_DETAIL_POP_INVESTMENT_CHANGE = "YUE_DETAIL_POP_INVESTMENT_CHANGE";
    public static final String YUE_DETAIL_POP_MONEY_DETAIL = "YUE_DETAIL_POP_MONEY_DETAIL";
    
    /*********立即转账*************/
    public static final String YUE_IMMEDIATE_MONEY = "YUE_IMMEDIATE_MONEY";
    public static final String YUE_IMMEDIATE_END_TIME = "YUE_IMMEDIATE_END_TIME";
    public static final String YUE_IMMEDIATE_PROJECT_TYPE = "YUE_IMMEDIATE_PROJECT_TYPE";
    public static final String YUE_IMMEDIATE_NEW_PERSON = "YUE_IMMEDIATE_NEW_PERSON";
    public static final String YUE_IMMEDIATE_START_TIME = "YUE_IMMEDIATE_START_TIME";
    public static final String YUE_IMMEDIATE_RETURN_TIME = "YUE_IMMEDIATE_RETURN_TIME";
    public static final String YUE_IMMEDIATE_PERCENT = "YUE_IMMEDIATE_PERCENT";
    public static final String YUE_IMMEDIATE_ONE_TYPE = "YUE_IMMEDIATE_ONE_TYPE";
    public static final String YUE_IMMEDIATE_ONCE_PERCENT = "YUE_IMMEDIATE_ONCE_PERCENT";
    
    public static final String YUE_IMMEDIATE_LAST_MONEY = "YUE_IMMEDIATE_LAST_MONEY";
    public static final String YUE_IMMEDIATE_PAY_SUCCESS = "YUE_IMMEDIATE_PAY_SUCCESS";
    
    /*********余额宝转入*************/
    public static final String RANG_IMMEDIATE_TYPE = "RANG_IMMEDIATE_TYPE";
    /**
     * The four RANG_IMMEDIATE_ values all start with "RANG_IMMEDIATE_" and end in "MONEY", so only
     * a whole-string comparison picks out one of them.
     */
    public static final String RANG_IMMEDIATE_MONEY = "RANG_IMMEDIATE_MONEY";
    public static final String RANG_IMMEDIATE_P_MONEY = "RANG_IMMEDIATE_P_MONEY";
    public static final String RANG_IMMEDIATE_START_MONEY = "RANG_IMMEDIATE_START_MONEY";
    public static final String RANG_IMMEDIATE_TOTAL_MONEY = "RANG_IMMEDIATE_TOTAL_MONEY";
    
    /*********冠车申请成功*************/
    public static final String WISH_FINISH_TIME = "WISH_FINISH_TIME";

}
