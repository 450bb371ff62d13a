/*
 * Shows a paged list of orders fetched by POST, with master-card orders placed ahead of ordinary
 * ones, and opens a payment or detail screen for a tapped row. initView wires the pull-to-refresh
 * layout, whose inner handler calls getData for both refresh and load-more. getData posts the
 * current page number and hands the response to optPage or optPageFail, which fill the adapter,
 * move the shared page and isLoadMore fields, and pick which full-screen state is visible.
 * Deleting an order, returning from the master-card detail, or confirming a cancelled-order popup
 * each restart from page 1.
 */
package com.lanbezo.cinema.activity;

import android.content.Intent;
import android.os.Handler;
import android.support.design.widget.CoordinatorLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.TypeReference;
import com.lanbezo.cinema.CommonRecyclerAdapter;
import com.lanbezo.cinema.Logger;
import com.lanbezo.cinema.R;
import com.lanbezo.cinema.adapter.OrderAdapter;
import com.lanbezo.cinema.common.GeneralPopOnePopupwindow;
import com.lanbezo.cinema.common.Loading;
import com.lanbezo.cinema.config.Urls;
import com.lanbezo.cinema.http.NR;
import com.lanbezo.cinema.http.NRResult;
import com.lanbezo.cinema.http.NRStatusCode;
import com.lanbezo.cinema.model.MasterCardOrderByIdBean;
import com.lanbezo.cinema.model.MasterCardOrderListBean;
import com.lanbezo.cinema.model.OrderItemsBean;
import com.lanbezo.cinema.model.OrdersBean;
import com.lanbezo.cinema.model.UnPayOrderInfoBean;
import com.lanbezo.cinema.stack.BaseActivity;
import com.lanbezo.cinema.util.Util;

import in.srain.cube.views.ptr.PtrClassicFrameLayout;
import in.srain.cube.views.ptr.PtrDefaultHandler2;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

/**
 * 我的订单列表
 */
public class MyOrdersActivity extends BaseActivity implements View.OnClickListener {
	private RelativeLayout iv_page_back;

	/**
	 * Pull-to-refresh container that also drives load-more. Both getData callbacks call
	 * refreshComplete on it so its header or footer closes after every request.
	 */
	private PtrClassicFrameLayout listLayout;
	private PtrDefaultHandler handler;
	private RecyclerView orderList;
	private LinearLayout noData;
	private RelativeLayout dataFail;
	private RelativeLayout netError;
	private RelativeLayout loadingLayout;
	private RelativeLayout rlPageTitle;
	private TextView tvPageTitle;
	private CoordinatorLayout has_data_layout;

	private LinearLayout activity_loading_view;
	private TextView activity_loading_tv;
	private Button activity_loading_btn;

	private OrderAdapter adapter;
	/**
	 * Order list from the most recent successful getData response; onItemClick only checks whether
	 * it is null.
	 */
	private List<OrderItemsBean> item;

	/**
	 * Next page to request. It is reset to 1 for a full reload and advanced by optPage only when
	 * the server reports more pages.
	 */
	private int page = 1;

	/**
	 * Set by optPage; when false, checkCanDoLoadMore blocks the pull-up gesture.
	 */
	private boolean isLoadMore = true;

	/**
	 * Posts the delayed reload that follows a successful delete.
	 */
	private Handler mHandler = new Handler();
	private TextView tv_fen;
	/**
	 * Master-card orders from page 1, shown as the first adapter rows; onItemClick uses its size
	 * to split positions between the two kinds of order.
	 */
	private List<MasterCardOrderListBean> masterCardOrderListBeanList;

	@Override
	public int getContentView() {
		return R.layout.activity_my_orders;
	}

