/*
 * Holds the app's network addresses as string constants: server endpoints built by joining path
 * pieces onto one root, SERVER_BASE, and web pages written as whole literals. SERVER_BASE and
 * BASE_BBS are read from system properties once, when the class is initialized, and every field
 * built from them is fixed from then on, so setting frbao.server or frbao.bbs later has no effect.
 * The literal-only fields ignore both properties and always point at their written hosts. Nothing
 * here sends a request; the strings are only values for callers to use.
 */
package com.zenrario.frbao.constant;

/**
 * Fields whose initializer is only a literal are compile-time constants and get copied into the
 * classes that use them, so editing one needs those classes rebuilt. Fields built from SERVER_BASE
 * or BASE_BBS involve a method call, so they are not constants and are read from this class at run
 * time.
 */
public class URLUtil {

	/**
	 * Root of every derived constant, so it must keep its trailing slash: each path joined to it
	 * starts without one, e.g. SERVER_BASE + "api/v1/" gives ".../api/v1/". The system property
	 * frbao.server sets it (the backend stand-in); the address below is the default.
	 */
	public static final String SERVER_BASE = System.getProperty("frbao.server", "https://mobile.wealthapp.example/");//基址
	/**
	 * SERVER, SERVER_ENCRYPT and SERVER_lOGIN must stay below SERVER_BASE, since a static
	 * initializer may not use a field declared after it by simple name. With the default root,
	 * SERVER is that root plus "api/v1/", and REGISTER_FINISH below becomes root +
	 * "api/v1/register.do".
	 */
	public static final String SERVER = SERVER_BASE + "api/v1/";//基址
	/**
	 * Equal to SERVER + "hy/". Many fields below reach this same tree by spelling it as
	 * SERVER_BASE + "api/v1/hy/" or SERVER + "hy/...", so changing this prefix alone does not move
	 * them.
	 */
	public static final String SERVER_ENCRYPT = SERVER_BASE + "api/v1/hy/";//基址
	/**
	 * Sits directly under the root rather than under "api/v1/", so LOGIN is root + "hy/login", a
	 * different tree from SERVER_ENCRYPT's "api/v1/hy/".
	 */
	public static final String SERVER_lOGIN = SERVER_BASE + "hy/";//基址

	/**
	 * Written as SERVER_BASE + "api/v1/..." instead of SERVER. The value is the same, but only the
	 * SERVER-based fields follow an edit to SERVER's path.
	 */
	public static final String REGISTER_NEXT = SERVER_BASE + "api/v1/registerCheck.do";//注册手机号验证
	public static final String REGISTER_SMS_CODE = SERVER_BASE + "api/v1/sendSms.do";//注册短信验证码.状态:完成

	public static final String REGISTER_FINISH = SERVER + "register.do";//注册接口

	public static final String FORGET_CHECK_NAME = SERVER + "checkIdno.do";//忘记密码页面检验姓名和身份证号
	public static final String FORGET_CHECK_PHONE = SERVER + "checkMobileIsExists.do";//忘记密码页面检验手机号
	public static final String FORGET_FINISH = SERVER + "checkLoginPassword.do";//忘记密码验证接口(完成)

	public static final String RESET_PASSWORD = SERVER + "modiyLoginPassword.do";//重置密码

	/**
	 * Same value as SERVER_lOGIN + "jcaptcha.xjpg", spelled out from the root.
	 */
	public static final String REGISTER_IMAGE_CODE = SERVER_BASE + "hy/jcaptcha.xjpg";//获取图片验证码
	public static final String LOGIN = SERVER_lOGIN + "login";//登录
	public static final String LOGOUT = SERVER_lOGIN + "logout";//注销

