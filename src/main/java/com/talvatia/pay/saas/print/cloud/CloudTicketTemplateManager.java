/*
 * Runs the cloud ticket template HTTP calls and keeps the local copy in CloudLocalTemplateStore in
 * step with them. Each public call goes through execute, which runs the work on a new thread and
 * posts onSuccess or onError to the main thread, so callbacks can touch views. request turns any
 * unsuccessful response into an exception, which reaches the caller as onError with the server
 * message. Local replacement goes through runAndReplace: background work yields a cloud template
 * and a template list, the store assigns stable ids and replaces its content, and bound templates
 * are restored before the caller receives the count.
 */
package com.talvatia.pay.saas.print.cloud;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.bean.TemplateBean;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;

import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

/**
 * 云端小票模板：查询、上传保存、导入到本地和门店备份。
 *
 * <p>请求在后台线程同步执行，结果在主线程回调。门店导入的模板包同时保存为门店备份，
 * 登录时先恢复门店备份，没有备份时用商户默认模板。</p>
 */
public class CloudTicketTemplateManager {

    public interface Callback<T> {
        void onSuccess(T data);

        void onError(String message);
    }

    private static final CloudTicketTemplateManager INSTANCE = new CloudTicketTemplateManager();

    public static CloudTicketTemplateManager getInstance() {
        return INSTANCE;
    }

    /**
     * Bound to the main looper, so posted callbacks run on the UI thread whichever thread started
     * the call.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    private interface Work<T> {
        T run() throws Exception;
    }

    /**
     * Starts one new thread per call. Any exception from the work, including runtime ones, is
     * logged and becomes onError with its message, which can be null.
     */
    private <T> void execute(Work<T> work, Callback<T> callback) {
        new Thread(() -> {
            try {
                T data = work.run();
                mainHandler.post(() -> callback.onSuccess(data));
            } catch (Exception e) {
                XLog.e("云模板请求失败", e);
                mainHandler.post(() -> callback.onError(e.getMessage()));
            }
        }, "cloud-ticket-template").start();
    }

    /**
     * Returns the status only when success is set. Otherwise it throws with the server's msg, so
     * execute reports that text through onError.
     */
    private HttpStatus request(HttpUri uri, HttpParams params) throws Exception {
        HttpStatus status = HttpUtils.syncWithUri(uri, params);
        if (!status.success) {
            throw new Exception(status.msg);
        }
        return status;
    }

