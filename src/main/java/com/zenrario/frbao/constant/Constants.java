/*
 * Holds the app's shared fixed values: string codes for states and types, int codes for messages
 * and commands, layout numbers, and preference key names. Nothing here runs logic; other classes
 * compare against these values. Several values repeat across groups, such as "1001" in both the
 * push and navigation groups and "1" in both bank-card groups, so a code only means something once
 * you know its group. A few fields are not final and can be reassigned at runtime; readers then
 * see the last assigned value.
 */
package com.zenrario.frbao.constant;

/**
 * Constants
 */
public class Constants {
    /**
     * 线上&线下地址
     */
    public static final String type = "2";
    /**
     * 基础配置
     */
    public static final String BASE_PROJECT = "frbao";
    /**
     * qianyuan
     */
    public static final String QY_APPKEY = "YOUR_QY_APPKEY";
    /**
     * 版本更新是否需要强制更新
     */
    public static final String IS_FORCED_UPDATE = "1";
    /**
     * 版本号
     */
    public static final String VERSION_NAME = "3.4.0";
    public static final int UPLOAD_PIC_NUM = 10;
    /**
     * 环信密钥
     */
    public static String localKey = "";
    //定义消息码
    public static final int EXPRESSION_ERROR = 0x1;
    /**
     * The three outcome codes are distinct: EXPRESSION_SUCCESS is 0, EXPRESSION_ERROR is 1 and
     * EXPRESSION_PASS is 2. ErrorCode has a String field with the same name, EXPRESSION_PASS
     * ("200021"), which is unrelated in type and value.
     */
    public static final int EXPRESSION_PASS = 0x2;
    public static final int EXPRESSION_SUCCESS = 0x0;
    /**
     * CHANGE_WHAT_HUO_PROCESS (0x69 = 105) belongs to the same family as the CHANGE_WHAT_* codes
     * below. Together they use six values from 0x65 to 0x6b, and 0x68 is the only free value in
     * that span. A new code in this family must avoid all six or a handler could mistake one
     * message for another.
     */
    public static final int CHANGE_WHAT_HUO_PROCESS = 0x69;

    /**
     * jpush
     */
    public static final String J_PUSH_INTO_APP = "1001";
    /**
     * The push values 1001 and 1002 equal APP_PAGE_ONE and APP_PAGE_TWO further down, so the two
     * groups cannot be told apart by value alone.
     */
    public static final String J_PUSH_INTO_WEB = "1002";

    /**
     * 投资状态
     */
    public static final String INVESTMENT_STATUS_BEFORE = "0";
    public static final String INVESTMENT_STATUS_IN = "1";
    public static final String INVESTMENT_STATUS_AFTER = "2";
    public static final String INVESTMENT_STATUS_OVER = "3";

    /**
     * 投资类型
     */
    public static final String INVESTMENT_ALL = "0";
    public static final String INVESTMENT_YUE = "1";
    public static final String INVESTMENT_HUO = "2";
    public static final String INVESTMENT_DING = "3";
    public static final String INVESTMENT_RANG = "4";
    public static final String INVESTMENT_FUND = "5";
    public static final String INVESTMENT_FUND_DEBT = "6";

    /**
     * 是否实名认证
     */
    public static final String IF_REAL_NAME_FALSE = "0";
    /**
     * Real-name state takes three string values, 0, 2 and 1, rather than a boolean. A check that
     * only tests for IF_REAL_NAME_TRUE therefore treats both 0 and 2 as not verified.
     */
    public static final String IF_REAL_NAME_FALSE_IN = "2";
    public static final String IF_REAL_NAME_TRUE = "1";

    /**
     * 是否设置了支付密码
     */
    public static final String IF_SET_PAY_PASSWORD_TRUE = "1";
    public static final String IF_SET_PAY_PASSWORD_FALSE = "0";

    /**
     * 我的活期界面默认1
     */
    /**
     * 历史界面0
     */
    public static final String MYENERGY_IN_TYPE = "1";
    public static final String MYENERGY_IN_TYPE_BACK = "0";

    /**
     * 我的投资-返回类型2
     */
    public static final String MY_DING_IN_TYPE = "1";
    /**
     * This pair uses 1 and 2, while the MYENERGY pair above uses 1 and 0, so the back value of one
     * group cannot stand in for the other.
     */
    public static final String MY_DING_IN_TYPE_BACK = "2";

    /**
     * 钱园授信-企业
     */
    public static final String MONTH_ENTERPRISE = "1";
    /**
     * 钱园授信-个人
     */
    public static final String MONTH_PERSONAL = "2";

    /**
     * 债权类型
     */
    public static final String DEBT_DETAIL_IN = "1";
    public static final String DEBT_DETAIL_FINISH = "2";
    public static final String DEBT_DETAIL_HANDER = "3";
    public static final String DEBT_DETAIL_DATE = "4";

    public static final String RANG_DETAIL_EQUAL = "1";
    public static final String RANG_DETAIL_MORE = "2";
    public static final String RANG_DETAIL_LOWER = "3";

    /**
     * Q&A
     */
    public static final int NUM0 = 0;
    public static final int NUM1 = 1;
    public static final int NUM2 = 2;
    public static final int NUM3 = 3;
    public static final int NUM4 = 4;
    public static final int NO_SD = 9;

    /**
     * 命令
     */
    public static final int DOWNLOAD = 5;
    /**
     * DOWNLOAD and DOWNLOAD_FINISH take 5 and 6. The NUM constants use 0 to 4 and NO_SD uses 9, so
     * none of these ints overlap.
     */
    public static final int DOWNLOAD_FINISH = 6;