	public static final String HOME = SERVER + "index.do";//首页数据
	public static final String HOME_EXTEND = SERVER+"index/extend.do";//充值优惠
	public static final String INVESTMENT_LIST = SERVER+"projectList.do";//投资列表
	public static final String INVESTMENT_TYPE_LIST = SERVER + "projectTypeList.do";//投资列表类型
	public static final String DEBT_LIST = SERVER + "debtList.do";//债权
	public static final String FUND_PROJECT_DETAIL = SERVER + "packageDetail.do";//安稳项目详情
	public static final String YUE_PROJECT_DETAIL = SERVER + "yybProjectDetail.do";//月月
	public static final String DING_PROJECT_DETAIL = SERVER + "dqbProjectDetail.do";//定期宝详情
	public static final String ENERGY_PROJECT_DETAIL = SERVER + "hlbProjectDetail.do";//能量宝详情
	public static final String DEBT_PROJECT_DETAIL_INVESTMENT = SERVER + "debtDetail.do";//债权详情
	/**
	 * This field and the six payment fields after it equal SERVER_ENCRYPT + "invest/...", written
	 * out from the root.
	 */
	public static final String CHECK_STATE = SERVER_BASE + "api/v1/hy/invest/checkUserStatus.do";//投资前验证

	public static final String FUND_PAY_PROJECT = SERVER_BASE + "api/v1/hy/invest/saveZcbInvestRecord.do";//安稳支付
	public static final String YUE_PAY_PROJECT = SERVER_BASE + "api/v1/hy/invest/saveYybInvestRecord.do";//月月利支付
	public static final String DING_PAY_PROJECT = SERVER_BASE + "api/v1/hy/invest/saveDqbInvestRecord.do";//定期宝
	public static final String HUO_PAY_PROJECT = SERVER_BASE + "api/v1/hy/invest/saveHlbInvestRecord.do";//火热宝
	public static final String DEBT_PAY_PROJECT = SERVER_BASE + "api/v1/hy/invest/saveDebtInvestRecord.do";//债权
	public static final String FUND_DEBT_PAY_PROJECT = SERVER_BASE + "api/v1/hy/invest/saveZcbDebtInvestRecord.do";//安稳计划债权

	/**
	 * SERVER + "hy/invest/couponList.do" yields root + "api/v1/hy/invest/couponList.do", inside
	 * the SERVER_ENCRYPT tree; the MONEY_ fields below do the same with "hy/wealth/".
	 */
	public static final String IMMEDIATE_YUE_COUPONS = SERVER + "hy/invest/couponList.do";//立即投资优惠券

	public static final String MONEY_MAIN_URL = SERVER + "hy/wealth/index.do";//我的理财
	public static final String MONEY_FUND_LIST = SERVER + "hy/wealth/fundSerialList.do";//资金流水
	public static final String MONEY_MYINVEST = SERVER + "hy/wealth/investRecord.do";//我的投资
	public static final String MONEY_MYINVESTDETAIL = SERVER + "hy/wealth/investRecordDetail.do";//非能量宝订单详情
	public static final String MONEY_SELECT_MYINVEST = SERVER + "hy/wealth/queryinvestRecordByType.do";//投资列表
	public static final String MONEY_MYINVESTHLBDETAIL = SERVER + "hy/wealth/dhbInvestRecordDetail.do";//能量宝详情
	public static final String MONEY_MYINVESTHLBDETAIL_REDEEM = SERVER + "hy/wealth/redeem.do";//能量宝赎回
	public static final String MONEY_TRANSFERDEBT = SERVER + "hy/wealth/mydebtList.do";//我的债权
	public static final String WANT_MONEY_TRANSFERDEBT = SERVER + "hy/wealth/transfer.do";//我想转让
	public static final String MONEY_REVOKE_TRANSFERDEBT = SERVER + "hy/wealth/revokedebt.do";//撤销债权
	/**
	 * Holds the same string as DEBT_PROJECT_DETAIL further down; the two are separate fields, so
	 * an edit to one leaves the other unchanged.
	 */
	public static final String MONEY_TRANSFERDEBT_DETAIL = SERVER + "hy/wealth/investdetail.do";//债权详情
	public static final String COMFIRM_MONEY_TRANSFERDEBT = SERVER + "hy/wealth/dotransfer.do";//购买债权
	public static final String MONEY_REVOKE_TRANSFER_ASSET_DEBT = SERVER + "hy/wealth/revokeZcbdebt.do";//撤销安稳债权
	public static final String MONEY_TRANSFER_ASSET_DEBT = SERVER + "hy/wealth/doZcbTransfer.do";//转让安稳债权
	public static final String MONEY_DEBT_INVEST_RECORD = SERVER + "debtInvestRecordList.do";//债权投资记录
	/**
	 * From here on, fields written as full literals do not depend on SERVER_BASE, so frbao.server
	 * never redirects them. This one ends in "projectId=", so it is only a complete query once a
	 * project id is appended.
	 */
	public static final String MONEY_ASSET_LIST_DETAIL = "https://m.wealthapp.example/record/zcbpropage.do?projectId=";//安稳详情
	public static final String MONEY_ASSERT_URL = SERVER + "hy/wealth/assetList.do";//资产明细
	/**
	 * Ends in "?", so its parameters come from a query string appended to it.
	 */
	public static final String MONEY_MYINVEST_DETAIL = "https://m.wealthapp.example/record/agreement.do?";//投资协议


