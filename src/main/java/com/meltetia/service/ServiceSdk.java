/*
 * Fetches per-ad on/off settings for an app from a remote service and keeps them in static fields.
 * It answers status lookups by ad id from those fields. init issues an asynchronous GET whose
 * callbacks set state and adInfos. The lookup and adRun methods see no data until a successful
 * response has been stored. All members are static, so the whole process shares one state and one
 * list.
 */
package com.meltetia.service;

import com.google.gson.Gson;
import com.google.gson.JsonParseException;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.jetbrains.annotations.NotNull;

public class ServiceSdk {
    /**
     * Holds no trailing slash, since getUrl adds one before appID.
     */
    private static final String BASE_URL = "http://203.0.113.10:8888";
    private static final Gson gson = new Gson();
    /**
     * Starts as NO_INIT and is changed only by init's callbacks; adRun and adRuns act only when it
     * is SUCCESS.
     */
    private static ServiceState state = ServiceState.NO_INIT;
    /**
     * Null until a successful response stores result.getData(). A later failed init changes state
     * but leaves an earlier list in place, so lookups still answer from it.
     */
    private static List<AdInfo> adInfos = null;

    /**
     * 初始化ServiceSdk
     *
     * @param appID           应用ID
     * @param mediationId     渠道Id
     * @param serviceSdkInitCallback    回调函数
     */
    public static void init(String appID, String mediationId, ServiceSdkInitCallback serviceSdkInitCallback) {
        // init returns at once. The thread only builds and enqueues the call, and OkHttp runs the
        // callbacks later on its own threads. Callers must wait for serviceSdkInitCallback before
        // relying on state.
        new Thread(() -> {
            String url = getUrl(appID, mediationId);

            OkHttpClient okHttpClient = new OkHttpClient();
            Request request = new Request.Builder().url(url).get().build();
            okHttpClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(@NotNull Call call, @NotNull IOException e) {
                    // Reached when the request itself fails (no connection, timeout), as opposed
                    // to a bad response.
                    state = ServiceState.REQUEST_ERROR;
                    if (serviceSdkInitCallback != null) {
                        serviceSdkInitCallback.onFailure(state, e.getLocalizedMessage());
                    }
                }

                @Override
                public void onResponse(@NotNull Call call, @NotNull Response response) throws IOException {
                    ResponseBody body = response.body();
                    if (body != null) {
                        Result result = null;
                        try {
                            // body.string() reads the whole body. An IOException while reading is
                            // not caught here and leaves state unchanged. An empty body makes Gson
                            // return null, which is reported as not JSON.
                            result = gson.fromJson(body.string(), Result.class);
                        } catch (JsonParseException ignored) {
                            // result stays null: the body is not JSON
                        }

                        // A parsed result with success false reports its own error message under
                        // API_ERROR and leaves adInfos untouched.
                        if (result != null && result.getSuccess()) {
                            adInfos = result.getData();
                            state = ServiceState.SUCCESS;
                            if (serviceSdkInitCallback != null)
                                serviceSdkInitCallback.onSuccess(result.getData());
                        } else {
                            state = ServiceState.API_ERROR;
                            if (serviceSdkInitCallback != null)
                                serviceSdkInitCallback.onFailure(state, result == null ? "body不是JSON" : result.getErrorMessage());
                        }
                    } else {
                        // A missing body shares API_ERROR with parse failures and unsuccessful
                        // results; only the message tells them apart.
                        state = ServiceState.API_ERROR;
                        if (serviceSdkInitCallback != null)
                            serviceSdkInitCallback.onFailure(state, "body为空");
                    }
                }
            });
        }).start();
    }

    /**
     * 获取刚刚请求的AdInfos
     *
     * @return 请求的AdInfos
     */
    public static List<AdInfo> getAdInfos() {
        return adInfos;
    }

    /**
     * 查询状态
     *
     * @return state
     */
    public static ServiceState getState() {
        return state;
    }

    /**
     * 获取adInfo
     *
     * @param id id
     * @return adInfo
     */
    public static AdInfo getAdInfoMap(int id) {
        // Linear scan returning the first matching entry; null when no data is stored or no id
        // matches.
        if (adInfos == null) return null;

        for (AdInfo adInfo : adInfos) {
            if (adInfo.getId() == id) {
                return adInfo;
            }
        }

        return null;
    }

    /**
     * 获取adInfo
     *
     * @param ids ids
     * @return adInfoMap
     */
    public static Map<Integer, AdInfo> getAdInfoMap(int[] ids) {
        // An empty map rather than null, so getAdStatusMap and adRuns can use the result without a
        // null check.
        if (adInfos == null) return new HashMap<>();

        List<Integer> integerIds = new ArrayList<>(ids.length);
        Map<Integer, AdInfo> map = new HashMap<>(ids.length);

        // Ids are boxed into a list for contains, so the cost grows as ids times entries. If
        // adInfos holds an id twice, this map keeps the last entry, while getAdInfoMap(int)
        // returns the first.
        for (int id : ids) integerIds.add(id);

        for (AdInfo adInfo : adInfos) {
            if (adInfo == null) continue;
            if (integerIds.contains(adInfo.getId())) {
                map.put(adInfo.getId(), adInfo);
            }
        }

        return map;
    }

    /**
     * 获取该id的广告状态
     *
     * @param id id
     * @return status
     */
    public static Boolean getAdStatus(int id) {
        AdInfo adInfo = getAdInfoMap(id);
        // Three outcomes: the entry's status, or null when there is no entry, which
        // ServerPercentageAdFactory and adRun treat as unknown.
        return adInfo == null ? null : adInfo.getStatus();
    }

    /**
     * 获取该ids的广告状态
     *
     * @param ids ids
     * @return status
     */
    public static Map<Integer, Boolean> getAdStatusMap(int[] ids) {
        Map<Integer, AdInfo> map = getAdInfoMap(ids);
        Map<Integer, Boolean> resultMap = new HashMap<>(map.size());

        for (Integer key : map.keySet()) {
            AdInfo adInfo = map.get(key);
            if (adInfo != null)
                resultMap.put(key, adInfo.getStatus());
        }

        return resultMap;
    }

    /**
     * 自定义运行
     *
     * @param id               id
     * @param adRunCallback    回调函数
     * @param defineRun        失败情况的自定义Runnable
     */
    public static void adRun(int id, AdRunCallback adRunCallback, Runnable defineRun) {
        // defineRun is the fallback whenever no status is known. Example: before init succeeds,
        // adRun(5, cb, fallback) runs only fallback. After success with id 5 at false, it calls
        // cb.run(false) and fallback does not run.
        if (state != ServiceState.SUCCESS) {
            if (defineRun != null) defineRun.run();
            return;
        }
        Boolean status = getAdStatus(id);
        if (status == null) {
            if (defineRun != null) defineRun.run();
            return;
        }
        // A known status with a null callback does nothing, and defineRun does not run either.
        if (adRunCallback != null) {
            adRunCallback.run(status);
        }
    }

    public static void adRun(int id, AdRunCallback adRunCallback) {
        adRun(id, adRunCallback, null);
    }

    /**
     * 自定义运行
     *
     * @param ids              ids
     * @param adRunsCallback   回调函数
     * @param defineRun        失败情况的自定义Runnable
     */
    public static void adRuns(int[] ids, AdRunsCallback adRunsCallback, Runnable defineRun) {
        if (state != ServiceState.SUCCESS) {
            if (defineRun != null) defineRun.run();
            return;
        }
        Map<Integer, Boolean> map = getAdStatusMap(ids);
        // defineRun runs only when none of the ids has an entry. If some are found, the missing
        // ones are skipped without notice.
        if (map.size() == 0) {
            if (defineRun != null) defineRun.run();
            return;
        }
        // Callbacks follow HashMap iteration order, not the order of ids, and entries with a null
        // status are skipped.
        for (Integer id : map.keySet()) {
            Boolean status = map.get(id);
            if (status != null)
                adRunsCallback.run(id, status);
        }
    }

    public static void adRuns(int[] ids, AdRunsCallback adRunsCallback) {
        adRuns(ids, adRunsCallback, null);
    }

    //获取url, the system property meltetia.service.url takes BASE_URL's place when set
    private static String getUrl(String appID, String mediationID) {
        // Example: appID app1 and mediationID m1 give the base plus /app1/m1. A null argument
        // becomes the text null in the path.
        return System.getProperty("meltetia.service.url", BASE_URL) + "/" + appID + "/" + mediationID;
    }
}
