/*
 * Builds the user's profile screen. It binds the avatar, nickname, phone and member grade from
 * UserUtils, and loads saliva-box results, help-center entries and member-level progress through
 * Retrofit calls. It also wires each menu entry to the activity it opens. initViews finds the
 * views and seeds both lists, then runs setUserData, showQuitView, initListener and initDatas in
 * that order, so both adapters exist before listeners attach or network callbacks fill them.
 * onResume rebinds user data and member progress each time the screen returns. EventBus login,
 * logout and avatar events keep the quit button, grade badge and avatar current, and the scroll
 * position toggles a compact top bar.
 */
package com.zennomex.yunshanhealth.fragment.mine;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.MineFragmentHelpCenterAdapter;
import com.zennomex.yunshanhealth.adapter.MineFragmentSalivaAdapter;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.base.BaseFragment;
import com.zennomex.yunshanhealth.custom.view.CircleImageView;
import com.zennomex.yunshanhealth.custom.view.CustomScrollView;
import com.zennomex.yunshanhealth.custom.view.seek.IndicatorSeekBar;
import com.zennomex.yunshanhealth.custom.view.seek.IndicatorStayLayout;
import com.zennomex.yunshanhealth.entity.HelpCenterEntity;
import com.zennomex.yunshanhealth.entity.MemberInfoBean;
import com.zennomex.yunshanhealth.entity.MineFragmentSalivaEntity;
import com.zennomex.yunshanhealth.entity.RedDotEntity;
import com.zennomex.yunshanhealth.event.LoginSuccessEvent;
import com.zennomex.yunshanhealth.event.LogoutSuccessEvent;
import com.zennomex.yunshanhealth.event.UpdateUserAvatarEvent;
import com.zennomex.yunshanhealth.manager.RedDotManager;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.ImageLoad;
import com.zennomex.yunshanhealth.utils.IntentUtils;
import com.zennomex.yunshanhealth.utils.PermissionUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.utils.qr.ScanActivity;
import com.zennomex.yunshanhealth.view.ask.MyAskViewActivity;
import com.zennomex.yunshanhealth.view.ask.MyAttentionActivity;
import com.zennomex.yunshanhealth.view.change.area.ChangeAreaActivity;
import com.zennomex.yunshanhealth.view.charge.AccountChargeActivity;
import com.zennomex.yunshanhealth.view.collect.news.CollectNewsActivity;
import com.zennomex.yunshanhealth.view.help.center.HelpCenterActivity;
import com.zennomex.yunshanhealth.view.main.MainActivity;
import com.zennomex.yunshanhealth.view.order.OrderTabActivity;
import com.zennomex.yunshanhealth.view.packet.coupon.RedPacketActivity;
import com.zennomex.yunshanhealth.view.pass.manager.PassManagerActivity;
import com.zennomex.yunshanhealth.view.setting.ChangeNickNameActivity;
import com.zennomex.yunshanhealth.view.setting.ChangePhoneActivity;
import com.zennomex.yunshanhealth.view.setting.address.manager.AddressManagerActivity;
import com.zennomex.yunshanhealth.view.webview.LookFileWebViewActivity;
import com.yanzhenjie.permission.Permission;

import java.util.ArrayList;
import java.util.List;

import me.nereo.multi_image_selector.MultiImageSelector;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;
import retrofit2.Response;

/**
 * Listens to its own CustomScrollView, so scrolling past a fixed distance can reveal the compact
 * top bar.
 */
public class MineFragment extends BaseFragment implements CustomScrollView.OnScrollChangeListener {

    public static final String TAG = "MineFragment";

    private RecyclerView mRvHelpCenter;
    private RecyclerView mRecyclerView;
    private LinearLayout mLLSamplingBox;
    private TextView mTvCoupon;
    private TextView mTvRedPacket;
    private TextView mTvOrderQuery;
    private TextView mTvPointStore;
    private TextView mTvUpdateTips;
    private TextView mTvQuit;
    private TextView mTvCollectNews;
    private TextView mTvChangePhone;
    private TextView mTvUserName;
    private TextView mTvUserPhone;
    private TextView mTvChangeNickName;
    private TextView mTvMyAsk;
    private TextView mTvPassManager;
    private TextView mTvMyAttention;
    private TextView mTvAddressManager;
    private TextView mTvMaxPoint;
    private CustomScrollView mScrollView;

