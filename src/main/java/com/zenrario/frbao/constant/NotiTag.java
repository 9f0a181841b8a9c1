/*
 * Defines string tags, grouped under banners for countdowns, clicks, pay password, gesture lock,
 * dialogs, bank lists and more, plus one helper, equalsTags. Every field is static final with a
 * literal value, so each is a compile-time constant that Java copies into every class referring to
 * it. equalsTags joins a plain string comparison of two tags with a comparison against
 * BaseApplication.currentActivity, a static field read at the moment of the call. The same pair of
 * tags can therefore yield true or false depending on what that field holds then. The class keeps
 * no state of its own.
 */
package com.zenrario.frbao.constant;

import android.content.Context;

import com.zenrario.frbao.BaseApplication;

/**
 * 通知Tag
 * 
 */
public class NotiTag {
	
	/********倒计时:start**********/
	/**
	 * 定期产品倒计时
	 */
	public static final String TAG_DING_CUTTIME =	"ding_cut_down";

    /**
     * 基金产品倒计时
     */
    public static final String TAG_FUND_CUTTIME =	"fund_cut_down";
    
    /**
     * 余额宝倒计时
     */
    public static final String TAG_YUE_CUTTIME =	"yue_cut_down";
    
    /**
     * 全部倒计时
     */
    public static final String TAG_ALL_CUTTIME =	"yue_all_down";
	/********倒计时:end**********/
	
	/***********点击事件Tag start************/
	/**
	 * 立即注册
	 */
	public static final String TAG_NO_LOGIN_REGISTER  = 	"no_login_register";
	/**
	 * 立即登录
	 */
	public static final String TAG_NO_LOGIN_LOGIN  = 	"no_login_login";
	/**
	 * 倒计时结束的Tag
	 */
	public static final String TAG_CLOSE  = 	"close";
	/**
	 * 点底部【投资】或【我的】图标
	 */
	public static final String TAG_DO_RIGHT = "do_right";
	
	/**
	 * Values in the click group are lower case with underscores, such as "home_banner", while many
	 * tags further down repeat their upper-case field name; both styles are compared exactly.
	 */
	public static final String TAG_HOME_BANNER = "home_banner";

	/***********点击事件Tag end************/
	
	
	public static final String TAG_CLOSE_ACTIVITY = "close_activity";
	/**
	 * TAG_OPEN_BANK, TAG_OPEN_THREE and TAG_OPEN_ACCOUNT_SUCCESS share the "TAG_OPEN_" start but
	 * no full value, so equalsTags, which uses equals, never treats one as another.
	 */
	public static final String TAG_OPEN_BANK = "TAG_OPEN_BANK";
	public static final String TAG_OPEN_THREE = "TAG_OPEN_THREE";
	public static final String TAG_OPEN_ACCOUNT_SUCCESS = "TAG_OPEN_ACCOUNT_SUCCESS";
	/**
	 * TAG_REGISTER_NOW and TAG_LOGIN_NOW hold "register_now" and "login_now". These are distinct
	 * from TAG_NO_LOGIN_REGISTER and TAG_NO_LOGIN_LOGIN above, whose values begin with
	 * "no_login_".
	 */
	public static final String TAG_REGISTER_NOW = "register_now";
	public static final String TAG_LOGIN_NOW = "login_now";
	public static final String TAG_BIND_CARD_FINISH = "TAG_BIND_CARD_FINISH";
	
	/**
	 * The four web-view tags differ only in their last word. Each is a complete lower-case string,
	 * so "web_view_start" matches TAG_WEB_VIEW_START alone.
	 */
	public static final String TAG_WEB_VIEW_REFRESH = "web_view_refresh";
	public static final String TAG_WEB_VIEW_ERROR = "web_view_error";
	public static final String TAG_WEB_VIEW_FINISH = "web_view_finish";
	public static final String TAG_WEB_VIEW_START = "web_view_start";
    /** 立即加入页面*/
    public static final String TAG_ARRIVE_NEW_LIST = "TAG_ARRIVE_NEW_LIST";
	