	/**
	 * The explain pages share one path and are told apart only by the type parameter;
	 * WISH_MONEY_INFO uses the toExplainModel variant instead.
	 */
	public static final String RECHARGE_MONEY_INFO = "https://m.wealthapp.example/explain/toExplain.do?type=recharge";//充值说明
	public static final String ASSEST_LIST_EXPLAIN = "https://m.wealthapp.example/explain/toExplain.do?type=assetList";//资产明细说明

	public static final String WISH_MONEY_INFO = "https://m.wealthapp.example/explain/toExplainModel.do?type=withdraw";//提现说明
	public static final String DEBT_PROJECT_DETAIL = SERVER + "hy/wealth/investdetail.do";//债权详情
	public static final String TRANSFER_PRO_DETAIL = "https://m.wealthapp.example/https://www.baidu.com/";//债权详情说明
	public static final String TRANSFER_DEBT_EXPLAIN = "https://m.wealthapp.example/explain/toExplain.do?type=debt";//债权说明
	public static final String INCOME_CALENDAR = "https://m.wealthapp.example/calendar/show.do?forTj=wealth";//收益日历

	public static final String MSSAGE_CENTER = SERVER + "hy/messageList.do";//消息列表
	public static final String READ_MESSAGE = SERVER + "hy/readmessage.do";//标记消息已读
	public static final String PERSONAL_SHARE_URL = SERVER_ENCRYPT+"wealth/memberUrls.do";//我的理财分享

	public static final String RECOMMAND_FRIENDS = "https://m.wealthapp.example/recmd/show.do?forTj=wealth";//推荐有礼
	public static final String USER_COUPON = "https://m.wealthapp.example/coupon/show.do?forTj=wealth";//优惠卷
	public static final String USER_SCORE_RULE = "https://m.wealthapp.example/credit/integralRule.do";//积分规则
	public static final String USER_SEE_HISTORY = "https://m.wealthapp.example/credit/creditpersonal.do";//积分历史

	public static final String REGISTER_AGREEMENT_INFO = "https://m.wealthapp.example/explain/toExplain.do?type=regagreement";//注册协议
	/**
	 * Ends in "pId=", so the id value is appended to it.
	 */
	public static final String DO_FILE_URL = "https://m.wealthapp.example/mortgage/show.do?pId=";
	public static final String INVESTMENT_EXPLAIN = "https://m.wealthapp.example/explain/toExplain.do?type=pj&forTj=invest";//投资项目说明
	/**
	 * The five agreement fields differ only in the type value, 1 to 5, and each carries sinvestId
	 * with an empty value.
	 */
	public static final String INVESTMENT_YUE_AGREEMENT = "https://m.wealthapp.example/record/agreement.do?sinvestId=&type=1";//月月利
	public static final String INVESTMENT_DING_AGREEMENT = "https://m.wealthapp.example/record/agreement.do?sinvestId=&type=3";//定期宝
	public static final String INVESTMENT_RANG_AGREEMENT = "https://m.wealthapp.example/record/agreement.do?sinvestId=&type=4";//债权放
	public static final String INVESTMENT_HUO_AGREEMENT = "https://m.wealthapp.example/record/agreement.do?sinvestId=&type=2";//火热宝
	public static final String INVESTMENT_FUND_AGREEMENT = "https://m.wealthapp.example/record/agreement.do?sinvestId=&type=5";//安稳计划

