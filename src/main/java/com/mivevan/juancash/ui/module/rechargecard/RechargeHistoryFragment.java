/*
 * Loads the user's recharge orders 20 per page through TradeRepository and shows them in a
 * RecyclerView as day groups. refreshPage picks the page, loadOrders builds the request and
 * enqueues it on one shared TaskManagerImpl, and its success callback groups the orders with
 * groupOrdersByDay into dayList before notifying the adapter. dayList is the list the adapter was
 * built with, so loads clear it or append to it rather than replacing it. initViews must run
 * before any load, since the callbacks touch the views and adapter it sets up.
 */
package com.mivevan.juancash.ui.module.rechargecard;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;
import com.zeus.framwork.callback.TaskManagerImpl;
import com.mivevan.juancash.R;
import com.mivevan.juancash.adapter2.RechargeRecordAdapter;
import com.mivevan.juancash.api.TradeRepository;
import com.mivevan.juancash.bean.RechargeDayBean;
import com.mivevan.juancash.bean.RequestHistoryBean;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.common.pload.PageData;
import com.mivevan.juancash.bean.order.OrderData;
import com.mivevan.juancash.event.RefreshRechargeHistoryEvent;
import com.mivevan.juancash.ui.view.widget.LoadDialog;
import com.mivevan.juancash.util.DateUtils;
import com.mivevan.juancash.util.net.LoginValidCallback;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Lists recharge orders page by page, grouped into one RechargeDayBean per run of consecutive
 * same-day orders. It reloads from page 1 on every resume and on every RefreshRechargeHistoryEvent event.
 */
public class RechargeHistoryFragment extends Fragment {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private TextView emptyView;
    private RechargeRecordAdapter adapter;
    /**
     * Day groups shown by the adapter; only initViews assigns it, and loads change it in place.
     */
    private List<RechargeDayBean> dayList;
    private TaskManagerImpl request;
    /**
     * Last page that came back with orders; load-more asks for the one after it.
     */
    private int pageNum = 1;
    /**
     * Private and never reassigned in this class, so each request sends type 1.
     */
    private static int historyType = 1;

