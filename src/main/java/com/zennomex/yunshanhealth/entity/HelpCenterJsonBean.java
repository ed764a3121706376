package com.zennomex.yunshanhealth.entity;

/**
 * Target of the help centre's local JSON parser. The app reads none of its values.
 */
public class HelpCenterJsonBean {
}
