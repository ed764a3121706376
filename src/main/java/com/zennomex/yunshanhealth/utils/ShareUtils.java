/*
 * Builds a Umeng share board offering WeChat, WeChat Moments, QQ and QZone, and shares a web link
 * with a title, description and thumbnail to whichever platform the user taps. showAction prepares
 * the board and stores a fresh result listener in a static field. When a platform is tapped, the
 * board's click callback creates a second ShareAction bound to that platform and hands it that
 * listener. The returned action is not opened here, so the caller decides when to show it.
 */
package com.zennomex.yunshanhealth.utils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.zennomex.yunshanhealth.R;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;
import com.umeng.socialize.shareboard.SnsPlatform;
import com.umeng.socialize.utils.ShareBoardlistener;

import java.lang.ref.WeakReference;

public class ShareUtils {

    private static UMShareListener mShareListener;

    public static ShareAction showAction(Activity context, String title, String content, String url, String imgUrl) {
        UMImage um;
        // An empty or null image URL falls back to the bundled drawable; otherwise the thumbnail
        // is loaded from the remote URL.
        if (TextUtils.isEmpty(imgUrl)) {
            um = new UMImage(context, R.drawable.ic_share_um);//资源文件
        } else {
            um = new UMImage(context, imgUrl);//远程url加载
        }
        // Replaced on every call. Because the click callback reads the static field only when
        // tapped, a later showAction call made before the tap means the newer listener receives
        // the result.
        mShareListener = new CustomShareListener(context);
        ShareAction shareAction = new ShareAction(context).setDisplayList(SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ, SHARE_MEDIA.QZONE)
                .setShareboardclickCallback(new ShareBoardlistener() {

                    @Override
                    public void onclick(SnsPlatform platform, SHARE_MEDIA share_media) {
                        // The web media is built at tap time from the url, title, content and
                        // thumbnail captured when showAction ran.
                        UMWeb web = new UMWeb(url);
                        web.setTitle(title);//标题
                        web.setDescription(content);//描述
                        web.setThumb(um);  //缩略图
                        new ShareAction(context).withMedia(web)
                                .setPlatform(share_media)
                                .setCallback(mShareListener).share();
                    }
                });
        return shareAction;
    }

    private static class CustomShareListener implements UMShareListener {

        /**
         * Held weakly so that the static listener field does not keep the Activity reachable after
         * it is finished.
         */
        private WeakReference<Context> mActivity;

        private CustomShareListener(Context activity) {
            mActivity = new WeakReference(activity);
        }


        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                    && share_media != SHARE_MEDIA.EMAIL && share_media != SHARE_MEDIA.FLICKR
                    && share_media != SHARE_MEDIA.FOURSQUARE && share_media != SHARE_MEDIA.TUMBLR
                    && share_media != SHARE_MEDIA.POCKET && share_media != SHARE_MEDIA.PINTEREST
                    && share_media != SHARE_MEDIA.INSTAGRAM && share_media != SHARE_MEDIA.GOOGLEPLUS
                    && share_media != SHARE_MEDIA.YNOTE && share_media != SHARE_MEDIA.EVERNOTE) {
            }
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            if (share_media != SHARE_MEDIA.MORE && share_media != SHARE_MEDIA.SMS
                    && share_media != SHARE_MEDIA.EMAIL && share_media != SHARE_MEDIA.FLICKR
                    && share_media != SHARE_MEDIA.FOURSQUARE && share_media != SHARE_MEDIA.TUMBLR
                    && share_media != SHARE_MEDIA.POCKET && share_media != SHARE_MEDIA.PINTEREST
                    && share_media != SHARE_MEDIA.INSTAGRAM && share_media != SHARE_MEDIA.GOOGLEPLUS
                    && share_media != SHARE_MEDIA.YNOTE && share_media != SHARE_MEDIA.EVERNOTE) {
            }
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
        }
    }

}
