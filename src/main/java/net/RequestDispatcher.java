package net;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.util.ArrayDeque;
import java.util.HashMap;
import java.util.Map;

import cc.quicklogin.base.error.ErrorInfo;
import common.ErrorCode;
import request.BaseRequest;
import util.Logger;

/**
 * Runs requests on the HttpClientHolder pool, off the calling thread, and hands each answer to its
 * request: code 0 as its "data", any other code (or an IO error, as FAILED) as an ErrorInfo.
 */
public class RequestDispatcher {
    private static final RequestDispatcher instance = new RequestDispatcher();
    private final Map<String, Integer> pending = new HashMap<>();
    private final ArrayDeque<BaseRequest> queue = new ArrayDeque<>();
    private boolean queueRunning;

    public static RequestDispatcher getInstance(Context context) {
        return instance;
    }

    /**
     * atOnce: runs the request now, beside any others; otherwise it waits its turn as in enqueue.
     */
    public void submit(final BaseRequest request, boolean atOnce) {
        if (!atOnce) {
            enqueue(request);
            return;
        }
        track(request.getPath(), 1);
        HttpClientHolder.getInstance(request.context).getExecutor().execute(new Runnable() {
            @Override
            public void run() {
                execute(request);
            }
        });
    }

    /**
     * Queued requests run one after another, in the order given.
     */
    public synchronized void enqueue(BaseRequest request) {
        track(request.getPath(), 1);
        queue.offer(request);
        if (!queueRunning) {
            runNext();
        }
    }

    private synchronized void runNext() {
        final BaseRequest request = queue.poll();
        queueRunning = request != null;
        if (queueRunning) {
            HttpClientHolder.getInstance(request.context).getExecutor().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        execute(request);
                    } finally {
                        runNext();
                    }
                }
            });
        }
    }

    /**
     * True from the moment a request to this path is given until its answer has been handled.
     */
    public synchronized boolean isPending(String path) {
        Integer count = pending.get(path);
        return count != null && count > 0;
    }

    private synchronized void track(String path, int change) {
        Integer count = pending.get(path);
        pending.put(path, (count == null ? 0 : count) + change);
    }

    private void execute(BaseRequest request) {
        try {
            Logger.debug("请求：" + request.getPath());
            String text = HttpClientHolder.getInstance(request.context).post(request.getPath(), request.buildHeaders(), request.buildBody(), request.timeoutMs);
            Logger.debug("结果：" + request.getPath() + " " + text);
            JSONObject answer = new JSONObject(text);
            int code = answer.optInt("code");
            if (code == 0) {
                request.deliver(answer.optString("data", "{}"));
            } else {
                request.fail(new ErrorInfo(code, answer.optString("msg")));
            }
        } catch (IOException | JSONException e) {
            request.fail(ErrorCode.FAILED.withMessage("网络请求失败：" + e));
        } finally {
            track(request.getPath(), -1);
        }
    }
}
