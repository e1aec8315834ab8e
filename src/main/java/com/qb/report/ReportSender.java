/*
 * Queues analytics events in a shared store and uploads them in batches from a background handler
 * thread. report stores each event while holding a lock on the store. In an initialized main
 * process it then posts a flush message, either at once or after a delay. flushEvents runs on the
 * send thread, where it fetches up to 50 events at a time, wraps them in a JSON envelope with the
 * app id and common properties, and posts them through postBatch. After each success it removes
 * the sent rows, and it repeats while rows remain.
 */
package com.qb.report;

import android.content.ContentResolver;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

import com.lordara.common.net.HostRedirect;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import okhttp3.HttpUrl;

import org.json.JSONException;
import org.json.JSONObject;

public class ReportSender implements Handler.Callback, EventSender {
    /**
     * Only one message kind exists, so hasMessages on this code tells whether a flush is already
     * pending.
     */
    private static final int FLUSH_CODE = 0x100;

    private Context context;

    /**
     * Created only in the main process and null elsewhere, so every use must sit behind the
     * isMainProcess check, as in report.
     */
    HandlerThread sendThread;
    Handler sendHandler;

    /**
     * Shared between caller threads and the send thread; insert and fetch run while holding this
     * object's monitor.
     */
    EventStore eventStore;

    public ReportSender(Context context, ContentResolver resolver, EventStore eventStore) {
        this.context = context;
        this.eventStore = eventStore;
        // Other processes only store events and never send them.
        if (ReportCore.getInstance().isMainProcess()) {
            sendThread = new HandlerThread("qr-send-thread");
            sendThread.start();
            sendHandler = new Handler(sendThread.getLooper(), this);
        }
    }

    @Override
    public void report(String name, JSONObject jsonObject, boolean isMandatory) {
        try {
            int count = -1;
            synchronized (eventStore) {
                // Returns the stored event count; a negative value means the insert failed and
                // nothing is scheduled.
                count = eventStore.insert(jsonObject);
                if (count < 0) {
                    return;
                }
                if (!ReportCore.getInstance().isMainProcess()) {
                    return;
                }

                if(!ReportCore.getInstance().isInitialized()) {
                    return;
                }

                // With a batch size of 20, the 20th stored event flushes at once. Earlier events
                // post a single delayed flush, and later events do not push that flush back
                // because of the hasMessages check.
                if (isMandatory || count >= ReportCore.getInstance().getBatchSize()) {
                    sendHandler.sendEmptyMessage(FLUSH_CODE);
                } else {
                    if (!sendHandler.hasMessages(FLUSH_CODE)) {
                        sendHandler.sendEmptyMessageDelayed(FLUSH_CODE, ReportCore.getInstance().getInternalIntervalMillis());
                    }
                }
            }
        } catch (Exception e) {
            // Errors are logged and swallowed so that reporting never throws to the caller.
            Logger.e(e, "");
        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case FLUSH_CODE:
                flushEvents();
                break;
        }
        // Returning true marks the message as handled.
        return true;
    }

    private void flushEvents() {
        //未联网上传环境判断
        if (!CommonUtils.isNetworkAvailable(context)) {
            return;
        }
        // Seeds the loop; afterwards it holds the row count returned by remove, or 0 after a
        // failure so this pass stops.
        int count = 100;
        while (count > 0) {
            String[] pair;
            synchronized (eventStore) {
                // Yields the last event id and the event JSON text for up to 50 rows, or null when
                // there is nothing to send.
                pair = eventStore.fetch("events", 50);
            }
            if (pair == null) {
                return;
            }

            String lastId = pair[0];
            String common_props = ReportCore.getInstance().getCommonProperties().toString();
            // pair[1] is spliced in raw, so it must already be valid JSON; the body is a
            // one-element JSON array.
            final String data = "[" + "{\"app_id\":\"" + Properties.getProperty("$appId", "") + "\",\"from\":\"client\", "
                    + "\"common_props\": " + common_props + "," + "\"extras\":" + pair[1] + "}]";
            Logger.d(data);
            boolean success;
            String reason = "";
            try {
                postBatch(ReportCore.getInstance().getEventUrl(), data);
                success = true;
            } catch (ConnectionException e) {
                success = false;
                reason = "Connection error: " + e.getMessage();
            } catch (ResponseException e) {
                success = false;
                reason = "ResponseErrorException: " + e.getMessage();
            } catch (Exception e) {
                success = false;
                reason = "Exception: " + e.getMessage();
            }

            if (success) {
                // The value returned by remove drives the loop and is logged as the count left, so
                // the loop continues until that count reaches 0.
                count = eventStore.remove(lastId);
                Logger.d("Events flushed. [left = {}]", count);
            } else {
                Logger.d("Events flushed failure {}", reason);
                // The failed batch stays in the store, and a later flush sends it again.
                count = 0;
            }
        }
    }

