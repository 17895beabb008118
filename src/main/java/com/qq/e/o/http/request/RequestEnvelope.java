package com.qq.e.o.http.request;

/**
 * What goes over the wire both ways: the head and the body, each a JSON string of its own.
 */
public class RequestEnvelope {
    private String head;
    private String body;
    private int retryCount;

    public String getHead() {
        return head;
    }

    public void setHead(String head) {
        this.head = head;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }
}