	public static final String MONEY_MYINVEST_PROJECT_INTRODUCE = "https://m.wealthapp.example/explain/toExplain.do?type=pj";//资金安全
	/**
	 * YUE_DETAIL_RECORD equals FUND_DETAIL_RECORD, and YUE_DETAIL_EXPLAIN equals FUND_DETAIL_DESC;
	 * each pair is two independent fields holding one string.
	 */
	public static final String YUE_DETAIL_RECORD = "https://m.wealthapp.example/record/pagelist.do?";//投资记录
	public static final String YUE_DETAIL_EXPLAIN = "https://m.wealthapp.example/record/projectdetail.do?";//项目说明

	/**
	 * Same path as MONEY_ASSET_LIST_DETAIL but ending in "?", so the caller supplies the whole
	 * query, not just the project id.
	 */
	public static final String FUND_DETAIL_PART = "https://m.wealthapp.example/record/zcbpropage.do?";//安稳详情
	public static final String FUND_DETAIL_RECORD = "https://m.wealthapp.example/record/pagelist.do?";//安稳详情
	public static final String FUND_DETAIL_DESC = "https://m.wealthapp.example/record/projectdetail.do?";//安稳详情

	/**
	 * The charge and payment fields all sit under SERVER_ENCRYPT, that is root +
	 * "api/v1/hy/charge/" or root + "api/v1/hy/payment/".
	 */
	public static final String WISH = SERVER_ENCRYPT + "charge/outApply.do";//提现
	public static final String BANK_RECHARGE = SERVER_ENCRYPT + "charge/doHFFastPay.do";//银行充值
	public static final String BANK_RECHARGE_SMS = SERVER_ENCRYPT + "charge/sendHFFastPaySms.do";//银行充值短信
	public static final String CENTER_RECHARGE = SERVER_ENCRYPT + "charge/doFastPay.do";//中金充值
	public static final String CENTER_RECHARGE_SMS = SERVER_ENCRYPT + "charge/sendZJFastPaySms.do";//中金短信
	public static final String LIAN_RECHARGE = SERVER_ENCRYPT + "charge/prepositPay.do";//连连充值
	public static final String CENTER_BIND_CARD = SERVER_ENCRYPT + "charge/zjBinding.do"; // 中金绑卡
	public static final String CENTER_BIND_CARD_SMS_CODE = SERVER_ENCRYPT + "charge/sendZJBindSms.do"; // 中金绑卡-发送短信验证码
	public static final String DO_BANK_LIST = SERVER_ENCRYPT + "payment/banklist.do";//银行列表
	public static final String GET_MY_BANK_LIST = SERVER_ENCRYPT + "payment/mycardlist.do";//我的银行卡列表
	public static final String CHECK_LIAN_BANK_CARD = SERVER_ENCRYPT + "charge/llCheckCard.do";//连连银行卡确认
	public static final String CHECK_ID_CARD_AND_BANK_CARD = SERVER_ENCRYPT + "payment/checkIdnoAndCard.do";//验证身份证与银行卡
	/**
	 * Same string as PERSON_CHECK_SAME_CARD below.
	 */
	public static final String CHECK_MORE_CARD = SERVER_ENCRYPT + "payment/checkIsOneCard.do";//验证是否多卡
	public static final String CHECK_ID = SERVER_ENCRYPT + "docardcerapply.do";//申请认证

	public static final String UPDATE_PAY_PASSWORD = SERVER_ENCRYPT + "modifypasswd.do";//修改交易密码-第一步
	public static final String RESET_PAY_PASSWORD = SERVER_ENCRYPT + "resettranspasswd.do";//重置交易密码
	public static final String UPDATE_LOGIN_PASSWORD = SERVER_ENCRYPT + "modifyloginPasswd.do";//修改登录密码-第一步
	public static final String SET_PAY_PASSWORD = SERVER_ENCRYPT + "settranspasswd.do";//设置交易密码