    private void postBatch(String url, String data) throws ConnectionException, ResponseException {
        HttpURLConnection connection = null;
        OutputStream os = null;
        BufferedOutputStream bos = null;
        InputStream is = null;
        try {
            final String mSign = "YOUR_SIGN_SECRET";//上传端：服务器的签名
            // The signature is the MD5 hex of the body followed by a constant, so the body must
            // not change after this line.
            String md5 = Md5Util.md5Hex(data + mSign);
            Logger.d("Response send sa {} url {}", md5, url);
            // Appends with "?", which assumes the event URL carries no query string of its own.
            url = url + "?gzip=0&sa=" + md5;
            // The URL passes through HostRedirect.redirect before a connection is opened.
            URL mURL = HostRedirect.redirect(HttpUrl.get(url)).url();
            connection = (HttpURLConnection) mURL.openConnection();
            if (connection == null) {
                throw new ResponseException("can not connect " + mURL.toString() + ", it shouldn't happen", -1);
            }
            // Redirects are not followed, so a 3xx reply fails the status check below.
            connection.setInstanceFollowRedirects(false);
            connection.setDoOutput(true);
            if (!connection.getRequestProperties().containsKey("Content-Type")) {
                connection.setRequestProperty("Content-Type", "application/json");
            }
            connection.setRequestProperty("userCycleType", "1");
            connection.setRequestProperty("activeDate", String.valueOf(ReportCore.getInstance().getInstallTime()));
            connection.setRequestProperty("isUpgradeUser", ReportCore.getInstance().getInstallType(context));
            connection.setRequestMethod("POST");
            os = connection.getOutputStream();
            bos = new BufferedOutputStream(os);
            bos.write(data.getBytes("UTF-8"));
            bos.flush();
            int responseCode = connection.getResponseCode();
            Logger.d("responseCode: " + responseCode);
            // HttpURLConnection throws FileNotFoundException for some error statuses; the error
            // stream is read instead so the reply body can still be logged.
            try {
                is = connection.getInputStream();
            } catch (FileNotFoundException e) {
                is = connection.getErrorStream();
            }
            byte[] responseBody = readAll(is);
            is.close();
            is = null; // So it's safe to call closeQuietly(is) after this point if something throws.

            String response = new String(responseBody, "UTF-8");
            Logger.d("Response send body {}", response);
            // Success needs a 2xx status and a JSON body whose "code" is 1. A missing code
            // defaults to -1 and counts as a failure.
            if (responseCode < 200 || responseCode >= 300) {
                throw new ResponseException(String.format("flush failure with response '%s', the response code is '%d'", response, responseCode), responseCode);
            } else {
                try {
                    JSONObject resultJson = new JSONObject(response);
                    int code = resultJson.optInt("code", -1);
                    if (code != 1) {//1为成功
                        throw new ResponseException(String.format("flush failure with response '%s', the response data code is '%d'", response, code), responseCode);
                    }
                } catch (JSONException e) {
                    throw new ResponseException(e, responseCode);
                }
            }
        } catch (IOException e) {
            // I/O failures, including those from opening and writing, reach flushEvents as
            // ConnectionException.
            throw new ConnectionException(e);
        } finally {
            // Runs on every path; already-closed or null resources are skipped inside.
            closeQuietly(bos, os, is, connection);
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();

        // Copies 8 KiB at a time until read returns -1.
        byte[] bytes = new byte[8 * 1024];
        int n;
        while ((n = in.read(bytes, 0, bytes.length)) != -1) {
            out.write(bytes, 0, n);
        }
        out.flush();
        return out.toByteArray();
    }

    /**
     * Each resource is closed in its own try, so one failure does not leave the others open.
     */
    private void closeQuietly(BufferedOutputStream bos, OutputStream os, InputStream is, HttpURLConnection connection) {
        if (bos != null) {
            try {
                bos.close();
            } catch (Exception e) {
                Logger.e(e, "");
            }
        }
        if (os != null) {
            try {
                os.close();
            } catch (Exception e) {
                Logger.e(e, "");
            }
        }
        if (is != null) {
            try {
                is.close();
            } catch (Exception e) {
                Logger.e(e, "");
            }
        }
        if (connection != null) {
            try {
                connection.disconnect();
            } catch (Exception e) {
                Logger.e(e, "");
            }
        }
    }

    /**
     * Wraps the IOException raised while connecting, writing or reading.
     */
    public static class ConnectionException extends Exception {
        public ConnectionException(Throwable cause) {
            super(cause);
        }
    }

    /**
     * Raised for a non-2xx status, a reply code other than 1, or an unparseable reply body.
     */
    public static class ResponseException extends Exception {
        public ResponseException(String message, int httpCode) {
            super(message);
        }

        public ResponseException(Throwable cause, int httpCode) {
            super(cause);
        }
    }
}