	/*******中转***********//**
	 * 用于webview标题的传递
	 */
	public static final String TAG_WEBVIEW_TITLE = "TAG_WEBVIEW_TITLE";
	public static final String TAG_LOGIN_SUCCESS =  	"TAG_LOGIN_SUCCESS";
	public static final String TAG_LOGIN_OUT =  	"TAG_LOGIN_OUT";
	
	/*******设置支付密码：start*************/
	
	public static final String TAG_SET_PAY_PASSWORD =  	"TAG_SET_PAY_PASSWORD";
	/**
	 * TAG_SET_PAY_PASSWORD is not a prefix of these values, but TAG_SURE_PAY_PASSWORD is a prefix
	 * of both the LOCKED and CLOSE tags below it.
	 */
	public static final String TAG_SURE_PAY_PASSWORD =  	"TAG_SURE_PAY_PASSWORD";
	public static final String TAG_SURE_PAY_PASSWORD_LOCKED =  	"TAG_SURE_PAY_PASSWORD_LOCKED";
	public static final String TAG_SURE_PAY_PASSWORD_CLOSE =  	"TAG_SURE_PAY_PASSWORD_CLOSE";
	
	/*******设置支付密码：end*************/
	/**
	 * 余额宝到期，自动下投
	 * 广播给 余额宝，首页
	 */
	public static final String TAG_ARRIVE_YUE =	"TAG_ARRIVE_YUE";

	/**
	 * 申请立即退出
	 */
	public static final String TAG_ARRIVE_YUE_CHANGE =	"TAG_ARRIVE_YUE_CHANGE";

	/**
	 * 余额宝到期注册下次不再到期通知
	 */
	public static final String TAG_ARRIVE_YUE_NOTICE_NO =	"TAG_ARRIVE_YUE_NOTICE_NO";
	
	/**
	 * 余额宝到期注册下次到期通知
	 */
	public static final String TAG_ARRIVE_YUE_NOTICE =	"TAG_ARRIVE_YUE_NOTICE";
	
	/**
	 * 定期到期
	 */
	public static final String TAG_ARRIVE_HUO =	"TAG_ARRIVE_HUO";
	
	
	////////////////////////////////////////////密码区域的相关请求
	/** 手势密码填写相同*/
	public static final String TAG_GESTURE_OPEN =	"TAG_GESTURE_OPEN";
	/** 手势密码忘记密码调用*/
	public static final String TAG_GESTURE_OPEN_SET =	"TAG_GESTURE_OPEN_SET";
	/** 用户点击弹出框关闭按钮，（投资、余额宝点击余额点、个人信息点击注销登录按钮——名称设置为没办法定下来）触发*/
	public static final String TAG_GESTURE_DIALOG_CLOSE =	"TAG_GESTURE_DIALOG_CLOSE";
	/** 用户点击返回按钮，触发*/
	public static final String TAG_GESTURE_ACTIVITY_CLOSE =	"TAG_GESTURE_ACTIVITY_CLOSE";
	/**连续错误5**/
	public static final String TAG_USER_GESTURE_FAIL =	"TAG_USER_GESTURE_FAIL";
	/**连续错误*/
	public static final String TAG_GESTURE_FAIL =	"TAG_GESTURE_FAIL";

	////////////////////////////////////////////密码区域的相关请求
    /**立即转账完成调用key**/
    public static final String TAG_DIALOG_EXPLAIN =	"TAG_DIALOG_EXPLAIN";

    /**立即转账完成调用**/
    public static final String TAG_FAILED_PROJECT =	"TAG_FAILED_PROJECT";

    /**投资没有绑卡**/
    public static final String TAG_FENG_NO_CARD =	"TAG_FENG_NO_CARD";

