/*
 * One backend switch: its id and whether it is on.
 */
package com.meltetia.service;

/**
 * 后台配置的广告开关
 */
public class AdInfo {
    private int id;
    private boolean status;

    public int getId() {
        return id;
    }

    public boolean getStatus() {
        return status;
    }
}
