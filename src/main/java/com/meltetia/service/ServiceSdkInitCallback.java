/*
 * Outcome of ServiceSdk.init: the fetched switches, or the failure state and message.
 */
package com.meltetia.service;

import java.util.List;

public interface ServiceSdkInitCallback {
    void onSuccess(List<AdInfo> adInfos);

    void onFailure(ServiceState state, String message);
}
