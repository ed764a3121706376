package com.zennomex.yunshanhealth.apshare;


/**
 * Declares no fields or methods and extends only Object.
 */
public class ShareEntryActivity {
}
