/*
 * Shows the consultation screen by inflating activity_ask; show() is the way other screens open
 * it.
 */
package com.zennomex.yunshanhealth.view.ask;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zennomex.yunshanhealth.R;
import com.zennomex.yunshanhealth.base.BaseActivity;

/**
 * 咨询页面
 */
public class AskActivity extends BaseActivity{

	/**
	 * No extras are added, so onCreate needs nothing from the Intent.
	 */
	public static void show(Context context){
		Intent intent = new Intent(context,AskActivity.class);
		context.startActivity(intent);
	}
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ask);
    }
}