	@Override
	public void initView() {
		iv_page_back = (RelativeLayout) getView(R.id.iv_page_back);
		rlPageTitle = (RelativeLayout) findViewById(R.id.rl_page_title);
		tvPageTitle = (TextView) findViewById(R.id.tv_page_title);

		orderList = (RecyclerView) findViewById(R.id.orderList);
		noData = (LinearLayout) findViewById(R.id.no_data);
		dataFail = (RelativeLayout) findViewById(R.id.data_fail);
		netError = (RelativeLayout) findViewById(R.id.net_error);
		loadingLayout = (RelativeLayout) findViewById(R.id.loading_layout);
		findViewById(R.id.data_fail_reset).setOnClickListener(this);
		findViewById(R.id.error_reset).setOnClickListener(this);

		iv_page_back.setOnClickListener(this);
		listLayout = (PtrClassicFrameLayout) findViewById(R.id.list_layout);
		//绑定处理类
		handler = new PtrDefaultHandler();
		listLayout.setPtrHandler(handler);
		listLayout.setResistance(1.7f);
		listLayout.setRatioOfHeaderHeightToRefresh(1.2f);
		listLayout.setDurationToClose(500);
		// With false, the library starts the refresh only when the finger is released past the
		// threshold, not as soon as it is reached.
		listLayout.setPullToRefresh(false);
		listLayout.setKeepHeaderWhenRefresh(true);
		// Must run before any other status, because only the LOADING branch looks up the loading
		// views that the other branches use.
		setActivityLoadingStatus(Util.LoadingStatus.LOADING);

		LinearLayoutManager layoutManage = new LinearLayoutManager(this);
		layoutManage.setOrientation(LinearLayoutManager.VERTICAL);

		orderList.setLayoutManager(layoutManage);
		// Starts empty; optPage later supplies both the ordinary orders and the master-card rows.
		adapter = new OrderAdapter(this, R.layout.adapter_order_ticket, new ArrayList<OrderItemsBean>());
		adapter.setIsXRecyclerView(false);
		adapter.setClickPayListener(new OrderAdapter.ClickPayListener() {
			@Override
			public void pay(OrderItemsBean item) {
				Logger.Companion.e("aaron", "this is not pay ");
				// The pay button reuses getOrderInfo, which chooses between the payment and detail
				// screens from the order status.
				getOrderInfo(item.getOrderId());
			}
		});
		adapter.setOnItemClickListener(new CommonRecyclerAdapter.OnItemClickListener() {
			@Override
			public void onItemClick(RecyclerView.ViewHolder holder, View view, int position) {
				// Master-card rows come first, so positions are offset. With 2 master-card orders,
				// position 1 opens master-card order 1, and position 3 opens ordinary order 3 − 2
				// = 1.
				if (masterCardOrderListBeanList != null && masterCardOrderListBeanList.size() != 0) {//有大师卡订单的时候需要把大师卡订单加到普通订单之前，所以需要特殊处理
					if (position < masterCardOrderListBeanList.size()) {
						getUserMasterCardData(masterCardOrderListBeanList.get(position).getOrderId());
					} else {
						String orderId = null;
						if (adapter.getData() != null && adapter.getData().size() > 0) {
							orderId = adapter.getData().get(position - masterCardOrderListBeanList.size()).getOrderId();
							// Nothing opens until a getData response has been received.
							if (item == null) {
								return;
							} else {
								// Status 6 orders cannot be opened yet, so a toast saying tickets
								// are being issued is shown instead.
								if (adapter.getData().get(position - masterCardOrderListBeanList.size()).getOrderShowStatus() == 6) {
									Util.Companion.toastMessage(MyOrdersActivity.this, "正在出票，请稍后查看");
									return;
								}
							}
						}
						getOrderInfo(orderId);
					}
				} else {
					// Without master-card rows, the position indexes the ordinary orders directly.
					String orderId = adapter.getData().get(position).getOrderId();
					getOrderInfo(orderId);
				}
			}
		});
		adapter.setDelListener(new OrderAdapter.DeleteListener() {
			@Override
			public void del(OrderItemsBean item) {
				// delOrder reloads page 1 after a successful delete.
				delOrder(item.getOrderId());
			}
		});
		orderList.setAdapter(adapter);
	}

