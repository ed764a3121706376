package com.zennomex.yunshanhealth.entity;

/**
 * Answer of the points rules request. The app reads none of its values.
 */
public class PointIntegralRulesEntity {
}
