/*
 * Runs the home screen: it shows the account balance, either in full or masked, a paged grid of
 * configurable entry icons, a banner, two ad images, an ad list, life-guide articles and the two
 * newest message records. When the activity is created, each section is first drawn from local
 * caches, and then network requests are fired whose callbacks redraw the matching section.
 * Pull-to-refresh, resume and EventBus events each re-run a subset of these loaders. The icon grid
 * is read from cache on a worker thread and posted back to the UI thread, switching between
 * loading, error and content panes. The fragment binds a TTS service so that incoming paid trades
 * are spoken once per order id.
 */
package com.mivevan.juancash.ui.module.home;

import android.Manifest;
import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bigkoo.convenientbanner.holder.Holder;
import com.blankj.utilcode.util.ConvertUtils;
import com.blankj.utilcode.util.ScreenUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.google.android.material.appbar.AppBarLayout;
import com.google.common.reflect.TypeToken;
import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.zeus.framwork.response.ApiResponse;
import com.mivevan.juancash.JuanCashApplication;
import com.mivevan.juancash.R;
import com.mivevan.juancash.adapter2.ImageBannerHolder;
import com.mivevan.juancash.api.AdsRepository;
import com.mivevan.juancash.api.ArticleRepository;
import com.mivevan.juancash.api.ConfigPageRepository;
import com.mivevan.juancash.api.MessageRepository;
import com.mivevan.juancash.api.TradeRepository;
import com.mivevan.juancash.api.UserApiHelper;
import com.mivevan.juancash.api.VerifyRepository;
import com.mivevan.juancash.base.fragment.BaseFragment;
import com.mivevan.juancash.bean.HomePageAds;
import com.mivevan.juancash.bean.LoginOrRegisterData;
import com.mivevan.juancash.bean.PushMsg.RecordBean;
import com.mivevan.juancash.bean.RequestHistoryBean;
import com.mivevan.juancash.bean.UserInfo;
import com.mivevan.juancash.bean.charge.SupplierBean;
import com.mivevan.juancash.bean.charge.phone.PhoneCodeData;
import com.mivevan.juancash.bean.charge.phone.PhoneData;
import com.mivevan.juancash.bean.msg.RecordData;
import com.mivevan.juancash.bean.order.OrderData;
import com.mivevan.juancash.bean.pages.ConfigPages;
import com.mivevan.juancash.bean.resp.articles.Article;
import com.mivevan.juancash.bean.resp.articles.ArticleData;
import com.mivevan.juancash.bean.verify.UrgencyMsg;
import com.mivevan.juancash.bean.verify.UrgencyMsgListBean;
import com.mivevan.juancash.bean.verify.UrgentMsgJump;
import com.mivevan.juancash.config.BaseConfig;
import com.mivevan.juancash.event.ReloadHomeEvent;
import com.mivevan.juancash.event.RecordMsgHolder;
import com.mivevan.juancash.event.TradeMsgHolder;
import com.mivevan.juancash.event.ValueHolder;
import com.mivevan.juancash.ui.module.HomeActivity;
import com.mivevan.juancash.ui.module.ScanActivity;
import com.mivevan.juancash.ui.module.cashin.CashInEntranceActivity;
import com.mivevan.juancash.ui.module.cashout.CashOutEntranceActivity;
import com.mivevan.juancash.ui.module.envelope.dialog.ReceivedPacketPlayer;
import com.mivevan.juancash.ui.module.notify.NotificationsActivity;
import com.mivevan.juancash.ui.module.paybusiness.phone.PhoneNumberHelper;
import com.mivevan.juancash.ui.module.receivables.PersonalCollectionActivity;
import com.mivevan.juancash.ui.module.web.PayWebActivity1;
import com.mivevan.juancash.ui.view.loading.LVCircularJump;
import com.mivevan.juancash.ui.view.widget.appbar.AppBarStateChangeListener;
import com.mivevan.juancash.ui.view.widget.grid.PagerGridLayoutManager;
import com.mivevan.juancash.ui.view.widget.grid.PagerGridSnapHelper;
import com.mivevan.juancash.ui.view.widget.indicator.CircleIndicator;
import com.mivevan.juancash.util.BowNewYearTimeUtils;
import com.mivevan.juancash.util.DoubleUtils;
import com.mivevan.juancash.util.PermissionUtils;
import com.mivevan.juancash.util.ShareUtils;
import com.mivevan.juancash.util.SharedPreferencesUtils;
import com.mivevan.juancash.util.UserUtil;
import com.mivevan.juancash.util.common.imgload.LoadManager;
import com.mivevan.juancash.util.common.language.JuanCashLanguageUtils;
import com.mivevan.juancash.util.help.cache.CachesHelp;
import com.mivevan.juancash.util.help.cache.ChargeSupplierHelp;
import com.mivevan.juancash.util.help.cache.CommonPageCacheHelp;
import com.mivevan.juancash.util.help.home.HomeTitleHelp;
import com.mivevan.juancash.util.net.LoginValidCallback;
import com.mivevan.juancash.util.pageJump.ConfigPageHelp;
import com.mivevan.juancash.util.time.QmkjTimeUtils;
import com.mivevan.juancash.util.tts.TTsService;
import com.mivevan.juancash.util.txt.NumberHelp;
import com.android.framework.widget.dialog.DialogHelper;
import com.android.framework.widget.dialog.listener.ButtonClickListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import pub.devrel.easypermissions.EasyPermissions;

public class HomeFragment extends BaseFragment implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, EasyPermissions.PermissionCallbacks {

