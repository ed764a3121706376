package com.zennomex.yunshanhealth.utils;

import android.content.Context;

import com.yanzhenjie.permission.Action;
import com.yanzhenjie.permission.AndPermission;

import java.util.List;

/**
 * Asks for runtime permission groups through AndPermission and reports the outcome.
 */
public class PermissionUtils {

    public interface IPermissionListener {
        void onPermissionSuccess();

        void onPermissionFailure();
    }

    /**
     * The boolean is passed by the callers (true only on the welcome screen); it changes nothing
     * here.
     */
    public static void requestPermission(Context context, boolean flag, final IPermissionListener listener,
                                         String[] permissions) {
        AndPermission.with(context)
                .runtime()
                .permission(permissions)
                .onGranted(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onPermissionSuccess();
                    }
                })
                .onDenied(new Action<List<String>>() {
                    @Override
                    public void onAction(List<String> data) {
                        listener.onPermissionFailure();
                    }
                })
                .start();
    }
}
