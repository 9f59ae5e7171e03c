package com.pax.poscomm.entity;

/**
 * One request to the terminal, as the text that goes over the link.
 */
public class CommRequest {
    private final String data;

    public CommRequest(String data) {
        this.data = data;
    }

    public String getData() {
        return data;
    }
}