	public void turn2pay(UnPayOrderInfoBean result) {
		// Response status -50 means the order is already cancelled. A popup says so, and
		// confirming it reloads from page 1 instead of opening payment.
		if (result != null && result.getRespStatus() == -50) {
			GeneralPopOnePopupwindow.showWindow(this, getRootView(),
					new GeneralPopOnePopupwindow.OptListener() {

						@Override
						public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
							if (confirm) {
								page = 1;
								if (listLayout != null)
									listLayout.autoRefresh();
							}
						}
					}, "订单已取消", "确定", "", false);
			return;
		}
		MainActivity.turn2pay(this, result);
	}

	private void turn2Detail(UnPayOrderInfoBean result) {

		MainActivity.turn2Detail(this, result);
	}

	/**
	 * 查询大师卡订单详情，成功后跳转到大师卡订单详情页
	 *
	 * @param orderId
	 */
	private void getUserMasterCardData(long orderId) {
		// Offline, only a popup is shown; no request is sent and no loading dialog is opened.
		if (!Util.Companion.isNetAvaliable(this)) {
			showNonetWorker("网络已断开，请检查后重试");
		} else {
			Loading.show(this, getString(R.string.loading_message));
			Map<String, Object> params = new HashMap<String, Object>();
			params.put("orderId", orderId);
			NR<MasterCardOrderByIdBean> nr = new NR<MasterCardOrderByIdBean>(new TypeReference<MasterCardOrderByIdBean>() {
			}) {

				@Override
				public void success(MasterCardOrderByIdBean result, String resultStr, long tag) {
					super.success(result, resultStr, tag);
					// The loading dialog is closed on both success and failure. A success whose
					// status is not SUCCESS closes it without navigating anywhere.
					Loading.close();
					if (result != null && result.getRespStatus() == NRStatusCode.SUCCESS) {
						Intent intent = new Intent(MyOrdersActivity.this, DashikaOrderDetailActivity.class);
						intent.putExtra("DashikaOrderBean", result.getOrder());
						// Request code 5 is matched in onActivityResult, which reloads the list
						// when the detail screen returns RESULT_OK.
						startActivityForResult(intent, 5);
					}
				}

				@Override
				public void fail(String resultStr, long tag) {
					super.fail(resultStr, tag);
					Loading.close();
					showNonetWorker("服务器连接失败，请稍后重试");
				}
			};
			nr.url(Urls.INSTANCE.getURl_CARDPACKAGE_GETMASTERCARDORDERBYID());
			nr.params(params);
			nr.method(NR.Method.POST);
			nr.doWork();
		}
	}

	private void getOrderInfo(String orderId) {
		if (!Util.Companion.isNetAvaliable(this)) {
			showNonetWorker("网络已断开，请检查后重试");
		} else {
			Loading.show(this, "");
			Map<String, String> params = new HashMap<String, String>();
			params.put("orderId", orderId + "");
			// The width is always sent as 640, whatever the real screen size.
			params.put("deviceWidth", 640 + "");
			NR<UnPayOrderInfoBean> nr = new NR<UnPayOrderInfoBean>(new TypeReference<UnPayOrderInfoBean>() {
			}) {

				@Override
				public void success(UnPayOrderInfoBean result, String resultStr, long tag) {
					super.success(result, resultStr, tag);
					Loading.close();
					if (result != null) {
						// Order statuses 30 and 40 open the detail screen; every other status goes
						// through the payment path in turn2pay.
						if (result.getOrderStatus() != 30 && result.getOrderStatus() != 40) {
							turn2pay(result);
						} else {
							turn2Detail(result);
						}
					}

				}

				@Override
				public void fail(String resultStr, long tag) {
					super.fail(resultStr, tag);
					Loading.close();
					showNonetWorker("服务器连接失败，请稍后重试");
				}
			};
			nr.url(Urls.INSTANCE.getURL_GETORDERINFO());
			nr.params(params);
			nr.method(NR.Method.POST);
			nr.doWork();
		}
	}

	@Override
	public void initData() {
		// First load always starts at page 1.
		page = 1;
		getData();
	}

	@Override
	public void resume() {

	}

	@Override
	public void pause() {

	}

	/**
	 * 只负责访问数据
	 */
	private void getData() {

		// Unlike the tap handlers, which show a popup, a missing network here replaces the page
		// with the full-screen no-network state and its retry button.
		if (!Util.Companion.isNetAvaliable(this)) {//此处业务逻辑不同，若网络异常，则加载错误页面
			setActivityLoadingStatus(Util.LoadingStatus.LOADING_NONETWORK);
		} else {
			Map<String, String> params = new HashMap<String, String>();
			params.put("pageIndex", page + "");
			NR<OrdersBean> nr = new NR<OrdersBean>(new TypeReference<OrdersBean>() {
			}) {
				@Override
				public void success(OrdersBean result, String resultStr, long tag) {
					super.success(result, resultStr, tag);
					// Saved before optPage runs, so row taps work from the first successful
					// response onward.
					item = result.getOrderList();
					listLayout.refreshComplete();
					optPage(result);
				}

				@Override
				public void fail(String resultStr, long tag) {
					super.fail(resultStr, tag);
					listLayout.refreshComplete();
					optPageFail();
				}
			};
			nr.url(Urls.INSTANCE.getURL_GETMYORDERLISTOFALL());
			nr.params(params);
			nr.method(NR.Method.POST);
			nr.doWork();
		}
	}

	/**
	 * Each show method makes exactly one of the five state views visible and hides the rest.
	 */
	private void showNoData() {
		noData.setVisibility(View.VISIBLE);
		dataFail.setVisibility(View.GONE);
		netError.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);

	}

	private void showDataFail() {
		noData.setVisibility(View.GONE);
		dataFail.setVisibility(View.VISIBLE);
		netError.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
	}

	/**
	 * A failed or empty load-more leaves the already loaded rows in place rather than switching to
	 * an error page.
	 */
	private void showLoadMoreDataFail() {
		listLayout.setVisibility(View.VISIBLE);
	}

	//加载更多无数据，什么也不做
	private void showLoadMoreNoneData() {
	}

	private void showNetError() {
		noData.setVisibility(View.GONE);
		dataFail.setVisibility(View.GONE);
		netError.setVisibility(View.VISIBLE);
		loadingLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.GONE);
	}

	private void showLoading() {
		noData.setVisibility(View.GONE);
		dataFail.setVisibility(View.GONE);
		netError.setVisibility(View.GONE);
		// Only a first-page load hides the list behind the loading layout; a later page keeps the
		// loaded rows visible.
		if (page == 1) {//第一次加载，显示loadingLayout
			listLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
		} else {
			listLayout.setVisibility(View.VISIBLE);
			loadingLayout.setVisibility(View.GONE);
		}
	}

	private void showData() {
		noData.setVisibility(View.GONE);
		dataFail.setVisibility(View.GONE);
		netError.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.GONE);
		listLayout.setVisibility(View.VISIBLE);
	}


	/**
	 * Drives the full-screen loading overlay. LOADING_SUCCESS and LOADING_NODATA also switch the
	 * inner state views through showData and showNoData.
	 */
	public void setActivityLoadingStatus(Util.LoadingStatus status) {
		if (status == Util.LoadingStatus.LOADING) {
			activity_loading_view = (LinearLayout) getView(R.id.activity_loading_view);
			activity_loading_tv = (TextView) getView(R.id.activity_loading_tv);
			activity_loading_tv.setText("正在加载...");
			activity_loading_btn = (Button) getView(R.id.activity_loading_btn);
			activity_loading_view.setVisibility(View.VISIBLE);
			activity_loading_btn.setVisibility(View.GONE);
			activity_loading_btn.setOnClickListener(this);
		}
		if (status == Util.LoadingStatus.LOADING_SUCCESS) {
			activity_loading_view.setVisibility(View.GONE);
			activity_loading_btn.setVisibility(View.GONE);
			showData();
		} else if (status == Util.LoadingStatus.LOADING_NONETWORK) {//无网络
			// The retry button becomes visible here; its click (handled in onClick) reloads
			// without resetting page.
			activity_loading_view.setVisibility(View.VISIBLE);
			activity_loading_btn.setVisibility(View.VISIBLE);
			activity_loading_tv.setText("网络已断开，请检查后重试");
		} else if (status == Util.LoadingStatus.LOADING_FAILED) {
			activity_loading_view.setVisibility(View.VISIBLE);
			activity_loading_btn.setVisibility(View.VISIBLE);
			activity_loading_tv.setText("加载失败，请刷新重试");
		} else if (status == Util.LoadingStatus.LOADING_NODATA) {
			activity_loading_view.setVisibility(View.GONE);
			activity_loading_tv.setText("");
			activity_loading_btn.setVisibility(View.GONE);
			showNoData();
		}
	}

	public void showNonetWorker(String text) {
		GeneralPopOnePopupwindow.showWindow(MyOrdersActivity.this, contentView,
				new GeneralPopOnePopupwindow.OptListener() {

					@Override
					public void opt(GeneralPopOnePopupwindow epw, boolean confirm) {
					}
				}, text, "确认", "", false);
	}


	/**
	 * Bridges the layout's gestures to getData; the refresh gesture resets page first, while
	 * load-more uses the page optPage already advanced.
	 */
	public class PtrDefaultHandler extends PtrDefaultHandler2 {

		@Override
		public void onLoadMoreBegin(PtrFrameLayout frame) {
			getData();
		}

		@Override
		public void onRefreshBegin(PtrFrameLayout frame) {
			page = 1;
			getData();
		}

		@Override
		public boolean checkCanDoLoadMore(PtrFrameLayout frame, View content, View footer) {
			// The scroll check is made against orderList instead of the content view passed in.
			// When isLoadMore is false, the check returns false without consulting the library.
			return isLoadMore ? super.checkCanDoLoadMore(frame, orderList, footer) : isLoadMore;
		}

	}


	private void optPage(OrdersBean result) {
		if (page == 1) {
			// A first-page response replaces everything rather than appending.
			adapter.clear();
		}
		List<OrderItemsBean> beans = result.getOrderList();
		// On page 1 this field and the adapter always take the server's list (大师卡订单只需要加载在第一页),
		// so later pages never repeat them. Later pages only replace the field with a non-empty
		// list, keeping the position mapping in onItemClick.
		if (page == 1) {
			masterCardOrderListBeanList = result.getMasterCardOrderList() != null ? result.getMasterCardOrderList() : new ArrayList<MasterCardOrderListBean>();
			adapter.setMasterCardData(masterCardOrderListBeanList);
		} else if (result.getMasterCardOrderList() != null && result.getMasterCardOrderList().size() > 0) {
			masterCardOrderListBeanList = result.getMasterCardOrderList();
		}
		// A response counts as empty only when it has neither ordinary orders nor master-card
		// orders.
		if (result == null || ((beans == null || beans.size() == 0) && (masterCardOrderListBeanList == null || masterCardOrderListBeanList.size() == 0))) {
			if (adapter.getItemCount() == 0) {
				// Nothing is loaded at all, so the no-data page is shown and the next request
				// starts over at page 1.
				page = 1;
				setActivityLoadingStatus(Util.LoadingStatus.LOADING_NODATA);
			} else {
				// Some rows are already shown, so page is stepped back by one and the current list
				// stays visible.
				page--;
				if (result == null) {
					showLoadMoreDataFail();
				} else {
					showLoadMoreNoneData();
				}
			}
		} else {
			// Any non-empty response hides the overlay and shows the list, even one that has only
			// master-card orders.
			setActivityLoadingStatus(Util.LoadingStatus.LOADING_SUCCESS);
			if (beans != null) {
				if (page == 1) {
					adapter.setData(beans, result.getCurrentTime());
				} else {
					adapter.addAll(beans);
				}
				// Example with pageTotal 3: loading page 1 moves page to 2, and loading page 2
				// moves it to 3 with isLoadMore true. Loading page 3 leaves page at 3 and sets
				// isLoadMore false.
				if (page >= result.getPageTotal()) {
					isLoadMore = false;
				} else {
					isLoadMore = true;
					page++;
				}
			} else {
				// If beans is null but master-card orders were present, no further pages are
				// requested.
				isLoadMore = false;
			}

		}
	}

	private void optPageFail() {
		// With no rows yet, a failure shows the full error page and resets page so the retry
		// starts from the top.
		if (adapter.getItemCount() == 0) {
			//第一次导致错误，则显示出错页面
			page = 1;
			setActivityLoadingStatus(Util.LoadingStatus.LOADING_FAILED);
		} else {
			//第n次加载更多时报错，不显示出错页面
			showLoadMoreDataFail();
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			// This overlay retry keeps the current page value, while the two error-page retries
			// below reset it to 1.
			case R.id.activity_loading_btn:
				setActivityLoadingStatus(Util.LoadingStatus.LOADING);
				getData();
				break;
			case R.id.data_fail_reset:
				page = 1;
				setActivityLoadingStatus(Util.LoadingStatus.LOADING);
				getData();
				break;
			case R.id.error_reset:
				page = 1;
				setActivityLoadingStatus(Util.LoadingStatus.LOADING);
				getData();
				break;
			case R.id.iv_page_back:

				finish();
				// Slides this screen out to the right, matching the back navigation.
				overridePendingTransition(R.anim.in_from_left, R.anim.out_to_right);
				break;
			default:
				break;
		}

	}

	@Override
	public void onResume() {
		super.onResume();
	}


	/**
	 * 删除订单
	 *
	 * @param orderId
	 */
	public void delOrder(final String orderId) {
		// The server takes a JSON array under orderIds, so the single id is wrapped in a
		// one-element array.
		JSONArray jsonArray = new JSONArray();
		Map<String, Object> params = new HashMap<String, Object>();
		jsonArray.put(orderId + "");

		params.put("orderIds", jsonArray);
		NR<NRResult> nr = new NR<NRResult>(new TypeReference<NRResult>() {
		}) {

			@Override
			public void success(NRResult result, String resultStr, long tag) {
				super.success(result, resultStr, tag);
				if (result != null) {
					// The reload from page 1 is delayed by 200 ms. The server's message is shown
					// as a toast whenever the result is non-null, whatever its status.
					mHandler.postDelayed(new Runnable() {

						@Override
						public void run() {
							page = 1;
							getData();
						}
					}, 200);
					Util.Companion.toastMessage(MyOrdersActivity.this, result.getRespMsg());
				}
			}

			@Override
			public void fail(String resultStr, long tag) {
				super.fail(resultStr, tag);
				Util.Companion.toastMsg(MyOrdersActivity.this, "获取数据失败");
			}
		};
		nr.url(Urls.INSTANCE.getURL_DELETEORDERLISTBYIDS());
		nr.params(params);
		nr.method(NR.Method.POST);
		nr.doWork();
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a RESULT_OK return from the master-card detail, opened with request code 5,
		// triggers an automatic refresh from page 1.
		if (requestCode == 5 && resultCode == RESULT_OK) {
			page = 1;
			listLayout.autoRefresh();
		}
	}
}
