/*
 * Each bean is checked before it reaches BeanLoaderImpl: loadFromNetwork collects extra name-value
 * pairs, fetchSecurityBody asks the security guard for a fresh body, and SecuredBean presents the
 * original bean with those pairs appended to its params. Every other call on the wrapper,
 * parseJson and getResult included, goes to the original bean, so the parsed result lands in the
 * caller's own bean. The verified flag and the token are fixed at construction, so a pass after
 * verification needs a new loader.
 */
package com.dalroria.android.netBeanLoader;

import android.content.Context;

import com.draralor.netBeanLoader.BeanLoaderImpl;
import com.draralor.netBeanLoader.NameValuePair;
import com.draralor.netBeanLoader.baseNetBean.BaseNetBean;
import com.draralor.utils.Profile;
import com.taobao.wireless.security.sdk.SecurityGuardManager;
import com.taobao.wireless.security.sdk.securitybody.ISecurityBodyComponent;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Loader for the sign-in and registration requests. Each request also carries the device's
 * security body, when the security guard has a security-body component, and, on the pass after a
 * slide verification, the verification's session token. Results arrive as with BeanLoaderImpl.
 */
public class SecurityBodyBeanLoader extends BeanLoaderImpl {

    /**
     * The token is added only when this is true and the token is non-null.
     */
    private final boolean verified;
    private final String communicationToken;

    public SecurityBodyBeanLoader(Context context) {
        // The plain constructor never adds a token.
        this(context, false, null);
    }

    public SecurityBodyBeanLoader(Context context, boolean verified, String communicationToken) {
        super(context);
        this.verified = verified;
        this.communicationToken = communicationToken;
    }

    @Override
    public void loadFromNetwork(BaseNetBean bean) {
        // A null bean is dropped without any call to the base loader.
        if (bean == null) {
            return;
        }
        List<NameValuePair> extra = new ArrayList<NameValuePair>();
        String body = fetchSecurityBody();
        if (body != null) {
            extra.add(new NameValuePair("securityBody", body));
        }
        if (verified && communicationToken != null) {
            extra.add(new NameValuePair("communicationToken", communicationToken));
        }
        // With neither a body nor a token the bean goes through unwrapped; with a body and a
        // verified token, the wrapper's params are the bean's own, then securityBody, then
        // communicationToken.
        super.loadFromNetwork(extra.isEmpty() ? bean : new SecuredBean(bean, extra));
    }

    private String fetchSecurityBody() {
        // Without a context no body is fetched and the request goes on without one.
        if (context == null) {
            return null;
        }
        SecurityGuardManager manager = SecurityGuardManager.getInstance(context);
        ISecurityBodyComponent component = manager == null ? null : manager.getSecurityBodyComp();
        String appKey = Profile.getPid();
        // initSecurityBody runs on every fetch; a false result or a missing component only skips
        // the body, it does not fail the request.
        if (component == null || !component.initSecurityBody(appKey)) {
            return null;
        }
        // The timestamp is the current time in whole seconds, so 12345678 ms becomes "12345".
        return component.getSecurityBodyData(String.valueOf(System.currentTimeMillis() / 1000), appKey);
    }

    /** The request of another bean with the extra parameters added; everything else is the bean's. */
    private static class SecuredBean extends BaseNetBean {
        private final BaseNetBean bean;
        private final List<NameValuePair> extra;

        SecuredBean(BaseNetBean bean, List<NameValuePair> extra) {
            this.bean = bean;
            this.extra = extra;
        }

        @Override
        public List<NameValuePair> getParams() {
            // A new list is built on each call, so appending the extras leaves the list returned
            // by the bean untouched.
            List<NameValuePair> params = new ArrayList<NameValuePair>(bean.getParams());
            params.addAll(extra);
            return params;
        }

        @Override
        public String getUrl() {
            return bean.getUrl();
        }

        @Override
        public void setUrl(String s) {
            bean.setUrl(s);
        }

        @Override
        public String getNEWSECRET() {
            return bean.getNEWSECRET();
        }

        @Override
        public String getNoramlServerHost() {
            return bean.getNoramlServerHost();
        }

        @Override
        public String getTestServerHost() {
            return bean.getTestServerHost();
        }

        @Override
        public String getSuffix() {
            return bean.getSuffix();
        }

        @Override
        public String getHost() {
            return bean.getHost();
        }

        @Override
        public String getTestHost() {
            return bean.getTestHost();
        }

        @Override
        public String getHttpMethod() {
            return bean.getHttpMethod();
        }

        @Override
        public Object getResult() {
            return bean.getResult();
        }

        @Override
        public String getCachePath() {
            return bean.getCachePath();
        }

        @Override
        public String getCacheFileName() {
            return bean.getCacheFileName();
        }

        @Override
        public File getUploadFile() {
            return bean.getUploadFile();
        }

        @Override
        public String getUserAgent(Context context) {
            return bean.getUserAgent(context);
        }

        @Override
        public boolean saveCookie() {
            return bean.saveCookie();
        }

        @Override
        public boolean setCookie() {
            return bean.setCookie();
        }

        @Override
        public void setMainCookie(String cookie) {
            bean.setMainCookie(cookie);
        }

        @Override
        public boolean parseJson(String json) {
            // Parsing goes to the wrapped bean, which fills its own result; getResult reads it
            // back from there.
            return bean.parseJson(json);
        }

        @Override
        public String toJson() {
            return bean.toJson();
        }
    }
}
