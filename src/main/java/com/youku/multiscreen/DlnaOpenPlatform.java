/*
 * Runs DOP requests through one singleton: createInst must come before getInst, and freeInstIf
 * drops it. commitReq fills in defaults, validates the request and checks the device's API version
 * on the caller's thread. It then posts the JSON on a single worker thread, maps the answer or
 * exception to one error code, and hands the result to the main thread. There a per-device cancel
 * set decides whether the listener is still called. cancelReqIf adds a device to that set, and the
 * next commitReq to the same device removes it again.
 */
package com.youku.multiscreen;

import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.renretra.lib.dlnaopenplatform.DopComDef;
import com.renretra.tv.lib.ali_tvsharelib.all.dataobj.IDataObj;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Logger2;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.Preconditions;
import com.renretra.tv.lib.ali_tvsharelib.all.utils.StringUtils2;
import com.yunos.lego.LegoApp;
import com.yunos.tvhelper.support.api.SupportApiBu;
import com.yunos.tvhelper.youku.dlna.biz.DlnaDef;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashSet;
import java.util.Properties;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The DLNA open platform (DOP): business requests to a TV beyond plain DLNA (player info, speed,
 * danmaku). A request is posted as JSON to the TV's control port (http://ip:rcsPort/dop); the TV
 * answers with a {@link DopComDef.DopResult} whose mResult holds the response JSON. Only APIs the
 * TV lists in its abilities are sent. Listeners are called on the main thread.
 */
public class DlnaOpenPlatform {
    /**
     * Used as both the connect and the read timeout of each post, and divided by 1000 to give the
     * default DOP_TIMEOUT of 5 seconds.
     */
    private static final int TIMEOUT_MS = 5000;

    private static DlnaOpenPlatform mInst;

    /**
     * A single thread, so requests to all TVs run one at a time in the order they were committed,
     * and a slow TV holds up the rest for up to both timeouts.
     */
    private final ExecutorService mExecutor = Executors.newSingleThreadExecutor();
    /**
     * Used to move every listener call onto the main thread, whatever thread the answer came in
     * on.
     */
    private final Handler mMain = new Handler(Looper.getMainLooper());
    /** Devices whose pending requests were canceled; cleared when a new request goes to them. */
    private final Set<String> mCanceledDevs = new HashSet<>();

    /**
     * Fails the precondition if an instance already exists, so a second createInst needs a
     * freeInstIf in between.
     */
    public static void createInst() {
        Preconditions.check(null == mInst);
        mInst = new DlnaOpenPlatform();
    }

    public static void freeInstIf() {
        if (null != mInst) {
            DlnaOpenPlatform inst = mInst;
            // Cleared before the shutdown, so a getInst made after this point fails its check
            // instead of returning an instance that is shutting down.
            mInst = null;
            // shutdownNow drops requests still queued, and their listeners are never called;
            // callbacks already posted to the main thread still run.
            inst.mExecutor.shutdownNow();
        }
    }

    public static DlnaOpenPlatform getInst() {
        // Throws through the precondition when called before createInst or after freeInstIf.
        Preconditions.check(null != mInst);
        return mInst;
    }

    private String tag() {
        return Logger2.tag(this);
    }