    private void initViews(View view) {
        recyclerView = view.findViewById(R.id.recyclerView);
        refreshLayout = view.findViewById(R.id.refreshLayout);
        emptyView = view.findViewById(R.id.tv_empty);

        dayList = new ArrayList<>();
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        recyclerView.setLayoutManager(linearLayoutManager);

        // This replaces the LinearLayoutManager set just above; with a span count of 1 the rows
        // still stack in a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 1);
        recyclerView.setLayoutManager(gridLayoutManager);

        adapter = new RechargeRecordAdapter(getActivity(), dayList);

        recyclerView.setAdapter(adapter);

        // Pull-down reloads page 1 and pull-up asks for the next page; both are finished by
        // loadOrders' onComplete.
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                refreshPage(true);
            }

            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                refreshPage(false);
            }
        });
    }

    /**
     * A refresh asks for page 1; otherwise the page after pageNum, e.g. 2 gives 3. pageNum takes
     * the page only once it brings orders, so a failed or empty load-more is asked for again.
     */
    private void refreshPage(boolean isRefresh) {
        loadOrders(isRefresh, isRefresh ? 1 : pageNum + 1);
    }

    /**
     * Runs of adjacent orders with the same payment day, as DateUtils.getStringToMills gives it
     * with the yyyy-MM-dd pattern, become one RechargeDayBean, so the input is expected in day
     * order. Days A, A, B give [A, A] and [B]; A, B, A give three groups. An empty list adds
     * nothing. Groups are appended to dayList without merging into its last group, so a day split
     * across two pages shows as two groups.
     */
    public void groupOrdersByDay(List<OrderData> list) {
        ArrayList<RechargeDayBean> groupList = new ArrayList<>();
        List<OrderData> orderList = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            OrderData bean = list.get(i);
            String currDay = DateUtils.getStringToMills(bean.getPaymentTime(), "yyyy-MM-dd");
            if (i == 0) {
                orderList.add(bean);
                // With a single order the loop does not continue, so it falls through to the flush
                // below and yields one group.
                if (i != list.size() - 1) {
                    continue;
                }
            } else {
                String previousDay = DateUtils.getStringToMills(list.get(i - 1).getPaymentTime(), "yyyy-MM-dd");
                boolean isEqual = TextUtils.equals(previousDay, currDay);
                int lastPosition = list.size() - 1;
                // Before the last index, a day change closes the current group before this order
                // starts a new one.
                if (i != lastPosition) {
                    if (!isEqual) {
                        addDayGroup(groupList, orderList);
                        orderList = new ArrayList<>();
                    }
                    orderList.add(bean);
                    continue;
                } else {
                    // At the last index the same day check runs, and the order then reaches the
                    // flush below.
                    if (!isEqual) {
                        addDayGroup(groupList, orderList);
                        orderList = new ArrayList<>();
                    }
                    orderList.add(bean);
                }
            }
            // Only the last index gets here, so the final open group is added exactly once.
            addDayGroup(groupList, orderList);
        }
        dayList.addAll(groupList);
    }

    /**
     * The caller starts a new orderList after each call, so later orders go to the next group.
     */
    private void addDayGroup(List<RechargeDayBean> groupList, List<OrderData> orderList) {
        RechargeDayBean dayBean = new RechargeDayBean();
        dayBean.setList(orderList);
        groupList.add(dayBean);
    }

    /**
     * Shows LoadDialog only for refreshes; the request carries the uid from UserInfo, the page,
     * payMethod 3, a page size of 20 and historyType.
     */
    private void loadOrders(boolean refresh, int page) {
        if (refresh) {
            LoadDialog.show(getContext());
        }
        RequestHistoryBean rechargeBean = new RequestHistoryBean();
        rechargeBean.setUid(UserInfo.getInstance().uid);
        rechargeBean.setPageNum(page);
        rechargeBean.setPayMethod(3);
        rechargeBean.setPageSize(20);
        rechargeBean.setType(historyType);
        // Created once and reused so onDestroy can cancel every request this fragment enqueued.
        if (request == null) {
            request = new TaskManagerImpl();
        }
        request.enqueue(
                TradeRepository.INSTANCE.getTradeList(rechargeBean),
                LoginValidCallback.Companion.wrap(getContext(), new LoginValidCallback<PageData<OrderData>>(getContext()) {
                    @Override
                    public void onSuccess(PageData<OrderData> data) {
                        super.onSuccess(data);
                        List<OrderData> recordList = data.getList();
                        // A null or empty page changes nothing: old rows, pageNum and load-more
                        // state stay, and emptyView is not touched.
                        if (recordList != null && recordList.size() > 0) {
                            pageNum = page;
                            emptyView.setVisibility(View.INVISIBLE);
                            recyclerView.setVisibility(View.VISIBLE);
                            if (refresh) {
                                // Clearing only after data arrives keeps the old rows when a
                                // refresh fails or comes back empty.
                                dayList.clear();
                            }
                            groupOrdersByDay(recordList);
                            adapter.notifyDataSetChanged();
                            // Load-more is turned off once the returned page equals the page
                            // count, e.g. page 3 of 3, and back on otherwise.
                            if (data.getPageNum() == data.getPageCount()) {
                                refreshLayout.setEnableLoadMore(false);
                            } else {
                                refreshLayout.setEnableLoadMore(true);
                            }
                        }
                    }

                    @Override
                    public void onComplete() {
                        super.onComplete();
                        // Runs for load-more too, where no dialog was shown.
                        LoadDialog.dismiss(RechargeHistoryFragment.this.getContext());
                        // The request's page picks which finish call runs.
                        if (page == 1) {
                            refreshLayout.finishRefresh();
                        } else {
                            refreshLayout.finishLoadMore();
                        }
                    }
                })
        );
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.juancash_fragment_download_record, container, false);
        initViews(view);
        // onCreateView can run again while the fragment is still registered, since unregistering
        // waits for onDestroy; the check avoids a second register, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return view;
    }

    @Override
    public void onDestroy() {
        // Every load is enqueued on the same TaskManagerImpl, so this cancels all of them.
        EventBus.getDefault().unregister(this);
        if (request != null) {
            request.cancelAll();
        }
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RefreshRechargeHistoryEvent event) {
        refreshPage(true);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume, including the first after onCreateView, reloads from page 1 and shows the
        // dialog.
        refreshPage(true);
    }
}
