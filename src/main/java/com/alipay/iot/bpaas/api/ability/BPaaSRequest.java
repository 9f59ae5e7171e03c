/*
 * A request set once through its Builder; any field left unset in the builder stays null.
 */
package com.alipay.iot.bpaas.api.ability;

import android.os.Bundle;

/**
 * A request to the BPaaS service: its type, the api it calls, the app and the extra arguments.
 */
public class BPaaSRequest {
    public final MessageType type;
    public final String api;
    public final String appId;
    public final Bundle extra;

    private BPaaSRequest(Builder builder) {
        this.type = builder.type;
        this.api = builder.api;
        this.appId = builder.appId;
        this.extra = builder.extra;
    }

    @Override
    public String toString() {
        // Leaves out extra, so bundle contents never appear in log lines.
        return "BPaaSRequest{type=" + type + ", api=" + api + ", appId=" + appId + "}";
    }

    public static class Builder {
        private MessageType type;
        private String api;
        private String appId;
        private Bundle extra;

        /**
         * Type and api are set together, so this call never gives a request one without the other.
         */
        public Builder type(MessageType type, String api) {
            this.type = type;
            this.api = api;
            return this;
        }

        public Builder appId(String appId) {
            this.appId = appId;
            return this;
        }

        public Builder extra(Bundle extra) {
            this.extra = extra;
            return this;
        }

        public BPaaSRequest build() {
            // Copies the current builder values, so later builder changes do not reach the built
            // request; the extra Bundle object itself is shared.
            return new BPaaSRequest(this);
        }
    }
}
