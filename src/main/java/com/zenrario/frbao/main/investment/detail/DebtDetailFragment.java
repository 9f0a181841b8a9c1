/*
 * Loads and shows the detail of one transferred debt project identified by uid. onActivityCreated
 * binds the views and requests the detail behind a loading dialog. The reply arrives as a
 * NetResponseEvent tagged with the DebtDetailResponse class name; it fills the views and
 * rebroadcasts the key figures as a RangDetailProjectEvent to other subscribers. A
 * "TAG_ERROR_VIEW_DETAIL" notice retries the request, and a failed-project status is forwarded as
 * "TAG_FAILED_PROJECT" instead of going through the generic error handling. For borrower type "1",
 * a row opens the project's document page in CommonWebViewActivity.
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

public class DebtDetailFragment extends BaseFragment implements View.OnClickListener{

    private View mView ;

    private TextView tvPercentOne ;
    private TextView tvMoney ;
    private TextView tvMonth ;
    private TextView tvStart ;
    private TextView tvOver ;
    private TextView tvFinish ;
    private TextView tvName ;
    private TextView tvNumber ;
    private TextView tvTotal ;
    private TextView tvYear ;
    private TextView tvDate ;
    private TextView tvGetWay ;
    private TextView tvSellWay ;
    private TextView tvReturnWay ;
    private TextView tvTimeIcon ;
    private LinearLayout llDoFile ;
    private ImageView ivTimeIcon ;
    private TextView tvOne ;
    private TextView tvTwo ;

    /**
     * Project key sent with the detail request; the arguments value replaces this field in
     * onActivityCreated.
     */
    private String uid ;
    /**
     * Filled from each successful reply; the document row does nothing until it is set.
     */
    private String sinvestprojectid ;
    /**
     * Taken from the reply; "1" makes the document row visible.
     */
    private String iborrowtype ;

    /**
     * uid is set as a field and also kept in arguments, so it survives fragment recreation.
     */
    public static DebtDetailFragment newInstance(String uid){
        DebtDetailFragment debtDetailFragment = new DebtDetailFragment();
        debtDetailFragment.uid = uid ;
        Bundle args = new Bundle();
        args.putString("uid", uid);
        debtDetailFragment.setArguments(args);
        return debtDetailFragment ;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.rang_detail_view, null);
        return mView ;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The arguments copy wins, so uid is still present after the fragment is recreated without
        // newInstance.
        if (getArguments() != null) {
            uid = getArguments().getString("uid");
        }
        // Views are bound before the request is sent, because setupView writes to them when the
        // reply arrives.
        init();
        initData();
    }

    private void init(){
        tvPercentOne = (TextView)mView.findViewById(R.id.rang_detail_percent_one_tv);
        tvMoney = (TextView)mView.findViewById(R.id.rang_detail_money_tv);
        tvMonth = (TextView)mView.findViewById(R.id.rang_detail_time_tv);
        tvStart = (TextView)mView.findViewById(R.id.rang_detail_start_time_tv);
        tvOver = (TextView)mView.findViewById(R.id.rang_detail_over_time_tv);
        tvFinish = (TextView)mView.findViewById(R.id.rang_detail_finish_time_tv);
        tvName = (TextView)mView.findViewById(R.id.rang_detail_name_tv);
        tvNumber = (TextView)mView.findViewById(R.id.rang_detail_number_tv);
        tvTotal = (TextView)mView.findViewById(R.id.rang_detail_total_money_tv);
        tvYear = (TextView)mView.findViewById(R.id.rang_detail_year_tv);
        tvDate = (TextView)mView.findViewById(R.id.rang_detail_date_tv);
        tvGetWay = (TextView)mView.findViewById(R.id.rang_detail_get_way_tv);
        tvSellWay = (TextView)mView.findViewById(R.id.rang_detail_sell_way_tv);
        tvReturnWay = (TextView)mView.findViewById(R.id.rang_detail_return_way_tv);
        tvTimeIcon = (TextView)mView.findViewById(R.id.rang_detail_time_icon_tv);
        llDoFile = (LinearLayout)mView.findViewById(R.id.rang_detail_do_file_ll);
        ivTimeIcon = (ImageView)mView.findViewById(R.id.yue_detail_finish_icon_iv);
        tvOne = (TextView)mView.findViewById(R.id.rang_detail_start_time_more_tv);
        tvTwo = (TextView)mView.findViewById(R.id.rang_detail_over_time_more_tv);
        llDoFile.setOnClickListener(this);
    }

    private void initData(){
        // The dialog is dismissed on the next network reply of any tag.
        NetLoadingDialog.getInstance().loading(getActivity());
        UserServiceImpl.instance().debtDetailInvestment(uid, "1", DebtDetailResponse.class.getName());
    }

    @Override
    public void onEventMainThread(BaseResponse event) {
        if(event instanceof NoticeEvent) {
            String tag = ((NoticeEvent) event).getTag();
            // Retries the same request, for example after an error view asks for it again.
            if("TAG_ERROR_VIEW_DETAIL".equals(tag)) {
                initData();
            }
        }

        if(event instanceof NetResponseEvent) {
            // Dismissed before the tag check, so any network reply closes the dialog.
            NetLoadingDialog.getInstance().dismissDialog();
            String tag = ((NetResponseEvent) event).getTag();
            String result = ((NetResponseEvent) event).getResult();
            if(tag.equals(DebtDetailResponse.class.getName())) {
                if(GeneralUtils.isNotNullOrZeroLenght(result)) {
                    DebtDetailResponse debtDetailResponse = GsonHelper.toType(result, DebtDetailResponse.class);
                    // A reply that fails to parse is shown as an error.
                    if(debtDetailResponse == null) {
                        ToastUtil.showError(getActivity());
                        return;
                    }
                    if("0".equals(debtDetailResponse.getStatus())) {
                        RangDebtList debtProject = debtDetailResponse.getResult().getDebtDetail();
                        // Kept for the document link in onClick.
                        sinvestprojectid = debtProject.getSinvestprojectid() ;
                        setupView(debtProject);
                        // Posted after the views are filled, so listeners receive the same figures
                        // that are shown.
                        EventBus.getDefault().post(new RangDetailProjectEvent(debtProject.getFsourcerate(), debtProject.getDbegindate(),
                                debtProject.getDarrivedate() ,debtProject.getDpaydate(),debtProject.getInotsettlecount(),
                                debtProject.getItransfertype(),debtProject.getFtransmoney(),debtProject.getFzrbj(),
                                debtProject.getIstatus(),debtProject.getFtranstotal(),debtProject.getFmininvestamount(),
                                debtProject.getFaddinvestamount()));
                    }else {
                        // A failed project is handed to other subscribers with the server's
                        // message instead of the generic error handling.
                        if(ErrorCode.PROJECT_IS_FIALED.equals(debtDetailResponse.getStatus())) {
                            EventBus.getDefault().post(new NoticeEvent("TAG_FAILED_PROJECT", debtDetailResponse.getErrorInfo()));
                        }else {
                            ErrorCode.doCode(getActivity(), debtDetailResponse.getStatus(), debtDetailResponse.getErrorInfo());
                        }
                    }

                }else {
                    ToastUtil.showError(getActivity());
                }
            }
        }
    }

    private void setupView(RangDebtList debtProject){

        // Counts one analytics event for each successful detail load.
        MobclickAgent.onEvent(getActivity(),"detail_rang");
        // Shows the rate as a percentage: multiply is passed "100", then the result is formatted
        // with 2 by retained2SignificantFigures.
        tvPercentOne.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(debtProject.getFrate(), "100"),2));
        tvMoney.setText(GeneralUtils.textInt(debtProject.getFtranstotal()));
        tvMonth.setText(debtProject.getIsyssurplusdays());
        // For status "2", only the date labels and icon change and the three date texts are left
        // unset; any other status fills the begin, arrive and pay dates in short form.
        if(debtProject.getIstatus().equals("2")) {
            ivTimeIcon.setImageResource(R.mipmap.gray_circle);
            tvOne.setText(getActivity().getResources().getString(R.string.yue_immediate_title_after));
            tvTwo.setText(getActivity().getResources().getString(R.string.investment_detail_over_date_in));
        }else {
            ivTimeIcon.setImageResource(R.mipmap.yue_detail_finish_icon);
            tvOne.setText(getActivity().getResources().getString(R.string.investment_detail_start_date_more));
            tvTwo.setText(getActivity().getResources().getString(R.string.investment_detail_over_date));
            tvStart.setText(GeneralUtils.splitToshort(debtProject.getDbegindate()));
            tvOver.setText(GeneralUtils.splitToshort(debtProject.getDarrivedate()));
            tvFinish.setText(GeneralUtils.splitToshort(debtProject.getDpaydate()));
        }
        tvName.setText(debtProject.getSprojectname());
        tvNumber.setText(debtProject.getSprojectno());
        tvTotal.setText(debtProject.getFzrbj());
        // Shows the current rate and the source rate together, both passed through the same
        // percentage formatting.
        tvYear.setText(getResources().getString(R.string.rang_detail_year_hint, GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(debtProject.getFrate(), "100"), 2),GeneralUtils.retained2SignificantFigures(GeneralUtils.multiply(debtProject.getFsourcerate(), "100"), 2)));
        tvDate.setText(getResources().getString(R.string.rang_detail_date_hint, debtProject.getIsyssurplusdays(), debtProject.getImonthcount()));
        tvGetWay.setText(getResources().getString(R.string.investment_detail_money_way_detail));
        String sellType = debtProject.getItransfertype();
        // Transfer type "2" and "3" pick their own label; anything else, null included, falls back
        // to the equal label.
        if("2".equals(sellType)) {
            tvSellWay.setText(getResources().getString(R.string.rang_detail_more));
        }else if("3".equals(sellType)) {
            tvSellWay.setText(getResources().getString(R.string.rang_detail_lower));
        }else {
            tvSellWay.setText(getResources().getString(R.string.rang_detail_equal));
        }
        tvReturnWay.setText(GeneralUtils.ToDBC(getResources().getString(R.string.rang_detail_return_way_hint)));

        tvTimeIcon.setText(getResources().getString(R.string.investment_detail_last_time_icon, debtProject.getInothours()));
        iborrowtype = debtProject.getIborrowtype() ;
        // The document row exists only for borrower type "1" and is hidden for every other value.
        if("1".equals(iborrowtype)) {
            llDoFile.setVisibility(View.VISIBLE);
        }else {
            llDoFile.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.rang_detail_do_file_ll:
                // An empty or missing project id leaves the tap without effect; otherwise the id
                // is appended to a fixed page address as pId.
                if(GeneralUtils.isNotNullOrZeroLenght(sinvestprojectid)) {
                    Intent intentDoFile = new Intent(getActivity(), CommonWebViewActivity.class);
                    intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, getActivity().getResources().getString(R.string.investment_detail_do_file_more));
                    intentDoFile.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.lendhub.example/mortgage/show.do?pId=" + sinvestprojectid);
                    startActivity(intentDoFile);
                }
                break;
        }
    }


}
