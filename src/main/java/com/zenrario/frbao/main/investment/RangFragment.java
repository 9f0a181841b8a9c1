/*
 * Shows a paged list of debt entries with a header of four tabs: one newest tab and three sort
 * tabs (date, yearly rate, amount). Requests go out through UserServiceImpl.debtList. Replies
 * arrive later as events tagged with RangResponse's class name, and onEventMainThread merges them
 * into the list. Requested pages, the flag that stops paging, and counts of pending and stale
 * requests are shared by the request and reply paths. The order is fixed: onAttach supplies the
 * handler, then onActivityCreated builds the views through init, and only then can initData run.
 */
package com.zenrario.frbao.main.investment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.umeng.analytics.MobclickAgent;
import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NetResponseEvent;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.bean.investment.RangDebtList;
import com.zenrario.frbao.bean.investment.RangResponse;
import com.zenrario.frbao.constant.Constants;
import com.zenrario.frbao.constant.ErrorCode;
import com.zenrario.frbao.main.MainActivity;
import com.zenrario.frbao.network.GsonHelper;
import com.zenrario.frbao.network.UserServiceImpl;
import com.zenrario.frbao.tools.GeneralUtils;
import com.zenrario.frbao.tools.ToastUtil;
import com.zenrario.frbao.view.PullToRefreshView;

import java.util.ArrayList;

/**
 * 转让项目列表页面
 */
@SuppressLint("InflateParams")
public class RangFragment extends BaseFragment implements View.OnClickListener,AbsListView.OnScrollListener,PullToRefreshView.OnHeaderRefreshListener{

	/**
	 * Root view inflated in onCreateView; init looks up the list and the pull-to-refresh container
	 * inside it.
	 */
	private View mView;
	
	/**头布局*/
	private View headLoading;
	
	/**布局+推到刷新*/
	private PullToRefreshView mPullToRefreshView;
	
	/**
	 * Taken from MainActivity.myHandler in onAttach, so it stays null until the fragment is
	 * attached; setUserVisibleHint uses it to delay the first load.
	 */
	private Handler handler;
	
	/**listView*/
	private ListView listView;
	
	/**更新数据*/
	private RangAdapter adapter;
	
	/**布局*/
	private LinearLayout llCgView;
	
	/**布局*/
	private LinearLayout llHeadLoading;

	/**进度条布局*/
	private LinearLayout llLoading;
	
	/**空值布局*/
	private RelativeLayout emptyView;
	
	/**底部布局*/
	private View cgView;
	
	/**
	 * Top tab bar; setHight3Point subtracts its height when sizing the empty view.
	 */
	private LinearLayout llAllTop;
	
	/**loading布局*/
	private View loadingView;
	
	private LinearLayout llDate;
	
	private LinearLayout llYear;
	
	private LinearLayout llMoney;
	
	private TextView tvNew;
	
	private TextView tvDate;
	
	private TextView tvYear;
	
	private TextView tvMoney;
	
	/**
	 * line1, line2 and line3 are separators between tabs; the separators next to the selected tab
	 * are hidden.
	 */
	private View line1;
	
	private View line2;
	
	private View line3;
	
	/**
	 * ivMoney, ivYear and ivDate show the up or down arrow for their column's sort direction.
	 */
	private ImageView ivMoney;
	
	private ImageView ivYear;
	
	private ImageView ivDate;
	
	/**
	 * Divider under the top bar; its height is subtracted twice in setHight3Point.
	 */
	private View viewLineMore;
	
	/**列表数据集*/
	private ArrayList<RangDebtList> projects;
	
	/**获得ListView 目前最下的view*/
	private int lastVisibileItem;
	
	/**得到数据结果集*/
	private ArrayList<RangDebtList> projectsMore;
	/**类型*/
	private String type;
	
	
	/**排序字段*/
	private String orderBy = "";
	
	/**日期排序方式*/
	private String orderDate = "";
	
	/**年利率排序方式*/
	private String orderYear = "";
	
	/**金额排序方式*/
	private String orderMoney = "";
	
	/** 是否继续加载 */
	private boolean ifGet = true;
	
	/**要请求第几页*/
	private int page = 1;
	
	/**请求返回第几页*/
	private int pageVm = 1;
	
