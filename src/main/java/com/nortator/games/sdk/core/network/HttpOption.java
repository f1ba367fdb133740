/*
 * Holds the URL and header map for one HttpRequest call. Instances are created only through
 * Builder, which copies its two fields into a new option in build.
 */
package com.nortator.games.sdk.core.network;

import java.util.Map;

public class HttpOption {

    private Map<String, Object> mHeaders;
    private String mUrl;

    public Map<String, Object> getHeaders() {
        return mHeaders;
    }

    public String getUrl() {
        return mUrl;
    }

    public static final class Builder {
        public Map<String, Object> mHeaders;
        public String mUrl;

        /**
         * No validation happens here; an option with a null or empty URL is rejected later by
         * HttpRequest.request with REQUEST_EXCEPTION.
         */
        public HttpOption build() {
            HttpOption option = new HttpOption();
            option.mHeaders = mHeaders;
            option.mUrl = mUrl;
            return option;
        }

        public Builder setHeaders(Map<String, Object> val) {
            mHeaders = val;
            return this;
        }

        public Builder setUrl(String val) {
            mUrl = val;
            return this;
        }
    }
}
