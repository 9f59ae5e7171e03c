/*
 * Keeps one set of cloud ticket templates on disk under the app's files directory, as a manifest
 * plus one JSON file per template type inside a "current" folder. replace runs on a background
 * thread and builds the whole new set in a staging folder. It then swaps the set in by renaming
 * current to backup and staging to current, and posts the result to the main looper. The read
 * methods parse current's manifest and the files it names. A separate marker file beside current
 * records the last cloud template that was cleared on purpose, and a successful replace deletes
 * it. Every public method that reads or writes the folder holds this instance's monitor, so
 * readers see either the old set or the new one.
 */
package com.talvatia.pay.saas.print.cloud;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.utils.RandomUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 云端模板的本地持久化仓库。
 *
 * <p>每次替换时先在 staging 目录中完整生成模板 JSON 和 manifest，再用目录重命名替换 current。
 * 读取模板时只从 current 读取。</p>
 */
public class CloudLocalTemplateStore {

    private static final String TAG = "CloudLocalTemplateStore";

    /**
     * Written into each manifest; getTemplates returns an empty list for any manifest with a
     * different value, so changing it hides existing stores until the next replace.
     */
    private static final int SCHEMA_VERSION = 1;
    private static final String ROOT_DIR = "cloud_ticket_template_local";
    private static final String CURRENT_DIR = "current";
    private static final String STAGING_DIR = "staging";
    private static final String BACKUP_DIR = "backup";
    /**
     * Sits directly under the root rather than inside current, so it is independent of the
     * template set and is removed by a successful replaceInternal.
     */
    private static final String NO_CURRENT_FILE = "no_current.json";
    private static final String MANIFEST_FILE = "manifest.json";
    /**
     * Only fallback IDs built in getTemplates carry this prefix, and isLocalTemplateId checks for
     * it.
     */
    private static final String TEMPLATE_ID_PREFIX = "cloud_local_";
    /**
     * The lock for all folder access is this instance's monitor, so callers must share this one
     * instance for their work to be serialized.
     */
    private static final CloudLocalTemplateStore INSTANCE = new CloudLocalTemplateStore();

    public static CloudLocalTemplateStore getInstance() {
        return INSTANCE;
    }

    /**
     * Every callback is posted here, so callers receive results on the main thread whatever worker
     * thread produced them.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * 在后台线程替换本地模板，结果在主线程回调。
     */
    public void replace(CloudTicketTemplate cloudTemplate, List<TemplateBean> templates,
                        CloudTicketTemplateManager.Callback<Integer> callback) {
        // Each call starts its own thread; overlapping calls wait on the lock in replaceInternal,
        // and their callbacks arrive in the order the threads finish.
        new Thread(() -> {
            try {
                int templateCount = replaceInternal(cloudTemplate, templates);
                mainHandler.post(() -> callback.onSuccess(templateCount));
            } catch (Exception e) {
                XLog.e(TAG + " 本地云模板保存失败", e);
                // replaceInternal mostly throws with localized messages, which pass through as
                // they are; this fixed text is used only when an exception has no message.
                String message = TextUtils.isEmpty(e.getMessage()) ? "本地云模板保存失败" : e.getMessage();
                mainHandler.post(() -> callback.onError(message));
            }
        }, "cloud-template-local-save").start();
    }

