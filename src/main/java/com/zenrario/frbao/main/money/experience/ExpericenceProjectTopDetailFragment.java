/*
 * Shows the top detail section of an experience-fund project and runs a purchase button whose
 * widgets belong to the host screen. newInstance passes in the project id, an invested flag and
 * the host's bottom bar, state label, amount text, button, unit text and experience label.
 * onActivityCreated binds the fragment's own views, then initData sends one of two detail
 * requests, tagged with a response class name. Replies come back through onEventMainThread, which
 * matches the tag, fills the views via showTopDetail and sets the button label and visibility from
 * the returned status and login flag. onClick then branches on that label to register, invest with
 * the ids saved from the reply, or open the invite page.
 */
package com.zenrario.frbao.main.money.experience;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.ExperienceDetailBean;
import com.zenrario.frbao.bean.money.ExperienceDetailResponse;
import com.zenrario.frbao.bean.money.ExperiencedDetailResponse;
import com.zenrario.frbao.bean.money.TryProjectResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

import de.greenrobot.event.EventBus;

/**
 * 体验金项目详情的Fragment
 */
public class ExpericenceProjectTopDetailFragment extends BaseFragment implements View.OnClickListener {

    /**
     * 年化收益率
     */
    private TextView tvPercentOne;

    /**
     * 下个月图标下面的年化收益率
     */
    private TextView tvPercentTwo;

    /**
     * 总金额
     */
    private TextView tvMoney;

    /**
     * 期限，月为单位
     */
    private TextView tvMonth;

    /**
     * 核心之下的开始时间
     */
    private TextView tvStart;

    /**
     * 核心之下的结束时间
     */
    private TextView tvOver;

    /**
     * 核心之下的完成时间
     */
    private TextView tvFinish;

    /**
     * name
     */
    private TextView tvName;

    /**
     * number
     */
    private TextView tvNumber;

    /**
     * 还款方式
     */
    private TextView tvInterestWay;

    /**
     * 费用
     */
    private TextView tvCompany;
    /**
     * 查看文件
     */
    private LinearLayout llDoFile;

    /**
     * 评估风险等级
     */
    private LinearLayout llMore;

    /**
     * 展开的公司信息
     */
    private LinearLayout llCompany;

    /**
     * 图标，可以是新月标，也可以是体验标
     */
    private ImageView ivIcon;

    /**
     * 计息时间下面的图标，可以是计息时间，也可以是预计还款时间
     */
    private ImageView ivTimeIcon;

    /**
     * 申请日期等剩余的五项内容
     */
    private TextView tvOne, tvTwo, tvRisk, tvEndTime, tvExperience;

    /**
     * 跳转的id
     */
    private String projectId;

    /**
     * 是否已投资，"1"为已投资
     */
    private String isInvest;

    /**
     * 项目状态1，如果不是投资过的就需要更改现在的状态
     */
    private TextView tvProjectState;

    /**
     * 金额
     */
    private TextView tvTryMoney, tvYuan;

    /**
     * 赫拉购买，注册赫拉接口中所需要的
     */
    private Button bnTry;

    /**
     * 体验项目的id
     */
    private String egid;

    /**
     * 体验项目接口中所需要用到的sguid
     */
    private String sguid;

    /**
     * 底部的线
     */
    private LinearLayout rlBottom;

    /**
     * 第二次接口需要的egid，是抵用庚宇的体验金的userAle egid
     */
    private String trySecondParam;
    private String uid;

    /**
     * 获取实例
     */
    public static ExpericenceProjectTopDetailFragment newInstance(String projectId, String isInvest, LinearLayout rlBottom, TextView tvProjectState, TextView tvTryMoney, Button bnTry, TextView tvYuan, TextView tvExperience) {
        // The host's widgets are stored directly on the instance, so the response handler writes
        // to views outside this fragment's layout. bnTry must be non-null, because init attaches
        // the click listener to it.
        ExpericenceProjectTopDetailFragment fragment = new ExpericenceProjectTopDetailFragment();
        fragment.projectId = projectId;
        fragment.isInvest = isInvest;
        fragment.rlBottom = rlBottom;
        fragment.tvProjectState = tvProjectState;
        fragment.tvTryMoney = tvTryMoney;
        fragment.bnTry = bnTry;
        fragment.tvYuan = tvYuan;
        fragment.tvExperience = tvExperience;
        return fragment;
    }

    /**
     * Holds the inflated layout; init looks up every own view in it, so onCreateView must have run
     * before init.
     */
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without a parent view; the returned root is kept in mView so init can find the
        // child views.
        mView = inflater.inflate(R.layout.fragment_try_project_top, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // init must come before initData, because the reply handler writes to the views init
        // binds; a reply arriving first would hit null fields.
        init();
        initData();
    }

