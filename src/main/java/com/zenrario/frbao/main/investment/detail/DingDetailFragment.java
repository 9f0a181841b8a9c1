/*
 * Shows the detail of one fixed-term project. After the activity is created, the fragment restores
 * the id from its arguments, binds its views, opens a loading dialog and asks the user service for
 * the detail. The reply comes back as an event on the main thread and is matched by the response
 * class name used as its tag. A successful reply fills rates, amounts, dates and badges through
 * setupView and is re-posted on the event bus as a YueDetailProjectEvent; a failed-project status
 * becomes a TAG_FAILED_PROJECT notice, and other statuses go to ErrorCode. The document link sends
 * a user without a stored token to login and otherwise opens a web page keyed on the requested id.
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
import com.zenrario.frbao.bean.investment.DingDetailResponse;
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

public class DingDetailFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private TextView tvPercentOne;
    private TextView tvPercentTwo;
    private TextView tvMoney;
    private TextView tvMonth;
    private TextView tvStart;
    private TextView tvOver;
    private TextView tvFinish;
    private TextView tvName;
    private ImageView ivIcon;
    private TextView tvNumber;
    private TextView tvTotal;
    private TextView tvCompany;
    private TextView tvYearOnce;
    private TextView tvYearDate;
    private LinearLayout llDoFile;
    /**
     * Id of the project to request. newInstance sets it, onActivityCreated sets it again from the
     * arguments, and the document link in onClick uses it.
     */
    private String uid;
    /**
     * Row for the second rate, shown only when the rate is split into a base part and an increase
     * part.
     */
    private LinearLayout llMore;
    private TextView tvBottomShow;
    private LinearLayout llCompany;
    private ImageView ivTimeIcon;
    private TextView tvOne;
    private TextView tvTwo;

    public DingDetailFragment() {
        super();
    }

    /**
     * The id is also kept in the arguments so that it survives when the system recreates
     * the fragment.
     */
    public static DingDetailFragment newInstance(String id) {
        DingDetailFragment fragment = new DingDetailFragment();
        fragment.uid = id;
        Bundle args = new Bundle();
        args.putString("uid", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Kept in mView because init() finds every child through it, and init runs only later,
        // from onActivityCreated.
        mView = inflater.inflate(R.layout.ding_detail_view, null);
        return mView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Reading the arguments restores the id when the system has recreated the fragment and its
        // fields start empty.
        if (getArguments() != null)
            uid = getArguments().getString("uid");

        // Views must be bound before the request goes out, because the reply handler writes into
        // them through setupView.
        init();
        initData();
    }

    private void init() {
        tvPercentOne = (TextView) mView.findViewById(R.id.ding_detail_percent_one_tv);
        tvPercentTwo = (TextView) mView.findViewById(R.id.ding_detail_percent_two_tv);
        tvMoney = (TextView) mView.findViewById(R.id.ding_detail_money_tv);
        tvMonth = (TextView) mView.findViewById(R.id.ding_detail_time_tv);
        tvStart = (TextView) mView.findViewById(R.id.ding_detail_start_time_tv);
        tvOver = (TextView) mView.findViewById(R.id.ding_detail_over_time_tv);
        tvFinish = (TextView) mView.findViewById(R.id.ding_detail_finish_time_tv);
        tvName = (TextView) mView.findViewById(R.id.ding_detail_name_tv);
        ivIcon = (ImageView) mView.findViewById(R.id.ding_detail_icon_iv);
        tvNumber = (TextView) mView.findViewById(R.id.ding_detail_number_tv);
        tvTotal = (TextView) mView.findViewById(R.id.ding_detail_total_money_tv);
        tvCompany = (TextView) mView.findViewById(R.id.ding_detail_company_tv);
        tvYearOnce = (TextView) mView.findViewById(R.id.ding_detail_get_way_tv);
        tvYearDate = (TextView) mView.findViewById(R.id.ding_detail_return_way_tv);
        llDoFile = (LinearLayout) mView.findViewById(R.id.ding_detail_do_file_ll);
        llMore = (LinearLayout) mView.findViewById(R.id.ding_detail_percent_ll);
        tvBottomShow = (TextView) mView.findViewById(R.id.ding_detail_bottom_show_tv);
        llCompany = (LinearLayout) mView.findViewById(R.id.ding_detail_company_ll);
        ivTimeIcon = (ImageView) mView.findViewById(R.id.yue_detail_finish_icon_iv);
        tvOne = (TextView) mView.findViewById(R.id.ding_detail_start_time_more_tv);
        tvTwo = (TextView) mView.findViewById(R.id.ding_detail_over_time_more_tv);

        llDoFile.setOnClickListener(this);
    }

    private void initData() {
        NetLoadingDialog.getInstance().loading(getActivity());
        // The response class name is the tag that onEventMainThread matches when the reply event
        // arrives.
        UserServiceImpl.instance().dingDetail(uid, DingDetailResponse.class.getName());
    }

    @Override
    public void onEventMainThread(final BaseResponse response) {
        if (response instanceof NoticeEvent) {
            final String tag = ((NoticeEvent) response).getTag();
            // A TAG_ERROR_VIEW_DETAIL notice re-sends the request with a new loading dialog.
            if ("TAG_ERROR_VIEW_DETAIL".equals(tag))
                initData();
        }
        if (response instanceof NetResponseEvent) {
            // Any NetResponseEvent closes the dialog, even one whose tag belongs to another
            // request.
            NetLoadingDialog.getInstance().dismissDialog();
            final String tag = ((NetResponseEvent) response).getTag();
            final String result = ((NetResponseEvent) response).getResult();
            if (tag.equals(DingDetailResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    final DingDetailResponse resultBean = GsonHelper.toType(result, DingDetailResponse.class);
                    // A reply that fails to parse is shown as an error.
                    if (resultBean == null) {
                        ToastUtil.showError(getActivity());
                        return;
                    }
                    // Status "0" is success. PROJECT_IS_FIALED becomes a TAG_FAILED_PROJECT notice
                    // with the server's error text, and every other status goes to
                    // ErrorCode.doCode.
                    if ("0".equals(resultBean.getStatus())) {
                        final YueDetailProject yueDetailProject = resultBean.getResult().getProjectDetail();
                        setupView(yueDetailProject);
                        // Values are passed by position, with an empty string in fourth place;
                        // subscribers read them in this constructor order, so the order must stay.
                        EventBus.getDefault().post(new YueDetailProjectEvent(yueDetailProject.getFyearincomerate(),
                                yueDetailProject.getDbeginvest(),
                                yueDetailProject.getDarrivedate(),
                                "",
                                yueDetailProject.getImonthcount(),
                                yueDetailProject.getCountdown(),
                                yueDetailProject.getStatus(),
                                yueDetailProject.getFsurplusamount(),
                                yueDetailProject.getFaddinvestamount(),
                                yueDetailProject.getFonesettlerate(),
                                yueDetailProject.getNoviceProject(),
                                yueDetailProject.getFlsinvestamount()));
                    } else if (ErrorCode.PROJECT_IS_FIALED.equals(resultBean.getStatus()))
                        EventBus.getDefault().post(new NoticeEvent("TAG_FAILED_PROJECT",
                                resultBean.getErrorInfo()));
                    else
                        ErrorCode.doCode(getActivity(), resultBean.getStatus(), resultBean.getErrorInfo());
                } else {
                    ToastUtil.showError(getActivity());
                }
            }
        }
    }

    private void setupView(final YueDetailProject yueDetailProject) {
        // The rate strings are parsed as numbers here, so they must be numeric. With a positive
        // increase rate and a yearly rate above the base, the base and increase are shown
        // separately: base 0.08, increase 0.01 and yearly 0.09 give 8 and 1 with llMore visible.
        // If the yearly rate does not exceed the base, or the increase is zero or negative, the
        // yearly rate is shown alone.
        if (Float.valueOf(yueDetailProject.getFincreaserate()) > 0) {
            if (Double.valueOf(yueDetailProject.getFyearincomerate()) <= Double.valueOf(yueDetailProject.getFbaserate())) {
                llMore.setVisibility(View.GONE);
                tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(yueDetailProject.getFyearincomerate(), "100"), 1));
            } else {
                llMore.setVisibility(View.VISIBLE);
                tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(yueDetailProject.getFbaserate(), "100"), 1));
                tvPercentTwo.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(yueDetailProject.getFincreaserate(), "100"), 1));
            }
        } else {
            tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(yueDetailProject.getFyearincomerate(), "100"), 1));
            llMore.setVisibility(View.GONE);
        }

        // The remaining amount is formatted by textInt, while the month count is shown as
        // received.
        tvMoney.setText(GeneralUtils.textInt(yueDetailProject.getFsurplusamount()));
        tvMonth.setText(yueDetailProject.getImonthcount());

        // The status is dereferenced, so it must not be null. Status "2" shows the grey icon, the
        // start and end labels, and three dates shortened by splitToshort. Any other status shows
        // only the deploy date and clears the other two.
        if (yueDetailProject.getStatus().equals("2")) {
            ivTimeIcon.setImageResource(R.mipmap.gray_circle);
            tvOne.setText(getActivity().getResources().getString(R.string.investment_detail_start_date_more));
            tvTwo.setText(getActivity().getResources().getString(R.string.investment_detail_over_date));
            tvStart.setText(GeneralUtils.splitToshort(yueDetailProject.getDbeginvest()));
            tvOver.setText(GeneralUtils.splitToshort(yueDetailProject.getDarrivedate()));
            tvFinish.setText(GeneralUtils.splitToshort(yueDetailProject.getDreturnmoney()));
        } else {
            ivTimeIcon.setImageResource(R.mipmap.yue_detail_finish_icon);
            tvOne.setText(getActivity().getResources().getString(R.string.investment_detail_start_out));
            tvTwo.setText(getActivity().getResources().getString(R.string.investment_detail_start_out_full));
            tvStart.setText(GeneralUtils.splitToshort(yueDetailProject.getDeploydate()));
            tvOver.setText("");
            tvFinish.setText("");
        }

        tvName.setText(yueDetailProject.getSprojectname());
        tvNumber.setText(yueDetailProject.getSprojectno());
        // The gross amount is divided by 10000 before textInt formats it; for example, 5000000
        // becomes 500.
        tvTotal.setText(GeneralUtils.textInt(GeneralUtils.divide(yueDetailProject.getFpregrossamount(), "10000")));
        tvCompany.setText(yueDetailProject.getScooperationname());
        // The partner name is always set, but its row is shown only when the name is non-empty.
        if (GeneralUtils.isNotNullOrZeroLenght(yueDetailProject.getScooperationname())) {
            llCompany.setVisibility(View.VISIBLE);
        } else {
            llCompany.setVisibility(View.GONE);
        }
        // Each rate is turned into a percent with one place and then used as the format argument
        // of a string resource.
        String yearOnce = GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(yueDetailProject.getFyearincomerate(), "100"), 1);
        String yearDate = GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(yueDetailProject.getFonesettlerate(), "100"), 1);
        tvYearOnce.setText(getResources().getString(R.string.investment_detail_year_once, yearDate));
        tvYearDate.setText(getResources().getString(R.string.investment_detail_year_date, yearOnce));
        // The bottom text is hidden with INVISIBLE, keeping its space, only for status "0".
        if (yueDetailProject.getStatus().equals("0")) {
            tvBottomShow.setVisibility(View.INVISIBLE);
        } else {
            tvBottomShow.setVisibility(View.VISIBLE);
        }

        // The novice flag takes precedence, so a project with both flags set to "1" shows the
        // novice icon. The analytics event is sent each time setupView runs for a novice project.
        if ("1".equals(yueDetailProject.getNoviceProject())) {
            // 统计新手页面一次
            MobclickAgent.onEvent(getActivity(), "detail_new_person");
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.yue_detail_icon_new);
        } else if ("1".equals(yueDetailProject.getOnlyMobile())) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.yue_detail_icon_phone);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ding_detail_do_file_ll:
                // With no stored token, login opens instead; the click is not resumed afterwards,
                // so the user has to tap again.
                if (GeneralUtils.isNullOrZeroLenght(Global.getUserToken())) {
                    final Intent mIntent = new Intent(getActivity(), LoginActivity.class);
                    startActivity(mIntent);
                } else {
                    final Intent mIntentAuth = new Intent(getActivity(), CommonWebViewActivity.class);
                    mIntentAuth.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getActivity().getResources().getString(R.string.investment_detail_do_file_more));
                    // Built from the requested uid plus type=3, so the link works even before any
                    // detail reply has arrived.
                    mIntentAuth.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lender.example/mortgage/show.do?pId=" + uid + "&type=3");
                    startActivity(mIntentAuth);
                }
                break;

            default:
                break;
        }

    }
}