	public static final String PERSON_MY_INFO = SERVER_ENCRYPT + "myInfo.do";//我的信息
	/**
	 * Built from the root without "hy/" or "payment/", so it is a different path from
	 * CHECK_ID_CARD_AND_BANK_CARD despite the shared file name.
	 */
	public static final String PERSON_CHECK_CARDS = SERVER_BASE + "api/v1/checkIdnoAndCard.do";//验证身份证和银行卡号
	public static final String PERSON_CHECK_SAME_CARD = SERVER_ENCRYPT + "payment/checkIsOneCard.do";//检查银行卡是否存在绑定用户上
	public static final String SUBMITIDNOPHOTO = SERVER_ENCRYPT + "submitIdnoPhoto.do";//实名信息提交
	public static final String PERSON_WORDS_EXPLAIN = "https://www.wealthapp.example/";//帮助中心首页
	public static final String PERSON_COMMON_PROBLEMS = "https://www.baidu.com/";//常见问题
	public static final String PERSON_CONNECT_US = "https://m.wealthapp.example/explain/toExplain.do?type=contact";//联系我们
	public static final String PERSON_ABOUT_US = "https://m.wealthapp.example/aboutUs/toLink.do";//关于我们
	/**
	 * Identical to LOGIN.
	 */
	public static final String REALNAME_COMFIRM = SERVER_lOGIN + "login";//实名后确认
	public static final String PERSON_FEEDBACK = SERVER + "hy/feedback.do";//意见反馈
	public static final String PERSON_SAFE_INSURANCE = "https://m.wealthapp.example/insurance/show.do";//安全保险
	public static final String PERSON_BANK_CARD_INTRODUCE = "https://m.wealthapp.example/explain/toExplain.do?type=bankcard";//银行卡说明
	/**
	 * These four equal SERVER_ENCRYPT + "modify...", written out from the root. The three account
	 * fields below do the same with "account/".
	 */
	public static final String PERSON_EDIT_ADDRESS = SERVER_BASE + "api/v1/hy/modifyaddress.do";//个人中心-住址
	public static final String PERSON_EDIT_EMAIL = SERVER_BASE + "api/v1/hy/modifyemail.do";//个人中心-邮箱
	public static final String PERSON_EDIT_RECEIVE_ADDRESS = SERVER_BASE + "api/v1/hy/modifyreciveaddress.do";//个人中心-收件地址
	public static final String PERSON_EDIT_USER_NAME = SERVER_BASE + "api/v1/hy/modifyusername.do";//个人中心-姓名

	public static final String OPEN_CG_ACCOUNT = SERVER_BASE + "api/v1/hy/account/addUserAccountByhfBank.do";//开通存管账户
	public static final String OPEN_CG_ACCOUNT2 = SERVER_BASE + "api/v1/hy/account/addHfAccountByThirdUser.do";//第一步
	public static final String OPEN_THREE_AMOUNT = SERVER_BASE + "api/v1/hy/account/addUserAccountByOther.do";//三方绑卡

	public static final String EXPRESSION_DATA = SERVER + "hy/credit/signInGiveCredit.do";//签到积分
	/**
	 * Lies under "api/v1/common/", outside the hy/ tree used by the member fields.
	 */
	public static final String UPDATE_APK = SERVER + "common/checkVersion.do"; //版本更新
	public static final String ADVERTISEMENT = SERVER + "common/specialAdvertising.do"; // 活动广告

	public static final String SCORE_RULE = "https://mjf.wealthapp.example/jfRule.html";// 积分商城规则
	public static final String SCORE_DETAIL = "https://mjf.wealthapp.example/jfDetail.html"; // 积分商城个人记录
	/**
	 * Same string as BASE_SCORE below.
	 */
	public static final String SCORE_SHOP = "https://mjf.wealthapp.example/"; // 积分商城

	public static final String WISH_SUCCESS_SHARE = "https://m.wealthapp.example/?from=wap";//提现成功分享地址
	public static final String MONEY_GETBACK = "https://m.wealthapp.example/explain/toExplain.do?type=hlbRedeem";//能量宝赎回说明