    /**证件照**/
    public static final String TAG_MONEY_COMFIRM_CHECK_CARD =	"TAG_MONEY_COMFIRM_CHECK_CARD";
    public static final String TAG_MONEY_CHECK_CARD_TAKE_PHOTO =	"TAG_MONEY_CHECK_CARD_TAKE_PHOTO";
    public static final String TAG_MONEY_CHECK_CARD_ALBUM =	"TAG_MONEY_CHECK_CARD_ALBUM";
    /**转让取消**/
    public static final String TAG_MONEY_TRANSFER_CLOSE =	"TAG_MONEY_TRANSFER_CLOSE";
    public static final String TAG_MONEY_TRANSFER_REFRESH =	"TAG_MONEY_TRANSFER_REFRESH";
    /**投资列表进入**/
    public static final String TAG_MONEY_INVEST_CLOSE =	"TAG_MONEY_INVEST_CLOSE";
    /**投资成功   + **/
    public static final String TAG_MONEY_CHANGE =	"TAG_MONEY_CHANGE";
    /**转让更多**/
    public static final String TAG_MONEY_CHANGE_MORE =	"TAG_MONEY_CHANGE_MORE";
    /**我的选择转让过来 投资**/
    public static final String TAG_MONEY_CHANGE_FINISH_RECHARGE =	"TAG_MONEY_CHANGE_FINISH_RECHARGE";
    /**赎回**/
    public static final String TAG_MONEY_REDEEM_REFRESH =	"TAG_MONEY_REDEEM_REFRESH";
    /**转让资产**/
    public static final String TAG_MONEY_DIALOG_LEFT_STOPTRANSFER =	"TAG_MONEY_DIALOG_LEFT_STOPTRANSFER";
    /**
     * The LEFT and RIGHT stop-transfer tags differ in one word. The asset variant writes
     * STOP_TRANSFER with an underscore where the other two write STOPTRANSFER, so copy values from
     * the constants.
     */
    public static final String TAG_MONEY_DIALOG_RIGHT_STOPTRANSFER =	"TAG_MONEY_DIALOG_RIGHT_STOPTRANSFER";
    public static final String TAG_MONEY_DIALOG_LEFT_STOP_TRANSFER_ASSET =	"TAG_MONEY_DIALOG_LEFT_STOP_TRANSFER_ASSET";

    /**
     * TAG_ERROR_VIEW is a prefix of the DETAIL and INVESTMENT values. Under equalsTags each still
     * matches only itself, since the comparison is whole-string.
     */
    public static final String TAG_ERROR_VIEW =	"TAG_ERROR_VIEW";
    public static final String TAG_ERROR_VIEW_DETAIL =	"TAG_ERROR_VIEW_DETAIL";
    public static final String TAG_ERROR_VIEW_INVESTMENT =	"TAG_ERROR_VIEW_INVESTMENT";

    public static final String TAG_MONEY_DIALOG_LEFT_BINDCARD =	"TAG_MONEY_DIALOG_LEFT_BINDCARD";
    public static final String TAG_MONEY_DIALOG_RIGHT_BINDCARD =	"TAG_MONEY_DIALOG_RIGHT_BINDCARD";

    /**定期开启-增加投资count**/
    public static final String TAG_HUO_PROCESS_ANIM =	"TAG_HUO_PROCESS_ANIM";
    /**首页fragment**/
    public static final String TAG_HOME_TOP =	"TAG_HOME_TOP";
    /**
     * TAG_HOME_ITEM_ANIM extends TAG_HOME_ITEM, and TAG_HOME_TOP shares only "TAG_HOME_", so all
     * three stay distinct under equals.
     */
    public static final String TAG_HOME_ITEM =	"TAG_HOME_ITEM";
    public static final String TAG_HOME_ITEM_ANIM =	"TAG_HOME_ITEM_ANIM";
    /**四个position之一，要赋值当前position**/
    public static final String TAG_HOME_PROJECT_POSITION =	"TAG_HOME_PROJECT_POSITION";

