/*
 * Keeps a write-ordered snapshot of every data kind in one SQLite table, where seq records the
 * order of writes across all kinds. The first access to a kind loads its rows in seq order into a
 * LinkedHashMap held in cache, and later queries scan that map. Model fields are read and written
 * by name through reflection (field, str, num, dbl, setField), so keys and filters depend on those
 * field names existing. Orders and looked-up products are returned as JSON copies, while most
 * other getters return the cached objects themselves. All storage helpers lock the instance.
 */
package com.talvatia.pay.saas.manager;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.kds.KDSFinshDishModel;
import com.talvatia.pay.kds.KDSGoodModel;
import com.talvatia.pay.kds.KDSOrderCompleteTmModel;
import com.talvatia.pay.kds.KDSProductSnapshot;
import com.talvatia.pay.kds.KDSTableInfoMode;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.db.params.OrderQueryParams;
import com.talvatia.pay.saas.db.params.ProductQueryParams;
import com.talvatia.pay.saas.jarmodel.DBMemberModel;
import com.talvatia.pay.saas.jarmodel.DBOrderModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.ProductExpireModel;
import com.talvatia.pay.saas.jarmodel.ProductPromotionModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.model.AppActionModel;
import com.talvatia.pay.saas.model.CallMealStateModel;
import com.talvatia.pay.saas.model.DBTicketModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeviceMonitorModel;
import com.talvatia.pay.saas.model.ErrorOrderInfoModel;
import com.talvatia.pay.saas.model.FormulaInfoModel;
import com.talvatia.pay.saas.model.GasTermModel;
import com.talvatia.pay.saas.model.LanguageInfoModel;
import com.talvatia.pay.saas.model.LevelProductModel;
import com.talvatia.pay.saas.model.LoginUserModel;
import com.talvatia.pay.saas.model.MqttInfoModel;
import com.talvatia.pay.saas.model.OrderPrintItemModel;
import com.talvatia.pay.saas.model.OrderPrintModel;
import com.talvatia.pay.saas.model.OrderSignatureModel;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.model.PrintOrderTimeModel;
import com.talvatia.pay.saas.model.PrintStateModel;
import com.talvatia.pay.saas.model.ProductCacheModel;
import com.talvatia.pay.saas.model.ProductHideModel;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductOrderSceneShowCountModel;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.ProductVaildDateModel;
import com.talvatia.pay.saas.model.ProductWaitModel;
import com.talvatia.pay.saas.model.ServiceChargeModel;
import com.talvatia.pay.saas.model.ShopSpecItemModel;
import com.talvatia.pay.saas.model.ShopSpecModel;
import com.talvatia.pay.saas.model.SpeakStateModel;
import com.talvatia.pay.saas.model.TempProductRecordModel;
import com.talvatia.pay.saas.model.TypeBindProductModel;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderProductModel;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;

/**
 * 收银本地数据：商品、分类、规格、桌台、订单、挂单、打印记录、KDS、设置等。
 * <p>
 * 每类数据存于 SQLite 表 records（kind、id、json）中，按类别整表读入内存后在内存中查询，
 * 写入时同时更新内存与数据库。记录的主键取自对象的字段（如商品的 goodsId、桌台的 termId）。
 */
public class SqliteProductManager {

    /**
     * One database with schema version 1.
     */
    private static final String DB_NAME = "saas_local.db";

    /**
     * Kind strings are stored in every row, so renaming one leaves the existing rows under the old
     * name unread.
     */
    private static final String K_ORDER = "order";
    private static final String K_DESK = "desk";
    private static final String K_DESK_AREA = "deskArea";
    private static final String K_PRODUCT = "product";
    private static final String K_PRODUCT_TYPE = "productType";
    private static final String K_PRODUCT_TYPE_LIST = "productTypeList";
    private static final String K_PRODUCT_SPEC = "productSpec";
    private static final String K_SHOP_SPEC = "shopSpec";
    private static final String K_PRODUCT_CACHE = "productCache";
    private static final String K_PRODUCT_HIDE = "productHide";
    private static final String K_PRODUCT_PROMOTION = "productPromotion";
    private static final String K_PRODUCT_EXPIRE = "productExpire";
    private static final String K_VAILD_DATE = "productVaildDate";
    private static final String K_LANGUAGE = "language";
    private static final String K_POS_SETTING = "posSetting";
    private static final String K_TABLE_CACHE = "tableCache";
    private static final String K_PENDING = "pendingOrder";
    private static final String K_PRINT_STATE = "printState";
    private static final String K_ORDER_PRINT = "orderPrint";
    private static final String K_ORDER_PRINT_ITEM = "orderPrintItem";
    private static final String K_DB_TICKET = "dbTicket";
    private static final String K_MEMBER = "member";
    private static final String K_LOGIN_USER = "loginUser";
    private static final String K_CALL_MEAL = "callMeal";
    private static final String K_APP_ACTION = "appAction";
    private static final String K_DEVICE_MONITOR = "deviceMonitor";
    private static final String K_ERROR_ORDER = "errorOrder";
    private static final String K_SPEAK = "speak";
    private static final String K_WAIT = "productWait";
    private static final String K_PRINT_TIME = "printTime";
    private static final String K_SIGNATURE = "orderSignature";
    private static final String K_MQTT = "mqtt";
    private static final String K_MULTI_PAY = "multiPay";
    private static final String K_ORDER_AUTO_GET = "orderAutoGet";
    private static final String K_GAS_TERM = "gasTerm";
    private static final String K_TEMP_RECORD = "tempProductRecord";
    private static final String K_KDS_DEVICE = "kdsDevice";
    private static final String K_KDS_DISH = "kdsDish";
    private static final String K_KDS_COMPLETE = "kdsComplete";
    private static final String K_KDS_PRINT_MSG = "kdsPrintMsg";

    /** 临时商品、桌台服务费商品的固定商品 id */
    private static final long TEMP_GOODS_ID = -1;
    /**
     * Returned by getDeskServiceGoodsId when no product has specialGoodsType 01.
     */
    private static final long DESK_SERVICE_GOODS_ID = -2;

    /**
     * volatile so double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile SqliteProductManager instance;

    private final SQLiteOpenHelper helper;
    /**
     * Maps kind to (id to object) for every loaded kind. A missing kind is either not yet loaded
     * or was cleared, and its next access reads the database.
     */
    private final Map<String, Map<String, Object>> cache = new HashMap<>();
    private final Map<String, Class<?>> kindClass = new HashMap<>();
    /** 最近写入的 seq，首次写入前从数据库读取 */
    private long lastSeq = -1;

    private String busiModel = "";
    /**
     * Kept in memory only and reset by clearCache.
     */
    private HashMap<Long, ServiceChargeModel> shopTaxFreeMap = new HashMap<>();
    /**
     * A raw list. Only FormulaInfoModel items are used by findFormulaListByProductId.
     */
    private List<?> formulaListCache = new ArrayList<>();

    public static SqliteProductManager getInstance() {
        if (instance == null) {
            synchronized (SqliteProductManager.class) {
                if (instance == null) {
                    instance = new SqliteProductManager(CustomApplicaiton.applicaiton);
                }
            }
        }
        return instance;
    }