    /**
     * Never returns null. A missing obj gives an empty list, which is why callers such as
     * restoreShopBackupOrMerchantDefault can test isEmpty directly.
     */
    private List<CloudTicketTemplate> queryList(HttpUri uri, HttpParams params) throws Exception {
        HttpStatus status = request(uri, params);
        if (status.obj == null) {
            return new ArrayList<>();
        }
        return ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<CloudTicketTemplate>>() {
        });
    }

    public void queryMerchantTemplates(Callback<List<CloudTicketTemplate>> callback) {
        execute(() -> queryList(HttpUri.QUERY_MCHNT_TICKET_TEMPLATE_LIST, HttpUtils.getHttpParams()), callback);
    }

    /**
     * The parameters are built on the calling thread, and only the request itself runs in the
     * background.
     */
    public void queryProviderTemplates(String account, String securityCode, Callback<List<CloudTicketTemplate>> callback) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("account", account);
        params.put("securityCode", securityCode);
        execute(() -> queryList(HttpUri.QUERY_PROVIDER_TICKET_TEMPLATE_LIST, params), callback);
    }

    /**
     * 当前门店的备份模板
     */
    public void queryShopTemplates(Callback<List<CloudTicketTemplate>> callback) {
        execute(() -> queryList(HttpUri.QUERY_SHOP_TICKET_TEMPLATE_LIST, HttpUtils.getHttpParams()), callback);
    }

    /**
     * Sends 1 or 0 for the flag. The callback can only receive true, because request throws
     * whenever success is false.
     */
    public void markMerchantDefault(long rowId, boolean isDefault, Callback<Boolean> callback) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("rowId", rowId);
        params.put("mchntDefault", isDefault ? "1" : "0");
        execute(() -> request(HttpUri.MARK_MCHNT_DEFAULT_TICKET_TEMPLATE, params).success, callback);
    }

    /**
     * 上传模板包（有选中模板时），再新建或覆盖云模板记录，回调云模板 rowId
     */
    public void prepareAndSave(CloudTicketTemplateSaveRequest request, CloudTicketTemplateZipProvider zipProvider, Callback<Long> callback) {
        // The url comes from a fresh upload when a zip provider is given, otherwise from the
        // template being overwritten, otherwise it is an empty string. For example, renaming an
        // overwritten template with a null provider resends its existing url. A rowId is sent only
        // when overwriting.
        execute(() -> {
            CloudTicketTemplate overwrite = request.getOverwriteTemplate();
            String url = zipProvider != null ? uploadZip(zipProvider) : (overwrite == null ? "" : overwrite.getUrl());
            boolean provider = request.getScope() == CloudTicketTemplateSaveRequest.Scope.PROVIDER;
            HttpParams params = HttpUtils.getHttpParams();
            params.put("tplName", request.getTemplateName());
            params.put("industryType", request.getIndustryType());
            params.put("url", url);
            if (overwrite != null) {
                params.put("rowId", overwrite.getRowId());
            }
            // Only the provider scope sends account and security code, and the scope also picks
            // which save endpoint is used.
            if (provider) {
                params.put("account", request.getAccount());
                params.put("securityCode", request.getSecurityCode());
            }
            HttpStatus status = request(provider ? HttpUri.SAVE_PROVIDER_TICKET_TEMPLATE : HttpUri.SAVE_MCHNT_TICKET_TEMPLATE, params);
            // Expects obj to be a JSON object with a rowId. A cast or JSON failure here also ends
            // in onError through execute.
            return ((JSONObject) status.obj).getLong("rowId");
        }, callback);
    }

    /**
     * Builds the zip in the cache directory and uploads it as the multipart part named file. It
     * returns obj as a string, which prepareAndSave and saveShopBackup store as the template url.
     * The finally block deletes the zip whether or not the upload succeeds.
     */
    private String uploadZip(CloudTicketTemplateZipProvider zipProvider) throws Exception {
        File zipFile = zipProvider.createZip();
        try {
            HttpFile httpFile = new HttpFile();
            httpFile.setKey("file");
            httpFile.setFilePath(zipFile.getAbsolutePath());
            HttpParams params = HttpUtils.getHttpParams();
            params.httpFiles = Collections.singletonList(httpFile);
            return String.valueOf(request(HttpUri.UPLOAD_TICKET_TEMPLATE_ZIP, params).obj);
        } finally {
            zipFile.delete();
        }
    }

    /**
     * The file name depends only on rowId, so repeated downloads of the same template reuse one
     * cache file. It is deleted after reading, even when parsing throws. A false result from
     * syncDownloadFile becomes an exception naming the url.
     */
    private List<TemplateBean> download(Context context, CloudTicketTemplate cloudTemplate) throws Exception {
        File dir = context.getCacheDir();
        String fileName = "cloud_ticket_template_" + cloudTemplate.getRowId() + ".zip";
        if (!HttpManager.getInstance().syncDownloadFile(cloudTemplate.getUrl(), dir.getAbsolutePath(), fileName, null)) {
            throw new Exception("download " + cloudTemplate.getUrl() + " failed");
        }
        File zipFile = new File(dir, fileName);
        try (InputStream in = new FileInputStream(zipFile)) {
            return CloudTicketTemplateZipProvider.readZip(in);
        } finally {
            zipFile.delete();
        }
    }

    /**
     * 下载云模板包里的模板
     */
    public void downloadTemplates(Context context, CloudTicketTemplate cloudTemplate, Callback<List<TemplateBean>> callback) {
        execute(() -> download(context, cloudTemplate), callback);
    }

    /**
     * 把选中的模板保存为门店备份并替换本地云模板，已绑定的模板随即生效，回调模板数
     */
    public void importToShop(Context context, CloudTicketTemplate cloudTemplate, List<TemplateBean> templates, Callback<Integer> callback) {
        // Passes a null rowId, so every import creates a new backup record. The local store then
        // points at that record's rowId and url, which is what shopBackupRowId later matches
        // against.
        runAndReplace(() -> new Object[]{saveShopBackup(context, null, cloudTemplate.getTplName(), templates), templates}, callback);
    }

    /**
     * 直接用云模板（如门店备份）替换本地云模板，不再另存备份
     */
    public void applyToLocal(CloudTicketTemplate cloudTemplate, List<TemplateBean> templates, Callback<Integer> callback) {
        // Does no network work. The background step only packs the given template and list.
        runAndReplace(() -> new Object[]{cloudTemplate, templates}, callback);
    }

    /**
     * 上传模板包并新建或更新门店备份记录（backupRowId 为 null 时新建）
     */
    private CloudTicketTemplate saveShopBackup(Context context, Long backupRowId, String name, List<TemplateBean> templates) throws Exception {
        CloudTicketTemplate backup = new CloudTicketTemplate();
        backup.setTplName(name);
        backup.setUrl(uploadZip(new CloudTicketTemplateZipProvider(context, templates)));
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tplName", name);
        params.put("url", backup.getUrl());
        if (backupRowId == null) {
            backup.setRowId(((JSONObject) request(HttpUri.SAVE_SHOP_TICKET_TEMPLATE, params).obj).getLong("rowId"));
        } else {
            params.put("rowId", backupRowId);
            request(HttpUri.UPDATE_SHOP_TICKET_TEMPLATE, params);
            backup.setRowId(backupRowId);
        }
        backup.setUpdateTime(String.valueOf(System.currentTimeMillis()));
        return backup;
    }

    /**
     * 后台取得 {云模板, 模板列表} 后替换本地云模板；取得 null 时不替换，回调 0
     */
    @SuppressWarnings("unchecked")
    private void runAndReplace(Work<Object[]> work, Callback<Integer> callback) {
        execute(work, new Callback<Object[]>() {
            @Override
            public void onSuccess(Object[] data) {
                if (data == null) {
                    callback.onSuccess(0);
                    return;
                }
                CloudLocalTemplateStore store = CloudLocalTemplateStore.getInstance();
                List<TemplateBean> templates = (List<TemplateBean>) data[1];
                store.assignStableTemplateIds(templates);
                store.replace((CloudTicketTemplate) data[0], templates, new Callback<Integer>() {
                    @Override
                    public void onSuccess(Integer count) {
                        // Runs after replace has finished, so bound templates are restored from
                        // the new store content.
                        TemplateUtils.restoreBoundCloudTemplates(store.getTemplates(null));
                        callback.onSuccess(count);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }

    /**
     * 登录后恢复：先用门店备份，没有时用商户默认模板；本地已是同一版本时不下载，回调更新的模板数
     */
    public void restoreShopBackupOrMerchantDefault(Context context, Callback<Integer> callback) {
        // Returning null here makes runAndReplace report 0 without downloading. For example, with
        // no backup and a merchant default whose rowId is 0, nothing changes and the callback gets
        // 0.
        runAndReplace(() -> {
            List<CloudTicketTemplate> backups = queryList(HttpUri.QUERY_SHOP_TICKET_TEMPLATE_LIST, HttpUtils.getHttpParams());
            // Uses only the first backup the server lists.
            CloudTicketTemplate cloudTemplate = backups.isEmpty() ? null : backups.get(0);
            if (cloudTemplate == null) {
                HttpStatus status = request(HttpUri.GET_MCHNT_DEFAULT_TICKET_TEMPLATE, HttpUtils.getHttpParams());
                cloudTemplate = status.obj == null ? null : ObjectJsonMapper.parseJsonObject(status.obj.toString(), CloudTicketTemplate.class);
            }
            CloudLocalTemplateStore store = CloudLocalTemplateStore.getInstance();
            // Skips templates without a positive rowId or url, templates the store already
            // matches, and templates the store has marked as having no current content, so a
            // cleared local copy is not restored again.
            if (cloudTemplate == null || cloudTemplate.getRowId() <= 0 || TextUtils.isEmpty(cloudTemplate.getUrl())
                    || store.matches(cloudTemplate) || store.isNoCurrentMarkerFor(cloudTemplate)) {
                return null;
            }
            return new Object[]{cloudTemplate, download(context, cloudTemplate)};
        }, callback);
    }

    /**
     * 编辑后的本地云模板写回本地，并同步到门店备份
     */
    public void updateLocalCloudTemplate(Context context, TemplateBean templateBean, Callback<Integer> callback) {
        // Copies the new content onto every local template of the same type, then syncLocal
        // uploads the whole list as the backup.
        List<TemplateBean> templates = CloudLocalTemplateStore.getInstance().getTemplates(null);
        for (TemplateBean template : templates) {
            if (template.getTemplateType().equals(templateBean.getTemplateType())) {
                template.setContent(templateBean.getContent());
            }
        }
        syncLocal(context, templates, callback);
    }

    /**
     * 删除一种本地云模板；删完时清空本地并删除门店备份
     */
    public void deleteLocalCloudTemplate(Context context, TemplateBean templateBean, Callback<Integer> callback) {
        // Removes every local template of that type. When none are left, syncLocal takes its
        // delete path.
        List<TemplateBean> templates = CloudLocalTemplateStore.getInstance().getTemplates(null);
        Iterator<TemplateBean> iterator = templates.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().getTemplateType().equals(templateBean.getTemplateType())) {
                iterator.remove();
            }
        }
        syncLocal(context, templates, callback);
    }

    /**
     * 当前本地云模板对应的门店备份 rowId；本地云模板不是门店备份时返回 null
     */
    private Long shopBackupRowId(CloudTicketTemplate current) throws Exception {
        // Matches only a backup with the same rowId and the same url. When the url differs, null
        // is returned and saveShopBackup creates a new record instead of updating one.
        for (CloudTicketTemplate backup : queryList(HttpUri.QUERY_SHOP_TICKET_TEMPLATE_LIST, HttpUtils.getHttpParams())) {
            if (Long.valueOf(current.getRowId()).equals(backup.getRowId()) && TextUtils.equals(backup.getUrl(), current.getUrl())) {
                return backup.getRowId();
            }
        }
        return null;
    }

    /**
     * Without a current local template it fails at once. A non-empty list is re-uploaded under the
     * current name, either updating the matched backup or creating a new one, and the result then
     * replaces the local copy. An empty list deletes the matched backup, if there is one, then
     * clears the store and marks it as having no current template.
     */
    private void syncLocal(Context context, List<TemplateBean> templates, Callback<Integer> callback) {
        CloudTicketTemplate current = CloudLocalTemplateStore.getInstance().getCurrentCloudTemplate();
        if (current == null) {
            // Called on the caller's thread and not posted, unlike errors that come through
            // execute.
            callback.onError("no local cloud template");
            return;
        }
        if (!templates.isEmpty()) {
            runAndReplace(() -> new Object[]{saveShopBackup(context, shopBackupRowId(current), current.getTplName(), templates), templates}, callback);
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        execute(() -> {
            Long backupRowId = shopBackupRowId(current);
            // With no matching backup there is nothing to delete, and the local clear below still
            // runs.
            if (backupRowId == null) {
                return null;
            }
            params.put("rowId", backupRowId);
            return request(HttpUri.DELETE_SHOP_TICKET_TEMPLATE, params);
        }, new Callback<HttpStatus>() {
            @Override
            public void onSuccess(HttpStatus data) {
                // Also runs when data is null, so local templates are cleared even when no backup
                // was deleted.
                CloudLocalTemplateStore.getInstance().clearAndMarkNoCurrent(current, new Callback<Boolean>() {
                    @Override
                    public void onSuccess(Boolean cleared) {
                        callback.onSuccess(0);
                    }

                    @Override
                    public void onError(String message) {
                        callback.onError(message);
                    }
                });
            }

            @Override
            public void onError(String message) {
                callback.onError(message);
            }
        });
    }
}
