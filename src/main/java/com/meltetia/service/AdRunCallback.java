/*
 * Receives a known switch's on/off state from ServiceSdk.adRun.
 */
package com.meltetia.service;

public interface AdRunCallback {
    void run(boolean status);
}
