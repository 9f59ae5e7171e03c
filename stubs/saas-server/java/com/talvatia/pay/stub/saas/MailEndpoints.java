// Stand-in for the back end's file upload and mail sending, which can't be had: uploaded files are
// kept under the address the upload answers, and each mail is kept in the mailbox of its recipient,
// so that a run can read what a customer was sent.
package com.talvatia.pay.stub.saas;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MailEndpoints {

    private final SaasServer server;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, List<JsonObject>> mailboxes = new HashMap<>();

    MailEndpoints(SaasServer server) {
        this.server = server;
        server.endpoints.put("uploadImage.action", this::upload);
        server.endpoints.put("sendMail.action", this::send);
    }

    /** A multipart form's fields; a file's content is kept in Base64 under its field's name. */
    static JsonObject multipart(byte[] body, String contentType) {
        JsonObject request = new JsonObject();
        String text = new String(body, StandardCharsets.ISO_8859_1);
        String boundary = "--" + contentType.substring(contentType.indexOf("boundary=") + 9).replace("\"", "");
        for (String part : text.split(boundary)) {
            int split = part.indexOf("\r\n\r\n");
            int name = part.indexOf("name=\"");
            if (split < 0 || name < 0 || name > split) {
                continue;
            }
            String field = part.substring(name + 6, part.indexOf('"', name + 6));
            byte[] value = part.substring(split + 4, part.lastIndexOf("\r\n")).getBytes(StandardCharsets.ISO_8859_1);
            boolean isFile = part.substring(0, split).contains("filename=");
            request.addProperty(field, isFile ? Base64.getEncoder().encodeToString(value) : new String(value, StandardCharsets.UTF_8));
        }
        return request;
    }

    /** Keeps the uploaded file; the answer is the address it is kept under. */
    private synchronized JsonObject upload(JsonObject request) throws SaasServer.Refusal {
        if (SaasServer.param(request, "file").isEmpty()) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "No file uploaded");
        }
        String address = server.getBaseUrl() + "files/" + (files.size() + 1);
        files.put(address, Base64.getDecoder().decode(SaasServer.param(request, "file")));
        return SaasServer.ok(new JsonPrimitive(address));
    }

    /** Puts the mail into its recipient's mailbox. */
    private synchronized JsonObject send(JsonObject request) throws SaasServer.Refusal {
        String email = SaasServer.param(request, "email");
        if (!email.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) {
            throw new SaasServer.Refusal(SaasServer.CODE_REQUEST_ERROR, "Not an e-mail address: " + email);
        }
        JsonObject mail = new JsonObject();
        for (String name : new String[]{"email", "subject", "content", "attachmentUrlList"}) {
            mail.addProperty(name, SaasServer.param(request, name));
        }
        mailboxes.computeIfAbsent(email, key -> new ArrayList<>()).add(mail);
        return SaasServer.ok(null);
    }

    /** The mails sent to the address, oldest first. */
    public synchronized List<JsonObject> mailbox(String email) {
        return new ArrayList<>(mailboxes.getOrDefault(email, new ArrayList<>()));
    }

    /** The file kept under the address an upload answered, or null. */
    public synchronized byte[] file(String address) {
        return files.get(address);
    }
}
