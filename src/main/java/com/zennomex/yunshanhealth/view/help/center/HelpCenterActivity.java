/*
 * Shows a help center as expandable groups of entries laid out in a three-column grid. The caller
 * passes a group position under "id_key". `getBundleData` reads it into `mPos`, which defaults to
 * 0, before the list is requested. When the request succeeds, the sections are turned into group
 * items with child items, attached to a new adapter, and the group at `mPos` is expanded.
 * `parseData` turns JSON array text into `HelpCenterJsonBean` objects with Gson.
 */
package com.zennomex.yunshanhealth.view.help.center;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.Gson;
import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.adapter.ExpandableItemAdapter;
import com.zennomex.yunshanhealth.base.BaseActivity;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.custom.view.CustomTitleBar;
import com.zennomex.yunshanhealth.entity.HelpCenterEntity;
import com.zennomex.yunshanhealth.entity.HelpCenterJsonBean;
import com.zennomex.yunshanhealth.entity.Level0Item;
import com.zennomex.yunshanhealth.entity.Level1Item;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

import retrofit2.Response;

public class HelpCenterActivity extends BaseActivity {
    private RecyclerView mRecyclerView;
    private CustomTitleBar mCustomTitleBar;
    /**
     * Passed to `BaseCallback` as the context for the network request.
     */
    private Context mContext = this;
    private int mPos = 0;

    ExpandableItemAdapter adapter;
    ArrayList<MultiItemEntity> list;

    /**
     * `position` is the adapter position that is expanded after the data loads.
     */
    public static void show(Context context, int position) {
        Intent intent = new Intent(context, HelpCenterActivity.class);
        intent.putExtra("id_key", position);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_help_center);
        getBundleData();
        mRecyclerView = (RecyclerView) findViewById(R.id.rv);
        mCustomTitleBar = (CustomTitleBar) findViewById(R.id.help_center_titlebar);
        mCustomTitleBar.setOnTitleClickListener(new CustomTitleBar.TitleOnClickListener() {
            @Override
            public void onLeftClick() {
                finish();
            }

            @Override
            public void onRightClick() {

            }
        });
        getDatas();
    }

    @Override
    protected void getBundleData() {
        super.getBundleData();
        Bundle bundle = getIntent().getExtras();
        if (bundle != null && bundle.containsKey("id_key")) {
            mPos = bundle.getInt("id_key", 0);
        }
    }


    private void getDatas() {
        RetrofitService retrofitService = RetrofitUtils.getRetrofit().create(RetrofitService.class);
        // All list setup happens inside `onSuccess`, so if the request fails the RecyclerView
        // never gets an adapter.
        retrofitService.helpCenter().enqueue(new BaseCallback<BaseDTO<List<HelpCenterEntity>>>(mContext) {
            @Override
            public void onSuccess(Response<BaseDTO<List<HelpCenterEntity>>> response) {
                list = generateData(response.body().getData());
                adapter = new ExpandableItemAdapter(list);
                final GridLayoutManager manager = new GridLayoutManager(HelpCenterActivity.this, 3);
                manager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        // Items of view type 2 take one of the three columns, so three fit on a
                        // row; every other item returns the span count of 3 and fills the whole
                        // row.
                        return adapter.getItemViewType(position) == 2 ? 1 : manager.getSpanCount();
                    }
                });
                mRecyclerView.setAdapter(adapter);
                mRecyclerView.setLayoutManager(manager);
                // Runs after the adapter is attached; with the default `mPos` of 0 the first group
                // opens.
                adapter.expand(mPos);
            }

            @Override
            public void onFailure(String msg) {

            }

            @Override
            public void onFinish() {

            }
        });
    }

    /**
     * Each entity becomes a `Level0Item` with its title and the placeholder subtitle "subtitle of
     * i", and its small entries become `Level1Item` children (title and detail URL) in the same
     * order. For example, two entities with 3 and 0 entries give two groups, the first with three
     * children.
     */
    private ArrayList<MultiItemEntity> generateData(List<HelpCenterEntity> list) {
        ArrayList<MultiItemEntity> result = new ArrayList<>();
        for (int i = 0; i < list.size(); i++) {
            Level0Item l0item = new Level0Item(list.get(i).getTitle(), "subtitle of " + i);
            for (int j = 0; j < list.get(i).getHelpListSmall().size(); j++) {
                Level1Item l1item = new Level1Item(list.get(i).getHelpListSmall().get(j).getTitle(), list.get(i).getHelpListSmall().get(j).getDetailUrl());
                l0item.addSubItem(l1item);
            }
            result.add(l0item);
        }
        return result;
    }

    private ArrayList<HelpCenterJsonBean> parseData(String json) {
        ArrayList<HelpCenterJsonBean> list = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            Gson gson = new Gson();
            for (int i = 0; i < jsonArray.length(); i++) {
                // A non-object element makes `optJSONObject` return null, and like any parse error
                // it ends the loop in the catch block. The beans parsed before that point are
                // still returned.
                HelpCenterJsonBean jsonBean = gson.fromJson(jsonArray.optJSONObject(i).toString(), HelpCenterJsonBean.class);
                list.add(jsonBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }
}