    private static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA
    };
    /**
     * Order ids whose payment amount has already been spoken. Because the field is static, it is
     * shared by every instance in the process and survives recreation of the fragment, so a
     * redelivered trade event is not announced twice.
     */
    static SparseArray<Long> paidOrderIds = new SparseArray<>();
    ConvenientBanner banner;
    private CircleIndicator bannerIndicator;
    private LinearLayout loadingLayout;
    private LinearLayout adContainer;
    private LinearLayout articleLayout;
    private LVCircularJump loadingView;
    private View contentView;
    private View errorView;
    private Button retryButton;
    private ImageView adImageLeft;
    private ImageView adImageRight;
    private RecyclerView hotRecycler;
    private RecyclerView articleRecycler;
    private TextView adTitleRight;
    private TextView adTitleLeft;
    private TextView articleTypeTitle;
    private BannerAdapter adAdapter;
    private ArticleAdapter articleAdapter;
    LinearLayout toolbarLayout;
    private String token;
    private String articleTypeName;
    ImageView recordIcon;
    ImageView emptyAdIcon;
    private SmartRefreshLayout refreshLayout;
    /**
     * Records currently shown. Callers clear it before each loadRecords, and showRecords appends
     * to it.
     */
    public List<RecordBean> recordList;
    /**
     * Set only when bindService returned true, and used to guard unbindService so that a second
     * unbind call is skipped.
     */
    private boolean serviceBound;
    private TextView moneyText;
    private TextView emptyRecordText;
    private TextView recordTitle;
    private TextView recordTime;
    private TextView recordSubtitle;
    private TextView recordSubtime;
    private LinearLayout recordLayout;
    private LinearLayout recordSubLayout;
    FrameLayout recordFrame;
    /**
     * Filled in when the TTS service connects and cleared on disconnect. While it is null, trade
     * events update the balance but say nothing.
     */
    TTsService.MyIBinder ttsBinder;
    ServiceConnection ttsConnection;
    RecyclerView gridRecycler;
    PageIconAdapter gridAdapter;
    private PagerGridLayoutManager pagerLayoutManager;
    /**
     * Initial backing list handed to the grid adapter. Later renders replace the adapter data
     * through setNewData.
     */
    private List<ConfigPages> configPages = new ArrayList<>();
    /**
     * Rows and columns per grid page. Together they give 10 icons per page, a number also used by
     * showConfigPages to count indicator dots.
     */
    private int gridRows = 2;
    private int gridColumns = 5;
    List<HomePageAds.ListBean> bannerAds = new ArrayList<>();
    /**
     * Ads behind the two image slots: index 0 is the left image and index 1 the right, matching
     * the indices that onClick passes to jumpToAdPage.
     */
    List<HomePageAds.ListBean> adImageAds = new ArrayList<>();
    /**
     * Mirror of the persisted "eye_state" flag, which decides whether the balance is shown or
     * masked.
     */
    boolean eyeOpen = false;
    /**
     * Set when a new-record event arrives and cleared when the notification icon is tapped. It
     * decides whether the record badge icon is visible.
     */
    boolean hasNewNotify = false;

    /**
     * The size check means a tap on a slot whose ad has not loaded does nothing. For example,
     * tapping the right image when only one ad exists falls through.
     */
    private void jumpToAdPage(int index) {
        if (adImageAds.size() > index) {
            ConfigPages pages = adImageAds.get(index).getCommonPageVO();
            ConfigPageHelp.INSTANCE.pageJumps(getContext(), pages);

        }
    }

    /**
     * Sends the article id with its current like flag encoded as 1 or 0. On success it reloads the
     * whole article list so that counts and icons come from the server, instead of patching the
     * single row.
     */
    private void toggleArticleLike(Article t) {
        int like = t.getIsLike() ? 1 : 0;
        int id = t.getId();
        sendRequest(ArticleRepository.likeArticle(id, like), new LoginValidCallback(getContext()) {
            @Override
            public void onSuccess(Object o) {
                super.onSuccess(o);
                loadArticles();
            }
        });
    }

    /**
     * Shares the detail URL together with the Chinese or English title, chosen by the app's
     * current language.
     */
    private void shareArticle(Article t) {
        ShareUtils.INSTANCE.shareStr(getContext(), t.getDetailUrl(), JuanCashLanguageUtils.isZh(getContext()) ? t.getTitleCn() : t.getTitleEn());
    }

    /**
     * The connection object is created before binding because bindService needs it.
     * BIND_AUTO_CREATE starts the service if it is not running, and serviceBound is set only when
     * the bind request was accepted.
     */
    private void bindTtsService() {
        Intent bindIntent = new Intent(getContext(), TTsService.class);
        initTtsConnection();
        if (getContext().bindService(bindIntent, ttsConnection, Context.BIND_AUTO_CREATE)) {
            serviceBound = true;
        }
    }

    /**
     * The connection is cleared after unbinding, so the next bindTtsService builds a fresh one
     * through initTtsConnection.
     */
    private void unbindTtsService() {
        if (serviceBound) {
            getContext().unbindService(ttsConnection);
            ttsConnection = null;
            serviceBound = false;
        }
    }

    /**
     * The response is cached before it is rendered, so that loadCachedData can show the same
     * articles immediately on the next start.
     */
    private void loadArticles() {
        sendRequest(ArticleRepository.INSTANCE.getLifeGuideArticles(), new LoginValidCallback<ArticleData>(getContext()) {
            @Override
            public void onSuccess(ArticleData articleData) {
                super.onSuccess(articleData);
                CachesHelp.saveArticles(articleData);
                showArticles(articleData);
            }
        });
    }

    /**
     * Requests message records with arguments 0 and 20 and hands the list to showRecords, which
     * appends to recordList. Callers clear recordList first so that entries are not duplicated.
     */
    private void loadRecords() {
        RequestHistoryBean requestHistoryBean = new RequestHistoryBean();
        requestHistoryBean.setUid(UserInfo.getInstance().uid);
        requestHistoryBean.setPageNum(1);
        sendRequest(MessageRepository.getMsgRecords(0, 20), new LoginValidCallback<RecordData>(getContext()) {
            @Override
            public void onSuccess(RecordData recordData) {
                super.onSuccess(recordData);
                List<RecordBean> list = recordData.getList();
                showRecords(list);
            }
        });
    }

    /**
     * The flags control the outcome. userCache must be true for anything to render. showLoading
     * starts the spinner here and stops it in onComplete. showError swaps in the error pane on
     * failure or on an empty result. For example, retry passes (true, true, true), while refresh
     * passes (true, false, false), so a failed refresh leaves the old grid in place.
     */
    private void loadConfigPages(boolean userCache, boolean showLoading, boolean showError) {
        if (showLoading) {
            showLoading();
        }
        sendRequest(ConfigPageRepository.INSTANCE.fetchSortedPages(ConfigPageRepository.defaultPageType, null, null), new LoginValidCallback<List<ConfigPages>>(getContext()) {
            @Override
            public void onSuccess(List<ConfigPages> configPages) {
                super.onSuccess(configPages);
                if (userCache) {
                    // The response may arrive after the fragment has detached, so the context is
                    // checked before touching views. An empty page list counts as an error.
                    if ((HomeFragment.this.getContext() != null) && configPages != null && configPages.size() > 0) {
                        showConfigPages(configPages);
                        showContent();
                    } else {
                        if (showError) {
                            showError("");
                        }
                    }
                }
            }

            @Override
            public void onComplete() {
                // Hides the spinner only when this call was the one that showed it, so a silent
                // background reload does not hide a spinner started elsewhere.
                super.onComplete();
                if (showLoading) {
                    hideLoading();
                }
            }

            @Override
            public void onError(Throwable e) {
                super.onError(e);
                if (showError) {
                    showError("");
                }
            }

            @Override
            public void onFailure(int code, String message, ApiResponse<List<ConfigPages>> t) {
                super.onFailure(code, message, t);
                if (showError) {
                    showError("");
                }
            }
        });
    }


    /**
     * Draws every section synchronously from the caches so the screen is populated at once. The
     * grid pages are read on a new thread, and loadCachedConfigPages decides whether to keep the
     * spinner and fetch from the network.
     */
    private void loadCachedData() {
        showRecords(CachesHelp.getRecord());
        showBanner(CachesHelp.getAdsByType(AdsRepository.adUuid));
        showAdImages(CachesHelp.getAdsByType(AdsRepository.homeDiscountKey));
        showAdTitles(CachesHelp.getAdsByType(AdsRepository.homeRecommendKey));
        showArticles(CachesHelp.getArticle());
        showLoading();
        new Thread(this::loadCachedConfigPages).start();
    }

    /**
     * All phone plans are saved into ChargeSupplierHelp for later screens. The phone-code list is
     * fetched at most once per install, because the preference flag is written only after a
     * successful save, so a failed fetch is retried on the next load.
     */
    private void loadPhoneData() {
        sendRequest(TradeRepository.getPhoneApplies2(PhoneNumberHelper.ALL), new LoginValidCallback<Map<String, PhoneData>>(getContext()) {
            @Override
            public void onSuccess(Map<String, PhoneData> stringPhoneDataMap) {
                super.onSuccess(stringPhoneDataMap);
                if (stringPhoneDataMap != null) {
                    ChargeSupplierHelp.INSTANCE.savePhoneAll(stringPhoneDataMap);
                }
            }
        });
        boolean hasPhoneCode = SharedPreferencesUtils.getBoolean("KEY_HAS_PHONE_CODE");
        if (!hasPhoneCode) {
            sendRequest(TradeRepository.getPhoneCode2(), new LoginValidCallback<PhoneCodeData>(getContext()) {
                @Override
                public void onSuccess(PhoneCodeData phoneCodeData) {
                    super.onSuccess(phoneCodeData);
                    CachesHelp.setPhoneCode(phoneCodeData);
                    SharedPreferencesUtils.setBoolean("KEY_HAS_PHONE_CODE", true);
                }
            });
        }
    }

    /**
     * Caches the supplier map for every category; nothing on this screen renders it.
     */
    private void loadSupplierData() {
        sendRequest(TradeRepository.getAppliesNew2(PhoneNumberHelper.ALL), new LoginValidCallback<HashMap<String, List<SupplierBean>>>(getContext()) {
            @Override
            public void onSuccess(HashMap<String, List<SupplierBean>> stringListHashMap) {
                super.onSuccess(stringListHashMap);
                ChargeSupplierHelp.INSTANCE.saveSupplyAll(stringListHashMap);
            }
        });
    }

    /**
     * Looks for the first CERTIFICATE_EXPIRE message, parses its extra JSON into a jump
     * description, and shows the tappable expiry bar only for the "H5" jump mode, then stops
     * scanning. A null or empty list hides the bar. A non-empty list with no such message leaves
     * the bar's visibility as it was.
     */
    private void loadUrgencyMessage(){
        sendRequest(VerifyRepository.INSTANCE.getUrgentMessage2(), new LoginValidCallback<UrgencyMsgListBean>(getContext()){

            @Override
            public void onSuccess(UrgencyMsgListBean urgencyMsgListBean) {
                super.onSuccess(urgencyMsgListBean);
                List<UrgencyMsg> reslist=urgencyMsgListBean.getList();
                if(reslist!=null&&reslist.size()>0){
                    for (int i=0;i<reslist.size();i++){
                        UrgencyMsg msgbean=reslist.get(i);    //目前信息 只有证件到期信息 暂时未做数组处理。只做第一条数据处理

                        if(msgbean.getType().equalsIgnoreCase("CERTIFICATE_EXPIRE")){
                            Gson gson = new Gson();
                            final UrgentMsgJump bean =gson.fromJson(msgbean.getExtra(),new TypeToken<UrgentMsgJump>() {}.getType());
                            if(bean!=null){
                                if(bean.getJumpMode()!=null&&bean.getJumpMode().equals("H5")){
                                    getView().findViewById(R.id.rl_verify_expire).setVisibility(View.VISIBLE);
                                    TextView tv_message=getView().findViewById(R.id.tv_verify_expire);
                                    tv_message.setText(msgbean.getContent());

                                    getView().findViewById(R.id.rl_verify_expire).setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            //打开H5页面
                                            if (DoubleUtils.isFastDoubleClick()) {
                                                return;
                                            }
                                            // A missing link becomes an empty string. The web page
                                            // is opened for a result under request code 5555,
                                            // which onActivityResult does not handle.
                                            String webUrl=TextUtils.isEmpty(bean.getWebLink())?"":bean.getWebLink();
                                            PayWebActivity1.startForResult(getActivity(), "",webUrl, 5555);
                                        }
                                    });
                                }
                            }
                            return;
                        }
                    }
                }else{
                    getView().findViewById(R.id.rl_verify_expire).setVisibility(View.GONE);
                }
            }


        });
    }

    /**
     * Re-fetches the user profile with the token read in onCreate, then redraws the balance text
     * from UserInfo according to the eye state.
     */
    private void loadUserInfo() {
        sendRequest(UserApiHelper.fetchUserInfo(token, true), new LoginValidCallback<LoginOrRegisterData>(getContext()) {
            @Override
            public void onSuccess(LoginOrRegisterData loginOrRegisterData) {
                super.onSuccess(loginOrRegisterData);
                updateEyeState();
            }
        });
    }

    /**
     * Created lazily and reused across binds until unbindTtsService clears it. The callbacks only
     * store or drop the binder used in the trade-event handler.
     */
    private void initTtsConnection() {
        if (ttsConnection == null) {
            ttsConnection = new ServiceConnection() {

                @Override
                public void onServiceConnected(ComponentName name, IBinder iBinder) {
                    ttsBinder = (TTsService.MyIBinder) iBinder;
                }

                @Override
                public void onServiceDisconnected(ComponentName name) {
                    ttsBinder = null;
                }

            };
        }
    }

    /**
     * Cached content is drawn first. recordList is then cleared because loadCachedData's
     * showRecords has already appended the cached records, which would otherwise be duplicated
     * when the network records arrive. The remaining loaders run concurrently, and each redraws
     * its own section.
     */
    private void loadInitialData() {
        loadCachedData();
        updateEyeState();
        refreshLayout.setEnableRefresh(true);
        recordList.clear();
        loadRecords();
        loadUserInfo();
        loadAds();
        loadPhoneData();
        loadSupplierData();
    }

    /**
     * Issues three independent ad requests, one per ad space key, each routed to its own renderer:
     * banner, image pair, or titled list. It then reloads articles, so refresh also refreshes
     * articles.
     */
    private void loadAds() {
        sendRequest(AdsRepository.INSTANCE.loadAdsByType(AdsRepository.adUuid), new LoginValidCallback<HomePageAds>(getContext()) {
            @Override
            public void onSuccess(HomePageAds homePageAds) {
                super.onSuccess(homePageAds);
                showBanner(homePageAds);
            }
        });
        sendRequest(AdsRepository.INSTANCE.loadAdsByType(AdsRepository.homeDiscountKey), new LoginValidCallback<HomePageAds>(getContext()) {
            @Override
            public void onSuccess(HomePageAds homePageAds) {
                super.onSuccess(homePageAds);
                showAdImages(homePageAds);
            }
        });
        sendRequest(AdsRepository.INSTANCE.loadAdsByType(AdsRepository.homeRecommendKey), new LoginValidCallback<HomePageAds>(getContext()) {

            @Override
            public void onSuccess(HomePageAds homePageAds) {
                super.onSuccess(homePageAds);
                showAdTitles(homePageAds);
            }
        });
        loadArticles();
    }

    /**
     * Lays icons out in horizontal pages of gridRows by gridColumns, and the snap helper settles
     * scrolling on whole pages. The host activity must be a HomeActivity because of the cast.
     */
    private void initConfigGrid() {
        pagerLayoutManager = new PagerGridLayoutManager(
                gridRows, gridColumns, PagerGridLayoutManager.HORIZONTAL);

        gridRecycler.setLayoutManager(pagerLayoutManager);

        PagerGridSnapHelper pageSnapHelper = new PagerGridSnapHelper();
        pageSnapHelper.attachToRecyclerView(gridRecycler);

        HomeActivity homeActivity = (HomeActivity) this.getActivity();
        gridAdapter = new PageIconAdapter(homeActivity, configPages);
        gridAdapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
            }

        });
        gridRecycler.setAdapter(gridAdapter);

        bindGridClick();
    }

    /**
     * Delegates to HomeAdManager with this fragment's request helper and activity. It runs on
     * every resume through refreshBanner.
     */
    private void loadHomeAd() {
        HomeAdManager.INSTANCE.loadAd(getRequestHelper(), getActivity());
    }

    /**
     * Both the like icon and the like count toggle the like. The share icon shares, and any other
     * child view is ignored.
     */
    private void onArticleChildClick(BaseQuickAdapter adapter, View view, int position) {
        Article t = (Article) adapter.getItem(position);
        if ((view.getId() == R.id.like_img) || (view.getId() == R.id.like_num_tv)) {
            toggleArticleLike(t);
        } else if (view.getId() == R.id.article_share) {
            shareArticle(t);
        }
    }

    /**
     * Runs on a worker thread, so every view change is posted with runOnUiThread, and the context
     * is checked again inside each runnable because the fragment can detach between posting and
     * running. When cached pages exist, they are shown, the spinner is hidden, and a silent
     * network reload follows. When the cache is empty or reading it throws, a full load with
     * spinner and error pane runs instead.
     */
    private void loadCachedConfigPages() {
        Activity activity = getActivity();
        if (activity == null) {
            return;
        }
        try {
            List<ConfigPages> pages = CommonPageCacheHelp.INSTANCE.getPageSingle(ConfigPageRepository.defaultPageType);
            if ((pages != null) && (pages.size() > 0)) {
                if (getContext() != null) {
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (getContext() != null) {
                                showConfigPages(pages);
                                showContent();
                                hideLoading();
                                loadConfigPages(true, false, false);
                            }
                        }
                    });

                }
            } else {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (getContext() != null) {
                            loadConfigPages(true, true, true);
                        }
                    }
                });
            }
        } catch (Exception e) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (getContext() != null) {
                        loadConfigPages(true, true, true);
                    }
                }
            });
            e.printStackTrace();
        }
    }

    /**
     * Re-runs messages, profile, ads, articles and the grid, but not phone or supplier data.
     * finishRefresh is called at once, so the pull indicator closes before the requests return.
     */
    private void onRefresh(RefreshLayout refreshlayout) {
        recordList.clear();
        loadUrgencyMessage();
        loadRecords();
        loadUserInfo();
        loadAds();
        loadConfigPages(true, false, false);
        refreshlayout.finishRefresh();
    }

    /**
     * Looks the ad up in the adapter's data by position. A missing ad, a missing page config or a
     * detached fragment makes the tap a no-op.
     */
    private void onAdItemClick(BaseQuickAdapter adapter, View view, int position) {
        if ((adAdapter.getData() != null) && (adAdapter.getData().size() > 0)) {
            HomePageAds.ListBean adBean = (HomePageAds.ListBean) adAdapter.getData().get(position);
            if (adBean != null) {
                ConfigPages pages = adBean.getCommonPageVO();
                if (pages != null) {
                    if (getContext() != null) {
                        ConfigPageHelp.INSTANCE.pageJumps(getContext(), pages);
                    }
                }
            }
        }

    }

    private void onConfigPageClick(BaseQuickAdapter adapter, View view, int position) {
        ConfigPages pages = (ConfigPages) gridAdapter.getData().get(position);
        ConfigPageHelp.INSTANCE.pageJumps(getContext(), pages);
    }

    /**
     * Stores the argument under the name "key" in the fragment's arguments bundle.
     */
    public static HomeFragment newInstance(String key) {
        Bundle args = new Bundle();
        HomeFragment fragment = new HomeFragment();
        args.putString("key", key);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Called from onResume. It restarts banner auto-scrolling stopped in onPause, but only when
     * pages exist, then checks for received packets and loads the home ad on every resume.
     */
    private void refreshBanner() {
        if ((banner != null) && (bannerAds.size() > 0)) {
            banner.startTurning();
        }
        if (getContext() != null) {
            ReceivedPacketPlayer.INSTANCE.fetchReceivedPackets(getActivity());
        }
        loadHomeAd();

    }

    /**
     * Shows the first record as the title and the second, if any, as the sub-row, each prefixed
     * with "." and given a relative time from getTimeNowHome. For example, with three records,
     * rows 0 and 1 are shown while all three are cached and appended to recordList, and with one
     * record the sub-row is hidden. An empty list hides the record views and shows the empty text.
     */
    private void showRecords(List<RecordBean> list) {
        if (getContext() == null) {
            return;
        }
        int recordSize = list.size();

        if (recordSize > 0) {
            recordLayout.setVisibility(View.VISIBLE);
            recordFrame.setVisibility(View.VISIBLE);
            emptyRecordText.setVisibility(View.GONE);
            CachesHelp.saveRecord(list);
            recordList.addAll(list);
            if (list.size() > 1) {
                recordSubLayout.setVisibility(View.VISIBLE);
                recordSubtitle.setText("." + list.get(1).getContent());
                String time = list.get(1).getCreationTime();
                String timeNow = QmkjTimeUtils.INSTANCE.getTimeNowHome(this.getContext(), time);
                recordSubtime.setText(timeNow);
            } else {
                recordSubLayout.setVisibility(View.GONE);
            }
            String time = list.get(0).getCreationTime();
            recordTitle.setText("." + list.get(0).getContent());
            String timeNow = QmkjTimeUtils.INSTANCE.getTimeNowHome(this.getContext(), time);
            recordTime.setText(timeNow);
            recordIcon.setVisibility(hasNewNotify ? View.VISIBLE : View.GONE);

        } else {
            recordLayout.setVisibility(View.GONE);
            recordSubLayout.setVisibility(View.GONE);
            recordFrame.setVisibility(View.GONE);
            emptyRecordText.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A null result or zero elements hides the section. Any exception from missing nested fields
     * is printed and leaves the section as it was. The type name is kept because the "more" button
     * uses it as the page title.
     */
    private void showArticles(ArticleData data) {
        try {
            if (data == null || data.getPage().getNumberOfElements() == 0) {
                articleLayout.setVisibility(View.GONE);
                return;
            }
            articleLayout.setVisibility(View.VISIBLE);
            articleTypeName = data.getTypeDTO().getName();
            if (!TextUtils.isEmpty(articleTypeName)) {
                articleTypeTitle.setText(articleTypeName);
            }
            List<Article> articles = data.getPage().getElements();
            articleAdapter.setNewData(articles);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * A null response or an empty list leaves the current banner pages untouched. Otherwise the
     * shared list is replaced, the pages are set with the item_banner layout and
     * ImageBannerHolder, the indicator dots are centred, and auto-scrolling starts.
     */
    private void showBanner(HomePageAds homePageAds) {
        if (homePageAds == null) {
            return;
        }
        List<HomePageAds.ListBean> listBeans = homePageAds.getList();
        if ((listBeans != null) && (listBeans.size() > 0)) {
            bannerAds.clear();
            bannerAds.addAll(listBeans);
            if ((bannerAds != null) && (bannerAds.size() > 0)) {
                banner.setPages(new CBViewHolderCreator() {
                    @Override
                    public int getLayoutId() {
                        return R.layout.item_banner;
                    }

                    @Override
                    public Holder createHolder(View itemView) {
                        return new ImageBannerHolder(itemView, getActivity());
                    }
                }, bannerAds)
                        .setPageIndicator(new int[]{R.mipmap.shape_dot_banner, R.mipmap.shape_dot_banner_selected})//设置点的背景
                        .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL);
                banner.startTurning();
            } else {
                emptyAdIcon.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Reads the persisted flag, which defaults to false so the balance is masked until the user
     * opts in, and redraws the balance accordingly.
     */
    private void updateEyeState() {
        boolean eyeOpen = SharedPreferencesUtils.getBoolean(getActivity(), "eye_state", false);
        setMoneyVisible(eyeOpen);
    }

    /**
     * The first ad fills the left image and the second the right. adImageAds is replaced only when
     * the list is non-empty, so with a single ad the right image keeps whatever it showed before.
     */
    private void showAdImages(HomePageAds homePageAds) {
        if (homePageAds == null) {
            return;
        }
        String adTitle = homePageAds.getAdSpaceName();
        if (!TextUtils.isEmpty(adTitle)) {
            adTitleLeft.setText(adTitle);
        }
        List<HomePageAds.ListBean> listBeans = homePageAds.getList();

        Context context = getContext();
        if (context != null) {
            if ((listBeans != null) && (listBeans.size() > 0)) {
                adImageAds.clear();
                adImageAds.addAll(listBeans);
                LoadManager.Companion.getInstance().loadAutoCancel2(context, adImageLeft, listBeans.get(0).getImage(), null, null);
            }
            if ((listBeans != null) && (listBeans.size() > 1)) {

                LoadManager.Companion.getInstance().loadAutoCancel2(context, adImageRight, listBeans.get(1).getImage(), null, null);
            }
        }
    }

    /**
     * Mutates the view's existing layout params, so the view must already have params from
     * inflation.
     */
    private void setAdImageSize(ImageView view) {
        ViewGroup.LayoutParams bannerParams = view.getLayoutParams();
        // Each ad image gets half of what remains after subtracting ConvertUtils.dp2px(37), and a 169:116 aspect
        // ratio. For example, a width of 484 gives 484 * 116 / 169 = 332.
        int width = (ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(15 * 2 + 7)) / 2;
        bannerParams.width = width;
        int height = (width * 116) / 169;
        bannerParams.height = height;
        view.setLayoutParams(bannerParams);
    }

    private void bindGridClick() {

        gridAdapter.setOnItemClickListener((adapter, view, position) -> {
            onConfigPageClick(adapter, view, position);
        });
    }

    /**
     * The indicator page count is a ceiling division by the 10 icons per page. For example, 23
     * pages give 23 / 10 = 2 plus 1 for the remainder of 3, so 3 dots, while 20 pages give exactly
     * 2 and an empty list gives 0.
     */
    private void showConfigPages(List<ConfigPages> pages) {
        gridAdapter.setNewData(pages);
        int pageSize = gridColumns * gridRows;
        int pageCount = (pages.size() / pageSize) + ((pages.size() % pageSize) > 0 ? 1 : 0);
        bannerIndicator.setLayoutManager(pagerLayoutManager, pageCount);//设置新的指示点
    }

    /**
     * Sets the right-hand section title when one is present and replaces the ad list's data with
     * the response list.
     */
    private void showAdTitles(HomePageAds homePageAds) {
        if (homePageAds == null) {
            return;
        }
        String adTitle = homePageAds.getAdSpaceName();
        if (!TextUtils.isEmpty(adTitle)) {
            adTitleRight.setText(adTitle);
        }
        List<HomePageAds.ListBean> listBeans = homePageAds.getList();
        adAdapter.setNewData(listBeans);
    }

    /**
     * formatTosepara returns a pair, and only its first element is displayed. When hidden, the
     * balance becomes a fixed "****".
     */
    private void setMoneyVisible(boolean visible) {
        CharSequence text = visible
                ? NumberHelp.INSTANCE.formatTosepara(UserInfo.getInstance().money).getFirst()
                : "****";
        moneyText.setText(text);
    }

    /**
     * The loading, error and content panes are switched together so that exactly one of the latter
     * two is visible.
     */
    private void showContent() {
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        contentView.setVisibility(View.VISIBLE);
    }

    /**
     * An empty text leaves the retry button's label unchanged. Every call in this class passes "".
     */
    private void showError(String text) {
        loadingLayout.setVisibility(View.GONE);
        errorView.setVisibility(View.VISIBLE);
        contentView.setVisibility(View.GONE);
        if (!TextUtils.isEmpty(text)) {
            retryButton.setText(text);
        }
    }

    /**
     * Launches the scanner from the fragment so that any result comes back to this fragment.
     */
    private void openScan(Activity activity) {
        ScanActivity.Launcher.launchFromFragment(this);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
        loadingView.startAnim();
    }

    private void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
        loadingView.stopAnim();
    }

    /**
     * Child-view taps go to the like and share handlers. A tap on the row itself opens the
     * article's detail URL in the web page without a title.
     */
    private void initArticleList() {
        articleRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        articleAdapter = new ArticleAdapter(getContext());
        articleRecycler.setAdapter(articleAdapter);
        articleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            onArticleChildClick(adapter, view, position);
        });

        articleAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                PayWebActivity1.startWithUrl(getContext(), null, ((Article) articleAdapter.getItem(position)).getDetailUrl());

            }
        });
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_home;
    }

    /**
     * The eye state is applied before the listener is attached, so the initial setChecked does not
     * call onCheckedChanged and rewrite the preference. The transparent button drawable hides the
     * default check mark. initConfigGrid needs gridRecycler to have been found just before it.
     */
    @Override
    public void initView(View view) {
        super.initView(view);
        eyeOpen = SharedPreferencesUtils.getBoolean(getActivity(), "eye_state", false);
        final AppCompatCheckBox eye = (AppCompatCheckBox) view.findViewById(R.id.eye);
        eye.setChecked(eyeOpen);
        eye.setOnCheckedChangeListener(this);
        eye.setButtonDrawable(new ColorDrawable(Color.TRANSPARENT));

        moneyText = (TextView) view.findViewById(R.id.money);
        emptyRecordText = (TextView) view.findViewById(R.id.empty_record_tv);
        gridRecycler = view.findViewById(R.id.icons_holder);
        initConfigGrid();
        // recordList is created here, before loadInitialData runs and calls showRecords.
        recordList = new ArrayList<RecordBean>();
        refreshLayout = (SmartRefreshLayout) view.findViewById(R.id.home_refresh);
        refreshLayout.setEnableLoadMore(false);

        recordLayout = (LinearLayout) view.findViewById(R.id.record_layout);
        recordSubLayout = (LinearLayout) view.findViewById(R.id.record_layout_sub);
        recordTitle = (TextView) view.findViewById(R.id.title);
        recordSubtitle = (TextView) view.findViewById(R.id.sub_title);
        recordTime = (TextView) view.findViewById(R.id.time);
        recordSubtime = (TextView) view.findViewById(R.id.sub_time);

        recordFrame = (FrameLayout) view.findViewById(R.id.record_frame);
        recordIcon = (ImageView) view.findViewById(R.id.img_record);
        emptyAdIcon = (ImageView) view.findViewById(R.id.banner_bg);
        bannerIndicator = view.findViewById(R.id.banner_indicator);
        banner = (ConvenientBanner) view.findViewById(R.id.home_banner);

        adImageLeft = (ImageView) view.findViewById(R.id.ad_left);
        adImageRight = (ImageView) view.findViewById(R.id.ad_right);
        setAdImageSize(adImageLeft);
        setAdImageSize(adImageRight);

        adTitleLeft = (TextView) view.findViewById(R.id.ad_title_left);
        adTitleRight = (TextView) view.findViewById(R.id.ad_title_right);

        hotRecycler = (RecyclerView) view.findViewById(R.id.ad_list_hot);
        toolbarLayout = (LinearLayout) getView().findViewById(R.id.toolbar_layout_my);
        ViewGroup.LayoutParams bannerParams = banner.getLayoutParams();
        // The banner height keeps a 347:90 ratio and is computed as multiply-then-divide in
        // integers. For example, if ConvertUtils.dp2px(...) returns 1041, the height is 1041 * 90 / 347 = 270.
        bannerParams.height = ConvertUtils.dp2px((ConvertUtils.px2dp(ScreenUtils.getScreenWidth()) - 14 * 2)) * 90 / 347;
        banner.setLayoutParams(bannerParams);

        refreshLayout.setOnRefreshListener(refreshlayout -> {
            onRefresh(refreshlayout);
        });

        view.findViewById(R.id.icon_notification).setOnClickListener(this);

        view.findViewById(R.id.btn_scan).setOnClickListener(this);
        view.findViewById(R.id.btn_collection).setOnClickListener(this);
        view.findViewById(R.id.btn_cash_in).setOnClickListener(this);
        view.findViewById(R.id.btn_cash_out).setOnClickListener(this);
        view.findViewById(R.id.btn_art_more).setOnClickListener(this);

        view.findViewById(R.id.ic_scan).setOnClickListener(this);
        view.findViewById(R.id.ic_collection).setOnClickListener(this);
        view.findViewById(R.id.ic_cash_in).setOnClickListener(this);
        view.findViewById(R.id.ic_cash_out).setOnClickListener(this);
        adImageLeft.setOnClickListener(this);
        adImageRight.setOnClickListener(this);
        loadingLayout = (LinearLayout) view.findViewById(R.id.loading_layout);

        adContainer = (LinearLayout) view.findViewById(R.id.ad_container);
        articleLayout = (LinearLayout) view.findViewById(R.id.article_layout);
        loadingView = (LVCircularJump) view.findViewById(R.id.loading_view);
        loadingView.setViewColor(getResources().getColor(R.color.colorPrimary));
        contentView = (View) view.findViewById(R.id.content);
        errorView = (View) view.findViewById(R.id.error_layout);
        retryButton = (Button) view.findViewById(R.id.error_retry);
        retryButton.setOnClickListener(this);

        hotRecycler.setLayoutManager(new LinearLayoutManager(getContext()));
        adAdapter = new BannerAdapter(getContext());
        hotRecycler.setAdapter(adAdapter);

        articleTypeTitle = (TextView) view.findViewById(R.id.article_type_name);
        articleRecycler = (RecyclerView) view.findViewById(R.id.article_list);
        initArticleList();

        // The ad container width is the screen width minus 28dp. Its height is the 169:116 aspect
        // applied to that width less 9, then halved. For example, a width of 1000 gives (1000 - 9)
        // * 116 / 169 / 2 = 680 / 2 = 340.
        ViewGroup.LayoutParams params = adContainer.getLayoutParams();
        params.width = ScreenUtils.getScreenWidth() - ConvertUtils.dp2px(28);

        params.height = (params.width - 9) * 116 / 169 / 2;
        adContainer.setLayoutParams(params);
        adAdapter.setOnItemClickListener((adapter, view1, position) -> {
            onAdItemClick(adapter, view1, position);
        });
    }

    /**
     * Data loading starts before the TTS binding. When state is being restored, an unbind runs
     * first so the fragment ends up with at most one binding.
     */
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        loadInitialData();
        if (savedInstanceState != null) {
            unbindTtsService();
        }
        bindTtsService();
        AppBarLayout appBarLayout = (AppBarLayout) getView().findViewById(R.id.app_bar_layout_my);
        toolbarLayout.setClickable(false);
        toolbarLayout.setVisibility(View.GONE);
        // When the app bar expands, the compact toolbar and its four icons are hidden and
        // disabled, so only the large buttons take taps. When it collapses, they are shown and
        // enabled, with a festival background colour during the festival period.
        appBarLayout.addOnOffsetChangedListener(new AppBarStateChangeListener() {
            @Override
            public void onStateChanged(AppBarLayout appBarLayout, State state) {
                if (state == State.EXPANDED) {
                    getView().findViewById(R.id.ic_scan).setEnabled(false);
                    getView().findViewById(R.id.ic_collection).setEnabled(false);
                    getView().findViewById(R.id.ic_cash_in).setEnabled(false);
                    getView().findViewById(R.id.ic_cash_out).setEnabled(false);
                    toolbarLayout.setVisibility(View.GONE);
                    toolbarLayout.setClickable(false);
                } else if (state == State.COLLAPSED) {
                    getView().findViewById(R.id.ic_scan).setEnabled(true);
                    getView().findViewById(R.id.ic_collection).setEnabled(true);
                    getView().findViewById(R.id.ic_cash_in).setEnabled(true);
                    getView().findViewById(R.id.ic_cash_out).setEnabled(true);
                    toolbarLayout.setVisibility(View.VISIBLE);
                    toolbarLayout.setClickable(true);
                    if (BowNewYearTimeUtils.isFestival()) {
                        int bar = ContextCompat.getColor(getContext(), R.color.color_DA492C);
                        toolbarLayout.setBackgroundColor(bar);
                    }
                }
            }
        });
        // The app bar background is white during the festival period and the common blue
        // otherwise.
        int bar;
        if (BowNewYearTimeUtils.isFestival()) {
            bar = ContextCompat.getColor(getContext(), R.color.white);
        } else {
            bar = getResources().getColor(R.color.blue_common);
        }
        appBarLayout.setBackgroundColor(bar);
    }

    /**
     * 1024 is the request code used when opening notifications. On OK, the badge follows
     * hasNewNotify, which the tap cleared, so it stays hidden unless a new record event arrived in
     * the meantime.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 1028) {

            } else if (requestCode == 1024) {
                recordIcon.setVisibility(hasNewNotify ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Updates the text, the field and the preference together, so later calls to updateEyeState
     * read the user's latest choice.
     */
    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean check) {
        setMoneyVisible(check);
        eyeOpen = check;
        SharedPreferencesUtils.setBoolean(getActivity(), "eye_state", check);
    }

    /**
     * The large buttons and the compact toolbar icons share cases, so both routes open the same
     * screens. The notification icon clears the badge flag before opening for result 1024.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_scan:
            case R.id.ic_scan: {
                ScanActivity.Launcher.launchFromFragment(this);

                break;
            }

            case R.id.btn_cash_out:
            case R.id.ic_cash_out:
                CashOutEntranceActivity.Companion.start(getContext());
                break;
            case R.id.btn_collection:
            case R.id.ic_collection:
                PersonalCollectionActivity.Companion.start(getContext());
                break;
            case R.id.btn_cash_in:
            case R.id.ic_cash_in:
                CashInEntranceActivity.Companion.start(getContext());
                break;
            case R.id.btn_art_more:
                // The URL is built from BaseConfig.baseAppValue with the LifeGuide key, and the
                // page title is the article type name last rendered, which may be null.
                PayWebActivity1.startWithUrl(getContext(), articleTypeName, BaseConfig.baseAppValue + "article/#/?strKey=LifeGuide");
                break;
            case R.id.ad_left:
                jumpToAdPage(0);
                break;
            case R.id.ad_right:
                jumpToAdPage(1);
                break;
            case R.id.error_retry:
                loadConfigPages(true, true, true);
                break;
            case R.id.icon_notification:
                hasNewNotify = false;
                NotificationsActivity.Launcher.start(this, 1024);
                break;
            default:
                break;
        }

    }

    /**
     * initFestival runs before any isFestival check in onActivityCreated or onResume. Registering
     * here pairs with unregistering in onDestroy, and the token is read once for every later
     * profile fetch.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BowNewYearTimeUtils.initFestival();
        EventBus.getDefault().register(this);
        token = SharedPreferencesUtils.getString("token");
    }

    /**
     * Unregisters before teardown so no event handler touches destroyed views, and drops the TTS
     * binding.
     */
    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        unbindTtsService();
        super.onDestroy();
    }

    /**
     * Drops the TTS binding before the host reloads the page, so that the replaced fragment does
     * not keep a binding alive.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ReloadHomeEvent event) {
        unbindTtsService();
        HomeActivity activity = (HomeActivity) getActivity();
        if (activity != null) {
            activity.reloadPage();
        }
    }

    /**
     * An enabled holder carries the new balance, which is applied directly and redrawn. Otherwise
     * the whole profile is re-fetched.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(ValueHolder messageValueHolder) {
        if (messageValueHolder.getEnabled()) {
            UserUtil.setMoney(messageValueHolder.getAmount());
            updateEyeState();
        } else {
            loadUserInfo();
        }
    }

    /**
     * Marks the badge as pending, refreshes the profile, and reloads records after clearing the
     * list so the two newest entries are redrawn without duplicates.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(RecordMsgHolder recordMsgHolder) {
        hasNewNotify = true;
        loadUserInfo();
        recordList.clear();
        loadRecords();
    }

    /**
     * The balance is updated for every trade, but the amount is spoken only for an unseen order id
     * with a positive amount. For example, money 150.0 is passed as the string "150.0". The id is
     * recorded even when the binder is not yet connected, so that order is never spoken later.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMessageEvent(TradeMsgHolder tradeMsgHolder) {
        OrderData orderData = tradeMsgHolder.getTradeMsg().getData();
        UserUtil.setMoney(orderData.getUserNewMoney());
        updateEyeState();
        long orderId = orderData.getId();
        if (paidOrderIds.get((int) orderId) == null) {
            double money = orderData.getMoney();
            if (money > 0.0) {
                paidOrderIds.put((int) orderId, orderId);
                if (ttsBinder != null) {
                    ttsBinder.playerTts(money + "", orderData.getPayType());

                }
            }
        }
    }

    /**
     * Stops banner auto-scrolling while the screen is hidden; refreshBanner restarts it in
     * onResume.
     */
    @Override
    public void onPause() {
        super.onPause();
        if ((banner != null) && (bannerAds.size() > 0)) {
            banner.stopTurning();
        }
    }

    /**
     * 122 is the camera permission request code. On denial, a dialog is shown whose settings
     * button calls PermissionUtils.judgePermission.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 122) {
            DialogHelper.INSTANCE.showDialog(getActivity(), getString(R.string.permission), getString(R.string.permission_camera_hint), getString(R.string.settings), new ButtonClickListener() {
                @Override
                public void onButtonClick() {
                    new PermissionUtils().judgePermission(getActivity());

                }
            }, null);

        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        // The scanner opens only after the camera permission request 122 is granted.
        if (requestCode == 122) {
            openScan(getActivity());
        }
    }

    /**
     * Forwards results to EasyPermissions, which calls back onPermissionsGranted or
     * onPermissionsDenied on this fragment.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onResume() {
        super.onResume();

        // During the festival period the title colour becomes transparent and the background image
        // is sized to a 375:302 aspect of the cached screen width. For example, a width of 1080
        // gives 1080 * 302 / 375 = 869.
        if (BowNewYearTimeUtils.isFestival()) {
            HomeTitleHelp.INSTANCE.modifyColor(getContext(), R.color.transparent);
            ImageView view = (ImageView) getView().findViewById(R.id.guide_bg);
            ViewGroup.LayoutParams params = view.getLayoutParams();
            params.width = JuanCashApplication.getCachedScreenWidth();
            params.height = JuanCashApplication.getCachedScreenWidth() * 302 / 375;
            view.setLayoutParams(params);
            BowNewYearTimeUtils.setBg(getContext(), view);
        } else {
            HomeTitleHelp.INSTANCE.modifyColor(getContext(), R.color.blue_common);
        }


        // Runs on every resume, so the banner, packets, home ad and expiry bar are all re-checked
        // whenever the user returns to this screen.
        refreshBanner();
        loadUrgencyMessage();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);

    }
}
