package com.talvatia.pay.saas.model;

import java.util.List;

public class HttpQueryModel extends BaseModel {
    private List<String> params;

    public List<String> getParams() {
        return params;
    }
}
