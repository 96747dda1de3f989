/*
 * How the last ServiceSdk.init ended, as getState and onFailure report it.
 */
package com.meltetia.service;

/**
 * ServiceSdk的状态
 */
public enum ServiceState {
    NO_INIT,//未初始化
    SUCCESS,//请求成功
    REQUEST_ERROR,//请求失败
    API_ERROR,//接口返回错误
}
