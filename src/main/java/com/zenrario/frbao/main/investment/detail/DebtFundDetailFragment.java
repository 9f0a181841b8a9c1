/*
 * Shows the detail of one transferred debt. Once the activity exists, the fragment restores the id
 * from its arguments, binds its views, opens a loading dialog and asks the user service for the
 * detail. The reply arrives later as an event on the main thread and is matched by tag. A
 * successful reply fills the views and is re-posted on the event bus as a RangDetailProjectEvent
 * for any other subscriber. A failed-project status becomes a notice, and other statuses go to
 * ErrorCode. The document link uses a project id taken from that reply, so it does nothing until a
 * successful reply has been handled.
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

import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.DebtDetailResponse;
import com.zenrario.frbao.bean.investment.RangDebtList;
import com.zenrario.frbao.bean.investment.RangDetailProjectEvent;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;

import de.greenrobot.event.EventBus;

public class DebtFundDetailFragment extends BaseFragment implements View.OnClickListener {
    private View mView;
    private TextView tvPercentOne;
    private TextView tvMoney;
    private TextView tvMonth;
    private TextView tvOverMore;
    private TextView tvName;
    private TextView tvNumber;
    private TextView tvTotal;
    private TextView tvGetWay;
    private TextView tvSellWay;
    private TextView tvReturnWay;
    private LinearLayout llDoFile;
    /**
     * Id of the debt to request, set by newInstance and set again from the arguments in
     * onActivityCreated.
     */
    private String uid;
    /**
     * Filled only from a successful detail reply and null until then; onClick checks it before
     * building the document link.
     */
    private String sinvestprojectid;
    private ImageView ivTimeIcon;
    private ImageView ivCenterIcon;
    private TextView tvTwo;

    public DebtFundDetailFragment() {
        super();
    }

    /**
     * The id is also kept in the arguments, so a fragment the system recreates after process
     * death still requests detail for the same debt.
     */
    public static DebtFundDetailFragment newInstance(String id) {
        DebtFundDetailFragment fragment = new DebtFundDetailFragment();
        fragment.uid = id;
        Bundle args = new Bundle();
        args.putString("uid", id);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        // Kept in mView because init() looks up every child through it, and init runs only after
        // this, from onActivityCreated.
        mView = inflater.inflate(R.layout.rang_fund_detail_view, null);
        return mView;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments win over the field set in newInstance, because a fragment the system
        // recreates starts with empty fields and only the arguments carry the id back.
        if (getArguments() != null)
            uid = getArguments().getString("uid");

        // init must come before initData, because the reply handler calls setupView, which writes
        // into the views bound here.
        init();
        initData();
    }

    private void init() {
        tvPercentOne = (TextView) mView.findViewById(R.id.rang_detail_percent_one_tv);
        tvMoney = (TextView) mView.findViewById(R.id.rang_detail_money_tv);
        tvMonth = (TextView) mView.findViewById(R.id.rang_detail_time_tv);
        tvOverMore = (TextView) mView.findViewById(R.id.rang_detail_time_more_tv);
        tvName = (TextView) mView.findViewById(R.id.rang_detail_name_tv);
        tvNumber = (TextView) mView.findViewById(R.id.rang_detail_number_tv);
        tvTotal = (TextView) mView.findViewById(R.id.rang_detail_total_money_tv);
        tvGetWay = (TextView) mView.findViewById(R.id.rang_detail_get_way_tv);
        tvSellWay = (TextView) mView.findViewById(R.id.rang_detail_sell_way_tv);
        tvReturnWay = (TextView) mView.findViewById(R.id.rang_detail_return_way_tv);
        llDoFile = (LinearLayout) mView.findViewById(R.id.rang_detail_do_file_ll);
        ivTimeIcon = (ImageView) mView.findViewById(R.id.yue_detail_finish_icon_iv);
        ivCenterIcon = (ImageView) mView.findViewById(R.id.rang_detail_over_time_icon_iv);
        tvTwo = (TextView) mView.findViewById(R.id.rang_detail_over_time_more_tv);

        llDoFile.setOnClickListener(this);
    }

    private void initData() {
        // The dialog opened here is dismissed by any NetResponseEvent, whatever its tag.
        NetLoadingDialog.getInstance().loading(getActivity());
        // The response class name is sent as the request tag; the reply event carries it back, and
        // onEventMainThread compares it to pick out this request's reply.
        UserServiceImpl.instance().debtDetailInvestment(uid, "5", DebtDetailResponse.class.getName());
    }

    @Override
    public void onEventMainThread(final BaseResponse response) {
        // A NoticeEvent tagged TAG_ERROR_VIEW_DETAIL re-sends the request, and the loading dialog
        // shows again.
        if (response instanceof NoticeEvent) {
            final String tag = ((NoticeEvent) response).getTag();
            if ("TAG_ERROR_VIEW_DETAIL".equals(tag))
                initData();
        }
        if (response instanceof NetResponseEvent) {
            // Dismissed before the tag is checked, so a reply to any other request also closes the
            // dialog.
            NetLoadingDialog.getInstance().dismissDialog();
            final String tag = ((NetResponseEvent) response).getTag();
            final String result = ((NetResponseEvent) response).getResult();
            if (tag.equals(DebtDetailResponse.class.getName())) {
                // A null or empty body gets the generic error toast.
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    final DebtDetailResponse resultBean = GsonHelper.toType(result, DebtDetailResponse.class);
                    // A reply that fails to parse is shown as an error.
                    if (resultBean == null) {
                        ToastUtil.showError(getActivity());
                        return;
                    }
                    // Status "0" is success. PROJECT_IS_FIALED is posted as a TAG_FAILED_PROJECT
                    // notice carrying the server's error text, and any other status is handed to
                    // ErrorCode.doCode with that text.
                    if ("0".equals(resultBean.getStatus())) {
                        final RangDebtList rangDetailProject = resultBean.getResult().getDebtDetail();
                        // Stored for onClick, which appends it to the document link.
                        sinvestprojectid = rangDetailProject.getSinvestprojectid();
                        setupView(rangDetailProject);
                        // The twelve values are passed in constructor order, and the event decides
                        // what each position means, so reordering them here changes what every
                        // subscriber receives.
                        EventBus.getDefault().post(new RangDetailProjectEvent(rangDetailProject.getFsourcerate(),
                                rangDetailProject.getDbegindate(),
                                rangDetailProject.getDarrivedate(),
                                rangDetailProject.getDpaydate(),
                                rangDetailProject.getIsyssurplusdays(),
                                rangDetailProject.getItransfertype(),
                                rangDetailProject.getFtransmoney(),
                                rangDetailProject.getFzrbj(),
                                rangDetailProject.getIstatus(),
                                rangDetailProject.getFtranstotal(),
                                rangDetailProject.getFmininvestamount(),
                                rangDetailProject.getFaddinvestamount()));
                    } else if (ErrorCode.PROJECT_IS_FIALED.equals(resultBean.getStatus()))
                        EventBus.getDefault().post(new NoticeEvent("TAG_FAILED_PROJECT", resultBean.getErrorInfo()));
                    else
                        ErrorCode.doCode(getActivity(), resultBean.getStatus(), resultBean.getErrorInfo());
                } else {
                    ToastUtil.showError(getActivity());
                }
            }
        }
    }

    private void setupView(final RangDebtList rangDetailProject) {
        // The rate arrives as a fraction string and is multiplied by 100 before formatting; for
        // example, 0.085 becomes 8.5.
        tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(rangDetailProject.getFrate(), "100"), 2));
        tvMoney.setText(GeneralUtils.textInt(rangDetailProject.getFtranstotal()));
        // Remaining days: any value containing "-" (a negative count) is treated as zero.
        String month = rangDetailProject.getIsyssurplusdays();
        if (GeneralUtils.isNotNullOrZeroLenght(month) && month.contains("-")) {
            month = "0";
        }
        // With zero days, the count is cleared, the zero-days label is shown, and the centre icon
        // and second label are hidden with INVISIBLE so they keep their space. Otherwise the raw
        // value from the reply is shown, not the normalized one. For example, "-3" becomes "0" and
        // takes the first branch, while "12" shows "12"; a null or empty value falls to the else
        // branch.
        if (GeneralUtils.isNotNullOrZeroLenght(month) && "0".equals(month)) {
            tvMonth.setText("");
            tvOverMore.setText(getResources().getString(R.string.project_item_time_limit_day_zero));
            ivCenterIcon.setVisibility(View.INVISIBLE);
            tvTwo.setVisibility(View.INVISIBLE);
        } else {
            tvMonth.setText(rangDetailProject.getIsyssurplusdays());
            tvOverMore.setText(getResources().getString(R.string.project_item_time_limit_day));
            ivCenterIcon.setVisibility(View.VISIBLE);
            tvTwo.setVisibility(View.VISIBLE);
        }

        tvName.setText(rangDetailProject.getSprojectname());
        tvNumber.setText(rangDetailProject.getSprojectno());
        // The principal is printed exactly as received, with the yuan suffix appended and no
        // number formatting.
        tvTotal.setText(rangDetailProject.getFzrbj() + getString(R.string.yue_immediate_money_yuan));
        tvGetWay.setText(rangDetailProject.getSrepaymethod());
        tvSellWay.setText(rangDetailProject.getSexitmethod());
        tvReturnWay.setText(rangDetailProject.getSensuremethod());
        String iBorrowtype = rangDetailProject.getIborrowtype();
        // The document row is shown only for borrow type "1"; any other value, including null,
        // removes it with GONE.
        if ("1".equals(iBorrowtype)) {
            llDoFile.setVisibility(View.VISIBLE);
        } else {
            llDoFile.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.rang_detail_do_file_ll:
                // Until a successful reply has set sinvestprojectid, a tap does nothing.
                if (GeneralUtils.isNotNullOrZeroLenght(sinvestprojectid)) {
                    Intent mIntentAuth = new Intent(getActivity(), CommonWebViewActivity.class);
                    mIntentAuth.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getActivity().getResources().getString(R.string.investment_detail_do_file_more));
                    // The title and the page address go to the shared web view activity as extras,
                    // with the project id appended as the pId query parameter.
                    mIntentAuth.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lender.example/mortgage/show.do?pId=" + sinvestprojectid);
                    startActivity(mIntentAuth);
                }
                break;

            default:
                break;
        }
    }
}
