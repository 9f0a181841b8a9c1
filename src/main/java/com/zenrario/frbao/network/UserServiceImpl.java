/*
 * Builds and sends the app's HTTP POST requests to its server. Each public method fills a fresh
 * String-to-String HashMap with form fields, appends a relative path to URLUtil.SERVER_BASE (or
 * uses a full community URL), and passes the map, the URL and the caller's tag string to the
 * startPost method of a new NetWork instance. No method returns a value or keeps anything between
 * calls. Whatever comes back reaches the caller only through what NetWork does with the tag. The
 * single instance comes from instance(), which a static holder class creates lazily. Flows such as
 * registration, password recovery and card binding are split across several methods, and nothing
 * here checks that their steps run in order.
 */
package com.zenrario.frbao.network;

import android.content.Context;
import android.os.Build;

import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.URLUtil;
import com.zenrario.frbao.tools.GeneralUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Has no fields of its own, and all per-request data lives in local maps. Concurrent calls
 * therefore share nothing here except the static values they read from Constants, Global,
 * BaseApplication and Build.
 */
public class UserServiceImpl {

    /**
     * Private, so the holder's field is the only instance and code outside this class cannot
     * create another.
     */
    private UserServiceImpl() {
    }

    public static UserServiceImpl instance() {
        // Reading the holder's field makes the JVM load and initialise
        // UserServiceImplServiceHolder on first use. The instance is therefore created lazily and
        // only once, and class-initialisation locking covers concurrent first calls.
        return UserServiceImplServiceHolder.userServiceImplSingleton;
    }

    private static class UserServiceImplServiceHolder {
        /**
         * Initialised when the holder class loads, which happens on the first instance() call, not
         * when UserServiceImpl itself loads.
         */
        private static UserServiceImpl userServiceImplSingleton = new UserServiceImpl();
    }

    // 注册第一步
    public void registerNext(String smobile, String sloginpassword, String srecommendcode, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        // The relative paths in this class have no leading slash, so each full URL relies on
        // URLUtil.SERVER_BASE ending with the separator.
        param.put("smobile", smobile);
        param.put("sloginpassword", sloginpassword);
        // The RequestMap argument is a plain String passed unchanged as startPost's last argument.
        // Since nothing is returned, it is the only link between this request and the caller.
        param.put("srecommendcode", srecommendcode);
        //执行请求
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/registerCheck.do", param, RequestMap);
    }

    // 获取注册验证码
    public void sendRegisterCode(Context context, String smobile, String captcha, String checkcodetype, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        param.put("smobile", smobile);
        // captcha is optional. The key is added only when GeneralUtils.isNotNullOrZeroLenght
        // accepts the value, so a rejected captcha sends no captcha field at all rather than an
        // empty one.
        if (GeneralUtils.isNotNullOrZeroLenght(captcha)) {
            param.put("captcha", captcha);
        }
        param.put("checkcodetype", checkcodetype);
        // The Context is used only here, to read the device identifier that is sent under the key
        // smobileidentificode.
        param.put("smobileidentificode", GeneralUtils.getDeviceId(context));

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/sendSms.do", param, RequestMap);
    }

    // 提交注册
    public void register(String mobilecode, String smobile, String sloginpassword, String srecommendcode, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        // mobilecode is sent with the same three fields that registerNext sends. They must be
        // passed again because this class stores nothing from the earlier call.
        param.put("mobilecode", mobilecode);
        param.put("smobile", smobile);
        param.put("sloginpassword", sloginpassword);
        param.put("srecommendcode", srecommendcode);
        // sappstore takes the same Constants.UMENG_CHANNEL_NAME constant that updateApk sends as
        // channelName.
        param.put("sappstore", Constants.UMENG_CHANNEL_NAME);
        // appFlag is a fixed literal, sent the same way on every registration.
        param.put("appFlag", "1");

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/register.do", param, RequestMap);
    }

