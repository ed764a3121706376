/*
 * Shows a paged list of records for one of three filter ids (CHILD, FEMALE, MALE) picked from a
 * popup, and reveals a top bar once the list has scrolled past 200 px. initViews builds the
 * adapter, header, popup and listeners, then creates ExamplePresenter, whose constructor hands
 * itself back through setPresenter before start() requests page 0 of id 4. showExampleListSuccess
 * replaces the data on page 0, appends it on later pages, and advances mPageIndex. Filter clicks
 * reset mPageIndex to 0 and reload, while load-more reuses the current filter and page. totalDy,
 * mPageIndex and mFilterSelectId are the shared state.
 */
package com.zennomex.yunshanhealth.fragment.example;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.SPUtils;
import com.blankj.utilcode.util.SizeUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.ExampleAdapter;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.custom.view.TriangleDrawable;
import com.zennomex.yunshanhealth.entity.ExampleTabEntity;
import com.zennomex.yunshanhealth.event.showFilterDialogEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.TextViewUtils;
import com.zennomex.yunshanhealth.view.example.ExampleReportItemActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zyyoona7.popup.EasyPopup;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 描述：每日记录
 */
public class ExampleFragment extends BaseFragment implements ExampleFragmentContract.View {

    /**
     * Assigned only through setPresenter, which the ExamplePresenter constructor calls; it stays
     * null until initViews builds that presenter.
     */
    private ExampleFragmentContract.Presenter mPresenter;
    private RecyclerView mRecyclerView;
    private String mTitle;
    private ExampleAdapter mBaseQuickAdapter;//历史记录
    /**
     * Empty starting list handed to the adapter; later pages go through setNewData or addData
     * instead of this field.
     */
    private List<ExampleTabEntity> itemEntityList;

    /**
     * Page number to request next: 0 means the first page, so a response is treated as a
     * replacement. It is incremented after every successful response and set back to 0 by each
     * filter choice.
     */
    private int mPageIndex = 0;
    private boolean isEnableLoadMore = true;

    /**
     * Starts as FEMALE (4), the same id that ExamplePresenter.start() requests, so the first list and
     * the popup mark agree.
     */
    private int mFilterSelectId = 4;
    /**
     * These ids are sent, as strings, as the filter argument of getExampleList, and selectMan
     * compares against them to decide which popup row is marked.
     */
    private final int CHILD = 3;//儿童类型
    private final int FEMALE = 4;//女性类型
    private final int MALE = 5;//男性类型
    /**
     * Header label showing the current filter; it opens the popup, and its text, cut to two
     * characters, is copied into mTvRight whenever the top bar appears.
     */
    private TextView tvHeadRight;
    /**
     * Built once in initQQPop and reused by every showQQPop call, so initQQPop must run before any
     * click can reach it.
     */
    private EasyPopup mQQPop;

    public ExampleFragment() {
    }

    public static ExampleFragment getInstance(String title) {
        ExampleFragment exampleFragment = new ExampleFragment();
        // In the arguments, so a fragment that the system recreates keeps its title.
        Bundle bundle = new Bundle();
        bundle.putString("title", title);
        exampleFragment.setArguments(bundle);
        return exampleFragment;
    }

