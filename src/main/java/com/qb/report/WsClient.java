/*
 * Opens one WebSocket to the QA or production endpoint chosen in the constructor. Once the socket
 * is open, it sends a JSON login carrying appId and did. setDid must be called before start,
 * because onOpen reads the field when the connection opens.
 */
package com.qb.report;

import com.lordara.common.net.HostRedirect;

import org.json.JSONException;
import org.json.JSONObject;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * 长连接（$wsEnable 为 "1" 时启动）：连上后以 appId 和 did 登记本设备，收到的消息写日志。
 */
public class WsClient extends WebSocketListener {
    private final String appId;
    private final String url;
    private String did;

    public WsClient(String appId, boolean qa) {
        this.appId = appId;
        this.url = qa ? "wss://qa.analytics.example/ws" : "wss://ws.analytics.example/ws";
    }

    public void setDid(String did) {
        this.did = did;
    }

    public void start() {
        // Each start builds a new OkHttpClient with the HostRedirect interceptor, so calling it
        // twice opens two connections.
        OkHttpClient client = new OkHttpClient.Builder().addInterceptor(new HostRedirect()).build();
        client.newWebSocket(new Request.Builder().url(url).build(), this);
    }

    @Override
    public void onOpen(WebSocket webSocket, Response response) {
        try {
            // If did is still null, org.json leaves the key out, and the login carries only appId.
            webSocket.send(new JSONObject().put("appId", appId).put("did", did).toString());
        } catch (JSONException e) {
            Logger.error(e, "WsClient#onOpen");
        }
    }

    @Override
    public void onMessage(WebSocket webSocket, String text) {
        Logger.debug("WsClient#onMessage {}", text);
    }

    @Override
    public void onFailure(WebSocket webSocket, Throwable t, Response response) {
        Logger.error(t, "WsClient#onFailure");
    }
}
