/*
 * Tracks how much of one order line has reached each kitchen stage, and keeps a snapshot of its
 * name, desk and memos. The line is identified by local numbers (detailNo, orderNo) and
 * third-party strings (thirdDetailNo, thirdOrderNo), which are concatenated into string keys. When
 * the ordered quantity changes, checkCount saves a clone of the old state under a "_split" key. It
 * then cuts the stage counts down so they fit the new quantity and persists the row through
 * SqliteProductManager. refreshSyncStatus derives syncStatus from whether the completed count
 * covers the quantity; checkCount calls it only when asked to.
 */
package com.talvatia.pay.kds;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.saas.db.R;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.utils.DateUtil;
import com.talvatia.pay.translate.I18nUtils;
import com.google.gson.annotations.Expose;

import java.util.Calendar;
import java.util.Date;

/**
 * getId is overridden to return tableId, so the parent type sees tableId as this row's id.
 */
public class KDSFinshDishModel extends DishRportModel {
    /**
     * Not set by the constructor or copied by clone; a fresh instance or a clone has 0 here until
     * setTableId is called.
     */
    private long tableId;
    private long detailNo;
    private String thirdDetailNo;
    private Date saveTm;
    private String createTime = "";
    private String kdsSn = "";//已完成的商品，来自于 哪个档口
    public String deskName = "";// 桌号
    public String printHost = "";//打印机 ip或者 唯一序列号
    @Expose(serialize = false, deserialize = false)
    public OrderProductModel productModel = null;
    @Expose(serialize = false, deserialize = false)
    public ProductModel productModell = null;
    // 已完成的商品.保留快照
    public String goodsName = "";//商品名
    public double goodsNumber = 0;//商品数量
    /**
     * After checkCount changes the quantity, these five stage counts plus dishCompleteCount add up
     * to goodsNumber, given they were non-negative beforehand.
     */
    private double dishStartCount = 0;//还没开始 未发起
    private double dishPeiCount = 0;//配货 加工
    private double dishWaitMakeCount = 0;//待制作
    private double dishWaitTranferCount = 0;//待传菜
    private double dishCompleteCount = 0;//已完成 已传菜
    public double currentHuaDishCount = 0;//当前划菜 数量
    private long orderNo;
    private String thirdOrderNo;
    private String dishMeno = "";// 大备注
    private String pckDishMeno = "";// 小备注
    private long goodsId;//商品编码
    /**
     * Only the exact string "1" makes isWeighGoods true; null or any other value counts as a
     * normal item.
     */
    private String weighGoods = "0"; // 0:普通商品,1:称重商品
    public String stockZhUnit;//单位
    @Expose
    public String printType = "00";//打印单据类型 00整单
    private String pkgParentDetailNo = "";
    private String pkgName = "";


    public KDSFinshDishModel() {

    }

    /**
     * Empty third-party numbers are stored as null so getPrintKey and getOrderNoKey skip them;
     * createTime and saveTm are stamped with the current time on every construction, including
     * inside clone.
     */
    public KDSFinshDishModel(long detailNo,
                             String thirdDetailNo,
                             String goodsName,
                             String pkgParentDetailNo,
                             String pkgName,
                             long orderNo,
                             String thirdOrderNo,
                             double goodsNumber, final String deskName) {
        this.detailNo = detailNo;
        this.createTime = DateUtil.getCurrentDateTimeStr();
        if (!TextUtils.isEmpty(thirdDetailNo)) {
            this.thirdDetailNo = thirdDetailNo;
        } else {
            this.thirdDetailNo = null;
        }
        this.goodsName = goodsName;
        this.pkgName = pkgName;
        this.pkgParentDetailNo = pkgParentDetailNo;
        this.orderNo = orderNo;
        if (!TextUtils.isEmpty(thirdOrderNo)) {
            this.thirdOrderNo = thirdOrderNo;
        } else {
            this.thirdOrderNo = null;
        }
        this.goodsNumber = goodsNumber;
        this.saveTm = Calendar.getInstance().getTime();
        this.deskName = deskName;
    }

    /**
     * True for any pkgName other than exactly "", so a null pkgName also counts as a package.
     */
    public boolean isPkg() {
        return !"".equals(pkgName);
    }

