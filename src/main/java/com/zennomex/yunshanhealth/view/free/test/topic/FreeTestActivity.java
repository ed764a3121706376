/*
 * Hosts a free test in one frame, showing in turn an intro screen, a question screen and a result
 * screen, and fetches the test's questions and result when it opens. The entity given to show() is
 * stored in the static mEvaluateEntity, which the question and result fragments read when sharing,
 * and it is also passed to the intro fragment as an argument. The fragments never switch screens
 * themselves: they call listeners that initFragment installs here, and each listener replaces the
 * fragment in R.id.main_frame_layout. The fetched entities object is the only source of the
 * questions and the result, so the question screen opens only once the request has succeeded.
 */
package com.zennomex.yunshanhealth.view.free.test.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.entity.EvaluateEntity;
import com.zennomex.yunshanhealth.entity.FreeTestSubjectAndResultEntity;
import com.zennomex.yunshanhealth.entity.MainHomeItemEntity;
import com.zennomex.yunshanhealth.utils.UnLoginDialogUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.free.test.FreeTestContract;
import com.zennomex.yunshanhealth.view.free.test.FreeTestPresenter;
import com.umeng.socialize.UMShareAPI;

import java.util.List;

import retrofit2.Response;

/**
 * 包 名 : com.zennomex.yunshanhealth.view.free.test.topic
 */

public class FreeTestActivity extends FragmentActivity implements FreeTestContract.View {
    /**
     * Static so the question and result fragments can read it for sharing. getBundleData sets it
     * from the intent and onDestroy clears it, so it holds a value only while the activity is
     * alive.
     */
    public static EvaluateEntity mEvaluateEntity;
    /**
     * Argument key under which the fetched questions and result go to FreeTestingFragment.
     */
    public static final String SUBJECT_KEY = "subject";

    /**
     * Argument key for entities.getResult() only, read by FreeTestResultFragment.
     */
    public static final String SUBJECT_KEY_RESULT = "subject_result";
    //存储实体key
    public static final String ENTITY_KEY = "entity";
    public static final String TAG = "FreeTestActivity";
    private BaseQuickAdapter mBaseQuickAdapter;
    private List<MainHomeItemEntity> itemEntityList;

    private Context mContext = this;

    private RecyclerView mRvList;
    private SwipeRefreshLayout mSwipeLayout;

    private FreeTestContract.Presenter mPresenter;

    private FreeTestBeforeFragment beforeFragment;
    private FreeTestingFragment freeTestingFragment = new FreeTestingFragment();
    private FreeTestResultFragment resultFragment = new FreeTestResultFragment();
    /**
     * Set asynchronously by getAllSubject. It stays null until the request succeeds, and the start
     * listener checks for that.
     */
    private FreeTestSubjectAndResultEntity entities;

    /**
     * The entity travels as an extra under ENTITY_KEY. getBundleData reads it from getExtras()
     * with no null check, so the activity must be started this way.
     */
    public static void show(Context context, EvaluateEntity mEvaluateEntity) {
        Intent intent = new Intent(context, FreeTestActivity.class);
        intent.putExtra(ENTITY_KEY, mEvaluateEntity);
        context.startActivity(intent);
    }

    protected void initView() {

    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_free_test);
        //接收数据
        getBundleData();
        initView();
        // mPresenter is assigned only in setPresenter, so the start() call on the next line needs
        // setPresenter to have run by then.
        new FreeTestPresenter(this);
        mPresenter.start();

