// Stand-in for the shop's cloud back end, the print setup's part: the shop's printers (seed.json's
// printers, which queryPrintAndGdTypes lists) take the addresses the till gives them, and the
// shop's ticket templates (seed.json's printTemplates) are listed by source, type or id, with the
// templates each terminal has bound.
package com.talvatia.pay.stub.saas;

import static com.talvatia.pay.stub.saas.SaasServer.ok;
import static com.talvatia.pay.stub.saas.SaasServer.param;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

public class PrintEndpoints {

    private final SaasData data;
    /** The templates each terminal uses, by appSn, as the comma list it bound. */
    private final Map<String, String> bound = new HashMap<>();

    PrintEndpoints(SaasServer server, SaasData data) {
        this.data = data;
        server.endpoints.put("updatePrintInfo.action", this::updatePrinters);
        server.endpoints.put("getPrintTemplateList.action", this::templates);
        server.endpoints.put("getTermBindPrintTemplate.action", request -> {
            JsonObject ids = new JsonObject();
            ids.addProperty("templateIdList", boundOf(param(request, "appSn")));
            return ok(ids);
        });
        server.endpoints.put("bindPrintTemplate.action", request -> {
            synchronized (bound) {
                bound.put(param(request, "appSn"), param(request, "templateIdList"));
            }
            return ok(null);
        });
    }

    /** The templates the terminal of that appSn has bound, as a comma list. */
    public String boundOf(String appSn) {
        synchronized (bound) {
            return bound.getOrDefault(appSn, "");
        }
    }

    /** Each printer of printTermList (tmTalvatiaId) takes its printIp; answers the shop's printers. */
    private JsonObject updatePrinters(JsonObject request) throws SaasServer.Refusal {
        synchronized (data) {
            for (JsonElement asked : SaasData.arrayOf(request, "printTermList")) {
                String id = param(asked.getAsJsonObject(), "tmTalvatiaId");
                JsonObject printer = null;
                for (JsonElement item : data.seedList("printers")) {
                    if (id.equals(param(item.getAsJsonObject(), "tmTalvatiaId"))) {
                        printer = item.getAsJsonObject();
                    }
                }
                if (printer == null) {
                    throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Printer " + id + " does not exist");
                }
                printer.addProperty("printIp", param(asked.getAsJsonObject(), "printIp"));
            }
            return ok(data.list("printers"));
        }
    }

    /**
     * The templates of the sources asked for (sourceList: "0" the brand's, the shop's id, the
     * terminal's appSn): all of them (queryType "0"), the one of templateId ("1") or those of
     * templateType ("2").
     */
    private JsonObject templates(JsonObject request) {
        JsonArray sources = SaasData.arrayOf(request, "sourceList");
        String queryType = param(request, "queryType");
        JsonArray answer = new JsonArray();
        for (JsonElement item : data.list("printTemplates")) {
            JsonObject template = item.getAsJsonObject();
            boolean asked = "1".equals(queryType) ? param(template, "id").equals(param(request, "templateId"))
                    : !"2".equals(queryType) || param(template, "templateType").equals(param(request, "templateType"));
            if (asked && sources.contains(template.get("source"))) {
                answer.add(template);
            }
        }
        return ok(answer);
    }
}
