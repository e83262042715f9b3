/*
 * Plain data holder that fastjson fills from the downgrade config text. The top level holds global
 * validation rules, global invalid codes and a list of per-method entries, and each entry carries
 * its own version, gateway, token, keys, codes, condition and rules. No logic runs here. Getters
 * hand back the stored lists and objects themselves, not copies, and a key absent from the text
 * leaves its field null.
 */
package com.youku.mtop.downgrade.config;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * The downgrade config stored under "disaster_tolerance": global rules and invalid codes, and one
 * entry per recoverable mtop method (parsed with fastjson).
 */
public class ConfigBean {
    /**
     * Rules that hold for every method; null when the config has no "validateRules" key.
     */
    private ValidateRulesBean validateRules;
    /**
     * Codes listed for all methods; each entry below can carry its own list as well.
     */
    private List<String> invalidCodes;
    /**
     * One entry per method; null, not empty, when the config has no "methods" key.
     */
    private List<MethodsBean> methods;

    public ValidateRulesBean getValidateRules() {
        return validateRules;
    }

    public void setValidateRules(ValidateRulesBean validateRules) {
        this.validateRules = validateRules;
    }

    public List<String> getInvalidCodes() {
        return invalidCodes;
    }

    public void setInvalidCodes(List<String> invalidCodes) {
        this.invalidCodes = invalidCodes;
    }

    public List<MethodsBean> getMethods() {
        return methods;
    }

    public void setMethods(List<MethodsBean> methods) {
        this.methods = methods;
    }

    /**
     * Holds rule names as plain strings; nothing here checks or runs them.
     */
    public static class ValidateRulesBean {
        private List<String> nativeRules;

        public List<String> getNativeRules() {
            return nativeRules;
        }

        public void setNativeRules(List<String> nativeRules) {
            this.nativeRules = nativeRules;
        }
    }

    /**
     * One method's settings as fastjson binds them; every field stays null unless its key is
     * present in that entry.
     */
    public static class MethodsBean {
        /** The mtop api name. */
        public String method;
        private String methodId;
        private String version;
        private String gateway;
        private String token;
        private String requiredSdtcVer;
        private List<String> keys;
        private List<String> logKeys;
        /**
         * Per-method codes, kept apart from the top-level invalidCodes; nothing here merges the
         * two lists.
         */
        private List<String> invalidCodes;
        /**
         * Kept as a raw JSONObject, so its keys are not fixed by any class and readers must look
         * them up by name.
         */
        private JSONObject condition;
        /**
         * Typed with the nested subclass below, but it holds the same nativeRules list as the
         * top-level rules.
         */
        private ValidateRulesBean validateRules;

        public String getMethod() {
            return method;
        }

        public void setMethod(String method) {
            this.method = method;
        }

        public String getMethodId() {
            return methodId;
        }

        public void setMethodId(String methodId) {
            this.methodId = methodId;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        public String getGateway() {
            return gateway;
        }

        public void setGateway(String gateway) {
            this.gateway = gateway;
        }

        public String getToken() {
            return token;
        }

        public void setToken(String token) {
            this.token = token;
        }

        public String getRequiredSdtcVer() {
            return requiredSdtcVer;
        }

        public void setRequiredSdtcVer(String requiredSdtcVer) {
            this.requiredSdtcVer = requiredSdtcVer;
        }

        public List<String> getKeys() {
            return keys;
        }

        public void setKeys(List<String> keys) {
            this.keys = keys;
        }

        public List<String> getLogKeys() {
            return logKeys;
        }

        public void setLogKeys(List<String> logKeys) {
            this.logKeys = logKeys;
        }

        public List<String> getInvalidCodes() {
            return invalidCodes;
        }

        public void setInvalidCodes(List<String> invalidCodes) {
            this.invalidCodes = invalidCodes;
        }

        public JSONObject getCondition() {
            return condition;
        }

        public void setCondition(JSONObject condition) {
            this.condition = condition;
        }

        public ValidateRulesBean getValidateRules() {
            return validateRules;
        }

        public void setValidateRules(ValidateRulesBean validateRules) {
            this.validateRules = validateRules;
        }

        /**
         * Adds no members, so it parses exactly like the outer ValidateRulesBean and can be passed
         * wherever that type is expected.
         */
        public static class ValidateRulesBean extends ConfigBean.ValidateRulesBean {
        }
    }
}
