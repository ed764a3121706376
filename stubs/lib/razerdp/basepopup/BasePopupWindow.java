// Stand-in for BasePopupWindow of the BasePopup library (razerdp, 2.x API): a full-window
// android.widget.PopupWindow that shows the subclass's content centred on a dimmed background.
package razerdp.basepopup;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

public abstract class BasePopupWindow {

    private final Context mContext;
    private final LinearLayout mContainer;
    private final View mContentView;
    private final PopupWindow mPopupWindow;
    private boolean mAllowDismissWhenTouchOutside = true;

    public BasePopupWindow(Context context) {
        mContext = context;
        mContainer = new LinearLayout(context);
        mContainer.setGravity(Gravity.CENTER);
        mContainer.setBackgroundColor(0x8f000000);
        // A tap on the dimmed area outside the content.
        mContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mAllowDismissWhenTouchOutside) {
                    dismiss();
                }
            }
        });
        mContentView = onCreateContentView();
        // Taps on the content itself must not reach the container.
        mContentView.setClickable(true);
        mContainer.addView(mContentView);
        mPopupWindow = new PopupWindow(mContainer, ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, true);
    }

    public abstract View onCreateContentView();

    public View createPopupById(int layoutId) {
        return LayoutInflater.from(mContext).inflate(layoutId, mContainer, false);
    }

    public View findViewById(int id) {
        return mContentView.findViewById(id);
    }

    public BasePopupWindow setAllowDismissWhenTouchOutside(boolean allow) {
        mAllowDismissWhenTouchOutside = allow;
        return this;
    }

    /** Shows over the window of the activity this popup was created with. */
    public void showPopupWindow() {
        Context context = mContext;
        while (!(context instanceof Activity)) {
            context = ((ContextWrapper) context).getBaseContext();
        }
        showPopupWindow(((Activity) context).getWindow().getDecorView());
    }

    /** Shows over the window that holds the anchor view. */
    public void showPopupWindow(View anchor) {
        mPopupWindow.showAtLocation(anchor, Gravity.CENTER, 0, 0);
    }

    public void dismiss() {
        mPopupWindow.dismiss();
    }
}
