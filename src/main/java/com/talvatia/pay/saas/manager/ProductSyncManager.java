/*
 * Keeps the local product database in step with the server in two ways: a full sync that fetches
 * groups, then every product as a server-built zip package or page by page, then the specs of
 * multi-spec products, replacing the old tables; and an incremental update that asks for changes
 * since a saved server time. Blocking work runs on a three-thread pool, while progress, results
 * and scheduled updates travel as messages to a main-looper Handler that calls the registered
 * listeners. The isSync flag keeps a full sync and an incremental run from overlapping. Server
 * time strings kept in memory and in shared preferences are the base for the next incremental
 * query, and each finished incremental run schedules the next one ten minutes later.
 */
package com.talvatia.pay.saas.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.bumptech.glide.Glide;
import com.elvishew.xlog.Logger;
import com.elvishew.xlog.XLog;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.barcode.manager.BarcodeBalanceManager;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.OnDownloadListener;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.data.DataManager;
import com.talvatia.pay.saas.data.OnDataListener;
import com.talvatia.pay.saas.listener.OnProductCountListener;
import com.talvatia.pay.saas.listener.OnSyncProductListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.message.ProductUpdateMessage;
import com.talvatia.pay.saas.message.UpdateProductMessage;
import com.talvatia.pay.saas.model.PageObjectModel;
import com.talvatia.pay.saas.model.ProductListTypeModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.params.ChangeProductCountParams;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.DateUtil;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.translate.I18nUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Eager singleton that implements Handler.Callback, so messages posted from worker threads are
 * handled on the main thread in handleMessage.
 */
public class ProductSyncManager implements Handler.Callback {
    public static final String TAG = "ProductSyncManager";
    /**
     * Download and unpack folder for the zip package; the zip and its unpacked folder are deleted
     * once parsing finishes without error.
     */
    private static final String BASE_PATH = "/sdcard/talvatia/product";
    public static final boolean DOWLOAD_IMAGE = false;
    private static final String KEY_UPDATE_TIME = "sysCurTime";
    private static final String KEY_UPDATE_TIME_SP = "sysCurTimeSp";
    private static final String KEY_ZIP_PACKAGE_TIME = "productLastTime"; // 记录上次触发zip重新打包的时间
    /**
     * Compared with the time stored under KEY_ZIP_PACKAGE_TIME to decide whether a full sync asks
     * the server to repack the zip.
     */
    private static final long PRODUCT_RE_FORCE_ZIP_TIME = 5 * 60 * 1000L; // 默认5分钟
    /**
     * Progress bands: 0.02 for groups, a further 0.08 for the page list or download, and the
     * remaining 0.9 for specs or unpacked files, which adds up to about 1.0.
     */
    private static final float PROGRESS_PRODUCT_TYPE_LIST = 0.02f;
    private static final float PROGRESS_PRODUCT_LIST = 0.08f;
    private static final float PROGRESS_PRODUCT_SPEC_LIST = 0.90000004f;
    private static final int MSG_UPDATE = 100; // 增量更新
    /**
     * Delay between scheduled incremental updates: 10 * 60 * 1000 = 600000 ms.
     */
    private static final long UPDATE_GAP = 10 * 60 * 1000L;
    /**
     * Message codes read by handleMessage; MSG_START is not sent anywhere in this class.
     */
    private static final int MSG_START = 1;
    private static final int MSG_PROGRESS = 2;
    private static final int MSG_END = 3;
    private static final int MSG_UPDATE_COUNT = 4;
    private static final int COUNT_BATCH_SIZE = 500; // 更新商品数量时，分批查询
    private static final ProductSyncManager instance = new ProductSyncManager();
    private static final int ZIP_PACKAGE_MIN_WAIT_SECOND = 35; // 触发重新打包时至少等待秒数
    private static final int ZIP_PACKAGE_RETRY_WAIT_SECOND = 15; // zip 未就绪重试的等待间隔秒数
    private static final int ZIP_PACKAGE_RETRY_COUNT = 3; // zip 未就绪最大重试次数
    /**
     * Number of stock rows changed in the current incremental run; reset in startUpdate, increased
     * in queryDetailData, and used to build the ProductUpdateMessage.
     */
    int updateGoodsStockCount = 0;
    private OnSyncProductListener onSyncProductListener;
    /**
     * Last progress, title and text, kept so that notifyProgress with a null title or text reuses
     * the previous string.
     */
    private float progress;
    private String updateTitle;
    private String updateText;
    private long startTime;
    /**
     * False until the first batch of a full sync has wiped the old product and spec tables, so a
     * sync saved in several batches clears them only once.
     */
    private boolean isApplyProduct;
    /**
     * Set from the server's useZipDownload flag; when true getProductSpec leaves the progress
     * value as the zip parser last set it.
     */
    private boolean isZipProduct;
    private OnProductCountListener onProductCountListener;
    /**
     * queryDetailData 中 goodsCount 大于0 时为 true，此时不做增量更新
     */
    private boolean allUpdate;
    /**
     * goodsCount from the detail update response; a positive value is sent on in
     * UpdateProductMessage.
     */
    int allUpdateCount;
    /**
     * Choose which incremental queries startUpdate runs; set by mqttUpdateProduct or by the
     * default in startUpdate, and reset to false at the end of the main path of querySimpleData
     * and queryDetailData.
     */
    private boolean querySimpleInfo = false;
    private boolean queryDetailInfo = true;
    /**
     * Base server time for the detail query (syncUpdateTime) and for the simple query
     * (syncUpdateSpTime); filled by a full sync and moved forward by each incremental response.
     */
    private String syncUpdateTime = null;
    private String syncUpdateSpTime = null;
    /**
     * Bound to the main looper, so every listener callback sent through handleMessage runs on the
     * UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper(), this);
    /**
     * Runs the tasks of sync, startUpdate and asyncUpdateCount; only the first two are guarded by
     * isSync.
     */
    private ExecutorService executorService = Executors.newFixedThreadPool(3);
    /**
     * Count of one-second waits for the zip package, shown in the progress title.
     */
    private int queryZipIndex = 0;
    /**
     * Product total from the zip response's totalCount, or the number of products collected page
     * by page.
     */
    private int shopProductCount = 0;
    private int pageSize = 500;
    private int spcePageSize = 100;
    /**
     * 一次性解析多少条商品信息
     */
    private int maxPageProductSize = 20000;
    /**
     * Work buffers of a full sync: all products waiting to be saved and, among them, those needing
     * a spec request; both are emptied after each saveProductData.
     */
    private List<ProductModel> pageProductList = new LinkedList<>();//分页查询到的商品
    private List<ProductModel> specProductList = new LinkedList<>(); // 具有多规格商品
    /**
     * Group id to the model of that group's products; filled by parseProductTypeMap and written
     * out by endProductTypeMap.
     */
    private HashMap<Long, ProductListTypeModel> typeProductMap = new HashMap<>();
    /**
     * Specs from every batch of the current full sync, passed to the multi-language spec query
     * after the sync.
     */
    private List<ProductSpecModel> allProductSpecList = new ArrayList<>(); // 所有规格商品
    private Logger Log = XLog.tag(TAG).build();

    public static ProductSyncManager getInstance() {
        return instance;
    }

    public void setOnSyncProductListener(OnSyncProductListener onSyncProductListener) {
        this.onSyncProductListener = onSyncProductListener;
    }

    public void removeOnSyncProductListener() {
        this.onSyncProductListener = null;
    }