    /**
     * Sends the request; false where it is invalid or the TV does not support its API, and then no
     * listener call follows.
     */
    public <T extends IDataObj> boolean commitReq(final Client dev, final DopComDef.BaseDopReq req,
                                                  final Class<T> respCls, final DlnaDef.IDopReqListener<T> listener) {
        // Null device or request returns false at once, with no listener call.
        if (null == dev || null == req) {
            return false;
        }
        // Defaults are filled in before initBaseProps and checkValid, so validation sees the
        // caller and the timeout the request will actually carry.
        if (!StringUtils2.isValidStr(req.DOP_CALLER)) {
            req.DOP_CALLER = LegoApp.getApplication().getPackageName();
        }
        if (req.DOP_TIMEOUT <= 0) {
            // A zero or negative timeout becomes 5000 / 1000 = 5 seconds.
            req.DOP_TIMEOUT = TIMEOUT_MS / 1000;
        }
        req.initBaseProps();
        if (!req.checkValid()) {
            return false;
        }
        dev.getExtInfo();
        // A version of zero or less means the TV does not list this API, so nothing is sent.
        if (dev.getDopApiVer(req.DOP_API_NAME) <= 0) {
            Logger2.i(tag(), "api not supported by " + dev.getName() + ": " + req.DOP_API_NAME);
            return false;
        }
        // The cancel mark is kept per device uuid, not per request, so removing it here lets every
        // answer still pending from that device reach its listener again.
        final String uuid = dev.getDeviceUuid();
        synchronized (mCanceledDevs) {
            mCanceledDevs.remove(uuid);
        }
        mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                DlnaDef.DopReqErrCode err = DlnaDef.DopReqErrCode.OK;
                T resp = null;
                try {
                    // The body is the whole request object serialized by fastjson, sent to the
                    // TV's control port and the "/dop" path.
                    String text = post("http://" + dev.getIp() + ":" + dev.getRcsPort() + "/dop", JSON.toJSONString(req));
                    DopComDef.DopResult result = JSON.parseObject(text, DopComDef.DopResult.class);
                    // A body that parses to null counts as an unreadable answer.
                    if (null == result) {
                        err = DlnaDef.DopReqErrCode.PARSE_RESP_FAILED;
                    } else if (null != result.mErrMsg && DopComDef.DopRespErrMsg.OK != result.mErrMsg) {
                        err = DopComDef.DopRespErrMsg.NOT_SUPPORT == result.mErrMsg
                                ? DlnaDef.DopReqErrCode.API_NOT_SUPPORT : DlnaDef.DopReqErrCode.BIZ_ERR;
                    } else if (!StringUtils2.isValidStr(result.mResult)) {
                        err = DlnaDef.DopReqErrCode.NULL_BIZ_RESP;
                    } else {
                        // mResult is itself JSON text, so it is parsed a second time into the
                        // caller's response class.
                        resp = JSON.parseObject(result.mResult, respCls);
                        if (null == resp) {
                            err = DlnaDef.DopReqErrCode.PARSE_BIZ_RESP_FAILED;
                        } else if (!resp.checkValid()) {
                            err = DlnaDef.DopReqErrCode.INVALID_BIZ_RESP;
                        }
                    }
                } catch (IOException e) {
                    Logger2.w(tag(), req.DOP_API_NAME + " failed: " + e);
                    // Covers connection failures, timeouts and any non-200 status, which post
                    // throws as an IOException.
                    err = DlnaDef.DopReqErrCode.UPNP_ERR;
                } catch (RuntimeException e) {
                    Logger2.w(tag(), req.DOP_API_NAME + " bad answer: " + e);
                    // Runtime errors come from fastjson or the response class, so they are
                    // reported as a bad answer rather than allowed to kill the worker thread.
                    err = DlnaDef.DopReqErrCode.PARSE_RESP_FAILED;
                }
                // Copied to finals because the main-thread Runnable below can only capture final
                // locals.
                final DlnaDef.DopReqErrCode fErr = err;
                final T fResp = resp;
                mMain.post(new Runnable() {
                    @Override
                    public void run() {
                        synchronized (mCanceledDevs) {
                            // Checked at delivery time on the main thread, so a cancel made after
                            // the answer arrived but before this runs still drops it.
                            if (mCanceledDevs.contains(uuid)) {
                                return;
                            }
                        }
                        // A null listener is allowed; the request is still sent and its answer is
                        // simply dropped.
                        if (null == listener) {
                            return;
                        }
                        if (DlnaDef.DopReqErrCode.OK == fErr) {
                            // On OK, fResp is always non-null and has passed checkValid; on every
                            // failure only the error code is passed.
                            listener.onDopReqSucc(req, fResp);
                        } else {
                            listener.onDopReqFailed(req, fErr);
                        }
                    }
                });
            }
        });
        // True only means the request was queued; the listener is later called once unless the
        // device was canceled, the instance was freed, or the listener is null.
        return true;
    }

    /** Drops the answers of the requests sent to the device so far. */
    public void cancelReqIf(Client dev) {
        // A null device is ignored; the uuid stays in the set until the next commitReq to that
        // device.
        if (null != dev) {
            synchronized (mCanceledDevs) {
                mCanceledDevs.add(dev.getDeviceUuid());
            }
        }
    }

    /** Reports a DOP use to the app's statistics. */
    public void commitUtEvt(String evtName, Properties props) {
        SupportApiBu.api().ut().commitEvt(evtName, props);
    }

    /**
     * Posts the JSON with fixed timeouts and returns the body as UTF-8 text; any status other than
     * 200 is thrown as an IOException carrying that status.
     */
    private static String post(String url, String json) throws IOException {
        HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
        try {
            conn.setConnectTimeout(TIMEOUT_MS);
            conn.setReadTimeout(TIMEOUT_MS);
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            conn.setRequestProperty("Content-Type", "application/json; charset=utf-8");
            // The length is taken from the encoded bytes, not from the characters: "é" is one char
            // but two UTF-8 bytes.
            byte[] body = json.getBytes("UTF-8");
            conn.setFixedLengthStreamingMode(body.length);
            OutputStream out = conn.getOutputStream();
            out.write(body);
            out.close();
            if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
                throw new IOException("HTTP " + conn.getResponseCode());
            }
            InputStream in = conn.getInputStream();
            try {
                ByteArrayOutputStream buf = new ByteArrayOutputStream();
                byte[] b = new byte[4096];
                int n;
                // Reads until read returns -1 at end of stream; the 4096-byte buffer only bounds
                // each chunk, not the size of the whole body.
                while ((n = in.read(b)) > 0) {
                    buf.write(b, 0, n);
                }
                return buf.toString("UTF-8");
            } finally {
                in.close();
            }
        } finally {
            // Runs on success and on every throw, so the connection is released in all cases.
            conn.disconnect();
        }
    }
}
