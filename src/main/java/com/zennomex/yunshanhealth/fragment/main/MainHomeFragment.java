/*
 * Shows the home screen: a pull-to-refresh list of news items, paged through the presenter, under
 * a header that holds a horizontal banner carousel and shortcut buttons. initViews finds the
 * views, registers on the event bus and calls initDatas. initDatas creates the presenter, which
 * hands itself back through setPresenter, starts the banner and page-0 news requests, and builds
 * the adapters. Results come back through the show* callbacks. mPageIndex is shared by refresh,
 * load-more and the news success callback, and decides whether a page replaces or extends the
 * list. Accumulated list scrolling toggles a top bar, and login, logout and collect events update
 * the header and the items' collect flags.
 */
package com.zennomex.yunshanhealth.fragment.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.MainHomeAdapter;
import com.zennomex.yunshanhealth.adapter.MainHomeHeadBannerAdapter;
import com.zennomex.yunshanhealth.app.YShApp;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.entity.CommParame;
import com.zennomex.yunshanhealth.entity.MainHomeBannerEntity;
import com.zennomex.yunshanhealth.entity.MainHomeItemEntity;
import com.zennomex.yunshanhealth.event.CollectOrUnCollectNewsEvent;
import com.zennomex.yunshanhealth.event.LoginSuccessEvent;
import com.zennomex.yunshanhealth.event.LogoutSuccessEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.PermissionUtils;
import com.zennomex.yunshanhealth.utils.ShareUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.qr.ScanActivity;
import com.zennomex.yunshanhealth.view.ask.online.OnlineAskActivity;
import com.zennomex.yunshanhealth.view.free.test.FreeTestListActivity;
import com.zennomex.yunshanhealth.view.login.LoginActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.webview.WebViewActivity;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MainHomeFragment extends BaseFragment implements MainHomeFragmentContract.View, SwipeRefreshLayout.OnRefreshListener {
    public static final String TAG = "MainHomeFragment";
    private String mTitle;
    private TextView mTvHeadLogin;
    /** 分页索引 */
    private int mPageIndex = 0;
    /** View */
    private View headView;
    private TextView mTvHeadFreeTest;
    private TextView mTvAboutMe;
    private TextView mTvOnlineAsk;
    private TextView mTvUserExample;

    /** Presenter */
    private MainHomeFragmentContract.Presenter mPresenter;
    /** data */
    private List<MainHomeItemEntity> itemEntityList;
    private MainHomeAdapter mMmainHomeAdapter;
    private RecyclerView mRecyclerView;
    private SwipeRefreshLayout mSwipeLayout;

    /**
     * Horizontal carousel inside the list header; the scroll listener in initHeadViewClickListenre
     * rescales its children.
     */
    private RecyclerView mHeadRecyclerView;
    private MainHomeHeadBannerAdapter headBannerAdapter;



    @Override
    protected int initLayoutId() {
        return R.layout.fragment_main_home;
    }




    /**
     * The title travels in the arguments, so a fragment that the system recreates keeps it. It is
     * shown in the top bar once the list scrolls past the threshold.
     */
    public static MainHomeFragment getInstance(String title){
        MainHomeFragment fragment = new MainHomeFragment();
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        fragment.setArguments(bundle);

        return fragment;
    }



    @Override
    protected void initViews(View view) {
        // getInstance always puts the title in the arguments; it is kept here for the top bar
        // shown by scollerDistance.
        mTitle = getArguments().getString("title");
        // Paired with the unregister in onDestroy; the @Subscribe methods below receive events
        // only between these two calls.
        EventBusManager.register(this);
        mRecyclerView = view.findViewById(R.id.rv_list);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        mSwipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.swipeLayout);
        mSwipeLayout.setColorSchemeColors(Color.rgb(47, 223, 189));

        // The top-bar views must be found before initDatas and initListener, because the header
        // setup and the scan icon's listener both use them.
        mRlTopbar = view.findViewById(R.id.activity_main_topbar);
        mTvTitle = view.findViewById(R.id.tv_activity_main_title);
        mTvRight = view.findViewById(R.id.tv_activity_main_right);
        mIvRight = view.findViewById(R.id.iv_activity_main_right);
        mView = view.findViewById(R.id.activity_main_line);

        initDatas();
        initListener();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    @Override
    protected void initDatas() {
        // The presenter's constructor calls setPresenter, which assigns mPresenter; without that,
        // the start() call below would hit a null field. start() only enqueues the two requests.
        new MainHomePresenter(getContext(),this,UserUtils.getUserId());
        mPresenter.start();

        itemEntityList = new ArrayList<>();
        mMmainHomeAdapter = new MainHomeAdapter(R.layout.item_main_home_view,itemEntityList);
        mRecyclerView.setAdapter(mMmainHomeAdapter);
        mMmainHomeAdapter.notifyDataSetChanged();

        // Must follow the adapter creation, since addHeadView attaches the header to
        // mMmainHomeAdapter.
        addHeadView();
    }



    private void addHeadView() {
        // Inflated against the list's parent for layout params but not attached (false), because
        // the adapter adds it as a header view.
        headView = getLayoutInflater().inflate(R.layout.head_fragment_main_home_view, (ViewGroup) mRecyclerView.getParent(),false);
        mHeadRecyclerView = (RecyclerView) headView.findViewById(R.id.head_main_home_banner_recycler);
        mTvHeadLogin = headView.findViewById(R.id.head_main_home_login);
        mTvHeadFreeTest = headView.findViewById(R.id.tv_free_test);
        mTvOnlineAsk = headView.findViewById(R.id.tv_online_ask);
        mTvUserExample = headView.findViewById(R.id.tv_user_example);
        mTvAboutMe = headView.findViewById(R.id.tv_about_me);

        showRightText();

        mHeadRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        List<MainHomeBannerEntity> bannerList = new ArrayList<>();
        // Starts empty; showBannerListViewSuccess fills it when the banner request returns.
        headBannerAdapter = new MainHomeHeadBannerAdapter(R.layout.item_main_home_banner,bannerList);
        mHeadRecyclerView.setAdapter(headBannerAdapter);
        headBannerAdapter.notifyDataSetChanged();
        mMmainHomeAdapter.addHeaderView(headView);

        headBannerAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MainHomeBannerEntity item = (MainHomeBannerEntity) adapter.getItem(position);

                WebViewActivity.show(getContext(),item.getUrl());
            }
        });

        // Needs the header views found above, and mTvRight, which initViews found before this
        // runs.
        initHeadViewClickListenre();
    }

    @Override
    protected void initListener() {
        mIvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Logged-in users go through the camera permission to the scanner; others are sent
                // to the login screen.
                if (UserUtils.isLogin()) {
                    toScan();
                } else {
                    LoginActivity.show(getContext());
                }
            }
        });

        mSwipeLayout.setRefreshing(false);
        mSwipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                mMmainHomeAdapter.setEnableLoadMore(false);//这里的作用是防止下拉刷新的时候还可以上拉加载
                mPresenter.getBannerList();

                // Resetting to 0 makes showNewsInfosViewSuccess replace the list instead of
                // appending to it.
                mPageIndex = 0;
                mPresenter.getNewsInfos(UserUtils.getUserId(),mPageIndex);

                // The presenter only enqueues its calls, so the spinner stops and load-more is
                // re-enabled without waiting for the responses.
                mSwipeLayout.setRefreshing(false);
                mMmainHomeAdapter.setEnableLoadMore(true);
            }
        });


        mMmainHomeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MainHomeItemEntity item = (MainHomeItemEntity) adapter.getItem(position);

                WebViewActivity.show(getContext(),item.getDetailUrl(),true,item.getId(),item.isIsCollect(),item);
            }
        });

        mMmainHomeAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // mPageIndex was already advanced by the last successful response; after page 0
                // loads, this asks for page 1.
                mPresenter.getNewsInfos(UserUtils.getUserId(),mPageIndex);
            }
        }, mRecyclerView);

        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Sum of every vertical delta; dy is negative when scrolling up, so this tracks the
            // offset from the top in pixels.
            private int totalDy = 0;

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                totalDy += dy;
                scollerDistance(totalDy,mTitle);
            }
        });

        mMmainHomeAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                MainHomeItemEntity item = mMmainHomeAdapter.getItem(position);

                switch (view.getId()) {
                    case R.id.tv_main_home_news_share:
                        ShareUtils.showAction(getActivity(),item.getTitle(),
                                item.getRemark(),item.getDetailUrl(),item.getSmallPic()).open();
                        break;

                    case R.id.ll_colleague:
                        // Sends the item's current flag; the presenter sends the opposite action
                        // and reports the new flag through showCollectNewsSuccess.
                        mPresenter.clickCollect(UserUtils.getUserId(),item.getId(),item.isIsCollect());
                        break;
                }
            }
        });
    }

    private void initHeadViewClickListenre() {
        mHeadRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int childCount = mHeadRecyclerView.getChildCount();
                // An empty carousel has no item to measure.
                if (childCount == 0) return;
                // The first child's width is used as the width of every item, and padding is the
                // gap on each side of a centred item. Example: a 1080 px carousel with 880 px
                // items gives a padding of 100.
                int width = mHeadRecyclerView.getChildAt(0).getWidth();
                int padding = (mHeadRecyclerView.getWidth() - width) / 2;
                int rvRight = mHeadRecyclerView.getWidth();

                for (int j = 0; j < childCount; j++) {
                    View v = recyclerView.getChildAt(j);
                    float rate = 0;
                    // Items at or left of the centre slot shrink as they slide out. Left 100 gives
                    // rate 0 and scale 1; left -340 gives rate 440/880 = 0.5 and scale 0.95; any
                    // left below -780 is clamped to rate 1 and scale 0.9.
                    if (v.getLeft() <= padding) {
                        if (v.getLeft() >= padding - v.getWidth()) {
                            rate = (padding - v.getLeft()) * 1f / v.getWidth();
                        } else {
                            rate = 1;
                        }
                        v.setScaleX(1 - rate * 0.1f);
                    } else {
                        // Items right of the slot grow as they approach it. With rvRight 1080 the
                        // limit is 980, so left 540 gives rate 0.5 and scale 0.95, left 101 gives
                        // almost 1.0, and anything beyond 980 keeps rate 0 and scale 0.9.
                        if (v.getLeft() <= rvRight - padding) {
                            rate = (rvRight - padding - v.getLeft()) * 1f / v.getWidth();
                        }
                        v.setScaleX(0.9f + rate * 0.1f);
                    }
                }
            }

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {

            }
        });

        mTvHeadLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (UserUtils.isLogin()) {
                    toScan();
                } else {
                    // Login starts through the activity with LOGIN_REQUEST_CODE, the same request
                    // code the top-bar login text uses below.
                    LoginActivity.show(getActivity(),LoginActivity.LOGIN_REQUEST_CODE);
                }
            }
        });

        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginActivity.show(getActivity(),LoginActivity.LOGIN_REQUEST_CODE);
            }
        });

        mTvHeadFreeTest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                FreeTestListActivity.show(getContext());
            }
        });

        mTvUserExample.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The host sets this with setHomeFragmentViewClickListener; if it hasn't, the tap
                // does nothing.
                if (homeFragmentViewClickListener != null) {
                    homeFragmentViewClickListener.onClickUserExampleListener();
                }
            }
        });

        mTvAboutMe.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the URL of the first shared parameter whose status is 1; if none has that
                // status, the tap does nothing.
                for (CommParame commParam:YShApp.commParameList) {
                    if (commParam.getStatus() == 1) {
                        WebViewActivity.show(getContext(),commParam.getDetailUrl());
                        return;
                    }
                }
            }
        });

        mTvOnlineAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OnlineAskActivity.show(getContext());
            }
        });
    }



    /**
     * Opens the scanner through the activity with MainActivity.SCAN_RESULT, and only after the
     * camera permission group is granted; a denial leaves the screen as it is.
     */
    private void toScan() {
        PermissionUtils.requestPermission(getContext(), false, new PermissionUtils.IPermissionListener() {
            @Override
            public void onPermissionSuccess() {
                ScanActivity.showForResult(getActivity(), MainActivity.SCAN_RESULT);
            }

            @Override
            public void onPermissionFailure() {

            }
        }, Permission.Group.CAMERA);
    }

    @Override
    public void setPresenter(MainHomeFragmentContract.Presenter presenter) {
        // Called from MainHomePresenter's constructor; initDatas relies on this before it calls
        // start().
        mPresenter = presenter;
    }

    @Override
    public void onRefresh() {
        // initListener gives the swipe layout its own anonymous listener, which does the
        // reloading; this override only clears the spinner.
        mSwipeLayout.setRefreshing(false);
    }


    /**
     * Work happens only when visibility changes, so the title and right-side controls are
     * refreshed when the bar appears, not on every scroll event. Example: a totalDy of 250 shows
     * the bar, and scrolling back to 150 hides it.
     */
    protected void scollerDistance(int scollerYDistance, String title) {
        // y轴滑动的距离大于 200 时显示topbar
        // 小于等于 200 时隐藏topbar
        if (scollerYDistance > 200) {
            if (mRlTopbar.getVisibility() == View.INVISIBLE) {
                mRlTopbar.setVisibility(View.VISIBLE);
                mTvTitle.setText(title);
                showTopbarRight();
            }
        } else {
            if (mRlTopbar.getVisibility() == View.VISIBLE) {
                mRlTopbar.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * Sets the label for the current login state; the header button is then hidden whatever the
     * state.
     */
    public void showRightText() {
        if (UserUtils.isLogin()) {
            mTvHeadLogin.setText("添加采样盒");
        }else {
            mTvHeadLogin.setText("登录");
        }
        mTvHeadLogin.setVisibility(View.GONE);
    }

    /** topbar自己这里的显示内容 */
    public void showTopbarRight() {
        // Logged in hides both right-side controls; logged out shows only the login text.
        if (UserUtils.isLogin()) {
            mIvRight.setImageResource(R.drawable.ic_scan);
            mIvRight.setVisibility(View.GONE);
            mTvRight.setVisibility(View.GONE);
        } else {
            mTvRight.setText("登录");
            mTvRight.setVisibility(View.VISIBLE);
            mIvRight.setVisibility(View.GONE);
        }
    }

    /**
     * Lets the host screen handle the user-example shortcut.
     */
    public interface MainHomeFragmentViewClickListener {
        void onClickUserExampleListener();
    }

    MainHomeFragmentViewClickListener homeFragmentViewClickListener;

    public void setHomeFragmentViewClickListener(MainHomeFragmentViewClickListener homeFragmentViewClickListener) {
        this.homeFragmentViewClickListener = homeFragmentViewClickListener;
    }

    @Override
    public void showBannerListViewSuccess(List<MainHomeBannerEntity> entityList) {
        Log.i(TAG, "showBannerListViewSuccess: " + entityList);

        // Clears the old banners before adding, so a refresh replaces them rather than duplicating
        // them.
        headBannerAdapter.setNewData(null);
        headBannerAdapter.addData(entityList);
        headBannerAdapter.notifyDataSetChanged();
    }

    @Override
    public void showBannerListViewFailure(String msg) {
        Log.i(TAG, "showBannerListViewSuccess: " + msg);
    }

    @Override
    public void showNewsInfosViewSuccess(List<MainHomeItemEntity> entityList) {
        Log.i(TAG, "showNewsInfosViewSuccess: " + entityList);


        // Page 0, from start or from pull-to-refresh, replaces the list, even with null; later
        // pages are appended only when non-null.
        if (mPageIndex == 0) {
            mMmainHomeAdapter.setNewData(entityList);
        }else if (entityList != null) {
            mMmainHomeAdapter.addData(entityList);

        }
        //不足一页时视为没有下一页，不再显示加载更多
        if (entityList != null && entityList.size() >= 10) {
            // Example: a page of 10 items keeps load-more active, while 7 items or a null list
            // ends it.
            mMmainHomeAdapter.loadMoreComplete();
        }else {
            mMmainHomeAdapter.loadMoreEnd(false);
        }

        // Advances after every success, short or null pages included, so the next load-more asks
        // for the following index.
        mPageIndex++;
    }

    @Override
    public void showNewsInfosViewFailure(String msg) {
        Log.i(TAG, "showNewsInfosViewFailure: " + msg);
        // mPageIndex is not advanced on failure, so a retry asks for the same page.
        mMmainHomeAdapter.loadMoreFail();
    }


    @Override
    public void showCollectNewsSuccess(String nid, boolean isCollect) {
        collectOrUnCollectNews(nid,isCollect);
    }

    @Override
    public void showCollectNewsFailure(String msg) {

    }

    /**
     * Matches by id and stops at the first hit; the whole list is redrawn whether or not any item
     * matched.
     */
    private void collectOrUnCollectNews(String nid, boolean isCollect) {
        for (MainHomeItemEntity itemData:mMmainHomeAdapter.getData()) {
            if (itemData.getId().equals(nid)) {
                itemData.setIsCollect(isCollect);
                break;
            }
        }

        mMmainHomeAdapter.notifyDataSetChanged();

    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectOrUnCollectNewsEvent(CollectOrUnCollectNewsEvent event) {
        collectOrUnCollectNews(event.getNid(),event.isCollect());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSuccessEvent(LogoutSuccessEvent event) {
        // Both labels depend on UserUtils.isLogin(), so they are recomputed after a logout.
        showRightText();
        showTopbarRight();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent event) {
        // Same refresh as on logout, now for the logged-in state.
        showRightText();
        showTopbarRight();
    }
}
