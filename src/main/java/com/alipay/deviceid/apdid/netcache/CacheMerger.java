/*
 * Combines two JSON snapshots of device-check flags, a server copy and a client copy, into one
 * JSON string built from the server copy. mergeCache parses both inputs and picks a path by type.
 * It either copies selected client flags onto the parsed server object in place, or hands both
 * parsed objects to mergeSystemInfo. Client values only raise a flag: a zero, false, empty or
 * absent client value leaves the server value as it is. Errors during parsing or merging are
 * logged and give null instead of propagating.
 */
package com.alipay.deviceid.apdid.netcache;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alipay.deviceid.tool.logger.Logger;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * Holds only static helpers and keeps no state between calls.
 */
public final class CacheMerger {
	/**
	 * Merges the flags found in the client cache into the server cache.
	 * @param type 0 for root/secure/maps/evil/net_adrr, 1 for hook/debug/virtual, 2 for system info
	 * @param cache server cache JSON
	 * @param clientCache client cache JSON
	 * @return the merged JSON, or null if nothing could be merged
	 */
	public static String mergeCache(int type, String cache,
			String clientCache) {
		// Logs both raw inputs before any checks, so empty or invalid inputs still appear in the
		// log.
		Logger.e("test NET_CACHE_FILE type" + type
				+ " src:" + cache + "dest:"+clientCache);
		// Status is only written to the log; callers see just the returned string, so the codes
		// -2, -3, -5 and -6 all reach them as null.
		int status;
		String result = null;
		try {
			// Server emptiness is tested before client emptiness, so when both are empty the
			// logged status is -2.
			if (TextUtils.isEmpty(cache)) {
				status = -2;
			} else if (TextUtils.isEmpty(clientCache)) {
				status = -3;
			} else {
				JSONObject serverCacheObj = JSON.parseObject(cache);
				// When parsing yields no object, the method stops here with result still null.
				if (serverCacheObj == null) {
					status = -5;
				} else {
					JSONObject clientCacheObj = JSON.parseObject(clientCache);
					if (clientCacheObj == null) {
						status = -6;
					} else {
						// Cases 1 and 0 edit the parsed server object and serialize it, and case 2
						// builds a new object. Any other type leaves result null even though
						// status is 0.
						switch (type) {
						case 1:
							// Each section is merged only when both sides have it; a section
							// missing on the server is not created from the client copy.
							JSONObject clientHookObj = clientCacheObj.getJSONObject("hook");
							if (clientHookObj != null) {
								JSONObject serverHookObj = serverCacheObj.getJSONObject("hook");
								if (serverHookObj != null) {
									// getIntValue gives 0 for a missing key, so an absent client
									// counter never overwrites. Example: client hook {xposed:2}
									// and server hook {xposed:0, frida:1} give {xposed:2,
									// frida:1}.
									int xposed = clientHookObj.getIntValue("xposed");
									if (xposed != 0) {
										serverHookObj.put("xposed", xposed);
									}
									int cydia = clientHookObj.getIntValue("cydia");
									if (cydia != 0) {
										serverHookObj.put("cydia", cydia);
									}
									int frida = clientHookObj.getIntValue("frida");
									if (frida != 0) {
										serverHookObj.put("frida", frida);
									}
									// Boolean flags are copied only when the client has true;
									// false or missing keeps the server's value.
									Boolean got = clientHookObj.getBoolean("got");
									if (Boolean.TRUE.equals(got)) {
										serverHookObj.put("got",got);
									}
									Boolean inline = clientHookObj.getBoolean("inline");
									if (Boolean.TRUE.equals(inline)) {
										serverHookObj.put("inline",inline);
									}
								}
							}
							JSONObject clientDebugObj = clientCacheObj.getJSONObject("debug");
							if (clientDebugObj != null) {
								JSONObject serverDebugObj = serverCacheObj.getJSONObject("debug");
								if (serverDebugObj != null) {
									int hitRule = clientDebugObj.getIntValue("hit_rule");
									if (hitRule != 0) {
										serverDebugObj.put("hit_rule", hitRule);
									}
								}
							}
							JSONObject clientVirtualObj = clientCacheObj.getJSONObject("virtual");
							if (clientVirtualObj != null) {
								JSONObject serverVirtualObj = serverCacheObj.getJSONObject("virtual");
								if (serverVirtualObj != null) {
									int hitRule = clientVirtualObj.getIntValue("hit_rule");
									if (hitRule != 0) {
										serverVirtualObj.put("hit_rule", hitRule);
									}
								}
							}
							// The hook, debug and virtual objects were edited in place inside
							// serverCacheObj, so serializing it carries all three changes.
							result = serverCacheObj.toJSONString();
							status = 0;
							break;

						case 2:
							result = mergeSystemInfo(serverCacheObj,clientCacheObj);
							status = 0;
							break;
						case 0:
							// root and secure are copied only when exactly 1, so a client 2 or -1
							// is ignored, while maps takes any nonzero value, negatives included.
							// Example: client {root:1, maps:0} and server {root:0, maps:3} give
							// root 1 and maps 3.
							int root = clientCacheObj.getIntValue("root");
							if (root == 1) {
								serverCacheObj.put("root", root);
							}
							int secure = clientCacheObj.getIntValue("secure");
							if (secure == 1) {
								serverCacheObj.put("secure", secure);
							}
							int maps = clientCacheObj.getIntValue("maps");
							if (maps != 0) {
								serverCacheObj.put("maps", maps);
							}
							// Non-empty client strings replace whatever string the server held for
							// the same key.
							String evil = clientCacheObj.getString("evil");
							if (!TextUtils.isEmpty(evil)) {
								serverCacheObj.put("evil", evil);
							}
							String netAddr = clientCacheObj.getString("net_adrr");
							if (!TextUtils.isEmpty(netAddr)) {
								serverCacheObj.put("net_adrr", netAddr);
							}
							result = serverCacheObj.toJSONString();
							status = 0;
							break;
						default:
							status = 0;
							break;
						}
					}
				}
			}
			Logger.e("getNetCachePath merge end"
					+ status + ":" + result);
		} catch (Throwable th) {
			// Catching Throwable keeps every error from reaching the caller; result stays whatever
			// was assigned before the failure.
			Logger.e(th);
			th.printStackTrace();
		}
		return result;
	}

