// Stand-in for the back end's message service, which can't be had: what the back
// end pushes to the shop's devices through the MQTT broker (a self-order placed by a customer, a
// product changed in the back end, a remote instruction), each message kept in the device's waiting
// list until the device replies to it, the accepting of self-orders, and the device states that the
// devices upload. It publishes with the broker's own client (Eclipse Paho) in the form that the
// app's MqttDefaultHandler reads.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.ok;
import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class MqttEndpoints {

    private final SaasData data;
    /** The devices that asked for the broker's parameters, by appSn; each listens on its own topic. */
    private final Set<String> devices = new LinkedHashSet<>();
    /** The messages sent and not replied to yet, by mqttId, with the device each went to. */
    private final Map<String, JsonObject> waiting = new LinkedHashMap<>();
    private final Map<String, String> waitingDevice = new LinkedHashMap<>();
    private final List<JsonObject> deviceStates = new ArrayList<>();
    private long lastMqttId;
    private MqttClient client;

    MqttEndpoints(SaasData data, Map<String, SaasServer.Endpoint> endpoints) {
        this.data = data;
        SaasServer.Endpoint params = endpoints.get("getMqttAuthParams.action");
        endpoints.put("getMqttAuthParams.action", request -> {
            synchronized (this) {
                devices.add(param(request, "appSn"));
            }
            return params.answer(request);
        });
        endpoints.put("queryWaitReplyList.action", this::waitList);
        endpoints.put("updateReplyState.action", this::reply);
        endpoints.put("batchSaveCashierState.action", this::saveStates);
        endpoints.put("cashierOrderDeal.action", this::dealOrder);
        endpoints.put("directReceive.action", this::finishOrder);
    }

    /** Publishes the message to every device, each copy with an mqttId of its own, kept until replied. */
    public synchronized void push(JsonObject message) throws MqttException {
        if (client == null) {
            client = new MqttClient("tcp://" + data.setting("mqttHost") + ":" + data.setting("mqttPort"), "saas-stand-in", new MemoryPersistence());
            client.connect();
        }
        for (String appSn : devices) {
            JsonObject copy = message.deepCopy();
            copy.addProperty("mqttId", String.valueOf(++lastMqttId));
            copy.addProperty("mqttSendTime", System.currentTimeMillis());
            waiting.put(copy.get("mqttId").getAsString(), copy);
            waitingDevice.put(copy.get("mqttId").getAsString(), appSn);
            client.publish(data.setting("mqttTopicPrefix") + appSn, copy.toString().getBytes(StandardCharsets.UTF_8), 1, false);
        }
    }

    /**
     * A customer's self-order (channel 00, the shop's mini program), paid by scan: saved and paid as the
     * back end does, then pushed as a new order. Each line is a goods id and its count.
     */
    public JsonObject placeSelfOrder(long[] goodsIds, double[] counts, String userMemo) throws Exception {
        JsonObject request = new JsonObject();
        JsonArray lines = new JsonArray();
        long due = 0;
        for (int i = 0; i < goodsIds.length; i++) {
            JsonObject product = product(goodsIds[i]);
            JsonObject line = new JsonObject();
            line.addProperty("goodsId", goodsIds[i]);
            line.addProperty("goodsNumber", counts[i]);
            line.addProperty("goodsPrice", SaasData.longOf(product, "price"));
            line.addProperty("cashierDisPrice", SaasData.longOf(product, "discountPrice"));
            line.addProperty("goodsCashierDiscount", 100);
            lines.add(line);
            due += Math.round(SaasData.longOf(product, "discountPrice") * counts[i]);
        }
        request.add("detailList", lines);
        request.addProperty("channelType", "00");
        request.addProperty("orderType", "04");
        request.addProperty("isMealOrder", "0");
        request.addProperty("userMemo", userMemo);
        request.addProperty("shouldPayAmt", due);
        String orderNo = data.saveOrder(request).get("orderNoStr").getAsString();
        JsonObject pay = new JsonObject();
        pay.addProperty("orderNo", orderNo);
        pay.addProperty("payType", "scte");
        JsonObject order = data.payOrder(pay);
        push(orderMessage(order));
        return order;
    }

    /** Changes a product's price in the back end, as its product editor would, and pushes the change. */
    public void changePrice(long goodsId, long price) throws Exception {
        synchronized (data) {
            JsonObject product = product(goodsId);
            product.addProperty("price", price);
            product.addProperty("discountPrice", price);
            data.goodsChanged();
        }
        JsonObject message = new JsonObject();
        message.addProperty("toObject", "06");
        message.addProperty("goodsOptionType", String.valueOf(goodsId));
        push(message);
    }

    synchronized void close() {
        try {
            if (client != null && client.isConnected()) {
                client.disconnect();
            }
        } catch (MqttException e) {
            // the broker has gone already
        }
    }

    /** The device states uploaded so far, oldest first. */
    public synchronized List<JsonObject> deviceStates() {
        return new ArrayList<>(deviceStates);
    }

    private JsonObject product(long goodsId) throws SaasServer.Refusal {
        for (JsonElement product : data.seedList("products")) {
            if (SaasData.longOf(product.getAsJsonObject(), "goodsId") == goodsId) {
                return product.getAsJsonObject();
            }
        }
        throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Product " + goodsId + " does not exist");
    }

    /** An order's message (toObject 00): its number, state and channel; the device queries the rest. */
    private static JsonObject orderMessage(JsonObject order) {
        JsonObject message = new JsonObject();
        message.addProperty("toObject", "00");
        message.addProperty("orderNo", order.get("orderNoStr").getAsString());
        message.addProperty("orderSt", order.get("orderState").getAsString());
        message.addProperty("channelType", param(order, "channelType"));
        message.addProperty("isMealOrder", param(order, "isMealOrder"));
        message.addProperty("mealCode", param(order, "mealCode"));
        return message;
    }

    /** The messages that the asking device has not replied to, each as its text. */
    private synchronized JsonObject waitList(JsonObject request) {
        JsonArray list = new JsonArray();
        for (Map.Entry<String, JsonObject> message : waiting.entrySet()) {
            if (waitingDevice.get(message.getKey()).equals(param(request, "appSn"))) {
                list.add(message.getValue().toString());
            }
        }
        return ok(list);
    }

    private synchronized JsonObject reply(JsonObject request) {
        for (JsonElement mqttId : SaasData.arrayOf(request, "mqttIdList")) {
            waiting.remove(mqttId.getAsString());
            waitingDevice.remove(mqttId.getAsString());
        }
        return ok(null);
    }

    private synchronized JsonObject saveStates(JsonObject request) {
        for (JsonElement state : SaasData.arrayOf(request, "data")) {
            deviceStates.add(state.getAsJsonObject());
        }
        return ok(null);
    }

    /**
     * The shop acts on a self-order (dealType 01 accepts it: state 03, with the meal code the till gives, shown as
     * mealCodeStr); the change is pushed to the devices, and the order is the answer.
     */
    private JsonObject dealOrder(JsonObject request) throws Exception {
        String orderNo = param(request, "orderNo");
        if (!"01".equals(param(request, "dealType"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Deal type " + param(request, "dealType") + " is not served");
        }
        if (!SaasData.PAID.equals(param(data.existingOrder(orderNo), "orderState"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Order " + orderNo + " is not waiting to be accepted");
        }
        JsonObject order = data.changeOrder(orderNo, changed -> {
            changed.addProperty("orderState", "03");
            if (!param(request, "mealCode").isEmpty()) {
                changed.addProperty("mealCode", param(request, "mealCode"));
                changed.addProperty("mealCodeStr", param(request, "mealCode"));
            }
        });
        push(orderMessage(order));
        return ok(order);
    }

    /**
     * The customer has taken a paid or accepted self-order: it is finished (state 05), the change pushed to the
     * devices, and the order is the answer.
     */
    private JsonObject finishOrder(JsonObject request) throws Exception {
        String orderNo = param(request, "orderNo");
        if (!Arrays.asList(SaasData.PAID, "03").contains(param(data.existingOrder(orderNo), "orderState"))) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Order " + orderNo + " is not waiting to be taken");
        }
        JsonObject order = data.changeOrder(orderNo, changed -> changed.addProperty("orderState", "05"));
        push(orderMessage(order));
        return ok(order);
    }
}
