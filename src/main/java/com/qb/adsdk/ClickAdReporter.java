/*
 * Records ad clicks. saveClickReport builds one ClickAdData from the unit config and the clicked
 * item. It then either posts that record at once through reportClicks, or stores it as a row in
 * the t_a_c table for later. reportClicks sends a list of records under the key "datas" to the
 * report base URL through the shared HTTP client. The optional callback runs once the HTTP call
 * succeeds. The single instance is reached through getInstance.
 */
package com.qb.adsdk;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.common.android.debug.Logger;
import com.google.gson.Gson;
import com.lordara.common.net.HttpCall;
import com.lordara.common.net.HttpCallback;
import com.lordara.common.net.HttpClient;
import com.lordara.common.net.HttpResponse;
import com.qb.adsdk.bean.AdPolicyConfig;
import com.qb.adsdk.bean.ApiResponse;
import com.qb.adsdk.bean.ClickAdData;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ClickAdReporter
{
    /**
     * The holder class is initialised by the JVM on the first getInstance call, which creates the
     * single instance lazily and with thread-safe initialisation.
     */
    private static class SingletonHolder
    {
        private static ClickAdReporter instance = new ClickAdReporter();
    }

    public static ClickAdReporter getInstance()
    {
        return SingletonHolder.instance;
    }


    /**
     * unitConfig must not be null because it is dereferenced without a check; a null clickAdItem
     * makes the call a no-op. needReport picks between sending now and saving to the database.
     */
    public void saveClickReport(Context context, boolean needReport, boolean needTrackEvent, AdPolicyConfig.VendorUnitConfig unitConfig, ClickAdData.ClickAdItem clickAdItem)
    {
        if (clickAdItem == null)
        {
            return;
        }
        ClickAdData clickAdData = new ClickAdData();
        // The timestamp is the current epoch milliseconds as a decimal string, for example
        // "1700000000000".
        clickAdData.setT("" + System.currentTimeMillis());
        clickAdData.setuId(AdSdk.getInstance().getAppId());

        String t = unitConfig.getAdType();
        String v = unitConfig.getVendor();
        String vu = unitConfig.getUnitId();

        clickAdData.setI(unitConfig.getReqId());
        clickAdData.setU(t);
        clickAdData.setVu(vu);
        clickAdData.setV(v);
        clickAdData.setC("0");
        clickAdData.setAd(clickAdItem);

        if (AdSdk.getInstance().isDebug())
        {
            Logger.log("AD_SDK", "o data  = " + new Gson().toJson(clickAdData));
            Logger.log("AD_SDK", "t = " + t + " v = " + v);
        }

        // This runs after the debug log, so the log still shows the original F value. The item is
        // the same object held by clickAdData, so the empty JSON object is what gets sent or
        // stored.
        if (!needTrackEvent)
        {
            clickAdItem.setF(new JSONObject());
        }


        if (needReport)
        {
            reportClicks(Arrays.asList(clickAdData), null);
        }
        else
        {
            // With a null context the click is neither sent nor stored.
            if (context != null)
            {
                // Any exception while opening or inserting is swallowed, so a database failure
                // drops the click without telling the caller.
                try
                {
                    AdDatabaseHelper openHelper = new AdDatabaseHelper(context);
                    SQLiteDatabase writableDatabase = openHelper.getWritableDatabase();
                    ContentValues contentValuesT = new ContentValues();
                    contentValuesT.put("t", clickAdData.getT());
                    contentValuesT.put("ty", t);
                    contentValuesT.put("v", v);
                    contentValuesT.put("vu", vu);
                    contentValuesT.put("u", clickAdData.getuId());
                    // Column c holds only the click item's JSON. The request id and the C value
                    // set above are not among the stored columns.
                    String toJson = new Gson().toJson(clickAdData.getAd());
                    contentValuesT.put("c", toJson);
                    writableDatabase.insert("t_a_c", null, contentValuesT);
                    writableDatabase.close();
                }
                catch (Exception e)
                {
                }
            }
        }
    }

    /**
     * A null or empty list returns without a request, and the callback is not invoked in that
     * case.
     */
    public void reportClicks(List<ClickAdData> clickAdDataList, ReportCallback reportCallback)
    {
        if (clickAdDataList == null || clickAdDataList.isEmpty())
        {
            return;
        }
        HashMap body = new HashMap<>();

        body.put("datas", clickAdDataList);

        if (AdSdk.getInstance().isDebug())
            Logger.log("AD_SDK", "c u data = " + new Gson().toJson(body));
        String url = ReportUrlConfig.getInstance().getBaseUrl() + "/adsdk/api/data/up/ad";

        if (AdSdk.getInstance().isDebug())
            Logger.log("AD_SDK", "click report data url = " + url);

        HttpClient client = ApiRequestUtils.getSharedHttpClient();
        client.post(url, body, new HttpCallback<ApiResponse>(true)
        {
            @Override
            public void onFailure(HttpCall call, Throwable throwable)
            {
                // Failures of cancelled calls are not logged, and the callback is never invoked on
                // failure.
                if (!call.isCanceled())
                {
                    Logger.e("AD_SDK", throwable.getMessage());
                }
            }

            @Override
            public void onResponse(HttpCall call, HttpResponse<ApiResponse> response)
            {
                if (!response.isSuccessful())
                {
                    Logger.e("AD_SDK", "click report data code = " + response.code());
                }
                else if (response.body() == null)
                {
                    Logger.e("AD_SDK", "click report data  body = null");
                }
                else
                {
                    if (response.body().getErrCode() != 0)
                    {
                        Logger.e("AD_SDK", "click report data  errCode=" + response.body().getErrCode() + " errMsg=" + response.body().getErrMsg());
                    }
                }
                // Completion depends only on the HTTP status. onComplete therefore also fires when
                // the body is null or errCode is non-zero, which are only logged above.
                if (response.isSuccessful())
                {
                    if (AdSdk.getInstance().isDebug())
                        Logger.log("AD_SDK", "click report data  u success size = " + clickAdDataList.size());
                    if (reportCallback != null)
                    {
                        reportCallback.onComplete();
                    }
                }
            }
        });
    }

    interface ReportCallback
    {
        void onComplete();
    }
}
