/*
 * Builds request URLs and parameter sets for the cashier app's HTTP calls and sends them through
 * the shared HttpManager singleton. init registers a network listener that reacts to connectivity
 * changes and to every response status. Negative codes trigger network checks. On non-login
 * requests, code "100001" is counted and the third one in a row calls appErrorRestart. Any other
 * server reply except "SAAS100004" resets that count. Request methods pick a base URL (cloud,
 * offline server or SP data host), set params.tag, optionally compute a MAC signature, then post
 * async or sync. Factory methods fill HttpParams with identity fields from LoginCtrl's user model
 * and LMAppConfig, and fyQrCode builds a signed scheme link.
 */
package com.talvatia.pay.saas.http;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.elvishew.xlog.XLog;
import com.talvatia.pay.baselibrary.FUNetworkUtils;
import com.talvatia.pay.baselibrary.TimeZoneUtils;
import com.talvatia.pay.device.socket.SocketClientManager;
import com.talvatia.pay.http.HttpCallback;
import com.talvatia.pay.http.HttpManager;
import com.talvatia.pay.http.HttpMethod;
import com.talvatia.pay.http.HttpParams;
import com.talvatia.pay.http.HttpStatus;
import com.talvatia.pay.http.OnNetworkChangeListener;
import com.talvatia.pay.http.utils.Convert;
import com.talvatia.pay.saas.ActivityManager;
import com.talvatia.pay.saas.CustomApplicaiton;
import com.talvatia.pay.saas.LMAppConfig;
import com.talvatia.pay.saas.R;
import com.talvatia.pay.saas.constants.AppQrType;
import com.talvatia.pay.saas.jarmodel.OrderModel;
import com.talvatia.pay.saas.jarmodel.member.MemberInfoModel;
import com.talvatia.pay.saas.login.LoginCtrl;
import com.talvatia.pay.saas.manager.AppWorkManager;
import com.talvatia.pay.saas.manager.UserLoginManager;
import com.talvatia.pay.saas.model.UserModel;
import com.talvatia.pay.saas.params.BaseParams;
import com.talvatia.pay.saas.params.vip.BaseVipChargeParams;
import com.talvatia.pay.saas.printHelper.PrintHelperUrl;
import com.talvatia.pay.saas.printHelper.SPUserModel;
import com.talvatia.pay.saas.setting.constants.SettingConst;
import com.talvatia.pay.saas.utils.ObjectJsonMapper;
import com.talvatia.pay.saas.utils.OfflineUtils;
import com.talvatia.pay.translate.I18nUtils;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 收银的http请求接口
 * <p>
 * 拼接请求地址，添加默认参数与签名
 * <p>
 * 支持带签名的json请求{@link #getHttpParamJSON(HttpParams, Object)}
 */
public class HttpUtils {

  /**
   * Counts consecutive "100001" responses on non-login requests. It is only changed inside the
   * synchronized httpResponse. A "100001" on the login tag falls through to the reset branch.
   */
  private static volatile long keyErrorCount;
  /**
   * Ethernet flag from the previous onNetworkChange call. It starts false, so the first change
   * always closes the socket clients.
   */
  private static boolean lastHasEth;
  private static boolean lastHasWifi;

  /**
   * Sets the heartbeat check URL first, then registers the listener, then initialises HttpManager
   * with the context and NetworkConnectManager, in that order.
   */
  public static void init(Context context) {
    HttpManager httpManager = HttpManager.getInstance();
    changeHttpConfig();

    httpManager.setOnNetworkChangeListener(new OnNetworkChangeListener() {
      @Override public void onNetworkEthChange(boolean isEth) {
      }

      @Override public void onNetworkHttpWifi(boolean wifi) {
      }

      @Override public void onNetworkChange(boolean wifi, boolean eth) {

        // False only when Ethernet was up before and is still up. Example: previous true and now
        // false closes the clients, and previous false and now true also closes them.
        if (!lastHasEth || !eth) {
          //以太网断开时，需要关闭当前客户端
          try {
            // Exceptions are swallowed so that the network-state update below still runs.
            SocketClientManager.getInstance().closeAllClient();
          } catch (Exception e) {
            e.printStackTrace();
          }

          // AppWorkManager is notified only in offline-server mode.
          if (OfflineUtils.isOfflineServer()) {
            AppWorkManager.getInstance().netWorkChange();
          }
        }

        // Stored after the check so that the comparison above uses the previous value.
        lastHasEth = eth;
        lastHasWifi = wifi;
        // A SIM connection counts as present when getSimIP returns a non-empty string.
        boolean hasSimIp = !TextUtils.isEmpty(FUNetworkUtils.getSimIP());
        CustomApplicaiton.applicaiton.setNetWork(wifi, eth, hasSimIp);
        NetworkConnectManager.getInstance().changeNetowrkType();
      }

      @Override public void onOfflineError(boolean wifi, boolean eth) {
        OfflineUtils.setOfflineConnect(false);
      }

      // Synchronized on the listener instance so that concurrent responses do not race on
      // keyErrorCount.
      @Override public synchronized void httpResponse(HttpStatus status) {
        if (status == null) {
          return;
        }

        String tag = status.tag;

        // Offline-server replies only update offline connectivity (200 means connected, anything
        // else means not) and skip cloud error handling.
        if (status.offlineRequest) {
          OfflineUtils.setOfflineConnect(status.httpCode == 200);
          return;
        }

        // Negative codes are produced locally when no server reply arrived. They trigger a
        // best-network check and record a server error.
        if (status.httpCode < 0) {//自己拦截的，网络有问题
          HttpManager.getInstance().checkBestNetwork();
          NetworkConnectManager.getInstance().serverError(status);
        } else {
          NetworkConnectManager.getInstance().serverErrorClear();
          // params.tag holds httpUri.value (set in getUrl), which is why it is compared with
          // HttpUri.LOGIN.value.
          if (!HttpUri.LOGIN.value.equals(status.tag) && "100001".equals(status.code)) {
            //校验失败,登录接口不需要处理
            keyErrorCount++;
            // Example: the first and second "100001" refetch the key below, and the third restarts
            // the app. The count is not reset on that path.
            if (keyErrorCount >= 3) {
              XLog.e("---------------验签失败超过【"
                  + keyErrorCount
                  + "】次，注销登录信息，关闭程序---------------");
              ActivityManager.getInstance()
                  .appErrorRestart(true, I18nUtils.getString(R.string.ying_yong_cheng_xu_xu_yao_zhong_qi_dqing_zhong_xin_da_kai_ying_yong_emcuo_wu_yuan_yin_bkeyerrorn));
            } else {
              UserLoginManager.getInstance().getKeyNoCheck(false, true,false, false, null);
            }
          } else if ("SAAS100004".equals(status.code)) {
            // 需要重新打开应用并登录
            ActivityManager.getInstance().appErrorRestart(true, I18nUtils.getString(R.string.qing_zhong_xin_da_kai_ying_yong_bing_deng_lu_i));
          } else {
            keyErrorCount = 0;
          }
        }
      }
    });
    httpManager.init(context);
    NetworkConnectManager.getInstance().init();
  }


  /**
   * Set once a shopId header has been added. Later calls to addHeaders then do nothing, even if
   * the shop changes.
   */
  private static boolean addHeader;

  /**
   * The header is only written when shopId is non-empty, so a user without a shop leaves the flag
   * false and a later call can retry.
   */
  public static void addHeaders(UserModel userModel) {
    if (!addHeader & userModel != null) {
      if (!TextUtils.isEmpty(userModel.getShopId())) {
        HttpManager.getInstance().getOfflineHeaders().put("shopId", userModel.getShopId());
        addHeader = true;
      }
    }
  }

  /**
   * 更新配置，修改地址等
   */
  public static void changeHttpConfig() {
    HttpManager.getInstance().getConfig().setCheckUrl(LMAppConfig.getHearyBeat(false));
  }

  /**
   * These are plain fields, not signed ones.
   */
  public static void addEnvParams(HttpParams httpParams) {
    httpParams.put("specialVersionType", LMAppConfig.specialVersionType);
    httpParams.put("configEnv", LMAppConfig.configEnv);
    addAppType(httpParams);
  }

  public static void addAppType(HttpParams httpParams) {
    httpParams.put("applicationFlavor", "mxai");
    httpParams.put("applicationId", "com.mxai.pay.saas");
  }

  /**
   * 获取到拼接之后的请求地址
   *
   * @param url
   * @param httpUri
   * @return
   */
  private static String getUrl(String url, HttpUri httpUri, HttpParams params) {

    // The tag is set before any URL choice, so even the fallback URL below carries it for
    // httpResponse.
    params.tag = httpUri.value;

    // A null url falls back to the SaaS host chosen by httpUri.highRequest.
    if (url == null) {
      url = LMAppConfig.getSaasUrl(httpUri.highRequest);
    }

    // && binds tighter than ||. A must-offline request always goes offline, and an offline-flagged
    // one goes offline only when the offline server is connected. Otherwise the flag is cleared so
    // httpResponse treats the reply as a cloud reply. Example: offlineRequest true while
    // disconnected leaves the cloud URL and sets the flag to false.
    if (params.isMustOfflineRequest() || params.offlineRequest && OfflineUtils.isConnectOffline()) {
      url = OfflineUtils.getOfflineUrl();
    } else {
      //是否是离线请求
      params.offlineRequest = false;
    }

    // Still no host: restart the app and return the cloud config URL without the URI appended.
    if (url == null) {
      ActivityManager.getInstance()
          .appErrorRestart(true,
              I18nUtils.getString(R.string.ying_yong_cheng_xu_xu_yao_zhong_qi_dqing_zhong_xin_da_kai_ying_yong_emcuo_wu_yuan_yin_bhost_errorn));
      return LMAppConfig.getCloudConfigUrl();
    }
    // String concatenation appends httpUri through its toString(), whereas the tag above uses
    // httpUri.value.
    url += httpUri;
    return url;
  }

  /**
   * 对比较特殊的接口使用指定的url
   *
   * @param url      指定的url,传null为默认
   * @param httpUri  uri，添加上默认url
   * @param params   请求参数
   * @param callback 请求回调
   */
  public static void asyncWithUri(String url, HttpUri httpUri, HttpParams params,
                                  HttpCallback callback) {
    // Must-offline requests stop here when offlineErrorStatus returns a status. The callback gets
    // that status and no network call is made.
    if (params.isMustOfflineRequest()) {
      HttpStatus rs = OfflineUtils.offlineErrorStatus();
      if (rs != null) {
        if (callback != null) {
          callback.onResponse(rs);
        }
        return;
      }
    }
    // getUrl runs before signing and may clear params.offlineRequest.
    url = getUrl(url, httpUri, params);
    // Factories that build JSON or MD5-signed params set enableSign false, so they are not signed
    // again here.
    if (params.enableSign) {
      params.calcMacSign(LMAppConfig.signKey);
    }
    HttpManager.getInstance().fyPostJsonAsync(url, params, callback);
  }

  public static void asyncSpUploadWithUri(HttpUri httpUri, HttpParams params,
                                          HttpCallback callback) {
    // SP uploads take the same tagged, signed JSON path but use the SP data host.
    asyncWithUri(LMAppConfig.getSpDataUrl(), httpUri, params, callback);
  }

  public static void asyncSpDataWithUri(HttpUri httpUri, HttpParams params,
                                        HttpCallback callback) {

    // Unlike asyncWithUri there is no offline short-circuit and no MAC signing here, and the body
    // is posted with fyPostAsync instead of fyPostJsonAsync.
    String url = getUrl(LMAppConfig.getSpDataUrl(), httpUri, params);
    HttpManager.getInstance().fyPostAsync(url, params, callback);
  }

  /**
   * 使用默认url请求
   *
   * @param httpUri  uri，添加上默认url
   * @param params   请求参数
   * @param callback 请求回调
   */
  public static void asyncWithUri(HttpUri httpUri, HttpParams params,
                                  HttpCallback callback) {
    // The SaaS host is passed explicitly, so getUrl's null branch is not used on this path.
    asyncWithUri(LMAppConfig.getSaasUrl(httpUri.highRequest), httpUri, params, callback);
  }

  /**
   * 异步发送请求
   *
   * @param url      默认 HttpMethod POST_JSON
   * @param httpParams 请求参数
   * @param callback 回调接口{@link HttpCallback}
   */
  public static void asyncWithPostJSON(final String url, HttpParams httpParams,
                                       HttpCallback callback) {
    // The url is used as given: no tag, no signing and no offline rerouting.
    HttpManager.getInstance().reqAsync(url, HttpMethod.POST_JSON, null, httpParams, callback);
  }

  /**
   * 同步请求服务器
   *
   * @param url      请求地址
   * @param httpParams 请求参数
   */
  public static HttpStatus syncWithUri(String url, HttpParams httpParams) {
    if (httpParams.isMustOfflineRequest()) {
      HttpStatus rs = OfflineUtils.offlineErrorStatus();
      if (rs != null) {
        return rs;
      }
    }
    if (httpParams.enableSign) {
      httpParams.calcMacSign(LMAppConfig.signKey);
    }
    // The url is used as given; only the must-offline check and optional signing happen here.
    return HttpManager.getInstance().fyPostSync(url, HttpMethod.POST_JSON, httpParams);
  }

  /**
   * 同步请求服务器
   *
   * @param httpUri  uri
   * @param httpParams 请求参数
   */
  public static HttpStatus syncWithUri(HttpUri httpUri, HttpParams httpParams) {
    // getUrl runs first, setting the tag and possibly switching to the offline host, and the
    // overload above then signs and sends.
    return syncWithUri(getUrl(LMAppConfig.getSaasUrl(httpUri.highRequest), httpUri, httpParams),
        httpParams);
  }

  /**
   * 初始化默认的{@link HttpParams}
   * <p>
   * 带有默认参数cashierId
   */
  public static HttpParams getHttpParams() {
    return getHttpParams(LoginCtrl.getInstance().getUserModel().getCashierId());
  }

  /**
   * 初始化默认的{@link HttpParams}
   * <p>
   * 带有默认参数cashierId
   */
  public static synchronized HttpParams getHttpParams(String cashierId) {
    // addHttpParams has already put the user's cashierId as a sign field. A non-empty argument
    // overrides it, and an empty one keeps the user's value.
    HttpParams httpParams = new HttpParams();
    addHttpParams(httpParams);
    if (!TextUtils.isEmpty(cashierId)) {
      httpParams.putSignParam("cashierId", cashierId);
    }
    return httpParams;
  }

  /**
   * addHttpParams
   * {@link #getHttpParams()}
   */
  public static synchronized void addHttpParams(HttpParams httpParams) {
    // The user model is read fresh on each call. Signed identity fields go first, then plain
    // fields, then the one-time shopId header.
    if (httpParams == null) {
      return;
    }
    UserModel userModel = LoginCtrl.getInstance().getUserModel();
    addDefaultSignParams(userModel, httpParams);
    httpParams.put("systemType", "Android");
    httpParams.put("appType", "Casher");
    httpParams.put("version", "7.1.7");
    httpParams.put("tmTalvatiaId", userModel.getTermId());
    addDefaultParams(httpParams);
    addHeaders(userModel);
  }

  public static HttpParams getHttpParamsWithShopId(String shopId) {
    // Overrides the LMAppConfig.shopId that addDefaultSignParams stored.
    HttpParams httpParams = getHttpParams();
    httpParams.putSignParam("shopId", shopId);
    return httpParams;
  }

  /**
   * 获取默认的签名参数
   */
  public static HttpParams getSignHttpParams() {
    // Holds the same signed identity fields as addDefaultSignParams but has no terminal id or
    // appType and adds no header. enableSign keeps its default.
    HttpParams httpParams = new HttpParams();
    UserModel userModel = LoginCtrl.getInstance().getUserModel();
    httpParams.putSignParam("cashierId", userModel.getCashierId());
    httpParams.putSignParam("appSn", LMAppConfig.appSn);
    httpParams.putSignParam("channelType", "01");
    httpParams.putSignParam("mchntCd", LMAppConfig.mchntCd);
    httpParams.putSignParam("shopId", LMAppConfig.shopId);
    httpParams.put("version", "7.1.7");
    httpParams.put("systemType", "Android");
    addDefaultParams(httpParams);
    return httpParams;
  }

  /***
   * 带MD5签名的请求参数
   */
  public static HttpParams getMD5HttpParams() {
    HttpParams httpParams = new HttpParams();
    // Turned off so that asyncWithUri and syncWithUri skip the MAC step. The MD5 sign is computed
    // right away over the fields present at that moment.
    httpParams.enableSign = false;
    httpParams.putSignParam("appSn", LMAppConfig.appSn);
    // Current epoch milliseconds as text, so the sign input changes on every call.
    httpParams.putSignParam("randomStr", System.currentTimeMillis() + "");
    httpParams.calcMd5Sign("YOUR_MD5_SIGN_KEY");
    // These fields are added after calcMd5Sign has already run.
    httpParams.put("systemType", "Android");
    httpParams.put("version", "7.1.7");
    httpParams.put("appType", "Casher");
    return httpParams;
  }

  /**
   * 获取到ScanApp app上传需要的基本字段
   *
   * @return HttpParams
   */
  public static HttpParams getScanAppBaseParams() {
    // Plain, unsigned ScanApp fields. Cashier, ticket and terminal fields are added only while
    // logged in.
    HttpParams httpParams = new HttpParams();
    UserModel userModel = LoginCtrl.getInstance().getUserModel();
    httpParams.put("mchntCd", LMAppConfig.mchntCd);
    httpParams.put("appSn", LMAppConfig.appSn);
    httpParams.put("appVersion", "7.1.7");
    httpParams.put("systemType", "Android");
    httpParams.put("appType", "Casher");
    httpParams.put("shopId", LMAppConfig.shopId);
    addDefaultParams(httpParams);
    if (LoginCtrl.getInstance().isLogin()) {
      httpParams.put("cashierId", userModel.getCashierId());
      httpParams.put("ticket", userModel.getTicket());
      httpParams.put("termSN", userModel.getTermId());
    }
    httpParams.enableSign = false;
    return httpParams;
  }

  public static void addDefaultParams(HttpParams httpParams) {
    httpParams.put("oprByPad", false);
    // Reports RETAIL when SettingConst.isRetailApp is set, otherwise MEAL.
    httpParams.put("businessModel", SettingConst.isRetailApp ? "RETAIL" : "MEAL");//是否是零售APP
  }

  /**
   * 基本签名参数
   *
   * @param userModel
   * @param httpParams
   */
  private static void addDefaultSignParams(UserModel userModel, HttpParams httpParams) {
    // Identity fields placed in the signed set used by calcMacSign.
    httpParams.putSignParam("cashierId", userModel.getCashierId());
    httpParams.putSignParam("appSn", LMAppConfig.appSn);
    httpParams.putSignParam("channelType", "01");
    httpParams.putSignParam("mchntCd", LMAppConfig.mchntCd);
    httpParams.putSignParam("shopId", LMAppConfig.shopId);
  }

  /***
   * 添加通用的sp字段
   * @return HttpParams
   */
  public static HttpParams getSPBaseParams() {
    // Plain SP fields. tmSerialNo carries appSn, and loginId and cashierId both carry the cashier
    // id when logged in.
    HttpParams httpParams = new HttpParams();
    UserModel userModel = LoginCtrl.getInstance().getUserModel();
    httpParams.put("mchntCd", LMAppConfig.mchntCd);
    httpParams.put("tmSerialNo", LMAppConfig.appSn);
    httpParams.put("appVersion", "7.1.7");
    httpParams.put("shopId", LMAppConfig.shopId);
    httpParams.put("systemType", "Android");
    httpParams.put("appType", "Casher");
    addDefaultParams(httpParams);
    if (LoginCtrl.getInstance().isLogin()) {
      httpParams.put("cashierId", userModel.getCashierId());
      httpParams.put("loginId", userModel.getCashierId());
      httpParams.put("ticket", userModel.getTicket());
    }

    httpParams.enableSign = false;
    return httpParams;
  }

  /**
   * 带有BaseParams的请求接口
   *
   * @param baseParams 继承 {@link BaseParams}类的bean
   * @return HttpParams
   */
  public static HttpParams getBaseParamJSON(BaseParams baseParams) {
    // Delegates straight to getHttpParamJSON with default params. Unlike the two-argument
    // overload, it does not merge getAttachMap().
    return getHttpParamJSON(null, baseParams);
  }

  /**
   * 带有BaseParams的请求接口
   *
   * @param httpParams
   * @param baseParams 继承 {@link BaseParams}类的bean
   * @return HttpParams
   */
  public static HttpParams getBaseParamJSON(HttpParams httpParams, BaseParams baseParams) {
    // Merges attachMap entries as top-level params, creating default params only if needed. A null
    // map leaves httpParams null for packageHttpParamJSON to fill.
    if (baseParams.getAttachMap() != null) {
      if (httpParams == null) {
        httpParams = getHttpParams();
      }
      httpParams.putAll(baseParams.getAttachMap());
    }
    return packageHttpParamJSON(httpParams, baseParams);
  }

  /**
   * 传递方式是json
   * {@link #packageHttpParamJSON }
   *
   * @param dataSource 需要转化为Json
   * @return
   */
  public static HttpParams getHttpParamJSON(Object dataSource) {
    return getHttpParamJSON(null, dataSource);
  }

  /**
   * 传递方式是json
   * {@link #packageHttpParamJSON }
   *
   * @param dataSource 需要转化为Json
   * @return
   */
  public static HttpParams getHttpParamJSON(HttpParams httpParams, Object dataSource) {
    return packageHttpParamJSON(httpParams, dataSource);
  }

  /**
   * 封装参数 json
   * 1.数据源转为json，请求参数填补到json中
   * 2.未传请求参数时使用默认{@link #getHttpParams()}
   */
  private static HttpParams packageHttpParamJSON(HttpParams httpParams, Object dataSource) {
    if (httpParams == null) {
      httpParams = getHttpParams();
    }
    // The MAC is computed here, so enableSign is turned off to stop the request methods from
    // signing again.
    httpParams.enableSign = false;
    // Signing happens before the body is built, so whatever calcMacSign stores in the params is
    // copied into the JSON below.
    httpParams.calcMacSign(LMAppConfig.signKey);
    try {
      JSONObject json;
      // A JSONObject argument is mutated in place; any other object is serialised with
      // ObjectJsonMapper.
      if (dataSource instanceof JSONObject) {
        json = (JSONObject) dataSource;
        // Time-zone conversion is skipped when the body carries "timeZoneParamsFixed" or the
        // caller flagged an offline request. getUrl may still clear that flag later.
        if (!json.has("timeZoneParamsFixed") && !httpParams.offlineRequest) {
          TimeZoneUtils.workTimeZoneByJson(json, httpParams.getTimeZoneParamsFields(),
              httpParams.getTimeZoneParamsWhiteFields(), true);
        }
      } else {
        json = new JSONObject(ObjectJsonMapper.toJson(dataSource));
        if (!json.has("timeZoneParamsFixed") && !httpParams.offlineRequest) {
          TimeZoneUtils.workTimeZoneByJson(json, httpParams.getTimeZoneParamsFields(),
              httpParams.getTimeZoneParamsWhiteFields(), true);
        }
      }
      // The bean's attachMap is dropped from the body; getBaseParamJSON has already merged its
      // entries as top-level params.
      json.remove("attachMap");
      //添加挂载字段
      for (String key : httpParams.keySet()) {
        json.put(key, httpParams.get(key));
      }
      httpParams.setJson(json.toString());
    } catch (JSONException e) {
      e.printStackTrace();
    }
    return httpParams;
  }

  /***
   * 添加离线版本号
   * @param httpParams
   * @param order
   */
  public static void addOfflineOrderParams(HttpParams httpParams, OrderModel order) {
    if (order != null && httpParams != null) {
      // Skipped when either argument is null.
      httpParams.put("offlineVersion", order.getOfflineOrderVersion());
    }
  }

  /**
   * 添加商品相关字段参数
   *
   * @param httpParams 请求参数
   */
  public static void addGoodsParams(HttpParams httpParams) {
    //商品多语言
    if (SettingConst.isChangeLanguage) {
      // Sent only when language switching is enabled.
      httpParams.put("supportGoodsLangVer", "1");
    }
  }

  /**
   * 生成带签名的二维码链接
   *
   * @return scheme链接
   */
  public static String fyQrCode(AppQrType appQrType) {
    return fyQrCode(appQrType, null, null);
  }

  /**
   * 生成带签名的二维码链接
   *
   * @return scheme链接
   */
  public static String fyQrCode(AppQrType appQrType, Object value) {
    return fyQrCode(appQrType, value, null);
  }

  /**
   * 生成带签名的二维码链接
   *
   * @return scheme链接
   */
  public static String fyQrCode(AppQrType appQrType, Object value, Map<String, Object> params) {
    // On an exception the buffer may be empty or partial, and it is still logged and returned.
    StringBuffer buffer = new StringBuffer();
    try {
      // LinkedHashMap keeps insertion order for the link; sorting below is only for the signature.
      Map<String, Object> baseParams = new LinkedHashMap<>();
      baseParams.put("at", "Casher");
      baseParams.put("ap", LMAppConfig.appSn);
      baseParams.put("v", "7.1.7");
      baseParams.put("rp", SettingConst.isRetailApp ? "1" : "0");
      if (value != null) {
        baseParams.put("id", value);
      }
      if (LoginCtrl.getInstance().isLogin()) {
        baseParams.put("m", LMAppConfig.mchntCd);
        baseParams.put("s", LMAppConfig.shopId);
        baseParams.put("c", LoginCtrl.getInstance().getUserModel().getCashierId());
        baseParams.put("tm", LoginCtrl.getInstance().getUserModel().getTermId());
      }

      // Caller entries may override the base keys, including "id".
      if (params != null && !params.isEmpty()) {
        baseParams.putAll(params);
      }

      //排序字段
      int size = baseParams.size();
      String[] key = new String[size];
      baseParams.keySet().toArray(key);
      // Example with base keys only: sorted ap, at, rp, v gives "ap" + appSn + "atCasher" + "rp0"
      // + "v7.1.7" + salt. Pairs are joined with no separators, MD5-hashed to hex, and the hex's
      // last five characters are kept.
      Arrays.sort(key);

      StringBuffer func = new StringBuffer();
      for (int i = 0; i < size; i++) {
        String k = key[i];
        func.append(k).append(baseParams.get(k));
      }
      func.append("YOUR_QR_SIGN_SALT");
      String MD5key = Convert.MD5EncodeToHex(func.toString());
      //取后五位
      baseParams.put("si", MD5key.substring(MD5key.length() - 5, MD5key.length()));
      buffer.append("mx://")
          .append(appQrType.key)
          .append("?");

      Set<String> keySet = baseParams.keySet();
      for (String k : keySet) {
        buffer.append(k).append("=").append(baseParams.get(k)).append("&");
      }
      // Drops the trailing "&". At least four entries are always present, so there is always one
      // to drop.
      buffer.delete(buffer.length() - 1, buffer.length());
    } catch (Exception e) {
      XLog.e("fyQrCode 生成二维码异常", e);
    }
    XLog.d("fyQrCode 生成二维码 " + appQrType + " url=" + buffer);
    return buffer.toString();
  }

  /**
   * The sign flag decides whether openId joins the signed set; preCardNo is always a plain field.
   */
  public static void packageMemberParams(HttpParams httpParams, BaseVipChargeParams params,
                                         boolean sign) {
    if (sign) {
      httpParams.putSignParam("openId", params.openId);
    } else {
      httpParams.put("openId", params.openId);
    }
    httpParams.put("preCardNo", params.preCardNo);
  }

  /**
   * Same as the overload above, reading from MemberInfoModel getters.
   */
  public static void packageMemberParams(HttpParams httpParams, MemberInfoModel params,
                                         boolean sign) {
    if (sign) {
      httpParams.putSignParam("openId", params.getOpenId());
    } else {
      httpParams.put("openId", params.getOpenId());
    }
    httpParams.put("preCardNo", params.getPreCardNo());
  }



  /***************************************    SP接口         *******************************************/
  /**
   * 和本地SP请求接口
   *
   * @param spUri    SP 请求uri
   * @param httpParams 请求参数
   * @param callback 请求回调
   */
  public static void asyncSpWithUri(PrintHelperUrl spUri, HttpParams httpParams,
                                    HttpCallback callback) {
    // Form post to the SP data host, with no signing and no offline check.
    String url = getSpUrl(LMAppConfig.getSpDataUrl(), spUri, httpParams);
    HttpManager.getInstance().fyPostAsync(url, httpParams, callback);
  }

  /**
   * Mirrors getUrl without offline rerouting. The tag is spUri.url, and a null url retries
   * getSpDataUrl before falling back to restart.
   */
  private static String getSpUrl(String url, PrintHelperUrl spUri, HttpParams httpParams) {
    httpParams.tag = spUri.url;
    if (url == null) {
      url = LMAppConfig.getSpDataUrl();
    }

    if (url == null) {
      ActivityManager.getInstance()
          .appErrorRestart(true,
              I18nUtils.getString(R.string.ying_yong_cheng_xu_xu_yao_zhong_qi_dqing_zhong_xin_da_kai_ying_yong_emcuo_wu_yuan_yin_bhost_errorn));
      return LMAppConfig.getCloudConfigUrl();
    }
    url += spUri.url;
    return url;
  }

  /***
   * SP请求系统参数
   * @return HttpParams
   */
  public static HttpParams getSpLoginHttpParams() {
    // Login-stage SP params with no user data. Note appType "Mobile" here, unlike "Casher"
    // elsewhere.
    HttpParams httpParams = new HttpParams();
    httpParams.put("oprByPad", false);
    httpParams.put("systemVersion", Build.VERSION.RELEASE);
    httpParams.put("version", "7.1.7");

    httpParams.put("sceneId", "koy8384o");//环境标识
    httpParams.remove("tmTalvatiaId");
    httpParams.enableSign = false;

    httpParams.put("appSn", LMAppConfig.appSn);
    httpParams.put("appType", "Mobile");
    httpParams.put("systemType", "Android");
    httpParams.put("channelType", "01");

    httpParams.put("reqSys", "0003");

    httpParams.put("configEnv", LMAppConfig.configEnv);

    return httpParams;
  }

  /**
   * SP请求系统参数
   *
   * @param shopId 可自定义
   * @return HttpParams
   */
  public static HttpParams getSpHttpParams(String shopId) {
    // Reads the SP user model directly. cashierId repeats loginId, while tmTalvatiaId and sign are
    // fixed literals rather than computed values.
    SPUserModel spUserModel = LoginCtrl.getInstance().getSpUserModel();
    HttpParams httpParams = new HttpParams();
    httpParams.put("oprByPad", false);
    httpParams.put("appType", "Casher");
    httpParams.put("systemType", "Android");
    httpParams.put("systemVersion", Build.VERSION.RELEASE);
    httpParams.put("channelType", "01");
    httpParams.put("reqSys", "0003");
    httpParams.put("version", "7.1.7");

    httpParams.put("shopId", shopId);
    httpParams.put("mchntCd", spUserModel.getMchntCd());
    httpParams.put("loginId", spUserModel.getLoginId());
    httpParams.put("chainFlag", "01");
    httpParams.put("token", spUserModel.getToken());
    httpParams.put("timestamp", spUserModel.getTimestamp());
    httpParams.put("appSn", LMAppConfig.appSn);
    httpParams.put("cashierId", spUserModel.getLoginId());
    httpParams.put("tmTalvatiaId", "termKeySP");
    httpParams.put("sign", "termKeySP");
    return httpParams;
  }
}
