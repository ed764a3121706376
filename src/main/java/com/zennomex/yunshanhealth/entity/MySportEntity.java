package com.zennomex.yunshanhealth.entity;

/**
 * Has no fields, so every instance carries no state.
 */
public class MySportEntity {
}