    public static final String TAG_SURE_BOND_POSITION =	"TAG_SURE_BOND_POSITION";

    /**
     * TAG_REFRESH_BANK_LIST_MORE extends TAG_REFRESH_BANK_LIST, while TAG_BANK_LIST_ITEM lacks the
     * REFRESH part, so the three values never coincide.
     */
    public static final String TAG_REFRESH_BANK_LIST =	"TAG_REFRESH_BANK_LIST";
    public static final String TAG_REFRESH_BANK_LIST_MORE =	"TAG_REFRESH_BANK_LIST_MORE";
    public static final String TAG_BANK_LIST_ITEM =	"TAG_BANK_LIST_ITEM";

    /**冠车**/
    public static final String TAG_WISH_NOW =	"TAG_WISH_NOW";
    public static final String TAG_WISH_DROP =	"TAG_WISH_DROP";

    /**
     * TAG_GO_TO_HUO is a prefix of TAG_GO_TO_HUO_SUCCESS, yet an equalsTags call comparing the two
     * returns false.
     */
    public static final String TAG_GO_TO_HUO =	"TAG_GO_TO_HUO";
    /**是否加入过定期**/
    public static final String TAG_BEEN_VIP =	"TAG_BEEN_VIP";
    public static final String TAG_GO_TO_HUO_SUCCESS =	"TAG_GO_TO_HUO_SUCCESS";
    public static final String TAG_SUCCESS_TRY_PROJECT =	"TAG_SUCCESS_TRY_PROJECT";
    /**
     * TAG_CLOSE_TRY_PROJECT_BEFORE extends TAG_CLOSE_TRY_PROJECT, so a test for the shorter tag
     * must be exact to leave the BEFORE tag out.
     */
    public static final String TAG_CLOSE_TRY_PROJECT_BEFORE =	"TAG_CLOSE_TRY_PROJECT_BEFORE";
    public static final String TAG_CLOSE_TRY_PROJECT =	"TAG_CLOSE_TRY_PROJECT";

    /**注销**/
    public static final String TAG_COMFIRM_CLOSE =	"TAG_COMFIRM_CLOSE";
    /**
     * The sign-out pair mirrors its field names, COMFIRM spelling included, so only that spelling
     * matches.
     */
    public static final String TAG_COMFIRM_CONTINUE =	"TAG_COMFIRM_CONTINUE";

    public static final String TAG_FLASH_HOME =	"TAG_FLASH_HOME";
    public static final String TAG_FLASH_HOME_SUCCESS =	"TAG_FLASH_HOME_SUCCESS";


    /**设置支付密码4次**/
    public static final String TAG_SURE_WISH_CANCEL =	"TAG_SURE_WISH_CANCEL";
    public static final String TAG_SURE_WISH_SURE =	"TAG_SURE_WISH_SURE";
    /**冠车，资产，转让，立即三期选择**/
    public static final String TAG_MESSAGE_NUM =	"TAG_MESSAGE_NUM";
    public static final String TAG_MESSAGE_NUM_WRONG =	"TAG_MESSAGE_NUM_WRONG";

    public static final String TAG_NOT_FULL_DIALOG_SUBMIT =	"TAG_NOT_FULL_DIALOG_SUBMIT";

    public static final String TAG_WEBVIEW_JUMP_URL =	"TAG_WEBVIEW_JUMP_URL";

    public static final String TAG_BANK_ONEY_CANCEL =	"TAG_BANK_ONEY_CANCEL";
    public static final String TAG_BANK_ONEY_SURE =	"TAG_BANK_ONEY_SURE";

    public static final String TAG_PERSON_INFO_CHANGE =	"TAG_PERSON_INFO_CHANGE";
    public static final String TAG_PERSON_INFO_CHANGE_EXIT =	"TAG_PERSON_INFO_CHANGE_EXIT";

