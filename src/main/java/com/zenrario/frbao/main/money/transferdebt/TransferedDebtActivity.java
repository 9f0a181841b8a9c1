/*
 * Shows the user's transferred debts as a paged list with pull-to-refresh and load-more on scroll.
 * firstLoadData, onHeaderRefresh and onScrollStateChanged each call initData, which sends a
 * request tagged with the DebtedResponse class name. The reply comes back through
 * onEventMainThread. That method appends the page to datas, advances pageNo and hides the loading
 * footer. On an empty first page or a failure it fills the empty view instead. The
 * isLoadingMoreData and pageNo fields are shared by all these paths, so the order in which they
 * are set decides which page is fetched next.
 */
package com.zenrario.frbao.main.money.transferdebt;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.zenrario.frbao.BaseActivity;
import com.zenrario.frbao.BaseApplication;
import com.zenrario.frbao.HeadView;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.money.DebtedBean;
import com.zenrario.frbao.bean.money.DebtedResponse;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.constant.IntentCode;
import com.zenrario.frbao.main.CommonWebViewActivity;
import com.zenrario.frbao.main.money.MoneyUtil;
import com.zenrario.frbao.main.money.adapter.CommonAdapter;
import com.zenrario.frbao.main.money.adapter.ViewHolder;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.NetLoadingDialog;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.MyEmptyView;
import com.zenrario.frbao.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 查询已转让债权
 */
public class TransferedDebtActivity extends BaseActivity implements AbsListView.OnScrollListener, PullToRefreshView.OnHeaderRefreshListener, View.OnClickListener {

	private ListView projectlv;
	private TextView tvExplain;
	private PullToRefreshView mPullToRefreshView;
	private View loadingView;

	/**
	 * Holds every row loaded so far. It is replaced by a new list when page 1 arrives, so the
	 * adapter must be re-pointed at it after each successful load.
	 */
	private ArrayList<DebtedBean> datas = new ArrayList<DebtedBean>();
	/**
	 * Holds only the most recent page returned by the server. It is appended to datas.
	 */
	private ArrayList<DebtedBean> datasMore;