    private void init() {
        //智能月标金额，年化收益，年竖标期数
        tvPercentOne = (TextView) mView.findViewById(R.id.yue_detail_percent_one_tv);
        tvPercentTwo = (TextView) mView.findViewById(R.id.yue_detail_percent_two_tv);
        tvMoney = (TextView) mView.findViewById(R.id.yue_detail_money_tv);
        tvMonth = (TextView) mView.findViewById(R.id.yue_detail_time_tv);
        tvStart = (TextView) mView.findViewById(R.id.yue_detail_start_time_tv);
        tvOver = (TextView) mView.findViewById(R.id.yue_detail_over_time_tv);
        tvFinish = (TextView) mView.findViewById(R.id.yue_detail_finish_time_tv);
        tvName = (TextView) mView.findViewById(R.id.yue_detail_name_tv);
        tvNumber = (TextView) mView.findViewById(R.id.yue_detail_number_tv);
        tvInterestWay = (TextView) mView.findViewById(R.id.yue_detail_get_way_tv);
        tvCompany = (TextView) mView.findViewById(R.id.yue_detail_company_tv);
        llDoFile = (LinearLayout) mView.findViewById(R.id.yue_detail_do_file_ll);
        //下面是可以隐藏和显示的部分
        llMore = (LinearLayout) mView.findViewById(R.id.yue_detail_percent_ll);
        llCompany = (LinearLayout) mView.findViewById(R.id.yue_detail_company_ll);
        ivIcon = (ImageView) mView.findViewById(R.id.yue_detail_icon_iv);
        ivTimeIcon = (ImageView) mView.findViewById(R.id.yue_detail_finish_icon_iv);
        //申请日期等剩余的五项内容
        tvOne = (TextView) mView.findViewById(R.id.yue_detail_start_time_more_tv);
        tvTwo = (TextView) mView.findViewById(R.id.yue_detail_over_time_more_tv);
        tvRisk = (TextView) mView.findViewById(R.id.yue_detail_total_money_tv);
        tvEndTime = (TextView) mView.findViewById(R.id.yue_detail_return_way_tv);
        // llDoFile gets this listener too, but onClick only has a case for the button id, so a tap
        // on it falls through the switch.
        llDoFile.setOnClickListener(this);
        // bnTry is owned by the host, yet this fragment handles its clicks; onClick reads the
        // label this class sets to choose the action.
        bnTry.setOnClickListener(this);
    }