    public static final String TAG_CONTACT_US_DIALOG_CANCEL =	"TAG_CONTACT_US_DIALOG_CANCEL";
    public static final String TAG_CONTACT_US_DIALOG_SURE =	"TAG_CONTACT_US_DIALOG_SURE";

    /**
     * From here several values drop the TAG_ prefix. This one is "user_un_register", and
     * TAG_USER_MORE_AMOUNT, TAG_USER_LOCK and TAG_USER_LOCK_FORGET follow the same lower-case
     * pattern.
     */
    public static final String TAG_USER_UN_REGISTER =	"user_un_register";

    public static final String TAG_USER_MORE_AMOUNT =	"user_more_amount";

    /**
     * "user_lock" is a prefix of "user_lock_forget" below, so only an exact comparison tells the
     * two apart.
     */
    public static final String TAG_USER_LOCK =	"user_lock";

    public static final String TAG_USER_LOCK_FORGET =	"user_lock_forget";

    /**
     * The _HUO login and register tags use upper-case values equal to their names, so
     * "TAG_NO_LOGIN_LOGIN_HUO" shares no prefix with TAG_NO_LOGIN_LOGIN's value, "no_login_login".
     */
    public static final String TAG_NO_LOGIN_LOGIN_HUO =	"TAG_NO_LOGIN_LOGIN_HUO";

    public static final String TAG_NO_LOGIN_REGISTER_HUO =	"TAG_NO_LOGIN_REGISTER_HUO";

    public static final String TAG_SAVE_WEB_IMAGE =	"TAG_SAVE_WEB_IMAGE";

    /**
     * The wheel and dialog tags drop the TAG_ prefix from their values. The dialog one is
     * "CHOOSECITY_DIALOG", with no underscore after CHOOSE, unlike "CHOOSE_CITY_WHEEL".
     */
    public static final String TAG_CHOOSE_PROVINCE_WHEEL =	"CHOOSE_PROVINCE_WHEEL";
    public static final String TAG_CHOOSE_CITY_WHEEL =	"CHOOSE_CITY_WHEEL";
    public static final String TAG_CHOOSE_CITY_DIALOG =	"CHOOSECITY_DIALOG";

    public static final String TAG_RECHARGE_DROP =	"TAG_RECHARGE_DROP";
    public static final String TAG_RECHARGE_NOW =	"TAG_RECHARGE_NOW";

    /**
     * The update prompt has a CANCEL tag and a SURE tag, like the bank, contact-us and wish pairs
     * above, and each value equals its field name.
     */
    public static final String TAG_UPDATE_APK_CANCEL =	"TAG_UPDATE_APK_CANCEL";
    public static final String TAG_UPDATE_APK_SURE =	"TAG_UPDATE_APK_SURE";

    /**
     * Last of the tags. Like the rest, it is a compile-time constant, so a change to its value
     * takes effect only in classes recompiled after the change.
     */
    public static final String TAG_LOGIN_ACCOUNT_LOCKED =	"TAG_LOGIN_ACCOUNT_LOCKED";

    
    /**
     * 判断当前用户是否停留在指定的页面：
     * 判断：
     * 	1.对应的tag的消息
     * 	2.显示的页面和需要去的页面是否一致
     * @param context
     * @param tagOne	对比项一
     * @param tagTwo	对比项二
     * @return
     */
    public static boolean equalsTags(Context context,String tagOne,String tagTwo){
		// The tags are compared first, so a tag mismatch returns false without reading the current
		// activity. tagOne must not be null, or equals throws. BaseApplication.currentActivity
		// must hold a fully qualified class name, such as "com.zenrario.frbao.SomeActivity", because
		// it is matched against context.getClass().getName(), not the simple name. It must be
		// non-null once the tags match. Pass the activity's own context: an application context
		// yields the application class name and never matches.
		return tagOne.equals(tagTwo) && BaseApplication.currentActivity.equals(context.getClass().getName());
    }
}