	/**要请求几条数据*/
	private int num = Constants.LIST_NUM;
	/**
	 * Stays true until the first successful page reply, and gates the automatic load when the page
	 * becomes visible; later reloads come from taps, pulls or notices.
	 */
	private boolean getData = true;
	
	/**已发出但尚未返回的请求数*/
	private int pendingCount = 0;
	
	/**重新加载前仍未返回、需丢弃的旧请求数*/
	private int staleCount = 0;
	
	public RangFragment() {
	}
	
	/**
	 * The type argument is stored on the instance; the fragment keeps the framework's required
	 * no-argument constructor.
	 */
	public static RangFragment newInstance(String type) {
		RangFragment fragment = new RangFragment();
		fragment.type = type;
		return fragment;
	}
	
	/**
	 * Runs initData(true) 10 ms after the page becomes visible, but only once attached (handler
	 * set) and only before any data has arrived.
	 */
	@Override
	public void setUserVisibleHint(boolean isVisibleToUser) {
		if(handler!=null){
			if (isVisibleToUser && getData) {
				handler.postDelayed(new Runnable() {  
					  
		            @Override  
		             public void run() {  
						initData(true);  
		            }  
		        }, 10);
			}
		}
		// A hint set before attach is handled in onActivityCreated.
		super.setUserVisibleHint(isVisibleToUser);
	}

	/**
	 * The inflated view is kept in mView because init needs it later, in onActivityCreated.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.investment_rang_project_item, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// init must run first, because initData touches llHeadLoading and the reply path touches
		// the footer and header views.
		super.onActivityCreated(savedInstanceState);
		init();
		if (getUserVisibleHint() && getData) {
			initData(true);
		}
	}

	/**布局初始化*/
	@SuppressWarnings("deprecation")
	@SuppressLint("InflateParams")
	private void init() {
		// Adds two footers (loading spinner, then bottom view) and one header (tab bar, header
		// spinner, empty view) before the adapter is set.
		listView = (ListView) mView.findViewById(R.id.investment_all_lv);
	   	
	   	//loading
		loadingView = LayoutInflater.from(getActivity()).inflate(R.layout.loading_test, null);
		llLoading = (LinearLayout) loadingView.findViewById(R.id.loading_test_ll);
		llLoading.setVisibility(View.GONE);
		listView.addFooterView(loadingView);
		
		cgView = LayoutInflater.from(getActivity()).inflate(R.layout.rang_lv_bottom, null);
		llCgView = (LinearLayout) cgView.findViewById(R.id.rang_lv_bottom_ll);
		listView.addFooterView(cgView);
		
		//头部
		headLoading = LayoutInflater.from(getActivity()).inflate(R.layout.all_rang_fragment_top, null);
		llHeadLoading = (LinearLayout) headLoading.findViewById(R.id.loading_test_ll);
		llHeadLoading.setVisibility(View.GONE);
		llAllTop = (LinearLayout)headLoading.findViewById(R.id.investment_all_top_ll);
		
		llDate = (LinearLayout)headLoading.findViewById(R.id.investment_all_date_ll);
		llYear = (LinearLayout)headLoading.findViewById(R.id.investment_all_year_ll);
		llMoney = (LinearLayout)headLoading.findViewById(R.id.investment_all_money_ll);
		
		ivDate = (ImageView)headLoading.findViewById(R.id.investment_all_date_iv);
		ivYear = (ImageView)headLoading.findViewById(R.id.investment_all_year_iv);
		ivMoney = (ImageView)headLoading.findViewById(R.id.investment_all_money_iv);
		
		tvNew = (TextView)headLoading.findViewById(R.id.investment_all_new_tv);
		tvDate = (TextView)headLoading.findViewById(R.id.investment_all_date_tv);
		tvYear = (TextView)headLoading.findViewById(R.id.investment_all_year_tv);
		tvMoney = (TextView)headLoading.findViewById(R.id.investment_all_money_tv);
		
		emptyView = (RelativeLayout)headLoading.findViewById(R.id.empty_rl);
		viewLineMore = headLoading.findViewById(R.id.investment_all_top_view);
		emptyView.setVisibility(View.GONE);
		
		line1 = headLoading.findViewById(R.id.invest_line1);
		line2 = headLoading.findViewById(R.id.invest_line2);
		line3 = headLoading.findViewById(R.id.invest_line3);
    		
		listView.addHeaderView(headLoading);

	   	mPullToRefreshView = (PullToRefreshView)mView.findViewById(R.id.list_pull_refresh_view);
	   	mPullToRefreshView.setOnHeaderRefreshListener(this);
	   	
		tvNew.setOnClickListener(RangFragment.this);
		llDate.setOnClickListener(RangFragment.this);
		llYear.setOnClickListener(RangFragment.this);
		llMoney.setOnClickListener(RangFragment.this);
	   	
	   	// projects has not been assigned yet at this point; the list reaches the adapter later
	   	// through updateDate.
	   	adapter = new RangAdapter(getActivity(), projects);
		listView.setAdapter(adapter);
		listView.setOnScrollListener(this);
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		handler = ((MainActivity)activity).myHandler;
	}

