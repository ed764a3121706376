/*
 * Shows a dialog with a progress spinner and an optional message, built in code rather than from a
 * layout file.
 */
package com.zennomex.yunshanhealth.custom.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Loading dialog: a spinning progress indicator, with a message below it when one is given.
 */
public class LoadingView extends Dialog {

    public LoadingView(Context context) {
        // Delegates with a null message, so this public form shows the spinner alone.
        this(context, null);
    }

    LoadingView(Context context, String msg) {
        super(context);
        // The no-title feature must be requested before setContentView, which is why this call
        // comes first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Taps outside the dialog do not close it; the back key still cancels it, because
        // cancelable is left at its default.
        setCanceledOnTouchOutside(false);
        int pad = (int) (20 * context.getResources().getDisplayMetrics().density);
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setGravity(Gravity.CENTER);
        content.setPadding(pad, pad, pad, pad);
        content.addView(new ProgressBar(context));
        if (msg != null) {
            TextView tvMsg = new TextView(context);
            tvMsg.setText(msg);
            // The message sits half the padding below the spinner: at density 3 the padding is
            // 60px and the gap 30px.
            tvMsg.setPadding(0, pad / 2, 0, 0);
            content.addView(tvMsg);
        }
        setContentView(content);
    }
}
