/*
 * The backend's reply: a success flag, the switch list in data, and errorMessage for failures.
 */
package com.meltetia.service;

import java.util.List;

/**
 * 后台返回的JSON
 */
public class Result {
    private boolean success;
    private List<AdInfo> data;
    private String errorMessage;

    public boolean getSuccess() {
        return success;
    }

    public List<AdInfo> getData() {
        return data;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