        // Both steps use mEvaluateEntity, so they run after getBundleData. The request runs
        // asynchronously, so the intro screen shows while it loads.
        initFragment();
        getAllSubject();
    }

    private void getBundleData() {
        if (mEvaluateEntity != null)
            mEvaluateEntity = null;
        mEvaluateEntity = (EvaluateEntity) getIntent().getExtras().get(ENTITY_KEY);

    }

    private void initFragment() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Only a newly created intro fragment gets the entity argument, which its initViews needs.
        // The else branch reuses the existing instance with the arguments it already has.
        if (beforeFragment == null) {
            beforeFragment = new FreeTestBeforeFragment();
            Bundle bundle = new Bundle();
            bundle.putParcelable(ENTITY_KEY, mEvaluateEntity);
            beforeFragment.setArguments(bundle);
            transaction.replace(R.id.main_frame_layout, beforeFragment)
                    .commit();
        } else {
            transaction.replace(R.id.main_frame_layout, beforeFragment)
                    .commit();
        }
        // The fragment keeps only one back listener, so the second setBackListener call below
        // replaces this one. Back from the intro screen therefore closes the activity.
        beforeFragment.setBackListener(new FreeTestBeforeFragment.BackListener() {
            @Override
            public void back() {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (beforeFragment == null) {
                    beforeFragment = new FreeTestBeforeFragment();
                }
                transaction.replace(R.id.main_frame_layout, beforeFragment)
                        .commit();
            }
        });
        beforeFragment.setActionFreeTestListener(new FreeTestBeforeFragment.ActionFreeTestListener() {
            @Override
            public void onActionFreeTestListener() {
                // Without the questions there is nothing to show yet: ask for them (again).
                if (entities == null) {
                    getAllSubject();
                    return;
                }
                // The arguments are set again on every start, so the testing fragment's initViews
                // rebuilds its question list from the current entities.
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (freeTestingFragment == null) {
                    freeTestingFragment = new FreeTestingFragment();
                }
                Bundle bundle = new Bundle();
                bundle.putParcelable(SUBJECT_KEY, entities);
                freeTestingFragment.setArguments(bundle);
                transaction.replace(R.id.main_frame_layout, freeTestingFragment)
                        .commit();
            }
        });


        //后退事件监听
        beforeFragment.setBackListener(new FreeTestBeforeFragment.BackListener() {
            @Override
            public void back() {
                finish();
            }
        });
        //下一题监听
        freeTestingFragment.setNextSujectListener(new FreeTestingFragment.NextSujectListener() {
            @Override
            public void onNextListener() {
                // Going past the last question needs a login. Otherwise the login dialog opens
                // with LOGIN_REQUESTCODE, and onActivityResult continues to the result screen.
                if (UserUtils.isLogin()) {
                    lookFreeTestResult();
                } else {
                    UnLoginDialogUtils.showUnLoginDialog(mContext, "您还未登陆，请先登陆", UnLoginDialogUtils.LOGIN_REQUESTCODE);
                }

            }
        });


        //测试题返回事件监听
        freeTestingFragment.setBackViewListener(new FreeTestingFragment.BackViewListener() {
            // Back from the questions returns to the intro screen instead of closing the activity.
            @Override
            public void onBack() {
                FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
                if (beforeFragment == null) {
                    beforeFragment = new FreeTestBeforeFragment();
                }
                transaction.replace(R.id.main_frame_layout, beforeFragment)
                        .commit();
            }
        });

        //测试题结果再测一次事件监听
        resultFragment.setFreeTestAgainListener(new FreeTestResultFragment.FreeTestAgainListener() {
            // The title back and the again button on the result screen both end here, so both
            // close the activity.
            @Override
            public void onAgainFreeTest() {
                finish();
            }
        });
    }

    /**
     * Reached directly from the next listener when the user is logged in, or from onActivityResult
     * after a login. On both paths the question screen was already open, which needed entities to
     * be non-null.
     */
    private void lookFreeTestResult() {
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (resultFragment == null) {
            resultFragment = new FreeTestResultFragment();
        }
        Bundle bundle = new Bundle();
        bundle.putParcelable(SUBJECT_KEY_RESULT, entities.getResult());
        resultFragment.setArguments(bundle);
        transaction.replace(R.id.main_frame_layout, resultFragment)
                .commit();
    }

    @Override
    public void setPresenter(FreeTestContract.Presenter presenter) {
        mPresenter = presenter;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // LOGIN_REQUESTCODE is the request code given to the login dialog. RESULT_OK means the login
        // finished, so the flow continues to the result.
        if (resultCode == RESULT_OK && requestCode == UnLoginDialogUtils.LOGIN_REQUESTCODE) {
            lookFreeTestResult();
        }
        // Forwarded for every request code, so the share library also receives results for its own
        // requests.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);


    }

    /**
     * Fetches the questions and result for the entity's id. onSuccess stores the body's data,
     * while a failure leaves entities null, so the next tap on start sends the request again.
     */
    private void getAllSubject() {
        RetrofitUtils.getRetrofit()
                .create(RetrofitService.class)
                .getAllSubjectList(mEvaluateEntity.getId())
                .enqueue(new BaseCallback<BaseDTO<FreeTestSubjectAndResultEntity>>(mContext) {
                    @Override
                    public void onSuccess(Response<BaseDTO<FreeTestSubjectAndResultEntity>> response) {
                        entities = response.body().getData();
                    }

                    @Override
                    public void onFailure(String errorMsg) {

                    }

                    @Override
                    public void onFinish() {

                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        mEvaluateEntity = null;
        // Clears the static entity, so the fragments' share actions don't outlive this activity.
        UMShareAPI.get(FreeTestActivity.this).release();
    }
}
