/*
 * Describes one downloadable plugin component: package name, version code and name, checksum,
 * install path, download URL and a bit-flag word. It converts that record to a JSON object, and
 * builds it back from either a JSON object or a manifest map. fromJsonObject reads the same
 * lowercase keys that toJsonObject writes, so a serialized record round-trips with its flag.
 * fromManifest reads capitalized keys instead and starts with flag 0. Both parsers fill blank
 * version names and file paths with derived defaults, and both route the id through
 * setComponentID, which replaces a missing or non-positive id with a random positive one from the
 * shared generator.
 */
package com.huawei.deviceCloud.microKernel.manager.update.info;

import com.huawei.deviceCloud.microKernel.util.EXLogger;
import com.huawei.deviceCloud.microKernel.util.JsonUtil;

import java.io.Serializable;
import java.util.Map;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public class ComponentInfo implements Serializable {

  /**
   * Several of these strings match the manifest keys that fromManifest reads; the JSON form uses
   * lowercase keys instead.
   */
  public static final String COMPONENT_ID = "ComponentID";

  public static final String PACKAGE_NAME = "PackageName";

  public static final String VERSION_CODE = "VersionCode";

  public static final String VERSION_NAME = "VersionName";

  public static final String MD5 = "MD5";

  public static final String FILE_PATH = "FilePath";

  public static final String DOWNLOAD_URL = "DownloadURL";

  public static final String NAME = "Name";

  public static final String VERSION = "Version";

  public static final String ACTIVATOR = "Activator";

  public static final String TYPE = "Type";

  public static final String DESCRIPTION = "Discription";

  private static final EXLogger logger = EXLogger.getInstance();

  /**
   * Shared by all instances and built with a fixed seed in the static block, so each process draws
   * the same sequence of fallback ids.
   */
  private static final Random random;

  /**
   * A JSONException is logged and the possibly partial object is still returned, so this never
   * returns null.
   */
  public JSONObject toJsonObject() {
    JSONObject jsonObject = new JSONObject();
    try {
      jsonObject.put("componentID", this.getComponentID());
      jsonObject.put("packageName", this.getPackageName());
      jsonObject.put("versionCode", this.getVersionCode());
      jsonObject.put("versionName", this.getVersionName());
      jsonObject.put("md5", this.getMd5());
      jsonObject.put("filePath", this.getFilePath());
      jsonObject.put("downloadURL", this.getDownloadURL());
      jsonObject.put("flag", this.getFlag());
    } catch (JSONException e) {
      logger.e("Fail to set ComponentInfo", e);
    }

    return jsonObject;
  }

  public static final ComponentInfo fromJsonObject(JSONObject jsonObject) {

    // Only packageName and versionCode are required; any other missing key falls back to optInt's
    // 0 or optString's empty string.
    if (!jsonObject.has("packageName") || !jsonObject.has("versionCode")) {
      logger.e(new Object[]{"Invalid plugin config, there are no ", "packageName", ",",
          "versionCode"});
      return null;
    } else {
      ComponentInfo componentInfo = new ComponentInfo();
      // A missing componentID reads as 0, which setComponentID replaces with a random positive
      // value.
      componentInfo.setComponentID(jsonObject.optInt("componentID"));
      componentInfo.setPackageName(jsonObject.optString("packageName"));
      componentInfo.setVersionCode(jsonObject.optInt("versionCode"));
      componentInfo.setVersionName(jsonObject.optString("versionName"));
      // For example, package "PushPlugin" with code 3 and no name gets the name "PushPlugin 3".
      if (componentInfo.getVersionName().equals("")) {
        componentInfo.setVersionName(
            componentInfo.getPackageName() + " " + componentInfo.getVersionCode());
      }
      componentInfo.setMd5(jsonObject.optString("md5"));
      componentInfo.setFilePath(jsonObject.optString("filePath"));
      // Default install path; for package "PushPlugin" it is
      // "/PushPlugin_microkernel/current/PushPlugin.plugin".
      if (componentInfo.getFilePath().equals("")) {
        componentInfo.setFilePath("/" + componentInfo.getPackageName() + "_microkernel/current/"
            + componentInfo.getPackageName() + ".plugin");
      }

      componentInfo.setDownloadURL(jsonObject.optString("downloadURL"));
      componentInfo.setFlag(jsonObject.optInt("flag"));
      return componentInfo;
    }
  }

  public static final ComponentInfo fromManifest(Map manifest) {
    // PackageName takes priority over Name.
    String packageName = JsonUtil.getAsString(manifest, "PackageName", (String) null);
    if (packageName == null) {
      packageName = JsonUtil.getAsString(manifest, "Name", "");
    }

    // The -1 default is how a missing VersionCode is detected before Version is tried, with 0 as
    // that key's default.
    int versionCode = JsonUtil.getAsInt(manifest, "VersionCode", -1);
    if (versionCode < 0) {
      versionCode = JsonUtil.getAsInt(manifest, "Version", 0);
    }

    // An empty package name makes the whole manifest rejected with null.
    if (packageName.equals("") || versionCode < 0) {
      logger.e(
              new Object[]{"Invalid config file, there are no ", "PackageName", " or no ",
                      "VersionCode"});
      return null;
    } else {
      ComponentInfo componentInfo = new ComponentInfo();
      componentInfo.setPackageName(packageName);
      componentInfo.setVersionCode(versionCode);
      componentInfo.setVersionName(JsonUtil.getAsString(manifest, "VersionName"));
      if (componentInfo.getVersionName().equals("")) {
        componentInfo.setVersionName(
            componentInfo.getPackageName() + " " + componentInfo.getVersionCode());
      }

      // Without a ComponentID the default is a fresh random int, which setComponentID redraws
      // until it is positive.
      componentInfo.setComponentID(
          JsonUtil.getAsInt(manifest, "ComponentID", random.nextInt()));
      componentInfo.setMd5(JsonUtil.getAsString(manifest, "MD5"));
      componentInfo.setFilePath(JsonUtil.getAsString(manifest, "FilePath"));
      if (componentInfo.getFilePath().equals("")) {
        componentInfo.setFilePath("/" + componentInfo.getPackageName() + "_microkernel/current/"
            + componentInfo.getPackageName() + ".plugin");
      }

      componentInfo.setDownloadURL(JsonUtil.getAsString(manifest, "DownloadURL"));
      // Records built from a manifest always start with no flag bits set.
      componentInfo.setFlag(0);
      return componentInfo;
    }
  }

  public int getComponentID() {
    return this.componentID;
  }

  public String getDownloadURL() {
    return this.downloadURL;
  }

  public String getFilePath() {
    return this.filePath;
  }

  public int getFlag() {
    return this.flag;
  }

  public String getMd5() {
    return this.md5;
  }

  public String getPackageName() {
    return this.packageName;
  }

  public int getVersionCode() {
    return this.versionCode;
  }

  public String getVersionName() {
    // Falls back to "packageName versionCode" when the stored name is empty, matching the default
    // the parsers apply.
    return this.versionName.equals("") ? this.packageName + " " + this.versionCode
        : this.versionName;
  }

  public boolean isDownloading() {
    // Bit 4096 (0x1000) of flag marks a download in progress; setDownloading and setDownloaded
    // change only this bit.
    return (this.flag & 4096) == 4096;
  }

  public void setComponentID(int componentID) {

    // Loops because nextInt can return 0 or a negative value; an input of -5 is replaced by
    // successive draws until one is above 0, so ids set here are always positive.
    while (componentID <= 0) {
      componentID = random.nextInt();
    }

    this.componentID = componentID;
  }

  public void setDownloadURL(String downloadURL) {
    this.downloadURL = downloadURL;
  }

  public void setDownloaded() {
    // -4097 is the bitwise complement of 4096, so this clears only the downloading bit; for
    // example, flag 4097 becomes 1.
    this.flag &= -4097;
  }

  public void setDownloading() {
    this.flag |= 4096;
  }

  public void setFilePath(String filePath) {
    this.filePath = filePath;
  }

  public void setFlag(int flag) {
    this.flag = flag;
  }

  public void setMd5(String md5) {
    this.md5 = md5;
  }

  public void setPackageName(String packageName) {
    this.packageName = packageName;
  }

  public void setVersionCode(int versionCode) {
    this.versionCode = versionCode;
  }

  public void setVersionName(String versionName) {
    // Null is stored as empty so that getVersionName and the parsers' equals("") checks never
    // dereference null.
    if (versionName == null) {
      versionName = "";
    }

    this.versionName = versionName;
  }

  public String toJsonString() {
    return this.toJsonObject().toString();
  }

  public String toString() {
    return "{packageName:" + this.packageName + ",versionCode:" + this.versionCode
            + ",componentID:" + this.componentID + ",downloadURL:" + this.downloadURL + "}";
  }

  static {
    random = new Random(-8888537564589337254L);
  }

  /**
   * Starts at 0, which is not a valid id; both parsers replace it through setComponentID.
   */
  public int componentID = 0;
  private String packageName = "";
  private int versionCode = 0;
  private String versionName = "";
  private String md5 = "";
  private String filePath = "";
  private String downloadURL = "";
  private int flag = 0;
}