    // 忘记密码第一步
    public void forgetCheckPhone(String smobile, String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();
        // The first recovery step sends only the phone number. The later steps carry their own
        // identifiers again, because no state here links them.
        param.put("smobile", smobile);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/checkMobileIsExists.do", param, RequestMap);
    }

    // 忘记密码第二步
    public void forgetFinish(String mobilecode, String smobile, String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();
        // Uses the same field names as register (mobilecode, smobile) but posts to the recovery
        // endpoint.
        param.put("mobilecode", mobilecode);
        param.put("smobile", smobile);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/checkLoginPassword.do", param, RequestMap);
    }

    //忘记密码第三步校验身份证号
    public void forgetCheckName(String sidno, String memberId, String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();
        // memberId must come from the caller, because this class holds no session data to fill it
        // from.
        param.put("sidno", sidno);
        param.put("memberId", memberId);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/checkIdno.do", param, RequestMap);
    }

    // 校验姓名
    public void checkId(String realname, String sidno, String RequestMap) {
        // The name and the ID number travel together in one request to docardcerapply.do.
        Map<String, String> param = new HashMap<>();
        param.put("sidno", sidno);
        param.put("realname", realname);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/docardcerapply.do", param, RequestMap);
    }

    // 重新设置登录密码
    public void resetPassword(String mobilecode, String smobile, String sidno, String snewpassword, String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();
        param.put("mobilecode", mobilecode);
        param.put("smobile", smobile);
        // sidno is optional. An ID number the helper rejects leaves the key out, so the same
        // method serves resets both with and without an ID number.
        if (GeneralUtils.isNotNullOrZeroLenght(sidno)) {
            param.put("sidno", sidno);
        }
        // The new password goes under snewpassword, next to the mobilecode and smobile keys that
        // forgetFinish also uses.
        param.put("snewpassword", snewpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/modiyLoginPassword.do", param, RequestMap);
    }

    // 设置交易密码
    public void setPayPassword(String newTradePW, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Sends only the new trade password. updatePayPassword sends the same newTradePW key and
        // adds the old password under tradePassword.
        param.put("newTradePW", newTradePW);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/settranspasswd.do", param, RequestMap);
    }

    // 修改交易密码
    public void updatePayPassword(String newTradePW, String tradePassword, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("newTradePW", newTradePW);
        // The arguments come new first, then old, as in editLoginPassword. Both are Strings, so
        // swapping them at a call site would still compile.
        param.put("tradePassword", tradePassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/modifypasswd.do", param, RequestMap);
    }

    // 修改登录密码
    public void editLoginPassword(String newLoginPW, String loginPassword, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("newLoginPW", newLoginPW);
        param.put("loginPassword", loginPassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/modifyloginPasswd.do", param, RequestMap);
    }

    // 查询是否单卡
    public void checkMoreCard(String RequestMap) {
        // An empty map is passed rather than null, so requests without fields go through the same
        // startPost path as the others.
        Map<String, String> param = new HashMap<>();

        // checkIsSameCard posts an empty map to this same URL, so the two methods send identical
        // requests.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/payment/checkIsOneCard.do", param, RequestMap);
    }

    //检验身份与银行卡是否一致
    public void checkIdCardAndBankCard(String sidno, String id, String bankaccount, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("sidno", sidno);
        // checkCards sends the same three keys (sidno, id, bankaccount), but to
        // api/v1/checkIdnoAndCard.do, without the hy/payment segment.
        param.put("id", id);
        param.put("bankaccount", bankaccount);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/payment/checkIdnoAndCard.do", param, RequestMap);
    }

    // 重置交易密码
    public void resetPayPassword(String newTradePW, String bankaccount, String sidno, String id, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Sends the new trade password together with the card and ID fields that
        // checkIdCardAndBankCard sends. They are supplied again because nothing from that check is
        // kept here.
        param.put("newTradePW", newTradePW);
        param.put("bankaccount", bankaccount);
        param.put("sidno", sidno);
        param.put("id", id);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/resettranspasswd.do", param, RequestMap);
    }

    // 登录
    public void doLogin(Context context, String username, String password, String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();
        param.put("username", username);
        param.put("password", password);
        // The device model and the OS release string are read from android.os.Build at the time of
        // the call.
        param.put("deviceName", Build.MODEL);
        // DEVICE_TOKEN is a static field read at the moment of login. Whatever it holds then is
        // sent, and a HashMap accepts a null value.
        param.put("deviceToken", BaseApplication.DEVICE_TOKEN);
        param.put("osVersion", Build.VERSION.RELEASE);
        // os is a fixed literal sent on every login.
        param.put("os", "2");

        // Login and logout use paths directly under hy/, not under api/v1 like the other
        // endpoints.
        new NetWork().startPost(URLUtil.SERVER_BASE + "hy/login", param, RequestMap);
    }

    // 上传姓名和身份证号
    public void doUpLoadUserInfo(Context context, String username, String IDNum, ArrayList<String> photos, String RequestMap) {
        // If the helper judges the photo list null or empty, the method ends without building or
        // sending anything, so no request is made for the caller's tag.
        if (GeneralUtils.isNotNullOrZeroSize(photos)) {
            // 创建请求参数
            Map<String, String> param = new HashMap<>();
            param.put("realname", username);
            param.put("sidno", IDNum);

            // Each path string becomes a File. The File constructor does not touch the disk, so a
            // missing file is not detected here.
            ArrayList<File> files = new ArrayList<>();
            for (int i = 0; i < photos.size(); i++) {
                File file = new File(photos.get(i));
                files.add(file);
            }

            // All photos go under the single key "photos" as one list, and the four-argument
            // startPost overload carries both the text fields and the files.
            Map<String, List<File>> fileParameters = new HashMap<>();
            fileParameters.put("photos", files);

            new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/submitIdnoPhoto.do", param, fileParameters, RequestMap);
        }
    }

    // 在投首页
    public void home(String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();

        // home and homeExtend both send an empty map and differ only in their path.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/index.do", param, RequestMap);
    }

    // 在投首页 (新)
    public void homeExtend(String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/index/extend.do", param, RequestMap);
    }

    // 签到部分数据
    public void expressionData(String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();

        // Sends no fields at all.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/credit/signInGiveCredit.do", param, RequestMap);
    }

    // 投资类型列表
    public void investTypeList(String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/projectTypeList.do", param, RequestMap);
    }

    //投资列表
    public void investmentList(String type, String orderBy, String order, String pageNo, String pageSize, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        // All sorting and paging values arrive as Strings and are forwarded as given (for example
        // pageNo "1" and pageSize "10"), with no range check here.
        param.put("type", type);
        param.put("orderBy", orderBy);
        param.put("order", order);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/projectList.do", param, RequestMap);
    }

    //悦项目列表
    public void investmentYueList(String type, String iborrowtype, String pageNo, String pageSize, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Posts to the same projectList.do as investmentList, but sends iborrowtype instead of
        // orderBy and order, so the server gets a different set of keys on the same path.
        param.put("type", type);
        param.put("iborrowtype", iborrowtype);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/projectList.do", param, RequestMap);
    }

    // 债权列表
    public void debtList(String orderBy, String order, String pageNo, String pageSize, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        // Uses the same sort and paging keys as investmentList, without type.
        param.put("orderBy", orderBy);
        param.put("order", order);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/debtList.do", param, RequestMap);
    }

    // 悦项目详情
    public void yueDetail(String projectId, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // yueDetail, fundDetail and dingDetail each send only projectId and differ only in their
        // endpoint.
        param.put("projectId", projectId);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/yybProjectDetail.do", param, RequestMap);
    }

    // 基金项目详情
    public void fundDetail(String projectId, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("projectId", projectId);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/packageDetail.do", param, RequestMap);
    }

    // 投资详情
    public void energyDetail(String RequestMap) {
        // Sends an empty map, unlike the other detail methods, which all send an identifier.
        Map<String, String> param = new HashMap<>();

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hlbProjectDetail.do", param, RequestMap);
    }

    // 投资详情
    public void dingDetail(String projectId, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("projectId", projectId);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/dqbProjectDetail.do", param, RequestMap);
    }

    // 投资详情
    public void debtDetail(String projectId, String projecttype, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // The argument named projectId is sent under the key sinvestrecordno.
        // transferDebtInvestDetail posts the same two keys to the same investdetail.do.
        param.put("sinvestrecordno", projectId);
        param.put("projecttype", projecttype);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/investdetail.do", param, RequestMap);
    }

    // 投资详情
    public void debtDetailInvestment(String projectId, String ioriginalprojecttype, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Here projectId is sent under the key recordId, together with ioriginalprojecttype, to
        // debtDetail.do.
        param.put("recordId", projectId);
        param.put("ioriginalprojecttype", ioriginalprojecttype);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/debtDetail.do", param, RequestMap);
    }

    //悦项目优惠券列表
    public void yueImmediateCoupons(String projectType, String projectId, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // The parameters come in the order projectType, projectId, while the keys are set by name,
        // so a mix-up can only happen in the argument order at the call site.
        param.put("projectId", projectId);
        param.put("projectType", projectType);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/invest/couponList.do", param, RequestMap);
    }

    // 检查客户状态
    public void checkState(String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();

        // Sends an empty map, with no identifier in it.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/invest/checkUserStatus.do", param, RequestMap);
    }

    // 支付悦项目
    public void yuePayProject(String finvestamount, String projectId, String yhqid, String stransactionpassword, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // finvestamount is forwarded as the caller's string, with no parsing or rounding here:
        // "1000.00" stays "1000.00".
        param.put("finvestamount", finvestamount);
        param.put("projectId", projectId);
        // yhqid is always put, with no emptiness check as captcha and sidno have elsewhere, so a
        // null argument becomes a null value in the map.
        param.put("yhqid", yhqid);
        param.put("stransactionpassword", stransactionpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/invest/saveYybInvestRecord.do", param, RequestMap);
    }

    // 支付定期项目
    public void dingPayProject(String finvestamount, String projectId, String yhqid, String stransactionpassword, String settleType, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("finvestamount", finvestamount);
        param.put("projectId", projectId);
        param.put("yhqid", yhqid);
        // Sends the same fields as yuePayProject plus settleType, posted to
        // saveDqbInvestRecord.do.
        param.put("settleType", settleType);
        param.put("stransactionpassword", stransactionpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/invest/saveDqbInvestRecord.do", param, RequestMap);
    }

    // 支付活期项目
    public void huoPayProject(String finvestamount, String projectId, String stransactionpassword, String breInvest, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        param.put("finvestamount", finvestamount);
        param.put("projectId", projectId);
        // Sends no yhqid key. breInvest is passed through as a string.
        param.put("breInvest", breInvest);
        param.put("stransactionpassword", stransactionpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/invest/saveHlbInvestRecord.do", param, RequestMap);
    }

    // 支付债权
    public void debtPayProject(String finvestamount, String debtId, String stransactionpassword, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // debtPayProject and fundDebtPayProject send identical keys (finvestamount, debtId,
        // stransactionpassword) and differ only in their endpoint.
        param.put("finvestamount", finvestamount);
        param.put("debtId", debtId);
        param.put("stransactionpassword", stransactionpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/invest/saveDebtInvestRecord.do", param, RequestMap);
    }

    // 支付债权
    public void fundDebtPayProject(String finvestamount, String debtId, String stransactionpassword, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("finvestamount", finvestamount);
        param.put("debtId", debtId);
        param.put("stransactionpassword", stransactionpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/invest/saveZcbDebtInvestRecord.do", param, RequestMap);
    }


    // 支付基金项目
    public void fundPayProject(String finvestamount, String projectId, String yhqid, String stransactionpassword, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        // Sends the same four keys as yuePayProject, posted to saveZcbInvestRecord.do.
        param.put("finvestamount", finvestamount);
        param.put("projectId", projectId);
        param.put("yhqid", yhqid);
        param.put("stransactionpassword", stransactionpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/invest/saveZcbInvestRecord.do", param, RequestMap);
    }

    // 开通存管纯第三方
    public void openCGAccount2(String name, String idno, String bankName, String bankNo, String mobile, String bankID, String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();
        // openCGAccount2 and openCGAccount build the same six keys from the same parameter list.
        // Choosing one over the other changes only the server path, never the payload.
        param.put("name", name);
        param.put("idno", idno);
        param.put("bankName", bankName);
        param.put("bankNo", bankNo);
        param.put("mobile", mobile);
        param.put("bankID", bankID);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/account/addHfAccountByThirdUser.do", param, RequestMap);
    }

    // 获取银行列表
    public void doGetBankList(String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();

        // Sends no fields. doGetCGBankList posts to this same banklist.do and adds only
        // cerchannel.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/payment/banklist.do", param, RequestMap);
    }

    // 获取存管银行列表
    public void doGetCGBankList(String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();
        // cerchannel is a fixed literal and the only difference between this request and the one
        // from doGetBankList.
        param.put("cerchannel", "3");

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/payment/banklist.do", param, RequestMap);
    }

    // 开通存管
    public void openCGAccount(String name, String idno, String bankName, String bankNo, String mobile, String bankID, String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();
        param.put("name", name);
        param.put("idno", idno);
        param.put("bankName", bankName);
        param.put("bankNo", bankNo);
        param.put("mobile", mobile);
        param.put("bankID", bankID);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/account/addUserAccountByhfBank.do", param, RequestMap);
    }

    // 绑定银行卡 发送短信
    public void centerBindCardSendSms(String smobile, String bankaccount, String banknum, String requestTag) {
        Map<String, String> param = new HashMap<>();
        // centerBindCard sends these same bankaccount and banknum keys plus orderNoid and code, so
        // the card fields must be passed to both calls.
        param.put("smobile", smobile);
        param.put("bankaccount", bankaccount);
        param.put("banknum", banknum);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/charge/sendZJBindSms.do", param, requestTag);
    }

    // 绑定银行卡
    public void centerBindCard(String orderNoid, String bankaccount, String banknum, String code, String requestTag) {
        Map<String, String> param = new HashMap<>();
        param.put("orderNoid", orderNoid);
        param.put("bankaccount", bankaccount);
        param.put("banknum", banknum);
        param.put("code", code);

        // These two methods name their tag parameter requestTag, but it plays the same role as
        // RequestMap elsewhere.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/charge/zjBinding.do", param, requestTag);
    }

    //多卡列表
    public void getMyBankList(String type, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // type is the only field and is forwarded unchanged.
        param.put("type", type);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/payment/mycardlist.do", param, RequestMap);
    }

    // 开通三方资金账户
    public void openThreeAmount(String RequestMap) {
        Map<String, String> param = new HashMap<>();

        // Sends an empty map.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/account/addUserAccountByOther.do", param, RequestMap);
    }

    // 连连预充值检验储蓄卡是否可绑
    public void checkLianBankCard(String bankaccount, String banknum, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Uses the same bankaccount and banknum keys as lianRecharge, which adds amount and id.
        param.put("bankaccount", bankaccount);
        param.put("banknum", banknum);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/charge/llCheckCard.do", param, RequestMap);
    }

    //连连预充值
    public void lianRecharge(String amount, String bankaccount, String banknum, String id, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("amount", amount);
        param.put("bankaccount", bankaccount);
        param.put("banknum", banknum);
        param.put("id", id);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/charge/prepositPay.do", param, RequestMap);
    }

    // 获取快捷支付短信验证码
    public void centerRechargeSms(String amount, String sCerApplyNo, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // centerRecharge sends amount and sCerApplyNo again and adds orderNo, paymentNo,
        // smsValidationCode and id.
        param.put("amount", amount);
        param.put("sCerApplyNo", sCerApplyNo);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/charge/sendZJFastPaySms.do", param, RequestMap);
    }

    // 快捷支付验证码提交
    public void centerRecharge(String amount, String sCerApplyNo, String orderNo, String paymentNo, String smsValidationCode, String id, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("amount", amount);
        param.put("sCerApplyNo", sCerApplyNo);
        param.put("orderNo", orderNo);
        param.put("paymentNo", paymentNo);
        param.put("smsValidationCode", smsValidationCode);
        param.put("id", id);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/charge/doFastPay.do", param, RequestMap);
    }

    // 存管快捷支付
    public void bankRecharge(String txnAmt, String sCerApplyNo, String mobileCode, String validateSeq, String id, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        // The amount travels as txnAmt. bankRechargeSms also sends its amount argument under
        // txnAmt, so both steps use the same key.
        param.put("txnAmt", txnAmt);
        param.put("sCerApplyNo", sCerApplyNo);
        param.put("mobileCode", mobileCode);
        param.put("validateSeq", validateSeq);
        param.put("id", id);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/charge/doHFFastPay.do", param, RequestMap);
    }

    // 存管快捷支付获取验证码
    public void bankRechargeSms(String amount, String sCerApplyNo, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        // The parameter named amount is sent under the key txnAmt, to match bankRecharge.
        param.put("txnAmt", amount);
        param.put("sCerApplyNo", sCerApplyNo);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/charge/sendHFFastPaySms.do", param, RequestMap);
    }

    // 提现
    public void wish(String amount, String bankaccount, String banknum, String stransactionpassword, String id, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // A withdrawal sends the card pair (bankaccount, banknum), the trade password and id in
        // one request.
        param.put("amount", amount);
        param.put("bankaccount", bankaccount);
        param.put("banknum", banknum);
        param.put("stransactionpassword", stransactionpassword);
        param.put("id", id);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/charge/outApply.do", param, RequestMap);
    }

    // 财富首页
    public void moneyMain(String RequestMap) {
        // 创建请求参数
        Map<String, String> param = new HashMap<>();

        // Sends an empty map.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/index.do", param, RequestMap);
    }

    // 资产列表
    public void moneyAssert(String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/assetList.do", param, RequestMap);
    }

    // 交易列表
    public void moneyRecordList(String type, int pageNo, String pageSize, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("type", type);
        // pageNo is an int here, unlike the String page numbers elsewhere. Concatenating it with
        // an empty string turns 3 into "3", and a negative value would go out as "-1".
        param.put("pageNo", pageNo + "");
        param.put("pageSize", pageSize);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/fundSerialList.do", param, RequestMap);
    }

    //投资记录
    public void myInvest(String status, String pageNo, String pageSize, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // status and the paging values pass through unchanged. myInvestSelect adds projectType and
        // uses a different endpoint.
        param.put("status", status);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/investRecord.do", param, RequestMap);
    }

    //投资记录条件筛选
    public void myInvestSelect(String status, String projectType, String pageNo, String pageSize, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("status", status);
        param.put("projectType", projectType);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/queryinvestRecordByType.do", param, RequestMap);
    }

    //我的债权转让/债权转让中记录
    public void transferDebt(String type, String pageNo, String pageSize, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // type is forwarded unchanged together with the paging keys.
        param.put("type", type);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/mydebtList.do", param, RequestMap);
    }

    //债权转让
    public void transferAssetDebt(String sinvestrecordno, String stransactionpassword, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Needs only the record number and the trade password, while comfirmTransferDebt also
        // sends transtotal, transfertype and transmoney to dotransfer.do.
        param.put("sinvestrecordno", sinvestrecordno);
        param.put("stransactionpassword", stransactionpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/doZcbTransfer.do", param, RequestMap);
    }

    //转让债权详情
    public void transferDebtInvestDetail(String sinvestrecordno, String projecttype, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Sends the same request as debtDetail: the same two keys to the same investdetail.do.
        param.put("sinvestrecordno", sinvestrecordno);
        param.put("projecttype", projecttype);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/investdetail.do", param, RequestMap);
    }

    //点击转让预备方法读取规则
    public void wantToTransferDebt(String sinvestrecordno, String projecttype, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Sends the same two keys as transferDebtInvestDetail, but to transfer.do.
        param.put("sinvestrecordno", sinvestrecordno);
        param.put("projecttype", projecttype);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/transfer.do", param, RequestMap);
    }

    //确认转让债权
    public void comfirmTransferDebt(String sinvestrecordno, String transtotal, String transfertype, String transmoney, String stransactionpassword, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // transtotal and transmoney are strings passed as given, with no sum or consistency check
        // here.
        param.put("sinvestrecordno", sinvestrecordno);
        param.put("transtotal", transtotal);
        param.put("transfertype", transfertype);
        param.put("transmoney", transmoney);
        param.put("stransactionpassword", stransactionpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/dotransfer.do", param, RequestMap);
    }

    //我转让中的债权退出转让
    public void stopTransferDebt(String debtid, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // stopTransferDebt and stopAssetTransferDebt send the same debtid key and differ only in
        // their endpoint.
        param.put("debtid", debtid);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/revokedebt.do", param, RequestMap);
    }

    //我转让中的债权退出转让
    public void stopAssetTransferDebt(String debtid, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("debtid", debtid);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/revokeZcbdebt.do", param, RequestMap);
    }

    //查看债权的投资记录
    public void debtInvestRecord(String debtid, String pageNo, String pageSize, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // debtid is sent along with the usual paging keys.
        param.put("debtid", debtid);
        param.put("pageNo", pageNo);
        param.put("pageSize", pageSize);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/debtInvestRecordList.do", param, RequestMap);
    }

    //投资详情
    public void myInvestDetail(String status, String type, String recordId, String sinvestprojectid, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // The two myInvestDetail overloads differ in arity and endpoint. Five arguments go to
        // investRecordDetail.do and three to dhbInvestRecordDetail.do, so the number of arguments
        // a caller passes picks the server path.
        param.put("status", status);
        param.put("type", type);
        param.put("recordId", recordId);
        param.put("sinvestprojectid", sinvestprojectid);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/investRecordDetail.do", param, RequestMap);
    }

    //投资详情大回报跳转投资详情
    public void myInvestDetail(String status, String recordId, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Sends only status and recordId, without type or sinvestprojectid.
        param.put("status", status);
        param.put("recordId", recordId);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/dhbInvestRecordDetail.do", param, RequestMap);
    }

    //赎回
    public void redeemString(String recordId, String fredeemamount, String stransactionpassword, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // The redeem amount goes under fredeemamount, together with recordId and the trade
        // password.
        param.put("recordId", recordId);
        param.put("fredeemamount", fredeemamount);
        param.put("stransactionpassword", stransactionpassword);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/redeem.do", param, RequestMap);
    }

    //绑定存管卡提交之前检验是否单卡
    public void checkIsSameCard(String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Sends the same request as checkMoreCard: an empty map to checkIsOneCard.do.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/payment/checkIsOneCard.do", param, RequestMap);
    }

    //校验身份证与新银行卡
    public void checkCards(String sidno, String id, String bankaccount, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Sends the same keys as checkIdCardAndBankCard, but posts under api/v1 instead of
        // api/v1/hy/payment.
        param.put("sidno", sidno);
        param.put("id", id);
        param.put("bankaccount", bankaccount);
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/checkIdnoAndCard.do", param, RequestMap);
    }

    // 我的信息首页
    public void myInfo(String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();

        // Sends an empty map.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/myInfo.do", param, RequestMap);
    }

    //修改用户名
    public void editUserName(String newusername, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("newusername", newusername);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/modifyusername.do", param, RequestMap);
    }

    //修改邮箱
    public void editEMAIL(String newemail, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("newemail", newemail);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/modifyemail.do", param, RequestMap);
    }

    //修改收货地址
    public void editReceiveAddress(String newprovince, String newcity, String newaddress, String sreceiveman, String sphone, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // All five address fields go in one request. editAddress sends only newprovince and
        // newcity, to modifyaddress.do.
        param.put("newprovince", newprovince);
        param.put("newcity", newcity);
        param.put("newaddress", newaddress);
        param.put("sreceiveman", sreceiveman);
        param.put("sphone", sphone);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/modifyreciveaddress.do", param, RequestMap);
    }

    //修改地址
    public void editAddress(String newprovince, String newcity, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("newprovince", newprovince);
        param.put("newcity", newcity);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/modifyaddress.do", param, RequestMap);
    }

    //意见反馈
    public void feedback(String content, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // The feedback text is forwarded unchanged, with no length check here.
        param.put("content", content);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/feedback.do", param, RequestMap);
    }

    // 站内信列表
    public void messageCenterData(String bisread, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        // bisread is forwarded as a string.
        param.put("bisread", bisread);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/messageList.do", param, RequestMap);
    }

    //阅读站内信
    public void readMessage(String messageid, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("messageid", messageid);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/readmessage.do", param, RequestMap);
    }

    //体验金尝新详情
    public void tryNewProjectDetail(String projectId, String egid, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Sends both projectId and egid, whereas tryProjectDetail sends only egid.
        param.put("projectId", projectId);
        param.put("egid", egid);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/EGProjectDetail.do", param, RequestMap);
    }

    //体验金投资记录项目详情
    public void tryProjectDetail(String egid, String RequestMap) {
        Map<String, String> param = new HashMap<>();
        param.put("egid", egid);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/tyj/tyjInvestRecordDetail.do", param, RequestMap);
    }

    // 投资体验金
    public void investTryProject(String egid, String projectId, String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();
        // Sends the same two keys as tryNewProjectDetail, posted to experienceGoldInvest.do.
        param.put("egid", egid);
        param.put("projectId", projectId);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/invest/experienceGoldInvest.do", param, RequestMap);
    }

    // 体验金投资记录
    public void experienceProjectList(String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();

        // Sends an empty map.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/tyj/myExperienceGold.do", param, RequestMap);
    }

    // 退出登录
    public void logout(String RequestMap) {
        Map<String, String> param = new HashMap<>();

        // Sends an empty map and, like doLogin, uses a path directly under hy/.
        new NetWork().startPost(URLUtil.SERVER_BASE + "hy/logout", param, RequestMap);
    }

    // 版本更新
    public void updateApk(String requestTag) {
        Map<String, String> param = new HashMap<>();
        // The only field is the channel constant that register also sends.
        param.put("channelName", Constants.UMENG_CHANNEL_NAME);

        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/common/checkVersion.do", param, requestTag);
    }

    // 分享链接
    public void getShareUrl(String RequestMap) {
        Map<String, String> param = new HashMap<>();
        // Sends an empty map.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/hy/wealth/memberUrls.do", param, RequestMap);
    }

    //社区用户登录
    public void getCommunityUserAndSelectData(String requestTag) {
        Map<String, String> param = new HashMap<>();
        // action is a fixed literal sent on every call.
        param.put("action", "pro");
        // Global.getUserToken() must return a non-null String, because isEmpty is called on it
        // directly. A non-empty token sends the nickname as username, and an empty token sends
        // username as "".
        if (!Global.getUserToken().isEmpty()) {
            param.put("username", Global.getNickName());
        } else {
            param.put("username", "");
        }

        // This community endpoint is on the forum host (URLUtil.BASE_BBS), not under the API base.
        new NetWork().startPost(URLUtil.COMMUNITY_USER_SELECT_DATA_URL, param, requestTag);
    }

    // 广告
    public void advertisement(String RequestMap) {
        //创建请求参数
        Map<String, String> param = new HashMap<>();

        // Sends an empty map.
        new NetWork().startPost(URLUtil.SERVER_BASE + "api/v1/common/specialAdvertising.do", param, RequestMap);
    }
}