    /**
     * GUIDE_VERSION_CODE
     */
    public static final int GUIDE_VERSION_CODE = 10;

    /**
     * 列表分页
     */
    public static final int LIST_NUM = 10;

    public static final String NO_BANK_CARD = "3";


    /**========================================表单注册（添加银行卡）==============================================*/
    /**
     * 个人注册绑卡
     */
    public static final int HEIGHT_REGISTER = 1;
    public static final int WIDTH_REGISTER = 4;

    /**
     * 是否是新用户
     */
    public static final String IS_NEW_PERSON = "1";
    public static final String IS_NOT_NEW_PERSON = "0";

    /**========================================银行卡（添加银行卡）==============================================*/
    /**
     * 0:普通绑卡;1:从中心绑卡;2:从连连绑卡;3:用户从银行的绑卡;
     */
    public static final String BIND_CARD_BANK_COMMON = "0";
    /**
     * The binding-source codes are COMMON 0, WISH 1 and RECHARGE 2. The TYPE constants reuse 1 for
     * CENTER and add 3 for BANK, with 2 for LIAN further down. The source and type fields share
     * values, so compare against the group that matches the context.
     */
    public static final String BIND_CARD_BANK_WISH = "1";
    public static final String BIND_CARD_BANK_RECHARGE = "2";
    public static final String BIND_CARD_BANK_TYPE_CENTER = "1";
    public static final String BIND_CARD_BANK_TYPE_BANK = "3";
    /**========================================连连（添加银行卡）==============================================*/
    /**
     * 连连绑卡成功展示银行卡
     */
    public static final String BIND_CARD_BANK_TYPE_LIAN = "2";
    /**
     * 从中心绑卡
     */
    public static final String BIND_CARD_LIAN_WISH = "1";
    /**
     * 从充值绑卡
     */
    public static final String BIND_CARD_LIAN_RECHARGE = "100";


    /**
     * 导航
     */
    public static final String APP_PAGE_ONE = "1001";
    public static final String APP_PAGE_TWO = "1002";
    public static final String APP_PAGE_THREE = "1003";
    public static final String APP_PAGE_FOUR = "1004";
    public static final String APP_PAGE_FIVE = "1005";

    /**
     * Evaluates to 5000.
     */
    public static final int SKIP_TIME = 5 * 1000;


    /**
     * banner图宽高比例
     */
    public static final int WIDTH_BANNER = 720;
    /**
     * Width and height form a ratio, not fixed sizes. For example, a width of 1080 corresponds to
     * a height of 1080 * 310 / 720 = 465.
     */
    public static final int HEIGHT_BANNER = 310;

    public static final String SUCESS_CODE = "0";

    /**
     * 发送验证码：1注册
     */
    public static final String STATE_REGISTER = "1";
    /**
     * 4、忘记交易密码
     */
    public static final String STATE_FORGET_PSW = "4";

    /**
     * 默认首页图标
     */
    public static final String DEFAULT_HOME_ICON = "default_load";
    public static final String DEFAULT_HOME_QUICK_ICON = "default_load_quick";

    public static final String USER_OPEN_BANK_ALL = "0";
    public static final String USER_OPEN_BANK_BANK = "1";
    /**
     * Global.getUserOpenBankType falls back to "0", the value of USER_OPEN_BANK_ALL, when nothing
     * has been saved.
     */
    public static final String USER_OPEN_BANK_THREE = "2";

    public static final String USER_AMOUNT_TYPE_NO = "0";
    public static final String USER_AMOUNT_TYPE_THREE = "1";
    /**
     * These three values line up with the "0无，1三方，2直联" note in Global.saveLoginData.
     * Global.getUserAmountType returns "0", the value of USER_AMOUNT_TYPE_NO, when nothing has
     * been saved.
     */
    public static final String USER_AMOUNT_TYPE_BANK = "2";

    /**
     * 三方hand
     */
    public static final int CHANGE_WHAT_ALL = 0x6a;
    public static final int CHANGE_WHAT_FUND = 0x6b;
    public static final int CHANGE_WHAT_DING = 0x67;
    public static final int CHANGE_WHAT = 0x65;
    public static final int CHANGE_WHAT_YUE = 0x66;

    /**
     * Both fields are non-final static values, so any class can overwrite them at runtime.
     */
    public static  String UMENG_CHANNEL_NAME = "";
    public static  String packageName = "com.zenrario.frbao";

    public static final String IS_NEED_RELOGIN = "IS_NEED_RELOGIN";
    /********************************************** 友盟配置 **************************************************/
    public static final String WEIXIN_APPKEY = "";
    public static final String WEIXIN_APPSECRET = "";
    public static final String QQ_APPID = "";
    public static final String QQ_APPKEY = "";

    public static final int Countdown_start = 60000;
    public static final int Countdown_end = 1000;

    /**
     * 锁屏手势
     */
    public static final String GESTURE_EDIT_ERROR_TIMES = "GESTURE_EDIT_ERROR_TIMES";
    public static final String GESTURE_ERROR_TIMES = "GESTURE_ERROR_TIMES";
    /**
     * 是否隐藏金额
     */
    public static final String MONEY_SHOW_USER_INFO_OR_HIDE = "MONEY_SHOW_USER_INFO_OR_HIDE";

    public static final long WAIT_PAY_TIME = 10000;

}
