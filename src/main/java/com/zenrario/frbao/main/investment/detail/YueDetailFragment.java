/*
 * Shows the detail of one project, identified by the uid kept in the fragment's arguments. Once
 * the activity is created, it binds the views, shows the loading dialog and asks UserServiceImpl
 * for the detail, tagging the request with YueDetailResponse's class name. The reply comes back
 * through onEventMainThread as a NetResponseEvent with the same tag. A status of "0" fills the
 * views through setupView and re-posts the project's fields as a YueDetailProjectEvent; other
 * statuses become a notice or go to ErrorCode. A NoticeEvent tagged "TAG_ERROR_VIEW_DETAIL"
 * repeats the request, and tapping the document row opens either login or a web page for the uid.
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
import com.zenrario.frbao.bean.investment.YueDetailProject;
import com.zenrario.frbao.bean.investment.YueDetailProjectEvent;
import com.zenrario.frbao.bean.investment.YueDetailResponse;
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

public class YueDetailFragment extends BaseFragment implements View.OnClickListener {

    private View mView;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvPercentOne;
    private TextView tvPercentTwo;
    private TextView tvMoney;
    private TextView tvMonth;
    private TextView tvStart;
    private TextView tvOver;
    private TextView tvFinish;
    private TextView tvTotal;
    private TextView tvTotalDescribe;
    private TextView tvCompany;
    private TextView tvBottomShow;
    private LinearLayout llDoFile;
    private LinearLayout llMore;
    private LinearLayout llCompany;
    private ImageView ivIcon;
    private ImageView ivTimeIcon;
    private View lineView;

    /**
     * Project id read from the arguments in onActivityCreated; it is used for the detail request
     * and for the document page address, and stays null when the fragment has no arguments.
     */
    private String uid;
    private TextView tvOne;
    private TextView tvTwo;

    public YueDetailFragment() {
    }

    /**
     * uid is stored in arguments, so a fragment that the system recreates through the empty
     * constructor still requests details for the same project.
     */
    public static YueDetailFragment newInstance(String uid) {
        YueDetailFragment fragment = new YueDetailFragment();
        Bundle args = new Bundle();
        args.putString("uid", uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent, so the fragment manager attaches the returned view; mView must
        // be set here because init looks up every child through it.
        mView = inflater.inflate(R.layout.yue_detail_view, null);

        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Arguments are read here and not in onCreateView; init and initData then run in this
        // order, since initData sends uid and both depend on mView from onCreateView.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        init();
        initData();
    }

    private void init() {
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
        tvOne = (TextView) mView.findViewById(R.id.yue_detail_start_time_more_tv);
        tvTwo = (TextView) mView.findViewById(R.id.yue_detail_over_time_more_tv);
        llDoFile.setOnClickListener(this);
    }

    private void initData() {
        // The dialog opened here is closed in onEventMainThread when a NetResponseEvent arrives,
        // whatever its tag.
        NetLoadingDialog.getInstance().loading(getActivity());
        // The class name doubles as the response tag; onEventMainThread matches the reply on
        // exactly this string, so both sides must change together.
        UserServiceImpl.instance().yueDetail(uid, YueDetailResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        // A retry notice calls initData again, which reopens the dialog and resends the request; a
        // successful reply then runs setupView again over the views already filled.
        if (event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            if ("TAG_ERROR_VIEW_DETAIL".equals(tag)) {
                initData();
            }
        }
        if (event instanceof NetResponseEvent) {
            // The dialog is dismissed before the tag is checked, so a reply for any request closes
            // it.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            if (tag.equals(YueDetailResponse.class.getName())) {
                // A null or empty body skips parsing and shows the generic error toast in the else
                // branch.
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    YueDetailResponse yueDetailResponse = GsonHelper.toType(result,
                            YueDetailResponse.class);
                    // A reply that fails to parse is shown as an error.
                    if (yueDetailResponse == null) {
                        ToastUtil.showError(getActivity());
                        return;
                    }
                    // Only status "0" counts as success; the project is taken from the result and
                    // used both to fill the views and to build the event below.
                    if ("0".equals(yueDetailResponse.getStatus())) {
                        YueDetailProject project = yueDetailResponse.getResult()
                                .getProjectDetail();
                        setupView(project);
                        // Posted after setupView, so subscribers get the same values the fragment
                        // has just shown; the argument order must follow the YueDetailProjectEvent
                        // constructor.
                        EventBus.getDefault().post(new YueDetailProjectEvent(
                                        project.getSprojecttype(),
                                        project.getSprojectname(),
                                        project.getFyearincomerate(),
                                        project.getDbeginvest(),
                                        project.getDarrivedate(),
                                        project.getDreturnmoney(),
                                        project.getImonthcount(),
                                        project.getCountdown(),
                                        project.getStatus(),
                                        project.getFsurplusamount(),
                                        project.getFaddinvestamount(),
                                        project.getFonesettlerate(),
                                        project.getNoviceProject(),
                                        project.getIborrowtype(),
                                        project.getFlsinvestamount()
                                )
                        );
                    } else if (ErrorCode.PROJECT_IS_FIALED.equals(yueDetailResponse.getStatus())) {
                        // No toast is shown for this status; the server's error text travels in a
                        // notice tagged "TAG_FAILED_PROJECT" for whichever subscriber handles it.
                        EventBus.getDefault().post(new NoticeEvent("TAG_FAILED_PROJECT",
                                yueDetailResponse.getErrorInfo()));
                    } else {
                        // Every other status, with its error text, is passed to ErrorCode.doCode.
                        ErrorCode.doCode(getActivity(), yueDetailResponse.getStatus(),
                                yueDetailResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(getActivity());
                }
            }
        }
    }

    private void setupView(YueDetailProject project) {
        // The rates are strings scaled by 100 for display. With an increase rate above zero and a
        // yearly rate above the base rate, the extra row shows the base and increase rates
        // separately: for example base "0.06" and increase "0.02" give 6 and 2 before formatting.
        // If the yearly rate is at most the base rate, say "0.06" against "0.06", only the yearly
        // rate is shown and the extra row is hidden.
        if (Float.valueOf(project.getFincreaserate()) > 0) {
            if (Double.valueOf(project.getFyearincomerate()) <= Double
                    .valueOf(project.getFbaserate())) {
                llMore.setVisibility(View.GONE);
                tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(
                        GeneralUtils.multiply(project.getFyearincomerate(), "100"), 1));
            } else {
                llMore.setVisibility(View.VISIBLE);
                tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(
                        GeneralUtils.multiply(project.getFbaserate(), "100"), 1));
                tvPercentTwo.setText(GeneralUtils.retained2SignificantFigures(
                        GeneralUtils.multiply(project.getFincreaserate(), "100"), 1));
            }
        } else {
            // With no positive increase rate, only the yearly rate is shown and the extra row is
            // hidden.
            tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(
                    GeneralUtils.multiply(project.getFyearincomerate(),
                            "100"), 1));
            llMore.setVisibility(View.GONE);
        }
        // 可投金额
        tvMoney.setText(GeneralUtils.textInt(project.getFsurplusamount()));
        // The month count is shown as the server sends it, without formatting.
        tvMonth.setText(project.getImonthcount());
        // Status "2" selects the three-date layout: the gray icon, the relabelled captions, and
        // the begin, arrival and return dates shortened by splitToshort.
        if (project.getStatus().equals("2")) {
            ivTimeIcon.setImageResource(R.mipmap.gray_circle);
            tvOne.setText(getActivity().getResources()
                    .getString(R.string.investment_detail_start_date_more));
            tvTwo.setText(getActivity().getResources()
                    .getString(R.string.investment_detail_over_date));
            // 起息日
            tvStart.setText(GeneralUtils.splitToshort(project.getDbeginvest()));
            // 满标日
            tvOver.setText(GeneralUtils.splitToshort(project.getDarrivedate()));
            //  到期日
            tvFinish.setText(GeneralUtils.splitToshort(project.getDreturnmoney()));
        } else {
            // Any other status shows only the deploy date; tvOver and tvFinish are cleared so that
            // values from an earlier setupView call, for example before a retry, are not left
            // behind.
            ivTimeIcon.setImageResource(R.mipmap.yue_detail_finish_icon);
            tvOne.setText(getActivity().getResources()
                    .getString(R.string.investment_detail_start_out));
            tvTwo.setText(getActivity().getResources()
                    .getString(R.string.investment_detail_start_out_full));
            tvStart.setText(GeneralUtils.splitToshort(project.getDeploydate()));
            tvOver.setText("");
            tvFinish.setText("");
        }

        tvName.setText(project.getSprojectname());
        tvNumber.setText(project.getSprojectno());

        // The borrow type picks the analytics event, whether the document row and its divider
        // appear, and how the total amount is shown.
        String iborrowtype = project.getIborrowtype();
        if ("1".equals(iborrowtype)) {
            // 友盟PV
            MobclickAgent.onEvent(getActivity(), "detail_yue_company");
            llDoFile.setVisibility(View.VISIBLE);
            lineView.setVisibility(View.VISIBLE);
            if (GeneralUtils.isNotNullOrZeroLenght(project.getFpregrossamount())) {
                // Amounts of 10000 or more are divided by 10000 and given the total-money caption;
                // smaller amounts are shown unscaled with the yuan caption. For example "25000"
                // gives a difference of 15000 and shows 2.5, "10000" gives 0 and shows 1, and
                // "8000" gives -2000 and shows 8000. An empty amount leaves both texts as they
                // were.
                String diff = GeneralUtils.subtract(project.getFpregrossamount(), "10000");
                Double difDouble = Double.parseDouble(diff);
                if (difDouble >= 0) {
                    tvTotal.setText(GeneralUtils.getDataIfWithZero(GeneralUtils
                            .divide(project.getFpregrossamount(), "10000")));
                    tvTotalDescribe.setText(getActivity().getResources()
                            .getString(R.string.project_item_total_money_name));
                } else {
                    tvTotal.setText(GeneralUtils.getDataIfWithZero(project.getFpregrossamount()));
                    tvTotalDescribe.setText(getActivity().getResources()
                            .getString(R.string.yue_immediate_money_yuan));
                }
            }
        } else {
            // For other borrow types, the document row appears only when the project type is "8",
            // and the total is always shown unscaled with the yuan caption.
            MobclickAgent.onEvent(getActivity(), "detail_yue_person");
            if (GeneralUtils.isNotNullOrZeroLenght(project.getSprojecttype())
                    && "8".equals(project.getSprojecttype())) {
                llDoFile.setVisibility(View.VISIBLE);
                lineView.setVisibility(View.VISIBLE);
            } else {
                llDoFile.setVisibility(View.GONE);
                lineView.setVisibility(View.GONE);
            }
            tvTotal.setText(GeneralUtils.getDataIfWithZero(project.getFpregrossamount()));
            tvTotalDescribe.setText(getActivity().getResources()
                    .getString(R.string.yue_immediate_money_yuan));
        }


        // 合作机构
        tvCompany.setText(project.getScooperationname());
        // 合作机构为空时隐藏
        if (GeneralUtils.isNotNullOrZeroLenght(project.getScooperationname())) {
            llCompany.setVisibility(View.VISIBLE);
        } else {
            llCompany.setVisibility(View.GONE);
        }
        // INVISIBLE rather than GONE keeps the space of the bottom text for status "0", so the
        // layout does not shift.
        if (project.getStatus().equals("0")) {
            tvBottomShow.setVisibility(View.INVISIBLE);
        } else {
            tvBottomShow.setVisibility(View.VISIBLE);
        }

        // The novice flag is checked first, so a project with both flags set to "1" shows the
        // novice icon and logs only the novice event; with neither flag set, the icon is removed.
        if ("1".equals(project.getNoviceProject())) {
            MobclickAgent.onEvent(getActivity(), "detail_new_person");
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.yue_detail_icon_new);
        } else if ("1".equals(project.getOnlyMobile())) {
            ivIcon.setVisibility(View.VISIBLE);
            ivIcon.setImageResource(R.mipmap.yue_detail_icon_phone);
        } else {
            ivIcon.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.yue_detail_do_file_ll: {
                // Without a stored token the tap only opens login; the document page is not opened
                // afterwards, so the user has to tap again.
                if (GeneralUtils.isNullOrZeroLenght(Global.getUserToken())) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intentDoFile = new Intent(getActivity(), CommonWebViewActivity.class);
                    intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getActivity()
                            .getResources().getString(R.string.investment_detail_do_file_more));
                    // The page address ends with uid; if uid is null, Java string concatenation
                    // appends the text "null".
                    intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_URL,
                            "https://m.investsite.example/mortgage/show.do?pId=" + uid);
                    startActivity(intentDoFile);
                }
                break;
            }
            default:
                break;
        }
    }
}
