package com.talvatia.pay.saas.model;

public class SpeakStateModel extends BaseModel {
    private String state;
    private String actionId;
    private int speakType;
    private long id;

    public void setState(String state) {
        this.state = state;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    /**
     * A voice plays unless its record says it has been spoken ("2").
     */
    public static boolean isCanSpeak(SpeakStateModel model) {
        return model == null || !"2".equals(model.state);
    }
}
