/*
 * Loads one fund project's detail from the server and fills a detail screen with it.
 * onActivityCreated reads the uid from the arguments, binds the views in init and sends the
 * request in initData, with a loading dialog shown while it waits. The reply comes back as a
 * NetResponseEvent to onEventMainThread, which parses it, calls setupView and posts a
 * YueDetailProjectEvent with the project's summary fields for other subscribers. A NoticeEvent
 * tagged TAG_ERROR_VIEW_DETAIL, which FundDetailRecordFragment's error view posts, sends the
 * request again. Tapping the financing-subject row opens a web page for this uid, or the login
 * screen when no user token is stored.
 */
package com.zenrario.frbao.main.investment.detail;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.FundDetailResponse;
import com.zenrario.frbao.bean.investment.YueDetailProject;
import com.zenrario.frbao.bean.investment.YueDetailProjectEvent;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

import de.greenrobot.event.EventBus;

public class FundDetailFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Project id sent with the detail request and appended as pId to the financing-subject page
     * address; it is read back from the arguments in onActivityCreated.
     */
    private String uid;
    private View mView;
    /**
     * The two rate views are used in one of two ways: either only tvPercentOne holds the annual
     * rate, or it holds the base rate and tvPercentTwo holds the raise inside llMore (see
     * setupView).
     */
    private TextView tvPercentOne;          //利率一（年化利率）
    private TextView tvPercentTwo;          //利率二（加息利率）
    private TextView tvMoney;               //可投余额
    private TextView tvMonth;               //期限
    private TextView tvStart;
    private TextView tvOver;
    private TextView tvFinish;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvTotal;               //融资总额
    private TextView tvTotalDescribe;       //融资总额描述
    private TextView tvCompany;
    private TextView tvBottomShow;
    private LinearLayout llDoFile;
    private View lineView;
    private LinearLayout llMore;
    private LinearLayout llCompany;
    private ImageView ivIcon;
    private ImageView ivTimeIcon;
    private TextView tvGetWay;
    private TextView tvExit;
    private TextView tvSafe;

    /**
     * uid is set on the field and also kept in arguments, so a fragment recreated by the system
     * after process death gets it back.
     */
    public static FundDetailFragment newInstance(String uid) {
        FundDetailFragment fundDetailFragment = new FundDetailFragment();
        fundDetailFragment.uid = uid;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fundDetailFragment.setArguments(args);
        return fundDetailFragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the root's layout params are not resolved against the
        // container; the root is kept in mView so init can look up every child.
        mView = inflater.inflate(R.layout.fund_detail_view ,null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments win over the field set in newInstance, because that field is empty when
        // the system recreates the fragment.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        // init must run before any reply arrives, since it binds every view that setupView writes
        // to and registers the click on the financing-subject row.
        init();
        initData();
    }

    private void init(){
        tvPercentOne = (TextView) mView.findViewById(R.id.yue_detail_percent_one_tv);
        tvPercentTwo = (TextView) mView.findViewById(R.id.yue_detail_percent_two_tv);
        tvMoney = (TextView) mView.findViewById(R.id.yue_detail_money_tv);
        tvMonth = (TextView) mView.findViewById(R.id.yue_detail_time_tv);
        tvStart = (TextView) mView.findViewById(R.id.yue_detail_start_time_tv);
        tvOver = (TextView) mView.findViewById(R.id.yue_detail_over_time_tv);
        tvFinish = (TextView) mView.findViewById(R.id.yue_detail_finish_time_tv);
        tvName = (TextView) mView.findViewById(R.id.yue_detail_name_tv);
        tvNumber = (TextView) mView.findViewById(R.id.yue_detail_number_tv);
        tvTotal = (TextView) mView.findViewById(R.id.yue_detail_total_money_tv);
        tvTotalDescribe = (TextView) mView.findViewById(R.id.yue_detail_total_money_describe_tv);
        tvCompany = (TextView) mView.findViewById(R.id.yue_detail_company_tv);
        tvBottomShow = (TextView) mView.findViewById(R.id.yue_detail_bottom_show_tv);
        llDoFile = (LinearLayout) mView.findViewById(R.id.yue_detail_do_file_ll);
        lineView = mView.findViewById(R.id.yue_detail_do_file_view);
        llMore = (LinearLayout) mView.findViewById(R.id.yue_detail_percent_ll);
        llCompany = (LinearLayout) mView.findViewById(R.id.yue_detail_company_ll);
        ivIcon = (ImageView) mView.findViewById(R.id.yue_detail_icon_iv);
        ivTimeIcon = (ImageView) mView.findViewById(R.id.yue_detail_finish_icon_iv);
        tvGetWay = (TextView) mView.findViewById(R.id.yue_detail_way_tv);
        tvExit = (TextView) mView.findViewById(R.id.yue_detail_get_way_tv);
        tvSafe = (TextView) mView.findViewById(R.id.yue_detail_return_way_tv);
        //融资主体
        llDoFile.setOnClickListener(this);
    }

    /**
     * The class name of FundDetailResponse is the request tag; onEventMainThread handles only
     * replies carrying that same tag, and it dismisses the loading dialog shown here.
     */
    private void initData(){
        NetLoadingDialog.getInstance().loading(getActivity());
        UserServiceImpl.instance().fundDetail(uid, FundDetailResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse responseEvent) {
        if (responseEvent instanceof NoticeEvent) {
            String tag = ((NoticeEvent) responseEvent).getTag();
            // Retry from the error view: the same request is sent again, loading dialog included.
            if ("TAG_ERROR_VIEW_DETAIL".equals(tag)) {
                initData();
            }
        }
        if (responseEvent instanceof NetResponseEvent) {
            // The dialog is dismissed for every network reply before the tag is checked, so a
            // reply to some other request also closes it.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) responseEvent).getTag();
            String result = ((NetResponseEvent) responseEvent).getResult();
            if (tag.equals(FundDetailResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    // The body is parsed only when it is non-empty; an empty or null body falls
                    // through to the generic error toast below.
                    FundDetailResponse model = GsonHelper.toType(result, FundDetailResponse.class);
                    // A reply that fails to parse is shown as an error.
                    if (model == null) {
                        ToastUtil.showError(getActivity());
                        return;
                    }
                    // Status "0" is success: the screen is filled first, then the project's fields
                    // are broadcast as a YueDetailProjectEvent, so subscribers get them without
                    // sending a second request.
                    if ("0".equals(model.getStatus())) {
                        YueDetailProject project = model.getResult().getProjectDetail();
                        setupView(project);
                        EventBus.getDefault().post(new YueDetailProjectEvent(project.getSprojecttype(), project.getSprojectname(), project.getFyearincomerate(),
                                project.getDbeginvest(), project.getDarrivedate(), project.getDreturnmoney(), project.getImonthcount(),
                                project.getCountdown(), project.getStatus(), project.getFsurplusamount(), project.getFaddinvestamount(),
                                project.getFonesettlerate(), project.getNoviceProject(), project.getIborrowtype(), project.getFoneMaxInvestAmount()));
                    } else if (ErrorCode.PROJECT_IS_FIALED.equals(model.getStatus())) {
                        // A project-failed status is passed on as a TAG_FAILED_PROJECT notice
                        // carrying the server's error text; every other status goes to
                        // ErrorCode.doCode together with that text.
                        EventBus.getDefault().post(new NoticeEvent("TAG_FAILED_PROJECT", model.getErrorInfo()));
                    } else {
                        ErrorCode.doCode(getActivity(), model.getStatus(), model.getErrorInfo());
                    }

                } else {
                    ToastUtil.showError(getActivity());
                }
            }
        }
    }

    /*
    设置详情页内容
     */
    private void setupView(YueDetailProject project) {
        // Every field is set on each call, and both branches of each rule write their views, so a
        // second reply overwrites all values left by an earlier one.
        tvGetWay.setText(project.getSrepaymethod());
        tvExit.setText(project.getSexitmethod());
        tvSafe.setText(project.getSensuremethod());
        //fincreaserate   加息  >0   基本利率<年化利率 ===> 基本利率与加息利率
        if (Float.valueOf(project.getFincreaserate()) > 0) {
            // Rates arrive as fractions and are multiplied by 100 for display. Example:
            // fincreaserate 0.02, fyearincomerate 0.10, fbaserate 0.08; the raise is above 0 and
            // 0.10 > 0.08, so tvPercentOne shows the base 8 and tvPercentTwo shows the raise 2.
            // Had fyearincomerate been 0.08 or lower, llMore would be hidden and only the annual
            // rate would show.
            if(Double.valueOf(project.getFyearincomerate()) <= Double.valueOf(project.getFbaserate())) {
                llMore.setVisibility(View.GONE);
                tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(project.getFyearincomerate(), "100"), 1));
            } else {
                llMore.setVisibility(View.VISIBLE);
                tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(project.getFbaserate(), "100"), 1));
                tvPercentTwo.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(project.getFincreaserate(), "100"), 1));
            }
        } else {
        //无加息
            tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(project.getFyearincomerate(), "100"), 1));
            llMore.setVisibility(View.GONE);
        }

        //可投余额
        tvMoney.setText(GeneralUtils.textInt(project.getFsurplusamount()));
        //月份
        tvMonth.setText(project.getImonthcount());
        // Status "2" shows all three timeline dates (start of investing, arrival, repayment) next
        // to the gray circle icon. Any other status shows only the deploy date and clears the
        // other two texts.
        if(project.getStatus().equals("2")){
            ivTimeIcon.setImageResource(R.mipmap.gray_circle);
            tvStart.setText(GeneralUtils.splitToshort(project.getDbeginvest()));
            tvOver.setText(GeneralUtils.splitToshort(project.getDarrivedate()));
            tvFinish.setText(GeneralUtils.splitToshort(project.getDreturnmoney()));
        } else {
            ivTimeIcon.setImageResource(R.mipmap.yue_detail_finish_icon);
            tvStart.setText(GeneralUtils.splitToshort(project.getDeploydate()));
            tvOver.setText("");
            tvFinish.setText("");
        }
        //项目名称
        tvName.setText(project.getSprojectname());
        //项目编号
        tvNumber.setText(project.getSprojectno());
        String iborrowType = project.getIborrowtype();
        /*
         * 根据融资主体类型确定融资额单位
         * ============================================
         * 1：企业，fpregrossamount >= 10000 时以万元为单位，否则以元为单位
         * 其他：个人，以元为单位
         */
        if("1".equals(iborrowType)){
            // Enterprise subject: the financing-subject row is shown, and the unit of the total is
            // chosen by subtracting 10000. Example: 250000 − 10000 = 240000 ≥ 0, so 250000 / 10000
            // = 25 is shown with the ten-thousand label; 5000 gives −5000, so 5000 is shown with
            // the yuan label. An empty amount leaves both texts unchanged.
            MobclickAgent.onEvent(getActivity(), "detail_yue_company");
            llDoFile.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            if(GeneralUtils.isNotNullOrZeroLenght(project.getFpregrossamount())){
                String diff  = GeneralUtils.subtract(project.getFpregrossamount(), "10000");
                Double difDouble = Double.parseDouble(diff);
                if(difDouble >= 0){
                    tvTotal.setText(GeneralUtils.getDataIfWithZero(GeneralUtils.divide(project.getFpregrossamount(), "10000")));
                    tvTotalDescribe.setText(getActivity().getResources().getString(R.string.project_item_total_money_name));
                }else{
                    tvTotal.setText(GeneralUtils.getDataIfWithZero(project.getFpregrossamount()));
                    tvTotalDescribe.setText(getActivity().getResources().getString(R.string.yue_immediate_money_yuan));
                }
            }
        } else {
            MobclickAgent.onEvent(getActivity(), "detail_yue_person");
            // Personal subject: the financing-subject row and its divider appear only for project
            // type "8", and the total is always shown in yuan.
            if(GeneralUtils.isNotNullOrZeroLenght(project.getSprojecttype()) && "8".equals(project.getSprojecttype())){
                llDoFile.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            }else{
                llDoFile.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            tvTotal.setText(GeneralUtils.getDataIfWithZero(project.getFpregrossamount()));
            tvTotalDescribe.setText(getActivity().getResources().getString(R.string.yue_immediate_money_yuan));
        }

        //合作机构名称
        tvCompany.setText(project.getScooperationname());
        // The cooperation text is set first in both cases; the row around it is hidden when the
        // name is null or empty.
        if (GeneralUtils.isNotNullOrZeroLenght(project.getScooperationname())) {
            llCompany.setVisibility(View.VISIBLE);
        } else {
            llCompany.setVisibility(View.GONE);
        }
        // Status "0" makes the bottom text INVISIBLE, which keeps its space in the layout, unlike
        // GONE.
        if(project.getStatus().equals("0")){
            tvBottomShow.setVisibility(View.INVISIBLE);
        }else{
            tvBottomShow.setVisibility(View.VISIBLE);
        }
        // The novice icon takes priority over the phone-only icon; when neither flag equals "1",
        // the icon is removed.
        if("1".equals(project.getNoviceProject())){
            MobclickAgent.onEvent(getActivity(), "detail_new_person");
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.yue_detail_icon_new);
        } else if("1".equals(project.getOnlyMobile())){
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.yue_detail_icon_phone);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.yue_detail_do_file_ll:
                // With no stored user token, the login screen opens instead of the page; otherwise
                // the page opens with a fixed title and uid appended as pId.
                if(GeneralUtils.isNullOrZeroLenght(Global.getUserToken())){
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intentDoFile = new Intent(getActivity(), CommonWebViewActivity.class);
                    intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getActivity().getResources().getString(R.string.investment_detail_do_file_more));
                    intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lender.example/mortgage/show.do?pId=" + uid);
                    startActivity(intentDoFile);
                }

                break;
            default:
                break;
        }
    }
}
