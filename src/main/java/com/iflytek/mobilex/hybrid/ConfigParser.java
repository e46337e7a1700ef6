/*
 * Reads the app's XML configuration from Android resources into a launch URL, a list of plugin
 * service names and a preference map, and keeps a static registry from service names to plugin
 * class names. A static baseUrl, switched by openDebugger, openPublish or setLaunchUrlPrefix,
 * prefixes relative launch URLs. It should be set before an instance is created, because the
 * default launchUrl is built from it at construction. parse walks the pull-parser events,
 * handleStartTag and handleEndTag act on each element, and context-param elements recurse into
 * further XML resources. Plugin mode "all" depends on registerPlugins having filled the registry
 * before the closing plugins tag is reached.
 */
package com.iflytek.mobilex.hybrid;

import android.content.Context;
import android.text.TextUtils;

import com.iflytek.logger.UnicLog;

import java.io.File;
import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public class ConfigParser {

  private static String logTag = ConfigParser.class.getSimpleName();
  private static boolean debugMode = false;
  private static Map<String, String> pluginClasses = new HashMap<String, String>();
  private static String baseUrl = "file:///android_asset/croods/";

  private List<String> parsedXmlNames = new ArrayList<String>();

  private HashMap<String, String> preferences = new HashMap<String, String>(50);

  private ArrayList<String> plugins = new ArrayList<String>(50);


  /**
   * Built from baseUrl when the instance is created, so a later baseUrl change does not alter this
   * default.
   */
  private String launchUrl = baseUrl + "index.html";

  /**
   * Set by a plugins start tag and cleared at its end tag; while it is true, plugin elements are
   * ignored.
   */
  private boolean allPluginsMode = false;

  public static void registerDefaultPlugins() {
    registerPlugins("CrossPermStorage", "com.iflytek.croods.perms.storage.PluginStoragePerms");
    registerPlugins("PluginWhiteList", "com.iflytek.mobilex.plugin.whitelist.PluginWhiteList");
    registerPlugins("PluginWebCache", "com.iflytek.croods.cross.webCache.CrossWebResCache");
    registerPlugins("RoutePlugin", "com.iflytek.mobilex.plugin.uniform.PluginUniform");
    registerPlugins("ImagePlugin", "com.iflytek.mobilex.plugin.image.PluginImage");
    registerPlugins("StoragePlugin", "com.iflytek.mobilex.hybrid.prefer.PluginPrefer");
    registerPlugins("AudioPlugin", "com.iflytek.mobilex.hybrid.audio.PluginAudio");
    registerPlugins("FilePlugin", "com.iflytek.mobilex.hybrid.file.PluginFile");
    registerPlugins("GeoPlugin", "com.iflytek.croods.cross.geo.PluginGeo");
    registerPlugins("SharePlugin", "com.iflytek.croods.cross.share.PluginShare");
    registerPlugins("DownloadPlugin", "com.iflytek.croods.cross.download.PluginDownload");
    registerPlugins("LivenessPlugin", "com.iflytek.croods.cross.liveness.PluginLiveness");
    registerPlugins("SpeechPlugin", "com.iflytek.croods.cross.speech.PluginSpeech");
    registerPlugins("UploadPlugin", "com.iflytek.croods.cross.upload.PluginUpload");
    registerPlugins("QRCodePlugin", "com.iflytek.croods.cross.qrcode.PluginQRCode");
    registerPlugins("ContactsPlugin", "com.iflytek.croods.cross.contacts.PluginContacts");
    registerPlugins("VideoPlugin", "com.iflytek.croods.cross.video.PluginVideo");
    registerPlugins("PluginLocalLink", "com.iflytek.croods.cross.localLink.CrossLocalLink");
    registerPlugins("UrlRouterPlugin", "com.iflytek.croods.cross.router.PluginUrlRouter");
    registerPlugins("FileChooserPlugin", "com.iflytek.mobilex.hybrid.plugin.CrossFileChooser");
  }

  public static void openDebugger() {
    debugMode = true;
    baseUrl = "file:///mnt/sdcard/iflytek_cct/croods/";
  }

  public static void openPublish(Context context) {
    debugMode = false;
    baseUrl = String.format("file:///data/data/%s/%s", context.getPackageName(), "croods/");
  }

  public static void setLaunchUrlPrefix(String prefix) {
    baseUrl = prefix;
  }

  public static String getDestinationDir() {
    try {
      String absoluteBaseUrl = new File(new URI(baseUrl)).getAbsolutePath() + File.separator;
      return absoluteBaseUrl;
    } catch (URISyntaxException e) {
      UnicLog.w(logTag, e.getMessage(), e);
      return baseUrl;
    }
  }

  /**
   * True after openDebugger; false after openPublish and by default.
   */
  public static boolean isPubD() {
    return debugMode;
  }

  public HashMap getPreferences() {
    return preferences;
  }

  public String getLaunchUrl() {
    return launchUrl;
  }

  public List<String> getPlugins() {
    return plugins;
  }

  public static void registerPlugins(String service, String className) {
    // Empty service names are dropped, and a repeated name overwrites the earlier class name.
    if (TextUtils.isEmpty(service)) {
      return;
    }
    pluginClasses.put(service, className);
  }

  public static String findPlugin(String service) {
    return pluginClasses.get(service);
  }

  /**
   * Looks up the R.xml id by name, first in the context class's package, then in the app package.
   *
   * @param context
   * @param xmlName
   * @return int
   */
  public int getXMLId(Context context, String xmlName) {
    int id = context.getResources()
        .getIdentifier(xmlName, "xml", context.getClass().getPackage().getName());
    // getIdentifier yields 0 when nothing matches, which is also the value that callers treat as
    // missing.
    if (id == 0) {
      id = context.getResources()
          .getIdentifier(xmlName, "xml", context.getPackageName());
    }
    return id;
  }

  public void parse(Context context, int configFile) {
    if (configFile <= 0) {
      UnicLog.e(logTag, "xml is illegal!");
      return;
    }
    parse(context, context.getResources().getXml(configFile));
  }

  public void parse(Context context, String configFile) {
    int id = getXMLId(context, configFile);
    if (id == 0) {
      UnicLog.e(logTag, "xml is missing, xml name:" + configFile);
      return;
    }
    // The name is recorded before parsing, so a context-param that lists it again, directly or
    // through another file, is skipped instead of recursing. Files parsed by id are not recorded
    // here.
    parsedXmlNames.add(configFile);
    parse(context, context.getResources().getXml(id));
  }

  public void parse(Context context, XmlPullParser xml) {
    // The start value of -1 matches no case, so the first pass only advances the parser to its
    // first event.
    int eventType = -1;
    while (eventType != XmlPullParser.END_DOCUMENT) {
      switch (eventType) {
        case XmlPullParser.START_TAG:
          handleStartTag(context, xml);
          break;
        case XmlPullParser.END_TAG:
          handleEndTag(context, xml);
          break;
      }
      try {
        eventType = xml.next();
      } catch (XmlPullParserException e) {
        e.printStackTrace();
      } catch (IOException e) {
        e.printStackTrace();
      }
    }
  }

  protected String nextText(XmlPullParser parser) {
    try {
      return parser.nextText();
    } catch (XmlPullParserException e) {
      e.printStackTrace();
    } catch (IOException e) {
      e.printStackTrace();
    }
    // Returning an empty string on a read failure lets callers treat it like missing text.
    return "";
  }

  protected void handleEndTag(Context context, XmlPullParser xml) {
    String strNode = xml.getName();
    if ("plugins".equals(strNode)) {
      if (allPluginsMode) {
        // All registered service names are appended at the end tag, so registrations made after
        // this point are not picked up.
        plugins.addAll(pluginClasses.keySet());
        allPluginsMode = false;
      }
    }
  }

  protected void handleStartTag(Context context, XmlPullParser xml) {
    String strNode = xml.getName();
    if ("context-param".equals(strNode)) {
      String nextText = nextText(xml);
      // For example, "config.xml, plugins.xml" splits into "config.xml" and " plugins.xml". The
      // .xml suffix is cut wherever it is found past index 0, and the rest is trimmed, giving
      // "config" and "plugins".
      String[] xmlFiles = nextText.split(",");
      for (String file : xmlFiles) {
        final String extension = ".xml";
        int extensionIndex = file.indexOf(extension);
        if (extensionIndex > 0) {
          file = file.substring(0, extensionIndex);
        }
        file = file.trim();
        if (!TextUtils.isEmpty(file)) {
          boolean isParsed = parsedXmlNames.contains(file);
          if (!isParsed) {
            parse(context, file);
          }
        }
      }
    } else if ("welcome-file".equals(strNode)) {
      String file = nextText(xml);
      launchUrl = parseUrl(file);
    } else if ("plugins".equals(strNode)) {
      String mode = xml.getAttributeValue(null, "mode");
      // A missing mode attribute, or any value other than "all", means only the listed plugin
      // elements are collected.
      allPluginsMode = "all".equals(mode);
    } else if ("plugin".equals(strNode)) {
      if (!allPluginsMode) {
        String strService = nextText(xml);
        if (!TextUtils.isEmpty(strService)) {
          // Duplicates are skipped, so the list keeps its first-seen order.
          if (!plugins.contains(strService)) {
            plugins.add(strService);
          }
        }
      }
    } else if ("preference".equals(strNode)) {
      // The name is lowercased with Locale.ENGLISH, matching how IFlyPreferences lowercases keys
      // on lookup.
      String name = xml.getAttributeValue(null, "name").toLowerCase(Locale.ENGLISH);
      String value = nextText(xml);
      preferences.put(name, value);
    }
  }

  public static String parseUrl(String url) {
    if (TextUtils.isEmpty(url)) {
      return baseUrl + "index.html";
      //以http://开头或显示://开头
    } else if (Pattern.compile("^[a-z-]+://").matcher(url).find()) {
      return url;
    } else {
      if (url.charAt(0) == '/') {
        return url;
      } else {
        return baseUrl + url;
      }
    }
  }

}
