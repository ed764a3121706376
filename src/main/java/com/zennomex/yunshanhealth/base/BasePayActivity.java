/*
 * Payment base activity that only adds the SDK_PAY_FLAG constant.
 */
package com.zennomex.yunshanhealth.base;

/**
 * 支付类
 */


public class BasePayActivity extends BaseActivity {
    protected static final int SDK_PAY_FLAG = 1;
}