	private CommonAdapter<DebtedBean> adapter;
	private LinearLayout llLoading;
	/**
	 * The next page to request. Every success that arrives while isLoadingMoreData is true
	 * increments it. For example, the first load requests page 1 and leaves 2, and the next scroll
	 * to the end requests page 2 and leaves 3.
	 */
	private int pageNo = 1;
	private String pageSize = "10";
	/**
	 * Adapter position of the last visible row, set in onScroll. It counts the empty-view header
	 * and the loading footer.
	 */
	private int lastVisibileItem;
	/**
	 * True while a list request is outstanding. It blocks duplicate scroll-triggered requests and
	 * tells the response handler to advance pageNo.
	 */
	private boolean isLoadingMoreData = false;
	private boolean needToScrollToBack = false;
	private MyEmptyView emptyView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_money_transfered_debt);
		initTitle();
		// initView must run before initAdapter, because the header and footer views are added to
		// the ListView before setAdapter is called.
		initView();
		initAdapter();
		firstLoadData();
	}

	@Override
	public void onEventMainThread(BaseResponse event) {
		// 关闭所有activity
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			// Only the activity recorded as current in BaseApplication closes itself on this
			// notice.
			if ("close_activity".equals(tag) && BaseApplication.currentActivity.equals(getClass().getName())) {
				this.finish();
			}
		}


		// 结果通知
		if (event instanceof NetResponseEvent) {
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();
			// The loading dialog and the refresh header are reset for every network event, before
			// the tag is checked.
			NetLoadingDialog.getInstance().dismissDialog();
			this.mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
			if (tag.equals(DebtedResponse.class.getName())) {
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					DebtedResponse debtedResponse = GsonHelper.toType(result, DebtedResponse.class);
					if ("0".equals(debtedResponse.getStatus())) {
						// Page 1 starts from fresh lists, so a pull-to-refresh replaces the rows
						// instead of appending to them.
						if (pageNo == 1) {
							datas = new ArrayList<>();
							datasMore = new ArrayList<>();
						}
						datasMore.clear();
						datasMore = (ArrayList<DebtedBean>) debtedResponse.getResult().getDebtBeans();
						if (datasMore == null) {
							datasMore = new ArrayList<DebtedBean>();
						}
						datas.addAll(datasMore);
						// datas can only be empty here when page 1 returned no rows, because later
						// pages append to a non-empty list.
						if (datas != null && datas.size() == 0) {
							tvExplain.setVisibility(View.VISIBLE);
							// 没有数据默认提示。
							noDataShow();
						} else {
							tvExplain.setVisibility(View.GONE);
							// The list is handed to the adapter again because datas may be a new
							// object since the last load.
							adapter.setmDatas(datas);
							adapter.notifyDataSetChanged();
							// pageNo加1
							if (isLoadingMoreData) {
								// This also runs when a later page returns zero rows, because
								// datas is still non-empty, so pageNo still moves on.
								pageNo++;
								llLoading.setVisibility(View.GONE);
								isLoadingMoreData = false;
							}
							if (needToScrollToBack) {
								needToScrollToBack = false;
							}
							emptyView.hideEmptyView();
						}

					} else {
						// The empty or failure view is shown first, then ErrorCode handles the
						// server status and message.
						showLoadFailure();
						ErrorCode.doCode(mContext, debtedResponse.getStatus(), debtedResponse.getErrorInfo());
					}
				} else {
					// 没有数据默认提示。
					showLoadFailure();
					ToastUtil.showError(mContext);
				}
			}
		}
	}

	private void initAdapter() {
		adapter = new CommonAdapter<DebtedBean>(mContext, datas, R.layout.money_transferred_item) {

			@Override
			public void convert(ViewHolder helper, final DebtedBean item) {
				helper.setText(R.id.mongy_transfering_tv, MoneyUtil.getFormatData(item.getStransamoney()));
				helper.setText(R.id.money_discount_tv, MoneyUtil.getFormatData(item.getStransmoney()));
				helper.setText(R.id.money_poundage_tv, MoneyUtil.getFormatData(item.getSpoundage()));
				helper.setText(R.id.money_projectName_tv, item.getSprojectname());
				helper.setText(R.id.money_leftTime_tv, item.getDlastbuydate());
				helper.getView(R.id.rl_end_time).setVisibility(View.GONE);
				ImageView ivSymbol = (ImageView) helper.getView(R.id.mongy_transferingSymbol_iv1);
				// The "0" prefix lets an empty formatted string parse as 0. For example, "20.00"
				// becomes "020.00", which parses to 20.0.
				float zhejia = Float.parseFloat("0" + MoneyUtil.getFormatData(item.getStransmoney()));
				if (item.getStransfertype().trim().equals("1")) {// 平价
					ivSymbol.setBackgroundResource(R.mipmap.add);
					helper.setText(R.id.money_transfer_state_tv, getResources().getString(R.string.rang_detail_equal));
				} else if (item.getStransfertype().trim().equals("2")) {// 溢价
					ivSymbol.setBackgroundResource(R.mipmap.add);
					helper.setText(R.id.money_transfer_state_tv, getResources().getString(R.string.rang_detail_more));
				}else if (item.getStransfertype().trim().equals("3")) {// 折价
					// Type "3" subtracts the transfer value. Types "1" and "2" add it.
					zhejia = -zhejia;
					ivSymbol.setBackgroundResource(R.mipmap.minus);
					helper.setText(R.id.money_transfer_state_tv, getResources().getString(R.string.rang_detail_lower));
				}
				// Net amount is transfer amount plus or minus the transfer value, less the fee.
				// For example, 1000 with type "3", 20 and a fee of 2 gives 1000 - 20 - 2 = 978.
				float all = Float.parseFloat(item.getStransamoney()) + zhejia - Float.parseFloat(item.getSpoundage());
				helper.setText(R.id.money_alreadyTransfered_tv, MoneyUtil.getFormatData(all + ""));

				helper.getView(R.id.money_transferred_ll).setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						Intent intent = new Intent(mContext, DebtSubscribeActyvity.class);
						intent.putExtra("sinvestprojectid", item.getSguid());
						// Project types "5" and "6" open the detail screen with asset flag "2".
						// All other types use "0".
						if (item.getProjecttype().equals("5") || item.getProjecttype().equals("6")) {
							intent.putExtra("INVEST_ASSET_PROJECT", "2");
						} else {
							intent.putExtra("INVEST_ASSET_PROJECT", "0");
						}
						startActivity(intent);
					}
				});

				// Rows are recycled, so each visibility is set in both branches to clear state
				// left over from a previous item.
				if (item.getProjecttype().equals("6")) {
					helper.getView(R.id.money_transfer_iv).setVisibility(View.VISIBLE);
				} else {
					helper.getView(R.id.money_transfer_iv).setVisibility(View.GONE);
				}


				if (item.getProjecttype().equals("5") || item.getProjecttype().equals("6")) {
					helper.getView(R.id.rl_end_time).setVisibility(View.VISIBLE);
					helper.getView(R.id.mongy_transferingSymbol_iv1).setVisibility(View.GONE);
					helper.getView(R.id.ll_change).setVisibility(View.GONE);
					ImageView ivJewel = (ImageView) helper.getView(R.id.iv_jewel);
					ivJewel.setImageResource(MoneyUtil.getIpackageTypeResource(item.getIpackagetype()));
				} else {
					helper.getView(R.id.mongy_transferingSymbol_iv1).setVisibility(View.VISIBLE);
					helper.getView(R.id.ll_change).setVisibility(View.VISIBLE);
					helper.getView(R.id.iv_jewel).setVisibility(View.GONE);
				}
			}
		};
		projectlv.setAdapter(adapter);
	}

	private void initData() {
		// The page number and page size are sent as strings. The reply is matched in
		// onEventMainThread by the DebtedResponse class name.
		UserServiceImpl.instance().transferDebt("3", "" + pageNo, pageSize, DebtedResponse.class.getName());
	}

	// 下拉刷新
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		this.pageNo = 1;
		// isLoadingMoreData is set to true so that the page 1 reply advances pageNo to 2, the same
		// as the first load does.
		this.needToScrollToBack = true;
		this.isLoadingMoreData = true;
		this.initData();
	}

	/**
	 * 滚动事件监听
	 *
	 * @param absListView
	 * @param scrollState
	 */
	@Override
	public void onScrollStateChanged(AbsListView absListView, int scrollState) {
		// Fires when scrolling stops with the footer as the last visible row. For example, with a
		// header, 10 rows and a footer there are 12 rows: first visible 4 plus 8 visible gives
		// last index 11, and 11 + 1 == 12. An empty view or an outstanding request suppresses the
		// fetch.
		if (scrollState == SCROLL_STATE_IDLE && lastVisibileItem + 1 == projectlv.getCount() && !emptyView.isShowing() && !isLoadingMoreData) {
			llLoading.setVisibility(View.VISIBLE);
			projectlv.setSelection(projectlv.getBottom());
			initData();
			isLoadingMoreData = true;
		}
	}

	/**
	 * 滚动事件监听
	 *
	 * @param view
	 * @param firstVisibleItem
	 * @param visibleItemCount
	 * @param totalItemCount
	 */
	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		lastVisibileItem = firstVisibleItem + visibleItemCount - 1;
	}

	/**
	 * Resets both paging flags and clears the loaded rows. It then fills the header empty view
	 * with the no-debt icon and texts.
	 */
	public void noDataShow() {
		needToScrollToBack = false;
		isLoadingMoreData = false;
		datas.clear();
		if (datasMore != null) {
			datasMore.clear();
		}
		adapter.setmDatas(datas);
		adapter.notifyDataSetChanged();
		emptyView.initViewData(R.mipmap.empty_transfered, this.getResources().getString(R.string.money_no_debt), this.getResources().getString(R.string.money_no_can_transfer_tip), "");
	}

	private void showLoadFailure() {
		// A failed later page only hides the footer and keeps the rows already shown. A failure on
		// the first load shows the empty view.
		if (isLoadingMoreData && pageNo > 1) {
			llLoading.setVisibility(View.GONE);
			isLoadingMoreData = false;
		} else {
			noDataShow();
		}
	}

	private void initTitle() {
		View topView = findViewById(R.id.common_back);
		setImmerseLayout(topView);
		HeadView headView = new HeadView((ViewGroup) (topView));
		headView.setTitleText(getResources().getString(R.string.money_main_alreadytransProject));
		headView.setHiddenRight();
		headView.setLeftImage(R.drawable.header_view_back);
	}

	// 最初加载数据
	private void firstLoadData() {
		// Shows the blocking dialog and sets isLoadingMoreData to true, so the first reply
		// advances pageNo from 1 to 2.
		NetLoadingDialog.getInstance().loading(mContext);
		this.isLoadingMoreData = true;
		pageNo = 1;
		initData();
	}

	private void initView() {
		projectlv = (ListView) findViewById(R.id.money_transfered_lv);
		projectlv.setOnScrollListener(this);// 设置滚动事件监听

		mPullToRefreshView = (PullToRefreshView) findViewById(R.id.list_pull_refresh_view);
		mPullToRefreshView.setOnHeaderRefreshListener(this);

		// The footer row holds the load-more indicator. It stays hidden until onScrollStateChanged
		// triggers a fetch.
		loadingView = LayoutInflater.from(mContext).inflate(R.layout.loading_test, null);
		llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
		llLoading.setVisibility(View.GONE);
		projectlv.addFooterView(loadingView);

		tvExplain = (TextView) findViewById(R.id.money_transferred_tv);
		tvExplain.setOnClickListener(this);
		this.initMyEmptyView();
	}

	private void initMyEmptyView() {
		// The empty view is a list header that starts blank. noDataShow fills it in, and
		// emptyView.isShowing() gates load-more.
		emptyView = new MyEmptyView(mContext);
		emptyView.initViewData(0, "", "", "");
		projectlv.addHeaderView(emptyView);
	}

	@Override
	public void onClick(View view) {
		Intent intent = null;
		switch (view.getId()) {

			case R.id.money_transferred_tv:
				intent = new Intent(mContext, CommonWebViewActivity.class);
				intent.putExtra(IntentCode.COMMON_WEB_VIEW_TITLE, this.getResources().getString(R.string.money_main_transfer_ques));
				intent.putExtra(IntentCode.COMMON_WEB_VIEW_URL, "https://m.transfer-help.example/explain/toExplain.do?type=debt");
				startActivity(intent);

				break;
			// The empty view's button id finishes this screen.
			case R.id.money_empty_bn: // emptyView 按钮的点击事件
				finish();
				break;
		}
	}

}
