/*
 * Declares an empty class with no fields, methods or base type.
 */
package com.zennomex.yunshanhealth.apshare;


public class ShareEntryActivity {
}
