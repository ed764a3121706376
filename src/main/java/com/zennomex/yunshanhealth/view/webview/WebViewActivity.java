/*
 * Shows a web page in the shared web-view base. When the page is a news item, it also offers
 * collect and share buttons. show() packs the URL, news flag, news id, collected state and news
 * entity into the Intent, and getBundleUrl unpacks them into fields before the base setup and on
 * every getUrl call. Collect clicks call the add or remove endpoint depending on the current
 * isCollect value. On success they flip that value, swap the icon and post a
 * CollectOrUnCollectNewsEvent so other screens can update.
 */
package com.zennomex.yunshanhealth.view.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseDTO;
import com.zennomex.yunshanhealth.base.BaseWebViewActivity;
import com.zennomex.yunshanhealth.entity.MainHomeItemEntity;
import com.zennomex.yunshanhealth.event.CollectOrUnCollectNewsEvent;
import com.zennomex.yunshanhealth.utils.EventBusManager;
import com.zennomex.yunshanhealth.utils.ShareUtils;
import com.zennomex.yunshanhealth.utils.TextViewUtils;
import com.zennomex.yunshanhealth.utils.UnLoginDialogUtils;
import com.zennomex.yunshanhealth.utils.UserUtils;
import com.zennomex.yunshanhealth.utils.network.BaseCallback;
import com.zennomex.yunshanhealth.utils.network.RetrofitService;
import com.zennomex.yunshanhealth.utils.network.RetrofitUtils;

import retrofit2.Call;
import retrofit2.Response;

public class WebViewActivity extends BaseWebViewActivity {
    private Context mContext=this;
    public static void show(Context context) {
        show(context, null);
    }

    /**
     * News state filled from the Intent by getBundleUrl. isNews controls whether the collect and
     * share bar is shown.
     */
    private boolean isNews=false;
    private String mNid;
    private MainHomeItemEntity mNewsDatas;
    public static void show(Context context, String url) {
        show(context, url, false, "", false,null);
    }

    /**
     * Every extra key here must match what getBundleUrl reads. The shorter overloads pass false,
     * "" and null, so those screens show no news bar.
     */
    public static void show(Context context, String url , boolean isNews, String nid,boolean isCollect, MainHomeItemEntity newsDatas) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("id", url);
        intent.putExtra("bool_key", isNews);
        intent.putExtra("nid", nid);
        intent.putExtra("is_collect",isCollect);
        intent.putExtra("entity",newsDatas);

        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        // Runs before super.onCreate so that isNews, isCollect, mNid and mNewsDatas are already
        // set when the base sets up and when they are read just below.
        getBundleUrl();
        super.onCreate(savedInstanceState);
        if (isNews) {
            mllCollectShare.setVisibility(View.VISIBLE);
            // The starting icon comes only from the is_collect extra. After that, only a
            // successful collect call changes it.
            if (isCollect){
                TextViewUtils.showTextViewDrawableImage(mContext,mTvCollectNews,R.drawable.ic_app_colleague_already);
            }else{
                TextViewUtils.showTextViewDrawableImage(mContext,mTvCollectNews,R.drawable.ic_app_colleague);
            }
        } else {
            mllCollectShare.setVisibility(View.GONE);
        }
        initViewsClick();
    }

    private String mUrl;
    private boolean isCollect;

    private String getBundleUrl() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            if (bundle.containsKey("bool_key")) {
                isNews = bundle.getBoolean("bool_key", false);
            }
            if (bundle.containsKey("nid")) {
                mNid= bundle.getString("nid", "");
            }
            if(bundle.containsKey("entity")){
                mNewsDatas=bundle.getParcelable("entity");
            }
            if(bundle.containsKey("is_collect")){
                isCollect=bundle.getBoolean("is_collect",false);
            }

            // The URL is used only when the "id" extra is a non-null string. Otherwise the fixed
            // fallback address is returned, which includes the no-argument show() case.
            if (bundle.getString("id") != null) {
                mUrl = bundle.getString("id");
                return mUrl;
            }
        }
        return "http://www.sina.com";
    }

    @Override
    public String getUrl() {
        return getBundleUrl();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Once the base teardown has run, the web cache is cleared and the agent is destroyed.
        mAgentWeb.clearWebCache();
        mAgentWeb.destroy();
    }

    private void initViewsClick() {
        mLLCollectNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the current isCollect field, so each click removes the collection if it
                // is set and adds it otherwise.
                clickCollect(UserUtils.getUserId(), mNid, isCollect);
            }
        });

        mLLShareNews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Sharing needs the title, remark, detail URL and small picture from the news
                // entity, so the click does nothing when no entity was passed.
                if (mNewsDatas!=null) {
                    ShareUtils.showAction((Activity) mContext, mNewsDatas.getTitle(), mNewsDatas.getRemark(), mNewsDatas.getDetailUrl(), mNewsDatas.getSmallPic()).open();
                }
            }
        });
    }


    /**
     * Shows the login dialog and sends nothing when the user is not logged in. Otherwise it
     * chooses the remove or add endpoint from the isCollect argument.
     */
    public void clickCollect(String id, final String contentId, boolean isCollect) {
        if (!UserUtils.isLogin()) {
            UnLoginDialogUtils.showUnLoginDialog(mContext);
            return;
        }

        if (isCollect) {
            RetrofitService api = RetrofitUtils.getRetrofit().create(RetrofitService.class);
            Call<BaseDTO> call = api.unCollectNews(id, contentId);
            call.enqueue(new BaseCallback<BaseDTO>(mContext) {
                @Override
                public void onSuccess(Response<BaseDTO> response) {
                    // The field, icon and event change only on server success. On failure the
                    // state and icon stay as they were, so the next click retries the same action.
                    WebViewActivity.this.isCollect = false;
                    TextViewUtils.showTextViewDrawableImage(mContext,mTvCollectNews,R.drawable.ic_app_colleague);
                    EventBusManager.postEvent(new CollectOrUnCollectNewsEvent(contentId, false));
                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onFinish() {

                }
            });
        } else {
            RetrofitService api = RetrofitUtils.getRetrofit().create(RetrofitService.class);
            Call<BaseDTO> call = api.collectNews(id, contentId);
            call.enqueue(new BaseCallback<BaseDTO>(mContext) {
                @Override
                public void onSuccess(Response<BaseDTO> response) {
                    // Marks the item as collected, shows the filled icon and tells listeners that
                    // this contentId is now collected.
                    WebViewActivity.this.isCollect = true;
                    TextViewUtils.showTextViewDrawableImage(mContext,mTvCollectNews,R.drawable.ic_app_colleague_already);
                    EventBusManager.postEvent(new CollectOrUnCollectNewsEvent(contentId, true));
                }

                @Override
                public void onFailure(String msg) {

                }

                @Override
                public void onFinish() {
                }
            });
        }
    }
}
