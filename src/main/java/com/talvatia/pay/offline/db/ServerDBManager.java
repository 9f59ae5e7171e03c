package com.talvatia.pay.offline.db;

import android.content.Context;
import android.text.TextUtils;
import android.util.ArrayMap;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.MyObjectBox;
import com.talvatia.pay.baselibrary.util.ArrayUtils;
import com.talvatia.pay.offline.kds.QueryOrderParams;
import com.talvatia.pay.offline.request.OrderListQueryReqData;
import com.talvatia.pay.offline.utils.Logger;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.jarmodel.GroupPayModel;
import com.talvatia.pay.saas.jarmodel.GroupPayModel_;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel_;
import com.talvatia.pay.saas.manager.OnDatabaseListener;
import com.talvatia.pay.saas.model.TableReserveModel;
import com.talvatia.pay.saas.model.TableReserveModel_;
import com.talvatia.pay.saas.utils.DBFileUtils;
import com.talvatia.pay.saas.utils.DBSharedUtil;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.ObjectBoxUtils;
import com.talvatia.pay.server.model.MealLockOrderModel;
import com.talvatia.pay.server.model.MealLockOrderModel_;
import com.talvatia.pay.server.model.MealOrderDisModel;
import com.talvatia.pay.server.model.MealOrderDisModel_;
import com.talvatia.pay.server.model.MealOrderDiscountModel;
import com.talvatia.pay.server.model.MealOrderDiscountModel_;
import com.talvatia.pay.server.model.MealOrderGroupPayModel;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderInfoModel_;
import com.talvatia.pay.server.model.MealOrderPayModel;
import com.talvatia.pay.server.model.MealOrderPayModel_;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.MealOrderProductModel_;
import com.talvatia.pay.server.model.MealOrderSpecModel;
import com.talvatia.pay.server.model.MealOrderSpecModel_;
import com.talvatia.pay.server.model.MealOrderTicketBindModel;
import com.talvatia.pay.server.model.MealOrderTicketBindModel_;
import com.talvatia.pay.server.model.MealTableDepositModel;
import com.talvatia.pay.server.model.MealTableDepositModel_;
import com.talvatia.pay.server.model.MealTableExtModel;
import com.talvatia.pay.server.model.MealTableExtModel_;
import com.talvatia.pay.server.model.MealTableInfoModel;
import com.talvatia.pay.server.model.MealTableInfoModel_;
import com.talvatia.pay.server.model.OfflineMessageModel;
import com.talvatia.pay.server.model.OfflineMessageModel_;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.server.model.OrderMealCodeModel_;
import com.talvatia.pay.server.model.SBaseModel;
import com.talvatia.pay.server.model.TableTaskModel;
import com.talvatia.pay.server.model.TableTaskModel_;
import com.yanzhenjie.andserver.util.StringUtils;

import io.objectbox.Box;
import io.objectbox.BoxStore;
import io.objectbox.TxCallback;
import io.objectbox.query.Query;
import io.objectbox.query.QueryBuilder;
import io.objectbox.query.QueryCondition;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;

import javax.annotation.Nullable;

/**
 * Stateful singleton: the box fields and the listener are shared by all callers, and the two lock
 * objects plus the synchronized pay-list method are the only serialization it does.
 */
public class ServerDBManager {

	/**
	 * Prefix for every log line, and also the key under which DBSharedUtil stores the schema
	 * version that init reads and writes.
	 */
	public static final String TAG = "ServerDBManager";
	/**
	 * Compared in init with the stored version; when this value is larger it is written back, and
	 * a stored value below 1 also triggers a restore.
	 */
	public static final int DB_VERSION = 202103130;

	/** 数据库名称 */
	public static final String DB_DIR_NAME = "server";
	/**
	 * Created eagerly when the class loads; the private constructor leaves every box null until
	 * init runs.
	 */
	private static ServerDBManager instance = new ServerDBManager();

	/** 取餐码数据保留时间--保留12小时 */
	public static final long MEAL_CODE_BEFOUR_TIME = 1000 * 60 * 60 * 12;
	/** 离线消息表缓存时间 */
	public static final int OFFLINE_MESSAGE_OLD_TIME = 300000;
	/**
	 * Null until init builds the store; isInit reports this, and it stays null after both the
	 * first build and the one rebuild fail.
	 */
	private BoxStore boxStore;
	/**
	 * Assigned only in init, like every Box field below; methods that do not check for null expect
	 * init to have succeeded first.
	 */
	private Box<MealOrderInfoModel> mealOrderInfoModelBox;
	private Box<MealLockOrderModel> mealLockOrderModelBox;
	private Box<MealOrderProductModel> mealOrderProductModelBox;
	private Box<MealOrderSpecModel> mealOrderSpecModelBox;
	private Box<MealOrderDiscountModel> mealOrderDiscountModelBox;
	private Box<MealTableInfoModel> mealTableInfoModelBox;
	private Box<MealTableExtModel> mealTableExtModelBox;
	private Box<OfflineMessageModel> offlineMessageModelBox;
	private Box<OrderMealCodeModel> orderMealCodeModelBox;
	private Box<MealOrderPayModel> mealOrderPayModelBox;
	private Box<GroupPayModel> groupPayModelBox;
	private Box<TableReserveModel> tableReserveModelBox;
	private Box<MealOrderDisModel> mealOrderDisModelBox;
	private Box<MealTableDepositModel> tableDepositModelBox;
	private Box<OrderCommissionModel> orderCommissionModelBox;
	private Box<MealOrderTicketBindModel> mealOrderTicketBindModelBox;
	private Box<TableTaskModel> tableTaskModelBox;

	/**
	 * Single receiver for order change callbacks; setOnDatabaseListener replaces it, and
	 * notifyOrderUpdate skips the call while it is null.
	 */
	OnDatabaseListener onDatabaseListener;
	/**
	 * Passed to every string equal, in and greater here, so keys match without regard to case; for
	 * example "ab12" finds a row stored as "AB12".
	 */
	private QueryBuilder.StringOrder stringOrder = QueryBuilder.StringOrder.CASE_INSENSITIVE;

	/**
	 * Guards the id lookup and the put in saveOrUpdateMealOrderProductList, so the lookup and put
	 * of one call are not interleaved with those of another call.
	 */
	private final Object mealOrderProductUpdateLock = new Object();
	/**
	 * Guards the id lookup and the put in saveOrUpdateMealOrderInfo, so two concurrent saves
	 * through that method cannot both see no row and both insert.
	 */
	private final Object mealOrderInfoUpdateLock = new Object();

	public static ServerDBManager getInstance() {
		return instance;
	}

	private ServerDBManager() {
	}

	/**
	 * True once a store exists; after a failed build and a failed rebuild it stays false.
	 */
	public boolean isInit() {
		return boxStore != null;
	}

	/**
	 * Builds, runs and always closes the query so its native resources are freed; any failure is
	 * logged and turned into null, so callers must check for null.
	 */
	private static <T> List<T> queryFind(QueryBuilder<T> queryBuilder) {
		Query<T> query = queryBuilder.build();
		try {
			return query.find();
		} catch (Exception e) {
			Logger.e(TAG + " queryFind 异常", e);
			return null;
		} finally {
			query.close();
		}
	}

	/**
	 * Paged variant: offset and limit go straight to find, and a failure returns null as in
	 * queryFind.
	 */
	private static <T> List<T> queryFind(QueryBuilder<T> queryBuilder, long offset, long limit) {
		Query<T> query = queryBuilder.build();
		try {
			return query.find(offset, limit);
		} catch (Exception e) {
			Logger.e(TAG + " queryFind page error", e);
			return null;
		} finally {
			query.close();
		}
	}

	/**
	 * Returns the first match, or null both when nothing matches and when the query fails.
	 */
	private static <T> T queryFindFirst(QueryBuilder<T> queryBuilder) {
		Query<T> query = queryBuilder.build();
		try {
			return query.findFirst();
		} catch (Exception e) {
			Logger.e(TAG + " queryFindFirst 异常", e);
			return null;
		} finally {
			query.close();
		}
	}

	/**
	 * Returns an empty array on failure, so callers such as isExistsProduct can read length
	 * without a null check.
	 */
	private static <T> long[] queryFindIds(QueryBuilder<T> queryBuilder) {
		Query<T> query = queryBuilder.build();
		try {
			return query.findIds();
		} catch (Exception e) {
			Logger.e(TAG + " queryFindIds 异常", e);
			return new long[0];
		} finally {
			query.close();
		}
	}

	/**
	 * Returns the number of removed rows, or 0 when the query fails.
	 */
	private static <T> long queryRemove(QueryBuilder<T> queryBuilder) {
		Query<T> query = queryBuilder.build();
		try {
			return query.remove();
		} catch (Exception e) {
			Logger.e(TAG + " queryRemove 异常", e);
		} finally {
			query.close();
		}
		return 0;
	}

	/**
	 * Variant used inside clearCache's transaction: it appends the kept-id count and the elapsed
	 * time to stringBuffer, and rethrows failures so the surrounding runInTx aborts instead of
	 * pruning against a partial id list.
	 */
	private static <T> long[] queryFindIdsForClearCache(StringBuffer stringBuffer, String table, QueryBuilder<T> queryBuilder) {
		long timePoint = System.currentTimeMillis();
		Query<T> query = queryBuilder.build();
		try {
			long[] ids = query.findIds();
			long timeInterval = System.currentTimeMillis() - timePoint;
			stringBuffer.append(" \n查询保留" + table + "ID数量：")
					.append(ids == null ? 0 : ids.length)
					.append(" 耗时：").append(timeInterval).append("ms");
			// A null id array becomes empty so the notIn that follows still receives an array.
			return ids == null ? new long[0] : ids;
		} catch (Exception e) {
			long timeInterval = System.currentTimeMillis() - timePoint;
			stringBuffer.append(" \n查询保留" + table + "ID异常：")
					.append(e.getClass().getSimpleName()).append(" ").append(e.getMessage())
					.append(" 耗时：").append(timeInterval).append("ms");
			Logger.e(TAG + " queryFindIdsForClearCache " + table + " 异常", e);
			throw e;
		} finally {
			query.close();
		}
	}

	/**
	 * Removes the query's matches and logs the box size before and after plus the elapsed time;
	 * failures are logged and rethrown like in queryFindIdsForClearCache.
	 */
	private static <T> long queryRemoveForClearCache(StringBuffer stringBuffer, String table, Box<T> box,
																   QueryBuilder<T> queryBuilder) {
		long timePoint = System.currentTimeMillis();
		// Counted before the query runs, so the log shows how many rows existed even when the
		// remove fails.
		long count = box.count();
		long removeCount = 0;
		Query<T> query = queryBuilder.build();
		try {
			removeCount = query.remove();
			long nowCount = box.count();
			long timeInterval = System.currentTimeMillis() - timePoint;
			stringBuffer.append(" \n删除" + table + "数量：").append(removeCount)
					.append(" 删除前：").append(count).append(" 删除后：").append(nowCount)
					.append(" 耗时：").append(timeInterval).append("ms");
		} catch (Exception e) {
			long timeInterval = System.currentTimeMillis() - timePoint;
			stringBuffer.append(" \n删除" + table + "异常 删除前：").append(count).append(" 异常：")
					.append(e.getClass().getSimpleName()).append(" ").append(e.getMessage())
					.append(" 耗时：").append(timeInterval).append("ms");
			Logger.e(TAG + " queryRemoveForClearCache " + table + " 异常", e);
			throw e;
		} finally {
			query.close();
		}
		return removeCount;
	}

	/**
	 * Empties the whole box, with before and after counts in the log; a failure is rethrown, which
	 * ends clearAllCache at that box.
	 */
	private static <T> void removeAllForClearCache(StringBuffer stringBuffer, String table, Box<T> box) {
		long timePoint = System.currentTimeMillis();
		long count = box.count();
		try {
			box.removeAll();
			long nowCount = box.count();
			long timeInterval = System.currentTimeMillis() - timePoint;
			stringBuffer.append(" \n清空").append(table).append(" 删除前：")
					.append(count).append(" 删除后：").append(nowCount)
					.append(" 耗时：").append(timeInterval).append("ms");
		} catch (Exception e) {
			long timeInterval = System.currentTimeMillis() - timePoint;
			stringBuffer.append(" \n清空").append(table).append("异常 删除前：")
					.append(count).append(" 异常：")
					.append(e.getClass().getSimpleName()).append(" ").append(e.getMessage())
					.append(" 耗时：").append(timeInterval).append("ms");
			Logger.e(TAG + " removeAllForClearCache " + table + " 异常", e);
			throw e;
		}
	}

	/**
	 * Public entry point; the recreate flag stays internal, so the delete-and-rebuild path runs at
	 * most once per call chain.
	 */
	public void init(Context context, boolean isDebug) {
		init(context, isDebug, false);
	}

	private void init(Context context, boolean isDebug, boolean recreate) {
		// A second init does nothing, so the boxes and BackupRestoreManager are set up only once.
		if (boxStore != null) {
			return;
		}
		ObjectBoxUtils.objectBoxCheckError(context, TAG);
		DBSharedUtil.init(context);
		Logger.init();
		String objectBoxPath = null;
		try {
			// Computed only to know which directory to delete if building the store fails; the
			// store itself is located by name below.
			objectBoxPath = new File(new File(context.getFilesDir(), "objectbox"), DB_DIR_NAME).getPath();
			Logger.d(TAG + " objectBoxPath = " + objectBoxPath);
		} catch (Exception e) {
			Logger.e(TAG + " 获取路径失败", e);
		}
		try {
			// Two query attempts and up to 300 concurrent readers; read transactions that still
			// fail are only logged by the callback.
			boxStore = MyObjectBox.builder().androidContext(context).name(DB_DIR_NAME)
					.queryAttempts(2).maxReaders(300)
					.failedReadTxAttemptCallback(new TxCallback() {
						@Override
						public void txFinished(@Nullable Object result, @Nullable
								Throwable error) {
							Logger.e(TAG + " failedReadTxAttemptCallback 数据库发生异常了", error);
						}
					}).build();
		} catch (Exception e) {
			Logger.e(TAG + " 初始化数据库异常", e);
			// First failure: wipe the store directory, reset the stored version to 0 and retry
			// once with recreate set, so a second failure ends here with boxStore still null.
			if (!recreate) {
				boxStore = null;
				Logger.d(TAG + " 数据库异常，准备删除老的数据库重新初始化");
				try {
					DBFileUtils.deleteFile(objectBoxPath);
					// Resetting to 0 makes the retried init read dbVersion below 1, which also
					// requests a restore.
					DBSharedUtil.put(TAG, 0);
					init(context, isDebug, true);
				} catch (Exception e1) {
					Logger.e(TAG + " 删除数据库异常", e1);
				}
			}
			// Both the failing call and any failed retry return here without creating boxes.
			return;
		}
		ObjectBoxUtils.startBroswer(TAG, context, boxStore, isDebug);
		// BackupRestoreManager is initialised here, before sendRestoreData and the wait calls at
		// the end of init use it.
		BackupRestoreManager.getInstance().init(context, isDebug);

		// Read before it is overwritten, so the restore check below still sees the old value, such
		// as 0 on a fresh or recreated store.
		int dbVersion = DBSharedUtil.get(TAG, 0);
		if (DB_VERSION > dbVersion) {
			// 数据库结构变化的处理放在此处，处理完成后记录当前版本
			DBSharedUtil.put(TAG, DB_VERSION);
		}

		// Every Box field is assigned here, after the version step and before anything reads the
		// boxes.
		mealOrderInfoModelBox = boxStore.boxFor(MealOrderInfoModel.class);
		mealLockOrderModelBox = boxStore.boxFor(MealLockOrderModel.class);
		mealOrderProductModelBox = boxStore.boxFor(MealOrderProductModel.class);
		mealOrderSpecModelBox = boxStore.boxFor(MealOrderSpecModel.class);
		mealOrderDiscountModelBox = boxStore.boxFor(MealOrderDiscountModel.class);
		mealTableInfoModelBox = boxStore.boxFor(MealTableInfoModel.class);
		offlineMessageModelBox = boxStore.boxFor(OfflineMessageModel.class);
		orderMealCodeModelBox = boxStore.boxFor(OrderMealCodeModel.class);
		mealOrderPayModelBox = boxStore.boxFor(MealOrderPayModel.class);
		groupPayModelBox = boxStore.boxFor(GroupPayModel.class);
		tableReserveModelBox = boxStore.boxFor(TableReserveModel.class);
		mealTableExtModelBox = boxStore.boxFor(MealTableExtModel.class);
		mealOrderDisModelBox = boxStore.boxFor(MealOrderDisModel.class);
		tableDepositModelBox = boxStore.boxFor(MealTableDepositModel.class);
		orderCommissionModelBox = boxStore.boxFor(OrderCommissionModel.class);
		mealOrderTicketBindModelBox = boxStore.boxFor(MealOrderTicketBindModel.class);
		tableTaskModelBox = boxStore.boxFor(TableTaskModel.class);

		// Counted before any restore, so an empty order box can trigger one.
		long orderCount = mealOrderInfoModelBox.count();
		ObjectBoxUtils.addErrorListener(boxStore);
		// A restore runs after a rebuild, when no orders are stored, or when no version was ever
		// recorded; a first install, with count 0 and dbVersion 0, meets two of these.
		if (recreate || orderCount < 1 || dbVersion < 1) {
			BackupRestoreManager.getInstance().sendRestoreData(false);
		}
		BackupRestoreManager.getInstance().waitBackupData();
		BackupRestoreManager.getInstance().waitClearData(3000);
	}

