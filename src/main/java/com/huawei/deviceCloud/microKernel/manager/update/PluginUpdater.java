/*
 * Keeps an in-memory map of plugin records keyed by package name, backed by pluginList.json in the
 * SDKPlugin folder under the app's files directory, and checks a server for newer versions.
 * checkNewVersion replaces the map's contents and starts CheckTask on a new thread, guarded by the
 * checking flag. postUpdateRequest posts device details and the version of each known component as
 * JSON. handleUpdateResponse then updates the in-memory records of plugins the server reports as
 * newer and writes each one to its own package-named JSON file. savePluginList and addPlugin
 * rewrite the plugins array of pluginList.json while keeping its other keys, then refresh the map.
 */
package com.huawei.deviceCloud.microKernel.manager.update;

import android.content.Context;

import com.huawei.deviceCloud.microKernel.PluginException;
import com.huawei.deviceCloud.microKernel.config.Configuration;
import com.huawei.deviceCloud.microKernel.manager.update.info.ComponentInfo;
import com.huawei.deviceCloud.microKernel.util.EXLogger;
import com.huawei.deviceCloud.microKernel.util.FileUtil;
import com.huawei.deviceCloud.microKernel.util.HttpUtil;
import com.huawei.deviceCloud.microKernel.util.JsonUtil;
import com.huawei.deviceCloud.microKernel.util.Utils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 对于存储的升级包管理提供数据
 */
public final class PluginUpdater {
    final static EXLogger logger = EXLogger.getInstance();

    private static PluginUpdater instance = null;
    private static Object lock = new Object();

    /**
     * Created lazily under lock, and only the first caller's Context is used to build the plugin
     * directory and the initial map.
     */
    public static PluginUpdater getInstance(Context context) {
        synchronized (lock) {
            if (instance == null)
                instance = new PluginUpdater(context);

            return instance;
        }
    }

    /**
     * Context
     */
    public Context context = null;

    /**
     * 升级包信息缓存<br>
     * Key: 升级包包名<br>
     * Value:{@link ComponentInfo}
     */
    public Map pluginMap = null; // constructor initialize

    /**
     * Read once, when the single instance is created.
     */
    String checkUrl = Configuration.getCheckUrl();

    /**
     * 是否在检查升级包
     */
    public boolean checking = false;

    /**
     * 升级包存储的目录
     */
    private String pluginDir = null; // initialize in constructor

    private PluginUpdater(Context context) {
        this.context = context;
        // The path ends in a separator, e.g. filesDir/SDKPlugin/, so file names are appended
        // directly.
        this.pluginDir = new StringBuilder(context.getFilesDir().getAbsolutePath())
                .append(File.separator).append("SDKPlugin")
                .append(File.separator).toString();
        // 初始化升级包信息，从配置文件里获取
        try {
            // A missing pluginList.json already yields an empty map from parsePluginFile; the
            // catch gives the same empty starting state if PluginException escapes.
            pluginMap = loadPluginList();
        } catch (PluginException e) {
            logger.e("Fail to init plugin list from config file");
            pluginMap = new HashMap();
        }
    }