    private SqliteProductManager(Context context) {
        helper = new SQLiteOpenHelper(context, DB_NAME, null, 1) {
            @Override
            public void onCreate(SQLiteDatabase db) {
                // The (kind, id) key makes a second write with the same kind and id replace the
                // row.
                db.execSQL("CREATE TABLE records (kind TEXT NOT NULL, id TEXT NOT NULL, seq INTEGER NOT NULL, json TEXT, PRIMARY KEY (kind, id))");
            }

            @Override
            public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            }
        };
    }

    // ------------------------------------------------------------------ 存储

    private synchronized Map<String, Object> table(String kind, Class<?> clazz) {
        // A loaded kind is served from memory. The database is read only on first access or after
        // clear, clearCache or refreshSpecData removes the entry.
        Map<String, Object> map = cache.get(kind);
        if (map != null) {
            return map;
        }
        kindClass.put(kind, clazz);
        map = new LinkedHashMap<>();
        try (Cursor c = helper.getReadableDatabase().rawQuery(
                "SELECT id, json FROM records WHERE kind = ? ORDER BY seq", new String[]{kind})) {
            while (c.moveToNext()) {
                Object obj = ObjectJsonMapper.parseJsonObject(c.getString(1), clazz);
                // Rows that fail to parse are skipped but stay in the database.
                if (obj != null) {
                    map.put(c.getString(0), obj);
                }
            }
        }
        // An empty map is cached too, so an empty kind is not queried again.
        cache.put(kind, map);
        return map;
    }

    @SuppressWarnings("unchecked")
    private <T> List<T> all(String kind, Class<T> clazz) {
        synchronized (this) {
            // The list is a fresh copy that callers may sort or shrink, but its elements are the
            // cached objects themselves.
            return new ArrayList<>((Collection<T>) table(kind, clazz).values());
        }
    }

    /**
     * The predicate runs outside the lock on that snapshot, so it may call other methods of this
     * class.
     */
    private <T> List<T> filter(String kind, Class<T> clazz, Predicate<T> predicate) {
        List<T> result = new ArrayList<>();
        for (T item : all(kind, clazz)) {
            if (predicate.test(item)) {
                result.add(item);
            }
        }
        return result;
    }

    private <T> T first(String kind, Class<T> clazz, Predicate<T> predicate) {
        for (T item : all(kind, clazz)) {
            if (predicate.test(item)) {
                return item;
            }
        }
        return null;
    }

    @SuppressWarnings("unchecked")
    private synchronized <T> T get(String kind, Class<T> clazz, Object id) {
        // Keys are compared as text, so 5L and "5" find the same record, and a null id finds
        // nothing.
        return id == null ? null : (T) table(kind, clazz).get(String.valueOf(id));
    }

    private synchronized void put(String kind, Object id, Object obj) {
        // A null object or id is ignored without any error.
        if (obj == null || id == null) {
            return;
        }
        String key = String.valueOf(id);
        // table() loads the kind first. On a loaded map, replacing an existing key keeps its old
        // position, while after a reload the record moves to the end by its new seq.
        table(kind, obj.getClass()).put(key, obj);
        ContentValues values = new ContentValues();
        values.put("kind", kind);
        values.put("id", key);
        if (lastSeq < 0) {
            // Read once from the highest seq across all kinds, or 0 for an empty table, so the
            // first write gets seq 1.
            lastSeq = DatabaseUtils.longForQuery(helper.getReadableDatabase(), "SELECT IFNULL(MAX(seq), 0) FROM records", null);
        }
        values.put("seq", ++lastSeq);
        values.put("json", ObjectJsonMapper.toJson(obj));
        // REPLACE overwrites any row with the same kind and id.
        helper.getWritableDatabase().insertWithOnConflict("records", null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    private synchronized void putAll(String kind, Collection<?> list, String idField) {
        if (list == null) {
            return;
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        // One transaction covers the whole list, so a bulk save commits once. Items whose id field
        // is missing or null are skipped by put.
        db.beginTransaction();
        try {
            for (Object item : list) {
                put(kind, field(item, idField), item);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private synchronized void remove(String kind, Object id) {
        if (id == null) {
            return;
        }
        // The memory entry is removed only if the kind is loaded. The row is deleted either way.
        Map<String, Object> map = cache.get(kind);
        if (map != null) {
            map.remove(String.valueOf(id));
        }
        helper.getWritableDatabase().delete("records", "kind = ? AND id = ?", new String[]{kind, String.valueOf(id)});
    }

    @SuppressWarnings("unchecked")
    private <T> void removeWhere(String kind, Class<T> clazz, Predicate<T> predicate) {
        // Matching keys are collected under the lock and then removed one at a time, each delete
        // outside any transaction.
        List<String> keys = new ArrayList<>();
        synchronized (this) {
            for (Map.Entry<String, Object> entry : table(kind, clazz).entrySet()) {
                if (predicate.test((T) entry.getValue())) {
                    keys.add(entry.getKey());
                }
            }
        }
        for (String key : keys) {
            remove(kind, key);
        }
    }

    private synchronized void clear(String... kinds) {
        for (String kind : kinds) {
            // Dropping the cache entry makes the next read reload from the now-empty rows.
            cache.remove(kind);
            helper.getWritableDatabase().delete("records", "kind = ?", new String[]{kind});
        }
    }

    /**
     * 读取对象的字段（含父类）
     */
    private static Object field(Object obj, String name) {
        if (obj == null) {
            return null;
        }
        // Walks superclasses up to but not including Object, and the first class that declares the
        // name wins. For example, a field declared in a parent class is still found.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                return f.get(obj);
            } catch (NoSuchFieldException ignore) {
            } catch (IllegalAccessException e) {
                // An access failure is treated as no value.
                return null;
            }
        }
        // Null when no class in the chain declares the field.
        return null;
    }

    private static void setField(Object obj, String name, Object value) {
        // obj must not be null. When no class declares the field nothing happens, and a value of
        // the wrong type is logged, not thrown.
        for (Class<?> c = obj.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            try {
                Field f = c.getDeclaredField(name);
                f.setAccessible(true);
                f.set(obj, value);
                return;
            } catch (NoSuchFieldException ignore) {
            } catch (Exception e) {
                XLog.e("设置字段失败 " + name, e);
                return;
            }
        }
    }

    private static String str(Object obj, String name) {
        Object value = field(obj, name);
        // Null becomes an empty string, and any other value becomes its String.valueOf text.
        return value == null ? "" : String.valueOf(value);
    }

    private static long num(Object obj, String name) {
        Object value = field(obj, name);
        // Numbers are truncated to long, and text is parsed after trimming. For example, "12"
        // gives 12, "1.5" gives 0 and null gives 0.
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        try {
            return value == null ? 0 : Long.parseLong(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static double dbl(Object obj, String name) {
        Object value = field(obj, name);
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            // Same as num but for doubles: "1.5" gives 1.5, and null or bad text gives 0.
            return value == null ? 0 : Double.parseDouble(String.valueOf(value).trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean eq(Object obj, String name, Object value) {
        // A null or empty expected value never matches, so a blank key cannot match records whose
        // field is also blank.
        return value != null && !TextUtils.isEmpty(String.valueOf(value)) && String.valueOf(value).equals(str(obj, name));
    }

    private static String orderKey(Object order) {
        String third = str(order, "thirdOrderNo");
        // Orders are keyed by thirdOrderNo when present, otherwise by orderNo. The text "null"
        // counts as absent, so thirdOrderNo "null" with orderNo 88 gives the key "88".
        return TextUtils.isEmpty(third) || "null".equals(third) ? str(order, "orderNo") : third;
    }

    // ------------------------------------------------------------------ 商品

    private static long goodsId(Object product) {
        // A missing goodsId reads as 0.
        return num(product, "goodsId");
    }

    /**
     * 商品所属的分类（商品的 typeIdArray、typeId，以及分类中绑定的商品）
     */
    private List<Long> typeIdsOf(ProductModel product) {
        // Ids are collected from typeIdArray first, then the comma-separated typeId, then every
        // binding list containing the product, with duplicates skipped.
        List<Long> ids = new ArrayList<>();
        Object array = field(product, "typeIdArray");
        // Only a primitive long[] is read.
        if (array instanceof long[]) {
            for (long id : (long[]) array) {
                ids.add(id);
            }
        }
        // For example, "3, 7,x" adds 3 and 7. "x" and empty parts fail to parse and are skipped.
        for (String part : str(product, "typeId").split(",")) {
            try {
                long id = Long.parseLong(part.trim());
                if (!ids.contains(id)) {
                    ids.add(id);
                }
            } catch (NumberFormatException ignore) {
            }
        }
        long goodsId = goodsId(product);
        // Every binding list is scanned on each call, so the cost grows with the number of types
        // and their bound products.
        for (Object listModel : all(K_PRODUCT_TYPE_LIST, com.talvatia.pay.saas.model.ProductListTypeModel.class)) {
            Object products = field(listModel, "productList");
            if (products instanceof List) {
                for (Object p : (List<?>) products) {
                    if (goodsId(p) == goodsId && !ids.contains(num(listModel, "typeId"))) {
                        ids.add(num(listModel, "typeId"));
                    }
                }
            }
        }
        return ids;
    }

    private boolean isHidden(ProductModel product) {
        ProductHideModel hide = get(K_PRODUCT_HIDE, ProductHideModel.class, goodsId(product));
        // Without a hide record the product is shown. With one, it is hidden unless show is
        // exactly Boolean.TRUE.
        return hide != null && !Boolean.TRUE.equals(field(hide, "show"));
    }

    private static boolean matchText(ProductModel product, String text) {
        if (TextUtils.isEmpty(text)) {
            return true;
        }
        // Names match by case-insensitive substring, the PLU code only as a whole case-insensitive
        // value, goodsSn as its decimal text, and barcodes last.
        String t = text.trim().toLowerCase();
        if (t.isEmpty()) {
            return true;
        }
        // A missing goodsSn reads as 0, so searching for "0" matches every product without one.
        if (str(product, "goodsName").toLowerCase().contains(t) || str(product, "goodsNameEn").toLowerCase().contains(t)
                || str(product, "goodsPluCode").equalsIgnoreCase(t) || String.valueOf(num(product, "goodsSn")).equals(t)) {
            return true;
        }
        return hasBarcode(product, t);
    }

    private static boolean hasBarcode(ProductModel product, String barcode) {
        if (TextUtils.isEmpty(barcode)) {
            return false;
        }
        // The main barCode is checked first, then each barCodeList entry, ignoring case.
        if (barcode.equalsIgnoreCase(str(product, "barCode"))) {
            return true;
        }
        Object list = field(product, "barCodeList");
        if (list instanceof List) {
            for (Object code : (List<?>) list) {
                if (barcode.equalsIgnoreCase(String.valueOf(code))) {
                    return true;
                }
            }
        }
        return false;
    }

    private List<ProductModel> products() {
        return all(K_PRODUCT, ProductModel.class);
    }

    public void saveOrUpdateProduct(List<ProductModel> list) {
        saveOrUpdateProduct(list, true);
    }

    /**
     * @param clearOld true 时先清空本地商品（全量同步）
     */
    public void saveOrUpdateProduct(List<ProductModel> list, boolean clearOld) {
        if (clearOld) {
            // Both the rows and the memory copy are removed before the new list is written.
            clear(K_PRODUCT);
        }
        putAll(K_PRODUCT, list, "goodsId");
    }

    public void saveOrUpdateSimpleProduct(ProductModel productModel) {
        put(K_PRODUCT, goodsId(productModel), productModel);
    }

    public void saveOrUpdateSimpleProduct(List<ProductModel> list) {
        putAll(K_PRODUCT, list, "goodsId");
    }

    /**
     * 每次查询得到新的商品对象（购物车各行各自修改价格、规格），并解析其规格
     */
    public ProductModel findProduct(long goodsId) {
        ProductModel product = get(K_PRODUCT, ProductModel.class, goodsId);
        if (product == null) {
            return null;
        }
        // A JSON round trip makes a deep copy, so edits to one cart line never reach the cached
        // product or other lines. Each lookup pays one serialize and one parse.
        product = ObjectJsonMapper.parseJsonObject(ObjectJsonMapper.toJson(product), ProductModel.class);
        if (product.getSpecList() == null || product.getSpecList().isEmpty()) {
            // 多规格商品的规格与商品分开同步，各自保存
            List<ProductSpecModel> specs = filter(K_PRODUCT_SPEC, ProductSpecModel.class, spec -> spec.getGoodsId() == goodsId);
            product.setSpecList(ObjectJsonMapper.parseJsonList(ObjectJsonMapper.toJson(specs), new TypeToken<List<ProductSpecModel>>() {
            }));
        }
        // Parsing runs on the fresh copy every time.
        product.parseWithJSON();
        return product;
    }

    public ProductModel findProduct(String goodsId) {
        return findProduct(parseId(goodsId));
    }

    private static long parseId(String id) {
        try {
            // A null or unparsable id becomes 0, which looks up the record keyed "0".
            return id == null ? 0 : Long.parseLong(id.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public ProductModel findProductSimple(long goodsId) {
        return findProduct(goodsId);
    }

    public ProductModel findProductSimple(String goodsId) {
        return findProduct(parseId(goodsId));
    }

    public ProductModel findProductSimple(String goodsId, boolean onlySell) {
        return findProductSimple(parseId(goodsId), onlySell);
    }

    /**
     * @param onlySell 只查在售的商品
     */
    public ProductModel findProductSimple(long goodsId, boolean onlySell) {
        ProductModel product = findProduct(goodsId);
        // A product whose isSellOut is "1" is hidden only when onlySell is true.
        if (product != null && onlySell && "1".equals(str(product, "isSellOut"))) {
            return null;
        }
        return product;
    }

    /**
     * These variants all return the same full copy that findProduct does.
     */
    public ProductModel findProductNoPares(long goodsId) {
        return findProduct(goodsId);
    }

    public ProductModel findProductTable(long goodsId) {
        return findProduct(goodsId);
    }

    public ProductModel findProductModelForKDS(long goodsId) {
        return findProduct(goodsId);
    }

    public List<ProductModel> findProductsTable(long[] goodsIds) {
        List<ProductModel> list = new ArrayList<>();
        if (goodsIds != null) {
            for (long id : goodsIds) {
                ProductModel product = findProduct(id);
                if (product != null) {
                    list.add(product);
                }
            }
        }
        return list;
    }

    public ProductModel findProductByRelateId(long relateGoodsId) {
        // first() returns the cached instance, not a copy, so changing it alters memory but not
        // the database until it is saved again.
        return first(K_PRODUCT, ProductModel.class, p -> num(p, "relateGoodsId") == relateGoodsId);
    }

    public ProductModel findProductByName(String goodsName) {
        return findProductByName(goodsName, false);
    }

    /**
     * @param fuzzy true 时名称包含即可
     */
    public ProductModel findProductByName(String goodsName, boolean fuzzy) {
        if (TextUtils.isEmpty(goodsName)) {
            return null;
        }
        // The fuzzy match is a case-sensitive substring test. The exact match compares whole
        // names.
        return first(K_PRODUCT, ProductModel.class, p -> fuzzy ? str(p, "goodsName").contains(goodsName) : goodsName.equals(str(p, "goodsName")));
    }

    public List<ProductModel> findChildProducts(long parentGoodsId) {
        return filter(K_PRODUCT, ProductModel.class, p -> num(p, "parentGoodsId") == parentGoodsId);
    }

    public ProductModel findTempProduct() {
        ProductModel temp = first(K_PRODUCT, ProductModel.class, p -> "1".equals(str(p, "tempGoods")));
        // Found in the cache, then read again through findProduct to return a copy with its specs.
        return temp == null ? null : findProduct(goodsId(temp));
    }

    public long getTempGoodsId() {
        ProductModel temp = findTempProduct();
        return temp == null ? TEMP_GOODS_ID : goodsId(temp);
    }

    public long[] getFixedTempGoodsId() {
        // Every temp product, in stored order.
        List<ProductModel> list = filter(K_PRODUCT, ProductModel.class, p -> "1".equals(str(p, "tempGoods")));
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = goodsId(list.get(i));
        }
        return ids;
    }

    /**
     * 桌位服务费商品（specialGoodsType 01）
     */
    public ProductModel getDeskServiceModel() {
        return first(K_PRODUCT, ProductModel.class, p -> "01".equals(str(p, "specialGoodsType")));
    }

    public long getDeskServiceGoodsId() {
        ProductModel model = getDeskServiceModel();
        return model == null ? DESK_SERVICE_GOODS_ID : goodsId(model);
    }

    /**
     * 是否有桌台位商品（specialGoodsType 02）
     */
    public boolean hasTableLevel() {
        return first(K_PRODUCT, ProductModel.class, p -> "02".equals(str(p, "specialGoodsType"))) != null;
    }

    public List<LevelProductModel> getLevelProductList() {
        List<LevelProductModel> list = new ArrayList<>();
        for (ProductModel product : filter(K_PRODUCT, ProductModel.class, p -> "02".equals(str(p, "specialGoodsType")))) {
            // Level data is parsed from the product's json field, with an empty model used when
            // that fails. goodsId and goodsName are then always taken from the product.
            LevelProductModel level = ObjectJsonMapper.parseJsonObject(str(product, "json"), LevelProductModel.class);
            if (level == null) {
                level = new LevelProductModel();
            }
            setField(level, "goodsId", goodsId(product));
            setField(level, "goodsName", str(product, "goodsName"));
            list.add(level);
        }
        return list;
    }

    public Map<Long, LevelProductModel> getLevelProductMap() {
        Map<Long, LevelProductModel> map = new LinkedHashMap<>();
        for (LevelProductModel level : getLevelProductList()) {
            // When two entries share a goodsId, the later one replaces the earlier.
            map.put(num(level, "goodsId"), level);
        }
        return map;
    }

    /**
     * 最近新增的商品（没有商品时为空，需要同步商品）
     */
    public ProductModel getNewProduct() {
        List<ProductModel> list = products();
        // "Newest" means last in map order: the most recently inserted in this session, or the
        // highest seq after a reload.
        return list.isEmpty() ? null : list.get(list.size() - 1);
    }

    public List<ProductModel> getFirstOrderProductList() {
        return filter(K_PRODUCT, ProductModel.class, p -> "1".equals(str(p, "isFirstOrder")));
    }

    public List<ProductModel> findHotProducts(int sceneType) {
        // Only visible products with hotLevel above 0, sorted highest first.
        List<ProductModel> list = filter(K_PRODUCT, ProductModel.class, p -> num(p, "hotLevel") > 0 && !isHidden(p));
        list.sort((a, b) -> Long.compare(num(b, "hotLevel"), num(a, "hotLevel")));
        return list;
    }

    public List<ProductModel> findCollisionProductList() {
        return filter(K_PRODUCT, ProductModel.class, p -> Boolean.TRUE.equals(field(p, "collisionDiscount")));
    }

    public List<ProductModel> findSellOutProducts(boolean isSpecProduct) {
        // With isSpecProduct, only products whose confSpecGoods is "1".
        return filter(K_PRODUCT, ProductModel.class, p -> "1".equals(str(p, "isSellOut"))
                && (!isSpecProduct || "1".equals(str(p, "confSpecGoods"))));
    }

    public List<ProductModel> getProductWithBarcode(String barcode, int sceneType) {
        return filter(K_PRODUCT, ProductModel.class, p -> hasBarcode(p, barcode) && !isHidden(p));
    }

    public List<ProductModel> getProductWithBarcode(ProductQueryParams params) {
        return getProductWithBarcode(params.barcode, params.sceneType);
    }

    public boolean isShowProduct(long goodsId) {
        ProductModel product = findProduct(goodsId);
        return product != null && !isHidden(product);
    }

    /**
     * 列表中显示父商品（子商品在父商品中选择）；零售版直接显示子商品
     */
    public boolean isShowParentProduct(int sceneType) {
        // The result depends only on SettingConst.isRetailApp.
        return !com.talvatia.pay.saas.setting.constants.SettingConst.isRetailApp;
    }

    /**
     * A product must pass every check. typeIdsOf, which scans the binding lists, runs only when
     * typeId or typeArray is set, and then at most once.
     */
    private boolean matches(ProductModel p, ProductQueryParams params) {
        if (isHidden(p)) {
            return false;
        }
        // A non-null but empty set excludes every product.
        if (params.goodsIds != null && !params.goodsIds.contains(goodsId(p))) {
            return false;
        }
        if (params.productCountMap != null && !params.productCountMap.containsKey(goodsId(p))) {
            return false;
        }
        if (params.frequentProductIds != null && !params.frequentProductIds.contains(goodsId(p))) {
            return false;
        }
        if (params.queryNoBarcode && !TextUtils.isEmpty(str(p, "barCode"))) {
            return false;
        }
        // With NO_MARERIAL, products whose isSellGoods is "0" are dropped.
        if (params.screenProduct == DataConstants.SCREEN_PRODUCT.NO_MARERIAL && "0".equals(str(p, "isSellGoods"))) {
            return false;
        }
        // In parent mode, children (parentGoodsId above 0) are left out unless queryParentAndChild
        // is set.
        if (!params.queryParentAndChild && isShowParentProduct(params.sceneType) && num(p, "parentGoodsId") > 0) {
            return false;
        }
        if (!TextUtils.isEmpty(params.confSpecGoods) && !params.confSpecGoods.equals(str(p, "confSpecGoods"))) {
            return false;
        }
        List<Long> types = null;
        if (params.typeId > 0) {
            types = typeIdsOf(p);
            if (!types.contains(params.typeId)) {
                return false;
            }
        }
        if (params.typeArray != null) {
            if (types == null) {
                types = typeIdsOf(p);
            }
            boolean in = false;
            // Belonging to any one of the listed types is enough.
            for (long t : params.typeArray) {
                in |= types.contains(t);
            }
            if (!in) {
                return false;
            }
        }
        if (!TextUtils.isEmpty(params.barcode) && !hasBarcode(p, params.barcode)) {
            return false;
        }
        return matchText(p, params.seachText);
    }

    public List<ProductModel> findProducts(ProductQueryParams params) {
        List<ProductModel> list = new ArrayList<>();
        for (ProductModel p : products()) {
            if (matches(p, params)) {
                list.add(p);
            }
        }
        // A pageCount of 0 or less returns every match.
        if (params.pageCount <= 0) {
            return list;
        }
        // pageIndex starts at 1. For example, page 3 with 20 per page returns matches 40 to 59,
        // and a pageIndex of 0 or less starts at 0.
        int from = Math.max(0, (params.pageIndex - 1) * params.pageCount);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        // The page is copied out so it does not share the full list.
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + params.pageCount)));
    }

    public List<ProductModel> findProducts(long typeId, int sceneType) {
        ProductQueryParams params = new ProductQueryParams(sceneType);
        params.typeId = typeId;
        params.pageCount = 0;
        return findProducts(params);
    }

    public long findProductCount(ProductQueryParams params) {
        // Uses the same test as findProducts, with no paging.
        long count = 0;
        for (ProductModel p : products()) {
            if (matches(p, params)) {
                count++;
            }
        }
        return count;
    }

    public long getProductCount(int sceneType) {
        return findProductCount(new ProductQueryParams(sceneType));
    }

    /**
     * 无条码商品（零售快捷页）
     */
    public List<ProductModel> findNoBarcodeProducts(int sceneType, long typeId, boolean onlySell) {
        ProductQueryParams params = new ProductQueryParams(sceneType);
        params.typeId = typeId;
        params.queryNoBarcode = true;
        params.pageCount = 0;
        List<ProductModel> list = findProducts(params);
        if (onlySell) {
            // The sold-out filter is applied after the query.
            list.removeIf(p -> "1".equals(str(p, "isSellOut")));
        }
        return list;
    }

    public long findNoBarProductCount(long typeId, int sceneType) {
        ProductQueryParams params = new ProductQueryParams(sceneType);
        params.typeId = typeId;
        params.queryNoBarcode = true;
        return findProductCount(params);
    }

    public long[] getAllProductIdArray() {
        List<ProductModel> list = products();
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = goodsId(list.get(i));
        }
        return ids;
    }

    /**
     * 后厨显示屏使用的商品信息
     */
    public List<KDSGoodModel> loadAllProducts() {
        List<KDSGoodModel> list = new ArrayList<>();
        for (ProductModel p : products()) {
            KDSGoodModel good = new KDSGoodModel();
            // Built from the cached products. Each of the two alias lookups makes its own copy
            // through findProduct.
            good.goodsId = goodsId(p);
            good.goodsSn = num(p, "goodsSn");
            good.goodsName = str(p, "goodsName");
            good.stockZhUnit = str(p, "stockZhUnit");
            good.goodsCount = dbl(p, "goodsCount");
            good.confSpecGoods = str(p, "confSpecGoods");
            good.weighGoods = p.isWeighGoods() ? "1" : "0";
            good.saleCopiesLimit = num(p, "saleCopiesLimit");
            good.isPackageGoods = str(p, "isPackageGoods");
            good.isSellOut = str(p, "isSellOut");
            good.typeId = str(p, "typeId");
            good.barCode = str(p, "barCode");
            good.goodsNameEn = str(p, "goodsNameEn");
            good.goodsNameFullEn = str(p, "goodsNameFullEn");
            good.posAlias = findGoodsAlias(good.goodsId, "01");
            good.kitchenAlias = findGoodsAlias(good.goodsId, "02");
            list.add(good);
        }
        return list;
    }

    public KDSProductSnapshot getKDSProduct(long goodsId) {
        ProductModel p = findProduct(goodsId);
        if (p == null) {
            return null;
        }
        return new KDSProductSnapshot(goodsId, str(p, "typeId"), str(p, "goodsNameEn"), str(p, "tempGoods"),
                findGoodsAlias(goodsId, "01"), findGoodsAlias(goodsId, "02"));
    }

    /**
     * 商品别名（商品 JSON 中的 posAlias / kitchenAlias）
     *
     * @param nameType 01 收银别名，02 后厨别名
     */
    public String findGoodsAlias(long goodsId, String nameType) {
        ProductModel p = findProduct(goodsId);
        // Aliases live in the product's json text. No text or invalid JSON gives an empty string.
        if (p == null || TextUtils.isEmpty(str(p, "json"))) {
            return "";
        }
        try {
            // nameType "02" reads kitchenAlias, and any other value reads posAlias.
            return new org.json.JSONObject(str(p, "json")).optString("02".equals(nameType) ? "kitchenAlias" : "posAlias");
        } catch (org.json.JSONException e) {
            return "";
        }
    }

    private void setCounts(List<Long> ids, List<Double> counts, boolean add) {
        if (ids == null || counts == null) {
            return;
        }
        // ids and counts are paired by index, and any extra entries in the longer list are
        // ignored.
        for (int i = 0; i < ids.size() && i < counts.size(); i++) {
            ProductModel p = findProduct(ids.get(i));
            if (p == null) {
                continue;
            }
            // A null count counts as 0.
            double count = counts.get(i) == null ? 0 : counts.get(i);
            // For example, with a stored count of 5 and a count of 2, adding gives 7 and setting
            // gives 2. The change is made on a copy, and put then replaces the cached product with
            // it.
            setField(p, "goodsCount", add ? dbl(p, "goodsCount") + count : count);
            put(K_PRODUCT, ids.get(i), p);
        }
    }

    public void updateProductCount(List<Long> goodsIds, List<Double> counts) {
        setCounts(goodsIds, counts, false);
    }

    public void addProductCount(List<Long> goodsIds, List<Double> counts) {
        setCounts(goodsIds, counts, true);
    }

    public void changeProductCount(List<ProductModel> list) {
        if (list == null) {
            return;
        }
        for (ProductModel changed : list) {
            ProductModel p = findProduct(goodsId(changed));
            if (p != null) {
                // Only goodsCount is taken from the changed model, and products not stored locally
                // are skipped.
                setField(p, "goodsCount", dbl(changed, "goodsCount"));
                put(K_PRODUCT, goodsId(p), p);
            }
        }
    }

    public void updateProductLimitCount(List<Long> goodsIds, Map<Long, Double> countMap) {
        if (goodsIds == null || countMap == null) {
            return;
        }
        for (Long id : goodsIds) {
            ProductModel p = findProduct(id);
            Double count = countMap.get(id);
            if (p == null || count == null) {
                continue;
            }
            // Kept in two fields, as text and as a number.
            setField(p, "saleCopiesLimit", String.valueOf(count));
            setField(p, "saleCopiesLimitNum", count);
            put(K_PRODUCT, id, p);
        }
    }

    /**
     * 点单页显示的剩余数量：限售份数优先，其次库存；overSold 为可超卖（不因数量为0而售罄）
     */
    public ProductOrderSceneShowCountModel getProductOrderSceneShowCount(ProductModel productModel) {
        ProductOrderSceneShowCountModel model = new ProductOrderSceneShowCountModel();
        String limit = str(productModel, "saleCopiesLimit");
        // Limited sale needs saleCopiesLimit text that is present, not "null" and at least 0. For
        // example, "5" shows 5, while "-1" falls back to the stock count in goodsCount.
        boolean limitSale = !TextUtils.isEmpty(limit) && !"null".equals(limit) && dbl(productModel, "saleCopiesLimit") >= 0;
        double count = limitSale ? dbl(productModel, "saleCopiesLimit") : dbl(productModel, "goodsCount");
        setField(model, "limitSale", limitSale);
        setField(model, "needShowCount", limitSale || productModel.isSellCount());
        setField(model, "showCount", count);
        // 可超卖：商品设置允许超卖，或既不限售也不计库存
        setField(model, "overSold", productModel.isOverSold() || !(limitSale || productModel.isSellCount()));
        return model;
    }

    /**
     * 常用商品由查询条件 frequentProductIds 限定，每次查询时从当前商品中筛选，没有单独的缓存
     */
    public void invalidateFrequentProductCache() {
        // Only logs; there is nothing cached to drop.
        XLog.d("常用商品变化");
    }

    /** 隐藏（不在收银显示）的商品 */
    public long[] hideGoodsIdArray = new long[0];

    public void saveProductHideModel(List<ProductHideModel> hideModels) {
        // Hide records are fully replaced, never merged.
        clear(K_PRODUCT_HIDE);
        putAll(K_PRODUCT_HIDE, hideModels, "goodsId");
        List<Long> hidden = new ArrayList<>();
        for (ProductHideModel hide : all(K_PRODUCT_HIDE, ProductHideModel.class)) {
            // Uses the same rule as isHidden: hidden unless show is exactly TRUE.
            if (!Boolean.TRUE.equals(field(hide, "show"))) {
                hidden.add(num(hide, "goodsId"));
            }
        }
        long[] ids = new long[hidden.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = hidden.get(i);
        }
        hideGoodsIdArray = ids;
    }

    public void saveProductCache(ProductCacheModel model) {
        // A model without a goodsId is not saved.
        put(K_PRODUCT_CACHE, field(model, "goodsId"), model);
    }

    public ProductCacheModel findProductCache(long goodsId) {
        return get(K_PRODUCT_CACHE, ProductCacheModel.class, goodsId);
    }

    public void saveTempProductRecord(TempProductRecordModel recordModel) {
        // The key is name_price with the price truncated to long, so the same name and price
        // replace the earlier record and, after a reload, move to the end.
        put(K_TEMP_RECORD, str(recordModel, "goodsName") + "_" + num(recordModel, "goodsPrice"), recordModel);
    }

    public List<TempProductRecordModel> queryTempProductRecords() {
        List<TempProductRecordModel> list = all(K_TEMP_RECORD, TempProductRecordModel.class);
        // Newest first, by reversing the map order.
        Collections.reverse(list);
        return list;
    }

    public void saveOrUpdateProductPromotion(Map<Long, ProductPromotionModel> promotionMap) {
        // Promotions are fully replaced, keyed by the map's own keys.
        clear(K_PRODUCT_PROMOTION);
        if (promotionMap != null) {
            for (Map.Entry<Long, ProductPromotionModel> entry : promotionMap.entrySet()) {
                put(K_PRODUCT_PROMOTION, entry.getKey(), entry.getValue());
            }
        }
    }

    public ProductPromotionModel findProductPromotionById(long promotionId) {
        return get(K_PRODUCT_PROMOTION, ProductPromotionModel.class, promotionId);
    }

    public void saveOrUpdateProductExpireList(List<ProductExpireModel> list) {
        clear(K_PRODUCT_EXPIRE);
        putAll(K_PRODUCT_EXPIRE, list, "goodsId");
    }

    public ProductExpireModel findProductExpireByProductId(long goodsId) {
        return get(K_PRODUCT_EXPIRE, ProductExpireModel.class, goodsId);
    }

    public void saveOrUpdateProductVaildDateList(List<ProductVaildDateModel> list) {
        // Not cleared first, so one record per goodsId is kept and the latest print wins.
        putAll(K_VAILD_DATE, list, "goodsId");
    }

    /** 打印过效期标签的商品，每个商品是最近一次打印的效期 */
    public List<ProductVaildDateModel> findProductVaildDateList() {
        return all(K_VAILD_DATE, ProductVaildDateModel.class);
    }

    public void setFormulaListCache(List<?> models) {
        // The given list is held as is, not copied; null becomes an empty list.
        formulaListCache = models == null ? new ArrayList<>() : models;
    }

    /**
     * 商品的配方（原料）列表，取自配方缓存
     */
    public List<FormulaInfoModel> findFormulaListByProductId(long goodsId) {
        List<FormulaInfoModel> list = new ArrayList<>();
        for (Object formula : formulaListCache) {
            if (formula instanceof FormulaInfoModel && num(formula, "goodsId") == goodsId) {
                list.add((FormulaInfoModel) formula);
            }
        }
        return list;
    }

    public HashMap<Long, ServiceChargeModel> getShopTaxFreeMap() {
        return shopTaxFreeMap;
    }

    public void setShopTaxFreeMap(HashMap<Long, ServiceChargeModel> map) {
        // Null becomes an empty map. Any other map is held directly.
        shopTaxFreeMap = map == null ? new HashMap<>() : map;
    }

    public void setBusiModel(String busiModel) {
        this.busiModel = busiModel == null ? "" : busiModel;
    }

    // ------------------------------------------------------------------ 分类、规格、多语言

    public void saveOrUpdateProductTypes(List<ProductTypeModel> list) {
        clear(K_PRODUCT_TYPE);
        // Types are fully replaced, keyed by typeId.
        putAll(K_PRODUCT_TYPE, list, "typeId");
    }

    /**
     * 分类与商品的绑定关系
     */
    public void saveOrUpdateProductTypeListModels(List<com.talvatia.pay.saas.model.ProductListTypeModel> list) {
        clear(K_PRODUCT_TYPE_LIST);
        // One binding record per typeId, fully replaced on each save.
        putAll(K_PRODUCT_TYPE_LIST, list, "typeId");
    }

    private List<ProductTypeModel> productTypes() {
        List<ProductTypeModel> list = all(K_PRODUCT_TYPE, ProductTypeModel.class);
        // Ascending by sort, where a missing sort counts as 0.
        list.sort((a, b) -> Long.compare(num(a, "sort"), num(b, "sort")));
        return list;
    }

    public ProductTypeModel findProductType(long typeId) {
        return get(K_PRODUCT_TYPE, ProductTypeModel.class, typeId);
    }

    /**
     * 商品所属分类中的第一个一级分类（parent 为 true）或二级分类
     */
    public ProductTypeModel findProductType(long[] typeIds, boolean parent) {
        if (typeIds == null) {
            return null;
        }
        for (long typeId : typeIds) {
            ProductTypeModel type = findProductType(typeId);
            // A top-level type has a pid of 0 or less. The first type in array order on the wanted
            // level is returned.
            if (type != null && (num(type, "pid") <= 0) == parent) {
                return type;
            }
        }
        return null;
    }

    public List<ProductTypeModel> findProductTypes(List<String> typeIds) {
        List<ProductTypeModel> list = new ArrayList<>();
        if (typeIds == null) {
            return list;
        }
        for (String id : typeIds) {
            // Text ids work because keys are stored as text.
            ProductTypeModel type = get(K_PRODUCT_TYPE, ProductTypeModel.class, id);
            if (type != null) {
                list.add(type);
            }
        }
        return list;
    }

    private void countProducts(List<ProductTypeModel> types, ProductQueryParams base) {
        for (ProductTypeModel type : types) {
            // Each type gets fresh params carrying only sceneType, goodsIds and screenProduct, and
            // each count scans every product.
            ProductQueryParams params = new ProductQueryParams(base.sceneType);
            params.typeId = num(type, "typeId");
            params.goodsIds = base.goodsIds;
            params.screenProduct = base.screenProduct;
            type.setProductCount(findProductCount(params));
        }
    }

    /**
     * 分类列表
     *
     * @param minCount  只保留商品数不少于该值的分类
     * @param text      分类名包含的文字
     * @param onlyTop   只查一级分类
     * @param onlyChild 只查二级分类
     */
    public List<ProductTypeModel> findProductTypesTwo(long minCount, String text, boolean onlyTop, boolean onlyChild) {
        List<ProductTypeModel> list = new ArrayList<>();
        for (ProductTypeModel type : productTypes()) {
            // && binds tighter than ||: onlyTop skips child types and onlyChild skips top-level
            // types.
            if (onlyTop && num(type, "pid") > 0 || onlyChild && num(type, "pid") <= 0) {
                continue;
            }
            // Case-sensitive substring match on typeName.
            if (!TextUtils.isEmpty(text) && !str(type, "typeName").contains(text)) {
                continue;
            }
            list.add(type);
        }
        if (minCount > 0) {
            // Counts use default params, so they include every visible product of the type.
            countProducts(list, new ProductQueryParams());
            // For example, a minCount of 1 drops types with no products.
            list.removeIf(t -> t.getProductCount() < minCount);
        }
        return list;
    }

    public List<ProductTypeModel> findProductTypesBySearchText(String text, boolean onlyTop) {
        return findProductTypesTwo(0, text, onlyTop, false);
    }

    public List<ProductTypeModel> findProductTypesWithSceneType(ProductQueryParams params) {
        return findProductTypesWithSceneType(params.sceneType, params.parentTypeId, params.goodsIds, params.showCount, params.screenProduct);
    }

    public List<ProductTypeModel> findProductTypesWithSceneType(int sceneType, long parentTypeId, Set<Long> goodsIds, boolean showCount) {
        return findProductTypesWithSceneType(sceneType, parentTypeId, goodsIds, showCount, DataConstants.SCREEN_PRODUCT.ALL_PRODUCT);
    }

    /**
     * 某一级下的分类；限定商品时只保留含这些商品的分类
     */
    public List<ProductTypeModel> findProductTypesWithSceneType(int sceneType, long parentTypeId, Set<Long> goodsIds,
                                                                boolean showCount, DataConstants.SCREEN_PRODUCT screenProduct) {
        List<ProductTypeModel> list = new ArrayList<>();
        for (ProductTypeModel type : productTypes()) {
            // A parent id of 0 or less lists the top-level types.
            if (num(type, "pid") == Math.max(parentTypeId, 0)) {
                list.add(type);
            }
        }
        // Counting happens only when asked for or when goodsIds is given, and a goodsIds
        // restriction also drops types with no matching product.
        if (showCount || goodsIds != null) {
            ProductQueryParams base = new ProductQueryParams(sceneType);
            base.goodsIds = goodsIds;
            base.screenProduct = screenProduct;
            countProducts(list, base);
            if (goodsIds != null) {
                list.removeIf(t -> t.getProductCount() <= 0);
            }
        }
        return list;
    }

    public List<ProductTypeModel> findProductTypesWithSceneTypeIgnoreCount(long parentTypeId) {
        List<ProductTypeModel> list = new ArrayList<>();
        for (ProductTypeModel type : productTypes()) {
            // Compares pid exactly, without treating negative parents as 0.
            if (num(type, "pid") == parentTypeId) {
                list.add(type);
            }
        }
        return list;
    }

    public List<ProductTypeModel> findProductTypesForKds() {
        return productTypes();
    }

    public List<Long> getBindProductTypeIdsByProductId(long goodsId) {
        ProductModel product = findProduct(goodsId);
        return product == null ? new ArrayList<>() : typeIdsOf(product);
    }

    public long[] getBindProductTypeIdArrays(long goodsId) {
        List<Long> ids = getBindProductTypeIdsByProductId(goodsId);
        long[] array = new long[ids.size()];
        for (int i = 0; i < array.length; i++) {
            array[i] = ids.get(i);
        }
        return array;
    }

    public List<TypeBindProductModel> getBindProductTypeByProductId(long goodsId) {
        List<TypeBindProductModel> list = new ArrayList<>();
        for (Long typeId : getBindProductTypeIdsByProductId(goodsId)) {
            TypeBindProductModel bind = new TypeBindProductModel();
            setField(bind, "typeId", typeId);
            list.add(bind);
        }
        return list;
    }

    public List<ProductTypeModel> findProductTypesWithGoods(long goodsId) {
        List<ProductTypeModel> list = new ArrayList<>();
        for (Long typeId : getBindProductTypeIdsByProductId(goodsId)) {
            ProductTypeModel type = findProductType(typeId);
            if (type != null) {
                list.add(type);
            }
        }
        return list;
    }

    public void saveOrUpdateProductSpecs(List<ProductSpecModel> list) {
        clear(K_PRODUCT_SPEC);
        if (list != null) {
            for (ProductSpecModel spec : list) {
                // Key goodsId_specId, so each product keeps one record per spec.
                put(K_PRODUCT_SPEC, num(spec, "goodsId") + "_" + num(spec, "specId"), spec);
            }
        }
    }

    public List<ProductSpecModel> findAllProductSpec() {
        return all(K_PRODUCT_SPEC, ProductSpecModel.class);
    }

    public void saveOrUpdateShopSpecs(List<ShopSpecModel> list) {
        clear(K_SHOP_SPEC);
        // Shop specs are fully replaced, keyed by specTempId.
        putAll(K_SHOP_SPEC, list, "specTempId");
    }

    public List<ShopSpecModel> findShopSpecs() {
        return all(K_SHOP_SPEC, ShopSpecModel.class);
    }

    public List<ShopSpecModel> findShopSpecsByType(String specType) {
        return filter(K_SHOP_SPEC, ShopSpecModel.class, s -> eq(s, "specType", specType));
    }

    /**
     * 更新规格项的售罄状态
     */
    public void saveOrUpdateShopSpecs(long specTempId, long detailTempId, boolean isSellOut) {
        // findShopSpecs returns the cached objects, so setField edits memory directly and put then
        // writes it to the database.
        for (ShopSpecModel spec : findShopSpecs()) {
            if (num(spec, "specTempId") != specTempId) {
                continue;
            }
            Object details = field(spec, "detailList");
            if (details instanceof List) {
                for (Object item : (List<?>) details) {
                    if (num(item, "detailTempId") == detailTempId) {
                        // Both sold-out fields are kept in step.
                        setField(item, "sellOut", isSellOut);
                        setField(item, "isSellOut", isSellOut ? "1" : "0");
                    }
                }
            }
            // Every spec with this specTempId is saved again, even when no detail matched.
            put(K_SHOP_SPEC, specTempId, spec);
        }
    }

    public boolean hasShopSpecConfig() {
        return !findShopSpecs().isEmpty();
    }

    private List<ShopSpecItemModel> specItems() {
        List<ShopSpecItemModel> items = new ArrayList<>();
        for (ShopSpecModel spec : findShopSpecs()) {
            Object details = field(spec, "detailList");
            if (details instanceof List) {
                for (Object item : (List<?>) details) {
                    // Only items that are ShopSpecItemModel instances are collected.
                    if (item instanceof ShopSpecItemModel) {
                        items.add((ShopSpecItemModel) item);
                    }
                }
            }
        }
        return items;
    }

    public ShopSpecItemModel getSpecItem(long detailTempId) {
        for (ShopSpecItemModel item : specItems()) {
            if (num(item, "detailTempId") == detailTempId) {
                return item;
            }
        }
        return null;
    }

    public List<ShopSpecItemModel> getSelloutSpecList() {
        List<ShopSpecItemModel> list = new ArrayList<>();
        for (ShopSpecItemModel item : specItems()) {
            // Either the text flag or the Boolean flag marks an item as sold out.
            if ("1".equals(str(item, "isSellOut")) || Boolean.TRUE.equals(field(item, "sellOut"))) {
                list.add(item);
            }
        }
        return list;
    }

    /**
     * 规格数据在下次查询时从数据库重新读取
     */
    public synchronized void refreshSpecData() {
        // Rows stay in the database; only the memory copy is dropped.
        cache.remove(K_SHOP_SPEC);
        cache.remove(K_PRODUCT_SPEC);
    }

    public void saveLanguageInfo(LanguageInfoModel info) {
        // Key type_relateId_relateParentId, so the same text for another parent is a separate
        // record.
        put(K_LANGUAGE, num(info, "type") + "_" + num(info, "relateId") + "_" + num(info, "relateParentId"), info);
    }

    public void saveLanguageInfos(List<LanguageInfoModel> list) {
        if (list != null) {
            for (LanguageInfoModel info : list) {
                saveLanguageInfo(info);
            }
        }
    }

    /**
     * @param type     1 分类，2 商品名，3 规格名，5 单位，6 规格组，7 规格项
     * @param parentId 0 为不限
     */
    public LanguageInfoModel getLanguageInfo(int type, long relateId, long parentId) {
        return first(K_LANGUAGE, LanguageInfoModel.class, l -> num(l, "type") == type && num(l, "relateId") == relateId
                && (parentId == 0 || num(l, "relateParentId") == parentId));
    }

    public List<LanguageInfoModel> findAllLanguageInfo() {
        return all(K_LANGUAGE, LanguageInfoModel.class);
    }

    // ------------------------------------------------------------------ 桌台

    public void saveOrUpdateDeskAreas(List<DeskAreaModel> list) {
        clear(K_DESK_AREA);
        putAll(K_DESK_AREA, list, "areaId");
    }

    public List<DeskAreaModel> findDeskAreas() {
        List<DeskAreaModel> list = all(K_DESK_AREA, DeskAreaModel.class);
        // Sorted ascending by areaSn.
        list.sort((a, b) -> Long.compare(num(a, "areaSn"), num(b, "areaSn")));
        return list;
    }

    /**
     * 桌台区域（各场景共用同一套区域）
     */
    public List<DeskAreaModel> findDeskAreas(int sceneType) {
        return findDeskAreas();
    }

    public DeskAreaModel findDeskArea(long areaId) {
        return get(K_DESK_AREA, DeskAreaModel.class, areaId);
    }

    public void saveOrUpdateDeskInfo(DeskInfoModel model) {
        // Keyed by termId as text.
        put(K_DESK, str(model, "termId"), model);
    }

    public void saveOrUpdateDeskInfos(List<DeskInfoModel> list) {
        putAll(K_DESK, list, "termId");
    }

    public DeskInfoModel findDeskInfo(String termId) {
        return get(K_DESK, DeskInfoModel.class, termId);
    }

    public DeskInfoModel findDeskInfoWithSeatNo(String seatNo) {
        // Matches either seatingNo or tableSn.
        return first(K_DESK, DeskInfoModel.class, d -> eq(d, "seatingNo", seatNo) || eq(d, "tableSn", seatNo));
    }

    private List<DeskInfoModel> desks() {
        List<DeskInfoModel> list = all(K_DESK, DeskInfoModel.class);
        // Sorted numerically by tableSn.
        list.sort((a, b) -> Long.compare(num(a, "tableSn"), num(b, "tableSn")));
        return list;
    }

    private static boolean isChild(DeskInfoModel desk) {
        String parent = str(desk, "parentTermId");
        // An empty, "0" or "null" parent marks a main table.
        return !TextUtils.isEmpty(parent) && !"0".equals(parent) && !"null".equals(parent);
    }

    public List<DeskInfoModel> findDeskInfoList() {
        return desks();
    }

    public List<DeskInfoModel> findDeskInfoList(long areaId, int sceneType) {
        return findDeskInfoList(areaId, sceneType, null);
    }

    /**
     * @param areaId 0 为全部区域
     * @param states 桌台状态，空为全部
     */
    public List<DeskInfoModel> findDeskInfoList(long areaId, int sceneType, String[] states) {
        return findDeskInfoList(false, areaId, null, null, sceneType, states);
    }

    public List<DeskInfoModel> findDeskInfoList(boolean showChild, long areaId, String noTableTalvatiaId, String parentTermId, int sceneType) {
        return findDeskInfoList(showChild, areaId, noTableTalvatiaId, parentTermId, sceneType, null);
    }

    /**
     * @param showChild         包含子桌台
     * @param areaId            区域，0 或负数为全部区域
     * @param noTableTalvatiaId 排除的桌台
     * @param parentTermId      父桌台（"0" 为主桌台），空为不限
     * @param states            桌台状态，空为全部
     */
    public List<DeskInfoModel> findDeskInfoList(boolean showChild, long areaId, String noTableTalvatiaId, String parentTermId,
                                                int sceneType, String[] states) {
        // Null or empty states mean every state.
        List<String> stateList = states == null || states.length == 0 ? null : Arrays.asList(states);
        List<DeskInfoModel> list = new ArrayList<>();
        for (DeskInfoModel desk : desks()) {
            if (areaId > 0 && num(desk, "areaId") != areaId) {
                continue;
            }
            if (!showChild && isChild(desk)) {
                continue;
            }
            if (!TextUtils.isEmpty(noTableTalvatiaId) && noTableTalvatiaId.equals(str(desk, "termId"))) {
                continue;
            }
            // An empty parentTermId or "0" applies no parent filter.
            if (!TextUtils.isEmpty(parentTermId) && !"0".equals(parentTermId) && !parentTermId.equals(str(desk, "parentTermId"))) {
                continue;
            }
            if (stateList != null && !stateList.contains(str(desk, "tableState"))) {
                continue;
            }
            list.add(desk);
        }
        return list;
    }

    /**
     * 首页显示的主桌台
     */
    public List<DeskInfoModel> findHomeDeskList(long areaId) {
        return findDeskInfoList(false, areaId, null, null, 0, null);
    }

    public List<DeskInfoModel> findDeskChildList(String termId, List<String> states) {
        // A null states list accepts any state, while an empty list matches nothing.
        return filter(K_DESK, DeskInfoModel.class, d -> eq(d, "parentTermId", termId)
                && (states == null || states.contains(str(d, "tableState"))));
    }

    public long findDeskCount(long areaId, int sceneType) {
        // The count includes child tables.
        return findDeskInfoList(true, areaId, null, null, sceneType, null).size();
    }

    public List<KDSTableInfoMode> findKDSDeskInfoList() {
        List<KDSTableInfoMode> list = new ArrayList<>();
        for (DeskInfoModel desk : desks()) {
            KDSTableInfoMode mode = new KDSTableInfoMode();
            mode.termId = str(desk, "termId");
            mode.tableName = desk.getTableNm();
            mode.tableState = str(desk, "tableState");
            list.add(mode);
        }
        return list;
    }

    public void clearDeskData() {
        clear(K_DESK, K_DESK_AREA, K_TABLE_CACHE);
    }

    public void saveOrUpdateTableCacheModel(TableCacheModel model) {
        // Keyed like orders, so a table cache and its order share a key.
        put(K_TABLE_CACHE, orderKey(model), model);
    }

    /**
     * 按桌台、订单号或第三方订单号查找桌台订单缓存
     */
    public TableCacheModel findTableCacheModel(String tableTalvatiaId, long orderNo, String thirdOrderNo) {
        // The first record in map order that meets any of the three conditions wins. Table id is
        // used only when neither order number is given.
        return first(K_TABLE_CACHE, TableCacheModel.class, t -> (!TextUtils.isEmpty(thirdOrderNo) && eq(t, "thirdOrderNo", thirdOrderNo))
                || (orderNo > 0 && num(t, "orderNo") == orderNo)
                || (TextUtils.isEmpty(thirdOrderNo) && orderNo <= 0 && eq(t, "tableTalvatiaId", tableTalvatiaId)));
    }

    public void deleteTableCacheByOrderNo(long orderNo) {
        // Also matches a record whose id field equals orderNo.
        removeWhere(K_TABLE_CACHE, TableCacheModel.class, t -> num(t, "orderNo") == orderNo || num(t, "id") == orderNo);
    }

    /**
     * @param deleteOrder 同时删除桌台的订单
     */
    public void deleteTableCacheByTableId(String tableTalvatiaId, boolean deleteOrder) {
        for (TableCacheModel model : filter(K_TABLE_CACHE, TableCacheModel.class, t -> eq(t, "tableTalvatiaId", tableTalvatiaId))) {
            if (deleteOrder) {
                // The order row is removed under the cache record's key, which is the order's key
                // when both come from orderKey.
                remove(K_ORDER, orderKey(model));
            }
        }
        removeWhere(K_TABLE_CACHE, TableCacheModel.class, t -> eq(t, "tableTalvatiaId", tableTalvatiaId));
    }

    // ------------------------------------------------------------------ 订单

    private static Date orderTime(OrderModel order) {
        Object time = field(order, "crtTm");
        // A crtTm that is not a Date gives null, which keeps the order out of every time-based
        // query.
        return time instanceof Date ? (Date) time : null;
    }

    private static boolean matchOrder(Object order, String key) {
        // An empty key matches nothing.
        return !TextUtils.isEmpty(key) && (eq(order, "thirdOrderNo", key) || eq(order, "orderNo", key) || eq(order, "actionId", key));
    }

    /**
     * 订单存取的都是副本：与数据库一样，保存后或读出后对订单的修改不影响本地记录
     */
    private static OrderModel copy(OrderModel orderModel) {
        return orderModel == null ? null : ObjectJsonMapper.parseJsonObject(ObjectJsonMapper.toJson(orderModel), OrderModel.class);
    }

    public void saveOrUpdateOrder(OrderModel orderModel) {
        // The stored value is a copy, so later edits by the caller are not saved.
        put(K_ORDER, orderKey(orderModel), copy(orderModel));
    }

    public void saveOrUpdateOrder(List<OrderModel> orderModels) {
        if (orderModels != null) {
            for (OrderModel orderModel : orderModels) {
                saveOrUpdateOrder(orderModel);
            }
        }
    }

    /**
     * @param updateDesk 同时更新订单所在桌台的订单号
     */
    public void saveOrUpdateOrder(OrderModel orderModel, boolean updateDesk) {
        saveOrUpdateOrder(orderModel, updateDesk, false);
    }

    /**
     * @param updateDesk 同时更新订单所在桌台的订单号
     * @param keepState  保留本地已有订单的状态
     */
    public void saveOrUpdateOrder(OrderModel orderModel, boolean updateDesk, boolean keepState) {
        if (keepState) {
            // The stored state is copied into the caller's object before it is saved.
            OrderModel old = findOrder(orderKey(orderModel));
            if (old != null) {
                setField(orderModel, "orderState", field(old, "orderState"));
            }
        }
        saveOrUpdateOrder(orderModel);
        if (updateDesk) {
            // findDeskInfo returns the cached desk, which is edited and then written back.
            DeskInfoModel desk = findDeskInfo(str(orderModel, "tableTalvatiaId"));
            if (desk != null) {
                setField(desk, "orderNo", field(orderModel, "orderNo"));
                setField(desk, "thirdOrderNo", field(orderModel, "thirdOrderNo"));
                saveOrUpdateDeskInfo(desk);
            }
        }
    }

    /**
     * 按订单号、第三方订单号或 actionId 查找本地订单
     */
    public OrderModel findOrder(String key) {
        OrderModel order = get(K_ORDER, OrderModel.class, key);
        // Tries the record key first, then scans for a matching orderNo, thirdOrderNo or actionId.
        // Either way a copy is returned, and null when nothing matches.
        return copy(order != null ? order : first(K_ORDER, OrderModel.class, o -> matchOrder(o, key)));
    }

    public OrderModel findSimpleOrder(String key) {
        return findOrder(key);
    }

    public void deleteOrderModel(String key) {
        // Removes every order that matches the key.
        removeWhere(K_ORDER, OrderModel.class, o -> matchOrder(o, key));
    }

    public long findOrderNoByThirdOrderNo(String thirdOrderNo) {
        OrderModel order = first(K_ORDER, OrderModel.class, o -> eq(o, "thirdOrderNo", thirdOrderNo));
        return order == null ? 0 : num(order, "orderNo");
    }

    public long findOrderModelNo(String actionId) {
        OrderModel order = findOrder(actionId);
        return order == null ? 0 : num(order, "orderNo");
    }

    private List<OrderModel> ordersBetween(Date start, Date end) {
        List<OrderModel> list = filter(K_ORDER, OrderModel.class, o -> {
            Date time = orderTime(o);
            // The start is inclusive and the end exclusive, and a null bound leaves that side
            // open.
            return time != null && (start == null || !time.before(start)) && (end == null || time.before(end));
        });
        // Newest first. The filter has already removed null times, so compareTo never sees one.
        list.sort((a, b) -> orderTime(b).compareTo(orderTime(a)));
        return list;
    }

    private static Date parseTime(String value) {
        if (TextUtils.isEmpty(value)) {
            return null;
        }
        try {
            // Unparsable or empty text gives null, which leaves that bound open.
            return com.talvatia.pay.saas.utils.DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(value);
        } catch (java.text.ParseException e) {
            return null;
        }
    }

    /**
     * 营业日内有取餐号的订单
     */
    public List<OrderModel> findTodayMealOrderList(String startTime, String endTime) {
        List<OrderModel> list = ordersBetween(parseTime(startTime), parseTime(endTime));
        // The text "null" counts as no meal code.
        list.removeIf(o -> TextUtils.isEmpty(str(o, "mealCode")) || "null".equals(str(o, "mealCode")));
        return list;
    }

    /**
     * 本地订单（离线期间产生的订单）按查询条件分页
     *
     * @param applyParams 按查询条件筛选
     * @param minTime     不早于该时间，空为不限
     * @param maxTime     早于该时间，空为不限
     */
    public List<OrderModel> findOrders(OrderQueryParams params, boolean applyParams, Date minTime, Date maxTime, int limit) {
        List<OrderModel> list = new ArrayList<>();
        Date start = minTime;
        Date end = maxTime;
        if (applyParams) {
            Date queryStart = parseTime(params.queryDateStart);
            Date queryEnd = parseTime(params.queryDateEnd);
            // The later of the two starts wins. For example, a minTime of 10:00 with a query start
            // of 09:00 keeps 10:00.
            start = start == null || (queryStart != null && queryStart.after(start)) ? queryStart : start;
            // Likewise, the earlier of the two ends wins.
            end = end == null || (queryEnd != null && queryEnd.before(end)) ? queryEnd : end;
        }
        for (OrderModel order : ordersBetween(start, end)) {
            if (applyParams && !TextUtils.isEmpty(params.orderStatus) && !params.orderStatus.equals(str(order, "orderState"))) {
                continue;
            }
            if (applyParams && !TextUtils.isEmpty(params.orderNo) && !matchOrder(order, params.orderNo)) {
                continue;
            }
            if (applyParams && !TextUtils.isEmpty(params.mealCode) && !params.mealCode.equals(str(order, "mealCode"))) {
                continue;
            }
            if (applyParams && !TextUtils.isEmpty(params.payType) && !params.payType.equals(str(order, "payType"))) {
                continue;
            }
            if (applyParams && !TextUtils.isEmpty(params.selectChannelType) && !params.selectChannelType.equals(str(order, "channelType"))) {
                continue;
            }
            list.add(order);
            // A limit of 0 or less means no limit. Because the list is newest first, a limit keeps
            // the newest orders.
            if (limit > 0 && list.size() >= limit) {
                break;
            }
        }
        return list;
    }

    /**
     * 后厨显示屏的订单：createDate 之后，beforeDateTime 之前，限定订单号（空为全部）
     */
    /**
     * The kitchen displays' orders, as the offline store picks them: created after createDate and
     * changed after beforeDateTime.
     */
    public List<OrderModel> getKdsOrderList(Date createDate, String beforeDateTime, List<Long> orderNos) {
        List<OrderModel> list = ordersBetween(createDate, null);
        // Keeps orders whose recUpdTm text sorts after beforeDateTime. A missing recUpdTm reads as
        // an empty string and is dropped.
        list.removeIf(o -> str(o, "recUpdTm").compareTo(beforeDateTime) <= 0);
        if (orderNos != null && !orderNos.isEmpty()) {
            list.removeIf(o -> !orderNos.contains(num(o, "orderNo")));
        }
        return list;
    }

    public Map<String, OrderModel> getKdsOrderListByThirdNos(Date createDate, String beforeDateTime, List<String> thirdNos) {
        Map<String, OrderModel> map = new LinkedHashMap<>();
        for (OrderModel order : getKdsOrderList(createDate, beforeDateTime, null)) {
            // Keyed by thirdOrderNo. A null thirdNos keeps every order.
            if (thirdNos == null || thirdNos.contains(str(order, "thirdOrderNo"))) {
                map.put(str(order, "thirdOrderNo"), order);
            }
        }
        return map;
    }

    /**
     * 某状态（如 02 制作中）的外卖订单数
     */
    public long getCurOrderProgressCount(String orderState) {
        // orderState must not be null. Only orders whose cellOrder is Boolean.TRUE are counted.
        return filter(K_ORDER, OrderModel.class, o -> orderState.equals(str(o, "orderState")) && Boolean.TRUE.equals(field(o, "cellOrder"))).size();
    }

    public void saveOrUpdateOrderAutoGetModel(OrderModel orderModel) {
        // Stored without a copy, unlike saveOrUpdateOrder.
        put(K_ORDER_AUTO_GET, orderKey(orderModel), orderModel);
    }

    /**
     * 自动取餐的订单有更新时替换本地记录
     */
    public void refreshOrderAutoGetModel(OrderModel orderModel) {
        // Only orders already recorded here are replaced.
        if (get(K_ORDER_AUTO_GET, OrderModel.class, orderKey(orderModel)) != null) {
            saveOrUpdateOrderAutoGetModel(orderModel);
        }
    }

    public void saveOrUpdateMultiPayModel(long orderNo, long payAmt, String payType) {
        Map<String, Object> record = new HashMap<>();
        record.put("orderNo", orderNo);
        record.put("payAmt", payAmt);
        record.put("payType", payType);
        // Key orderNo_payType, so each order keeps one amount per pay type, stored as a plain map.
        put(K_MULTI_PAY, orderNo + "_" + payType, record);
    }

    public void saveOrUpdateOrderSignature(long orderNo, String thirdOrderNo, String signature) {
        OrderSignatureModel model = new OrderSignatureModel();
        setField(model, "signature", signature);
        // thirdOrderNo is the key when present, otherwise orderNo.
        put(K_SIGNATURE, TextUtils.isEmpty(thirdOrderNo) ? String.valueOf(orderNo) : thirdOrderNo, model);
    }

    public OrderSignatureModel findOrderSignature(String thirdOrderNo, long orderNo) {
        OrderSignatureModel model = TextUtils.isEmpty(thirdOrderNo) ? null : get(K_SIGNATURE, OrderSignatureModel.class, thirdOrderNo);
        // Falls back to the orderNo key when the third-number lookup finds nothing.
        return model != null ? model : get(K_SIGNATURE, OrderSignatureModel.class, orderNo);
    }

    // ------------------------------------------------------------------ 挂单

    public void saveOrUpdatePendingOrder(DBOrderModel orderModel) {
        // A new id is the highest stored id plus 1; for example, stored ids 1 and 4 give 5.
        if (num(orderModel, "id") <= 0) {
            long max = 0;
            for (DBOrderModel m : all(K_PENDING, DBOrderModel.class)) {
                max = Math.max(max, num(m, "id"));
            }
            setField(orderModel, "id", (int) (max + 1));
        }
        put(K_PENDING, num(orderModel, "id"), orderModel);
    }

    /**
     * 收银员挂单（type 0），不含轻餐桌台未支付的缓存（type 1）
     */
    public List<DBOrderModel> getPendingOrderList() {
        // Only type 0, newest timeCrt first.
        List<DBOrderModel> list = filter(K_PENDING, DBOrderModel.class, o -> num(o, "type") == 0);
        list.sort((a, b) -> Long.compare(num(b, "timeCrt"), num(a, "timeCrt")));
        return list;
    }

    public long getPendingOrderCount() {
        return getPendingOrderList().size();
    }

    /**
     * 轻餐桌台的挂单
     */
    public DBOrderModel getPendingOrderModel(String lightTableId) {
        // Matches either lightTableId or tableTermId.
        return first(K_PENDING, DBOrderModel.class, o -> eq(o, "lightTableId", lightTableId) || eq(o, "tableTermId", lightTableId));
    }

    public DBOrderModel getPendingOrderModel(long orderNo, String thirdOrderNoOrTableId) {
        // An orderNo of 0 or less skips the number check.
        return first(K_PENDING, DBOrderModel.class, o -> (orderNo > 0 && num(o, "orderNo") == orderNo)
                || eq(o, "thirdOrderNo", thirdOrderNoOrTableId) || eq(o, "tableTermId", thirdOrderNoOrTableId));
    }

    public DBOrderModel getPendingLightOrderModel(String tableTermId) {
        // Only records whose type is not 0.
        return first(K_PENDING, DBOrderModel.class, o -> eq(o, "tableTermId", tableTermId) && num(o, "type") != 0);
    }

    public void removePendingOrder(long id) {
        remove(K_PENDING, id);
    }

    public void removePendingOrder(String lightTableId) {
        removeWhere(K_PENDING, DBOrderModel.class, o -> eq(o, "lightTableId", lightTableId) || eq(o, "tableTermId", lightTableId));
    }

    // ------------------------------------------------------------------ 会员

    public void saveOrUpdateMemberModel(DBMemberModel model) {
        // Key openId_orderNo, so one record per member per order.
        put(K_MEMBER, str(model, "openId") + "_" + num(model, "orderNo"), model);
    }

    public MemberInfoModel findMemberInfo(String openId, long orderNo) {
        DBMemberModel model = get(K_MEMBER, DBMemberModel.class, openId + "_" + orderNo);
        // The member info is parsed from the record's json text.
        return model == null ? null : ObjectJsonMapper.parseJsonObject(str(model, "json"), MemberInfoModel.class);
    }

    /**
     * 最近一次保存的该会员信息
     */
    public MemberInfoModel findMemberInfo(String openId) {
        DBMemberModel found = null;
        // The last match in map order wins, which is the newest write after a reload.
        for (DBMemberModel model : all(K_MEMBER, DBMemberModel.class)) {
            if (eq(model, "openId", openId)) {
                found = model;
            }
        }
        return found == null ? null : ObjectJsonMapper.parseJsonObject(str(found, "json"), MemberInfoModel.class);
    }

    public void deleteMemberInfo(String openId, long orderNo) {
        remove(K_MEMBER, openId + "_" + orderNo);
    }

    // ------------------------------------------------------------------ 打印记录

    public void saveOrUpdatePrintState(PrintStateModel model) {
        // Key orderNo_printType.
        put(K_PRINT_STATE, str(model, "orderNo") + "_" + num(model, "printType"), model);
    }

    /**
     * 记录订单的某类小票已打印
     */
    public void savePrintState(String orderNo, int printType) {
        saveOrUpdatePrintState(new PrintStateModel(orderNo, printType, "1"));
    }

    /**
     * 订单某类小票的打印状态；没有记录时为一条未打印的新记录（由调用方保存）
     */
    public PrintStateModel findPrintState(String orderNo, int printType) {
        PrintStateModel model = get(K_PRINT_STATE, PrintStateModel.class, orderNo + "_" + printType);
        // The new record has state "0" and is not stored until the caller saves it.
        return model != null ? model : new PrintStateModel(orderNo, printType, "0");
    }

    public void deletePrintState(String orderNo) {
        // Removes the records of every print type for the order.
        removeWhere(K_PRINT_STATE, PrintStateModel.class, s -> eq(s, "orderNo", orderNo));
    }

    public void deletePrintState(String orderNo, int printType) {
        remove(K_PRINT_STATE, orderNo + "_" + printType);
    }

    /**
     * 缓存订单的后厨打印状态：按订单明细记录，printed 为 true 时全部记为已打印
     */
    public void saveOrUpdateOrderPrint(OrderModel orderModel, boolean printed) {
        List<OrderPrintModel.OrderProductPrintModel> list = new ArrayList<>();
        // detailList must not be null.
        for (OrderProductModel product : orderModel.getDetailList()) {
            // A line counts as printed when printed is true or it was already printed.
            list.add(productPrintModel(product.getThirdDetailNo(), product.getDishState(), printed || product.isDishPrintState()));
        }
        // An existing record is reused so its other fields are kept.
        OrderPrintModel model = findOrderPrintModel(orderModel.getThirdOrderNo(), orderModel.getOrderNo());
        if (model == null) {
            model = new OrderPrintModel();
        }
        model.setOrderModel(orderModel, list);
        putOrderPrint(model, orderModel.getThirdOrderNo());
    }

    public void saveOrUpdateOrderPrint(MealOrderInfoModel orderInfo) {
        List<OrderPrintModel.OrderProductPrintModel> list = new ArrayList<>();
        if (orderInfo.detailList != null) {
            for (MealOrderProductModel product : orderInfo.detailList) {
                // A dishPrintState of "1" counts as printed.
                list.add(productPrintModel(product.thirdDetailNo, product.dishState, "1".equals(product.dishPrintState)));
            }
        }
        OrderPrintModel model = findOrderPrintModel(orderInfo.thirdOrderNo, orderInfo.orderNo);
        if (model == null) {
            model = new OrderPrintModel();
        }
        model.setOrderNo(String.valueOf(orderInfo.orderNo));
        model.setPrintProductJson(ObjectJsonMapper.getGson().toJson(list));
        putOrderPrint(model, orderInfo.thirdOrderNo);
    }

    private static OrderPrintModel.OrderProductPrintModel productPrintModel(String thirdDetailNo, String dishState, boolean printed) {
        OrderPrintModel.OrderProductPrintModel model = new OrderPrintModel.OrderProductPrintModel();
        model.setThirdDetailNo(thirdDetailNo);
        model.setDishState(dishState);
        model.setDishPrintState(printed ? "1" : "0");
        return model;
    }

    /**
     * 一个订单只保留一条记录：有订单号时按订单号保存，否则按三方单号
     */
    private void putOrderPrint(OrderPrintModel model, String thirdOrderNo) {
        long orderNo = num(model, "orderNo");
        synchronized (this) {
            // Other records with the same orderNo are removed, and so is the row under the third
            // number. For example, a record first saved under "T1" and later given orderNo 9 ends
            // up as a single record under "9".
            removeWhere(K_ORDER_PRINT, OrderPrintModel.class, m -> m != model && orderNo > 0 && num(m, "orderNo") == orderNo);
            if (orderNo > 0 && !TextUtils.isEmpty(thirdOrderNo)) {
                remove(K_ORDER_PRINT, thirdOrderNo);
            }
            // With no orderNo and a null third number, put ignores the save.
            put(K_ORDER_PRINT, orderNo > 0 ? String.valueOf(orderNo) : thirdOrderNo, model);
        }
    }

    /**
     * @param reason 更新原因，写入日志
     * @return 记录的 id（订单号）
     */
    public long saveOrUpdateOrderPrint(String reason, OrderPrintModel model) {
        XLog.d("更新打印记录：" + reason + " orderNo=" + num(model, "orderNo"));
        // The third number is read from the model's nested orderModel field, and a missing one
        // becomes null.
        String third = str(field(model, "orderModel"), "thirdOrderNo");
        putOrderPrint(model, TextUtils.isEmpty(third) ? null : third);
        return num(model, "orderNo");
    }

    public OrderPrintModel findOrderPrintModel(String thirdOrderNo, long orderNo) {
        // Looks up by orderNo first, then by thirdOrderNo.
        OrderPrintModel model = orderNo > 0 ? get(K_ORDER_PRINT, OrderPrintModel.class, orderNo) : null;
        if (model == null && !TextUtils.isEmpty(thirdOrderNo)) {
            model = get(K_ORDER_PRINT, OrderPrintModel.class, thirdOrderNo);
        }
        return model;
    }

    public OrderPrintModel findOrderPrintRecord(long orderNo, String thirdOrderNo) {
        return findOrderPrintModel(thirdOrderNo, orderNo);
    }

    /**
     * @return 订单最近一条打印明细记录的 id，没有时为 -1
     */
    public long findOrderPrintRecord(OrderModel orderModel) {
        long orderNo = num(orderModel, "orderNo");
        String third = str(orderModel, "thirdOrderNo");
        long id = -1;
        for (OrderPrintItemModel item : all(K_ORDER_PRINT_ITEM, OrderPrintItemModel.class)) {
            // An empty third number never matches.
            if ((orderNo > 0 && num(item, "orderNo") == orderNo) || eq(item, "thirdOrderNo", third)) {
                // The highest id wins, and -1 means no record.
                id = Math.max(id, num(item, "id"));
            }
        }
        return id;
    }

    /**
     * @return 记录的 id
     */
    public long saveOrderPrintItemRecord(OrderPrintItemModel itemModel) {
        long id = num(itemModel, "id");
        if (id <= 0) {
            for (OrderPrintItemModel item : all(K_ORDER_PRINT_ITEM, OrderPrintItemModel.class)) {
                id = Math.max(id, num(item, "id"));
            }
            // The new id is the highest stored id plus 1, and never less than 1.
            id = Math.max(id, 0) + 1;
            setField(itemModel, "id", id);
        }
        put(K_ORDER_PRINT_ITEM, id, itemModel);
        return id;
    }

    public OrderPrintItemModel findOrderItemPrintRecord(long id) {
        return get(K_ORDER_PRINT_ITEM, OrderPrintItemModel.class, id);
    }

    /**
     * 新记录（没有 id）取已有最大 id + 1
     */
    public synchronized void saveOrUpdateDBTicket(DBTicketModel model) {
        // An id of 0 marks a new ticket. The method is synchronized so that two new tickets cannot
        // take the same id.
        if (model.getId() == 0) {
            long maxId = 0;
            for (DBTicketModel item : all(K_DB_TICKET, DBTicketModel.class)) {
                maxId = Math.max(maxId, num(item, "id"));
            }
            setField(model, "id", maxId + 1);
        }
        put(K_DB_TICKET, model.getId(), model);
    }

    public DBTicketModel findDBTicketModel(String id) {
        return get(K_DB_TICKET, DBTicketModel.class, id);
    }

    /**
     * 保存了打印指令、打印失败（2 无打印机，6 打印失败）的网口小票
     */
    public List<DBTicketModel> findMakeupDBTickets() {
        return filter(K_DB_TICKET, DBTicketModel.class, t -> !TextUtils.isEmpty(t.getEscCmd())
                && !Boolean.TRUE.equals(field(t, "cloud")) && (t.getState() == 2 || t.getState() == 6));
    }

    public DBTicketModel findDBTicketModel(long id) {
        return findDBTicketModel(String.valueOf(id));
    }

    /**
     * @param all true 删除订单的全部小票，否则只删除已打印成功的（本机 0，主机回传 3）
     */
    public void deleteDBTicketByActionId(long orderNo, String thirdOrderNo, boolean all) {
        // Matches on actionId (orderNo or third number) or on the orderNo field.
        removeWhere(K_DB_TICKET, DBTicketModel.class, t -> (eq(t, "actionId", String.valueOf(orderNo)) || eq(t, "actionId", thirdOrderNo)
                || eq(t, "orderNo", String.valueOf(orderNo))) && (all || num(t, "state") == 0 || num(t, "state") == 3));
    }

    public void saveOrUpdatePrintTimeModel(PrintOrderTimeModel model) {
        put(K_PRINT_TIME, str(model, "openId"), model);
    }

    public PrintOrderTimeModel findPrintTimeModel(String openId) {
        return get(K_PRINT_TIME, PrintOrderTimeModel.class, openId);
    }

    public void saveOrUpdateSpeakModel(SpeakStateModel model) {
        put(K_SPEAK, str(model, "actionId") + "_" + num(model, "speakType"), model);
    }

    public SpeakStateModel findSpeakState(String actionId, int speakType) {
        return get(K_SPEAK, SpeakStateModel.class, actionId + "_" + speakType);
    }

    public void saveOrUpdateMqttModel(MqttInfoModel model) {
        put(K_MQTT, str(model, "orderNo"), model);
    }

    public MqttInfoModel findMqttModel(String orderNo) {
        return get(K_MQTT, MqttInfoModel.class, orderNo);
    }

    /**
     * 后厨显示屏划菜单打印的消息
     */
    public void notifyPrintMsg(String printJson, String kdsSn, int state) {
        Map<String, Object> record = new HashMap<>();
        record.put("json", printJson);
        record.put("kdsSn", kdsSn);
        record.put("state", state);
        // The millisecond suffix keeps each message as its own record for the same kdsSn.
        put(K_KDS_PRINT_MSG, kdsSn + "_" + System.currentTimeMillis(), record);
    }

    /**
     * 订单（按 id）有商品在待设备绑定打印时，更新其打印状态
     */
    public void updateGoodsItemByBindState(long targetId, long[] goodsIds, int[] printState, String mac) {
        OrderPrintItemModel item = findOrderItemPrintRecord(targetId);
        if (item == null) {
            return;
        }
        Map<String, Object> state = new HashMap<>();
        state.put("goodsIds", goodsIds);
        state.put("printState", printState);
        state.put("mac", mac);
        // Stored as JSON text in goodsRecord, replacing any earlier value.
        setField(item, "goodsRecord", ObjectJsonMapper.toJson(state));
        put(K_ORDER_PRINT_ITEM, targetId, item);
    }

    // ------------------------------------------------------------------ 等菜、退款确认、异常单

    public void saveOrUpdateWaitProductModel(ProductWaitModel waitModel) {
        // Reuses the id of an existing record for the same detail, otherwise takes the next free
        // id.
        long id = findProductWaitIdByDetailNo(num(waitModel, "detailNo"), str(waitModel, "thirdDetailNo"));
        if (id <= 0) {
            id = 0;
            for (String key : keys(K_WAIT, ProductWaitModel.class)) {
                // Keys in this kind are numeric ids assigned here, so they parse as long.
                id = Math.max(id, Long.parseLong(key));
            }
            id++;
        }
        put(K_WAIT, id, waitModel);
    }

    private synchronized List<String> keys(String kind, Class<?> clazz) {
        // A snapshot of the keys in map order.
        return new ArrayList<>(table(kind, clazz).keySet());
    }

    public long[] getProductWaitIds() {
        List<String> keys = keys(K_WAIT, ProductWaitModel.class);
        long[] ids = new long[keys.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = Long.parseLong(keys.get(i));
        }
        return ids;
    }

    public ProductWaitModel findProductWaitById(long id) {
        return get(K_WAIT, ProductWaitModel.class, id);
    }

    public long findProductWaitIdByDetailNo(long detailNo, String thirdDetailNo) {
        for (String key : keys(K_WAIT, ProductWaitModel.class)) {
            ProductWaitModel model = get(K_WAIT, ProductWaitModel.class, key);
            if ((detailNo > 0 && num(model, "detailNo") == detailNo) || eq(model, "thirdDetailNo", thirdDetailNo)) {
                return Long.parseLong(key);
            }
        }
        // -1 means no record for this detail.
        return -1;
    }

    public void deleteWaitProductByProductId(long detailNo, String thirdDetailNo) {
        removeWhere(K_WAIT, ProductWaitModel.class, m -> (detailNo > 0 && num(m, "detailNo") == detailNo) || eq(m, "thirdDetailNo", thirdDetailNo));
    }

    public void deleteProductWaitByOrderNo(long orderNo, String thirdOrderNo) {
        removeWhere(K_WAIT, ProductWaitModel.class, m -> (orderNo > 0 && num(m, "orderNo") == orderNo) || eq(m, "thirdOrderNo", thirdOrderNo));
    }

    /**
     * 本地待确认退款的订单（退款申请中，状态 07）
     */
    public long[] getRefundOrderConfirmIds() {
        // Only orders in state "07".
        List<OrderModel> list = filter(K_ORDER, OrderModel.class, o -> "07".equals(str(o, "orderState")));
        long[] ids = new long[list.size()];
        for (int i = 0; i < ids.length; i++) {
            ids[i] = num(list.get(i), "orderNo");
        }
        return ids;
    }

    public void saveOrUpdateErrorOrderInfo(ErrorOrderInfoModel model) {
        put(K_ERROR_ORDER, str(model, "actionId"), model);
    }

    public List<ErrorOrderInfoModel> getErrorOrderInfoList() {
        return all(K_ERROR_ORDER, ErrorOrderInfoModel.class);
    }

    public void deleteErrorInfoById(String actionId) {
        remove(K_ERROR_ORDER, actionId);
    }

    public void deleteErrorInfoById(long orderNo, String thirdOrderNo) {
        // Removes the records under both possible keys.
        remove(K_ERROR_ORDER, String.valueOf(orderNo));
        remove(K_ERROR_ORDER, thirdOrderNo);
    }

    // ------------------------------------------------------------------ 叫号

    public void saveOrUpdateCallStateModel(CallMealStateModel model) {
        // Keyed by getOrderNo.
        put(K_CALL_MEAL, model.getOrderNo(), model);
    }

    public void saveOrUpdateCallStateModels(List<CallMealStateModel> list) {
        putAll(K_CALL_MEAL, list, "orderNo");
    }

    public List<CallMealStateModel> findCallMealStateModelList(Collection<Long> orderNos) {
        List<CallMealStateModel> list = new ArrayList<>();
        if (orderNos == null) {
            return list;
        }
        for (Long orderNo : orderNos) {
            CallMealStateModel model = get(K_CALL_MEAL, CallMealStateModel.class, orderNo);
            if (model != null) {
                // a copy, as a read from the database gives: the caller's changes count once it saves them
                list.add(ObjectJsonMapper.parseJsonObject(ObjectJsonMapper.toJson(model), CallMealStateModel.class));
            }
        }
        return list;
    }

    /**
     * 订单已取餐
     */
    public void finishCallMealState(long orderNo) {
        CallMealStateModel model = get(K_CALL_MEAL, CallMealStateModel.class, orderNo);
        if (model == null) {
            // Creates the record when the order has none yet.
            model = new CallMealStateModel();
            model.setOrderNo(orderNo);
        }
        model.setHasPickUp(true);
        saveOrUpdateCallStateModel(model);
    }

    // ------------------------------------------------------------------ 后厨显示屏

    public void saveOrUpdateKdsIndo(KDSDeviceInfoModel model) {
        // Keyed by kdsSn.
        put(K_KDS_DEVICE, model.kdsSn, model);
    }

    public void saveOrUpdateKdsInfo(List<KDSDeviceInfoModel> list) {
        putAll(K_KDS_DEVICE, list, "kdsSn");
    }

    public List<KDSDeviceInfoModel> findKDSDevices() {
        return all(K_KDS_DEVICE, KDSDeviceInfoModel.class);
    }

    public KDSDeviceInfoModel findKDSDeviceInfo(String kdsSn) {
        return get(K_KDS_DEVICE, KDSDeviceInfoModel.class, kdsSn);
    }

    public List<com.talvatia.pay.kds.KDSConfig> findSimpleKDSDevices() {
        List<com.talvatia.pay.kds.KDSConfig> list = new ArrayList<>();
        for (KDSDeviceInfoModel device : findKDSDevices()) {
            com.talvatia.pay.kds.KDSConfig config = new com.talvatia.pay.kds.KDSConfig();
            config.kdsSn = device.kdsSn;
            config.name = device.name;
            config.ip = device.ip;
            list.add(config);
        }
        return list;
    }

    public void removeAllKDSDevices() {
        clear(K_KDS_DEVICE);
    }

    private static String dishKey(Object model) {
        // For example, detailNo 12 with thirdDetailNo "A" gives "12_A".
        return num(model, "detailNo") + "_" + str(model, "thirdDetailNo");
    }

    public void saveOrUpdateKDSFinshDishModel(KDSFinshDishModel model) {
        put(K_KDS_DISH, dishKey(model), model);
    }

    public KDSFinshDishModel getKDSFinshDishModel(long detailNo, String thirdDetailNo) {
        return get(K_KDS_DISH, KDSFinshDishModel.class, detailNo + "_" + thirdDetailNo);
    }

    public void removeKDSFinshDishModel(KDSFinshDishModel model) {
        remove(K_KDS_DISH, dishKey(model));
    }

    public List<KDSFinshDishModel> queryFinshDishModels() {
        return all(K_KDS_DISH, KDSFinshDishModel.class);
    }

    public List<KDSFinshDishModel> queryPendingSyncDishModels(int limit) {
        List<KDSFinshDishModel> list = filter(K_KDS_DISH, KDSFinshDishModel.class,
                m -> m.getSyncStatus() == KDSFinshDishModel.SYNC_STATUS_PENDING);
        // The first limit pending records in map order.
        return list.size() > limit ? new ArrayList<>(list.subList(0, limit)) : list;
    }

    public void updateDishModelsSynced(List<KDSFinshDishModel> list) {
        updateDishModelsSyncStatus(list, KDSFinshDishModel.SYNC_STATUS_SYNCED);
    }

    public void updateDishModelsSyncStatus(List<KDSFinshDishModel> list, int syncStatus) {
        if (list == null) {
            return;
        }
        for (KDSFinshDishModel model : list) {
            // Each record is saved on its own, with no shared transaction.
            setField(model, "syncStatus", syncStatus);
            saveOrUpdateKDSFinshDishModel(model);
        }
    }

    public void saveOrUpdateKDSOrderCompleteTmModel(KDSOrderCompleteTmModel model) {
        // Keyed by orderNo as text.
        put(K_KDS_COMPLETE, str(model, "orderNo"), model);
    }

    public KDSOrderCompleteTmModel getKDSOrderCompleteTmModel(long orderNo) {
        return get(K_KDS_COMPLETE, KDSOrderCompleteTmModel.class, orderNo);
    }

    public void deleteKDSOrderCompleteTmModel(long orderNo) {
        remove(K_KDS_COMPLETE, orderNo);
    }

    // ------------------------------------------------------------------ 设置与其他

    public void savePosSetting(PosSettingModel model) {
        put(K_POS_SETTING, str(model, "payId"), model);
    }

    public PosSettingModel getPosSetting(String payId) {
        return get(K_POS_SETTING, PosSettingModel.class, payId);
    }

    /**
     * 第三方支付的终端设置（按第三方支付 id）
     */
    public PosSettingModel getPosSettingWithThird(String thirdPayId) {
        PosSettingModel model = first(K_POS_SETTING, PosSettingModel.class, p -> eq(p, "thirdPayId", thirdPayId));
        // Falls back to a lookup by payId when no thirdPayId matches.
        return model != null ? model : getPosSetting(thirdPayId);
    }

    public long getPosSettingListSize() {
        return all(K_POS_SETTING, PosSettingModel.class).size();
    }

    public void saveOrUpdateLoginUserModel(LoginUserModel model) {
        put(K_LOGIN_USER, str(model, "cashierId"), model);
    }

    public LoginUserModel findLoginUserModel(String cashierId) {
        return get(K_LOGIN_USER, LoginUserModel.class, cashierId);
    }

    public void saveOrUpdateAppActionModel(AppActionModel model) {
        // The nanoTime key keeps each action as a separate record, and seq keeps their order
        // across reloads.
        put(K_APP_ACTION, System.nanoTime(), model);
    }

    /**
     * 操作记录，新的在前
     *
     * @param actionTypes 操作类型，空为全部
     */
    public List<AppActionModel> getAppActionList(int[] actionTypes, String searchText, int pageIndex, int pageSize) {
        List<AppActionModel> list = filter(K_APP_ACTION, AppActionModel.class, a -> {
            if (actionTypes != null && actionTypes.length > 0) {
                boolean in = false;
                for (int type : actionTypes) {
                    in |= num(a, "actionType") == type;
                }
                if (!in) {
                    return false;
                }
            }
            return TextUtils.isEmpty(searchText) || str(a, "msg").contains(searchText);
        });
        // Newest first. Paging starts at 1 as in findProducts, and a pageSize of 0 or less returns
        // an empty list.
        Collections.reverse(list);
        int from = Math.max(0, (pageIndex - 1) * pageSize);
        if (from >= list.size()) {
            return new ArrayList<>();
        }
        return new ArrayList<>(list.subList(from, Math.min(list.size(), from + pageSize)));
    }

    public void saveOrUpdateDeviceMonitorModel(DeviceMonitorModel model) {
        // Keyed by updateTime, so records with the same time replace each other.
        put(K_DEVICE_MONITOR, num(model, "updateTime"), model);
    }

    public List<DeviceMonitorModel> findUploadDeviceMonitor() {
        List<DeviceMonitorModel> list = all(K_DEVICE_MONITOR, DeviceMonitorModel.class);
        list.sort((a, b) -> Long.compare(num(b, "updateTime"), num(a, "updateTime")));
        return list;
    }

    public void deleteDeviceMonitorByTime(long updateTime) {
        // Removes every record up to and including updateTime.
        removeWhere(K_DEVICE_MONITOR, DeviceMonitorModel.class, m -> num(m, "updateTime") <= updateTime);
    }

    /**
     * 删除内容为空的设备状态记录
     */
    public void deleteInvalidDeviceMonitors() {
        removeWhere(K_DEVICE_MONITOR, DeviceMonitorModel.class, m -> TextUtils.isEmpty(str(m, "json")));
    }

    public void saveOrUpdateGasTermList(List<GasTermModel> list) {
        clear(K_GAS_TERM);
        putAll(K_GAS_TERM, list, "termId");
    }

    /**
     * 预读常用数据到内存
     */
    public void loadData() {
        // Loads these kinds into memory so later queries skip the database.
        products();
        productTypes();
        desks();
        findDeskAreas();
    }

    public void clearProductSpec() {
        clear(K_PRODUCT_SPEC, K_SHOP_SPEC);
    }

    /**
     * 全量同步写入新商品前清除旧商品；分类与其多语言在商品之前已保存，不在此清除
     */
    public void clearProductInfo() {
        clear(K_PRODUCT, K_PRODUCT_TYPE_LIST, K_PRODUCT_HIDE, K_PRODUCT_CACHE);
    }

    public void clearProductAll() {
        clearProductInfo();
        clearProductSpec();
        clear(K_PRODUCT_TYPE, K_LANGUAGE, K_PRODUCT_PROMOTION, K_PRODUCT_EXPIRE, K_VAILD_DATE, K_TEMP_RECORD);
    }

    public void clearPrintData() {
        clear(K_PRINT_STATE, K_ORDER_PRINT, K_ORDER_PRINT_ITEM, K_DB_TICKET, K_PRINT_TIME);
    }

    public void clearOtherData() {
        clear(K_PENDING, K_TABLE_CACHE, K_MEMBER, K_SPEAK, K_WAIT, K_ERROR_ORDER, K_CALL_MEAL, K_MQTT,
                K_MULTI_PAY, K_ORDER_AUTO_GET, K_SIGNATURE, K_KDS_DISH, K_KDS_COMPLETE, K_KDS_PRINT_MSG);
    }

    /**
     * 退出登录：清除内存中的数据，下次使用时从数据库重新读取
     */
    public synchronized void clearCache() {
        // The database is untouched and every kind reloads on its next access. hideGoodsIdArray,
        // formulaListCache and busiModel are kept.
        cache.clear();
        shopTaxFreeMap = new HashMap<>();
    }

    /**
     * 清除全部本地数据（登录记录除外）
     */
    public void clearAll() {
        clearProductAll();
        clearDeskData();
        clearPrintData();
        clearOtherData();
        // Login user records are not cleared.
        clear(K_ORDER, K_POS_SETTING, K_APP_ACTION, K_DEVICE_MONITOR, K_GAS_TERM, K_KDS_DEVICE);
        clearCache();
    }
}
