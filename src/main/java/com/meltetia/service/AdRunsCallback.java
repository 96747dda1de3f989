/*
 * Receives each known id and its state from ServiceSdk.adRuns, one call per id.
 */
package com.meltetia.service;

public interface AdRunsCallback {
    void run(int id, boolean status);
}
