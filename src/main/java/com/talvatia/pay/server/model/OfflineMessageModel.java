/*
 * Stores a message for offline terminals as an ObjectBox entity: its type, action, sender and a
 * map of extra values. setExtMap keeps the map and its JSON text in step. getResponse parses that
 * text back and merges the map with the type, action and timestamp into one body.
 */
package com.talvatia.pay.server.model;

import android.text.TextUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import io.objectbox.annotation.Entity;
import io.objectbox.annotation.Id;
import java.util.HashMap;
import java.util.Map;
import lombok.Getter;
import lombok.Setter;

@Entity
@Getter
@Setter
public class OfflineMessageModel extends SBaseModel {
    public String actionId;
    public String messageType;
    @Id public long tableId;
    public String appSn;
    public long updateTimestamp;
    public Map<String, Object> extMap;
    public String extJson;

    public OfflineMessageModel() {
    }

    public OfflineMessageModel(String messageType) {
        this.messageType = messageType;
        // The timestamp is set at creation in epoch milliseconds; the no-argument constructor
        // leaves it at 0.
        this.updateTimestamp = System.currentTimeMillis();
    }

    /** The extra values travel as JSON text in extJson. */
    public void setExtMap(Map<String, Object> extMap) {
        this.extMap = extMap;
        this.extJson = ObjectJsonMapper.toJson(extMap);
    }

    @Override
    public void parseExtJson() {
        if (!TextUtils.isEmpty(extJson)) {
            extMap = ObjectJsonMapper.parseJsonObject(extJson, Map.class);
        }
    }

    /** The message a terminal receives: its extra values with its type and action; null without them. */
    public Map<String, Object> getResponse() {
        // When extJson has text it replaces extMap, so any edit made to extMap without setExtMap
        // is lost here.
        parseExtJson();
        if (extMap == null) {
            return null;
        }
        // The body is a copy, so the added keys never enter extMap; extra values with the same
        // three names are overwritten.
        Map<String, Object> body = new HashMap<>(extMap);
        body.put("messageType", messageType);
        body.put("actionId", actionId);
        body.put("updateTimestamp", updateTimestamp);
        return body;
    }
}
