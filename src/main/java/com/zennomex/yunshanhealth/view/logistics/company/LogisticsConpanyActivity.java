/*
 * An activity that only runs the base class creation step; it sets no layout and loads no data
 * here.
 */
package com.zennomex.yunshanhealth.view.logistics.company;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zennomex.yunshanhealth.base.BaseActivity;

public class LogisticsConpanyActivity extends BaseActivity {
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
}
