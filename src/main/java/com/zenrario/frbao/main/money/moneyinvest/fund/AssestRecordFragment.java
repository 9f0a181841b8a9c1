/*
 * Shows a project's record page in a WebView, with an error overlay on top. The project id comes
 * through the fragment arguments, and onActivityCreated builds the page URL from it. Load states
 * arrive as bus notices: an error shows the overlay, a finish hides it unless that same load
 * reported an error, and the overlay's retry text triggers a reload.
 */
package com.zenrario.frbao.main.money.moneyinvest.fund;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.zenrario.frbao.BaseFragment;
import com.zenrario.frbao.R;
import com.zenrario.frbao.bean.BaseResponse;
import com.zenrario.frbao.bean.NoticeEvent;
import com.zenrario.frbao.tools.CMLog;
import com.zenrario.frbao.tools.WebViewUtil;

import de.greenrobot.event.EventBus;

public class AssestRecordFragment extends BaseFragment {
	private WebView webViewOne;
	private boolean showError;
	private View viewError;
	private String projectId;
	private View mView;
	private String urlOne;

	/**
	 * The id goes into the arguments as well as the field; onActivityCreated reads it back from
	 * the arguments, so it survives recreation.
	 */
	public static AssestRecordFragment newInstance(String projectId) {
		AssestRecordFragment fragment = new AssestRecordFragment();
		fragment.projectId = projectId;
		Bundle args = new Bundle();
		args.putString("projectId", projectId);
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// Kept so init and initError can look up children once the activity exists.
		mView = inflater.inflate(R.layout.fragment_asset_record, null);
		return mView;
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (getArguments() != null) {
			projectId = getArguments().getString("projectId");
		}
		// Built here rather than in newInstance, so it uses the id restored from the arguments.
		urlOne = "https://m.lendapp.example/record/zcbpropage.do?projectId="
				+ projectId + "&type=5" + "&investFlag=1";
		CMLog.e("hq", urlOne);
		init();
		initError();
	}

	/**
	 * Must run before any "TAG_ERROR_VIEW_DETAIL" notice arrives, because that handler calls
	 * webViewOne.
	 */
	private void init() {
		webViewOne = (WebView) mView.findViewById(R.id.web_view_record);
		WebViewUtil.initWebView(getActivity(), webViewOne, urlOne);
	}

	private void initError() {
		viewError = mView.findViewById(R.id.error_view);
		viewError.setVisibility(View.GONE);
		TextView tvClick = (TextView) viewError
				.findViewById(R.id.error_view_click_tv);
		// The retry goes through the bus; every live subscriber handling "TAG_ERROR_VIEW_DETAIL",
		// this fragment included, reloads.
		tvClick.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				EventBus.getDefault().post(
						new NoticeEvent("TAG_ERROR_VIEW_DETAIL"));
			}
		});
	}

	@Override
	public void onEventMainThread(BaseResponse event) {
		if (event instanceof NoticeEvent) {
			String tag = ((NoticeEvent) event).getTag();
			if ("web_view_error".equals(tag)) {
				// Marks the current load as failed, so the following finish notice leaves the
				// overlay visible; that finish then resets the flag for the next load.
				showError = true;
				viewError.setVisibility(View.VISIBLE);
			}
			if ("web_view_start".equals(tag)) {
			}
			if ("web_view_finish".equals(tag)) {
				if (!showError) {
					viewError.setVisibility(View.GONE);
				}
				showError = false;
			}
			if ("TAG_ERROR_VIEW_DETAIL".equals(tag)) {
				webViewOne.loadUrl(urlOne);
				// After 500 ms the history is cleared, dropping the entries from before the
				// reload.
				webViewOne.postDelayed(new Runnable() {
					@Override
					public void run() {
						webViewOne.clearHistory();
					}
				}, 500);

			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		webViewOne.clearHistory();
	}

}
