package com.zennomex.yunshanhealth.entity;

/**
 * Answer of the real-name request. The app reads none of its values; it keeps the name it sent.
 */
public class RealNameAuthBean {
}
