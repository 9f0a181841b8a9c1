/*
 * Shows one investment project's details in a pull-to-refresh page: name, investor count, rates,
 * amounts, dates, a progress bar and an invest button. UserServiceImpl.energyDetail sends the
 * request, and the reply comes back in onEventMainThread, tagged with the response class name. A
 * successful reply is stored in energyDetail and drawn by updateView. The progress bar animates in
 * steps of 2: a delayed message is queued on the host MainActivity's handler, and doAnim, which
 * runs on the TAG_HUO_PROCESS_ANIM notice, moves the bar and queues the next step. A MyTime
 * countdown keeps the button disabled until a waiting project opens.
 */
package com.zenrario.frbao.main.investment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.EnergyDetail;
import com.zenrario.frbao.bean.investment.EnergyResponse;
import com.zenrario.frbao.bean.investment.EnergyUpdateResponse;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.Global;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.main.investment.immediate.HuoImmediateActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.person.LoginActivity;
import com.zenrario.frbao.person.RegisterActivity;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.PercentProgressBar;
import com.zenrario.frbao.view.PullToRefreshView;

public class HuoFragment extends BaseFragment implements
        PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {
    /**
     * Set only through newInstance.
     */
    private String type;
    private View mView;
    // 下拉刷新
    private PullToRefreshView mPullToRefreshView;
    private TextView tvName, tvNumber, tvPercentOne, tvPercentTwo, tvMoney,
            tvUseMoney, tvDate, tvOne, tvReturnDate;
    private PercentProgressBar percentProgressBar;
    private Button btSubmit;
    private LinearLayout llMore;
    /**
     * Null until the first detail reply with status "0"; after that it holds the latest successful
     * reply.
     */
    private EnergyDetail energyDetail;
    // 进度
    private String progress, maxProgress;
    /**
     * The running countdown, or null when there is none; startTime and cancelTime keep at most one
     * alive.
     */
    private MyTime myTime;
    /**
     * Borrowed from MainActivity in onAttach, so it is null until this fragment is attached.
     */
    private Handler handler;
    /**
     * Stays true until a detail reply succeeds. While it is true, showing the page fetches from
     * the server; afterwards, showing the page only replays the progress animation from the cached
     * energyDetail.
     */
    private boolean getData = true;

    /**
     * Factory used by InvestmentFragment's pager adapter for type "2".
     */
    public static HuoFragment newInstance(String type) {
        HuoFragment hf = new HuoFragment();
        hf.type = type;
        return hf;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // handler is only set in onAttach; a hint set before attach is handled in
        // onActivityCreated.
        if (handler != null) {
            if (isVisibleToUser) {
                if (getData) {
                    // First showing: fetch 100 ms later, with the loading dialog.
                    handler.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            initData(true);
                        }
                    }, 100);
                } else {
                    // Turns the fraction into a percent rounded to two decimals, e.g. "0.45678"
                    // gives 45.678, round(4567.8) is 4568, and 4568 / 100 is 45.68. Values above 1
                    // animate up from 0; values of 1 or below are set directly.
                    float mProgressOne = Float.parseFloat(energyDetail
                            .getFprogress()) * 100;
                    float mProgress = (float) (Math.round(mProgressOne * 100)) / 100;
                    if (mProgress > 1) {
                        maxProgress = "" + mProgress;
                        // 开始播放动画
                        progress = "0";
                        handler.sendEmptyMessageDelayed(Constants.CHANGE_WHAT_HUO_PROCESS, 30);
                    } else {
                        percentProgressBar.setProgress(mProgress);
                    }
                }
            }
        }
        // The superclass still records the hint in every case, including before attach.
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.huo_fragment, null);
        return mView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Views must be looked up before any request goes out, because the reply handler uses
        // mPullToRefreshView and the text views.
        init();
        // A hint set before attach was skipped in setUserVisibleHint, so a page that is already
        // visible loads here.
        if (getUserVisibleHint() && getData) {
            initData(true);
        }
    }

    private void init() {
        tvName = (TextView) mView.findViewById(R.id.energy_home_name_tv);
        tvNumber = (TextView) mView.findViewById(R.id.energy_home_number_tv);
        tvPercentOne = (TextView) mView
                .findViewById(R.id.energy_home_percent_one_tv);
        tvPercentTwo = (TextView) mView
                .findViewById(R.id.energy_home_percent_two_tv);
        tvMoney = (TextView) mView.findViewById(R.id.energy_home_time_tv);
        tvUseMoney = (TextView) mView.findViewById(R.id.energy_home_money_tv);
        tvDate = (TextView) mView.findViewById(R.id.energy_home_date_tv);
        tvOne = (TextView) mView.findViewById(R.id.energy_home_one_tv);
        tvReturnDate = (TextView) mView
                .findViewById(R.id.energy_home_return_date_tv);
        percentProgressBar = (PercentProgressBar) mView
                .findViewById(R.id.energy_home_now_progress);
        btSubmit = (Button) mView.findViewById(R.id.energy_home_submit_bt);
        llMore = (LinearLayout) mView
                .findViewById(R.id.energy_home_percent_more_ll);
        btSubmit.setOnClickListener(this);
        mPullToRefreshView = (PullToRefreshView) mView
                .findViewById(R.id.list_pull_refresh_view);
        mPullToRefreshView.setOnHeaderRefreshListener(this);
    }

    /**
     * Needs init done and energyDetail set. The numeric fields arrive as strings and are parsed
     * here, so a non-numeric fincreaserate, fprogress or countdown throws NumberFormatException.
     */
    private void updateView() {
        tvName.setText(energyDetail.getSprojectname());
        // 往来投资人数
        tvNumber.setText(getResources().getString(
                R.string.huo_investment_number, energyDetail.getIraisecount()));
        // 基本收益
        tvPercentOne
                .setText(GeneralUtils.retained2SignificantFigures(
                        GeneralUtils.multiply(energyDetail.getFbaserate(), "100"), 1));
        // 加息
        tvPercentTwo.setText(GeneralUtils.retained2SignificantFigures(GeneralUtils
                .multiply(energyDetail.getFincreaserate(), "100"), 1));
        // 有加息时才显示
        if (Float.valueOf(energyDetail.getFincreaserate()) > 0) {
            llMore.setVisibility(View.VISIBLE);
        } else {
            llMore.setVisibility(View.GONE);
        }
        // 投资总金额
        tvMoney.setText(GeneralUtils.textInt(GeneralUtils.divide(
                energyDetail.getFpregrossamount(), "10000")));
        // 剩余金额
        tvUseMoney.setText(GeneralUtils.textInt(GeneralUtils
                .getStringOutE(energyDetail.getFsurplusamount())));
        // 日期
        tvDate.setText(getResources().getString(
                R.string.huo_investment_immediate_date,
                GeneralUtils.splitToshort(energyDetail.getDbeginvest()),
                GeneralUtils.splitToshort(energyDetail.getDarrivedate())));
        // The per-investment maximum is divided by 10000 before display, e.g. "50000" becomes 5.
        tvOne.setText(getResources().getString(
                R.string.huo_investment_one_hint,
                GeneralUtils.textInt(GeneralUtils.divide(
                        energyDetail.getFmaxinvestamount(), "10000"))));
        tvReturnDate.setText(getResources().getString(
                R.string.huo_investment_return_date_hint,
                GeneralUtils.splitToshort(energyDetail.getDreturnmoney())));


        // Uses the same percent rounding as setUserVisibleHint; more than 1 percent starts the
        // animation from 0.
        float mProgressOne = Float.parseFloat(energyDetail.getFprogress()) * 100;
        float mProgress = (float) (Math.round(mProgressOne * 100)) / 100;
        if (mProgress > 1) {
            maxProgress = "" + mProgress;
            // 开始播放动画
            progress = "0";
            handler.sendEmptyMessageDelayed(Constants.CHANGE_WHAT_HUO_PROCESS, 30);
        } else {
            percentProgressBar.setProgress(mProgress);
        }

        // Status "0" disables the button and may start a countdown; "2" disables it and pins
        // progress to 100; any other status enables it.
        String status = energyDetail.getStatus();
        // 秒倒计时
        Double time = Double.valueOf(energyDetail.getCountdown());
        if (status.equals("0")) {
            btSubmit.setEnabled(false);
            btSubmit.setText(getResources().getString(R.string.yue_immediate_title_wait));
            // A timer runs only for a countdown strictly between 1 and 3600 seconds. For example,
            // 90.5 gives a 90 s timer; 3600 or more shows the waiting label with no timer.
            if (time > 1 && time < 60 * 60) {
                startTime(time);
            }
        } else if (status.equals("2")) {
            btSubmit.setEnabled(false);
            btSubmit.setText(getResources().getString(R.string.yue_immediate_title_after));
            // doAnim compares against maxProgress, so a running animation now also ends at 100.
            maxProgress = "100";
            percentProgressBar.setProgress(100f);
        } else {
            btSubmit.setEnabled(true);
            btSubmit.setText(getResources().getString(R.string.yue_immediate_title));
        }
    }

    /**
     * 进度条的动画
     */
    private void doAnim() {
        // One animation step adds 2 to the string progress. While the result is below the target,
        // the bar moves and the next step is queued with no delay; otherwise the bar is set
        // exactly to the target and pending steps are removed. For a target of 45.68 it shows 2,
        // 4, …, 44, then 46 ends it at 45.68.
        progress = GeneralUtils.add(progress, "2");
        if (Double.valueOf(progress) < Double.valueOf(maxProgress)) {
            percentProgressBar.setProgress(Float.valueOf(progress));
            handler.sendEmptyMessageDelayed(Constants.CHANGE_WHAT_HUO_PROCESS, 0);
        } else {
            percentProgressBar.setProgress(Float.valueOf(maxProgress));
            handler.removeMessages(Constants.CHANGE_WHAT_HUO_PROCESS);
        }
    }

    /**
     * 获取数据
     */
    private void initData(boolean show) {
        // Pull-to-refresh calls this with false, so no dialog is shown.
        if (show)
            NetLoadingDialog.getInstance().loading(getActivity());
        // The tag is the response class name; onEventMainThread matches it to pick the
        // EnergyResponse branch.
        UserServiceImpl.instance().energyDetail(EnergyResponse.class.getName());
    }

    /*
	 * 立即投资成功刷新
	 */
    private void initDataUpdate() {
        // Same request under the EnergyUpdateResponse tag. That branch shows no error code or
        // toast when the reply is empty or has a non-"0" status.
        UserServiceImpl.instance().energyDetail(
                EnergyUpdateResponse.class.getName());
    }

    @Override
    public void onHeaderRefresh(PullToRefreshView view) {
        initData(false);
    }

    @Override
    public void onEventMainThread(BaseResponse br) {
        if (br instanceof NoticeEvent) {
            String tag = ((NoticeEvent) br).getTag();
            // 进度条的动画
            if ("TAG_HUO_PROCESS_ANIM".equals(tag))
                doAnim();
            // 登录
            if ("TAG_NO_LOGIN_LOGIN_HUO".equals(tag)) {
                Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                startActivity(intentLogin);
            }
            // 注册
            if ("TAG_NO_LOGIN_REGISTER_HUO".equals(tag)) {
                Intent intentRegister = new Intent(getActivity(), RegisterActivity.class);
                startActivity(intentRegister);
            }
            // 立即投资成功后，刷新页面数据
            if ("TAG_GO_TO_HUO_SUCCESS".equals(tag)) {
                initDataUpdate();
            }
        }
        if (br instanceof NetResponseEvent) {
            // Dismisses the dialog and closes the pull header on every network reply, whatever its
            // tag.
            NetLoadingDialog.getInstance().dismissDialog();
            // 下拉刷新
            mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
            String tag = ((NetResponseEvent) br).getTag();
            String result = ((NetResponseEvent) br).getResult();
            if (tag.equals(EnergyResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    EnergyResponse energyResponse = GsonHelper.toType(result,
                            EnergyResponse.class);
                    if ("0".equals(energyResponse.getStatus())) {
                        // 初始化视图
                        getData = false;
                        energyDetail = energyResponse.getResult()
                                .getProjectDetail();
                        // Stops any old countdown before updateView may start a new one.
                        cancelTime();
                        updateView();
                    } else {
                        // A non-"0" status goes to ErrorCode with the server's error text; an
                        // empty result shows the generic error toast instead.
                        ErrorCode.doCode(getActivity(), energyResponse.getStatus(),
                                energyResponse.getErrorInfo());
                    }
                } else {
                    ToastUtil.showError(getActivity());
                }
            }

            if (tag.equals(EnergyUpdateResponse.class.getName())) {
                if (GeneralUtils.isNotNullOrZeroLenght(result)) {
                    EnergyUpdateResponse energyUpdateResponse =
                            GsonHelper.toType(result, EnergyUpdateResponse.class);
                    if ("0".equals(energyUpdateResponse.getStatus())) {
                        // 初始化视图
                        getData = false;
                        energyDetail = energyUpdateResponse.getResult()
                                .getProjectDetail();
                        cancelTime();
                        updateView();
                    }
                }
            }
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The cast requires the host to be MainActivity; any other activity throws
        // ClassCastException here.
        handler = ((MainActivity) activity).myHandler;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.energy_home_submit_bt:
                // With no user token the button opens login instead of the invest screen.
                if (GeneralUtils.isNullOrZeroLenght(Global.getUserToken())) {
                    Intent intentLogin = new Intent(getActivity(), LoginActivity.class);
                    startActivity(intentLogin);
                } else {
                    Intent intentHuo = new Intent(getActivity(), HuoImmediateActivity.class);
                    // Reads energyDetail for the extras, so it depends on a detail having loaded.
                    intentHuo.putExtra(IntentCode.PROJECT_UID, energyDetail.getSguid());
                    // 投资开始时间
                    intentHuo.putExtra("YUE_IMMEDIATE_START_TIME", energyDetail.getDbeginvest());
                    intentHuo.putExtra("YUE_IMMEDIATE_END_TIME", energyDetail.getDreturnmoney());
                    // 预计回款时间
                    intentHuo.putExtra("YUE_IMMEDIATE_RETURN_TIME", energyDetail.getDreturnmoney());
                    // 时间差
                    intentHuo.putExtra("HUO_IMMEDIATE_DIFF_DAYS", energyDetail.getImonthcount());
                    // 预期年化收益率
                    intentHuo.putExtra("YUE_IMMEDIATE_PERCENT", energyDetail.getFyearincomerate());
                    // 剩余可投额度
                    intentHuo.putExtra("YUE_IMMEDIATE_LAST_MONEY", energyDetail.getFsurplusamount());
                    // 最小投资金额
                    intentHuo.putExtra(IntentCode.PROJECT_START_MONEY,
                            energyDetail.getFmininvestamount());
                    startActivity(intentHuo);
                }
                break;
        }
    }

    /**
     * Counts down once a second. onTick shows the whole seconds left, formatted by
     * splitToSecondTime; onFinish restores the enabled invest label.
     */
    private class MyTime extends CountDownTimer {
        public MyTime(long millisInFuture, long countDownInterval) {
            super(millisInFuture, countDownInterval);
        }

        @Override
        public void onFinish() {
            btSubmit.setEnabled(true);
            btSubmit.setText(getResources().getString(R.string.yue_immediate_title));
        }

        @Override
        public void onTick(long millisUntilFinished) {
            btSubmit.setEnabled(false);
            // Integer division floors, so 59999 ms shows 59.
            btSubmit.setText(GeneralUtils.splitToSecondTime(""
                    + millisUntilFinished / 1000)
                    + getResources().getString(R.string.investment_all_tag_five));
        }
    }

    private void startTime(Double time) {
        cancelTime();
        // longValue drops fractional seconds, e.g. 90.9 becomes 90000 ms. cancelTime first ensures
        // only one timer writes to the button.
        myTime = new MyTime(time.longValue() * 1000, 1000);
        myTime.start();
    }

    private void cancelTime() {
        if (myTime != null) {
            myTime.cancel();
            myTime = null;
        }
    }

    @Override
    public void onDestroy() {
        // Stops the timer so it no longer updates the button after the fragment is destroyed.
        cancelTime();
        super.onDestroy();
    }

    /**
     * Name reported to MobclickAgent; onResume starts the page and onPause ends it.
     */
    private final String mPageName = "HuoFragment";

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(mPageName);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(mPageName);
    }
}