	/**加载数据*/
	private void initData(boolean open) {
		// When ifGet is false, the last page has already arrived, so nothing is sent and
		// pendingCount is unchanged.
		if (ifGet) {
				if(open){
					llHeadLoading.setVisibility(View.VISIBLE);
				}
				
				// orderBy chooses which direction string is sent: "1" sends orderDate, "2"
				// orderYear, "3" orderMoney, and anything else sends an empty direction.
				if("1".equals(orderBy)){
					UserServiceImpl.instance().debtList(orderBy, orderDate, page+"", num+"", RangResponse.class.getName());
				}else{
					if("2".equals(orderBy)){
						UserServiceImpl.instance().debtList(orderBy, orderYear, page+"", num+"", RangResponse.class.getName());
					}else{
						if("3".equals(orderBy)){
							UserServiceImpl.instance().debtList(orderBy, orderMoney, page+"", num+"", RangResponse.class.getName());
						}else{
							UserServiceImpl.instance().debtList(orderBy, "", page+"", num+"", RangResponse.class.getName());
						}
					}
				}
				// pageVm records the page just requested; pendingCount counts replies still
				// outstanding so a reload can mark them stale.
				pageVm = page;
				pendingCount++;
		}
		
	}
	
	/**更新数据*/
	private void updateDate(ArrayList<RangDebtList> projects) {
		adapter.refreshData(projects);
	}

