/*
 * Lists the current user's questions in a paged RecyclerView. onCreate builds the adapter over an
 * empty list, wires the listeners, then fetches the first page. Scrolling to the end fetches the
 * next page. Tapping a row or its detail child opens AskAndAnswerActivity with the question id and
 * 0, and the delete child asks the server to delete the question, then drops it from the list once
 * the server confirms.
 */
package com.zennomex.yunshanhealth.view.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.blankj.utilcode.util.LogUtils;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.MyAskAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.OnlineAskEntity;
import com.zennomex.yunshanhealth.utils.ListUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;
import com.zennomex.yunshanhealth.view.ask.askandanswer.AskAndAnswerActivity;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Response;

/**
 * 我的咨询
 */
public class MyAskViewActivity extends BaseActivity{
    /**
     * Passed to each BaseCallback as the activity context.
     */
    private Context mContext=this;
    private RecyclerView mRecyclerView;
    /**
     * Zero-based page number sent to myProblem. It only advances after a successful response, so a
     * failed load retries the same page.
     */
    private int mpageIndex=0;
    private MyAskAdapter myAskAdapter;
    private View notDataView;
    private CustomTitleBar titleBar;
	public static void show(Context context){
		Intent intent = new Intent(context,MyAskViewActivity.class);
		context.startActivity(intent);
	}

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_ask);
        initView();
        getDatas();
    }

    @Override
    protected void initView() {
        super.initView();
        titleBar = findViewById(R.id.title_my_ask_titlebar);
        mRecyclerView = findViewById(R.id.rv_my_ask);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        //初始化适配器
        notDataView = getLayoutInflater().inflate(R.layout.empty_my_ask_and_attention_view, (ViewGroup) mRecyclerView.getParent(), false);
        TextView textView = notDataView.findViewById(R.id.empty_text);
        textView.setText("您没有任何提问");
        List<OnlineAskEntity> mDatas = new ArrayList<>();
        myAskAdapter = new MyAskAdapter(R.layout.item_my_ask,mDatas);
        mRecyclerView.setAdapter(myAskAdapter);
        myAskAdapter.notifyDataSetChanged();
        // Shown by the adapter whenever its data list is empty, including before the first page
        // arrives.
        myAskAdapter.setEmptyView(notDataView);
        // Must run after myAskAdapter is created, because the listeners are attached to it.
        initViewClick();
    }


    @Override
    protected void initViewClick() {
        super.initViewClick();
        titleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        //条目的点击事件
        myAskAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                OnlineAskEntity mOnlineAskEntity = (OnlineAskEntity) adapter.getItem(position);
                AskAndAnswerActivity.show(MyAskViewActivity.this,mOnlineAskEntity.getId(),0);
            }
        });
        //条目中子控件的点击事件
        myAskAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
            	OnlineAskEntity mOnlineAskEntity = (OnlineAskEntity) adapter.getItem(position);
            	switch (view.getId()){
            		// The detail child and the whole row lead to the same screen with the same
            		// arguments.
            		case R.id.ll_item_my_ask_look_ask_detail:
                    /** 查看提问详情 */
                	AskAndAnswerActivity.show(MyAskViewActivity.this,mOnlineAskEntity.getId(),0);
                	break;
            		case R.id.ll_item_my_ask_del_ask:
                        /** 删除提问 */
                      delAsk(mOnlineAskEntity.getId());
                    break;
            	}
            }
		});
        // Each load-more request calls getDatas with the current mpageIndex.
        myAskAdapter.setOnLoadMoreListener(new BaseQuickAdapter.RequestLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
               getDatas();
            }
        }, mRecyclerView);
    }

    private void getDatas(){
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        Call<BaseDTO<List<OnlineAskEntity>>> call = retrofitService.myProblem(UserUtils.getUserId(), mpageIndex);
        call.enqueue(new BaseCallback<BaseDTO<List<OnlineAskEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<OnlineAskEntity>>> response) {
                LogUtils.v(TAG, response.body().getData());
                List<OnlineAskEntity> data = response.body().getData();
                // A page is treated as full at 10 items. A full page keeps paging open, while a
                // shorter or null page calls loadMoreEnd(false), which stops further loads and
                // keeps the end footer visible; for example, 7 items ends paging.
                if (data != null && data.size() >= 10){
                    myAskAdapter.loadMoreComplete();
                } else {
                    myAskAdapter.loadMoreEnd(false);
                }
                if (data != null) {
                    myAskAdapter.addData(data);
                }
                // Advances even when the page is empty or null.
                mpageIndex++;
            }

            @Override
            public void onFailure(String message) {
                LogUtils.v(TAG, message);
                // Leaves mpageIndex unchanged, so the adapter's retry requests the same page.
                myAskAdapter.loadMoreFail();
            }

            @Override
            public void onFinish() {

            }
        });
    }

    /** 删除提问 */
    private void delAsk(int fid){
    	 RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
         Call<BaseDTO> call = retrofitService.delProblem(UserUtils.getUserId(), fid);
         call.enqueue(new BaseCallback<BaseDTO>(mContext) {
             @Override
			public void onSuccess(Response<BaseDTO> response) {
				 LogUtils.v(TAG,"response.body().getData()===="+response.body().getData());
				 // The local list changes only when the server reports success, and nothing is
				 // refetched.
				 if (response.body().isSuccess()){
					 List<OnlineAskEntity> data1 = myAskAdapter.getData();
					 if (ListUtils.isEmpty(data1)) return;
					 // Only the first item with a matching id is removed. The loop breaks right
					 // after the removal because continuing to iterate after changing the list
					 // would throw ConcurrentModificationException.
					 for (OnlineAskEntity data : data1) {
						 if (data.getId() == fid){
							 data1.remove(data);
							 myAskAdapter.notifyDataSetChanged();
							 break;
						 }
					 }
				 }
				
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
}
