/*
 * Holds the state of one HTTP exchange: the url, method, body and encoding set before sending, and
 * the response code and body filled in afterwards. Subclasses decide through isDone and
 * isRetryable whether the exchange is finished or should be tried again.
 */
package com.yandex.metrica;

/**
 * Simple request, responsible for sending and receiving data from server
 * 
 */
abstract class Request {
    /**
     * Method codes that getType returns.
     */
    public static int TYPE_GET  = 1;
    public static int TYPE_POST = 2;

    /**
     * A request stays GET until setBody is called.
     */
    private int       type      = TYPE_GET;
    private String    url;
    private byte[]    body;
    /**
     * Zero until setResponseCode is called, so zero means no response was recorded.
     */
    private int       responseCode;
    /**
     * Stays null until setResponseBody is called.
     */
    private byte[]    responseBody;
    /**
     * Null unless setEncoding is called.
     */
    private String    encoding;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public byte[] getBody() {
        // Returns the array itself, not a copy, so changes made by the caller reach this request.
        return body;
    }

    public void setBody(byte[] body) {
        // Any body, even null or empty, switches the type to POST; the sender writes a body only
        // when it is non-empty.
        type = TYPE_POST;
        this.body = body;
    }

    public int getResponseCode() {
        return responseCode;
    }

    public void setResponseCode(int responseCode) {
        this.responseCode = responseCode;
    }

    public byte[] getResponseBody() {
        return responseBody;
    }

    public void setResponseBody(byte[] responseBody) {
        this.responseBody = responseBody;
    }

    /**
     * @return encoding
     */
    public String getEncoding() {
        return encoding;
    }

    /**
     * Set encoding for request
     * 
     * @param encoding request encoding
     */
    public void setEncoding(String encoding) {
        this.encoding = encoding;
    }

    /**
     * If request was done and not needed to retry more
     * 
     * @return true if request don't want to retry anymore
     */
    public abstract boolean isDone();

    /**
     * If request should be retried
     * 
     * @return true if should retry
     */
    public abstract boolean isRetryable();

}
