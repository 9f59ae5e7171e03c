/*
 * Holds a web page URL and title, set once in the constructor and read through getters.
 */
package com.talvatia.pay.saas.params;

public class WebParams extends BaseParams {
    private String url;
    private String title;

    public String getUrl() {
        return url;
    }

    public String getTitle() {
        return title;
    }

    public WebParams(String url, String title) {
        this.url = url;
        this.title = title;
    }
}