    private CircleImageView mAvatar;
    private ImageView mIvUserMemberGrade;
    private View mRedDotView;

    private IndicatorStayLayout indicatorStayLayout;
    private IndicatorSeekBar indicatorSeekBar;

    /**
     * Text for the compact top bar; it is set only through getInstance and stays null if the
     * fragment is built any other way.
     */
    private String mTitle;

    /**
     * Holds the server results followed by one trailing placeholder entry, which the item click
     * treats as the scan action.
     */
    MineFragmentSalivaAdapter mSalivaAdapter;

    MineFragmentHelpCenterAdapter mHelpCenterAdapter;

    /**
     * Factory that stores the title straight on the new instance before it is attached.
     */
    public static MineFragment getInstance(String title) {
        MineFragment mineFragment = new MineFragment();
        mineFragment.mTitle = title;
        return mineFragment;
    }

    @Override
    protected void initViews(View inflate) {
        // Registered here and unregistered in onDestroy, so the @Subscribe handlers below receive
        // events for the fragment's whole life.
        EventBusManager.register(this);

        mScrollView = inflate.findViewById(R.id.mine_scoll);

        mRecyclerView = inflate.findViewById(R.id.rv_fragment_mine_saliva);
        // Vertical scrolling is turned off so the list lays out at full height and only the outer
        // CustomScrollView scrolls; that outer scroll is what drives the top-bar logic.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //设置RecyclerView 不可滚动
                return false;
            }
        });
        mTvCoupon = inflate.findViewById(R.id.tv_my_coupon);

        //toolbar标题
        mRlTopbar = inflate.findViewById(R.id.activity_main_topbar);
        mTvTitle = inflate.findViewById(R.id.tv_activity_main_title);
        mAvatar = inflate.findViewById(R.id.iv_activity_main_right);
        mIvUserMemberGrade = inflate.findViewById(R.id.iv_user_member_grade);
        mView = inflate.findViewById(R.id.activity_main_line);
        mTvUserName = inflate.findViewById(R.id.tv_name);
        mTvUserPhone = inflate.findViewById(R.id.tv_phone);

        //积分进度条
        indicatorStayLayout = inflate.findViewById(R.id.indicator_minefragment_layout);
        indicatorSeekBar = inflate.findViewById(R.id.indicator_minefragment_seek_bar);
        mTvMaxPoint = inflate.findViewById(R.id.tv_max_point);
        mTvUpdateTips = inflate.findViewById(R.id.tv_member_update_tips);

        mLLSamplingBox = inflate.findViewById(R.id.ll_add_sampling_box);
        // The sampling-box entry starts hidden, and nothing in this class shows it again.
        mLLSamplingBox.setVisibility(View.GONE);

        mTvMyAsk = inflate.findViewById(R.id.tv_fragment_my_ask);                           //我的提问
        mTvMyAttention = inflate.findViewById(R.id.tv_fragment_my_attention);               //我的关注

        mTvCollectNews = inflate.findViewById(R.id.tv_fragment_collect_news);               //收藏文章
        mRedDotView = inflate.findViewById(R.id.mine_red_packet_red_dot);

        mTvAddressManager = inflate.findViewById(R.id.tv_fragment_mine_address_manager);    //收货地址管理
        mTvPassManager = inflate.findViewById(R.id.tv_fragment_mine_change_pass);           //修改密码
        mTvChangePhone = inflate.findViewById(R.id.tv_fragment_mine_change_phone);          //原手机号验证
        //功能管理
        mTvRedPacket = inflate.findViewById(R.id.mine_red_packet);
        mTvPointStore = inflate.findViewById(R.id.tv_fragment_mine_point_store);            //积分商城
        mTvOrderQuery = inflate.findViewById(R.id.tv_fragment_mine_order_query);            //订单搜索
        mTvChangeNickName = inflate.findViewById(R.id.tv_fragment_mine_change_nickname);    //设置昵称

        //帮助中心
        mRvHelpCenter = inflate.findViewById(R.id.rv_mine_fragment_help_center);
        // Same non-scrolling layout as the saliva list, for the same reason.
        mRvHelpCenter.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //设置RecyclerView 不可滚动
                return false;
            }
        });
        // The help list starts empty; getHelpCenterDatas later replaces it with server data
        // through setNewData.
        List<HelpCenterEntity> helpCenterEntityList = new ArrayList<>();
        mHelpCenterAdapter = new MineFragmentHelpCenterAdapter(R.layout.item_mine_fragment_help_center, helpCenterEntityList);
        mRvHelpCenter.setAdapter(mHelpCenterAdapter);
        mHelpCenterAdapter.notifyDataSetChanged();

        mTvQuit = inflate.findViewById(R.id.tv_fragment_mine_quit);                         //退出登录

        //唾液套盒
        List<MineFragmentSalivaEntity> salivaList = new ArrayList<>();
        // One empty entity is added up front and stays the last row, because server items are
        // inserted ahead of it; the click listener treats that last position as the scan action.
        salivaList.add(new MineFragmentSalivaEntity());
        //唾液盒列表
        mSalivaAdapter = new MineFragmentSalivaAdapter(R.layout.item_mine_fragment_saliva_box, salivaList);
        mRecyclerView.setAdapter(mSalivaAdapter);
        mSalivaAdapter.notifyDataSetChanged();
        // Order matters here. setUserData and showQuitView read UserUtils, initListener needs both
        // adapters created above, and initDatas starts the requests whose callbacks fill those
        // adapters.
        setUserData();
        showQuitView();
        initListener();
        initDatas();
    }

    /**
     * Reads the cached user three times; the avatar falls back to ic_default_avatar when the head
     * picture is missing or fails to load.
     */
    private void setUserData() {
        ImageLoad.loadImage(getActivity(), UserUtils.getUser().getHeadPic(), R.drawable.ic_default_avatar, mAvatar);
        mTvUserName.setText(UserUtils.getUser().getNickName());
        mTvUserPhone.setText(UserUtils.getUser().getPhone());
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every return to this screen, so member progress, name, phone and avatar are
        // rebound after any activity opened from here closes.
        UserUtils.getUserInfo(getContext());
        getServiceDatas();
        setUserData();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBusManager.unregister(this);
    }

    /**
     * Login state drives both the quit button and the grade badge. Levels 1 to 4 pick the public,
     * golden, platinum and diamond badges. Any other level keeps the badge visible with whatever
     * image it already showed.
     */
    private void showQuitView() {
        if (UserUtils.isLogin()) {
            mTvQuit.setVisibility(View.VISIBLE);
            mIvUserMemberGrade.setVisibility(View.VISIBLE);
            if (UserUtils.getUser().getLevel() == 1) {
                mIvUserMemberGrade.setImageResource(R.drawable.ic_member_public_grade);
            } else if (UserUtils.getUser().getLevel() == 2) {
                mIvUserMemberGrade.setImageResource(R.drawable.ic_member_golden_grade);
            } else if (UserUtils.getUser().getLevel() == 3) {
                mIvUserMemberGrade.setImageResource(R.drawable.ic_member_platinum_grade);
            } else if (UserUtils.getUser().getLevel() == 4) {
                mIvUserMemberGrade.setImageResource(R.drawable.ic_member_diamond_grade);
            }
        } else {
            mTvQuit.setVisibility(View.GONE);
            mIvUserMemberGrade.setVisibility(View.GONE);
        }
    }

    @Override
    protected int initLayoutId() {
        return R.layout.fragment_mine;
    }

    /**
     * Called once from initViews. Only member level is requested again on resume, so the saliva
     * and help lists are not reloaded there.
     */
    @Override
    protected void initDatas() {
        getSalivaBoxList();
        getHelpCenterDatas();
    }

    @Override
    protected void initListener() {
        // Makes this fragment's onScrollChanged receive every scroll of the page.
        mScrollView.setOnScrollChangeListener(this);
        //红包
        mTvCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the red-packet dot as soon as the coupon entry is tapped, before the
                // activity opens.
                mRedDotView.setVisibility(View.GONE);
                RedPacketActivity.show(getContext());
            }
        });

        //积分商城
        mTvPointStore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AccountChargeActivity.show(getContext());
            }
        });

        //跳转至订单搜索
        mTvOrderQuery.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toClass(getContext(), OrderTabActivity.class);
            }
        });

        //地区充送
        mTvRedPacket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IntentUtils.toClass(getContext(), ChangeAreaActivity.class);
            }
        });

        //问答
        mHelpCenterAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Passes only the tapped row index, not the entity, to HelpCenterActivity.
                HelpCenterActivity.show(getContext(), position);
            }
        });

        //修改密码
        mTvPassManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PassManagerActivity.show(getContext());
            }
        });

        //手机号修改验证
        mTvChangePhone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangePhoneActivity.show(getContext());
            }
        });

        //收货地址管理
        mTvAddressManager.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AddressManagerActivity.show(getActivity());
            }
        });

        //收藏文章
        mTvCollectNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CollectNewsActivity.show(getContext());
            }
        });

        //退出登录
        mTvQuit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                logout();
            }
        });
        // Server results come before the trailing placeholder, so this listener must tell the two
        // apart by position.
        mSalivaAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // With the placeholder last, two server results give a size of 3. Position 2 then
                // starts the scan, and positions 0 and 1 open their result in
                // LookFileWebViewActivity.
                if (position == mSalivaAdapter.getData().size() - 1) {
                    toScan();
                } else {
                    MineFragmentSalivaEntity entity = (MineFragmentSalivaEntity) adapter.getItem(position);
                    LogUtils.v(TAG, entity);
                    LookFileWebViewActivity.show(MineFragment.this.getContext(), entity.getResult());
                }
            }
        });

        //跳转页面
        mTvMyAsk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAskViewActivity.show(getContext());
            }
        });

        //我的关注
        mTvMyAttention.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MyAttentionActivity.show(getContext());
            }
        });

        //修改头像
        mAvatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toChangeAvatar();
            }
        });

        mTvChangeNickName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ChangeNickNameActivity.show(getContext());
            }
        });

        // The remaining-points text and the progress layout below both open the same dialog.
        mTvUpdateTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChargeDialog();
            }
        });

        indicatorStayLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showChargeDialog();
            }
        });
    }

    /**
     * Asks for the camera permission group. On grant it opens a one-image picker with the camera
     * tile shown, started from the host activity with MainActivity.SELECT_IMAGE, so the result
     * reaches the activity rather than this fragment. A refusal does nothing.
     */
    private void toChangeAvatar() {
        PermissionUtils.requestPermission(getContext(), false, new PermissionUtils.IPermissionListener() {

            @Override
            public void onPermissionSuccess() {
                MultiImageSelector selector = MultiImageSelector.create(getActivity());
                selector.showCamera(true);
                selector.count(1);
                selector.single();
                selector.multi();
                // An empty origin list means no image is preselected.
                selector.origin(new ArrayList<String>());
                selector.start(getActivity(), MainActivity.SELECT_IMAGE);
            }

            @Override
            public void onPermissionFailure() {

            }

        }, Permission.Group.CAMERA);
    }

    /**
     * Same permission flow as the avatar change; on grant, ScanActivity is started for
     * MainActivity.SCAN_RESULT from the host activity.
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
    public void onScrollChanged(CustomScrollView scrollView, int x, int y, int oldx, int oldy) {
        // Only the vertical offset y matters to the top bar.
        scollerDistance(y, mTitle, 0);
    }

    /**
     * Switches the top bar at a threshold of 600, and only when its state changes. At y = 700 an
     * invisible bar becomes visible and gets the title, and further scrolling leaves it alone.
     * Back at y = 300, a visible bar turns invisible. The title is written only at the moment the
     * bar appears.
     */
    protected void scollerDistance(int distance, String title, int bgRes) {
        if (distance > 600) {
            if (mRlTopbar.getVisibility() == View.INVISIBLE) {
                mRlTopbar.setVisibility(View.VISIBLE);
                mTvTitle.setText(title);
            }
        } else {
            if (mRlTopbar.getVisibility() == View.VISIBLE) {
                mRlTopbar.setVisibility(View.INVISIBLE);
            }
        }
    }

    public void getSalivaBoxList() {
        // Requests the current user's saliva-box list, passing 0 as the second argument.
        Call<BaseDTO<List<MineFragmentSalivaEntity>>> salivaBox = RetrofitUtils.getRetrofit().create(RetrofitService.class).getSalivaBoxList(UserUtils.getUserId(), 0);
        salivaBox.enqueue(new BaseCallback<BaseDTO<List<MineFragmentSalivaEntity>>>(MineFragment.this.getContext()) {
            @Override
            public void onSuccess(Response<BaseDTO<List<MineFragmentSalivaEntity>>> response) {
                List<MineFragmentSalivaEntity> entities = response.body().getData();
                // Inserting at index 0 keeps the placeholder entry last, which the item click
                // relies on.
                mSalivaAdapter.addData(0, entities);
            }

            @Override
            public void onFailure(String message) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * The request is enqueued with the current user id first. UserUtils.logout() then clears the
     * local session at once, without waiting for the reply.
     */
    private void logout() {
        Call<BaseDTO> baseDTOCall;
        baseDTOCall = RetrofitUtils.getRetrofit().create(RetrofitService.class).logout(UserUtils.getUserId());

        baseDTOCall.enqueue(new BaseCallback<BaseDTO>(this.getContext()) {
            @Override
            public void onSuccess(Response<BaseDTO> response) {
                ToastUtils.showShort("退出成功");
            }

            public void onFailure(String s) {
            }

            @Override
            public void onFinish() {
                // The quit button is hidden and LogoutSuccessEvent posted from onFinish rather
                // than onSuccess. This fragment is subscribed too, so it reruns showQuitView,
                // which also hides the grade badge once the session is cleared.
                mTvQuit.setVisibility(View.GONE);
                EventBusManager.postEvent(new LogoutSuccessEvent());
            }
        });
        UserUtils.logout();
    }

    private void getHelpCenterDatas() {
        Call<BaseDTO<List<HelpCenterEntity>>> helpCenterCall = RetrofitUtils.getRetrofit().create(RetrofitService.class).helpCenter();
        helpCenterCall.enqueue(new BaseCallback<BaseDTO<List<HelpCenterEntity>>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseDTO<List<HelpCenterEntity>>> response) {
                // Replaces the whole help list instead of appending to it.
                mHelpCenterAdapter.setNewData(response.body().getData());
            }

            public void onFailure(String message) {

            }

            public void onFinish() {
            }
        });
    }


    //检查是否有未查看的红包
    public void requestRedDot() {
        // Shows the dot when isRedPacketIsLook is true and hides it otherwise; a failed request
        // leaves the dot as it was.
        RedDotManager.getRedDot(getContext(), new RedDotManager.RedDotListener() {
            @Override
            public void redDotRequestSuccess(RedDotEntity entity) {
                if (entity.isRedPacketIsLook()) {
                    mRedDotView.setVisibility(View.VISIBLE);
                } else {
                    mRedDotView.setVisibility(View.GONE);
                }
            }

            @Override
            public void redDotRequestFailure() {

            }
        });
    }

    /**
     * Fetches the current user's member level with 0 as the second argument; a failure is only
     * logged and leaves the progress views unchanged.
     */
    private void getServiceDatas() {
        RetrofitUtils.getRetrofit().create(RetrofitService.class).memberLevel(UserUtils.getUserId(), 0).enqueue(new BaseCallback<BaseDTO<MemberInfoBean>>(getContext()) {
            @Override
            public void onSuccess(Response<BaseDTO<MemberInfoBean>> response) {
                showView(response.body().getData());
            }

            @Override
            public void onFailure(String message) {
                LogUtils.v(TAG, message);
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Uses endPrice as the bar's maximum and nowPrice as its progress; for example, endPrice 1000
     * and nowPrice 400 put the bar at 400 of 1000. The tips text shows the remaining amount.
     */
    private void showView(MemberInfoBean infoBean) {
        indicatorSeekBar.setMax(infoBean.getEndPrice());
        indicatorSeekBar.setProgress(infoBean.getNowPrice());
        // Appending an empty string turns the number into a String for setText.
        mTvMaxPoint.setText(infoBean.getEndPrice() + "");
        mTvUpdateTips.setText(infoBean.getRemainingPrice() + "");
    }

    /**
     * Both login and logout rerun showQuitView on the main thread, so the views can be touched
     * directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLoginSuccessEvent(LoginSuccessEvent loginSuccessEvent) {
        // 更新数据
        showQuitView();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogoutSuccessEvent(LogoutSuccessEvent logoutSuccessEvent) {
        // 更新数据
        showQuitView();
    }

    /**
     * Loads the new avatar from the event itself, not from UserUtils, with the same default image.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onUpdateUserAvatarEvent(UpdateUserAvatarEvent event) {
        // 更新数据
        ImageLoad.loadImage(getActivity(), event.getAvatar(), R.drawable.ic_default_avatar, mAvatar);
    }

    /**
     * Shows a plain item list from the item_sex array. Only the first item (which == 0) opens
     * AccountChargeActivity; tapping any item closes the dialog.
     */
    private void showChargeDialog() {
        new AlertDialog.Builder(getContext())
                .setItems(R.array.item_sex, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which == 0) {
                            AccountChargeActivity.show(getContext());
                        }
                    }
                }).show();
    }
}