	/**
	 * SERVER + "hy/..." here and SERVER_ENCRYPT on the next line reach the same api/v1/hy/ tree;
	 * TRY_NEW_PROJECT_DETAIL lies outside it.
	 */
	public static final String TRY_PROJECT_URL = SERVER+"hy/invest/experienceGoldInvest.do";//我的体验金- 我要投资
	public static final String TRY_PROJECT_LIST_URL = SERVER_ENCRYPT+"tyj/myExperienceGold.do";//我的体验金- 列表
	public static final String TRY_NEW_PROJECT_DETAIL = SERVER + "EGProjectDetail.do";//萌新体验金- 项目详情
	public static final String TRY_PROJECT_DETAIL = SERVER_ENCRYPT+"tyj/tyjInvestRecordDetail.do"; //体验金 - 详情

	public static final String EXPERIENCE_EXPLAIN = "https://m.wealthapp.example/tyj/rule.do";//体验金规则说明
	/**
	 * Same as INVESTMENT_YUE_AGREEMENT plus iborrowtype=2; the next field also adds
	 * sprojectType=7.
	 */
	public static final String INVESTMENT_YUE_AGREEMENT_TWO = "https://m.wealthapp.example/record/agreement.do?sinvestId=&type=1&iborrowtype=2";//月月利
	public static final String INVESTMENT_YUE_AGREEMENT_TWO_CAR_BORROW="https://m.wealthapp.example/record/agreement.do?sinvestId=&type=1&sprojectType=7&iborrowtype=2";//月月利

	public static final String SHARE_URL_TO_REGIST = "https://m.wealthapp.example/hy/toregister.do";

	/**
	 * On a non-default port, on a host outside the app's own domain.
	 */
	public static final String USER_BORROW_MONEY="https://loans.partner.example:8104/myLoan-SNS/action/promotion/toRegist.html";//借款链接

	public static final String DEFAULT_URL = "https://www.wealthapp.example/";
	public static final String DEFAULT_WEB_URL = "https://m.wealthapp.example/";
	/**
	 * Unlike the two fields above it, holds a bare host name with no scheme and no trailing slash.
	 */
	public static final String DEFAULT_WEB_COOKIE = "wealthapp.example";

	/**
	 * Must end with "/" because the forum addresses below append "appportal.php" directly.
	 * The system property frbao.bbs sets it; without it, when frbao.server points the API at
	 * another host (the backend stand-in), the forum is that host's "bbs/".
	 */
	public static final String BASE_BBS = System.getProperty("frbao.bbs",
			System.getProperty("frbao.server") != null ? System.getProperty("frbao.server") + "bbs/" : "http://www.wealthapp.example/bbs/");
	/**
	 * With frbao.bbs unset and frbao.server set to a root R, this is R +
	 * "bbs/appportal.php?mod=search&fromApp=fromapp". If frbao.bbs is set, frbao.server plays no
	 * part in any forum field. The four appportal.php fields differ only in the mod value.
	 */
	public static final String DZ_SEARCH = BASE_BBS + "appportal.php?mod=search&fromApp=fromapp";
	public static final String DZ_PERSON = BASE_BBS + "appportal.php?mod=member&fromApp=fromapp";
	public static final String DZ_MAIN = BASE_BBS + "appportal.php?mod=index_top&fromApp=fromapp";
	public static final String BASE_BBS_INDEX = BASE_BBS + "appportal.php?mod=index&fromApp=fromapp";
	/**
	 * Uses appapi.php rather than appportal.php and carries no query string.
	 */
	public static final String COMMUNITY_USER_SELECT_DATA_URL = BASE_BBS + "appapi.php";
	public static final String BASE_SCORE = "https://mjf.wealthapp.example/";
	public static final String BEEN_VIP_URL = "https://m.wealthapp.example/hd/hdjulyvip.html ";
	public final static String BIND_CARD_OPEN_FAST = "https://m.wealthapp.example/explain/toExplain.do?type=payment";  //绑卡快捷说明
	public final static String CG_COMMON_PROBLEM = "https://m.wealthapp.example/explain/toExplain.do?type=commonPbm";  //存管常见问题
}
