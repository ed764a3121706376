/*
 * An empty class with no fields or methods; it holds no data.
 */
package com.zennomex.yunshanhealth.entity;

public class MySportEntity {
}
