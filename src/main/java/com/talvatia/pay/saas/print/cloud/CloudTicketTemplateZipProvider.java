/*
 * Converts between a template list and a zip package that holds one JSON entry per template, named
 * after its type. createZip writes the package into the cache directory, where the manager uploads
 * and then deletes it. readZip turns a downloaded package back into new TemplateBean objects. Only
 * type, name and content are stored, so any other TemplateBean field keeps its default after a
 * round trip.
 */
package com.talvatia.pay.saas.print.cloud;

import android.content.Context;

import com.talvatia.pay.saas.print.bean.TemplateBean;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * 云模板包：每种模板一个 "类型.json" 条目，内容为 {templateType, templateName, content}
 */
public class CloudTicketTemplateZipProvider {
    private final Context context;
    private final List<TemplateBean> templates;

    public CloudTicketTemplateZipProvider(Context context, List<TemplateBean> templates) {
        this.context = context;
        this.templates = templates;
    }

    /**
     * 在缓存目录生成模板包
     */
    public File createZip() throws IOException, JSONException {
        // The name uses the current time in milliseconds.
        File zipFile = new File(context.getCacheDir(), "cloud_ticket_template_" + System.currentTimeMillis() + ".zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipFile))) {
            for (TemplateBean template : templates) {
                JSONObject entry = new JSONObject()
                        .put("templateType", template.getTemplateType())
                        .put("templateName", template.getTemplateName())
                        .put("content", template.getContent());
                // Entry names come from the type alone, so the types in the list must be distinct.
                // ZipOutputStream rejects a duplicate entry name with a ZipException.
                out.putNextEntry(new ZipEntry(template.getTemplateType() + ".json"));
                out.write(entry.toString().getBytes(StandardCharsets.UTF_8));
                out.closeEntry();
            }
        }
        return zipFile;
    }

    /**
     * 读出模板包里的全部模板
     */
    public static List<TemplateBean> readZip(InputStream inputStream) throws IOException, JSONException {
        List<TemplateBean> list = new ArrayList<>();
        // Closing the ZipInputStream also closes the stream that was passed in.
        try (ZipInputStream in = new ZipInputStream(inputStream)) {
            ZipEntry zipEntry;
            byte[] buffer = new byte[8192];
            // Entries are read in archive order and directories are skipped. Each entry is read
            // fully in 8 KB chunks before it is parsed.
            while ((zipEntry = in.getNextEntry()) != null) {
                if (zipEntry.isDirectory()) {
                    continue;
                }
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                int length;
                while ((length = in.read(buffer)) != -1) {
                    bytes.write(buffer, 0, length);
                }
                JSONObject entry = new JSONObject(new String(bytes.toByteArray(), StandardCharsets.UTF_8));
                TemplateBean bean = new TemplateBean();
                // A missing templateType or content throws JSONException and ends the whole read.
                // A missing templateName becomes an empty string through optString.
                bean.setTemplateType(entry.getString("templateType"));
                bean.setTemplateName(entry.optString("templateName"));
                bean.setContent(entry.getString("content"));
                list.add(bean);
            }
        }
        return list;
    }
}