	public void setOnDatabaseListener(OnDatabaseListener listener) {
		this.onDatabaseListener = listener;
	}

	/**
	 * Forwards one changed order, or null when many rows changed at once, to the listener if one
	 * is set.
	 */
	public void notifyOrderUpdate(MealOrderInfoModel orderModel) {
		if (onDatabaseListener == null) {
			return;
		}
		onDatabaseListener.onOrderUpdate(orderModel);
	}

	/**
	 * Does nothing before init; wipes the order, product, spec, pay, discount, table, table ext
	 * and commission boxes, but not group pay, deposits, reservations, locks or messages.
	 */
	public void clearOrderData() {
		if (mealOrderInfoModelBox == null) {
			return;
		}
		XLog.i(TAG + " clearOrderData 删除了全部的 订单、商品、支付、优惠、桌台信息");
		mealOrderInfoModelBox.removeAll();
		mealOrderProductModelBox.removeAll();
		mealOrderSpecModelBox.removeAll();

		mealOrderPayModelBox.removeAll();
		mealOrderDiscountModelBox.removeAll();
		mealTableInfoModelBox.removeAll();
		mealTableExtModelBox.removeAll();

		orderCommissionModelBox.removeAll();


		// Passes null since no single order applies.
		notifyOrderUpdate(null);
	}

	/**
	 * Deletes every row keyed by this thirdOrderNo in the order, product, spec, pay, discount,
	 * commission and group pay boxes; table rows are left alone and the listener is not told.
	 */
	public void clearOrderData(String orderNo) {
		if (TextUtils.isEmpty(orderNo)) {
			return;
		}
		XLog.i(TAG + " clearOrderData thirdOrderNo=" + orderNo + "  删除了全部的 订单、商品、支付、优惠、桌台信息");
		queryRemove(mealOrderInfoModelBox.query().equal(MealOrderInfoModel_.thirdOrderNo, orderNo,
				stringOrder));
		queryRemove(mealOrderProductModelBox.query().equal(MealOrderProductModel_.thirdOrderNo, orderNo,
				stringOrder));
		queryRemove(mealOrderSpecModelBox.query().equal(MealOrderSpecModel_.thirdOrderNo, orderNo,
				stringOrder));

		queryRemove(mealOrderPayModelBox.query().equal(MealOrderPayModel_.thirdOrderNo, orderNo, stringOrder));
		queryRemove(mealOrderDiscountModelBox.query().equal(MealOrderDiscountModel_.thirdOrderNo, orderNo,
				stringOrder));

		queryRemove(orderCommissionModelBox.query().equal(OrderCommissionModel_.thirdOrderNo, orderNo,
				stringOrder));

		queryRemove(groupPayModelBox.query().equal(GroupPayModel_.thirdOrderNo, orderNo, stringOrder));
	}

	/**
	 * Either key may be empty to skip that half: orderNo clears order, product, pay, discount and
	 * commission rows, and termId clears the table and table ext rows with that table key; after
	 * init the listener always gets null.
	 */
	public void clearOrderData(String termId, String orderNo) {
		if (mealOrderInfoModelBox == null) {
			return;
		}
		if (!TextUtils.isEmpty(orderNo)) {
			XLog.i(TAG + " clearOrderData 删除了 thirdOrderNo=" + orderNo + " 所关联的订单、商品、支付、优惠信息");
			queryRemove(mealOrderInfoModelBox.query().equal(MealOrderInfoModel_.thirdOrderNo, orderNo, stringOrder));
			queryRemove(mealOrderProductModelBox.query().equal(MealOrderProductModel_.thirdOrderNo, orderNo, stringOrder));
			queryRemove(mealOrderPayModelBox.query().equal(MealOrderPayModel_.thirdOrderNo, orderNo, stringOrder));
			queryRemove(mealOrderDiscountModelBox.query().equal(MealOrderDiscountModel_.thirdOrderNo, orderNo, stringOrder));
			queryRemove(orderCommissionModelBox.query().equal(OrderCommissionModel_.thirdOrderNo, orderNo, stringOrder));
		}
		if (!TextUtils.isEmpty(termId)) {
			XLog.i(TAG + " clearOrderData 删除了 tableTalvatiaId=" + termId + " 所关联的桌台、押金等信息");
			queryRemove(mealTableExtModelBox.query().equal(MealTableExtModel_.tableTalvatiaId, termId, stringOrder));
			queryRemove(mealTableInfoModelBox.query().equal(MealTableInfoModel_.tableTalvatiaId, termId, stringOrder));
		}

		notifyOrderUpdate(null);
	}

	/**
	 * Snapshots every pending-sync order with its products and discounts first, because the
	 * removeAll calls below destroy the rows the snapshot is read from; restoreOrderList then
	 * writes them back.
	 */
	public void resetTableOrderList() {
		long startTime = System.currentTimeMillis();
		// includeAllWaitSyncState true and syncType 0: sync state strictly between 0 and 21, one
		// of the states listed in getSyncMealOrderQuery, and any order kind.
		List<MealOrderInfoModel> tempRestoreList =
				getInstance().findSyncMealOrderList(true, 0);

		// Spec, pay, group pay and commission rows are not cleared here.
		mealOrderInfoModelBox.removeAll();
		mealOrderProductModelBox.removeAll();
		mealOrderDiscountModelBox.removeAll();
		mealTableInfoModelBox.removeAll();

		BackupRestoreManager.getInstance().restoreOrderList("resetTableOrderList", tempRestoreList, startTime);
	}

	/**
	 * Times and logs one prune run; a failure anywhere in workClearCache is logged and swallowed,
	 * and the log lines already written still print.
	 */
	public void clearCache() {
		long startTime = System.currentTimeMillis();
		StringBuffer stringBuffer = new StringBuffer("ServerDBManager deleteOldData ");
		try {
			workClearCache(stringBuffer);
		} catch (Exception e) {
			XLog.e(TAG + " clearCache 异常", e);
			stringBuffer.append(" \n清除缓存异常，跳过兜底全量删除，避免事务异常后继续扩大删除失败面：")
					.append(e.getClass().getSimpleName())
					.append(" ").append(e.getMessage());
		}
		long timeInterval = System.currentTimeMillis() - startTime;
		Logger.d(stringBuffer.append("\n耗时：" + timeInterval + "ms").toString());
	}

	/**
	 * Log-free version used when clearAllCache gets no buffer; the same seven boxes in the same
	 * order.
	 */
	private void clearAllCache() {
		mealOrderInfoModelBox.removeAll();
		mealOrderDiscountModelBox.removeAll();
		mealOrderProductModelBox.removeAll();
		mealOrderSpecModelBox.removeAll();
		orderCommissionModelBox.removeAll();
		groupPayModelBox.removeAll();
		mealOrderPayModelBox.removeAll();
	}

	/**
	 * Removes the seven order-side boxes one by one, each outside a shared transaction, so a
	 * failure stops at that box and the boxes before it stay empty.
	 */
	private void clearAllCache(StringBuffer stringBuffer) {
		if (stringBuffer == null) {
			clearAllCache();
			return;
		}
		removeAllForClearCache(stringBuffer, "订单", mealOrderInfoModelBox);
		removeAllForClearCache(stringBuffer, "订单折扣", mealOrderDiscountModelBox);

		removeAllForClearCache(stringBuffer, "订单商品", mealOrderProductModelBox);
		removeAllForClearCache(stringBuffer, "订单商品规格", mealOrderSpecModelBox);
		removeAllForClearCache(stringBuffer, "订单提成", orderCommissionModelBox);

		removeAllForClearCache(stringBuffer, "团购券", groupPayModelBox);
		removeAllForClearCache(stringBuffer, "订单支付", mealOrderPayModelBox);
	}

	/**
	 * Builds the list of thirdOrderNo values to keep, then removes every order-side row not tied
	 * to them; the table, table ext, deposit, reserve and message boxes are not pruned here.
	 */
	private void workClearCache(StringBuffer stringBuffer) {

		// Every lock row goes, whatever its age.
		mealLockOrderModelBox.removeAll();
		stringBuffer.append(" \n mealLockOrderModelBox 把锁定关系全部清除");
		stringBuffer.append(" \n mealOrderInfoModelBox.count=" + mealOrderInfoModelBox.count()
				+ " mealOrderProductModelBox.count=" + mealOrderProductModelBox.count()
				+ " mealOrderSpecModelBox.count=" + mealOrderSpecModelBox.count()
				+ " mealOrderPayModelBox.count=" + mealOrderPayModelBox.count()
				+ " mealOrderDiscountModelBox.count=" + mealOrderDiscountModelBox.count()
				+ " mealTableInfoModelBox.count=" + mealTableInfoModelBox.count()
				+ " mealTableExtModelBox.count=" + mealTableExtModelBox.count()
				+ " orderCommissionModelBox.count=" + orderCommissionModelBox.count()
				+ " groupPayModelBox.count=" + groupPayModelBox.count());

		// Cutoff 48 hours before now, written as a string so it can be compared with the crtTm and
		// payTm strings; the comparison is textual, so it relies on those fields using the same
		// format.
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.HOUR_OF_DAY, -48); //缓存保留两天
		String minCreateTime = DateFormatCacher.getYYYY_MM_dd_HHmmss().format(calendar.getTime());

		List<String> orderNoList = new LinkedList<>();

		// Keep 1: orders whose offlineSyncState is strictly between 0 and 21, of any age.
		addThirdOrderNo(orderNoList, findThirdOrderNoStrings(mealOrderInfoModelBox.query()
				.greater(MealOrderInfoModel_.offlineSyncState, 0).and().less(MealOrderInfoModel_.offlineSyncState, 21)
		));

		// Keep 2: orders with isMealOrder other than "1", created after the cutoff and in states
		// 02 to 05.
		final String[] unfinishLightOrderStates = {"02", "03", "04", "05"};
		addThirdOrderNo(orderNoList, findThirdOrderNoStrings(mealOrderInfoModelBox.query()
				.notEqual(MealOrderInfoModel_.isMealOrder, "1", stringOrder)
				.greater(MealOrderInfoModel_.crtTm, minCreateTime, stringOrder)
				.in(MealOrderInfoModel_.orderState, unfinishLightOrderStates, stringOrder)
		));

		// Keep 3: orders with isMealOrder "1", filtered by payment time rather than creation time,
		// in states 02 or 05.
		final String[] unfinishHeavyOrderStates = {"02", "05"};
		addThirdOrderNo(orderNoList, findThirdOrderNoStrings(mealOrderInfoModelBox.query()
				.equal(MealOrderInfoModel_.isMealOrder, "1", stringOrder)
				.greater(MealOrderInfoModel_.payTm, minCreateTime, stringOrder)
				.in(MealOrderInfoModel_.orderState, unfinishHeavyOrderStates, stringOrder)
		));