    ScrollListener mScrollListener;

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_example;
    }

    @Override
    protected void initViews(View view) {
        // Expects the fragment to come from getInstance, since the title is read from arguments
        // that only getInstance sets.
        mTitle = getArguments().getString("title");
        // Needed for onShowFilterDialogEvent to receive events; balanced by unregister in onDestroy.
        EventBusManager.register(this);
        mRecyclerView = view.findViewById(R.id.rv_list_example);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        // These are the top bar views that scollerDistance shows, hides and fills, and that
        // showQQPop measures.
        mRlTopbar = view.findViewById(R.id.activity_main_topbar);
        mTvTitle = view.findViewById(R.id.tv_activity_main_title);
        mTvRight = view.findViewById(R.id.tv_activity_main_right);
        mView = view.findViewById(R.id.activity_main_line);

        itemEntityList = new ArrayList<>();
        mBaseQuickAdapter = new ExampleAdapter(R.layout.item_example, itemEntityList);
        mRecyclerView.setAdapter(mBaseQuickAdapter);
        mBaseQuickAdapter.notifyDataSetChanged();
        // Inflated against the RecyclerView's parent for layout parameters but not attached
        // (false), because addHeaderView below places it inside the adapter.
        View headView = getLayoutInflater().inflate(R.layout.head_example_test_list, (ViewGroup) mRecyclerView.getParent(), false);
        tvHeadRight = headView.findViewById(R.id.tv_head_example_title);
        // Runs before the click listeners are set, since those call showQQPop, which needs mQQPop.
        initQQPop();
        tvHeadRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQQPop(v);
            }
        });

        mBaseQuickAdapter.addHeaderView(headView);

        initListener();

        // The constructor's setPresenter callback is what fills mPresenter, so this line must come
        // before start() on the next line.
        new ExamplePresenter(getContext(), this);
        // Loads page 0 with id "4", which matches the initial mFilterSelectId and therefore the
        // popup mark.
        mPresenter.start();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    @Override
    protected void initDatas() {

    }

    /**
     * Running sum of scroll deltas, used as the offset from the top; reset whenever the list
     * reloads its first page.
     */
    private int totalDy = 0;

    @Override
    protected void initListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);

                // dy is positive when scrolling down and negative when scrolling up, so the sum
                // tracks distance from the top. For example, scrolls of 150 and then 80 give 230,
                // which passes the 200 threshold.
                totalDy += dy;
                scollerDistance(totalDy, mTitle);
            }
        });

        // The bar's right label opens the same popup as the header label.
        mTvRight.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showQQPop(v);
            }
        });

        mBaseQuickAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                List<ExampleTabEntity> data = mBaseQuickAdapter.getData();
                ExampleTabEntity exampleTabEntity = data.get(position);
                ExampleReportItemActivity.show(getContext(), exampleTabEntity);
            }
        });

        mBaseQuickAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // Uses the current filter and mPageIndex, which the last success already advanced;
                // after the first page loads it is 1, so page 1 is requested.
                mPresenter.getExampleList(String.valueOf(mFilterSelectId), mPageIndex);
            }
        }, mRecyclerView);

    }


    /***
     * 滑动距离
     *
     * @param totalDy 滑动距离
     */
    protected void scollerDistance(int totalDy, String mTitle) {
        // The bar is filled only on the change from INVISIBLE to VISIBLE, so the title and label
        // are refreshed once per reveal rather than on every scroll event. Going from 230 back to
        // 180 hides the bar again.
        if (totalDy > 200) {
            if (mRlTopbar.getVisibility() == View.INVISIBLE) {
                mRlTopbar.setVisibility(View.VISIBLE);
                mTvTitle.setText(mTitle);

                mTvRight.setVisibility(View.VISIBLE);
                // Copies the header's filter label into the bar, shortened by showFilterText.
                mTvRight.setText(showFilterText(tvHeadRight.getText().toString()));
            }
        } else {
            if (mRlTopbar.getVisibility() == View.VISIBLE) {
                mRlTopbar.setVisibility(View.INVISIBLE);
            }
        }
    }


    /**
     * 显示筛选框，最多只能展示两个中文字符
     */
    private String showFilterText(String text) {
        // Keeps the first two characters of a longer text, so "ABCD" becomes "AB"; null, empty and
        // one- or two-character texts are returned unchanged.
        return !TextUtils.isEmpty(text) && text.length() > 2 ? text.substring(0, 2) : text;
    }

    /**
     * Runs on the main thread. It opens the popup only while the "filterFlag" preference is still
     * 0 and MainActivity reports position 1; showQQPop writes 1, so this automatic opening happens
     * at most once for that stored preference.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onShowFilterDialogEvent(showFilterDialogEvent mEvent) {
        if (SPUtils.getInstance().getInt("filterFlag", 0) == 0 && MainActivity.getCurrentPos() == 1) {
            showQQPop(tvHeadRight);
        }
    }

    /**
     * 滑动监听器
     */
    public interface ScrollListener {
        void onScroll(int totalDy, String mTitle);
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.mScrollListener = scrollListener;
    }

    @Override
    public void showExampleListSuccess(List<ExampleTabEntity> exampleTabEntityList) {
        // A first page resets the list to the top, so the bar is hidden and totalDy is zeroed to
        // keep the offset consistent. A later page is appended where the user scrolled.
        if (mPageIndex == 0) {
            mRecyclerView.scrollToPosition(0);
            mRlTopbar.setVisibility(View.INVISIBLE);
            totalDy = 0;
        }
        // Ten or more items count as a full page, so more may follow. A shorter or null result
        // marks the end of the data for load-more.
        if (exampleTabEntityList != null && exampleTabEntityList.size() >= 10) {
            mBaseQuickAdapter.loadMoreComplete();
        } else {
            mBaseQuickAdapter.loadMoreEnd(false);
        }
        // A later page that is null is skipped rather than appended, but mPageIndex still advances
        // below.
        if (mPageIndex == 0) {
            mBaseQuickAdapter.setNewData(exampleTabEntityList);
        } else if (exampleTabEntityList != null) {
            mBaseQuickAdapter.addData(exampleTabEntityList);
        }
        // Example: a filter click sets 0, its response makes it 1, and the next load-more then
        // requests page 1.
        mPageIndex++;
    }

    @Override
    public void showExampleListFailure(String message) {

    }

    @Override
    public void setPresenter(ExampleFragmentContract.Presenter presenter) {
        this.mPresenter = presenter;
    }

    /**
     * Builds the filter popup with a dimmed black background at 0.5 and a white 12-size triangle
     * arrow. It wires the three rows so that each one re-marks itself, closes the popup, updates
     * both labels and reloads from page 0.
     */
    private void initQQPop() {
        mQQPop = EasyPopup.create()
                .setContext(getContext())
                .setContentView(R.layout.layout_right_pop)
                .setAnimationStyle(R.style.RightTop2PopAnim)
                .setOnViewListener(new EasyPopup.OnViewListener() {
                    @Override
                    public void initViews(View view, EasyPopup basePopup) {
                        view.findViewById(R.id.v_arrow).setBackground(new TriangleDrawable(12, Color.parseColor("#ffffff")));
                    }
                })
                .setFocusAndOutsideEnable(true)
                .setBackgroundDimEnable(true)
                .setDimValue(0.5f)
                .setDimColor(Color.BLACK)
                .apply();

        final TextView tvMan = (TextView) mQQPop.findViewById(R.id.tv_man);
        final TextView tvMale = (TextView) mQQPop.findViewById(R.id.tv_male);
        final TextView tvChild = (TextView) mQQPop.findViewById(R.id.tv_child);

        // Marks the row matching the starting mFilterSelectId; with 4 (FEMALE) that is the tvMan
        // row.
        selectMan(tvMan, tvMale, tvChild, mFilterSelectId);

        tvMan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterSelectId = FEMALE;
                selectMan(tvMan, tvMale, tvChild, mFilterSelectId);
                mQQPop.dismiss();
                // Must be 0 before the request so showExampleListSuccess replaces the list and
                // scrolls to the top instead of appending.
                mPageIndex = 0;
                tvHeadRight.setText(tvMan.getText().toString());
                mTvRight.setText(showFilterText(tvMan.getText().toString()));
                mPresenter.getExampleList(String.valueOf(mFilterSelectId), mPageIndex);
            }
        });
        tvMale.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterSelectId = MALE;
                selectMan(tvMan, tvMale, tvChild, mFilterSelectId);
                mQQPop.dismiss();
                mPageIndex = 0;
                tvHeadRight.setText(tvMale.getText().toString());
                mTvRight.setText(showFilterText(tvMale.getText().toString()));
                mPresenter.getExampleList(String.valueOf(mFilterSelectId), mPageIndex);
            }
        });
        tvChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mFilterSelectId = CHILD;
                selectMan(tvMan, tvMale, tvChild, mFilterSelectId);
                mQQPop.dismiss();
                mPageIndex = 0;
                tvHeadRight.setText(tvChild.getText().toString());
                mTvRight.setText(showFilterText(tvChild.getText().toString()));
                mPresenter.getExampleList(String.valueOf(mFilterSelectId), mPageIndex);
            }
        });
    }

    /**
     * Clears all three marks, then sets the one matching selectId. An id outside CHILD, FEMALE and
     * MALE leaves none marked.
     */
    private void selectMan(TextView tvMan, TextView tvMale, TextView tvChild, int selectId) {
        TextViewUtils.showTextViewDrawableImage(getContext(), tvMan, R.drawable.ic_filter_unselect);
        TextViewUtils.showTextViewDrawableImage(getContext(), tvMale, R.drawable.ic_filter_unselect);
        TextViewUtils.showTextViewDrawableImage(getContext(), tvChild, R.drawable.ic_filter_unselect);

        if (selectId == CHILD) {
            TextViewUtils.showTextViewDrawableImage(getContext(), tvChild, R.drawable.ic_filter_select);
        } else if (selectId == FEMALE) {
            TextViewUtils.showTextViewDrawableImage(getContext(), tvMan, R.drawable.ic_filter_select);
        } else if (selectId == MALE) {
            TextViewUtils.showTextViewDrawableImage(getContext(), tvMale, R.drawable.ic_filter_select);
        }
    }

    private void showQQPop(View v) {
        // Writing 1 stops onShowFilterDialogEvent from opening the popup automatically from now
        // on, whichever view opened it.
        SPUtils.getInstance().put("filterFlag", 1);

        // x places the popup 50 dp minus half the anchor width. With density 2 and a 60 px anchor,
        // that is 100 − 30 = 70. y is half the height difference between the bar and the anchor:
        // with a 100 px bar and a 40 px anchor it is 30.
        int x = SizeUtils.dp2px(50) - v.getWidth() / 2;
        int y = (mRlTopbar.getHeight() - v.getHeight()) / 2;

        // 垂直方向 2，水平方向 4
        mQQPop.showAtAnchorView(v, 2, 4, x, y);
    }
}
