package com.valnerio.androidzb.model;

/**
 * One HTTP reply as HttpClientHelper fills it: status 0 for 200, the code otherwise, -1 on failure.
 */
public class HttpResponseData {
    public String url;
    public String text;
    public String body;
    /**
     * Check for 0 before reading body. 0 means HTTP 200, not a zero code.
     */
    public int status;
}