		// Keep 4: any order still referenced by a table row, regardless of state or age.
		List<MealTableInfoModel> tableInfoModelList
				= findMealTableList();
		if (tableInfoModelList != null && tableInfoModelList.size() > 0) {
			for (MealTableInfoModel mealTableInfoModel : tableInfoModelList) {
				if (!TextUtils.isEmpty(mealTableInfoModel.getThirdOrderNo())) {
					orderNoList.add(mealTableInfoModel.getThirdOrderNo());
				}
			}
		}
		// The list may hold duplicates from overlapping keeps; the in filters below accept them
		// unchanged.
		if (orderNoList.size() > 0) {
			// 需要保留的订单所依赖的明细单号，套餐子商品的 thirdOrderNo 为主商品的 thirdDetailNo
			LinkedHashSet<String> detailNoList = collectKeepDetailNos(orderNoList);
			// Fixed array for the lambda, which needs an effectively final value.
			final String[] finalOrderNos = orderNoList.toArray(new String[0]);
			stringBuffer.append(" \n保留订单号信息（" + finalOrderNos.length + "）："
					+ StringUtils.arrayToDelimitedString(finalOrderNos, ",") + "\n");
			// All pruning runs in one transaction: each helper rethrows, so a failure rolls back
			// every removal made here and clearCache logs it.
			boxStore.runInTx(() -> {
				{
					// Each block first finds the ids of rows tied to a kept order, then removes
					// rows whose id (tableId) is not among them; for example kept order A with
					// rows id 1 (order A) and id 2 (order B) yields keep [1] and removes row 2.
					long[] reserveOrderIdsArrays = queryFindIdsForClearCache(stringBuffer, "订单",
							mealOrderInfoModelBox.query().in(MealOrderInfoModel_.thirdOrderNo, finalOrderNos, stringOrder));

					queryRemoveForClearCache(stringBuffer, "订单", mealOrderInfoModelBox,
							mealOrderInfoModelBox.query().notIn(MealOrderInfoModel_.tableId, reserveOrderIdsArrays ));
				}

				{
					long[] reserveOrderDiscountIdsArrays = queryFindIdsForClearCache(stringBuffer, "订单折扣",
							mealOrderDiscountModelBox.query().in(MealOrderDiscountModel_.thirdOrderNo, finalOrderNos, stringOrder));

					queryRemoveForClearCache(stringBuffer, "订单折扣", mealOrderDiscountModelBox,
							mealOrderDiscountModelBox.query().notIn(MealOrderDiscountModel_.tableId, reserveOrderDiscountIdsArrays ));
				}

				{
					long[] reservePayIdsArrays = queryFindIdsForClearCache(stringBuffer, "订单支付",
							mealOrderPayModelBox.query().in(MealOrderPayModel_.thirdOrderNo, finalOrderNos, stringOrder));

					queryRemoveForClearCache(stringBuffer, "订单支付", mealOrderPayModelBox,
							mealOrderPayModelBox.query().notIn(MealOrderPayModel_.tableId, reservePayIdsArrays ));

				}

				{
					long[] reserveIdsArrays = queryFindIdsForClearCache(stringBuffer, "团购券",
							groupPayModelBox.query().in(GroupPayModel_.thirdOrderNo, finalOrderNos, stringOrder));

					queryRemoveForClearCache(stringBuffer, "团购券", groupPayModelBox,
							groupPayModelBox.query().notIn(GroupPayModel_.tableId, reserveIdsArrays ));
				}

				{
					long[] reservebillIdsArrays = queryFindIdsForClearCache(stringBuffer, "订单提成",
							orderCommissionModelBox.query().in(OrderCommissionModel_.thirdOrderNo, finalOrderNos, stringOrder));

					queryRemoveForClearCache(stringBuffer, "订单提成", orderCommissionModelBox,
							orderCommissionModelBox.query().notIn(OrderCommissionModel_.tableId, reservebillIdsArrays ));
				}

				// Products and specs are kept by thirdDetailNo, collected from kept orders and
				// from their package children, not by thirdOrderNo.
				if (detailNoList != null && detailNoList.size() > 0) {
					String[] finalDetailNos = detailNoList.toArray(new String[0]);
					stringBuffer.append(" \n保留商品信息"+"(" + finalDetailNos.length +")："
							+ StringUtils.arrayToDelimitedString(finalDetailNos, ",") + "\n");
					{
						long[] reserveOrderItemsIdsArrays = queryFindIdsForClearCache(stringBuffer, "订单商品",
								mealOrderProductModelBox.query().in(MealOrderProductModel_.thirdDetailNo, finalDetailNos, stringOrder));

						queryRemoveForClearCache(stringBuffer, "订单商品", mealOrderProductModelBox,
								mealOrderProductModelBox.query().notIn(MealOrderProductModel_.tableId, reserveOrderItemsIdsArrays ));
					}

					{
						long[] reserveSpecIdsArrays = queryFindIdsForClearCache(stringBuffer, "订单商品规格",
								mealOrderSpecModelBox.query().in(MealOrderSpecModel_.thirdDetailNo, finalDetailNos, stringOrder));

						queryRemoveForClearCache(stringBuffer, "订单商品规格", mealOrderSpecModelBox,
								mealOrderSpecModelBox.query().notIn(MealOrderSpecModel_.tableId, reserveSpecIdsArrays ));
					}
				} else {
					// An empty set means no product detail number was found for any kept order, so
					// all product and spec rows are removed.
					mealOrderProductModelBox.removeAll();
					mealOrderSpecModelBox.removeAll();
					stringBuffer.append(" \n删除全部的订单商品、规格信息");
				}
			});
		} else {
			// Nothing to keep: every order-side box is emptied, without a shared transaction.
			stringBuffer.append(" \ndeleteOldData 本地没有保留的数据，全部清除数据");
			// 没有需要保留的数据 全部清除
			clearAllCache(stringBuffer);
		}
		// Ticket bindings are pruned only past 5000 rows, and then only those older than 15 days:
		// 15 × 24 × 3600 × 1000 = 1,296,000,000 ms before now, compared with systemTime.
		if (mealOrderTicketBindModelBox.count() > 5000) {
			// 删除半个月之前的数据
			long systemTimeLimit = System.currentTimeMillis() - (15L * 24L * 3600L * 1000L);
			long removeCount = queryRemove(mealOrderTicketBindModelBox.query()
					.less(MealOrderTicketBindModel_.systemTime, systemTimeLimit));
			stringBuffer.append(" \n删除票号绑定记录数量：" + removeCount);
		}
	}

	/**
	 * Returns the thirdOrderNo of every match, not made distinct, or an empty array on failure;
	 * used to build the keep list.
	 */
	private String[] findThirdOrderNoStrings(QueryBuilder<MealOrderInfoModel> queryBuilder) {
		Query<MealOrderInfoModel> query = queryBuilder.build();
		try {
			return query.property(MealOrderInfoModel_.thirdOrderNo).findStrings();
		} catch (Exception e) {
			Logger.e(TAG + " findThirdOrderNoStrings 异常", e);
		} finally {
			query.close();
		}
		return new String[0];
	}

	/**
	 * Returns the thirdDetailNo of every product whose thirdOrderNo is in the given set; an empty
	 * input returns at once without building a query.
	 */
	private String[] findProductDetailNos(String[] thirdOrderNos) {
		if (thirdOrderNos == null || thirdOrderNos.length == 0) {
			return new String[0];
		}
		Query<MealOrderProductModel> query = mealOrderProductModelBox.query()
				.in(MealOrderProductModel_.thirdOrderNo, thirdOrderNos, stringOrder)
				.build();
		try {
			return query.property(MealOrderProductModel_.thirdDetailNo).findStrings();
		} catch (Exception e) {
			Logger.e(TAG + " findProductDetailNos 异常", e);
		} finally {
			query.close();
		}
		return new String[0];
	}

	/**
	 * Same as findProductDetailNos but only for package rows (isPackageGoods "1"), whose
	 * thirdDetailNo is the thirdOrderNo of their children.
	 */
	private String[] findPackageDetailNos(String[] thirdOrderNos) {
		if (thirdOrderNos == null || thirdOrderNos.length == 0) {
			return new String[0];
		}
		Query<MealOrderProductModel> query = mealOrderProductModelBox.query()
				.in(MealOrderProductModel_.thirdOrderNo, thirdOrderNos, stringOrder)
				.equal(MealOrderProductModel_.isPackageGoods, "1", stringOrder)
				.build();
		try {
			return query.property(MealOrderProductModel_.thirdDetailNo).findStrings();
		} catch (Exception e) {
			Logger.e(TAG + " findPackageDetailNos 异常", e);
		} finally {
			query.close();
		}
		return new String[0];
	}

	/**
	 * Walks the package nesting level by level: each round adds the detail numbers of products
	 * under the pending numbers, and the package rows among them become the next round's pending
	 * numbers. For example order A with package P1 and dish D1 gives {P1, D1}; round two queries
	 * thirdOrderNo P1 and adds children C1 and C2; with no more packages the loop stops at {P1,
	 * D1, C1, C2}.
	 */
	private LinkedHashSet<String> collectKeepDetailNos(List<String> rootOrderNos) {
		LinkedHashSet<String> result = new LinkedHashSet<>();
		Set<String> visitedOrderNos = new LinkedHashSet<>();
		Set<String> pendingOrderNos = new LinkedHashSet<>(rootOrderNos);
		while (!pendingOrderNos.isEmpty()) {
			String[] orderNosArray = pendingOrderNos.toArray(new String[0]);
			// Marked visited before querying, so a package whose detail number repeats a number
			// already walked cannot make the loop run forever.
			visitedOrderNos.addAll(pendingOrderNos);

			String[] productDetailNos = findProductDetailNos(orderNosArray);
			if (productDetailNos != null && productDetailNos.length > 0) {
				for (String productDetailNo : productDetailNos) {
					result.add(productDetailNo);
				}
			}

			String[] packageDetailNos = findPackageDetailNos(orderNosArray);
			// Cleared after the array copy above, then refilled with unvisited package numbers; an
			// empty refill ends the loop.
			pendingOrderNos.clear();
			if (packageDetailNos != null && packageDetailNos.length > 0) {
				for (String packageDetailNo : packageDetailNos) {
					// 已查询过的单号不再重复查询
					if (visitedOrderNos.contains(packageDetailNo)) {
						continue;
					}
					pendingOrderNos.add(packageDetailNo);
				}
			}
		}
		return result;
	}

	/**
	 * Null or empty arrays add nothing; duplicates are kept.
	 */
	private void addThirdOrderNo(List<String> orderNoList, String[] addOrderNos) {
		if (addOrderNos != null && addOrderNos.length > 0) {
			orderNoList.addAll(Arrays.asList(addOrderNos));
		}
	}

	/**
	 * Calls parseExtJson on each element and ignores null or empty lists; the read paths call it
	 * after loading rows.
	 */
	private void parseExtJson(List<? extends SBaseModel> dataList) {
		if (dataList == null || dataList.size() < 1) {
			return;
		}
		for (SBaseModel sBaseModel : dataList) {
			sBaseModel.parseExtJson();
		}
	}

	/**
	 * Null-tolerant single-row form, so finders can pass a query result straight in.
	 */
	private void parseExtJson(SBaseModel sBaseModel) {
		if (sBaseModel == null) {
			return;
		}
		sBaseModel.parseExtJson();
	}

	/**
	 * Copies the order's eating model and update time onto the table row, then saves the order
	 * (with id lookup and notify) and the table; a null order still lets the table save, and
	 * saveOrUpdateTableInfo ignores a null table.
	 */
	public MealOrderInfoModel saveOrUpdateHeavyOrder(MealOrderInfoModel orderInfoModel, MealTableInfoModel mealTableInfoModel) {
		if (orderInfoModel != null && mealTableInfoModel != null) {
			mealTableInfoModel.setEatingModel(orderInfoModel.getOrderModel());
			mealTableInfoModel.setRecUpdTm(orderInfoModel.getRecUpdTm());
		}
		if (orderInfoModel != null) {
			saveOrUpdateMealOrderInfo(orderInfoModel, true, true);
		}
		saveOrUpdateTableInfo(mealTableInfoModel);
		return orderInfoModel;
	}

	public MealOrderInfoModel saveOrUpdateMealOrderInfo(MealOrderInfoModel mealOrderInfoModel) {
		return saveOrUpdateMealOrderInfo(mealOrderInfoModel, true, true);
	}

	public MealOrderInfoModel saveOrUpdateMealOrderInfo(MealOrderInfoModel mealOrderInfoModel,
														boolean findOld) {
		return saveOrUpdateMealOrderInfo(mealOrderInfoModel, findOld, true);
	}

	/**
	 * With findOld, the row already stored under this thirdOrderNo lends its id, so put overwrites
	 * it instead of adding a second row; without it, put uses whatever tableId the model carries,
	 * and 0 inserts a new row.
	 */
	public MealOrderInfoModel saveOrUpdateMealOrderInfo(MealOrderInfoModel mealOrderInfoModel,
			boolean findOld, boolean notifyUpdate) {
		// The lookup and the put stay under one lock, so two concurrent saves through this method
		// cannot both see no row and both insert.
		synchronized (mealOrderInfoUpdateLock) {
			if (findOld) {
				long[] objectIds = queryFindIds(mealOrderInfoModelBox.query().equal(MealOrderInfoModel_.thirdOrderNo,
						mealOrderInfoModel.getThirdOrderNo(), stringOrder));
				if (objectIds != null && objectIds.length > 0) {
					mealOrderInfoModel.setTableId(objectIds[0]);
				}
				// A second query loads the full stored row only in this case, to compare its
				// validity with the incoming order's.
				if (!mealOrderInfoModel.isValidOrder()) {
					MealOrderInfoModel oldOrderInfoModel = queryFindFirst(
							mealOrderInfoModelBox.query().equal(MealOrderInfoModel_.thirdOrderNo,
									mealOrderInfoModel.getThirdOrderNo(), stringOrder));
					if ((oldOrderInfoModel != null) && oldOrderInfoModel.isValidOrder()) {
						// 本地已是有效订单时保留其订单号，防止被覆盖
						mealOrderInfoModel.setOrderNo(oldOrderInfoModel.getOrderNo());
					}
				}
			}
			// Called before the put, as in saveMealOrderInfoListDirect; the read paths call
			// parseExtJson after loading.
			mealOrderInfoModel.packageExtJson();
			mealOrderInfoModelBox.put(mealOrderInfoModel);
		}
		// The listener runs after the lock is released, so a slow listener does not hold up other
		// saves.
		if (notifyUpdate) {
			XLog.i("推KDS 消息 " + mealOrderInfoModel.getThirdOrderNo() + "  orderState: " +
					mealOrderInfoModel.getOrderState());
			notifyOrderUpdate(mealOrderInfoModel);
		}
		return mealOrderInfoModel;
	}

	/**
	 * Saves each order through the main path with notifications off, so the listener hears nothing
	 * for the batch.
	 */
	public List<MealOrderInfoModel> saveOrUpdateMealOrderList(List<MealOrderInfoModel> orderInfoList,
															  boolean findOld) {
		if (orderInfoList != null && orderInfoList.size() > 0) {
			for (MealOrderInfoModel orderInfoModel : orderInfoList) {
				saveOrUpdateMealOrderInfo(orderInfoModel, findOld, false);
			}
		}
		return orderInfoList;
	}

	/**
	 * No id lookup and no lock: one batch put in which each model's own tableId decides insert or
	 * update.
	 */
	public List<MealOrderInfoModel> saveMealOrderInfoListDirect(List<MealOrderInfoModel> orderInfoList) {
		if (orderInfoList == null || orderInfoList.size() <= 0) {
			return orderInfoList;
		}
		for (MealOrderInfoModel orderInfoModel : orderInfoList) {
			orderInfoModel.packageExtJson();
		}
		mealOrderInfoModelBox.put(orderInfoList);
		return orderInfoList;
	}

	/**
	 * Removes order, discount and pay rows by thirdOrderNo, then each product through
	 * removeOrderProductInfo so package children and specs go too; commission and group pay rows
	 * stay. The steps share no transaction, and a failure part way is only printed, leaving the
	 * earlier removals in place.
	 */
	public void removeMealOrderInfo(String thirdOrderNo) {
		if (TextUtils.isEmpty(thirdOrderNo)) {
			return;
		}
		try {
			queryRemove(mealOrderInfoModelBox.query().equal(MealOrderInfoModel_.thirdOrderNo, thirdOrderNo, stringOrder));
			queryRemove(mealOrderDiscountModelBox.query().equal(MealOrderDiscountModel_.thirdOrderNo, thirdOrderNo, stringOrder));

			queryRemove(mealOrderPayModelBox.query().equal(MealOrderPayModel_.thirdOrderNo, thirdOrderNo, stringOrder));
			List<MealOrderProductModel> orderProductModelList = queryFind(mealOrderProductModelBox.query().equal(
					MealOrderProductModel_.thirdOrderNo, thirdOrderNo, stringOrder));
			if (orderProductModelList != null && orderProductModelList.size() > 0) {
				for (MealOrderProductModel orderProductModel : orderProductModelList) {
					removeOrderProductInfo(orderProductModel);
				}
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Null or empty lists are ignored; each row goes through removeOrderProductInfo.
	 */
	public void removeOrderProductList(List<MealOrderProductModel> removeList) {
		if (removeList == null || removeList.isEmpty()) {
			return;
		}
		for (MealOrderProductModel removeModel : removeList) {
			removeOrderProductInfo(removeModel);
		}
	}

	/**
	 * Package rows are removed by id and recurse into their children, found by thirdOrderNo equal to the package's
	 * thirdDetailNo. Other rows are removed by id, and then their specs by thirdOrderNo and
	 * thirdDetailNo.
	 */
	public void removeOrderProductInfo(MealOrderProductModel removeModel) {
		if (removeModel == null) {
			return;
		}
		String thirdOrderNo = removeModel.getThirdOrderNo();
		String thirdDetailNo = removeModel.getThirdDetailNo();
		if (removeModel.isPackage()) {
			// A tableId of 0 means the row was never stored, so only its children are looked for.
			if (removeModel.getTableId() > 0) {
				mealOrderProductModelBox.remove(removeModel.getTableId());
			}
			if (TextUtils.isEmpty(thirdDetailNo)) {
				Logger.e(TAG + " removeOrderProductInfo 套餐商品缺少thirdDetailNo，无法关联套餐子商品" +
						" thirdOrderNo=" + thirdOrderNo + " " + removeModel.getGoodsName());
				return;
			}
			// Children are found by thirdOrderNo equal to this package's thirdDetailNo and removed
			// recursively, one nesting level per call.
			List<MealOrderProductModel> optionProductList = queryFind(mealOrderProductModelBox.query()
					.equal(MealOrderProductModel_.thirdOrderNo, thirdDetailNo, stringOrder));
			if (optionProductList != null && optionProductList.size() > 0) {
				for (MealOrderProductModel optionModel : optionProductList) {
					removeOrderProductInfo(optionModel);
				}
			}
			return;
		}
		if (removeModel.getTableId() > 0) {
			mealOrderProductModelBox.remove(removeModel.getTableId());
		}
		if (TextUtils.isEmpty(thirdOrderNo) || TextUtils.isEmpty(thirdDetailNo)) {
			Logger.e(TAG + " removeOrderProductInfo 商品缺少第三方单号，跳过规格删除" +
					" thirdOrderNo=" + thirdOrderNo + " thirdDetailNo=" + thirdDetailNo + " " + removeModel.getGoodsName());
			return;
		}
		queryRemove(mealOrderSpecModelBox.query().equal(MealOrderSpecModel_.thirdOrderNo, thirdOrderNo, stringOrder)
				.equal(MealOrderSpecModel_.thirdDetailNo, thirdDetailNo, stringOrder));
	}

	/**
	 * Bare order row: no children are attached and parseExtJson is not called.
	 */
	public MealOrderInfoModel findMealOrderSimple(String thirdOrderNo) {
		if (TextUtils.isEmpty(thirdOrderNo)) {
			return null;
		}
		return queryFindFirst(mealOrderInfoModelBox.query().equal(MealOrderInfoModel_.thirdOrderNo,
				thirdOrderNo, stringOrder));
	}

	public MealOrderInfoModel findMealOrderInfo(String thirdOrderNo) {
		return findMealOrderInfo(thirdOrderNo, true);
	}

	/**
	 * The literal text "null", in any case, is treated like an empty key. copyProduct attaches
	 * products with specs, and heavy orders also get pay, group pay and commission lists;
	 * discounts are not attached here, and parseExtJson runs either way.
	 */
	public MealOrderInfoModel findMealOrderInfo(String thirdOrderNo, boolean copyProduct) {
		if (TextUtils.isEmpty(thirdOrderNo) || "null".equalsIgnoreCase(thirdOrderNo)) {
			return null;
		}
		MealOrderInfoModel orderInfoModel = queryFindFirst(mealOrderInfoModelBox.query().equal(MealOrderInfoModel_.thirdOrderNo,
				thirdOrderNo, stringOrder));
		if (copyProduct && orderInfoModel != null) {
			orderInfoModel.setDetailList(findMealOrderProductList(thirdOrderNo));
			if (orderInfoModel.isHeavy()) {
				orderInfoModel.setOrderPayList(findMealOrderPayList(thirdOrderNo));
				orderInfoModel.setGroupPayList(findMealOrderGroupList(thirdOrderNo));
				orderInfoModel.setCommissionCalcList(findOrderCommissionList(thirdOrderNo));
			}
		}
		parseExtJson(orderInfoModel);
		return orderInfoModel;
	}

	/**
	 * Reads only the table key column of the matching order through a property query and returns
	 * the first value, or null on no match, on failure, or for an empty or "null" key.
	 */
	public String findTableTalvatiaIdByThirdOrderNo(String thirdOrderNo) {
		if (TextUtils.isEmpty(thirdOrderNo) || "null".equalsIgnoreCase(thirdOrderNo)) {
			return null;
		}
		Query<MealOrderInfoModel> query = mealOrderInfoModelBox.query()
				.equal(MealOrderInfoModel_.thirdOrderNo, thirdOrderNo, stringOrder)
				.build();
		try {
			String[] tableTalvatiaIds = query.property(MealOrderInfoModel_.tableTalvatiaId).findStrings();
			if (tableTalvatiaIds != null && tableTalvatiaIds.length > 0) {
				return tableTalvatiaIds[0];
			}
		} catch (Exception e) {
			Logger.e(TAG + " findTableTalvatiaIdByThirdOrderNo 异常", e);
		} finally {
			query.close();
		}
		return null;
	}

	public MealOrderInfoModel findFullMealOrderInfo(String thirdOrderNo) {
		return findFullMealOrderInfo(0, thirdOrderNo);
	}

	public MealOrderInfoModel findFullMealOrderInfo(long orderNo, String thirdOrderNo) {
		return findFullMealOrderInfo(orderNo, thirdOrderNo, false);
	}

	public MealOrderInfoModel findFullMealOrderInfo(String thirdOrderNo, boolean findDiscount) {
		return findFullMealOrderInfo(0, thirdOrderNo, findDiscount);
	}

	/**
	 * A numeric orderNo above 100 is tried first; 100 and below, including the 0 passed by the
	 * one-key overloads, skip straight to thirdOrderNo. For example (0, "T9") looks up "T9", and
	 * (5000, "T9") falls back to "T9" only when no row has orderNo 5000. A found order gets
	 * products, discounts and commissions through orderInfoAddExt.
	 */
	public MealOrderInfoModel findFullMealOrderInfo(long orderNo, String thirdOrderNo, boolean findDiscount) {
		MealOrderInfoModel orderInfoModel = null;
		if (orderNo > 100) {
			QueryBuilder<MealOrderInfoModel> builder = mealOrderInfoModelBox.query()
					.equal(MealOrderInfoModel_.orderNo, orderNo);
			orderInfoModel = queryFindFirst(builder);
		}
		if (orderInfoModel == null) {
			if (TextUtils.isEmpty(thirdOrderNo)) {
				return null;
			}
			QueryBuilder<MealOrderInfoModel> builder = mealOrderInfoModelBox.query()
					.equal(MealOrderInfoModel_.thirdOrderNo, thirdOrderNo, stringOrder);
			orderInfoModel = queryFindFirst(builder);
		}
		if (orderInfoModel != null) {
			orderInfoAddExt(orderInfoModel, findDiscount);
		}
		return orderInfoModel;
	}

	/**
	 * Returns the bare row by orderNo, with no products, discounts or parseExtJson; 100 and below
	 * return null.
	 */
	public MealOrderInfoModel findFullMealOrderInfo(long orderNo) {
		if (orderNo > 100) {
			QueryBuilder<MealOrderInfoModel> builder = mealOrderInfoModelBox.query()
					.equal(MealOrderInfoModel_.orderNo, orderNo);
			return queryFindFirst(builder);
		}
		return null;
	}

	/**
	 * Rows sharing the numeric orderNo but stored under a different thirdOrderNo; an empty list
	 * when the keys do not qualify, null when the query fails.
	 */
	public List<MealOrderInfoModel> findOtherMealOrderListByOrderNo(long orderNo, String thirdOrderNo) {
		if (orderNo > 100 && !TextUtils.isEmpty(thirdOrderNo)) {
			QueryBuilder<MealOrderInfoModel> builder = mealOrderInfoModelBox.query()
					.equal(MealOrderInfoModel_.orderNo, orderNo)
					.notEqual(MealOrderInfoModel_.thirdOrderNo, thirdOrderNo, stringOrder);
			return queryFind(builder);
		}
		return new ArrayList<>(0);
	}

	/**
	 * Builds one condition from the request, starting with top-level orders only (parentOrderNo
	 * null or empty), and returns one page, newest crtTm first, with ext parsed.
	 */
	public List<MealOrderInfoModel> findMealOrderList(OrderListQueryReqData reqData,
			String[] queryOrderState, String[] queryThirdOrderNos) {
		QueryCondition<MealOrderInfoModel> findRange =
				MealOrderInfoModel_.parentOrderNo.isNull().or(
						MealOrderInfoModel_.parentOrderNo.equal("", stringOrder));
		// Date bounds are inclusive and compared as strings against crtTm.
		if (!TextUtils.isEmpty(reqData.getQueryDateStart())) {
			findRange = findRange.and(
					MealOrderInfoModel_.crtTm.greaterOrEqual(reqData.getQueryDateStart(), stringOrder));
		}
		if (!TextUtils.isEmpty(reqData.getQueryDateEnd())) {
			findRange = findRange.and(
					MealOrderInfoModel_.crtTm.lessOrEqual(reqData.getQueryDateEnd(), stringOrder));
		}
		// Given states are matched exactly; with none given, every state except "88" is returned.
		if (queryOrderState != null && queryOrderState.length > 0) {
			findRange = findRange
					.and(MealOrderInfoModel_.orderState.oneOf(queryOrderState, stringOrder));
		} else {
			findRange = findRange.and(
					MealOrderInfoModel_.orderState.notEqual("88", stringOrder));
		}
		// A non-null array limits the results to those thirdOrderNo values.
		if (queryThirdOrderNos != null) {
			findRange = findRange.and(
					MealOrderInfoModel_.thirdOrderNo.oneOf(queryThirdOrderNos, stringOrder));
		}
		// The search text matches thirdOrderNo, and also the numeric orderNo when it parses to a
		// value above 100: "12345" matches either field, "A12" only thirdOrderNo.
		if (!TextUtils.isEmpty(reqData.getOrderNo())) {
			QueryCondition<MealOrderInfoModel> queryOrderNo =
					MealOrderInfoModel_.thirdOrderNo.equal(reqData.getOrderNo(), stringOrder);
			long queryOrderNoLong = 0;
			try {
				queryOrderNoLong = Long.parseLong(reqData.getOrderNo());
			} catch (Exception ex) {
				// 非数字单号只按第三方单号查询
			}
			if (queryOrderNoLong > 100) {
				queryOrderNo = queryOrderNo.or(MealOrderInfoModel_.orderNo.equal(queryOrderNoLong));
			}
			findRange = findRange.and(queryOrderNo);
		}
		// Coalition "8" keeps only isMealOrder "1"; queryLightMorePayOrder "1" keeps only the
		// others, so both together return no rows.
		if ("8".equals(reqData.getOrderStateCoalition())) {
			findRange = findRange.and(MealOrderInfoModel_.isMealOrder.equal("1", stringOrder));
		}
		if ("1".equals(reqData.getQueryLightMorePayOrder())) {
			findRange = findRange.and(MealOrderInfoModel_.isMealOrder.notEqual("1", stringOrder));
		}
		if (!TextUtils.isEmpty(reqData.getMealCode())) {
			findRange = findRange
					.and(MealOrderInfoModel_.mealCode.equal(reqData.getMealCode(), stringOrder));
		}
		if (!TextUtils.isEmpty(reqData.getTableTalvatiaId())) {
			findRange = findRange.and(MealOrderInfoModel_.tableTalvatiaId.equal(reqData.getTableTalvatiaId(), stringOrder));
		}

		if (!TextUtils.isEmpty(reqData.getSearchCashierId())) {
			findRange = findRange
					.and(MealOrderInfoModel_.cashierId.equal(reqData.getSearchCashierId(), stringOrder));
		}
		if (!TextUtils.isEmpty(reqData.getSelectChannelType())) {
			findRange = findRange.and(
					MealOrderInfoModel_.channelType.equal(reqData.getSelectChannelType(), stringOrder));
		}
		if (!TextUtils.isEmpty(reqData.getOrderType())) {
			findRange = findRange
					.and(MealOrderInfoModel_.orderType.equal(reqData.getOrderType(), stringOrder));
		}
		if (!TextUtils.isEmpty(reqData.getPayType())) {
			findRange =
					findRange.and(MealOrderInfoModel_.payType.equal(reqData.getPayType(), stringOrder));
		}
		// Same sync-state range as the clearCache keep list: strictly between 0 and 21.
		if (reqData.isOnlyNeedSync()) {
			findRange =
					findRange.and(MealOrderInfoModel_.offlineSyncState.greater(0))
							.and(MealOrderInfoModel_.offlineSyncState.less(21));
		}
		QueryBuilder<MealOrderInfoModel> findRangeBuilder =
				mealOrderInfoModelBox.query(findRange).orderDesc(MealOrderInfoModel_.crtTm);

		// The offset is clamped to at least 0 and the limit to at least 1; for example startIndex
		// -5 with pageSize 0 reads one row from the start.
		List<MealOrderInfoModel> orderInfoModelList =
				queryFind(findRangeBuilder, Math.max(reqData.getStartIndex(), 0),
						Math.max(reqData.getPageSize(), 1));

		parseExtJson(orderInfoModelList);
		return orderInfoModelList;
	}

	/**
	 * Every thirdOrderNo that has a payment with this paySsn, possibly repeated; an empty array
	 * for an empty key, a null result or a failure.
	 */
	public String[] findThirdOrderNoByPaySsn(String paySsn) {
		if (TextUtils.isEmpty(paySsn)) {
			return new String[0];
		}
		Query<MealOrderPayModel> query = mealOrderPayModelBox.query()
				.equal(MealOrderPayModel_.paySsn, paySsn, stringOrder)
				.build();
		try {
			String[] thirdOrderNos = query.property(MealOrderPayModel_.thirdOrderNo).findStrings();
			if (thirdOrderNos != null) {
				return thirdOrderNos;
			}
		} catch (Exception e) {
			Logger.e(TAG + " findThirdOrderNoByPaySsn error", e);
		} finally {
			query.close();
		}
		return new String[0];
	}

	/**
	 * Returns a built Query that the caller must close, which both callers do in finally.
	 * includeAllWaitSyncState raises the sync-state upper bound from 6 to 21 and ignores syncType;
	 * otherwise syncType 1, 2 or 3 narrows the order kind and any other value adds no filter.
	 * Every variant also requires one of the listed order states; for example sync state 10 counts
	 * only with includeAllWaitSyncState.
	 */
	private Query<MealOrderInfoModel> getSyncMealOrderQuery(boolean includeAllWaitSyncState,
															int syncType) {
		QueryBuilder<MealOrderInfoModel> queryBuilder = mealOrderInfoModelBox.query();
		// 同步状态大于0的订单
		queryBuilder.greater(MealOrderInfoModel_.offlineSyncState, 0);

		if (includeAllWaitSyncState) {
			queryBuilder.and().less(MealOrderInfoModel_.offlineSyncState, 21);
		} else {
			// 小于6才有效
			queryBuilder.and().less(MealOrderInfoModel_.offlineSyncState, 6);
			switch (syncType) {
				case 1:
					// 仅轻餐主订单
					queryBuilder.and().equal(MealOrderInfoModel_.isMealOrder, "0", stringOrder)
							.and().equal(MealOrderInfoModel_.parentOrderNo, "", stringOrder);
					break;
				case 2:
					// 仅重餐订单
					queryBuilder.and().equal(MealOrderInfoModel_.isMealOrder, "1", stringOrder).and();
					break;
				case 3:
					// 仅轻餐多次支付的子订单
					queryBuilder.and().equal(MealOrderInfoModel_.isMealOrder, "0", stringOrder)
							.and().notEqual(MealOrderInfoModel_.parentOrderNo, "", stringOrder);
					break;
				default:
					break;
			}
		}
		final String[] queryOrderState = { "00", "02", "03", "04", "05" };
		queryBuilder.in(
				MealOrderInfoModel_.orderState, queryOrderState, stringOrder);
		return queryBuilder.build();
	}

	/**
	 * Orders on one table with sync state strictly between 0 and 6; needMealOrder keeps only
	 * isMealOrder "1" with parentOrderNo exactly "". Rows come back without parseExtJson, or null
	 * on failure.
	 */
	public List<MealOrderInfoModel> findTablePayOrderList(String tableTalvatiaId,
			boolean needMealOrder) {
		QueryBuilder<MealOrderInfoModel> queryBuilder = mealOrderInfoModelBox.query();
		queryBuilder.greater(MealOrderInfoModel_.offlineSyncState, 0)
				.and().less(MealOrderInfoModel_.offlineSyncState, 6)
				.and().equal(MealOrderInfoModel_.tableTalvatiaId, tableTalvatiaId, stringOrder);
		if (needMealOrder) {
			queryBuilder.and().equal(MealOrderInfoModel_.isMealOrder, "1", stringOrder)
					.and().equal(MealOrderInfoModel_.parentOrderNo, "", stringOrder);
		}
		return queryFind(queryBuilder);
	}

	/**
	 * syncType 0 means no order-kind filter; unlike queryFind, failures are rethrown after
	 * logging.
	 */
	public long findSyncMealOrderCount(boolean includeAllWaitSyncState) {
		Query<MealOrderInfoModel> query = getSyncMealOrderQuery(includeAllWaitSyncState, 0);
		try {
			return query.count();
		} catch (Exception e) {
			Logger.e(TAG + " findSyncMealOrderCount 异常", e);
			throw e;
		} finally {
			query.close();
		}
	}

	/**
	 * Failures are rethrown; each returned order gets products, discounts and commissions through
	 * orderInfoAddExt with findDiscount true.
	 */
	public List<MealOrderInfoModel> findSyncMealOrderList(boolean includeAllWaitSyncState,
			int syncType) {
		Query<MealOrderInfoModel> query = getSyncMealOrderQuery(includeAllWaitSyncState, syncType);

		List<MealOrderInfoModel> mealOrderInfoModelList = null;
		try {
			mealOrderInfoModelList = query.find();
		} catch (Exception e) {
			Logger.e(TAG + " findSyncMealOrderList 异常", e);
			throw e;
		} finally {
			query.close();
		}
		if (mealOrderInfoModelList != null && mealOrderInfoModelList.size() > 0) {
			for (MealOrderInfoModel orderInfoModel : mealOrderInfoModelList) {
				orderInfoAddExt(orderInfoModel, true);
			}
		}
		return mealOrderInfoModelList;
	}

	/**
	 * Fills in an order's children: ext data, products (findDiscount is passed on as the products'
	 * findExtJson flag), discounts split into cashier and group-pay parts, and deduplicated
	 * commissions.
	 */
	private void orderInfoAddExt(MealOrderInfoModel orderInfoModel, boolean findDiscount) {
		parseExtJson(orderInfoModel);
		orderInfoModel.setDetailList(findMealOrderProductList(orderInfoModel.getThirdOrderNo(), findDiscount));

		List<MealOrderDiscountModel> discountModelList =
				findMealOrderDiscountList(orderInfoModel.getThirdOrderNo());
		// Discounts with cashierDiscountType 1 are moved out of the list into one
		// MealOrderGroupPayModel; for example types [1, 0, 1] leave one discount in the cashier
		// list and put two in the group model.
		if (discountModelList != null && discountModelList.size() > 0) {
			MealOrderGroupPayModel layoutGroupPayReqData = null;
			for (Iterator<MealOrderDiscountModel> iterator =
					discountModelList.iterator(); iterator.hasNext();) {
				MealOrderDiscountModel orderDiscount = iterator.next();
				if (orderDiscount.getCashierDiscountType() == 1) {
					if (layoutGroupPayReqData == null) {
						layoutGroupPayReqData = new MealOrderGroupPayModel();
						layoutGroupPayReqData
								.setCashierDisList(new ArrayList<>(discountModelList.size()));
					}
					layoutGroupPayReqData.getCashierDisList().add(orderDiscount);
					// Removing through the iterator lets the loop edit the list it walks without a
					// ConcurrentModificationException.
					iterator.remove();
				}
			}
			if (layoutGroupPayReqData != null) {
				// The group payment counts as extra when payAmtExtra is above 0 and payTypeExtra
				// is set, and then takes payTypeExtra as its pay type; otherwise it takes the
				// order's main payType.
				layoutGroupPayReqData.setGroupPayInExtra(
						orderInfoModel.getPayAmtExtra() > 0
								&& !TextUtils.isEmpty(orderInfoModel.getPayTypeExtra()));
				layoutGroupPayReqData
						.setPayType(layoutGroupPayReqData.isGroupPayInExtra()
								? orderInfoModel.getPayTypeExtra()
								: orderInfoModel.getPayType());
				orderInfoModel.setGroupPayReqData(layoutGroupPayReqData);
			}
		}

		// Receives only the discounts left after the moves above.
		orderInfoModel.setCashierDisList(discountModelList);
		// 查询提成时会去掉重复的提成
		orderInfoModel.setCommissionCalcList(findOrderCommissionList(orderInfoModel.getThirdOrderNo()));
	}

	/**
	 * Fills tableId only when it is missing: first by a numeric detailNo above 100, then by
	 * thirdOrderNo plus thirdDetailNo; the first id found is used, and with no match the model
	 * stays new.
	 */
	private void setIdOrderProductModel(MealOrderProductModel orderProductModel) {
		// 获取商品id
		if (orderProductModel.getTableId() < 1) {
			long[] modelIdArray = null;
			if (orderProductModel.getDetailNo() > 100) {
				modelIdArray = queryFindIds(mealOrderProductModelBox.query().equal(
						MealOrderProductModel_.detailNo, orderProductModel.getDetailNo()));
			}
			if ((modelIdArray == null || modelIdArray.length < 1)
					&& !TextUtils.isEmpty(orderProductModel.getThirdOrderNo())
					&& !TextUtils.isEmpty(orderProductModel.getThirdDetailNo())) {
				modelIdArray = queryFindIds(mealOrderProductModelBox.query()
						.equal(MealOrderProductModel_.thirdOrderNo, orderProductModel.getThirdOrderNo(), stringOrder)
						.equal(MealOrderProductModel_.thirdDetailNo, orderProductModel.getThirdDetailNo(), stringOrder));
			}
			if (modelIdArray != null && modelIdArray.length > 0) {
				orderProductModel.setTableId(modelIdArray[0]);
			}
		}
	}

	/**
	 * queryFindIds never returns null, so length is read directly; a failure reads as not
	 * existing.
	 */
	public boolean isExistsProduct(String thirdOrderNo) {
		long[] modelIdArray = queryFindIds(mealOrderProductModelBox.query().equal(
				MealOrderProductModel_.thirdOrderNo, thirdOrderNo, stringOrder));
		return modelIdArray.length > 0;
	}

	/**
	 * True when any product row has one of these thirdDetailNo values, under any order; false for
	 * null or empty input.
	 */
	public boolean isExistsProductDetails(List<String> detailNos) {
		if (detailNos == null || detailNos.isEmpty()) {
			return false;
		}
		String[] queryDetailArray = new String[detailNos.size()];
		detailNos.toArray(queryDetailArray);
		long[] modelIdArray = queryFindIds(mealOrderProductModelBox.query().in(
				MealOrderProductModel_.thirdDetailNo, queryDetailArray, stringOrder));
		return modelIdArray.length > 0;
	}

	public List<MealOrderProductModel>
			saveOrUpdateMealOrderProductList(List<MealOrderProductModel> productModelList) {
		return saveOrUpdateMealOrderProductList(false, productModelList);
	}

	/**
	 * ignoreQuery saves the list as it is, trusting each model's tableId; otherwise each model's
	 * id is resolved under the product lock and the list is put in one call.
	 */
	public List<MealOrderProductModel> saveOrUpdateMealOrderProductList(boolean ignoreQuery,
			List<MealOrderProductModel> productModelList) {
		if (productModelList == null || productModelList.isEmpty()) {
			return productModelList;
		}
		if (ignoreQuery) {
			mealOrderProductModelBox.put(productModelList);
			return productModelList;
		}
		synchronized (mealOrderProductUpdateLock) {
			for (MealOrderProductModel orderProductModel : productModelList) {
				setIdOrderProductModel(orderProductModel);
			}
			mealOrderProductModelBox.put(productModelList);
		}

		return productModelList;
	}

	/**
	 * Resolves each model's id, then removes the row and its specs; models with no match are
	 * skipped, and package children are not followed, unlike in removeOrderProductInfo.
	 */
	public List<MealOrderProductModel> deleteMealOrderProductList(List<MealOrderProductModel> productModelList) {
		if (productModelList != null && productModelList.size() > 0) {
			for (MealOrderProductModel orderProductModel : productModelList) {
				// 获取商品id
				setIdOrderProductModel(orderProductModel);
				// 删除
				if (orderProductModel.getTableId() > 0) {
					mealOrderProductModelBox.remove(orderProductModel.getTableId());
					if (TextUtils.isEmpty(orderProductModel.getThirdOrderNo())
							|| TextUtils.isEmpty(orderProductModel.getThirdDetailNo())) {
						Logger.e(TAG + " deleteMealOrderProductList 商品缺少第三方单号，跳过规格删除" +
								" thirdOrderNo=" + orderProductModel.getThirdOrderNo() + " thirdDetailNo=" + orderProductModel.getThirdDetailNo());
						continue;
					}
					queryRemove(mealOrderSpecModelBox.query()
							.equal(MealOrderSpecModel_.thirdOrderNo, orderProductModel.getThirdOrderNo(), stringOrder)
							.equal(MealOrderSpecModel_.thirdDetailNo, orderProductModel.getThirdDetailNo(), stringOrder));
				}
			}
		}
		return productModelList;
	}

	/**
	 * thirdOrderNo is optional; without it the first row with this thirdDetailNo under any order
	 * is returned. Specs or package children are attached in the non-ext form.
	 */
	public MealOrderProductModel findMealOrderProductInfo(String thirdOrderNo, String thirdDetailNo) {
		QueryBuilder<MealOrderProductModel> builder = mealOrderProductModelBox.query();
		if (!TextUtils.isEmpty(thirdOrderNo)) {
			builder.equal(MealOrderProductModel_.thirdOrderNo, thirdOrderNo, stringOrder);
		}
		MealOrderProductModel orderProductModel = queryFindFirst(builder
				.equal(MealOrderProductModel_.thirdDetailNo, thirdDetailNo, stringOrder));
		if (orderProductModel != null) {
			mealOrderProductAddSpec(orderProductModel, false);
			parseExtJson(orderProductModel);
		}
		return orderProductModel;
	}

	/**
	 * Returns null for an empty detail list. No specs are attached; with findExtJson false the
	 * rows are flagged useLastExtJson instead of being parsed.
	 */
	public List<MealOrderProductModel>
			findMealOrderProductList(String thirdOrderNo, List<String> detailNoList, boolean findExtJson) {
		if (detailNoList == null || detailNoList.size() < 1) {
			return null;
		}
		String[] queryDetailArray = new String[detailNoList.size()];
		detailNoList.toArray(queryDetailArray);
		QueryBuilder<MealOrderProductModel> builder = mealOrderProductModelBox.query();
		if (!TextUtils.isEmpty(thirdOrderNo)) {
			builder.equal(MealOrderProductModel_.thirdOrderNo, thirdOrderNo, stringOrder);
		}
		List<MealOrderProductModel> orderProductModelList =
				queryFind(builder.in(MealOrderProductModel_.thirdDetailNo, queryDetailArray, stringOrder));
		if (findExtJson) {
			parseExtJson(orderProductModelList);
		} else {
			if (orderProductModelList != null) {
				for (MealOrderProductModel orderProductModel : orderProductModelList) {
					orderProductModel.useLastExtJson = true;
				}
			}
		}
		return orderProductModelList;
	}

	public List<MealOrderProductModel> findMealOrderProductList(String thirdOrderNo) {
		return findMealOrderProductList(thirdOrderNo, false);
	}

	/**
	 * All products of one order, each with specs or package children attached and ext parsed;
	 * findExtJson picks which list fields receive them.
	 */
	public List<MealOrderProductModel> findMealOrderProductList(String thirdOrderNo, boolean findExtJson) {
		List<MealOrderProductModel> orderProductModelList = queryFind(mealOrderProductModelBox.query()
				.equal(MealOrderProductModel_.thirdOrderNo, thirdOrderNo, stringOrder));
		if (orderProductModelList != null && orderProductModelList.size() > 0) {
			for (MealOrderProductModel orderProductModel : orderProductModelList) {
				mealOrderProductAddSpec(orderProductModel, findExtJson);
				parseExtJson(orderProductModel);
			}
		}
		return orderProductModelList;
	}

	/**
	 * Attaches children by package role: ordinary rows get their own specs; a package ("1") gets
	 * its children ("2" rows whose thirdOrderNo is the package's thirdDetailNo), each filled
	 * recursively; a child gets its own specs.
	 */
	private void mealOrderProductAddSpec(MealOrderProductModel orderProductModel, boolean findExtJson) {
		String isPackageGoods = orderProductModel.getIsPackageGoods();
		// A null flag becomes "" because a switch on a null String throws NullPointerException.
		if (isPackageGoods == null) {
			isPackageGoods = "";
		}
		switch (isPackageGoods) {
			default:
				// 非套餐、非套餐子商品 根据 thirdDetailNo 关联规格
				List<MealOrderSpecModel> orderSpecModelList =
						findMealOrderSpecList(orderProductModel.getThirdOrderNo(),
								orderProductModel.getThirdDetailNo());
				orderProductModel.setSpecList(orderSpecModelList);
				break;
			case "1":
				if (TextUtils.isEmpty(orderProductModel.getThirdDetailNo())) {
					orderSpecModelList = findMealOrderSpecList(orderProductModel.getThirdOrderNo(),
							orderProductModel.getThirdDetailNo());
					orderProductModel.setSpecList(orderSpecModelList);
				} else {
					List<MealOrderProductModel> packageDetailList = queryFind(mealOrderProductModelBox.query()
							.equal(MealOrderProductModel_.thirdOrderNo, orderProductModel.getThirdDetailNo(), stringOrder)
							.equal(MealOrderProductModel_.isPackageGoods, "2", stringOrder));
					if (packageDetailList != null && packageDetailList.size() > 0) {
						for (MealOrderProductModel packageDetail : packageDetailList) {
							mealOrderProductAddSpec(packageDetail, findExtJson);
							parseExtJson(packageDetail);
						}
					}
					// findExtJson decides the target field: pkgOptionGoodsList when true,
					// packageDetailList when false; the same choice applies to child specs in the
					// "2" case.
					if (findExtJson) {
						orderProductModel.setPkgOptionGoodsList(packageDetailList);
					} else {
						orderProductModel.setPackageDetailList(packageDetailList);
					}
				}
				break;
			case "2":
				orderSpecModelList = findMealOrderSpecList(orderProductModel.getThirdOrderNo(),
						orderProductModel.getThirdDetailNo());
				if (findExtJson) {
					orderProductModel.setOptionSpecList(orderSpecModelList);
				} else {
					orderProductModel.setPkgSpecList(orderSpecModelList);
				}
				break;
		}
	}

	/**
	 * The map key is the thirdDetailNo and thirdOrderNo comes from the first spec; the stored
	 * specs of each pair are deleted and replaced by the list, so the list must hold every spec
	 * for that product. Empty lists are skipped, leaving the old specs in place.
	 */
	public void saveOrUpdateMealOrderSpecList(Map<String, List<MealOrderSpecModel>> specMap) {
		if (specMap == null || specMap.size() <= 0) {
			return;
		}
		for (String thirdDetailNo : specMap.keySet()) {
			List<MealOrderSpecModel> specList = specMap.get(thirdDetailNo);
			if (specList == null || specList.size() < 1) {
				continue;
			}
			String thirdOrderNo = specList.get(0).getThirdOrderNo();
			queryRemove(mealOrderSpecModelBox.query().equal(MealOrderSpecModel_.thirdOrderNo, thirdOrderNo, stringOrder)
					.equal(MealOrderSpecModel_.thirdDetailNo, thirdDetailNo, stringOrder));
			parseExtJson(specList);
			mealOrderSpecModelBox.put(specList);
		}
	}

	/**
	 * Replaces the specs of the pair named by the first element; every element is assumed to share
	 * that pair.
	 */
	public List<MealOrderSpecModel>
			saveOrUpdateMealOrderSpecList(List<MealOrderSpecModel> orderSpecModelList) {
		if (orderSpecModelList != null && orderSpecModelList.size() > 0) {
			MealOrderSpecModel oldSpecModel = orderSpecModelList.get(0);
			queryRemove(mealOrderSpecModelBox.query().equal(MealOrderSpecModel_.thirdOrderNo, oldSpecModel.getThirdOrderNo(), stringOrder)
					.equal(MealOrderSpecModel_.thirdDetailNo, oldSpecModel.getThirdDetailNo(), stringOrder));
			parseExtJson(orderSpecModelList);
			mealOrderSpecModelBox.put(orderSpecModelList);
		}
		return orderSpecModelList;
	}

	/**
	 * An empty key returns an empty list without querying; otherwise the matching specs with ext
	 * parsed, or null on failure.
	 */
	public List<MealOrderSpecModel> findMealOrderSpecList(String thirdOrderNo, String thirdDetailNo) {
		if (TextUtils.isEmpty(thirdOrderNo) || TextUtils.isEmpty(thirdDetailNo)) {
			return new ArrayList<>(0);
		}
		List<MealOrderSpecModel> orderSpecModelList = queryFind(mealOrderSpecModelBox.query()
				.equal(MealOrderSpecModel_.thirdOrderNo, thirdOrderNo, stringOrder)
				.equal(MealOrderSpecModel_.thirdDetailNo, thirdDetailNo, stringOrder));
		parseExtJson(orderSpecModelList);
		return orderSpecModelList;
	}

	/**
	 * Replaces all discounts of an order: old rows are deleted first, then tableId is reset to 0
	 * on each new item so put assigns fresh ids. A null or empty list just clears the order's
	 * discounts.
	 */
	public List<MealOrderDiscountModel> saveOrUpdateMealOrderDiscountList(String thirdOrderNo,
			List<MealOrderDiscountModel> cashierDisList) {
		queryRemove(mealOrderDiscountModelBox.query().equal(MealOrderDiscountModel_.thirdOrderNo, thirdOrderNo, stringOrder));
		if (cashierDisList != null && cashierDisList.size() > 0) {
			for (MealOrderDiscountModel item : cashierDisList) {
				item.setTableId(0);
			}
			mealOrderDiscountModelBox.put(cashierDisList);
		}
		return cashierDisList;
	}

	/**
	 * Plain put, with no clearing and no id lookup.
	 */
	public List<MealOrderDiscountModel>
			saveOrUpdateMealOrderDiscountList(List<MealOrderDiscountModel> cashierDisList) {
		if (cashierDisList != null && cashierDisList.size() > 0) {
			mealOrderDiscountModelBox.put(cashierDisList);
		}
		return cashierDisList;
	}

	/**
	 * Discounts of one order with ext parsed; null on failure.
	 */
	public List<MealOrderDiscountModel> findMealOrderDiscountList(String thirdOrderNo) {
		List<MealOrderDiscountModel> orderDisList = queryFind(mealOrderDiscountModelBox.query()
				.equal(MealOrderDiscountModel_.thirdOrderNo, thirdOrderNo, stringOrder));
		parseExtJson(orderDisList);
		return orderDisList;
	}

	/**
	 * Next union index: the number of distinct unionTableName values among rows with hasUnion
	 * "01", plus one; for example names {U1, U2} give 3. Failures are rethrown.
	 */
	public long getTableUnionIndex() {
		Query<MealTableInfoModel> query = mealTableInfoModelBox.query()
				.equal(MealTableInfoModel_.hasUnion, "01", stringOrder)
				.build();
		long idx = 1;
		String[] unionTableNames = null;
		try {
			unionTableNames = query.property(MealTableInfoModel_.unionTableName).distinct().findStrings();
			if (unionTableNames == null) {
				unionTableNames = new String[0];
			}
		} catch (Exception e) {
			Logger.e(TAG + " getTableUnionIndex 异常", e);
			throw e;
		} finally {
			query.close();
		}
		idx = unionTableNames.length + idx;
		XLog.d(" getTableUnionIndex 已联台的名称列表："
				+ ArrayUtils.arrayToString(unionTableNames, ","));
		return idx;
	}

	/**
	 * Rows with hasUnion "01" whose mainTermId is the given table; an empty list for an empty id.
	 */
	public List<MealTableInfoModel> getTableUnionList(String mainTermId) {
		if (TextUtils.isEmpty(mainTermId)) {
			return new ArrayList<>(0);
		}
		return queryFind(mealTableInfoModelBox.query()
				.equal(MealTableInfoModel_.hasUnion, "01", stringOrder)
				.equal(MealTableInfoModel_.mainTermId, mainTermId, stringOrder));
	}

	/**
	 * The id of the existing row with the same tableTalvatiaId is reused, so each table keeps one
	 * row. A table not in open status loses its deposit.
	 */
	public MealTableInfoModel saveOrUpdateTableInfo(MealTableInfoModel tableInfoModel) {
		if (tableInfoModel == null) {
			return null;
		}
		long[] tableIdArray = queryFindIds(mealTableInfoModelBox.query().equal(MealTableInfoModel_.tableTalvatiaId,
				tableInfoModel.getTableTalvatiaId(), stringOrder));
		if (tableIdArray != null && tableIdArray.length > 0) {
			tableInfoModel.setTableId(tableIdArray[0]);
		}
		mealTableInfoModelBox.put(tableInfoModel);
		if (!tableInfoModel.isOpenStatus()) {
			clearTableDeposit(tableInfoModel.getTableTalvatiaId());
		}
		// reset() runs after the put, so it changes only the object handed back, not the stored
		// row.
		if (tableInfoModel.isFreeStatus()) {
			tableInfoModel.reset();
		}
		return tableInfoModel;
	}

	/**
	 * Saves each table through saveOrUpdateTableInfo, including its deposit clearing.
	 */
	public List<MealTableInfoModel>
			saveOrUpdateTableList(List<MealTableInfoModel> mealTableInfoList) {
		if (mealTableInfoList != null && mealTableInfoList.size() > 0) {
			for (MealTableInfoModel tableInfoModel : mealTableInfoList) {
				saveOrUpdateTableInfo(tableInfoModel);
			}
		}
		return mealTableInfoList;
	}

	/**
	 * Inserts only a task whose taskId is set and not stored yet; returns true only when it put
	 * one.
	 */
	public boolean insertTableTaskIfAbsent(TableTaskModel taskModel) {
		if (taskModel == null || TextUtils.isEmpty(taskModel.getTaskId())) {
			return false;
		}
		if (findTableTask(taskModel.getTaskId()) != null) {
			return false;
		}
		tableTaskModelBox.put(taskModel);
		return true;
	}

	public TableTaskModel findTableTask(String taskId) {
		if (TextUtils.isEmpty(taskId)) {
			return null;
		}
		return queryFindFirst(tableTaskModelBox.query()
				.equal(TableTaskModel_.taskId, taskId, stringOrder));
	}

	/**
	 * An empty failReason or targetTableTalvatiaId leaves the stored value as it was.
	 */
	public void updateTableTaskState(String taskId, String state, String failReason,
			String targetTableTalvatiaId) {
		TableTaskModel taskModel = findTableTask(taskId);
		if (taskModel == null) {
			return;
		}
		taskModel.setState(state);
		if (!TextUtils.isEmpty(failReason)) {
			taskModel.setFailReason(failReason);
		}
		if (!TextUtils.isEmpty(targetTableTalvatiaId)) {
			taskModel.setTargetTableTalvatiaId(targetTableTalvatiaId);
		}
		// updTm is set to the current wall-clock milliseconds on every state change.
		taskModel.setUpdTm(System.currentTimeMillis());
		tableTaskModelBox.put(taskModel);
	}

	/**
	 * Task ids for a target table and state, created strictly after createTimeMin; never null.
	 */
	public List<String> findTableTaskIds(String targetTableTalvatiaId, String state, long createTimeMin) {
		List<String> ids = new ArrayList<>();
		if (TextUtils.isEmpty(targetTableTalvatiaId) || TextUtils.isEmpty(state)) {
			return ids;
		}
		List<TableTaskModel> modelList = queryFind(tableTaskModelBox.query()
				.equal(TableTaskModel_.targetTableTalvatiaId, targetTableTalvatiaId, stringOrder)
				.equal(TableTaskModel_.state, state, stringOrder)
				.greater(TableTaskModel_.crtTm, createTimeMin));
		if (modelList != null) {
			for (TableTaskModel item : modelList) {
				ids.add(item.getTaskId());
			}
		}
		return ids;
	}

	/**
	 * Deletes tasks created strictly before the given time.
	 */
	public void clearTableTask(long beforeCreateTime) {
		queryRemove(tableTaskModelBox.query()
				.less(TableTaskModel_.crtTm, beforeCreateTime));
	}

	/**
	 * Reads the table row itself (openMain false), sets needSync and saves it; returns false when
	 * the row is missing or already flagged, so callers can tell whether this call changed it. The
	 * save also clears the deposit of a table that is not open.
	 */
	public boolean markTableNeedSync(String tableTalvatiaId) {
		MealTableInfoModel tableInfo = findMealTableInfo(false, tableTalvatiaId);
		if (tableInfo == null || tableInfo.isNeedSync()) {
			return false;
		}

		tableInfo.setNeedSync(true);
		saveOrUpdateTableInfo(tableInfo);

		return true;
	}

	public MealTableInfoModel findMealTableInfo(String tableTalvatiaId) {
		return findMealTableInfo(true, tableTalvatiaId);
	}

	/**
	 * When several rows share tableTalvatiaId, the first row after index 0 that has a thirdOrderNo is
	 * kept, or else row 0. Every other duplicate is removed from the box during this read.
	 */
	public MealTableInfoModel findMealTableInfo(boolean openMain, String tableTalvatiaId) {
		List<MealTableInfoModel> tableInfoModelList = queryFind(mealTableInfoModelBox.query()
				.equal(MealTableInfoModel_.tableTalvatiaId, tableTalvatiaId, stringOrder));
		if (tableInfoModelList == null || tableInfoModelList.isEmpty()) {
			return null;
		}
		MealTableInfoModel tableInfoModel;
		if (tableInfoModelList.size() >= 2) {
			tableInfoModel = null;
			for (int i = 1; i < tableInfoModelList.size(); i++) {
				MealTableInfoModel commpareTableInfo = tableInfoModelList.get(i);
				if (!TextUtils.isEmpty(commpareTableInfo.getThirdOrderNo())) {
					tableInfoModel = commpareTableInfo;
					break;
				}
			}
			if (tableInfoModel == null) {
				tableInfoModel = tableInfoModelList.get(0);
			}
			// 删除重复的桌台记录，只保留选中的一条
			for (MealTableInfoModel item : tableInfoModelList) {
				if (tableInfoModel.getTableId() == item.getTableId()) {
					continue;
				}
				// Duplicates are removed by id during the read, outside any transaction.
				mealTableInfoModelBox.remove(item.getTableId());
			}
		} else {
			tableInfoModel = tableInfoModelList.get(0);
		}
		// Redirects a union child to its main table's row through mainTermId; the result is null
		// if that row is absent.
		if (openMain && tableInfoModel.isUnionTable() && !tableInfoModel.isMainUnionTable()) {
			tableInfoModel = queryFindFirst(mealTableInfoModelBox.query()
					.equal(MealTableInfoModel_.tableTalvatiaId, tableInfoModel.getMainTermId(), stringOrder));
		}
		return tableInfoModel;
	}

	/**
	 * 查询 子台桌信息列表
	 */
	public List<MealTableInfoModel> findDeskChildList(String termId, String... tableStates) {
		// A termId of "0" is treated like no id and returns null.
		if (TextUtils.isEmpty(termId) || "0".equals(termId)) {
			return null;
		}
		QueryBuilder<MealTableInfoModel> builder = mealTableInfoModelBox.query();
		builder.equal(MealTableInfoModel_.parentTermId, termId, stringOrder);
		if (tableStates != null && tableStates.length > 0) {
			for (int i = 0; i < tableStates.length; i++) {
				builder.equal(MealTableInfoModel_.tableState, tableStates[i], stringOrder);
				if (i < tableStates.length - 1) {
					builder.or();
				}
			}
		}
		return queryFind(builder);
	}

	/**
	 * Tables whose key is in the list; an empty list for empty input, null on failure.
	 */
	public List<MealTableInfoModel> findMealTableList(List<String> termIdList) {
		if (termIdList == null || termIdList.isEmpty()) {
			return new ArrayList<>(0);
		}
		String[] termIdArray = ArrayUtils.listToArray(termIdList);
		return queryFind(mealTableInfoModelBox.query()
				.in(MealTableInfoModel_.tableTalvatiaId, termIdArray, stringOrder));
	}

	/**
	 * Ids of all table rows, highest orderNo first.
	 */
	public long[] findMealTableIds() {
		return queryFindIds(mealTableInfoModelBox.query().orderDesc(MealTableInfoModel_.orderNo));
	}

	/**
	 * Ids below 1 return null without a read, and parseExtJson tolerates that null.
	 */
	public MealTableInfoModel findMealTableInfo(long tableId) {
		MealTableInfoModel tableInfoModel =
				tableId < 1 ? null : mealTableInfoModelBox.get(tableId);
		parseExtJson(tableInfoModel);
		return tableInfoModel;
	}

	/**
	 * Every table row with ext parsed; clearCache uses this to keep orders bound to tables.
	 */
	public List<MealTableInfoModel> findMealTableList() {
		List<MealTableInfoModel> tableInfoModelList =
				queryFind(mealTableInfoModelBox.query());
		parseExtJson(tableInfoModelList);
		return tableInfoModelList;
	}

	public MealTableExtModel findTableExtModel(String termId) {
		return queryFindFirst(mealTableExtModelBox.query().equal(
				MealTableExtModel_.tableTalvatiaId, termId, stringOrder));
	}

	public void deleteTableExtModel(String termId) {
		queryRemove(mealTableExtModelBox.query().equal(MealTableExtModel_.tableTalvatiaId, termId, stringOrder));
	}

	/**
	 * Delete then put leaves one ext row per table; itemModel must not be null.
	 */
	public void saveOrUpdateTableExtModel(MealTableExtModel itemModel) {
		deleteTableExtModel(itemModel.getTableTalvatiaId());
		mealTableExtModelBox.put(itemModel);
	}

	/**
	 * Upsert keyed on actionId plus messageType: a stored match lends its id, so the message is
	 * overwritten.
	 */
	public void saveOrUpdateOfflineMessageModel(OfflineMessageModel offlineMessageModel) {
		long[] modelIdArray = queryFindIds(offlineMessageModelBox.query()
				.equal(OfflineMessageModel_.actionId, offlineMessageModel.getActionId(), stringOrder)
				.equal(OfflineMessageModel_.messageType, offlineMessageModel.getMessageType(), stringOrder));
		if (modelIdArray != null && modelIdArray.length > 0) {
			offlineMessageModel.setTableId(modelIdArray[0]);
		}
		offlineMessageModelBox.put(offlineMessageModel);
	}

	/**
	 * First deletes messages older than 300,000 ms (5 minutes), then returns two sets: types 00
	 * and 05 from a different appSn, and type 01 addressed to this appSn, both updated strictly
	 * after beginTime.
	 */
	public List<OfflineMessageModel> findOfflineMessageList(long beginTime, String appSn) {
		long delTime = System.currentTimeMillis() - OFFLINE_MESSAGE_OLD_TIME;
		queryRemove(offlineMessageModelBox.query().less(OfflineMessageModel_.updateTimestamp, delTime));

		List<OfflineMessageModel> offlineMessageModelList = new LinkedList<>();
		List<OfflineMessageModel> subOfflineMessageModelList = queryFind(offlineMessageModelBox.query()
				.in(OfflineMessageModel_.messageType, new String[] { "00", "05" }, stringOrder)
				.greater(OfflineMessageModel_.updateTimestamp, beginTime)
				.notEqual(OfflineMessageModel_.appSn, appSn, stringOrder));

		if (subOfflineMessageModelList != null && subOfflineMessageModelList.size() > 0) {
			for (Iterator<OfflineMessageModel> iterator =
					subOfflineMessageModelList.iterator(); iterator.hasNext();) {
				OfflineMessageModel eachModel = iterator.next();
				// A row whose appSn merely contains this appSn is also dropped; for example appSn
				// "A1" drops a row with appSn "A1,B2" that the notEqual filter let through.
				if (!TextUtils.isEmpty(eachModel.getAppSn()) && eachModel.getAppSn().contains(appSn)) {
					iterator.remove();
				}
			}
			offlineMessageModelList.addAll(subOfflineMessageModelList);
		}
		subOfflineMessageModelList = queryFind(offlineMessageModelBox.query()
				.in(OfflineMessageModel_.messageType, new String[] { "01" }, stringOrder)
				.greater(OfflineMessageModel_.updateTimestamp, beginTime)
				.equal(OfflineMessageModel_.appSn, appSn, stringOrder));
		if (subOfflineMessageModelList != null && subOfflineMessageModelList.size() > 0) {
			offlineMessageModelList.addAll(subOfflineMessageModelList);
		}
		parseExtJson(offlineMessageModelList);
		return offlineMessageModelList;
	}

	/**
	 * Removes meal codes whose systemTime is more than 12 hours (43,200,000 ms) old.
	 */
	public void deleteMealcodeInvalidData() {
		long delTime = System.currentTimeMillis() - MEAL_CODE_BEFOUR_TIME;
		queryRemove(orderMealCodeModelBox.query().less(OrderMealCodeModel_.systemTime, delTime));
	}

	/**
	 * An orderNo of 0 returns null without a query.
	 */
	public OrderMealCodeModel findMealCodeByOrderNo(long orderNo) {
		if (orderNo == 0) {
			return null;
		}
		return queryFindFirst(orderMealCodeModelBox.query().equal(OrderMealCodeModel_.orderNo, orderNo));
	}

	/**
	 * Only rows with used false match.
	 */
	public OrderMealCodeModel findMealCodeByCode(String mealCode) {
		if (TextUtils.isEmpty(mealCode)) {
			return null;
		}
		return queryFindFirst(
				orderMealCodeModelBox.query().equal(OrderMealCodeModel_.mealCode, mealCode, stringOrder)
						.equal(OrderMealCodeModel_.used, false));
	}

	/**
	 * put returns the row id, which is written back so a later save of the same object updates
	 * that row.
	 */
	public void saveOrUpdateOrderMealCode(OrderMealCodeModel mealCodeModel) {
		long id = orderMealCodeModelBox.put(mealCodeModel);
		mealCodeModel.setTableId(id);
	}

	public void removeOrderMealCode(long orderNo, String thirdOrderNo, String mealCode) {
	}

	/**
	 * Post-filter for KDS queries: cell orders are dropped; when target lists are given, an order
	 * must match one of them; then, when an online list is given, non-heavy orders with a positive
	 * orderNo in it are dropped. For example orderNo 500 with online list [500] is rejected and
	 * with [600] kept; heavy orders and orderNo 0 always pass that last step.
	 */
	private boolean checkOrder(QueryOrderParams queryParams, MealOrderInfoModel orderInfoModel) {
		if (orderInfoModel.isCellOrder()) {
			return false;
		}
		boolean hasQueryThird = queryParams.getOrderNos() != null
				&& !queryParams.getOrderNos().isEmpty();
		boolean hasQueryNo = queryParams.getOrderNoLongs() != null
				&& !queryParams.getOrderNoLongs().isEmpty();
		if (hasQueryThird || hasQueryNo) {
			boolean isSendQuery = hasQueryThird
					&& queryParams.getOrderNos().contains(orderInfoModel.getThirdOrderNo());
			if (hasQueryNo && queryParams.getOrderNoLongs().contains(orderInfoModel.getOrderNo())) {
				isSendQuery = true;
			}
			if (!isSendQuery) {
				return false;
			}
		}
		if (queryParams.getOnLineList() == null || queryParams.getOnLineList().isEmpty()) {
			return true;
		}
		if (orderInfoModel.isHeavy() || orderInfoModel.getOrderNo() <= 0) {
			return true;
		}
		if (!queryParams.getOnLineList().contains(orderInfoModel.getOrderNo())) {
			return true;
		}
		return false;
	}

	/**
	 * ORs the thirdOrderNo list and the numeric orderNo list into one condition, or returns null,
	 * meaning no restriction, when neither has entries.
	 */
	private QueryCondition<MealOrderInfoModel> buildKdsTargetCondition(QueryOrderParams queryParams) {
		QueryCondition<MealOrderInfoModel> targetCondition = null;
		if (queryParams.getOrderNos() != null && !queryParams.getOrderNos().isEmpty()) {
			targetCondition = MealOrderInfoModel_.thirdOrderNo
					.oneOf(queryParams.getOrderNos().toArray(new String[0]), stringOrder);
		}
		if (queryParams.getOrderNoLongs() != null && !queryParams.getOrderNoLongs().isEmpty()) {
			List<Long> orderNoLongs = queryParams.getOrderNoLongs();
			long[] orderNoLongArray = new long[orderNoLongs.size()];
			for (int i = 0; i < orderNoLongs.size(); i++) {
				orderNoLongArray[i] = orderNoLongs.get(i);
			}
			QueryCondition<MealOrderInfoModel> orderNoCondition =
					MealOrderInfoModel_.orderNo.oneOf(orderNoLongArray);
			targetCondition = targetCondition == null ? orderNoCondition
					: targetCondition.or(orderNoCondition);
		}
		return targetCondition;
	}

	/**
	 * Runs three queries and keys the results by thirdOrderNo, so an order hit by more than one
	 * pass keeps the copy from the later pass. Each hit goes through checkOrder and parseExtJson
	 * before it is added.
	 */
	public ArrayMap<String, MealOrderInfoModel> getKdsOrderList(QueryOrderParams queryParams) {
		ArrayMap<String, MealOrderInfoModel> kdsOrderList = new ArrayMap<>();
		// 处于轻餐 KDS 状态 或者订单状态是 99 的订单
		QueryCondition<MealOrderInfoModel> hitOrderState =
				MealOrderInfoModel_.orderState.oneOf(DataConstants.OrderStatus.LightKDSStates.toArray(new String[0]), stringOrder);
		QueryCondition<MealOrderInfoModel> canceledOrderState =
				MealOrderInfoModel_.orderState.equal("99", stringOrder);
		// Created after createDate and updated after the query's BefourDateTime.
		QueryCondition<MealOrderInfoModel> hitCrtTm =
				MealOrderInfoModel_.crtTm.greater(queryParams.getCreateDate(), stringOrder)
						.and(MealOrderInfoModel_.recUpdTm.greater(queryParams.getBefourDateTime(), stringOrder));
		QueryCondition<MealOrderInfoModel> targetCondition = buildKdsTargetCondition(queryParams);
		QueryCondition<MealOrderInfoModel> condition = hitCrtTm
				.and(hitOrderState.or(canceledOrderState));
		if (targetCondition != null) {
			condition = condition.and(targetCondition);
		}
		List<MealOrderInfoModel> queryKdsList = queryFind(mealOrderInfoModelBox.query(condition));
		if (queryKdsList != null && !queryKdsList.isEmpty()) {
			for (Iterator<MealOrderInfoModel> iterator = queryKdsList.iterator(); iterator
					.hasNext();) {
				MealOrderInfoModel orderModel = iterator.next();
				if (!checkOrder(queryParams, orderModel)) {
					continue;
				}
				parseExtJson(orderModel);
				kdsOrderList.put(orderModel.getThirdOrderNo(), orderModel);
			}
		}

		// 状态为 05、06 且完成时间在查询范围内的订单
		hitCrtTm = MealOrderInfoModel_.crtTm.greater(queryParams.getCreateDate(), stringOrder)
				.and(MealOrderInfoModel_.orderState.oneOf(new String[] { "05", "06" }, stringOrder))
				.and(MealOrderInfoModel_.finshTm.greater(queryParams.getBefourDateTime(), stringOrder));
		condition = hitCrtTm;
		if (targetCondition != null) {
			condition = condition.and(targetCondition);
		}
		queryKdsList = queryFind(mealOrderInfoModelBox.query(condition));
		if (queryKdsList != null && !queryKdsList.isEmpty()) {
			for (Iterator<MealOrderInfoModel> iterator = queryKdsList.iterator(); iterator
					.hasNext();) {
				MealOrderInfoModel orderModel = iterator.next();
				if (!checkOrder(queryParams, orderModel)) {
					continue;
				}
				parseExtJson(orderModel);
				kdsOrderList.put(orderModel.getThirdOrderNo(), orderModel);
			}
		}

		// 处于重餐 KDS 状态的重餐订单
		hitOrderState =
				MealOrderInfoModel_.isMealOrder.equal("1", stringOrder).and(
						MealOrderInfoModel_.orderState
								.oneOf(DataConstants.OrderStatus.HeavyKDSStates.toArray(new String[0]), stringOrder));
		hitCrtTm = MealOrderInfoModel_.crtTm.greater(queryParams.getCreateDate(), stringOrder)
				.and(MealOrderInfoModel_.recUpdTm.greater(queryParams.getBefourDateTime(), stringOrder));
		condition = hitOrderState.and(hitCrtTm);
		if (targetCondition != null) {
			condition = condition.and(targetCondition);
		}
		queryKdsList = queryFind(mealOrderInfoModelBox.query(condition));
		if (queryKdsList != null && !queryKdsList.isEmpty()) {
			for (Iterator<MealOrderInfoModel> iterator = queryKdsList.iterator(); iterator
					.hasNext();) {
				MealOrderInfoModel orderModel = iterator.next();
				if (!checkOrder(queryParams, orderModel)) {
					continue;
				}
				parseExtJson(orderModel);
				kdsOrderList.put(orderModel.getThirdOrderNo(), orderModel);
			}
		}
		return kdsOrderList;
	}

	/**
	 * 查询订单是否被锁定，锁定超过4秒则自动解锁
	 */
	public boolean isLockOrder(String thirdOrderNo) {
		if (TextUtils.isEmpty(thirdOrderNo)) {
			return false;
		}
		MealLockOrderModel lockModel = queryFindFirst(mealLockOrderModelBox.query().equal(MealLockOrderModel_.thirdOrderNo,
				thirdOrderNo, stringOrder));
		if (lockModel != null) {
			long spaceSecond = System.currentTimeMillis() - lockModel.getLockSystemTime();
			// spaceSecond holds milliseconds; expiry is checked only on read, so a lock set at
			// time t still holds at t + 3999 ms and is deleted from t + 4000 ms on.
			if (spaceSecond >= 4 * 1000) {
				unLockOrder(thirdOrderNo);
				lockModel = null;
			}
		}
		return lockModel != null;
	}

	/**
	 * One lock row per order; locking again only refreshes its timestamp, which restarts the 4
	 * second window.
	 */
	public void addLockOrder(String thirdOrderNo) {
		if (TextUtils.isEmpty(thirdOrderNo)) {
			return;
		}
		MealLockOrderModel lockModel = queryFindFirst(mealLockOrderModelBox.query().equal(MealLockOrderModel_.thirdOrderNo,
				thirdOrderNo, stringOrder));
		if (lockModel == null) {
			lockModel = new MealLockOrderModel(thirdOrderNo);
		}
		lockModel.setLockSystemTime(System.currentTimeMillis());
		mealLockOrderModelBox.put(lockModel);
	}

	public void unLockOrder(String thirdOrderNo) {
		if (TextUtils.isEmpty(thirdOrderNo)) {
			return;
		}
		queryRemove(mealLockOrderModelBox.query().equal(MealLockOrderModel_.thirdOrderNo, thirdOrderNo, stringOrder));
	}

	/**
	 * Upsert keyed on paySsn alone, across all orders; a null model returns null.
	 */
	public MealOrderPayModel saveOrUpdateMealOrderPayModel(MealOrderPayModel payModel) {
		if (payModel == null) {
			return null;
		}
		long[] objectIds = queryFindIds(mealOrderPayModelBox.query().equal(MealOrderPayModel_.paySsn,
				payModel.getPaySsn(), stringOrder));
		if (objectIds != null && objectIds.length > 0) {
			payModel.setTableId(objectIds[0]);
		}
		mealOrderPayModelBox.put(payModel);
		return payModel;
	}

	/**
	 * Reconciles the order's pay list and group-pay list with the stored rows; the model's pay
	 * list is swapped for the saved list only when it had one, while a null pay list still deletes
	 * every stored payment of the order.
	 */
	public void saveOrUpdateMealOrderExtInfo(MealOrderInfoModel updateOrderInfoModel) {
		if (updateOrderInfoModel == null) {
			return;
		}
		List<MealOrderPayModel> orderPayListDB = saveOrUpdateMealOrderPayList(
				updateOrderInfoModel.getThirdOrderNo(), updateOrderInfoModel.getOrderPayList());
		if (updateOrderInfoModel.getOrderPayList() != null) {
			updateOrderInfoModel.setOrderPayList(orderPayListDB);
		}

		saveOrUpdateMealOrderGroupList(updateOrderInfoModel.getThirdOrderNo(),
				updateOrderInfoModel.getGroupPayList());
		XLog.d("保存订单扩展信息：" + updateOrderInfoModel.getThirdOrderNo() +
				" orderPayListSize=" + (orderPayListDB != null ? orderPayListDB.size() : 0) +
				" groupPayListSize=" + (updateOrderInfoModel.getGroupPayList() != null ? updateOrderInfoModel.getGroupPayList().size() : 0));

	}

	/**
	 * Syncs the stored payments of one order to the new list by paySsn, on the instance monitor:
	 * matches keep their row id, unmatched old rows are deleted, and rows without paySsn are
	 * deleted on the old side and skipped on the new. For example old S1 (id 5) and S2 (id 6) with
	 * new S1 and S3: S1 is saved with id 5, S3 inserted, S2 deleted. Returns only the saved rows.
	 */
	public synchronized List<MealOrderPayModel> saveOrUpdateMealOrderPayList(String thirdOrderNo,
																			 List<MealOrderPayModel> newPayModelList) {
		List<MealOrderPayModel> oldPayModelList = findMealOrderPayList(thirdOrderNo);
		List<MealOrderPayModel> deleteList = new ArrayList<>();

		ArrayMap<String, MealOrderPayModel> oldPayMap = new ArrayMap<>();
		if (oldPayModelList != null && !oldPayModelList.isEmpty()) {
			for (MealOrderPayModel oldModel : oldPayModelList) {
				String paySsn = oldModel.getPaySsn();
				if (TextUtils.isEmpty(paySsn)) {
					deleteList.add(oldModel);
				} else {
					// ArrayMap.put returns the value it replaced, so the earlier duplicate is
					// queued for deletion and the later row wins.
					MealOrderPayModel duplicate = oldPayMap.put(paySsn, oldModel);
					if (duplicate != null) {
						deleteList.add(duplicate);
					}
				}
			}
		}

		ArrayMap<String, MealOrderPayModel> newPayMap = new ArrayMap<>();
		if (newPayModelList != null) {
			for (MealOrderPayModel newPayModel : newPayModelList) {
				newPayModel.setThirdOrderNo(thirdOrderNo);
				String paySsn = newPayModel.getPaySsn();
				if (TextUtils.isEmpty(paySsn)) {
					continue;
				}
				// On a duplicate in the new list the later row wins and only a warning is logged.
				MealOrderPayModel duplicate = newPayMap.put(paySsn, newPayModel);
				if (duplicate != null) {
					XLog.w("saveOrUpdateMealOrderPayList 新数据存在重复 paySsn=" + paySsn);
				}
			}
		}

		List<MealOrderPayModel> saveList = new ArrayList<>();
		for (int i = 0; i < newPayMap.size(); i++) {
			String paySsn = newPayMap.keyAt(i);
			MealOrderPayModel newPayModel = newPayMap.valueAt(i);
			MealOrderPayModel oldPayModel = oldPayMap.get(paySsn);
			if (oldPayModel != null) {
				// 保留原主键，确保 thirdOrderNo + paySsn 只有一条数据
				newPayModel.setTableId(oldPayModel.getTableId());
				oldPayMap.remove(paySsn);
			}
			saveList.add(newPayModel);
		}

		for (int i = 0; i < oldPayMap.size(); i++) {
			deleteList.add(oldPayMap.valueAt(i));
		}

		// Deletions run before puts.
		if (!deleteList.isEmpty()) {
			mealOrderPayModelBox.remove(deleteList);
		}
		if (!saveList.isEmpty()) {
			mealOrderPayModelBox.put(saveList);
		}
		XLog.d("保存订单支付信息：" + thirdOrderNo +
				" saveListSize=" + saveList.size() +
				" deleteListSize=" + deleteList.size());
		return saveList;
	}

	/**
	 * Plain put, with no reconciling.
	 */
	public List<MealOrderPayModel>
			saveOrUpdateMealOrderPayList(List<MealOrderPayModel> orderPayModelList) {
		if (orderPayModelList != null && !orderPayModelList.isEmpty()) {
			mealOrderPayModelBox.put(orderPayModelList);
		}
		return orderPayModelList;
	}

	public List<MealOrderPayModel> findMealOrderPayList(String thirdOrderNo) {
		List<MealOrderPayModel> payModelList = queryFind(mealOrderPayModelBox.query()
				.equal(MealOrderPayModel_.thirdOrderNo, thirdOrderNo, stringOrder));
		parseExtJson(payModelList);
		return payModelList;
	}

	public List<GroupPayModel> findMealOrderGroupList(String thirdOrderNo) {
		List<GroupPayModel> groupPayModelList = queryFind(groupPayModelBox.query()
				.equal(GroupPayModel_.thirdOrderNo, thirdOrderNo, stringOrder));
		parseExtJson(groupPayModelList);
		return groupPayModelList;
	}

	/**
	 * Reconciles group-pay rows by getMetuanCouponId: a new row whose id matches an old one takes
	 * its tableId. Old third-party coupons are deleted only when couponNo is above 0 and their id
	 * is absent from the new list; every other old row is deleted, and the new list is saved. For
	 * example old coupon ids 11 and 12 (couponNo above 0) with new 11: 11 is updated in place and
	 * 12 removed.
	 */
	public void saveOrUpdateMealOrderGroupList(String thirdOrderNo,
			List<GroupPayModel> groupPayModelList) {
		List<GroupPayModel> oldGroupList =
				findMealOrderGroupList(thirdOrderNo);

		ArrayMap<Long, GroupPayModel> oldThirdCouponMap = new ArrayMap<>();
		if (oldGroupList != null) {
			for (GroupPayModel oldGroup : oldGroupList) {
				// Rows without a positive coupon id are not mapped, so they never lend their id.
				if (oldGroup.getMetuanCouponId() > 0) {
					oldThirdCouponMap.put(oldGroup.getMetuanCouponId(), oldGroup);
				}
			}
		}

		Set<Long> newThirdCouponIds = new HashSet<>();
		if (groupPayModelList != null) {
			for (GroupPayModel newGroup : groupPayModelList) {
				newGroup.setThirdOrderNo(thirdOrderNo);
				newGroup.packageExtJson();
				long metuanCouponId = newGroup.getMetuanCouponId();
				if (metuanCouponId <= 0) {
					continue;
				}
				newThirdCouponIds.add(metuanCouponId);
				GroupPayModel oldGroup = oldThirdCouponMap.get(metuanCouponId);
				if (oldGroup != null) {
					newGroup.setTableId(oldGroup.getTableId());
				}
			}
		}

		List<GroupPayModel> deleteList = new ArrayList<>();
		if (oldGroupList != null) {
			for (GroupPayModel oldGroup : oldGroupList) {
				if (oldGroup.isThirdCoupon()) {
					if (oldGroup.getCouponNo() > 0
							&& !newThirdCouponIds.contains(oldGroup.getMetuanCouponId())) {
						deleteList.add(oldGroup);
					}
				} else {
					// 非第三方券全部删除后按新数据重新保存
					deleteList.add(oldGroup);
				}
			}
			if (!deleteList.isEmpty()) {
				groupPayModelBox.remove(deleteList);
			}
		}

		// A null new list saves nothing, though the deletions above still ran.
		if (groupPayModelList != null) {
			groupPayModelBox.put(groupPayModelList);
		}
		XLog.d(
				"保存订单团购券信息：" + thirdOrderNo +
						" listSize=" + (groupPayModelList != null ? groupPayModelList.size() : 0) +
						" deleteListSize=" + deleteList.size());
	}


	/**
	 * Products of one order with specs attached and KDS ext parsed; rows without scteCartNo are
	 * inserted at the front one by one, which reverses them, so [a, b(cart), c] becomes [c, a, b].
	 */
	public List<MealOrderProductModel> findMealOrderProductListForKDS(String thirdOrderNo) {
		List<MealOrderProductModel> orderProductModelList =
				queryFind(mealOrderProductModelBox.query()
						.equal(MealOrderProductModel_.thirdOrderNo, thirdOrderNo, stringOrder));
		List<MealOrderProductModel> sortOrderProductModelList = new ArrayList<>();
		if (orderProductModelList != null && orderProductModelList.size() > 0) {
			for (MealOrderProductModel orderProductModel : orderProductModelList) {
				mealOrderProductAddSpec(orderProductModel, false);
				orderProductModel.parseExtJsonForKDS();
				if (!TextUtils.isEmpty(orderProductModel.getScteCartNo())) {
					sortOrderProductModelList.add(orderProductModel);
					continue;
				}
				sortOrderProductModelList.add(0, orderProductModel);
			}
		}
		return sortOrderProductModelList;
	}

	/**
	 * 批量查询 KDS 明细：商品、规格、套餐子商品各一次查询，再在内存中组装。
	 *
	 * @param thirdOrderNos 订单号列表
	 * @return key=订单号, value=该订单的商品列表（已挂规格、解析好子商品）
	 */
	public Map<String, List<MealOrderProductModel>> findMealOrderProductListForKDSBatch(
			List<String> thirdOrderNos) {
		// Orders with no products are absent from the map, while the single-order version returns
		// an empty list for them.
		Map<String, List<MealOrderProductModel>> resultMap = new ArrayMap<>();
		if (thirdOrderNos == null || thirdOrderNos.isEmpty()) {
			return resultMap;
		}
		long queryStart = System.currentTimeMillis();
		// 1. 一次查询所有订单的商品
		List<MealOrderProductModel> allProducts = queryFind(mealOrderProductModelBox.query()
				.in(MealOrderProductModel_.thirdOrderNo, thirdOrderNos.toArray(new String[0]), stringOrder));

		// 2. 收集订单号 + 套餐商品详情号
		Set<String> detailNos = new HashSet<>(thirdOrderNos);
		// Collects package rows' thirdDetailNo, which is the thirdOrderNo of their children and of
		// those children's specs; detailNos adds them to the order numbers so one spec query
		// covers both levels.
		Set<String> packageDetailNos = new HashSet<>();
		if (allProducts != null) {
			for (MealOrderProductModel p : allProducts) {
				if ("1".equals(p.getIsPackageGoods()) && !TextUtils.isEmpty(p.getThirdDetailNo())) {
					packageDetailNos.add(p.getThirdDetailNo());
					detailNos.add(p.getThirdDetailNo());
				}
			}
		}

		// 3. 一次查询所有规格
		Map<String, List<MealOrderSpecModel>> specByDetailNo = new LinkedHashMap<>();
		if (!detailNos.isEmpty()) {
			List<MealOrderSpecModel> allSpecs = queryFind(mealOrderSpecModelBox.query()
					.in(MealOrderSpecModel_.thirdOrderNo, detailNos.toArray(new String[0]), stringOrder));
			if (allSpecs != null) {
				for (MealOrderSpecModel spec : allSpecs) {
					parseExtJson(spec);
					// Specs are bucketed under "thirdOrderNo|thirdDetailNo", the same key that
					// takeSpecBatch builds.
					String key = spec.getThirdOrderNo() + "|" + spec.getThirdDetailNo();
					List<MealOrderSpecModel> bucket = specByDetailNo.get(key);
					if (bucket == null) {
						bucket = new ArrayList<>();
						specByDetailNo.put(key, bucket);
					}
					bucket.add(spec);
				}
			}
		}

		// 4. 一次查询所有套餐子商品
		Map<String, List<MealOrderProductModel>> packageDetailsByOrderNo = new LinkedHashMap<>();
		if (!packageDetailNos.isEmpty()) {
			// Only children of top-level packages are loaded; a package nested inside a child is
			// not expanded here.
			List<MealOrderProductModel> allPackageDetails = queryFind(mealOrderProductModelBox.query()
					.in(MealOrderProductModel_.thirdOrderNo, packageDetailNos.toArray(new String[0]), stringOrder)
					.equal(MealOrderProductModel_.isPackageGoods, "2", stringOrder));
			if (allPackageDetails != null) {
				for (MealOrderProductModel p : allPackageDetails) {
					String key = p.getThirdOrderNo();
					List<MealOrderProductModel> bucket = packageDetailsByOrderNo.get(key);
					if (bucket == null) {
						bucket = new ArrayList<>();
						packageDetailsByOrderNo.put(key, bucket);
					}
					bucket.add(p);
				}
			}
		}
		long queryMs = System.currentTimeMillis() - queryStart;
		int productRows = allProducts == null ? 0 : allProducts.size();

		long assembleStart = System.currentTimeMillis();
		// 5. 内存组装
		if (allProducts != null && !allProducts.isEmpty()) {
			for (MealOrderProductModel product : allProducts) {
				mealOrderProductAddSpecBatch(product, specByDetailNo, packageDetailsByOrderNo);
				product.parseExtJsonForKDS();
				List<MealOrderProductModel> bucket = resultMap.get(product.getThirdOrderNo());
				if (bucket == null) {
					bucket = new ArrayList<>();
					resultMap.put(product.getThirdOrderNo(), bucket);
				}
				if (!TextUtils.isEmpty(product.getScteCartNo())) {
					bucket.add(product);
				} else {
					bucket.add(0, product);
				}
			}
		}
		long assembleMs = System.currentTimeMillis() - assembleStart;
		// Timing is logged only when the query and assembly together exceed 500 ms.
		if ((queryMs + assembleMs) > 500) {
			XLog.i(" KDS明细批量预取：DB查询 " + queryMs + "ms(含规格" + specByDetailNo.size()
					+ "组/套餐子商品" + packageDetailsByOrderNo.size() + "组) + 规格ext挂载 " + assembleMs
					+ "ms 明细行数：" + productRows + " 订单数：" + thirdOrderNos.size());
		}
		return resultMap;
	}

	/**
	 * Batch twin of mealOrderProductAddSpec with findExtJson false: values come from the prebuilt
	 * maps instead of queries. A package gets its child list, which may be null, and each child
	 * its pkgSpecList and KDS ext.
	 */
	private void mealOrderProductAddSpecBatch(MealOrderProductModel orderProductModel,
			Map<String, List<MealOrderSpecModel>> specByDetailNo,
			Map<String, List<MealOrderProductModel>> packageDetailsByOrderNo) {
		String isPackageGoods = orderProductModel.getIsPackageGoods();
		if (isPackageGoods == null) {
			isPackageGoods = "";
		}
		switch (isPackageGoods) {
			default:
				orderProductModel.setSpecList(takeSpecBatch(specByDetailNo,
						orderProductModel.getThirdOrderNo(), orderProductModel.getThirdDetailNo()));
				break;
			case "1":
				List<MealOrderProductModel> packageDetails = packageDetailsByOrderNo
						.get(orderProductModel.getThirdDetailNo());
				if (packageDetails != null && !packageDetails.isEmpty()) {
					for (MealOrderProductModel pd : packageDetails) {
						pd.setPkgSpecList(takeSpecBatch(specByDetailNo,
								pd.getThirdOrderNo(), pd.getThirdDetailNo()));
						pd.parseExtJsonForKDS();
					}
				}
				orderProductModel.setPackageDetailList(packageDetails);
				break;
			case "2":
				orderProductModel.setPkgSpecList(takeSpecBatch(specByDetailNo,
						orderProductModel.getThirdOrderNo(), orderProductModel.getThirdDetailNo()));
				break;
		}
	}

	/**
	 * Returns the bucket list itself, so rows with the same key share one list object; an empty
	 * list when nothing matched.
	 */
	private List<MealOrderSpecModel> takeSpecBatch(
			Map<String, List<MealOrderSpecModel>> specByDetailNo,
			String thirdOrderNo, String thirdDetailNo) {
		List<MealOrderSpecModel> list = specByDetailNo.get(thirdOrderNo + "|" + thirdDetailNo);
		return list != null ? list : new ArrayList<>(0);
	}

	/**
	 * Removes rows matching either the numeric orderNo or the thirdOrderNo before the put, so one
	 * row remains for the pair.
	 */
	public void saveOrUpdateOrderDisModel(MealOrderDisModel orderDisModel) {
		queryRemove(mealOrderDisModelBox.query().equal(MealOrderDisModel_.orderNo, orderDisModel.getOrderNo()));
		queryRemove(mealOrderDisModelBox.query()
				.equal(MealOrderDisModel_.thirdOrderNo, orderDisModel.getThirdOrderNo(), stringOrder));
		mealOrderDisModelBox.put(orderDisModel);
	}

	/**
	 * Deletes entries whose updateTime is more than 20 seconds old.
	 */
	public void clearOrderDisList() {
		Calendar calendar = Calendar.getInstance();
		calendar.add(Calendar.SECOND, -20);
		long oldTime = calendar.getTimeInMillis();
		queryRemove(mealOrderDisModelBox.query().less(MealOrderDisModel_.updateTime, oldTime));
	}

	/**
	 * Prunes first, then returns entries updated strictly after beginTime by a different appSn.
	 */
	public List<MealOrderDisModel> findOrderDisList(long beginTime, String appSn) {
		clearOrderDisList();
		return queryFind(mealOrderDisModelBox.query()
				.greater(MealOrderDisModel_.updateTime, beginTime)
				.notEqual(MealOrderDisModel_.appSn, appSn, stringOrder));
	}

	public void clearTableReserve(String termId) {
		queryRemove(tableReserveModelBox.query().equal(TableReserveModel_.tableTalvatiaId, termId, stringOrder));
	}

	/**
	 * Clears both by the model's table and by its reserveNo, so a reservation stored under another
	 * table is also removed.
	 */
	public void clearTableReserve(TableReserveModel reserveModel) {
		if (reserveModel == null) {
			return;
		}
		clearTableReserve(reserveModel.getTableTalvatiaId());
		queryRemove(tableReserveModelBox.query()
				.equal(TableReserveModel_.reserveNo, reserveModel.getReserveNo(), stringOrder));
	}

	public TableReserveModel findTableReserve(String termId) {
		return queryFindFirst(tableReserveModelBox.query()
				.equal(TableReserveModel_.tableTalvatiaId, termId, stringOrder));
	}

	/**
	 * Clears the table's reservation first; an empty reserveNo stops there, making the call a
	 * plain clear.
	 */
	public void saveOrUpdateTableReserve(TableReserveModel tableReserveModel) {
		clearTableReserve(tableReserveModel.getTableTalvatiaId());
		if (TextUtils.isEmpty(tableReserveModel.getReserveNo())) {
			return;
		}
		tableReserveModelBox.put(tableReserveModel);
	}

	/**
	 * Delete then put: one deposit row per table.
	 */
	public void saveOrUpdateTableDeposit(MealTableDepositModel tableDepositModel) {
		clearTableDeposit(tableDepositModel.getTableTalvatiaId());
		tableDepositModelBox.put(tableDepositModel);
	}

	public void clearTableDeposit(String termId) {
		queryRemove(tableDepositModelBox.query()
				.equal(MealTableDepositModel_.tableTalvatiaId, termId, stringOrder));
	}

	/**
	 * Loads every binding and scans them in box order, returning the first row that matches the
	 * positive orderNo or the thirdOrderNo; workClearCache prunes this box once it passes 5000
	 * rows.
	 */
	public MealOrderTicketBindModel findOrderTicketBind(long orderNo, String thirdOrderNo) {
		List<MealOrderTicketBindModel> orderTicketBindModelList = mealOrderTicketBindModelBox.getAll();
		if (orderTicketBindModelList == null || orderTicketBindModelList.isEmpty()) {
			return null;
		}
		for (MealOrderTicketBindModel model : orderTicketBindModelList) {
			if (orderNo > 0 && model.getOrderNo() == orderNo) {
				return model;
			}
			if (!TextUtils.isEmpty(thirdOrderNo) && thirdOrderNo.equals(model.getThirdOrderNo())) {
				return model;
			}
		}
		return null;
	}

	public void saveOrderTicketBind(MealOrderTicketBindModel mealOrderTicketBindModel) {
		mealOrderTicketBindModelBox.put(mealOrderTicketBindModel);
	}

	public MealTableDepositModel findTableDeposit(String termId) {
		return queryFindFirst(tableDepositModelBox.query()
				.equal(MealTableDepositModel_.tableTalvatiaId, termId, stringOrder));
	}

	/**
	 * Optionally clears the order's commissions, then stamps thirdOrderNo on each item and sets
	 * levelType 1 where refEmployeeId is above 0. With an empty thirdOrderNo nothing is cleared,
	 * even when clearOld is true.
	 */
	public void saveOrUpdateOrderCommissionList(boolean clearOld, String thirdOrderNo, List<OrderCommissionModel> list) {
		if (clearOld && !TextUtils.isEmpty(thirdOrderNo)) {
			queryRemove(orderCommissionModelBox.query().equal(OrderCommissionModel_.thirdOrderNo, thirdOrderNo, stringOrder));
		}
		if (list == null || list.size() == 0) {
			return;
		}
		for (OrderCommissionModel model : list) {
			model.setThirdOrderNo(thirdOrderNo);
			if (model.getRefEmployeeId() > 0) {
				model.setLevelType(1);
			}
		}
		orderCommissionModelBox.put(list);
	}

	public void saveOrUpdateOrderCommissionList(List<OrderCommissionModel> list) {
		if (list == null || list.size() == 0) {
			return;
		}
		orderCommissionModelBox.put(list);
	}

	/**
	 * Deduplicates on read: rows with isShow true are always kept, the others by uuid with the
	 * first one winning, and later duplicates are removed from the box. For example non-show rows
	 * with uuids u1, u1, u2 return u1 and u2 and delete the second u1.
	 */
	public List<OrderCommissionModel> findOrderCommissionList(String thirdOrderNo) {
		if (TextUtils.isEmpty(thirdOrderNo)) {
			return new ArrayList<>(0);
		}
		List<OrderCommissionModel> data = queryFind(orderCommissionModelBox.query().equal(OrderCommissionModel_.thirdOrderNo, thirdOrderNo, stringOrder));
		// One row or none needs no dedup and is returned as it is.
		if (data.size() <= 1) {
			return data;
		}

		HashSet<String> uuidSet = new HashSet<>();
		List<OrderCommissionModel> show = new ArrayList<>(data.size());
		List<OrderCommissionModel> delete = new ArrayList<>(data.size());
		for (OrderCommissionModel oc : data) {
			if (oc.isShow()) {
				show.add(oc);
				continue;
			}
			String uuid = oc.getUuid();
			if (uuidSet.contains(uuid)) {//有重UUID，添加到删除列表并且跳过
				delete.add(oc);
				continue;
			}
			uuidSet.add(uuid);
			show.add(oc);
		}
		if (!delete.isEmpty()) {
			orderCommissionModelBox.remove(delete);
			XLog.d("数据库去重，删除数据=" + delete);
		}
		return show;
	}

	/**
	 * 更新订单的提成计算列表到新订单中
	 *
	 * @param oldOrderNo 旧订单号
	 * @param newOrderNo 新订单号
	 */
	public void updateTableCommissionCalcList(String oldOrderNo, String newOrderNo) {
		if (TextUtils.isEmpty(oldOrderNo)) {
			return;
		}
		List<OrderCommissionModel> commissions = findOrderCommissionList(oldOrderNo);
		if (commissions == null || commissions.size() == 0) {
			return;
		}
		for (OrderCommissionModel model : commissions) {
			model.setThirdOrderNo(newOrderNo);
		}
		saveOrUpdateOrderCommissionList(false, newOrderNo, commissions);
	}

}
