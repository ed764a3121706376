package com.zennomex.yunshanhealth.base;

/**
 * 支付类
 */


public class BasePayActivity extends BaseActivity {
    /**
     * Shared constant for pay subclasses. This class adds nothing else to BaseActivity.
     */
    protected static final int SDK_PAY_FLAG = 1;
}