	@Override
	public void onEventMainThread(final BaseResponse event) {
		// Both notice tags reload from page 1 without showing the header spinner.
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			if("TAG_ARRIVE_NEW_LIST".equals(tag)){
				initDataAgain(false);
			}
			if("TAG_LOGIN_SUCCESS".equals(tag)){
				initDataAgain(false);
			}
		
		}
		if (event instanceof NetResponseEvent) {
			// Ends the pull-to-refresh animation for any network reply, even one for another tag.
			mPullToRefreshView.onHeaderRefreshComplete(GeneralUtils.splitToLocalDate());
			String tag = ((NetResponseEvent) event).getTag();
			String result = ((NetResponseEvent) event).getResult();

			if(tag.equals(RangResponse.class.getName())){
				// Example: two page requests are pending when the user taps a sort tab, so
				// staleCount becomes 2 and pendingCount 3. The first two replies are dropped, and
				// the third fills the list.
				if (pendingCount > 0) {
					pendingCount--;
				}
				// Replies to requests sent before the last reload belong to the old list and are dropped.
				if (staleCount > 0) {
					staleCount--;
					return;
				}
				llLoading.setVisibility(View.GONE);
				llHeadLoading.setVisibility(View.GONE);
				if (GeneralUtils.isNotNullOrZeroLenght(result)) {
					RangResponse rangResponse = GsonHelper.toType(result,RangResponse.class);
					// An unparsable body shows an error toast; a non-"0" status is passed to
					// ErrorCode.doCode.
					if (rangResponse == null) {
						ToastUtil.showError(getActivity());
						return;
					}
					if ("0".equals(rangResponse.getStatus())) {
						if(pageVm == page){
							getData = false;
							// Page 1 starts new lists, discarding earlier items (for example after
							// a sort change); later pages are appended.
							if (page == 1) {
								projects = new ArrayList<RangDebtList>();
								projectsMore = new ArrayList<RangDebtList>();
							}
							projectsMore.clear();
							projectsMore = (ArrayList<RangDebtList>) rangResponse.getResult().getDebtList();
							if(projectsMore == null){
								projectsMore = new ArrayList<RangDebtList>();
							}
							// A short page marks the end. With num at 10 and 7 items returned,
							// ifGet turns false and the loading footer is removed.
							if (projectsMore.size() < num) {
								ifGet = false;
								listView.removeFooterView(loadingView);
							}
							projects.addAll(projectsMore);
							
							// An empty result shows the empty view sized to fill the area below
							// the tabs and hides the bottom footer.
							if(GeneralUtils.isNotNullOrZeroSize(projects)){
								emptyView.setVisibility(View.GONE);
								llCgView.setVisibility(View.VISIBLE);
							}else{
								emptyView.setVisibility(View.VISIBLE);
								llCgView.setVisibility(View.GONE);
								setHight3Point(emptyView);
							}
							updateDate(projects);
							// page only advances after a successful reply, so the next scroll to
							// the bottom asks for the following page.
							page++;
						}
					} else {
						ErrorCode.doCode(getActivity(), rangResponse.getStatus(), rangResponse.getErrorInfo());
					}
				} else {
					ToastUtil.showError(getActivity());
				}
			}
			
		}
	}
	
	@Override
	public void onClick(View v) {
		// Each sort tab sets orderBy, flips its own direction, repaints the tabs and reloads from
		// page 1. The newest tab acts only when another tab is selected.
		switch (v.getId()) {
		case R.id.investment_all_new_tv:
			//TA统计
			MobclickAgent.onEvent(getActivity(), "C_Invest_List_Transfer_latest");
			// Tapping the newest tab while it is already selected does nothing, because orderBy is
			// already empty.
			if(GeneralUtils.isNotNullOrZeroLenght(orderBy)){
				orderBy = "";
				
				initTopTabShow();
				tvNew.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
				tvNew.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_left_click));

				line1.setVisibility(View.GONE);
				
				initDataAgain(true);
			}
			break;
		case R.id.investment_all_date_ll:
			//TA统计
			MobclickAgent.onEvent(getActivity(), "investment_rang_date");
			
			orderBy = "1";
			// The first date tap sets "1" (up arrow); later taps flip between "1" and "2".
			if(GeneralUtils.isNotNullOrZeroLenght(orderDate)){
				if("1".equals(orderDate)){
					orderDate = "2";
				}else{
					orderDate = "1";
				}
			}else{
				orderDate = "1";
			}
			initTopTabShow();
			changeUpAndDown();
			
			tvDate.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
			llDate.setBackgroundColor(getActivity().getResources().getColor(R.color.invest_choose_click));
			
			line2.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			

			initDataAgain(true);
			
			break;
		case R.id.investment_all_year_ll:
			//TA统计
			MobclickAgent.onEvent(getActivity(), "investment_rang_year");
			
			orderBy = "2";

			// Unlike date, the first tap on yearly rate starts at "2" (down arrow), then flips.
			if(GeneralUtils.isNotNullOrZeroLenght(orderYear)){
				if("1".equals(orderYear)){
					orderYear = "2";
				}else{
					orderYear = "1";
				}
			}else{
				orderYear = "2";
			}
			initTopTabShow();
			changeUpAndDown();
			
			tvYear.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
			llYear.setBackgroundColor(getActivity().getResources().getColor(R.color.invest_choose_click));
			line2.setVisibility(View.GONE);
			line3.setVisibility(View.GONE);
			
			initDataAgain(true);
			
			
			break;
		case R.id.investment_all_money_ll:
			//TA统计
			MobclickAgent.onEvent(getActivity(), "investment_rang_money");
			
			orderBy = "3";

			// The first amount tap also starts at "2" (down arrow), then flips on each later tap.
			if(GeneralUtils.isNotNullOrZeroLenght(orderMoney)){
				if("1".equals(orderMoney)){
					orderMoney = "2";
				}else{
					orderMoney = "1";
				}
			}else{
				orderMoney = "2";
			}
			initTopTabShow();
			changeUpAndDown();
			
			tvMoney.setTextColor(getActivity().getResources().getColor(R.color.investment_all_new));
			llMoney.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_right_click));
			line3.setVisibility(View.GONE);
			initDataAgain(true);
			
			
			break;
		default:
			break;
		}
	}

	/**
	 * Pull-down reloads from page 1; the header spinner stays hidden because the pull view shows
	 * its own.
	 */
	@Override
	public void onHeaderRefresh(PullToRefreshView view) {
		initDataAgain(false);
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		// Loads the next page when scrolling stops with the last adapter row visible. getCount
		// includes the header and both footers. Example: first 5 plus 4 visible gives 8, so a
		// count of 9 triggers another().
		if(scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&&lastVisibileItem+1 == listView.getCount()){
			another();
		}
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem,int visibleItemCount, int totalItemCount) {
		//获得ListView 目前最下的view
		lastVisibileItem = firstVisibleItem+visibleItemCount-1;
	}

	/** 加载更多 */
	private void another() {
		// The spinner footer shows only while more pages can come; initData itself also returns
		// early when ifGet is false.
		if(ifGet){
			llLoading.setVisibility(View.VISIBLE);
		}else{
			llLoading.setVisibility(View.GONE);
		}
			
		initData(false);	
	}

	/**从第一页重新加载数据*/
	private void initDataAgain(boolean bool) {
		// Resets paging and marks every pending request stale, so their old replies cannot be
		// merged into the reloaded list.
		ifGet = true;
		page = 1;
		staleCount = pendingCount;
		initData(bool);
	}

	/**
	 * 初始化按钮显示
	 */
	public void initTopTabShow(){
		// Resets every tab to the unselected look; callers then highlight one tab, so this must
		// run before their highlighting.
		line1.setVisibility(View.VISIBLE);
		line2.setVisibility(View.VISIBLE);
		line3.setVisibility(View.VISIBLE);
		tvNew.setTextColor(getActivity().getResources().getColor(R.color.register_text));
		tvDate.setTextColor(getActivity().getResources().getColor(R.color.register_text));
		tvYear.setTextColor(getActivity().getResources().getColor(R.color.register_text));
		tvMoney.setTextColor(getActivity().getResources().getColor(R.color.register_text));
		
		tvNew.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_left_normal));
		llDate.setBackgroundColor(getActivity().getResources().getColor(R.color.invest_no_choose_click));
		llYear.setBackgroundColor(getActivity().getResources().getColor(R.color.invest_no_choose_click));
		llMoney.setBackgroundDrawable(getActivity().getResources().getDrawable(R.drawable.invest_right_normal));
		
	}
	
	/**TA统计页面名称*/
	private final String mPageName = "RangFragment";
    /**
     * onPause and onResume pair the analytics page-end and page-start calls under mPageName.
     */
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
	
	/**箭头转化*/
	private void changeUpAndDown() {
		// Only the active column's arrow is updated; the other columns keep whatever arrow they
		// last showed.
		if("1".equals(orderBy)){
			if("1".equals(orderDate)){
				ivDate.setImageResource(R.mipmap.investment_change_up);
			}
			if("2".equals(orderDate)){
				ivDate.setImageResource(R.mipmap.investment_change_down);
			}
		}
		if("2".equals(orderBy)){
			if("1".equals(orderYear)){
				ivYear.setImageResource(R.mipmap.investment_change_up);
			}
			if("2".equals(orderYear)){
				ivYear.setImageResource(R.mipmap.investment_change_down);
			}
		}
		if("3".equals(orderBy)){
			if("1".equals(orderMoney)){
				ivMoney.setImageResource(R.mipmap.investment_change_up);
			}
			if("2".equals(orderMoney)){
				ivMoney.setImageResource(R.mipmap.investment_change_down);
			}
		}
	}
	
	/**空值布局高度填满顶部栏以下的剩余区域*/
	private void setHight3Point(RelativeLayout view){
		LinearLayout.LayoutParams linearParams =(LinearLayout.LayoutParams) view.getLayoutParams();
		// Example: a 1200 px pull view, a 100 px top bar and a 1 px divider give 1200 - 100 - 2 =
		// 1098 px. The cast requires the empty view's parent to be a LinearLayout.
		linearParams.height = mPullToRefreshView.getHeight()-llAllTop.getHeight()-viewLineMore.getHeight()*2;
		view.setLayoutParams(linearParams);
	}
	

}