	/**
	 * Merges each sub-object (except "su" and "selinux") of the client JSON into the
	 * matching server sub-object, then combines the "su" and "selinux" flags.
	 */
	public static String mergeSystemInfo(JSONObject serverJSONObject,JSONObject clientJSONObject){
		String result = null;
		try {
			// Only keys present in the client object are visited, so a server section the client
			// lacks is dropped from the output, apart from su and selinux.
			Iterator<String> it = clientJSONObject.keySet().iterator();
			Map<String, JSONObject> resultMap = new HashMap<String, JSONObject>();
			JSONObject systemJSONObject = null;
			JSONObject clientFieldJSONObject = null;
			JSONObject serverFieldJSONObject = null;
			while (it.hasNext()) {
				String key = it.next();
				// su and selinux are skipped here, ignoring case, and are combined after the loop
				// from the two top-level objects.
				if (TextUtils.isEmpty(key) || "su".equalsIgnoreCase(key) || "selinux".equalsIgnoreCase(key)) {
					continue;
				}
				// Reading the section as a string and parsing it again accepts either a nested
				// object or JSON text stored as a string. A section that is empty or not an object
				// on either side is left out.
				String clientItemStr = clientJSONObject.getString(key);
				if (TextUtils.isEmpty(clientItemStr)) {
					continue;
				}
				clientFieldJSONObject = JSONObject.parseObject(clientItemStr);
				if (clientFieldJSONObject == null) {
					continue;
				}
				String serverItemStr = serverJSONObject.getString(key);
				if (TextUtils.isEmpty(serverItemStr)) {
					continue;
				}
				serverFieldJSONObject = JSONObject.parseObject(serverItemStr);
				if (serverFieldJSONObject == null) {
					continue;
				}
				try {
					// Only prop and secure take client values; every other section passes through
					// as the server's copy, unchanged.
					if ("prop".equalsIgnoreCase(key)) {
						// IS_DEBUGGABLE and RO_OEM_UN move over only when the client says true,
						// and RO_SECURE only when it says 1, ignoring case. SYS_OEM_UN and
						// SE_RELOAD are copied whenever non-empty.
						String isDebuggable = clientFieldJSONObject.getString("IS_DEBUGGABLE");
						if (!TextUtils.isEmpty(isDebuggable) && "true".equalsIgnoreCase(isDebuggable)) {
							serverFieldJSONObject.put("IS_DEBUGGABLE",isDebuggable);
						}
						String roSecure = clientFieldJSONObject.getString("RO_SECURE");
						if (!TextUtils.isEmpty(roSecure) && "1".equalsIgnoreCase(roSecure)) {
							serverFieldJSONObject.put("RO_SECURE",roSecure);
						}
						String roOemUn = clientFieldJSONObject.getString("RO_OEM_UN");
						if (!TextUtils.isEmpty(roOemUn) && "true".equalsIgnoreCase(roOemUn)) {
							serverFieldJSONObject.put("RO_OEM_UN",roOemUn);
						}
						String sysOemUn = clientFieldJSONObject.getString("SYS_OEM_UN");
						if (!TextUtils.isEmpty(sysOemUn)) {
							serverFieldJSONObject.put("SYS_OEM_UN",sysOemUn);
						}
						String seReload = clientFieldJSONObject.getString("SE_RELOAD");
						if (!TextUtils.isEmpty(seReload)) {
							serverFieldJSONObject.put("SE_RELOAD",seReload);
						}

					} else if ("secure".equalsIgnoreCase(key)) {
						// An error reading one secure flag skips the flags after it, but the
						// section is still kept.
						try {
							Boolean accessibilityEnabled = clientFieldJSONObject.getBoolean("accessibility_enabled");
							if (Boolean.TRUE.equals(accessibilityEnabled)) {
								serverFieldJSONObject.put("accessibility_enabled", accessibilityEnabled);
							}
							Boolean installNonMarketApps = clientFieldJSONObject.getBoolean("install_non_market_apps");
							if (Boolean.TRUE.equals(installNonMarketApps)) {
								serverFieldJSONObject.put("install_non_market_apps", installNonMarketApps);
							}
							Boolean developmentSettingsEnabled = clientFieldJSONObject.getBoolean("development_settings_enabled");
							if (Boolean.TRUE.equals(developmentSettingsEnabled)) {
								serverFieldJSONObject.put("development_settings_enabled", developmentSettingsEnabled);
							}
							Boolean adbEnabled = clientFieldJSONObject.getBoolean("adb_enabled");
							if (Boolean.TRUE.equals(adbEnabled)) {
								serverFieldJSONObject.put("adb_enabled", adbEnabled);
							}
						} catch (Throwable th) {
							Logger.e(th);
						}
					}
				} catch (Throwable th) {
					// After a caught error the server section is still stored, possibly with only
					// part of the client flags applied.
					Logger.e(th);
				}
				resultMap.put(key,serverFieldJSONObject);
			}
			systemJSONObject = new JSONObject();
			Iterator<Map.Entry<String, JSONObject>> iterator = resultMap.entrySet()
					.iterator();
			while (iterator.hasNext()) {
				Map.Entry<String, JSONObject> entry = iterator.next();
				// Each merged section is written back as a JSON string rather than a nested
				// object, so readers must parse each value again.
				systemJSONObject.put(entry.getKey(), entry.getValue().toJSONString());
			}
			// su ends up true when either side is true; a missing or non-true value on both sides
			// gives false.
			Boolean clientShellInjected = clientJSONObject.getBoolean("su");
			boolean shellInjected;
			if (Boolean.TRUE.equals(clientShellInjected)) {
				shellInjected = true;
			} else {
				shellInjected = Boolean.TRUE.equals(serverJSONObject.getBoolean("su"));
			}
			systemJSONObject.put("su", shellInjected);
			String clientSelinux = clientJSONObject.getString("selinux");
			String selinux;
			// selinux becomes "1" when the client reports 1; otherwise the server's value is kept
			// as it is.
			if (!TextUtils.isEmpty(clientSelinux) && "1".equalsIgnoreCase(clientSelinux)) {
				selinux = "1";
			}else {
				selinux = serverJSONObject.getString("selinux");
			}
			systemJSONObject.put("selinux",selinux);
			result = systemJSONObject.toJSONString();
		} catch (Throwable ex) {
			// Resetting result here means any failure in the merge returns null.
			Logger.e(ex);
			result = null;
		}finally {
			return result;
		}
	}
}