    /**
     * 根据是否已投资，请求对应的详情接口
     */
    private void initData() {
        // The loading dialog opened here is closed in onEventMainThread when a NetResponseEvent
        // arrives.
        NetLoadingDialog.getInstance().loading(getActivity());
        // isInvest must be non-null. Only "1" (after trimming) selects the invested-detail
        // request; any other value, such as "0" or "", selects the project-detail request.
        if (isInvest.trim().equals("1")) {
            //已经投资的进入的是体验金详情
            UserServiceImpl.instance().tryProjectDetail(projectId, ExperiencedDetailResponse.class.getName());
        } else {
            //未投资的进入的是体验项目详情
            UserServiceImpl.instance().tryNewProjectDetail("", projectId, ExperienceDetailResponse.class.getName());
        }
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            //判断是否登录成功的，登录成功要重新获取信息
            if ("TAG_LOGIN_SUCCESS".equals(tag) && !Global.getUserToken().isEmpty()) {
                NetLoadingDialog.getInstance().loading(getActivity());
                initData();
            }
        }
        if (event instanceof NetResponseEvent) {
            //确认了接口的响应
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            // Tags are response class names, so each branch handles exactly one of the three
            // requests this class sends.
            if (tag.equals(TryProjectResponse.class.getName())) {
                //体验标投资
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    TryProjectResponse mTryProjectResponse = GsonHelper.toType(result,
                            TryProjectResponse.class);
                    // Status "0" means success; any other status goes to ErrorCode.doCode together
                    // with the server's error text.
                    if ("0".equals(mTryProjectResponse.getStatus())) {
                        // The order matters: a success notice is posted, the success screen is
                        // opened with the raw JSON, and then a close notice is posted for the
                        // screens before it.
                        EventBus.getDefault().post(new NoticeEvent("TAG_SUCCESS_TRY_PROJECT"));
                        Intent intent = new Intent(getActivity(), ExperienceSuccessActy.class);
                        intent.putExtra("INVEST_TRY_MONEY_SUCCESS", result);
                        startActivity(intent);
                        EventBus.getDefault().post(new NoticeEvent("TAG_CLOSE_TRY_PROJECT_BEFORE"));
                    } else {
                        ErrorCode.doCode(getActivity(), mTryProjectResponse.getStatus(),
                                mTryProjectResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(getActivity());
                }
            } else if (tag.equals(ExperiencedDetailResponse.class.getName())) {
                //体验金详情,除去未投资和未登录的默认情况
                tvProjectState.setVisibility(View.VISIBLE);
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ExperiencedDetailResponse mExperienceDetailResponse = GsonHelper.toType(result,
                            ExperiencedDetailResponse.class);
                    if ("0".equals(mExperienceDetailResponse.getStatus())) {
                        //请求成功
                        ExperienceDetailBean item = mExperienceDetailResponse.getResult().getTyjProjectDetail();
                        showTopDetail(item);
                        String status = item.getStatus().trim();
                        tvProjectState.setVisibility(View.VISIBLE);
                        // Item status "1" and "2" each restyle the label; any other value keeps
                        // whatever text and colours the label already had.
                        if (status.equals("1")) {
                            tvProjectState.setText(getString(R.string.investment_detail_over_date_in));
                            tvProjectState.setTextColor(getResources().getColor(R.color.person_info_top));
                            tvProjectState.setBackgroundColor(getResources().getColor(R.color.experience_black));
                        } else if (status.equals("2")) {
                            tvProjectState.setText(getString(R.string.money_main_investDone));
                            tvProjectState.setTextColor(getResources().getColor(R.color.white));
                            tvProjectState.setBackgroundColor(getResources().getColor(R.color.white_grey));
                        }
                    } else {
                        tvProjectState.setText("");
                        ErrorCode.doCode(getActivity(), mExperienceDetailResponse.getStatus(),
                                mExperienceDetailResponse.getErrorInfo());
                    }
                } else {
                    tvProjectState.setText("");
                    ToastUtil.showError(getActivity());
                }
            } else if (tag.equals(ExperienceDetailResponse.class.getName())) {
                //体验项目详情
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    ExperienceDetailResponse mExperienceDetailResponse = GsonHelper.toType(result,
                            ExperienceDetailResponse.class);
                    if ("0".equals(mExperienceDetailResponse.getStatus())) {
                        //请求成功
                        ExperienceDetailBean item = mExperienceDetailResponse.getResult().getTyjProjectDetail();
                        // egid takes the item's sguid and trySecondParam takes the usable id;
                        // these are the two values investTryProject sends from onClick.
                        egid = item.getSguid();
                        trySecondParam = mExperienceDetailResponse.getResult().getUseAbleEgid();
                        showTopDetail(item);
                        String status = item.getStatus().trim();
                        // The usable amount is shown first; the branches below may replace it with
                        // the registration amount.
                        tvTryMoney.setText(mExperienceDetailResponse.getResult().getUseAbleAmount());
                        // Status "0" leaves the bottom bar and state label as they were.
                        if (status.equals("0")) {
                            //啥都不显示
                        } else if (status.equals("1")) {
                            //立即抢购
                            tvProjectState.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.VISIBLE);
                            // The register label is chosen when the server reports isLogin "0" or
                            // no token is stored locally. isLogin "1" with a token gives the
                            // invest label. Any other isLogin value leaves the label unchanged.
                            if (mExperienceDetailResponse.getResult().getIsLogin().trim().equals("0") || GeneralUtils.isNullOrZeroLenght(Global.getUserToken())) {
                                //未注册或者未登录的详情页面需要显示文字和金额的变化
                                bnTry.setText(getString(R.string.try_register_get));
                                tvTryMoney.setText(mExperienceDetailResponse.getResult().getRegisterTyjAmount());
                            } else if (mExperienceDetailResponse.getResult().getIsLogin().trim().equals("1")) {
                                //投资体验标
                                bnTry.setText(getString(R.string.project_item_submit));
                            }
                        } else if (status.equals("2")) {
                            //钱购买完了，不能投资
                            tvProjectState.setVisibility(View.VISIBLE);
                            rlBottom.setVisibility(View.GONE);
                            tvProjectState.setText(getString(R.string.try_project_over));
                            tvProjectState.setTextColor(getResources().getColor(R.color.white));
                            tvProjectState.setBackgroundColor(getResources().getColor(R.color.experience_end_background));
                        } else if (status.equals("3")) {
                            rlBottom.setVisibility(View.GONE);
                            tvProjectState.setVisibility(View.VISIBLE);
                            tvProjectState.setText(getString(R.string.money_main_investDone));
                            tvProjectState.setBackgroundColor(getResources().getColor(R.color.experience_end_background));
                        }
                        //未登录时显示注册领取和注册可得的金额
                        if (mExperienceDetailResponse.getResult().getIsLogin().trim().equals("0")) {
                            tvTryMoney.setText(mExperienceDetailResponse.getResult().getRegisterTyjAmount());
                            bnTry.setText(getString(R.string.try_register_get));
                            rlBottom.setVisibility(View.VISIBLE);
                            tvProjectState.setVisibility(View.GONE);
                        }
                        //无抵用消金额的情况下的数据显示
                        if (GeneralUtils.isNullOrZeroLenght(mExperienceDetailResponse.getResult().getUseAbleAmount())) {
                            tvTryMoney.setVisibility(View.GONE);
                            bnTry.setText(getString(R.string.try_project_invite_friend));
                            tvYuan.setText(getString(R.string.try_no_experience_money));
                            tvExperience.setVisibility(View.GONE);
                            rlBottom.setVisibility(View.VISIBLE);
                            tvProjectState.setVisibility(View.GONE);
                        }
                    } else {
                        ErrorCode.doCode(getActivity(), mExperienceDetailResponse.getStatus(),
                                mExperienceDetailResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(getActivity());
                }
            }
        }
    }

    /**
     * 显示顶部的详细信息，刚才的接口中有，其中包括投资的那条接口
     */
    private void showTopDetail(ExperienceDetailBean item) {
        // Both detail replies call this method, so both response types must supply the same
        // ExperienceDetailBean fields.
        sguid = item.getSguid();
        // The amount and rate go through MoneyUtil.getFormatData, and the three dates go through
        // MoneyUtil.formatDateString; the other fields are shown as the server returns them.
        tvMoney.setText(MoneyUtil.getFormatData(item.getFfactraiseamount()));
        //为了让数字以最小的格式显示到界面上，要判断条数
        tvPercentOne.setText(MoneyUtil.getFormatData(item.getFyearincomerate()));
        //期限
        tvMonth.setText(item.getIinvestcycle());
        tvName.setText(item.getSprojectname());
        tvNumber.setText(item.getSprojectno());
        tvInterestWay.setText(item.getRepaymethod());
        tvRisk.setText(item.getRiskLevek());
        tvCompany.setText(item.getFee());
        tvEndTime.setText(item.getSarrivedate());
        //开始日期
        tvStart.setText(MoneyUtil.formatDateString(item.getDbeginvest()));
        //结束日期
        tvOver.setText(MoneyUtil.formatDateString(item.getDarrivedate()));
        //下个月日期，完成日期
        tvFinish.setText(MoneyUtil.formatDateString(item.getDreturnmoney()));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.money_try_invest_bn:
                // The action is chosen by comparing the button's current text with string
                // resources, so the label set in onEventMainThread acts as the state. Before any
                // reply, or if the label matches none of the three strings, a tap does nothing.
                if (bnTry.getText().toString().trim().equals(getResources().getString(R.string.try_register_get))) {
                    //注册，然后进入购买
                    startActivity(new Intent(getActivity(), RegisterActivity.class));
                    // After opening registration, a close notice is posted so the screens
                    // listening for it can finish.
                    EventBus.getDefault().post(new NoticeEvent("TAG_CLOSE_TRY_PROJECT"));
                } else if (bnTry.getText().toString().trim().equals(getResources().getString(R.string.project_item_submit))) {
                    //调接口可以投资
                    NetLoadingDialog.getInstance().loading(getActivity());

                    // Both ids come only from the project-detail reply, which is also the only
                    // code that sets the invest label, so they are filled whenever this branch
                    // runs. The reply comes back under the TryProjectResponse tag.
                    UserServiceImpl.instance().investTryProject(trySecondParam, egid,
                            TryProjectResponse.class.getName());
                } else if (bnTry.getText().toString().trim().equals(getResources().getString(R.string.try_project_invite_friend))) {
                    //推荐给朋友的标题
                    Intent intent = new Intent(getActivity(), CommonWebViewActivity.class);
                    // The web view gets its title and a fixed address through IntentCode extras,
                    // and a close notice follows, as in the register branch.
                    intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getResources().getString(R.string.money_main_recommend_friends));
                    intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.wealthapp.example/recmd/show.do?forTj=wealth");
                    startActivity(intent);
                    EventBus.getDefault().post(new NoticeEvent("TAG_CLOSE_TRY_PROJECT"));
                }
                break;
        }
    }
}