    /**
     * A missing file becomes an empty map rather than an error, so callers get a map, not null.
     */
    private static Map parsePluginFile(File file) {
        Map ret;
        try {
            ret = parsePluginStream(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            logger.e("Fail to parse plugin list file ", file.getAbsolutePath(), e);
            ret = new HashMap();
        }
        return ret;
    }

    /**
     * Returns a new map of ComponentInfo records keyed by package name, built from the stream's
     * plugins array. Entries for which fromJsonObject returns null are skipped, and a later entry
     * with the same package name replaces an earlier one. A JSONException stops parsing but still
     * returns the entries read before it, and a missing plugins key gives an empty map.
     */
    public final static Map parsePluginStream(InputStream is) {
        final Map ret = new HashMap();

        // 获取所有的升级包信息
        try {
            final JSONObject json = JsonUtil.inputStream2Json(is);
            if (json != null && json.has("plugins")) {
                final JSONArray array = json.optJSONArray("plugins");
                for (int i = 0; i < array.length(); i++) {
                    final JSONObject jPlugin = array.getJSONObject(i);

                    // 解析单组升级包信息
                    final ComponentInfo componentInfo = ComponentInfo.fromJsonObject(jPlugin);
                    if (componentInfo != null)
                        ret.put(componentInfo.getPackageName(), componentInfo);
                }
            }
        } catch (JSONException e) {
            logger.e("Fail to parse plugin list file stream", e);
        }
        return ret;
    }

    /**
     * Built once during field initialization, so every check thread runs this same Runnable
     * instance.
     */
    private Runnable checkTask = new CheckTask(this);

    /**
     * 读取升级响应，并更新到缓存中，持久化存储
     * 
     * @param responseStr
     */
    private void handleUpdateResponse(String responseStr) {
        // Only a response whose status is 0 and which has a components key is applied. Status 1 is
        // logged as no update needed, while any other status, a missing status or malformed JSON
        // is only logged.
        try {
            // 获取响应消息里的所有组件信息
            final JSONObject responseResult = new JSONObject(responseStr);
            if (!responseResult.has("status")) {
                logger.i("responseStr is not a valid json, or there are no status");
                return;
            }

            int status = responseResult.getInt("status");
            logger.d("getAppNewVersionLst, status=" + status);

            // 不需要升级
            if (status != 0) {
                logger.i("Status is ", status, (status == 1) ? ", Need not update" : "");
                return;
            } else {
                if (!responseResult.has("components")) {
                    logger.i("There are no components in response");
                    return;
                }
            }

            final JSONArray componentArray = responseResult.optJSONArray("components");
            final int coms = componentArray.length();
            for (int index = 0; index < coms; index++) {
                final JSONObject componentRequestResult = componentArray.getJSONObject(index);
                // 获取组件版本号
                int componentVersionCode = componentRequestResult.optInt("version");
                String packageName = componentRequestResult.optString("name");
                // Only components already in pluginMap whose server version is strictly greater
                // than the local one are updated. For example, local 5 against server 5 is
                // skipped, while local 5 against server 6 is updated.
                ComponentInfo pluginObj = (ComponentInfo) pluginMap.get(packageName);
                if (pluginObj == null) {
                    logger.w("Plugin ", packageName, " not in local list");
                } else {
                    logger.d("pluginObj : ", pluginObj);
                    // 记录组件版本信息(更新升级包记录版本号)

                    // 服务器版本号小于等于本地版本号 不必更新
                    if (componentVersionCode <= pluginObj.getVersionCode()) {
                        logger.i("Plugin ", packageName, " not updated, local version=",
                                pluginObj.getVersionCode(), ", server version=",
                                componentVersionCode);
                        continue;
                    }

                    // 获取下载地址
                    pluginObj.setDownloadURL(componentRequestResult.optString("url") + "full/");

                    // 设置升级包的版本号
                    pluginObj.setVersionCode(componentVersionCode);
                    // 获取升级包版本名称
                    if (!componentRequestResult.has("versionName"))
                        pluginObj.setVersionName(packageName + " "
                                + Integer.toString(componentVersionCode));
                    else
                        pluginObj.setVersionName(componentRequestResult.optString("versionName"));

                    // By this point the record held in pluginMap has been changed in place. Its
                    // download URL is the server url plus full/ (base a/b/ becomes a/b/full/, a
                    // missing url gives just full/), its version code is raised, and its version
                    // name comes from versionName or is built as name, space, code, e.g. com.x 12.
                    // Only the per-package file is written here; pluginList.json is not rewritten.
                    FileUtil.writeFile(pluginDir, packageName + ".json", pluginObj
                            .toJsonString());
                }
            }
        } catch (JSONException e) {
            logger.e("Fail to getAppNewVersionLst", e);
        }
    }

    /**
     * 读取升级包列表
     * 
     * @return
     * @throws JSONException
     */
    private JSONObject readPluginListJson() throws JSONException {
        // A missing file gives an empty object, so savePluginList starts a fresh document. JSON
        // errors propagate to the caller.
        File file = new File(pluginDir + "pluginList.json");
        try {
            return JsonUtil.inputStream2Json(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            logger.e("Fail to read file ", file.getAbsolutePath(), e);
            return new JSONObject("{}");
        }
    }

    /**
     * Returns 0 when the file, the key or a parsable document is absent.
     */
    private int getSdkVersionCode() {
        int sdkVersionCode = 0;
        try {
            final JSONObject json = readPluginListJson();
            if (json != null && json.has("SDKVersionCode")) {
                sdkVersionCode = json.optInt("SDKVersionCode");
            }
        } catch (JSONException e) {
            logger.e("Fail to read json config file", e);
        }
        return sdkVersionCode;
    }

    /**
     * Returns 0 when a check thread was started, -4 for a null or empty list, -2 when no network
     * is available and -3 while a check is already running. The map's contents are replaced by
     * pluginList before the network and busy tests, so -2 and -3 also leave it updated. pluginList
     * must not be pluginMap itself, because clearing it first would leave both empty.
     */
    public final synchronized int checkNewVersion(Map pluginList) {
        int status = 0;

        if (pluginList == null || pluginList.size() <= 0) {
            logger.e("Invalid parameter in checkNewVersion");
            status = -4;
        } else {
            pluginMap.clear();
            pluginMap.putAll(pluginList);

            // 当前无网络，不需要检查新版本
            if (-1 == Utils.getAvailableNetwork(context)) {
                logger.d("no network,can not check new version.");
                status = -2;
            } else if (!checking) {
                // 开启升级检查
                checking = true;
                // Being inside the synchronized method makes this test-and-set of checking atomic
                // among callers of checkNewVersion.
                logger.d("checkNewVersion,begin.");
                new Thread(checkTask).start();
            } else {
                status = -3;
                logger.d(" wait checkNewVersion");
            }
        }

        return status;
    }

    public final String getPluginDir() {
        return pluginDir;
    }

    /**
     * Copies the current map so savePluginList can clear pluginMap without losing entries. An
     * existing record with the same package name is replaced.
     */
    public final void addPlugin(ComponentInfo pluginInfo) {
        final Map newMap = new HashMap();
        newMap.putAll(pluginMap);
        newMap.put(pluginInfo.getPackageName(), pluginInfo);
        savePluginList(newMap);
    }

    /**
     * 检查升级包新版本
     */
    public final void postUpdateRequest(String url) {
        // Nothing is sent when no plugins are known.
        if (pluginMap == null || pluginMap.size() <= 0) {
            logger.w("There are no mPackageNameLst");
            return;
        }

        try {
            String model = Utils.getDeviceMode();
            String imei = Utils.getDeviceId(context);
            String firmWare = Utils.getFirmWare();
            String language = Utils.getTelephoneLanguage();
            int sdkVersion = Utils.getDeviceSDKVersion();
            String plmn = Utils.getDeviceIMSI(context);
            if (plmn != null) {
                // PLMN is forced to exactly five characters. A longer value keeps its first five
                // ('46001234567890' becomes '46001'), a shorter one is left-padded with zeros
                // ('123' becomes '00123'), a five-character one is unchanged, and null becomes
                // '00000'.
                int plmn_lenth = plmn.length();
                if (plmn_lenth > 5)
                    plmn = plmn.substring(0, 5);
                else{
                    plmn = "00000".substring(plmn_lenth) + plmn;
                }
            }else{
                plmn = "00000";
            }

            // Post
            final JSONObject jpost = new JSONObject();
            // rules
            final JSONObject jrules = new JSONObject();
            // components array
            final JSONArray jcomponents = new JSONArray();
            jrules.put("DeviceName", model);
            jrules.put("IMEI", imei);
            jrules.put("FirmWare", firmWare);
            jrules.put("OS", Integer.toString(sdkVersion));
            jrules.put("Language", language);
            jrules.put("PLMN", plmn);
            // All numeric fields are sent as strings. SDKVersionCode comes from pluginList.json
            // and is 0 when absent.
            jrules.put("SDKVersionCode", Integer.toString(getSdkVersionCode()));
            // One entry is sent per known plugin, in the HashMap's iteration order, which is
            // unspecified.
            for (Map.Entry e : (Set<Map.Entry>) pluginMap.entrySet()) {
                final ComponentInfo componentInfo = (ComponentInfo) e.getValue();
                JSONObject jcomponent = new JSONObject();
                jcomponent.put("componentID", Integer.toString(componentInfo.componentID));
                jcomponent.put("PackageName", componentInfo.getPackageName());
                jcomponent.put("PackageVersionCode", Integer.toString(componentInfo.getVersionCode()));
                jcomponent.put("PackageVersionName", componentInfo.getVersionName());

                jcomponents.put(jcomponent);
            }

            jpost.put("rules", jrules);
            jpost.put("components", jcomponents);

            logger.i("Get plugin update list, request:\n", jpost.toString());

            // 向服务器发出更新请求，联网
            final Map headers = new HashMap();
            headers.put("content-type", "text/json;charset=utf-8");
            String responseStr = HttpUtil.post(context, url, jpost.toString(), headers);
            logger.d("getNewVersion,http post complete. check result: ", responseStr);
            // A null result leaves all local records unchanged.
            if (responseStr != null)
                handleUpdateResponse(responseStr);
            else
                logger.e("Fail to post update request to server, there are no response");
        } catch (Exception e) {
            // Any exception from the device queries, JSON building, posting or response handling
            // is logged at debug level and swallowed, so callers never see a failure.
            logger.d("check new Version error:", e);
        }
    }

    /**
     * Returns null for an unknown package name.
     */
    public final ComponentInfo getPluginInfo(String packageName) {
        return (ComponentInfo) pluginMap.get(packageName);
    }

    /**
     * Reads from disk without touching pluginMap.
     */
    public final Map loadPluginList() {
        return parsePluginFile(new File(pluginDir + "pluginList.json"));
    }

    /**
     * 持久化存储
     * 
     * @param pluginList
     */
    public final boolean savePluginList(Map pluginList) {
        // Reads the existing file so that keys other than plugins, such as SDKVersionCode, are
        // kept; only the plugins array is replaced.
        try {
            // 获取配置文件 JSONObject
            final JSONObject json = readPluginListJson();
            // 配置 升级包信息 JSONArray
            final JSONArray array = new JSONArray();
            final Set set = pluginList.entrySet();
            for (Iterator i = set.iterator(); i.hasNext();) {
                Map.Entry e = (Map.Entry) i.next();
                final ComponentInfo componentInfo = (ComponentInfo) e.getValue();
                array.put(componentInfo.toJsonObject());
            }

            // 写
            json.put("plugins", array); // overwrite or put
            final String jsonStr = json.toString();
            logger.d("Save plugin list:", jsonStr);
            FileUtil.writeFile(pluginDir, "pluginList.json", jsonStr);
        } catch (JSONException e) {
            logger.e("Fail to save plugin list", e);
            return false;
        } finally {
            // 更新内存数据
            pluginMap.clear();
            // Runs even when saving failed, so pluginMap always reflects pluginList, and a false
            // return means only the file is stale. Because the map is cleared first, pluginList
            // must not be pluginMap itself.
            pluginMap.putAll(pluginList);
        }

        return true;
    }
} // End of class PluginUpdater