    /**
     * Resetting the stored repack time to 0 makes the next full sync always request a repack,
     * since the current time minus 0 exceeds five minutes.
     */
    public void clearCache() {
        SharedPreferencesUtil.put(KEY_ZIP_PACKAGE_TIME, 0L);
    }

    /**
     * 清空数据库 和 商品图片文件夹
     */
    public void clearData() {
        SqliteProductManager.getInstance().clearProductAll();
        LoginCtrl.getInstance().setProductPicVersion("");
        FileUtils.deleteFile(FileUtils.productPicParent);
        Log.i("清除本地数据完成");
    }

    public void clearAndSync() {
        // Does not clear the database itself; the old product and spec rows are wiped inside the
        // sync by saveProductData.
        sync(true);
    }

    /**
     * True while a full sync or an incremental run is in progress; set by sync and startUpdate,
     * cleared by notifyResult or at the end of startUpdate.
     */
    private boolean isSync;

    public boolean isSync() {
        return isSync;
    }

    /**
     * 同步商品
     */
    public void sync(final boolean syncAll) {
        // A second request is refused with a failure result, but true is passed so isSync stays
        // set for the sync that is still running.
        if (isSync) {
            notifyResult(false, I18nUtils.getString(R.string.zheng_zai_tong_bu_zhong), true);
            return;
        }
        // onSyncProductStart is called directly on the caller's thread, before the work is queued.
        if (this.onSyncProductListener != null) {
            this.onSyncProductListener.onSyncProductStart();
        }
        isSync = true;
        // Drops a pending scheduled incremental update so it cannot start while this sync runs.
        if (handler.hasMessages(MSG_UPDATE)) {
            handler.removeMessages(MSG_UPDATE);
        }
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                String errMsg = "";
                boolean isSuccess = false;
                try {
                    getProductType(syncAll);
                    isSuccess = true;
                    errMsg = I18nUtils.getString(R.string.success);
                } catch (Exception e) {
                    errMsg = e.getMessage();
                    XLog.e("获取商品异常", e);
                }
                // Only a full sync or a failure reports here; a successful stock-only run has
                // already reported success inside getProductType.
                if (syncAll || !isSuccess) {
                    notifyResult(isSuccess, errMsg, false);
                }
            }
        });
    }

    /**
     * 获取商品分组，syncAll 时全量拉取商品，否则只更新库存
     */
    public void getProductType(boolean syncAll) throws Exception {
        //获取商品分组（大类）
        notifyProgress(0, I18nUtils.getString(R.string.dialog_produc_group), I18nUtils.getString(R.string.dialog_update_product_group));
        // A full sync first empties Glide's disk image cache; any failure there is printed and
        // ignored.
        if (syncAll) {
            try {
                Log.d("开始清除图片缓存");
                Glide.get(CustomApplicaiton.applicaiton).clearDiskCache();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Reset here so the first saved batch of this run wipes the old tables.
        isApplyProduct = false; // 上次是否应用完成商品
        HttpStatus status = DataManager.getInstance().productTypeList();
        // Print devices and stalls are loaded with a null listener and their outcome is not
        // checked here.
        DataManager.getInstance().loadAddProductPrintDevices(null);
        DataManager.getInstance().loadAddProductStallList(null);
        if (status.success) {
            List typeList = (List) status.obj;
            // Groups are saved before any product data, and a failure of the group request throws
            // below before products are touched.
            SqliteProductManager.getInstance().saveOrUpdateProductTypes(typeList);
            if (syncAll) {
                long start = System.currentTimeMillis();
                // After the products are stored, all specs are loaded, the in-memory caches and
                // collision data are rebuilt, and the server time is saved for later incremental
                // updates.
                getProductListAndSpec();
                Log.d("获取商品列表耗时：" + (System.currentTimeMillis() - start) / 1000 + " 秒 zip下载：" + isZipProduct
                        + "，门店总计： " + shopProductCount + " 储存商品数量：" + saveProductCount
                        + " 储存规格数量：" + saveSpecCount);
                DataManager.getInstance().getAllProductSpecList();
                SqliteProductManager.getInstance().loadData();
                AppCalcManager.getInstance().loadCollisionData();
                // Persists the times set during the page fetch or read from info.txt in the zip
                // package.
                saveSysTime();
                Log.i("上次全量更新时间：" + syncUpdateTime);
                // 同步AI商品文件
                SSDeviceManager.getInstance().aiMatchUploadProducts();
                // With language switching on, names are fetched with no base time, and spec
                // details for every spec collected in this sync.
                if (SettingConst.isChangeLanguage) {
                    start = System.currentTimeMillis();
                    DataManager.getInstance().getGoodsLangInfo(null);
                    DataManager.getInstance().getGoodsSpecDetailLangInfo(allProductSpecList, null);
                    Log.d("获取多语言耗时：" + (System.currentTimeMillis() - start) / 1000 + " 秒");
                }
            } else {
                // A non-full sync only refreshes the stock counts of products already stored
                // locally.
                getProductCount();
                // 增量更新 直接成功
                notifyResult(true, I18nUtils.getString(R.string.success), false);
            }

        } else {
            throw new Exception(status.msg);
        }
    }

    private int saveProductCount;
    private int saveSpecCount;

    /**
     * Flushes the zip buffer once it holds at least maxPageProductSize products, bounding memory;
     * for five unpacked files of 10000 products each, saves happen after the second and fourth
     * files and the last 10000 are saved by saveProductData(true).
     */
    private void checkSaveProductData() throws Exception {
        if (pageProductList.size() < maxPageProductSize) {
            return;
        }
        saveProductData(false);
    }


    /**
     * Requests specs for the buffered multi-spec products in chunks, wipes the old tables on the
     * first call of a sync, then writes products and specs and adds the products to the group map;
     * startTime and the batch are reset each call.
     */
    private void saveProductData(boolean parseEnd) throws Exception {
        startTime = System.currentTimeMillis();
        List<ProductSpecModel> allProductSpecList = new LinkedList<>();
        int productSpecSize = specProductList.size();
        specProductPage = 0;
        if (productSpecSize > 0) {
            // Ceiling division into spec chunks: 250 products with a chunk size of 100 give 2 plus
            // 1 for the remainder, so 3 chunks; 200 give exactly 2.
            specProductPage = productSpecSize / spcePageSize;
            specProductPage = productSpecSize % spcePageSize == 0 ? specProductPage : specProductPage + 1;
            for (int specIndex = 0; specIndex < productSpecSize; specIndex += spcePageSize) {
                // The last chunk is cut short: 250 products are sent as 0-100, 100-200 and
                // 200-250, and specIndex / spcePageSize gives chunk numbers 0, 1 and 2.
                int specLen = Math.min(specIndex + spcePageSize, productSpecSize);
                List<ProductSpecModel> specList = getProductSpec(specProductList.subList(specIndex, specLen), specIndex / spcePageSize);
                allProductSpecList.addAll(specList);
                // The local list holds only this batch's specs for saving, while the field gathers
                // all batches for the language query.
                this.allProductSpecList.addAll(specList);
            }
        }
        // The wipe follows the spec requests, so a spec failure in the first batch throws before
        // any previous data is removed.
        if (isApplyProduct == false) {
            // 每页数据特殊处理，只删除一次老数据
            SqliteProductManager.getInstance().clearProductInfo();
            SqliteProductManager.getInstance().clearProductSpec();
            isApplyProduct = true; // 标记为已清空旧数据
            typeProductMap.clear();
        }
        SqliteProductManager.getInstance().saveOrUpdateProduct(pageProductList);
        SqliteProductManager.getInstance().saveOrUpdateProductSpecs(allProductSpecList);
        workProductMap(pageProductList);
        // 已经完成商品规格解析
        if (parseEnd) {
            // The group map grows across batches, so it is written only once, after the last
            // batch.
            endProductTypeMap();
            notifyProgress(1, I18nUtils.getString(R.string.ji_jiang_wan_cheng), I18nUtils.getString(R.string.ma_shang_cheng_gong_dqing_shao_deng));
        }
        // Running totals, logged in getProductType after the sync.
        saveProductCount += pageProductList.size();
        saveSpecCount += allProductSpecList.size();
        // Emptied so the next batch, or the next sync, starts from an empty buffer.
        pageProductList.clear();
        specProductList.clear();
    }

    /**
     * 查询商品库存数量
     *
     * @throws Exception
     */
    public void getProductCount() throws Exception {
        long startTime = System.currentTimeMillis();
        // No stored products means no request is made and the method returns normally.
        long[] productIds = SqliteProductManager.getInstance().getAllProductIdArray();
        if (productIds == null || productIds.length == 0) {
            return;
        }
        // Ids are sent in batches of COUNT_BATCH_SIZE: 1200 ids give requests for 0-500, 500-1000
        // and 1000-1200.
        for (int pageOffset = 0; pageOffset < productIds.length; ) {
            int pageLength = Math.min(pageOffset + COUNT_BATCH_SIZE, productIds.length);
            ChangeProductCountParams params = new ChangeProductCountParams();
            for (int productIndex = pageOffset; productIndex < pageLength; productIndex++) {
                params.detailList.add(new ChangeProductCountParams.CountProduct(productIds[productIndex]));
            }
            HttpStatus status = DataManager.getInstance().productCountList(params);
            // A failed batch throws at once; counts already written by earlier batches stay
            // stored.
            if (!status.success || status.obj == null) {
                throw new Exception(status.msg);
            }
            List<ChangeProductCountParams.CountProduct> countProductList = (List<ChangeProductCountParams.CountProduct>) status.obj;
            List<ProductModel> tmpList = new ArrayList<>(countProductList.size());
            for (ChangeProductCountParams.CountProduct countProduct : countProductList) {
                // Ids the server returns that are not stored locally are skipped; incomeCount
                // becomes the product's goods count.
                ProductModel productModel = SqliteProductManager.getInstance().findProductSimple(countProduct.goodsId, false);
                if (productModel != null) {
                    productModel.setGoodsCount(countProduct.incomeCount);
                    tmpList.add(productModel);
                }
            }
            if (!tmpList.isEmpty()) {
                SqliteProductManager.getInstance().changeProductCount(tmpList);
            }
            pageOffset = pageLength;
        }
        XLog.d("更新全部商品的库存耗时：" + (System.currentTimeMillis() - startTime));
    }

    /**
     * 全量拉取商品（zip 包或分页）及规格，并保存
     *
     * @throws Exception
     */
    private void getProductListAndSpec() throws Exception {
        // Clears all state of a previous full sync, including the totals and the spec list
        // gathered across batches.
        isApplyProduct = false;
        saveSpecCount = 0;
        saveProductCount = 0;
        pageProductList.clear();
        specProductList.clear();
        allProductSpecList.clear();
        long lastZipTime = SharedPreferencesUtil.get(KEY_ZIP_PACKAGE_TIME, 0L);
        // With a stored time of 0 a repack is always requested; if the last forced repack was 3
        // minutes ago, it is not.
        boolean forceReZip = (System.currentTimeMillis() - lastZipTime) >= PRODUCT_RE_FORCE_ZIP_TIME;
        notifyProgress(PROGRESS_PRODUCT_TYPE_LIST, I18nUtils.getString(R.string.zheng_zai_huo_qu_shang_pin_shu_liang), I18nUtils.getString(R.string.zheng_zai_huo_qu_shang_pin_shu_liang_qing_qiu_zhong_dqing_shao_deng));
        HttpStatus status = DataManager.getInstance().productListWithZip(forceReZip);
        if (!status.success) {
            throw new Exception(status.msg);
        }
        // The server decides between the zip package and page-by-page fetching.
        isZipProduct = ((JSONObject) status.obj).optBoolean("useZipDownload");
        if (isZipProduct) {
            long start = System.currentTimeMillis();
            if (forceReZip) {
                // 记录zip 重新打包时间，控制一段时间内不后端重新打包
                SharedPreferencesUtil.put(KEY_ZIP_PACKAGE_TIME, start);
            }
            String url = ((JSONObject) status.obj).optString("zipUrl");
            // The total comes from the top-level response JSON, while the url comes from the
            // response object.
            shopProductCount = status.rspJSONObject.optInt("totalCount");
            Log.d("使用zip模式更新图片，一共： " + shopProductCount + " 条商品数据 forceReZip（重新打包）：" + forceReZip + " 下载地址：" + url);
            if (TextUtils.isEmpty(url)) {
                throw new Exception(I18nUtils.getString(R.string.shang_pin_wen_jian_lu_jing_wei_kong_dqing_shao_hou_zai_shi_i));
            }
            // 计算应等待时间
            int maxWaitCount = shopProductCount / 100;
            int minWaitCount = 0;
            if (forceReZip) {
                // 强制重新打包时，计算最小等待时间
                int forceMinWaitCount = shopProductCount / 5000;
                minWaitCount = Math.max(forceMinWaitCount, ZIP_PACKAGE_MIN_WAIT_SECOND);
                maxWaitCount = Math.max(maxWaitCount, minWaitCount + 1);
            }
            queryZipIndex = 0;
            // A small shop, such as 50 products without a forced repack, gives 50 / 100 = 0 and so
            // falls back to 3 waits; with a forced repack the same shop gets max(0, 36) = 36.
            if (maxWaitCount <= 0) {
                maxWaitCount = 3; // 默认等待次数
            }
            boolean isQuerySuccess = false;
            // Each pass sleeps one second and probes only when queryCount is at least minWaitCount
            // and a multiple of 5: with minWaitCount 35 probes fall at 35, 40, 45; with 0 they
            // fall at 0, 5, 10. A remote file size above 0 counts as ready.
            for (int queryCount = 0; queryCount < maxWaitCount; queryCount++) {
                queryZipIndex++;
                notifyProgress(0.02f, I18nUtils.getString(R.string.zheng_zai_deng_dai_shang_pin_shu_ju) + queryZipIndex + I18nUtils.getString(R.string.miao_1), I18nUtils.getString(R.string.gong_3) + shopProductCount + I18nUtils.getString(R.string.tiao_shang_pin_shu_ju_dzheng_zai_deng_dai_shang_pin_shu_ju_da_bao_dqing_shao_deng));
                Thread.sleep(1000);
                // 仅在最小等待时间之后，才开始每 5 秒 探测一次就绪状态
                if (queryCount >= minWaitCount && queryCount % 5 == 0) {
                    long total = HttpManager.getInstance().getUrlFileSize(url);
                    Log.d(url + " 商品文件打包结果：total=" + total);
                    if (total > 0) {
                        isQuerySuccess = true;
                        break;
                    }
                }

            }
            Log.d("一共：" + shopProductCount + "条商品数据 打包结果：" + isQuerySuccess + " 一共等待：" + (System.currentTimeMillis() - start) + "毫秒 queryZipIndex=" + queryZipIndex + " maxWaitCount=" + maxWaitCount + " minWaitCount=" + minWaitCount);
            // 包未就绪时重试若干次；全部失败抛出异常
            int retry = 0;
            // Up to ZIP_PACKAGE_RETRY_COUNT further tries, each 15 seconds apart, request the
            // package info again without forcing a repack and probe the returned url, which
            // replaces the old one; this adds at most 45 seconds.
            while (!isQuerySuccess && retry < ZIP_PACKAGE_RETRY_COUNT) {
                retry++;
                Log.d("zip package not ready, retry " + retry + "/" + ZIP_PACKAGE_RETRY_COUNT
                        + " after " + ZIP_PACKAGE_RETRY_WAIT_SECOND + "s");
                Thread.sleep(ZIP_PACKAGE_RETRY_WAIT_SECOND * 1000L);
                HttpStatus retryStatus = DataManager.getInstance().productListWithZip(false);
                if (retryStatus.success && retryStatus.obj != null) {
                    String retryUrl = ((JSONObject) retryStatus.obj).optString("zipUrl");
                    if (!TextUtils.isEmpty(retryUrl)) {
                        url = retryUrl;
                        long total = HttpManager.getInstance().getUrlFileSize(url);
                        Log.d(url + " 商品文件打包结果：total=" + total);
                        isQuerySuccess = total > 0;
                    }
                }
            }
            if (!isQuerySuccess) {
                throw new Exception(I18nUtils.getString(R.string.shang_pin_bao_xia_zai_shi_bai_dqing_shao_hou_zai_shi_i));
            }
            notifyProgress(0.02f, I18nUtils.getString(R.string.deng_dai_xia_zai) + queryZipIndex + I18nUtils.getString(R.string.miao_1), I18nUtils.getString(R.string.gong_3) + shopProductCount + I18nUtils.getString(R.string.tiao_shang_pin_shu_ju_dzheng_zai_deng_dai_shang_pin_shu_ju_xia_zai_dqing_shao_deng));
            // Extra pause before downloading: one second per 10000 products with a floor of 2, so
            // 35000 products wait 3 seconds and 8000 wait 2.
            int productDownloadTime = shopProductCount / (10000);
            productDownloadTime = productDownloadTime < 2 ? 2 : productDownloadTime;
            Thread.sleep(productDownloadTime * 1000);
            downloadProductZipList(url);
        } else {
            // The page path fills the same buffers without the size check, so all pages are saved
            // by the single call below.
            getProductWithPage();
        }
        // Runs even when the zip path has already flushed everything, so the group map is always
        // written and the old tables are cleared if no earlier batch did it.
        saveProductData(true);
    }

    /**
     * Number of spec chunks in the current batch, used as the divisor for progress in
     * getProductSpec.
     */
    private int specProductPage;

    /**
     * 查询普通商品，明细商品，分页
     *
     * @throws Exception
     */
    public void getProductWithPage() throws Exception {
        //单品
        notifyProgress(PROGRESS_PRODUCT_TYPE_LIST, I18nUtils.getString(R.string.dialog_loading_product_data), I18nUtils.getString(R.string.dialog_product_loading_request_ing));
        // The first page also supplies totalPages and the server time used as the base for
        // incremental updates.
        HttpStatus status = DataManager.getInstance().productListWithPage(1, pageSize);
        String s = "";
        if (status.success && status.obj != null) {
            PageObjectModel productModelPageObjectModel = (PageObjectModel) status.obj;
            // list holds every product on the page and list2 the ones that need a spec request.
            pageProductList.addAll(productModelPageObjectModel.list);
            specProductList.addAll(productModelPageObjectModel.list2);
            int totalPages = productModelPageObjectModel.totalPages;
            for (int pageOffset = 2; pageOffset <= totalPages; pageOffset++) {
                // Progress within the 0.02 to 0.10 band: with 10 pages, page 5 gives 0.02 + 5 *
                // 0.08 / 10 = 0.06.
                float progress = PROGRESS_PRODUCT_TYPE_LIST + pageOffset * 1f * PROGRESS_PRODUCT_LIST / (totalPages * 1f);
                notifyProgress(progress, I18nUtils.getString(R.string.zheng_zai_qing_qiu_mdi) + pageOffset + I18nUtils.getString(R.string.ye_g) + totalPages + I18nUtils.getString(R.string.ye_nshang_pin_shu_ju), I18nUtils.getString(R.string.shang_pin_lie_biao_shu_ju_qing_qiu_zhong_dqing_shao_deng_mgong_b) + productModelPageObjectModel.totalCount + I18nUtils.getString(R.string.tiao_shang_pin_n));
                HttpStatus pageStatus = DataManager.getInstance().productListWithPage(pageOffset, pageSize);
                // A failed later page fails the whole sync before any old data is wiped.
                if (pageStatus.success && pageStatus.obj != null && ((PageObjectModel) pageStatus.obj).list != null) {
                    pageProductList.addAll(((PageObjectModel) pageStatus.obj).list);
                    specProductList.addAll(((PageObjectModel) pageStatus.obj).list2);
                } else {
                    throw new Exception(pageStatus.msg);
                }
            }
            shopProductCount = pageProductList.size();
            // The first page's sysCurTime becomes the base of both the detail and the simple
            // incremental queries.
            syncUpdateTime = status.rspJSONObject.optString(KEY_UPDATE_TIME);
            syncUpdateSpTime = syncUpdateTime;
            Log.i("全量共" + shopProductCount + "条数据 syncUpdateTime=" + syncUpdateTime);
            s = I18nUtils.getString(R.string.quan_liang_tong_bu) + shopProductCount + I18nUtils.getString(R.string.tiao_shang_pin_shu_ju);
        } else {
            s = I18nUtils.getString(R.string.quan_liang_tong_bu_shi_bai_dyuan_yin_b) + status.msg;
            // The failure text is recorded through actionApp with code 3 before throwing; the
            // success text uses the same code below.
            AppActionManager.getInstance().actionApp(3, s);
            throw new Exception(status.msg);
        }
        AppActionManager.getInstance().actionApp(3, s);
    }

    /**
     * 下载ZIP 包文件
     *
     * @param url
     * @throws Exception
     */
    private void downloadProductZipList(String url) throws Exception {
        File dir = new File(BASE_PATH);
        // The folder is created if needed and any earlier zip is deleted before downloading into
        // the same name.
        dir.mkdirs();
        File file = new File(BASE_PATH, "products.zip");
        if (file.exists()) {
            file.delete();
        }
        // syncDownloadFile blocks and returns the result; the listener maps download percent into
        // the 0.02 to 0.10 band, so 50 percent gives 0.02 + 0.5 * 0.08 = 0.06.
        boolean downloadSuccess = HttpManager.getInstance().syncDownloadFile(url, BASE_PATH, "products.zip", new OnDownloadListener() {
            @Override
            public void onDownloadStart() {
                notifyProgress(PROGRESS_PRODUCT_TYPE_LIST, I18nUtils.getString(R.string.kai_shi_xia_zai_shang_pin_shu_ju), I18nUtils.getString(R.string.xia_zai_shang_pin_shu_ju_dqing_shao_deng));
            }

            @Override
            public void onDownloadProgress(int progress) {
                notifyProgress(PROGRESS_PRODUCT_TYPE_LIST + progress * 1f / 100.0f * PROGRESS_PRODUCT_LIST, I18nUtils.getString(R.string.zheng_zai_xia_zai_shang_pin_shu_ju), I18nUtils.getString(R.string.xia_zai_shang_pin_shu_ju_dxia_zai_jin_du_b) + progress + "%");
            }

            @Override
            public void onDownloadCallback(boolean isSuccess, String msg) {
                if (isSuccess) {
                    notifyProgress(PROGRESS_PRODUCT_LIST + PROGRESS_PRODUCT_TYPE_LIST, I18nUtils.getString(R.string.xia_zai_cheng_gong_dzheng_zai_chu_li_shang_pin_shu_ju), I18nUtils.getString(R.string.zheng_zai_chu_li_shang_pin_shu_ju_dqing_shao_deng));
                } else {
                    Log.e("商品数据下载失败：" + msg);
                }
            }
        });
        // Only a successful download is parsed; otherwise the sync fails with the download error
        // text.
        if (downloadSuccess) {
            parseZipProducts(BASE_PATH, "products.zip");
        } else {
            throw new Exception(I18nUtils.getString(R.string.shang_pin_shu_ju_xia_zai_shi_bai));
        }
    }

    private void parseZipProducts(String basePath, String zipName) throws Exception {
        File zipFile = new File(basePath, zipName);
        if (!zipFile.exists()) {
            throw new Exception(I18nUtils.getString(R.string.xia_zai_de_shang_pin_xin_xi_bu_cun_zai_dqing_zhong_shi_i));
        }
        notifyProgress(PROGRESS_PRODUCT_TYPE_LIST + PROGRESS_PRODUCT_LIST, I18nUtils.getString(R.string.zheng_zai_jie_ya_shang_pin_shu_ju), I18nUtils.getString(R.string.zheng_zai_jie_ya_shang_pin_shu_ju_dqing_shao_deng));
        File unZipFile = new File(basePath, "unzipProducts");
        // The unpack folder is emptied first so files from an earlier run are not parsed again.
        FileUtils.deleteFile(unZipFile);
        unZipFile.mkdirs();
        Log.d(" 开始文件解压，zipFile=" + zipFile.getAbsolutePath() + " unZipFile=" + unZipFile.getAbsolutePath());
        FileUtils.unzip(zipFile.getAbsolutePath(), unZipFile.getAbsolutePath(), null);
        unZipFile = new File(basePath, "unzipProducts");
        // Every unpacked file is handled in listing order: info.txt carries the server start time
        // and every other file is a JSON array of products.
        File[] unZipFiles = unZipFile.listFiles();
        Log.d(" 文件解压成功，zipFile=" + zipFile.getAbsolutePath() + " unZipFile=" + unZipFile.getAbsolutePath() + " unZipFile.count=" + unZipFiles.length);
        for (int fileIndex = 0; fileIndex < unZipFiles.length; fileIndex++) {
            File fileTxt = unZipFiles[fileIndex];
            // Progress within the 0.10 to 1.0 band: with 4 files, the third (index 2) gives 0.1 +
            // 2 * 0.9 / 4 = 0.55.
            float progress = PROGRESS_PRODUCT_TYPE_LIST + PROGRESS_PRODUCT_LIST + fileIndex * 1f * PROGRESS_PRODUCT_SPEC_LIST / (unZipFiles.length * 1f);
            notifyProgress(progress, I18nUtils.getString(R.string.zheng_zai_chu_li_jie_ya_de_shang_pin_shu_ju) + (fileIndex + 1) + "/" + unZipFiles.length + " )", I18nUtils.getString(R.string.zheng_zai_chu_li_jie_ya_de_shang_pin_shu_ju_dqing_shao_deng));
            String listStr = FileUtils.getContentWithFile(fileTxt);
            // info.txt 记录同步时间
            if (fileTxt.getName().equals("info.txt")) {
                // A malformed info.txt is only printed, leaving the sync times unchanged.
                try {
                    JSONObject jsonObject = new JSONObject(listStr);
                    syncUpdateTime = jsonObject.optString("startTime");
                    syncUpdateSpTime = syncUpdateTime;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    JSONArray jsonArray = new JSONArray(listStr);
                    List<ProductModel> zipProductList = new ArrayList<>(jsonArray.length());
                    for (int i = 0; i < jsonArray.length(); i++) {
                        String productJson = jsonArray.opt(i).toString();
                        ProductModel productModel = ObjectJsonMapper.parseJsonObject(productJson, ProductModel.class);
                        // The raw JSON of each product is kept on the model alongside the parsed
                        // fields.
                        productModel.setJson(productJson);
                        zipProductList.add(productModel);
                        // Products with spec relations are also buffered for the spec request in
                        // saveProductData.
                        if (productModel.isHasSpecRelate()) {
                            specProductList.add(productModel);
                        }
                    }
                    pageProductList.addAll(zipProductList);
                } catch (Exception e) {
                    Log.e("处理商品文件数据失败,文件：" + fileTxt.getAbsolutePath(), e);
                    // Rethrowing aborts the whole sync; batches already flushed by
                    // checkSaveProductData remain stored.
                    throw e;
                }
                // The size check runs after each file, not each product, so a batch can go past
                // 20000 by up to one file's products.
                checkSaveProductData();
            }
        }
        // Both the unpacked folder and the zip are removed only after every file was parsed
        // without throwing.
        FileUtils.deleteFile(unZipFile);
        FileUtils.deleteFile(zipFile);
        Log.i("ZIP包 共读取到：" + zipApplyProductCount + " 条数据，失败：" + (shopProductCount - zipApplyProductCount) + " syncUpdateTime=" + syncUpdateTime);
    }


    private int zipApplyProductCount; // zip 包读取商品数量

    /**
     * One spec request covers all ids of the chunk; on the page path progress is placed within the
     * 0.10 to 1.0 band, so with 3 chunks chunk 1 gives 0.1 + 1 * 0.9 / 3 = 0.4.
     */
    public List<ProductSpecModel> getProductSpec(List<ProductModel> productModels, int pageSpecIndex) throws Exception {
        List<Long> ids = new ArrayList<>(productModels.size());
        for (ProductModel productModel : productModels) {
            ids.add(productModel.getGoodsId());
        }
        HttpStatus status = DataManager.getInstance().productSpecList(ids);
        if (status.success) {
            if (!isZipProduct) {
                progress = ProductSyncManager.PROGRESS_PRODUCT_TYPE_LIST + ProductSyncManager.PROGRESS_PRODUCT_LIST + pageSpecIndex * 1f * ProductSyncManager.PROGRESS_PRODUCT_SPEC_LIST / (specProductPage * 1f);
            }
            notifyProgress(progress, I18nUtils.getString(R.string.geng_xin_shang_pin) + (pageSpecIndex + 1) + "/" + specProductPage + "]", I18nUtils.getString(R.string.zheng_zai_geng_xin_shang_pin_shu_xing_gjia_liao_xin_xi));
        } else {
            // A failed spec request throws, which stops saveProductData before it writes anything
            // for that batch.
            throw new Exception(status.msg);
        }
        return (List<ProductSpecModel>) status.obj;
    }


    /**
     * 通知进度
     *
     * @param progress
     * @param updateTitle （可空）
     * @param updateText （可空）
     */
    private void notifyProgress(float progress, String updateTitle, String updateText) {
        // Progress is capped at 1.0, and a null title or text keeps the previous one so every
        // message carries both strings.
        this.progress = progress > 1.0f ? 1.0f : progress;
        if (updateTitle != null) {
            this.updateTitle = updateTitle;
        }
        if (updateText != null) {
            this.updateText = updateText;
        }
        Message msg = Message.obtain();
        msg.what = MSG_PROGRESS;
        // Sent as a whole percent: 0.555 becomes 55.
        msg.arg1 = (int) (this.progress * 100);
        msg.getData().putString("title", this.updateTitle);
        msg.getData().putString("text", this.updateText);
        handler.sendMessage(msg);
    }

    /**
     * 通知结果
     *
     * @param result
     * @param msg
     */
    private void notifyResult(boolean result, String msg, boolean isSync) {
        // isSync takes the passed value before the message is sent; callers pass false to end a
        // run and true only when refusing a duplicate sync.
        this.isSync = isSync;
        Message message = Message.obtain();
        message.what = MSG_END;
        message.arg1 = result ? 1 : 0;
        message.obj = msg;
        handler.sendMessage(message);
    }


    @Override
    public boolean handleMessage(Message msg) {
        // Runs on the main thread and returns false in every case.
        switch (msg.what) {
            case MSG_END:
                if (onSyncProductListener != null) {
                    this.onSyncProductListener.onSyncProductEnd(msg.arg1 == 1, msg.obj == null ? "" : msg.obj.toString());
                }
                break;
            case MSG_PROGRESS:
                if (onSyncProductListener != null) {
                    this.onSyncProductListener.onSyncProductProgress(msg.arg1, msg.getData().getString("title"), msg.getData().getString("text"));
                }
                break;
            // A scheduled or MQTT-triggered update starts here on the main thread; startUpdate
            // only checks flags there and queues the real work.
            case MSG_UPDATE:
                startUpdate();
                break;
            case MSG_UPDATE_COUNT:
                if (this.onProductCountListener != null) {
                    this.onProductCountListener.onProductCountChange(msg.arg1 == 1, msg.obj == null ? "" : msg.obj.toString());
                }
                // The stock-count listener is one-shot and is cleared after its single callback.
                this.onProductCountListener = null;
                break;
        }
        return false;
    }

    /**
     * 延迟更新商品信息
     */
    public void delayedUpdateProduct() {
        // Removing first leaves only one pending update, so each call restarts the full ten-minute
        // wait.
        handler.removeMessages(MSG_UPDATE);
        handler.sendEmptyMessageDelayed(MSG_UPDATE, UPDATE_GAP);
        // The flags are kept, so a pending request runs on the scheduled run, which falls back to
        // the detail query when no flag is set.
    }

    /**
     * 马上更新接口 关于商品的方法
     */
    public void nowUpdateProduct() {
        // Cancels the scheduled update and starts one now instead.
        handler.removeMessages(MSG_UPDATE);
        startUpdate();
    }


    /**
     * mqtt触发更新商品
     */
    public void mqttUpdateProduct(String goodsId) {
        handler.removeMessages(MSG_UPDATE);
        // "ALL" or an empty id selects the detail query and any other id selects the simple query;
        // the id itself is not passed on, and calls within one second keep restarting the delay so
        // a burst becomes one run.
        if ("ALL".equals(goodsId) || TextUtils.isEmpty(goodsId)) {
            queryDetailInfo = true;
        } else {
            querySimpleInfo = true;
        }
        handler.sendEmptyMessageDelayed(MSG_UPDATE, 1000);
    }


    /**
     * 开始更新
     */
    private void startUpdate() {
        // Without a login nothing runs and no further update is scheduled from here.
        if (!LoginCtrl.getInstance().isLogin()) {
            return;
        }
        Log.i("开始增量更新商品");
        // A run already in progress makes this call a no-op.
        if (isSync) {
            return;
        }
        isSync = true;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                // With no base time in memory, all stock counts are refreshed first and then the
                // base is read from shared preferences.
                if (TextUtils.isEmpty(syncUpdateTime)) {
                    try {
                        getProductCount();
                    } catch (Exception e) {
                        e.printStackTrace();
                        XLog.d("更新库存信息失败");
                    }
                    syncUpdateTime = SharedPreferencesUtil.get(KEY_UPDATE_TIME, null);
                }
                // The base is moved back before querying: 5 seconds for a saved server time, so a
                // base ending in :10 becomes :05, and 1 second when it comes from the newest local
                // product.
                int seconds = -5;
                if (TextUtils.isEmpty(syncUpdateTime)) {
                    //缓存也没有 就查一下最新的商品的更新时间
                    ProductModel productModel = SqliteProductManager.getInstance().getNewProduct();
                    if (productModel != null) {
                        syncUpdateTime = productModel.getUpdateTime();
                    }
                    seconds = -1;
                }
                // With no base time anywhere a full sync runs instead; isSync is cleared first so
                // sync does not refuse, and the next incremental update is scheduled.
                if (TextUtils.isEmpty(syncUpdateTime)) {
                    Log.i("no product update base time, do full sync");
                    isSync = false;
                    sync(true);
                    delayedUpdateProduct();
                    return;
                }
                if (!TextUtils.isEmpty(syncUpdateTime)) {
                    try {
                        // A base that cannot be parsed is left as it is.
                        Date date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(syncUpdateTime);
                        date = DateUtil.updateTime(date, Calendar.SECOND, seconds);
                        syncUpdateTime = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(date);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                // Per-run results are reset before the queries fill them.
                updateGoodsStockCount = 0;
                allUpdate = false;
                List<ProductModel> productModelList = new LinkedList<>();
                // With neither flag set, the detail query runs by default.
                if(!queryDetailInfo && !querySimpleInfo){
                    queryDetailInfo = true;
                }
                // The simple query runs before the detail query, and the products each returns are
                // merged into one list.
                if (querySimpleInfo) {
                    // 查询上下架商品
                    List<ProductModel> simpleProductModels = querySimpleData();
                    if (simpleProductModels != null && simpleProductModels.size() > 0) {
                        productModelList.addAll(simpleProductModels);
                    }
                }
                if (queryDetailInfo) {
                    //查询详情
                    List<ProductModel> detailProductModels = queryDetailData();
                    if (detailProductModels != null && detailProductModels.size() > 0) {
                        productModelList.addAll(detailProductModels);
                    }
                }
                // When the detail response asks for a full update, only an UpdateProductMessage
                // with the count and base time is posted; none of the local follow-up below runs.
                if (allUpdate) {
                    EventBusHelp.post(new UpdateProductMessage(allUpdateCount, syncUpdateTime));
                } else {
                    // The message tells listeners whether stock counts changed and whether product
                    // data changed.
                    if (updateGoodsStockCount > 0 || !productModelList.isEmpty()) {
                        EventBusHelp.post(TAG + " 商品增量更新", new ProductUpdateMessage(updateGoodsStockCount > 0, !productModelList.isEmpty()));
                    }
                    if (!productModelList.isEmpty()) {
                        // Changed products are pushed to the barcode balances, the AI product file
                        // and the collision data.
                        BarcodeBalanceManager.getInstance().sync(productModelList);
                        // 同步AI商品文件
                        SSDeviceManager.getInstance().aiMatchUploadProducts();
                        AppCalcManager.getInstance().loadCollisionData();
                    }
                }
                // The next run is scheduled before isSync is cleared.
                delayedUpdateProduct();
                isSync = false;
            }
        });
    }

    /**
     * 单独查询上下架、沽清、改价
     */
    private List<ProductModel> querySimpleData() {
        try {
            // The base time falls back from memory to the saved KEY_UPDATE_TIME_SP value and then
            // to the detail base time.
            if (TextUtils.isEmpty(syncUpdateSpTime)) {
                syncUpdateSpTime = SharedPreferencesUtil.get(KEY_UPDATE_TIME_SP, null);
            }
            if (TextUtils.isEmpty(syncUpdateSpTime)) {
                syncUpdateSpTime = syncUpdateTime;
            }
            HttpStatus status = DataManager.getInstance().productUpdateSimpleInfo(syncUpdateSpTime);
            if (!status.success) {
                Log.e("querySimpleData 获取简单信息失败", status.msg);
                return null;
            }
            JSONObject jsonObject = (JSONObject) status.obj;
            JSONArray goodsList = jsonObject.optJSONArray("goodsList");
            // The new server time is stored even when no goods changed.
            syncUpdateSpTime = jsonObject.optString("sysCurTime");
            saveSysTime(KEY_UPDATE_TIME_SP, syncUpdateSpTime);
            if (goodsList == null || goodsList.length() == 0) {
                Log.d("querySimpleData 没有需要更新的商品信息（上下架、沽清、改价）");
                return null;
            }
            List<ProductModel> changeList = new ArrayList<>(goodsList.length());
            for (int i = 0; i < goodsList.length(); i++) {
                JSONObject goods = goodsList.optJSONObject(i);
                if (goods == null) {
                    continue;
                }
                long goodsId = goods.optLong("goodsId");
                // Only products already stored locally are updated; other ids are skipped.
                ProductModel sp = SqliteProductManager.getInstance().findProductSimple(goodsId);
                if (sp != null) {
                    // 更新上下架、沽清、价格
                    sp.setSellState(goods.optString("sellState"));
                    sp.setIsSellOut(goods.optString("isSellOut"));
                    sp.setGoodsSn(goods.optLong("goodsSn"));
                    sp.setDiscountPrice(goods.optLong("discountPrice"));//促销价
                    sp.setMemberPrice(goods.optLong("memberPrice"));//会员价
                    sp.setMemberPoints(goods.optLong("memberPoints"));//积分
                    changeList.add(sp);
                }
            }
            if (!changeList.isEmpty()) {
                SqliteProductManager.getInstance().saveOrUpdateSimpleProduct(changeList);
                AppActionManager.getInstance().actionApp(3, I18nUtils.getString(R.string.geng_xin_shang_pin_de_xin_xi_qshang_xia_jia_agu_qing_ajia_ge_rb) + changeList.size());
            }
            Log.d("querySimpleData 更新完成，变化商品数量：" + changeList.size());
            // Reached only when the response listed goods; the earlier returns leave
            // querySimpleInfo as it was.
            querySimpleInfo = false;
            return changeList;
        } catch (Exception e) {
            Log.e("增量更新失败(上下架、沽清、价格)", e);
            AppActionManager.getInstance().actionApp(3, I18nUtils.getString(R.string.zeng_liang_geng_xin_shi_bai_dyuan_yin_b) + e.getMessage());
            return null;
        }
    }

    /**
     * 查询详情：名字，商品规格等信息，商品信息
     *
     * @return
     */
    private List<ProductModel> queryDetailData() {
        List<ProductModel> detailProductModels = null;
        // A failed request returns null and leaves the base time and queryDetailInfo unchanged.
        HttpStatus status = DataManager.getInstance().productUpdate(syncUpdateTime);
        if (status.success) {
            try {
                JSONObject jsonObject = (JSONObject) status.obj;

                allUpdateCount = jsonObject.optInt("goodsCount");
                // A positive goodsCount means the server wants a full update, and this returns
                // before the base time moves.
                allUpdate = allUpdateCount > 0;
                if (allUpdate) { // 需要全量更新时 直接返回null
                    return null;
                }
                // The previous base is kept for the language queries below, which ask for changes
                // since that time.
                String timeBefore = syncUpdateTime;
                syncUpdateTime = jsonObject.optString("sysCurTime");
                List<ProductModel> changProductList = parseProductList(jsonObject.optJSONArray("goodsList"));
                detailProductModels = changProductList;
                if (changProductList.size() > 0) {
                    // Changed products are saved, the groups are fetched again, and the group map
                    // is rebuilt from all stored products before the caches are reloaded.
                    SqliteProductManager.getInstance().saveOrUpdateProduct(changProductList, false);
                    try {
                        status = DataManager.getInstance().productTypeList();
                        if (status.success) {
                            List shopModels = (List) status.obj;
                            SqliteProductManager.getInstance().saveOrUpdateProductTypes(shopModels);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    checkProductTypeMap();
                    SqliteProductManager.getInstance().loadData();
                    AppCalcManager.getInstance().loadCollisionData();
                }
                // Stock entries apply only to locally stored products, each counted in
                // updateGoodsStockCount.
                List<ProductModel> updateStockModels = parseProductCountList(jsonObject.optJSONArray("goodsStockList"));
                if (updateStockModels.size() > 0) {
                    // 记录库存更新数量
                    updateGoodsStockCount += updateStockModels.size();
                    SqliteProductManager.getInstance().changeProductCount(updateStockModels);
                }
                String msg = I18nUtils.getString(R.string.zeng_liang_geng_xin) + changProductList.size() + I18nUtils.getString(R.string.tiao_shang_pin_shu_ju_dzeng_liang_geng_xin) + updateStockModels.size() + I18nUtils.getString(R.string.tiao_ku_cun_xin_xi);
                Log.i(msg);
                if(changProductList.size()>0){
                    AppActionManager.getInstance().actionApp(3, msg);
                }
                if(SettingConst.isChangeLanguage){
                    startTime = System.currentTimeMillis();
                    DataManager.getInstance().getGoodsLangInfo(timeBefore);
                    DataManager.getInstance().getGoodsSpecDetailLangInfo(null,timeBefore);
                    Log.d("获取多语言耗时：" + (System.currentTimeMillis() - startTime) / 1000 + " 秒");
                }
                // The new base is persisted only once every step above has finished.
                saveSysTime(KEY_UPDATE_TIME, syncUpdateTime);
                queryDetailInfo = false;
            } catch (Exception e) {
                Log.e("增量更新失败", e);
                AppActionManager.getInstance().actionApp(3, I18nUtils.getString(R.string.zeng_liang_geng_xin_shi_bai_dyuan_yin_b) + e.getMessage());
                return null;
            }
        }
        return detailProductModels;
    }

    /**
     * Empty values are not written, so a time saved earlier stays in place.
     */
    private void saveSysTime() {
        if (!StringHelp.isEmpty(syncUpdateTime)) {
            SharedPreferencesUtil.put(KEY_UPDATE_TIME, syncUpdateTime);
        }
        if (!StringHelp.isEmpty(syncUpdateSpTime)) {
            SharedPreferencesUtil.put(KEY_UPDATE_TIME_SP, syncUpdateSpTime);
        }
    }

    private void saveSysTime(String key, String value) {
        if (!StringHelp.isEmpty(value)) {
            SharedPreferencesUtil.put(key, value);
        }
    }

    /**
     * 同步单个商品
     */
    public void syncBalance(ProductModel productModel) {
        // A null product is ignored; otherwise a one-element list is sent to the barcode balances.
        if (productModel == null) {
            return;
        }
        BarcodeBalanceManager.getInstance().sync(Arrays.asList(productModel));
    }

    public void notifyDelayedUpdate(final String logTag, final boolean updateProductList) {
        // The message goes out 200 ms later on the main handler, with the stock flag always false.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                EventBusHelp.post(logTag, new ProductUpdateMessage(false, updateProductList));
            }
        }, 200);

    }


    public ProductModel productAddOrEditRsp(JSONObject object) {
        // Parses one product from an add or edit response, saves it, and pushes it to the barcode
        // balances; a null object gives null and nothing is saved.
        ProductModel productModel = parseProductInfo(object);
        if (productModel != null) {
            List<ProductModel> changProductList = Arrays.asList(productModel);
            SqliteProductManager.getInstance().saveOrUpdateProduct(changProductList, false);
            // 同步 商品余额
            BarcodeBalanceManager.getInstance().sync(changProductList);
        }
        return productModel;
    }

    /**
     * 解析返回商品数据（增量后，从服务器更新单个商品信息）
     */
    public List<ProductModel> parseProductList(JSONArray dataList) {
        List<ProductModel> tmpList = new LinkedList<>();
        if (dataList != null && dataList.length() > 0) {
            for (int i = 0; i < dataList.length(); i++) {
                // A null entry in the array becomes a null element, because parseProductInfo
                // returns null for it.
                tmpList.add(parseProductInfo(dataList.optJSONObject(i)));
            }
        }
        return tmpList;
    }

    public ProductModel parseProductInfo(JSONObject productJsonObject) {
        if (productJsonObject == null) {
            return null;
        }
        String productJsonStr = productJsonObject.toString();
        // Besides the mapped fields, the raw JSON and saleCopiesLimit are set by hand, and
        // goodsSpecRelates is parsed into spec models that keep their own raw JSON.
        ProductModel productModel = ObjectJsonMapper.parseJsonObject(productJsonStr, ProductModel.class);
        productModel.setJson(productJsonStr);
        productModel.setSaleCopiesLimit(productJsonObject.optString("saleCopiesLimit"));
        JSONArray jsonArray = productJsonObject.optJSONArray("goodsSpecRelates");
        if (jsonArray != null && jsonArray.length() > 0) {
            List<ProductSpecModel> modelList = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.optJSONObject(i);
                String json = jsonObject.toString();
                ProductSpecModel specModel = ObjectJsonMapper.parseJsonObject(json, ProductSpecModel.class);
                specModel.setJson(json);
                modelList.add(specModel);
            }
            productModel.setSpecList(modelList);
        }
        return productModel;
    }

    /**
     * 解析返回商品数量数据
     */
    private List<ProductModel> parseProductCountList(JSONArray dataList) {
        List<ProductModel> tmpList = new LinkedList<>();
        if (dataList != null && dataList.length() > 0) {
            for (int i = 0; i < dataList.length(); i++) {
                JSONObject productJsonObject = dataList.optJSONObject(i);
                // Matches by goodsId against local products and sets goodsCount as a double;
                // unknown ids are skipped.
                long goodsId = productJsonObject.optLong("goodsId");
                ProductModel productModel = SqliteProductManager.getInstance().findProductSimple(goodsId);
                if (productModel != null) {
                    productModel.setGoodsCount(productJsonObject.optDouble("goodsCount"));
                    tmpList.add(productModel);
                }
            }
        }
        return tmpList;
    }

    /**
     * 保存map 按照分组，分离商品
     *
     * @param productModelList
     */
    private void workProductMap(List<ProductModel> productModelList) {
        // Adds each product of the batch to every group it belongs to; the map is written later by
        // endProductTypeMap.
        for (ProductModel productModel : productModelList) {
            parseProductTypeMap(productModel);
        }

    }

    /**
     * 处理单个商品 解析商品列表信息
     *
     * @param productModel
     */
    private void parseProductTypeMap(ProductModel productModel) {
        // Products with no group ids are left out of the map.
        long typeArr[] = productModel.getTypeIdArray();
        if (typeArr == null || typeArr.length == 0) {
            return;
        }
        ProductListTypeModel productTypeShopModel;
        // The hidden goods ids from SqliteProductManager are copied into a list for each product
        // handled.
        long hideGoodsIdArray[] = SqliteProductManager.getInstance().hideGoodsIdArray;
        List<Long> hideGoodsIds = new ArrayList<>(hideGoodsIdArray.length);
        for(int i=0;i<hideGoodsIdArray.length;i++) {
            hideGoodsIds.add(hideGoodsIdArray[i]);
        }
        for (long typeId : typeArr) {
            // A product with several group ids is passed to each group's model, creating the model
            // on first use.
            productTypeShopModel = typeProductMap.get(typeId);
            if (productTypeShopModel == null) {
                productTypeShopModel = new ProductListTypeModel();
                productTypeShopModel.setTypeId(typeId);
                typeProductMap.put(typeId, productTypeShopModel);
            }
            productTypeShopModel.checkProductModel(productModel, hideGoodsIds);
        }

    }

    /**
     * 结束商品分类分析拆分
     */
    private void endProductTypeMap() {
        // Writes every group model gathered in typeProductMap in one call.
        SqliteProductManager.getInstance().saveOrUpdateProductTypeListModels(new ArrayList<>(typeProductMap.values()));
    }


    /**
     * 检查所有商品归类
     */
    public void checkProductTypeMap() {
        // Rebuilds the map from scratch, loading each stored product by id, then writes it out.
        typeProductMap.clear();
        long productIds[] = SqliteProductManager.getInstance().getAllProductIdArray();
        XLog.d("更细所有商品分组关系 checkProductTypeMap size=" + productIds.length);
        for (long productId : productIds) {
            ProductModel productModel = SqliteProductManager.getInstance().findProductTable(productId);
            if (productModel != null) {
                parseProductTypeMap(productModel);
            }
        }
        endProductTypeMap();
    }

    public void asyncUpdateCount(OnProductCountListener onProductCountListener) {
        // One stock-count listener at a time; a later call replaces it, and the result arrives
        // through MSG_UPDATE_COUNT on the main thread.
        this.onProductCountListener = onProductCountListener;
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                boolean isSuccess = false;
                String errMsg = null;
                try {
                    errMsg = I18nUtils.getString(R.string.success);
                    getProductCount();
                    isSuccess = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    errMsg = e.getMessage();
                }
                Message msg = Message.obtain();
                msg.what = MSG_UPDATE_COUNT;
                msg.arg1 = isSuccess ? 1 : 0;
                msg.obj = errMsg;
                handler.sendMessage(msg);
            }
        });
    }

    public void removeUpdateCount() {
        this.onProductCountListener = null;
    }

    /**
     * 清除已沽清商品
     */
    public void clearSellOutProducts(OnDataListener listener) {
        // A request goes out only when sold-out products are stored locally, and the listener then
        // gets DataManager's result; otherwise the listener receives an error state at once on the
        // caller's thread.
        List<ProductModel> sellOutProducts = SqliteProductManager.getInstance().findSellOutProducts(false);
        if (sellOutProducts != null && !sellOutProducts.isEmpty()) {
            List<Long> goodsIds = new ArrayList<>();
            for (ProductModel productModel : sellOutProducts) {
                goodsIds.add(productModel.getGoodsId());
            }
            DataManager.getInstance().sellOutProductClear(goodsIds, listener);
            return;
        }
        if (listener != null) {
            listener.callBack(HttpStatus.newErrorState("no sell out products"));
        }
    }
}
