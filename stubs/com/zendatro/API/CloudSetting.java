/*
 * Part of the stand-in for the Linktop/zendatro cloud SDK: where its cloud calls go. The real
 * cloud can't be had, so every call goes to this machine's backend stand-in. The setting is the
 * Java system property "linktop.cloud.url" (a base URL ending in '/'), default
 * http://127.0.0.1:18080/.
 */
package com.zendatro.API;

public final class CloudSetting {

    public static final String PROPERTY = "linktop.cloud.url";
    public static final String DEFAULT_URL = "http://127.0.0.1:18080/";

    private CloudSetting() {
    }

    /** The base URL, always ending in '/'. */
    public static String baseUrl() {
        String url = System.getProperty(PROPERTY, DEFAULT_URL);
        return url.endsWith("/") ? url : url + "/";
    }

    /** host:port of the base URL, as the SDK's host lists hold it. */
    public static String hostAndPort() {
        String rest = baseUrl().substring(baseUrl().indexOf("://") + 3);
        return rest.substring(0, rest.indexOf('/'));
    }
}