    /**
     * Removes the whole root, including current, staging, backup and the marker; getRootDirectory
     * creates an empty root again on its next call.
     */
    public void clear(CloudTicketTemplateManager.Callback<Boolean> callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Inside an anonymous Runnable, plain this would be the Runnable, so the
                    // store's monitor has to be named explicitly to share the lock.
                    synchronized (CloudLocalTemplateStore.this) {
                        File root = getRootDirectory();
                        // deleteRecursively logs files it cannot delete instead of throwing, so
                        // this path reaches onSuccess unless some other exception escapes.
                        deleteRecursively(root);
                    }
                    XLog.d(TAG + " 本地云模板已清空");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onSuccess(true);
                        }
                    });
                } catch (Exception e) {
                    XLog.e(TAG + " 清空本地云模板失败", e);
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onError(I18nUtils.getString(R.string.qing_kong_ben_di_yun_mo_ban_shi_bai));
                        }
                    });
                }
            }
        }, "cloud-template-local-clear").start();
    }

    /**
     * 清空本地云模板，并记录上一个云模板的 rowId 和 url 作为当前无云模板标记。
     */
    public void clearAndMarkNoCurrent(CloudTicketTemplate previousCloudTemplate, CloudTicketTemplateManager.Callback<Boolean> callback) {
        new Thread(() -> {
            try {
                // In a lambda, this is the store itself, so this block uses the same lock as the
                // synchronized methods.
                synchronized (this) {
                    File root = getRootDirectory();
                    deleteRecursively(root);
                    // The delete above removed the root that getRootDirectory had just created, so
                    // it must be made again before the marker is written; mkdirs returning false
                    // is accepted when the directory already exists.
                    if (!root.mkdirs() && !root.isDirectory()) {
                        throw new IllegalStateException("无法创建云模板本地目录");
                    }
                    JSONObject marker = new JSONObject();
                    // A null previous template writes rowId 0 and an empty url.
                    marker.put("rowId", previousCloudTemplate == null ? 0L : previousCloudTemplate.getRowId());
                    marker.put("url", previousCloudTemplate == null ? "" : previousCloudTemplate.getUrl());
                    writeText(new File(root, NO_CURRENT_FILE), marker.toString());
                }
                XLog.d(TAG + " 已标记当前无云模板，previousRowId=" + (previousCloudTemplate == null ? 0L : previousCloudTemplate.getRowId()));
                mainHandler.post(() -> callback.onSuccess(true));
            } catch (Exception e) {
                XLog.e(TAG + " 标记当前无云模板失败", e);
                mainHandler.post(() -> callback.onError(I18nUtils.getString(R.string.qing_li_ben_di_yun_mo_ban_shi_bai)));
            }
        }, "cloud-template-local-mark-empty").start();
    }

    /**
     * Returns true only when the marker exists and both fields match; for example, marker
     * {rowId:12, url:"a"} matches a template 12/"a" but not 12/"b".
     */
    public synchronized boolean isNoCurrentMarkerFor(CloudTicketTemplate cloudTemplate) {
        if (cloudTemplate == null) {
            return false;
        }
        File marker = new File(getRootDirectory(), NO_CURRENT_FILE);
        if (!marker.isFile()) {
            return false;
        }
        try {
            JSONObject json = new JSONObject(readText(marker));
            return json.optLong("rowId") == cloudTemplate.getRowId()
                    && TextUtils.equals(json.optString("url"), cloudTemplate.getUrl());
        } catch (Exception e) {
            XLog.e(TAG + " 读取当前无云模板标记失败", e);
            return false;
        }
    }

    /**
     * Preconditions: the cloud template's rowId must be positive and the list non-empty. Either
     * failure throws before any file is touched.
     */
    private synchronized int replaceInternal(CloudTicketTemplate cloudTemplate, List<TemplateBean> templates) throws Exception {
        if (cloudTemplate == null || cloudTemplate.getRowId() <= 0) {
            throw new IllegalArgumentException("云端模板信息无效");
        }
        if (templates == null || templates.isEmpty()) {
            throw new IllegalArgumentException("请至少选择一个模板");
        }

        File root = getRootDirectory();
        File staging = new File(root, STAGING_DIR);
        File current = new File(root, CURRENT_DIR);
        File backup = new File(root, BACKUP_DIR);

        // 先清掉残留的 staging 和 backup；current 在成功替换前保持不动。
        deleteRecursively(staging);
        deleteRecursively(backup);
        // mkdirs also returns false if staging still exists, for example when the delete above
        // silently failed, and the replacement aborts at that point.
        if (!staging.mkdirs()) {
            throw new IllegalStateException(I18nUtils.getString(R.string.wu_fa_chuang_jian_yun_mo_ban_lin_shi_mu_lu));
        }

        JSONArray manifestTemplates = new JSONArray();
        // Each type becomes one file named after it, so the batch allows only one template per
        // type and stops at the first repeat.
        Set<String> types = new HashSet<>();
        try {
            for (TemplateBean template : templates) {
                if (template == null || TextUtils.isEmpty(template.getTemplateType())
                        || TextUtils.isEmpty(template.getContent())) {
                    throw new IllegalArgumentException(I18nUtils.getString(R.string.yun_mo_ban_nei_rong_bu_wan_zheng));
                }
                if (!types.add(template.getTemplateType())) {
                    throw new IllegalArgumentException(I18nUtils.getString(R.string.yun_mo_ban_lei_xing_zhong_fu_b)
                            + template.getTemplateType());
                }

                // 合并默认模板字段；任一模板解析失败时整批替换中止，current 保持不变。
                JSONObject mergedContent = TemplateUtils.mergeDefaultTemplate(template.getTemplateType(), template.getContent());
                // When the merge returns null, the caller's raw content is stored instead.
                String contentJson = mergedContent == null ? template.getContent() : mergedContent.toString();
                // The parsed object is discarded; this only checks that the exact text about to be
                // written is a JSON object.
                new JSONObject(contentJson);
                if (TextUtils.isEmpty(template.getTemplateId())) {
                    // Changes the caller's bean: an empty ID becomes a random UUID, and that ID is
                    // stored in the manifest so getTemplates returns it later.
                    template.setTemplateId(RandomUtils.getRandomUUID());
                }

                // For example, type "ticket.v2" is written as "ticket_v2.json".
                String fileName = safeType(template.getTemplateType()) + ".json";
                File templateFile = new File(staging, fileName);
                writeText(templateFile, contentJson);

                JSONObject item = new JSONObject();
                item.put("templateType", template.getTemplateType());
                item.put("templateId", template.getTemplateId());
                item.put("templateName", template.getTemplateName());
                item.put("file", fileName);
                manifestTemplates.put(item);
            }

            JSONObject manifest = new JSONObject();
            manifest.put("schemaVersion", SCHEMA_VERSION);
            manifest.put("rowId", cloudTemplate.getRowId());
            manifest.put("cloudName", cloudTemplate.getTplName());
            manifest.put("cloudUpdateTime", cloudTemplate.getUpdateTime());
            manifest.put("cloudUrl", cloudTemplate.getUrl());
            manifest.put("importedAt", System.currentTimeMillis());
            manifest.put("templates", manifestTemplates);
            // The manifest is written only after every template file, and readers treat a folder
            // without a manifest as empty.
            writeText(new File(staging, MANIFEST_FILE), manifest.toString());

            // If this first rename fails, current is untouched and the catch below removes
            // staging.
            if (current.exists() && !current.renameTo(backup)) {
                throw new IllegalStateException(I18nUtils.getString(R.string.wu_fa_bei_fen_yuan_ben_di_yun_mo_ban));
            }
            // If moving staging into place fails, backup is renamed back to current before the
            // error is thrown; the result of that restore is not checked.
            if (!staging.renameTo(current)) {
                if (backup.exists()) {
                    backup.renameTo(current);
                }
                throw new IllegalStateException(I18nUtils.getString(R.string.wu_fa_ti_huan_ben_di_yun_mo_ban));
            }
            // After the swap, the old set and any no-current marker are removed, so
            // isNoCurrentMarkerFor returns false from now on.
            deleteRecursively(backup);
            deleteRecursively(new File(root, NO_CURRENT_FILE));
        } catch (Exception e) {
            // Removes the partial staging folder and rethrows, so replace reports the error
            // through onError.
            deleteRecursively(staging);
            throw e;
        }
        XLog.d(TAG + " 本地云模板已替换，rowId=" + cloudTemplate.getRowId()
                + "，name=" + cloudTemplate.getTplName() + "，模板数=" + manifestTemplates.length());
        // Equals the input size, because every template is either written or the whole batch has
        // already thrown.
        return manifestTemplates.length();
    }

    /**
     * A null or empty type returns every template; any other value keeps only entries with that
     * exact type. Any failure is logged and returns the beans collected so far: with three entries
     * whose second file is missing, only the first is returned.
     */
    public synchronized List<TemplateBean> getTemplates(String templateType) {
        List<TemplateBean> list = new ArrayList<>();
        File current = new File(getRootDirectory(), CURRENT_DIR);
        File manifestFile = new File(current, MANIFEST_FILE);
        if (!manifestFile.isFile()) {
            return list;
        }
        try {
            JSONObject manifest = new JSONObject(readText(manifestFile));
            // A missing schemaVersion reads as -1 and is rejected the same way as an unknown one.
            if (manifest.optInt("schemaVersion", -1) != SCHEMA_VERSION) {
                XLog.e(TAG + " 本地云模板版本不支持");
                return list;
            }
            long rowId = manifest.optLong("rowId");
            String cloudName = manifest.optString("cloudName");
            String cloudUpdateTime = manifest.optString("cloudUpdateTime");
            JSONArray manifestTemplates = manifest.optJSONArray("templates");
            if (manifestTemplates == null) {
                return list;
            }
            for (int i = 0; i < manifestTemplates.length(); i++) {
                JSONObject item = manifestTemplates.getJSONObject(i);
                String itemType = item.optString("templateType");
                if (!TextUtils.isEmpty(templateType) && !templateType.equals(itemType)) {
                    continue;
                }
                // The file name comes from the manifest and is resolved inside current.
                File templateFile = new File(current, item.optString("file"));
                String contentJson = readText(templateFile);
                // Validation only; an invalid file stops the loop through the catch below.
                new JSONObject(contentJson);

                TemplateBean bean = new TemplateBean();
                bean.setTemplateType(itemType);
                bean.setTemplateName(item.optString("templateName"));
                String templateId = item.optString("templateId");
                if (TextUtils.isEmpty(templateId)) {
                    // manifest 中没有 templateId 时按 rowId 和类型生成固定 ID。
                    templateId = TEMPLATE_ID_PREFIX + rowId + "_" + itemType;
                }
                bean.setTemplateId(templateId);
                bean.setContent(contentJson);
                // The cloud template's name and update time are carried in the bean's shopName and
                // createTime fields.
                bean.setShopName(cloudName);
                bean.setCreateTime(cloudUpdateTime);
                bean.setCloudLocalTemplate(true);
                list.add(bean);
            }
        } catch (Exception e) {
            XLog.e(TAG + " 读取本地云模板失败", e);
        }
        return list;
    }

    /**
     * Does not check schemaVersion. Returns null when there is no manifest, when it cannot be
     * read, or when rowId is missing or not positive, since optLong gives 0 for a missing key.
     */
    public synchronized CloudTicketTemplate getCurrentCloudTemplate() {
        File manifestFile = new File(new File(getRootDirectory(), CURRENT_DIR), MANIFEST_FILE);
        if (!manifestFile.isFile()) {
            return null;
        }
        try {
            JSONObject manifest = new JSONObject(readText(manifestFile));
            CloudTicketTemplate cloudTemplate = new CloudTicketTemplate();
            cloudTemplate.setRowId(manifest.optLong("rowId"));
            cloudTemplate.setTplName(manifest.optString("cloudName"));
            cloudTemplate.setUpdateTime(manifest.optString("cloudUpdateTime"));
            cloudTemplate.setUrl(manifest.optString("cloudUrl"));
            return cloudTemplate.getRowId() > 0 ? cloudTemplate : null;
        } catch (Exception e) {
            XLog.e(TAG + " 读取当前云模板槽位失败", e);
            return null;
        }
    }

    /**
     * Reads the stored set through getTemplates(null); the nested synchronized call is fine
     * because Java monitors are reentrant. Beans with no type are skipped and keep whatever ID
     * they had.
     */
    public synchronized void assignStableTemplateIds(List<TemplateBean> templates) {
        Map<String, String> existingIds = new HashMap<>();
        for (TemplateBean template : getTemplates(null)) {
            if (template == null || TextUtils.isEmpty(template.getTemplateType())
                    || TextUtils.isEmpty(template.getTemplateId())) {
                continue;
            }
            existingIds.put(template.getTemplateType(), template.getTemplateId());
        }

        Set<String> usedIds = new HashSet<>();
        for (TemplateBean template : templates) {
            if (template == null || TextUtils.isEmpty(template.getTemplateType())) {
                continue;
            }
            // 同类型模板优先复用本地已保存的 templateId。
            String templateId = existingIds.get(template.getTemplateType());
            if (TextUtils.isEmpty(templateId)) templateId = template.getTemplateId();
            if (TextUtils.isEmpty(templateId) || usedIds.contains(templateId)) {
                // 没有 ID 或 ID 已被占用时分配新的随机 ID。
                String newTemplateId = RandomUtils.getRandomUUID();
                if (!TextUtils.isEmpty(templateId)) {
                    XLog.w(TAG + " 修复重复云模板ID，type=" + template.getTemplateType()
                            + "，name=" + template.getTemplateName()
                            + "，conflictedId=" + templateId
                            + "，newId=" + newTemplateId);
                }
                templateId = newTemplateId;
            }
            template.setTemplateId(templateId);
            usedIds.add(templateId);
            XLog.d(TAG + " 分配云模板ID，type=" + template.getTemplateType()
                    + "，templateId=" + templateId + "，name=" + template.getTemplateName());
        }
    }

    /**
     * 判断 templateId 是否带本地云模板前缀。
     */
    public boolean isLocalTemplateId(String templateId) {
        // Needs no lock because it only inspects the string; IDs from replaceInternal are caller
        // IDs or UUIDs, so this is normally true only for fallback IDs from getTemplates.
        return !TextUtils.isEmpty(templateId) && templateId.startsWith(TEMPLATE_ID_PREFIX);
    }

    /**
     * 判断给定云模板的 rowId 和 url 是否与当前本地保存的云模板一致。
     */
    public synchronized boolean matches(CloudTicketTemplate cloudTemplate) {
        // Unlike isNoCurrentMarkerFor, an empty url never matches. Only rowId and url are
        // compared; name and update time are ignored.
        if (cloudTemplate == null || cloudTemplate.getRowId() <= 0
                || TextUtils.isEmpty(cloudTemplate.getUrl())) {
            return false;
        }
        File manifestFile = new File(new File(getRootDirectory(), CURRENT_DIR), MANIFEST_FILE);
        if (!manifestFile.isFile()) {
            return false;
        }
        try {
            // Does not check schemaVersion, so a manifest that getTemplates rejects can still
            // match.
            JSONObject manifest = new JSONObject(readText(manifestFile));
            return manifest.optLong("rowId") == cloudTemplate.getRowId()
                    && cloudTemplate.getUrl().equals(manifest.optString("cloudUrl"));
        } catch (Exception e) {
            XLog.e(TAG + " 校验本地云模板版本失败", e);
            return false;
        }
    }

    /**
     * Creates the root on demand and ignores the result of mkdirs; a failure shows up later when
     * files in it are written or read.
     */
    private File getRootDirectory() {
        File root = new File(CustomApplicaiton.applicaiton.getFilesDir(), ROOT_DIR);
        if (!root.exists()) {
            root.mkdirs();
        }
        return root;
    }

    /**
     * Truncates and replaces any existing file, writing the text as UTF-8.
     */
    private void writeText(File file, String text) throws Exception {
        try (FileOutputStream outputStream = new FileOutputStream(file)) {
            outputStream.write(text.getBytes(StandardCharsets.UTF_8));
            outputStream.flush();
        }
    }

    /**
     * A missing file throws with a localized message plus the file name, which the callers' catch
     * blocks log.
     */
    private String readText(File file) throws Exception {
        if (!file.isFile()) {
            throw new IllegalStateException(I18nUtils.getString(R.string.ben_di_yun_mo_ban_wen_jian_bu_cun_zai_b)
                    + file.getName());
        }
        try (FileInputStream inputStream = new FileInputStream(file);
             ByteArrayOutputStream outputStream = new ByteArrayOutputStream()) {
            byte[] buffer = new byte[8192];
            int length;
            // Collects all the bytes in 8 KB chunks and decodes them once at the end, so a
            // multi-byte UTF-8 character split across two chunks still decodes correctly.
            while ((length = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, length);
            }
            return new String(outputStream.toByteArray(), StandardCharsets.UTF_8);
        }
    }

    private String safeType(String templateType) {
        // Every character outside letters, digits, underscore and hyphen becomes an underscore;
        // for example, "a b.c" becomes "a_b_c".
        return templateType.replaceAll("[^a-zA-Z0-9_-]", "_");
    }

    /**
     * Deletes children before their parent, because File.delete fails on a non-empty directory.
     * listFiles can return null on an I/O error, in which case the children are left alone.
     * Failures are only logged, never thrown.
     */
    private void deleteRecursively(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        if (file.isDirectory()) {
            File[] children = file.listFiles();
            if (children != null) {
                for (File child : children) {
                    deleteRecursively(child);
                }
            }
        }
        if (!file.delete()) {
            XLog.d(TAG + " 文件删除失败，file=" + file.getAbsolutePath());
        }
    }
}
