// Stand-in for MultiImageSelector of the multi-image-selector library (me.nereo): collects the
// picker options and starts MultiImageSelectorActivity for a result.
package me.nereo.multi_image_selector;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import java.util.ArrayList;

/**
 * Keeps the picker options in fields, seeded with camera shown, nine images and multi mode, and
 * passes them as extras to MultiImageSelectorActivity, started for a result.
 */
public class MultiImageSelector {

    private boolean mShowCamera = true;
    private int mCount = 9;
    private boolean mMulti = true;
    private ArrayList<String> mOrigin;

    public static MultiImageSelector create(Context context) {
        return new MultiImageSelector();
    }

    public MultiImageSelector showCamera(boolean show) {
        mShowCamera = show;
        return this;
    }

    public MultiImageSelector count(int count) {
        mCount = count;
        return this;
    }

    public MultiImageSelector single() {
        mMulti = false;
        return this;
    }

    public MultiImageSelector multi() {
        mMulti = true;
        return this;
    }

    public MultiImageSelector origin(ArrayList<String> images) {
        mOrigin = images;
        return this;
    }

    /** The chosen paths come back in the result extra MultiImageSelectorActivity.EXTRA_RESULT. */
    public void start(Activity activity, int requestCode) {
        Intent intent = new Intent(activity, MultiImageSelectorActivity.class)
                .putExtra(MultiImageSelectorActivity.EXTRA_SHOW_CAMERA, mShowCamera)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_COUNT, mCount)
                .putExtra(MultiImageSelectorActivity.EXTRA_SELECT_MODE_MULTI, mMulti)
                .putStringArrayListExtra(MultiImageSelectorActivity.EXTRA_DEFAULT_SELECTED_LIST, mOrigin);
        activity.startActivityForResult(intent, requestCode);
    }
}