    /**
     * 是否套餐的子商品
     *
     * @return
     */
    public boolean isPkgSubDish() {
        // Needs both a package name and a parent detail number that is not exactly "".
        return isPkg() && !"".equals(pkgParentDetailNo);
    }

    public double getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(final double goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    public Date getSaveTm() {
        return saveTm;
    }

    public void setSaveTm(Date saveTm) {
        this.saveTm = saveTm;
    }

    public long getDetailNo() {
        return detailNo;
    }

    public void setDetailNo(long detailNo) {
        this.detailNo = detailNo;
    }

    public long getOrderNo() {
        return orderNo;
    }

    public long getTableId() {
        return tableId;
    }

    public void setTableId(long tableId) {
        this.tableId = tableId;
    }

    public long getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(long goodsId) {
        this.goodsId = goodsId;
    }

    public String getThirdDetailNo() {
        return thirdDetailNo;
    }

    public void setThirdDetailNo(String thirdDetailNo) {
        this.thirdDetailNo = thirdDetailNo;
    }

    public String getPckDishMeno() {
        return pckDishMeno;
    }

    public void setPckDishMeno(String pckDishMeno) {
        this.pckDishMeno = pckDishMeno;
    }

    /**
     * Joins the positive orderNo and the non-empty thirdOrderNo, e.g. 123 and "A9" give "123A9";
     * with neither present it returns "".
     */
    public String getOrderNoKey() {
        StringBuilder sb = new StringBuilder();
        if (orderNo > 0) {
            sb.append(orderNo);
        }
        if (!TextUtils.isEmpty(thirdOrderNo)) {
            sb.append(thirdOrderNo);
        }
        return sb.toString();
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public void setOrderNo(long orderNo) {
        this.orderNo = orderNo;
    }


    public boolean isWeighGoods() {
        return "1".equals(weighGoods);
    }

    public String getWeighGoods() {
        return weighGoods;
    }

    public void setWeighGoods(String weighGoods) {
        this.weighGoods = weighGoods;
    }

    /**
     * With goodsNumber 0 this is already true; refreshSyncStatus relies on it to move to the
     * pending state.
     */
    public boolean isDishHasFinish() {
        return dishCompleteCount >= goodsNumber;
    }

    public double getDishStartCount() {
        return dishStartCount;
    }

    public void setDishStartCount(double dishStartCount) {
        this.dishStartCount = dishStartCount;
    }

    public double getDishPeiCount() {
        return dishPeiCount;
    }

    public void setDishPeiCount(double dishPeiCount) {
        this.dishPeiCount = dishPeiCount;
    }

    public double getDishCompleteCount() {
        // A negative stored value is reset to 0 in the field itself, not just in the returned
        // value.
        if (dishCompleteCount <= 0) {
            dishCompleteCount = 0;
        }
        return dishCompleteCount;
    }

    public void setDishCompleteCount(double dishCompleteCount) {

        this.dishCompleteCount = dishCompleteCount;
    }

    public double getDishWaitTranferCount() {
        return dishWaitTranferCount;
    }

    public void setDishWaitTranferCount(double dishWaitTranferCount) {
        this.dishWaitTranferCount = dishWaitTranferCount;
    }

    public double getDishWaitMakeCount() {
        return dishWaitMakeCount;
    }

    public void setDishWaitMakeCount(double dishWaitMakeCount) {
        this.dishWaitMakeCount = dishWaitMakeCount;
    }

    /**
     * Reads the raw fields without clamping, so it goes negative when dishCompleteCount exceeds
     * goodsNumber.
     */
    public double getUnCompleteDishNum() {
        return goodsNumber - dishCompleteCount;
    }

    /**
     * Same scheme as getOrderNoKey but on detail numbers; the split snapshot in checkCount has
     * detailNo 0, so its key is just its "_split" string.
     */
    public String getPrintKey() {
        StringBuilder sb = new StringBuilder();
        if (detailNo > 0) {
            sb.append(detailNo);
        }
        if (!TextUtils.isEmpty(thirdDetailNo)) {
            sb.append(thirdDetailNo);
        }
        return sb.toString();
    }

    public String getPkgParentDetailNo() {
        return pkgParentDetailNo;
    }

    public void setPkgParentDetailNo(String pkgParentDetailNo) {
        this.pkgParentDetailNo = pkgParentDetailNo;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getThirdOrderNo() {
        return thirdOrderNo;
    }

    public void setThirdOrderNo(String thirdOrderNo) {
        this.thirdOrderNo = thirdOrderNo;
    }

    public double getCurrentHuaDishCount() {
        return currentHuaDishCount;
    }

    /**
     * Clamps to the range 0..goodsNumber, e.g. goodsNumber 3 and input 5 store 3; the upper bound
     * is skipped when goodsNumber is 0 or less, so 5 is kept then.
     */
    public void setCurrentHuaDishCount(double currentHuaDishCount) {
        if (currentHuaDishCount < 0) {
            currentHuaDishCount = 0;
        } else if (currentHuaDishCount > goodsNumber && goodsNumber > 0) {
            currentHuaDishCount = goodsNumber;
        }
        this.currentHuaDishCount = currentHuaDishCount;
    }

    public String getDishMeno() {
        return dishMeno;
    }

    public void setDishMeno(String dishMeno) {
        this.dishMeno = dishMeno;
    }


    public String getDeskName() {
        return deskName;
    }

    public void setDeskName(String deskName) {
        this.deskName = deskName;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }

    public String getKdsSn() {
        return kdsSn;
    }

    public void setKdsSn(String kdsSn) {
        this.kdsSn = kdsSn;
    }

    @Override
    public long getId() {
        return tableId;
    }

    /**
     * Does nothing when the quantity is unchanged; log text goes into sb when given, otherwise to
     * XLog. The row is saved in every case, but isSaveDb only decides whether the sync status is
     * recomputed first.
     */
    public void checkCount(final double newGoodsCount, StringBuffer sb, boolean isSaveDb) {
        if (getGoodsNumber() != newGoodsCount) {
            //商品数量变化 缓存拆分的数据，避免厨师已经打印好菜数量
            KDSFinshDishModel newModel = clone();
            String saveKey = "";
            // The key comes from detailNo when it is above 100, otherwise from a non-empty
            // thirdDetailNo; if neither applies, no snapshot is stored.
            if (newModel.detailNo > 100) {
                saveKey = newModel.detailNo + "_split";
            } else {
                if (!TextUtils.isEmpty(newModel.thirdDetailNo)) {
                    saveKey = newModel.thirdDetailNo + "_split";
                }
            }
            if (!TextUtils.isEmpty(saveKey)) {
                // Zeroing detailNo and moving the key into thirdDetailNo gives the snapshot a
                // print key such as "5001_split", distinct from the live row's "5001". Its memo is
                // replaced by a localized string.
                newModel.detailNo = 0;
                newModel.thirdDetailNo = saveKey;
                newModel.setDishMeno(I18nUtils.getString(R.string.lin_shi_shu_ju));
                if (sb != null) {
                    DeviceLogUtils.packageLog(sb, "checkCount   ===========\n 缓存拆分的商品 原数据  缓存 saveKey " + saveKey + "   newModel: " + newModel.toString());
                } else {
                    XLog.i("checkCount   ===========\n 缓存拆分的商品 原数据  缓存 saveKey " + saveKey + "   newModel: " + newModel.toString() + " \n\n ");
                }
                SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(newModel);
            }

            if (sb != null) {
                DeviceLogUtils.packageLog(sb, "checkCount ===========\n商品数量有变化     name: " + this.goodsName + "  原来的数量： " + this.goodsNumber + "  新数量： " + newGoodsCount + " 原数据 ：  " + toString());
            } else {
                XLog.i("checkCount ===========\n商品数量有变化     name: " + this.goodsName + "  原来的数量： " + this.goodsNumber + "  新数量： " + newGoodsCount + " 原数据 ：  " + this.toString());
            }
            // The quantity is updated and syncStatus reset before the counts are recomputed, so
            // every later check uses the new number.
            this.goodsNumber = newGoodsCount;
            this.syncStatus = SYNC_STATUS_NONE;

            // Counts are kept from the most advanced stage down, and each later stage gets only
            // what remains. Example: quantity 10 becomes 6 with complete 2, transfer 1, make 2,
            // pei 3, start 2: remaining 4, then 3, then 1. Pei is cut to 1 and start to 0, giving
            // a total of 6.
            if (dishCompleteCount >= this.goodsNumber) {
                //已传菜数量 > = 数量
                this.dishCompleteCount = goodsNumber;
                this.dishStartCount = 0;
                this.dishPeiCount = 0;
                this.dishWaitMakeCount = 0;
                this.dishWaitTranferCount = 0;
            } else {
                // Here dishCompleteCount is below the new quantity and stays as it is; only the
                // later stages are trimmed.
                double tempRemainingCount = this.goodsNumber - this.dishCompleteCount;// 剩余商品数量,未全部传菜
                if (dishWaitTranferCount >= tempRemainingCount) {
                    //待传菜数量 > = 剩余商品数量
                    this.dishWaitTranferCount = tempRemainingCount;
                    this.dishStartCount = 0;
                    this.dishPeiCount = 0;
                    this.dishWaitMakeCount = 0;
                } else {
                    double tempRemaining2 = tempRemainingCount - this.dishWaitTranferCount;//待传菜扣除后 剩余
                    if (dishWaitMakeCount >= tempRemaining2) {
                        // 待制作数量 > = 待传菜扣除后剩余
                        this.dishWaitMakeCount = tempRemaining2;
                        this.dishPeiCount = 0;
                        this.dishStartCount = 0;
                    } else {
                        double tempRemaining3 = tempRemaining2 - dishWaitMakeCount;//制作扣除后 剩余
                        // When even dishPeiCount cannot fill the rest, the surplus goes to
                        // dishStartCount. For example, raising 4 to 6 with complete 1, transfer 1,
                        // make 1, pei 1 leaves 3, so start becomes 2.
                        if (dishPeiCount >= tempRemaining3) {
                            // 配货数量>=待制作扣除后剩余
                            this.dishPeiCount = tempRemaining3;
                            this.dishStartCount = 0;
                        } else {
                            //全部商品还剩余 说明没打配货单
                            this.dishStartCount = tempRemaining3 - dishPeiCount;
                        }
                    }
                }
            }
            if (sb != null) {
                DeviceLogUtils.packageLog(sb, "checkCount  商品数量有变化     name: " + this.goodsName + " 新数据 ：  " + toString() + "  \n=====\n ");
            } else {
                XLog.i("checkCount  商品数量有变化     name: " + this.goodsName + " 新数据 ：  " + toString() + "  \n=====\n ");
            }
            // The save below always runs; with isSaveDb false the status stays at the
            // SYNC_STATUS_NONE set above.
            if (isSaveDb) {
                refreshSyncStatus();
            }
            SqliteProductManager.getInstance().saveOrUpdateKDSFinshDishModel(this);
        }
    }

    /**
     * Only the default "00" counts as the whole-order print type.
     */
    public boolean isPrintTypeOrder() {
        return "00".equals(printType);
    }

    /**
     * The copy is built through the constructor, so createTime is new. Besides the stage counts,
     * the inherited timing and operator fields are copied. tableId, kdsSn, printHost, pckDishMeno,
     * weighGoods, printType and syncStatus keep their defaults.
     */
    @Override
    public KDSFinshDishModel clone() {
        KDSFinshDishModel model1 = new KDSFinshDishModel(this.detailNo, this.thirdDetailNo, this.goodsName, this.pkgParentDetailNo, this.pkgName, this.orderNo, this.thirdOrderNo, this.goodsNumber, this.deskName);
        model1.setDishStartCount(this.dishStartCount);
        model1.stockZhUnit = this.stockZhUnit;
        model1.currentHuaDishCount = this.currentHuaDishCount;
        model1.setDishWaitMakeCount(this.dishWaitMakeCount);
        model1.setDishWaitTranferCount(this.getDishWaitTranferCount());
        model1.setDishPeiCount(this.dishPeiCount);
        model1.setDishCompleteCount(this.dishCompleteCount);
        model1.setDishMeno(this.dishMeno);
        model1.setSaveTm(this.saveTm);
        model1.goodsId = this.goodsId;
        model1.goodsUnit = this.goodsUnit;
        model1.goodsUnitName = this.goodsUnitName;
        model1.specialGoodsType = this.specialGoodsType;
        model1.goodsAttributeName = this.goodsAttributeName;
        model1.goodsAddonName = this.goodsAddonName;
        model1.typeId = this.typeId;
        model1.typeName = this.typeName;
        model1.startTime = this.startTime;
        model1.peiStartTime = this.peiStartTime;
        model1.peiEndTime = this.peiEndTime;
        model1.peiSpecifiedDurationSeconds = this.peiSpecifiedDurationSeconds;
        model1.peiActualDurationSeconds = this.peiActualDurationSeconds;
        model1.peiOperator = this.peiOperator;
        model1.makeStartTime = this.makeStartTime;
        model1.makeEndTime = this.makeEndTime;
        model1.makeSpecifiedDurationSeconds = this.makeSpecifiedDurationSeconds;
        model1.makeActualDurationSeconds = this.makeActualDurationSeconds;
        model1.makeOperator = this.makeOperator;
        model1.transferStartTime = this.transferStartTime;
        model1.transferEndTime = this.transferEndTime;
        model1.transferSpecifiedDurationSeconds = this.transferSpecifiedDurationSeconds;
        model1.transferActualDurationSeconds = this.transferActualDurationSeconds;
        model1.transferOperator = this.transferOperator;
        model1.operateLog = this.operateLog;
        return model1;

    }

    @Override
    public String toString() {
        return "KDSFinshDishModel{" +
                "tableId=" + tableId +
                ", detailNo=" + detailNo +
                ", thirdDetailNo='" + thirdDetailNo + '\'' +
                ", saveTm=" + saveTm +
                ", kdsSn='" + kdsSn + '\'' +
                ", deskName='" + deskName + '\'' +
                ", printHost='" + printHost + '\'' +
                ", goodsName='" + goodsName + '\'' +
                ", goodsNumber=" + goodsNumber +
                ", dishStartCount=" + dishStartCount +
                ", dishPeiCount=" + dishPeiCount +
                ", dishWaitMakeCount=" + dishWaitMakeCount +
                ", dishWaitTranferCount=" + dishWaitTranferCount +
                ", dishCompleteCount=" + dishCompleteCount +
                ", currentHuaDishCount=" + currentHuaDishCount +
                ", orderNo=" + orderNo +
                ", thirdOrderNo='" + thirdOrderNo + '\'' +
                ", dishMeno='" + dishMeno + '\'' +
                ", pckDishMeno='" + pckDishMeno + '\'' +
                ", goodsId=" + goodsId +
                ", weighGoods='" + weighGoods + '\'' +
                ", stockZhUnit='" + stockZhUnit + '\'' +
                ", printType='" + printType + '\'' +
                ", pkgParentDetailNo='" + pkgParentDetailNo + '\'' +
                ", pkgName='" + pkgName + '\'' +
                ", syncStatus=" + syncStatus +
                '}';
    }

    /**
     * Holds only the four stage counts, for shorter log lines than toString.
     */
    public String toReportString() {
        return "KDSFinshDishModel{, dishPeiCount=" + dishPeiCount +
                ", dishWaitMakeCount=" + dishWaitMakeCount +
                ", dishWaitTranferCount=" + dishWaitTranferCount +
                ", dishCompleteCount=" + dishCompleteCount +
                '}';
    }

    /**
     * Starts at SYNC_STATUS_NONE; refreshSyncStatus and checkCount move it between the three
     * constants below.
     */
    private int syncStatus = SYNC_STATUS_NONE;

    public static final int SYNC_STATUS_NONE = 0;
    public static final int SYNC_STATUS_PENDING = 1;
    public static final int SYNC_STATUS_SYNCED = 2;


    @Expose
    public double currentChangeCount = 0d;//总的变化数：预留字段

    /**
     * 明细栏中计算的商品剩余数量
     */
    @Expose
    public double currentRemainingCount = 0d;//当前剩余的商品总数


    public int getSyncStatus() {
        return syncStatus;
    }

    public void setSyncStatus(int syncStatus) {
        this.syncStatus = syncStatus;
    }
    /**
     * Copied by reference in clone.
     */
    public String operateLog;
    /**
     * A finished dish becomes pending unless it is already synced, so synced stays sticky while
     * finished. An unfinished dish always drops back to none, even from synced.
     */
    public void refreshSyncStatus() {
        if (isDishHasFinish()) {
            if (syncStatus != SYNC_STATUS_SYNCED) {
                syncStatus = SYNC_STATUS_PENDING;  // 配菜完成→待同步
            }
        } else {
            syncStatus = SYNC_STATUS_NONE;
        }
    }
}
