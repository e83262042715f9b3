/*
 * Requests ad information from a URL with an HTTP GET on a background thread and reports the
 * outcome to a Handler. doInBackground() runs requestAdvInfo(), which fills the responseBody,
 * errorMessage and resultCode fields, then returns the first handler argument. onPostExecute()
 * reads those fields on the handler thread and sends a Message whose what is the chosen code. The
 * request sends any stored ad cookie and the user cookie, and a successful response's Set-Cookie
 * headers replace the stored ad cookie for later requests. setSuccessCode() and setFailureCode()
 * must be called before execution, or both outcomes report -1.
 */
package com.youku.player.goplay;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.draralor.network.YoukuAsyncTask;
import com.draralor.utils.Logger;
import com.draralor.utils.Util;
import com.youku.uplayer.LogTag;
import com.youku.player.Track;
import com.youku.player.util.PreferenceUtils;
import com.youku.player.util.PlayerUtil;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;

import org.apache.http.Header;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;

public class TaskGetVideoAdvUrl extends YoukuAsyncTask<Handler, Void, Handler> {
    
    private static final String TAG = LogTag.TAG_PREFIX + TaskGetVideoAdvUrl.class.getSimpleName();
    
    private String url;
    /**
     * Both codes start at -1 in the constructor, so callers cannot tell success from failure
     * unless they set them.
     */
    private int successCode;
    private int failureCode;
    /**
     * Set to successCode or failureCode by requestAdvInfo() and copied into Message.what by
     * onPostExecute().
     */
    private int resultCode;
    
    private String userAgent;

    public void setSuccessCode(int success) {
        this.successCode = success;
    }

    public void setFailureCode(int failure) {
        this.failureCode = failure;
    }

    public TaskGetVideoAdvUrl(String url, String userAgent) {
        super();
        this.url = url;
        successCode = -1;
        failureCode = -1;
        this.userAgent = userAgent;
    }

    
    /**
     * Needs at least one argument; the handler is passed through unchanged so onPostExecute()
     * receives it.
     */
    @Override
    protected Handler doInBackground(Handler... handlers) {
        requestAdvInfo();
        return handlers[0];
    }

    @Override
    protected void onPostExecute(Handler handler) {
        // Taken from the Message pool; what and obj are set from fields written by the background
        // request.
        Message message = Message.obtain();
        try {
            message.what = resultCode;
            message.obj = new VideoAdvInfoResult(responseBody, errorMessage);
        } catch (Exception e) {
            // If building the result object fails, the message is still sent, with obj left unset.
            errorMessage = errorMessage + e.toString();
        } finally {
            // A null handler means the outcome is dropped silently.
            if (handler != null) {
                handler.sendMessage(message);
            }
        }
        super.onPostExecute(handler);
    }
    
    public final int timeoutMillis = 5000;
    private String errorMessage = null;
    private String responseBody = null;
    
    /**
     * Clears the outputs of any earlier run, then picks resultCode from the HTTP status or from
     * any exception thrown along the way.
     */
    private void requestAdvInfo() {
        errorMessage = null;
        responseBody = null;
        HttpClient client = null;
        
        try {

            // The same 5000 ms limit applies both to connecting and to each socket read.
            BasicHttpParams httpParameters = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(httpParameters,
                    timeoutMillis);
            HttpConnectionParams.setSoTimeout(httpParameters, timeoutMillis);

            client = new DefaultHttpClient(httpParameters);

            HttpGet getRequest = new HttpGet(url);
            getRequest.setHeader("User-Agent", Profile.USER_AGENT);

            // if there is ad cookie , we add it to the header
            if (!TextUtils.isEmpty(PreferenceUtils.getPreference("ad_cookie"))) {
                // The user cookie and the stored ad cookie are joined with no separator added
                // here; the stored value already ends in ";".
                if (PlayerUtil.hasUserCookie()) {
                    getRequest.addHeader("Cookie", PlayerUtil.getUserCookie()
                            + PreferenceUtils.getPreference("ad_cookie"));
                } else {
                    getRequest.addHeader("Cookie",
                            PreferenceUtils.getPreference("ad_cookie"));
                }
            } else {
                if (PlayerUtil.hasUserCookie()) {
                    getRequest.addHeader("Cookie", PlayerUtil.getUserCookie());
                }
            }

            HttpResponse getResponse = client.execute(getRequest);

            // The stream is taken before the status check but is read only for a 200 response.
            InputStream remote = getResponse.getEntity().getContent();

            int statusCode = getResponse.getStatusLine().getStatusCode();
            if (statusCode == HttpURLConnection.HTTP_OK) {
                String string = Util.convertStreamToString(remote);

                Header[] headers = getResponse.getHeaders("Set-Cookie");

                StringBuffer cookieValue = new StringBuffer();
                // Each Set-Cookie value is followed by ";", so headers "a=1" and "b=2" are stored
                // as "a=1;b=2;".
                for (Header header : headers) {
                    cookieValue.append(header.getValue());
                    cookieValue.append(";");
                }
                Logger.d(TAG + " received " + headers.length + " ad cookie header(s)");
                // We store the ad cookie for later requests
                if (!TextUtils.isEmpty(cookieValue.toString())) {
                    PreferenceUtils.savePreference("ad_cookie",
                            cookieValue.toString());
                }

                responseBody = string;
                resultCode = successCode;
            } else {
                resultCode = failureCode;
                // Any status other than 200 is tracked as "2"; exceptions in the catch blocks
                // below are tracked as "1".
                Track.trackAdvRequestFailure("2");
            }
        } catch (MalformedURLException e) {
            errorMessage = e.toString();
            resultCode = failureCode;
            Track.trackAdvRequestFailure("1");
            Logger.e(LogTag.TAG_PLAYER, LogTag.TAG_ADV, e);
        } catch (IOException e) {
            errorMessage = e.toString();
            resultCode = failureCode;
            Track.trackAdvRequestFailure("1");
            Logger.e(LogTag.TAG_PLAYER, LogTag.TAG_ADV, e);
        } catch (Exception e) {
            errorMessage = e.toString();
            resultCode = failureCode;
            Track.trackAdvRequestFailure("1");
            Logger.e(LogTag.TAG_PLAYER, LogTag.TAG_ADV, e);
        } finally {
            if (client != null) {
                // Shutting down the connection manager releases the connection on every path,
                // including failures.
                client.getConnectionManager().shutdown();
            }
        }
    }
}
