package com.zennomex.yunshanhealth.entity;

/**
 * Answer of the SMS code request.
 */
public class CodeInfo {

    private String code;

    public String getCode() {
        return code;
    }
}
