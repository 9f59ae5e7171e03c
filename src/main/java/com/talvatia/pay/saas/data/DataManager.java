package com.talvatia.pay.saas.data;

import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.util.VoiceUtils;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.OnDownloadListener;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.http.HttpUri;
import com.talvatia.pay.saas.http.HttpUtils;
import com.talvatia.pay.saas.jarmodel.PayTypeModel;
import com.talvatia.pay.saas.manager.ProductSyncManager;
import com.talvatia.pay.saas.manager.SqliteProductManager;
import com.talvatia.pay.saas.model.AddProductData;
import com.talvatia.pay.saas.model.AppVersionModel;
import com.talvatia.pay.saas.model.BlackAppModel;
import com.talvatia.pay.saas.model.CartProductModel;
import com.talvatia.pay.saas.model.CashierInfoModel;
import com.talvatia.pay.saas.model.CurrencyModel;
import com.talvatia.pay.saas.model.ExchangeRateConfig;
import com.talvatia.pay.saas.model.LanguageInfoModel;
import com.talvatia.pay.saas.model.MechanicModel;
import com.talvatia.pay.saas.model.PrintDeviceModel;
import com.talvatia.pay.saas.model.ProductLangInfo;
import com.talvatia.pay.saas.model.ProductModel;
import com.talvatia.pay.saas.model.ProductSpecLangInfo;
import com.talvatia.pay.saas.model.ProductSpecModel;
import com.talvatia.pay.saas.model.ProductTypeLangInfo;
import com.talvatia.pay.saas.model.ProductTypeModel;
import com.talvatia.pay.saas.model.RemarkInfoModel;
import com.talvatia.pay.saas.model.ShopSpecModel;
import com.talvatia.pay.saas.model.SpecItemModel;
import com.talvatia.pay.saas.model.StallModel;
import com.talvatia.pay.saas.model.TScteGoodsAlias;
import com.talvatia.pay.saas.model.UnicomPointModel;
import com.talvatia.pay.saas.model.UnitModel;
import com.talvatia.pay.saas.params.ChangeProductCountParams;
import com.talvatia.pay.saas.params.QuickModifyStockParams;
import com.talvatia.pay.saas.thirdPay.ThirdNfcPayEnum;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.SharedPreferencesUtil;
import com.talvatia.pay.translate.I18nUtils;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import android.content.pm.PackageInfo;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.talvatia.pay.baselibrary.BaseLanguage;
import com.talvatia.pay.baselibrary.DeviceLogUtils;
import com.talvatia.pay.baselibrary.FULog;
import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.baselibrary.LanguageUtils;
import com.talvatia.pay.baselibrary.util.JSONCacheUtils;
import com.talvatia.pay.device.SSDeviceManager;
import com.talvatia.pay.device.constants.AiCompanyType;
import com.talvatia.pay.device.product.match.BaseMatchService;
import com.talvatia.pay.device.utils.Log;
import com.talvatia.pay.device.utils.StringUtils;
import com.talvatia.pay.http.HttpFile;
import com.talvatia.pay.http.statistical.FUHttpStatistical;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.kds.KDSDeviceInfoModel;
import com.talvatia.pay.offline.OfflineServerManager;
import com.talvatia.pay.offline.db.BackupRestoreManager;
import com.talvatia.pay.offline.db.ServerDBManager;
import com.talvatia.pay.offline.request.HeavyBatchOpenTableReqData;
import com.talvatia.pay.offline.request.HeavyDishFinishReqData;
import com.talvatia.pay.offline.request.HeavyUnionTableReqData;
import com.talvatia.pay.offline.request.OrderConfirmVerityReqData;
import com.talvatia.pay.offline.request.OrderCreateReqData;
import com.talvatia.pay.offline.request.OrderPatchParams;
import com.talvatia.pay.offline.request.SubTableInfoReqData;
import com.talvatia.pay.offline.utils.OrderUtils;
import com.talvatia.pay.offline.utils.ServerUtils;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.calc.AppCalcManager;
import com.talvatia.pay.saas.calc.CopyBeanUtils;
import com.talvatia.pay.saas.cart.CartHelps;
import com.talvatia.pay.saas.cart.ShopCartManager;
import com.talvatia.pay.saas.constants.AppConst;
import com.talvatia.pay.saas.constants.DataConstants;
import com.talvatia.pay.saas.constants.FieldKey;
import com.talvatia.pay.saas.constants.VerifyAction;
import com.talvatia.pay.saas.db.params.OrderQueryParams;
import com.talvatia.pay.saas.dialog.AppRemarkDialog;
import com.talvatia.pay.saas.dialog.DialogUtils;
import com.talvatia.pay.saas.dialog.OrderInvoiceDialog;
import com.talvatia.pay.saas.jarmodel.DetailStandardModel;
import com.talvatia.pay.saas.jarmodel.OrderCommissionModel;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.OrderPayModel;
import com.talvatia.pay.saas.jarmodel.OrderProductModel;
import com.talvatia.pay.saas.jarmodel.OrderTicketModel;
import com.talvatia.pay.saas.jarmodel.PayTypeNameModel;
import com.talvatia.pay.saas.jarmodel.ProductExpireModel;
import com.talvatia.pay.saas.jarmodel.TableCacheModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.jarmodel.member.MemberRmkValue;
import com.talvatia.pay.saas.listener.OnVerifyActionListener;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.ApkUpdateManager;
import com.talvatia.pay.saas.manager.AppActionManager;
import com.talvatia.pay.saas.manager.AppPlugManager;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.CommissionDataManager;
import com.talvatia.pay.saas.manager.DBConstHelps;
import com.talvatia.pay.saas.manager.DeskStateManager;
import com.talvatia.pay.saas.manager.DownloadManager;
import com.talvatia.pay.saas.manager.HeavyActionWork;
import com.talvatia.pay.saas.manager.InputScannerManager;
import com.talvatia.pay.saas.manager.NFCReadManager;
import com.talvatia.pay.saas.manager.NetPrintStatusManager;
import com.talvatia.pay.saas.manager.OfflineSyncManager;
import com.talvatia.pay.saas.manager.OrderDisManager;
import com.talvatia.pay.saas.manager.OrderManager;
import com.talvatia.pay.saas.manager.OrderNextMealWork;
import com.talvatia.pay.saas.manager.OrderPayManager;
import com.talvatia.pay.saas.manager.PHOrderNumberReservationManager;
import com.talvatia.pay.saas.manager.PayQueryManager;
import com.talvatia.pay.saas.manager.PhilippinesTransactionNumberManager;
import com.talvatia.pay.saas.manager.TableCacheManager;
import com.talvatia.pay.saas.manager.TableCanvasManager;
import com.talvatia.pay.saas.manager.ThirdPayButtonManager;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.manager.WxFacePayManager;
import com.talvatia.pay.saas.message.MessageType;
import com.talvatia.pay.saas.message.BaseMessage;
import com.talvatia.pay.saas.message.NotifyMessage;
import com.talvatia.pay.saas.message.OrderStatusMessage;
import com.talvatia.pay.saas.message.ProductCountMessage;
import com.talvatia.pay.saas.model.AppNewVersionModel;
import com.talvatia.pay.saas.model.AreaCodeModel;
import com.talvatia.pay.saas.model.AttendanceListModel;
import com.talvatia.pay.saas.model.BatchModel;
import com.talvatia.pay.saas.model.BirDeviceModel;
import com.talvatia.pay.saas.model.BookModel;
import com.talvatia.pay.saas.model.BuyerInfoModel;
import com.talvatia.pay.saas.model.CashInventoryRecordListModel;
import com.talvatia.pay.saas.model.CashInventoryRecordModel;
import com.talvatia.pay.saas.model.CashierProxyReceiptListModel;
import com.talvatia.pay.saas.model.CashierProxyReceiptModel;
import com.talvatia.pay.saas.model.CashierProxyReceiptSummaryModel;
import com.talvatia.pay.saas.model.CashierShiftStatisticsModel;
import com.talvatia.pay.saas.model.CellStatusModel;
import com.talvatia.pay.saas.model.CustomerModel;
import com.talvatia.pay.saas.model.DeskAreaModel;
import com.talvatia.pay.saas.model.DeskInfoModel;
import com.talvatia.pay.saas.model.DeskReserveModel;
import com.talvatia.pay.saas.model.EmployeeFuncInfoModel;
import com.talvatia.pay.saas.model.ErrorOrderModel;
import com.talvatia.pay.saas.model.FinanceGroupModel;
import com.talvatia.pay.saas.model.FormulaInfoModel;
import com.talvatia.pay.saas.model.FyMessageModel;
import com.talvatia.pay.saas.model.GasTermModel;
import com.talvatia.pay.saas.model.GasTimeCardInfoModel;
import com.talvatia.pay.saas.model.GetShiftRecdListRes;
import com.talvatia.pay.saas.model.InvoinceTypeModel;
import com.talvatia.pay.saas.model.KeepWinePositionModel;
import com.talvatia.pay.saas.model.LogisticsManageOrderModel;
import com.talvatia.pay.saas.model.ManufacturerModel;
import com.talvatia.pay.saas.model.MealAssistDataInfo;
import com.talvatia.pay.saas.model.MealAssistReserveInfo;
import com.talvatia.pay.saas.model.MealAssistSubsidyModel;
import com.talvatia.pay.saas.model.MealAssistUserInfo;
import com.talvatia.pay.saas.model.MemberLevelInfo;
import com.talvatia.pay.saas.model.MemberLevelInfoModel;
import com.talvatia.pay.saas.model.MqttOrderModel;
import com.talvatia.pay.saas.model.NextDayRefundModel;
import com.talvatia.pay.saas.model.OrderAccountModel;
import com.talvatia.pay.saas.model.OrderCourierModel;
import com.talvatia.pay.saas.model.OrderDisModel;
import com.talvatia.pay.saas.model.PageObjectModel;
import com.talvatia.pay.saas.model.PaySupportModel;
import com.talvatia.pay.saas.model.PeroidModel;
import com.talvatia.pay.saas.model.PosCheckModel;
import com.talvatia.pay.saas.model.PosSettingModel;
import com.talvatia.pay.saas.model.PreOrderDayStatModel;
import com.talvatia.pay.saas.model.PrintStateModel;
import com.talvatia.pay.saas.model.ProductWaitModel;
import com.talvatia.pay.saas.model.PromoterModel;
import com.talvatia.pay.saas.model.ReadingPrintRecordModel;
import com.talvatia.pay.saas.model.RechargeModel;
import com.talvatia.pay.saas.model.RechargeRuleModel;
import com.talvatia.pay.saas.model.RemoveDetail;
import com.talvatia.pay.saas.model.ReserveCusModel;
import com.talvatia.pay.saas.model.SalesGoodsModel;
import com.talvatia.pay.saas.model.SalesGoodsSpacModel;
import com.talvatia.pay.saas.model.SalesGoodsStatisModel;
import com.talvatia.pay.saas.model.SearchBarcodeProductModel;
import com.talvatia.pay.saas.model.ShopCashDataModel;
import com.talvatia.pay.saas.model.ShopCashInfoModel;
import com.talvatia.pay.saas.model.ShopCashRecordModel;
import com.talvatia.pay.saas.model.ShopDataModel;
import com.talvatia.pay.saas.model.ShopInfoModel;
import com.talvatia.pay.saas.model.ShopSpecItemModel;
import com.talvatia.pay.saas.model.ShopTicketInfoData;
import com.talvatia.pay.saas.model.ShopVipInfoModel;
import com.talvatia.pay.saas.model.SimpleGoodInfoModel;
import com.talvatia.pay.saas.model.SingleRechargeModel;
import com.talvatia.pay.saas.model.SplitProductModel;
import com.talvatia.pay.saas.model.StrapInfoModel;
import com.talvatia.pay.saas.model.StrapListModel;
import com.talvatia.pay.saas.model.TMCardModel;
import com.talvatia.pay.saas.model.TableReserveModel;
import com.talvatia.pay.saas.model.TimesCardRechargeModel;
import com.talvatia.pay.saas.model.UserCardModel;
import com.talvatia.pay.saas.model.UserConsumeModel;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.model.VerifyMenuModel;
import com.talvatia.pay.saas.model.VerityBalanceModel;
import com.talvatia.pay.saas.model.WholesaleCustomerModel;
import com.talvatia.pay.saas.model.WholesaleOrderFilterModel;
import com.talvatia.pay.saas.model.WholesaleOrderListModel;
import com.talvatia.pay.saas.model.WholesaleOrderModel;
import com.talvatia.pay.saas.model.WineStoreRecordModel;
import com.talvatia.pay.saas.model.WithdrawSummaryModel;
import com.talvatia.pay.saas.model.fmaModels.FMACardModel;
import com.talvatia.pay.saas.model.fmaModels.FMARechargeDetailModel;
import com.talvatia.pay.saas.model.kds.KDSNoticeParams;
import com.talvatia.pay.saas.model.vipModels.BuyGiftCardModel;
import com.talvatia.pay.saas.model.vipModels.BuyGiftPckModel;
import com.talvatia.pay.saas.model.vipModels.BuyLevelInfoModel;
import com.talvatia.pay.saas.model.vipModels.BuyTimesCardModel;
import com.talvatia.pay.saas.model.vipModels.InvoiceDetailModel;
import com.talvatia.pay.saas.model.vipModels.MergeVipModel;
import com.talvatia.pay.saas.model.vipModels.PointModel;
import com.talvatia.pay.saas.model.vipModels.QueryShortPhoneVipInfoModel;
import com.talvatia.pay.saas.model.vipModels.VipOrderDetailModel;
import com.talvatia.pay.saas.model.vipModels.VipOrderProductModel;
import com.talvatia.pay.saas.mqtt.DeviceMonitorManager;
import com.talvatia.pay.saas.notify.order.NotifyOrderManager;
import com.talvatia.pay.saas.params.AIMatchPorductInitParam;
import com.talvatia.pay.saas.params.AddTypeParams;
import com.talvatia.pay.saas.params.AttendanceQueryParams;
import com.talvatia.pay.saas.params.CashInventoryParams;
import com.talvatia.pay.saas.params.CashInventoryQueryParams;
import com.talvatia.pay.saas.params.CashQueryParams;
import com.talvatia.pay.saas.params.CloudPrintParam;
import com.talvatia.pay.saas.params.DealGoodsPurchaseParams;
import com.talvatia.pay.saas.params.DeskCloneParams;
import com.talvatia.pay.saas.params.DeskReserveAddNewParams;
import com.talvatia.pay.saas.params.DeskReserveAddParams;
import com.talvatia.pay.saas.params.DeskReserveListParams;
import com.talvatia.pay.saas.params.DeskReserveStatusParams;
import com.talvatia.pay.saas.params.DishEfficiencyReportParams;
import com.talvatia.pay.saas.params.FMARechargeParams;
import com.talvatia.pay.saas.params.FindVipPwdParams;
import com.talvatia.pay.saas.params.FyMessageParams;
import com.talvatia.pay.saas.params.GoodChangeDeskParams;
import com.talvatia.pay.saas.params.InputMemberQueryParams;
import com.talvatia.pay.saas.params.KeepWineParams;
import com.talvatia.pay.saas.params.MakeProductParams;
import com.talvatia.pay.saas.params.MemberQueryParams;
import com.talvatia.pay.saas.params.NetTicketUpdateParams;
import com.talvatia.pay.saas.params.OrderAddProductParams;
import com.talvatia.pay.saas.params.OrderConfirmPrintParams;
import com.talvatia.pay.saas.params.OrderInvoiceParams;
import com.talvatia.pay.saas.params.OrderParams;
import com.talvatia.pay.saas.params.PageParams;
import com.talvatia.pay.saas.params.ProductDiscountParams;
import com.talvatia.pay.saas.params.ProductVaildDateLabelParams;
import com.talvatia.pay.saas.params.ProxyReceiptQueryParams;
import com.talvatia.pay.saas.params.QueryShopProductParams;
import com.talvatia.pay.saas.params.ReadingPrintRecordQueryParams;
import com.talvatia.pay.saas.params.RegsiterCustomerParams;
import com.talvatia.pay.saas.params.RegsiterFMACustomerParams;
import com.talvatia.pay.saas.params.RufendOrderParams;
import com.talvatia.pay.saas.params.RufendSmallOrderParams;
import com.talvatia.pay.saas.params.ScrapInfoParams;
import com.talvatia.pay.saas.params.ScrapQueryParams;
import com.talvatia.pay.saas.params.ShiftNextPayRefundParams;
import com.talvatia.pay.saas.params.ShiftOutParams;
import com.talvatia.pay.saas.params.ShiftParams;
import com.talvatia.pay.saas.params.SmileInitParams;
import com.talvatia.pay.saas.params.StockProductParams;
import com.talvatia.pay.saas.params.TakeWineParams;
import com.talvatia.pay.saas.params.UpdateMemberInfoParams;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import com.talvatia.pay.saas.params.vip.CountPointParams;
import com.talvatia.pay.saas.params.vip.CreateUrlForMainScanRechargeParams;
import com.talvatia.pay.saas.params.vip.HandleCouponParams;
import com.talvatia.pay.saas.permission.AppPermissionHelps;
import com.talvatia.pay.saas.print.PrintManager;
import com.talvatia.pay.saas.print.PrintUtils;
import com.talvatia.pay.saas.print.TemplateUtils;
import com.talvatia.pay.saas.print.cloud.CloudTicketTemplateManager;
import com.talvatia.pay.saas.print.task.CloudPrintTask;
import com.talvatia.pay.saas.setting.AppSettingConfig;
import com.talvatia.pay.saas.setting.AppSettingManager;
import com.talvatia.pay.saas.setting.SSAppConfig;
import com.talvatia.pay.saas.setting.SettingInterfaceImpl;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.setting.constants.SettingKey;
import com.talvatia.pay.saas.thirdPay.OnThirdPayListener;
import com.talvatia.pay.saas.thirdPay.ThirdOrderPayManager;
import com.talvatia.pay.saas.thirdPay.ThirdPayAction;
import com.talvatia.pay.saas.thirdPay.ThirdPayEnum;
import com.talvatia.pay.saas.thirdPay.ThirdPayParams;
import com.talvatia.pay.saas.utils.AppInfoUtils;
import com.talvatia.pay.saas.utils.CalendarUtils;
import com.talvatia.pay.saas.utils.DateFormatCacher;
import com.talvatia.pay.saas.utils.EventBusHelp;
import com.talvatia.pay.saas.utils.FileUtils;
import com.talvatia.pay.saas.utils.FyQRCodeUtil;
import com.talvatia.pay.saas.utils.NullCheck;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.saas.utils.OrderHelps;
import com.talvatia.pay.saas.utils.StringHelp;
import com.talvatia.pay.saas.utils.StringUtil;
import com.talvatia.pay.saas.views.datepicker.DateFormatUtils;
import com.talvatia.pay.saas.voice.VoiceSpeaker;
import com.talvatia.pay.saas.work.Action.DeskActionWorkManager;
import com.talvatia.pay.server.model.MealOrderInfoModel;
import com.talvatia.pay.server.model.MealOrderPayModel;
import com.talvatia.pay.server.model.MealOrderProductModel;
import com.talvatia.pay.server.model.OrderMealCodeModel;
import com.talvatia.pay.server.model.OrderUnionDetailModel;
import com.talvatia.saas.order.client.data.resp.OrderDisCalcRspData;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLDecoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.Random;
import java.util.Set;
import java.util.UUID;
import okhttp3.HttpUrl;
import org.json.JSONException;

//线上接口数据管理器
/**
 * 数据管理类
 *
 * 请求处理单例
 *
 * 通用的数据管理
 *
 * 数据管理者
 *
 * Implements DataInterface and issues the cashier's server calls: shop data, desk and heavy-order
 * table operations (table change, cancel, hurry, split and finish), refunds, invoices, label
 * reprints, anti-checkout and desk cancel, member recharge, gift card and pack records, cashier
 * password, log upload, points payment, offline order sync, notices, coupon packages, app
 * versions, and the wholesale and meal-assist requests. It also holds the cloud and notify
 * print-device maps.
 *
 * Each call starts from HttpUtils.getHttpParams() and mostly posts asynchronously. On success,
 * onParseRspData replaces HttpStatus.obj with the parsed models, and sets success false when that
 * conversion fails; if the status is not successful or the body is null, obj is left as the HTTP
 * layer set it. Where needed the result is then written to local storage and to the desk state
 * manager, and heavy-order table calls print or notify. Last, onResponse hands the HttpStatus to
 * the listener, so SQLite is updated ahead of listeners. Callers read the parsed result from
 * HttpStatus.obj. A null listener is allowed everywhere and only skips the callback. The refund
 * calls report to their listener at most once per request. Methods that show the shared progress
 * dialog in onHttpStart mostly dismiss it in onResponse. The sync methods, such as the two
 * antiCheckoutWith methods that take an order number, block and return the HttpStatus directly.
 *
 * Most shop-data queries cache the raw successful response in SharedPreferences under a fixed key
 * and fall back to that copy when the live request fails, so a listener can get success=false
 * together with parsed cached data.
 */
public class DataManager implements DataInterface {

    private static final String TAG = "DataManager";
    /**
     * Eagerly created singleton; the private constructor keeps this the only instance.
     */
    private static final DataManager instance = new DataManager();
    private static final long TASK_HTTP_READ_TIME_OUT = 30;

    private static final String CHECK_IN_EMPLOYEE_CACHE_PREFIX = "check_in_employee_list_";
    /**
     * The download listener ignores start, progress and result, so callers of this downloader get
     * no outcome.
     */
    private static final VoiceUtils.TableNameVoiceDownloader VOICE_DOWNLOADER = (voiceUrl, pathName, fileName) -> HttpManager.getInstance().downloadFile(voiceUrl, pathName, fileName, new OnDownloadListener() {
        @Override
        public void onDownloadStart() {

        }

        @Override
        public void onDownloadProgress(int progress) {

        }

        @Override
        public void onDownloadCallback(boolean success, String msg) {

        }
    });

    public static DataManager getInstance() {
        return instance;
    }

    private long minTodayTime;

    private Map<ThirdNfcPayEnum, AppVersionModel> nfcPayVersionMap = new HashMap<>(5);

    /**
     * 支持的支付方式列表
     */
    private List<PayTypeModel> payTypeList = new ArrayList<>(12);
    /**
     * 支付方式ID对应名称
     */
    private HashMap<String,String> payTypeHash = new HashMap<>();
    /**
     * 支付方式model的集合
     */
    private HashMap<String,PayTypeModel> payTypeModelMap = new HashMap<>();;

    /**
     * 二维码在线支持类型的支付方式, fbSign 不为空并且 payCode 是扫码支付
     */
    private HashMap<String,PayTypeModel> thirdOnlinePayMap =new HashMap<>();

    /**
     * 单位列表
     */
    private List<UnitModel> unitList;


    private HashMap<String,String> unitHash=new HashMap<>();

    /**
     * Maps an order number to its decoded pay URL. Each scancode request clears it first, so it
     * holds entries for the latest request only.
     */
    private HashMap<String,String> barCodeMap=new HashMap<>();

    //定防多流水号
    /**
     * Order numbers from getGoodsPurchaseList that match the states tested there. Cleared on the
     * first page and appended on later pages, so it covers every page loaded since the last
     * first-page load. Nothing here removes duplicates if the same page is loaded twice.
     */
    private  List<Long> stockOrderList = new ArrayList<>();
    /**
     * 支持新优惠券的支付方式
     */
    private PayTypeModel newGroupPayType;

    private DataManager() {
        nfcPayVersionMap = new HashMap<>(5);
        payTypeList=new ArrayList<>(12);
    }

    /**
     * Only the unit list is emptied; pay types, printers, stalls and the other maps keep their
     * contents.
     */
    public void clearCache() {
        if (unitList != null) {
            unitList.clear();
        }
    }


    public List<UnitModel> getUnitList() {
        return unitList;
    }

    /**
     * 挂账时是否使用找零付款
     *
     * @return true表示使用找零支付，否则不使用
     */
    public boolean isCreditChangePay() {
        // Defaults to true when nothing is stored under this key; setCreditChangePay writes the
        // same key.
        return SharedPreferencesUtil.get("shiftCreateChagnePay", true);
    }

    /**
     * 设置挂账是否使用找零付款
     *
     * @param creditChangePay
     */
    public void setCreditChangePay(boolean creditChangePay) {
        SharedPreferencesUtil.put("shiftCreateChagnePay", creditChangePay);
    }


    /**
     * 打印设备列表
     */
    private  LinkedHashMap<String, PrintDeviceModel> printHashMap=new LinkedHashMap<>();
    /**
     * 后端设备列表
     */
    private   HashMap<String, PrintDeviceModel> printBackDeviceHash = new HashMap<String, PrintDeviceModel>();//背景画图的

    /**
     * 云打印设备列表
     */
    private  HashMap<String, PrintDeviceModel> printCloudDeviceHash = new HashMap<String, PrintDeviceModel>();
    /**
     * The four device maps start empty and are never null unless a setter is given null.
     */
    private  HashMap<String, PrintDeviceModel> printCloudTicketDeviceHash = new HashMap<String, PrintDeviceModel>();
    private  HashMap<String, PrintDeviceModel> printCloudShiftDeviceHash = new HashMap<String, PrintDeviceModel>();

    private  HashMap<String, PrintDeviceModel> printCloudCellDeviceHash = new HashMap<String, PrintDeviceModel>();
    /**
     * 小票设备列表
     */
    private   HashMap<String, PrintDeviceModel> printTicketDeviceHash = new HashMap<String, PrintDeviceModel>();
    /**
     * 标签设备列表
     */
    private   HashMap<String, PrintDeviceModel> printCellDeviceHash = new HashMap<String, PrintDeviceModel>();

    private   HashMap<String, PrintDeviceModel> printNotifyDeviceHash = new HashMap<String, PrintDeviceModel>();//云音箱打印

    private   HashMap<String, PrintDeviceModel> printNetLabelDeviceHash = new HashMap<String, PrintDeviceModel>();//网络标签打印

    /**黑名单APP列表*/
    private HashMap<String, BlackAppModel> blackListApps = new HashMap<>();

	/**
	 * Cache of remark lists keyed by remark type. Only non-empty lists are stored, and nothing in
	 * this class removes entries.
	 */
    private HashMap<String, List<RemarkInfoModel>> remarkMap = new HashMap<>();

    private List<PrintDeviceModel> productPrintList = new ArrayList<>();

    private List<StallModel> stallModelList = new ArrayList<>();

    private HashMap<String, StallModel> stallModelMap = new HashMap<>();

	/**
	 * Keyed by cashierId. A LinkedHashMap keeps the server's order, and a repeated id keeps the
	 * later entry in the first entry's position.
	 */
    private LinkedHashMap<String, CashierInfoModel> cashierInfoMap = new LinkedHashMap<>(8);

	/**
	 * Keyed by mechanicId and filled the same way as cashierInfoMap: insertion order kept, a
	 * repeated id replaced by the later entry.
	 */
    private LinkedHashMap<String, MechanicModel> mechanicMap = new LinkedHashMap<>(8);

    /**
     * Set by a successful unicomPointQuery and cleared by a successful unicomPointCancel.
     */
    private UnicomPointModel unicomPointModel = null;

    public List<CartProductModel> vaildDateList = new LinkedList<>();

    private int deviceMonitorIndex = 0;

    /**
     * 批发收银员列表
     */
    private LinkedHashMap<String, CashierInfoModel> wholesaleCashierInfoMap = new LinkedHashMap<>(8);

    private HashMap<String, PayTypeModel> currencyPayTypeMap = new HashMap<>();

    private HashMap<String, ExchangeRateConfig> currencyConfigMap = new HashMap<>();

    /**
     * Keyed by currencyCode and rebuilt wholesale by loadShopCurrencyList.
     */
    private HashMap<String, CurrencyModel> currencyMap = new HashMap<>();

    /**
     * Each flag allows one upload of its kind at a time. The starter sets it, and it is cleared
     * either when no zip exists or when the response arrives. Reads and writes happen on the
     * caller's thread, the worker thread and the response callback.
     */
    private boolean isUploadLog = false;

    private boolean isUploadZLog = false;

    private boolean isUploadHttpStatistical = false;

    /**
     * Returns the live map, so changes made by callers affect this instance.
     */
    public HashMap<String, BlackAppModel> getBlackListApps() {
        return blackListApps;
    }

    public HttpStatus getCommunicationSession(String thirdPayId, String setupToken) {

        HttpParams params = HttpUtils.getHttpParams();
        params.showDialog = false;
        params.put("thirdPayId", thirdPayId);
        params.put("setupToken", setupToken);

        // The status is returned as received, with obj left unparsed and no dialog shown.
        return HttpUtils.syncWithUri(HttpUri.GET_COMMUNICATION_SESSION, params);


    }


    @Override
    public HttpStatus<List<ProductTypeModel>> productTypeList() {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.addGoodsParams(params);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.PRODUCT_TYPE_LIST, params);
        if (httpStatus.success) {
            List<ProductTypeModel> list = new ArrayList<>();
            try {
                // If parsing throws midway, obj still becomes the list built so far and success
                // stays true. Language rows already saved for earlier types are kept.
                JSONArray result = new JSONArray(httpStatus.obj.toString());
                for (int i = 0; i < result.length(); i++) {
                    String json = result.opt(i).toString();
                    ProductTypeModel typeModel = ObjectJsonMapper.parseJsonObject(json,
                            ProductTypeModel.class);
                    typeModel.setJson(json);
                    list.add(typeModel);
                    // Language rows are saved as each type is parsed, not batched after the loop.
                    parseGoodsTypeLangInfo(typeModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpStatus.obj = list;
        }
        return httpStatus;
    }

    /**
     * 解析商品类型多语言信息
     *
     * @param typeModel
     */
    private void parseGoodsTypeLangInfo(ProductTypeModel typeModel) {
        // Types without a language list are skipped. Each entry adds one language to a single
        // type-1 row keyed by typeId, and a repeated language overwrites the earlier name.
        if (typeModel.getGoodsTypeLangList() != null && !typeModel.getGoodsTypeLangList().isEmpty()) {
            LanguageInfoModel langInfo = new LanguageInfoModel();
            langInfo.setType(1);
            langInfo.setRelateId(typeModel.getTypeId());
            for (ProductTypeLangInfo typeLangInfo : typeModel.getGoodsTypeLangList()) {
                langInfo.setLanguage(typeLangInfo.getLang(), typeLangInfo.getTypeName());
            }
            SqliteProductManager.getInstance().saveLanguageInfo(langInfo);
        }

    }

    /**
     * 拉取所有商品的多语言(商品名称、单位、规格名称)
     *
     * @param lastUpdTimeStr 上次请求的同步时间
     */
    public void getGoodsLangInfo(String lastUpdTimeStr) {
        HttpParams params = HttpUtils.getHttpParams();
        // lastUpdTimeStr is sent only when it is non-empty.
        if (!TextUtils.isEmpty(lastUpdTimeStr)) {
            params.put("lastUpdTimeStr", lastUpdTimeStr);
        }
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.PRODUCT_ALL_GOODS_LANG_INFO, params);
        HashMap<Long, Map<Integer, LanguageInfoModel>> productLangMap = new HashMap<>();
        if (parseGoodsLangInfo(httpStatus, productLangMap)) {
            saveLanguageData(productLangMap);
        }
    }

    /**
     * 解析多语言数据
     *
     * @param httpStatus
     * @param productLangMap
     */
    private boolean parseGoodsLangInfo(HttpStatus httpStatus, Map<Long, Map<Integer, LanguageInfoModel>> productLangMap) {
        if (!httpStatus.success) {
            return false;
        }

        try {
            // The cast requires obj to already be a JSONArray; anything else throws and the method
            // returns false.
            JSONArray gsonList = (JSONArray) httpStatus.obj;
            for (int i = 0; i < gsonList.length(); i++) {
                ProductLangInfo productLangInfo = ObjectJsonMapper.parseJsonObject(gsonList.opt(i).toString(), ProductLangInfo.class);
                //多语言的id
                long relateId, relateParentId;
                // If a local product is found by the server goodsId, rows are keyed by the local
                // goodsId and the server id is kept as relateParentId. Otherwise the server id is
                // the key and the parent is 0.
                ProductModel productModel = SqliteProductManager.getInstance().findProductByRelateId(productLangInfo.getGoodsId());
                if (productModel != null) {
                    relateId = productModel.getGoodsId();
                    relateParentId = productLangInfo.getGoodsId();
                } else {
                    relateId = productLangInfo.getGoodsId();
                    relateParentId = 0;
                }

                Map<Integer, LanguageInfoModel> langInfoMap;
                if (productLangMap.containsKey(relateId)) {
                    langInfoMap = productLangMap.get(relateId);
                } else {
                    langInfoMap = new HashMap<>();
                    productLangMap.put(relateId, langInfoMap);
                }
                // One response row can feed three types under the same key: 2 from goodsName, 3
                // from specName, 5 from stockUnit. Rows for other languages merge into the same
                // model per type.
                handleProductLanguage(langInfoMap, 2, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getGoodsName());
                handleProductLanguage(langInfoMap, 3, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getSpecName());
                handleProductLanguage(langInfoMap, 5, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getStockUnit());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Keeps one LanguageInfoModel per type in relateMap and adds this language to it. Empty names
     * are skipped. relateId and relateParentId are set only when the entry is created, so the
     * first row for a key fixes them.
     */
    private static void handleProductLanguage(Map<Integer, LanguageInfoModel> relateMap, int type, long relateId, long relateParentId, String lang, String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        LanguageInfoModel langInfo;
        if (relateMap.containsKey(type)) {
            langInfo = relateMap.get(type);
        } else {
            langInfo = new LanguageInfoModel();
            langInfo.setType(type);
            langInfo.setRelateId(relateId);
            langInfo.setRelateParentId(relateParentId);
            relateMap.put(type, langInfo);
        }
        langInfo.setLanguage(lang, name);
    }

    /**
     * 保存多语言信息到数据库
     *
     * @param relateIdLangInfo
     */
    private static void saveLanguageData(Map<Long, Map<Integer, LanguageInfoModel>> relateIdLangInfo) {
        List<LanguageInfoModel> languageInfoModels = new ArrayList<>();
        for (Map<Integer, LanguageInfoModel> model : relateIdLangInfo.values()) {
            languageInfoModels.addAll(model.values());
        }
        SqliteProductManager.getInstance().saveLanguageInfos(languageInfoModels);
    }

    /**
     * 获取商品规格的多语言
     *
     * @param specRelateIds
     * @param lastUpdTimeStr
     */
    public void getGoodsSpecDetailLangInfo(List<ProductSpecModel> specRelateIds, String lastUpdTimeStr) {
        HttpParams params = HttpUtils.getHttpParams();
        if (!TextUtils.isEmpty(lastUpdTimeStr)) {
            params.put("lastUpdTimeStr", lastUpdTimeStr);
        }
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.PRODUCT_ALL_GOODS_SPEC_LANG_INFO, params);
        HashMap<Long, Map<Integer, LanguageInfoModel>> productLangMap = new HashMap<>();
        // A null list means every locally stored spec is searched.
        List<ProductSpecModel> productSpecModels = specRelateIds == null ? SqliteProductManager.getInstance().findAllProductSpec() : specRelateIds;
        if (parseGoodsSpecDetailLangInfo(productSpecModels, httpStatus, productLangMap)) {
            saveLanguageData(productLangMap);
        }
    }

    /**
     * 解析商品规格的多语言信息
     *
     * @param specRelateIds
     * @param httpStatus
     * @param productLangMap
     * @return
     */
    private boolean parseGoodsSpecDetailLangInfo(List<ProductSpecModel> specRelateIds, HttpStatus httpStatus, Map<Long, Map<Integer, LanguageInfoModel>> productLangMap) {
        if (!httpStatus.success) {
            return false;
        }

        // Any exception here returns false, so saveLanguageData is skipped and every entry already
        // collected in productLangMap is dropped with it.
        try {
            JSONArray gsonList = (JSONArray) httpStatus.obj;
            for (int i = 0; i < gsonList.length(); i++) {
                ProductSpecLangInfo productLangInfo = ObjectJsonMapper.parseJsonObject(gsonList.opt(i).toString(), ProductSpecLangInfo.class);
                //多语言的id
                long relateId = productLangInfo.getDetailTempId();
                long relateParentId = 0;
                // With a spec list, the search stops at the first spec holding an item whose
                // relateDetailTempId equals the response detailTempId. That item's own
                // detailTempId becomes the key, and the response id becomes the parent. With no
                // match, the key stays the response detailTempId and the parent stays 0.
                if (specRelateIds != null) {
                    boolean isFind = false;
                    for (ProductSpecModel specModel : specRelateIds) {
                        if (specModel.getSpecItemList() == null || specModel.getSpecItemList().isEmpty()) {
                            // Items are parsed from the spec's stored JSON only when the list is
                            // null or empty. If it is still null afterwards, the loop below
                            // throws, the whole batch is abandoned and nothing is saved.
                            specModel.parseWithJSON();
                        }
                        // Reaching a spec whose specId equals the response specTempId ends the
                        // search before its items are checked, so that spec's items never remap
                        // the key.
                        if (specModel.getSpecId() == productLangInfo.getSpecTempId()) {
                            break;
                        }
                        // the last matching item of a spec wins
                        for (SpecItemModel itemModel : specModel.getSpecItemList()) {
                            if (itemModel.getRelateDetailTempId() == productLangInfo.getDetailTempId()) {
                                relateId = itemModel.getDetailTempId();
                                relateParentId = itemModel.getRelateDetailTempId();
                                isFind = true;
                            }
                        }

                        if (isFind) {
                            break;
                        }
                    }
                }
                Map<Integer, LanguageInfoModel> langInfoMap;
                if (productLangMap.containsKey(relateId)) {
                    langInfoMap = productLangMap.get(relateId);
                } else {
                    langInfoMap = new HashMap<>();
                    productLangMap.put(relateId, langInfoMap);
                }
                // One response row can feed two types under the same key: 6 from specName and 7
                // from detailName.
                handleProductLanguage(langInfoMap, 6, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getSpecName());
                handleProductLanguage(langInfoMap, 7, relateId, relateParentId, productLangInfo.getLang(), productLangInfo.getDetailName());
            }
            return true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }





    public HttpStatus<List<ShopSpecModel>> getAllProductSpecList() {
        HttpParams params = HttpUtils.getHttpParams();

        // On success, parseProductSpecList replaces obj with a List of ShopSpecModel before the
        // status is returned.
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.QUERY_SPEC_SELL_OUT, params);

        parseProductSpecList(status);


        return status;
    }

    private void parseProductSpecList(HttpStatus status) {
        if (status.success) {
            List<ShopSpecModel> modelList = new ArrayList<>();
            try {
                JSONArray jsonArray = (JSONArray) status.obj;
                for (int i = 0; i < jsonArray.length(); ++i) {
                    String json = jsonArray.opt(i).toString();
                    ShopSpecModel shopSpecModel = ObjectJsonMapper.parseJsonObject(json,
                            ShopSpecModel.class);
                    shopSpecModel.setJson(json);
                    modelList.add(shopSpecModel);
                }
                // Specs reach SQLite only when every element parsed. On an exception, obj still
                // becomes the partial list, but nothing is saved.
                SqliteProductManager.getInstance().saveOrUpdateShopSpecs(modelList);

            } catch (Exception e) {
                e.printStackTrace();
            }

            status.obj = modelList;
        }
    }





    /**
     * 保存商品
     *
     * @param addProductData 商品数据
     * @param onDataListener 回调接口
     */
    public void saveProductInfo(boolean isEdit, AddProductData addProductData, OnDataListener onDataListener) {
        JSONObject jsonObj;
        try {
            // reqBefourData runs before serialization so its changes reach the JSON. A failure
            // anywhere in this block answers the listener with code "-1" and sends no request.
            addProductData.reqBefourData();
            String json = ObjectJsonMapper.toJson(addProductData);
            jsonObj = new JSONObject(json);
        } catch (Exception e) {
            XLog.e("saveProductInfo 处理失败", e);
            onDataListener.callBack(new HttpStatus<>("-1", I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai)));
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("goodsInfoData", jsonObj);
        HttpUtils.asyncWithUri(isEdit ? HttpUri.EDIT_PRODUCT_INFO : HttpUri.ADD_NEW_PRODUCT, params,
                new HttpCallback() {
                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        ActivityManager.getInstance().showDialog();
                    }

                    @Override
                    public void onParseRspData(HttpStatus httpStatus) {
                        super.onParseRspData(httpStatus);
                        if (httpStatus.success) {
                            try {
                                JSONObject rspObj = (JSONObject) httpStatus.obj;
                                // 仅当响应缺失 posColor / goodsAliasList 字段时，兜底用本次入参回填
                                patchPosColorAndAlias(rspObj, addProductData);
                                // If patching or conversion throws, obj becomes null while success
                                // stays true, so listeners must handle a successful status that
                                // carries no object.
                                httpStatus.obj = ProductSyncManager.getInstance().productAddOrEditRsp(rspObj);
                            } catch (Exception e) {
                                e.printStackTrace();
                                httpStatus.obj = null;
                            }
                        }
                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        // The dialog shown in onHttpStart is dismissed here, before the listener
                        // runs.
                        ActivityManager.getInstance().dismissDialog();
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    /**
     * 响应缺少 posColor / goodsAliasList 时，用本次保存的入参回填进 rspObj。
     */
    private void patchPosColorAndAlias(JSONObject rspObj, AddProductData addProductData) {
        if (rspObj == null || addProductData == null) {
            return;
        }
        try {
            // 顶层 posColor 兜底
            if (!rspObj.has("posColor")) {
                JSONObject cashierInfoRsp = rspObj.optJSONObject("cashierInfo");
                boolean cashierHasPosColor = cashierInfoRsp != null && cashierInfoRsp.has("posColor");
                // posColor comes first from the response's cashierInfo, then from the request's
                // cashierInfo, then falls back to "", so the key always exists afterwards.
                String posColor = null;
                if (cashierHasPosColor) {
                    posColor = cashierInfoRsp.optString("posColor");
                } else if (addProductData.cashierInfo != null) {
                    posColor = addProductData.cashierInfo.posColor;
                }
                rspObj.put("posColor", posColor == null ? "" : posColor);
            }
            // 顶层 goodsAliasList 兜底
            if (!rspObj.has("goodsAliasList")) {
                JSONArray aliasArr = new JSONArray();
                if (addProductData.goodsAliasList != null) {
                    for (TScteGoodsAlias alias : addProductData.goodsAliasList) {
                        // Aliases lacking a type or a name are left out. When none remain, an
                        // empty array is still written so the key exists.
                        if (alias == null || TextUtils.isEmpty(alias.aliasType) || TextUtils.isEmpty(alias.aliasName)) {
                            continue;
                        }
                        JSONObject aliasObj = new JSONObject();
                        aliasObj.put("aliasType", alias.aliasType);
                        aliasObj.put("aliasName", alias.aliasName);
                        aliasArr.put(aliasObj);
                    }
                }
                rspObj.put("goodsAliasList", aliasArr);
            }
        } catch (Exception e) {
            // A failure is only logged. rspObj keeps whatever was added before the exception, for
            // example posColor without goodsAliasList, and the save flow continues.
            XLog.e("saveProductInfo 兜底 posColor/别名失败", e);
        }
    }


    public void updateProductPrice(AddProductData addProductData, OnDataListener onDataListener) {
        updateProductPrice(addProductData, onDataListener, true);
    }

    public void updateProductPrice(AddProductData addProductData, OnDataListener onDataListener, boolean isShowWindows) {
        JSONObject jsonObj;
        try {
            String json = ObjectJsonMapper.toJson(addProductData);
            jsonObj = new JSONObject(json);
        } catch (Exception e) {
            XLog.e("saveProductInfo 处理失败", e);
            onDataListener.callBack(new HttpStatus<>("-1", I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai)));
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("goodsInfoData", jsonObj);
        HttpUtils.asyncWithUri(HttpUri.EDIT_PRODUCT_PRICE, params,
                new HttpCallback() {
                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        // The same flag gates both showing and dismissing, so the dialog calls
                        // stay paired.
                        if (isShowWindows) {
                            ActivityManager.getInstance().showDialog();
                        }
                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        if (isShowWindows) {
                            ActivityManager.getInstance().dismissDialog();
                        }
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    public void quickModifyStock(QuickModifyStockParams quickModifyStockParams, OnDataListener onDataListener) {
        quickModifyStock(quickModifyStockParams, onDataListener, true);
    }

    public void quickModifyStock(QuickModifyStockParams quickModifyStockParams, OnDataListener onDataListener, boolean isShowDialog) {
        HttpParams params = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), quickModifyStockParams);
        HttpUtils.asyncWithUri(HttpUri.QUICK_MODIFY_STOCK, params,
                new HttpCallback() {
                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        // The same flag gates both showing and dismissing, so the dialog calls
                        // stay paired.
                        if (isShowDialog) {
                            ActivityManager.getInstance().showDialog();
                        }
                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        if (isShowDialog) {
                            ActivityManager.getInstance().dismissDialog();
                        }

                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    public HttpStatus<List<ChangeProductCountParams.CountProduct>> productCountList(ChangeProductCountParams changeProductCountParams) {
        HttpParams params = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), changeProductCountParams);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.GET_GOODS_STOCK, params);
        if (httpStatus.success) {
            List<ChangeProductCountParams.CountProduct> list = new ArrayList<>();
            try {
                JSONArray result = new JSONArray(httpStatus.obj.toString());
                for (int i = 0; i < result.length(); i++) {
                    JSONObject jsonObject = result.optJSONObject(i);
                    // Missing fields fall back to org.json defaults: goodsId 0 and goodsCount NaN.
                    // A non-object element throws and cuts the list short at that point, while
                    // success stays true.
                    ChangeProductCountParams.CountProduct goodsModel = new ChangeProductCountParams.CountProduct(jsonObject.optLong("goodsId"), jsonObject.optDouble("goodsCount"));
                    list.add(goodsModel);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            httpStatus.obj = list;
        }
        return httpStatus;
    }

    @Override
    @Deprecated
    public HttpStatus<List<ProductModel>> productList(long typeId) {

        HttpParams params = HttpUtils.getHttpParams();

        HttpUtils.addGoodsParams(params);

        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.PRODUCT_LIST, params);

        if (httpStatus.success) {
            List<ProductModel> list = new ArrayList<>();

            try {

                JSONArray result = null;
                // As in productTypeList, a parse failure leaves obj as the partial list with
                // success still true.
                result = new JSONArray(httpStatus.obj.toString());

                for (int i = 0; i < result.length(); i++) {
                    String curData = result.opt(i).toString();
                    ProductModel goodsModel = ObjectJsonMapper.parseJsonObject(curData,
                            ProductModel.class);
                    goodsModel.setJson(curData);

                    list.add(goodsModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

            httpStatus.obj = list;
        }

        return httpStatus;
    }

    /**
     * 获取商品数据
     *
     * @param pageNum  页数
     * @param pageSize 单页面大小
     * @return
     */
    public HttpStatus<PageObjectModel<ProductModel>> productListWithPage(int pageNum, int pageSize) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("pageSize", pageSize);
        params.put("pageNum", pageNum);
        HttpUtils.addGoodsParams(params);
        params.showLog = true;
        params.readTimeOut = 45;
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.PRODUCT_LIST_PAGE, params);
        if (status.success) {
            PageObjectModel<ProductModel> productModel = new PageObjectModel<>();
            try {

                // A non-array body throws here. The catch then marks failure, but status.obj is
                // still replaced below by the partly filled page model.
                JSONArray objArr = (JSONArray) status.obj;
                productModel.list = new ArrayList<>(objArr.length());
                // list2 is the subset of list whose products have a spec relation. Both are sized
                // to the page, for example 200 entries each for a 200-item page.
                productModel.list2 = new ArrayList<>(objArr.length());

                for (int i = 0; i < objArr.length(); i++) {
                    String productJson = objArr.opt(i).toString();
                    ProductModel model = ObjectJsonMapper.parseJsonObject(productJson, ProductModel.class);
                    model.setJson(productJson);
                    productModel.list.add(model);
                    if (model.isHasSpecRelate()) {
                        productModel.list2.add(model);
                    }
                }
                productModel.pageNum = pageNum;
                productModel.pageSize = pageSize;
                // Totals come from the raw response object, not from obj. A missing field reads as
                // 0.
                productModel.totalPages = status.rspJSONObject.optInt("totalPages");
                productModel.totalCount = status.rspJSONObject.optInt("totalCount");
            } catch (Exception e) {
                e.printStackTrace();
                status.success = false;
                status.msg = I18nUtils.getString(R.string.shang_pin_lie_biao_shu_ju_huo_qu_shi_bai);

            }
            // This is only a hint to the VM. The per-item JSON strings built above are garbage at
            // this point.
            System.gc();
            status.obj = productModel;
        }
        return status;
    }

    /**
     * 获取商品数据
     *
     * @param forceReZip 是否刷新zip
     * @return
     */
    public HttpStatus<JSONObject> productListWithZip(boolean forceReZip) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("forceReZip", forceReZip);
        // The zip endpoint is always asked for page 1 with size 1. The response is returned
        // unparsed as a JSONObject.
        params.put("pageSize", 1);
        params.put("pageNum", 1);
        HttpUtils.addGoodsParams(params);
        params.showLog = true;
        params.readTimeOut = 15;
        return HttpUtils.syncWithUri(HttpUri.PRODUCT_LIST_ZIP, params);
    }

    /**
     * On failure the goods id list is logged, and status is returned with its raw obj.
     */
    @Override
    public HttpStatus<List<ProductSpecModel>> productSpecList(List<Long> goodsIdList) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("goodsIdList", goodsIdList);
        HttpUtils.addGoodsParams(params);
        params.readTimeOut = 45;
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.PRODUCT_SPEC_LIST, params);
        if (status.success) {
            List<ProductSpecModel> result = new ArrayList<>();
            try {
                // A parse error part way through leaves status successful, with obj holding the
                // specs read before the error.
                JSONArray objArr = new JSONArray(status.obj.toString());
                for (int i = 0; i < objArr.length(); i++) {
                    String json = objArr.opt(i).toString();
                    ProductSpecModel productModel = ObjectJsonMapper.parseJsonObject(json, ProductSpecModel.class);
                    productModel.setJson(json);
                    result.add(productModel);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            status.obj = result;
        } else {
            XLog.e("productSpecList goodsIdList=" + goodsIdList + " 获取商品属性信息异常");
        }
        return status;

    }

    @Override
    public HttpStatus<List<ProductModel>> productUpdate(String lastUpdTime) {
        // A null timestamp is sent as an empty string, and the same value is used for both the
        // goods and the stock timestamps.
        if (lastUpdTime == null) {
            lastUpdTime = "";
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("lastUpdTimeStr", lastUpdTime);
        params.put("stockLastUpdTimeStr", lastUpdTime);
        params.put("goodsUpdateVer", "1");
        HttpUtils.addGoodsParams(params);
        params.showDialog = false;
        return HttpUtils.syncWithUri(HttpUri.PRODUCT_UPDATE, params);
    }

    /**
     * Same timestamps as productUpdate but without the goodsUpdateVer flag. The response is
     * returned unparsed.
     */
    public HttpStatus productUpdateSimpleInfo(String lastUpdTime) {
        if (lastUpdTime == null) {
            lastUpdTime = "";
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("lastUpdTimeStr", lastUpdTime);
        params.put("stockLastUpdTimeStr", lastUpdTime);
        HttpUtils.addGoodsParams(params);
        params.showDialog = false;
        return HttpUtils.syncWithUri(HttpUri.PRODUCT_UPDATE_SIMPLE_INFO, params);
    }

    /**
     * 查询商品
     *
     * @param barcode
     */
    public void productSeachBarcode(final String barcode, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("barcode", barcode);
        HttpUtils.asyncWithUri(HttpUri.PRODUCT_QUERY_BARCODE, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                ActivityManager.getInstance().dismissDialog();
                // obj is always replaced by this list, so the listener gets one parsed product on
                // success. It gets an empty list on failure or on a parse error.
                List<SearchBarcodeProductModel> data = new ArrayList<>(1);
                if (rspStatus.success) {
                    SearchBarcodeProductModel model = null;
                    try {
                        String json = rspStatus.obj.toString();
                        model = ObjectJsonMapper.parseJsonObject(json, SearchBarcodeProductModel.class);
                        data.add(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                rspStatus.obj = data;
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }

        });
    }

    /**
     * JDE获取商品信息
     *
     * @param barcode
     */
    public void jdeGetBarCodeInfo(final String barcode, final OnDataListener<String> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("bcNo", barcode);
        HttpUtils.asyncWithUri(HttpUri.JDE_GET_BARCODE_INFO, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus rspStatus) {
                super.onParseRspData(rspStatus);
                try {
                    if (rspStatus.success) {
                        // A missing pflist or an empty array throws inside the try and is reported
                        // as no product for the barcode. A body that is not a JSONObject is passed
                        // through unchanged.
                        if (rspStatus.obj instanceof JSONObject) {
                            JSONObject data = (JSONObject) rspStatus.obj;
                            JSONArray dataList = data.optJSONArray("pflist");
                            JSONObject productInfo = dataList.getJSONObject(0);
                            String productBarcode = productInfo.optString("litm");
                            // On success the listener receives only the "litm" string, which may
                            // be empty if the field is absent.
                            rspStatus.obj = productBarcode;
                        }
                    }
                } catch (Exception e) {
                    rspStatus.success = false;
                    rspStatus.msg = I18nUtils.getString(R.string.no_barcode_product);
                }

            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }

        });
    }


    /**
     * saas开台
     *forceOpen 强制开台 true强制开台
     * @param deskInfo
     * @param onDataListener
     */
    public void saasOpenDesk(final boolean showProgress, boolean forceOpen, final DeskInfoModel deskInfo, final OnDataListener onDataListener) {
        final long curSeatNum = deskInfo.getCurSeatNum();
        // The deposit is captured before the request because onParseRspData calls deskInfo.reset()
        // first. The value sent is written back before loadInfo, and loadInfo may then overwrite
        // it from the response.
        final long depositAmt = deskInfo.getDepositAmt();
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tableTalvatiaId", deskInfo.getTermId());
        params.put("tableTermName", deskInfo.getTableNm());
        params.put("guestsCount", curSeatNum);
        params.put("depositAmt", depositAmt);
        params.put("eatEndTime", deskInfo.getEatEndTime());
        params.put("tableRemarks", deskInfo.getTableRemarks());
        params.put("forceOpenTable", forceOpen);
        //标准餐
        if (deskInfo.detailStandardList != null) {
            // The eating model is taken from the desk's area and is sent only together with the
            // standard-meal list.
            params.put("orderModel", DeskStateManager.getInstance().getEatingModelByAreaId(deskInfo.getAreaId()));
            params.put("detailStandardList", DetailStandardModel.toJSONArray(deskInfo.detailStandardList));
        }
        //开台是否自由选择标准餐
        if (!TextUtils.isEmpty(deskInfo.hasNormalStandard)){
            params.put("hasNormalStandard", deskInfo.hasNormalStandard);
        }
        //佣金账户信息
        if (deskInfo.commissionCalcList != null && !deskInfo.commissionCalcList.isEmpty()) {
            params.put("commissionCalcList", OrderCommissionModel.toJSONArray(deskInfo.commissionCalcList));
            //取第一个有开台权限的员工作为开台收银员
            String cashierId = null;
            // Only rows with a refEmployeeId of 0 are considered. The first of those whose
            // function has open-table permission supplies the cashier. If none qualifies, any
            // openCashierId already on the desk is kept.
            for (OrderCommissionModel calcModel : deskInfo.commissionCalcList) {
                if (calcModel.getRefEmployeeId() != 0) {
                    continue;
                }
                EmployeeFuncInfoModel funcInfoModel = CommissionDataManager.getInstance().findEmployeeFunc(calcModel.getFuncId());
                if (funcInfoModel == null || !funcInfoModel.isFuncOpenTable()) {
                    continue;
                }
                cashierId = calcModel.getEmployeeId() + "";
                break;
            }
            // The desk's openCashierId is overwritten only when a qualifying employee was found.
            // The value stays on the model after the call.
            if (!TextUtils.isEmpty(cashierId)) {
                deskInfo.openCashierId = cashierId;
            }
        }
        if (!TextUtils.isEmpty(deskInfo.openCashierId)) {
            params.put("openCashierId", deskInfo.openCashierId);
        }
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_OPEN_DESK, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress)
                    ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus rspStatus) {
                super.onParseRspData(rspStatus);
                if (!rspStatus.success) {
                    return;
                }
                try {
                    // reset() comes before loadInfo so that fields missing from the response do
                    // not keep values from the previous sitting.
                    deskInfo.reset();
                    JSONObject json = (JSONObject) rspStatus.obj;
                    deskInfo.setDepositAmt(depositAmt);
                    deskInfo.loadInfo(json);
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfo);

                    // 更新台位状态
                    DeskStateManager.getInstance().updateDeskModel(deskInfo);
                } catch (Exception e) {
                    e.printStackTrace();
                    rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    rspStatus.success = false;
                }
                // QR printing and the order fetch sit outside the try, so they run even when the
                // local update above failed and success was set to false.
                if (SSAppConfig.getTicketConfig().isOpenTablePrintQrCode()) {
                    PrintManager.getInstance().printTableQrCode(deskInfo);
                }
                if (deskInfo.isOrderStatus()) {
                    DataManager.getInstance().getOrderInfo(new MqttOrderModel(deskInfo.getThirdOrderNo()));
                }

            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                if (showProgress)
                    ActivityManager.getInstance().dismissDialog();
                // This runs for both success and failure, before the caller's listener.
                AppActionManager.getInstance().actionTable(2000, deskInfo, null, rspStatus);
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }

    /**
     * 批量开台
     *
     * @param actionType
     * @param deskList
     * @param onDataListener
     */
    public void saasOpenDesk(String actionType, final long curSeatNum, final List<DeskInfoModel> deskList,
                             final OnDataListener onDataListener) {
        List<Map<String, Object>> mapList = new ArrayList<>(deskList.size());
        // The list must not be empty. The first desk is the main table, and its standard-meal and
        // hasNormalStandard settings are copied onto every desk. Guest count is shared, while
        // remarks, reserve number and commission come from each desk.
        DeskInfoModel mainTable = deskList.get(0);
        for (DeskInfoModel deskInfo : deskList) {
            Map<String, Object> map = new HashMap<>();
            map.put("tableTalvatiaId", deskInfo.getTermId());
            map.put("guestsCount", curSeatNum);
            map.put("tableRemarks", deskInfo.getTableRemarks());
            map.put("reserveNo", deskInfo.reserveNo);
            //标准餐
            if (mainTable.detailStandardList != null) {
                map.put("orderModel", DeskStateManager.getInstance().getEatingModelByAreaId(mainTable.getAreaId()));
                map.put("detailStandardList", DetailStandardModel.toJSONArray(mainTable.detailStandardList));
            }
            //开台是否自由选择标准餐
            if (!TextUtils.isEmpty(mainTable.hasNormalStandard)){
                map.put("hasNormalStandard", mainTable.hasNormalStandard);
            }
            //佣金账户信息
            if (deskInfo.commissionCalcList != null) {
                map.put("commissionCalcList", OrderCommissionModel.toJSONArray(deskInfo.commissionCalcList));
            }
            mapList.add(map);
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("openTableList", mapList);
        params.put("actionType", actionType);
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_BATCH_OPEN_DESK, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                ActivityManager.getInstance().dismissDialog();
                final List<DeskInfoModel> result = new ArrayList<>();
                // This is reported with the desks as they were sent, before the response is
                // parsed, and it runs on failure too.
                AppActionManager.getInstance().actionTable(2001, deskList, rspStatus);

                if (rspStatus.success) {
                    try {
                        String json = rspStatus.obj.toString();

                        JSONArray jsonArr = new JSONArray(json);
                        for (int i = 0; i < jsonArr.length(); i++) {
                            JSONObject jsonObj = jsonArr.optJSONObject(i);
                            DeskInfoModel tmpTableInfo = SqliteProductManager.getInstance().findDeskInfo(jsonObj.optString("tableTalvatiaId"));
                            String tableState = jsonObj.optString("tableState");
                            //只处理状态为01(已开台)的台位
                            if (tmpTableInfo != null && "01".equals(tableState)) {

                                tmpTableInfo.reset();
                                tmpTableInfo.loadInfo(jsonObj);
                                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(tmpTableInfo);
                                result.add(tmpTableInfo);
                            }
                        }
                        rspStatus.obj = result;
                        // 更新台位状态
                        DeskStateManager.getInstance().updateDeskList(result);
                        DeskStateManager.getInstance().notifyListUI("batchOpenTable");
                        // This relies on the first returned desk being the main table. Its default
                        // products are loaded only for a union table.
                        unionTableDefaultProducts(result);
                    } catch (Exception e) {
                        e.printStackTrace();
                        rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        rspStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }

    private void unionTableDefaultProducts(List<DeskInfoModel> deskList) {
        if (deskList == null || deskList.isEmpty()) {
            return;
        }
        // An empty list, a non-union first desk, or a main term that is not stored locally all
        // skip loading the default products.
        DeskInfoModel mainTable = deskList.get(0);
        if (!mainTable.isUnionTable()) {
            // 非联台
            return;
        }
        DeskInfoModel actionTableInfo = SqliteProductManager.getInstance().findDeskInfo(mainTable.getMainTermId());
        if (actionTableInfo == null) {
            return;
        }
        //载入开台后主台位默认商品，
        CartHelps.loadHeavyProducts(actionTableInfo, true, false);
    }

    /**
     * 台位清台
     *
     * @param deskInfo
     * @param onDataListener
     */
    public void saasClearDesk(final boolean showProgress, final DeskInfoModel deskInfo, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tableTalvatiaId", deskInfo.getTermId());
        params.put("tableTermName", deskInfo.getTableNm());
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.DESK_CLEAR, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress)
                    ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                if (showProgress)
                    ActivityManager.getInstance().dismissDialog();
                if (rspStatus.success) {
                    try {

                        // On success the desk is only reset locally, and no server data is loaded
                        // back into it.
                        deskInfo.reset();
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfo);
                        // 更新台位状态
                        DeskStateManager.getInstance().updateDeskModel(deskInfo);
                    } catch (Exception e) {
                        e.printStackTrace();
                        rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        rspStatus.success = false;
                    }
                }
                // This is reported whether or not the clear succeeded.
                AppActionManager.getInstance().actionTable(2002, deskInfo, null, rspStatus);
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }

    /**
     * 订单支付成功后自动清台
     *
     * @param model
     * @param onDataListener
     */
    public void saasClearDeskWithOrderDone(final boolean showProgress, final OrderModel model, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tableTalvatiaId", model.getTableTalvatiaId());
        params.put("tableTermName", model.getTableTermName());
        params.put("orderState", model.getOrderState());
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.DESK_CLEAR, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress)
                    ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (rspStatus.success) {
                    try {
                        // The desk is looked up by the order's table id rather than taken from the
                        // caller. If it is not stored locally, the null dereference is caught and
                        // the call is reported as failed with the generic error message.
                        DeskInfoModel tableInfoModel = SqliteProductManager.getInstance().findDeskInfo(model.getTableTalvatiaId());

                        tableInfoModel.reset();
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(tableInfoModel);
                        // 更新台位状态
                        DeskStateManager.getInstance().updateDeskModel(tableInfoModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        rspStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }


    /**
     * saas查询所有台位最新
     *
     * @param onDataListener
     */
    public void saasAllDeskState(boolean mustOffline, final OnDataListener onDataListener) {
        // A null table id makes the three-argument overload query every desk.
        saasDeskState(mustOffline, null, onDataListener);
    }

    /**
     * saas查询台位最新信息
     *
     * @param onDataListener
     */
    public void saasDeskState(String tableId, final OnDataListener onDataListener) {
        // Single-desk lookups through this overload always pass mustOffline as true.
        saasDeskState(true, tableId, onDataListener);
    }

    /**
     * saas查询台位最新信息
     *
     * @param onDataListener
     */
    public void saasDeskState(boolean mustOffline, final String tableId, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        final boolean queryAll = TextUtils.isEmpty(tableId);
        if (!queryAll) {
            params.put("tableTalvatiaId", tableId);
        }
        // On an offline server the request is routed offline only when the caller asks for it; on
        // any other server it is always routed offline, whatever mustOffline says.
        if (OfflineUtils.isOfflineServer() ? mustOffline : true) {
            params.mustOffline();
        }
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_QUERY_DESK_STATE, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus rspStatus) {
                super.onParseRspData(rspStatus);
                // A failed or empty response leaves status untouched, so onResponse still runs and
                // the listener still receives it.
                if (!rspStatus.success || rspStatus.obj == null) {
                    return;
                }
                try {
                    JSONArray objArr = (JSONArray) rspStatus.obj;
                    // The result is cleared before the loop. For a single desk, obj ends up as
                    // that desk, or null if it is not stored locally. For a whole-list query, obj
                    // stays null and callers get nothing in it.
                    rspStatus.obj = null;
                    List<DeskInfoModel> deskInfoList = new ArrayList<>();
                    for (int i = 0; i < objArr.length(); i++) {
                        JSONObject json = objArr.optJSONObject(i);
                        DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(json.optString("tableTalvatiaId"));
                        if (deskInfo != null) {
                            deskInfo.loadInfo(json);
                            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfo);
                            // A single-desk result is pushed to the desk state manager here,
                            // already marked as updated. For that reason onResponse only refreshes
                            // the list UI for whole-list queries.
                            if (!queryAll) {
                                rspStatus.obj = deskInfo;
                                // 已经更新过数据
                                DeskStateManager.getInstance().updateDeskModel(deskInfo, true);
                            } else {
                                deskInfoList.add(deskInfo);
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    rspStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    rspStatus.success = false;
                }
            }

            @Override
            public void onResponse(HttpStatus rspStatus) {

                // A single desk was already pushed in onParseRspData. Only a whole-list query
                // needs the list UI notified.
                if (!queryAll) {
                    // 单个台位查询 (已经在onParseRspData更新过数据)---
                } else {
                    // 更新全部台位 , 需要UI刷新
                    DeskStateManager.getInstance().notifyListUI("saasDeskState");
                }

                if (onDataListener != null) {
                    onDataListener.callBack(rspStatus);
                }
            }
        });
    }

    /**
     * 返回查询台位状态 (mustOffline时更新到数据库)
     *
     * @param mustOffline
     * @param tableId
     * @return
     */
    public HttpStatus saasDeskState(boolean mustOffline, String tableId) {
        HttpParams params = HttpUtils.getHttpParams();
        if (mustOffline) {
            params.mustOffline();
        }
        final boolean queryAll = TextUtils.isEmpty(tableId);

        if (!queryAll) {
            params.put("tableTalvatiaId", tableId);
        }
        HttpStatus<Object> rspStatus = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_QUERY_DESK_STATE, params);

        // The list holds only desks found in local storage. Unknown table ids in the response are
        // dropped silently.
        if (rspStatus.success && rspStatus.obj != null) {
            try {
                String resultJson = rspStatus.obj.toString();
                JSONArray objArr = new JSONArray(resultJson);
                List<DeskInfoModel> deskInfoList = new ArrayList<>(objArr.length());
                for (int i = 0; i < objArr.length(); i++) {
                    JSONObject json = objArr.optJSONObject(i);
                    DeskInfoModel deskInfo = SqliteProductManager.getInstance().findDeskInfo(json.optString("tableTalvatiaId"));
                    if (deskInfo != null) {
                        deskInfo.loadInfo(json);
                        deskInfoList.add(deskInfo);
                    }
                }

                // 本地台位状态
                if (mustOffline)
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfos(deskInfoList);
                if (!queryAll) {
                    // A single-desk query yields the first matched desk, or null when the id is
                    // not stored locally.
                    DeskInfoModel deskInfo = deskInfoList.size() > 0 ? deskInfoList.get(0) : null;
                    rspStatus.obj = deskInfo;

                } else {
                    rspStatus.obj = deskInfoList;
                }
                // The response desk list is refreshed only on an offline server, and only when
                // this response was not itself served by the offline path.
                if (OfflineUtils.isOfflineServer()) {
                    if (!rspStatus.offlineRequest) {
                        OrderUtils.refreshRspDeskStateList(deskInfoList);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                rspStatus.msg = I18nUtils.getString(R.string.fu_wu_qi_shu_ju_jie_xi_cuo_wu);
                rspStatus.success = false;
            }
        }

        return rspStatus;
    }

    /**
     * 预定
     */
    public void deskReverveList(DeskReserveListParams params, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tableId", params.getTableId());
        HttpUtils.getHttpParamJSON(httpParams, params);
        HttpUtils.asyncWithUri(HttpUri.DESK_RESERVE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    List<DeskReserveModel> reserveModelList = new ArrayList<>();
                    try {
                        // A body that is not an array throws, and so does a non-object element,
                        // because optJSONObject returns null. The list built so far is still put
                        // into status.obj, but success is set to false.
                        JSONArray resultArray = (JSONArray) status.obj;
                        Gson gson = new Gson();
                        for (int i = 0; i < resultArray.length(); i++) {
                            String value = resultArray.optJSONObject(i).toString();
                            DeskReserveModel model = gson.fromJson(value, DeskReserveModel.class);
                            reserveModelList.add(model);
                        }
                    } catch (Exception e) {
                        XLog.e("处理数据出错", e);
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                    status.obj = reserveModelList;
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 获取桌台预定列表
     */
    public void getTodayReserveList(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        DeskReserveListParams params = new DeskReserveListParams();
        // A single page of up to 1000 reservations is requested; anything beyond that is not
        // fetched.
        params.setPageSize(1000);
        ArrayList<String> reserveList = new ArrayList<>();
        reserveList.add("00");
        reserveList.add("01");
        params.setReserveStateList(reserveList);
        // Both bounds use a day offset of 0.
        final String beginTime = CalendarUtils.getBeforeDate(0);
        final String endTime = CalendarUtils.getAfterDate(0);
        params.setBeginTime(beginTime);
        params.setEndTime(endTime);
        HttpUtils.getHttpParamJSON(httpParams, params);
        HttpUtils.asyncWithUri(HttpUri.DESK_RESERVE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    Map<String, List<DeskReserveModel>> reserveTableMap = new LinkedHashMap<>();
                    int currentCount = 0;
                    try {
                        JSONArray resultArray = (JSONArray) status.obj;
                        // The count includes state "00" entries that are skipped below, so the
                        // posted number can be larger than the number of grouped reservations.
                        currentCount = resultArray.length();
                        Gson gson = new Gson();
                        //今日的数据下标从最后开始处理
                        for (int i = resultArray.length() - 1; i >= 0; i--) {
                            String value = resultArray.optJSONObject(i).toString();
                            DeskReserveModel model = gson.fromJson(value, DeskReserveModel.class);
                            // State "00" is requested but never grouped; it only adds to the
                            // count.
                            if ("00".equals(model.getReserveState())) {
                                continue;
                            }
                            List<DeskReserveModel.DeskReserveTableModel> reserveTables = model.getReserveTables();
                            if (reserveTables != null && !reserveTables.isEmpty()) {
                                for (DeskReserveModel.DeskReserveTableModel reserveTable : reserveTables) {
                                    String tableId = reserveTable.getTableId();
                                    List<DeskReserveModel> theReserveTableList = reserveTableMap.get(tableId);
                                    if (theReserveTableList == null) {
                                        theReserveTableList = new ArrayList<>(6);
                                        reserveTableMap.put(tableId, theReserveTableList);
                                    }
                                    theReserveTableList.add(model);
                                }
                            }
                        }
                        status.obj = reserveTableMap;
                    } catch (Exception e) {
                        status.msg = I18nUtils.getString(R.string.huo_qu_zhuo_tai_yu_ding_chu_li_cuo_wu);
                        XLog.e(status.msg, e);
                        status.success = false;
                    }
                    // The event and the table map are published even when parsing failed, so the
                    // map may be empty or partly filled.
                    BaseMessage baseMessage = new BaseMessage(MessageType.REFRESH_RESERVE_COUNT);
                    baseMessage.obj = currentCount;
                    EventBusHelp.post(baseMessage);
                    DeskStateManager.getInstance().setReserveTableMap(reserveTableMap);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 预定添加或者编辑
     */
    public void deskReverveAddOrUpdate(DeskReserveAddParams params, final OnDataListener onDataListener) {
        // The logged-in user model must be present here, or this call throws.
        params.setShopName(LoginCtrl.getInstance().getUserModel().getShopName());
        HttpUri httpUri;
        //预订编号大于0那么就是编辑
        if (params.getReserveNo() > 0) httpUri = HttpUri.DESK_EDIT_RESERVE;
        else httpUri = HttpUri.DESK_ADD_RESERVE;

        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        try {
            JSONObject jsonObject = new JSONObject(httpParams.getJSON());
            // tableId is added only when the serialized params lack it. If the JSON cannot be
            // parsed, the body stays as serialized.
            if (!jsonObject.has("tableId")) {
                jsonObject.put("tableId", params.getTableId());
            }
            httpParams.setJson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog shown here is dismissed in onResponse, so the two must stay paired.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 新预定添加或者编辑
     */
    public void newDeskReserveAddOrUpdate(DeskReserveAddNewParams params, final OnDataListener onDataListener, boolean isEdit) {
        HttpUri httpUri;
        if (isEdit) {
            httpUri = HttpUri.DESK_EDIT_RESERVE_NEW;
        } else {
            httpUri = HttpUri.DESK_ADD_RESERVE_NEW;
        }
        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    List<DeskReserveModel> reserveModelList = new ArrayList<>();
                    try {
                        JSONArray resultArray = (JSONArray) status.obj;
                        Gson gson = new Gson();
                        for (int i = 0; i < resultArray.length(); i++) {
                            String value = resultArray.optJSONObject(i).toString();
                            DeskReserveModel model = gson.fromJson(value, DeskReserveModel.class);
                            reserveModelList.add(model);
                        }
                    } catch (Exception e) {
                    }
                    status.obj = reserveModelList;
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 修改预定单状态
     */
    public void updateReserveOrder(long reserveNo, String reserveState, boolean isSendSms, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("reserveNo", reserveNo);
        params.put("reserveState", reserveState);
        params.put("isSendSms", isSendSms);
        // Only the number, the state and the SMS flag are sent, on the same endpoint as the
        // new-style edit.
        HttpUtils.asyncWithUri(HttpUri.DESK_EDIT_RESERVE_NEW, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 预定状态修改
     */
    public void deskReverveUpdateStatus(DeskReserveStatusParams params, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        HttpUri httpUri = HttpUri.DESK_EDIT_RESERVE_NEW;
        try {
            JSONObject jsonObject = new JSONObject(httpParams.getJSON());
            // Same rule as the add/edit call: tableId is filled in only when the serialized params
            // lack it.
            if (!jsonObject.has("tableId")) {
                jsonObject.put("tableId", params.getTableId());
            }
            httpParams.setJson(jsonObject.toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void createOrderWithThirderOrder(String thirdOrderNo, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("thirdOrderNo", thirdOrderNo);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_SAVE_ORDER_INFO, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    try {
                        // On success the local order found by third order number gets the server
                        // order number, is saved, and becomes status.obj. If no local order is
                        // found, obj is null and success stays true.
                        MealOrderInfoModel infoModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), MealOrderInfoModel.class);
                        OrderModel orderModel = SqliteProductManager.getInstance().findSimpleOrder(infoModel.getThirdOrderNo());
                        if (orderModel != null && infoModel != null) {
                            orderModel.setMealConfirmOffline(false);
                            orderModel.setCanChooseCustomDis(infoModel.isCanChooseCustomDis());
                            orderModel.setOrderNo(infoModel.getOrderNo());
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        }
                        // obj is replaced whether or not the local order was found.
                        status.obj = orderModel;
                    } catch (Exception e) {
                        XLog.e("createOrderWithThirderOrder 出错了", e);
                        status.msg = I18nUtils.getString(R.string.ding_dan_bao_cun_shi_bai_dqing_shao_hou_zai_shi);
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                onDataListener.callBack(status);
            }
        });
    }

    public void offlineSyncOrderNo(String thirdOrderNo, long orderNo, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("thirdOrderNo", thirdOrderNo);
        httpParams.put("orderNo", orderNo);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_SYNC_ORDER_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void offlineTestState(final boolean showProgress, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.mustOffline();
        // Signing is turned off for this probe request.
        httpParams.enableSign = false;
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_TEST_STATE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress)
                    ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.jian_ce_zhong));
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed only if it was shown in onHttpStart.
                if (showProgress) ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        JSONObject jsonObject = (JSONObject) status.obj;
                        status.rspJSONObject.optBoolean("enableOffline");
                        // Missing keys are stored as empty strings. This runs in onResponse before
                        // the listener, so callers see the updated host values.
                        OfflineServerManager.getOfflineConfig().setHostAppSn(jsonObject.optString("appSn", ""));
                        OfflineServerManager.getOfflineConfig().setHostTermId(jsonObject.optString("termId", ""));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) onDataListener.callBack(status);
            }
        });
    }

    /**
     * This is a blocking call and must not run on the UI thread. It also updates the shared
     * offline connection flag as a side effect.
     */
    public HttpStatus<List<String>> getOfflineNotifyMessageList(long reqTimeStamp) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("reqTimeStamp", reqTimeStamp);
        httpParams.mustOffline();
        httpParams.showLog = false;
        httpParams.longRequest = false;
        boolean oldEnable = OfflineUtils.isOfflineConnect();
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.OFFLINE_NOTIFY_MESSAGE, httpParams);
        boolean enable = OfflineUtils.isOfflineConnect();
        // If the connection flag turned true during this call and the call timed out, it stays
        // true. Otherwise it follows the call result, so any other failure marks the offline link
        // as down.
        if (oldEnable != enable && enable && status.isTimeOut()) {
            OfflineUtils.setOfflineConnect(enable);
        } else {
            OfflineUtils.setOfflineConnect(status.success);
        }
        if (status.success) {
            List<String> messageList = null;
            // A success with a null body gives a null list, not an empty one.
            if (status.obj != null) {
                JSONArray jsonArray = (JSONArray) status.obj;
                messageList = new ArrayList<>(jsonArray.length());
                for (int i = 0; i < jsonArray.length(); i++) {
                    messageList.add(jsonArray.optString(i));
                }
            }
            status.obj = messageList;
        }
        return status;
    }

    @Override
    public void saasCreateOrder(final OrderParams orderParams, final OnDataListener onDataListener) {
        //支付中的订单先查询支付状态
        if(orderParams.getOrderNo() > 0 && PayQueryManager.getInstance().isPaying()) {
            if(orderParams.showProgress)
                ActivityManager.getInstance().showDialog();
            // An order that already has a number while a payment is in progress is queried first.
            // Whatever the result, the paying flag is cleared.
            OrderPayManager.saasPayStateQuery("" + orderParams.getOrderNo(), new OnDataListener() {
                @Override
                public void callBack(HttpStatus status) {
                    PayQueryManager.getInstance().setPaying(false);
                    boolean isHandledOrder = "300009".equals(status.code);
                    // A successful pay query is reported as failure code "120005", so the caller
                    // does not create the order again. Code "300009" is also treated as handled.
                    // Only other failures go on to create the order.
                    if (status.success) {
                        status.success = false;
                        status.code = "120005";
                        isHandledOrder = true;
                    }
                    if (isHandledOrder) {
                        if(orderParams.showProgress)
                            ActivityManager.getInstance().dismissDialog();
                        if (onDataListener != null)
                            onDataListener.callBack(status);
                        return;
                    }
                    saasCreateOrHandleOrder(orderParams, false, onDataListener);
                }
            });
        } else {
            saasCreateOrHandleOrder(orderParams, false, onDataListener);
        }
    }

    private void saasCreateOrHandleOrder(final OrderParams orderParams, final boolean handledOrder, OnDataListener onDataListener) {
        // The cashier id must be set on the params before getHttpParams, which takes it as its
        // argument.
        orderParams.setWorkCashierId(DeskActionWorkManager.getInstance().getOrderCashierId());
        HttpParams httpParams = HttpUtils.getHttpParams(orderParams.getWorkCashierId());
        httpParams.put("mergeCouponFlag", "1");
        httpParams.put("cloudPrintVer", SettingConst.getUseNewCloudPrint());
        // Orders with more than 500 detail lines are refused before any request is built; exactly
        // 500 still passes. The dialog is dismissed only when the caller showed one.
        if (orderParams.getDetailList().size() > 500) {
            if(orderParams.showProgress)
                ActivityManager.getInstance().dismissDialog();
            if (onDataListener != null) {
                onDataListener.callBack(HttpStatus.newErrorState(I18nUtils.getString(R.string.xia_dan_shang_pin_shu_liang_chao_guo_zui_da_xian_zhi)));
            }
            return;
        }
        // This is the default. Later steps only clear it, except the heavy branch, which sets it
        // to !needCommit.
        httpParams.offlineRequest = true;
        boolean isCashPledgeOrder = "00".equals(orderParams.getCashPledgeOrder());
        HttpUri finalHttpUri = HttpUri.SAAS_CREATE_ORDER;
        boolean heavyVersion = orderParams.isHeavy();
        if (orderParams.isPreOrder()) {
            //超重版本离线预订单
            finalHttpUri = HttpUri.SAAS_HEAVY_ORDER_PRE_CREATE;
            httpParams.mustOffline();

            long tableDepositOrderNo = CartHelps.getTableDepositOrderNo(orderParams.getTableTalvatiaId());
            orderParams.setCashPledgeOrderNo(tableDepositOrderNo);
            // A deposit order number of 100 or less means no deposit. For example, 0 gives partPay
            // "" and 12345 gives "1".
            orderParams.setPartPay(tableDepositOrderNo <= 100 ? "" : "1");
        } else {
            boolean isPartPay = "1".equals(orderParams.getPartPay());
            //是否带会员优惠或团购支付数据
            boolean isOnlinePlaceOrder = orderParams.getPlaceOrderMemberDisReqData() != null
                    || orderParams.getGroupPayReqData() != null;
            boolean isOnlinePayMode = TextUtils.isEmpty(orderParams.getPayType()) || DataConstants.SSPayType.ONLINE_PAY_LIST.contains(orderParams.getPayType());

            //在线三方支付需要在线提交订单
            boolean isOnlineThirdPay = getInstance().onlineThirdPayType(orderParams.getPayType());
            boolean containOnlinePay = orderParams.mustOnline || isOnlineThirdPay
                    || ThirdOrderPayManager.getInstance().isThirdPayWork(orderParams.getPayType());

            boolean isOnlineScanPay = false;
            //POS支付或扫码列表支付需要在线提交
            if (!TextUtils.isEmpty(orderParams.getPayType()) && !payTypeModelMap.isEmpty()) {
                PayTypeModel typeModel = payTypeModelMap.get(orderParams.getPayType());
                if (typeModel != null) {
                    isOnlineScanPay = typeModel.isPosPay() || typeModel.isScanListPay();
                }
            }
            // Any single condition forces an online commit. With offline cash pay turned off in
            // the shop config, every non-heavy, non-pre-order order is committed online.
            boolean needCommit = !SSAppConfig.getShopConfig().isOfflineCashPay() || isPartPay
                    || isOnlinePlaceOrder || isOnlinePayMode || containOnlinePay
                    || orderParams.isPayDonePrintTicket() || orderParams.isPrintConfirmTicket()
                    || isOnlineScanPay;

            if (heavyVersion) {
                //超重版本，无需在线提交时走离线单
                finalHttpUri = HttpUri.SAAS_HEAVY_ORDER_MULTI_CREATE;
                httpParams.offlineRequest = !needCommit;
            } else {
                boolean isOfflineConnect = OfflineUtils.isConnectOffline();
                //需要线上提交的业务
                if (DataConstants.DevicePayType.MUST_ONLINE_PAY_LIST.contains(orderParams.getPayType())
                        || needCommit || !isOfflineConnect) {
                    //在线提交订单
                    finalHttpUri = HttpUri.SAAS_LIGHT_CREATE_ORDER;
                    httpParams.offlineRequest = false;
                }
                // Refund orders override the light/online URI picked just above, but only on the
                // non-heavy path.
                if (orderParams.refundGoods) {
                    finalHttpUri = HttpUri.SAAS_RETAIL_CREATE_REFUND_ORDER;
                    httpParams.offlineRequest = false;
                }
            }
        }
        // This runs after both branches, so a cash pledge order replaces any URI picked above, the
        // pre-order URI included, and is always sent online.
        if (isCashPledgeOrder) {
            finalHttpUri = HttpUri.SAAS_CREATE_ORDER;
            httpParams.offlineRequest = false;
        }
        // This is the final override, and it can only clear the flag. It applies even to
        // pre-orders that called mustOffline, so mustOnline or a lost offline connection always
        // sends the request online.
        if (orderParams.mustOnline || !OfflineUtils.isConnectOffline()) {
            httpParams.offlineRequest = false;
        }
        // Only heavy online submissions are checked here, after every override above has set
        // offlineRequest. An order number under 100 counts as not yet synced, so the request is
        // dropped and the listener gets an error before anything is sent.
        if (heavyVersion && !orderParams.isPreOrder()
                && !httpParams.offlineRequest && orderParams.getOrderNo() < 100) {
            //超重版本，未同步订单不允许提交
            XLog.d("DataManager " + orderParams.getThirdOrderNo() + " 订单未同步，请稍后再试!");
            onDataListener.callBack(HttpStatus.newErrorState(I18nUtils.getString(R.string.ding_dan_wei_tong_bu_dqing_shao_hou_zai_shi_i)));
            ActivityManager.getInstance().dismissDialog();
            return;
        }
        // These three steps read the final offlineRequest and the URI chosen above, so they must
        // stay after all overrides. getBaseParamJSON runs last so that the fields changed by the
        // first two are serialized.
        CommissionDataManager.getInstance().formatOrderParams(orderParams, httpParams.offlineRequest);
        preparePHCreateOrderTicketInfo(orderParams, httpParams.offlineRequest);
        HttpUtils.getBaseParamJSON(httpParams, orderParams);
        sendCreateOrder(finalHttpUri, httpParams, orderParams, handledOrder, onDataListener);
    }
    /**
     * 菲律宾：支付/结账时本机补齐 MIN、SI 和 Transaction Number，并预留这组编号。
     */
    private void preparePHCreateOrderTicketInfo(OrderParams info, boolean isOfflineRequest) {
        // Numbers are only made at real payment or checkout. Pre-orders, print-confirm tickets, an
        // empty or online-wait pay type, and heavy orders with partPay "1" keep their ticketInfo
        // untouched.
        if (!SettingConst.isCountryPH
                || info.isPreOrder()
                || info.isPrintConfirmTicket()
                || TextUtils.isEmpty(info.getPayType())
                || DataConstants.SSPayType.ONLINE_WAIT_PAY_LIST.contains(info.getPayType())
                || (info.isHeavy() && "1".equals(info.getPartPay()))) {
            return;
        }

        // 1. 读取当前设备绑定的 MIN（没绑定就不生成）
        String min = PhilippinesTransactionNumberManager.getCurrentDeviceMin();
        // Without a bound MIN no SI or transaction number is made, and ticketInfo is not created.
        if (TextUtils.isEmpty(min)) {
            XLog.w("DataManager 菲律宾当前设备未配置 MIN，不生成 SI 和 Transaction Number");
            return;
        }

        // 2. 获取或创建 ticketInfo
        OrderTicketModel ticketInfo = info.getTicketInfo();
        // Attached to the params first so every later step writes into the order being sent.
        if (ticketInfo == null) {
            ticketInfo = new OrderTicketModel();
            info.setTicketInfo(ticketInfo);
        }

        // 3. 重试时复用已预留的编号
        OrderTicketModel existingReservation =
                PHOrderNumberReservationManager.find(min, info.getThirdOrderNo(), info.getOrderNo());
        // Values already on ticketInfo win over the reservation. SI and version are copied
        // together and only when SI is empty; the transaction number is filled on its own.
        if (existingReservation != null) {
            if (TextUtils.isEmpty(ticketInfo.getSerNo())) {
                ticketInfo.setSerNo(existingReservation.getSerNo());
                ticketInfo.setVer(existingReservation.getVer());
            }
            if (TextUtils.isEmpty(ticketInfo.getTicketNo())) {
                ticketInfo.setTicketNo(existingReservation.getTicketNo());
            }
            XLog.d("DataManager 菲律宾订单重试复用待确认编号 thirdOrderNo=" + info.getThirdOrderNo()
                    + " SI=" + ticketInfo.getSerNo() + " TransactionNo=" + ticketInfo.getTicketNo());
        }

        // 4. 统一设置 MIN 为当前设备的 MIN
        ticketInfo.setMin(min);

        // 5. 离线请求时，本机生成本地序列号
        if (isOfflineRequest
                && (!info.isHeavy() || info.getOrderNo() > 0)
                && TextUtils.isEmpty(ticketInfo.getSerNo())) {
            // Reached only offline with no SI yet. A heavy order also needs a server order number
            // above 0; a non-heavy order always qualifies.
            String localSerNo = ServerUtils.getNextTicketId(min);
            // An empty local SI leaves both SI and version unset. The version is read for the same
            // MIN right after the SI so they match.
            if (!TextUtils.isEmpty(localSerNo)) {
                ticketInfo.setSerNo(localSerNo);
                ticketInfo.setVer(ServerUtils.getTicketVer(min));
                XLog.d("DataManager 菲律宾离线支付完成，本机生成 SI min=" + min
                        + " serNo=" + localSerNo + " isHeavy=" + info.isHeavy()
                        + " orderNo=" + info.getOrderNo());
            }
        }

        // 6. 尚无 Transaction Number 时本机生成
        if (TextUtils.isEmpty(ticketInfo.getTicketNo())) {
            // Skipped when a reservation or the caller already supplied a transaction number, so a
            // retry does not take a fresh one.
            String transactionNo = PhilippinesTransactionNumberManager.nextTransactionNo();
            if (!TextUtils.isEmpty(transactionNo)) {
                ticketInfo.setTicketNo(transactionNo);
                XLog.d("DataManager 菲律宾支付/结账，本机生成 Transaction Number min=" + min
                        + " transNo=" + transactionNo + " offlineRequest=" + isOfflineRequest);
            }
        }

        // Reserve always runs once a MIN exists, even if no number was produced. It uses the same
        // min, thirdOrderNo and orderNo key that find reads above, so a retried payment gets back
        // this set instead of consuming new numbers.
        PHOrderNumberReservationManager.reserve(min, info.getThirdOrderNo(), info.getOrderNo(), ticketInfo);
    }

    /**
     * 保证金补单
     */
    public void orderAutoBindDeposit(OrderModel localOrder, OnDataListener onDataListener) {
        long orderNo = 0;
        String talvatiaId = localOrder.getTableTalvatiaId();
        if (localOrder.isHeavyOrder() && localOrder.isCanPay() && !localOrder.isProductMultiPay()) {
            orderNo = CartHelps.getTableDepositOrderNo(talvatiaId);
        }
        // Numbers below 100 count as no deposit order, including the initial 0 when the order does
        // not qualify.
        if (orderNo < 100) {
            return;
        }
        orderBindDeposit(localOrder.getOrderNo(), orderNo, talvatiaId, onDataListener);
    }

    /**
     * 保证金绑定
     */
    public void orderBindDeposit(long orderNo, long depositOrderNo, String talvatiaId, OnDataListener onDataListener) {
        // An order number below 100 means the order does not exist yet; the listener gets a
        // failure and no request is sent.
        if (orderNo < 100) {
            if (onDataListener != null) {
                onDataListener.callBack(new HttpStatus<>(I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai_dqing_shao_hou_zhong_shi_i)));
            }
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        // orderNo is signed while the deposit order number is sent unsigned.
        params.putSignParam("orderNo", orderNo + "");
        params.put("cashPledgeOrderNo", depositOrderNo + "");
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_BIND_DEPOSIT, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                OrderModel orderModel = null;
                try {
                    if (status.success) {
                        // The stored deposit number is cleared before parsing, so an exception
                        // below still leaves it cleared.
                        CartHelps.resetTableDepositOrderNo(talvatiaId);
                        String json = status.obj.toString();
                        String result = OfflineSyncManager.getInstance().responseOrderInfoSync(json);
                        orderModel = ObjectJsonMapper.parseJsonObject(result, OrderModel.class);
                        orderModel.setJson(result);
                        // 存储订单 更新内存 推送
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        DeskActionWorkManager.getInstance().payAfterEatConfirmPrint(orderModel);
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        OrderManager.getInstance().notifyOrder(orderModel);
                    } else {
                        // "120003" also clears the stored deposit number; any other failure keeps
                        // it for another attempt.
                        if ("120003".equals(status.code)) {
                            CartHelps.resetTableDepositOrderNo(talvatiaId);
                        }
                    }
                    // Replaces the raw response with the parsed model, or null when the request
                    // failed.
                    status.obj = orderModel;
                } catch (Exception e) {
                    // Any exception in the sync, parse, save or notify chain turns the status into
                    // a failure; steps already done are not undone.
                    status.success = false;
                    status.msg = I18nUtils.getString(R.string.bang_ding_ya_jin_yi_chang_yi_chang_dqing_shao_hou_zhong_shi);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    /**
     * 完成订单
     */
    public void orderPayTypeMultiComplete(boolean isShow, OrderModel orderModel, long wipeZeroAmt, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderModel.getOrderNo() + "");
        params.put("wipeZeroAmt", wipeZeroAmt);

        // A temporary meal code is requested only for non-heavy orders that have none yet.
        boolean createTempMealCode = !orderModel.isHeavyOrder() && TextUtils.isEmpty(orderModel.getMealCode());

        // The dialog is shown again in onHttpStart of the completion request; both are closed by a
        // single dismiss.
        if(isShow) {
            ActivityManager.getInstance().showDialog();
        }
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderModel.getOrderNoStr());
        mqttOrderModel.orderStatus = "05";
        OrderMealCodeModel nextMealCodeModel = new OrderMealCodeModel(orderModel.getOrderNo());
        // 菲律宾结账前本地生成 Transaction Number
        preparePHHeavyCompleteTransactionNo(orderModel);
        // The completion request waits for the meal-code step. If that fails, completion is still
        // sent, just without mealCode.
        new OrderNextMealWork(params, nextMealCodeModel, orderModel, createTempMealCode, mqttOrderModel, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    String mealCode = status.obj.toString();
                    params.put("mealCode", mealCode);
                    orderModel.setMealCode(mealCode);
                }
                sendOrderDone(isShow, orderModel, params, onDataListener);
            }
        });
    }

    /**
     * 菲律宾重餐结账：本地补齐 MIN 并生成 Transaction Number。
     */
    private void preparePHHeavyCompleteTransactionNo(OrderModel orderModel) {
        if (!SettingConst.isCountryPH || orderModel == null || !orderModel.isHeavyOrder()) {
            return;
        }
        String min = PhilippinesTransactionNumberManager.getCurrentDeviceMin();
        if (TextUtils.isEmpty(min)) {
            XLog.w("DataManager 菲律宾重餐结账未配置 MIN，不生成 SI 和 Transaction Number");
            return;
        }
        OrderTicketModel ticketInfo = orderModel.getTicketInfo();
        if (ticketInfo == null) {
            ticketInfo = new OrderTicketModel();
            orderModel.setTicketInfo(ticketInfo);
        }
        // An existing MIN is kept here, while the pay path always overwrites it with the current
        // device MIN.
        if (TextUtils.isEmpty(ticketInfo.getMin())) {
            ticketInfo.setMin(min);
        }
        // Only the transaction number is generated and nothing is reserved, so a retry reuses it
        // only if this same orderModel still holds it.
        if (TextUtils.isEmpty(ticketInfo.getTicketNo())) {
            String transactionNo = PhilippinesTransactionNumberManager.nextTransactionNo();
            if (!TextUtils.isEmpty(transactionNo)) {
                ticketInfo.setTicketNo(transactionNo);
                XLog.d("DataManager 菲律宾重餐结账，本机生成 Transaction Number min=" + min
                        + " transNo=" + transactionNo);
            }
        }
    }

    /**
     * 发送完成订单请求
     */
    private void sendOrderDone(boolean isShow, OrderModel orderModel, HttpParams params, OnDataListener onDataListener) {
        params.put("supportManMultiComplete", "1");
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_MULTI_COMPLETE, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(isShow) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                try {
                    if (status.success) {
                        // The meal code is marked used only after the server confirms completion,
                        // and only for non-heavy orders.
                        if (!orderModel.isHeavyOrder() && !TextUtils.isEmpty(orderModel.getMealCode())) {
                            useMealCode(orderModel.getOrderNoStr(), orderModel.getMealCode());
                        }
                        if (SettingConst.isCountryPH && orderModel.getTicketInfo() != null) {
                            // The response object must be a JSONObject here. The local ticket
                            // numbers are merged in so parseOrderInfo stores them with the order.
                            JSONObject rspJSONObject = (JSONObject) status.obj;
                            rspJSONObject.put("ticketInfo", orderModel.getTicketInfo().toJSONObject());
                            status.obj = rspJSONObject;
                        }
                        MqttOrderModel mqttOrderModel = new MqttOrderModel(2);
                        mqttOrderModel.queryOrderModel = orderModel;
                        mqttOrderModel.updateTableCartList = true;
                        parseOrderInfo(mqttOrderModel, status);
                        // 结账完成后登记 Transaction Number
                        if (SettingConst.isCountryPH && orderModel.getTicketInfo() != null
                                && !TextUtils.isEmpty(orderModel.getTicketInfo().getTicketNo())) {
                            // The number is queued only after the server accepted the checkout and
                            // the response parsed. It uses the MIN stored on the ticket, which may
                            // differ from the current device's.
                            PhilippinesTransactionNumberManager.enqueue(
                                    orderModel.getOrderNoStr(),
                                    orderModel.getTicketInfo().getTicketNo(),
                                    "CREATE",
                                    orderModel.getTicketInfo().getMin());
                        }
                    }
                } catch (Exception e) {
                    // A parsing or local failure reports failure even though the server has
                    // already completed the order.
                    status.success = false;
                    status.msg = I18nUtils.getString(R.string.wan_cheng_ding_dan_chu_li_shu_ju_yi_chang_dqing_shao_hou_zhong_shi);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // A heavy order answered with "999999" moves to the must-sync call without
                // dismissing the dialog here; that call dismisses it and reports to the listener.
                if (orderModel.isHeavyOrder() && "999999".equals(status.code)) {
                    // 重餐结账需两端数据同步，转为同步状态变更
                    DataManager.getInstance().orderMustSyncChange(isShow, orderModel.getOrderNo(), orderModel.getThirdOrderNo(), onDataListener);
                } else {
                    if(isShow) {
                        ActivityManager.getInstance().dismissDialog();
                    }
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }
            }
        });
    }

    public void orderMustSyncChange(boolean isShow, long orderNo, String thirdOrderNo, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo + "");
        params.put("thirdOrderNo", thirdOrderNo);
        params.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_ORDER_MUST_SYNC_CHANGE, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(isShow) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // 无论结果如何都按“订单正在同步”失败返回
                status.success = false;
                // The code is forced to "999999" and passed straight to the listener, so this
                // never loops back into sendOrderDone's branch.
                status.code = "999999";
                status.msg = I18nUtils.getString(R.string.ding_dan_xin_xi_zheng_zai_tong_bu_dqing_fan_hui_zhuo_tai_zhong_shi_i);
                if(isShow) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    /**
     * 打印加菜单
     */
    public void orderConfirmPrint(boolean isShow, OrderModel orderModel, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", orderModel.getOrderNo());
        params.put("thirdOrderNo", orderModel.getThirdOrderNo());
        params.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
        List<String> thirdDetailNoList = new ArrayList<>();
        // Only the details not yet paid are sent, identified by their thirdDetailNo.
        for (OrderProductModel productModel : orderModel.getBefourNoPayDetailList()) {
            thirdDetailNoList.add(productModel.getThirdDetailNo());
        }
        params.put("thirdDetailList", thirdDetailNoList);
        params.mustOffline();// 加菜单必须同步离线订单
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_CONFIRM_PRINT, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(isShow) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                try {
                    if (status.success) {
                        String json = status.obj.toString();
                        String result = OfflineSyncManager.getInstance().responseOrderInfoSync(json);
                        // This local model shadows the parameter, so saving and printing use the
                        // server's returned order.
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(result, OrderModel.class);
                        orderModel.setJson(result);
                        // 存储订单 更新内存 推送
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        OrderManager.getInstance().notifyOrder(orderModel);

                        // Printing comes after save and notify; if it throws, the status reports
                        // failure although the order is already stored.
                        PrintManager.getInstance().printHeavyOrder(orderModel);
                    }
                } catch (Exception e) {
                    status.success = false;
                    status.msg = I18nUtils.getString(R.string.ding_dan_da_yin_chu_li_shu_ju_yi_chang_dqing_shao_hou_zhong_shi);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(isShow) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    public void updateOrderInfo(boolean isShow, OrderParams orderParams, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getBaseParamJSON(orderParams);
        params.mustOffline();// 重餐订单更新必须同步离线订单
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_UPDATE_DETAIL_INFO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(isShow) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);

            }

            @Override
            public void onResponse(HttpStatus status) {
                if(isShow) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    /**
     * 餐饮服务订单 已接单操作 且菜品未打印 （打印加菜单）
     */
    public HttpStatus orderOnlineConfirmPrint(MealOrderInfoModel orderModel, List<String> thirdDetailNOList) {
        OrderConfirmPrintParams params = new OrderConfirmPrintParams();
        params.setOrderNo(orderModel.getOrderNo());
        for (MealOrderProductModel productModel : orderModel.getDetailList()) {
            // Only details whose thirdDetailNo is in the given list are sent; an empty list sends
            // no details.
            if (thirdDetailNOList.contains(productModel.getThirdDetailNo())) {
                OrderConfirmPrintParams.DishDetailParams detailInfo = new OrderConfirmPrintParams.DishDetailParams();
                detailInfo.setDetailNo(productModel.getDetailNo());
                detailInfo.setThirdDetailNo(productModel.getThirdDetailNo());
                detailInfo.setDishState(productModel.getDishState());
                detailInfo.setGoodsId(productModel.getGoodsId());
                detailInfo.setGoodsNumber(productModel.getGoodsNumber());
                detailInfo.setDetailModel(productModel.getDetailModel());
                params.getDetailList().add(detailInfo);
            }
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, params);
        // Blocks until the response arrives; status.obj is left as the request layer set it.
        return HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_CONFIRM_PRINT, httpParams);
    }

    /**
     * 同步桌台订单信息
     */
    public void sendSyncTableInfo(final OrderParams orderParams, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.getBaseParamJSON(params, orderParams);
        params.mustOffline();// 同步离线订单
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_SEND_SYNC_TABLE_INFO, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                OrderModel orderModel = null;
                try {
                    if (status.success) {
                        orderModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), OrderModel.class);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    status.success = false;
                    status.msg = I18nUtils.getString(R.string.tong_bu_ding_dan_chu_li_shu_ju_yi_chang_dqing_shao_hou_zhong_shi);
                }
                // obj ends as the parsed model, or null on failure or exception.
                status.obj = orderModel;
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null)
                    onDataListener.callBack(status);
            }
        });
    }

    /**
     * 订单增加会员积分
     */
    public HttpStatus countOrderPoint(CountPointParams info) {
        HttpParams params = HttpUtils.getHttpParams();
        // openId, orderNo and tmTalvatiaId are signed; the remaining fields are sent unsigned.
        params.putSignParam("openId", info.openId);
        params.putSignParam("orderNo", info.orderNo + "");
        params.put("paySsn", info.paySsn);
        params.put("preCardNo", info.preCardNo);
        params.put("payAmt", info.payAmt + "");
        // 查询优惠券
        params.put("needQueryCoupon", "1");
        // 返回预存余额
        params.put("needQueryBalance", "1");
        // Mixed-payment fields are sent only when a mixed pay type is present.
        if (!TextUtils.isEmpty(info.mixedPayType)) {
            // 组合支付补充参数 混合支付类型
            params.put("mixedPayType", info.mixedPayType);
            // 混合支付金额
            params.put("mixedPayAmt", info.mixedPayAmt + "");
        }
        params.putSignParam("tmTalvatiaId", info.tmTalvatiaId);
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.PRINT_ORDER_ADD_VIP_POINT, params);
        PointModel pointModel = null;
        // The point model is read from rspJSONObject, not status.obj, and stays null on failure or
        // when there is no JSON.
        if (status.success) {
            JSONObject rspJSONObject = status.rspJSONObject;
            if (rspJSONObject != null) {
                pointModel = ObjectJsonMapper.parseJsonObject(rspJSONObject.toString(), PointModel.class);
            }
        }
        status.obj = pointModel;
        return status;
    }

    /**
     * Sends an order-create request and applies its result locally. The scanner is locked from
     * request start until onResponse, and the progress dialog is shown only when
     * orderParams.showProgress is set.
     */
    private void sendCreateOrder(HttpUri httpUri, HttpParams httpParams, final OrderParams orderParams, boolean isPrintAffterPay, final OnDataListener onDataListener) {
        final HttpUri finalHttpUri = httpUri;
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                InputScannerManager.getInstance().setLock(true);
                if (orderParams.showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus result) {
                super.onParseRspData(result);
                OrderModel orderModel = null;
                if (result.success) {
                    try {
                        JSONObject jsonObject = (JSONObject) result.obj;
                        // The offline version is written into the response JSON before it is
                        // serialised, so it ends up both in the parsed model and in the stored
                        // json. It is added only for a positive version on a request that was not
                        // sent offline.
                        if (orderParams.offlineOrderVersion > 0 && !httpParams.offlineRequest) {
                            jsonObject.put("offlineVersion", orderParams.offlineOrderVersion);
                        }
                        String jsonStr = result.obj.toString();
                        orderModel = ObjectJsonMapper.parseJsonObject(jsonStr, OrderModel.class);

                        // For "scte" the pay type returned by the server is kept, and every other
                        // pay type is overwritten from the request.
                        if (!"scte".equals(orderParams.getPayType())) {
                            orderModel.setPayType(orderParams.getPayType());
                        }

                        orderModel.setJson(jsonStr);
                        if (SettingConst.isCountryPH && orderParams.getTicketInfo() != null) {
                            orderModel.setTicketInfo(orderParams.getTicketInfo());

                            // The ticket info is also merged into a fresh copy of the JSON, so a
                            // model rebuilt from the stored json still carries it.
                            JSONObject js = new JSONObject(jsonStr);
                            js.put("ticketInfo", orderParams.getTicketInfo().toJSONObject());
                            orderModel.setJson(js.toString());

                            // On the PH site the reservation is marked created for every order
                            // with ticket info, but it is completed here only for offline
                            // requests. Online orders are enqueued further down instead.
                            PHOrderNumberReservationManager.markOrderCreated(
                                    orderParams.getTicketInfo().getMin(),
                                    orderParams.getThirdOrderNo(),
                                    orderModel.getOrderNo());

                            if (result.offlineRequest) {
                                PHOrderNumberReservationManager.complete(
                                        orderParams.getTicketInfo().getMin(),
                                        orderParams.getThirdOrderNo(),
                                        orderModel.getOrderNo());
                            }
                        }
                        orderModel.setMealConfirmOffline(result.offlineRequest);
                        orderModel.payChannel = orderParams.getPayChannel();
                        OrderManager.getInstance().saveOrderPrintState(orderModel, orderParams.isPrintInvoice, orderParams.isPrintTicket);
                        boolean isHeavyOrder = orderModel.isHeavyOrder();
                        if (finalHttpUri == HttpUri.SAAS_HEAVY_ORDER_PRE_CREATE) {
                            CartHelps.clearPeedingHeavyProducts(orderModel);
                            CartHelps.resetTableDepositOrderNo(orderModel.getTableTalvatiaId());
                            OrderManager.getInstance().addWaitProductList(true, orderModel);
                            // The confirm print runs only when the cash pledge order number is
                            // greater than 100, so 0 or any smaller value skips it.
                            if (orderParams.getCashPledgeOrderNo() > 100L) {
                                DeskActionWorkManager.getInstance().payAfterEatConfirmPrint(orderModel);
                            }
                        } else if (finalHttpUri == HttpUri.SAAS_HEAVY_ORDER_MULTI_CREATE) {
                            orderModel.isConfirmOrder = true;
                            if (orderParams.isAllBefourPay()) {
                                PrintManager.getInstance().printHeavyOrder(orderModel);
                            }
                            if (OfflineUtils.isOfflineServer() && orderModel.isPrePrintOrder()) {
                                OrderUtils.updatePrePrintState(orderModel);
                            }
                        } else if (finalHttpUri == HttpUri.SAAS_LIGHT_CREATE_ORDER) {
                            orderModel.isConfirmOrder = true;
                        }
                        // For heavy orders the stored desk follows the order. A done order resets
                        // the desk, anything else syncs it, and a desk missing from storage skips
                        // this whole step.
                        if (isHeavyOrder) {
                            DeskInfoModel tableInfo = SqliteProductManager.getInstance().findDeskInfo(orderParams.getTableTalvatiaId());
                            if (tableInfo != null) {
                                if (orderModel.isDoneOrder()) {
                                    tableInfo.reset();
                                } else {
                                    tableInfo.syncOrderModel(orderModel);
                                }
                                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(tableInfo);
                                if (finalHttpUri == HttpUri.SAAS_HEAVY_ORDER_PRE_CREATE) {
                                    ShopCartManager.getInstance().clearProducts(false);
                                }

                                DeskStateManager.getInstance().updateDeskModelUseAmt(tableInfo);
                            }
                        }
                        // Offline, heavy and done orders finish here. This path calls actionOrder
                        // itself and returns, so the call at the end of the method is not made
                        // twice, the order is not saved below, and result.obj is left as the raw
                        // response.
                        if (result.offlineRequest && isHeavyOrder && orderModel.isDoneOrder()) {
                            AppWorkManager.getInstance().openCashBox(orderModel);
                            MqttOrderModel mqttOrderModel = new MqttOrderModel();
                            mqttOrderModel.updateTableCartList = true;
                            parseOrderInfo(mqttOrderModel, result);
                            AppActionManager.getInstance().actionOrder(finalHttpUri, orderParams, orderModel, result);
                            return;
                        }
                        // Unpaid or heavy orders are only stored and kept as the desk's temp
                        // order. Paid light orders also get voice, printing, cart clearing and the
                        // cash box.
                        if (orderModel.isNotPay() || isHeavyOrder) {
                            if (HttpUri.SAAS_HEAVY_ORDER_PRE_CREATE == finalHttpUri) {// 下单（先吃后付、预下单）
                                PrintManager.getInstance().printHeavyOrder(orderModel, orderParams.isPrintBackTicket, orderParams.isPrintCustomerTicket);// 打印预下单
                            }
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                            DeskStateManager.getInstance().saveTempOrder(orderModel);
                        } else {
                            orderModel.newOrderVoice = true;
                            orderModel.needPrint = true;
                            // Meal codes are consumed only for online requests, when the request
                            // carried a meal code and the shop auto-assigns meal food type. The
                            // code sent is the one from the returned order.
                            if (!httpParams.offlineRequest && !TextUtils.isEmpty(orderParams.getMealCode()) && SSAppConfig.getShopConfig().isAutoMealFoodType()) {
                                useMealCode(orderModel.getOrderNoStr(), orderModel.getMealCode());
                            }
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                            VoiceSpeaker.getInstance().speak(orderModel, null);
                            PrintManager.getInstance().printHeavyOrder(orderModel);
                            PrintManager.getInstance().printDepositTicket(orderModel, true);
                            // The order receipt is skipped when the order says the settle list is
                            // printed ("1").
                            if (!"1".equals(orderModel.getIsPrintSettleList())) {
                                PrintManager.getInstance().printOrder(orderModel, false);
                            }
                            ShopCartManager.getInstance().clearProducts();
                            AppWorkManager.getInstance().openCashBox(orderModel);
                        }


                        // 菲律宾站点：在线下单成功后登记交易单号
                        if (SettingConst.isCountryPH && !result.offlineRequest && orderModel.getTicketInfo() != null && !TextUtils.isEmpty(orderModel.getTicketInfo().getTicketNo())) {
                            PhilippinesTransactionNumberManager.enqueue(orderModel.getOrderNoStr(), orderModel.getTicketInfo().getTicketNo(), "CREATE");
                        }

                        // The callback in onResponse receives the parsed model in place of the
                        // JSON.
                        result.obj = orderModel;
                    } catch (Exception e) {
                        XLog.e("下单异常错误", e);
                        result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        result.success = false;
                    }
                }
                // Runs for both success and failure, so actionOrder must accept a null model and a
                // failed result.
                AppActionManager.getInstance().actionOrder(finalHttpUri, orderParams, orderModel, result);
            }

            @Override
            public void onResponse(HttpStatus result) {
                // Unlocked on every response, matching the lock taken in onHttpStart.
                InputScannerManager.getInstance().setLock(false);
                // For this code on a light order, the local light data for the order is cleared
                // and the order number is appended to the message shown.
                if (finalHttpUri == HttpUri.SAAS_LIGHT_CREATE_ORDER && "120005".equals(result.code)) {
                    HeavyActionWork.clearLightData(orderParams.getOrderNo());
                    result.msg = I18nUtils.getString(R.string.ding_dan_xin_xi_yi_zhi_fu_dqing_qu_zhang_dan_lie_biao_cha_kan_ding_dan_hao_b) + orderParams.getOrderNo() + "）";
                    XLog.e("[订单异常情况] " + result.msg);
                }
                // Heavy orders whose code is in the must-sync list go through orderMustSyncChange,
                // which receives the listener. The dialog is not dismissed and the listener is not
                // called on this path.
                if (orderParams.isHeavy() && AppConst.FyHttpCode.FY_CODE_ORDER_MUST_SYNC_LIST.contains(result.code)) {
                    DataManager.getInstance().orderMustSyncChange(orderParams.showProgress, orderParams.getOrderNo(), orderParams.getThirdOrderNo(), onDataListener);
                } else {
                    if (orderParams.showProgress) {
                        ActivityManager.getInstance().dismissDialog();
                    }
                    if (onDataListener != null) {
                        onDataListener.callBack(result);
                    }
                }
            }
        });
    }

	/**
	 * Adds products to an existing heavy order and, on success, updates the cart, printing, stored
	 * order and desk state before calling back.
	 */
	public void orderAddProducts(final DeskInfoModel deskInfoModel, OrderModel orderModel, OrderAddProductParams orderParams,
								 final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUtils.addOfflineOrderParams(httpParams, orderModel);
		HttpUtils.getHttpParamJSON(httpParams, orderParams);
		httpParams.mustOffline();

		HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_ADD_GOODS, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();

			}

			@Override
			public void onResponse(HttpStatus result) {
				if (result.success) {
					try {
						// The cart is cleared before parsing, so a parse failure still leaves it
						// empty.
						ShopCartManager.getInstance().clearProducts(false);
						String jsonStr = result.obj.toString();
						OrderModel orderModel = ObjectJsonMapper.parseJsonObject(jsonStr, OrderModel.class);
						orderModel.setJson(jsonStr);
						OrderManager.getInstance().addWaitProductList(true, orderModel);

						// Kitchen tickets print only when the order is not all paid in advance.
						// Otherwise only a no-pay print record is added.
						if (!orderModel.isAllBefourPay())
						{
							PrintManager.getInstance().printHeavyOrder(orderModel, orderParams.isPrintBackTicket, orderParams.isPrintCustomerTicket);
						}else{
							PrintUtils.addNoPayOrderPrintRecord(orderModel);
						}
						SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
						// The desk amount is taken from the order's cashier discounted amount.
						deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
						CartHelps.clearPeedingHeavyProducts(deskInfoModel);
						SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
						DeskStateManager.getInstance().updateDeskModel(deskInfoModel, false);
						DeskStateManager.getInstance().updateOrderModel(orderModel, true);
						result.obj = orderModel;
						// An order flagged with an error amount triggers a refresh, with no
						// listener attached.
						if (orderModel.isErrorAmt()) {
							refreshErrorOrder(orderModel, null);
						}
					} catch (Exception e) {
						e.printStackTrace();
						result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
						result.success = false;
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(result);
				}
			}
		});
	}

	/**
	 * Updates the dish free-tax info and replaces the stored order, temp order and listeners' copy
	 * with the returned model.
	 */
	public void updateDishFreeTaxInfo(OrderModel orderModel, OrderAddProductParams orderParams, OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUtils.addOfflineOrderParams(httpParams, orderModel);
		HttpUtils.getHttpParamJSON(httpParams, orderParams);
		httpParams.mustOffline();
		HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_UPDATE_FREE_TAX_INFO, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();

			}

			@Override
			public void onResponse(HttpStatus result) {
				if (result.success) {
					try {
						String jsonStr = result.obj.toString();
						OrderModel orderModel = ObjectJsonMapper.parseJsonObject(jsonStr, OrderModel.class);
						orderModel.setJson(jsonStr);
						SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
						DeskStateManager.getInstance().saveTempOrder(orderModel);
						OrderManager.getInstance().notifyOrder(orderModel); // 通知订单数据更新
						result.obj = orderModel;
					} catch (Exception e) {
						e.printStackTrace();
						result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
						result.success = false;
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(result);
				}
			}
		});
	}

	/**
	 * Wraps a single id so both overloads share one request path.
	 */
	public void getGoodsBatchList(long productId, OnDataListener onDataListener) {
		ArrayList<Long> productIdList = new ArrayList<Long>();
		productIdList.add(productId);
		getGoodsBatchList(productIdList, onDataListener);
	}

	/**
	 * Cached lists are returned synchronously, as the same list instance that is stored in the
	 * cache.
	 */
	public void getCommonRemarkList(final String remarkType, final OnDataListener onDataListener) {
		List<RemarkInfoModel> remarkList = remarkMap.get(remarkType);
		if (remarkList != null) {
			if (onDataListener != null) {
				HttpStatus result = new HttpStatus();
				result.success = true;
				result.obj = remarkList;
				onDataListener.callBack(result);
			}
			return;
		}
		// While the server is flagged in error no request is made, and the listener gets a fresh
		// default HttpStatus.
		if (OfflineUtils.isServerError()) {// 服务端异常
			if (onDataListener != null) {
				onDataListener.callBack(new HttpStatus());
			}
			return;
		}
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("remarkType", remarkType);
		HttpUri httpUri = HttpUri.GET_COMMON_REMARK_LIST;
		httpParams.showDialog = false;

		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();
			}

			@Override
			public void onResponse(HttpStatus result) {
				// result.obj is always a list, and it is empty on failure or on malformed JSON.
				List<RemarkInfoModel> orderList = new ArrayList<RemarkInfoModel>();
				if (result.success) {
					try {
						JSONArray array = new JSONArray(result.obj.toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject jsonObject = array.optJSONObject(i);
							if (jsonObject != null) {
								RemarkInfoModel remarkInfo = new RemarkInfoModel();
								remarkInfo.parseWithJSON(jsonObject);
								// Entries without a description are dropped.
								if (!TextUtils.isEmpty(remarkInfo.remarkDesc)) {
									orderList.add(remarkInfo);
								}
							}
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
				// Empty results are not cached, so the next call for this type requests again.
				if (orderList.size() > 0) {
					remarkMap.put(remarkType, orderList);
				}
				result.obj = orderList;
				if (onDataListener != null) {
					onDataListener.callBack(result);
				}
			}
		});

	}

	/**
	 * Uses the logged-in user's shop id.
	 */
	public void getGoodsBatchList(ArrayList<Long> productIdList, OnDataListener onDataListener) {
		String shopId = LoginCtrl.getInstance().getUserModel().getShopId();
		getGoodsBatchListWihtShopId(shopId, productIdList, onDataListener);
	}


	public void getGoodsBatchListWihtShopId(String shopId, ArrayList<Long> productIdList, final OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.GET_GOODS_BATCH_LIST;
		HttpParams httpParams = HttpUtils.getHttpParamsWithShopId(shopId);
		httpParams.put("goodsIdList", productIdList);

		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus result) {
				if (result.success) {
					// Maps goods id to its batch list. A repeated goods id keeps the last entry,
					// and a JSON error keeps the entries parsed before it.
					Map map = new HashMap();
					try {
						JSONArray array = new JSONArray(result.obj.toString());
						for (int i = 0; i < array.length(); i++) {
							BatchModel batchModel = ObjectJsonMapper.parseJsonObject(array.opt(i).toString(),
									BatchModel.class);
							map.put(batchModel.getGoodsId(), batchModel.getList());
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					// On failure result.obj is left as returned by the request.
					result.obj = map;
				}
				if (onDataListener != null) {
					onDataListener.callBack(result);
				}
			}

		});

	}

	/**
	 * 耗材组拆
	 * @param params
	 * @param onDataListener
	 */
	public void materialSplit(MakeProductParams params,  final OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), params);
		HttpUri httpUri = HttpUri.MATERIAL_SPLIT;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
			}

			@Override
			public void onResponse(HttpStatus result) {
				if (onDataListener != null){
					onDataListener.callBack(result);
				}
			}
		});
	}

	/**
	 * 会员免密支付校验，回调结果为是否需要验证密码
	 * @param openId
	 * @param orderAmt
	 * @param onDataListener
	 */
	public void vipCheckNoPwd(String openId, long orderAmt, final OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("openId", openId);
		httpParams.put("orderAmt", Long.valueOf(orderAmt));

		HttpUri httpUri = HttpUri.VIP_VERIFY_NO_PWD_PAY;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus result) {
				ActivityManager.getInstance().dismissDialog();
				boolean needPwd = false;
				if (result.success){
					try {
						JSONObject json = new JSONObject(result.obj.toString());
						// "1" means a password is required. A parse error or failed request yields
						// false.
						needPwd = "1".equals(json.optString("checkPwd", ""));
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				result.obj = needPwd;

				if (onDataListener != null){
					onDataListener.callBack(result);
				}

			}
		});
	}

	/**
	 * Wraps a single id so both overloads share one request path.
	 */
	public void querySplitFormulaDetail(Long goodsId, OnDataListener onDataListener) {
		ArrayList<Long> productIds = new ArrayList<>();
		productIds.add(goodsId);
		querySplitFormulaDetail(productIds, onDataListener);
	}

	public void querySplitFormulaDetail(final ArrayList<Long> productIdList, final OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.QUERY_SPLIT_FORMULA_DTAIL;
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("goodsIdList", productIdList);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus result) {
				SplitProductModel splitProductModel = null;
				// Only the last element of the array is kept. An empty id list or a failed request
				// gives null.
				if (result.success && !productIdList.isEmpty()) {
					try {
						JSONArray array = new JSONArray(result.obj.toString());
						for (int i = 0; i < array.length(); i++) {
							JSONObject json = array.getJSONObject(i);
							splitProductModel = ObjectJsonMapper.parseJsonObject(json.toString(), SplitProductModel.class);
						}
					} catch (JSONException ex) {
						ex.printStackTrace();
					}
				}
				result.obj = splitProductModel;
				if (onDataListener != null){
					onDataListener.callBack(result);
				}
			}
		});
	}

	/**
	 * Removal runs only after the menu action is verified. When verification fails the listener is
	 * never called.
	 */
	public void orderRemovePartProduct(final DeskInfoModel deskInfoModel, final OrderModel orderModel, final String dishCashierId, final OrderProductModel orderProduct, final double backNumber, final String cancelReason,
			final boolean isBackStock, final boolean isPrintBackTicket, final OnDataListener<OrderModel> onDataListener) {
		ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderRemoveProduct, new OnVerifyActionListener() {

			@Override
			public void onVerifyAction(boolean verify, String cashierId, VerifyMenuModel menuModel) {
				if (verify) {
					orderRemovePartProductNoVerify(deskInfoModel, orderModel, dishCashierId, orderProduct, backNumber, cancelReason, isBackStock, isPrintBackTicket, onDataListener);
				}
			}
		});

	}

    public void orderRemovePartProductNoVerify(final DeskInfoModel deskInfoModel, final OrderModel beforeOrderModel, String dishCashierId, OrderProductModel beforeProductModel, double backNumber, String cancelReason, boolean needRefundStock, boolean isPrintTicket, OnDataListener<OrderModel> listener) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_REMOVE_PART_GOODS;

        HttpParams httpParams = HttpUtils.getHttpParams();

        // 退菜数量不少于商品数量时整条退菜
        boolean backWhole = backNumber >= beforeProductModel.getGoodsNumber();
        if (backWhole) {
            httpUri = HttpUri.SAAS_HEAVY_ORDER_REMOVE_GOODS;
        }

        httpParams.put("cancelReason", cancelReason);//取消原因
        httpParams.put("tableTalvatiaId", beforeOrderModel.getTableTalvatiaId());//桌码id
        httpParams.put("tableTermName", beforeOrderModel.getTermName());//桌名
        httpParams.put("orderNo", beforeOrderModel.getOrderNo());//订单号

        httpParams.put("thirdOrderNo", beforeOrderModel.getThirdOrderNo());//第三方订单号

        httpParams.put("newBackPart", "1");//1-新部分

        HttpUtils.addOfflineOrderParams(httpParams, beforeOrderModel);

        boolean isBackStockRefund = needRefundStock;
        // The server flag is the inverse of needRefundStock. needRefundStock true sends "false",
        // meaning stock is restored.
        httpParams.put("isNotBackStock", Boolean.toString(!isBackStockRefund));//是否不恢复库存（true-不恢复库存）

        httpParams.put("dishCashierId", dishCashierId);

        // Whole-line removal uses the list form with one detail, and sends cashierDisAmt 0. The
        // partial form below sends single detail numbers plus the count.
        if (backWhole) {
            List<Long> detailNos = new ArrayList<>(1);
            detailNos.add(beforeProductModel.getDetailNo());
            httpParams.put("removeDetailList", detailNos);//明细流水号

            httpParams.put("removeThirdDetailList", Arrays.asList(beforeProductModel.getThirdDetailNo()));//第三方订单明细流水号

            httpParams.put("cashierDisAmt", 0L);//cashierDisAmt

        } else {
            httpParams.put("backNumber", StringHelp.formatDoubleCount(backNumber));//退菜部分数量
            httpParams.put("detailNo", beforeProductModel.getDetailNo());//明细流水号
            httpParams.put("thirdDetailNo", beforeProductModel.getThirdDetailNo());//第三方订单明细流水号

            // Only merchants with per-product multi-pay get a fresh third-party detail number for
            // the split-off part.
            if (LoginCtrl.getInstance().getUserModel().isProductMultiPay()) {
                httpParams.put("newThirdDetailNo", CartHelps.newThirdDetailNo(I18nUtils.getString(R.string.bu_fen_tui_cai)));//新第三方订单明细流水
            }

            // 合桌订单附带合单明细
            if (beforeOrderModel.isUnionTable() && beforeProductModel.getUnionDetailList() != null) {
                JSONArray jsonArray = new JSONArray();
                List<OrderUnionDetailModel> detailModels = beforeProductModel.getUnionDetailList();
                for (OrderUnionDetailModel detailModel : detailModels) {
                    jsonArray.put(detailModel.toJSONObject());
                }

                httpParams.put("unionDetailList", jsonArray);
            }
        }

        httpParams.mustOffline();

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus hs) {
                // The dialog is dismissed on every response, success or not, before anything else
                // runs.
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    // Any exception in these steps skips the rest of them and is swallowed, so
                    // hs.obj may still hold the raw response. The desk is still saved and the
                    // listener is still called.
                    try {
                        String json = hs.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            orderModel.setJson(json);
                            // The desk amount follows the server's cashierDisAmt of the updated
                            // order. It is only set when parsing gave an order.
                            deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
                        }

                        // 酒水单不打印重餐订单小票
                        if (!ConstHelps.isBarBusiOrder(beforeOrderModel)) {
                            boolean printRefundCustomer = SSAppConfig.getTicketConfig().isPrintRefundDishCustomerTicket();
                            PrintManager.getInstance().printHeavyOrder(orderModel, isPrintTicket, printRefundCustomer);
                        }

                        DeskStateManager.getInstance().updateOrderModel(orderModel); // 刷新订单

                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);

                        // The listener receives the parsed OrderModel instead of the raw JSON.
                        hs.obj = orderModel;

                        if (orderModel.isErrorAmt()) {
                            // 订单金额异常时刷新异常订单
                            refreshErrorOrder(orderModel, null);
                        }

                        // 加入待出品列表
                        OrderManager.getInstance().addWaitProductList(false, orderModel);
                    } catch (Exception e) {
                    }

                    // This sits outside the try, so desk info is saved on every successful
                    // response, even when the order steps failed.
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                }
                // The listener is called for both success and failure; it may be null.
                if (listener != null) {
                    listener.callBack(hs);
                }
            }

        });
    }

    public void orderDeleteProductListNoVerify(final OrderModel beforeOrderModel, List<OrderProductModel> listProduct, OnDataListener<OrderModel> listener) {

        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_DELETE_GOODS;

        HttpParams httpParams = HttpUtils.getHttpParams();

        // Deleting a product list always sends an empty cancel reason.
        httpParams.put("cancelReason", "");//取消原因
        httpParams.put("tableTalvatiaId", beforeOrderModel.getTableTalvatiaId());//桌码id
        httpParams.put("tableTermName", beforeOrderModel.getTermName());//桌名
        httpParams.put("orderNo", beforeOrderModel.getOrderNo());//订单号

        httpParams.put("thirdOrderNo", beforeOrderModel.getThirdOrderNo());//第三方订单号

        // Sets drop repeated detail numbers, so a product listed twice is sent once. The sets
        // follow no list order. An empty product list sends empty sets.
        HashSet<Long> listProductDetailNo = new HashSet<>(listProduct.size());
        HashSet<String> listThirdDetailNo = new HashSet<>(listProduct.size());

        for (OrderProductModel item : listProduct) {
            listProductDetailNo.add(item.getDetailNo());
            listThirdDetailNo.add(item.getThirdDetailNo());
        }
        httpParams.put("removeDetailList", listProductDetailNo);//明细流水号
        httpParams.put("removeThirdDetailList", listThirdDetailNo);//第三方订单明细流水号

        httpParams.mustOffline();

        HttpUtils.addOfflineOrderParams(httpParams, beforeOrderModel);

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    try {
                        String json = hs.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            // The desk is looked up by table id. When it is not stored locally,
                            // the order is still saved and published, and only the desk amount
                            // update is skipped.
                            DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(beforeOrderModel.getTableTalvatiaId());
                            orderModel.setJson(json);
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                            if (deskInfoModel != null) {
                                deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
                                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                            }
                            DeskStateManager.getInstance().updateOrderModel(orderModel); // 刷新订单
                            OrderManager.getInstance().notifyOrder(orderModel);
                        }
                        // If parsing returned null, the listener receives null as hs.obj while
                        // hs.success stays true.
                        hs.obj = orderModel;
                    } catch (Exception e) {

                    }
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }

        });
    }

    public void updateErrorOrderAmt(long orderAmt, final OrderModel orderModel, final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        // Appending "" turns the order number into the string the signed parameter takes.
        httpParams.putSignParam("orderNo", orderModel.getOrderNo() + "");//订单号
        httpParams.put("cashierDisAmt", orderAmt);//异常订单金额

        HttpUtils.asyncWithUri(HttpUri.REFRESH_ERROR_ORDER_AMT, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();

                if (hs.success) {
                    DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
                    // When the desk is not stored locally, this returns before the listener is
                    // called, so the caller gets no callback.
                    if (deskInfoModel == null) {
                        return;
                    }
                    // With auto clear on, the desk is reset and its pending heavy products
                    // cleared. Otherwise only its state is set to "04".
                    if (LoginCtrl.getInstance().getUserModel().isAutoClearDesk()) {
                        deskInfoModel.reset();
                        CartHelps.clearPeedingHeavyProducts(deskInfoModel);
                    } else {
                        deskInfoModel.setTableState("04");
                    }
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                    DeskStateManager.getInstance().notifyDeskInfoEvent(deskInfoModel);
                }
                // The listener is called without a null check, so callers must pass one.
                listener.callBack(hs);
            }
        });
    }

    public void customInvoice(OrderInvoiceParams params, final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), params);

        HttpUtils.asyncWithUri(HttpUri.CUSTOM_DRAW_INVOICE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    try {
                        // A body that is not JSON, or has no "invoiceUrl" key, makes getString or
                        // the constructor throw JSONException. The call is then reported as
                        // failed.
                        JSONObject jsonObject = new JSONObject(hs.obj.toString());
                        String invoiceUrl = jsonObject.getString("invoiceUrl");
                        hs.obj = invoiceUrl;
                    } catch (JSONException e) {
                        hs.success = false;
                    }
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }


    public void getInvoinceTypeList(OrderModel orderModel, final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderModel.getOrderNo() + "");
        HttpUtils.asyncWithUri(HttpUri.GET_INVOICE_TYPE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<InvoinceTypeModel>>() {
                    });
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getChargeInvoiceType(final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_INVOICE_CONFIG, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus hs) {
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getMerRule(MemberInfoModel memberInfoModel, final OnDataListener<List<RechargeRuleModel>> listener) {
        HttpUri uri = HttpUri.GET_MER_RULE;
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(params, memberInfoModel, false);

        HttpUtils.asyncWithUri(uri, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    // 排序：其他规则在前，比例规则只保留一条，手动规则只保留一条并排在最后
                    List<RechargeRuleModel> listStart = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<RechargeRuleModel>>() {
                    });
                    // Result order: every other supported rule first, then at most one ratio rule,
                    // then at most one manual rule last. Unsupported types are dropped, and later
                    // duplicates of ratio or manual rules are ignored.
                    List<RechargeRuleModel> listData = new LinkedList<>();
                    boolean hasAddBili = false; // 是否已添加比例规则
                    boolean hasAddRule = false; // 是否已添加手动规则
                    for (RechargeRuleModel item : listStart) {
                        if (item.isSupportRuleType()) {
                            if (item.isBiLiType()) {
                                if (!hasAddBili) {
                                    if (hasAddRule) {
                                        // 插到手动规则之前
                                        listData.add(listData.size() - 1, item);
                                    } else {
                                        listData.add(item);
                                    }
                                    hasAddBili = true;
                                }
                            } else if (item.isManualType()) {
                                if (!hasAddRule) {
                                    listData.add(item);
                                    hasAddRule = true;
                                }
                            } else {
                                // 其他规则插到最前边
                                listData.add(0, item);
                            }
                        }
                    }

                    hs.obj = listData;
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getRechargePayRule(MemberInfoModel memberInfoModel, final OnDataListener<List<RechargeRuleModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(httpParams, memberInfoModel, false);
        HttpUtils.asyncWithUri(HttpUri.GET_RECHARGE_PAY_RULE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    // A success with no body passes hs.obj through as null instead of parsing.
                    if (hs.obj != null) {
                        hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<RechargeRuleModel>>() {
                        });
                    }
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void findNewPwd(FindVipPwdParams params, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), params);
        HttpUtils.asyncWithUri(HttpUri.FIND_NEW_VIP_PWD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getUserConmeList(MemberQueryParams memberQueryParams, final OnDataListener<List<UserConsumeModel>> listener) {
        HttpUri uri = HttpUri.GET_USER_CONSUME_LIST;
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("openId", memberQueryParams.openId);
        // The consume list is always queried with showType "0". The caller's pageIndex is sent as
        // pageNum.
        params.putSignParam("showType", "0");
        params.put("pageSize", memberQueryParams.pageSize); // 每页条数
        params.put("pageNum", memberQueryParams.pageIndex); // 页码
        params.put("beginTimeStr", memberQueryParams.beginTime); // 开始时间
        params.put("endTimeStr", memberQueryParams.endTime); // 结束时间
        HttpUtils.asyncWithUri(uri, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    try {
                        hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<UserConsumeModel>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void goBuyCard(BaseVipChargeParams.VipBuyCardParams vipBuyCardParams, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(httpParams, vipBuyCardParams, true);

        // Optional fields are sent only when set. An empty payType or barCode, or a cardAmt of 0
        // or less, leaves the key out.
        if (!TextUtils.isEmpty(vipBuyCardParams.payType)) {
            httpParams.put("payType", vipBuyCardParams.payType);
        }
        if (!TextUtils.isEmpty(vipBuyCardParams.barCode)) {
            httpParams.put("barCode", vipBuyCardParams.barCode);
        }

        if (vipBuyCardParams.cardAmt > 0) {
            httpParams.put("cardAmt", vipBuyCardParams.cardAmt);
        }

        httpParams.putSignParam("mchntOrderNo", vipBuyCardParams.mchntOrderNo);
        httpParams.putSignParam("timesCardId", vipBuyCardParams.timesCardId + "");
        httpParams.put("userCardId", vipBuyCardParams.userCardId);
        httpParams.put("chargeRuleId", vipBuyCardParams.chargeRuleId);

        httpParams.put("promoterNo", vipBuyCardParams.promoterNo);
        httpParams.put("selectMerType", vipBuyCardParams.selectMerType);

        HttpUtils.asyncWithUri(HttpUri.GO_BUY_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void queryByShortPhone(String shortPhone, OnDataListener onDataListener) {
        // The short form queries by phone with no query type and an empty user type.
        queryByShortPhone(shortPhone, null, "", onDataListener);
    }


    public void queryByShortPhone(String shortPhone, String queryType, String qryUserType, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A switch on a null String throws NullPointerException, so null is mapped to "" and takes
        // the default branch.
        if (queryType == null) {
            queryType = "";
        }
        switch (queryType) {
            // Type "03" adds the by-name flag. Both branches sign shortPhone the same way.
            case "03":
                httpParams.put("queryByName", "1"); // 根据姓名查
                httpParams.putSignParam("shortPhone", shortPhone);
                break;
            default:
                httpParams.putSignParam("shortPhone", shortPhone);
                break;
        }

        // 版本号控制
        httpParams.put("morePhoneVer", "2");
        httpParams.put("qryUserType", qryUserType);

        // This overload shows the dialog itself; the response always dismisses it.
        ActivityManager.getInstance().showDialog();
        HttpUtils.asyncWithUri(HttpUri.QUERY_BY_SHORYT_PHONE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                ActivityManager.getInstance().dismissDialog();
                if (hs.success) {
                    hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<QueryShortPhoneVipInfoModel>>() {
                    });
                }
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void buyCardQuery(BaseVipChargeParams.VipBuyCardParams queryParams, OnDataListener onDataListener) {
        // A null params object returns at once and the listener is never called.
        if (queryParams == null) {
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.packageMemberParams(httpParams, queryParams, true);

        // Main-scan purchases are queried by the main-scan order number, others by the merchant
        // order number.
        httpParams.putSignParam("mchntOrderNo", queryParams.isUseMainScan ? queryParams.mainScanOrderNo : queryParams.mchntOrderNo); // 商户订单号
        httpParams.putSignParam("timesCardId", queryParams.timesCardId + "");
        HttpUtils.asyncWithUri(HttpUri.BUY_CARD_QUERY, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void getUserCardList(String orderNo, String openId, OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo);
        httpParams.putSignParam("openId", openId);

        HttpUtils.asyncWithUri(HttpUri.GET_USER_CARD_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    UserCardModel userCardModel = null;
                    try {
                        // A parse failure leaves hs.obj as null while hs.success stays true.
                        userCardModel = ObjectJsonMapper.parseJsonObject(hs.obj.toString(), UserCardModel.class);
                    } catch (Exception e) {

                        e.printStackTrace();
                    }
                    hs.obj = userCardModel;
                }
                if (listener != null) {
                    listener.callBack(hs);
                }
            }
        });
    }

    public void getGasCardList(MemberInfoModel queryParams, OnDataListener listener) {
        getMerCardList("01", queryParams, listener);
    }

    public void queryGasCardInfo(String timesCardId, MemberInfoModel memberInfoModel, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        httpParams.putSignParam("timesCardId", timesCardId);
        HttpUtils.packageMemberParams(httpParams, memberInfoModel, true);

        HttpUtils.asyncWithUri(HttpUri.QUERY_OIL_CARD_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    try {
                        // A parse failure leaves hs.obj as the raw response, with hs.success still
                        // true. The same holds for the level list and shop member info below.
                        GasTimeCardInfoModel timeCardInfoModel = ObjectJsonMapper.parseJsonObject(hs.obj.toString(), GasTimeCardInfoModel.class);
                        hs.obj = timeCardInfoModel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void queryMemLevelInfoList(OnDataListener onDataListener) {

        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.QUERT_MEMLEVEL_INFO_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    try {
                        hs.obj.toString();
                        hs.obj = ObjectJsonMapper.parseJsonList(hs.obj.toString(), new TypeToken<List<MemberLevelInfo>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    public void loadShopMemberInfo(final OnDataListener onDataListener) {

        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.GET_SHOP_MEMBER_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus hs) {
                if (hs.success) {
                    try {
                        ShopVipInfoModel shopVipInfoModel = ObjectJsonMapper.parseJsonObject(hs.obj.toString(), ShopVipInfoModel.class);
                        hs.obj = shopVipInfoModel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(hs);
                }
            }
        });
    }

    /**
     * 查询商户订单预留字段
     */
    public void queryMchntReserveFieldsBack(String openId, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", openId);
        HttpUtils.asyncWithUri(HttpUri.QUERY_MCHNT_RESERVE_FIELDS_BACK, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // On a parse failure the status keeps success true and obj keeps the raw
                    // response.
                    try {
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<MemberRmkValue>>() {
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void exchangePoint(HttpParams httpParams, OnDataListener onDataListener) {
        // The caller's params are sent as given, with nothing added here.
        HttpUri httpUri = HttpUri.MEMBER_POINT_EXCHANGE;
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 商户会员卡列表
     */
    @Override
    public void getMerCardList(String emptyFlag, MemberInfoModel memberInfoModel, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // cardType is sent only when a flag is given. An empty or null flag queries without it.
        if (!TextUtils.isEmpty(emptyFlag)) {
            httpParams.put("cardType", emptyFlag);
        }
        HttpUtils.packageMemberParams(httpParams, memberInfoModel, false);
        HttpUtils.asyncWithUri(HttpUri.GET_MER_CARD_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {

                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        // The dialog is closed on every response. A parse failure leaves success
                        // true with the raw response in obj.
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<TMCardModel>>() {
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 选卡时 会员选卡页面 加载计次卡的列表
     */
    @Override
    public void loadTimesCardList(OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.LOAD_USER_TIMES_CARD_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        // Same handling as the card list: the dialog always closes, and a parse
                        // failure leaves the raw response in obj.
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<TMCardModel>>() {
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    @Override
    public void loadShopPromoterList(OnDataListener onDataListener) {
        HttpUri httpUri = HttpUri.GET_SHOP_PROMOTER_LIST;
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // This parse has no try/catch in this method.
                    List<PromoterModel> models = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<PromoterModel>>() {
                    });
                    for (PromoterModel model : models) {
                        // Each promoter gets its name and number through setKeyAndValue before the
                        // list is returned.
                        model.setKeyAndValue(model.promoterName, model.promoterNo);
                    }
                    httpStatus.obj = models;
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Copies only the non-empty local POS fields, so empty values are left out of the request
     * rather than sent blank.
     */
    private void packageLocalPosParams(BaseVipChargeParams baseParams,
                                       HttpParams httpParams) {
        if (!TextUtils.isEmpty(baseParams.payWay)) {
            httpParams.put("payWay", baseParams.payWay);
        }
        if (!TextUtils.isEmpty(baseParams.payChannel)) {
            httpParams.put("payChannel", baseParams.payChannel);
        }
        if (!TextUtils.isEmpty(baseParams.thirdMchntId)) {
            httpParams.put("thirdMchntId", baseParams.thirdMchntId);
        }
        if (!TextUtils.isEmpty(baseParams.thirdChannelSsn)) {
            httpParams.put("thirdChannelSsn", baseParams.thirdChannelSsn);
        }
    }

    @Override
    public void rechagrePay(BaseVipChargeParams.VipChargeParams params, OnDataListener onDataListener) {
        HttpUri httpUri = HttpUri.RECHARGE_PAY;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("ruleId", String.valueOf(params.ruleId));
        httpParams.put("balance", Long.valueOf(params.balance));
        if (!TextUtils.isEmpty(params.phone)) {
            httpParams.put("phone", params.phone);
        }
        if (!TextUtils.isEmpty(params.barCode)) {
            httpParams.put("barCode", params.barCode);
        }
        if (!TextUtils.isEmpty(params.payType)) {
            httpParams.put("payType", params.payType);
        }
        if (!TextUtils.isEmpty(params.selectMerType)) {
            httpParams.put("selectMerType", params.selectMerType);
        }
        if (!TextUtils.isEmpty(params.remark)) {
            httpParams.put("rechargeRemark", params.remark);
        }
        // chargeAmt, freePoint and freeAmt are sent only when above zero, so zero or negative
        // values leave the field out entirely.
        if (params.chargeAmt > 0) {
            httpParams.put("chargeAmt", Long.valueOf(params.chargeAmt));
        }
        if (params.freePoint > 0) {
            httpParams.put("freePoint", Long.valueOf(params.freePoint));
        }
        if (params.freeAmt > 0) {
            httpParams.put("freeAmt", Long.valueOf(params.freeAmt));
        }
        if (!TextUtils.isEmpty(params.assistMealIdCard)) {
            httpParams.put("assistMealIdCard", params.assistMealIdCard);
        }
        if (!TextUtils.isEmpty(params.assistMealName)) {
            httpParams.put("assistMealName", params.assistMealName);
        }
        if (!TextUtils.isEmpty(params.specialOrderType)) {
            httpParams.put("specialOrderType", params.specialOrderType);
        }
        // promoterNo, mchntOrderNo and terminal are always sent, even when empty.
        httpParams.put("promoterNo", params.promoterNo);
        httpParams.putSignParam("mchntOrderNo", params.mchntOrderNo);
        httpParams.put("terminal", params.terminal);
        HttpUtils.packageMemberParams(httpParams, params, true);
        packageLocalPosParams(params, httpParams);
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // The dialog is closed only on success. On failure it stays open for the listener
                // to handle.
                if (httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void rechargeQuery(String orderNo, BaseVipChargeParams params, OnDataListener onDataListener) {
        HttpUri httpUri = HttpUri.RECHARGE_QUERY;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("mchntOrderNo", orderNo);
        HttpUtils.packageMemberParams(httpParams, params, true);
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // As with the recharge call, the dialog is closed only on success.
                if (httpStatus.success) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void orderDiscuontProduct(boolean showDialog, OrderModel finalOrderModel, ProductDiscountParams productDiscountParams, OnDataListener<OrderModel> onDataListener) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_DISCOUNT_GOODS;
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.addOfflineOrderParams(httpParams, finalOrderModel);

        HttpUtils.getHttpParamJSON(httpParams, productDiscountParams);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog is shown only when showDialog is set, and onResponse closes it under
                // the same flag, so the two stay paired.
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                // On success, the desk state and the local order table are both updated from the
                // returned order before the listener sees it.
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            orderModel.setJson(json);
                            // The caller's model also gets the server json, so the object it holds
                            // matches the response.
                            finalOrderModel.setJson(json);
                        }
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        httpStatus.obj = orderModel;
                        // An order flagged by isErrorAmt is refreshed once more after it has been
                        // saved.
                        if (orderModel.isErrorAmt()) {
                            refreshErrorOrder(orderModel, null);
                        }
                    } catch (Exception e) {
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }


    /**
     * Wraps a single cart line into a one-item detail list. The cart count becomes goodsNumber,
     * and the line's extra prices and discount reason are carried over.
     */
    @Override
    public void orderUpdateCountProduct(OrderModel model, CartProductModel cartProductModel,
                                        OnDataListener<OrderModel> onDataListener) {
        ProductDiscountParams productDiscountParams = new ProductDiscountParams();
        OrderParams.ProductParam productParam = new OrderParams.ProductParam();
        OrderProductModel orderProductModel = cartProductModel.getOrderProductModel();
        productParam.thirdDetailNo = orderProductModel.getThirdDetailNo();
        productParam.detailNo = orderProductModel.getDetailNo();
        productParam.goodsNumber = cartProductModel.getCount();

        productParam.goodsExtraPrice = orderProductModel.getGoodsExtraPrice();
        productParam.goodsExtraDisPrice = orderProductModel.getGoodsExtraDisPrice();
        productParam.setDisDiscountReason(orderProductModel.getDisDiscountReason());

        productDiscountParams.setOrderNo(model.getOrderNo());
        productDiscountParams.setThirdOrderNo(model.getThirdOrderNo());
        productDiscountParams.detailList.add(productParam);

        // Union-table orders also merge the line's union details into the same product param.
        if (model.isUnionTable()) {
            CartHelps.unionProductList(cartProductModel.getUnionDetailList(), productParam);
        }
        // Whether the line is an unconfirmed weighed dish comes from the order product and decides
        // the auto-print below.
        orderUpdateCountProduct(model, productDiscountParams,
                orderProductModel.isWeighNoConfirm(), onDataListener);
    }

    @Override
    public void orderUpdateCountProduct(OrderModel model, ProductDiscountParams orderParams, boolean weighNoConfirm,
                                        OnDataListener<OrderModel> onDataListener) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_UPDATE_COUNT;
        HttpParams httpParams = HttpUtils.getHttpParams();

        httpParams.putSignParam("orderNo", orderParams.getOrderNo() + "");
        httpParams.put("thirdOrderNo", orderParams.getThirdOrderNo());

        // The offline order fields are added before the JSON body is built, and the returned
        // params are the ones sent.
        HttpUtils.addOfflineOrderParams(httpParams, model);
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(httpParams, orderParams);
        httpParamJSON.mustOffline();
        HttpUtils.asyncWithUri(httpUri, httpParamJSON, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            orderModel.setJson(json);
                        }
                        OrderManager.getInstance().notifyOrder(orderModel);

                        DeskStateManager.getInstance().saveTempOrder(orderModel);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        httpStatus.obj = orderModel;
                        if (orderModel.isErrorAmt()) {
                            refreshErrorOrder(orderModel, null);
                        }
                        // Only orders with an unconfirmed weighed dish are printed, and only while
                        // the ticket config does not set isPrintBackNoConfirmWeightDish. The
                        // actionId of every detail in the request goes in as a supply id.
                        if (weighNoConfirm && !SSAppConfig.getTicketConfig().isPrintBackNoConfirmWeightDish()) {
                            //                            称重商品未确认 自动打印小票
                            List<String> supplyIds = new ArrayList<>();
                            for (OrderParams.ProductParam param : orderParams.detailList) {
                                supplyIds.add(param.getActionId());
                            }
                            PrintManager.getInstance().printHeavyOrder(
                                    "ca_24", orderModel,
                                    false, supplyIds
                            );
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {

                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void orderUpdateProductInfo(OrderModel model, OrderParams.ProductParam productParam, OnDataListener<OrderModel> onDataListener) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_UPDATE_INFO;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", model.getOrderNo() + "");
        httpParams.put("thirdOrderNo", model.getThirdOrderNo());
        ProductDiscountParams orderParams = new ProductDiscountParams();
        // Sends a one-item detail list built from the given product param, under the order's
        // numbers.
        orderParams.detailList.add(productParam);
        orderParams.setOrderNo(model.getOrderNo());
        orderParams.setThirdOrderNo(model.getThirdOrderNo());
        HttpUtils.addOfflineOrderParams(httpParams, model);
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(httpParams, orderParams);
        httpParamJSON.mustOffline();
        HttpUtils.asyncWithUri(httpUri, httpParamJSON, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        if (orderModel != null) {
                            orderModel.setJson(json);
                        }
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        httpStatus.obj = orderModel;
                        // The notify is sent after the order is saved locally.
                        OrderManager.getInstance().notifyOrder(orderModel);
                    } catch (Exception e) {
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public HttpStatus<OrderModel> orderUpdateCountProduct(DeskInfoModel deskInfoModel, OrderModel model,
                                                          ProductDiscountParams orderParams, boolean weighNoConfirm) {
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_UPDATE_COUNT;
        HttpParams httpParams = HttpUtils.getHttpParams();

        httpParams.putSignParam("orderNo", orderParams.getOrderNo() + "");
        httpParams.put("thirdOrderNo", orderParams.getThirdOrderNo());

        HttpUtils.addOfflineOrderParams(httpParams, model);
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(httpParams, orderParams);
        httpParamJSON.mustOffline();
        // This overload blocks until the request completes and returns the status itself rather
        // than using a listener. On success, obj is replaced by the parsed OrderModel.
        HttpStatus<OrderModel> httpStatus = HttpUtils.syncWithUri(httpUri, httpParamJSON);

        if (httpStatus.success) {
            ActivityManager.getInstance().dismissDialog();
            if (httpStatus.success) {
                try {
                    String json = httpStatus.obj.toString();
                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                    if (orderModel != null) {
                        orderModel.setJson(json);

                        // With no desk passed in, the desk is looked up by the order's table id.
                        // In both branches the desk amount is set to the order's cashierDisAmt and
                        // saved.
                        if (deskInfoModel == null) {
                            deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
                            deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
                            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                        } else {
                            deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
                            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                        }
                        if (weighNoConfirm && !SSAppConfig.getTicketConfig().isPrintBackNoConfirmWeightDish()) {
                            //                            称重商品未确认 自动打印小票
                            List<String> supplyIds = new ArrayList<>();
                            for (OrderParams.ProductParam param : orderParams.detailList) {
                                supplyIds.add(param.getActionId());
                            }
                            PrintManager.getInstance().printHeavyOrder(
                                    "ca_24", orderModel,
                                    false, supplyIds
                            );
                        }
                    }
                    DeskStateManager.getInstance().updateOrderModel(orderModel);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    httpStatus.obj = orderModel;
                } catch (Exception e) {
                    XLog.e("修改数量 订单修改商品信息失败 " + e.getMessage());
                    e.printStackTrace();
                }
            }
        }
        return httpStatus;
    }

    @Override
    public void cgbPayScancode(String payType, String orderNo, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("payType", payType);
        params.putSignParam("orderNo", orderNo);
        HttpUri httpUri = HttpUri.CGB_PAY_SCANCODE;
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        // A response body that is not a JSONObject ends up in the catch and turns
                        // into a failure with the data-error message. A missing payUrl gives an
                        // empty string, since optString never returns null.
                        httpStatus.obj = ((JSONObject) httpStatus.obj).optString("payUrl");
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                        httpStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void icbcPayScancode(String orderNo, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo);
        HttpUri httpUri = HttpUri.ICBC_PAY_SCANCODE;
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        // Same handling as the CGB call: a non-JSONObject body becomes a failure
                        // with the data-error message, and a missing payUrl becomes an empty
                        // string.
                        httpStatus.obj = ((JSONObject) httpStatus.obj).optString("payUrl");
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                        httpStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    @Override
    public void fyPayScancode(String orderNo, boolean isOrderQrCode, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo);
        // The cp flag is "1" for an order QR code and "0" otherwise.
        params.put("cp", isOrderQrCode ? "1" : "0");
        HttpUri httpUri = HttpUri.ORDER_QRCODE_URL;
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    try {
                        // The URL text is passed through unicodeToChinese before it goes to the
                        // listener. A failure here is reported as a data error.
                        httpStatus.obj = StringUtils.unicodeToChinese(httpStatus.obj.toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                        httpStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    /**
     * Builds the pay request for an order. It changes the pay type on the model passed in, so the
     * caller's OrderModel keeps the rewritten value after this returns. secondOrderNo and
     * partPayAmt are sent only when partPayAmt is above zero.
     */
    private HttpParams xmfPayParams(OrderModel model, long partPayAmt) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", model.getOrderNoStr());

        // For an Hzg merchant, an empty pay type becomes "scte". This runs before the DIGICCY
        // check, so a type defaulted here never takes the isDcPay path.
        if (TextUtils.isEmpty(model.getPayType())) {
            if (LoginCtrl.getInstance().getUserModel().isMerTypeHzg()) {
                model.setPayType("scte");
            }
        }
        // For an Hzg merchant, DIGICCY goes out as isDcPay "01" with an empty payType, and the
        // model's pay type is cleared. A later call on the same model then hits the empty-type
        // branch above and gets "scte".
        if ("DIGICCY".equals(model.getPayType())) {
            if (LoginCtrl.getInstance().getUserModel().isMerTypeHzg()) {
                params.put("isDcPay", "01");
                model.setPayType("");
            }
        }
        params.put("payType", model.getPayType());

        params.put("selectMerType", model.payChannel);
        if (partPayAmt > 0) {
            params.put("secondOrderNo", model.secondOrderNo);
            params.put("partPayAmt", Long.valueOf(partPayAmt));
        }
        OrderDisCalcRspData orderDisCalcRspData =
                AppCalcManager.getInstance().getOrderDisCalcRspData();
        if (orderDisCalcRspData != null && orderDisCalcRspData.getTipAmt() > 0) {
            // Partial payments cap the tip at the part being paid. For example, tip 500 and
            // partPayAmt 300 send serviceTip 300; with partPayAmt 0 the full 500 is sent.
            params.put("serviceTip", Long.valueOf(partPayAmt > 0 ? Math.min(orderDisCalcRspData.getTipAmt(), partPayAmt) : orderDisCalcRspData.getTipAmt()));
        }
        return params;
    }

    /**
     * Blocking variant. Returns the decoded pay URL, or null when the request fails or the pay URL
     * cannot be parsed.
     */
    public String xmfPayScancode(OrderModel orderModel, long payAmount) {
        this.barCodeMap.clear();
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.XMF_PAY_SCANCODE, xmfPayParams(orderModel, payAmount));
        // This must run before obj is read. On success it swaps the JSON object for the decoded
        // URL string that is returned below.
        parsePaycode(orderModel.getOrderNoStr(), httpStatus);
        return httpStatus.success ? httpStatus.obj.toString() : null;
    }
    public void xmfPayScancode(OrderModel orderModel, long payAmount, OnDataListener onDataListener) {
        xmfPayScancode(false,orderModel,payAmount,onDataListener);
    }
    /**
     * The map is cleared as soon as the request starts, so the previous order's code is gone
     * before this response arrives. The progress dialog is shown and dismissed only when
     * showProgress is true.
     */
    public void xmfPayScancode(final boolean showProgress,final OrderModel orderModel, long payAmount, final OnDataListener onDataListener) {
        this.barCodeMap.clear();
        HttpUtils.asyncWithUri(HttpUri.XMF_PAY_SCANCODE, xmfPayParams(orderModel, payAmount), new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if(showProgress) ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if(showProgress) ActivityManager.getInstance().dismissDialog();
                parsePaycode(orderModel.getOrderNoStr(), httpStatus);
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    /**
     * Runs only on success. It replaces the response JSON in obj with the URL-decoded "payUrl"
     * string, stores it under key and posts QR_PAY_RESULT_CODE. If parsing or decoding throws, the status
     * becomes a failure with the data-error message. A missing "payUrl" gives "" from optString,
     * so an empty URL is stored and still counts as success. Failed responses pass through
     * unchanged.
     */
    private HttpStatus parsePaycode(String key, HttpStatus httpStatus) {
        if (httpStatus.success) {
            try {
                JSONObject json = (JSONObject) httpStatus.obj;
                String url = URLDecoder.decode(json.optString("payUrl"), "utf-8");
                httpStatus.obj = url;
                // The entry is stored before the event is posted, so anything reacting to QR_PAY_RESULT_CODE
                // can already read it.
                this.barCodeMap.put(key, url);
                EventBusHelp.post(new BaseMessage(MessageType.QR_PAY_RESULT_CODE));
                XLog.d("生成支付二维码 orderNo=" + key + " url=" + FyQRCodeUtil.toLogText(url));
            } catch (Exception e) {
                e.printStackTrace();
                httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                httpStatus.success = false;
            }
        }
        return httpStatus;
    }

    public void icbcBuyerInfo(String phone, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("phone", phone);
        HttpUtils.asyncWithUri(HttpUri.ICBC_BUYER_INFO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // obj is always replaced. It is null when the request failed. On a parse error it
                // holds the buyers read before the exception, and success is set to false.
                ArrayList<BuyerInfoModel> list = null;
                if (httpStatus.success){
                    try{
                        list = new ArrayList<>();
                        JSONArray jsonArray = (JSONArray)httpStatus.obj;
                        for(int i=0;i<jsonArray.length();i++){
                            JSONObject jsonObject = jsonArray.optJSONObject(i);
                            BuyerInfoModel buyerInfoModel = new BuyerInfoModel();
                            buyerInfoModel.parseWithJSON(jsonObject);
                            list.add(buyerInfoModel);
                        }
                    }catch (Exception e){
                        e.printStackTrace();
                        httpStatus.msg = I18nUtils.getString(R.string.toast_data_error);
                        httpStatus.success = false;
                    }
                }
                httpStatus.obj = list;
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }
    public void orderCreditConfirm(final OrderModel orderModel,long chargeOffDisAmt,long partPayAmt,final OnDataListener onDataListener){
        HttpParams params = HttpUtils.getHttpParams();
        // Only orderNo is added as a signed parameter. The amounts and the fixed virtualTerm of 1
        // are plain parameters.
        params.putSignParam("orderNo",       orderModel.getOrderNoStr());
        params.put(           "chargeOffDisAmt", Long.valueOf(chargeOffDisAmt));
        params.put(           "partPayAmt",      Long.valueOf(partPayAmt));
        params.put(           "virtualTerm",     1);

        HttpUtils.asyncWithUri(HttpUri.ORDER_CREDIT_CONFIRM, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // On success, secondOrderNo is written into the caller's OrderModel. obj stays the
                // raw response JSON.
                if(httpStatus.success){
                    JSONObject jsonObject = (JSONObject)httpStatus.obj ;
                    orderModel.secondOrderNo = jsonObject.optString("secondOrderNo");
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    /**
     * Batch write-off. Builds a one-item cart from the local temporary product, priced at
     * orderDisAmt, and places a single online order covering every number in orderNos. If no
     * temporary product exists, it reports code 600002 without making a request.
     */
    public void orderListCreditConfirm(List<String> orderNos,long orderDisAmt,long chargeOffDisAmt,final OnDataListener onDataListener){
        ProductModel tempProduct      = SqliteProductManager.getInstance().findTempProduct();
        if(tempProduct == null ){
            if (onDataListener != null) onDataListener.callBack(new HttpStatus<>("600002",I18nUtils.getString(R.string.bu_zhi_chi_pi_liang_xiao_zhang_lin_shi_shang_pin_bu_cun_zai_i)));
            return ;
        }
        tempProduct.setGoodsName(I18nUtils.getString(R.string.pi_liang_xiao_zhang));
        tempProduct.setDiscountPrice(orderDisAmt);
        // Product and order params get the same discount of 100 and the same amount. For example,
        // with orderDisAmt 5000, the product price, cashierDisAmt, orderDisAmt and cashReceivedAmt
        // are all 5000.
        tempProduct.setCashierDiscount(100);
        tempProduct.refreshUUID(0);

        //1 生成购物车
        List<CartProductModel> cartProductList = new ArrayList<>(1);
        CartProductModel       cartProductModel= new CartProductModel(1,tempProduct);
        cartProductList.add(cartProductModel);

        //2 生成 下单参数
        OrderParams orderParams = new OrderParams();
        CartHelps.orderProductToParams(cartProductList,orderParams);
        orderParams.setCashierDisAmt(orderDisAmt);
        orderParams.setOrderDisAmt(orderDisAmt);
        orderParams.setCashierDiscount(100);
        // Reads back the value set just above, so the cash received always equals orderDisAmt.
        orderParams.setCashReceivedAmt(orderParams.getCashierDisAmt());
        orderParams.setPayType("");
        orderParams.orderNos = orderNos;
        orderParams.mustOnline = true;

        //3 下单
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("chargeOffDisAmt",   chargeOffDisAmt);
        httpParams.put("subOrderType",      "00");
        httpParams.put("cloudPrintVer",      SettingConst.getUseNewCloudPrint()); //开启新的云打印打印模式
        // Adds the order params to the request as JSON, alongside the write-off fields put above.
        HttpUtils.getHttpParamJSON(httpParams,orderParams);
        HttpUtils.asyncWithUri(HttpUri.SAAS_CREATE_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        orderModel.setJson(json);
                        httpStatus.obj = orderModel;
                        // The order is saved locally only after it parses. A parse failure turns
                        // the status into a failure with the batch write-off parse message, and
                        // nothing is saved.
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.pi_liang_he_xiao_shu_ju_jie_xi_shi_bai_i);
                    }
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    public void regsiterFMACustomer(RegsiterFMACustomerParams params, final OnDataListener listener){
        HttpParams param = HttpUtils.getHttpParams();
        param = HttpUtils.getHttpParamJSON(param,params);
        HttpUtils.asyncWithUri(HttpUri.FMA_REGISTER_MEMBER, param, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void fmaGetStoreCard(String fMemberId,final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        params.put("memberId",fMemberId);
        HttpUtils.asyncWithUri(HttpUri.FMA_STORE_CARD, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                List<FMACardModel> list = null;
                if(httpStatus.success){
                    try {
                        // obj is re-parsed from its string form. The listener gets the card list,
                        // or null when the request failed or the JSON did not parse. A
                        // JSONException leaves the success flag as it was, so callers must accept
                        // a null list.
                        JSONObject jsonObject = new JSONObject(httpStatus.obj.toString());
                        list = ObjectJsonMapper.parseJsonList(jsonObject.optString("svcTempInfo"),
                                new TypeToken<List<FMACardModel>>(){});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                httpStatus.obj = list;
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void loadFmaStoreCardDetail(PageParams page, String fMemberId, String startTimeStr,String endTimeStr, final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        params.put("startTime",startTimeStr);
        params.put("endTime",  endTimeStr);
        params.put("memberId",fMemberId    );
        params.put("pageSize",page.pageSize);
        params.put("pageNum", page.pageIndex );
        HttpUtils.asyncWithUri(HttpUri.FMA_STORE_CARD_DETAIL, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                List<FMARechargeDetailModel> list = null;
                if(httpStatus.success){
                    try {
                        // Same contract as the store card query: obj becomes the record list or
                        // null, and a JSONException does not change success.
                        JSONObject jsonObject = new JSONObject(httpStatus.obj.toString());
                        list = ObjectJsonMapper.parseJsonList(jsonObject.optString("tradeRecords"),
                                new TypeToken<List<FMARechargeDetailModel>>(){});
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                httpStatus.obj = list;
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void fmaRechargeCard(FMARechargeParams orderParams, final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        // Order number, openId and rule id are signed. The other fields are plain parameters.
        params.putSignParam("mchntOrderNo", orderParams.mchntOrderNo);
        params.putSignParam("openId",       orderParams.openId);
        params.putSignParam("fmRuleId",     orderParams.fmRuleId);

        params.put(         "applyId",      orderParams.applyId);
        params.put(         "terminal",     orderParams.terminal);
        // payType and barCode are sent only when non-empty.
        if(!TextUtils.isEmpty(orderParams.payType   )) params.put("payType",orderParams.payType);
        if(!TextUtils.isEmpty(orderParams.barCode   )) params.put("barCode",orderParams.barCode);
        params.put(         "chargeAmt",  orderParams.chargeAmt);
        params.put(         "freeAmt",    orderParams.freeAmt);
        params.put(         "phone",      orderParams.phone);
        HttpUtils.asyncWithUri(HttpUri.FMA_RECHARGE, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void fmaRechargeCardQuery(FMARechargeParams orderParams, final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        // Both fields are signed. They identify the recharge to query.
        params.putSignParam("mchntOrderNo", orderParams.mchntOrderNo);
        params.putSignParam("openId",    orderParams.openId);

        HttpUtils.asyncWithUri(HttpUri.FMA_RECHARGE_QUERY, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void queryFMACustomerInfosNoOrder(String mobile,String memberId,String dynamicCode,final OrderModel orderModel , final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        // Only the putSignParam fields are signed. showCardSwitch and orderNo are plain. orderNo
        // is sent only when an order is given.
        params.putSignParam("mobile",   mobile);
        params.putSignParam("memberId", memberId);
        params.put(         "showCardSwitch", "1");
        params.putSignParam("dynamicCode", dynamicCode);
        params.putSignParam("showScoreSwitch", "1");
        params.putSignParam("showCouponSwitch", "1");
        if(orderModel != null)                              params.put(         "orderNo",       orderModel.getOrderNoStr());
        HttpUtils.asyncWithUri(HttpUri.FMA_QUERY_MEMBER, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                CustomerModel customerModel = null;
                if(httpStatus.success) {
                    customerModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(),CustomerModel.class);
                    // Marks the customer as coming from this query. obj is null when the request
                    // failed.
                    customerModel.isFMVip = true ;
                }
                httpStatus.obj = customerModel;
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void unbindVIPPhone(String openId,final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        params.put( "openId",    openId);
        HttpUtils.asyncWithUri(HttpUri.UNBIND_VIP_PHONE, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void loadOilRechargeList(PageParams pageParams,String beginTimeStr,String endTimeStr, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("beginTimeStr",  beginTimeStr);
        params.put("endTimeStr",    endTimeStr);
        params.put("pageSize",     pageParams.pageSize);
        params.put("pageNum",      pageParams.pageIndex);
        HttpUtils.asyncWithUri(HttpUri.OIL_REWCHARG_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Starts with an empty list, so on failure the listener gets an empty list rather
                // than null.
                List<TimesCardRechargeModel> list = new ArrayList<>();
                if(httpStatus.success) {
                    list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<TimesCardRechargeModel>>(){});
                }
                httpStatus.obj = list;
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    //----------------------vip相关-----------------------
    public void regsiterCustomer(RegsiterCustomerParams params, boolean isBuyCard, final OnDataListener listener){
        HttpParams param = HttpUtils.getHttpParams();
        // Sends the same JSON body to either endpoint. isBuyCard selects the card purchase
        // endpoint instead of registration.
        param = HttpUtils.getHttpParamJSON(param,params);
        HttpUri httpUri = HttpUri.REGSIT_CUSTOMER;
        if(isBuyCard)   httpUri = HttpUri.BUY_CARD;
        HttpUtils.asyncWithUri(httpUri, param, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    /**
     * The request body is memberParams as JSON, plus addInf1/addInf2.
     */
    public void applementMemInfo(UpdateMemberInfoParams memberParams, String addInfo1, String addInfo2, final OnDataListener listener){
        HttpParams params = HttpUtils.getHttpParams();
        params = HttpUtils.getHttpParamJSON(params,memberParams);
        try {
            JSONObject jsonObject = new JSONObject(params.getJSON());
            // The literal "EMPTY" means the field is left out. Any other value, including null, is
            // put as given. On a JSONException, the body is sent as built, without either extra
            // field.
            if(!"EMPTY".equals(addInfo1))jsonObject.put("addInf1", addInfo1);
            if(!"EMPTY".equals(addInfo2))jsonObject.put("addInf2", addInfo2);
            params.setJson(jsonObject.toString());
        } catch (JSONException e) {e.printStackTrace();}

        HttpUtils.asyncWithUri(HttpUri.CUSTONER_EDIT, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    /**
     * Params are sent exactly as the caller built them.
     */
    public void editVipPoint(HttpParams params, final OnDataListener listener) {
        HttpUtils.asyncWithUri(HttpUri.EDIT_MEMBER_POINT, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) listener.callBack(httpStatus);
            }
        });
    }
    public void buyVipLevelDetail(MemberQueryParams queryParams, long levelValue, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("pageSize",      queryParams.pageSize);
        params.put("pageIndex",     queryParams.pageIndex);
        params.put("beginTimeStr",  queryParams.beginTime);
        params.put("endTimeStr",    queryParams.endTime);
        params.put("queryParam",    queryParams.phone);
        params.put("openId",        queryParams.openId);
        // levelValue is sent only when positive. Zero or negative means no level filter.
        if(levelValue>0)params.put("levelValue",levelValue);
        HttpUtils.asyncWithUri(HttpUri.LOAD_BUY_VIP_LEVEL_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    List<BuyLevelInfoModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                            new TypeToken<List<BuyLevelInfoModel>>() {
                            });
                    if(list != null){
                        // Only the first already-paid record in response order is flagged
                        // refundable. The loop stops there, so later paid records stay
                        // non-refundable.
                        for(BuyLevelInfoModel buyLevelInfoModel : list){
                            if(buyLevelInfoModel.isAlreadyPay()){
                               buyLevelInfoModel.isCanRefund = true;
                               break;
                            }
                        }
                    }
                    // obj is replaced only on success. Failures keep the original obj.
                    httpStatus.obj = list;
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }

    //载入次卡购买查询
    public void buyVipTimeCardDetail(MemberQueryParams queryParams, boolean isQueryOpenId, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("pageSize",        queryParams.pageSize);
        params.put("pageNum",         queryParams.pageIndex);
        params.put("beginTimeStr",    queryParams.beginTime);
        params.put("endTimeStr",      queryParams.endTime);
        // Optional filters are sent only when non-empty. openId also requires isQueryOpenId.
        if(!TextUtils.isEmpty(queryParams.phone))params.put("queryParam",  queryParams.phone);
        if(!TextUtils.isEmpty(queryParams.orderState))    params.put("orderState",     queryParams.orderState);
        if(isQueryOpenId && !TextUtils.isEmpty(queryParams.openId))params.put("openId",queryParams.openId);
        HttpUtils.asyncWithUri(HttpUri.QUERY_TIMES_CARD_LREPORT, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // obj becomes the parsed list only on success. Failures keep the original obj.
                    List<BuyTimesCardModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<BuyTimesCardModel>>(){});
                    httpStatus.obj = list;
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }
    public void userTimeCardDetail(MemberQueryParams queryParams,boolean isQueryOpenId,final OnDataListener onDataListener){
        HttpParams params = HttpUtils.getHttpParams();
        params.put("pageSize",        queryParams.pageSize);
        params.put("pageNum",         queryParams.pageIndex);
        params.put("beginTimeStr",    queryParams.beginTime);
        params.put("endTimeStr",      queryParams.endTime);
        // Optional filters are sent only when non-empty. openId also requires isQueryOpenId.
        if(!TextUtils.isEmpty(queryParams.phone)      )params.put("queryParam",  queryParams.phone)       ;
        if(!TextUtils.isEmpty(queryParams.orderState) )params.put("orderState",     queryParams.orderState);
        if(isQueryOpenId && !TextUtils.isEmpty(queryParams.openId))params.put("openId",queryParams.openId);
        HttpUtils.asyncWithUri(HttpUri.LOAD_USER_TIMES_CARD_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if(httpStatus.success) {
                    // obj becomes the parsed list only on success. Failures keep the original obj.
                    List<TMCardModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<TMCardModel>>() {});
                    httpStatus.obj = list;
                }
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }

    /**
     * Requests a URL for a main-scan recharge. Optional fields are sent only when non-empty, and
     * orderAmt only when it is greater than zero.
     */
    public void createUrlForMainScan(CreateUrlForMainScanRechargeParams params, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", params.openId);
        httpParams.put("preCardNo", params.preCardNo);
        httpParams.put("balance", params.balance);
        httpParams.showLog = true;
        if (params.orderAmt > 0) {
            httpParams.put("orderAmt", params.orderAmt);
        }
        httpParams.put("orderNo", params.orderNo);

        if (!TextUtils.isEmpty(params.promoterNo)) {
            httpParams.put("promoterNo", params.promoterNo);
        }

        if (!TextUtils.isEmpty(params.freePoint)) {
            httpParams.put("freePoint", params.freePoint);
        }

        if (!TextUtils.isEmpty(params.timesCardId)) {
            httpParams.put("timesCardId", params.timesCardId);
        }

        if (!TextUtils.isEmpty(params.userCardId)) {
            httpParams.put("userCardId", params.userCardId);
        }

        if (!TextUtils.isEmpty(params.free)) {
            httpParams.put("free", params.free);
        }

        if (!TextUtils.isEmpty(params.levelValue)) {
            httpParams.put("levelValue", params.levelValue);
        }

        if (!TextUtils.isEmpty(params.ruleId)) {
            httpParams.put("ruleId", params.ruleId);
        }
        httpParams.put("type", params.type);
        httpParams.put("shopName", params.shopName);
        HttpUtils.asyncWithUri(HttpUri.CREATE_URL_BY_MAIN_SCAN, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                String result = "";
                if (rsp.success) {
                    try {
                        JSONObject document = new JSONObject(rsp.obj.toString());
                        if (document.has("url")) {
                            String url = document.optString("url");
                            try {
                                // UTF-8 is a charset every Java platform must support, so the
                                // catch is not expected to run. If it did, the undecoded value
                                // would be kept.
                                url = URLDecoder.decode(url, "utf-8");
                            } catch (UnsupportedEncodingException e) {
                                e.printStackTrace();
                            }
                            result = url;
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }

                // An empty result covers a failed call, a missing url field and unparsable JSON
                // alike. All of them are reported as failure.
                if (TextUtils.isEmpty(result)) {
                    rsp.success = false;
                }
                // The listener always receives a String here: the decoded URL, or "" on failure.
                rsp.obj = result;
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 寄酒
     *
     * @param keepWineParams
     * @param onDataListener
     */
    public void keepWine(KeepWineParams keepWineParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, keepWineParams);
        HttpUtils.asyncWithUri(HttpUri.KEEP_WINE, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    try {
                        JSONArray array = new JSONArray(rsp.obj.toString());
                        WineStoreRecordModel wineStoreRecordModel = null;
                        // Only the first record of the array is used. An empty array yields a null
                        // obj while success stays true.
                        if (array.length() > 0) {
                            wineStoreRecordModel = ObjectJsonMapper.parseJsonObject(array.optString(0), WineStoreRecordModel.class);
                        }
                        rsp.obj = wineStoreRecordModel;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 获取出入库记录
     *
     * @param queryParams    客户信息
     * @param state          状态 0-表示全部，1-表示在库 2-表示过期 3-表示出库
     * @param onDataListener
     */
    public void getKeepWineRecords(final String queryParams, final int state, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("queryParams", queryParams);
        // State 0 and any unlisted value send no filter. State 3 filters on outOfStock only, so
        // both expired and unexpired records are included.
        switch (state) {
            //全部数据
            case 0: {
                break;
            }
            //在库
            case 1: {
                httpParams.put("outOfStock", false);
                httpParams.put("isExpired", false);
                break;
            }
            //过期
            case 2: {
                httpParams.put("isExpired", true);
                httpParams.put("outOfStock", false);
                break;
            }
            //出库
            case 3: {
                httpParams.put("outOfStock", true);
                break;
            }
        }
        HttpUtils.asyncWithUri(HttpUri.GET_KEEP_WINE_LIST, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    try {
                        JSONArray array = new JSONArray(rsp.obj.toString());
                        List<WineStoreRecordModel> list = new ArrayList<WineStoreRecordModel>();
                        for (int i = 0; i < array.length(); i++) {
                            WineStoreRecordModel wineStoreRecordModel = ObjectJsonMapper.parseJsonObject(array.optString(i),
                                    WineStoreRecordModel.class);
                            list.add(wineStoreRecordModel);
                        }
                        rsp.obj = list;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 加载酒柜数据
     *
     * @param onDataListener
     */
    public void loadKeepWinePositionList(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // The retail app reads wine positions from its own endpoint.
        HttpUri httpUri = SettingConst.isRetailApp ? HttpUri.RETAIL_GET_KEEP_WINE_POSITION : HttpUri.GET_KEEP_WINE_POSITION;
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    try {
                        JSONArray array = new JSONArray(rsp.obj.toString());
                        List<KeepWinePositionModel> list = new ArrayList<KeepWinePositionModel>();
                        for (int i = 0; i < array.length(); i++) {
                            KeepWinePositionModel wineStoreRecordModel = ObjectJsonMapper.parseJsonObject(array.optString(i),
                                    KeepWinePositionModel.class);
                            list.add(wineStoreRecordModel);
                        }
                        rsp.obj = list;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 出库
     */
    public void takeWine(TakeWineParams takeOutWinsParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, takeOutWinsParams);
        HttpUtils.asyncWithUri(HttpUri.TAKE_WINE, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 续期
     */
    public void changeExpiredTime(long keepNo, long renewalValues, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("renewalValues", renewalValues);
        httpParams.put("keepNo", keepNo);
        // The renewal type is always sent as the fixed value "01"; callers cannot choose another.
        httpParams.put("renewalType", "01");
        HttpUtils.asyncWithUri(HttpUri.CHANGE_EXPIRED_TIME_WINE, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 创建酒柜
     */
    public void createWinePlace(List<String> cabinetNameList, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("cabinetNameList", cabinetNameList);
        HttpUtils.asyncWithUri(HttpUri.CREATE_WINE_CABINET, httpParams, new HttpCallback() {


            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog shown here is dismissed in onResponse after the listener has run.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    // On success the response is parsed into the cabinet list, and the listener
                    // receives that list.
                    rsp.obj = ObjectJsonMapper.parseJsonList(rsp.obj.toString(),
                            new TypeToken<List<KeepWinePositionModel>>() {
                            }
                    );
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
                ActivityManager.getInstance().dismissDialog();
            }
        });
    }

    /**
     * 删除酒柜
     */
    public void deleteWinePlace(final int cabinetNo, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("cabinetNo", cabinetNo);
        HttpUtils.asyncWithUri(HttpUri.DETELE_WINE_CABINET, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rsp) {
                if (rsp.success) {
                    // On success the response is parsed into the cabinet list, and the listener
                    // receives that list.
                    rsp.obj = ObjectJsonMapper.parseJsonList(rsp.obj.toString(),
                            new TypeToken<List<KeepWinePositionModel>>() {
                            }
                    );
                }
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
                ActivityManager.getInstance().dismissDialog();
            }
        });
    }

    /**
     * 获取短信验证码
     *
     * @param phoneNumber 手机号
     */
    public void getSmsCode(final String phoneNumber, final OnDataListener onDataListener) {
        // Defaults the send type to "normal".
        getSmsCode(phoneNumber, "normal", onDataListener);
    }

    public void getSmsCode(String phoneNumber, String sendType, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("phone", phoneNumber);
        httpParams.put("sendType", sendType);
        HttpUtils.asyncWithUri(HttpUri.GET_SMS_CODE, httpParams, new HttpCallback() {


            @Override
            public void onResponse(HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 验证短信验证码
     *
     * @param phoneNumber 手机号
     * @param smsCode     短信验证码
     */
    public void verifySmsCode(String phoneNumber, String smsCode, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("phone", phoneNumber);
        httpParams.put("smsCode", smsCode);
        HttpUtils.asyncWithUri(HttpUri.VERIFY_SMS_CODE, httpParams, new HttpCallback() {


            @Override
            public void onResponse(HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * web 主扫充值验证密码
     *
     * @param openId 会员 openId
     * @param userPw 会员密码
     */
    public void verifyCustomerPwd(String openId, String userPw, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", openId);
        httpParams.put("verifyType", "pwd");
        httpParams.put("userPw", userPw);
        HttpUtils.asyncWithUri(HttpUri.VERIFY_CUSTOMER_PWD, httpParams, new HttpCallback() {


            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus rsp) {
                // Here the dialog is dismissed before the listener runs, unlike the cabinet calls.
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
            }
        });
    }

    /**
     * 查询订单
     *
     * @param orderNo
     * @param onDataListener
     */
    public void getOrderInfo(String orderNo, OnDataListener<OrderModel> onDataListener) {
        // Queries with the default flags of a fresh MqttOrderModel.
        getOrderInfo(new MqttOrderModel(orderNo), onDataListener);
    }

    public void getOrderInfo(OrderModel queryOrderModel, String orderNo, OnDataListener<OrderModel> onDataListener) {
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderNo);
        mqttOrderModel.queryOrderModel = queryOrderModel;
        getOrderInfo(mqttOrderModel, onDataListener);
    }

    /**
     * 不保存的查询订单接口
     *
     * @param orderNo
     * @param onDataListener
     */
    public void getOrderInfoNoSave(String orderNo, OnDataListener<OrderModel> onDataListener) {
        // Passes no query model.
        getOrderInfoNoSave(null, orderNo, onDataListener);
    }

    public void getOrderInfoNoSave(OrderModel queryOrderModel, String orderNo, OnDataListener<OrderModel> onDataListener) {
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderNo);
        mqttOrderModel.queryOrderModel = queryOrderModel;
        // Both save flags are cleared, so the fetched order is neither saved nor
        // saved-without-check.
        mqttOrderModel.saveData = false;
        mqttOrderModel.saveNoCheck = false;
        getOrderInfo(mqttOrderModel, onDataListener);
    }

    public void queryDepositOrder(long orderNo, final OnDataListener<OrderModel> onDataListener) {
        String orderNoStr = String.valueOf(orderNo);
        // An invalid number returns without any request and without calling the listener, so
        // callers get no callback at all in that case.
        if (!OrderHelps.isVaildOrderNo(orderNoStr)) {
            return;
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNoStr);
        httpParams.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        HttpUri httpUri = HttpUri.SAAS_ORDER_INFO;
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus rsp) {
                super.onParseRspData(rsp);
                if (rsp.success) {
                    // 解析订单信息，押金订单更新数据库
                    try {
                        String json = rsp.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json,
                                OrderModel.class);
                        // The model is filled in (package list flag, raw JSON, group children)
                        // before isDeposit is checked and before it is saved.
                        orderModel.setHasPckList(true);
                        orderModel.setJson(json);
                        orderModel.updateGroupChild();
                        // Only deposit orders are written to the database. Any other order is
                        // reported as failure with the same 300006 code used for unknown order
                        // numbers.
                        if (orderModel.isDeposit()) {
                            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel, false, false);
                            rsp.obj = orderModel;
                        } else {
                            rsp.success = false;
                            rsp.code = "300006";
                            rsp.msg = I18nUtils.getString(R.string.ding_dan_xin_xi_bu_cun_zai_dqing_shao_hou_zhong_shi_i);
                        }
                    } catch (Exception e) {
                        // Any parse or save error becomes a failure with code -100 and a generic
                        // message.
                        XLog.e("DataManager 押金订单解析失败", e);
                        rsp.success = false;
                        rsp.code = "-100";
                        rsp.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    }
                }
            }

            @Override
            public void onResponse(final HttpStatus rsp) {
                if (onDataListener != null) {
                    onDataListener.callBack(rsp);
                }
                // Error handling runs after the listener has seen the response, with false as its
                // second argument.
                ActivityManager.getInstance().handleHttpError(rsp, false);
            }
        });

    }

    /**
     * 保存不校验的查询订单接口
     *
     * @param orderNo
     * @param onDataListener
     */
    public void getOrderInfoSaveNoCheck(String orderNo, OnDataListener<OrderModel> onDataListener) {
        MqttOrderModel mqttOrderModel = new MqttOrderModel(orderNo);
        // Saves without checking but not through the normal save flag.
        mqttOrderModel.saveNoCheck = true;
        mqttOrderModel.saveData = false;
        getOrderInfo(mqttOrderModel, onDataListener);
    }

    public void getOrderInfo(final MqttOrderModel mqttOrderModel, final OnDataListener<OrderModel> onDataListener) {
        // A null model or an order number that fails the validity check is answered at once with
        // code 300006 and no request is sent; the listener still gets exactly one callback.
        if (mqttOrderModel == null || !OrderHelps.isVaildOrderNo(mqttOrderModel.orderNo)) {
            if (onDataListener != null) {
                onDataListener.callBack(new HttpStatus<>("300006", I18nUtils.getString(R.string.qing_qiu_de_ding_dan_hao_bu_cun_zai)));
            }
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        if (mqttOrderModel.needCheckSync) {
            params.put("needCheckSync", mqttOrderModel.needCheckSync);
        }
        boolean isFyOrderNo = OrderHelps.isFyOrderNo(mqttOrderModel.orderNo);

        // Numbers that are not recognised as Fy order numbers are treated as third-party numbers:
        // they go out as thirdOrderNo, the signed orderNo is the placeholder "0", the request is
        // forced offline, and the meal-code step is skipped.
        if (!isFyOrderNo) {
            params.put("thirdOrderNo", mqttOrderModel.orderNo);
            params.putSignParam("orderNo", "0");
            params.mustOffline();
            sendOrderInfo(HttpUri.SAAS_ORDER_INFO, params, mqttOrderModel, onDataListener);
        } else {
            params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
            params.putSignParam("orderNo", mqttOrderModel.orderNo);
            params.put("thirdPtOrderBatchType", mqttOrderModel.thirdPtOrderBatchType);
            // Discount data is also requested whenever the language has been changed.
            if (mqttOrderModel.queryOrderDis || SettingConst.isChangeLanguage) {
                params.put("queryOrderDis", true);
            }
            if (mqttOrderModel.queryOrderPayData) {
                params.put("queryOrderPayData", "1");
            }

            // The caller's model is used only for the creation time (when needSendOrderCrtTm is
            // set) and for the credit-order flag.
            if (mqttOrderModel.queryOrderModel != null) {
                if (mqttOrderModel.needSendOrderCrtTm) {
                    params.put("orderCrtTm", mqttOrderModel.queryOrderModel.getCrtTmStr());
                }

                if (mqttOrderModel.queryOrderModel.isCreditOrder()) {
                    params.put("accountOrder", "1");
                }
            }

            OrderModel orderModel = SqliteProductManager.getInstance().findOrder(mqttOrderModel.orderNo);
            boolean isUpdateMealCode = CartHelps.isUpdatOrderMealCode(mqttOrderModel, orderModel);

            // 下一单流尝
            mqttOrderModel.queryOrderModel = orderModel;
            // If the number does not parse as a long, the meal-code model is built with 0 rather
            // than failing the query.
            long orderNo = 0;
            try {
                orderNo = Long.parseLong(mqttOrderModel.orderNo);
            } catch (Exception e) {
                e.printStackTrace();
            }
            final OrderMealCodeModel mealCodeModel = new OrderMealCodeModel(orderNo);
            if (orderModel != null) {
                // Orders flagged to ignore their meal code keep no local code. Any non-empty code
                // returned by the meal-code step then counts as different and goes to the update
                // endpoint.
                if (!orderModel.isIgnoreMealCode()) {
                    mealCodeModel.setMealCode(orderModel.getMealCode());
                }
                mealCodeModel.setThirdOrderNo(orderModel.getThirdOrderNo());
            }
            mealCodeModel.orderPayMealCode = true;
            // The order-info request is chained inside this callback, so it is sent only after the
            // meal-code step has finished. The same params object carries into it.
            new OrderNextMealWork(params, mealCodeModel, orderModel, isUpdateMealCode, mqttOrderModel,
                    new HttpCallback() {
                        @Override
                        public void onHttpStart() {
                            super.onHttpStart();
                        }

                        @Override
                        public void onResponse(final HttpStatus mealCodeRsp) {

                            HttpUri httpUri = HttpUri.SAAS_ORDER_INFO;
                            // In the PH build a failed meal-code step ends the query and the
                            // listener receives that failure. Elsewhere a failure falls through to
                            // a plain order-info request.
                            if (SettingConst.isCountryPH && !mealCodeRsp.success) {
                                if (onDataListener != null) {
                                    onDataListener.callBack(mealCodeRsp);
                                }
                                return;
                            }
                            if (mealCodeRsp.success) {
                                String mealCode = mealCodeRsp.obj.toString();
                                if (!TextUtils.isEmpty(mealCode)) {
                                    // A new non-empty meal code that differs from the local one
                                    // switches the request to the update-meal-code endpoint. An
                                    // equal or empty code keeps SAAS_ORDER_INFO.
                                    if (!mealCode.equals(mealCodeModel.getMealCode())) {
                                        httpUri = HttpUri.SAAS_ORDER_UPDATE_MEALCODE;
                                    }
                                }
                            }
                            // cloudPrintVer is added only on this Fy path, after the meal-code
                            // step.
                            params.put("cloudPrintVer", SettingConst.getUseNewCloudPrint());
                            sendOrderInfo(httpUri, params, mqttOrderModel, onDataListener);
                        }
                    }
            );
        }
    }

    /**
     * Blocking variant: it runs the meal-code step with onSyncWork and returns the result instead
     * of calling a listener. An invalid order number returns 300006 without a request.
     */
    public HttpStatus<OrderModel> getOrderInfo(final MqttOrderModel mqttOrderModel) {
        if (!OrderHelps.isVaildOrderNo(mqttOrderModel.orderNo)) {
            return new HttpStatus<>("300006", I18nUtils.getString(R.string.qing_qiu_de_ding_dan_hao_bu_cun_zai));
        }
        final HttpParams params = HttpUtils.getHttpParams();
        // mqttIdList is sent only when it has at least one entry.
        if (mqttOrderModel != null && mqttOrderModel.mqttIdList != null && mqttOrderModel.mqttIdList.size() > 0) {
            params.put("mqttIdList", mqttOrderModel.mqttIdList);
        }
        HttpUri httpUri = HttpUri.SAAS_ORDER_INFO;

        boolean isFyOrderNo = OrderHelps.isFyOrderNo(mqttOrderModel.orderNo);

        if (!isFyOrderNo) {
            params.put("thirdOrderNo", mqttOrderModel.orderNo);
            params.mustOffline();
            return sendOrderInfo(httpUri, params, mqttOrderModel);
        } else {
            OrderModel orderModel = SqliteProductManager.getInstance().findOrder(mqttOrderModel.orderNo);
            boolean isUpdateMealCode = CartHelps.isUpdatOrderMealCode(mqttOrderModel, orderModel);
            // 下一单流尝
            params.putSignParam("orderNo", mqttOrderModel.orderNo);
            params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
            mqttOrderModel.queryOrderModel = orderModel;

            final OrderMealCodeModel mealCodeModel = new OrderMealCodeModel(Long.parseLong(mqttOrderModel.orderNo));
            mealCodeModel.orderPayMealCode = true;
            if (orderModel != null) {
                if (!orderModel.isIgnoreMealCode()) {
                    mealCodeModel.setMealCode(orderModel.getMealCode());
                }
                mealCodeModel.setThirdOrderNo(orderModel.getThirdOrderNo());
            }

            OrderNextMealWork orderNextMealWork = new OrderNextMealWork(params, mealCodeModel, orderModel, isUpdateMealCode, mqttOrderModel);

            // This waits for the meal-code step. Its status decides which endpoint is used next
            // and, in the PH build, may be returned directly.
            HttpStatus rspStatus = orderNextMealWork.onSyncWork();

            if (SettingConst.isCountryPH && !rspStatus.success) {
                return rspStatus;
            }

            if (rspStatus.success) {
                String mealCode = rspStatus.obj.toString();
                if (!TextUtils.isEmpty(mealCode)) {
                    if (!mealCode.equals(mealCodeModel.getMealCode())) {
                        httpUri = HttpUri.SAAS_ORDER_UPDATE_MEALCODE;
                        // Unlike the callback variant, this adds the new code to the request as
                        // mealCode.
                        params.put("mealCode", mealCode);
                    }
                }
            }

            return sendOrderInfo(httpUri, params, mqttOrderModel);
        }
    }

    /**
     * 根据第三方订单号查询订单
     *
     * @param thirdOrderNo   第三方订单号
     * @param onDataListener 订单信息回调
     */
    public void queryThirdOrderInfo(String thirdOrderNo, final OnDataListener<OrderModel> onDataListener) {
        // Numbers that fail the third-party check are answered at once with 300006 and no request.
        if (!OrderHelps.isVaildThirdOrderNo(thirdOrderNo)) {
            if (onDataListener != null) {
                onDataListener.callBack(new HttpStatus<>("300006", I18nUtils.getString(R.string.qing_qiu_de_ding_dan_hao_bu_cun_zai)));
            }
            return;
        }
        // A non-empty reconverted value means the input was a third-party number, and it is
        // queried by THIRD_ORDER_INFO. Otherwise the input itself is sent as the signed order
        // number on SAAS_ORDER_INFO.
        String fuOrderNo = ConstHelps.reconvertThirdOrderNo(thirdOrderNo);
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUri httpUri;
        MqttOrderModel mqttOrderModel = new MqttOrderModel();
        // Third-party lookups neither save nor save-without-check the result.
        mqttOrderModel.saveData = false;
        mqttOrderModel.saveNoCheck = false;
        if (!TextUtils.isEmpty(fuOrderNo)) {
            httpParams.put("thirdOrderNo", fuOrderNo);
            httpUri = HttpUri.THIRD_ORDER_INFO;
            sendOrderInfo(httpUri, httpParams, mqttOrderModel, onDataListener);
        } else {
            httpUri = HttpUri.SAAS_ORDER_INFO;
            httpParams.putSignParam("orderNo", thirdOrderNo);
            httpParams.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
            sendOrderInfo(httpUri, httpParams, mqttOrderModel, onDataListener);
        }
    }

    /**
     * Verifies an order against the server, sending only its order number, third-party order
     * number and the tax list copied from the discount result.
     */
    public void checkOrderInfo(OrderModel model, OrderDisCalcRspData data, OnDataListener<OrderModel> listener) {
        MqttOrderModel mqttOrderModel = new MqttOrderModel();
        mqttOrderModel.saveData = false;
        mqttOrderModel.saveNoCheck = false;
        OrderConfirmVerityReqData verityReqData = new OrderConfirmVerityReqData();
        verityReqData.setOrderNo(model.getOrderNo());
        verityReqData.setThirdOrderNo(model.getThirdOrderNo());
        verityReqData.setOrderTaxInfoList(CopyBeanUtils.copyOrderTaxList(data.getTaxList()));
        HttpParams params = HttpUtils.getHttpParamJSON(null, verityReqData);
        sendOrderInfo(HttpUri.SAAS_ORDER_CHECK_INFO, params, mqttOrderModel, listener);
    }

    private void sendOrderInfo(final HttpUri httpUri, final HttpParams params, final MqttOrderModel mqttOrderModel, final OnDataListener<OrderModel> onDataListener) {
        HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                // The order is parsed only on success, so a failed response never reaches
                // parseOrderInfo.
                if (status.success) {
                    DataManager.this.parseOrderInfo(mqttOrderModel, status);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The meal code is applied only after a successful meal-code update. It is read
                // back from the request params, so they must carry "orderNo" and "mealCode".
                if (status.success && httpUri == HttpUri.SAAS_ORDER_UPDATE_MEALCODE) {
                    DataManager.this.useMealCode(params.get("orderNo"), params.get("mealCode"));
                }
                // The listener runs on both success and failure, before the shared error handling.
                OnDataListener listener = onDataListener;
                if (listener != null) {
                    listener.callBack(status);
                }
                ActivityManager.getInstance().handleHttpError(status, false);
            }
        });
    }

    /**
     * The request call returns the finished status, so this method waits for the response.
     */
    private void loadOrderInfoForKDS(String orderNo) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo);
        httpParams.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.SAAS_ORDER_INFO, httpParams);
        if (status.success) {
            // Parse or save failures are only printed. A failed status leaves the stored order
            // unchanged.
            try {
                String json = status.obj.toString();
                OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                model.setHasPckList(true);
                model.setJson(json);
                SqliteProductManager.getInstance().saveOrUpdateOrder(model);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Returns the status on failure too. The meal code is applied only after the order is parsed.
     */
    private HttpStatus<OrderModel> sendOrderInfo(HttpUri uri, HttpParams params, MqttOrderModel mqttOrderModel) {
        HttpStatus status = HttpUtils.syncWithUri(uri, params);
        if (status.success) {
            parseOrderInfo(mqttOrderModel, status);
            if (uri == HttpUri.SAAS_ORDER_UPDATE_MEALCODE) {
                useMealCode(params.get("orderNo"), params.get("mealCode"));
            }
        }
        return status;
    }
    /**
     * 处理订单详情数据：决定订单是否保存、打印和播报
     *
     * @param status: 订单详情请求结果，解析后的订单放入 status.obj
     */
    public synchronized void parseOrderInfo(MqttOrderModel mqttOrderModel, HttpStatus status) {
        // Synchronized so that two detail results cannot interleave between reading the stored
        // copy of an order and saving the new one. On entry status.obj must hold a JSONObject. On
        // success it is replaced with the parsed OrderModel; on any exception it is left as it
        // was.
        StringBuffer logStr = new StringBuffer();
        // Without an mqttOrderModel the source type defaults to 1. Only type 2 counts as an MQTT
        // query, and most print and voice decisions below require it.
        int type = 1;
        if (mqttOrderModel != null) {
            type = mqttOrderModel.fromType;
        }

        try {
            JSONObject jsonObject = (JSONObject) status.obj;
            String json = jsonObject.toString();
            boolean isMqttQuery = false;
            if (type == 2) {
                isMqttQuery = true;
            }
            // This is true only when the field is the string "0". Only MQTT queries that are
            // neither offline results nor flagged this way are passed through
            // responseOrderInfoSync; every other JSON is parsed as received.
            boolean isMealOrder = "0".equals(jsonObject.optString("isMealOrder"));
            if (!status.offlineRequest) {//是否是离线查询的订单信息，是离线查询的数据，无需解密
                //不是离线查询，才解码
                if (isMqttQuery && !isMealOrder) {
                    json = OfflineSyncManager.getInstance().responseOrderInfoSync(json);
                }
            }
            OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
            // These setters run before any comparison, so the state checks below see the
            // recomputed group-child data and the fromType of this request.
            model.setHasPckList(true);
            model.setJson(json);
            model.updateGroupChild();
            model.setFromType(type);
            //获取最新菜品的自动领取的状态
            SqliteProductManager.getInstance().refreshOrderAutoGetModel(model);
            // Keeps the querying record's state in step with what the server returned.
            if (mqttOrderModel.queryOrderModel != null) {
                mqttOrderModel.queryOrderModel.setOrderState(model.getOrderState());
            }
            // The locally stored copy is read before anything is saved. Every "transition" rule
            // below compares it with model. If it is null, the order is treated as new to this
            // device.
            OrderModel lastModel = SqliteProductManager.getInstance().findOrder(model.getActionId());
            boolean isExitOrder = lastModel != null;
            // The pending ticket number is merged before logging and saving, so the stored record
            // carries it.
            mergeCurrentDevicePHTicketNo(model, lastModel, mqttOrderModel.pendingPHTicketInfo, logStr);
            DeviceLogUtils.packageLogStart(logStr, "【订单详情】orderNo=" + model.getOrderNo() + " thirdOrderNo=" + model.getThirdOrderNo());
            DeviceLogUtils.packageLog(logStr, "saveNoCheck(不检测，直接保存)=" + mqttOrderModel.saveNoCheck + " saveData=" + mqttOrderModel.saveData + " fromType=" + type + " updateTableCartList=" + mqttOrderModel.updateTableCartList);
            // A local order that is no longer payable must not be reopened by a server answer that
            // is still payable, unless that answer is anti-checkouted. The caller still receives
            // the parsed model, but nothing is saved, printed or spoken, and DeskStateManager is
            // not updated.
            if (isExitOrder && !lastModel.isCanPay() && model.isCanPay() && !model.isAntiCheckouted()) {
                DeviceLogUtils.packageLog(logStr, "⚠️警告，终止详情的业务，本地订单已完成，查询服务器是待支付");
                DeviceLogUtils.packageLog(logStr, "lastModel=" + lastModel);
                DeviceLogUtils.packageLog(logStr, "model=" + model);
                DeviceLogUtils.packageLogEnd(logStr);
                status.obj = model;
                return;
            }
            SqliteProductManager.getInstance().deleteErrorInfoById(model.getOrderNo(), model.getThirdOrderNo());
            boolean isHeavy = model.isHeavyOrder();
            boolean isDmf = model.isDmfOrder();
            boolean isCanceled = model.isCancelOrder();
            boolean isBarOrder = ConstHelps.isBarBusiOrder(model);
            boolean isPosFKeepSkip = model.isCellOrder();
            getInstance().orderAutoBindDeposit(model, null);
            DeviceLogUtils.packageLog(logStr, "isHeavy=" + isHeavy + " channelType=" + model.getChannelType() + " orderState=" + model.getOrderState() + " orderVersion=" + model.getOrderVersion() + " offlineOrderVersion=" + model.getOfflineOrderVersion() + " updTm=" + model.getRecUpdTm() + " isOrderCancel=" + isCanceled + " isBarOrder=" + isBarOrder);
            // For finished or canceled heavy orders that are not bar orders: canceled orders
            // always lose their printed-ticket records. Done orders lose them only when not
            // isAllBefourPay. The table's heavy cache is cleared in both cases.
            if (isHeavy && !isBarOrder) {
                if (model.isDoneOrder() || isCanceled) {
                    //完成订单，清除数据库中的已打印标示标记，
                    if (isCanceled) {
                        SqliteProductManager.getInstance().deleteDBTicketByActionId(model.getOrderNo(), model.getThirdOrderNo(), false);
                    } else if (model.isDoneOrder() && !model.isAllBefourPay()) {
                        SqliteProductManager.getInstance().deleteDBTicketByActionId(model.getOrderNo(), model.getThirdOrderNo(), false);
                    }
                    TableCacheManager.getInstance().clearHeavyCache(model.getTableTalvatiaId());
                    DeviceLogUtils.packageLog(logStr, "清除打印记录和会员信息");
                }
            }
            // A forced save skips every print, voice and desk-state step, including the
            // standard-meal ticket for new orders below.
            if (mqttOrderModel.saveNoCheck) {
                //强制保存订单(数据调用的，不需要检查更新)
                DeviceLogUtils.packageLog(logStr, "saveNoCheck=true, 直接保存订单信息和菜品打印信息");
                SqliteProductManager.getInstance().saveOrUpdateOrder(model, true);
            } else {

                DeviceLogUtils.packageLog(logStr, "本地是否有订单信息：hasLocal=" + isExitOrder);
                if (isExitOrder) {
                    // A refund state stored locally wins over a non-refund state from the server.
                    // Group children are recomputed because the state changed.
                    if (lastModel.isRefundOrder() && !model.isRefundOrder()) {
                        //本地已是退款状态，保留原订单状态
                        model.setOrderState(lastModel.getOrderState());
                        model.updateGroupChild();
                    }
                    DeviceLogUtils.packageLog(logStr, "上次订单 orderState=" + lastModel.getOrderState()
                            + " channelType=" + lastModel.getChannelType()
                            + " orderVersion=" + lastModel.getOrderVersion()
                            + " updTm=" + lastModel.getRecUpdTm()
                            + " offlineOrderVersion=" + lastModel.getOfflineOrderVersion());
                }
                if (isExitOrder && lastModel.isCanPay()) {
                }
                boolean isDeviceOrder = LoginCtrl.getInstance().getUserModel().getTermId().equals(model.getTmTalvatiaId());
                boolean isDefaultDevice = LoginCtrl.getInstance().getUserModel().isDefaultDevice();
                boolean isPrintBack = false;
                boolean isCreditOrder = model.isCreditOrder();
                boolean isCreditPayWait = model.isCreditPayWait();
                // Credit orders print back only once: from this device, for an order already
                // stored that first turns into credit-pay-wait. Other orders print back unless
                // they are deposits.
                if (isCreditOrder) {
                    //授权订单，本设备的订单第一次变为授权待支付时，才发起打印
                    if (isDeviceOrder && isCreditPayWait && isExitOrder && (!lastModel.isCreditOrder())) {
                        isPrintBack = true;
                    }
                } else {
                    isPrintBack = !model.isDeposit();
                }
                // Light orders always count as changed. Only heavy orders are compared with the
                // stored copy.
                boolean change = true;
                if (isHeavy) {
                    change = OrderUtils.isOrderChange(lastModel, model);
                }
                // Light orders from channels other than "01" are treated as this device's own on
                // the default device. This widens who prints them further down.
                if (!model.isHeavyOrder()) {
                    if (!"01".equals(model.getChannelType()) && isDefaultDevice) {
                        //轻餐非收银机渠道订单，默认设备视为本设备订单
                        isDeviceOrder = true;
                    }
                }
                // Group-child orders are later stripped of printing and voice, and they are never
                // auto-accepted.
                boolean isPrintKeepSkip = model.isGroupChild();
                DeviceLogUtils.packageLog(logStr, "isTermIdOrderSelf="
                        + isDeviceOrder + " isDefaultDevice=" + isDefaultDevice + " isPrintBack=" + isPrintBack + " change(是否订单改变)="
                        + change + " isCreditOrder=" + isCreditOrder);
                DeskInfoModel deskInfoModel = null;
                // Nothing is printed or spoken unless the order changed and saveData is set.
                // Otherwise it is saved only when a simple record already exists.
                if (change && mqttOrderModel.saveData) {
                    //保存数据
                    boolean isPayed = model.getOrderState().equals("02");
                    boolean needPrint = false;
                    boolean isNewPayed = false;//支付完成
                    switch (model.getChannelType()) {
                        case "01":
                        case "12":
                            if (isHeavy) {
                                DeviceLogUtils.packageLog(logStr, "收银机重餐渠道订单");
                                // A heavy order prints when it becomes done locally, when an
                                // unknown order is queried already done, or when a stored order
                                // from the order list is queried done.
                                if ((isExitOrder && !lastModel.isDoneOrder() && model.isDoneOrder())
                                        || (!isExitOrder && isMqttQuery && model.isDoneOrder())
                                        || (isExitOrder && lastModel.isFromOrderList() && isMqttQuery && model.isDoneOrder())) {
                                    needPrint = true;
                                }
                            } else {
                                if ((isExitOrder && lastModel.isCanPay() && !model.isNotPay()) //本地订单更新为完成
                                        || (!isExitOrder && isMqttQuery && model.isDoneOrder())//不存在的订单，查询订单直接完成
                                        || (!isExitOrder && isMqttQuery && "verityCP".equals(model.getAccountId()))
                                ) {
                                    needPrint = true;
                                }
                                DeviceLogUtils.packageLog(logStr, "收银机轻餐渠道订单");
                            }

                            // Fast orders always print. They announce a new payment only if one of
                            // the rules above already asked for a print.
                            if (isMqttQuery && CartHelps.isDcbFastOrder(model)) {
                                DeviceLogUtils.packageLog(logStr, "点餐宝快速收银订单");
                                isNewPayed = needPrint;
                                needPrint = true;
                            } else {
                                isNewPayed = needPrint;
                            }

                            break;
                        case "06":
                        case "00":
                        case "13": {
                            if (isHeavy) {
                                if ((isExitOrder && !lastModel.isDoneOrder() && model.isDoneOrder())
                                        || (!isExitOrder && isMqttQuery && model.isDoneOrder())
                                        || (isExitOrder && lastModel.isFromOrderList() && isMqttQuery && model.isDoneOrder())) {
                                    needPrint = true;
                                }
                                DeviceLogUtils.packageLog(logStr, "小程序重餐渠道订单");
                                isNewPayed = needPrint;
                            } else if (isDmf) {
                                // 小程序当面付，小程序接单设置开启时
                                boolean autoReceipt = SSAppConfig.getShopConfig().isAutoOrderWXMiNi();
                                DeviceLogUtils.packageLog(logStr, "小程序当面付订单，ftfPayReceiptStatus=" + model.getFtfPayReceiptStatus() + " 自动接单=" + autoReceipt);
                                if (autoReceipt) {
                                    // 当设备是默认设备才生效
                                    if (isDefaultDevice) {
                                        // 小票为已接单，受理成功，支付成功
                                        if ("02".equals(model.getFtfPayReceiptStatus())) {
                                            orderHandle(model, true, "01", null);
                                        }
                                    }

                                }
                                // 小程序当面付，本地无订单时触发新订单语音
                                if (model.getFtfPayReceiptStatus().equals("02") && !isExitOrder) {
                                    isNewPayed = true;
                                }
                                // 小程序当面付订单，订单已作废，发起打印
                                if (model.getOrderState().equals("05")) {
                                    needPrint = true;
                                }
                            } else if (!isCanceled) {
                                boolean autoReceipt = SSAppConfig.getShopConfig().isAutoOrderWXMiNi();
                                boolean autoComplete = SSAppConfig.getShopConfig().isAutoComplete();
                                // A paid light mini-program order is announced when it is new
                                // locally or comes from a query.
                                isNewPayed = isPayed && (!isExitOrder || isMqttQuery);
                                DeviceLogUtils.packageLog(logStr, "小程序轻餐渠道订单，payFinish=" + isPayed + " 自动接单=" + autoReceipt + " 自动完成=" + autoComplete);
                                if (isPayed) {
                                    if (autoReceipt && isDefaultDevice) {
                                        orderHandle(model, true, "01", null);
                                    }
                                    // Paid light mini-program orders are never marked for printing
                                    // at this point.
                                    needPrint = false;
                                } else {
                                    boolean createPayState = model.getOrderState().equals("03");
                                    boolean cancelPayState = model.getOrderState().equals("05");
                                    boolean lastPayFinish = isExitOrder && lastModel.getOrderState().equals("02");
                                    boolean sameState = (isExitOrder && createPayState && "03".equals(lastModel.getOrderState()))
                                            || (isExitOrder && cancelPayState && "05".equals(lastModel.getOrderState()));
                                    boolean lastCanPay = isExitOrder && lastModel.isCanPay() && !model.isNotPay() && (createPayState || cancelPayState);
                                    // Printing needs a query result plus one of these: a new order
                                    // in state "03" or "05", an unchanged "03"/"05" state, a
                                    // stored paid order moving to "03"/"05", or a payable stored
                                    // order moving to "03"/"05".
                                    needPrint = ((!isExitOrder && (createPayState || cancelPayState)) || sameState
                                            || (lastPayFinish && (createPayState || cancelPayState)) || lastCanPay) & isMqttQuery;
                                }
                            }
                            break;
                        }
                        default:
                            if (!isCanceled) {
                                boolean createPayState = model.getOrderState().equals("03");
                                boolean cancelPayState = model.getOrderState().equals("04");
                                // An order that is not stored locally is announced whether or not
                                // it is paid.
                                if (!isExitOrder || (isExitOrder && isMqttQuery && isPayed)) {
                                    //如果是本地没有订单，或者接收的是主动查询返回的支付完成订单，置true
                                    isNewPayed = true;
                                }
                                boolean lastWxLastPayState = false;
                                if (isExitOrder && lastModel.getOrderState().equals("02")) {
                                    lastWxLastPayState = true;
                                }
                                // 本地订单来自订单列表，且与远程订单状态一致时，需要发起打印
                                boolean needPrintOrNotOrder = isExitOrder && lastModel.isFromOrderList() && (
                                        (createPayState && "03".equals(lastModel.getOrderState()))
                                                ||
                                                (cancelPayState && "05".equals(lastModel.getOrderState())));


                                //满足下面业务条件，需要发起自动打印
                                if ((!isExitOrder && (cancelPayState || createPayState)) || //1：本地无订单，远程的订单状态需要打印的状态
                                        needPrintOrNotOrder || // 2. 本地订单来自订单列表，状态一致
                                        (lastWxLastPayState && (createPayState || cancelPayState)) // 3. 本地订单已支付完成，远程的订单状态需要打印的状态
                                ) {
                                    needPrint = true;
                                }
                                //只有查询服务器的订单才打印
                                needPrint = needPrint & isMqttQuery;
                                DeviceLogUtils.packageLog(logStr, "第三方轻餐打印判断" +
                                        " fromType=" + type +
                                        " isMqttQuery=" + isMqttQuery +
                                        " hasLocal=" + isExitOrder +
                                        " lastFromType=" + (isExitOrder ? lastModel.getFromType() : "") +
                                        " lastFromOrderList=" + needPrintOrNotOrder +
                                        " lastState=" + (isExitOrder ? lastModel.getOrderState() : "") +
                                        " currentState=" + model.getOrderState() +
                                        " lastPayFinish=" + lastWxLastPayState +
                                        " print=" + needPrint);

                                //小程序接单设置开启时
                                if (isOrderAutoGetOrder(logStr, model.getChannelType(), model)) {
                                    // 支付完成订单，默认设备自动领取点单
                                    if (isPayed && !model.isMtMinPayOrder() && !isPrintKeepSkip && isDefaultDevice) {
                                        orderHandle(model, true, "01", null);
                                    }
                                }
                            }


                            break;
                    }

                    //需要打印时，根据打印配置和设备确定是否由本设备打印
                    if (needPrint) {
                        // Print-all mode keeps every print request on this device. Otherwise
                        // mini-program channels print only on the default device, and all others
                        // only on the device that owns the order. Heavy orders are routed by
                        // meal-confirm channel, light ones by channel type.
                        if (SSAppConfig.getTicketConfig().isPrintAllTicket()) {
                            //全打模式,所有请求都需要打印小票
                            needPrint = true;
                            model.allTicketPrint = true;
                        } else {

                            if (isHeavy) {
                                if (DataConstants.ChannelType.FyMinApp.contains(model.getMealConfirmChannel())) {
                                    needPrint = isDefaultDevice;
                                } else {
                                    needPrint = isDeviceOrder;
                                }
                            } else {
                                if (DataConstants.ChannelType.FyMinApp.contains(model.getChannelType())) {
                                    needPrint = isDefaultDevice;
                                } else {
                                    //其他轻餐渠道
                                    needPrint = isDeviceOrder;
                                }
                            }
                        }
                    }

                    //授权订单
                    if (isCreditOrder) {
                        // A paid credit order overrides both flags set above: it prints and
                        // announces only when it comes from a query and was unknown or waiting
                        // locally.
                        if (model.isCreditPayDone()) {
                            //查询到的新的授权成功订单，需要发起打印
                            isNewPayed = isMqttQuery && (!isExitOrder || (isExitOrder && lastModel.isCreditPayWait()));
                            needPrint = isNewPayed;
                        }
                    }

                    model.needPrint = needPrint;
                    model.newOrderVoice = isNewPayed;
                    //退款订单，只打印退款小票
                    boolean isThirdOrder = model.isThirdOrder() || model.isFyThirdOrder();
                    boolean onlySpeakDone = false;
                    // Third-party orders already stored print only a refund ticket when in a
                    // third-party refund state. Other stored orders do so only when both copies
                    // are in state "99".
                    if (isThirdOrder) {
                        if (isExitOrder) {
                            onlySpeakDone = DataConstants.OrderStatus.thirdRefundStates.contains(model.getOrderState());
                        }
                    } else if (isExitOrder) {
                        //原订单已退款
                        onlySpeakDone = lastModel.getOrderState().equals("99") && model.getOrderState().equals("99");//退款完成
                    }

                    //拼团订单，不打印小票也不发起播报
                    if (isPrintKeepSkip) {
                        model.newOrderVoice = false;
                        model.needPrint = false;
                        onlySpeakDone = false;
                        DeviceLogUtils.packageLog(logStr, "拼团子订单，不发起自动接单,不发起打印,不发起语音播报");
                    }

                    // Only light orders that are third-party or queried pass the auto-print flag
                    // to the printers.
                    boolean print = !isHeavy && (isThirdOrder || isMqttQuery);
                    // The refund path leaves deskInfoModel null, so the desk model is not updated
                    // afterwards.
                    if (onlySpeakDone) {
                        model.needPrint = true;
                        DeviceLogUtils.packageLog(logStr, "退款订单，执行打印退款小票 autoPrint=true" + " needPrint=" + model.needPrint + " newOrderVoice=" + model.newOrderVoice + " isThirdOrder=" + isThirdOrder);
                        PrintManager.getInstance().printRefundTicket(model, true);
                        PrintManager.getInstance().printHeavyOrder("501111", model, true);
                    } else {
                        // This must be set before isPadCancel reads it below.
                        model.useDeskPrint = isMqttQuery;
                        // Paid credit orders skip kitchen, deposit and desk handling, and their
                        // receipt goes out without auto-print.
                        if (!isCreditOrder || (isCreditOrder && !model.isCreditPayDone())) {
                            // A heavy order with an empty table id is handled like a light order
                            // here.
                            if (isHeavy && model.getTableTalvatiaId().length() > 0) {
                                // 重餐桌台订单
                                deskInfoModel = orderInfoUpdateDeskInfo(lastModel, model);
                                //支付完成的订单，需要打印押金/预授权凭证
                                if (model.isCanPay()) {
                                    PrintManager.getInstance().printDepositTicket(model, true);
                                    if (OrderUtils.isPayLevelProduct(model)) {
                                        PrintManager.getInstance().printLevelProductPayTicket(model, true);
                                    }
                                }

                                //打印拆分后结清成功单
                                if (model.isBillSplit() && isMqttQuery) {
                                    PrintManager.getInstance().printBillSplitTicket(lastModel, model, isMqttQuery);
                                }

                                DeviceLogUtils.packageLog(logStr, "桌台订单，deskInfoModel=" + deskInfoModel);
                                CartHelps.autoClearPeedingHeavyProducts(deskInfoModel);

                                //重餐订单加菜播报
                                if (deskInfoModel != null && deskInfoModel.isOrderStatus()) {
                                    if (OrderUtils.isAddProductModel(lastModel, model, true)) {
                                        //微信新加菜
                                        VoiceSpeaker.getInstance().newWxOrderModel();
                                    } else if (OrderUtils.isAddProductModel(lastModel, model, false)) {
                                        //收银机新加菜
                                        VoiceSpeaker.getInstance().newPadOrderModel();
                                    }
                                }
                                if (isBarOrder) {
                                    //酒吧的订单，已完成时才打印后厨/客单
                                    boolean printHeavyOrder = false;
                                    // Bar orders print to the kitchen only once done, and only
                                    // when desk info was found. Otherwise needPrint is cleared.
                                    if (deskInfoModel == null || !model.isDoneOrder()) {
                                        //不是已完成订单，或者未获取到桌台信息，不执行后厨打印
                                        model.needPrint = false;
                                    } else {
                                        if (isPrintBack && model.needPrint) {
                                            PrintManager.getInstance().printHeavyOrder("ca_5", model);
                                            printHeavyOrder = true;
                                        }
                                    }


                                    DeviceLogUtils.packageLog(logStr, "酒吧订单：发起后厨/客单打印 printHeavyOrder=" + printHeavyOrder);

                                } else {

                                    if (SSAppConfig.getGeneralConfig().isWxAppPayDialog() && model.newOrderVoice) {
                                        if (deskInfoModel != null && DataConstants.ChannelType.FyMinApp.contains(model.getMealConfirmChannel())) {
                                            String adContent = "【" + model.getDeskName() + "】" + I18nUtils.getString(R.string.yi_jie_zhang) + StringHelp.formatSymbolMoneyFen(model.displayPayAmt()) + I18nUtils.getString(R.string.dqing_zhu_yi_cha_shou);
                                            EventBusHelp.post(new NotifyMessage(adContent));
                                            DeviceLogUtils.packageLog(logStr, "小程序结账订单，进行提示");
                                        }
                                    }
                                    boolean hasLocal = isExitOrder;
                                    boolean lastNotCancel = hasLocal && !lastModel.isCancelOrder();
                                    boolean isPadCancel = model.useDeskPrint && isCanceled && lastNotCancel && isDeviceOrder;
                                    boolean printHeavyOrder = false;
                                    // Canceled heavy orders print back only when the cancel came
                                    // from this device on a query, and the stored copy was not
                                    // already canceled.
                                    if (isPadCancel || !isCanceled) {
                                        if (isPrintBack) {
                                            PrintManager.getInstance().printHeavyOrder(model);
                                            printHeavyOrder = true;
                                        }
                                    }
                                    DeviceLogUtils.packageLog(logStr, "重餐订单：发起后厨/客单打印 lastNotCancel=" + lastNotCancel + " isPadCancel=" + isPadCancel + " printHeavyOrder=" + printHeavyOrder);
                                }
                            } else {
                                boolean printHeavyOrder = false;
                                boolean printDeposit = false;
                                if (model.needPrint) {
                                    if (isPrintBack) {
                                        PrintManager.getInstance().printHeavyOrder(model, print);
                                        printHeavyOrder = true;
                                    }
                                    //押金单打印
                                    if (SSAppConfig.getShopConfig().isPrintDepositTicket()) {
                                        PrintManager.getInstance().printDepositTicket(model, true);
                                        printDeposit = true;
                                    }
                                }
                                DeviceLogUtils.packageLog(logStr, "轻餐订单，发起后厨/客单打印 printHeavyOrder=" + printHeavyOrder + " 发起打印押金单=" + printDeposit);
                            }

                            if (model.getNotConfirmDishCount() > 0) {
                                DeviceLogUtils.packageLog(logStr, "有未确认的菜品，提示确认菜品");
                                VoiceSpeaker.getInstance().speakWaitConfirmOrder();
                            }
                        } else {
                            DeviceLogUtils.packageLog(logStr, "销账订单，不处理相关的后厨打印逻辑");
                            deskInfoModel = null;
                            print = false;

                        }

                        //打印订单小票
                        if (isHeavy || !"1".equals(model.getIsPrintSettleList())) {
                            PrintManager.getInstance().printOrder(model, print);
                        }
                        DeviceLogUtils.packageLog(logStr, "正常订单 autoPrint=" + print + " needPrint=" + model.needPrint + " newOrderVoice=" + model.newOrderVoice + " useDeskPrint=" + model.useDeskPrint);
                    }
                    boolean hadSpeck = false;//是否已经播报
                    //轻餐查询订单，新领取订单和退款订单单独播报
                    if (isMqttQuery) {
                        if (!isHeavy) {
                            if (!isExitOrder && isPosFKeepSkip && (DataConstants.OrderStatus.getOrderStates.contains(model.getOrderState()))) {
                                VoiceSpeaker.getInstance().newAutoGetOrder(model);
                                hadSpeck = true;
                            }
                            if (model.isRefundOrder()) {
                                //退款订单
                                if (!isExitOrder || (DataConstants.OrderStatus.getOrderStates.contains(lastModel.getOrderState()))) {
                                    VoiceSpeaker.getInstance().newReundOrder(model);
                                    hadSpeck = true;
                                }
                            }
                        }
                    }
                    if (!hadSpeck) {
                        if (model.isMorePayList()) {
                            VoiceSpeaker.getInstance().speak(model, lastModel);
                        } else {
                            VoiceSpeaker.getInstance().speak(model);
                        }
                    }

                    //记录最后收到支付的订单
                    if (model.newOrderVoice) {
                        // Only channel "01" orders are recorded as the last paid order.
                        if ("01".equals(model.getChannelType())) {
                            OrderManager.getInstance().putLastPayOrder(model, true);
                        }
                    }

                    if (model.isCustomerCancel()) {
                        DeviceLogUtils.packageLog(logStr, "第三方订单取消，需要确认，语音播报和提示框通知");
                        VoiceSpeaker.getInstance().speakRefundConfirmOrder();
                        OrderManager.getInstance().sendRefundConfirmMsg();
                    }
                    // Saved only after all print and voice flags have been set on model.
                    SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                    // The desk model is pushed only for queries or when the table cart list is to
                    // be updated.
                    if (deskInfoModel != null && (isMqttQuery || mqttOrderModel.updateTableCartList)) {
                        DeskStateManager.getInstance().updateDeskModel(deskInfoModel);
                    }
                } else {
                    OrderModel lastSimpleInfo = SqliteProductManager.getInstance().findSimpleOrder(model.getActionId());
                    if (lastSimpleInfo != null) { //来自数据恢复的订单，需要执行一次更新
                        SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                    }
                }

                // A heavy payable order seen for the first time prints its standard-meal timing
                // ticket. deskInfoModel may still be null here.
                if (!isExitOrder) {
                    if (model.isHeavyOrder() && model.isCanPay()) {
                        //不存在订单,直接打印餐标计时的小票
                        if (model.standardModel != null) {
                            DeviceLogUtils.packageLog(logStr, "打印餐标计时单");
                            PrintManager.getInstance().printLevelProductTicket(deskInfoModel, model);
                        }

                    }
                }
            }
            status.obj = model;
            // This is skipped on the early return above and on failure.
            DeskStateManager.getInstance().updateOrderModel(model);
        } catch (Exception e) {
            //解析失败
            XLog.e("DataManager 订单详情解析失败", e);
            DeviceLogUtils.packageLog(logStr, "解析订单失败：" + e.getMessage());
            // On failure status keeps its original obj, and the caller sees success false with
            // this message.
            status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
            status.success = false;
        }
        DeviceLogUtils.packageLogEnd(logStr);
    }

    /**
     * 菲律宾：订单详情未返回交易编号且订单由当前设备生成时，用当前设备本次编号补齐。
     */
    private void mergeCurrentDevicePHTicketNo(OrderModel remoteOrder, OrderModel localOrder,
                                              OrderTicketModel currentTicket, StringBuffer info) {
        // Only Philippine orders are filled in, and only when a pending ticket number exists for
        // this device.
        if (!SettingConst.isCountryPH || remoteOrder == null || localOrder == null
                || currentTicket == null || TextUtils.isEmpty(currentTicket.getTicketNo())) {
            return;
        }
        String currentTermId = LoginCtrl.getInstance().getUserModel().getTermId();
        String currentMin = PhilippinesTransactionNumberManager.getCurrentDeviceMin();
        // The gap is filled only for an order whose terminal id matches this login and whose
        // pending min matches the current device min. Otherwise the remote order is left untouched
        // and the refusal is logged.
        if (!TextUtils.equals(currentTermId, localOrder.getTmTalvatiaId())
                || TextUtils.isEmpty(currentMin) || !TextUtils.equals(currentMin, currentTicket.getMin())) {
            DeviceLogUtils.packageLog(info, "菲律宾 Transaction Number 不允许补齐，订单非当前设备生成"
                    + " orderNo=" + remoteOrder.getOrderNo()
                    + " localTermId=" + localOrder.getTmTalvatiaId()
                    + " currentTermId=" + currentTermId
                    + " pendingMin=" + currentTicket.getMin()
                    + " currentMin=" + currentMin);
            return;
        }
        OrderTicketModel remoteTicket = remoteOrder.getTicketInfo();
        // A ticket number returned by the server always wins, so the local one never overwrites
        // it.
        if (remoteTicket != null && !TextUtils.isEmpty(remoteTicket.getTicketNo())) {
            return;
        }
        if (remoteTicket == null) {
            remoteTicket = new OrderTicketModel();
            remoteOrder.setTicketInfo(remoteTicket);
        }
        remoteTicket.setTicketNo(currentTicket.getTicketNo());
        // A min already present on the remote ticket is kept. Only a blank one takes the local
        // value.
        if (TextUtils.isEmpty(remoteTicket.getMin())) {
            remoteTicket.setMin(currentTicket.getMin());
        }
        // The raw JSON is rewritten so the stored text also carries ticketInfo. If this throws,
        // the model fields are already set but the JSON keeps its old ticketInfo.
        try {
            JSONObject jsonObject = new JSONObject(remoteOrder.getJson());
            jsonObject.put("ticketInfo", remoteTicket.toJSONObject());
            remoteOrder.setJsonNoParse(jsonObject.toString());
        } catch (Exception e) {
            XLog.e("菲律宾订单合并本次 Transaction Number 失败 orderNo=" + remoteOrder.getOrderNo(), e);
        }
        DeviceLogUtils.packageLog(info, "菲律宾订单详情未返回 Transaction Number，使用当前设备本次编号补齐 orderNo="
                + remoteOrder.getOrderNo() + " ticketNo=" + remoteTicket.getTicketNo());
    }

    /**
     * 按订单渠道读取对应的自动接单配置。
     */
    private boolean isOrderAutoGetOrder(StringBuffer info, String type, OrderModel model) {
        // Every branch overwrites this default. Any type not listed, including new channels, falls
        // back to the Deliverect setting.
        boolean isAutoOrder = true;
        // A null type throws NullPointerException here, because Java switches on a String by
        // calling its hashCode.
        switch (type) {
            case "03":
            case "04":
            case "21":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdMtuanAutoOrder();
                DeviceLogUtils.packageLog(info, "美团渠道订单 自动接单=" + isAutoOrder);
                break;
            case "02":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdEleAutoOrder();
                DeviceLogUtils.packageLog(info, "饿了么渠道订单 自动接单=" + isAutoOrder);
                break;

            case "19":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdEleRetailAutoOrder();
                DeviceLogUtils.packageLog(info, "饿了么零售渠道订单 自动接单=" + isAutoOrder);
                break;

            case "09":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdDouyinAutoOrder();
                DeviceLogUtils.packageLog(info, "抖音渠道订单 自动接单=" + isAutoOrder);
                break;

            case "15":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdDouyinHourAutoOrder();
                DeviceLogUtils.packageLog(info, "抖音小时达渠道订单 自动接单=" + isAutoOrder);
                break;
            case "17":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdMtsgAutoOrder();
                DeviceLogUtils.packageLog(info, "美团闪购渠道订单 自动接单=" + isAutoOrder);
                break;
            case "20":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdGrabAutoOrder();
                DeviceLogUtils.packageLog(info, "grab渠道订单 自动接单=" + isAutoOrder);
                break;
            case "18":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdKtAutoOrder();
                DeviceLogUtils.packageLog(info, "keeta渠道订单 自动接单=" + isAutoOrder);
                break;

            case "14":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdAomiAutoOrder();
                DeviceLogUtils.packageLog(info, "澳觅渠道订单 自动接单=" + isAutoOrder);
                break;

            case "16":
                isAutoOrder = SSAppConfig.getShopConfig().isThirdJingdongAutoOrder();
                DeviceLogUtils.packageLog(info, "京东渠道订单 自动接单=" + isAutoOrder);
                break;

            default:
                isAutoOrder = SSAppConfig.getShopConfig().isThirdDeliverectAutoOrder();
                DeviceLogUtils.packageLog(info, "聚合渠道订单 自动接单=" + isAutoOrder);
                break;
        }
        if (model.isMtMinPayOrder()) {
            info.append(" 低收入订单，不自动接单");
        }
        return isAutoOrder;
    }

    /**
     * Unlike the other detail lookups, this returns a MealOrderInfoModel and does not keep the raw
     * JSON on it.
     */
    public HttpStatus<MealOrderInfoModel> getOrderInfo(long orderNo) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo + "");
        params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        params.showDialog = false;
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_ORDER_INFO, params);
        // On a parse failure, success turns false and the parser message is added to the localized
        // error text. The caller only sees obj replaced on success.
        if (httpStatus.success) {
            try {
                MealOrderInfoModel orderInfo = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), MealOrderInfoModel.class);
                httpStatus.obj = orderInfo;
            } catch (Exception e) {
                XLog.e(" 读取订单详情失败：" + e.getMessage());
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.du_qu_ding_dan_xiang_qing_shi_bai_b) + e.getMessage();
            }
        }
        return httpStatus;
    }

    public HttpStatus<OrderModel> getOrderInfoWithNo(MqttOrderModel mqttOrderModel) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", mqttOrderModel.orderNo + "");
        params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        if (mqttOrderModel.queryOrderDis) {
            params.put("queryOrderDis", true);
        }
        if (mqttOrderModel.queryOrderPayData) {
            params.put("queryOrderPayData", "1");
        }
        params.showDialog = false;
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_ORDER_INFO, params);
        if (httpStatus.success) {
            try {
                String json = httpStatus.obj.toString();
                OrderModel orderInfo = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                // The raw response text is kept on the model alongside the parsed fields.
                orderInfo.setJson(json);
                httpStatus.obj = orderInfo;
            } catch (Exception e) {
                XLog.e(" 读取订单详情失败：" + e.getMessage());
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.du_qu_ding_dan_xiang_qing_shi_bai_b) + e.getMessage();
            }
        }
        return httpStatus;
    }

    public void getOrderInfo(long orderNo, OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo + "");
        params.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());
        params.showDialog = false;
        HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_INFO, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    try {
                        String json = status.obj.toString();
                        OrderModel orderInfo = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                        orderInfo.setJson(json);
                        status.obj = orderInfo;
                    } catch (Exception e) {
                        XLog.e(" 读取订单详情失败：" + e.getMessage());
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.du_qu_ding_dan_xiang_qing_shi_bai_b) + e.getMessage();
                    }
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Looks the order up by third-party order number and forces the offline channel.
     */
    public HttpStatus<OrderModel> getOfflineOrderInfo(String thirdOrderNo) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("thirdOrderNo", thirdOrderNo);
        params.showDialog = false;
        params.mustOffline();
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_ORDER_INFO, params);
        if (httpStatus.success) {
            try {
                String json = httpStatus.obj.toString();
                OrderModel orderInfo = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                orderInfo.setJson(json);
                // The order is saved locally before it is returned. A save error marks the whole
                // call failed even though the response parsed.
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderInfo);
                httpStatus.obj = orderInfo;
            } catch (Exception e) {
                XLog.e(" 读取订单详情失败：" + e.getMessage());
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.du_qu_ding_dan_xiang_qing_shi_bai_b) + e.getMessage();
            }
        }
        return httpStatus;
    }

    public void refreshErrorOrder(OrderModel orderModel, OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderModel.getOrderNo() + "");
        HttpUtils.asyncWithUri(HttpUri.REFRESH_ERROR_ORDER, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
            }
        });
    }

    public HttpStatus<OrderModel> changeOrderState(String orderNo, String state, String orderType) {
        // Only a request for state "05" is accepted. The server and the local cache are then
        // always given "03".
        if (TextUtils.isEmpty(state) || !("05".equals(state))) {
            HttpStatus httpStatus = new HttpStatus();
            httpStatus.success = false;
            httpStatus.msg = I18nUtils.getString(R.string.ding_dan_zhuang_tai_4) + state + I18nUtils.getString(R.string.dbu_zhi_chi_xiu_gai_zhuang_tai_i);
            return httpStatus;
        }

        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderType", orderType);
        params.put("orderState", "03");
        params.putSignParam("orderNo", orderNo);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_CHANGE_ORDER_STATE, params);
        if (httpStatus.success) {
            OrderModel cacheOrder = null;
            try {
                cacheOrder = SqliteProductManager.getInstance().findSimpleOrder(orderNo);
                // The cached copy is updated before the success result is built. A missing cache
                // entry throws here and turns the result into a failure.
                cacheOrder.setOrderState("03");
                SqliteProductManager.getInstance().saveOrUpdateOrder(cacheOrder, false, true);
                cacheOrder.simpeParseWithJSONForKDS();
                // The state is set again after the KDS parse, so the returned object reports "03"
                // whatever the parse restored.
                cacheOrder.setOrderState("03");
                httpStatus.obj = cacheOrder;
            } catch (Exception e) {
                httpStatus.success = false;
                e.printStackTrace();
            }

            try {
                // The offline copy is rebuilt from the cached JSON, with the fields that may have
                // changed copied over.
                MealOrderInfoModel meal = ObjectJsonMapper.parseJsonObject(cacheOrder.getJson(), MealOrderInfoModel.class);
                meal.setRecUpdTm(cacheOrder.getRecUpdTm());
                meal.setExpressState(cacheOrder.getExpressState());
                meal.setOrderCancelReason(cacheOrder.getOrderCancelReason());
                meal.setRecUpdTm(cacheOrder.getRecUpdTm());
                meal.setOrderState(cacheOrder.getOrderState());
                offlineOrderChange(cacheOrder.getOrderNo(), cacheOrder.getOrderState(), null, meal);
            } catch (Exception e) {
                httpStatus.success = false;
                e.printStackTrace();
            }

        }

        // Any failure, including a local cache error after the server accepted the change,
        // triggers getOrderInfo with no listener.
        if (!httpStatus.success) {
            getOrderInfo(orderNo, null);
        }
        return httpStatus;
    }

    public void loadErrorOrderList(OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_ERROR_ORDER_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    List<ErrorOrderModel> errorList = new ArrayList<>();
                    try {
                        JSONArray array = new JSONArray(status.obj.toString());
                        for (int i = 0; i < array.length(); i++) {
                            // Each entry is parsed twice: once as a model, and once for its raw
                            // orderInfo string, which is stored as the order JSON.
                            ErrorOrderModel model = ObjectJsonMapper.parseJsonObject(array.opt(i).toString(), ErrorOrderModel.class);
                            JSONObject jsonObject = array.getJSONObject(i);
                            String orderJson = jsonObject.optString("orderInfo");
                            OrderModel order = model.getOrderInfo();
                            // Entries without orderInfo are dropped from the list.
                            if (order != null) {
                                order.setHasPckList(true);
                                order.setJson(orderJson);
                                SqliteProductManager.getInstance().saveOrUpdateOrder(order);
                                errorList.add(model);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    status.obj = errorList;
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Returns the desk to show for this order, or null when the order should not change the desk.
     */
    private DeskInfoModel orderInfoUpdateDeskInfo(OrderModel cacheOrder, OrderModel updateOrder) {
        try {
            DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(updateOrder.getTableTalvatiaId());
            if (null != deskInfoModel) {
                boolean isSameOrder = OrderUtils.isSame(deskInfoModel, updateOrder);
                if (updateOrder.isCanPay()) {
                    // A payable order takes over the desk only if the desk is empty, waiting to be
                    // cleared, or already holds this order. This keeps another order's desk from
                    // being overwritten.
                    if (deskInfoModel.isEmptyOrder() || deskInfoModel.isWaitClear() || deskInfoModel.isWaitClear() || isSameOrder) {
                        deskInfoModel.setTotalGoodsNum((long) updateOrder.getProductCount());
                        deskInfoModel.setIsOrderLocked(updateOrder.getIsOrderLocked());
                        deskInfoModel.syncOrderModel(updateOrder);
                    } else {
                        return null;
                    }
                } else {
                    if (!isSameOrder) {
                        // A finished order on an empty desk may still return the desk for a short
                        // time after payment. This applies when nothing is cached, or when the
                        // cached copy was payable and the order is done and not anti-checked-out.
                        if (deskInfoModel.isEmptyOrder() && (cacheOrder == null || (!updateOrder.isAntiCheckouted() && cacheOrder.isCanPay() && updateOrder.isDoneOrder()))) {
                            // payTm must match the yyyy-MM-dd HH:mm:ss pattern. A parse error is
                            // caught below and yields null.
                            Date date = DateFormatCacher.getYYYY_MM_dd_HHmmss().parse(updateOrder.getPayTm());
                            Date curDate = new Date(System.currentTimeMillis());
                            long diff = curDate.getTime() - date.getTime();
                            // 支付后 5 分钟内仍返回桌台信息，不做重置和保存
                            if (diff <= 5 * 60 * 1000) {
                                return deskInfoModel;
                            }
                        }
                        return null;
                    }

                    // A desk waiting to be cleared keeps its state. Any other desk holding this
                    // now-unpayable order is reset.
                    if (deskInfoModel.isWaitClear()) {
                        return null;
                    } else {
                        DeskStateManager.getInstance().resetDeskInfo(deskInfoModel);
                    }
                }

                // The desk is written to the database before the in-memory desk state is updated.
                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                DeskStateManager.getInstance().updateDeskModel(deskInfoModel);
                return deskInfoModel;
            }

            return null;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    @Override
    public void getOrderList(OrderQueryParams queryParams, OnDataListener<List<OrderModel>> onDataListener) {
        // Uses the logged-in cashier id as the default filter.
        getOrderList(queryParams, LoginCtrl.getInstance().getUserModel().getCashierId(), onDataListener);
    }

    /**
     * 订单查询
     */
    public void getOrderList(final OrderQueryParams queryParams, String showTips, final OnDataListener<List<OrderModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams(showTips);

        // 账单查询、外卖预订单或按订单号列表查询时，不设置默认查询日期段
        boolean queryByPage = "account".equals(queryParams.payType) || queryParams.onlyQueryChargeOffOrder;
        // A non-empty orderNoList counts as a pre-order query here, so it also skips the default
        // date range.
        boolean queryTakeoutPreOrder = "1".equals(queryParams.queryTakeoutPreOrder)
                || (queryParams.orderNoList != null && !queryParams.orderNoList.isEmpty());
        // The default range applies only when neither flag is set and either bound is empty. It
        // overwrites both bounds: the end is today 23:59:59 and the start is 30 days earlier at
        // 00:00:00, so the window covers 31 calendar days. The date, coalition, phone, orderNo,
        // mealCode and tableTalvatiaId fields are read with length() and must not be null.
        if (!queryByPage && !queryTakeoutPreOrder && (queryParams.queryDateStart.length() < 1 || queryParams.queryDateEnd.length() < 1)) {
            Calendar c = Calendar.getInstance();
            queryParams.queryDateEnd = DateFormatCacher.getYYYY_MM_dd().format(c.getTime()) + " 23:59:59";
            c.add(Calendar.DAY_OF_MONTH, -30);
            queryParams.queryDateStart = DateFormatCacher.getYYYY_MM_dd().format(c.getTime()) + " 00:00:00";
        }
        // Both bounds are sent or neither; a range with only one bound is dropped.
        if (queryParams.queryDateStart.length() > 0 && queryParams.queryDateEnd.length() > 0) {
            params.put("queryDateStart", queryParams.queryDateStart);
            params.put("queryDateEnd", queryParams.queryDateEnd);
        }
        if (queryParams.orderStateCoalition.length() > 0) {
            params.put("orderStateCoalition", queryParams.orderStateCoalition);
        }
        if (!TextUtils.isEmpty(queryParams.orderStatus)) {
            params.put("orderState", queryParams.orderStatus);
        }
        if (!TextUtils.isEmpty(queryParams.queryRefundApply)) {
            params.put("queryRefundApply", queryParams.queryRefundApply);
        }

        if (!TextUtils.isEmpty(queryParams.queryDateType)) {
            params.put("queryDateType", queryParams.queryDateType);
        }
        // phone=手机号, orderNo=订单号, mealCode=取餐码
        if (queryParams.phone.length() > 0) {
            params.put("phone", queryParams.phone);
        }
        if (!TextUtils.isEmpty(queryParams.paySsn)) {
            params.put("paySsn", queryParams.paySsn);
        }
        if (queryParams.orderNo.length() > 0) {
            params.put("orderNo", queryParams.orderNo);
        }
        if (queryParams.mealCode.length() > 0) {
            params.put("mealCode", queryParams.mealCode);
        }
        if (queryParams.tableTalvatiaId.length() > 0) {
            params.put("tableTalvatiaId", queryParams.tableTalvatiaId);
        }
        if (!TextUtils.isEmpty(queryParams.orderType)) {
            params.put("orderType", queryParams.orderType);
        }
        if (!TextUtils.isEmpty(queryParams.searchCashierId)) {// 按收银员查询
            params.put("searchCashierId", queryParams.searchCashierId);
        }
        if (!TextUtils.isEmpty(queryParams.selectChannelType)) {
            params.put("selectChannelType", queryParams.selectChannelType);
        }
        if (!TextUtils.isEmpty(queryParams.queryLightMorePayOrder)) {
            params.put("queryLightMorePayOrder", queryParams.queryLightMorePayOrder);
        }
        if (!TextUtils.isEmpty(queryParams.queryTakeoutPreOrder)) {
            params.put("queryTakeoutPreOrder", queryParams.queryTakeoutPreOrder);
        }
        if (queryParams.orderNoList != null && !queryParams.orderNoList.isEmpty()) {
            params.put("orderNoList", queryParams.orderNoList);
        }
        params.put("selectDetails", queryParams.selectDetails);
        params.put("unhideAccountType", Boolean.toString(queryParams.unhideAccountType));
        // hideSubOrder is always the inverse of unhideAccountType. unhideAccountType itself is
        // sent as the string "true" or "false".
        if (queryParams.unhideAccountType) {
            params.put("hideSubOrder", false);
        } else {
            params.put("hideSubOrder", true);
        }

        params.put("onlyQueryChargeOffOrder", Boolean.toString(queryParams.onlyQueryChargeOffOrder));
        params.put("payType", queryParams.payType);
        params.put("accountMemo", queryParams.accountMemo);
        params.put("queryCashPledgeOrder", queryParams.queryCashPledgeOrder);
        // pageIndex is 1-based: pageIndex 3 with pageSize 20 gives startIndex 40.
        params.put("startIndex", (queryParams.pageIndex - 1) * queryParams.pageSize);
        params.put("pageSize", queryParams.pageSize);
        params.put("queryOrderListType", queryParams.queryOrderListType);// 订单列表类型
        params.put("needAudit", LoginCtrl.getInstance().getUserModel().isOrderRefundAudit());// 退款/撤单是否需要审核
        params.readTimeOut = 50;
        HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // On failure obj is left as the HTTP layer set it, and onResponse still forwards
                // the status.
                if (!httpStatus.success) {
                    return;
                }
                List<OrderModel> orderModels = new ArrayList<>();
                queryParams.queryCashPledgeOrder.length();
                try {
                    JSONArray jsonArray = (JSONArray) httpStatus.obj;
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.optJSONObject(i);
                        String orderModelRepr = itemObj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(orderModelRepr, OrderModel.class);
                        // Parsed list entries are marked as having no package list, and the raw
                        // item JSON is kept on the model.
                        orderModel.setHasPckList(false);
                        orderModel.setJson(orderModelRepr);
                        // This runs only while connected to KDS and only for orders that need
                        // detail. It looks up the local copy by actionId and starts a detail load
                        // keyed by the local order number. The load is not awaited, and the list
                        // still holds the server model.
                        if (OfflineServerManager.getInstance().isConnectKDS()
                                && orderModel.isNeedLoadOrderDetial()) {
                            OrderModel existOrder = SqliteProductManager.getInstance()
                                    .findOrder(orderModel.getActionId());
                            // KDS 有下发菜品列表才加载
                            if (existOrder != null && existOrder.isHasPckList()) {
                                DataManager.getInstance().loadOrderInfoForKDS(existOrder.getOrderNoStr());
                            }
                        }
                        orderModels.add(orderModel);
                    }
                } catch (Exception e) {
                    XLog.e("DataManager 订单列表失败", e);
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    httpStatus.success = false;
                }
                // obj is always replaced with a List once the response was successful, even after
                // a parse error. In that case the listener gets success=false with the orders
                // parsed before the failing item.
                httpStatus.obj = orderModels;
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * offline订单查询
     */
    public void getOfflineOrderList(OrderQueryParams queryParams, int startIndex, int pageSize, boolean onlyNeedSync, final OnDataListener<List<OrderModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.mustOffline();
        params.put("queryDateStart", queryParams.queryDateStart);
        params.put("queryDateEnd", queryParams.queryDateEnd);
        params.put("orderStateCoalition", queryParams.orderStateCoalition);
        params.put("orderState", queryParams.orderStatus);
        params.put("orderNo", queryParams.orderNo);
        params.put("mealCode", queryParams.mealCode);
        params.put("tableTalvatiaId", queryParams.tableTalvatiaId);
        params.put("searchCashierId", queryParams.searchCashierId);
        params.put("selectChannelType", queryParams.selectChannelType);
        params.put("orderType", queryParams.orderType);
        params.put("payType", queryParams.payType);
        params.put("paySsn", queryParams.paySsn);
        params.put("phone", queryParams.phone);
        params.put("queryLightMorePayOrder", queryParams.queryLightMorePayOrder);

        params.put("startIndex", startIndex);
        params.put("pageSize", pageSize);
        params.put("onlyNeedSync", onlyNeedSync);// 是否仅需云同步的订单

        HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_LIST, params, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                List<OrderModel> orderModels = new ArrayList<>();
                try {
                    JSONArray jsonArray = (JSONArray) httpStatus.obj;
                    // A null array yields an empty list instead of a failure.
                    for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                        JSONObject itemObj = jsonArray.optJSONObject(i);
                        String orderModelRepr = itemObj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(orderModelRepr, OrderModel.class);
                        orderModel.setHasPckList(false);
                        orderModel.setJson(orderModelRepr);

                        // A missing offlineSyncState reads as 0, which marks the order as
                        // meal-confirmed offline. An order failing isVaildOrderNo is marked the
                        // same way whatever its sync state.
                        int offlineSyncState = itemObj.optInt("offlineSyncState");
                        orderModel.setMealConfirmOffline(offlineSyncState < 21 || !orderModel.isVaildOrderNo());

                        orderModels.add(orderModel);
                    }
                } catch (Exception e) {
                    XLog.e("DataManager getOfflineOrderList parse error", e);
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    httpStatus.success = false;
                }
                httpStatus.obj = orderModels;
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Queries without a channel filter.
     */
    public void queryPreOrderByDay(final OnDataListener<List<PreOrderDayStatModel>> onDataListener) {
        queryPreOrderByDay(null, onDataListener);
    }

    public void queryPreOrderByDay(List<String> channelTypeList, final OnDataListener<List<PreOrderDayStatModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        // The channel filter is sent only when non-empty; null or empty queries all channels.
        if (channelTypeList != null && !channelTypeList.isEmpty()) {
            params.put("channelTypeList", channelTypeList);
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_PRE_ORDER_BY_DAY, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                try {
                    JSONArray itemArray = DataManager.this.getPreOrderDayStatArray(httpStatus);
                    TypeToken<List<PreOrderDayStatModel>> typeToken = new TypeToken<List<PreOrderDayStatModel>>() {
                    };
                    List<PreOrderDayStatModel> modelList = ObjectJsonMapper.parseJsonList(itemArray.toString(), typeToken);
                    // A null parse result becomes an empty list, so on success the listener always
                    // receives a List.
                    httpStatus.obj = modelList == null ? new ArrayList<PreOrderDayStatModel>() : modelList;
                } catch (Exception e) {
                    XLog.e("DataManager 预订单按日查询解析失败", e);
                    httpStatus.success = false;
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Lookup order: obj as an array, then keys inside obj, then keys in the whole response. It
     * never returns null, so a response with no recognised array gives an empty list rather than
     * an error.
     */
    private JSONArray getPreOrderDayStatArray(HttpStatus httpStatus) {
        if (httpStatus.obj instanceof JSONArray) {
            return (JSONArray) httpStatus.obj;
        }
        if (httpStatus.obj instanceof JSONObject) {
            JSONArray itemArray = getPreOrderDayStatArray((JSONObject) httpStatus.obj);
            if (itemArray != null) {
                return itemArray;
            }
        }
        if (httpStatus.rspJSONObject != null) {
            JSONArray itemArray = getPreOrderDayStatArray(httpStatus.rspJSONObject);
            if (itemArray != null) {
                return itemArray;
            }
        }
        return new JSONArray();
    }

    /**
     * Keys are tried as orderParamRes, then orderParamResList, then data; returns null when none
     * is an array.
     */
    private JSONArray getPreOrderDayStatArray(JSONObject rspObject) {
        JSONArray itemArray = rspObject.optJSONArray("orderParamRes");
        if (itemArray != null) {
            return itemArray;
        }
        itemArray = rspObject.optJSONArray("orderParamResList");
        if (itemArray != null) {
            return itemArray;
        }
        return rspObject.optJSONArray("data");
    }

    /**
     * 验签，更新账户备注
     */
    public void orderUpdateAccountMemo(final String orderNo, String accountMemo, final OnDataListener onDataListener) {

        HttpParams params = HttpUtils.getHttpParams();
        // orderNo goes through putSignParam, while accountMemo is added as a plain parameter.
        params.putSignParam("orderNo", orderNo);
        params.put("accountMemo", accountMemo);

        HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_UPDATE_ACCOUNT_MEMO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog shown here is dismissed in onResponse, so the two calls must stay
                // paired.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Uses the scan-app base URL and base params instead of the default ones.
     */
    public void getMqttNoSendOrder(final OnDataListener<List<String>> onDataListener) {
        HttpParams params = HttpUtils.getScanAppBaseParams();
        HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), HttpUri.SAAS_MQTT_NO_SEND_ORDER, params, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                List<String> orderNoList = new ArrayList<>();
                try {
                    // Re-parsing obj's string form accepts either a JSONArray or its text. A null
                    // obj throws here and is reported as a failure with an empty list.
                    String jsonStr = httpStatus.obj.toString();
                    JSONArray jsonArray = new JSONArray(jsonStr);
                    for (int i = 0; i < jsonArray.length(); i++) {
                        orderNoList.add(jsonArray.optString(i));
                    }
                } catch (Exception e) {
                    XLog.e("DataManager getMqttNoSendOrder失败", e);
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    httpStatus.success = false;
                }
                httpStatus.obj = orderNoList;
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void thirdOrderPushList(final OnDataListener<List<String>> onDataListener) {

        // When logged out this returns without calling the listener.
        if (!LoginCtrl.getInstance().isLogin()) {
            return;
        }
        HttpParams params = HttpUtils.getScanAppBaseParams();

        HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), HttpUri.THIRD_ORDER_PUSH_LIST, params, new
                HttpCallback() {

                    @Override
                    public void onParseRspData(HttpStatus httpStatus) {
                        super.onParseRspData(httpStatus);
                        if (!httpStatus.success) {
                            return;
                        }
                        List<String> orderNoList = new ArrayList<>();
                        try {
                            String jsonStr = httpStatus.obj.toString();
                            JSONArray jsonArray = new JSONArray(jsonStr);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                orderNoList.add(jsonArray.optString(i));
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                            httpStatus.success = false;
                        }
                        httpStatus.obj = orderNoList;
                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    public void mqttSendSuccess(String orderNo, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getScanAppBaseParams();
        params.put("orderNo", orderNo);
        HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), HttpUri.SAAS_MQTT_SEND_SUCCESS, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Arrays.asList alone returns a fixed-size list, and the filter in the list overload removes
     * elements through its iterator, which would throw UnsupportedOperationException on such a
     * list. An empty or null id returns without calling the listener.
     */
    public void mqttUpdateMsgState(String mqttId, final OnDataListener onDataListener) {
        if (TextUtils.isEmpty(mqttId)) {
            return;
        }
        // 可修改的列表，过滤时需要删除元素
        mqttUpdateMsgState(new ArrayList<>(Arrays.asList(mqttId)), onDataListener);
    }

    /**
     * 过滤无效的 mqttId 后更新消息状态
     */
    public void mqttUpdateMsgState(List<String> mqttIdList, final OnDataListener onDataListener) {
        if (mqttIdList == null || mqttIdList.isEmpty()) {
            return;
        }
        // 过滤掉错误数据
        Iterator<String> mqttIds = mqttIdList.iterator();
        while (mqttIds.hasNext()) {
            String data = mqttIds.next();
            if ("-99".equals(data) || TextUtils.isEmpty(data) || "0".equals(data)) {
                mqttIds.remove();
            }
        }
        if (mqttIdList.size() < 1) {
            return;
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("mqttIdList", mqttIdList);
        // Runs without a progress dialog.
        params.showDialog = false;
        HttpUtils.asyncWithUri(HttpUri.MQTT_UPDATE_MSG_STATE, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void useMealCode(String orderNoStr, String mealCode) {
        // A null or non-numeric orderNoStr throws NumberFormatException before either branch runs.
        long orderNo = Long.parseLong(orderNoStr);
        // The request goes to the offline host only when this device is not the offline server and
        // is connected to it. Otherwise the meal code is consumed locally. No callback is passed,
        // so the result is not reported.
        if (!OfflineUtils.isOfflineServer() && OfflineUtils.isConnectOffline()) {
            HttpParams params = HttpUtils.getHttpParams();
            params.put("orderNo", orderNo);
            params.put("mealCode", mealCode);
            params.showDialog = false;
            params.mustOffline();// 离线服务器操作
            HttpUtils.asyncWithUri(HttpUri.OFFLINE_USE_MEAL_CODE, params, null);
        } else {
            XLog.d((!OfflineUtils.isConnectOffline() ? "副机连接主机不畅通（副机生成）" : "离线主机") + " 销毁 useMealCode " + orderNo + " mealCode=‘" + mealCode + "'");
            OrderUtils.useMealCode(orderNo, null, mealCode);
        }
    }

    /**
     * Same as the two-argument form but also carries thirdOrderNo. The other form omits it
     * remotely and passes null locally.
     */
    public void useMealCode(String orderNoStr, String thirdOrderNo, String mealCode) {
        long orderNo = Long.parseLong(orderNoStr);
        if (!OfflineUtils.isOfflineServer() && OfflineUtils.isConnectOffline()) {
            HttpParams params = HttpUtils.getHttpParams();
            params.put("orderNo", orderNo);
            params.put("mealCode", mealCode);
            params.put("thirdOrderNo", thirdOrderNo);
            params.showDialog = false;
            params.mustOffline();// 离线服务器操作
            HttpUtils.asyncWithUri(HttpUri.OFFLINE_USE_MEAL_CODE, params, null);
        } else {
            XLog.d((!OfflineUtils.isConnectOffline() ? "副机连接主机不畅通（副机生成）" : "离线主机") + " 销毁 useMealCode " + orderNo + " mealCode=‘" + mealCode + "'");
            OrderUtils.useMealCode(orderNo, thirdOrderNo, mealCode);
        }
    }

    /**
     * 订单处理（不自动打印）
     */
    @Override
    public void orderHandle(OrderModel model, String type, OnDataListener onDataListener) {
        orderHandle(model, false, type, onDataListener);
    }

    /**
     * Builds the request for one order action from the channelType and dealType codes. It runs
     * OrderNextMealWork first and sends the action only if that step succeeds. Both codes must be
     * non-null, because equals and switch are called on them directly.
     */
    public void orderHandle(final OrderModel orderModel, boolean autoPrint, final String dealType, final OnDataListener onDataListener) {
        boolean isNeedMealCode = false;
        String url = null;
        HttpUri httpUri = null;
        HttpParams httpParams;
        String channelType = orderModel.getChannelType();
        // Channel "01" signs orderNo. Only dealType "03" has a URI here; every other action on
        // this channel ends at the null-URI check.
        if (channelType.equals("01")) {
            httpParams = HttpUtils.getHttpParams();
            httpParams.putSignParam("orderNo", "" + orderModel.getOrderNo());
            // Orders with an invalid number are sent as offline requests keyed by thirdOrderNo.
            // The same flag later skips offlineOrderChange.
            if (!orderModel.isVaildOrderNo()) {//无效订单号需要离线订单接单
                httpParams.offlineRequest = true;
                httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
            }
            if (dealType.equals("03")) {//完单
                httpUri = HttpUri.SAAS_ORDER_FINISH;
            }
        } else if (DataConstants.ChannelType.FyMinApp.contains(channelType)) {
            httpParams = HttpUtils.getHttpParams();
            httpParams.put("orderNo", "" + orderModel.getOrderNo());
            if (dealType.equals("03")) {//完单
                httpUri = HttpUri.SCANAPP_ORDER_FINISH;
            } else {
                httpParams.put("dealType", dealType);
                httpUri = HttpUri.SCANAPP_ORDER_DEAL;
                // 接单时没有取餐码需要先生成取餐码
                if ("01".equals(dealType) && TextUtils.isEmpty(orderModel.getMealCode())) {
                    isNeedMealCode = true;
                }
            }
        } else {
            // Only this branch sets url; for the two branches above it stays null.
            url = LMAppConfig.getScanAppUrl();
            httpParams = HttpUtils.getScanAppBaseParams();
            httpParams.put("orderNo", "" + orderModel.getOrderNo());
            // Each channel maps only the dealType codes listed. Any other code leaves httpUri
            // null. "04" (备餐) exists only for channel "14".
            switch (channelType) {
                case "02":
                    //饿了么
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.ELE_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.ELE_ORDER_CALL_COURIER;
                            break;
                        case "03"://自取完单
                            httpUri = HttpUri.ELE_ORDER_SELF_FINFISH;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.ELE_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "03":
                    //美团
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.MT_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.MT_ORDER_CALL_COURIER;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.MT_ORDER_CONFIRM_FINISH;
                            break;
                    }
                    break;
                case "04":
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.JBP_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.JBP_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.JBP_ORDER_COMPLETED;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.JBP_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                // "05" and "06" accept any dealType and pass it through as a parameter.
                case "05":
                case "06":
                    httpParams.put("dealType", dealType);
                    httpUri = HttpUri.FM_ORDER_DEAL;
                    break;
                case "09":
                    //抖音做单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.DOUYIN_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.DOUYIN_ORDER_CALL_COURIER;
                            break;
                        case "03"://自取完单
                            httpUri = HttpUri.DOUYIN_ORDER_SELF_FINFISH;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.DOUYIN_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "14":
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.AM_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.AM_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.AM_ORDER_COMPLETED;
                            break;
                        case "04"://备餐
                            httpUri = HttpUri.AM_PREPARE_ORDER;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.AM_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "15":
                    //抖音小时达做单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.DOUYIN_HOUR_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.DOUYIN_HOUR_ORDER_CALL_COURIER;
                            break;
                        case "03"://自取完单
                            httpUri = HttpUri.DOUYIN_HOUR_ORDER_SELF_FINFISH;
                            // The extra status parameter is sent only for channel "15" self-pickup
                            // finish.
                            httpParams.put("status", "200");
                            break;
                        case "1002"://出餐
                            httpUri = HttpUri.DOUYIN_HOUR_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "16":
                    //京东做单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.JD_ORDER_DEAL;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.JD_ORDER_CALL_COURIER;
                            break;
                        case "03"://自取完单
                            httpUri = HttpUri.JD_ORDER_SELF_FINFISH;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.JD_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                //美团闪购
                case "17":
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.MTSG_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.MTSG_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.MTSG_ORDER_COMPLETED;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.MTSG_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "18":
                    //快团接单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.KT_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.KT_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.KT_ORDER_COMPLETED;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.KT_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                case "19":
                    // 饿了么零售接单
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.ELE_LS_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.ELE_LS_ORDER_DISPATCH;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.ELE_LS_ORDER_COMPLETED;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.ELE_LS_ORDER_OUT_FOOD;
                            break;
                    }
                    break;
                default:
                    // Unlisted channels use the common endpoints and identify themselves through
                    // orderChannelType.
                    httpParams.put("orderChannelType", channelType);
                    switch (dealType) {
                        case "01"://接单
                            httpUri = HttpUri.COMMON_ORDER_CONFIRM;
                            break;
                        case "02"://呼叫配送
                            httpUri = HttpUri.COMMON_ORDER_CALL_COURIER;
                            break;
                        case "03"://完单
                            httpUri = HttpUri.COMMON_ORDER_FINISH;
                            break;
                        case "1002"://已出餐
                            httpUri = HttpUri.COMMON_ORDER_OUT_FOOD;
                            break;
                    }
            }
        }
        // Pairs of channel and dealType that no branch maps end here. Nothing is sent and the
        // print state is left unchanged.
        if (httpUri == null) {
            new HttpStatus().msg = I18nUtils.getString(R.string.bu_zhi_chi_dang_qian_cao_zuo);
            return;
        }
        // For accepting, the print state is marked "2" and saved before any request goes out. A
        // second automatic accept for the same order is then stopped by the isCanPrint check, even
        // if the first request later fails.
        if ("01".equals(dealType)) {
            PrintStateModel printState = SqliteProductManager.getInstance().findPrintState("" + orderModel.getOrderNo(), 100);
            if (autoPrint && !PrintStateModel.isCanPrint(printState)) {
                XLog.i("自动接单已拦截，防止重复发起接单操作");
                return;
            }
            printState.setState("2");
            SqliteProductManager.getInstance().saveOrUpdatePrintState(printState);
        }

        // These models are inputs to OrderNextMealWork; isNeedMealCode is true only for FyMinApp
        // accepts with no meal code yet.
        OrderMealCodeModel modelCode = new OrderMealCodeModel(orderModel.getOrderNo());
        modelCode.orderPayMealCode = true;
        MqttOrderModel mqttModel = new MqttOrderModel(orderModel.getOrderNoStr());
        mqttModel.orderStatus = orderModel.getOrderState();

        // url, httpUri and httpParams are reassigned above, so final copies are needed for the
        // anonymous callback to capture them.
        final String finalUrl = url;
        final HttpUri finalHttpUri = httpUri;
        final HttpParams finalParams = httpParams;
        // The same httpParams object is passed on to sendOrderHandler, which later reads
        // "mealCode" from it. If OrderNextMealWork fails, its status goes straight to the listener
        // and the action request is never sent.
        new OrderNextMealWork(httpParams, modelCode, orderModel, isNeedMealCode, mqttModel, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    sendOrderHandler(finalUrl, finalHttpUri, finalParams, autoPrint, orderModel, dealType, onDataListener);
                } else {
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }
            }
        });
    }

    /**
     * Sends the action request, then updates the model, the local database, voice and printing
     * from the reply. The loading dialog is shown and dismissed only for manual actions (autoPrint
     * false).
     */
    private void sendOrderHandler(String finalUrl, HttpUri finalHttpUri, HttpParams finalParams, boolean autoPrint, OrderModel orderModel, String dealType, OnDataListener<OrderModel> onDataListener) {
        HttpUtils.asyncWithUri(finalUrl, finalHttpUri, finalParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (!autoPrint) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                boolean isAcceptOrder = "01".equals(dealType);
                if (httpStatus.success) {
                    try {
                        String json = httpStatus.obj.toString();
                        JSONObject jsonObject = new JSONObject(json);
                        String expressState = jsonObject.optString("expressState");
                        String orderState = jsonObject.optString("orderState");
                        // optString returns "" for a missing key, so the model's orderState is
                        // overwritten even when the response omits it. ftfPayReceiptStatus, by
                        // contrast, is set only when present.
                        orderModel.setOrderState(orderState);
                        String ftfPayReceiptStatus = jsonObject.optString("ftfPayReceiptStatus");
                        if (!TextUtils.isEmpty(ftfPayReceiptStatus)) {
                            orderModel.setFtfPayReceiptStatus(ftfPayReceiptStatus);
                        }

                        SqliteProductManager.getInstance().refreshOrderAutoGetModel(orderModel);
                        JSONObject updateObject = null;
                        //解析json
                        switch (dealType) {
                            case "01":
                                // The meal code sent in the request is marked used. The model then
                                // takes the response's mealCode, which is "" if the response has
                                // none.
                                String mealCode = finalParams.get("mealCode");
                                if (!TextUtils.isEmpty(mealCode)) {
                                    useMealCode(orderModel.getOrderNoStr(), mealCode);
                                }
                                //接单后需要更新取餐码
                                orderModel.setMealCode(jsonObject.optString("mealCode"));
                                // If the stored json cannot be parsed, updateObject stays null and
                                // the json is left as it was.
                                try {
                                    updateObject = new JSONObject(orderModel.getJson());
                                    updateObject.put("mealCode", orderModel.getMealCode());
                                } catch (Exception e) {
                                }
                                break;
                            case "02":
                                // A missing expressState after calling a courier is stored as "0".
                                if (TextUtils.isEmpty(expressState)) {
                                    expressState = "0";
                                }
                                orderModel.setExpressState(expressState);
                                try {
                                    updateObject = new JSONObject(orderModel.getJson());
                                    updateObject.put("expressState", expressState);
                                } catch (Exception e) {
                                }
                                break;
                            // Marking food as out always sets outUserId to "1", whatever the
                            // response contains.
                            case "1002":
                                orderModel.setOutUserId("1");
                                try {
                                    updateObject = new JSONObject(orderModel.getJson());
                                    updateObject.put("outUserId", orderModel.getOutUserId());
                                } catch (Exception e) {
                                }
                                break;
                            // Finishing updates only finshTm on the model. updateObject stays
                            // null, so orderState and ftfPayReceiptStatus are not written back
                            // into the stored json for this action.
                            case "03":
                                String finshTm = jsonObject.optString("finshTm");
                                if (!TextUtils.isEmpty(finshTm)) {
                                    orderModel.setFinshTm(finshTm);
                                }
                                break;
                        }
                        // State fields are merged into the json only when one of the dealType
                        // branches rebuilt updateObject.
                        if (updateObject != null) {
                            if (!TextUtils.isEmpty(orderState)) {
                                updateObject.put("orderState", orderState);
                            }
                            if (!TextUtils.isEmpty(ftfPayReceiptStatus)) {
                                updateObject.put("ftfPayReceiptStatus", ftfPayReceiptStatus);
                            }
                            orderModel.setJsonNoParse(updateObject.toString());
                        }
                        orderModel.updateGroupChild();
                        // Only accepting announces and prints the order. needPrint is set before
                        // printOrder and printHeavyOrder run.
                        if (isAcceptOrder) {
                            //播报
                            VoiceSpeaker.getInstance().newAutoGetOrder(orderModel);
                            //打印
                            orderModel.needPrint = true;
                            PrintManager.getInstance().printOrder(orderModel, autoPrint);
                            PrintManager.getInstance().printHeavyOrder(orderModel, autoPrint);
                        }
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        try {
                            // Orders flagged offlineRequest (invalid order number on channel "01")
                            // skip offlineOrderChange. payInfoModel may be null here and is still
                            // passed on. Exceptions in this block are only printed and do not fail
                            // the response.
                            if (!finalParams.offlineRequest) {
                                MealOrderInfoModel payInfoModel = ObjectJsonMapper.parseJsonObject(orderModel.getJson(), MealOrderInfoModel.class);
                                if (payInfoModel != null) {
                                    //更新订单信息的状态
                                    payInfoModel.setOrderState(orderModel.getOrderState());
                                    payInfoModel.setMealCode(orderModel.getMealCode());
                                    payInfoModel.setExpressState(orderModel.getExpressState());
                                }
                                offlineOrderChange(orderModel.getOrderNo(), orderModel.getOrderState(), null, payInfoModel);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // The listener receives the updated OrderModel as obj, not the raw
                        // response.
                        httpStatus.obj = orderModel;
                        // The status event is posted only for automatic accepts.
                        if (isAcceptOrder && autoPrint) {
                            EventBusHelp.post(new OrderStatusMessage(orderModel));
                        }
                    } catch (Exception e) {
                        XLog.e("DataManager sendOrderHandler 异常错误", e);
                        httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        httpStatus.success = false;
                    }
                } else {
                    // A failed automatic accept is announced and saved as an auto-get record.
                    // Manual failures are only reported to the listener.
                    if (autoPrint && isAcceptOrder) {
                        //自动接单失败，保存记录
                        VoiceSpeaker.getInstance().speakExpressNotOrder();
                        SqliteProductManager.getInstance().saveOrUpdateOrderAutoGetModel(orderModel);
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (!autoPrint) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Only the order number is signed, and paySsn travels unsigned. No dialog is shown. The
     * listener may be null.
     */
    public void errorOrderRefundAmt(OrderModel orderNo,String  transactionId, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo.getOrderNo() + "");
        httpParams.put("paySsn", transactionId);
        HttpUtils
                .asyncWithUri(HttpUri.SAAS_ERROR_ORDER_REFUND, httpParams,
                        new HttpCallback() {

                            @Override
                            public void onResponse(HttpStatus status) {
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }


    /**
     * Refund entry point that requires menu verification first. The listener is required here,
     * because it is called without a null check.
     */
    public void orderRefundAmt(final RufendOrderParams params, final OnDataListener onDataListener) {
        // 密码验证
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.RefundOrderAmt, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean isVerify, String errorMsg, VerifyMenuModel model) {
                if (isVerify) {
                    String payKey =  params.orderModel.getPayType();
                    // A specific pay record overrides the order's own pay type, and its
                    // third-party serial is passed as transactionId below.
                    if (params.orderPayModel != null){
                        payKey = params.orderPayModel.getPayType();
                    }
                    ThirdPayEnum payEnum = null;
                    // A refund that the cashier confirmed as done on the POS, or that the refund
                    // dialog already made there for a payment, is not sent to it again.
                    boolean posRefundDone = params.posRefundDone;
                    for (RufendOrderParams.BackPartDishesReq req : params.batchRefundList) {
                        posRefundDone |= req.posRefundDone;
                    }
                    if (LMAppConfig.THIRD_PAY && !posRefundDone) {
                        payEnum = ThirdPayEnum.getThirdPayEnumWithName(ConstHelps.getPayTypeStr(payKey));
                    }
                    // The configured third-party lookup wins. The POS pay-type lookup is tried
                    // only when that finds nothing and the caller asked for checkPosRefund.
                    if ((payEnum==null) && (params.checkPosRefund)) {
                        payEnum = ThirdOrderPayManager.getInstance().getThirdPayEnum(payKey);
                    }
                    if (payEnum != null) {//交易记录是第三方支付的 需要走第三方退款
                        ThirdPayParams psParams = new ThirdPayParams(payEnum, params.refundAmt, params.orderModel);
                        if (null != params.orderPayModel){
                            psParams.transactionId = params.orderPayModel.getThirdPaySsn();
                        }
                        ThirdOrderPayManager.getInstance().goRefund(ActivityManager
                                .getInstance().getCurrentActivity(), psParams, new OnThirdPayListener() {
                            @Override
                            public void onPayResult(ThirdPayAction action, ThirdPayEnum
                                    payEnum, HttpStatus status) {
                                if (status.success) {
                                    // The device-side third-party refund runs first. The server
                                    // refund is recorded only after it succeeds. On failure the
                                    // third-party status goes straight to the listener and the
                                    // server is never called.
                                    orderRefundAmtNoVerify(params, onDataListener);
                                } else {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
                    } else {
                        orderRefundAmtNoVerify(params, onDataListener);
                    }
                } else {
                    // A failed verification is reported with code "-2" and the verifier's message,
                    // and no refund is attempted.
                    HttpStatus httpStatus = new HttpStatus("-2", errorMsg);
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * Routing: deposit-product refunds and pending orders with several payments leave here for
     * their own endpoints. Everything else uses the single refund or, for a parent order that is
     * pending or not paid successfully, the multi-order refund.
     */
    public void orderRefundAmtNoVerify(RufendOrderParams params,
                                       final OnDataListener onDataListener) {

        if (params.isRefundDepositProduct) {
            orderProductRefundAmt(params, onDataListener);
            return;
        }

        if (params.orderModel != null && params.orderModel.isCanPay()) {//小票挂单 走混合支付退款
            if (params.orderModel.isMorePayList()) {
                orderMultiPayRefundAmt(params, onDataListener);
                return;
            }
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + params.orderNo);
        HttpUri uri = HttpUri.SAAS_ORDER_REFUND;

        if (params.orderModel != null) {
            if (params.orderModel.isParentOrder()) {
                if (params.orderModel.isCanPay() || params.orderModel.isPayNotSuccess()) {// 改成多笔退款接口
                    uri = HttpUri.SAAS_MULIT_ORDER_REFUND;
                }
            }
        }

        if (uri == null) {
            HttpStatus status = new HttpStatus();
            status.msg = I18nUtils.getString(R.string.bu_zhi_chi_dang_qian_cao_zuo);
            if (onDataListener != null) {
                onDataListener.callBack(status);
            }
            return;
        }
        //如果没有批量退款，才走前端的退款逻辑
        if (params.batchRefundList.isEmpty()) {
            httpParams.put("isOnlyRefund", Boolean.toString(params.isOnlyRefund));
        } else {
            try {
                httpParams.put("batchRefundList", new JSONArray(ObjectJsonMapper.toJson(params.batchRefundList)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        httpParams.put("refundAmt", params.refundAmt);
        httpParams.put("aggregationCoupon", "1");
        httpParams.put("cancelReason", params.cancelReason);
        httpParams.put("needAudit", params.needAudit);
        httpParams.put("supportMultiRefund", params.supportMultiRefund);//已是用新版还是旧版
        httpParams.put("posRefundDone",params.posRefundDone);//是否posSdk退款成功
        // Both print flags may add their code. When neither is set, an empty list is sent.
        List<String> printTypeList = new ArrayList<String>();
        if (params.isPrintBackTicket) {
            printTypeList.add("2");
        }
        if (params.isPrintTicket) {
            printTypeList.add("99");
        }

        httpParams.put("canBackStock", Boolean.toString(params.canBackStock));
        httpParams.put("printTypeList", printTypeList);
        // Detail numbers are collected before the request because the callback uses them for the
        // back ticket.
        final List<String> detailNoList = new ArrayList<String>();
        if (params.removeDetailList.size() > 0) {//为外卖的退款接口
            try {
                httpParams.put("removeDetailList",
                        new JSONArray(ObjectJsonMapper.toJson(params.removeDetailList)));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            for (RemoveDetail r : params.removeDetailList) {
                detailNoList.add(r.detailNo + "");
            }
        } else if (params.orderModel != null) {
            for (OrderProductModel m : params.orderModel.getDetailList()) {
                detailNoList.add(m.getDetailNo() + "");
            }
        }

        HttpUtils.asyncWithUri(null, uri,
                httpParams, new HttpCallback() {
                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        ActivityManager.getInstance().showDialog();
                    }

                    @Override
                    public void onResponse(HttpStatus status) {
                        // The dialog is dismissed before any processing, so it closes even when
                        // parsing throws.
                        ActivityManager.getInstance().dismissDialog();
                        if (status.success) {
                            try {
                                String json = status.obj.toString();
                                OrderModel orderModel = params.orderModel;
                                // A deposit order frees its table's deposit order number, unless
                                // the refund is made by reserve.
                                if (orderModel.isDeposit() && !params.isRefundByReserve) {
                                    CartHelps.resetTableDepositOrderNo(orderModel.getTableTalvatiaId());
                                }
                                // For a pending order, the response json is passed through
                                // offlineOrderChange with "99" before parsing, so the local copy
                                // records the refund.
                                if(orderModel.isCanPay()){//退款成功，判断是否挂单，挂单情况 本地记录退款记录
                                    json = offlineOrderChange(orderModel.getOrderNo(), "99", json, null);
                                }

                                OrderModel model = ObjectJsonMapper.parseJsonObject(json,
                                        OrderModel.class);
                                model.setHasPckList(true);
                                model.setJson(json);


                                // The Philippine flow needs a ticket number on every refund. A
                                // missing ticketInfo or ticketNo in the response is first filled
                                // from the original order, and then a new transaction number
                                // replaces it. The json is rewritten so that the sync, the print
                                // trail and the saved order all carry the new number. If
                                // nextTransactionNo is empty, nothing is queued and the response
                                // json is kept as it came.
                                if(SettingConst.isCountryPH){//菲律宾 退款和触发退款需要走流水
                                    if (orderModel.getTicketInfo() != null) {
                                        if (model.getTicketInfo() == null) {//退款时，为了能够上送订单流水号,先从原来的订单中拿
                                            model.setTicketInfo(new OrderTicketModel(orderModel.getTicketInfo().toJSONObject()));
                                        } else if (TextUtils.isEmpty(model.getTicketInfo().getTicketNo())) {
                                            model.getTicketInfo().setTicketNo(orderModel.getTicketInfo().getTicketNo());
                                        }
                                    }
                                    if (model.getTicketInfo() != null) {
                                        String saasTransactionNo=PhilippinesTransactionNumberManager.nextTransactionNo();
                                        if (!TextUtils.isEmpty(saasTransactionNo)) {
                                            model.getTicketInfo().setTicketNo(saasTransactionNo);
                                            PhilippinesTransactionNumberManager.enqueue(model.getOrderNoStr(),saasTransactionNo,"REFUND");
                                            //更新数据库的订单信息
                                            JSONObject orderJson = new JSONObject(json);
                                            orderJson.put("ticketInfo", model.getTicketInfo().toJSONObject());
                                            json = orderJson.toString();
                                            model.setJson(json);
                                            PrintUtils.appendPHRefundTrailRecord(model);
                                        }
                                    }
                                }

                                // This must run after the Philippine rewrite so the synced json
                                // holds the new ticket number.
                                OfflineSyncManager.getInstance().responseOrderInfoSync(json);

                                AppWorkManager.getInstance().openCashBox(model);
                                // The caller's orderModel is updated in place so that screens
                                // holding it see the new state, refund amount and reason without
                                // reloading.
                                orderModel.setOrderState(model.getOrderState());
                                orderModel.setRefundAmt(model.getRefundAmt());// 更新退款金额
                                orderModel.setOrderCancelReason(model.getOrderCancelReason());
                                orderModel.setRecUpdTm(model.getRecUpdTm());
                                orderModel.setJson(json);
                                model.needPrint = true;
                                VoiceSpeaker.getInstance().speakRefundAmt(params.refundAmt);
                                if (model.isRefundOrder() && params.isPrintTicket) {//非作废 需要打印
                                    PrintManager.getInstance().printOrder(model, false);
                                }

                                // A back ticket needs detail numbers. These come from
                                // removeDetailList when present, otherwise from every detail of
                                // the order.
                                if (params.isPrintBackTicket && !detailNoList.isEmpty()) {
                                    PrintManager.getInstance().printHeavyOrder("501111", model, detailNoList, true, false);
                                }
                                SqliteProductManager.getInstance().saveOrUpdatePrintState(new PrintStateModel(orderModel.getOrderNoStr(), 3, "2"));
                                SqliteProductManager.getInstance().saveOrUpdatePrintState(new PrintStateModel(orderModel.getOrderNoStr(), 4, "2"));
                                SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                                // On success the listener receives the parsed OrderModel in place
                                // of the raw response. Any exception in this block turns the
                                // status into a failure with a generic message, but the listener
                                // is still called.
                                status.obj = model;

                            } catch (Exception e) {
                                XLog.e("DataManager orderRefundAmtNoVerify 异常错误", e);
                                status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                                status.success = false;
                            }
                        } else {
                            // Even when the refund fails with code "300001", the table's deposit
                            // order number is reset, as on success.
                            if ("300001".equals(status.code)) {
                                OrderModel orderModel = params.orderModel;
                                if (orderModel != null && orderModel.isDeposit()) {
                                    CartHelps.resetTableDepositOrderNo(orderModel.getTableTalvatiaId());
                                }
                            }
                        }

                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                });
    }

    /**
     * 混合支付退款
     */
    public void orderMultiPayRefundAmt(RufendOrderParams params, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + params.orderNo);
        httpParams.put("refundAmt", params.refundAmt);
        httpParams.put("cancelReason", params.cancelReason);
        httpParams.put("isCaclBalGoods", params.isCaclBalGoods);
        httpParams.put("refundAccountPay", params.refundAccountPay);
        // If the batch list cannot be converted, the request is sent without it.
        try {
            httpParams.put("batchRefundList",
                    new JSONArray(ObjectJsonMapper.toJson(params.batchRefundList)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_MULTI_REFUND;
        // refundYfkFee switches to a different endpoint with the same parameters.
        if (params.refundYfkFee) {//如果是有优续扣费 退款接口不一致
            httpUri = HttpUri.SAAS_HEAVY_ORDER_REFUND_YFK;
        }
        HttpUtils
                .asyncWithUri(httpUri, httpParams,
                        new HttpCallback() {
                            @Override
                            public void onHttpStart() {
                                super.onHttpStart();
                                ActivityManager.getInstance().showDialog();
                            }

                            @Override
                            public void onResponse(HttpStatus status) {
                                ActivityManager.getInstance().dismissDialog();
                                if (status.success) {
                                    try {
                                        AppWorkManager.getInstance().openCashBox(params
                                                .getPayTypeList(null));
                                        String json = status.obj.toString();
                                        json = offlineOrderChange(params.orderModel.getOrderNo(),
                                                "01", json, null);

                                        OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                                        model.setJson(json);

                                        SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                                        savePayrecord(model);
                                        status.obj = model;
                                    } catch (Exception e) {
                                        XLog.e("DataManager orderMultiPayRefundAmt 异常错误", e);
                                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                                        status.success = false;
                                    }
                                } else {
                                    // "ODD200001" means the server may no longer hold the order.
                                    // The local order is uploaded again with "01", and the failure
                                    // is still reported.
                                    if ("ODD200001".equals(status.code)) {// 有可能服务端已经删除
                                        // 重新上传
                                        offlineSendOnlineOrderInfo(params.orderModel.getOrderNo(), "01");
                                    }
                                }
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }

    /**
     * 退款提交退茶位，不走计算金额，直接走退款金额
     */
    public void orderProductRefundAmt(RufendOrderParams params, final OnDataListener onDataListener) {
        final OrderModel orderModel = params.orderModel;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + orderModel.getOrderNo());
        httpParams.put("refundAmt", params.refundAmt);
        if (!TextUtils.isEmpty(params.refundCashPledgePaySsn)) {
            httpParams.put("refundCashPledgePaySsn", params.refundCashPledgePaySsn);
        }
        if (params.removeDetailList != null) {
            List<Long> deatailList = new ArrayList<Long>();
            for (RemoveDetail r : params.removeDetailList) {
                deatailList.add(r.detailNo);
            }
            httpParams.put("detailNoList", deatailList);
        }
        HttpUtils
                .asyncWithUri(HttpUri.SAAS_PRODUCT_AMT_REFUND, httpParams,
                        new HttpCallback() {
                            @Override
                            public void onHttpStart() {
                                super.onHttpStart();
                                ActivityManager.getInstance().showDialog();
                            }

                            @Override
                            public void onResponse(HttpStatus status) {
                                ActivityManager.getInstance().dismissDialog();
                                if (status.success) {
                                    try {
                                        AppWorkManager.getInstance().openCashBox(orderModel);
                                        String json = status.obj.toString();
                                        OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                                        model.setJson(json);
                                        SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                                        status.obj = model;
                                        // The deposit ticket prints from the server's returned
                                        // order, not the caller's copy.
                                        if (params.isPrintDepositTicket) {
                                            PrintManager.getInstance().printRefundDepositProduct(model);
                                        }
                                        if (orderModel != null) {
                                            orderModel.setJson(json);
                                        }
                                    } catch (Exception e) {
                                        XLog.e("DataManager orderMultiPayRefundAmt 异常错误", e);
                                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                                        status.success = false;
                                    }
                                }
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }

    /**
     * 按商品合计退款金额，选一笔足以覆盖该金额的支付记录，同步走多笔退款接口
     */
    public HttpStatus<MealOrderInfoModel> orderProductRefundAmt(String orderNo, MealOrderInfoModel orderModel, List<MealOrderProductModel> productModels) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + orderModel.getOrderNo());
        long refundAmt = 0;
        if (productModels != null) {
            List<Long> deatailList = new ArrayList<Long>();
            for (MealOrderProductModel r : productModels) {
                deatailList.add(r.getDetailNo());
                refundAmt += r.getTotalCashierAmt();
            }
        }
        httpParams.put("refundAmt", refundAmt);
        List<RufendOrderParams.BackPartDishesReq> batchRefundList = new ArrayList<>(5);
        MealOrderPayModel payModel = null;
        if (!TextUtils.isEmpty(orderNo)) {
            for (MealOrderPayModel model : orderModel.getOrderPayList()) {
                // The orderNo argument is matched against a pay record's paySsn and is not used as
                // the order number. The signed orderNo always comes from orderModel. When no
                // record matches this paySsn, the loop below falls back to the first record with
                // enough realPayAmt.
                if (model.getRealPayAmt() >= refundAmt && orderNo.equals(model.getPaySsn())) {//重下单的订单 获取第一笔退款的交易
                    payModel = model;
                    break;
                }
            }
        }
        if (payModel == null) {
            for (MealOrderPayModel model : orderModel.getOrderPayList()) {
                if (model.getRealPayAmt() >= refundAmt) {
                    payModel = model;
                    break;
                }
            }
        }
        if (payModel != null) {
            RufendOrderParams.BackPartDishesReq backReq = new RufendOrderParams.BackPartDishesReq(payModel.getPaySsn(), payModel.getPayType(), refundAmt, payModel.getPayBatchNo());
            // canRefundAmt is the whole realPayAmt of the chosen record, while the requested
            // amount is the product total. For example, 800 is refunded from a payment of 1000.
            backReq.canRefundAmt = payModel.getRealPayAmt();
            batchRefundList.add(backReq);
        }
        if (batchRefundList.isEmpty()) {
            return new HttpStatus<>("-100", I18nUtils.getString(R.string.mei_you_fu_he_tui_kuan_de_zhi_fu_ji_lu_i));
        }
        try {
            httpParams.put("batchRefundList",
                    new JSONArray(ObjectJsonMapper.toJson(batchRefundList)));
        } catch (Exception e) {
            e.printStackTrace();
        }

        HttpStatus status = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_MULTI_REFUND, httpParams);
        if (status.success) {
            status.obj = ObjectJsonMapper.parseJsonObject(status.obj.toString(), MealOrderInfoModel.class);
        }
        return status;
    }

    /**
     * 汇聚订单的部分退款
     */
    public void orderHeavyProductRefundAmt(RufendOrderParams params, final OnDataListener onDataListener) {
        final OrderModel orderModel = params.orderModel;
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", "" + orderModel.getOrderNo());
        httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
        if (!TextUtils.isEmpty(params.refundCashPledgePaySsn)) {
            httpParams.put("paySsn", params.refundCashPledgePaySsn);
        }

        httpParams.mustOffline();
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        HttpUtils
                .asyncWithUri(HttpUri.SAAS_PRODUCT_AMT_REFUND, httpParams,
                        new HttpCallback() {
                            @Override
                            public void onHttpStart() {
                                super.onHttpStart();
                                ActivityManager.getInstance().showDialog();
                            }

                            @Override
                            public void onResponse(HttpStatus status) {
                                ActivityManager.getInstance().dismissDialog();
                                if (status.success) {
                                    try {
                                        AppWorkManager.getInstance().openCashBox(orderModel);
                                        String json = status.obj.toString();
                                        OrderModel model = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                                        model.setJson(json);
                                        SqliteProductManager.getInstance().saveOrUpdateOrder(model);
                                        // Only a heavy order that is still pending is pushed as a
                                        // notification, because a successful refund changes its
                                        // state to refunded.
                                        if (model.isHeavyOrder() && model.isCanPay()) {//汇聚才需要退款
                                            //因为退款成功，就是已退款的状态 所以需要推送通知
                                            OrderManager.getInstance().notifyOrder(model);
                                        }
                                        status.obj = model;
                                        if (params.isPrintDepositTicket) {
                                            PrintManager.getInstance().printRefundDepositProduct(model);
                                        }
                                        if (orderModel != null) {
                                            orderModel.setJson(json);
                                        }
                                    } catch (Exception e) {
                                        XLog.e("DataManager orderMultiPayRefundAmt 异常错误", e);
                                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                                        status.success = false;
                                    }
                                }
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }

    /**
     * Shows the dialog for the request and forwards the status unchanged. The listener may be
     * null.
     */
    public void aoMiPrepareOrder(String orderNo, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("orderNo", orderNo);
        HttpUtils
                .asyncWithUri(HttpUri.AM_PREPARE_ORDER, httpParams,
                        new HttpCallback() {
                            @Override
                            public void onHttpStart() {
                                super.onHttpStart();
                                ActivityManager.getInstance().showDialog();
                            }

                            @Override
                            public void onResponse(HttpStatus status) {
                                ActivityManager.getInstance().dismissDialog();
                                if (onDataListener != null) {
                                    onDataListener.callBack(status);
                                }
                            }
                        });
    }
    /**
     * 获取批量支付列表
     *
     * @param orderModel
     * @param onDataListener
     */
    public void getOrderPayList(
            final boolean showProgress,
            final OrderModel orderModel,
            String paySsn,
            final OnDataListener onDataListener) {
        // showProgress guards both showDialog and dismissDialog, so the two stay paired.
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderModel.getOrderNoStr());
        // paySsn is optional; empty or null sends no filter.
        if (!TextUtils.isEmpty(paySsn)) {
            params.put("paySsn", paySsn);
        }
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_MULTI_PAY_LIST, params,
                new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if(httpStatus.success) {
                    try {
                        // The success payload is expected to be a JSONArray. A failed cast or bad
                        // json is caught and reported as a failure with the generic message.
                        JSONArray payList = (JSONArray) httpStatus.obj;
                        orderModel.parsePayList(payList);
                        JSONObject orderJson = new JSONObject(orderModel.getJson());
                        // The pay list is written into the stored json under "orderPayList" so the
                        // saved order carries the list just parsed.
                        orderJson.put("orderPayList", payList);
                        orderModel.setJsonNoParse(orderJson.toString());
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        // obj is replaced so the listener receives the updated OrderModel rather
                        // than the raw array.
                        httpStatus.obj = orderModel;
                    } catch (Exception e) {
                        XLog.e("DataManager getOrderPayList 异常错误",e);
                        httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus result) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(result);
                }
            }
        });
    }

    /**
     * 获取批量支付列表，同步请求,并写入数据库
     *
     * @param orderModel
     */
    public HttpStatus getOrderPayList(final OrderModel orderModel) {
        // Blocking variant that sends no paySsn. It handles the response the same way and returns
        // the status with obj set to the order on success.
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderModel.getOrderNoStr());
        HttpStatus result = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_MULTI_PAY_LIST, params);
        if (result.success) {
            try {
                JSONArray payList = (JSONArray) result.obj;
                orderModel.parsePayList(payList);
                JSONObject orderJson = new JSONObject(orderModel.getJson());
                orderJson.put("orderPayList", payList);
                orderModel.setJsonNoParse(orderJson.toString());
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                result.obj = orderModel;
            } catch (Exception e) {
                XLog.e("DataManager getOrderPayList 异常错误",e);
                result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                result.success = false;
            }
        }
        return result;
    }

    /**
     * 更新支付的押金支持状态，并保存返回的订单
     *
     * @param orderNo
     * @param paySsn
     * @param supportDeposit
     * @param onDataListener
     */
    public void orderUpdateDeposit(String orderNo, String paySsn, boolean supportDeposit, final OnDataListener<OrderModel> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("thirdOrderNo", orderNo);
        params.put("paySsn", paySsn);
        params.put("supportDeposit", supportDeposit);
        params.mustOffline();
        // Sends thirdOrderNo unsigned and supportDeposit as a boolean.
        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_PAY_UPDATE_DEPOSIT, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus result) {
                ActivityManager.getInstance().dismissDialog();
                if (result.success) {
                    // The response is parsed into a new OrderModel that keeps the raw json and is
                    // saved. The listener gets this new model, not any model the caller holds.
                    String json = result.obj.toString();
                    OrderModel orderM = ObjectJsonMapper.parseJsonObject(json,
                            OrderModel.class);
                    orderM.setJson(json);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderM);
                    result.obj = orderM;
                }
                if (onDataListener != null) {
                    onDataListener.callBack(result);
                }
            }
        });
    }

    /**
     * Blocking variant: signed orderNo, supportDeposit sent as "1"/"0". It returns the raw status
     * without parsing or saving the order.
     */
    public HttpStatus orderUpdateDeposit(long orderNo, String paySsn, boolean supportDeposit) {
        HttpParams params = HttpUtils.getHttpParams();
        params.putSignParam("orderNo", orderNo + "");
        params.put("paySsn", paySsn);
        params.put("supportDeposit", supportDeposit ? "1" : "0");
        return HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_PAY_UPDATE_DEPOSIT, params);
    }


    /**
     * 保存订单支付记录到本地服务器数据库
     *
     * @param orderM
     */
    private void savePayrecord(OrderModel orderM) {
        // Pay records are stored only for heavy, not fully paid orders with at least one record,
        // and only when running as the offline server.
        if (orderM.isHeavyOrder()
                && orderM.getPayRecordList().size() > 0  && orderM.isNotPay()
                && OfflineUtils.isOfflineServer()) {//未支付全部单， 并且是本地服务器才存储支付记录
            try {
                // Each OrderPayModel is copied into a MealOrderPayModel for the server database.
                List<MealOrderPayModel> models = new ArrayList(orderM.getPayRecordList().size());
                for (OrderPayModel model : orderM.getPayRecordList()) {
                    models.add(CopyBeanUtils.copyMealPayOrderModel(model));
                }
                ServerDBManager.getInstance().saveOrUpdateMealOrderPayList(orderM.getThirdOrderNo(), models);
            } catch (Exception e) {
                // Failures are printed and swallowed, so the caller cannot tell whether the
                // records were stored.
                e.printStackTrace();
            }
        }
    }

    /************************
     *
     * 取消订单，按渠道和取消类型选择接口
     *
     * @param cancelType
     * @param orderModel
     * @param remarkBean
     * @param onDataListener
     ************************/
    @Override
    public void orderCancel(final DataConstants.CancelType cancelType, final OrderModel orderModel,
                            AppRemarkDialog.AppRemarkBean remarkBean,
                            final OnDataListener onDataListener) {
        // Heavy orders cancelled with OrderCancel go to deskCancel and skip all routing below.
        // OrderCancel.equals(null) is false, so a null cancelType falls through to the return
        // below, and the listener is then never called.
        if (DataConstants.CancelType.OrderCancel.equals(cancelType)
                && orderModel.isHeavyOrder()) {
            getInstance().deskCancel(orderModel, remarkBean, onDataListener);
            return;
        }
        String url = null;
        HttpUri baseUrl = null;
        String cancelRemark = "";
        if (cancelType == null) {
            return;
        }
        HttpParams params;
        // 返回数据为完整订单时，用返回的json更新订单
        boolean isCompleteModel;
        if (remarkBean != null) {
            cancelRemark = remarkBean.remark;
        }
        String channelType = orderModel.getChannelType();

        // "01" and FyMinApp channels use the default params and base address (url stays null). All
        // other channels are treated as third-party platforms and use the scan-app address and its
        // base params.
        if ("01".equals(channelType)
                || DataConstants.ChannelType.FyMinApp.contains(channelType)) {//自有渠道
            params = HttpUtils.getHttpParams();
            if (DataConstants.ChannelType.FyMinApp.contains(channelType)
                    && orderModel.isXiaoChengXuApplyRefund()) {//小程序申请退款
                isCompleteModel = true;
                params.putSignParam("orderNo", "" + orderModel.getOrderNo());
                params.put("refundSsn", orderModel.getOrderRefundApply().getRefundSsn());
                params.put("refundAmt", orderModel.getOrderRefundApply().getApplyRefundAmt());
                baseUrl = HttpUri.REFUND_APPROVAL;
                switch (cancelType) {
                    case OrderCancel:
                        break;
                    case CancelReject:
                        params.put("refuseReason", remarkBean.remark);
                        params.put("approvalState", "0");
                        break;
                    case CancelAgree:
                        params.put("approvalState", "1");
                        break;
                }
            } else {
                switch (cancelType) {
                    case OrderCancel:
                        baseUrl = HttpUri.SAAS_ORDER_CANCEL;
                        // With a valid order number the request is signed and the response is a
                        // full order. Otherwise orderNo is "0", thirdOrderNo identifies the order,
                        // and offlineRequest selects the field-copy path in the callback.
                        if(orderModel.isVaildOrderNo()) {
                            isCompleteModel = true;
                            params.putSignParam("orderNo", "" + orderModel.getOrderNo());
                        }else {
                            //订单号无效时按离线请求处理
                            isCompleteModel = false;
                            params.put("orderNo", "0");
                            params.put("thirdOrderNo", orderModel.getThirdOrderNo());
                            params.offlineRequest = true;
                        }
                        break;
                    case ExpressCancel:
                        isCompleteModel = false;
                        baseUrl = HttpUri.SCANAPP_ORDER_COURIER_CANCEL;
                        params.put("orderNo", "" + orderModel.getOrderNo());
                        break;
                    // Any other cancel type leaves baseUrl null and ends at the
                    // unsupported-operation check.
                    default:
                        isCompleteModel = false;
                        break;
                }
            }

        } else {//三方平台订单（外卖）
            // isCompleteModel defaults to false here and each channel may override it; "09" keeps
            // the default.
            url = LMAppConfig.getScanAppUrl();
            params = HttpUtils.getScanAppBaseParams();
            isCompleteModel = false;
            params.put("orderNo", "" + orderModel.getOrderNo());
            // Channel codes pick per-platform endpoints. A cancel type with no case in a channel
            // leaves baseUrl null, so "03" and "04" support only OrderCancel.
            switch (channelType) {
                case "02":
                    isCompleteModel = true;
                    switch (cancelType) {
                        case OrderCancel:
                            baseUrl = HttpUri.ELE_ORDER_CANCEL;
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.ELE_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.ELE_CANCEL_AGREE;
                            break;
                    }
                    break;
                case "03":
                    isCompleteModel = false;
                    switch (cancelType) {
                        case OrderCancel:
                            baseUrl = HttpUri.MT_ORDER_CANCEL;
                            break;
                    }
                    break;
                case "04":
                    isCompleteModel = false;
                    switch (cancelType) {
                        case OrderCancel:
                            baseUrl = HttpUri.JBP_ORDER_CANCEL;
                            break;

                    }
                    break;
                case "05":
                case "06":
                    isCompleteModel = true;
                    switch (cancelType) {
                        case OrderCancel:
                            baseUrl = HttpUri.FM_ORDER_CANCEL;
                            params.put("orderStatus", "00");
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.FM_ORDER_CANCEL_REJECT;
                            params.put("type", "2");
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.FM_ORDER_CANCEL_REJECT;
                            params.put("type", "1");
                            break;
                    }
                    break;
                case "09":
                    switch (cancelType) {
                        case OrderCancel:
                            // orderState "02" selects the _WITH_02 endpoint with reasonCodes
                            // "502", any other state "507". The same pattern is repeated for "14",
                            // "15" and "16".
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.DOUYIN_ORDER_CANCEL_WITH_02;
                                params.put("reasonCodes", "502");
                            } else {
                                baseUrl = HttpUri.DOUYIN_ORDER_CANCEL;
                                params.put("reasonCodes", "507");
                            }
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.DOUYIN_CANCEL_REJECT;
                            params.put("reasonCodes", "103");

                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.DOUYIN_CANCEL_AGREE;

                            break;
                    }
                    break;
                case "14":
                    isCompleteModel = true;
                    // reasonId 6 is sent for every cancel type on this channel, as it is for "17",
                    // "18" and "19".
                    params.put("reasonId", 6);
                    switch (cancelType) {
                        case OrderCancel:
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.AM_ORDER_CANCEL_WITH_02;
                                params.put("reasonCodes", "502");
                            } else {
                                baseUrl = HttpUri.AM_ORDER_CANCEL;
                                params.put("reasonCodes", "507");
                            }
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.AM_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.AM_CANCEL_AGREE;
                            break;
                    }
                    break;
                case "15":
                    isCompleteModel = false;
                    switch (cancelType) {
                        case OrderCancel:
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.DOUYIN_HOUR_ORDER_CANCEL_WITH_02;
                                params.put("reasonCodes", "502");
                            } else {
                                baseUrl = HttpUri.DOUYIN_HOUR_ORDER_CANCEL;
                                params.put("reasonCodes", "507");
                            }
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.DOUYIN_HOUR_CANCEL_REJECT;
                            params.put("reasonCodes", "103");
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.DOUYIN_HOUR_CANCEL_AGREE;
                            break;
                    }
                    break;
                case "18":
                    isCompleteModel = true;
                    params.put("reasonId", 6);
                    switch (cancelType) {
                        case CancelReject:
                            baseUrl = HttpUri.KT_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.KT_CANCEL_AGREE;
                            break;
                        case OrderCancel:
                            baseUrl = HttpUri.KT_ORDER_CANCEL;
                            break;
                    }
                    break;
                case "19":
                    isCompleteModel = true;
                    params.put("reasonId", 6);
                    switch (cancelType) {
                        case CancelReject:
                            baseUrl = HttpUri.ELE_LS_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.ELE_LS_CANCEL_AGREE;
                            break;
                        case OrderCancel:
                            baseUrl = HttpUri.ELE_LS_ORDER_CANCEL;
                            break;
                    }
                    break;
                case "16":
                    isCompleteModel = false;
                    switch (cancelType) {
                        case OrderCancel:
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.JD_ORDER_CANCEL_WITH_02;
                                params.put("reasonCodes", "502");
                            } else {
                                baseUrl = HttpUri.JD_ORDER_CANCEL;
                                params.put("reasonCodes", "507");
                            }
                            break;
                        case CancelReject:
                            baseUrl = HttpUri.JD_CANCEL_REJECT;
                            params.put("reasonCodes", "103");
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.JD_CANCEL_AGREE;
                            break;
                    }
                    break;
                case "17":
                    isCompleteModel = true;
                    params.put("reasonId", 6);
                    switch (cancelType) {
                        case CancelReject:
                            baseUrl = HttpUri.MTSG_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.MTSG_CANCEL_AGREE;
                            break;
                        case OrderCancel:
                            baseUrl = HttpUri.MTSG_ORDER_CANCEL;
                            break;
                    }
                    break;
                default: {
                    isCompleteModel = false;
                    // Unlisted channels pass their own code as orderChannelType to the common
                    // endpoints.
                    params.put("orderChannelType", channelType);
                    switch (cancelType) {
                        case CancelReject:
                            baseUrl = HttpUri.COMMON_CANCEL_REJECT;
                            break;
                        case CancelAgree:
                            baseUrl = HttpUri.COMMON_CANCEL_AGREE;
                            break;
                        case OrderCancel:
                            if ("02".equals(orderModel.getOrderState())) {
                                baseUrl = HttpUri.COMMON_ORDER_REFUSE;
                            } else {
                                baseUrl = HttpUri.COMMON_ORDER_CANCEL;
                            }
                            break;
                    }
                    break;
                }
            }
        }

        // remarkBean.remark may be null. It is turned into "" so cancelReason is always sent as a
        // string and the isEmpty check in the callback gets a value.
        if (cancelRemark == null) {
            cancelRemark = "";
        }

        // No endpoint was chosen for this channel and cancel type. No request is sent; the
        // listener gets a fresh HttpStatus with only the "unsupported operation" message set.
        if (baseUrl == null) {
            HttpStatus result = new HttpStatus();
            result.msg = I18nUtils.getString(R.string.bu_zhi_chi_dang_qian_cao_zuo);
            if (onDataListener != null) {
                onDataListener.callBack(result);
            }
            return;
        }
        // Added after routing so every branch sends cancelReason, the refund-approval branch
        // included.
        params.put("cancelReason", cancelRemark);
        // Final copies so the anonymous callback can capture them.
        final HttpParams finalParams = params;
        final boolean finalIsCompleteModel = isCompleteModel;
        final String finalCancelRemark = cancelRemark;
        HttpUtils.asyncWithUri(url, baseUrl, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus result) {
                ActivityManager.getInstance().dismissDialog();
                if (!result.success) {
                    if (onDataListener != null) {
                        onDataListener.callBack(result);
                    }
                    return;
                }
                try {
                    JSONObject orderdata = (JSONObject) result.obj;
                    String json = orderdata.toString();
                    // Offline request (invalid order number): the whole response json is stored,
                    // but only update time, express state, cancel reason and order state are
                    // copied onto the existing model. Its other fields are kept.
                    if (finalParams.offlineRequest) {
                        OrderModel orderM = ObjectJsonMapper.parseJsonObject(json,
                                OrderModel.class);
                        orderModel.setJson(json);
                        orderModel.setRecUpdTm(orderM.getRecUpdTm());
                        orderModel.setExpressState(orderM.getExpressState());
                        orderModel.setOrderCancelReason(orderM.getOrderCancelReason());
                        orderModel.setRecUpdTm(orderM.getRecUpdTm());
                        orderModel.setOrderState(orderM.getOrderState());
                        orderModel.updateGroupChild();
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    } else {
                        // Only complete-order responses replace the stored json. Otherwise the
                        // json is kept and just the fields below are patched. orderState is always
                        // set, and becomes "" if the response lacks it.
                        if (finalIsCompleteModel) {
                            orderModel.setJson(json);
                        }
                        orderModel.setOrderState(orderdata.optString("orderState"));
                        if (orderdata.has("expressState")) {
                            orderModel.setExpressState(orderdata.optString("expressState"));
                        }
                        if (orderdata.has("recUpdTm")) {
                            orderModel.setRecUpdTm(orderdata.optString("recUpdTm"));
                        }
                        // A cancel reason from the server wins. The local remark is used only when
                        // the server sends none and the remark is not empty.
                        if (orderdata.has("orderCancelReason")) {
                            orderModel.setOrderCancelReason(orderdata.optString("orderCancelReason"));
                        } else if (!TextUtils.isEmpty(finalCancelRemark)) {
                            orderModel.setOrderCancelReason(finalCancelRemark);
                        }
                        orderModel.updateGroupChild();
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        //退款单打印退单
                        if (orderModel.isRefundOrder()) {
                            PrintManager.getInstance().printRefundTicket(orderModel, true);
                            if (orderModel.isThirdOrder()) {
                                //大单打印退单
                                PrintManager.getInstance().printHeavyOrder("501111", orderModel, true);
                            } else {
                                OrderManager.getInstance().insertOrderNo(orderModel.getOrderNoStr());
                            }
                        } else {
                            OrderManager.getInstance().insertOrderNo(orderModel.getOrderNoStr());
                        }
                    }
                    // On success the listener receives the same orderModel instance that was
                    // passed in, now updated. Any exception, such as obj not being a JSONObject,
                    // turns the result into a failure with the generic error message.
                    result.obj = orderModel;
                } catch (Exception e) {
                    XLog.e("DataManager orderCancel 异常错误",e);
                    result.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    result.success = false;
                }
                if (onDataListener != null) {
                    onDataListener.callBack(result);
                }
            }
        });
    }

    /**************************
     * 充值会员发票
     *
     *************************/
    public void rechargeVipInvoice(HttpParams params, final OnDataListener listener) {
        // Dismisses a dialog the caller may have shown; no dialog is shown here.
        HttpUtils.asyncWithUri(HttpUri.RECHARGE_INVOCICING, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus result) {
                ActivityManager.getInstance().dismissDialog();
                boolean isSuccess = result.success;
                if (listener != null) {
                    listener.callBack(result);
                }
            }
        });
    }

    /*****************************
     *
     * 小程序退款审核
     *
     ****************************/
    public void refundApproval(RufendSmallOrderParams smallOrderParams, OnDataListener listener) {
        // Request params are built from the bean as JSON.
        HttpParams params = HttpUtils.getHttpParamJSON(smallOrderParams);
        HttpUtils.asyncWithUri(HttpUri.REFUND_APPROVAL, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus result) {
                ActivityManager.getInstance().dismissDialog();
                if (result.success) {
                    String json = result.obj.toString();
                    result.obj = result;
                }
                if (listener != null) {
                    listener.callBack(result);
                }
            }
        });
    }
	/**
	 * 查询充值发票信息
	 * @param model
	 * @param onDataListener
	 */
	public void queryRechargeVipInvoinceStatus(SingleRechargeModel model, final OnDataListener onDataListener){
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("mchntOrderNo", model.mchntOrderNo);
		params.putSignParam("openId", model.openId);
		HttpUtils.asyncWithUri(HttpUri.QUERY_RECHARGE_INVOCICING, params, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if(httpStatus.success){
					httpStatus.obj.toString();
					httpStatus.obj=httpStatus;
				}
				if(onDataListener!=null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}
	/**
	 * 查询发票信息并开票
	 * @param orderModel
	 * @param onDataListener
	 */

	@Override
	public void queryDrawInvoinceAndDraw(OrderModel orderModel, OnDataListener onDataListener) {

		HttpUri httpUri=HttpUri.QUERY_INVOICE;
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo",orderModel.getOrderNo()+"");



		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {


				if(httpStatus.success){
					// The response body is the invoice state. "1" means already invoiced and is
					// turned into an error. "0" asks the user for invoice details. Every other
					// value draws the invoice at once with the last saved details and shows no
					// dialog.
					switch (httpStatus.obj.toString()){
						case "1" :
							httpStatus.success=false;
							httpStatus.msg=I18nUtils.getString(R.string.dang_qian_ding_dan_yi_kai_piao);
							// The local order keeps state "1" so it matches the server's answer.
							orderModel.setInvoiceState(httpStatus.obj.toString());
							SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
							break;
						case "0" :
							//未开票
							ActivityManager.getInstance().dismissDialog();
							DialogUtils.showDrawInvoice(ActivityManager.getInstance().getCurrentActivity(), orderModel, new OrderInvoiceDialog.OnInvoiceDialogListener() {
								@Override
								public void onInvoiceConfirm( long amount, OrderInvoiceParams param) {
									// These values are remembered so that the default branch of
									// the state switch can draw later invoices without asking
									// again.
									SharedPreferencesUtil.put("invoice_cashier",param.cashier);
									SharedPreferencesUtil.put("invoice_checker",param.checker);
									SharedPreferencesUtil.put("invoice_drawer",param.drawer);
									SharedPreferencesUtil.put("invoice_FySpbm",param.invoiceFySpbm);
									SharedPreferencesUtil.put("invoice_rate",param.invoiceRate);

									getDrawInvoice(orderModel,param, onDataListener);
								}
							});
							break;
						case "9":
						case "8":
						default:
							String cashier= SharedPreferencesUtil.get("invoice_cashier","");
							String checker= SharedPreferencesUtil.get("invoice_checker","");
							String drawer= SharedPreferencesUtil.get("invoice_drawer","");
							String FySpbm= SharedPreferencesUtil.get("invoice_FySpbm","");
							String rate= SharedPreferencesUtil.get("invoice_rate","");
							OrderInvoiceParams orderInvoiceParams=new OrderInvoiceParams();
							// A stored invoice amount above zero wins. Otherwise the paid amount
							// minus refunds is used, e.g. displayPayAmt 10000 and refundAmt 2000
							// give 8000.
							orderInvoiceParams.invoiceAmt=orderModel.getInvoiceAmt()>0?orderModel.getInvoiceAmt():orderModel.displayPayAmt()-orderModel.getRefundAmt();
							orderInvoiceParams.cashier=cashier;
							orderInvoiceParams.checker=checker;
							orderInvoiceParams.drawer=drawer;
							orderInvoiceParams.invoiceFySpbm=FySpbm;
							orderInvoiceParams.invoiceRate=rate;
							getDrawInvoice(orderModel,orderInvoiceParams, onDataListener);
							break;
					}

				}
				// Only failures reach the listener here. Case "1" flips success to false so it
				// lands here, while cases "0" and default report through getDrawInvoice instead.
				if(!httpStatus.success){
					ActivityManager.getInstance().dismissDialog();
					if(onDataListener!=null){
						onDataListener.callBack(httpStatus);
					}
				}
			}
		});
	}

	/**
	 * 重新下发打印标签任务
	 * @param orderModel
	 * @param onDataListener
	 */
	@Override
	public void orderPrintLabel(OrderModel orderModel,List<OrderProductModel> list, OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.ORDER_LABEL_PRINT;
		HttpParams params = HttpUtils.getHttpParams();
		params.putSignParam("orderNo", "" + orderModel.getOrderNo());
		// With a null or empty list, shouldPrintDetailList is omitted. Only detail numbers above
		// zero are sent, including those of package sub-items. If none qualify, an empty list is
		// sent.
		if (list != null && list.size() > 0) {
			List<Long> dlist = new ArrayList<>(list.size());
			for(OrderProductModel model:list){
				if (model.getDetailNo() > 0) {
					dlist.add(model.getDetailNo());
				}
				if (model.isPackage() && model.getPackageDetailList() != null) {
					for (OrderProductModel pmodel : model.getPackageDetailList()) {
						if (pmodel.getDetailNo() > 0) {
							dlist.add(pmodel.getDetailNo());
						}
					}
				}
			}
			params.put("shouldPrintDetailList", dlist);
		}
		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 开票
	 * @param orderModel
	 * @param onDataListener
	 */

	public void getDrawInvoice(OrderModel orderModel,OrderInvoiceParams invoiceParams, OnDataListener onDataListener) {

		HttpUri httpUri=HttpUri.GET_DRAW_INVOICE;
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo",orderModel.getOrderNo()+"");
		params.put("invoiceAmt",invoiceParams.invoiceAmt);
		//发票编码。
		if(!TextUtils.isEmpty(invoiceParams.invoiceFySpbm)){
			params.put("invoiceFySpbm",invoiceParams.invoiceFySpbm);
		}
		//发票税率
		if(!TextUtils.isEmpty(invoiceParams.invoiceRate)){
			params.put("invoiceRate",invoiceParams.invoiceRate);
		}
		params.put("cashier",invoiceParams.cashier);
		params.put("invoiceType",invoiceParams.invoiceType);
		params.put("checker",invoiceParams.checker);
		params.put("drawer",invoiceParams.drawer);


		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (httpStatus.success) {
					// Any exception in saving, printing or persisting is swallowed, and the
					// listener still gets the successful status.
					try {
						String info = httpStatus.obj.toString();
						// The amount is written back only when positive, so an earlier stored
						// amount is kept otherwise.
						if(invoiceParams.invoiceAmt>0){
							orderModel.setInvoiceAmt(invoiceParams.invoiceAmt);
						}
						// The order is marked "8" before printing, so the printed invoice and the
						// saved row carry the same state.
						orderModel.setInvoiceState("8");
						PrintManager.getInstance().printOrderInvoice(orderModel,info);
						SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
					} catch (Exception e) {
					}
				}
				if(onDataListener!=null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}
	/**
	 * 轻餐转反结(生成退款订单，并完结)
	 * @param orderNo
	 */
	public HttpStatus<OrderModel> antiCheckoutWithLight(long orderNo) {
		HttpUri httpUri=HttpUri.SAAS_ORDER_ANTI_CHECKOUT_NO_REFUND;
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo", orderNo+"");

		HttpStatus httpStatus= HttpUtils.syncWithUri(httpUri,params);
		if(httpStatus.success){
			String orderJson=httpStatus.obj.toString();
			OrderModel model= ObjectJsonMapper.parseJsonObject(orderJson,OrderModel.class);
			// The raw JSON is kept on the model alongside the parsed fields.
			model.setJson(orderJson);
			OfflineSyncManager.getInstance().responseOrderInfoSync(orderJson,true);

			httpStatus.obj=model;
		}
		return httpStatus;
	}


	/**
	 * 正餐转反结（生成退款订单，并完结）
	 * @param orderNo
	 */
	public HttpStatus<MealOrderInfoModel> antiCheckoutWithHeavy(long orderNo) {
		HttpUri httpUri= HttpUri.SAAS_ORDER_ANTI_CHECKOUT_NO_REFUND;
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo", orderNo+"");

		HttpStatus httpStatus= HttpUtils.syncWithUri(httpUri,params);
		if(httpStatus.success){
			MealOrderInfoModel model= ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(),MealOrderInfoModel.class);

			//1.函数处理 userUnionTableMap ,
			if (model.isUnionTable()){
				// Table ids come from the union-table map keys. The full table rows are then
				// reloaded from the local server database to rebuild the merged table list.
				ArrayList tables=new ArrayList<>(OrderUtils.getUnionTableMap(model).keySet());

				//2.查询需要的基础数据
				//3.重新组装合并台
				OrderUtils.updateUnionTableList(model,ServerDBManager.getInstance().findMealTableList(tables));
			}
			if (model.getOrderDisData()!=null){
				// Group amounts are recomputed from the group pay list, so the discount data
				// matches the payments.
				model.getOrderDisData().updateGroupAmt(model.getGroupPayList());
			}
			OfflineSyncManager.getInstance().responseOrderInfoSync(model,true);

			httpStatus.obj=model;
		}
		return httpStatus;
	}
	/**
	 * 把订单下的错误支付单转为多支付
	 * @param orderNo
	 */
	public void errorOrderToMultiPay(long orderNo, final OnDataListener onDataListener) {
		HttpParams params=HttpUtils.getHttpParams();
		params.putSignParam("orderNo", orderNo+"");
		HttpUtils.asyncWithUri(HttpUri.SAAS_ORDER_ERROR_TO_MULTI_PAY, params, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if(onDataListener!=null){
					onDataListener.callBack(httpStatus);
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				if(httpStatus.success){
					//修改订单状态下单
					try {
						String orderJson=((JSONObject) httpStatus.obj).toString();
						// On an offline server the JSON returned by the sync replaces the server
						// JSON before it is parsed.
						if(OfflineUtils.isOfflineServer()){
							orderJson=OfflineSyncManager.getInstance().responseOrderInfoSync(orderJson,true);
						}
						OrderModel model= ObjectJsonMapper.parseJsonObject(orderJson,OrderModel.class);
						model.setJson(orderJson);
						SqliteProductManager.getInstance().saveOrUpdateOrder(model);
						DeskStateManager.getInstance().updateOrderModel(model);

						// The desk update has its own catch, so a desk failure does not undo the
						// order save above.
						try {
							DeskInfoModel deskInfoModel= SqliteProductManager.getInstance().findDeskInfo(model.getTableTalvatiaId());
							if(deskInfoModel!=null){
								deskInfoModel.setOrderNo(model.getOrderNo());
								deskInfoModel.setThirdOrderNo(model.getThirdOrderNo());
								// The desk is put into state "02" and bound to this order; its
								// amount is taken from getGoodsDisAmt.
								deskInfoModel.setTableState("02");
								deskInfoModel.setEatingModel(model.getOrderModel());
								deskInfoModel.setOrderAmt(model.getGoodsDisAmt());
								SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					} catch (Exception e) {
						//回执异常或新增加失败将放弃处理
					}
				}
			}
		});
	}

	/************************************反结逻辑(手动校验)****************************************/
	/**
	 * 重餐转反结(生成退款订单，并完结)
	 * @param orderModel
	 * @param onDataListener
	 */
	public void antiCheckoutWithHeavy(final OrderModel orderModel,final OnDataListener onDataListener) {
		ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderAntiCheckOut, new OnVerifyActionListener() {
			@Override
			public void onVerifyAction(boolean isPass, String errorMsg, VerifyMenuModel verifyMenuModel) {
				if(isPass){
					offlineAntiCheckoutNoVerify(orderModel,onDataListener);
				}else {
					onDataListener.callBack(new HttpStatus("-2",errorMsg));
				}
			}
		});
	}
	/**
	 * 离线转反结(生成退款订单，并完结)
	 * @param orderModel
	 * @param onDataListener
	 */
	public void offlineAntiCheckoutNoVerify(final OrderModel orderModel,final OnDataListener onDataListener) {
		if(!orderModel.isHeavyOrder()){
			OrderDisManager.getInstance().lightOrderAntiCheck(orderModel,onDataListener);
		}else {
			HttpUri httpUri = HttpUri.SAAS_ORDER_ANTI_CHECKOUT_NO_REFUND;
			HttpParams params = HttpUtils.getHttpParams();
			params.put("orderNo", orderModel.getOrderNo() + "");

			params.put("thirdOrderNo", orderModel.getThirdOrderNo());
			params.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
			params.mustOffline();
			HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
				@Override
				public void onHttpStart() {
					super.onHttpStart();
					ActivityManager.getInstance().showDialog();
				}

				@Override
				public void onResponse(HttpStatus httpStatus) {
					ActivityManager.getInstance().dismissDialog();
					if (httpStatus.success) {
						//桌台逻辑处理

						try {
							// The desk is rebound using the caller's order values, before the
							// response is parsed. Its amount comes from getCashierDisAmt.
							DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
							if (deskInfoModel != null) {
								deskInfoModel.setOrderNo(orderModel.getOrderNo());
								deskInfoModel.setThirdOrderNo(orderModel.getThirdOrderNo());
								deskInfoModel.setTableState("02");
								deskInfoModel.setEatingModel(orderModel.getOrderModel());
								deskInfoModel.setOrderAmt(orderModel.getCashierDisAmt());
								SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
						try {
							String orderJson = ((JSONObject) httpStatus.obj).toString();

							OrderModel model = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
							model.setJson(orderJson);

							// The caller's order is updated in place so its holder sees the new
							// state. allTicketPrint is set before printing so the reversal ticket
							// prints all details.
							orderModel.setOrderState(model.getOrderState());
							orderModel.setRecUpdTm(model.getRecUpdTm());
							orderModel.setJson(model.getJson());
							orderModel.allTicketPrint = true;

							// The parsed server model is saved, not the caller's order.
							SqliteProductManager.getInstance().saveOrUpdateOrder(model);
							DeskStateManager.getInstance().updateOrderModel(model);
							//反结订单需要打印明细
							//打印反结订单
							PrintManager.getInstance().printPayTicket(orderModel, 1, false);

							httpStatus.obj = model;
						} catch (Exception e) {
						}
						// The table cache and print state are cleared on every success, even when
						// parsing the response failed.
						TableCacheManager.getInstance().clearHeavyCache(orderModel.getTableTalvatiaId());
						SqliteProductManager.getInstance().deletePrintState(orderModel.getActionId(), 0);
					}
					if (onDataListener != null) {
						onDataListener.callBack(httpStatus);
					}
				}
			});
		}
	}

	/**
	 * 正餐桌台取消（有备注时需要验证授权码）
	 * @param orderModel
	 * @param remarkBean
	 * @param onDataListener
	 */
	public void deskCancel(OrderModel orderModel, AppRemarkDialog.AppRemarkBean remarkBean, OnDataListener onDataListener) {
		if (remarkBean == null) {
			deskCancelNoVerify(orderModel, remarkBean, onDataListener);
		} else {
			ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderDeskCancel, new OnVerifyActionListener() {
				@Override
				public void onVerifyAction(boolean isPass, String errorMsg, VerifyMenuModel verifyMenuModel) {
					if (isPass) {
						deskCancelNoVerify(orderModel, remarkBean, onDataListener);
					} else {
						onDataListener.callBack(new HttpStatus("-2", errorMsg));
					}
				}
			});
		}
	}
	/**
	 * 正餐桌台取消（无需验证授权码）
	 * @param orderModel
	 * @param onDataListener
	 */
	public void deskCancelNoVerify(final OrderModel orderModel,AppRemarkDialog.AppRemarkBean remarkBean, final OnDataListener onDataListener) {
		HttpUri httpUri=HttpUri.SAAS_HEAVY_ORDER_CANCEL;
		HttpParams params=HttpUtils.getHttpParams();
		if(remarkBean!=null){
			params.put("cancelReason", remarkBean.remark);
		}
		params.put("tableTalvatiaId",orderModel.getTableTalvatiaId());
		params.put("tableTermName",orderModel.getDeskName());
		// This flag is the inverse of the ticket setting: true suppresses the cancel receipt.
		params.put("isNotPrintOrder",!SSAppConfig.getTicketConfig().isCancelPrintReceipt());//是否打印取消点单小票

		params.offlineRequest=true;
		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {

				// A desk reset failure turns the status into an error. The order block below still
				// runs because success was already checked.
				if (httpStatus.success) {
					//桌台逻辑处理
					try {
						DeskInfoModel deskInfoModel =SqliteProductManager.getInstance().findDeskInfo(orderModel.getTableTalvatiaId());
						if(deskInfoModel!=null){
							deskInfoModel.reset();

							SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
							DeskStateManager.getInstance().updateDeskModel(deskInfoModel);
						}
					} catch (Exception e) {
						XLog.e("DataManager deskCancelNoVerify 异常错误",e);
						httpStatus.msg=I18nUtils.getString(R.string.yi_chang_cuo_wu);
						httpStatus.success=false;
					}
					//点单等事务逻辑处理
					try {
						String orderJson=httpStatus.obj.toString();

						OrderModel model= ObjectJsonMapper.parseJsonObject(orderJson,OrderModel.class);
						model.setJson(orderJson);
						//删除打印队列
						SqliteProductManager.getInstance().deleteDBTicketByActionId(model.getOrderNo(),model.getThirdOrderNo(),true);

						// The caller's order takes the server's state, update time and JSON.
						orderModel.setOrderState(model.getOrderState());
						orderModel.setRecUpdTm(model.getRecUpdTm());
						orderModel.setJson(model.getJson());
						SqliteProductManager.getInstance().saveOrUpdateOrder(model);
					} catch (Exception e) {

					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}
	/**
	 * 正餐桌台取消（有备注时需要验证授权码）
	 * @param deskInfoModel
	 * @param remarkBean
	 * @param onDataListener
	 */
	public void deskCancel(DeskInfoModel deskInfoModel, AppRemarkDialog.AppRemarkBean remarkBean, OnDataListener onDataListener) {
		if (remarkBean == null) {
			deskCancelNoVerify(deskInfoModel, null, onDataListener);
		} else {
			ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderDeskCancel, new OnVerifyActionListener() {
				@Override
				public void onVerifyAction(boolean isPass, String errorMsg, VerifyMenuModel verifyMenuModel) {
					if (isPass) {
						deskCancelNoVerify(deskInfoModel, remarkBean, onDataListener);
					} else {
						onDataListener.callBack(new HttpStatus("-2", errorMsg));
					}
				}
			});
		}
	}
	/**
	 * 正餐桌台取消 无需使用授权码，只有离线可以使用
	 * @param deskInfoModel
	 * @param remarkBean
	 * @param onDataListener
	 */
	public void deskCancelOffline(DeskInfoModel deskInfoModel, AppRemarkDialog.AppRemarkBean remarkBean, OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.OFFLINE_HEAVY_ORDER_CANCEL;
		HttpParams params = HttpUtils.getHttpParams();
		if (remarkBean != null) {
			params.put("cancelReason", remarkBean.remark);
		}
		params.put("tableTalvatiaId", deskInfoModel.getTermId());
		params.put("tableTermName", deskInfoModel.getTableNm());
		params.mustOffline();
		HttpUtils.asyncWithUri(httpUri, params, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}
    /**
     * 菜品换台，响应解析后按需打印换台小票
     */
    public void dishChangeTable(final boolean isPrintCustomerTicket,
                                final boolean isPrintBackTicket,
                                final DeskInfoModel srcOrderModel,
                                final OrderModel orderModel,
                                final DeskInfoModel srcToModel,
                                final List<CartProductModel> productModels,
                                final OnDataListener onDataListener) {
        final HttpParams httpParams = buildDishChangeTableParams(srcOrderModel,
                orderModel,
                srcToModel,
                productModels
        );

        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_DISH_CHANGE_TABLE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // This runs as the response is parsed. It leaves the status object holding the
                // parsed source order, not the destination order.
                applyDishChangeTableRsp(httpStatus, httpParams, srcOrderModel, srcToModel,
                        orderModel, productModels, isPrintCustomerTicket, isPrintBackTicket);
            }
        });
    }

    /**
     * 同步换台调用，不打印
     */
    public HttpStatus<OrderModel> dishChangeTableSync(final DeskInfoModel srcOrderModel,
                                                      final OrderModel orderModel,
                                                      final DeskInfoModel srcToModel,
                                                      final List<CartProductModel> productModels) {
        final HttpParams httpParams = buildDishChangeTableParams(srcOrderModel,
                orderModel,
                srcToModel,
                productModels);
        httpParams.readTimeOut = 30L;
        httpParams.showDialog = false;
        final HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_ORDER_DISH_CHANGE_TABLE, httpParams);
        if (httpStatus == null) {
            return null;
        }
        OrderModel model = applyDishChangeTableRsp(httpStatus, httpParams, srcOrderModel, srcToModel,
                orderModel, productModels, false, false);
        // This replaces the source order that applyDishChangeTableRsp stored in obj, so sync
        // callers get the destination order, or null when either the request or the destination
        // parse failed.
        httpStatus.obj = model;
        return httpStatus;
    }

    /**
     * 构建换台请求参数
     */
    private HttpParams buildDishChangeTableParams(final DeskInfoModel srcOrderModel,
                                                  final OrderModel orderModel,
                                                  final DeskInfoModel srcToModel,
                                                  final List<CartProductModel> productModels) {
        final GoodChangeDeskParams goodChangeDeskParams = new GoodChangeDeskParams();
        // Both table ids come from getTermId of the desk models. The order numbers always come
        // from the source desk.
        goodChangeDeskParams.tableTalvatiaId = srcOrderModel.getTermId();
        goodChangeDeskParams.newTableTalvatiaId = srcToModel.getTermId();
        goodChangeDeskParams.orderNo = srcOrderModel.getOrderNo();
        goodChangeDeskParams.thirdOrderNo = srcOrderModel.getThirdOrderNo();
        for (final CartProductModel cartProductModel : productModels) {
            final OrderProductModel orderProductModel = cartProductModel.getOrderProductModel();
            final OrderParams.ProductParam productParam = new OrderParams.ProductParam();
            productParam.setThirdDetailNo(orderProductModel.getThirdDetailNo());
            productParam.detailNo = orderProductModel.getDetailNo();
            // Each line sends the selected count, which may be less than the count on the order
            // detail.
            productParam.goodsNumber = cartProductModel.getCount();
            goodChangeDeskParams.detailList.add(productParam);
        }
        // An order request is attached only when the target table is free or open. It opens a new
        // order there for the moved dishes; a table already holding an order gets no orderReq.
        if (srcToModel.isFreeStatus() || srcToModel.isOpenStatus()) {
            final GoodChangeDeskParams.OrderReq orderReq = new GoodChangeDeskParams.OrderReq();
            orderReq.setIsOrderLocked("0");
            orderReq.setIsPrintSettleList("0");
            orderReq.setHeavy(true);
            orderReq.setTableTermName(srcToModel.getTableNm());
            orderReq.setTableTalvatiaId(srcToModel.getTermId());
            orderReq.setPreOrder(false);
            orderReq.setGuestsCount(srcToModel.getCurSeatNum());
            orderReq.setThirdOrderNo(CartHelps.newThirdOrderNo(I18nUtils.getString(R.string.zhuan_cai_kai_tai_wei_xia_dan_de_ding_dan)));
            // 多人点单时，总单号取本单的第三方订单号
            if (LoginCtrl.getInstance().getUserModel().isProductMultiPay()) {
                // With multi-pay, the new order acts as its own parent, so the parent number
                // equals its third-party order number.
                orderReq.setParentOrderNo(orderReq.getThirdOrderNo());
            }
            orderReq.cashierId = LoginCtrl.getInstance().getUserModel().getCashierId();
            goodChangeDeskParams.orderReq = orderReq;
        }

        final HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        HttpUtils.getHttpParamJSON(httpParams, goodChangeDeskParams);
        httpParams.mustOffline();
        return httpParams;
    }

    /**
     * 处理换台响应
     */

    /*
     * {
     *   "destOrderData": { // 目的单
     *     ...
     *   },
     *   "srcOrderData": {  // 换台剩余的原始单
     *     ...
     *   }
     * }
     */
    private OrderModel applyDishChangeTableRsp(final HttpStatus httpStatus,
                                               final HttpParams httpParams,
                                               final DeskInfoModel srcOrderModel,
                                               final DeskInfoModel srcToModel,
                                               final OrderModel srcOddOrderModel,
                                               final List<CartProductModel> productModels,
                                               final boolean isPrintCustomerTicket,
                                               final boolean isPrintBackTicket) {
        if (!httpStatus.success) {
            return null;
        }
        final JSONObject jsonObject = (JSONObject) httpStatus.obj;

        // 原始订单
        OrderModel orderModel = null;
        // A failure anywhere in the source-order block is swallowed and processing moves on to the
        // destination order. The source desk may then be left unsaved.
        try {
            final String json1 = jsonObject.optString("srcOrderData");
            orderModel = ObjectJsonMapper.parseJsonObject(json1, OrderModel.class);
            orderModel.setJson(json1);
            SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel, true);
            if (!httpParams.offlineRequest) {
                OfflineSyncManager.getInstance().responseOrderInfoSync(json1);
            }
            // The source desk's amount follows the cashier discounted amount of the order left
            // behind, not the original order.
            srcOrderModel.setOrderAmt(orderModel.getCashierDisAmt());
            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(srcOrderModel);
            DeskStateManager.getInstance().updateOrderModel(orderModel);
            httpStatus.obj = orderModel;
        } catch (Exception e) {
        }

        // 目的单
        OrderModel destOrderModel = null;
        // Unlike the source block, a failure here makes the method return null, so no ticket is
        // printed.
        try {
            final String json2 = jsonObject.optString("destOrderData");
            destOrderModel = ObjectJsonMapper.parseJsonObject(json2, OrderModel.class);
            destOrderModel.setJson(json2);
            SqliteProductManager.getInstance().saveOrUpdateOrder(destOrderModel, true);
            if (!httpParams.offlineRequest) {
                OfflineSyncManager.getInstance().responseOrderInfoSync(json2);
            }
            // Every destination-desk field is set before saveOrUpdateDeskInfo, so the stored row
            // matches the destination order in the response.
            srcToModel.setTableState("02");
            srcToModel.setOrderAmt(destOrderModel.getCashierDisAmt());
            srcToModel.setEatingModel(destOrderModel.getOrderModel());
            srcToModel.setOrderNo(destOrderModel.getOrderNo());
            srcToModel.setThirdOrderNo(destOrderModel.getThirdOrderNo());
            DeskStateManager.getInstance().updateOrderModel(destOrderModel);
            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(srcToModel);
        } catch (Exception e) {
            return null;
        }
        // Printing errors are swallowed, so a failed print never turns a completed table change
        // into a failure.
        try {
            XLog.d("DataManager dishChangeTable manual print check, isPrintCustomerTicket="
                    + isPrintCustomerTicket
                    + " isPrintBackTicket="
                    + isPrintBackTicket);
            if (isPrintCustomerTicket || isPrintBackTicket) {
                // The ticket lists the dishes of the order as it was before the change, with
                // counts taken from the selection.
                final List<OrderProductModel> orderProductModelList =
                buildChangeDishPrintProducts(srcOddOrderModel, productModels);
                PrintManager.getInstance().printChangeDishDeskTicket(srcOrderModel.getTableNm(),
                        destOrderModel,
                        orderProductModelList,
                        isPrintCustomerTicket,
                        isPrintBackTicket);
            }
        } catch (Exception e) {
        }
        return destOrderModel;
    }

    /**
     * 根据本次换台传入的商品列表构建换台小票打印列表
     *
     * @param mainOrder    换台前的原始订单
     * @param changeDishes 页面选择换台的商品
     * @return 真正用于打印的商品列表
     */
    public List<OrderProductModel> buildChangeDishPrintProducts(OrderModel mainOrder, List<CartProductModel> changeDishes) {
        List<OrderProductModel> printList = new ArrayList<>();
        // A null order, a null detail list, or an empty selection gives an empty list, never null.
        if (mainOrder == null || mainOrder.getDetailList() == null || changeDishes == null || changeDishes.isEmpty()) {
            return printList;
        }
        HashMap<String, Double> changeCountMap = new HashMap<>(changeDishes.size());
        for (CartProductModel dish : changeDishes) {
            OrderProductModel model = dish.getOrderProductModel();
            if (model == null) {
                continue;
            }
            // If two selections share a third-party detail number, the later count wins. A null
            // detail number is allowed as a HashMap key.
            changeCountMap.put(model.getThirdDetailNo(), dish.getCount());
        }
        final ArrayList<String> keyArray = new ArrayList<>(changeCountMap.keySet());
        for (OrderProductModel detail : mainOrder.getDetailList()) {
            // Matching goes through isContainsId against the selected third-party detail numbers.
            // The detail objects of mainOrder are modified in place below.
            if (!detail.isContainsId(null, keyArray)) {
                continue;
            }
            Double number = changeCountMap.get(detail.getThirdDetailNo());
            // The detail's own goods number is overwritten with the moved count. After this call,
            // mainOrder holds the moved counts, not the original ones.
            detail.setGoodsNumber(number);
            printList.add(detail);
        }
        return printList;
    }

    /**
     * 桌台取消订单（不验证）
     */
    public void deskCancelNoVerify(final DeskInfoModel model,
                                   final AppRemarkDialog.AppRemarkBean appRemarkBean,
                                   final OnDataListener onDataListener) {

        // A null desk returns without calling the listener.
        if (model == null) {
            return;
        }
        HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_CANCEL;
        final HttpParams httpParams = HttpUtils.getHttpParams();

        if (appRemarkBean != null) {
            httpParams.put("cancelReason", appRemarkBean.remark);
        }
        httpParams.put("tableTalvatiaId", model.getTermId());
        httpParams.put("tableTermName", model.getTableNm());
        httpParams.put("orderNo", model.getOrderNo());
        // The server is told not to print when the ticket config disables printing on cancel.
        httpParams.put("isNotPrintOrder", !SSAppConfig.getTicketConfig().isCancelPrintReceipt());
        httpParams.offlineRequest = false;
        // An open table always takes the offline path. A table with an order takes it only when
        // offline mode is enabled; anything else stays online because of the line above.
        if (model.isOpenStatus() || (model.isOrderStatus() && OfflineUtils.isEnableOffline())) {
            httpParams.mustOffline();
        }

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    // After an online cancel succeeds, the same cancel is also applied locally,
                    // with no listener, so local data matches the server.
                    if (!status.offlineRequest) {
                        // 在线请求成功后，同步执行本地离线取消
                        DataManager.this.deskCancelOffline(model, appRemarkBean, null);
                    }
                    // 重置桌台状态
                    try {
                        model.reset();
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(model);
                        DeskStateManager.getInstance().updateDeskModel(model);
                    } catch (Exception e) {
                        e.printStackTrace();
                        // A reset failure reports failure to the caller. The ticket block below
                        // still runs either way.
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    }

                    try {
                        // This assumes the response obj holds the cancelled order. Any parse or
                        // print error is only logged and leaves the status unchanged.
                        final String originTicketJson = status.obj.toString();
                        // 解析订单并打印小票
                        final OrderModel orderModel = ObjectJsonMapper.parseJsonObject(originTicketJson, OrderModel.class);
                        orderModel.setJson(originTicketJson);
                        if (appRemarkBean != null) {
                            PrintManager.getInstance().printHeavyOrder(orderModel,
                                    appRemarkBean.isPrintBackTicket,
                                    appRemarkBean.isPrintCustomTicket);
                        } else {
                            PrintManager.getInstance().printHeavyOrder(orderModel);
                        }
                        // 更新订单入库
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        // 删除本地的小票记录
                        SqliteProductManager.getInstance().deleteDBTicketByActionId(orderModel.getOrderNo(), orderModel.getThirdOrderNo(), true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // The listener is always called, on success and on failure.
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * This runs synchronously on the calling thread; models and orderModel must not be null. It
     * prints and removes waiting dishes only on success.
     */
    public HttpStatus callHurryDish(boolean offlineRequest, OrderModel orderModel, List<ProductWaitModel> models) {
        final HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_HURRY_DISH;

        final List<Long> detailNos = new ArrayList<>(models.size());
        final List<String> printProduct = new ArrayList<>(models.size());
        final List<String> thirdDetailNos = new ArrayList<>(models.size());
        for (ProductWaitModel productModel : models) {
            detailNos.add(productModel.getDetailNo());
            printProduct.add("" + productModel.getDetailNo());
            thirdDetailNos.add(productModel.getThirdDetailNo());
        }

        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
        httpParams.put("orderNo", orderModel.getOrderNo());
        httpParams.put("hurryDetailList", detailNos);
        httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        httpParams.put("hurryThirdDetailList", thirdDetailNos);
        httpParams.offlineRequest = offlineRequest;

        final HttpStatus httpStatus = HttpUtils.syncWithUri(httpUri, httpParams);
        if (httpStatus.success) {
            // 打印
            PrintManager.getInstance().printHeavyOrder("ca_1", orderModel, false, offlineRequest ? thirdDetailNos : printProduct);
            try {
                final String ticketOrderJson = httpStatus.obj.toString();
                final OrderModel ticketModel = ObjectJsonMapper.parseJsonObject(ticketOrderJson, OrderModel.class);
                ticketModel.setJson(ticketOrderJson);
                SqliteProductManager.getInstance().saveOrUpdateOrder(ticketModel);
            } catch (Exception e) {
            }
            // delete wait products
            for (ProductWaitModel productModel : models) {
                // Both ids are passed because a waiting dish may be keyed by either one.
                SqliteProductManager.getInstance().deleteWaitProductByProductId(productModel.getDetailNo(),
                        productModel.getThirdDetailNo());
            }
        }
        return httpStatus;
    }

    /**
     * 取消预打印
     */
    public void deskCancelPrePrint(OrderModel model, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tableTalvatiaId", model.getTableTalvatiaId());
        httpParams.put("orderNo", model.getOrderNo());
        httpParams.put("thirdOrderNo", model.getThirdOrderNo());
        httpParams.mustOffline();
        HttpUtils.addOfflineOrderParams(httpParams, model);

        HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_ORDER_CANCEL_PRINT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        final String orderJson = status.obj.toString();
                        final OrderModel orderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                        orderModel.setJson(orderJson);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        status.obj = orderModel;
                        // 更新订单缓存
                        orderModel.isConfirmOrder = true;
                        DeskStateManager.getInstance().updateOrderModel(orderModel);
                        // The desk is refreshed only if it is already cached for this table.
                        final DeskInfoModel deskInfoModel = DeskStateManager.getInstance().getDeskInfoModel(model.getTableTalvatiaId());
                        if (deskInfoModel != null) {
                            deskInfoModel.syncOrderModel(orderModel);
                            SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                        }
                        OrderManager.getInstance().notifyOrder(orderModel);
                    } catch (Exception e) {
                        // Any failure while handling the response reports failure, even though the
                        // server call succeeded.
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.chu_li_shu_ju_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * This overload always prints.
     */
    public void hurryDish(String actonType, OrderModel orderModel, List<OrderProductModel> productModels, OnDataListener onDataListener) {
        hurryDish(actonType, true, orderModel, productModels, onDataListener);
    }

    /**
     * Sends both detail numbers and third-party detail numbers so either id can match. Prints by
     * third-party detail number using the returned order.
     */
    public void hurryDish(final String actonType, final boolean isPrint, final OrderModel orderModel, final List<OrderProductModel> models, final OnDataListener onDataListener) {
        final HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_HURRY_DISH;

        final List<Long> detailNos = new ArrayList<>(models.size());
        final List<String> thirdDetailNos = new ArrayList<>(models.size());
        for (OrderProductModel productModel : models) {
            detailNos.add(productModel.getDetailNo());
            thirdDetailNos.add(productModel.getThirdDetailNo());
        }

        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
        httpParams.put("orderNo", orderModel.getOrderNo());
        httpParams.put("hurryDetailList", detailNos);
        httpParams.mustOffline();
        httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        httpParams.put("hurryThirdDetailList", thirdDetailNos);
        httpParams.put("actonType", actonType);

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        final String orderJson = status.obj.toString();
                        final OrderModel hurryOrderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                        hurryOrderModel.setJson(orderJson);
                        // 保存订单
                        SqliteProductManager.getInstance().saveOrUpdateOrder(hurryOrderModel);
                        status.obj = hurryOrderModel;
                        OrderManager.getInstance().notifyOrder(hurryOrderModel);
                        // 打印
                        if (isPrint) {
                            PrintManager.getInstance().printHeavyOrder(actonType, hurryOrderModel, false, thirdDetailNos);
                        }
                    } catch (Exception e) {
                        // An exception here, printing included, reports failure to the listener
                        // although the server accepted the request.
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.chu_li_shu_ju_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * dishNumber is the quantity split off productModel. The updated order comes back in
     * status.obj.
     */
    public void splitDish(final OrderModel orderModel, final OrderProductModel productModel, final double dishNumber, final OnDataListener onDataListener) {
        final HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_SPLIT_DISH;
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo", orderModel.getOrderNo());
        httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
        HttpUtils.addOfflineOrderParams(httpParams, orderModel);
        httpParams.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
        httpParams.put("detailNo", productModel.getDetailNo());
        httpParams.put("thirdDetailNo", productModel.getThirdDetailNo());
        // 多支付时为拆出的菜品生成新的第三方明细号
        if (LoginCtrl.getInstance().getUserModel().isProductMultiPay()) {
            // A new third-party detail number is sent only under multi-pay, for the line split
            // off. Otherwise the server receives none.
            httpParams.put("newThirdDetailNo", CartHelps.newThirdDetailNo(I18nUtils.getString(R.string.action_cai_dish)));
        }
        httpParams.put("dishNumber", dishNumber);
        httpParams.mustOffline();

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        final String orderJson = status.obj.toString();
                        final OrderModel hurryOrderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                        hurryOrderModel.setJson(orderJson);
                        // 保存拆菜后的订单
                        SqliteProductManager.getInstance().saveOrUpdateOrder(hurryOrderModel, true);
                        status.obj = hurryOrderModel;
                    } catch (Exception e) {
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.chai_cai_chu_li_shu_ju_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Marks the given dishes finished. Both id lists follow the order of productModels.
     */
    public void updateDishFinishState(final OrderModel model, List<OrderProductModel> productModels, final OnDataListener onDataListener) {
        final List<Long> detailNos = new ArrayList<>();
        final List<String> thirdDetailNos = new ArrayList<>();

        for (OrderProductModel productModel : productModels) {
            detailNos.add(productModel.getDetailNo());
            thirdDetailNos.add(productModel.getThirdDetailNo());
        }

        final HttpUri httpUri = HttpUri.SAAS_HEAVY_DISH_FINISH_STATE;
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("finishDetailList", detailNos);
        httpParams.put("tableTalvatiaId", model.getTableTalvatiaId());
        // The order number goes in as a signed parameter and is turned into a string first. A null
        // order number is sent as "null".
        httpParams.putSignParam("orderNo", model.getOrderNo() + "");
        httpParams.put("thirdOrderNo", model.getThirdOrderNo());
        httpParams.put("finishThirdDetailList", thirdDetailNos);
        HttpUtils.addOfflineOrderParams(httpParams, model);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(final HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        final String orderJson = status.obj.toString();
                        final OrderModel updateOrderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                        updateOrderModel.setJson(orderJson);
                        // 保存更新的订单
                        SqliteProductManager.getInstance().saveOrUpdateOrder(updateOrderModel);
                        status.obj = updateOrderModel;
                    } catch (Exception e) {
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.cai_pin_wan_cheng_chu_li_shu_ju_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Synchronous: the listener, if any, is called on the calling thread before the status is
     * returned.
     */
    public HttpStatus<OrderModel> updateDishFinishState(HeavyDishFinishReqData finishReqData, OnDataListener onDataListener) {
        return dishFinishStateRequest(HttpUri.SAAS_HEAVY_DISH_FINISH_STATE, finishReqData, onDataListener);
    }

    public HttpStatus<OrderModel> cancelDishFinishState(HeavyDishFinishReqData finishReqData, OnDataListener onDataListener) {
        return dishFinishStateRequest(HttpUri.SAAS_HEAVY_DISH_CANCEL_FINISH_STATE, finishReqData, onDataListener);
    }

    /**
     * Shared by finish and cancel-finish; only the uri differs. Unlike the list-based variant, it
     * adds no offline order params and sets a fixed offlineVersion.
     */
    private HttpStatus<OrderModel> dishFinishStateRequest(HttpUri httpUri, HeavyDishFinishReqData finishReqData, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("finishDetailList", finishReqData.getFinishDetailList());
        httpParams.put("tableTalvatiaId", finishReqData.getTableTalvatiaId());
        httpParams.putSignParam("orderNo", finishReqData.getOrderNo() + "");
        httpParams.put("finishThirdDetailList", finishReqData.getFinishThirdDetailList());
        httpParams.put("thirdOrderNo", finishReqData.getThirdOrderNo());
        httpParams.mustOffline();
        httpParams.put("offlineVersion", 1000);

        final HttpStatus httpStatus = HttpUtils.syncWithUri(httpUri, httpParams);
        if (httpStatus.success) {
            // On a parse failure, success stays true and obj keeps the raw response, not an
            // OrderModel.
            try {
                final String orderJson = httpStatus.obj.toString();
                final OrderModel updateOrderModel = ObjectJsonMapper.parseJsonObject(orderJson, OrderModel.class);
                updateOrderModel.setJson(orderJson);
                // 保存更新的订单
                SqliteProductManager.getInstance().saveOrUpdateOrder(updateOrderModel);
                httpStatus.obj = updateOrderModel;
            } catch (Exception e) {

            }
        }

        if (onDataListener != null) {
            onDataListener.callBack(httpStatus);
        }
        return httpStatus;
    }

    /**
     * Clones fromDesk's order onto each desk in toDesks; with toDesks null or empty, no table list
     * is set. On success every returned order is saved and its desk updated, then one ticket is
     * printed for all of them.
     */
    public void deskClone(final DeskInfoModel fromDesk, final OrderModel order, final List<DeskInfoModel> toDesks, final OnDataListener listener) {
        HttpUri requestUri = HttpUri.SAAS_HEAVY_ORDER_DESK_CLONE;
        DeskCloneParams deskCloneParams = new DeskCloneParams();
        deskCloneParams.setTableTalvatiaId(fromDesk.getTermId());
        deskCloneParams.setTableTermName(fromDesk.getTableNm());
        deskCloneParams.setOrderNo(fromDesk.getOrderNo());
        deskCloneParams.setThirdOrderNo(fromDesk.getThirdOrderNo());

        if (toDesks != null && !toDesks.isEmpty()) {
            deskCloneParams.setTableInfoList(new ArrayList<DeskCloneParams.DeskInfoParam>(toDesks.size()));
            for (DeskInfoModel toDesk : toDesks) {
                DeskCloneParams.DeskInfoParam deskInfoParam = new DeskCloneParams.DeskInfoParam();
                deskInfoParam.setTableTalvatiaId(toDesk.getTermId());
                deskInfoParam.setTableTermName(toDesk.getTableNm());
                deskCloneParams.getTableInfoList().add(deskInfoParam);
            }
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.addOfflineOrderParams(httpParams, order);
        HttpUtils.getHttpParamJSON(httpParams, deskCloneParams);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(requestUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    try {
                        JSONArray array = (JSONArray) status.obj;
                        StringBuffer buffer = new StringBuffer();
                        int size = array.length();

                        //保存所有的订单数据
                        OrderModel printModel = null;
                        for (int i = 0; i < size; i++) {
                            String jsonStr = array.optJSONObject(i).toString();
                            OrderModel o = ObjectJsonMapper.parseJsonObject(jsonStr, OrderModel.class);
                            o.setHasPckList(false);
                            o.setJson(jsonStr);
                            SqliteProductManager.getInstance().saveOrUpdateOrder(o, true);
                            // Only the first order is printed, and it carries the names of all
                            // cloned desks.
                            if (printModel == null) {
                                printModel = o;
                            }

                            buffer.append(o.getDeskName());
                            if (i < size - 1) {
                                buffer.append(" ");
                            }
                            //保存订单数据到桌台

                            DeskInfoModel deskInfoModel = SqliteProductManager.getInstance().findDeskInfo(o.getTableTalvatiaId());
                            // An order whose desk is not stored locally is saved but updates no
                            // desk record.
                            if (deskInfoModel != null) {
                                deskInfoModel.setOrderNo(o.getOrderNo());
                                deskInfoModel.setThirdOrderNo(o.getThirdOrderNo());
                                deskInfoModel.setCurSeatNum(o.getGuestsCount());
                                deskInfoModel.setOrderAmt(o.getCashierDisAmt());
                                deskInfoModel.setTotalGoodsNum((long) o.getProductCount());
                                deskInfoModel.setTableState("02");
                                deskInfoModel.setIsOrderLocked(o.getIsOrderLocked());
                                deskInfoModel.setIsPrintSettleList(o.getIsPrintSettleList());
                                deskInfoModel.setOpenTm(o.getRecUpdTm());

                                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                            }
                        }

                        if (printModel != null) {
                            // Example: orders for desks A1, A2 and A3 give "A1 A2 A3" as the
                            // printed table name.
                            printModel.setTableTermName(buffer.toString());
                            PrintManager.getInstance().printHeavyOrder("ca_20", printModel);
                        }

                        DeskStateManager.getInstance().notifyListUI("deskClone");
                    } catch (Exception e) {
                        try {
                            e.printStackTrace();
                        } catch (Exception e2) {
                        }
                    }
                }
                // The listener is called for both outcomes, after the dialog closes.
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Sends a batch of products for the order and stores the returned order. status.obj becomes
     * the parsed OrderModel before the listener runs.
     */
    public void orderBatchProductList(OrderModel order, final OrderPatchParams patchParams, final OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.addOfflineOrderParams(params, order);

        HttpUtils.getHttpParamJSON(params, patchParams);

        //批量添加菜品
        params.mustOffline();
        HttpUri requestUri = HttpUri.SAAS_HEAVY_ORDER_BATCH_PRODUCT;
        HttpUtils.asyncWithUri(requestUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    String responseJson = status.obj.toString();
                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(responseJson, OrderModel.class);
                    orderModel.setJson(responseJson);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    DeskStateManager.getInstance().updateOrderModel(orderModel);
                    OrderManager.getInstance().notifyOrder(orderModel);

                    status.obj = orderModel;

                    // Detail numbers come from the request, so the print covers only the products
                    // sent in this batch.
                    List<String> thirdDetailNoList = new ArrayList<>(patchParams.detailList.size());
                    for (OrderCreateReqData.ProductParam productParam : patchParams.detailList) {
                        thirdDetailNoList.add(productParam.getThirdDetailNo());
                    }

                    // Only "ca_1" and "501113" print; the other listed types, and any unlisted
                    // value, do nothing here.
                    switch (patchParams.getCartActionType()) {
                        case "ca_1":
                            PrintManager.getInstance().printHeavyOrder(patchParams.getCartActionType(), orderModel, false, thirdDetailNoList);
                            break;
                        case "ca_13":
                            break;
                        case "501113":
                            PrintManager.getInstance().printHeavyOrder(orderModel, patchParams.isPrintBackTicket, patchParams.isPrintCustomerTicket);
                            break;
                        case "501114":
                            break;
                        case "501115":
                            break;
                        case "501143":
                            break;
                    }
                }
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }


    /**
     * Every detail gets the same dish cashier id and commission from patchParams. A JSON error
     * leaves detailList missing or partly filled, and the request is still sent.
     */
    public void orderBatchteUpdateDishCashierId(final OrderPatchParams patchParams, final OnDataListener listener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", "" + patchParams.getOrderNo());
        params.put("thirdOrderNo", patchParams.getThirdOrderNo());

        try {
            JSONArray detailList = new JSONArray();
            int size = patchParams.detailList.size();
            for (int i = 0; i < size; i++) {
                OrderCreateReqData.ProductParam productParam = patchParams.detailList.get(i);
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("detailNo", productParam.getDetailNo());
                jsonObject.put("thirdDetailNo", productParam.getThirdDetailNo());
                jsonObject.put("dishCashierId", patchParams.getDishCashierId());
                jsonObject.put("salesCommission", patchParams.getGoodsEmployeeCommission());
                detailList.put(jsonObject);
            }
            params.put("detailList", detailList);
        } catch (Exception e) {

        }

        //批量修改菜品的点菜员
        HttpUri requestUri = HttpUri.SAAS_HEAVY_ORDER_UPDATE_DISH;
        HttpUtils.asyncWithUri(requestUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    String responseJson = status.obj.toString();
                    // The response passes through responseOrderInfoSync first, and the converted
                    // JSON is what gets stored on the order.
                    String offlineJson = OfflineSyncManager.getInstance().responseOrderInfoSync(responseJson);

                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(offlineJson, OrderModel.class);
                    orderModel.setJson(offlineJson);
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                    DeskStateManager.getInstance().updateOrderModel(orderModel, false);

                    status.obj = orderModel;
                    // On an offline server, the local order details are also updated from the
                    // request.
                    if (OfflineUtils.isOfflineServer()) {
                        OrderUtils.updateDishCashierId(patchParams);
                    }
                }
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public void deskLock(DeskInfoModel deskInfoModel, boolean isOnLock, OnDataListener listener) {
        // Passes 0 guests so the local seat count stays as it is.
        updateDeskInfo(deskInfoModel, 0, isOnLock ? "1" : "0", null, listener);
    }

    public void deskPrintSettle(DeskInfoModel deskInfoModel, boolean isPrintSettle, OnDataListener listener) {
        updateDeskInfo(deskInfoModel, 0, null, isPrintSettle ? "1" : "0", listener);
    }

    public void modifyOrderGuestsCount(DeskInfoModel deskInfoModel, long guestsCount, OnDataListener listener) {
        updateDeskInfo(deskInfoModel, guestsCount, null, null, listener);
    }

    public void updateDeskInfo(final DeskInfoModel deskInfoModel, final long guestsCount, String isOnLock, String isPrintSettle, final OnDataListener listener) {
        // A null desk returns without calling the listener.
        if (deskInfoModel == null) {
            return;
        }
        HttpUri requestUri = HttpUri.SAAS_HEAVY_ORDER_MODIFY_ORDER_BASE_INFO;
        HttpParams params = HttpUtils.getHttpParams();
        params.put("tableTalvatiaId", deskInfoModel.getTermId());
        params.put("orderNo", deskInfoModel.getOrderNo());
        params.put("guestsCount", guestsCount);
        params.put("openCashierId", deskInfoModel.getOpenCashierId());
        params.put("tableRemarks", deskInfoModel.getTableRemarks());
        if (!TextUtils.isEmpty(deskInfoModel.hasNormalStandard)) {
            params.put("hasNormalStandard", deskInfoModel.hasNormalStandard);
        }
        // A null flag is left out of the request. deskLock and deskPrintSettle each pass null for
        // the flag they do not change.
        if (isOnLock != null) {
            params.put("isOrderLocked", isOnLock);
        }
        if (isPrintSettle != null) {
            params.put("isPrintSettleList", isPrintSettle);
        }

        params.mustOffline();
        HttpUtils.asyncWithUri(requestUri, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        String responseJson = status.obj.toString();
                        OrderModel orderModel = ObjectJsonMapper.parseJsonObject(responseJson, OrderModel.class);
                        status.obj = orderModel;

                        orderModel.setJson(responseJson);
                        SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
                        // The lock and print-settle flags come from the server's order, not from
                        // the requested values.
                        deskInfoModel.setIsOrderLocked(orderModel.getIsOrderLocked());
                        deskInfoModel.setIsPrintSettleList(orderModel.getIsPrintSettleList());
                    } catch (Exception e) {

                    }
                    // Zero means the seat count is unchanged. The lock and print-settle calls pass
                    // 0, which is still sent to the server but does not overwrite the local seat
                    // count.
                    if (guestsCount > 0) {
                        deskInfoModel.setCurSeatNum(guestsCount);
                    }
                    SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                    DeskStateManager.getInstance().updateDeskModel(deskInfoModel);
                }

                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });

    }

    public void changeTable(DeskInfoModel fromTable, DeskInfoModel targetTable, boolean printTicket, boolean isPrintBackTicket, OnDataListener listener) {

        HttpParams httpParams = buildChangeTableParams(fromTable, targetTable, printTicket);

        // The cache entry is looked up before the request because a successful response resets
        // fromTable, and this lookup uses its order numbers.
        TableCacheModel cacheModel = fromTable != null && fromTable.isOrderStatus()
                ? SqliteProductManager.getInstance().findTableCacheModel(null, fromTable.getOrderNo(), fromTable.getThirdOrderNo())
                : null;

        HttpUtils.asyncWithUri(HttpUri.SAAA_HEAVY_ORDER_CHANGE_TABLE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                applyChangeTableRsp(status, fromTable, targetTable, cacheModel, printTicket, isPrintBackTicket);
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public HttpStatus<OrderModel> changeTableSync(DeskInfoModel fromTable, DeskInfoModel targetTable) {
        //同步离线步操作
        HttpParams httpParams = buildChangeTableParams(fromTable, targetTable, false);
        // This blocking call gets a longer read timeout and runs without the progress dialog.
        httpParams.readTimeOut = 30;//换台超时时间
        httpParams.showDialog = false;

        TableCacheModel cacheModel = null;
        if (fromTable != null && fromTable.isOrderStatus()) {
            cacheModel = SqliteProductManager.getInstance().findTableCacheModel(null, fromTable.getOrderNo(), fromTable.getThirdOrderNo());
        }
        HttpStatus status = HttpUtils.syncWithUri(HttpUri.SAAA_HEAVY_ORDER_CHANGE_TABLE, httpParams);
        // Null from syncWithUri means there is no status at all, so the caller gets null rather
        // than a failed status.
        if (status == null) {
            return null;
        }
        // The sync path takes its print choices from the ticket config, while the server is sent
        // printTicket=false through buildChangeTableParams.
        boolean changeTableNeedPrint = SSAppConfig.getTicketConfig().isPrintChangeTableCustomerTicket();
        boolean changeTableIsPrintBackTicket = SSAppConfig.getTicketConfig().isPrintChangeTableBackTicket();
        OrderModel orderModel = applyChangeTableRsp(status, fromTable, targetTable, cacheModel, changeTableNeedPrint, changeTableIsPrintBackTicket);
        // Replaces the targetTable that applyChangeTableRsp put in status.obj with the order
        // model, which is null if parsing failed.
        status.obj = orderModel;
        return status;
    }

    private HttpParams buildChangeTableParams(DeskInfoModel fromTable, DeskInfoModel targetTable, boolean printTicket) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // If either desk is null, only the offline flag is set, and applyChangeTableRsp reports
        // the failure.
        if (targetTable != null && fromTable != null) {
            httpParams.put("newTableTalvatiaId", targetTable.getTermId());
            httpParams.put("newTableTermName", targetTable.getTableNm());

            httpParams.put("tableTalvatiaId", fromTable.getTermId());
            httpParams.put("tableTermName", fromTable.getTableNm());

            httpParams.put("orderNo", fromTable.getOrderNo());
            httpParams.put("printTicket", printTicket);
            httpParams.put("thirdOrderNo", fromTable.getThirdOrderNo());

            // Offline order params are added only when the desk has a third order number, and the
            // order is found by that number.
            if (!TextUtils.isEmpty(fromTable.getThirdOrderNo())) {
                OrderModel orderModel = SqliteProductManager.getInstance().findOrder(fromTable.getThirdOrderNo());
                HttpUtils.addOfflineOrderParams(httpParams, orderModel);
            }

        }
        httpParams.mustOffline();
        return httpParams;
    }

    private OrderModel applyChangeTableRsp(HttpStatus status, DeskInfoModel fromTable, DeskInfoModel targetTable, TableCacheModel cacheModel, boolean printTicket, boolean isPrintBackTicket) {

        // Recorded for both outcomes, before success is checked.
        AppActionManager.getInstance().actionTableChange(fromTable, targetTable, status);
        OrderModel returnOrderModel = null;
        if (status.success == false) {
            // With a desk missing, no table fields were sent, so the server's message is replaced
            // by zhuo_tai_zhuang_tai_yi_bian.
            if (fromTable == null || targetTable == null) {//没有换台
                status.msg = I18nUtils.getString(R.string.zhuo_tai_zhuang_tai_yi_bian);
                status.success = false;
            }
            // Returns before the UI refresh at the end, so desks are not redrawn after a failed
            // change.
            return null;
        } else {
            // A parse failure is swallowed. The desk move still happens and returnOrderModel stays
            // null, so targetTable keeps the order numbers copied from fromTable.
            try {
                String responseJson = status.obj.toString();
                OrderModel orderModel = returnOrderModel = ObjectJsonMapper.parseJsonObject(responseJson, OrderModel.class);
                orderModel.setJson(responseJson);
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderModel);
            } catch (Exception e) {
            }

            // This call and the DeskStateManager call below run while fromTable still holds its
            // order data, before the reset.
            DeskActionWorkManager.getInstance().changeDeskOpenCashierId(fromTable, targetTable);
            if (cacheModel != null) {
                cacheModel.setTableTalvatiaId(targetTable.getTermId());
                SqliteProductManager.getInstance().saveOrUpdateTableCacheModel(cacheModel);
            }

            DeskStateManager.getInstance().changeTable(fromTable.getTermId(), targetTable.getTermId(), returnOrderModel);

            //打印
            try {
                // Copy into targetTable before fromTable.reset(); in the other order the copy
                // would read an already cleared desk.
                targetTable.copyDeskInfoModel(fromTable);
                if (returnOrderModel != null) {
                    targetTable.setOrderNo(returnOrderModel.getOrderNo());
                    targetTable.setThirdOrderNo(returnOrderModel.getThirdOrderNo());
                }
                fromTable.reset();

                //保存数据
                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(fromTable);
                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(targetTable);

                // The async listener receives the updated target desk in status.obj, not the
                // order.
                status.obj = targetTable;

                XLog.d("DataManager changeTable manual print check, isPrintCustomerTicket=" + printTicket + " isPrintBackTicket=" + isPrintBackTicket);
                if (printTicket || isPrintBackTicket) {
                    PrintManager.getInstance().printChangeDeskTicket(fromTable.getTableNm(), returnOrderModel, printTicket, isPrintBackTicket);
                }
            } catch (Exception e) {
                // Any failure while moving or printing marks the whole change as failed, although
                // the server reported success and DeskStateManager was already switched.
                XLog.e("DataManager 换桌 异常错误", e);
                status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                status.success = false;
            }
        }


        //通知UI刷新桌台
        DeskStateManager.getInstance().updateDeskModel(fromTable, true);
        DeskStateManager.getInstance().updateDeskModel(targetTable);
        return returnOrderModel;
    }


    /**
     * Runs the merge only after OrderDeskMerge is granted. A refusal reports code "-2" with the
     * reason and sends no request.
     */
    public void mergeOrder(final OrderModel targetOrder, final DeskInfoModel targetTable, final List<DeskInfoModel> mergedTableList, final OnDataListener onDataListener) {

        ActivityManager.getInstance().verifyMenuAction(VerifyAction.OrderDeskMerge, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean granted, String reason, VerifyMenuModel verifyMenuModel) {
                if (granted) {
                    mergeOrderNoVerify(targetOrder, targetTable, mergedTableList, onDataListener);
                } else {
                    onDataListener.callBack(new HttpStatus("-2", reason));
                }
            }
        });
    }

    /**
     * Skips verification. buildMergeOrderParams changes the mergedTableList passed in here.
     */
    public void mergeOrderNoVerify(OrderModel targetOrder, final DeskInfoModel targetTable, final List<DeskInfoModel> mergedTableList, final OnDataListener onDataListener) {
        HttpParams httpParams = buildMergeOrderParams(targetOrder, targetTable, mergedTableList);
        HttpUtils.asyncWithUri(HttpUri.SAAA_HEAVY_ORDER_MERGE_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                applyMergeOrderRsp(status, targetTable, mergedTableList);
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public HttpStatus<OrderModel> mergeOrderSync(OrderModel targetOrder, final DeskInfoModel targetTable, final List<DeskInfoModel> mergedTableList) {

        // Works on a copy because buildMergeOrderParams removes targetTable from the list it is
        // given. A null list becomes an empty one, which sends empty merged lists.
        List<DeskInfoModel> tmpMergedTableList = (mergedTableList == null) ? new ArrayList<DeskInfoModel>() : new ArrayList<>(mergedTableList);
        HttpParams httpParams = buildMergeOrderParams(targetOrder, targetTable, tmpMergedTableList);
        httpParams.readTimeOut = 30;//合台超时时间
        httpParams.showDialog = false;
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.SAAA_HEAVY_ORDER_MERGE_ORDER, httpParams);
        if (httpStatus == null) {
            return null;
        }
        applyMergeOrderRsp(httpStatus, targetTable, tmpMergedTableList);
        return httpStatus;
    }

    private HttpParams buildMergeOrderParams(OrderModel targetOrder, DeskInfoModel targetTable, List<DeskInfoModel> mergedTableList) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (targetTable != null) {
            httpParams.put("tableTalvatiaId", targetTable.getTermId());
            httpParams.put("tableTermName", targetTable.getTableNm());
            httpParams.put("orderNo", targetTable.getOrderNo());
            httpParams.put("thirdOrderNo", targetTable.getThirdOrderNo());
            HttpUtils.addOfflineOrderParams(httpParams, targetOrder);

            List<Long> orderList = new ArrayList<>();
            List<String> tableList = new ArrayList<>();
            List<String> orderNoList = new ArrayList<>();

            if (mergedTableList != null) {
                // This removes targetTable from the given list in place (by equals), so the async
                // merge leaves the caller's list without the target desk. The three lists built
                // below stay parallel by index.
                mergedTableList.remove(targetTable);
                for (DeskInfoModel mergedTable : mergedTableList) {
                    orderList.add(mergedTable.getOrderNo());
                    orderNoList.add(mergedTable.getThirdOrderNo());
                    tableList.add(mergedTable.getTermId());
                }
            }
            httpParams.put("mergedOrderList", orderList);
            httpParams.put("mergedTableList", tableList);
            httpParams.put("mergedThirdOrderList", orderNoList);
        }
        httpParams.mustOffline();
        return httpParams;
    }

    /**
     * 合单后处理
     */
    private OrderModel applyMergeOrderRsp(HttpStatus httpStatus, DeskInfoModel targetTable, List<DeskInfoModel> mergedTableList) {
        // Only a successful response with a desk list is processed. Otherwise status.obj is left
        // as returned and null comes back.
        if (httpStatus.success && mergedTableList != null) {
            OrderModel newOrderModel = null;

            try {
                List<OrderModel> orderModelList = new ArrayList<>(mergedTableList.size());
                // Desks with targetTable's term id are skipped here even if remove() above kept
                // another instance of them, so the target desk is never reset.
                for (DeskInfoModel mergedTable : mergedTableList) {
                    //除去自己
                    if (!mergedTable.getTermId().equals(targetTable.getTermId())) {
                        //订单存在则更新订单状态
                        OrderModel orderModel = SqliteProductManager.getInstance().findOrder(mergedTable.getActionId());
                        if (orderModel != null) {
                            orderModel.setOrderState("00");
                            orderModelList.add(orderModel);
                        }
                        // Reset only after the order lookup above, which reads this desk's action
                        // id.
                        mergedTable.reset();

                        //清除桌台待处理的菜品
                        CartHelps.clearPeedingHeavyProducts(mergedTable);

                        DeskStateManager.getInstance().updateDeskModel(mergedTable, true);
                    }
                }
                // Failures in this block are swallowed, so a partly updated set of merged desks
                // does not fail the merge. Only the parse below can turn the status into a
                // failure.
                SqliteProductManager.getInstance().saveOrUpdateOrder(orderModelList);
                SqliteProductManager.getInstance().saveOrUpdateDeskInfos(mergedTableList);
            } catch (Exception e) {
            }

            // If parsing fails, the status becomes a failure with the he_dan_yi_chang message and
            // null is returned, even though the server accepted the merge.
            try {
                String responseJson = httpStatus.obj.toString();
                newOrderModel = ObjectJsonMapper.parseJsonObject(responseJson, OrderModel.class);
                newOrderModel.setJson(responseJson);
                SqliteProductManager.getInstance().saveOrUpdateOrder(newOrderModel, true);
                httpStatus.obj = newOrderModel;

                targetTable.setOrderAmt(newOrderModel.getCashierDisAmt());
                targetTable.setCurSeatNum(newOrderModel.getGuestsCount());

                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(targetTable);
                DeskStateManager.getInstance().updateOrderModel(newOrderModel);
            } catch (Exception e) {
                httpStatus.msg = I18nUtils.getString(R.string.he_dan_yi_chang);
                httpStatus.success = false;
                return null;
            }
            return newOrderModel;
        }
        return null;
    }

	public void unionTableAction(String actionType, DeskInfoModel toDeskInfoModel, OrderModel orderModel, List<DeskInfoModel> deskInfoModelList, List<CartProductModel> cartProductModelList, OnDataListener onDataListener) {
		HeavyUnionTableReqData unionTableReqData = new HeavyUnionTableReqData();
		unionTableReqData.setActionType(actionType);
		unionTableReqData.setTableTalvatiaId(toDeskInfoModel.getTermId());
		unionTableReqData.setTableTermName(toDeskInfoModel.getTableNm());
		unionTableReqData.setOrderNo(toDeskInfoModel.getOrderNo());
		unionTableReqData.setThirdOrderNo(toDeskInfoModel.getThirdOrderNo());
		// One entry per joined table, carrying its id, seat count and reserve number.
		unionTableReqData.setTableList(new ArrayList<>(deskInfoModelList.size()));
		for (DeskInfoModel deskInfoModel : deskInfoModelList) {
			HeavyBatchOpenTableReqData.OpenTableData openTableData = new HeavyBatchOpenTableReqData.OpenTableData();
			openTableData.setTableTalvatiaId(deskInfoModel.getTermId());
			openTableData.setGuestsCount(deskInfoModel.getSeatNum());
			openTableData.setReserveNo(deskInfoModel.reserveNo);
			unionTableReqData.getTableList().add(openTableData);
		}
		//从桌合并,需要多加餐品列表信息
		if (cartProductModelList != null && !cartProductModelList.isEmpty()) {
			unionTableReqData.setDetailList(new ArrayList<>(cartProductModelList.size()));
			for (CartProductModel cartProductModel : cartProductModelList) {
				OrderCreateReqData.ProductParam productParam = new OrderCreateReqData.ProductParam();
				productParam.setDetailNo(cartProductModel.getOrderProductModel().getDetailNo());
				productParam.setThirdDetailNo(cartProductModel.getOrderProductModel().getThirdDetailNo());
				productParam.setGoodsNumber(cartProductModel.getCount());
				CartHelps.unionProductList(cartProductModel.getUnionDetailList(), productParam);
				unionTableReqData.getDetailList().add(productParam);
			}
		}
		HttpParams httpParams = HttpUtils.getHttpParams();
		//重餐模式并桌请求放在线下执行
		HttpUtils.addOfflineOrderParams(httpParams, orderModel);
		HttpUtils.getHttpParamJSON(httpParams, unionTableReqData);
		httpParams.mustOffline();
		HttpUtils.asyncWithUri(HttpUri.SAAS_HEAVY_UNION_TABLE_ACTION, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				boolean success = httpStatus.success;
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	//重餐模式并桌 接口
	public HttpStatus unionTableAction(HeavyUnionTableReqData unionTableReqData) {
		List<String> tableTalvatiaIdS = new ArrayList<>(unionTableReqData.getTableList().size());
		for (HeavyBatchOpenTableReqData.OpenTableData openTableData : unionTableReqData.getTableList()) {
			tableTalvatiaIdS.add(openTableData.getTableTalvatiaId());
		}
		HttpStatus unionTableStatus = null;
		// actionType must not be null, because a switch on a null String throws
		// NullPointerException. ca_40 joins tables, ca_41 cancels the join.
		switch (unionTableReqData.getActionType()) {
			case "ca_40": //并入桌
				unionTableStatus = unionTableAdd(unionTableReqData, tableTalvatiaIdS);
				break;
			case "ca_41": //取消并桌
				unionTableStatus = unionTableRemove(unionTableReqData, tableTalvatiaIdS);
				break;
			default:
				break;

		}
		// An unknown action type returns a status built from the not-supported message instead of
		// null.
		if (unionTableStatus == null) {
			unionTableStatus = new HttpStatus<>(I18nUtils.getString(R.string.zan_bu_zhi_chi_gai_gong_neng));
		}
		return unionTableStatus;
	}

	/**
	 * Sends the table that is kept plus the ids of the tables being detached.
	 */
	public HttpStatus unionTableRemove(HeavyUnionTableReqData unionTableReqData, List<String> tableTalvatiaIdS) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("tableTalvatiaId", unionTableReqData.getTableTalvatiaId());//保留桌
		httpParams.put("cancelUnionTableList", tableTalvatiaIdS);//取消合并桌
		return HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_UNION_TABLE_REMOVE, httpParams);
	}

	/**
	 * Sends the main table, the ids of the joined tables and the order number.
	 */
	public HttpStatus unionTableAdd(HeavyUnionTableReqData unionTableReqData, List<String> tableTalvatiaIdS) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("tableTalvatiaId", unionTableReqData.getTableTalvatiaId());//主单桌
		httpParams.put("unionTableList", tableTalvatiaIdS);
		httpParams.put("orderNo", unionTableReqData.getOrderNo());
		return HttpUtils.syncWithUri(HttpUri.SAAS_HEAVY_UNION_TABLE_ADD, httpParams);
	}

	/**
	 * 餐饮Saas 订单下菜确认
	 *
	 * @param orderModel
	 * @param addProductList
	 * @param cancelProductList
	 */
	public void orderDishConfirm(final OrderModel orderModel, List<OrderProductModel> addProductList, List<OrderProductModel> cancelProductList, final OnDataListener onDataListener) {
		HttpUri httpUri = HttpUri.SAAS_HEAVY_ORDER_DISH_CONFIRM;
		HttpParams httpParams = HttpUtils.getHttpParams();
		// String concatenation turns the order number into text. A null becomes the text "null".
		httpParams.putSignParam("orderNo", orderModel.getOrderNo() + "");
		httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
		HttpUtils.addOfflineOrderParams(httpParams, orderModel);
		//主桌号
		httpParams.put("tableTalvatiaId", orderModel.getTableTalvatiaId());
		httpParams.put("tableTermName", orderModel.getDeskName());
		//取消商品列表
		if (cancelProductList != null && cancelProductList.size() > 0) {
			// Sets drop duplicate detail numbers, so each detail is sent once per list.
			Set<Long> detailNoSet = new HashSet<>();
			Set<String> cancelThirdDetailList = new HashSet<>();
			for (OrderProductModel model : cancelProductList) {
				detailNoSet.add(model.getDetailNo());
				cancelThirdDetailList.add(model.getThirdDetailNo());
			}
			httpParams.put("cancelDetailList", detailNoSet);
			httpParams.put("cancelThirdDetailList", cancelThirdDetailList);
		}
		//确认商品列表
		if (addProductList != null && addProductList.size() > 0) {
			Set<Long> detailNoSet = new HashSet<>();
			Set<String> thirdDetailNoSet = new HashSet<>();
			for (OrderProductModel model : addProductList) {
				detailNoSet.add(model.getDetailNo());
				thirdDetailNoSet.add(model.getThirdDetailNo());
			}
			httpParams.put("confirmDetailList", detailNoSet);
			httpParams.put("confirmThirdDetailList", thirdDetailNoSet);
		}
		httpParams.mustOffline();
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				// On success the server copy replaces the order in desk state, the database, the
				// print queue and the order notifications, in that order. A parse error is only
				// logged, and the listener still receives the success status.
				if (httpStatus.success) {
					try {
						String orderString = httpStatus.obj.toString();
						OrderModel tmpOrderModel = ObjectJsonMapper.parseJsonObject(orderString, OrderModel.class);
						tmpOrderModel.setJson(orderString);
						// 保存修改后的订单信息
						DeskStateManager.getInstance().updateOrderModel(tmpOrderModel);
						SqliteProductManager.getInstance().saveOrUpdateOrder(tmpOrderModel);
						PrintManager.getInstance().printHeavyOrder(tmpOrderModel);
						OrderManager.getInstance().notifyOrder(tmpOrderModel);
					} catch (Exception e) {
						XLog.e("菜品确认异常了", e);
					}
				} else if ("100013".equals(httpStatus.code)) {
					// 重新查询订单并保存，回调仍返回确认请求的结果
					MqttOrderModel mqttOrderModel = new MqttOrderModel(orderModel.getThirdOrderNo());
					getOrderInfo(mqttOrderModel, new OnDataListener<OrderModel>() {

						@Override
						public void callBack(HttpStatus<OrderModel> orderStatus) {
							ActivityManager.getInstance().dismissDialog();
							if (orderStatus.success) {
								SqliteProductManager.getInstance().saveOrUpdateOrder(orderStatus.obj);
							}
							if (onDataListener != null) {
								onDataListener.callBack(httpStatus);
							}
						}
					});
					return;
				}
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}

			}
		});

	}

	/**
	 * 订单商品更新打印状态
	 *
	 * @param printProductList
	 */
	public void orderUpdatePrintState(final OrderModel orderModel, List<OrderProductModel> printProductList, final OnDataListener onDataListener) {
		List<String> thirdDetailList = new ArrayList<>(printProductList.size());
		List<Long> detailList = new ArrayList<>(printProductList.size());
		boolean isContainsSpecificDisDz = false;
		for (OrderProductModel product : printProductList) {
			// Only products not yet printed are sent. The passed objects are marked printed in
			// place, before the server replies.
			if (!product.isDishPrintState()) {
				product.setDishPrintState("1");
				thirdDetailList.add(product.getThirdDetailNo());
				detailList.add(product.getDetailNo());
				// Any detail number below 100 forces the offline path below.
				if (product.getDetailNo() < 100) {//认定为特殊菜品
					isContainsSpecificDisDz = true;
				}
			}
		}
		//打印状态未更新 无需请求
		if (thirdDetailList.size() == 0) {
			return;
		}
		//此处是界面订单列表内存中的订单状态更新
		for (OrderProductModel tmpDetail : orderModel.getDetailList()) {
			tmpDetail.setDishPrintState("1");
		}
		//将订单打印状态缓存到本地
		SqliteProductManager.getInstance().saveOrUpdateOrderPrint(orderModel, true);
		HttpUri httpUri = HttpUri.ORDER_UPDATE_DISH_PRINT;
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("thirdOrderNo", orderModel.getThirdOrderNo());
		httpParams.putSignParam("orderNo", orderModel.getOrderNo() + "");
		// Heavy orders, orders without a valid order number, and orders with special dishes go
		// offline with third detail numbers. All others go online with detail numbers.
		if (orderModel.isHeavyOrder() || !orderModel.isVaildOrderNo() || isContainsSpecificDisDz) {
			httpParams.mustOffline();//线下执行
			httpParams.put("thirdDetailList", thirdDetailList);
		} else {
			httpParams.put("detailList", detailList);
		}
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (httpStatus.success) {
					String orderString = httpStatus.obj.toString();
					OrderModel orderTmpModel = ObjectJsonMapper.parseJsonObject(orderString, OrderModel.class);
					orderTmpModel.setJson(orderString);
					// The server copy is saved unless the local order is not payable and the
					// server copy is payable.
					if (orderModel.isHeavyOrder() || orderModel.isCanPay() || !orderTmpModel.isCanPay()) {
						SqliteProductManager.getInstance().saveOrUpdateOrder(orderTmpModel);
					}
					if (orderTmpModel.isHeavyOrder()) {
						//餐饮版本 餐桌数据覆盖订单状态
						DeskStateManager.getInstance().updateOrderModel(orderTmpModel);
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 扫码点单 获取配送日志
	 *
	 * @param orderModel
	 * @param onDataListener
	 */
	public void orderCourierLog(final OrderModel orderModel, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getScanAppBaseParams();
		httpParams.put("orderNo", orderModel.getOrderNo() + "");
		HttpUri httpUri = HttpUri.SCANAPP_ORDER_COURIER_LOG;
		// The channel type picks the courier log endpoint. Unlisted types use the scan-app
		// endpoint. A null channel type throws in the switch.
		switch (orderModel.getChannelType()) {
			case "02":
				httpUri = HttpUri.ELE_ORDER_COURIER_LOG;
				break;
			case "03":
			case "04":
				httpUri = HttpUri.MT_ORDER_COURIER_LOG;
				break;
			case "05":
			case "06":
				httpUri = HttpUri.FM_ORDER_COURIER_LOG;
				break;
			case "09":
				httpUri = HttpUri.DOUYIN_ORDER_COURIER_LOG;
				break;
			case "15":
				httpUri = HttpUri.DOUYIN_HOUR_ORDER_COURIER_LOG;
				break;
			default:
				break;
		}
		HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), httpUri, httpParams, new HttpCallback() {
			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (httpStatus.success) {
					try {
						List<CellStatusModel> cellStatusModelList = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<CellStatusModel>>() {
						});
						orderModel.setCellStatusList(cellStatusModelList);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	@Override
	public void orderCourierLocation(String channelNo, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getScanAppBaseParams();
		httpParams.put("orderNo", channelNo);
		HttpUri httpUri = HttpUri.SCANAPP_COURIER_LOCATION;
		HttpUtils.asyncWithUri(LMAppConfig.getScanAppUrl(), httpUri, httpParams, new HttpCallback() {

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (httpStatus.success) {
					try {
						// If parsing fails, obj keeps the raw response instead of an
						// OrderCourierModel.
						httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), OrderCourierModel.class);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 获取全局配置数据
	 *
	 * @param onDataListener
	 */
	public void settingConfigLoad(String localConfigVersion, final OnDataListener onDataListener) {
		// When not logged in, nothing is sent and the listener is never called.
		if (!LoginCtrl.getInstance().isLogin()) {
			return;
		}
		HttpParams httpParams = HttpUtils.getHttpParams();
		// An empty or "0" local version is sent as "01".
		httpParams.put("configVersion", TextUtils.isEmpty(localConfigVersion) || "0".equals(localConfigVersion) ? "01" : localConfigVersion);
		HttpUtils.asyncWithUri(HttpUri.GET_SETTING_CONFIG, httpParams, new HttpCallback() {

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				// Settings are stored only on success. obj must be a JSONObject here, otherwise
				// the cast throws ClassCastException.
				if (httpStatus.success) {
					AppSettingManager.getInstance().serverSettingNotify((JSONObject) httpStatus.obj);
					AppSettingConfig.setSettingData("", (JSONObject) httpStatus.obj);
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 保存全局配置数据
	 *
	 * @param onDataListener
	 */
	public void settingConfigSave(JSONObject configData, final OnDataListener onDataListener) {
		// When not logged in, nothing is sent and the listener is never called.
		if (!LoginCtrl.getInstance().isLogin()) {
			return;
		}
		HttpParams httpParams = HttpUtils.getHttpParamJSON(configData);
		HttpUtils.asyncWithUri(HttpUri.SAVE_SETTING_CONFIG, httpParams, new HttpCallback() {

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 网络加载商品图片
	 *
	 * @param pageParams
	 * @param goodsName
	 * @param onDataListener
	 */
	public void loadNetPics(PageParams pageParams, String goodsName, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("goodsName", goodsName);
		httpParams = HttpUtils.getHttpParamJSON(httpParams, pageParams);
		HttpUtils.asyncWithUri(HttpUri.GET_NET_PIC, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (httpStatus.success) {
					httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<String>>() {
					});
				} else {
					// On failure the listener gets a null obj instead of the raw response.
					httpStatus.obj = null;
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 修改现金备用金
	 *
	 * @param imprestAmt
	 * @param startTimeStr
	 * @param onDataListener
	 */
	public void editCashierImprest(long imprestAmt, String startTimeStr, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("imprestAmt", imprestAmt);
		httpParams.put("startTimeStr", startTimeStr);
		// The end time is the moment this request is built.
		httpParams.put("endTimeStr", StringHelp.currentDateAndTime());
		HttpUtils.asyncWithUri(HttpUri.EDIT_CASHIER_IMPREST, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 保存现金备用金
	 *
	 * @param imprestAmt
	 * @param onDataListener
	 */
	public void saveCashierImprest(long imprestAmt, final OnDataListener onDataListener) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("imprestAmt", imprestAmt);
		HttpUtils.asyncWithUri(HttpUri.SAVE_CASHIER_IMPREST, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 请求云打印交接班信息
	 *
	 * @param queryType
	 * @param startDateStr
	 * @param endDateStr
	 */
	public void printCouldCashierShiftInfo(String queryType, String startDateStr, String endDateStr) {
		HttpParams httpParams = HttpUtils.getHttpParams();
		// Empty arguments are left out of the request rather than sent blank.
		if (!TextUtils.isEmpty(queryType)) {
			httpParams.put("queryType", queryType);
		}
		if (!TextUtils.isEmpty(startDateStr)) {
			httpParams.put("startTimeStr", startDateStr);
		}
		if (!TextUtils.isEmpty(endDateStr)) {
			httpParams.put("endTimeStr", endDateStr);
		}
		UserModel userModel = LoginCtrl.getInstance().getUserModel();
		// Without a logged-in user nothing is sent. A dialog opened by the caller is still
		// dismissed in both branches.
		if (userModel != null) {
			httpParams.put("termId", userModel.getTermId());
			if (userModel.isBusiGas()) {
				httpParams.put("queryOli", "1");
			}
			httpParams.put("dataPrecision", "01");
			HttpUtils.asyncWithUri(HttpUri.PRINT_CASHIER_SHFT_INFO, httpParams, new HttpCallback() {
				@Override
				public void onResponse(HttpStatus httpStatus) {
					ActivityManager.getInstance().dismissDialog();
				}
			});
		} else {
			ActivityManager.getInstance().dismissDialog();
		}

	}

	/**
	 * 获取员工交接班信息 查看日结和交接班打印所用
	 */
	public void cashierShiftInfo(ShiftParams shiftParams, final OnDataListener<CashierShiftStatisticsModel> onDataListener) {
		//小票已查看隐藏详情权限
		shiftParams.setQueryHideOrder(AppPermissionHelps.actionCheckPermission("501402") ? "0" : "1");
		// The charge-off pay type is empty when isCreditChangePay() is true, otherwise "01".
		if (isCreditChangePay()) {
			shiftParams.setChargeOffPayType("");
		} else {
			shiftParams.setChargeOffPayType("01");
		}
		HttpUri httpUri = HttpUri.CASHIER_SHIFT_INFO;
		// A non-empty logout type switches to the logout endpoint and adds the package discount
		// flag. A stored true sends "0", false or absent sends "1".
		if (!TextUtils.isEmpty(shiftParams.getShiftLogoutType())) {//交班时走登出接口
			httpUri = HttpUri.CASHIER_LOGOUT;
			shiftParams.setQueryPackageDisAmt(SharedPreferencesUtil.get("show_package_discount", false) ? "0" : "1");
		}
		HttpUtils.asyncWithUri(httpUri, HttpUtils.getHttpParamJSON(shiftParams), new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (httpStatus.success) {
					try {
						CashierShiftStatisticsModel statisticsModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashierShiftStatisticsModel.class);
						if (statisticsModel.shiftGoodsSpecData != null) {
							statisticsModel.shiftGoodsSpecData.excludeServiceTips();
						}
						PrintUtils.handlePayName(statisticsModel);
						httpStatus.obj = statisticsModel;
					} catch (Exception e) {
						XLog.e("交接班数据异常", e);
						httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
						httpStatus.success = false;
					}
				}
				if (onDataListener != null) {
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 上传X/Z Reading快照数据（静默成功/失败，绝不影响打印）
	 *
	 * @param isXReading     true=上传X Reading，false=上传Z Reading
	 * @param statisticsModel 班次数据（用于提取班次时间）
	 * @param payload        快照JSON字符串
	 */
	public void uploadReadingPrintRecord(boolean isXReading, CashierShiftStatisticsModel statisticsModel, String payload) {
		// Without shift data or a payload, the upload is skipped and only a warning is logged.
		if (statisticsModel == null || TextUtils.isEmpty(payload)) {
			XLog.w("Reading打印快照未上传: 班次数据或payload为空");
			return;
		}
		// Every failure here is caught and logged, so the caller's printing never sees an
		// exception. If getUserModel() returns null, the resulting NullPointerException ends up
		// here too.
		try {
			HttpParams httpParams = HttpUtils.getHttpParams();
			httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
			httpParams.put("shiftDate", getReadingShiftDate(statisticsModel));
			if (!TextUtils.isEmpty(statisticsModel.loginTimeStr)) {
				httpParams.put("loginTime", statisticsModel.loginTimeStr);
			}
			if (!TextUtils.isEmpty(statisticsModel.logoutTimeStr)) {
				httpParams.put("logoutTime", statisticsModel.logoutTimeStr);
			}
			httpParams.put("payload", payload);
			HttpUtils.getHttpParamJSON(httpParams, new JSONObject());
			HttpUri httpUri = isXReading
					? HttpUri.ADD_X_READING_PRINT_RECORD
					: HttpUri.ADD_Z_READING_PRINT_RECORD;
			HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
				@Override
				public void onResponse(HttpStatus httpStatus) {
					if (httpStatus != null && httpStatus.success) {
						XLog.d("Reading打印快照上传成功");
					} else {
						XLog.w("Reading打印快照上传失败: " + (httpStatus == null ? "status is null" : httpStatus.msg));
					}
				}
			});
		} catch (Exception e) {
			XLog.e("Reading打印快照上传异常", e);
		}
	}

	/**
	 * Uses the logout time if present, else the login time, keeping the first 10 characters. A
	 * value in "yyyy-MM-dd HH:mm:ss" form gives its "yyyy-MM-dd" part. Shorter or empty values
	 * fall back to today's device date. Locale.US keeps the digits ASCII.
	 */
	private String getReadingShiftDate(CashierShiftStatisticsModel statisticsModel) {
		String timeStr = !TextUtils.isEmpty(statisticsModel.logoutTimeStr)
				? statisticsModel.logoutTimeStr
				: statisticsModel.loginTimeStr;
		if (!TextUtils.isEmpty(timeStr) && timeStr.length() >= 10) {
			return timeStr.substring(0, 10);
		}
		return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date());
	}

    /**
     * Fetches the X-reading or Z-reading print records, depending on isX. On success the listener
     * gets a List<ReadingPrintRecordModel> in status.obj. The list is empty when the body has no
     * records. A parse failure turns the status into a failure with the generic error text. The
     * listener is called whenever it is non-null, on failure as well.
     */
    public void queryReadingPrintRecordList(boolean isX, ReadingPrintRecordQueryParams params, OnDataListener<List<ReadingPrintRecordModel>> onDataListener) {
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(params);

        HttpUri uri = isX ? HttpUri.QUERY_X_READING_PRINT_RECORD_LIST : HttpUri.QUERY_Z_READING_PRINT_RECORD_LIST;

        HttpUtils.asyncWithUri(uri, httpParamJSON, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // 返回可能是数组，或包含 "data" 数组的对象
                    try {
                        JSONArray jsonArray;
                        // The body can be a JSONArray, a JSON array in text form, or an object
                        // whose "data" field holds the array. Each shape is reduced to one
                        // JSONArray here. An object without "data" gives null, which becomes an
                        // empty list rather than an error.
                        if (status.obj instanceof JSONArray) {
                            jsonArray = (JSONArray) status.obj;
                        } else if (status.obj != null) {
                            String strJson = status.obj.toString();
                            if (strJson.startsWith("[")) {
                                jsonArray = new JSONArray(strJson);
                            } else {
                                JSONObject obj = new JSONObject(strJson);
                                jsonArray = obj.optJSONArray("data");
                            }
                        } else {
                            jsonArray = null;
                        }

                        List<ReadingPrintRecordModel> records = new ArrayList<>();
                        if (jsonArray != null) {
                            Gson gson = new Gson();
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.optJSONObject(i);
                                // Elements that are not JSON objects are skipped, so the result
                                // can be shorter than the array.
                                if (item != null) {
                                    records.add(
                                            gson.fromJson(item.toString(), ReadingPrintRecordModel.class)
                                    );
                                }
                            }
                        }

                        // Callers cast status.obj to List<ReadingPrintRecordModel>, so it is only
                        // replaced after the whole array has parsed.
                        status.obj = records;

                    } catch (Exception e) {
                        XLog.e("Reading打印记录解析失败", e);
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });

    }

    /**
     * 获取收银员交班的隔日退款订单列表
     */
    public void getNextDayRefundList(ShiftNextPayRefundParams params, OnDataListener<List<NextDayRefundModel>> onDataListener) {
        HttpParams httpParamJSON = HttpUtils.getHttpParamJSON(params);
        HttpUtils.asyncWithUri(HttpUri.CASHIER_SHIFT_NEXTDAYREfUND_LIST, httpParamJSON, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed before parsing, so it also closes when parsing throws
                // and the call is reported as a failure.
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        String strList = status.obj.toString();

                        List<NextDayRefundModel> list = new ArrayList<>();
                        JSONArray arr = new JSONArray(strList);
                        for (int i = 0; i < arr.length(); i++) {
                            // Every element must be a JSON object. A non-object element throws
                            // here, and the whole call is reported as a failure instead of being
                            // skipped.
                            NextDayRefundModel item = ObjectJsonMapper.parseJsonObject(arr.optJSONObject(i).toString(), NextDayRefundModel.class);
                            list.add(item);
                        }
                        status.obj = list;
                    } catch (Exception e) {
                        XLog.e("交接班数据异常", e);
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 仅登出
     */
    public void cashierLogoutOnly(boolean fastLogout, OnDataListener<String> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // This dereferences the user model directly, so a logged-in user must exist before any of
        // these requests are built.
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        if (fastLogout) {
            // The flag is only sent for a fast logout. Otherwise it is left out of the request
            // rather than sent as "0".
            httpParams.put("fastLogoutLogin", "1");
        }
        HttpUtils.asyncWithUri(HttpUri.CASHIER_LOGOUT_ONLY, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    JSONObject jsonObject = status.obj instanceof JSONObject ? (JSONObject) status.obj : null;
                    // status.obj always becomes a String. It is "" when the body is not a
                    // JSONObject or curLoginTimeStr is missing. The isNull check keeps a JSON null
                    // from coming back as the text "null".
                    status.obj = jsonObject != null && !jsonObject.isNull("curLoginTimeStr") ? jsonObject.optString("curLoginTimeStr") : "";
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void logout(OnDataListener<CashierShiftStatisticsModel> listener) {
        // Defaults to a LOCAL_QUERY shift change with userOper "2".
        logout(DataConstants.ShiftChangeType.LOCAL_QUERY, "2", listener);
    }

    public void logout(String shiftChangeType, String userOper, OnDataListener<CashierShiftStatisticsModel> listener) {
        // No login time and no reset or Z counter numbers; each is sent as "".
        logout(shiftChangeType, userOper, "", "", "", listener);
    }

    public void logout(String shiftChangeType, String userOper, String currentLoginTime, String resetCounterNo, String zCounterNo, OnDataListener<CashierShiftStatisticsModel> listener) {
        // The wait for the backup comes before the shift request, so the shift statistics are only
        // requested after it returns.
        BackupRestoreManager.getInstance().waitBackupData(0L);
        ShiftParams shiftParams = new ShiftParams(shiftChangeType, userOper, currentLoginTime);
        shiftParams.setResetCounterNo(resetCounterNo);
        shiftParams.setzCounterNo(zCounterNo);
        cashierShiftInfo(shiftParams, listener);
    }

    public void logout(String shiftChangeType, String userOper, String currentLoginTime, String counterNo, OnDataListener<CashierShiftStatisticsModel> listener) {
        BackupRestoreManager.getInstance().waitBackupData(0L);

        ShiftParams shiftParams;
        // ShiftOutParams is used only when a login time is given. An empty or null login time
        // falls back to plain ShiftParams.
        if (!TextUtils.isEmpty(currentLoginTime)) {
            shiftParams = new ShiftOutParams(shiftChangeType, userOper, currentLoginTime, counterNo);
        } else {
            shiftParams = new ShiftParams(shiftChangeType, userOper, currentLoginTime, counterNo);
        }

        cashierShiftInfo(shiftParams, listener);
    }


    @Override
    public void getSalesGoodsList(String date, OnDataListener<SalesGoodsStatisModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        // The date argument is sent as queryType and is omitted when empty.
        if (!TextUtils.isEmpty(date)) {
            httpParams.put("queryType", date);
        }
        HttpUtils.asyncWithUri(HttpUri.GET_SALES_GOODS_LIST, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        // Converting to text and reparsing accepts either a JSONObject or its
                        // string form in status.obj.
                        String strObj = status.obj.toString();
                        JSONObject jsonObject = new JSONObject(strObj);

                        SalesGoodsStatisModel statisModel = new SalesGoodsStatisModel();
                        statisModel.loginTimeStr = jsonObject.optString("loginTimeStr");
                        statisModel.logoutTimeStr = jsonObject.optString("logoutTimeStr");
                        // Missing totals default to 0 through optLong. A missing goodsDataList
                        // throws below and fails the whole call.
                        statisModel.totalNumber = jsonObject.optLong("totalNumber");
                        statisModel.totalSaleAmt = jsonObject.optLong("totalSaleAmt");


                        List<SalesGoodsModel> goodsModelList = new ArrayList<>();

                        JSONArray jsonArrayItems = jsonObject.getJSONArray("goodsDataList");
                        for (int i = 0; i < jsonArrayItems.length(); i++) {
                            JSONObject jsonObjectItem = jsonArrayItems.optJSONObject(i);

                            SalesGoodsModel goodsModel = ObjectJsonMapper.parseJsonObject(jsonObjectItem.toString(), SalesGoodsModel.class);
                            goodsModelList.add(goodsModel);
                        }
                        statisModel.goodsDataList = goodsModelList;
                        status.obj = statisModel;

                    } catch (Exception e) {
                        e.printStackTrace();
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * The same request and parsing as the single-date overload, with a time range and extra
     * filters.
     */
    public void getSalesGoodsList(String queryType, String timeStart, String timeEnd, boolean queryPackageDetail, String timeQueryType, OnDataListener<SalesGoodsStatisModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        httpParams.put("dataPrecision", "01");
        if (!TextUtils.isEmpty(queryType)) {
            httpParams.put("queryType", queryType);
        }

        if (!TextUtils.isEmpty(timeStart)) {
            httpParams.put("startTimeStr", timeStart);
        }

        if (!TextUtils.isEmpty(timeEnd)) {
            httpParams.put("endTimeStr", timeEnd);
        }

        if (queryPackageDetail) {
            httpParams.put("queryPackageDetail", "1");
        }

        // Only null omits timeQueryType. An empty string is still sent, unlike the isEmpty checks
        // above.
        if (timeQueryType != null) {
            httpParams.put("timeQueryType", timeQueryType);
        }

        HttpUtils.asyncWithUri(HttpUri.GET_SALES_GOODS_LIST, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    try {
                        String strObj = status.obj.toString();
                        JSONObject jsonObject = new JSONObject(strObj);

                        SalesGoodsStatisModel statisModel = new SalesGoodsStatisModel();
                        statisModel.loginTimeStr = jsonObject.optString("loginTimeStr");
                        statisModel.logoutTimeStr = jsonObject.optString("logoutTimeStr");
                        statisModel.totalNumber = jsonObject.optLong("totalNumber");
                        statisModel.totalSaleAmt = jsonObject.optLong("totalSaleAmt");


                        List<SalesGoodsModel> goodsModelList = new ArrayList<>();

                        JSONArray jsonArrayItems = jsonObject.getJSONArray("goodsDataList");
                        for (int i = 0; i < jsonArrayItems.length(); i++) {
                            JSONObject jsonObjectItem = jsonArrayItems.optJSONObject(i);

                            SalesGoodsModel goodsModel = ObjectJsonMapper.parseJsonObject(jsonObjectItem.toString(), SalesGoodsModel.class);
                            goodsModelList.add(goodsModel);
                        }
                        statisModel.goodsDataList = goodsModelList;
                        status.obj = statisModel;

                    } catch (Exception e) {
                        e.printStackTrace();
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public void getAccountGoodsTypeList(OnDataListener<List<FinanceGroupModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.ACCOUNT_GOODS_TYPE_LIST, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);

                if (status.success) {
                    try {
                        List<FinanceGroupModel> financeGroupModels = ObjectJsonMapper.parseJsonList(status.obj.toString(),
                                new TypeToken<List<FinanceGroupModel>>() {
                                }
                        );
                        status.obj = financeGroupModels;
                    } catch (Exception e) {
                        e.printStackTrace();

                    }
                }

            }

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public void getProxyReceiptList(String queryType, String timeStart, String timeEnd, OnDataListener<CashierProxyReceiptSummaryModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        boolean isHasPermission = AppPermissionHelps.actionCheckPermission("501402");
        // queryHideOrder is "0" when the user holds the permission and "1" otherwise.
        httpParams.put("queryHideOrder", isHasPermission ? "0" : "1");

        if (!TextUtils.isEmpty(timeStart)) {
            httpParams.put("startTime", timeStart);
        }

        if (!TextUtils.isEmpty(timeEnd)) {
            httpParams.put("endTime", timeEnd);
        }
        if (!TextUtils.isEmpty(queryType)) {
            // Only queryType "01" maps to queryScope "1". Any other value, empty or null, maps to
            // "0".
            httpParams.put("queryScope", "01".equals(queryType) ? "1" : "0");
        } else {
            httpParams.put("queryScope", "0");
        }
        HttpUtils.asyncWithUri(HttpUri.PROXY_RECEIPT_LIST, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                // A null body is passed through as null and no model is built.
                if (status.success && status.obj != null) {
                    CashierProxyReceiptSummaryModel summaryModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), CashierProxyReceiptSummaryModel.class);
                    status.obj = summaryModel;
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    // 带规格商品查询
    @Override
    public void getSalesGoodsSpacList(String date, OnDataListener<SalesGoodsStatisModel> listener) {
        // The date alone, with no start or end time.
        getSalesGoodsSpacList(date, null, null, listener);
    }

    public void getSalesGoodsSpacList(String queryType, String dateStartStr, String dateEndStr, boolean queryPackageDetail, String timeQueryType, List<ProductTypeModel> financeGroups, OnDataListener<SalesGoodsStatisModel> listener) {
        // No pending-pay goods are merged in.
        getSalesGoodsSpacList(queryType, dateStartStr, dateEndStr, queryPackageDetail, timeQueryType, financeGroups, false, null, listener);
    }

    /**
     * Builds per-spec sales statistics. Server rows are optionally merged with pending goods from
     * a local logout. Each row is then enriched from the local product database: group names,
     * stock unit and finance group. The dialog stays up through all of this and closes in
     * onResponse.
     */
    public void getSalesGoodsSpacList(String queryType, String dateStartStr, String dateEndStr, boolean queryPackageDetail, String timeQueryType, List<ProductTypeModel> financeGroups, boolean queryPendingPay, List<SalesGoodsSpacModel> logoutGoods, OnDataListener<SalesGoodsStatisModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("queryPendingPay", queryPendingPay ? "1" : "0");
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        httpParams.put("queryTaxInfo", "1");
        httpParams.put("dataPrecision", "01");

        boolean isHasPermission = AppPermissionHelps.actionCheckPermission("501402");
        httpParams.put("queryHideOrder", isHasPermission ? "0" : "1");

        if (!TextUtils.isEmpty(queryType)) {
            httpParams.put("queryType", queryType);
        }

        if (!TextUtils.isEmpty(dateStartStr)) {
            httpParams.put("startTimeStr", dateStartStr);
        }

        if (!TextUtils.isEmpty(dateEndStr)) {
            httpParams.put("endTimeStr", dateEndStr);
        }

        if (queryPackageDetail) {
            httpParams.put("queryPackageDetail", "1");
        }

        if (timeQueryType != null) {
            httpParams.put("timeQueryType", timeQueryType);
        }
        httpParams.put("showOriGoodsName", LoginCtrl.getInstance().getUserModel().getShowOriGoodsName());

        HttpUtils.asyncWithUri(HttpUri.GET_SALES_GOODS_SPAC_LIST, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    try {
                        // The body must already be a JSONObject. Any other type throws and fails
                        // the whole call.
                        JSONObject jsonObject = (JSONObject) status.obj;


                        SalesGoodsStatisModel statisModel = new SalesGoodsStatisModel();
                        statisModel.loginTimeStr = jsonObject.optString("loginTimeStr");
                        statisModel.logoutTimeStr = jsonObject.optString("logoutTimeStr");
                        // totalNumber is read as a double. optDouble gives NaN when the field is
                        // missing.
                        statisModel.totalNumber = jsonObject.optDouble("totalNumber");
                        statisModel.totalSaleAmt = jsonObject.optLong("totalSaleAmt");

                        // specDataList must be present. A missing array throws on length() and
                        // fails the whole call.
                        JSONArray jsonArray = jsonObject.optJSONArray("specDataList");
                        List<SalesGoodsSpacModel> goodsModelList = new ArrayList<>();

                        for (int i = 0; i < jsonArray.length(); i++) {
                            JSONObject jsonObjectItem = jsonArray.optJSONObject(i);

                            SalesGoodsSpacModel goodsModel = ObjectJsonMapper.parseJsonObject(jsonObjectItem.toString(), SalesGoodsSpacModel.class);
                            // Rows the mapper cannot turn into a model are dropped.
                            if (goodsModel != null) {
                                goodsModelList.add(goodsModel);
                            }
                        }

                        // 加入本地退出时的待支付商品
                        if (queryPendingPay && NullCheck.listNotEmpty(logoutGoods)) {
                            // Pending goods are kept separately and also appended to the main
                            // list. Their quantity and amount are added to the server totals.
                            statisModel.pendingGoodsDataList = logoutGoods;
                            goodsModelList.addAll(logoutGoods);
                            for (SalesGoodsSpacModel temp : logoutGoods) {
                                statisModel.totalNumber = StringHelp.getDoubleNum(statisModel.totalNumber, temp.goodsNumber);
                                statisModel.totalSaleAmt += temp.totalGoodsPrice;
                            }
                        }

                        statisModel.specDataList = goodsModelList;

                        // This runs after the merge, so the free and returned totals include the
                        // pending goods too.
                        for (SalesGoodsSpacModel temp : goodsModelList) {
                            statisModel.totalFreeNum = StringHelp.getDoubleNum(statisModel.totalFreeNum, temp.freeGoodsNumber);
                            statisModel.totalBackNum = StringHelp.getDoubleNum(statisModel.totalBackNum, temp.backGoodsNumber);
                            statisModel.totalFreeAmt += temp.freeGoodsPrice;
                            statisModel.totalBackAmt += temp.backGoodsPrice;
                        }

                        // This runs after every total has been accumulated and before the grouping
                        // below.
                        statisModel.excludeServiceTips();
                        XLog.i("DataManager doGetGoodsList()-开始处理分组统计信息");
                        // Starts from the locally stored product types. Finance groups found below
                        // are appended to this list.
                        statisModel.productTypeModels = SqliteProductManager.getInstance().findProductTypesTwo(0, "", false, false);
                        if (statisModel.specDataList != null && statisModel.specDataList.size() > 0) {
                            for (SalesGoodsSpacModel goodsSpacModel : statisModel.specDataList) {

                                // Rows claimed by the special-group helper skip all further
                                // enrichment: group text, unit and finance group.
                                if (SalesGoodsSpecialGroupHelper.apply(statisModel, goodsSpacModel)) {
                                    continue;
                                }

                                // goodsId must be numeric. This parse is outside the inner try, so
                                // a bad id fails the whole call.
                                List<ProductTypeModel> models = SqliteProductManager.getInstance().findProductTypesWithGoods(Long.parseLong(goodsSpacModel.goodsId));

                                String groupDesc = "";
                                if (NullCheck.listNotEmpty(models)) {
                                    // Joins the type names with "/". Types "A", "B" and "C" give
                                    // "A/B/C". No types give "".
                                    for (int i = 0; i < models.size(); i++) {
                                        if (i < models.size() - 1) {
                                            groupDesc += models.get(i).getTypeName() + "/";
                                        } else {
                                            groupDesc += models.get(i).getTypeName();
                                        }
                                    }
                                }
                                goodsSpacModel.groupDescList = groupDesc;

                                /**
                                 * 设置商品的分组
                                 */
                                goodsSpacModel.productTypeModels = models;

                                // The default unit is set first. It remains when the product is
                                // not found, is a temporary good, has no unit, or when the lookup
                                // throws.
                                goodsSpacModel.stockZhUnit = I18nUtils.getString(R.string.wu_dan_wei);
                                try {
                                    // A failure from here on only stops enrichment of this row.
                                    // The remaining rows and the result are unaffected.
                                    ProductModel productModel = SqliteProductManager.getInstance().findProduct(Long.parseLong(goodsSpacModel.goodsId));
                                    if (productModel != null) {
                                        if (!TextUtils.isEmpty(productModel.getStockZhUnit()) && !productModel.isTempGood()) {
                                            goodsSpacModel.stockZhUnit = productModel.getStockZhUnit();
                                        }

                                        //设置商品的分类标签
                                        goodsSpacModel.isfinancialGroup = productModel.isIsfinancialGroup();

                                        /************************************************************************
                                         * 分类统计
                                         */
                                        if (goodsSpacModel.isfinancialGroup) {
                                            // Each type id of the product is matched against the
                                            // caller's financeGroups. Matching entries in the
                                            // caller's list are changed in place (isFinanceGroup =
                                            // true).
                                            long[] typeIdArray = productModel.getTypeIdArray();
                                            if (typeIdArray != null && typeIdArray.length > 0) {
                                                for (long financeGroupId : typeIdArray) {
                                                    if (NullCheck.listNotEmpty(financeGroups)) {
                                                        for (ProductTypeModel financeGroup : financeGroups) {
                                                            if (financeGroup.getTypeId() == financeGroupId) {
                                                                financeGroup.isFinanceGroup = true;
                                                                // 分组列表中还没有时才加入
                                                                boolean exists = false;
                                                                // Duplicates are prevented by typeId, so a finance
                                                                // group shared by many goods is added to the
                                                                // statistics list once.
                                                                for (ProductTypeModel productTypeModel : statisModel.productTypeModels) {
                                                                    if (productTypeModel.getTypeId() == financeGroup.getTypeId()) {
                                                                        exists = true;
                                                                        break;
                                                                    }
                                                                }
                                                                if (!exists) {
                                                                    statisModel.productTypeModels.add(financeGroup);
                                                                }

                                                                // Each match clears the previous one, so a row keeps
                                                                // only its last matching finance group. With matches
                                                                // X then Y, financeDescList is Y's name and
                                                                // financeTypeModels holds only Y.
                                                                goodsSpacModel.financeTypeModels.clear();
                                                                goodsSpacModel.financeDescList = financeGroup.getTypeName();
                                                                goodsSpacModel.financeTypeModels.add(financeGroup);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                        // The reversal inverts the database order, and finance groups appended
                        // during the loop end up at the front.
                        Collections.reverse(statisModel.productTypeModels);

                        status.obj = statisModel;

                    } catch (Exception e) {
                        XLog.e("getSalesGoodsSpacList 接口处理异常", e);
                        status.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed here, after onParseRspData has finished the local
                // lookups.
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    @Override
    public void getSalesGoodsSpacList(String queryType, String dateStartStr, String dateEndStr, OnDataListener<SalesGoodsStatisModel> listener) {
        // No package detail, no time query type and no finance groups, so no finance grouping
        // takes place.
        getSalesGoodsSpacList(queryType, dateStartStr, dateEndStr, false, null, null, listener);
    }

    public void getPeriodSalesList(String queryType, String startTimeStr, String endTimeStr,
                                   boolean queryPackageDetail, final String historyQuery, final OnDataListener<List<PeroidModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        httpParams.put("dataPrecision", "01");
        // queryHideOrder is "0" when permission "501402" is granted and "1" otherwise.
        boolean checkPermission = AppPermissionHelps.actionCheckPermission("501402");
        httpParams.put("queryHideOrder", checkPermission ? "0" : "1");
        if (!TextUtils.isEmpty(queryType)) {
            httpParams.put("queryType", queryType);
        }
        if (!TextUtils.isEmpty(startTimeStr)) {
            httpParams.put("startTimeStr", startTimeStr);
        }
        if (!TextUtils.isEmpty(endTimeStr)) {
            httpParams.put("endTimeStr", endTimeStr);
        }
        // Unlike the time fields, historyQuery is left out only when it is null, so an empty
        // string is still sent.
        if (historyQuery != null) {
            httpParams.put("timeQueryType", historyQuery);
        }
        if (queryPackageDetail) {
            httpParams.put("queryPackageDetail", "1");
        }
        HttpUtils.asyncWithUri(HttpUri.GET_HOURS_STATIS_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // A failed response is passed on untouched.
                if (!httpStatus.success) {
                    return;
                }
                try {
                    JSONArray array = (JSONArray) httpStatus.obj;
                    List<PeroidModel> data = new ArrayList();
                    for (int i = 0; i < array.length(); i++) {
                        // optJSONObject returns null for an element that is not an object. The
                        // resulting exception fails the whole list, so the listener never gets a
                        // partial list.
                        PeroidModel p = ObjectJsonMapper.parseJsonObject(array.optJSONObject(i).toString(), PeroidModel.class);
                        data.add(p);
                    }
                    httpStatus.obj = data;
                } catch (Exception e) {
                    XLog.e("getSalesGoodsSpacList 接口处理异常", e);
                    // A parse failure turns the status into a failure with a generic message, so
                    // callers see one error path.
                    httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
                    httpStatus.success = false;
                }
            }
        });
    }

    @Override
    public void takeStock(final boolean strap, final String remark, ChangeProductCountParams changeProductCountParams, final OnDataListener onDataListener) {
        // A strap call verifies the ProductAcrap action, and any other call verifies
        // UpdateProductCount. A failed verification sends no request and reports code "-2" with
        // the verification message.
        ActivityManager.getInstance().verifyMenuAction(strap?VerifyAction.ProductAcrap:VerifyAction.UpdateProductCount, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean success, String msg, VerifyMenuModel verifyMenuModel) {
                if(success){
                    takeStockNoVerify(strap, remark, changeProductCountParams,onDataListener);
                }else{
                    onDataListener.callBack(new HttpStatus<>("-2", msg));
                }
            }
        });
    }

    @Override
    public void smileInit(SmileInitParams smileInitParams, OnDataListener onDataListener) {
        // With no Tpay base URL configured, the listener gets a status carrying a not-supported
        // message and no request is made.
        if (TextUtils.isEmpty(LMAppConfig.getTpayUrl())) {
            HttpStatus status = new HttpStatus();
            status.msg = I18nUtils.getString(R.string.bu_zhi_chi_gai_fu_wu);
            onDataListener.callBack(status);
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParamJSON(new HttpParams(), smileInitParams);
        HttpUtils.asyncWithUri(LMAppConfig.getTpayUrl(), HttpUri.TPAY_SMILE_INIT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                onDataListener.callBack(httpStatus);
            }
        });
    }

    public void queryUserOrderDetail(String openId, String paySsn, final OnDataListener<VipOrderDetailModel> orderDetailModelOnDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", openId);
        httpParams.put("paySsn", paySsn);
        HttpUtils.asyncWithUri(HttpUri.QUERY_USER_ORDER_DETAIL, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                // obj is turned into a VipOrderDetailModel only on success. On failure it reaches
                // the listener as returned.
                if (httpStatus.success) {

                    VipOrderDetailModel orderDetailModel = new VipOrderDetailModel();
                    orderDetailModel.parseWithJSON(httpStatus.obj.toString());
                    httpStatus.obj = orderDetailModel;
                }

                if (orderDetailModelOnDataListener != null) {
                    orderDetailModelOnDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void takeStockNoVerify(final boolean strap, final String remark, final ChangeProductCountParams changeProductCountParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), changeProductCountParams);
        HttpUtils.asyncWithUri(strap ? HttpUri.PRODUCT_SCRAP : HttpUri.TAKE_STOCK, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success && (changeProductCountParams.checkState == "12" || changeProductCountParams.checkState == "02")) {
                    //盘点・报废 成功 更新库存
                    List<Long> goodsIds = new ArrayList<>();
                    List<Double> goodsCounts = new ArrayList<>();
                    for (ChangeProductCountParams.CountProduct product : changeProductCountParams.detailList) {
                        goodsIds.add(product.goodsId);
                        // Scrap quantities are negated so that addProductCount subtracts them. For
                        // example, scrapping 3 adds -3. A stock-take passes the counted value
                        // unchanged to updateProductCount.
                        goodsCounts.add(strap ? -product.incomeCount : product.incomeCount);
                    }
                    if (strap) {
                        SqliteProductManager.getInstance().addProductCount(goodsIds, goodsCounts);
                    } else {
                        SqliteProductManager.getInstance().updateProductCount(goodsIds, goodsCounts);
                    }
                    // The message carries the stock that the goods now have, which its listeners
                    // show.
                    EventBusHelp.post(new ProductCountMessage(false, goodsIds, stockCounts(goodsIds)));
                }

                onDataListener.callBack(httpStatus);
            }
        });
    }

    public void queryGoodsScrapList(ScrapQueryParams scrapQueryParams, OnDataListener<List<StrapListModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // With null params, only the base parameters are sent, with no paging or filters.
        if (scrapQueryParams != null) {
            if (!TextUtils.isEmpty(scrapQueryParams.beginTimeStr)) {
                httpParams.put("beginTimeStr", scrapQueryParams.beginTimeStr);
            }
            if (!TextUtils.isEmpty(scrapQueryParams.endTimeStr)) {
                httpParams.put("endTimeStr", scrapQueryParams.endTimeStr);
            }
            if (!TextUtils.isEmpty(scrapQueryParams.queryParam)) {
                httpParams.put("queryParam", scrapQueryParams.queryParam);
            }
            httpParams.put("pageNum", scrapQueryParams.pageNum);
            httpParams.put("pageSize", scrapQueryParams.pageSize);
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_GOODS_SCRAP_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // A successful response with null obj reaches the listener unparsed. A parse error
                // becomes a failure that carries the exception message.
                if (httpStatus.success && httpStatus.obj != null) {
                    try {
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<StrapListModel>>() {
                                });

                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.success = false;
                        httpStatus.msg = e.getMessage();
                    }
                }
            }
        });
    }

    public void queryGoodsScrapDetail(ScrapInfoParams scrapInfoParams, OnDataListener<List<StrapInfoModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (scrapInfoParams != null) {
            // checkId is sent boxed as a Long.
            httpParams.put("checkId", Long.valueOf(scrapInfoParams.checkId));
            httpParams.put("pageNum", scrapInfoParams.pageNum);
            httpParams.put("pageSize", scrapInfoParams.pageSize);
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_GOODS_SCRAP_DETAIL, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    try {
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                                new TypeToken<List<StrapInfoModel>>() {
                                });
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.success = false;
                        httpStatus.msg = e.getMessage();
                    }
                }
            }
        });
    }

    /**
     * This sends the same pair as sellOutProduct with a limit of -1: state "0" and limit "-1".
     */
    public void sellOutProductClear(List<Long> goodsIds, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("goodsIdList", goodsIds);
        httpParams.put("sellOutState", "0");
        httpParams.put("saleCopiesLimit", "-1");
        HttpUtils.asyncWithUri(HttpUri.SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void sellOutProduct(final ProductModel shopData, final String sellOut, final double saleCopiesLimit, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("goodsIdList", Arrays.asList(shopData.getGoodsId()));
        if (sellOut != null) {
            httpParams.put("sellOutState", sellOut);
        }
        // A saleCopiesLimit of 0 means no limit change and keeps the sellOut argument as given. A
        // positive limit forces sellOutState "1", and -1 forces "0", overriding sellOut. For
        // example, sellOut "0" with a limit of 5 sends "1". Other negative limits are sent with
        // sellOut left as it is.
        if (saleCopiesLimit != 0) {
            httpParams.put("saleCopiesLimit", Double.valueOf(saleCopiesLimit));
            if (saleCopiesLimit > 0) {
                //大于0 则控制为沽清状态 1
                httpParams.put("sellOutState", "1");
            }
            if (saleCopiesLimit == -1) {
                //等于-1 则取消沽清
                httpParams.put("sellOutState", "0");
            }
        }
        HttpUtils.asyncWithUri(HttpUri.SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                try {
                    // The local product is changed and saved in every response, whatever
                    // httpStatus.success is. The stored sell-out flag comes from the sellOut
                    // argument. Errors from saving are swallowed so that the listener is still
                    // called.
                    if (saleCopiesLimit != 0) {
                        shopData.setSaleCopiesLimit(StringHelp.formatDoubleCount(saleCopiesLimit));
                    }
                    if (sellOut != null) {
                        shopData.setIsSellOut(sellOut);
                    }
                    SqliteProductManager.getInstance().saveOrUpdateSimpleProduct(shopData);

                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }

            }
        });

    }

    public void querySpecSellOutList(final boolean isLoading, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.QUERY_SPEC_SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                parseProductSpecList(httpStatus);
            }

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The same flag controls both show and dismiss, so the dialog calls stay paired.
                if (isLoading) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (isLoading) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    public void updateSpecSellOut(long detailTempId, final boolean isSell, OnDataListener listener) {
        // An id with no local spec item returns here without a request and without calling the
        // listener.
        ShopSpecItemModel item = SqliteProductManager.getInstance().getSpecItem(detailTempId);
        if (item == null) {
            return;
        }
        updateSpecSellOut(item, isSell, listener);
    }

    public void updateSpecSellOut(ShopSpecItemModel item, final boolean isSell, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("detailTempIdList", Arrays.asList(item.getDetailTempId()));
        httpParams.put("isSellOut", isSell ? "1" : "0");
        HttpUtils.asyncWithUri(HttpUri.UPDATE_SPEC_SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // The local spec is updated only after the server accepts the change. Failures in
                // the local update are swallowed, and the listener still gets the server status.
                if (httpStatus.success) {
                    try {
                        //设置成功
                        item.setSellOut(isSell);
                        // 更新数据
                        SqliteProductManager.getInstance()
                                .saveOrUpdateShopSpecs(item.getSpecTempId(), item.getDetailTempId(), isSell);
                        SqliteProductManager.getInstance().refreshSpecData();
                        EventBusHelp.post(new BaseMessage(MessageType.UPDATE_PRODUCT_SPEC_SELL_ONE));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }

            }

        });
    }

    public void updateSpecSellOut(List<Long> detailTempIdList, final boolean isSell, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("detailTempIdList", detailTempIdList);
        httpParams.put("isSellOut", isSell ? "1" : "0");
        HttpUtils.asyncWithUri(HttpUri.UPDATE_SPEC_SELL_OUT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            // The list variant writes SQLite in onParseRspData, which happens before onResponse
            // dismisses the dialog and notifies the listener. It posts UPDATE_PRODUCT_SPEC_SELL_MORE, while the
            // single-item variant posts UPDATE_PRODUCT_SPEC_SELL_ONE.
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                // Each id is looked up again from SQLite to get its specTempId, which
                // saveOrUpdateShopSpecs needs.
                for (long detailTempId : detailTempIdList) {
                    ShopSpecItemModel item = SqliteProductManager.getInstance().getSpecItem(detailTempId);
                    // 更新数据
                    SqliteProductManager.getInstance()
                            .saveOrUpdateShopSpecs(item.getSpecTempId(), item.getDetailTempId(), isSell);
                }
                SqliteProductManager.getInstance().refreshSpecData();
                EventBusHelp.post(new BaseMessage(MessageType.UPDATE_PRODUCT_SPEC_SELL_MORE));

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }

            }

        });
    }

    public void querySpProductInfo(long id, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("goodsId", Long.valueOf(id));
        HttpUtils.asyncWithUri(HttpUri.QUERY_PRODUCT_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    try {
                        // A parse failure turns a server success into a failure with a
                        // product-data message.
                        httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), AddProductData.class);
                    } catch (Exception e) {
                        XLog.e("selectSpProduct 处理失败", e);
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.shang_pin_shu_ju_chu_li_shi_bai);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void prouctStock(StockProductParams stockProductParams, OnDataListener onDataListener) {

        // purchaseSortType 1 reverses detailList in place, and 2 sorts it ascending by goodsSn.
        // Any other value keeps the caller's order. The request body and the local count loop in
        // onResponse both see the reordered list.
        int sType = LoginCtrl.getInstance().getUserModel().getPurchaseSortType();
        switch (sType) {
            case 1:
                //逆序
                Collections.reverse(stockProductParams.detailList);
                break;
            case 2:
                //升序
                Collections.sort(stockProductParams.detailList, (product, t1) -> {
                    if (product.goodsSn > t1.goodsSn)
                        return 1;
                    else if (product.goodsSn == t1.goodsSn)
                        return 0;
                    else
                        return -1;
                });
                break;
        }
        HttpParams params = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), stockProductParams);
        // The product-count lock is set before the request is sent. It is cleared in onResponse
        // after the local counts are applied, on both success and failure.
        AppWorkManager.getInstance().setLockProductCount(true);
        HttpUtils.asyncWithUri(HttpUri.PRODUCT_STOCK, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    List<LogisticsManageOrderModel> stockOviList = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<LogisticsManageOrderModel>>() {
                    });
                    if (!stockOviList.isEmpty()) {
                        // obj is replaced by the first order only when the parsed list is
                        // non-empty. Otherwise the listener gets the list as parsed.
                        httpStatus.obj = stockOviList.get(0);
                    }
                    // Local stock changes at once only when isManualConfirm is "0". orderType "01"
                    // adds the counts, and every other order type subtracts them.
                    if (stockProductParams.isManualConfirm.equals("0")) {
                        boolean inStock = stockProductParams.orderType.equals("01");
                        List<Long> ids = new ArrayList<>();
                        List<Double> countsList = new ArrayList<>();

                        for (StockProductParams.StockProduct stockProduct : stockProductParams.detailList) {
                            // When tmpGoodsId differs from goodsId, both ids get an entry: goodsId
                            // with incomeCount and tmpGoodsId with tmpGoodsCount. When they are
                            // equal, only tmpGoodsCount is applied. For example, an in-stock order
                            // with goodsId 7/incomeCount 2 and tmpGoodsId 9/tmpGoodsCount 4 gives
                            // ids [7, 9] and counts [2, 4]. Any other order type gives [-2, -4].
                            // ids and countsList must stay index-aligned.
                            if (stockProduct.tmpGoodsId != stockProduct.goodsId) {
                                ids.add(stockProduct.goodsId);
                                double incomeCount = stockProduct.incomeCount;
                                if (!inStock) {
                                    incomeCount = -incomeCount;
                                }
                                countsList.add(incomeCount);
                            }
                            ids.add(stockProduct.tmpGoodsId);
                            double tmpGoodsCount = stockProduct.tmpGoodsCount;
                            if (!inStock) {
                                tmpGoodsCount = -tmpGoodsCount;
                            }
                            countsList.add(tmpGoodsCount);
                        }
                        SqliteProductManager.getInstance().addProductCount(ids, countsList);
                        EventBusHelp.post(new ProductCountMessage(false, ids, stockCounts(ids)));
                    }
                }
                AppWorkManager.getInstance().setLockProductCount(false);
                onDataListener.callBack(httpStatus);
            }
        });

    }

    /**
     * The local stock that each of the goods now has, as the listeners of ProductCountMessage set it.
     */
    private static List<Double> stockCounts(List<Long> goodsIds) {
        List<Double> counts = new ArrayList<>();
        for (long goodsId : goodsIds) {
            ProductModel product = SqliteProductManager.getInstance().findProduct(goodsId);
            counts.add(product == null ? 0 : product.getGoodsCount());
        }
        return counts;
    }

    public void makeProuct(MakeProductParams makeProductParams, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParamJSON(HttpUtils.getHttpParams(), makeProductParams);
        HttpUtils.asyncWithUri(HttpUri.MAKE_PRODUCT, params, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // Printing runs only after a successful make. A print error is swallowed so that
                // the listener still receives the server result.
                if (httpStatus.success) {
                    //打印
                    try {
                        PrintManager.getInstance().printMakeProducts(makeProductParams);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                onDataListener.callBack(httpStatus);
            }
        });
    }

    public void getGoodsPurchaseList(String orderType, String queryParam, PageParams pageParams, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (!TextUtils.isEmpty(orderType)) {
            httpParams.put("orderType", orderType);
        }
        if (!TextUtils.isEmpty(queryParam)) {
            httpParams.put("queryParam", queryParam);
        }

        httpParams = HttpUtils.getHttpParamJSON(httpParams, pageParams);
        HttpUtils.asyncWithUri(HttpUri.GET_GOODS_PURCHASE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    // pageParams is read inside the callback, so it must not be null. A pageIndex
                    // of 0 or 1 counts as the first page and resets stockOrderList.
                    if (pageParams.pageIndex <= 1) {
                        stockOrderList.clear();
                    }

                    List<LogisticsManageOrderModel> list = new ArrayList<>();
                    // If parsing fails partway, the loop stops. The listener still gets success,
                    // with only the items parsed before the failure, and stockOrderList keeps the
                    // numbers added up to that point.
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.optString(i);
                            LogisticsManageOrderModel logisticsManageOrderModel = ObjectJsonMapper.parseJsonObject(
                                    json, LogisticsManageOrderModel.class);
                            list.add(logisticsManageOrderModel);

                            // An order goes into stockOrderList when its orderState is "02" or
                            // "15", or when either check-shift flag is set.
                            if ("02".equals(logisticsManageOrderModel.orderState)
                                    || logisticsManageOrderModel.isSelfShopCheckShift()
                                    || logisticsManageOrderModel.isTransShopCheckShift()
                                    || "15".equals(logisticsManageOrderModel.orderState)) {
                                stockOrderList.add(Long.valueOf(logisticsManageOrderModel.orderNo));
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // Replaced even when parsing threw, so on success obj is always a List,
                    // possibly empty or partial.
                    httpStatus.obj = list;
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * When isSaveUnderOrderIfAcceptOrder is true, the request runs only after the
     * StockUpdateCountConfirm check passes. If the check is refused, the listener gets code "-2"
     * with the check's message and no request is sent.
     */
    public void dealGoodsPurchase(DealGoodsPurchaseParams dealGoodsPurchaseParams, boolean isSaveUnderOrderIfAcceptOrder,
                                  OnDataListener onDataListener) {
        if (isSaveUnderOrderIfAcceptOrder) {
            ActivityManager.getInstance().verifyMenuAction(VerifyAction.StockUpdateCountConfirm, new OnVerifyActionListener() {
                @Override
                public void onVerifyAction(boolean isPassed, String message, VerifyMenuModel verifyMenuModel) {
                    if (isPassed) {
                        dealGoodsPurchaseNoVerify(dealGoodsPurchaseParams, onDataListener);
                    } else {
                        if (onDataListener != null) {
                            onDataListener.callBack(new HttpStatus("-2", message));
                        }
                    }
                }
            });
        } else {
            dealGoodsPurchaseNoVerify(dealGoodsPurchaseParams, onDataListener);
        }
    }

    /**
     * Sends the request without the permission check. Callers that skip dealGoodsPurchase also
     * skip that check.
     */
    public void dealGoodsPurchaseNoVerify(DealGoodsPurchaseParams dealGoodsPurchaseParams, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, dealGoodsPurchaseParams);
        HttpUtils.asyncWithUri(HttpUri.DEAL_GOODS_PURCHASE, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    @Override
    public void getManufacturerList(OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_MANUFACTURER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        List<ManufacturerModel> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.optString(i);
                            ManufacturerModel manufacturerModel = ObjectJsonMapper.parseJsonObject(
                                    json, ManufacturerModel.class);
                            // Uses the manufacturer name as the key, with a null value.
                            manufacturerModel.setKeyAndValue(manufacturerModel.mftName, null);
                            list.add(manufacturerModel);
                        }
                        // Only reached when the whole array parses. On failure obj stays the raw
                        // response text while success remains true.
                        httpStatus.obj = list;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void getRepositoryGoodsList(long shopId, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("transShopId", shopId);
        HttpUtils.asyncWithUri(HttpUri.GET_REPOSITORY_GOODS_LIST, httpParams, new HttpCallback() {

            // Parsing happens in onParseRspData rather than onResponse. No progress dialog is
            // shown for this request.
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        // Maps goodsId to the transferable count. Goods that findProduct cannot
                        // find in the local product store are left out of the map and are not
                        // updated.
                        BookModel map = new BookModel();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            SimpleGoodInfoModel simpleGoodInfoModel =
                                    ObjectJsonMapper.parseJsonObject(jsonArray.optString(i),
                                            SimpleGoodInfoModel.class);

                            ProductModel productModel = SqliteProductManager.getInstance().findProduct(simpleGoodInfoModel.getGoodsId());
                            if (productModel != null) {
                                // Writes the count onto the ProductModel returned by findProduct,
                                // in addition to recording it in the map.
                                productModel.setTmpStockCount(simpleGoodInfoModel.getTransGoodsCount());
                                map.map.put(productModel.getGoodsId(), simpleGoodInfoModel.getTransGoodsCount());
                                // Overwritten on every matched item, so it ends up holding the
                                // value from the last goods item found locally. If nothing
                                // matched, it keeps the BookModel default.
                                map.isOverOrdering = simpleGoodInfoModel.isOverOrder();
                            }
                        }
                        httpStatus.obj = map;
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void getShopList(boolean isNoNeedTransAllType, OnDataListener<List<ShopInfoModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // true asks for all shops. false asks only for shops of type "03".
        if (isNoNeedTransAllType) {
            httpParams.put("showAllShop", true);
        } else {
            httpParams.put("shopType", "03");
        }

        HttpUtils.asyncWithUri(HttpUri.GET_SHOP_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        List<ShopInfoModel> list = new ArrayList<>();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            String json = jsonArray.optString(i);
                            ShopInfoModel shopInfoModel = ObjectJsonMapper.parseJsonObject(
                                    json, ShopInfoModel.class);
                            // Uses the shop name as the key, with a null value.
                            shopInfoModel.setKeyAndValue(shopInfoModel.getShopName(), null);
                            list.add(shopInfoModel);
                        }
                        httpStatus.obj = list;

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void queryCustomerInfosNoOrder(PageParams pageParams, String phone, OnDataListener onDataListener) {
        // A null pageParams defaults to the first page with a page size of 50.
        if (pageParams == null) {
            pageParams = new PageParams();
            pageParams.pageSize = 50;
        }
        // -1 is the order number that selects the phone-only lookup in queryCustomerInfos.
        queryCustomerInfos(pageParams, -1L, phone, onDataListener);
    }

    /**
     * 按手机号查询会员信息及订单可用优惠券
     */
    public void queryCustomerInfos(long orderNo, String phone, final OnDataListener<List<CustomerModel>> onDataListener) {
        // Passes null paging, so the coupon lookup sends no page parameters.
        queryCustomerInfos(null, orderNo, phone, onDataListener);
    }

    public void queryCustomerInfos(PageParams pageParams,
                                   long orderNo, String phone, OnDataListener<List<CustomerModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (!TextUtils.isEmpty(phone)) {
            httpParams.putSignParam("phone", phone);
        }

        HttpUri httpUri;
        // -1 means no order: a phone lookup, paged only when pageParams is given. Any other value,
        // including 0, uses the coupon endpoint and sends the number as a string.
        if (orderNo == -1) {
            if (pageParams != null) {
                httpParams.put("pageSize", pageParams.pageSize);
                httpParams.put("pageNum", pageParams.pageIndex);
            }
            httpUri = HttpUri.QUERY_CUSTOMER_BY_PHONE;
        } else {
            httpParams.put("mergeCouponFlag", "1");
            httpUri = HttpUri.QUERY_CUSTOMER_COUPON_BY_PHONE;
            httpParams.put("orderNo", orderNo + "");
        }

        httpParams.put("ver", "3");
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.cha_xun_zhong));
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    List<CustomerModel> list = null;
                    try {
                        list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<CustomerModel>>() {
                        });
                        httpStatus.obj = list;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // An empty or unparseable result is turned into a failure with a "no member
                    // found" message, so callers never get success with an empty list.
                    if (list == null || list.size() == 0) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.wei_cha_xun_dao_hui_yuan_xin_xi);
                    }
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void queryCustomerMultiPay(InputMemberQueryParams queryParams, OnDataListener<List<MemberInfoModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUri httpUri = HttpUri.QUERY_CUSTOMER_BY_MULTI_PAY;
        // Order-based lookup when paying, or when orderNo is greater than 1. orderNo is sent only
        // when it is positive. openId and phone are both sent as signed parameters, even if empty.
        if (queryParams.isPayOrder || queryParams.orderNo > 1) {
            if (queryParams.orderNo > 0) {
                httpParams.put("orderNo", queryParams.orderNo);
            }
            httpParams.putSignParam("openId", queryParams.openId);
            httpParams.putSignParam("phone", queryParams.phone);
        } else {
            httpUri = HttpUri.QUERY_CUSTOMER_BY_PHONE;
            httpParams.put("ver", "3");

            // Phone lookup: openId takes priority, and phone is sent only when openId is empty.
            if (!TextUtils.isEmpty(queryParams.openId)) {
                httpParams.put("openId", queryParams.openId);
            } else {
                httpParams.putSignParam("phone", queryParams.phone);
            }
        }

        if (!TextUtils.isEmpty(queryParams.preCardNo)) {
            httpParams.put("preCardNo", queryParams.preCardNo);
        }
        httpParams.put("mergeCouponFlag", "1");
        httpParams.put("morePhoneVer", "2");
        // A null qryUserType is sent as an empty string.
        httpParams.put("qryUserType", queryParams.qryUserType == null ? "" : queryParams.qryUserType);
        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (queryParams.showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<MemberInfoModel> list = parseMemberList(httpStatus);
                        httpStatus.obj = list;
                        // The first member is cached against the order only for pay-order lookups.
                        if (list != null && list.size() > 0 && queryParams.isPayOrder) {
                            TableCacheManager.getInstance().saveMemberInfo(list.get(0), queryParams.orderNo, null);
                        }
                    } catch (Exception e) {
                        // A parse or cache failure turns a successful response into a failure with
                        // a generic processing-error message.
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai);
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (queryParams.showProgress) {
                    // The dialog is dismissed with a 300 ms delay rather than at once.
                    ActivityManager.getInstance().delayedDismiss(300L);
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public HttpStatus<MemberInfoModel> queryMemberInfo(MealOrderInfoModel orderInfo, OrderDisModel orderDis) {
        // A non-empty preCardNo on the order overwrites the one in orderDis, and that change stays
        // on the caller's orderDis object. orderDis must not be null.
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPreCardNo())) {
            orderDis.setPreCardNo(orderInfo.getPreCardNo());
        }
        return queryMemberInfo(orderDis.getOrderNo(), orderDis.getMemberOpenId(), orderDis.getPreCardNo());
    }

    public HttpStatus<MemberInfoModel> queryMemberInfo(OrderModel orderInfo, OrderDisModel orderDis) {
        if (orderInfo != null && !TextUtils.isEmpty(orderInfo.getPreCardNo())) {
            orderDis.setPreCardNo(orderInfo.getPreCardNo());
        }

        return queryMemberInfo(orderDis.getOrderNo(), orderDis.getMemberOpenId(), orderDis.getPreCardNo());
    }

    /**
     * Synchronous: the result is returned to the caller instead of going to a listener. On success
     * obj holds a single MemberInfoModel, not a list.
     */
    public HttpStatus<MemberInfoModel> queryMemberInfo(long orderNo, String openId, String preCardNo) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("openId", openId);
        // Looks up the member by openId only. phone is always sent empty.
        httpParams.putSignParam("phone", "");
        httpParams.put("orderNo", orderNo);
        httpParams.put("preCardNo", preCardNo);
        httpParams.put("mergeCouponFlag", "1");
        httpParams.put("morePhoneVer", "2");

        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.QUERY_CUSTOMER_BY_MULTI_PAY, httpParams);
        try {
            List<MemberInfoModel> list = parseMemberList(httpStatus);
            httpStatus.obj = list;
            if (list != null && list.size() > 0) {
                TableCacheManager.getInstance().saveMemberInfo(list.get(0), orderNo, null);
                httpStatus.obj = list.get(0);
            } else {
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.mei_you_cha_xun_dao_hui_yuan_xin_xi);
            }
        } catch (Exception e) {
            httpStatus.success = false;
            httpStatus.msg = I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai);
            e.printStackTrace();
        }
        return httpStatus;
    }

    /**
     * Returns null when the request failed. The response-level defaultCardShopFlag equals "1" is
     * copied onto every member in the list.
     */
    private List<MemberInfoModel> parseMemberList(HttpStatus httpStatus) {
        if (!httpStatus.success) {
            return null;
        }

        String defaultCardShopFlag = httpStatus.rspJSONObject.optString("defaultCardShopFlag");
        boolean isDefaultCardShop = "1".equals(defaultCardShopFlag);
        List<MemberInfoModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(),
                new TypeToken<List<MemberInfoModel>>() {
                });
        if (list != null && !list.isEmpty()) {
            for (MemberInfoModel item : list) {
                item.defaultCardShopFlag = isDefaultCardShop;
            }
        }
        return list;
    }

    public void getMergeUserList(String openId, String phone, OnDataListener<List<MergeVipModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("openId", openId);
        params.put("phone", phone);
        HttpUtils.asyncWithUri(HttpUri.MERGE_USER_LIST, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    String json = httpStatus.obj.toString();
                    List<MergeVipModel> list = new ArrayList<>();
                    try {
                        JSONObject jsonObject = new JSONObject(json);
                        JSONArray jsonArray = jsonObject.optJSONArray("userList");
                        // A missing or empty userList, or unparseable JSON, gives an empty list
                        // instead of an error.
                        if (jsonArray != null && jsonArray.length() > 0) {
                            list = ObjectJsonMapper.parseJsonList(jsonArray.toString(),
                                    new TypeToken<List<MergeVipModel>>() {
                                    });
                        }
                    } catch (JSONException ignore) {
                    }
                    httpStatus.obj = list;
                } else {
                    // Failures are shown as a toast here and also passed on to the listener.
                    AppInfoUtils.toast(httpStatus.msg);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void mergeUserHands(String openId, String chooseSubOpenId, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("openId", openId);
        params.put("chooseSubOpenId", chooseSubOpenId);
        HttpUtils.asyncWithUri(HttpUri.MERGE_USER_HANDS, params, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    AppInfoUtils.toast(httpStatus.msg);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 解绑
     */
    public void customerExit(boolean isShowDialog, boolean isChangeNotify, OrderModel orderInfo,
                             MemberInfoModel memberInfo, OnDataListener onDataListener) {
        // Returns without calling the listener when there is no member.
        if (memberInfo == null) {
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("memberOpenId", memberInfo.getOpenId());
        httpParams.put("preCardNo", memberInfo.getPreCardNo());
        httpParams.put("memberOpenIdChange", "1");
        // Without an order, "0" is sent as the order number.
        httpParams.putSignParam("orderNo", "" + (orderInfo != null ? orderInfo.getOrderNo() : 0));
        HttpUtils.asyncWithUri(HttpUri.ORDER_EXIT_CUSTOMER, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (isShowDialog) {
                    ActivityManager.getInstance().showDialog("");
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // Runs whether or not the request succeeded. The order's member openId is cleared
                // and saved locally in either case.
                if (orderInfo != null) {
                    orderInfo.setMemberOpenId("");
                    SqliteProductManager.getInstance().saveOrUpdateOrder(orderInfo);
                }

                if (isChangeNotify) {
                    // Passes a null member. orderMemberChange does nothing unless the order is
                    // non-null and a heavy order.
                    orderMemberChange(orderInfo, null, null);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (isShowDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void orderMemberChange(OrderModel orderInfo, MemberInfoModel memberInfo, OnDataListener onDataListener) {
        // Returns without calling the listener when the order is null or not a heavy order.
        if (orderInfo == null || !orderInfo.isHeavyOrder()) {
            return;
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        if (memberInfo != null) {
            httpParams.put("memberJson", ObjectJsonMapper.toJson(memberInfo));
        }

        httpParams.put("orderNo", orderInfo.getOrderNoStr());
        httpParams.put("thirdOrderNo", orderInfo.getThirdOrderNo());
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.ORDER_CHANGE_MEMBER, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }

                try {
                    String json = httpStatus.obj.toString();
                    OrderModel orderModel = ObjectJsonMapper.parseJsonObject(json, OrderModel.class);
                    // Keeps the raw JSON on the model before it is saved as the temporary order
                    // and broadcast through OrderManager.
                    orderModel.setJson(json);
                    httpStatus.obj = orderModel;
                    // 缓存本地
                    DeskStateManager.getInstance().saveTempOrder(orderModel);
                    OrderManager.getInstance().notifyOrder(orderModel);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public HttpStatus orderBindMember(long orderNo, MemberInfoModel memberInfoModel) {
        // With no member or no positive order number, no request is sent and a success status with
        // code "000000" is returned.
        if (memberInfoModel == null || orderNo <= 0) {
            return new HttpStatus("000000", BaseLanguage.success);
        }

        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("memberOpenId", memberInfoModel.getOpenId());
        httpParams.put("preCardNo", memberInfoModel.getPreCardNo());
        httpParams.put("memberOpenIdChange", "1");
        httpParams.putSignParam("orderNo", "" + orderNo);
        return HttpUtils.syncWithUri(HttpUri.ORDER_RECORD_CUSTOMER, httpParams);
    }

    public HttpStatus<OrderDisModel> queryOrderDis(long orderNo) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("mergeCouponFlag", "1");
        httpParams.putSignParam("orderNo", "" + orderNo);
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.QUERY_ORDER_DIS, httpParams);
        if (httpStatus.success) {
            // Parsing is not wrapped in a try, so a parse exception reaches the caller instead of
            // being turned into a failed status.
            OrderDisModel orderDisModel =
                    ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), OrderDisModel.class);
            httpStatus.obj = orderDisModel;
        }

        return httpStatus;
    }

    /**
     * 查询用户余额
     *
     * @param showProgress
     * @param infoModel
     * @param onDataListener
     */
    public void queryCustomerBalance(final boolean showProgress, final MemberInfoModel infoModel, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(httpParams, infoModel, false);
        HttpUtils.asyncWithUri(HttpUri.QUERY_USER_INFO_BY_OPEN_ID, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The dialog is dismissed in onResponse under the same flag, so show and dismiss
                // stay paired.
                if (showProgress) {
                    ActivityManager.getInstance().showDialog(I18nUtils.getString(R.string.zheng_zai_cha_xun_zhong));
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                // infoModel is updated in place before onResponse. Fields missing from the
                // response become 0 or an empty string through the opt getters.
                if (status.success) {
                    try {
                        JSONObject message = (JSONObject) status.obj;
                        infoModel.setBalance(message.optLong("userBalance"));
                        infoModel.setLevelValue(message.optInt("memberLevel"));
                        infoModel.setNickName(message.optString("memberName"));
                        infoModel.setDepositAmt(message.optLong("depositAmt"));
                        infoModel.setLockAmt(message.optLong("lockAmt"));
                        infoModel.setFreeBal(message.optLong("freeBal"));
                        infoModel.setTrBal(message.optLong("trBal"));
                        infoModel.setBalanceCouponFlag(message.optString("balanceCouponFlag"));

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 订单能用储值金验证
     *
     * @param orderHead
     * @param onDataListener
     */
    public void verityBalancePayAmt(final boolean showProgress, OrderParams orderHead, final OnDataListener onDataListener) {
        HttpParams paramsJSON = HttpUtils.getHttpParamJSON(orderHead);

        HttpUtils.asyncWithUri(HttpUri.VERIFY_BALANCE_PAY_AMT, paramsJSON, new HttpCallback() {
            @Override
            public void onHttpStart() {

                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        VerityBalanceModel model = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), VerityBalanceModel.class);
                        httpStatus.obj = model;

                    } catch (Exception e) {
                        e.printStackTrace();


                        // A parse failure is turned into a failure with a message. On success, obj
                        // is replaced by a VerityBalanceModel.
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.chu_li_shu_ju_shi_bai);
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    public void queryMchntReserveFields(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.QUERY_MCHNT_RESERVE_FIELDS, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    // Only on success, obj is replaced by a list of MemberRmkValue; on failure it
                    // keeps its raw value.
                    httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<MemberRmkValue>>() {
                    });
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 查询门店列表
     *
     * @param onDataListener
     */
    public void queryShopListInfos(QueryShopProductParams shopParams, final OnDataListener onDataListener) {
        HttpParams httpParam = HttpUtils.getHttpParams();
        httpParam = HttpUtils.getHttpParamJSON(httpParam, shopParams);

        HttpUtils.asyncWithUri(HttpUri.QUERY_SHOP_LIST, httpParam,
                new HttpCallback() {

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        // The dialog is dismissed on every response, including failures. A dialog
                        // shown by the caller is closed here.
                        ActivityManager.getInstance().dismissDialog();
                        try {
                            if (httpStatus.success) {
                                JSONArray shops = new JSONArray(httpStatus.obj.toString());
                                List<ShopInfoModel> listData = new ArrayList<>();
                                for (int i = 0; i < shops.length(); i++) {
                                    ShopInfoModel shopInfo = ObjectJsonMapper.parseJsonObject(shops.optString(i), ShopInfoModel.class);
                                    // Each shop's key is set to its shop name with a null value.
                                    shopInfo.setKeyAndValue(shopInfo.getShopName(), null);
                                    listData.add(shopInfo);
                                }
                                httpStatus.obj = listData;
                            }
                        } catch (Exception e) {
                            // A parse error is only logged, so callers can get success with obj
                            // still holding the unparsed response.
                            e.printStackTrace();
                        }
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }

                });
    }

    public void initShopData() {
        // Both lists are read from stored copies only, with null as the default when nothing was
        // stored.
        loadTaxFreeItemList(SharedPreferencesUtil.getBigValue("getShopTaxFreeList", null), null);
        loadShopCurrencyList(SharedPreferencesUtil.getBigValue("getShopCurrencyList", null), false);
    }

    /**
     * 切换本地服务器
     *
     * @param listener
     */
    public void onChangeLocalServer(final OnDataListener listener) {
        final String argSn = LMAppConfig.appSn;

        JSONObject message = new JSONObject();
        try {
            message.put("newAppSn", argSn);
            message.put("defaultTermId", LoginCtrl.getInstance().getUserModel().getTermId());
            message.put("serverIp", FUNetworkUtils.getBestIp());
            message.put("action", "MASTER_SLAVE_CHANGE");
        } catch (Exception e) {
            e.printStackTrace();
        }
        HttpParams httpParam = HttpUtils.getHttpParams();
        httpParam.put("message", message.toString());
        HttpUtils.asyncWithUri(HttpUri.SHOP_CHANGE_APP_SN, httpParam, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                // The default terminal becomes the current termId only after the server accepts
                // the switch.
                LoginCtrl.getInstance().getUserModel().setDefaultTermId(LoginCtrl.getInstance().getUserModel().getTermId());
                OfflineServerManager.getInstance().restart();
                try {
                    // This blocks the thread running onParseRspData for one second after the
                    // restart. onResponse, and with it the shop sync, starts only after that
                    // delay.
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (!httpStatus.success) {
                    // The listener is called without a null check on both paths, so callers must
                    // pass one.
                    listener.callBack(httpStatus);
                    return;
                }

                // The first argument requests a simple sync, so the product units, printers and
                // cashier lists are not reloaded here.
                syncShopInfo(true, false, new OnDataListener() {

                    @Override
                    public void callBack(HttpStatus response) {
                        // The caller gets the switch result in httpStatus, not the sync result in
                        // response. A failed follow-up sync still reports the switch as
                        // successful.
                        listener.callBack(httpStatus);
                        DeskStateManager.getInstance().syncDeskStateToOffline(true, null);
                    }
                });
            }

        });

    }

    /***
     * @param isSyncOtherAll 是否同步所以其他信息
     * @param listener
     * @Description:门店同步
     */
    public void syncShopInfo(boolean isSyncOtherAll, final OnDataListener listener) {
        syncShopInfo(false, isSyncOtherAll, listener);
    }

    /***
     * @param isSimpleSyncShop 是否仅仅同步门店基本信息
     * @param isSyncOtherAll 是否同步所以其他信息
     * @param listener
     * @Description:门店同步
     */
    public void syncShopInfo(final boolean isSimpleSyncShop, final boolean isSyncOtherAll, final OnDataListener listener) {
        HttpParams httpParam = HttpUtils.getHttpParams();
        // A sync counts as the first one while unitList is null or empty. Only then is selectCheck
        // "00" sent and amtMaskValue recomputed, so later syncs keep the earlier mask value.
        final boolean firstRequest = unitList == null || unitList.size() <= 0;
        if (firstRequest) {
            httpParam.put("selectCheck", "00");//00 用于初始化阈值 ，01代表后续阈值
        }

        httpParam.put("queryMarkList", Arrays.asList("showNewCoupon"));
        httpParam.put("getOemType", LMAppConfig.oemType);
        HttpUtils.addEnvParams(httpParam);

        HttpUtils.asyncWithUri(HttpUri.SHOP_SYNC_DATA, httpParam, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // Tax-free items and currencies are reloaded from their stored copies on every
                // sync, whether or not this request succeeded.
                initShopData();
                String shojJson = "";
                if (httpStatus.success) {
                    JSONObject shopObj = (JSONObject) httpStatus.obj;
                    // The whole response is stored as shopJson so a later failed sync can fall
                    // back to it.
                    shojJson = httpStatus.obj.toString();
                    SharedPreferencesUtil.putBigValue("shopJson", shojJson, true);
                } else {//请求失败时以本地的旧数据为准
                    // When the request fails, the last stored shopJson is used instead. If nothing
                    // was ever stored, the block below is skipped and success stays false.
                    shojJson = SharedPreferencesUtil.getBigValue("shopJson", null);
                }

                if (!TextUtils.isEmpty(shojJson)) {
                    ShopDataModel shopDataModel = ObjectJsonMapper.parseJsonObject(shojJson, ShopDataModel.class);

                    final UserModel model = LoginCtrl.getInstance().getUserModel();
                    model.setShopDataModel(shopDataModel);

                    if (firstRequest) {
                        LMAppConfig.amtMaskValue = 0;
                        if ("1".equals(shopDataModel.getCheckType())) {
                            // The mask value is scaled by 100 before the int cast. For example,
                            // 1.5 becomes 150, and any fraction left after scaling is dropped.
                            // With checkType other than "1" the mask stays 0.
                            LMAppConfig.amtMaskValue = (int) (shopDataModel.getAmtMaskValue() * 100);
                        }
                        XLog.d("首次请求 selectCheck checkType=" + shopDataModel.getCheckType() + " amtMaskValue=" + LMAppConfig.amtMaskValue);
                    }
                    // The blacklist is rebuilt from scratch on each applied sync. If two entries
                    // share an appId, the later one wins.
                    blackListApps.clear();
                    if (shopDataModel.getProcessBlacklists() != null) {
                        for (BlackAppModel map : shopDataModel.getProcessBlacklists()) {
                            blackListApps.put(map.getAppId(), map);
                        }
                    }
                    WxFacePayManager.getInstance().setAbcpAppId(shopDataModel.getExtraKeyInfo());
                    LoginCtrl.getInstance().saveUserInfo(false);
                    LoginCtrl.getInstance().shopSyncSuccess();
                    //初始化设备连接
                    SSDeviceManager.getInstance().initSocket();
                    kdsGetKdsInfoList(null);
                    LoginCtrl.getInstance().syncShopOfflineData();


                    // This runs after setShopDataModel so the headers are built from the shop data
                    // just applied.
                    HttpUtils.addHeaders(model);
                    if (AppPermissionHelps.actionCheckPermission(null, VerifyAction.HIDE_TEMP_PRODUCT)) {
                        AppSettingManager.getInstance().putData(SettingKey.L3_MGFZDXSLSC, false, false);
                        AppSettingManager.getInstance().putData(SettingKey.L3_SPLBXSLSC, false, true);
                    }


                    SettingInterfaceImpl.shopSyncInit();


                    DownloadManager.getInstance().addDownloadBean(model.getReceiptLogo(), FieldKey.mchntLogo.key, FileUtils.shopPicParent);
                    DownloadManager.getInstance().addDownloadBean(model.getShopLogo(), FieldKey.shopLogo.key, FileUtils.shopPicParent);

                    EventBusHelp.post(new BaseMessage(MessageType.SYNC_SHOP_DATA));
                    // Forcing success here means a failed request that falls back to a non-empty
                    // cached shopJson still runs the whole success path in onResponse. The caller
                    // can't tell live data from cached data.
                    httpStatus.success = true;
                    //通道改变 修改通道
                    NotifyOrderManager.getInstance().changeConfig();
                }

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // This runs on every response, failed or not, before the success check.
                OfflineUtils.offlineTestState(false, null);
                if (httpStatus.success) {
                    ThirdOrderPayManager.getInstance().updatePayConfig();
                    if (LoginCtrl.getInstance().isLogin()) {
                        // Pay types are reloaded only while a user is logged in.
                        reloadPayTypes();
                    }
                    // Cached remarks are dropped on each successful sync so they are fetched again
                    // against the new shop data.
                    remarkMap.clear();
                    SqliteProductManager.getInstance().refreshSpecData();
                    waitDataSync();
                    OrderPayManager.updateTHirdPosPayListParams();
                    getGoodsExpireList(false, null);
                    getGoodsPromotionList(false, null);

                    TemplateUtils.getSelfTemplateIds(new OnDataListener() {
                        @Override
                        public void callBack(HttpStatus httpStatus) {

                            //恢复门店下的云小票模板信息
                            CloudTicketTemplateManager.getInstance().restoreShopBackupOrMerchantDefault(CustomApplicaiton.applicaiton, new CloudTicketTemplateManager.Callback<Integer>() {
                                @Override
                                public void onSuccess(Integer templateCount) {
                                    XLog.d("门店云模板登录同步完成，更新或初始化模板数=" + templateCount);
                                }

                                @Override
                                public void onError(String message) {
                                    XLog.e("门店云模板登录同步失败，message=" + message);
                                }
                            });
                        }
                    });
                    //加载网络设置
                    AppSettingManager.getInstance().loadNetSetting(null);
                    //新加油pos
                    if (LoginCtrl.getInstance().getUserModel().isBusiNewGas()) {
                        //新加油枪
                        loadGasTermList(null);
                    }
                    //加载AI匹配商品的默认配置
                    getAiMatchProductKeyDefault(null);
                    queryTicketInfo();
                    if (LMAppConfig.isDeskBusi) {
                        TableCanvasManager.getInstance().loadTableConfigFromServer(null);
                    }
                    // In a simple sync the listener is called here. Otherwise it is handed to
                    // loadProductUnitList and not called in this method.
                    if (isSimpleSyncShop) {
                        if (listener != null) {
                            listener.callBack(httpStatus);
                        }

                    } else {
                        loadProductUnitList(isSyncOtherAll, listener);
                        loadNetPrintAndPdTypes(null);
                        shopCashierList(false, null);//查询收银员
                        shopMechanicList(false, "01", null);
                        if(SettingConst.isRetailApp){//查询批发收银员
                            wholesaleSelectShopCashierList(null);
                        }
                        loadFormulaList(null);
                        ProductSyncManager.getInstance().mqttUpdateProduct("ALL");
                    }
                } else {
                    if (listener != null) {
                        listener.callBack(httpStatus);
                    }
                }
            }
        });
    }

    /**
     * 查询当前设备的票号信息
     */
    public void queryTicketInfo() {
        // This runs only for the Philippines country setting. Elsewhere the ticket cache is left
        // untouched.
        if (!SettingConst.isCountryPH) {
            return;
        }
        BirDeviceModel argSelectDevice = PhilippinesTransactionNumberManager.getCurrentDeviceConfig();
        // Without a device configuration the ticket cache is cleared and no request is made.
        if (argSelectDevice == null) {
            XLog.w("queryTicketInfo 未找到当前设备配置 appSn=" + LMAppConfig.appSn);
            // 未找到当前设备配置时清空票号缓存
            LoginCtrl.getInstance().setTicketInfoData(null);
            return;
        }
        // 本地缓存的 ticketInfo 不属于当前设备时清空
        ShopTicketInfoData cachedTicketInfoData = LoginCtrl.getInstance().getTicketInfoData();
        // A cached ticket from another terminal is dropped before the request. A failed request
        // therefore leaves no ticket rather than a foreign one.
        if (cachedTicketInfoData != null && !LMAppConfig.appSn.equals(cachedTicketInfoData.getTicketTerm())) {
            XLog.w("queryTicketInfo 清理非当前设备票号缓存 cachedTerm=" + cachedTicketInfoData.getTicketTerm() + " appSn=" + LMAppConfig.appSn);
            LoginCtrl.getInstance().setTicketInfoData(null);
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("min", argSelectDevice.getMin());
        httpParams.put("ticketAppSn",LMAppConfig.appSn);
        HttpUtils.asyncWithUri(HttpUri.QUERY_TICKET_INFO, httpParams, new HttpCallback() {
            // Nothing is reported to a caller. All work happens in onParseRspData, and failures
            // only show in the log.
            @Override
            public void onResponse(HttpStatus httpStatus) {
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (!httpStatus.success) {
                    return;
                }
                try {
                    //解析票号信息
                    JSONObject response = (JSONObject) httpStatus.obj;
                    if (response == null) {
                        return;
                    }

                    ShopTicketInfoData ticketInfoData = ObjectJsonMapper.parseJsonObject(response.toString(), ShopTicketInfoData.class);
                    // A response whose min differs from the requested device's is turned into a
                    // failure. It is never stored or synced.
                    if (ticketInfoData == null || !argSelectDevice.getMin().equals(ticketInfoData.getMin())) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.queryticketinfo_fan_hui_de_min_yu_dang_qian_she_bei_pei_zhi_bu_yi_zhi);
                        XLog.e(httpStatus.msg + " appSn=" + LMAppConfig.appSn + " requestMin=" + argSelectDevice.getMin() + " responseMin=" + (ticketInfoData == null ? "" : ticketInfoData.getMin()));
                        return;
                    }
                    //绑定票号归属到当前设备
                    ticketInfoData.setTicketTerm(argSelectDevice.getTmSerialNo());
                    LoginCtrl.getInstance().setTicketInfoData(ticketInfoData);

                    PhilippinesTransactionNumberManager.restoreAndSync(ticketInfoData);

                    XLog.d("queryTicketInfo 成功 ticketInfoData=" + ticketInfoData);
                    httpStatus.obj = ticketInfoData;
                } catch (Exception e) {
                    XLog.e("queryTicketInfo 解析失败", e);
                }
            }
        });
    }

    /**
     * @Description: 请求配方列表
     */
    public synchronized void loadFormulaList(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.GET_FORMULA_INFO_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // 请求失败时使用之前的缓存
                String mJson = "";
                if (httpStatus.success) {
                    mJson = httpStatus.obj.toString();
                    SharedPreferencesUtil.putBigValue("formulaListJson", mJson, true);
                } else {
                    // An empty string is the default, so with no cache the parse works on "" and
                    // the call ends as a failure.
                    mJson = SharedPreferencesUtil.getBigValue("formulaListJson", "");
                }
                try {
                    List<FormulaInfoModel> models = ObjectJsonMapper.parseJsonList(mJson, new TypeToken<List<FormulaInfoModel>>() {
                    });

                    // Success is decided by the parsed list, not the request. A failed request
                    // with a non-empty cached list reports success, and an empty list reports
                    // failure.
                    if (models == null || models.isEmpty()) {
                        httpStatus.success = false;
                    } else {
                        httpStatus.obj = models;
                        httpStatus.success = true;
                    }
                    // The cache is replaced even when models is null or empty, so the previous
                    // formula cache does not survive an empty response.
                    SqliteProductManager.getInstance().setFormulaListCache(models);
                } catch (Exception e) {
                    e.printStackTrace();


                    httpStatus.success = false;
                    httpStatus.msg = I18nUtils.getString(R.string.pei_fang_lie_biao_shu_ju_jie_xi_shi_bai);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }

        });
    }

    private void waitDataSync() {
        ActivityManager.getInstance().getHandler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // 延迟获取链接信息
                getAppetUrlInfo(null);
                //同步门店币种信息
                getShopCurrencyList(false, null);
            }
        }, 1000 * 8);
    }

    /**
     * Reads account holders from template "04" of the shop print configuration.
     */
    @Deprecated
    public void getOrderAccountList(OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("templateType", "04");
        HttpUtils.asyncWithUri(HttpUri.QUERY_SHOP_PRINT_CONFIG, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                // On success the fresh response replaces the cache. On failure the last good
                // response is reused, but success stays false.
                if (response.success) {
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("getOrderAccountList", cs, true);
                } else {
                    cs = SharedPreferencesUtil.getBigValue("getOrderAccountList", null);
                }
                JSONArray configList = null;
                List<OrderAccountModel> models = null;
                try {
                    if (cs != null) {
                        JSONArray array = new JSONArray(cs);
                        if (array.length() > 0) {
                            for (int i = 0; i < array.length(); i++) {
                                JSONObject obj = array.optJSONObject(i);
                                // Only the first entry whose templateType is "04" is used. It must
                                // match the templateType sent in the request.
                                if ("04".equals(obj.optString("templateType"))) {
                                    configList = obj.optJSONArray("templateList");
                                    break;
                                }
                            }
                            if (configList != null && configList.length() > 0) {
                                models = new ArrayList<>(configList.length());
                                for (int k = 0; k < configList.length(); k++) {
                                    JSONObject accObj = configList.optJSONObject(k);
                                    JSONArray configs = accObj.optJSONArray("configList");
                                    OrderAccountModel model = new OrderAccountModel();
                                    for (int i = 0; i < configs.length(); i++) {
                                        JSONObject obj = configs.optJSONObject(i);
                                        String fieldId = obj.optString("fieldId");
                                        String value = obj.optString("defaultValue");
                                        // Unrecognised fieldIds are ignored, and a field that is
                                        // absent leaves its model property unset.
                                        switch (fieldId) {
                                            case "chargeName":
                                                model.setAccountName(value);
                                                break;
                                            case "chargePhone":
                                                model.setAccountPhone(value);
                                                break;
                                            case "chargeInfo":
                                                model.setRemark(value);
                                                break;
                                        }
                                    }
                                    models.add(model);
                                }
                            }
                        }
                    }

                    // models stays null when there is no cache, the array is empty or no "04"
                    // template exists. A success status can therefore carry a null obj.
                    response.obj = models;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.success = false;
                    response.msg = I18nUtils.getString(R.string.jie_xi_gua_zhang_ren_lie_biao_shu_ju_yi_chang);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * @param showProgress
     * @param call         true时优先返回缓存数据 false直接请求网络
     * @param onDataListener
     */
    public void getNewOrderAccountList(boolean showProgress, boolean call, OnDataListener onDataListener) {
        // When call is true, a non-empty cached list is returned synchronously, with no dialog and
        // no request. In that path onDataListener is called without a null check, so it must not
        // be null.
        if (call) {
            List<OrderAccountModel> models = null;
            try {
                String cs = SharedPreferencesUtil.getBigValue("getNewOrderAccountList", null);
                models = ObjectJsonMapper.parseJsonList(cs, new TypeToken<List<OrderAccountModel>>() {
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            // An empty or unparseable cache counts as a miss and falls through to the network.
            if (models != null && models.size() > 0) {
                HttpStatus httpStatus = new HttpStatus("000000",
                        BaseLanguage.success);
                httpStatus.obj = models;
                onDataListener.callBack(httpStatus);
                return;
            }
        }
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.QUERY_ACCOUNTS_INFO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    // This dialog is paired with the dismiss in onResponse under the same
                    // showProgress flag.
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                if (response.success) {
                    // A successful response is assumed to carry a non-null obj.
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("getNewOrderAccountList", cs, true);
                } else {
                    cs = SharedPreferencesUtil.getBigValue("getNewOrderAccountList", null);
                }
                List<OrderAccountModel> models = null;
                try {
                    models = ObjectJsonMapper.parseJsonList(cs, new TypeToken<List<OrderAccountModel>>() {
                    });
                    response.obj = models;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.success = false;
                    response.msg = I18nUtils.getString(R.string.jie_xi_gua_zhang_ren_lie_biao_shu_ju_yi_chang);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 小程序跳转URL
     *
     * @param onDataListener
     */
    public void getAppetUrlInfo(OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.APPLET_URL_INFO, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                if (response.success) {
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("getAppletUrl", cs, true);
                } else {
                    cs = SharedPreferencesUtil.getBigValue("getAppletUrl", null);
                }

                try {
                    // On failure the cached URL is applied again. If setting it throws, the
                    // request is marked failed with no message.
                    LMAppConfig.setMemberPointUrl(cs);
                } catch (Exception e) {
                    response.success = false;
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 获取存量挂账人详情
     *
     * @param accountModel
     */
    public void getOrderAccountDetail(OrderAccountModel accountModel, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("accountId", Long.valueOf(accountModel.getId()));
        HttpUtils.asyncWithUri(HttpUri.QUERY_ACCOUNTS_DETAIL_INFO, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // This dialog is always shown; onResponse always dismisses it.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                try {
                    // If obj is not a JSONObject, the cast throws and the catch reports a detail
                    // parse failure.
                    JSONObject json = ((JSONObject) response.obj).optJSONObject("shopRelate");
                    // The caller's model is filled in place and returned as obj, so the caller
                    // sees the details even if it ignores the status.
                    accountModel.parseWithDetail(json);
                    response.obj = accountModel;
                } catch (Exception e) {
                    e.printStackTrace();
                    response.success = false;
                    response.msg = I18nUtils.getString(R.string.gua_zhang_ren_xiang_qing_jie_xi_shi_bai);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 保存挂账信息
     *
     * @param accountName
     * @param accountPhone
     * @param remark
     * @param onDataListener
     */
    public void saveAccountsInfo(String accountName, String accountPhone, String remark, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("accountName", accountName);
        params.put("accountPhone", accountPhone);
        params.put("remark", remark);
        HttpUtils.asyncWithUri(HttpUri.SAVE_ACCOUNTS_INFO, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // Refreshes the account cache silently after a successful save, so a later
                    // getNewOrderAccountList with call=true returns the new account. A null
                    // listener is accepted because only the network path is taken.
                    getNewOrderAccountList(false,false,null);
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 修改经营模式
     *
     * @param busiModel
     */
    public void shopChangeBusiModel(String busiModel, OnDataListener callBack) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("busiModel", busiModel);
        HttpUtils.asyncWithUri(HttpUri.SHOP_CHANGE_BUSI_MODEL, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                // Local user data and shop settings change only after the server accepts the
                // change, and before the listener is called.
                if (response.success) {
                    LoginCtrl.getInstance().getUserModel().setBusiModel(busiModel);
                    LoginCtrl.getInstance().saveUserInfo(true);
                    AppSettingManager.getInstance().saveJsonData("shopSetInfo",
                            "busiModel", busiModel);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if (callBack != null) {
                    callBack.callBack(status);
                }
            }
        });
    }

    public void getAiMatchProductKeyDefault(OnDataListener<AIMatchPorductInitParam> onDataListener) {
        // Only fresh-produce shops with product matching enabled, whose device cannot match yet,
        // fetch a key and initialise matching.
        if (LoginCtrl.getInstance().getUserModel().isShengXianBusi()) {
            if (SSAppConfig.getDeviceConfig().isOpenMatchProduct()
                    && !SSDeviceManager.getInstance().isCanAiMatchWork()) {
                getAiMatchProductKey(false, true, AppPlugManager.getInstance().getAiMatchCompany(), onDataListener);
            }
        }
    }

    public void getAiMatchProductKey(boolean showDialog, boolean init, AiCompanyType companyType, OnDataListener<AIMatchPorductInitParam> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        params.put("companyType", companyType.getType());
        HttpUtils.asyncWithUri(HttpUri.GET_AI_MATCH_PRODUCT_KEY, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                AIMatchPorductInitParam model = null;
                if (response.success) {
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("aiMatchProductJson", cs, true);
                } else {
                    cs = SharedPreferencesUtil.getBigValue("aiMatchProductJson", null);
                }
                // With no response body and no cache, the status is passed on unchanged.
                if (cs != null) {
                    try {
                        model = ObjectJsonMapper.parseJsonObject(cs, AIMatchPorductInitParam.class);
                        // An invalid key turns even a cached fallback into a failure.
                        if (model == null || !model.isVaild()) {
                            response.success = false;
                            response.msg = I18nUtils.getString(R.string.ji_huo_ma_xin_xi_you_wu_i);
                        } else {
                            // The company type comes from the request argument, not from the JSON.
                            model.setCompanyType(companyType.getType());
                            if (init) {
                                // Matching is initialised before the listener runs, and only when
                                // init is set.
                                SSDeviceManager.getInstance().aiMatchInit(model);
                            }
                            response.obj = model;
                        }
                    } catch (Exception e) {
                        response.success = false;
                        response.msg = I18nUtils.getString(R.string.jie_xi_shu_ju_yi_chang);
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 查询论盒，论斤商品信息
     */
    public void getGoodsExpireList(boolean showDialog, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_GOODS_EXPIRE_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                List<ProductExpireModel> expireModels = null;
                if (response.success) {
                    cs = response.obj.toString();
                    SharedPreferencesUtil.putBigValue("pkgGoodsExpireList", cs, true);

                } else {
                    cs = SharedPreferencesUtil.getBigValue("pkgGoodsExpireList", null);
                }

                if (cs != null) {
                    try {
                        JSONArray expireArr = new JSONArray(cs);
                        // An empty array leaves expireModels null, and that null is still passed
                        // on to the save call.
                        if (expireArr.length() > 0) {
                            expireModels = new ArrayList<>(expireArr.length());
                            for (int i = 0; i < expireArr.length(); i++) {
                                JSONObject obj = expireArr.optJSONObject(i);
                                ProductExpireModel productExpireModel = new ProductExpireModel();
                                productExpireModel.setId(obj.optLong("id"));
                                productExpireModel.setGoodsId(obj.optLong("packageGoodsId"));
                                productExpireModel.setJson(obj.toString());
                                expireModels.add(productExpireModel);
                            }
                        }
                        // 清空上次同步的数据  根据最新数据插入数据
                        SqliteProductManager.getInstance().saveOrUpdateProductExpireList(expireModels);
                        //碰撞数据
                        AppCalcManager.getInstance().loadCollisionData();
                    } catch (Exception e) {
                        e.printStackTrace();
                        response.success = false;
                        response.msg = I18nUtils.getString(R.string.jie_xi_xiao_shou_shi_duan_shu_ju_yi_chang);
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }


    public void getShopCurrencyList(boolean showDialog, OnDataListener<List<CurrencyModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.SHOP_CURRENCY_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String json = null;
                if (response.success) {
                    json = response.obj.toString();
                }
                try {
                    // The parsed list is discarded, so response.obj stays as the server sent it.
                    // Callers read currencies from the map, not from the listener result. On
                    // failure json is null, which leaves the current map untouched; the cached
                    // copy is never read back here.
                    loadShopCurrencyList(json, true);
                } catch (Exception e) {
                    e.printStackTrace();
                    response.success = false;
                    response.msg = I18nUtils.getString(R.string.jie_xi_xiao_shou_shi_duan_shu_ju_yi_chang);
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void getAreaCodeList(OnDataListener<List<AreaCodeModel>> onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        // With no current locale, the language parameter is omitted.
        Locale currentLocale = I18nUtils.getCurrentLocale();
        if (currentLocale != null) {
            params.put("language", currentLocale.toString());
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_AREA_CODE_LIST, params, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                List<AreaCodeModel> areaCodeModels = new ArrayList<>();
                if (response.success && response.obj != null) {
                    try {
                        String code = response.obj.toString();
                        // The list may arrive bare or wrapped under areaCodeList or list. For any
                        // other object, its whole text is parsed.
                        if (response.obj instanceof JSONObject) {
                            JSONObject json = (JSONObject) response.obj;
                            if (json.has("areaCodeList")) {
                                code = json.opt("areaCodeList").toString();
                            } else if (json.has("list")) {
                                code = json.opt("list").toString();
                            }

                        }
                        areaCodeModels = ObjectJsonMapper.parseJsonList(code, new TypeToken<List<AreaCodeModel>>() {
                        });
                    } catch (Exception e) {
                        XLog.i("getAreaCodeList Exception: " + e.getMessage());
                    }
                }
                // The listener always gets a non-null list, empty on any failure. A parse error is
                // only logged and does not change the success flag.
                if (areaCodeModels == null) areaCodeModels = new ArrayList<>();
                response.obj = areaCodeModels;
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    private List<CurrencyModel> loadShopCurrencyList(String json, boolean saveCache) {
        // Null json means nothing is replaced and nothing is cached.
        if (json == null) return null;
        List<CurrencyModel> currencyModelList = ObjectJsonMapper.parseJsonList(json, new TypeToken<List<CurrencyModel>>() {
        });
        // Parsing happens before clear, so a parse exception leaves the old map intact. A null
        // parse result empties it. For duplicate currencyCode entries, the last one wins.
        currencyMap.clear();
        if (currencyModelList != null) {
            for (CurrencyModel item : currencyModelList) {
                currencyMap.put(item.currencyCode, item);
            }
        }
        if (saveCache) {
            // The raw json is cached only after the map has been rebuilt from it.
            SharedPreferencesUtil.putBigValue("getShopCurrencyList", json, true);
        }
        return currencyModelList;
    }

    /**
     * 交易促销方案
     */
    public void getGoodsPromotionList(boolean showDialog, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_GOODS_PROMOTION_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                String cs = null;
                JSONObject promotionObj = null;
                if (response.success) {
                    try {
                        if (response.obj != null) {
                            // If obj is not a JSONObject, the cast throws, nothing is cached and
                            // promotionObj stays null, so no promotions are loaded.
                            promotionObj = (JSONObject) response.obj;
                        } else {
                            // A null body is cached and loaded as an empty promotion object.
                            promotionObj = new JSONObject();
                        }
                        cs = promotionObj.toString();
                        SharedPreferencesUtil.putBigValue("goodsPromotionList", cs, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    cs = SharedPreferencesUtil.getBigValue("goodsPromotionList", null);
                }
                try {
                    // The cache is parsed only when the response did not already provide an
                    // object.
                    if (!TextUtils.isEmpty(cs) && promotionObj == null) {
                        promotionObj = new JSONObject(cs);
                    }

                    if (promotionObj != null) {
                        AppCalcManager.getInstance().loadPromotionList(promotionObj);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // This runs inside parse, so the order-discount request starts before this
                // method's own listener is called. It runs whether or not the promotion request
                // succeeded, and it reuses the same showDialog flag. The chain continues from
                // there to WxApp discounts and the tax-free list.
                getShopOrderDiscountList(showDialog, null);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }


    /**
     * 档口查询单据折扣
     */
    public void getShopOrderDiscountList(boolean showDialog, OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.GET_ORDER_DISCOUNT_LIST, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showDialog) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus response) {
                super.onParseRspData(response);
                JSONArray jsonArray = null;
                String cs = null;
                if (response.success) {
                    try {
                        if (response.obj != null) {
                            // If obj is not a JSONArray, nothing is cached and no discounts are
                            // loaded.
                            jsonArray = (JSONArray) response.obj;
                        } else {
                            // A null body is cached and loaded as an empty discount list.
                            jsonArray = new JSONArray();
                        }

                        cs = jsonArray.toString();
                        SharedPreferencesUtil.putBigValue("shopOrderDiscountList", cs, true);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    cs = SharedPreferencesUtil.getBigValue("shopOrderDiscountList", null);
                }
                try {

                    // The cache is parsed only when the response did not already provide an array.
                    if (!TextUtils.isEmpty(cs) && jsonArray == null) {
                        jsonArray = new JSONArray(cs);
                    }

                    if (jsonArray != null) {
                        AppCalcManager.getInstance().loadDiscountItemList(true, false, jsonArray);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }

            @Override
            public void onResponse(HttpStatus status) {
                if (showDialog) {
                    ActivityManager.getInstance().dismissDialog();
                }
                // This continues the chain started by getGoodsPromotionList. The WxApp discount
                // and tax-free requests run after the dialog is dismissed, whatever the outcome of
                // this request, and they show no dialog and report to no listener.
                getWxAppDiscountList(false, null);
                getShopTaxFreeList(false, null);
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });
    }

	/**
	 * 获取小程序下单优惠商品列表
	 * @param showLoad
	 * @param onDataListener
	 */
	public void getWxAppDiscountList(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("onlyApplet", "1");
		HttpUtils.asyncWithUri(HttpUri.GET_ORDER_DISCOUNT_LIST, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				// The same showLoad flag guards the dismiss in onResponse, so show and dismiss
				// stay paired.
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				JSONArray jsonArray = null;
				String cacheJsonStr = null;
				if (httpStatus.success){
					try {
						if (httpStatus.obj != null){
							jsonArray = (JSONArray) httpStatus.obj;
						}else {
							jsonArray = new JSONArray();
						}
						cacheJsonStr = jsonArray.toString();
						SharedPreferencesUtil.putBigValue("getWxAppDiscountList", cacheJsonStr, true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}else {
					// The last cached list is used only when the request fails. A successful empty
					// reply is cached as "[]".
					cacheJsonStr = SharedPreferencesUtil.getBigValue("getWxAppDiscountList", null);
				}
				// The cache is parsed only when no live array was set, which happens only on the
				// failure path. A cast failure on the success path leaves both values null, so
				// nothing is loaded.
				if (!TextUtils.isEmpty(cacheJsonStr) && jsonArray == null){
					try {
						jsonArray = new JSONArray(cacheJsonStr);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				if (jsonArray != null){
					try {
						AppCalcManager.getInstance().loadDiscountItemList(false,true, jsonArray);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 获取门店免税列表
	 * @param showLoad
	 * @param onDataListener
	 */
	public void getShopTaxFreeList(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("supportTip", "1");
		httpParams.put("supportSurcharge", "1");
		HttpUtils.asyncWithUri(HttpUri.GET_SHOP_TAX_FREE_LIST, httpParams, new HttpCallback() {

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				JSONArray jsonArray = null;
				if (httpStatus.success){
					try {
						if (httpStatus.obj != null){
							jsonArray = (JSONArray) httpStatus.obj;
						}else {
							jsonArray = new JSONArray();
						}
						SharedPreferencesUtil.putBigValue("getShopTaxFreeList", jsonArray.toString(), true);
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// On a failed request both arguments are null, so the calculator is not reloaded
				// and keeps what it already had.
				loadTaxFreeItemList(null, jsonArray);
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * A non-null array takes priority over the string. The string is parsed only when the array is
	 * null. A parse failure is swallowed and nothing is loaded.
	 */
	private void loadTaxFreeItemList(String cacheJsonStr, JSONArray jsonArray){
		if (!TextUtils.isEmpty(cacheJsonStr) && jsonArray == null){
			try {
				jsonArray = new JSONArray(cacheJsonStr);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		if (jsonArray != null){
			try {
				AppCalcManager.getInstance().loadTaxFreeItemList(true, jsonArray);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 查询用户购买会员等级信息
	 */
	public void getMemberLevelInfo(String openId, OnDataListener onDataListener){
		HttpUri httpUri = HttpUri.GET_MEMBER_LEVEL_INFO;
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("openId", openId);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				if (httpStatus.success){
					httpStatus.obj = ObjectJsonMapper.parseJsonObject(
							httpStatus.obj.toString(), MemberLevelInfoModel.class);
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 *购买会员等级
	 * @param buyLevelParams
	 * @param onDataListener
	 */
	public void buyMemberLevel(BaseVipChargeParams.VipBuyLevelParams buyLevelParams, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.BUY_MEMBER_LEVEL;
		httpParams.put("mchntOrderNo", buyLevelParams.mchntOrderNo);
		httpParams.put("openId", buyLevelParams.openId);
		httpParams.put("levelValue", buyLevelParams.levelValue);
		httpParams.put("selectMerType", buyLevelParams.selectMerType);

		// payType and barCode are mutually exclusive. Each branch blanks the other field. barCode
		// is checked second, so when both are set, barCode wins and payType is sent as "".
		if (!TextUtils.isEmpty(buyLevelParams.payType)){
			httpParams.put("payType",buyLevelParams.payType);
			httpParams.put("barCode","");
		}
		if (!TextUtils.isEmpty(buyLevelParams.barCode)){
			httpParams.put("barCode",buyLevelParams.barCode);
			httpParams.put("payType","");
		}
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				// No onHttpStart is overridden, so the dialog dismissed here is one shown outside
				// this method.
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 购买礼包
	 * @param giftPkgParams
	 * @param onDataListener
	 */
	public void buyVipGiftPack(BaseVipChargeParams.VipBuyCouponPkgParams giftPkgParams,
							   OnDataListener<BuyGiftPckModel> onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.PAY_COUPON_PACK;
		HttpUtils.packageMemberParams(httpParams, giftPkgParams, false);
		httpParams.put("paySsn", giftPkgParams.mchntOrderNo);
		JSONObject extendJSON = new JSONObject();
		// A non-empty packList is sent as JSON inside extendJSON and no top-level packId is put.
		// Only the single-pack case sends packId directly. With no packList, extendJSON stays
		// empty.
		if (giftPkgParams.packList != null && giftPkgParams.packList.size() > 0){
			try {
				JSONArray packListJSON = new JSONArray();
				JSONObject itemJSON = null;
				for (BaseVipChargeParams.VipBuyCouponPkgParams.PackItem packItem : giftPkgParams.packList){
					itemJSON = new JSONObject();
					itemJSON.put("packId", packItem.packId);
					itemJSON.put("num", packItem.num);
					packListJSON.put(itemJSON);
				}
				extendJSON.put("packList", packListJSON);
			} catch (JSONException e) {
				XLog.e("礼包购买明细序列化失败", e);
				ActivityManager.getInstance().dismissDialog();
				HttpStatus httpStatus = new HttpStatus();
				httpStatus.success = false;
				httpStatus.msg = I18nUtils.getString(R.string.yi_chang_cuo_wu);
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
				// The request is never sent on this path. The dialog is dismissed here and the
				// listener gets the failure right away, because onResponse will not run.
				return;
			}
		}else {
			httpParams.put("packId", giftPkgParams.packId);
		}
		httpParams.put("payAmt", giftPkgParams.payAmt);
		httpParams.put("selectMerType", giftPkgParams.selectMerType);

		// Same exclusivity as buyMemberLevel: when both payType and barCode are set, barCode is
		// sent and payType goes out empty.
		if (!TextUtils.isEmpty(giftPkgParams.payType)){
			httpParams.put("payType",giftPkgParams.payType);
			httpParams.put("barCode","");
		}
		if (!TextUtils.isEmpty(giftPkgParams.barCode)){
			httpParams.put("barCode", giftPkgParams.barCode);
			httpParams.put("payType", "");
		}
		HttpUtils.getHttpParamJSON(httpParams, extendJSON);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				if (httpStatus.success && httpStatus.obj != null){
					try {
						httpStatus.obj = ObjectJsonMapper.parseJsonObject(
								httpStatus.obj.toString(), BuyGiftPckModel.class);
					} catch (Exception e) {
						XLog.e("礼包购买凭证解析异常", e);
						// A body that cannot be mapped leaves success true with a null obj, so
						// listeners must check obj before using it.
						httpStatus.obj = null;
					}
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 查询礼包购买结果
	 * @param giftPkgParams
	 * @param onDataListener
	 */
	public void queryVipGiftPack(BaseVipChargeParams.VipBuyCouponPkgParams giftPkgParams, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.QUERY_BUY_PAY_COUPON_RESULT;
		HttpUtils.packageMemberParams(httpParams, giftPkgParams, false);
		// In the main-scan flow the result is looked up by mainScanOrderNo instead of
		// mchntOrderNo.
		httpParams.put("paySsn", giftPkgParams.isUseMainScan ? giftPkgParams.mainScanOrderNo : giftPkgParams.mchntOrderNo);
		httpParams.put("packId", giftPkgParams.packId);
		httpParams.put("payAmt", giftPkgParams.payAmt);

		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 *查询会员购买等级状态
	 * @param buyLevelParams
	 * @param onDataListener
	 */
	public void queryBuyMemberStatus(BaseVipChargeParams.VipBuyLevelParams buyLevelParams, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.QUERY_BUY_MEMBER_STATUS;
		HttpUtils.packageMemberParams(httpParams, buyLevelParams, false);
		// As in queryVipGiftPack, the main-scan flow queries by mainScanOrderNo.
		httpParams.put("mchntOrderNo", buyLevelParams.isUseMainScan ? buyLevelParams.mainScanOrderNo : buyLevelParams.mchntOrderNo);
		httpParams.put("levelValue", buyLevelParams.levelValue);

		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 查询购卡结果
	 * @param mchntOrderNo
	 * @param onDataListener
	 */
	public void queryBugCardResult(String mchntOrderNo, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.BUY_CARD_RESULT;
		httpParams.put("mchntOrderNo", mchntOrderNo);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 查询礼品卡信息
	 * @param giftCardNo
	 * @param onDataListener
	 */
	public void queryGiftCardInfo(String giftCardNo, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.QUERY_GIFT_CARD_INFO;
		httpParams.put("giftCardNo", giftCardNo);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 查询收银员列表
	 * @param showLoad
	 * @param onDataListener
	 */
	public void shopCashierList(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.SHOP_CASHIER_LIST;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				String cashierInfoJson = null;

				if (httpStatus.success){
					// The raw body is cached before it is parsed, so a body that later fails to
					// parse still replaces the last cached copy.
					cashierInfoJson = httpStatus.obj.toString();
					SharedPreferencesUtil.putBigValue("shopCashierJson", cashierInfoJson,
							true);
				} else {
					cashierInfoJson = SharedPreferencesUtil.getBigValue("shopCashierJson", null);
				}
				try {
					// The map is cleared before parsing, so a parse failure or empty list leaves
					// it empty rather than holding the previous shop's cashiers.
					cashierInfoMap.clear();
					List<CashierInfoModel> cashierInfoList = ObjectJsonMapper.parseJsonList(cashierInfoJson,
							new TypeToken<List<CashierInfoModel>>(){});
					// An empty list is reported as a failure even when the request succeeded.
					// Cached data read after a failed request sets success back to true.
					if (cashierInfoList == null || cashierInfoList.isEmpty()){
						 httpStatus.success = false;
						 httpStatus.msg = I18nUtils.getString(R.string.shou_yin_yuan_lie_biao_wei_kong);
					}else{
						httpStatus.obj = cashierInfoList;
						// When a cached list stands in for a failed request, success is forced
						// true so callers treat the cached cashiers as current.
						httpStatus.success = true;
						for (CashierInfoModel item : cashierInfoList){
							cashierInfoMap.put(item.getCashierId(), item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					httpStatus.success = false;
					httpStatus.msg = I18nUtils.getString(R.string.shou_yin_yuan_lie_biao_shu_ju_jie_xi_shi_bai);
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				// Called on every reply, including cache-backed ones, before the listener runs.
				ActivityManager.getInstance().handleHttpError(httpStatus, false);
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 读取团购券配置数据
	 * @param onDataListener
	 */
	public void shopGroupCouponData(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.SHOP_GROUP_COUPON_DATA;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				String jsonStr = null;
				String oldJsonStr = null;
				JSONObject shopJSONOut = null;
				if (httpStatus.success){
					try {
						jsonStr = httpStatus.obj.toString();
						// 设置支付方式数据
						List<PayTypeModel> list = ObjectJsonMapper.parseJsonList(
								jsonStr, new TypeToken<List<PayTypeModel>>() {});
						LoginCtrl.getInstance().getUserModel().setPayTypeList(list);
						LoginCtrl.getInstance().saveUserInfo(false);

						// 更新本地缓存门店信息
						try {
							oldJsonStr = SharedPreferencesUtil.getBigValue("shopJson", null);
							// The pay type list is merged only into an existing cached shop
							// object. With no cached shop, nothing new is created.
							if (!TextUtils.isEmpty(oldJsonStr)){
								shopJSONOut = new JSONObject(oldJsonStr);
								JSONArray jsonOld = new JSONArray(jsonStr);
								shopJSONOut.put("payTypeList", jsonOld);
								SharedPreferencesUtil.putBigValue("shopJson", shopJSONOut.toString(), true);
							}
						} catch (Exception e){
							XLog.d("更新门店支付方式信息异常" + e.getMessage());
							e.printStackTrace();
						}
					} catch (Exception e) {
						httpStatus.success = false;
						httpStatus.msg = I18nUtils.getString(R.string.tuan_gou_quan_lie_biao_shu_ju_jie_xi_shi_bai);
					}
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				// Runs only after a successful parse has already stored the new pay type list on
				// the user model.
				if (httpStatus.success){
					reloadPayTypes();
					EventBusHelp.post(new BaseMessage(MessageType.CONFIG_CHANGE));
					XLog.d("更新支付方式信息，list.size="
							+ LoginCtrl.getInstance().getUserModel().getPayTypeList().size());
				}
				ActivityManager.getInstance().handleHttpError(httpStatus, false);
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 查询技师列表
	 * @param showLoad
	 * @param onDataListener
	 */
	public void shopMechanicList(boolean showLoad,String type, OnDataListener onDataListener){
		// Fired without waiting for the result and without a dialog or listener, so it runs
		// alongside the mechanic request.
		getShopCommissionEmployeeList(false, null); // 同时请求提成员工信息
		HttpParams httpParams = HttpUtils.getHttpParams();
		httpParams.put("queryShopEmployeeType",type);
		HttpUri httpUri = HttpUri.SHOP_MECHANIC_LIST;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				String jsonStr = null;

				if (httpStatus.success){
					jsonStr = httpStatus.obj.toString();
					SharedPreferencesUtil.putBigValue("shopMechanicJson", jsonStr,
							true);
				} else {
					jsonStr = SharedPreferencesUtil.getBigValue("shopMechanicJson", null);
				}
				try {
					// Cleared first for the same reason as cashierInfoMap: a failed parse leaves
					// it empty, never stale.
					mechanicMap.clear();
					List<MechanicModel> cashierInfoList = ObjectJsonMapper.parseJsonList(jsonStr,
							new TypeToken<List<MechanicModel>>(){});
					if (cashierInfoList == null || cashierInfoList.isEmpty()){
						httpStatus.success = false;
						httpStatus.msg = LanguageUtils.getString(R.string.app_data_dg_list_null);
					}else{
						httpStatus.obj = cashierInfoList;
						httpStatus.success = true;
						for (MechanicModel item : cashierInfoList){
							mechanicMap.put(item.getMechanicId(), item);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
					httpStatus.success = false;
					httpStatus.msg = LanguageUtils.getString(R.string.app_data_dg_parse_fail);
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	public void getShopCommissionEmployeeList(boolean showLoad, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		HttpUri httpUri = HttpUri.SHOP_COMMISSION_EMPLOYEE_LIST;
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				if (showLoad){
					ActivityManager.getInstance().showDialog();
				}
			}

			@Override
			public void onParseRspData(HttpStatus httpStatus) {
				super.onParseRspData(httpStatus);
				JSONObject jsonOut = null;
				String cacheJson = null;

				if (httpStatus.success){
					// The live body is expected to be a JSONObject. On failure the cached string
					// is parsed, and a parse error leaves jsonOut null.
					jsonOut = (JSONObject) httpStatus.obj;
					cacheJson = httpStatus.obj.toString();
					SharedPreferencesUtil.putBigValue("shopCommissionEmployeeList", cacheJson,
							true);
				} else {
					cacheJson = SharedPreferencesUtil.getBigValue("shopCommissionEmployeeList", null);
					if (!TextUtils.isEmpty(cacheJson)){
						try {
							jsonOut = new JSONObject(cacheJson);
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
				try {
					CommissionDataManager.getInstance().loadConfigJSON(jsonOut);
				} catch (Exception e){
					e.printStackTrace();
					httpStatus.success = false;
					httpStatus.msg = LanguageUtils.getString(R.string.app_data_dg_parse_fail);
				}
				// A config that loads but yields no commission employees is still reported as a
				// failure.
				if (httpStatus.success){
					if (CommissionDataManager.getInstance().getCommissionEmployeeMap().isEmpty()){
						httpStatus.success = false;
						httpStatus.msg = LanguageUtils.getString(R.string.app_data_dg_list_null);
					}
				}
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				if (showLoad){
					ActivityManager.getInstance().dismissDialog();
				}
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

	/**
	 * 校验门店密码
	 * @param shopPwd
	 * @param onDataListener
	 */
	public void verifyShopPwd(String menuId, String shopPwd, OnDataListener onDataListener){
		HttpParams httpParams = HttpUtils.getHttpParams();
		// Computed before the request is sent. Menus in the cashier action set skip the shop sync
		// after a successful check.
		boolean isCashierVerify = VerifyAction.VERIFY_CASHIER_ACTIONS.contains(menuId);
		HttpUri httpUri = HttpUri.VERIFY_SHOP_PWD;
		httpParams.put("menuId", menuId);
		httpParams.put("shopPwd", shopPwd);
		HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback(){

			@Override
			public void onHttpStart() {
				super.onHttpStart();
				ActivityManager.getInstance().showDialog();
			}

			@Override
			public void onResponse(HttpStatus httpStatus) {
				ActivityManager.getInstance().dismissDialog();
				if (httpStatus.success && !isCashierVerify){
					try {
						JSONObject jsonRet = (JSONObject) httpStatus.obj;
						String syncVerifyMenu = jsonRet.optString("syncVerifyMenu");
						// The shop info sync runs only when the reply carries exactly "00". Any
						// exception here is swallowed so the listener is still called.
						if ("00".equals(syncVerifyMenu)){
							syncShopInfo(true,
									false, null);
						}
					}catch (Exception e){
						e.printStackTrace();
					}
				}
				// Called on every reply, after the dialog is closed and before the listener runs.
				ActivityManager.getInstance().handleHttpError(httpStatus, false);
				if (onDataListener != null){
					onDataListener.callBack(httpStatus);
				}
			}
		});
	}

    public void verifyOtherCashierPwd(String cashierId, String cashierPwd, OnDataListener<UserModel> onDataListener) {
        cashierPwd = Convert.MD5EncodeToHex(cashierPwd).toLowerCase();
        HttpStatus<UserModel> status = UserLoginManager.getInstance().offlineLogin(cashierId, cashierPwd);
        if (status != null) {
            if (onDataListener != null) {
                onDataListener.callBack(status);
            }
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("dishCashierId", cashierId);
        httpParams.put("dishCashierPwd", cashierPwd);
        HttpUtils.asyncWithUri(HttpUri.VERIFY_OTHER_CASHIER_PWD, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                UserModel userModel;
                try {
                    if (status.success) {
                        userModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), UserModel.class);
                        if (userModel != null) {
                            status.obj = userModel;
                        } else {
                            status.success = false;
                            status.msg = I18nUtils.getString(R.string.toast_data_error);
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void loadProductUnitList(final boolean reLoadArea, final OnDataListener onDataListener) {
        HttpUtils.asyncWithUri(SettingConst.isRetailApp ? HttpUri.RETAIL_GET_GOODS_UNIT_LIST
                : HttpUri.GET_GOODS_UNIT_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                String jsonString = "";
                if (status.success) {
                    jsonString = status.obj.toString();
                    SharedPreferencesUtil.putBigValue("unitList", jsonString, true);
                } else {
                    jsonString = SharedPreferencesUtil.getBigValue("unitList", "");

                }
                if (jsonString != null && jsonString.length() > 0) {
                    unitList = ObjectJsonMapper.parseJsonList(jsonString, new TypeToken<List<UnitModel>>() {
                    });
                    if (unitList != null) {
                        unitHash.clear();
                        for (UnitModel model : unitList) {
                            unitHash.put(model.getUnitEngId(), model.getUnitName());
                        }
                    }
                }
                // 本地没有桌台或要求重新加载时，重新下载桌台区域
                if (SqliteProductManager.getInstance().findDeskCount(0, 0) < 1 || reLoadArea) {
                    loadDeskArea(onDataListener);
                } else {
                    if (LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
                        saasAllDeskState(true, onDataListener);
                    } else {
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                }
            }
        });
    }

    public void loadDeskArea(final OnDataListener onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.DESK_AREA_LIST, HttpUtils.getHttpParams(), new HttpCallback() {

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    JSONArray jsonArray;
                    List<DeskAreaModel> dataList;
                    try {
                        SqliteProductManager.getInstance().clearDeskData();
                        jsonArray = (JSONArray) status.obj;
                        if (jsonArray != null && jsonArray.length() > 0) {
                            dataList = new ArrayList<>(jsonArray.length());
                            JSONObject jsonObject;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);
                                DeskAreaModel info = new DeskAreaModel();
                                info.parseResponse(jsonObject);
                                dataList.add(info);
                            }
                        } else {
                            dataList = null;
                        }
                        SqliteProductManager.getInstance().saveOrUpdateDeskAreas(dataList);
                        status.obj = dataList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    loadDeskInfoList(onDataListener);
                } else {
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }
            }
        });
    }

    public void loadDeskInfoList(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("qrJumpType", LoginCtrl.getInstance().getUserModel().getQrJumpType());
        HttpUtils.asyncWithUri(HttpUri.DESK_INFO_LIST, httpParams, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    JSONArray jsonArray;
                    List<DeskInfoModel> dataList;
                    try {
                        jsonArray = (JSONArray) status.obj;
                        dataList = new ArrayList<>(jsonArray.length());
                        if (jsonArray != null && jsonArray.length() > 0) {
                            JSONObject jsonObject;
                            DeskInfoModel info;
                            for (int i = 0; i < jsonArray.length(); i++) {
                                jsonObject = jsonArray.optJSONObject(i);
                                info = new DeskInfoModel();
                                info.parseWithJSON(jsonObject);
                                VoiceUtils.downTableNameVoice(info.getTableNm(), LMAppConfig.getUrlDataType(), VOICE_DOWNLOADER);
                                dataList.add(info);
                            }
                        }
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfos(dataList);
                        if(OfflineUtils.isOfflineServer()){
                            OrderUtils.refreshRspDeskList(dataList);
                        }
                        status.obj = dataList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (LoginCtrl.getInstance().getUserModel().isDeskBusi()) {
                        saasAllDeskState(true, onDataListener);
                    } else {
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                } else {
                    if (onDataListener != null) {
                        onDataListener.callBack(status);
                    }
                }
            }
        });
    }

    public void loadGasTermList(final OnDataListener onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.GET_GAS_TERM_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    List<GasTermModel> resultList;
                    try {
                        resultList = ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<GasTermModel>>() {
                        });
                        SqliteProductManager.getInstance().saveOrUpdateGasTermList(resultList);
                        status.obj = resultList;
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void getSubTableListOrAdd(final DeskInfoModel info, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        String parentTableTalvatiaId = info.getTermId();
        if (info.isChildDeskModel()) {
            parentTableTalvatiaId = info.getParentTermId();
        }
        httpParams.put("parentTableTalvatiaId", parentTableTalvatiaId);
        httpParams.mustOffline();
        HttpUtils.asyncWithUri(HttpUri.DESK_SUB_ADD_OR_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    DeskInfoModel info;
                    try {
                        info = ObjectJsonMapper.parseJsonObject(status.obj.toString(), DeskInfoModel.class);
                        info.reset();
                        SqliteProductManager.getInstance().saveOrUpdateDeskInfo(info);
                        status.obj = info;
                    } catch (Exception e) {
                        XLog.e("添加子桌台异常！", e);
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.tian_jia_zi_zhuo_tai_yi_chang_i);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });
    }

    public HttpStatus<DeskInfoModel> getSubTableListOrAdd(SubTableInfoReqData info) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("parentTableTalvatiaId", info.getParentTableTalvatiaId());
        httpParams.put("subTableTalvatiaIdList", info.getSubTableTalvatiaIdList());
        HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.DESK_SUB_ADD_OR_LIST, httpParams);
        if (httpStatus.success) {
            DeskInfoModel deskInfoModel;
            try {
                deskInfoModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), DeskInfoModel.class);
                deskInfoModel.reset();
                SqliteProductManager.getInstance().saveOrUpdateDeskInfo(deskInfoModel);
                httpStatus.obj = deskInfoModel;
            } catch (Exception e) {
                XLog.e("添加子桌台异常！", e);
                httpStatus.success = false;
                httpStatus.msg = I18nUtils.getString(R.string.tian_jia_zi_zhuo_tai_yi_chang_i);
            }
        }
        return httpStatus;
    }

    public void loadNetPrintAndPdTypes(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("type", "1");
        loadAddProductStallList(null);
        HttpUtils.asyncWithUri(HttpUri.GET_PRINT_DEVICE_PD_TYPES, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                String jsonString = "";
                if (status.success) {
                    jsonString = status.obj.toString();
                    SharedPreferencesUtil.putBigValue("networkDeviceList", jsonString, true);
                }
                // 赋值前 清除数据
                try {
                    loadPrintDevices(jsonString);
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }

            @Override
            public void onResponse(HttpStatus status) {
                NetPrintStatusManager.getInstance().startAutoPingCheck();
                ActivityManager.getInstance().handleHttpError(status, false);
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });
    }

    public void loadPrintDevices(String jsonString) throws Exception {
        boolean isLoadFromNet = true;
        if (TextUtils.isEmpty(jsonString)) { // 网络请求打印机为空走本地
            isLoadFromNet = false;
            jsonString = SharedPreferencesUtil.getBigValue("networkDeviceList", "");
        }
        List<PrintDeviceModel> printDeviceModelList = new ArrayList<>();
        PrintDeviceModel info;
        Set<String> hasSetIpSet = new HashSet<>();
        List<String> usbPrintList = new ArrayList<>();
        SettingConst.setUseNewCloudPrint("2");
        if (!TextUtils.isEmpty(jsonString)) {
            printBackDeviceHash.clear();
            printTicketDeviceHash.clear();
            printCellDeviceHash.clear();
            printHashMap.clear();
            printCloudDeviceHash.clear();
            printNotifyDeviceHash.clear();
            printCloudTicketDeviceHash.clear();
            printCloudCellDeviceHash.clear();
            printCloudShiftDeviceHash.clear();
            printNetLabelDeviceHash.clear();
            JSONArray jsonArray = new JSONArray(jsonString);
            // 1.解析数据并放入hashmap
            boolean isConfigCloudPrint = false;
            for (int i = 0; i < jsonArray.length(); i++) {
                info = ObjectJsonMapper.parseJsonObject(jsonArray.get(i).toString(), PrintDeviceModel.class);
                if (info != null) {
                    info.initInfo();
                    printHashMap.put(info.getUUID(), info);
                    if (info.isNotifyPrint()) {
                        printNotifyDeviceHash.put(info.getUUID(), info);
                    }
                    if (info.isCloud()) { // 云打印
                        if (info.isOldPrint() ) {
                            XLog.i("有爱印互联云打印 ： " + info);
                            SettingConst.setUseNewCloudPrint("0");
                        }
                        isConfigCloudPrint = true;
                        if(info.isLabelDevice()){
                            printNetLabelDeviceHash.put(info.getUUID(),info);
                            printDeviceModelList.add(info);
                        }else {
                            if (info.isBindDesk()&&(!info.isVirtualTerm())&&(!info.isLabelDevice())) {
                                printCloudTicketDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isShopBack()) {
                                printCloudDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isCellPrint()) {
                                printCloudCellDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isShiftPrint()&&!info.isVirtualTerm()) {
                                printCloudShiftDeviceHash.put(info.getUUID(), info);
                            }
                            printDeviceModelList.add(info);
                        }

                    } else {
                        if (SSDeviceManager.getInstance().useUSBPrint(info.getPrintIp())) {
                            // 标识USB 打印
                            usbPrintList.add(info.getUUID());
                        } else {
                            if (!TextUtils.isEmpty(info.getPrintIp())) {
                                hasSetIpSet.add(info.getPrintIp());
                            }
                        }
                        if(info.isLabelDevice()){
                            printNetLabelDeviceHash.put(info.getUUID(),info);
                            printDeviceModelList.add(info);
                        }else {
                            if (info.isBindDesk()) {
                                printTicketDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isShopBack()) {
                                printBackDeviceHash.put(info.getUUID(), info);
                            }
                            if (info.isCellPrint()) {
                                printCellDeviceHash.put(info.getUUID(), info);
                            }
                            printDeviceModelList.add(info);
                        }
                    }
                }
            }

            XLog.i("是否配置的有云打印：" + isConfigCloudPrint);
            if (isConfigCloudPrint) {
                CloudPrintTask.init();

            }
            if (!SettingConst.isUseNewCloudPrint()) {
                XLog.i("有爱印互联云打印 删除其他数据");
                printNotifyDeviceHash.clear(); // 通知打印无效
                printCloudShiftDeviceHash.clear(); // 新版班结 无效
                printCloudTicketDeviceHash.clear(); // 新版点餐单无效
            }

        }
        List<KDSDeviceInfoModel> kdsDeviceInfoModelList =
                SqliteProductManager.getInstance().findKDSDevices();
        PrintDeviceModel deviceModel;
        for (KDSDeviceInfoModel kdsInfo : kdsDeviceInfoModelList) {
            // 非USB打印机且未设置IP或IP已被其他打印机使用时，不作为打印机
            if (!kdsInfo.isUsbPrinter() && (TextUtils.isEmpty(kdsInfo.getPrintIp()) || hasSetIpSet.contains(kdsInfo.getPrintIp()))) {
                SSDeviceManager.getInstance().settingUsePrint(kdsInfo.getUUID(), false);
                continue;
            }
            deviceModel = PrintDeviceModel.initKDSPrinter(kdsInfo);
            if (kdsInfo.isUsbPrinter()) {
                SSDeviceManager.getInstance().settingUsePrint(kdsInfo.getUUID(), true);
            } else {
                SSDeviceManager.getInstance().settingUsePrint(kdsInfo.getUUID(), false);
            }
            if (deviceModel != null) {
                XLog.i("添加KDS 打印机 ： " + deviceModel);
                printDeviceModelList.add(deviceModel);
            }
        }
        SSDeviceManager.getInstance().loadNetTickets(printDeviceModelList, isLoadFromNet);
    }

    public void loadAddProductPrintDevices(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tpye", "1");
        HttpUtils.asyncWithUri(HttpUri.GET_ADD_PRINT_DEVICE_LIST, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                String jsonString = "";
                if (status.success) {
                    jsonString = status.obj.toString();
                    SharedPreferencesUtil.putBigValue("networkDeviceList2", jsonString, true);
                } else {
                    jsonString = SharedPreferencesUtil.getBigValue("networkDeviceList2", "");
                }
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        productPrintList = ObjectJsonMapper.parseJsonList(jsonString, new TypeToken<List<PrintDeviceModel>>() {
                        });
                        status.success = true;
                        status.obj = productPrintList;
                    } catch (Exception e) {
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.da_yin_ji_lie_biao_huo_qu_shi_bai);
                    }

                }


            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });
    }

    public List<PrintDeviceModel> getProductPrintList() {
        return productPrintList;
    }

    public void loadAddProductStallList(final OnDataListener<List<StallModel>> onDataListener2) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.showLog = false;
        httpParams.longRequest = false;
        HttpUtils.asyncWithUri(HttpUri.QUERY_STALL_LIST, httpParams, new HttpCallback() {

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                String jsonString;
                if (status.success) {
                    jsonString = status.obj.toString();
                    SharedPreferencesUtil.putBigValue(HttpUri.QUERY_STALL_LIST.toString(), jsonString, true);
                } else {
                    jsonString = SharedPreferencesUtil.getBigValue(HttpUri.QUERY_STALL_LIST.toString(), "");
                }
                stallModelList.clear();
                stallModelMap.clear();
                if (!TextUtils.isEmpty(jsonString)) {
                    try {
                        List<StallModel> stallList = ObjectJsonMapper.parseJsonList(jsonString, new TypeToken<List<StallModel>>() {
                        });
                        if (stallList != null) {
                            stallModelList.addAll(stallList);
                        }
                        for (StallModel stallModel : stallModelList) {
                            stallModelMap.put(stallModel.getId(), stallModel);
                        }
                        status.success = true;
                        status.obj = stallList;
                    } catch (Exception e) {
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.dang_kou_lie_biao_huo_qu_shi_bai);
                    }

                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener2 != null) {
                    onDataListener2.callBack(status);
                }

            }
        });
    }

    public List<StallModel> getStallModelList() {
        return stallModelList;
    }

    public HashMap<String, StallModel> getStallModelMap() {
        return stallModelMap;
    }

    public StallModel getStallModel(String stallId) {
        return stallModelMap.get(stallId);
    }

    public void netTicketUpdateAll(final List<PrintDeviceModel> deviceModelList, final OnDataListener onDataListener) {
        NetTicketUpdateParams updateParams = new NetTicketUpdateParams();
        updateParams.setPrintTermList(new ArrayList<NetTicketUpdateParams.PrintTermInfoReq>(deviceModelList.size()));
        for (PrintDeviceModel deviceModel : deviceModelList) {
            NetTicketUpdateParams.PrintTermInfoReq infoReq =
                    new NetTicketUpdateParams.PrintTermInfoReq(deviceModel.getTmTalvatiaId(), deviceModel.getPrintIp());
            updateParams.getPrintTermList().add(infoReq);
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, updateParams);
        HttpUtils.asyncWithUri(HttpUri.UPDATE_PRINT_DEVICE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }

            }
        });

    }

    @Deprecated
    public void rechargeDetail(MemberQueryParams queryParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageSize", queryParams.pageSize);
        httpParams.put("pageIndex", queryParams.pageIndex);
        httpParams.put("beginTimeStr", queryParams.beginTime);
        httpParams.put("endTimeStr", queryParams.endTime);
        // Optional filters are added only when non-empty, so the server sees them as absent rather
        // than blank.
        if (!TextUtils.isEmpty(queryParams.phone)) {
            httpParams.put("queryParam", queryParams.phone);
        }

        if (!TextUtils.isEmpty(queryParams.openId)) {
            httpParams.put("openId", queryParams.openId);
        }

        if (!TextUtils.isEmpty(queryParams.queryShopId)) {
            httpParams.put("queryShopId", queryParams.queryShopId);
        }
        httpParams.put("printFlag", "1");
        HttpUtils.asyncWithUri(HttpUri.RECHARGE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // Only on success is obj replaced by the parsed list. On failure it passes
                    // through as received, so listeners must check success before casting.
                    status.obj = ObjectJsonMapper.parseJsonList(status.obj.toString(),
                            new TypeToken<List<RechargeModel>>(){});
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     *
     * 获取发票列表
     * @param mchntOrderNo 订单号
     * @param openId openId
     * @param listener
     */
    public void getInvoiceList(String mchntOrderNo, String openId,
                               final OnDataListener<List<InvoiceDetailModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("mchntOrderNo", mchntOrderNo);
        httpParams.put("openId", openId);

        HttpUtils.asyncWithUri(HttpUri.INVOICE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    status.obj = ObjectJsonMapper.parseJsonList(
                                status.obj.toString(), new
                                TypeToken<List<InvoiceDetailModel>>(){});
                }
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }


    public void queryGiftCardList(MemberQueryParams queryParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageSize", queryParams.pageSize);
        // Here the page number goes out as pageNum, while the recharge list queries send the same
        // value as pageIndex.
        httpParams.put("pageNum", queryParams.pageIndex);
        httpParams.put("beginTimeStr", queryParams.beginTime);
        httpParams.put("endTimeStr", queryParams.endTime);

        if (!TextUtils.isEmpty(queryParams.openId)) {
            httpParams.put("openId", queryParams.openId);
        }
        httpParams.put("printFlag", "1");
        HttpUtils.asyncWithUri(HttpUri.QUERY_BUY_GIFT_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // On success an empty body becomes an empty list, so listeners of this query
                    // never get a null obj. The other list queries parse obj directly and need it
                    // to be non-null on success.
                    if(status.obj == null){
                        status.obj = new ArrayList<BuyGiftCardModel>();
                    }else {
                        status.obj = ObjectJsonMapper.parseJsonList(status.obj.toString(),
                                new TypeToken<List<BuyGiftCardModel>>() {
                                });
                    }
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    public void giftPckList(MemberQueryParams queryParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageSize", queryParams.pageSize);
        httpParams.put("pageNum", queryParams.pageIndex);
        httpParams.put("beginTimeStr", queryParams.beginTime);
        httpParams.put("endTimeStr", queryParams.endTime);
        if (!TextUtils.isEmpty(queryParams.openId)) {
            httpParams.put("openId", queryParams.openId);
        }
        httpParams.put("printFlag", "1");
        HttpUtils.asyncWithUri(HttpUri.BUY_COUPON_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    status.obj = ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<BuyGiftPckModel>>(){});
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Uses the same endpoint as rechargeDetail, but always sends openId and queryType. The result
     * is parsed into SingleRechargeModel, not RechargeModel.
     */
    public void rechargeDetailWithOpenId(MemberQueryParams queryParams, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageSize", queryParams.pageSize);
        httpParams.put("pageIndex", queryParams.pageIndex);
        httpParams.put("openId", queryParams.openId);

        httpParams.put("queryType", queryParams.queryType);
        httpParams.put("beginTimeStr", queryParams.beginTime);
        httpParams.put("endTimeStr", queryParams.endTime);
        HttpUtils.asyncWithUri(HttpUri.RECHARGE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    status.obj = ObjectJsonMapper.parseJsonList(status.obj.toString(),
                            new TypeToken<List<SingleRechargeModel>>(){});
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 点击详情
     * @param model
     * @param onDataListener
     */
    public void rechargeDetailWithModel(RechargeModel model, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("mchntOrderNo", model.getMchntOrderNo());
        httpParams.put("openId", model.getOpenId());
        httpParams.put("preCardNo", model.getPreCardNo());
        HttpUtils.asyncWithUri(HttpUri.RECHARGE_ORDER_DETAIL, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();

            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog shown at request start is dismissed first, before parsing, so it
                // closes on both success and failure.
                ActivityManager.getInstance().dismissDialog();
                if (status.success) {
                    // A successful response is a single object, not a list.
                    status.obj = ObjectJsonMapper.parseJsonObject(status.obj.toString(), RechargeModel.class);
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 会员充值退款
     * @param openId openId
     * @param mchntOrderNo 订单号
     * @param createTime 创建时间
     * @param isRefundCash 是否退现金
     * @param onDataListener
     */
    public void rechargeRefund(final String openId, final String mchntOrderNo,
                               final String createTime, final boolean isRefundCash,
                               OnDataListener onDataListener) {
        // Delegates with no assist-meal user, so no special order type is sent.
        rechargeRefund(openId, mchntOrderNo, createTime, isRefundCash, null, onDataListener);
    }

    /**
     * 会员充值退款
     * @param openId openId
     * @param mchntOrderNo 订单号
     * @param createTime 创建时间
     * @param isRefundCash 是否退现金
     * @param userInfo 套餐助餐人信息
     * @param onDataListener
     */
    public void rechargeRefund(final String openId, final String mchntOrderNo,
                               final String createTime, final boolean isRefundCash,
                               final MealAssistUserInfo userInfo,
                               final OnDataListener<RechargeModel> onDataListener) {

        // The refund is sent only after the menu permission check passes. On denial, the listener
        // gets a status with code "-2" that carries the verify token.
        ActivityManager.getInstance().verifyMenuAction(VerifyAction.CUSTOMER_RECHARGE_RUFUND, new OnVerifyActionListener() {
            @Override
            public void onVerifyAction(boolean enable, String verifyToken, VerifyMenuModel menuModel) {
                if (enable) {
                    ActivityManager.getInstance().showDialog();
                    rechargeRefundNoVerify(openId, mchntOrderNo, createTime, isRefundCash, userInfo, onDataListener);

                } else {
                    onDataListener.callBack(new HttpStatus<>("-2", verifyToken));
                }
            }
        });
    }

    /**
     * Does no permission check, so callers must have verified first. mchntOrderNo and openId go
     * through putSignParam, while the other fields are plain params.
     */
    public void rechargeRefundNoVerify(final String openId, final String mchntOrderNo,
                               final String createTime, final boolean isRefundCash,
                               MealAssistUserInfo userInfo,
                               final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("mchntOrderNo", mchntOrderNo);
        httpParams.putSignParam( "openId", openId);
        httpParams.put("createTime", createTime);
        httpParams.put("isRefundCash", isRefundCash);
        // With an assist-meal user, the refund is sent with specialOrderType "03" plus that user's
        // offline card number and real name. getConsumeUserInfo() must then return non-null.
        if (userInfo != null) {
            httpParams.put("specialOrderType", "03");
            httpParams.put("assistMealIdCard", userInfo.getConsumeUserInfo().getOfflineCardNo());
            httpParams.put("assistMealName", userInfo.getConsumeUserInfo().getRealName());
        }

        HttpUtils.asyncWithUri(HttpUri.CUSTOMER_REFUND, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {

                // A successful refund returns the updated recharge record as a single object.
                if (status.success) {
                    status.obj = ObjectJsonMapper.parseJsonObject(status.obj.toString(),
                        RechargeModel.class);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 会员等级退款
     * @param model
     * @param onDataListener
     */
    public void vipLevelRefund(final BuyLevelInfoModel model, final OnDataListener onDataListener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        // The level change order number is sent as orderNo. The response is forwarded unparsed.
        httpParams.put("orderNo", model.changeOrderNo);
        httpParams.put("openId", model.openId);

        HttpUtils.asyncWithUri(HttpUri.VIP_LEVEL_REFUND, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 退次卡
     * @param cardModel
     * @param onDataListener
     */
    public void vipTimesCardRefund(final BuyTimesCardModel cardModel, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // Only the card's ssn is sent, as a signed orderNo.
        httpParams.putSignParam("orderNo", cardModel.getSsn());
        HttpUtils.asyncWithUri(HttpUri.REFUND_TIMES_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // The local model changes only on success, and the slip is printed with the
                    // updated state. On failure the model is left as it was.
                    cardModel.setOrderState("01");
                    PrintManager.getInstance().printVipTimeCard(cardModel);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 礼品卡退款
     * @param cardModel
     * @param onDataListener
     */
    public void giftCardRefund(final BuyGiftCardModel cardModel, boolean isRefundPreview, boolean
            isRefundCash, final OnDataListener<BuyGiftCardModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", cardModel.getOpenId());
        httpParams.put("orderSource", cardModel.getOrderSource());
        httpParams.put("mchntOrderNo", cardModel.getMchntOrderNo());
        httpParams.put("isRefundPreview", isRefundPreview);
        httpParams.put("isRefundCash", isRefundCash);
        HttpUtils.asyncWithUri(HttpUri.REFUND_YX_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // Only the local pay state changes here, with no printing. It is set on any
                    // success, whether isRefundPreview was true or false.
                    cardModel.setPayState("02");
                }
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });

    }

    /**
     * 礼品券退款
     * @param cardModel
     * @param onDataListener
     */
    public void giftPckRefund(final BuyGiftPckModel cardModel, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId", cardModel.getOpenId());
        httpParams.put("packId", cardModel.getExchangeId());
        httpParams.put("paySsn", cardModel.getOrderNo());
        HttpUtils.asyncWithUri(HttpUri.REFUND_COUPON, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (status.success) {
                    // The state is updated before printing, so the printed slip shows the refunded
                    // state.
                    cardModel.setPayState("02");
                    PrintManager.getInstance().printGiftPck(cardModel);
                }

                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }


    public void existSelfCashierPwd(final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();

        HttpUtils.asyncWithUri(HttpUri.EXIST_SELF_CASHIER_PWD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }


    /**
     * 保存自助收银密码
     *
     * @param pwd
     * @param onDataListener
     */
    public void saveSelfCashierPwd(String pwd, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // Only the lowercase hex MD5 of the password is sent. Because of the "" prefix, a null pwd
        // is hashed as the text "null" instead of throwing.
        httpParams.put("selfCashierPwd", Convert.MD5EncodeToHex("" + pwd).toLowerCase());

        HttpUtils.asyncWithUri(HttpUri.SAVE_SELF_CASHIER_PWD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });

    }

    /**
     * 上传日志
     *
     * @param httpFiles
     * @param onDataListener
     */
    public void uploadLog(List<HttpFile> httpFiles, final OnDataListener onDataListener) {
        // Uses the SP base params and the SP upload call, not the regular request params used by
        // the queries.
        HttpParams httpParams = HttpUtils.getSPBaseParams();
        httpParams.httpFiles = httpFiles;
        HttpUtils.asyncSpUploadWithUri(HttpUri.PING_LOG_UPLOAD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * Starts at most one app log upload at a time on a new thread. If one is already running, the
     * listener gets a null status and the method returns false, so listeners must accept null. A
     * true result means only that the worker thread was started, not that the upload finished.
     */
    public boolean appLogUpload(final OnDataListener onDataListener) {
        if(isUploadLog){
            if(onDataListener != null){
                onDataListener.callBack(null);
            }
            return false;
        }
        // The flag is set before the thread starts, so a second call made while the zip is still
        // being built is turned away.
        isUploadLog = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                DeviceMonitorManager.getInstance().workUpload();

                HttpParams httpParams = HttpUtils.getSPBaseParams();

                // The action log is written into the log files before zipping, so this upload
                // includes it.
                FULog.writeActionLog(AppActionManager.getInstance().getActionLog());

                String logZipPath = FULog.logToZipPath();
                // When no zip is produced, the flag is reset so a later call can try again. The
                // listener is not called in this case.
                if (logZipPath == null) {
                    Log.d("DataManager","上传的zip文件为空");
                    isUploadLog = false;
                    return;
                }
                HttpFile httpFile = new HttpFile();
                httpFile.setKey("file");
                httpFile.setFilePath(logZipPath);

                httpParams.httpFiles = Arrays.asList(httpFile);
                // Marked as a long request. The statistics upload below does not set this.
                httpParams.longRequest = true;

                HttpUtils.asyncSpUploadWithUri(HttpUri.APP_LOG_UPLOAD, httpParams, new HttpCallback() {
                    @Override
                    public void onResponse(HttpStatus status) {

                        // The flag is cleared before the listener runs, so the listener may start
                        // another upload right away.
                        isUploadLog = false;
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                });
            }
        }).start();
        return true;
    }

    /**
     * Same one-at-a-time rule as appLogUpload, guarded by its own flag. It posts the zLog zip to
     * the same endpoint. fileType "02" is the only request field that differs from appLogUpload.
     */
    public boolean appZLogUpload(final OnDataListener onDataListener) {
        if(isUploadZLog){
            if(onDataListener != null){
                onDataListener.callBack(null);
            }
            return false;
        }
        isUploadZLog = true;
        new Thread(new Runnable() {

            @Override
            public void run() {
                Log.d("DataManager","开始上传ZLOG");
                HttpParams httpParams = HttpUtils.getSPBaseParams();
                httpParams.put("fileType", "02");
                String logZipPath = FULog.zLogToZipPath();
                if (logZipPath == null) {
                    Log.d("DataManager","上传的zLog zip文件为空");
                    isUploadZLog = false;
                    return;
                }

                HttpFile httpFile = new HttpFile();
                httpFile.setKey("file");
                httpFile.setFilePath(logZipPath);

                httpParams.httpFiles = Arrays.asList(httpFile);
                httpParams.longRequest = true;

                HttpUtils.asyncSpUploadWithUri(HttpUri.APP_LOG_UPLOAD, httpParams, new HttpCallback() {
                    @Override
                    public void onResponse(HttpStatus status) {
                        isUploadZLog = false;
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                });
            }
        }).start();
        return true;
    }



    public void uploadFile(List<HttpFile> httpFiles, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getSPBaseParams();
        httpParams.put("isCashierUpload", "1");
        httpParams.httpFiles = httpFiles;
        HttpUtils.asyncSpUploadWithUri(HttpUri.UPLOAD_FILE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * One statistics upload at a time. Unlike the log uploads, a call made while one is running
     * returns without calling the listener.
     */
    public void appHttpStatisticalUpload(final OnDataListener onDataListener) {
        if (isUploadHttpStatistical) {
            return;
        }
        isUploadHttpStatistical = true;

        new Thread(new Runnable() {
            @Override
            public void run() {
                HttpParams httpParams = HttpUtils.getSPBaseParams();

                String logZipPath = FUHttpStatistical.getInstance().logToZipPath();
                if (logZipPath == null) {
                    Log.d("DataManager","上传的zip文件为空");
                    isUploadHttpStatistical = false;
                    return;
                }

                HttpFile httpFile = new HttpFile();
                httpFile.setKey("file");
                httpFile.setFilePath(logZipPath);

                httpParams.httpFiles = Arrays.asList(httpFile);

                HttpUtils.asyncSpUploadWithUri(HttpUri.APP_HTTP_STATISTICAL_UPLOAD, httpParams, new HttpCallback() {
                    @Override
                    public void onResponse(HttpStatus status) {
                        isUploadHttpStatistical = false;
                        // Statistics are reset only after a successful upload, so after a failure
                        // the data is kept for the next attempt.
                        if (status.success) {
                            FUHttpStatistical.getInstance().resetData();
                        }
                        if (onDataListener != null) {
                            onDataListener.callBack(status);
                        }
                    }
                });
            }
        }).start();
    }


    /**
     * 获取微信认证详情
     * @param rawData
     * @param onDataListener
     */
    public void getWxAuthInfo(String rawData, String payTradeNo, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("rawdata", rawData);
        HttpUtils.asyncWithUri(HttpUri.GET_WX_AUTH_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                onDataListener.callBack(status);
            }
        });
    }

    /**
     * 手动核销券
     * @param params
     * @param listener
     */
    public void handUsdConpon(HandleCouponParams params, final OnDataListener listener) {

        HttpParams httpParams = HttpUtils.getHttpParams();
        // openId and couponId are signed. The remaining coupon fields are plain params.
        httpParams.putSignParam("openId", params.openId);
        httpParams.putSignParam("couponId", params.couponId);
        httpParams.put("mchntCouponId", params.mchntCouponId);
        httpParams.put("couponAmt", params.couponAmt);
        httpParams.put("userName", params.userName);
        httpParams.put("phone", params.phone);
        httpParams.put("offlineCardNo", params.offlineCardNo);
        httpParams.put("couponName", params.couponName);
        httpParams.put("couponNum", params.couponNum);
        HttpUtils.asyncWithUri(HttpUri.HAND_USE_COUPON, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();

            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed before the listener runs, whatever the outcome.
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public UnicomPointModel getUnicomPointModel() {
        return unicomPointModel;
    }

    public void clearUnicomPointModel() {
        unicomPointModel = null;
    }

    /**
     * 获取联通积分信息
     *
     * @param payType           支付类型
     * @param unicomPointModel  积分对象model
     */
    public void unicomPointQuery(String payType, UnicomPointModel unicomPointModel, List<CartProductModel> data, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("payType", payType);

        final HttpUri httpUri;
        // A non-empty mobile selects the mobile endpoint. Otherwise the barcode endpoint is used.
        // The signed mobile parameter is sent in both cases, as an empty string on the barcode
        // path.
        if (!TextUtils.isEmpty(unicomPointModel.mobile)) {
            httpParams.putSignParam("mobile", unicomPointModel.mobile);
            httpUri = HttpUri.PAY_UNICOM_POINT_QUERY;
        } else {
            httpParams.putSignParam("mobile", "");
            httpParams.put("barcode", unicomPointModel.barcode);
            httpUri = HttpUri.PAY_UNICOM_POINT_QUERY_BARCODE;
        }
        httpParams.put("shopName", unicomPointModel.shopName);
        httpParams.put("orderNo", unicomPointModel.orderNo);
        httpParams.put("orderPrice", unicomPointModel.orderPrice);
        //push json
        try {
            JSONArray _p_jsonArray = new JSONArray();
            // If building the goods JSON throws, including when data or a product is null, the
            // method returns with no request and onDataListener is never called.
            for (CartProductModel cartProductModel : data) {
                JSONObject _p_jsonObject = new JSONObject();
                ProductModel _p = cartProductModel.getProductModel();
                _p_jsonObject.put("goodId", "" + _p.getGoodsId());
                _p_jsonObject.put("goodName", _p.getProductSpecName());
                _p_jsonObject.put("goodPrice", "" + _p.getCashierDisAmt());
                _p_jsonArray.put(_p_jsonObject);
            }

            httpParams.put("goodsJSON", _p_jsonArray.toString());
        } catch (Exception e) {
            e.printStackTrace();
            return;
        }

        HttpUtils.asyncWithUri(httpUri, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // The dialog is dismissed before the success check, so it also closes on failure.
                ActivityManager.getInstance().dismissDialog();
                if (httpStatus.success) {
                    JSONObject jsonObject = (JSONObject) httpStatus.obj;
                    // Missing fields come back as empty strings or 0 from optString and optLong,
                    // so a sparse response still overwrites every field.
                    unicomPointModel.token = jsonObject.optString("token");
                    unicomPointModel.isMem = jsonObject.optString("isMem");
                    unicomPointModel.unionId = jsonObject.optString("unionId");

                    unicomPointModel.kvalue = jsonObject.optLong("kvalue");
                    unicomPointModel.orderKVal = jsonObject.optLong("orderKVal");
                    unicomPointModel.orderKAmt = jsonObject.optLong("orderKAmt");

                    unicomPointModel.memName = jsonObject.optString("memName");
                    unicomPointModel.memId = jsonObject.optString("memId");

                    // The caller's model is changed in place and also cached here, so the later
                    // register, confirm and cancel calls can reuse its unionId and token.
                    DataManager.this.unicomPointModel = unicomPointModel;
                }

                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });


    }

    public void unicomPointRegister(UnicomPointModel unicomPointModel, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("mobile", unicomPointModel.mobile);
        httpParams.put("shopName", unicomPointModel.shopName);
        httpParams.put("unionId", unicomPointModel.unionId);
        httpParams.put("token", unicomPointModel.token);
        // checkCode is sent only when an SMS code was entered. Unlike query and confirm, no dialog
        // is shown.
        if (!TextUtils.isEmpty(unicomPointModel.smsCode)) {
            httpParams.put("checkCode", unicomPointModel.smsCode);
        }


        HttpUtils.asyncWithUri(HttpUri.PAY_UNICOM_POINT_REGISTER, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                boolean isSuccess = httpStatus.success;
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 联通提交支付
     */
    public void unicomPointConfirm(String payType, UnicomPointModel unicomPointModel, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("payType",payType);
        httpParams.put("shopName", unicomPointModel.shopName);
        httpParams.put("orderNo", unicomPointModel.orderNo);
        httpParams.put("unionId", unicomPointModel.unionId);
        httpParams.put("token", unicomPointModel.token);
        // orderKVal comes from the query response and is sent under the key k.
        httpParams.put("k", unicomPointModel.orderKVal);

        HttpUtils.asyncWithUri(HttpUri.PAY_UNICOM_POINT_CONFIRM, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                boolean isSuccess = httpStatus.success;
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }

    /**
     * 联通取消支付
     */
    public void unicomPointCancel(String payType, UnicomPointModel unicomPointModel, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("payType",payType);
        httpParams.put("shopName",unicomPointModel.shopName);
        httpParams.put("orderNo",unicomPointModel.orderNo);
        httpParams.put("unionId",unicomPointModel.unionId);
        httpParams.put("token",unicomPointModel.token);


        HttpUtils.asyncWithUri(HttpUri.PAY_UNICOM_POINT_CANCEL, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                // Only a successful cancel clears the cached model. A failed cancel leaves it in
                // place.
                if(httpStatus.success){
                    DataManager.this.unicomPointModel = null;
                }

                if(onDataListener != null){
                    onDataListener.callBack(httpStatus);
                }
            }
        });

    }
    /**
     * 保存离线订单
     */
    public HttpStatus<MealOrderInfoModel> saveOfflineOrder(MealOrderInfoModel orderInfoModel) {
        // An empty meal time defaults to the creation time before serialization.
        if (TextUtils.isEmpty(orderInfoModel.getMealTm())) {
            orderInfoModel.setMealTm(orderInfoModel.getCrtTm());
        }
        TableReserveModel tableReserveModel = null;
        // Only heavy orders pick up a table reservation number. The reservation is cleared further
        // down, and only after the server reports success.
        if (orderInfoModel.isHeavy()) {
            tableReserveModel = ServerDBManager.getInstance().findTableReserve(orderInfoModel.getTableTalvatiaId());
            if (tableReserveModel != null) {
                orderInfoModel.setReserveNo(tableReserveModel.getReserveNo());
            }
        }
        if (orderInfoModel.getTicketInfo() != null) {
            // min is copied from the login ticket data only when the order's own min is empty and
            // that data exists. Otherwise it stays empty before the version is derived.
            if (TextUtils.isEmpty(orderInfoModel.getTicketInfo().getMin())) {
                if (LoginCtrl.getInstance().getTicketInfoData() != null) {
                    orderInfoModel.getTicketInfo().setMin(LoginCtrl.getInstance().getTicketInfoData().getMin());
                }
            }
            // The ticket version is never lowered. With a current ver of 5 and a derived version
            // of 3, ver stays 5. With a derived version of 8, ver becomes 8.
            final long ticketVer = ServerUtils.getTicketVer(orderInfoModel.getTicketInfo().getMin());
            orderInfoModel.getTicketInfo().setVer(Math.max(orderInfoModel.getTicketInfo().getVer(), ticketVer));
        }
        final HttpParams httpParams = HttpUtils.getHttpParams(orderInfoModel.getCashierId());
        httpParams.put("preCalGoodsPayAmtSwitch", "1");
        httpParams.put("transTmTalvatiaId", orderInfoModel.getTmTalvatiaId());
        httpParams.put("specialMchntType", LoginCtrl.getInstance().getUserModel().getSpecialMchntType());
        httpParams.put("cloudPrintVer", SettingConst.getUseNewCloudPrint());
        long tipAmtBack = 0L;
        // Only the first GOODS_SERVICE_TIP line counts. Its goods price is sent as serviceTip only
        // when it is above zero.
        if (orderInfoModel.getDetailList() != null) {
            for (MealOrderProductModel productModel : orderInfoModel.getDetailList()) {
                if ("GOODS_SERVICE_TIP".equals(productModel.getDetailType())) {
                    tipAmtBack = productModel.getGoodsPrice();
                    break;
                }
            }
        }
        if (tipAmtBack > 0L) {
            httpParams.put("serviceTip", tipAmtBack);
        }
        //提成参数格式化
        CommissionDataManager.getInstance().formatOrderParams(orderInfoModel.getCommissionCalcList(), false);

        HttpUtils.getHttpParamJSON(httpParams, orderInfoModel);
        httpParams.showDialog = false;
        // The request body was already built from the model, so the server gets the defaulted meal
        // time while the caller's model is left with an empty one. Keep this reset after
        // getHttpParamJSON, and keep the default at the top before it.
        orderInfoModel.setMealTm("");

        final HttpUri url = HttpUri.SAVE_OFFLINE_ORDER;
        // The result is used directly, so this waits for the server response.
        final HttpStatus<MealOrderInfoModel> httpStatus = HttpUtils.syncWithUri(url, httpParams);
        if (httpStatus.success) {
            try {
                MealOrderInfoModel _m = ObjectJsonMapper.parseJsonObject(String.valueOf((Object) httpStatus.obj), MealOrderInfoModel.class);
                httpStatus.obj = _m;
                // The queue entry is added only for the PH country setting, a parsed result and a
                // non-empty ticket number. It uses the server's order number, not the local one.
                if (SettingConst.isCountryPH && _m != null && orderInfoModel.getTicketInfo() != null) {
                    if (!TextUtils.isEmpty(orderInfoModel.getTicketInfo().getTicketNo())) {
                        PhilippinesTransactionNumberManager.enqueue(String.valueOf(_m.getOrderNo()), orderInfoModel.getTicketInfo().getTicketNo(), "CREATE", orderInfoModel.getTicketInfo().getMin());
                    }
                }
                if (tableReserveModel != null) {
                    ServerDBManager.getInstance().clearTableReserve(tableReserveModel);
                }
                // An order number of 0 means the server has just assigned one. The third-party
                // order number is mapped to the server's number.
                if (orderInfoModel.getOrderNo() == 0L && _m != null) {
                    com.talvatia.pay.device.utils.PrintUtils.saveModelOrderNo(orderInfoModel.getThirdOrderNo(), _m.getOrderNo());
                }
            } catch (Exception e) {
                XLog.e("保存离线订单数据异常了", e);
                httpStatus.success = false;
                httpStatus.obj = null;
            }

        }

        return httpStatus;
    }


    /**
     * 二开订单异动请求
     */
    public String offlineOrderChange(long orderNo, String orderState, String orderInfo, MealOrderInfoModel orderInfoModel) {
        // On the offline server a model takes precedence over the orderInfo string. An empty
        // string is returned unchanged, without a sync.
        if (OfflineUtils.isOfflineServer()) {
            if (orderInfoModel != null) {
                return OfflineSyncManager.getInstance().responseOrderInfoSync(orderInfoModel, false);
            }

            if (TextUtils.isEmpty(orderInfo)) {
                return orderInfo;
            }
            return OfflineSyncManager.getInstance().responseOrderInfoSync(orderInfo);
        }

        // Elsewhere the upload is fire-and-forget and the caller always gets back the orderInfo it
        // passed in.
        offlineSendOnlineOrderInfo(orderNo, orderState);
        return orderInfo;
    }

    /**
     * 离线到在线，上传订单信息
     *
     * @param orderNo    订单号
     * @param orderState 订单状态
     */
    public void offlineSendOnlineOrderInfo(long orderNo, String orderState) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo", orderNo);
        httpParams.put("orderState", orderState);

        httpParams.mustOffline();
        // With a null callback no result of this upload reaches the caller.
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_SEND_ONLINE_ORDER_INFO, httpParams, null);
    }

    /**
     * 二开订单数据同步到服务器
     */
    public HttpStatus<MealOrderInfoModel> heavyOfflineSyncData(OrderParams orderParams) {
        CommissionDataManager.getInstance().formatOrderParams(orderParams, false);
        final HttpParams httpParams = HttpUtils.getHttpParams(orderParams.getWorkCashierId());
        httpParams.put("isNotPrintOrder", true);

        HttpUtils.getHttpParamJSON(httpParams, orderParams);
        httpParams.showDialog = false;
        final HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.HEAVY_OFFLINE_SYNC_DATA, httpParams);
        MealOrderInfoModel resultModel = null;
        if (httpStatus.success) {
            try {
                if (httpStatus.obj != null) {
                    MealOrderInfoModel _m = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), MealOrderInfoModel.class);
                    resultModel = _m;
                    // 订单号小于100的结果不返回
                    if (_m != null && _m.getOrderNo() < 100) {
                        resultModel = null;
                    }
                    if (resultModel != null && orderParams.getOrderNo() == 0L) {
                        com.talvatia.pay.device.utils.PrintUtils.saveModelOrderNo(orderParams.getThirdOrderNo(), resultModel.getOrderNo());
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
        // obj is always replaced. It holds the parsed model only when parsing succeeded and the
        // order number is 100 or more. On a parse exception it is null while success stays true.
        httpStatus.obj = resultModel;

        return httpStatus;
    }

    /**
     * 二开同步用餐人数到账单
     */
    public HttpStatus heavyOfflineSyncData(MealOrderInfoModel orderInfoModel) {
        // Order numbers below 100 never reach the server. A local success status is returned,
        // matching the filter in the OrderParams overload.
        if (orderInfoModel.getOrderNo() < 100) {
            return new HttpStatus("000000", BaseLanguage.success);
        }

        final HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("guestsCount", orderInfoModel.getGuestsCount());
        final String openCashierId = orderInfoModel.getOpenCashierId();
        // Falls back to cashierId when no open cashier is recorded.
        httpParams.put("openCashierId", TextUtils.isEmpty(openCashierId) ? orderInfoModel.getCashierId() : openCashierId);
        httpParams.put("tableRemarks", orderInfoModel.getTableRemarks());
        // The buffet limits and hasNormalStandard are sent only when non-empty, so a blank value
        // does not overwrite the server's.
        if (!TextUtils.isEmpty(orderInfoModel.getBuffetStartTimeLimit())) {
            httpParams.put("buffetStartTimeLimit", orderInfoModel.getBuffetStartTimeLimit());
        }
        if (!TextUtils.isEmpty(orderInfoModel.getBuffetEndTimeLimit())) {
            httpParams.put("buffetEndTimeLimit", orderInfoModel.getBuffetEndTimeLimit());
        }
        if (!TextUtils.isEmpty(orderInfoModel.getHasNormalStandard())) {
            httpParams.put("hasNormalStandard", orderInfoModel.getHasNormalStandard());
        }
        httpParams.putSignParam("orderNo", "" + orderInfoModel.getOrderNo());
        httpParams.showDialog = false;
        final HttpStatus httpStatus = HttpUtils.syncWithUri(HttpUri.HEAVY_UPDATE_OPEN_CASHIER_ID, httpParams);
        // The response body is dropped, so callers only see success and message.
        httpStatus.obj = null;

        return httpStatus;
    }

    /**
     * 获取消息列表
     */
    public void getMessageList(FyMessageParams fyMessageParams, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParamJSON(fyMessageParams);
        httpParams.showDialog = false;
        HttpUtils.asyncWithUri(HttpUri.QUERY_NOTICE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                // A parse failure keeps success true but leaves obj null, so listeners must check
                // obj as well as success.
                if (httpStatus.success) {
                    try {
                        httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<FyMessageModel>>() {
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.obj = null;
                    }
                }

            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 读取消息列表
     */
    public void readMessageList(Set<Long> ids, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("noticeIdList", ids);
        httpParams.showDialog = false;
        HttpUtils.asyncWithUri(HttpUri.READ_NOTICE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 券包查询接口
     */
    public void getVipCouponPkgList(MemberInfoModel memberModel, String exchangeChannel, OnDataListener<List<VipOrderProductModel.VipCouponPkgModel>> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.packageMemberParams(httpParams, memberModel, false);
        httpParams.put("exchangeType", exchangeChannel);

        HttpUtils.asyncWithUri(HttpUri.GET_COUPON_PACK_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<VipOrderProductModel.VipCouponPkgModel>>() {
                    });
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void appVerisonUpdate(boolean showProgress, OnDataListener onDataListener) {
        HttpParams httpParams = ApkUpdateManager.getInstance().getParams();
        httpParams.longRequest = false;
        // Read before the request so the result can carry the same producer value that was sent.
        final String companyType = httpParams.get("deviceProducer");
        HttpUtils.asyncWithUri(LMAppConfig.getCloudConfigUrl(), HttpUri.APP_VERSION_UPDATE, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    try {
                        AppVersionModel versionModel = new AppVersionModel();
                        // A success with no body still yields an empty AppVersionModel, without
                        // companyType or applicationId.
                        if (httpStatus.obj != null) {
                            versionModel.parseWithJSON((JSONObject) httpStatus.obj);
                            versionModel.companyType = companyType;
                            versionModel.applicationId = CustomApplicaiton.applicaiton.getPackageName();
                        } else {
                            httpStatus.obj = null;
                        }
                        httpStatus.obj = versionModel;
                    } catch (Exception e) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.huo_qu_ban_ben_shi_bai_i);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void queryNewAppVersion(boolean showProgress, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getHttpParams();
        // Only one page of one entry is requested, so at most the first uploaded file is parsed.
        httpParams.put("deviceType", "01");
        httpParams.put("versionType", ApkUpdateManager.getVersionType());
        httpParams.put("pageNum", "1");
        httpParams.put("pageSize", "1");
        httpParams.longRequest = false;

        HttpUtils.asyncWithUri(HttpUri.QUERY_NEW_APP_VERSION, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    try {
                        AppNewVersionModel versionModel = null;
                        if (httpStatus.obj != null) {
                            final JSONObject jsonObject = (JSONObject) httpStatus.obj;
                            final JSONArray uploadFileList = jsonObject.optJSONArray("uploadFileList");
                            if (uploadFileList != null && uploadFileList.length() > 0) {
                                versionModel = new AppNewVersionModel();
                                versionModel.parseWithJSON(uploadFileList.optJSONObject(0));
                            }
                        }
                        // An empty or missing uploadFileList gives success with a null obj.
                        httpStatus.obj = versionModel;
                    } catch (Exception e) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.huo_qu_ban_ben_shi_bai_i);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 查询附属应用
     */
    public void getAppAttched(boolean showProgress, AiCompanyType companyType, OnDataListener onDataListener) {
        final HttpParams httpParams = HttpUtils.getMD5HttpParams();
        httpParams.put("deviceType", "61");
        httpParams.put("deviceProducer", companyType.getType());
        httpParams.put("applicationId", CustomApplicaiton.applicaiton.getPackageName());
        httpParams.longRequest = false;
        HttpUtils.asyncWithUri(HttpUri.GET_ATTACHED_APP, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (showProgress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (showProgress) {
                    ActivityManager.getInstance().dismissDialog();
                }
                if (httpStatus.success) {
                    try {
                        AppVersionModel versionModel = new AppVersionModel();
                        if (httpStatus.obj != null) {
                            // This response is expected as an array. Any other type throws and is
                            // reported as the generic version failure.
                            final JSONArray jsonArray = (JSONArray) httpStatus.obj;
                            // An empty array gives success with an empty AppVersionModel, without
                            // companyType or applicationId.
                            if (jsonArray.length() > 0) {
                                versionModel = new AppVersionModel();
                                versionModel.parseWithJSON(jsonArray.optJSONObject(0));
                                versionModel.companyType = ApkUpdateManager.getDeviceProducer();
                                versionModel.applicationId = BaseMatchService.getMatchAiPackage(companyType.getType());
                            }
                        } else {
                            // A missing body is reported as a failure with its own message, unlike
                            // an empty array.
                            httpStatus.success = false;
                            httpStatus.msg = I18nUtils.getString(R.string.cha_jian_an_zhuang_bao_bu_cun_zai_dqing_lian_xi_hou_tai_ren_yuan_i);
                        }
                        httpStatus.obj = versionModel;
                    } catch (Exception e) {
                        httpStatus.success = false;
                        httpStatus.msg = I18nUtils.getString(R.string.huo_qu_ban_ben_shi_bai_i);
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 获取合作NFC商家附加应用版本信息
     * @param isShowDialog
     * @param nfcPayEnum
     * @param listener
     */
    public void getNfcAttachedApp(boolean isShowDialog, ThirdNfcPayEnum nfcPayEnum, final OnDataListener listener) {
        final boolean progress = isShowDialog;
        HttpParams params = HttpUtils.getMD5HttpParams();
        params.put("deviceType", nfcPayEnum.updateType);
        params.put("deviceProducer", nfcPayEnum.updateType);
        params.put("applicationId", nfcPayEnum.packageName);

        params.longRequest = false;

        HttpUtils.asyncWithUri(HttpUri.GET_ATTACHED_APP, params, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                if (progress) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (progress) {
                    // Dismissed before the listener runs, so the callback can open its own dialog.
                    ActivityManager.getInstance().dismissDialog();
                }
                if (status.success) {
                    try {
                        JSONArray datas = null;
                        AppVersionModel model = null;
                        // A null body or empty array still reports success, but with a null obj.
                        // The cached entry for this enum is then left as it was, not cleared.
                        if (status.obj != null) {
                            datas = (JSONArray) status.obj;
                            if (datas.length() > 0) {
                                model = new AppVersionModel();
                                model.parseWithJSON(datas.optJSONObject(0));
                                // Company type and application id come from the enum and overwrite
                                // whatever the response held.
                                model.companyType = nfcPayEnum.updateType;
                                model.applicationId = nfcPayEnum.packageName;
                                nfcPayVersionMap.put(nfcPayEnum, model);
                            }
                        }
                        status.obj = model;
                    } catch (Exception e) {
                        // A body that is not a JSONArray, or a parse error, turns the call into a
                        // failure. The listener is still called.
                        status.success = false;
                        status.msg = I18nUtils.getString(R.string.huo_qu_ban_ben_shi_bai_i) ;
                    }
                }

                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    public AppVersionModel getNfcAttachedAppVersion(ThirdNfcPayEnum tnpe) {
        return nfcPayVersionMap.get(tnpe);
    }

    public void clearNfcAttachedAppCache() {
        nfcPayVersionMap.clear();
    }

    public void uploadPlugDownloadCount(AppVersionModel model, final OnDataListener listener) {
        // A null model returns without calling the listener.
        if (model == null) {
            return;
        }

        HttpParams params = HttpUtils.getHttpParams();
        params.put("versionId", model.versionId);

        params.longRequest = false;

        HttpUtils.asyncWithUri(HttpUri.UPLOAD_PLUG_DOWNLOAD_COUNT, params, new HttpCallback() {

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);

                }
            }
        });
    }

    /**
     * 生成二维码
     * @param cpFlag 参数说明：如果传CP标识则为1，否则传0
     */
    @Override
    public String getPayQrcode(OrderModel orderModel, long amt, boolean cpFlag) {
        // The cache is cleared before any branch, so only the URL from this call stays cached. An
        // earlier order's code is gone even when this call returns null or takes the
        // xmfPayScancode branch, which puts nothing in the map.
        barCodeMap.clear();
        if (!LoginCtrl.getInstance().getUserModel().isCreatePayBarcode()) {
            String orderNo = "";
            // Use the order's own number unless it is invalid or the meal was confirmed offline;
            // otherwise use the third-party order number. The private overload then picks the
            // online or offline format from that number.
            if (orderModel.isVaildOrderNo() && !orderModel.isMealConfirmOffline()) {
                orderNo = orderModel.getOrderNoStr();
            } else {
                orderNo = orderModel.getThirdOrderNo();
            }
            return getPayQrcode(orderModel, orderNo, amt, cpFlag);
        } else {
            if (orderModel.isVaildOrderNo() && !orderModel.isMealConfirmOffline()) {
                return xmfPayScancode(orderModel, orderModel.getScanPartPayAmt());
            } else {
                return null;
            }
        }
    }

    /**
     * 生成二维码，并按订单号缓存
     */
    private String getPayQrcode(OrderModel orderModel, String orderNo, long amt, boolean cpFlag) {
        boolean isTalvatiaOrderNo = OrderHelps.isFyOrderNo(orderNo);
        String payUrl = "";
        if (isTalvatiaOrderNo) {// 富友在线二维码
            StringBuffer payUrlSb = new StringBuffer(LMAppConfig.payUrl);

            String termId = LoginCtrl.getInstance().getUserModel().getTermId();
            // t is a random value from 0 to 99, so two calls for the same order can give different
            // URLs. Example: termId "T1", orderNo "123", VERSION_NAME "1.0", t 42, cpFlag true
            // appends "T1?rmk=123&v=1.0&t=42&cp=1".
            Integer randomNum = new Random().nextInt(100);
            String cp = cpFlag ? "1" : "0";
            // * 		参数说明：termCode（终端编码短码）,rmkInfo(标签),cp（如果传CP标识则为1，否则传0）
            payUrlSb.append(String.format("%s?rmk=%s&v=%s&t=%d&cp=%s", termId, orderNo, AppInfoUtils.VERSION_NAME,
                    randomNum, cp));

            // 如果是二次收款单，还需要拼多一个二次单订单号参数
            if (!TextUtils.isEmpty(orderModel.secondOrderNo)) {
                // The amount goes into the online URL only for a second-collection order. Plain
                // online orders carry no amount.
                payUrlSb.append("&eo=").append(orderModel.secondOrderNo).append("&a=")
                        .append(amt);
            }
            if (!TextUtils.isEmpty(orderModel.memberBalanceCanDis)) {
                payUrlSb.append("&bl=").append(orderModel.memberBalanceCanDis);
            }
            payUrl = payUrlSb.toString();
        } else {
            // 离线二维码
            String offlineUrl = LMAppConfig.offlinePayUrl + "%s?a=%s&rmk=SAAS-%s&v=%s&t=%d&ol=1";
            String orderAmt = "" + amt;
            Integer randomNum = new Random().nextInt(100);
            // Example: appSn "S9", amt 1500, orderNo "88" and t 7 fill the pattern to
            // "S9?a=1500&rmk=SAAS-88&v=<version>&t=7&ol=1" after offlinePayUrl.
            payUrl = String.format(offlineUrl, LMAppConfig.appSn, orderAmt, orderNo, AppInfoUtils.VERSION_NAME, randomNum);
        }
        XLog.i("DataManager" + (isTalvatiaOrderNo ? "在线二维码" : "离线二维码") + " payUrl=" + payUrl);
        // Keyed by the order number actually used, which may be the third-party number, so
        // getOrderBarCode must be asked with that same number.
        barCodeMap.put(orderNo, payUrl);
        return payUrl;
    }

    @Override
    public String getOrderBarCode(String orderNo) {
        if (TextUtils.isEmpty(orderNo)) {
            return null;
        } else {

            return barCodeMap.get(orderNo);
        }
    }

    @Override
    public void clearOrderBarCode() {
        barCodeMap.clear();

    }

    public String getUnitName(String unitNo) {
        // Falls back to the unit number itself when it has no name or an empty name.
        String name = unitHash.get(unitNo);
        if (name == null || name.length() < 1) {
            return unitNo;
        } else {
            return name;
        }
    }

    public PayTypeModel getNewGroupPayType() {
        return newGroupPayType;
    }

    @Override
    public List<PayTypeModel> getPayTypeList() {
        return getPayTypeList(true, true, false);
    }

    @Override
    public List<PayTypeModel> getPayTypeList(boolean isWithWelfarePay, boolean isWithPos) {
        return getPayTypeList(isWithWelfarePay, isWithPos, false);
    }

    /**
     * 获取不含现金和扫码的支付方式
     */
    @Override
    public List<PayTypeModel> getCustomPayTypeList() {
        return getCustomPayTypeList(false, false);
    }

    /**
     * 获取指定支付方式
     */
    @Override
    public List<PayTypeModel> getCustomPayTypeList(boolean includeCashPay, boolean includeScanPay) {
        // Wrapped in a new list so the removals below change only this result.
        List<PayTypeModel> result = new ArrayList<PayTypeModel>(getPayTypeList(false, false));
        Iterator<PayTypeModel> iterator = result.iterator();
        while (iterator.hasNext()) {
            PayTypeModel model = iterator.next();
            if (!includeCashPay && model.isCashPay()) {
                iterator.remove();
                continue;
            }
            if (!includeScanPay && model.isScanPay()) {
                iterator.remove();
                continue;
            }
        }
        return result;
    }

    @Override
    public List<PayTypeModel> getHomePayTypeList() {
        // Cash and scan types are dropped after POS types are kept, so the home list is the
        // non-cash, non-scan types including POS.
        List<PayTypeModel> result = new ArrayList<PayTypeModel>(getPayTypeList(false, true));
        Iterator<PayTypeModel> iterator = result.iterator();
        while (iterator.hasNext()) {
            PayTypeModel model = iterator.next();
            if (model.isCashPay()) {
                iterator.remove();
            } else if (model.isScanPay()) {
                iterator.remove();
            }

        }

        return result;
    }

    @Override
    public List<PayTypeModel> getPayTypeList(boolean isWithWelfarePay, boolean isWithPos, boolean isRecharge) {


        List<PayTypeModel> copy = null;

        // If loading the full list fails, filtering starts from an empty list. Then addNfcPayType
        // finds no matching channel and adds nothing.
        try {
            copy = getAllPayTypeList();
        } catch (Exception e) {
            e.printStackTrace();
            copy = new ArrayList<PayTypeModel>();
        }
        // Each stage has its own try, so a failure in one keeps the earlier stages' results. An
        // exception partway through a loop leaves the items removed so far removed.
        if (!isWithWelfarePay) {
            Iterator<PayTypeModel> iterator;
            PayTypeModel model;
            try {
                iterator = copy.iterator();
                while (iterator.hasNext()) {
                    model = iterator.next();
                    if (model.isCreditPay() || model.hasDiscount() || model.isBalance() || model.isFreePayType()) {
                        iterator.remove();
                    }
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        try {
            Iterator<PayTypeModel> iterator = copy.iterator();
            while (iterator.hasNext()) {
                PayTypeModel model = iterator.next();
                // A pay type with no channel can never match a local third-party channel, so it
                // always stays.
                if (TextUtils.isEmpty(model.getPayChannel())) {
                    continue;
                }
                for (ThirdPayEnum tpe : ThirdPayEnum.values()) {
                    if (isSupportThirdLocalPay(tpe, model)) {
                        iterator.remove();
                        break;
                    }

                }
            }
            // The NFC type is added before the POS and recharge filters, so those filters also
            // apply to it.
            addNfcPayType("lbad", ThirdNfcPayEnum.ADYEN_NFC_PAY, copy);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!isWithPos) {
            try {
                Iterator<PayTypeModel> iterator = copy.iterator();
                while (iterator.hasNext()) {
                    PayTypeModel model = iterator.next();
                    if (model.isPosPay()) {
                        iterator.remove();

                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        if (isRecharge) {
            try {
                Iterator<PayTypeModel> iterator = copy.iterator();
                while (iterator.hasNext()) {
                    PayTypeModel model = iterator.next();
                    // Runs last, so only pay types that survived every earlier filter are checked
                    // for recharge support.
                    if (!isPayTypeSupportRecharge(model)) {
                        iterator.remove();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        return copy;
    }

    /**
     * 支付方式支持储值, 且对应第三方支付也支持储值（无第三方支付时默认支持），才返回充值方式
     */
    private boolean isPayTypeSupportRecharge(PayTypeModel payTypeModel) {
        boolean result = false;

        // 支付类型支持储值
        if (payTypeModel != null && payTypeModel.isSupportRecharge()) {
            ThirdPayEnum thirdPayEnum = ThirdOrderPayManager.getInstance().getThirdPayEnum(payTypeModel.getPayId());
            if (thirdPayEnum != null) {
                result = thirdPayEnum.isSupportRecharge();
            } else {
                result = true;
            }
        }

        return result;
    }

    /**
     * 判断支付方式的渠道是否已在本地设置为本地支付
     */
    private boolean isSupportThirdLocalPay(ThirdPayEnum tpe, PayTypeModel payTypeModel) {
        boolean result = false;
        // Needs a configured merchant id for this payId and a local-pay switch that is exactly
        // TRUE. A missing switch counts as off. The channel must match case-sensitively, unlike
        // the case-insensitive match in addNfcPayType.
        String mchId = SettingConst.payChannelMap.get(tpe.payId);
        if (TextUtils.isEmpty(mchId)) {
            return result;
        }
        // 本地支付开关 && 渠道一致
        if (Boolean.TRUE.equals(SettingConst.payLocalPayMap.get(tpe.payId))) {
            if (mchId.equals(payTypeModel.getPayChannel())) {
                result = true;
            }
        }
        return result;
    }

    /**
     * 增加NFC支付方式
     */
    private void addNfcPayType(String mchId, ThirdNfcPayEnum nfcPayEnum, List<PayTypeModel> payTypeList) {
        // The NFC type is added only when some listed pay type already uses mchId as its channel,
        // ignoring case.
        if (mchId == null || nfcPayEnum == null || payTypeList == null) {
            return;
        }
        boolean isValidMchId = false;
        for (PayTypeModel payTypeModel : payTypeList) {
            if (mchId.equalsIgnoreCase(payTypeModel.getPayChannel())) {
                isValidMchId = true;
                break;
            }
        }
        if (!isValidMchId) {
            return;
        }
        // Adyen 需配置 otherParams 才显示NFC支付方式
        if (ThirdNfcPayEnum.ADYEN_NFC_PAY == nfcPayEnum) {
            // For ThirdNfcPayEnum.ADYEN_NFC_PAY, a stored POS setting with non-empty otherParams
            // is also required.
            PosSettingModel model = SqliteProductManager.getInstance().getPosSettingWithThird(ThirdPayEnum.THIRD_ADYEN.payId);
            boolean isValid = model != null && !TextUtils.isEmpty(model.otherParams);
            if (!isValid) {
                return;
            }
        }

        boolean hasNfcPayType = hasNfcPayType(nfcPayEnum, payTypeList);
        boolean isNfcOk = NFCReadManager.getInstance().isNFCOk();
        // Duplicates are avoided by payId, and nothing is added while NFC is not ready.
        if (!hasNfcPayType && isNfcOk) {
            PayTypeModel model = new PayTypeModel(nfcPayEnum.payId, nfcPayEnum.name);
            model.setSupportRecharge("00");
            payTypeList.add(model);
            XLog.d("DataManager add NFC pay type =" + nfcPayEnum);
        }
    }

    /**
     * 判断列表中是否已有该NFC支付方式
     */
    private boolean hasNfcPayType(ThirdNfcPayEnum nfcPayEnum, List<PayTypeModel> payTypeList) {
        boolean hasNfcPayType = false;
        // The installed-package check and NFC state only feed the log line. The return value
        // depends only on a case-insensitive payId match.
        PackageInfo packageInfo = ActivityManager.getInstance().getPackageInfo(CustomApplicaiton.applicaiton, nfcPayEnum.packageName);
        boolean isNfcAppInstalled = packageInfo != null;
        boolean isNfcOk = NFCReadManager.getInstance().isNFCOk();
        if (payTypeList != null) {
            for (PayTypeModel payTypeModel : payTypeList) {
                if (nfcPayEnum.payId.equalsIgnoreCase(payTypeModel.getPayId())) {
                    hasNfcPayType = true;
                    break;
                }
            }
        }
        XLog.d("NFC pay type check , nfcPayEnum=" + nfcPayEnum + ", isAdyenNfcAppInstalled=" + isNfcAppInstalled + ", isNfcOk=" + isNfcOk + ", hasPayType=" + hasNfcPayType);
        return hasNfcPayType;
    }

    @Override
    public boolean hasPayType(String payTypeId) {
        // Reads the payTypeList field, not the filtered lists. A null payTypeId throws once the
        // list is non-empty, and that is caught and reported as false.
        try {
            if (payTypeList != null && !payTypeList.isEmpty()) {
                for (PayTypeModel payTypeModel : payTypeList) {
                    if (payTypeId.equals(payTypeModel.getPayId())) {
                        return true;
                    }
                }
            }
        } catch (Exception exception) {
            return false;
        }

        return false;
    }

    /**
     * These getters return the live maps, so changes made by callers change this instance's state.
     */
    public HashMap<String, PayTypeModel> getPayTypeModelMap() {
        return payTypeModelMap;
    }

    /**
     * 从拉码数据解析币种设置数据
     */
    private void parseCurrencyData() {
        // Both maps are rebuilt from scratch. Among exchange-rate configs, the last one for a
        // target currency wins. Among pay types, the first foreign-currency type for a currency
        // wins.
        currencyPayTypeMap.clear();
        currencyConfigMap.clear();
        List<ExchangeRateConfig> exchangeRateConfigList = LoginCtrl.getInstance().getUserModel().getExchangeRateConfigList();
        if (exchangeRateConfigList != null) {
            for (ExchangeRateConfig exchangeRateConfig : exchangeRateConfigList) {
                currencyConfigMap.put(exchangeRateConfig.getTargetCurrency(), exchangeRateConfig);
            }
        }
        List<PayTypeModel> list = payTypeList;
        for (PayTypeModel payTypeModel : list) {
             // 支付币种类型为'2' 外币
            if("2".equals(payTypeModel.getCurrencyType())){
                // 支付方式
                if(!TextUtils.isEmpty(payTypeModel.getCurrency()) && !currencyPayTypeMap.containsKey(payTypeModel.getCurrency())){
                    currencyPayTypeMap.put(payTypeModel.getCurrency(),payTypeModel);
                }
            }

        }
    }

    public HashMap<String,PayTypeModel> getCurrencyPayTypeMap(){
        return currencyPayTypeMap;
    }

    public HashMap<String,ExchangeRateConfig> getCurrencyConfigMap(){
        return currencyConfigMap;
    }

    /**
     * 增加币种
     */
    public void addCurrencyMap(String currencyCode, CurrencyModel currencyModel){
        // Null code or model is ignored, and an existing entry for the code is replaced.
        if(currencyCode != null && currencyModel != null){
            currencyMap.put(currencyCode, currencyModel);
        }
    }

    public HashMap<String,CurrencyModel> getCurrencyMapMap(){
        return currencyMap;
    }

    /**
     * 是否为第三方线上支付方式
     */
    public boolean onlineThirdPayType(String payTypeId) {
        // A null id or empty map answers false without a lookup.
        if (payTypeId == null || thirdOnlinePayMap.isEmpty()) {
            return false;
        }

        return thirdOnlinePayMap.containsKey(payTypeId);
    }

    public Map<ThirdNfcPayEnum, AppVersionModel> getNfcPayVersionMap() {
        return nfcPayVersionMap;
    }


    /**
     * 构建支持的支付方式列表，列表为空时重新加载
     */
    private List<PayTypeModel> getAllPayTypeList() {
        if (payTypeList == null) {
            payTypeList = new ArrayList<>(12);
        }
        List<PayTypeModel> selectPayTypeList = new ArrayList<>(12);
        UserModel userModel = LoginCtrl.getInstance().getUserModel();
        // The list doubles as a cache: everything in this block runs only when it is empty, so a
        // cleared list (see reloadPayTypes) is what triggers a rebuild, and later calls reuse the
        // same model instances.
        if (payTypeList.isEmpty()) {
            // Names go into payTypeHash whether or not the merchant supports the type, so
            // getOtherPayType can still name a type that is missing from the list.
            payTypeHash.put("GC", I18nUtils.getString(R.string.qi_you_ka_zhi_fu));
            payTypeHash.put("TC", I18nUtils.getString(R.string.ci_ka_zhi_fu));
            payTypeHash.put("DC", I18nUtils.getString(R.string.chai_you_ka_zhi_fu));
            payTypeHash.put("YTYPAY", I18nUtils.getString(R.string.yi_tong_yun_zhi_fu));
            payTypeHash.put("NC", I18nUtils.getString(R.string.tian_ran_qi_ka_zhi_fu));
            if (userModel.isSupportScanPay()) {
                PayTypeModel payTypeModel = getScanPayModel();
                String scanRecharge = isSupportRecharge(userModel, "scte");
                payTypeModel.setSupportRecharge(scanRecharge);
                payTypeList.add(payTypeModel);
            }
            payTypeHash.put("scte", I18nUtils.getString(R.string.sao_ma_zhi_fu));
            //第三方POS支付方式
            List<PayTypeNameModel> selectPosPayTypeList = null;
            ThirdPayButtonManager thirdPayButtonManager = ThirdPayButtonManager.getInstance();
            if (thirdPayButtonManager.useNewPayButtons()) {
                selectPosPayTypeList = thirdPayButtonManager.getPayTypeNames("2");
            } else {
                selectPosPayTypeList = userModel.getSelectPosPayType();
            }
            if (selectPosPayTypeList != null && selectPosPayTypeList.size() > 0) {
                for (PayTypeNameModel payTypeNameModel : selectPosPayTypeList) {
                    PayTypeModel typeModel = new PayTypeModel(payTypeNameModel);
                    typeModel.setExtPosType(true);
                    payTypeList.add(typeModel);
                    thirdOnlinePayMap.put(typeModel.getPayId(), typeModel);
                }
            }
            //第三方扫码支付方式，插入列表头部
            List<PayTypeNameModel> quickPayTypeList = null;
            if (thirdPayButtonManager.useNewPayButtons()) {
                quickPayTypeList = thirdPayButtonManager.getPayTypeNames("1");
            } else {
                quickPayTypeList = userModel.getQuickPayBtnConfig();
            }

            if (thirdPayButtonManager.useNewPayButtons()) {
                XLog.i("ThirdPayButtonManager apply buttons: cloudMis=" + (selectPosPayTypeList == null ? 0 : selectPosPayTypeList.size()) + ", scan=" + (quickPayTypeList == null ? 0 : quickPayTypeList.size()));
            }
            if (quickPayTypeList != null && quickPayTypeList.size() > 0) {
                List<PayTypeModel> payTypeModelList = new ArrayList<>(quickPayTypeList.size());
                for (PayTypeNameModel payTypeNameModel : quickPayTypeList) {
                    PayTypeModel typeModel = new PayTypeModel(payTypeNameModel);
                    typeModel.setExtScanType(true);
                    payTypeModelList.add(typeModel);
                    thirdOnlinePayMap.put(typeModel.getPayId(), typeModel);
                }
                // Third-party scan buttons are inserted at the head after the POS buttons were
                // appended, so the final order is: third-party scan, scte, third-party POS, YMSS,
                // CASH, KPAY, enabled custom types, ZCYFK, account.
                payTypeList.addAll(0, payTypeModelList);
            }

            //真实支付方式名称
            List<PayTypeNameModel> payTypeNames = null;
            if (thirdPayButtonManager.useNewPayButtons()) {
                payTypeNames = thirdPayButtonManager.getRealPayTypeNames();
            } else {
                payTypeNames = userModel.getRealPosPayType();
            }
            if (payTypeNames != null && payTypeNames.size() > 0) {
                for (PayTypeNameModel payTypeNameModel : payTypeNames) {
                    payTypeHash.put(payTypeNameModel.payType, payTypeNameModel.payName);
                }
            }

            if (userModel.isSupportPosPay()) {
                PayTypeModel payTypeModel = new PayTypeModel("YMSS",
                        I18nUtils.getString(R.string.poszhi_fu));
                String rechargePos = isSupportRecharge(userModel, "pos");
                payTypeModel.setSupportRecharge(rechargePos);
                payTypeList.add(payTypeModel);
            }
            payTypeHash.put("YMSS", I18nUtils.getString(R.string.poszhi_fu));

            if (userModel.isSupportCashPay()) {
                PayTypeModel payTypeModel = new PayTypeModel("CASH",
                        I18nUtils.getString(R.string.xian_jin_zhi_fu));
                String rechargeXJ = isSupportRecharge(userModel, "cash");
                payTypeModel.setSupportRecharge(rechargeXJ);
                // Only the cash type asks for the cash drawer to open.
                payTypeModel.setOpenCashDrawer("1");
                payTypeModel.icon = R.mipmap.paytype_cash;
                payTypeList.add(payTypeModel);
            }
            payTypeHash.put("CASH", I18nUtils.getString(R.string.xian_jin_zhi_fu));

            if (userModel.isSupportKPay()) {
                payTypeList.add(getUnicomPointPayModel());
            }
            payTypeHash.put("KPAY", I18nUtils.getString(R.string.zzhi));
            //自定义支付方式
            if (userModel.getPayTypeList() != null && userModel.getPayTypeList()
                    .size() > 0) {
                // Every custom type is named, even a disabled one, but only enabled ones are
                // listed. If several are marked as new coupons, the last one wins.
                for (PayTypeModel model : userModel.getPayTypeList()) {
                    payTypeHash.put(model.getPayId(), model.getPayName());
                    model.setCashOrCustomPay(true);
                    if (model.isEnable()) {
                        payTypeList.add(model);
                    }
                    if (model.isNewCoupon()) {
                        newGroupPayType = model;
                    }
                }
            }
            //助餐支付
            if (LoginCtrl.getInstance().getUserModel().isOldManEat()) {
                payTypeList.add(getMealAssistPayModel());
            }
            //以账代支
            if (userModel.isSupportAccountPay()) {
                PayTypeModel payTypeModel = new PayTypeModel("account",
                        I18nUtils.getString(R.string.shift_charge_account));
                payTypeModel.setPayType("account");
                payTypeModel.setSupportRecharge("00");
                payTypeList.add(payTypeModel);
            }
            payTypeHash.put("account", I18nUtils.getString(R.string.shift_charge_account));
            payTypeHash.put("SMILEPAY", I18nUtils.getString(R.string.zhi_fu_bao_shua_lian));

            //保存支付方式名称映射
            DBConstHelps.setPayTypeHash(payTypeHash);

            //重建支付方式映射
            payTypeModelMap.clear();
            for (PayTypeModel model : payTypeList) {
                payTypeModelMap.put(model.getPayId(), model);
            }

            //支付方式加载完毕后解析币种数据
            parseCurrencyData();
        }
        // In customer mode the returned list holds only a fresh scan model; the face models are
        // added to the shared list and map, not to the returned list.
        if (userModel.isCustomerBusi()) {
            //顾客端仅返回扫码支付
            selectPayTypeList.add(getScanPayModel());

            if (SSAppConfig.getGeneralConfig().isEnableFacePay()) {
                if (LMAppConfig.supportWxFacePay) {
                    PayTypeModel faceModel = getFacePayModel();
                    addOherPayModel(-1, faceModel);
                }
                if (LMAppConfig.supportAliFacePay) {
                    PayTypeModel faceModel = getAliSmilePayModel();
                    addOherPayModel(-1, faceModel);
                }
            }
        } else {
            //重置支付方式状态，移除不支持的刷脸支付
            Iterator<PayTypeModel> iterator = payTypeList.iterator();
            boolean isInserWxface = false;
            boolean isInserAli = false;
            while (iterator.hasNext()) {
                PayTypeModel next = iterator.next();
                // A face entry is dropped when the current config no longer supports it; continue
                // skips the reset for removed entries. The flag records that the entry was already
                // present, so it is not inserted a second time below.
                if (next.isFacePay()) {
                    if (!LMAppConfig.supportWxFacePay) {
                        iterator.remove();
                        isInserWxface = true;
                        continue;
                    } else {
                        isInserWxface = true;
                    }
                }

                if (next.isAliSmilePay()) {
                    if (!LMAppConfig.supportAliFacePay) {
                        iterator.remove();
                        isInserAli = true;
                        continue;
                    } else {
                        isInserAli = true;
                    }
                }
                next.disable = false;
                next.check = false;
                next.resetDiscountSelect();
            }
            if (SSAppConfig.getGeneralConfig().isEnableFacePay()) {
                if (LMAppConfig.supportWxFacePay && !isInserWxface) {
                    PayTypeModel faceModel = getFacePayModel();
                    // Both face models go in at index 0; Alipay is inserted after WeChat, so it
                    // ends up first.
                    addOherPayModel(0, faceModel);
                }
                if (LMAppConfig.supportAliFacePay && !isInserAli) {
                    PayTypeModel faceModel = getAliSmilePayModel();
                    addOherPayModel(0, faceModel);
                }
            }
            // The caller gets a new list, so adding or removing entries does not touch the cache,
            // but the elements are the same cached models.
            selectPayTypeList.addAll(payTypeList);
        }
        return selectPayTypeList;
    }

    /**
     * Keeps payTypeList and payTypeModelMap in step. A negative index appends; any other index
     * must be within 0..size, or List.add throws.
     */
    public void addOherPayModel(int idex, PayTypeModel payTypeModel) {
        if (idex >= 0) {
            payTypeList.add(idex, payTypeModel);
        } else {
            payTypeList.add(payTypeModel);
        }
        payTypeModelMap.put(payTypeModel.getPayId(), payTypeModel);
    }


    /**
     * 是否支持充值类型
     *
     * @param userModel   商户信息
     * @param searchPayId 支付类型ID
     * @return 支持充值标识，未找到时为00
     */
    private String isSupportRecharge(UserModel userModel, String searchPayId) {
        // Falls back to "00" when the user model, its shop list or a matching entry is missing.
        // The first matching entry wins.
        String isSupportRecharge = "00";
        if (userModel != null && userModel.getShopPayTypeList() != null) {
            for (PaySupportModel paySupportModel : userModel.getShopPayTypeList()) {
                if (searchPayId.equals(paySupportModel.getPayType())) {
                    isSupportRecharge = paySupportModel.getSupportRecharge();
                    break;
                }
            }
        }
        return isSupportRecharge;
    }

    public void getRedirectURL(final boolean showProgress, final String url
            , final OnDataListener<HttpUrl> onDataListener) {
        // An empty or malformed URL is reported synchronously with code "-1", and no request is
        // made.
        if (TextUtils.isEmpty(url) || !StringUtil.isURL(url)) {
            onDataListener.callBack(new HttpStatus<HttpUrl>("-1",
                    I18nUtils.getString(R.string.urldi_zhi_bu_he_fa)));
        } else {
            HttpManager.getInstance().getRedirectURL(url, new HttpCallback() {

                @Override
                public void onHttpStart() {
                    super.onHttpStart();
                    if (showProgress) {
                        ActivityManager.getInstance().showDialog();
                    }
                }

                @Override
                public void onResponse(HttpStatus httpStatus) {
                    if (showProgress) {
                        ActivityManager.getInstance().dismissDialog();
                    }
                    HttpUrl httpUrl = null;
                    if (httpStatus.success) {
                        // The cast sits inside the try so that a non-HttpUrl result is turned into
                        // a failure message instead of a crash.
                        try {
                            httpUrl = ((HttpUrl) httpStatus.obj);
                            for (String key : httpUrl.queryParameterNames()) {
                                httpUrl.queryParameter(key);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            httpStatus.success = false;
                            httpStatus.msg = I18nUtils.getString(R.string.urllian_jie_chu_li_shi_bai_i);
                        }

                        // A success with no URL object is also reported as a failure.
                        if (httpUrl == null) {
                            httpStatus.success = false;
                            httpStatus.msg = I18nUtils.getString(R.string.chu_li_shi_bai_i);
                        }
                    }
                    XLog.d("getRedirectURL=" + url + "\nhttpUrl=" + httpUrl + " " + httpStatus.msg);
                    if (onDataListener != null) {
                        onDataListener.callBack(httpStatus);
                    }
                }
            });
        }
    }

    public PayTypeModel getScanPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("scte",
                I18nUtils.getString(R.string.sao_ma_zhi_fu));
        payTypeModel.setPayType("scte");
        payTypeModel.setSupportRecharge("01");
        payTypeModel.icon = R.mipmap.paytype_scan;
        return payTypeModel;
    }

    public PayTypeModel getCashPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("CASH",
                I18nUtils.getString(R.string.xian_jin_zhi_fu));
        payTypeModel.setPayType("scte");
        // Same recharge flag as the scan model, so cash is marked as supporting recharge.
        payTypeModel.setSupportRecharge("01");
        payTypeModel.icon = R.mipmap.paytype_cash;
        return payTypeModel;
    }

    public PayTypeModel getMemberPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("YFK",
                I18nUtils.getString(R.string.vip_member_pay));
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 联通积分支付
     */
    private PayTypeModel getUnicomPointPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("KPAY",
                I18nUtils.getString(R.string.zzhi));
        payTypeModel.setPayType("KPAY");
        // Marks this type as third-party source "6"; it does not support recharge.
        payTypeModel.setSrcThirdPay("6");
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 微信刷脸支付
     */
    private PayTypeModel getFacePayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("FACE",
                I18nUtils.getString(R.string.wei_xin_shua_lian_zhi_fu));
        payTypeModel.setPayType("scte");
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 支付宝刷脸支付
     */
    private PayTypeModel getAliSmilePayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("SMILEPAY",
                I18nUtils.getString(R.string.zhi_fu_bao_shua_lian));
        payTypeModel.setPayType("scte");
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 助餐支付
     */
    private PayTypeModel getMealAssistPayModel() {
        PayTypeModel payTypeModel = new PayTypeModel("ZCYFK",
                I18nUtils.getString(R.string.zhu_can_zhi_fu));
        payTypeModel.setPayType("ZCYFK");
        payTypeModel.setSupportRecharge("00");
        return payTypeModel;
    }

    /**
     * 获取其他支付方式名称
     */
    public String getOtherPayType(String id) {
        // payTypeHash is filled only while getAllPayTypeList rebuilds an empty list, so the build
        // has to happen before the lookup. An unknown id returns null.
        getPayTypeList();
        return payTypeHash.get(id);
    }

    /**
     * Clearing the list to empty is what makes the next build run again. payTypeModelMap is not
     * cleared here; the rebuild clears it.
     */
    public void reloadPayTypes() {
        clearPayTypes();
        getPayTypeList();
    }

    public void clearPayTypes() {
        try {
            if (payTypeList != null) {
                payTypeList.clear();
            }
            payTypeHash.clear();
            thirdOnlinePayMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void mqttStockOrders(JSONArray orderArray) {
        // A null or empty array leaves the previous order numbers in place. Any other array
        // replaces them completely, in array order.
        if (orderArray == null || orderArray.length() <= 0) {
            return;
        }
        stockOrderList.clear();
        for (int i = 0; i < orderArray.length(); i++) {
            JSONObject optJSONObject = orderArray.optJSONObject(i);
            // optLong yields 0 when "orderNo" is absent or not numeric, so 0 can appear in the
            // list.
            stockOrderList.add(optJSONObject.optLong("orderNo"));
        }
    }

    /**
     * Returns the live list, which the next MQTT push clears and refills.
     */
    public List<Long> getStockOrderList() {
        return stockOrderList;
    }

    public LinkedHashMap<String, PrintDeviceModel> getPrintHashMap() {
        return printHashMap;
    }

    public HashMap<String, PrintDeviceModel> getPrintBackDeviceHash() {
        return printBackDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintCloudDeviceHash() {
        return printCloudDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintTicketDeviceHash() {
        return printTicketDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintCellDeviceHash() {
        return printCellDeviceHash;
    }

    public LinkedHashMap<String, MechanicModel> getMechanicMap() {
        return mechanicMap;
    }

    public LinkedHashMap<String, CashierInfoModel> getCashierInfoMap() {
        return cashierInfoMap;
    }

    /**
     * Returns a snapshot in insertion order, so changing the returned list does not change the
     * map.
     */
    public List<CashierInfoModel> getCashierInfoList() {
        return new ArrayList<>(cashierInfoMap.values());
    }

    public List<CashierInfoModel> getWholesaleCashierInfoList() {
        return new ArrayList<>(wholesaleCashierInfoMap.values());
    }

    public List<MechanicModel> getMechanicList() {
        return new ArrayList<>(mechanicMap.values());
    }

    /**
     * A null or empty id, or an empty map, gives null instead of a lookup.
     */
    public CashierInfoModel getCashierInfoById(String operatorNo) {
        if (TextUtils.isEmpty(operatorNo)) {
            return null;
        }
        try {
            if (cashierInfoMap.isEmpty()) {
                return null;
            }
            return cashierInfoMap.get(operatorNo);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public MechanicModel getMechanicModelById(String mechanicId) {
        if (TextUtils.isEmpty(mechanicId)) {
            return null;
        }
        try {
            if (mechanicMap.isEmpty()) {
                return null;
            }
            return mechanicMap.get(mechanicId);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public void addGoodsType(String code, String name, final OnDataListener onDataListener) {
        HttpParams params = HttpUtils.getHttpParams();
        AddTypeParams addTypeParams = new AddTypeParams("00", name, code);
        Gson gson = new Gson();
        // The Gson round trip turns AddTypeParams into a Map so it is sent as a nested JSON object
        // under "goodsTypeData".
        params.put("goodsTypeData", gson.fromJson(gson.toJson(addTypeParams), Map.class));
        HttpUtils.asyncWithUri(HttpUri.ADD_GOODS_TYPE,
                params, new HttpCallback() {

                    @Override
                    public void onHttpStart() {
                        super.onHttpStart();
                        ActivityManager.getInstance().showDialog();
                    }

                    @Override
                    public void onParseRspData(HttpStatus httpStatus) {
                        super.onParseRspData(httpStatus);
                        if (httpStatus.success) {
                            List<ProductTypeModel> list = new ArrayList<>();
                            try {
                                // The types are saved only if every element parses. On a failure,
                                // the partial list still replaces obj and success stays true.
                                JSONArray typeArray = new JSONArray(httpStatus.obj.toString());
                                for (int k = 0; k < typeArray.length(); k++) {
                                    String json = typeArray.opt(k).toString();
                                    ProductTypeModel model = ObjectJsonMapper.parseJsonObject(json, ProductTypeModel.class);
                                    model.setJson(json);
                                    list.add(model);
                                }
                                SqliteProductManager.getInstance().saveOrUpdateProductTypes(list);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                            httpStatus.obj = list;
                        }

                    }

                    @Override
                    public void onResponse(HttpStatus httpStatus) {
                        // The dialog opened in onHttpStart is dismissed here on every outcome.
                        ActivityManager.getInstance().dismissDialog();
                        if (onDataListener != null) {
                            onDataListener.callBack(httpStatus);
                        }
                    }
                });
    }

    /**
     * 获取交班记录列表
     *
     * @param onDataListener
     */
    public void getShiftRecdList(final OnDataListener<GetShiftRecdListRes> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("appType", "Casher");
        HttpUtils.asyncWithUri(HttpUri.GET_SHIFT_RECD_LIST, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    try {
                        // A parse failure is turned into an unsuccessful status with obj cleared,
                        // so listeners never get a raw string.
                        httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(),
                                GetShiftRecdListRes.class);
                    } catch (Exception e) {
                        e.printStackTrace();
                        httpStatus.obj = null;
                        httpStatus.msg = I18nUtils.getString(R.string.toast_excption_error);
                        httpStatus.success = false;
                    }
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }


    /**
     * 发送消息到pad端
     *
     * @param params
     */
    public void sendKDSMessageToDCB(final KDSNoticeParams params) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // The whole params object travels as JSON in "message"; noticeContent is also sent
        // separately as the push body.
        String message = ObjectJsonMapper.toJson(params);
        httpParams.put("message", message);
        httpParams.put("body", params.noticeContent);
        httpParams.put("title", I18nUtils.getString(R.string.kdstong_zhi_ti_xing));
        httpParams.put("pushType", params.isNotice ? "NOTICE" : "MESSAGE");
        // Fire-and-forget: the response is ignored.
        HttpUtils.asyncWithUri(HttpUri.KDS_SEND_MESSAGE_TO_PAD, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
            }
        });
    }

    public void orderCouldPrint(OrderModel orderModel, boolean shouldPrint, OnDataListener onDataListener) {
        orderCouldPrint(orderModel, shouldPrint, null, onDataListener);
    }

    /**
     * 订单云打印
     *
     * @param orderModel
     * @param shouldPrint
     * @param flowNoList     需要打印的明细
     * @param onDataListener
     */
    public void orderCouldPrint(OrderModel orderModel, boolean shouldPrint, List<Long> flowNoList, OnDataListener onDataListener) {
        // When the order is a cash cloud-print order and the new cloud print is on, nothing is
        // sent and no callback is made.
        if (orderModel.isCashPrintCloud()) {
            if (SettingConst.isUseNewCloudPrint()) {
                return;
            }
        }
        HttpParams params = HttpUtils.getHttpParams();
        params.put("orderNo", orderModel.getOrderNoStr());
        String orderRiginPrinter;
        // printType is set by a fixed table: refund gives "2" when printing, otherwise "99"; a
        // normal order gives "0" with the detail list, "6" with a pay link, or "7".
        if (orderModel.isRefundOrder()) {
            orderRiginPrinter = shouldPrint ? "2" : "99";
        } else {
            if (shouldPrint) {
                // The short overload passes null here, so the full order is sent without a detail
                // filter.
                params.put("shouldPrintDetailList", flowNoList);
                orderRiginPrinter = "0";
            } else {
                //可支付订单附带支付二维码链接
                if (orderModel.isCanPay()) {
                    long scanPay = orderModel.getScanPay();
                    // Only payable orders carry payByCardUrl, built from the order number and its
                    // scan-pay value.
                    String payQrcode = DataManager.getInstance().getPayQrcode(orderModel.getOrderNoStr(), scanPay);
                    params.put("payByCardUrl", payQrcode);
                    orderRiginPrinter = "6";
                } else {
                    orderRiginPrinter = "7";
                }
            }
        }
        params.put("printType", orderRiginPrinter);
        params.put("printModel", "1");
        HttpUtils.asyncWithUri(HttpUri.ORDER_COULD_PRINT, params, new HttpCallback() {

            // The result is dropped; onDataListener is never called by this method.
            @Override
            public void onResponse(HttpStatus httpStatus) {
            }
        });
    }

    /**
     * 调用云打印
     *
     * @param param
     * @param onDataListener
     */
    public void cloudPrint(CloudPrintParam param, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(param);
        HttpUtils.asyncWithUri(HttpUri.COULD_PRINT, httpParams, new HttpCallback() {

            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // The listener may be null; the result is then dropped.
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    /**
     * 云打印机状态查询
     *
     * @param pm
     * @param onDataListener
     */
    public void cloudPrintState(final PrintDeviceModel pm, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("tmProducer", pm.getTmProducer());//打印机厂商
        httpParams.put("tmModel", pm.getTmModel());//打印机型号
        httpParams.put("tmSerialNo", pm.getUUID());//打印机编号
        httpParams.longRequest = false;
        HttpUtils.asyncWithUri(HttpUri.COULD_PRINT_STATE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 商品效期标签云打印请求
     *
     * @param pm             效期标签参数
     * @param onDataListener 回调监听器
     */
    public void productValidDateCouldLabel(ProductVaildDateLabelParams pm, final OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(pm);
        HttpUtils.asyncWithUri(HttpUri.COULD_LABEL_VALID_DATE_PRINT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed before the listener runs, so a listener that opens its
                // own dialog isn't closed by this one.
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(status);
                }
            }
        });
    }

    /**
     * 获取扫码支付二维码地址 v = 版本号， t = 随机数值，防止二维码被缓存
     *
     * @param rmk     备注
     * @param orderId 未使用
     * @return 二维码地址
     */
    public String getPayQrcode(String rmk, long orderId) {
        String termId = LoginCtrl.getInstance().getUserModel().getTermId();
        String mchntCd = LoginCtrl.getInstance().getUserModel().getMchntCd();
        if (!TextUtils.isEmpty(mchntCd)) {
            if (mchntCd.length() >= 7) {
                // Only the last 7 characters of the merchant code go into the URL. For example,
                // "ABCDEFGHIJ" becomes "DEFGHIJ", and a code of exactly 7 characters is kept
                // whole. A shorter code is also kept whole.
                mchntCd = mchntCd.substring(mchntCd.length() - 7);
            }
        }
        // Path segment is "<merchant>_<terminal>". An empty merchant code gives "_<terminal>", and
        // a null one gives "null_<terminal>".
        String ret = mchntCd + "_" + termId;
        String payUrl = LMAppConfig.payUrl + "%s?rmk=%s&v=%s&t=%d";
        // The t parameter is a random value from 0 to 99, so repeated calls usually differ, but
        // two calls can still produce the same URL.
        ret = String.format(payUrl, ret, rmk, AppInfoUtils.VERSION_NAME, new Random().nextInt(100));
        XLog.i("DataManager payUrl=" + ret);
        return ret;
    }

    /**
     * 获取绑定的kds列表
     *
     * @param listener
     */
    public void kdsGetKdsInfoList(final OnDataListener listener) {
        HttpUtils.asyncWithUri(HttpUri.KDS_GET_BIND_KDS_INFO_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    List<KDSDeviceInfoModel> infoList = new ArrayList<>();
                    try {
                        JSONArray jsonArray = new JSONArray(httpStatus.obj.toString());
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // If a JSON error stops this loop, only the devices parsed so far are
                            // kept, and an empty result falls through to the branch that deletes
                            // every local KDS record.
                            String json = jsonArray.opt(i).toString();
                            KDSDeviceInfoModel kdsDeviceInfoModel = ObjectJsonMapper.parseJsonObject(json, KDSDeviceInfoModel.class);
                            kdsDeviceInfoModel.setJson(json);
                            kdsDeviceInfoModel.parseWithJSON();
                            infoList.add(kdsDeviceInfoModel);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The server list is the whole truth for the local cache: an empty list clears
                    // all stored KDS devices, and a non-empty one replaces them.
                    if (infoList.isEmpty()) {
                        // 更新本地缓存
                        SqliteProductManager.getInstance().removeAllKDSDevices();
                        XLog.i("KDS 删除所有");
                    } else {
                        List<KDSDeviceInfoModel> endKDSDeviceInfoModels = new ArrayList<>();
                        for (KDSDeviceInfoModel k : infoList) {
                            // Local-only settings are carried over from the stored record with the
                            // same kdsSn: bound printer IP, model, version, IP and bound dishes.
                            // The server values for these fields are discarded, so a device new to
                            // this terminal keeps whatever the server sent.
                            KDSDeviceInfoModel dbKds = SqliteProductManager.getInstance().findKDSDeviceInfo(k.getKdsSn());
                            if (dbKds != null) {
                                k.setBindPrinterIp(dbKds.getPrintIp());
                                //USB
                                if (dbKds.isUsbPrinter()) {
                                    // A USB printer is recorded with the marker "kds_usb" in place
                                    // of an IP, overriding the stored print IP set just above.
                                    k.setBindPrinterIp("kds_usb");
                                }
                                k.setTmModel(dbKds.getTmModel());
                                k.setVersion(dbKds.getVersion());
                                k.setIp(dbKds.getIp());
                                k.setBindDishs(dbKds.getBindDishs());
                                XLog.i("获取KDS设备接口   :" + k.toString());
                            }
                            endKDSDeviceInfoModels.add(k);
                        }

                        // Removing everything before saving drops devices that the server no
                        // longer returns; saving alone would leave them in the table.
                        SqliteProductManager.getInstance().removeAllKDSDevices();
                        // 更新本地缓存
                        SqliteProductManager.getInstance().saveOrUpdateKdsInfo(endKDSDeviceInfoModels);
                    }
                }
                super.onParseRspData(httpStatus);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * 解绑kds， kdsTermId 终端号， kdsSn 设备sn码
     *
     * @param kdsSn
     * @param kdsTermId
     * @param listener
     */
    public void kdsUnbind(String kdsSn, String kdsTermId, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("kdsSn", kdsSn);
        httpParams.put("kdsTermId", kdsTermId);
        HttpUtils.asyncWithUri(HttpUri.KDS_UN_KDS_BINDING, httpParams,
                new HttpCallback() {
                    @Override
                    public void onResponse(HttpStatus status) {
                        if (listener != null) {
                            listener.callBack(status);
                        }
                    }

                });
    }

    /**
     * 更新kds 校验
     *
     * @param targetBindKdsAppSn kdsAppSn
     * @param newIP              新的IP
     */
    public void updateKDSInfo(String targetBindKdsAppSn, String newIP, String customizedKdsName, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // updateKDSInfo, updateKDSInfoBindPrinterIndo and onlySyncKDSConnectStatus all post to
        // KDS_UPDATE_KDS_INFO. Each one sends targetBindKdsAppSn plus only the fields it changes.
        httpParams.put("targetBindKdsAppSn", targetBindKdsAppSn);
        httpParams.put("ipAddrees", newIP);
        httpParams.put("kdsName", customizedKdsName);
        HttpUtils.asyncWithUri(HttpUri.KDS_UPDATE_KDS_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }


    /**
     * 打印校验>更新KDS的绑定信息
     *
     * @param kdsAppSn
     * @param curBindPrinterIp
     * @param listener
     */
    public void updateKDSInfoBindPrinterIndo(String kdsAppSn, String curBindPrinterIp, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("targetBindKdsAppSn", kdsAppSn);
        httpParams.put("bindPrinterIp", curBindPrinterIp);
        HttpUtils.asyncWithUri(HttpUri.KDS_UPDATE_KDS_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * 只同步kds 的连接状态
     *
     * @param state
     * @param kdsAppSn
     * @param listener
     */
    public void onlySyncKDSConnectStatus(boolean state, String kdsAppSn, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // The state is sent boxed as a Boolean under connectState; no name, IP or printer fields
        // are included.
        httpParams.put("connectState", Boolean.valueOf(state));
        httpParams.put("targetBindKdsAppSn", kdsAppSn);

        HttpUtils.asyncWithUri(HttpUri.KDS_UPDATE_KDS_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });
    }


    public void updateReserveOrder(HttpParams httpParams, final OnDataListener onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.DESK_EDIT_RESERVE_NEW, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<DeskReserveModel> reserveGoodsModels = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<DeskReserveModel>>() {
                        });
                        if (reserveGoodsModels != null && !reserveGoodsModels.isEmpty()) {
                            //解析新增/修改后桌台最新信息
                            DeskReserveModel reserveModel = reserveGoodsModels.get(0);
                            httpStatus.obj = reserveModel;
                        } else {
                            httpStatus.msg = I18nUtils.getString(R.string.yu_ding_dan_geng_xin_shi_bai_dqing_shao_hou_zai_shi);
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        // Any parse exception is reported with the same message as an empty
                        // result, so callers cannot tell the two apart.
                        httpStatus.msg = I18nUtils.getString(R.string.yu_ding_dan_geng_xin_shi_bai_dqing_shao_hou_zai_shi);
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void queryReservePhone(HttpParams httpParams, final OnDataListener<List<ReserveCusModel>> listener) {
        HttpUtils.asyncWithUri(HttpUri.DESK_QUERY_RESERVE_PHONE, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<ReserveCusModel> reserveCusModels = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<ReserveCusModel>>() {
                        });
                        // An empty list still counts as success; only a null result fails.
                        if (reserveCusModels != null) {
                            httpStatus.obj = reserveCusModels;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }


    public void wholesaleSelectShopCashierList(final OnDataListener<List<CashierInfoModel>> onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_SHOP_CASHIER_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<CashierInfoModel> cashierInfoModels = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<CashierInfoModel>>() {
                        });
                        // The map is cleared before the null check, so a null parse result leaves
                        // it empty rather than holding the previous list.
                        wholesaleCashierInfoMap.clear();
                        if (cashierInfoModels != null) {
                            httpStatus.obj = cashierInfoModels;
                            for (CashierInfoModel m : cashierInfoModels) {
                                // Keyed by cashier id; a repeated id overwrites the earlier model
                                // but keeps the position of the first one, because LinkedHashMap
                                // keeps the original insertion order on re-put.
                                wholesaleCashierInfoMap.put(m.getCashierId(), m);
                            }
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    public void checkInShopCashierList(final OnDataListener<List<CashierInfoModel>> onDataListener) {
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_SHOP_CASHIER_LIST, HttpUtils.getHttpParams(), new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<CashierInfoModel> cashierInfoModels = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<CashierInfoModel>>() {
                        });
                        if (cashierInfoModels != null) {
                            httpStatus.obj = cashierInfoModels;
                            // The cache is written only after a successful parse, so a failed
                            // request never overwrites the last good list.
                            saveCheckInEmployeeCache(cashierInfoModels);
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                // Any failure, whether from the network or from parsing, falls back to the cached
                // list for the current shop. The status becomes successful only if that cache
                // holds at least one entry; otherwise the listener still gets the failure.
                if (!httpStatus.success) {
                    loadCheckInEmployeeCache(httpStatus);
                }
                if (onDataListener != null) {
                    onDataListener.callBack(httpStatus);
                }
            }
        });
    }

    private void saveCheckInEmployeeCache(List<CashierInfoModel> list) {
        try {
            UserModel user = LoginCtrl.getInstance().getUserModel();
            if (user != null && !TextUtils.isEmpty(user.getShopId())) {
                // The key includes the shop id, so switching shops never returns another shop's
                // employees. Nothing is cached when no user or shop id is present.
                String cacheKey = "check_in_employee_list_" + user.getShopId();
                // Save errors are ignored so that caching never affects the response.
                JSONCacheUtils.put(cacheKey, ObjectJsonMapper.toJson(list));
            }
        } catch (Exception e) {
        }
    }

    private void loadCheckInEmployeeCache(HttpStatus httpStatus) {
        try {
            UserModel user = LoginCtrl.getInstance().getUserModel();
            if (user == null || TextUtils.isEmpty(user.getShopId())) {
                return;
            }
            String cacheKey = "check_in_employee_list_" + user.getShopId();
            String cacheJson = JSONCacheUtils.get(cacheKey, "");
            if (TextUtils.isEmpty(cacheJson)) {
                return;
            }
            List<CashierInfoModel> cacheList = ObjectJsonMapper.parseJsonList(cacheJson,
                    new TypeToken<List<CashierInfoModel>>() {
                    });
            // An empty cached list is treated as no cache, so the original failure stands.
            if (cacheList != null && !cacheList.isEmpty()) {
                httpStatus.obj = cacheList;
                // Marking the status successful makes cached data look like a fresh response to
                // the listener.
                httpStatus.success = true;
            }
        } catch (Exception e) {
        }
    }

    public void addMechanicInfo(CashierInfoModel cashierInfoModel, final OnDataListener<Long> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("userName", cashierInfoModel.getCashierName());
        // Phone and card number are optional and left out when empty, while userName is always
        // sent.
        if (!TextUtils.isEmpty(cashierInfoModel.getPhone())) {
            httpParams.put("phone", cashierInfoModel.getPhone());
        }
        if (!TextUtils.isEmpty(cashierInfoModel.getBindCardNo())) {
            httpParams.put("bindCardNo", cashierInfoModel.getBindCardNo());
        }
        HttpUtils.asyncWithUri(HttpUri.ADD_MECHANIC_INFO, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        // The id may arrive as a JSON number or as text, possibly quoted. For
                        // example, "\"1024\" " becomes 1024L. Anything that doesn't parse turns
                        // the call into a failure.
                        if (httpStatus.obj instanceof Number) {
                            httpStatus.obj = ((Number) httpStatus.obj).longValue();
                        } else {
                            // toString is used on a non-number, so a null obj throws here and is
                            // reported as a failure.
                            String value = httpStatus.obj.toString();
                            httpStatus.obj = Long.parseLong(value.replace("\"", "").trim());
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });

    }

    public void bindUserCard(CashierInfoModel cashierInfoModel, String cardNo, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("bindCashierId", cashierInfoModel.getCashierId());
        httpParams.put("bindCardNo", cardNo);
        httpParams.put("cashierType", cashierInfoModel.getCashierType());

        HttpUtils.asyncWithUri(HttpUri.BIND_USER_CARD, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });

    }

    public void posCheck(CashierInfoModel cashierInfoModel, String cardNo, String checkType, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A mechanic is sent as person type "02"; every other cashier is sent as "01".
        httpParams.put("personType", cashierInfoModel.isMechanic() ? "02" : "01");
        httpParams.put("personId", cashierInfoModel.getCashierId());
        httpParams.put("cardNo", cardNo);
        httpParams.put("checkType", checkType);

        HttpUtils.asyncWithUri(HttpUri.POS_CHECK, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        // Unlike the other calls, a parse failure here leaves success unchanged
                        // and obj as the raw response, so listeners must check the type of obj.
                        PosCheckModel posCheckModel = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), PosCheckModel.class);
                        if (posCheckModel != null) {
                            httpStatus.obj = posCheckModel;
                        }
                    } catch (Exception e) {
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if (listener != null) {
                    listener.callBack(status);
                }
            }
        });

    }

    public void queryAttendanceList(AttendanceQueryParams attendanceQueryParams, final OnDataListener<AttendanceListModel> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // Empty filters are omitted so the server applies no bound for them. Paging values and
        // checkSource "01" are always sent.
        if (!TextUtils.isEmpty(attendanceQueryParams.startTime)) {
            httpParams.put("startTime", attendanceQueryParams.startTime);
        }
        if (!TextUtils.isEmpty(attendanceQueryParams.endTime)) {
            httpParams.put("endTime", attendanceQueryParams.endTime);
        }
        if (!TextUtils.isEmpty(attendanceQueryParams.employeeId)) {
            httpParams.put("employeeId", attendanceQueryParams.employeeId);
        }
        httpParams.put("pageNo", attendanceQueryParams.pageIndex);
        httpParams.put("checkSource", "01");
        httpParams.put("pageSize", attendanceQueryParams.pageSize);
        HttpUtils.asyncWithUri(HttpUri.QUERY_ATTENDANCE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        AttendanceListModel list = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), AttendanceListModel.class);
                        if (list != null) {
                            httpStatus.obj = list;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }

    public void wholesaleCustomerList(String keyword, long custId, final OnDataListener<List<WholesaleCustomerModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        if (!TextUtils.isEmpty(keyword)) {
            httpParams.put("keyword", keyword);
        }
        // custId is sent only when positive, so 0 or a negative value means no customer filter.
        if (custId > 0) {
            httpParams.put("custId", Long.valueOf(custId));
        }
        // The page size is large enough to fetch all customers in one request, so no paging is
        // done here.
        httpParams.put("pageSize", 99999);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_CUSTOMER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<WholesaleCustomerModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<WholesaleCustomerModel>>() {
                        });
                        if (list != null) {
                            httpStatus.obj = list;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }

    public void wholesaleCustomerPriceMap(long custId, List<Long> skuIds, final OnDataListener listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // custId is always sent here, even when it is 0, unlike wholesaleCustomerList.
        httpParams.put("custId", Long.valueOf(custId));
        httpParams.put("goodsIdList", skuIds);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_CUSTOMER_PRICE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        // The result is an untyped HashMap. Entry types are whatever the JSON
                        // mapper produces and are not checked against the declared <String,
                        // Double>.
                        HashMap<String, Double> priceMap = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), HashMap.class);
                        if (priceMap != null) {
                            httpStatus.obj = priceMap;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }

    public void wholesalePurchaseOrderList(final WholesaleOrderFilterModel filterModel, final int pageNum, final OnDataListener<List<WholesaleOrderModel>> listener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageNum", pageNum);
        // The start date is widened to the beginning of its day and the stop date to the last
        // second of its day, so both end days are fully included.
        httpParams.put("qryBeginTimeStr", DateFormatUtils.long2Str(filterModel.getSelectStartDate().getTime(), false) + " 00:00:00");
        httpParams.put("qryEndTimeStr", DateFormatUtils.long2Str(filterModel.getSelectStopDate().getTime(), false) + " 23:59:59");
        if (filterModel.getSelectCustomer() != null) {
            httpParams.put("custId", Long.valueOf(filterModel.getSelectCustomer().getCustId()));
        }
        // Only orders with audit state "01" are requested; the filter model cannot change this.
        httpParams.put("auditState", "01");
        if (!TextUtils.isEmpty(filterModel.getKeyword())) {
            httpParams.put("keyword", filterModel.getKeyword());
        }
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_PURCHASE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // The loading dialog is shown only for the first page so that loading more pages
                // doesn't block the list. It is still dismissed on every response.
                if (pageNum == 1) {
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success) {
                    try {
                        List<WholesaleOrderModel> list = ObjectJsonMapper.parseJsonList(httpStatus.obj.toString(), new TypeToken<List<WholesaleOrderModel>>() {
                        });
                        if (list != null) {
                            httpStatus.obj = list;
                        } else {
                            httpStatus.success = false;
                        }
                    } catch (Exception e) {
                        httpStatus.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (listener != null) {
                    listener.callBack(httpStatus);
                }
            }
        });
    }



    /**
     * Queries one page of wholesale sale orders. Both selected dates must be non-null. The range
     * is sent as whole days, from 00:00:00 on the start date to 23:59:59 on the stop date. custId
     * and salesmanId are sent only when a customer or cashier is selected. auditState is always
     * put.
     */
    public void wholesaleSaleOrderList(WholesaleOrderFilterModel model,int pageNum,OnDataListener<WholesaleOrderListModel> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("pageNum",pageNum);
        httpParams.put("qryBeginTimeStr",DateFormatUtils.long2Str(model.getSelectStartDate().getTime(),false)+" 00:00:00");
        httpParams.put("qryEndTimeStr",DateFormatUtils.long2Str(model.getSelectStopDate().getTime(),false)+" 23:59:59");
        if(model.getSelectCustomer() != null){
            httpParams.put("custId",Long.valueOf(model.getSelectCustomer().getCustId()));
        }
        httpParams.put("auditState",model.getSelectAuditState());
        if(model.getSelectCashier() != null){
            httpParams.put("salesmanId",model.getSelectCashier().getCashierId());
        }
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // only the first page shows the loading dialog
                if(pageNum==1){
                    ActivityManager.getInstance().showDialog();
                }
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        JSONObject rsp = status.rspJSONObject;
                        // A null list from the parser is treated as a failure, not as an empty
                        // page. On success, status.obj becomes a WholesaleOrderListModel holding
                        // the rows and the total count.
                        List<WholesaleOrderModel> datas = ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<WholesaleOrderModel>>(){});
                        if(datas!=null){
                            WholesaleOrderListModel orderListModel = new WholesaleOrderListModel();
                            orderListModel.setData(datas);
                            // totalCount is read from the top-level response (rspJSONObject), not
                            // from status.obj. If the key is missing, getInt throws, and the catch
                            // turns the whole page into a failure.
                            orderListModel.setTotalCount(rsp.getInt("totalCount"));
                            status.obj = orderListModel;
                        }else{
                            status.success = false;
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                // The dialog is dismissed on every response, including pages after the first, for
                // which onHttpStart showed none.
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * The whole model is written into the request by getHttpParamJSON, so every field it
     * serializes is sent.
     */
    public void addOrUpdateWholesaleSaleOrder(WholesaleOrderModel model, OnDataListener listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.getHttpParamJSON(httpParams,model);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_UPDATE_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    public void auditWholesaleSaleOrder(WholesaleOrderModel model,OnDataListener listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo",model.getOrderNo());
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_AUDIT_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    public void deleteWholesaleSaleOrder(WholesaleOrderModel model,OnDataListener listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo",model.getOrderNo());
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_DELETE_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }


    public void getWholesalePayTypeList(OnDataListener<List<PayTypeModel>> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_PAY_TYPE_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        // A null list from the parser is treated as failure, not as an empty list.
                        List<PayTypeModel> datas = ObjectJsonMapper.parseJsonList(status.obj.toString(), new TypeToken<List<PayTypeModel>>(){});
                        if(datas!=null){
                            status.obj = datas;
                        }else{
                            status.success = false;
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                ActivityManager.getInstance().dismissDialog();
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Settles a wholesale order with the given pay and free amounts, passed through as BigDecimal.
     * payTypeModel must be non-null. Unlike the other wholesale calls, no loading dialog is shown
     * or dismissed here.
     */
    public void settlementWholesaleSalesOrder(WholesaleOrderModel model, BigDecimal payMoney, BigDecimal freeMoney,
                                              PayTypeModel payTypeModel, String code, OnDataListener listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("orderNo",model.getOrderNo());
        httpParams.put("custId",Long.valueOf(model.getCustId()));
        httpParams.put("custName",model.getCustName());
        httpParams.put("freeAmt",freeMoney);
        httpParams.put("payAmt",payMoney);
        // fall back to the pay id when no pay type is set
        httpParams.put("payType",payTypeModel.getPayType()==null?payTypeModel.getPayId():payTypeModel.getPayType());
        httpParams.put("payName",payTypeModel.getPayName());
        httpParams.put("paymentCode",code);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_SETTLE_SALE_ORDER_LIST, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * The order number goes out under the key "mchntOrderNo". No dialog is shown, which suits
     * repeated calls.
     */
    public void queryWholesalePayOrder(String orderNo,OnDataListener<String> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("mchntOrderNo",orderNo);
        HttpUtils.asyncWithUri(HttpUri.WHOLESALE_QUERY_SALE_ORDER_PAY_STATE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        // Any cast or lookup problem (status.obj not a JSONObject, or no
                        // resultCode) lands in the catch and fails the call. On success the
                        // listener receives only the resultCode string.
                        status.obj = ((JSONObject) status.obj).getString("resultCode");
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }


    public void getMealAssistSeniorCategory(OnDataListener<List<String>> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_GET_SENIOR_CATEGORY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if (status.success) {
                    try {
                        // A missing "categorys" key fails the call. An empty array succeeds with
                        // an empty list.
                        JSONArray array = ((JSONObject) status.obj).getJSONArray("categorys");
                        List<String> datas = new ArrayList<>();
                        for(int i=0;i<array.length();i++){
                            datas.add(array.getString(i));
                        }
                        status.obj = datas;
                    } catch (Exception e) {
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Sends the photo as a multipart file under the key "facePic". The response is passed to the
     * listener without conversion.
     */
    public void mealAssistVerifyFace(String userName, String idCard, String imgPath, OnDataListener<Boolean> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("name",userName);
        httpParams.put("idCard",idCard);
        httpParams.httpFiles = new ArrayList<>();
        HttpFile httpFile=new HttpFile();
        httpFile.setFilePath(imgPath);
        httpFile.setKey("facePic");
        httpParams.httpFiles.add(httpFile);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_VERIFY_FACE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }



    /**
     * Same photo upload as mealAssistVerifyFace, plus sex, phone and category. ignoreVerify is
     * always sent as true from here.
     */
    public void mealAssistAddSenior(String userName, String idCard, String imgPath, String sex, String phone, String category, OnDataListener<Boolean> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("name",userName);
        httpParams.put("idCard",idCard);
        httpParams.httpFiles = new ArrayList<>();
        HttpFile httpFile=new HttpFile();
        httpFile.setFilePath(imgPath);
        httpFile.setKey("facePic");
        httpParams.httpFiles.add(httpFile);
        httpParams.put("sex",sex);
        httpParams.put("phone",phone);
        httpParams.put("categoryName",category);
        httpParams.put("ignoreVerify",true);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_ADD_SENIOR, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Attaches a face image to an existing openId. The file key here is "file", not "facePic" as
     * in the senior calls. The response is passed through unchanged.
     */
    public void mealAssistAddFaceImg(String openId, String path, OnDataListener<Boolean> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("openId",openId);
        httpParams.httpFiles = new ArrayList<>();
        HttpFile httpFile=new HttpFile();
        httpFile.setFilePath(path);
        httpFile.setKey("file");
        httpParams.httpFiles.add(httpFile);
        HttpUtils.asyncWithUri(HttpUri.ADD_FACE_IMG, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    /**
     * Uploads a photo under the key "file". On success the listener receives the best-matching
     * openId as a String.
     */
    public void searchFaceAdvance(String path, OnDataListener<String> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.httpFiles = new ArrayList<>();
        HttpFile httpFile=new HttpFile();
        httpFile.setFilePath(path);
        httpFile.setKey("file");
        httpParams.httpFiles.add(httpFile);
        HttpUtils.asyncWithUri(HttpUri.SEARCH_FACE_ADVANCE, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        // The match comes from the "data" object of the raw response. A missing
                        // "data" fails without changing status.msg. optString yields an empty
                        // string for a missing bestMatchOpenId, so that case takes the else branch
                        // and gets the localized "not found" message.
                        JSONObject object = status.rspJSONObject.getJSONObject("data");
                        String openId = object.optString("bestMatchOpenId");
                        if(!TextUtils.isEmpty(openId)){
                            status.obj = openId;
                        }else{
                            status.success = false;
                            status.msg = I18nUtils.getString(R.string.wei_cha_xun_dao_ren_lian_xin_xi);
                        }
                    } catch (JSONException e) {
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }


    public void mealAssistQueryOldMan(String idCard, String userName, OnDataListener<MealAssistUserInfo> listener){
        HttpParams httpParams = HttpUtils.getHttpParams();
        // timestamp and idCard are added with putSignParam, while name uses put. Keep that split
        // when adding fields. The timestamp is taken fresh on every call.
        httpParams.putSignParam("timestamp",""+System.currentTimeMillis());
        httpParams.putSignParam("idCard",idCard);
        httpParams.put("name",userName);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_QUERY_USER, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        MealAssistUserInfo userInfo = ObjectJsonMapper.parseJsonObject(status.obj.toString(), MealAssistUserInfo.class);
                        // The parsed user is stored even when consumeUserInfo is null, so the
                        // listener gets the object together with success false and a message. If
                        // the parser returns null, the next line throws and the catch marks the
                        // call failed with no message.
                        status.obj = userInfo;
                        if(userInfo.getConsumeUserInfo() == null){
                            status.success = false;
                            status.msg = I18nUtils.getString(R.string.gai_yong_hu_wei_zhu_ce_dqing_xian_tian_jia_lao_ren_xin_xi);
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(listener!=null){
                    listener.callBack(status);
                }
            }
        });
    }

    public void mealAssistQryBalOrderReport(MealAssistUserInfo userInfo,String startDate,String endDate,
                                            String type,int current,int pageSize,OnDataListener<List<MealAssistDataInfo>> resp){
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A null userInfo sends no card filter. When userInfo is given, its consumeUserInfo must
        // be non-null. The value sent under "idCard" is the offline card number, not an identity
        // card field of userInfo.
        if(userInfo!=null){
            httpParams.put("idCard",userInfo.getConsumeUserInfo().getOfflineCardNo());
        }
        httpParams.put("startDate",startDate);
        httpParams.put("endDate",endDate);
        httpParams.put("type",type);
        httpParams.put("current",current);
        httpParams.put("pageSize",pageSize);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_BAL_ORDER_REPORT, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        JSONObject jsonObject = status.rspJSONObject.getJSONObject("data");
                        // A "data" object without "orderList" counts as success with an empty
                        // list, not as a failure. A missing "data" object fails the call.
                        if(jsonObject.has("orderList")){
                            List<MealAssistDataInfo> dataInfoList = ObjectJsonMapper.parseJsonList(jsonObject.getJSONArray("orderList").toString(), new TypeToken<List<MealAssistDataInfo>>(){});
                            status.obj = dataInfoList;
                        }else{
                            status.obj = new ArrayList<>();
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(resp!=null){
                    resp.callBack(status);
                }
            }
        });
    }

    /**
     * Requests a subsidy for the given order. idCard is sent three ways: as a signed parameter,
     * and again as deliveryIdCard. The goods list is rebuilt from orderModel's detail lines on
     * each call. deviceNo is read from LMAppConfig.appSn when the request is built.
     */
    public void mealAssistGetSubsidy(String idCard, String userName,Long amt, OrderModel orderModel, OnDataListener<MealAssistSubsidyModel> resp){
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.putSignParam("timestamp",""+System.currentTimeMillis());
        httpParams.putSignParam("idCard",idCard);
        httpParams.put("name",userName);
        httpParams.put("orderNo",Long.valueOf(orderModel.getOrderNo()));
        httpParams.put("amt",amt);
        httpParams.put("orderPeriod","02");//订餐时段
        httpParams.put("diningMethod","01");//用餐方式
        httpParams.put("operType","03");//操作类型
        httpParams.put("orderDate",StringHelp.currentShortDateYear());//订餐日期
        httpParams.put("goodsList",getMealAssistGoodListParams(orderModel));
        httpParams.put("deviceNo", LMAppConfig.appSn);
        httpParams.put("deliveryIdCard",idCard);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_GET_SUBSIDY, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        MealAssistSubsidyModel subsidyModel = ObjectJsonMapper.parseJsonObject(status.obj.toString(), MealAssistSubsidyModel.class);
                        status.obj = subsidyModel;
                    }catch (Exception e){
                        // Parse failures mark the call failed without setting a message.
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(resp!=null){
                    resp.callBack(status);
                }
            }
        });
    }

    /**
     * Builds one JSON entry per order detail line. type is "2" for a package and "1" otherwise. An
     * entry whose put throws JSONException is skipped silently, so the array can be shorter than
     * the detail list. An empty detail list gives an empty array.
     */
    private static JSONArray getMealAssistGoodListParams(OrderModel orderModel){
        JSONArray jsonArray = new JSONArray();
        for(OrderProductModel productModel:orderModel.getDetailList()){
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.put("goodsId",productModel.getGoodsId());
                jsonObject.put("type",productModel.isPackage()?"2":"1");
                jsonObject.put("name",productModel.getGoodsName());
                jsonObject.put("price",productModel.getCashierDisPrice()+productModel.getGoodsExtraDisPrice());
                jsonObject.put("num",productModel.getGoodsNumber());
                jsonObject.put("subtotal",productModel.getTotalDisAmt());
                jsonArray.put(jsonObject);
            } catch (JSONException e) {
            }
        }
        return jsonArray;
    }


    public void mealAssistQueryReserveOrder(String orderStatus,String startDate,String endDate,
                                            int current,int pageSize,OnDataListener<MealAssistReserveInfo> resp){
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A null or empty orderStatus falls back to a fixed default query status, so the request
        // always carries queryStatus.
        if(TextUtils.isEmpty(orderStatus)){
            httpParams.put("queryStatus","待派单");
        }else{
            httpParams.put("queryStatus",orderStatus);
        }
        httpParams.put("startDate",startDate);
        httpParams.put("endDate",endDate);
        httpParams.put("current",current);
        httpParams.put("pageSize",pageSize);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_QUERY_RESERVE_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
                if(status.success){
                    try {
                        JSONObject jsonObject = status.rspJSONObject.getJSONObject("data");
                        // As in the balance report, a missing "orderList" yields an empty list
                        // with success kept true. What the listener receives in status.obj is a
                        // list.
                        if(jsonObject.has("orderList")){
                            List<MealAssistReserveInfo> reserveInfoList = ObjectJsonMapper.parseJsonList(jsonObject.getJSONArray("orderList").toString(), new TypeToken<List<MealAssistReserveInfo>>(){});
                            status.obj = reserveInfoList;
                        }else{
                            status.obj = new ArrayList<>();
                        }
                    }catch (Exception e){
                        status.success = false;
                    }
                }
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(resp!=null){
                    resp.callBack(status);
                }
            }
        });
    }

    /**
     * Inside the callbacks below, "status" is the HttpStatus parameter, which shadows the String
     * order status argument. Only the outer method body sees the order status. The single order is
     * wrapped in a one-element list under "orderList".
     */
    public void mealAssistEditReserveOrder(String orderNo,String status,OnDataListener resp){
        HttpParams httpParams = HttpUtils.getHttpParams();
        List list = new ArrayList();
        Map map = new HashMap();
        map.put("orderNo",orderNo);
        map.put("orderStatus",status);
        list.add(map);
        httpParams.put("orderList",list);
        HttpUtils.asyncWithUri(HttpUri.MEAL_ASSIST_EDIT_RESERVE_ORDER, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus status) {
                super.onParseRspData(status);
            }

            @Override
            public void onResponse(HttpStatus status) {
                if(resp!=null){
                    resp.callBack(status);
                }
            }
        });
    }

    /**
     * Returns the live map, so changes made by the caller affect this instance.
     */
    public HashMap<String, PrintDeviceModel> getPrintCloudShiftDeviceHash() {
        return printCloudShiftDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintCloudTicketDeviceHash() {
        return printCloudTicketDeviceHash;
    }

    /**
     * Replaces the map reference. Callers still holding the map returned earlier keep the old one.
     */
    public void setPrintCloudTicketDeviceHash(HashMap<String, PrintDeviceModel> printCloudTicketDeviceHash) {
        this.printCloudTicketDeviceHash = printCloudTicketDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintCloudCellDeviceHash() {
        return printCloudCellDeviceHash;
    }

    public void setPrintCloudCellDeviceHash(HashMap<String, PrintDeviceModel> printCloudCellDeviceHash) {
        this.printCloudCellDeviceHash = printCloudCellDeviceHash;
    }

    public HashMap<String, PrintDeviceModel> getPrintNotifyDeviceHash() {
        return printNotifyDeviceHash;
    }

    public void setPrintNotifyDeviceHash(HashMap<String, PrintDeviceModel> printNotifyDeviceHash) {
        this.printNotifyDeviceHash = printNotifyDeviceHash;
    }


    {
        printHashMap = new LinkedHashMap<>();
        printNetLabelDeviceHash = new HashMap<>();
    }

    public PrintDeviceModel getPrintDeviceByUuid(String uuid) {
        // Returns null for an empty uuid or while no devices are registered.
        if (TextUtils.isEmpty(uuid) || printHashMap.isEmpty()) return null;
        return printHashMap.get(uuid);
    }



    public HashMap<String, PrintDeviceModel> getPrintNetLabelDeviceHash() {
        // Returns the live map, not a copy, so changes made by callers are seen here.
        return printNetLabelDeviceHash;
    }



    public void uploadImage(HttpFile httpFile, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A single-file list. A null httpFile becomes a one-element list holding null.
        httpParams.httpFiles = Arrays.asList(httpFile);
        HttpUtils.asyncWithUri(HttpUri.UPLOAD_IMAGE, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
              if (onDataListener != null)  onDataListener.callBack(httpStatus);
            }
        });
    }

    /**
     * Returns only when the request has finished, so the calling thread waits for the upload.
     */
    public HttpStatus uploadImageSync(HttpFile httpFile) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.httpFiles = Arrays.asList(httpFile);
        return HttpUtils.syncWithUri(HttpUri.UPLOAD_IMAGE, httpParams);
    }



    public void queryCashierBalance(OnDataListener<ShopCashInfoModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // The terminal id comes from the current login, so these calls assume a logged-in user
        // model.
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        HttpUtils.asyncWithUri(HttpUri.QUERY_CASHIER_BALANCE, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                // Each dialog shown here is dismissed in onResponse before the listener runs.
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    // On success the listener receives a ShopCashInfoModel in obj, not the raw
                    // body.
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), ShopCashInfoModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void cashierWithdraw(ShopCashRecordModel shopCashRecordModel, OnDataListener<ShopCashRecordModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        // The amount is sent with its sign flipped, so a withdrawal of 500 goes out as -500. A
        // value that is already negative, such as -500, would go out as 500.
        httpParams.put("withdrawAmt", -shopCashRecordModel.getWithdrawAmt());
        httpParams.put("withdrawReason", shopCashRecordModel.getWithdrawReason());
        if (!TextUtils.isEmpty(shopCashRecordModel.getRemark())) {
            httpParams.put("remark", shopCashRecordModel.getRemark());
        }
        // A new key is made on every call, so calling this method twice counts as two separate
        // withdrawals.
        httpParams.put("idempotentKey", UUID.randomUUID().toString());
        HttpUtils.asyncWithUri(HttpUri.CASHIER_WITHDRAW, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    // The cash box opens as soon as the server reports success with a body. This
                    // happens during parsing, before onResponse, and even if parsing the model
                    // then yields null.
                    AppWorkManager.getInstance().openCashBox(false);
                    ShopCashRecordModel model = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), ShopCashRecordModel.class);
                    // Philippine builds get a local transaction number only when the server
                    // returned a model. If nextTransactionNo gives an empty value, no number is
                    // set, nothing is queued and no trail record is printed, but the model is
                    // still delivered.
                    if (SettingConst.isCountryPH && model != null) {
                        String transNo = PhilippinesTransactionNumberManager.nextTransactionNo();
                        if (!TextUtils.isEmpty(transNo)) {
                            // The number is set on the model before it is queued and printed, so
                            // the queue entry, the printed trail record and the listener all see
                            // the same transNo.
                            model.setTransNo(transNo);
                            // The queue entry is keyed by an order number built from the
                            // server-assigned withdrawal id, so it relies on the parsed model
                            // carrying that id.
                            PhilippinesTransactionNumberManager.enqueue(
                                    PhilippinesTransactionNumberManager.buildCashWithdrawOrderNo(model.getId()),
                                    transNo,
                                    "CASH_WITHDRAW"
                            );
                            PrintUtils.appendPHCashWithdrawTrailRecord(model);
                        }
                    }
                    // This replaces the raw body even when parsing returned null, so a listener
                    // can get a successful status with a null obj.
                    httpStatus.obj = model;
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }

    public void cancelWithdraw(ShopCashRecordModel shopCashRecordModel, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        httpParams.put("id", shopCashRecordModel.getId());
        if (!TextUtils.isEmpty(shopCashRecordModel.getRemark())) {
            httpParams.put("remark", shopCashRecordModel.getRemark());
        }
        // A fresh key per call means repeated cancel calls are not tied together by this key.
        httpParams.put("idempotentKey", UUID.randomUUID().toString());
        HttpUtils.asyncWithUri(HttpUri.CANCEL_WITHDRAW, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void addProxyReceipt(CashierProxyReceiptModel proxyReceiptModel, OnDataListener<CashierProxyReceiptModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // A fresh key per call means each call adds a separate receipt.
        httpParams.put("idempotentKey", UUID.randomUUID().toString());
        httpParams.put("receiptType", proxyReceiptModel.getReceiptType());
        httpParams.put("amt", proxyReceiptModel.getAmt());
        // The type, amount and cash-drawer flag are always sent. The text fields below are sent
        // only when non-empty.
        httpParams.put("isCountCashDrawer", proxyReceiptModel.getIsCountCashDrawer());
        if (!TextUtils.isEmpty(proxyReceiptModel.getArtistId())) {
            httpParams.put("artistId", proxyReceiptModel.getArtistId());
        }
        if (!TextUtils.isEmpty(proxyReceiptModel.getCourierName())) {
            httpParams.put("courierName", proxyReceiptModel.getCourierName());
        }
        if (!TextUtils.isEmpty(proxyReceiptModel.getTrackingNo())) {
            httpParams.put("trackingNo", proxyReceiptModel.getTrackingNo());
        }
        if (!TextUtils.isEmpty(proxyReceiptModel.getRemark())) {
            httpParams.put("remark", proxyReceiptModel.getRemark());
        }
        HttpUtils.asyncWithUri(HttpUri.ADD_PROXY_RECEIPT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashierProxyReceiptModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void cancelProxyReceipt(long id, String remark, OnDataListener onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("id", id);
        if (!TextUtils.isEmpty(remark)) {
            httpParams.put("remark", remark);
        }
        HttpUtils.asyncWithUri(HttpUri.CANCEL_PROXY_RECEIPT, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void queryWithdrawSummary(String queryScope, String startTime, String endTime, OnDataListener<WithdrawSummaryModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        // Only "01" maps to scope "1". Every other value, including null or empty, is sent as "0".
        httpParams.put("queryScope", "01".equals(queryScope) ? "1" : "0");
        if (!TextUtils.isEmpty(startTime)) {
            httpParams.put("startTime", startTime);
        }
        if (!TextUtils.isEmpty(endTime)) {
            httpParams.put("endTime", endTime);
        }
        HttpUtils.asyncWithUri(HttpUri.QUERY_WITHDRAW_SUMMARY, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), WithdrawSummaryModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                onDataListener.callBack(httpStatus);

            }
        });
    }

    public void queryProxyReceiptList(ProxyReceiptQueryParams params, OnDataListener<CashierProxyReceiptListModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("queryScope", params.queryScope);
        if (!TextUtils.isEmpty(params.startTime)) {
            httpParams.put("startTime", params.startTime);
        }
        if (!TextUtils.isEmpty(params.endTime)) {
            httpParams.put("endTime", params.endTime);
        }
        if (!TextUtils.isEmpty(params.receiptType)) {
            httpParams.put("receiptType", params.receiptType);
        }
        // This endpoint takes the page as "pageNo".
        httpParams.put("pageNo", params.pageIndex);
        httpParams.put("pageSize", params.pageSize);
        HttpUtils.asyncWithUri(HttpUri.QUERY_PROXY_RECEIPT_LIST, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashierProxyReceiptListModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void queryWithdrawRecords(CashQueryParams params, OnDataListener<ShopCashDataModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("queryScope", params.queryScope);
        httpParams.put("termId", LoginCtrl.getInstance().getUserModel().getTermId());
        if (!TextUtils.isEmpty(params.startTimeStr)) {
            httpParams.put("startTimeStr", params.startTimeStr);
        }
        if (!TextUtils.isEmpty(params.endTimeStr)) {
            httpParams.put("endTimeStr", params.endTimeStr);
        }
        if (!TextUtils.isEmpty(params.status)) {
            httpParams.put("status", params.status);
        }
        // This endpoint takes the page as "pageNum", not "pageNo".
        httpParams.put("pageNum", params.pageIndex);
        httpParams.put("pageSize", params.pageSize);
        HttpUtils.asyncWithUri(HttpUri.QUERY_WITHDRAW_RECORDS, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), ShopCashDataModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }

    public void cashierInventory(CashInventoryParams params, OnDataListener<CashInventoryRecordModel> onDataListener) {
        // The caller's params object is changed here, so the serialized request always carries a
        // list, possibly empty, never a missing one.
        if (params.getDetailList() == null) {
            params.setDetailList(new ArrayList<>());
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams = HttpUtils.getHttpParamJSON(httpParams, params);
        HttpUtils.asyncWithUri(HttpUri.CASHIER_INVENTORY, httpParams, new HttpCallback() {
            @Override
            public void onHttpStart() {
                super.onHttpStart();
                ActivityManager.getInstance().showDialog();
            }

            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashInventoryRecordModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                ActivityManager.getInstance().dismissDialog();
                if (onDataListener != null) onDataListener.callBack(httpStatus);
            }
        });
    }

    public void queryCashInventoryRecords(CashInventoryQueryParams params, OnDataListener<CashInventoryRecordListModel> onDataListener) {
        HttpParams httpParams = HttpUtils.getHttpParamJSON(params);
        HttpUtils.asyncWithUri(HttpUri.QUERY_CASH_INVENTORY_RECORDS, httpParams, new HttpCallback() {
            @Override
            public void onParseRspData(HttpStatus httpStatus) {
                super.onParseRspData(httpStatus);
                if (httpStatus.success && httpStatus.obj != null) {
                    httpStatus.obj = ObjectJsonMapper.parseJsonObject(httpStatus.obj.toString(), CashInventoryRecordListModel.class);
                }
            }

            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (onDataListener != null) onDataListener.callBack(httpStatus);

            }
        });
    }

    public void pushOrderToCashierPrint(OrderModel orderModel) {
        // The device acting as offline server does not push to itself.
        if (OfflineUtils.isOfflineServer()) {
            XLog.d("pushOrderToCashierPrint isHost");
            return;
        }
        // Without a configured offline host there is nowhere to push, so the order is dropped with
        // only a log line.
        if (TextUtils.isEmpty(OfflineUtils.getOfflineHost())) {
            XLog.d("pushOrderToCashierPrint offlineHost is empty");
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.mustOffline();
        httpParams.put("actionType", "1");
        httpParams.put("json", orderModel.getJson());
        httpParams.put("orderNo", orderModel.getOrderNo());
        // All three print flags are sent as false. The response is ignored, so a failed push is
        // neither retried nor reported.
        httpParams.put("printTicket", false);
        httpParams.put("printLabel", false);
        httpParams.put("printBack", false);
        HttpUtils.asyncWithUri(HttpUri.OFFLINE_PUSH_ORDER_INFO, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {

            }
        });
    }

    public void syncKDSData(List<DishEfficiencyReportParams> itemList, OnSyncKDSDataCallback callback) {
        // A null or empty list fails at once through the callback, and no request is sent.
        if (itemList == null || itemList.isEmpty()) {
            if (callback != null) callback.onFail("itemList is empty");
            return;
        }
        HttpParams httpParams = HttpUtils.getHttpParams();
        httpParams.put("shopName", LoginCtrl.getInstance().getUserModel().getShopName());
        try {
            httpParams.put("itemList", new JSONArray(ObjectJsonMapper.toJson(itemList)));
        } catch (JSONException e) {
            // A serialization failure is rethrown unchecked to the caller, and the callback is not
            // invoked.
            throw new RuntimeException(e);
        }
        XLog.i("DataManager", "syncKDSData 上报划菜效率统计" + " 条数：" + itemList.size());
        HttpUtils.asyncWithUri(HttpUri.KDS_SYNC_DATA_REPORT, httpParams, new HttpCallback() {
            @Override
            public void onResponse(HttpStatus httpStatus) {
                if (httpStatus.success) {
                    XLog.i("DataManager", "syncKDSData 上报成功");
                    if (callback != null) callback.onSuccess();
                } else {
                    XLog.e("DataManager", "syncKDSData 上报失败" + " " + "msg：" + httpStatus.msg);
                    if (callback != null) callback.onFail(httpStatus.msg);
                }
            }
        });

    }




    /**
     * The body is empty, so onDataListener is never invoked.
     */
    @Deprecated
    public void queryPrintTemplate(boolean isCloudTaskPrint, String relationKey, OnDataListener onDataListener) {
    }

    /**
     * onFail receives either "itemList is empty" or the server's message.
     */
    public interface OnSyncKDSDataCallback {
        void onSuccess();

        void onFail(String msg);
    }




}
