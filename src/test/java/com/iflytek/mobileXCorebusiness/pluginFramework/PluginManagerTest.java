/*
 * Drives the plugin manager end to end under Robolectric. Plugin zips are built on the fly, then
 * installed, started, stopped, reloaded, entered and uninstalled, with every callback recorded in
 * events as "id event code". Most operations report asynchronously, so each test waits for a
 * specific event before asserting. Three kinds of plugin are covered: a host plugin whose jar
 * carries DemoPlugin's classes, an HTML plugin that is only unpacked, and an APK plugin handed to
 * the system installer and then reached through a remote service stub the test registers. Shadows
 * supply storage, package manager entries and bound services.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.os.Environment;
import android.support.v4.content.FileProvider;

import com.iflytek.hfcredit.Wait;
import com.iflytek.mobileXCorebusiness.pluginFramework.entities.PluginConstants;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPlugin;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.IPluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.interfaces.PluginStateObserver;
import com.iflytek.mobileXCorebusiness.pluginFramework.internal.PluginManager;
import com.iflytek.mobileXCorebusiness.pluginFramework.sdk.UserInfoLoader;
import com.iflytek.mobilex_coreframework.IRemoteLogin;
import com.iflytek.mobilex_coreframework.IRemotePlugin;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PluginManagerTest {

    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Callbacks can arrive on other threads, hence the synchronized list; some tests compare it
     * whole, so any extra event fails them.
     */
    private final List<String> events = Collections.synchronizedList(new ArrayList<>());
    private IPluginManager manager;

    @Rule
    public TemporaryFolder data = new TemporaryFolder();

    @Before
    public void setUp() {
        // host plugins unpack into /data/data/<package>/plugins/<id>/: the setting moves that into a temporary folder
        System.setProperty("plugin.data", data.getRoot() + "/");
        // Registers /data with 100000 blocks, all free and available, so any free-space query on
        // /data reports room.
        ShadowStatFs.registerStats("/data", 100000, 100000, 100000);
        // External storage reads as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // The log is static and would otherwise still hold entries from the previous test.
        DemoPlugin.LOG.clear();
        // initManager must run before getInstance; later tests call it again to simulate a restart
        // over the same stored data.
        PluginManager.initManager(app);
        manager = PluginManager.getInstance();
        fileProviderRoots().clear();
    }

    @After
    public void tearDown() {
        System.clearProperty("plugin.data");
        fileProviderRoots().clear();
    }

    /** FileProvider keeps the folders it serves from its first use, and each test here has new ones. */
    private static Map<?, ?> fileProviderRoots() {
        // sCache is FileProvider's private static map, so it is reached by reflection.
        return ReflectionHelpers.getStaticField(FileProvider.class, "sCache");
    }

    /**
     * Matches the manager's callback shape so this::record can be passed in; the id is null for
     * events not tied to one plugin, as "null 1004 32768" shows.
     */
    private void record(String id, int event, int code) {
        events.add(id + " " + event + " " + code);
    }

    private void waitFor(String event) {
        Wait.until(() -> events.contains(event));
    }

    /**
     * Writes a zip into the cache folder: plugin.ini first when one is given, then the name and
     * content pairs from more, so more must have an even length.
     */
    private String zip(String name, String ini, String... more) throws Exception {
        File file = new File(app.getCacheDir(), name);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(file))) {
            if (ini != null) {
                out.putNextEntry(new ZipEntry("plugin.ini"));
                // UTF-8 keeps the Chinese plugin name in the ini intact.
                out.write(ini.getBytes("UTF-8"));
            }
            for (int i = 0; i < more.length; i += 2) {
                out.putNextEntry(new ZipEntry(more[i]));
                // ISO-8859-1 maps each char from 0 to 255 back to one byte, so the jar bytes,
                // carried here as a string, are written unchanged.
                out.write(more[i + 1].getBytes("ISO-8859-1"));
            }
        }
        return file.getAbsolutePath();
    }

    private static String ini(String id, String packageName, String extra) {
        // Builds the [SUMMARY] section with entry type 2, and extra appends further sections such
        // as [INTERFACE] and [RESOURCE]; the tests use the host's package name for the jar plugin
        // and other names for the HTML and APK plugins.
        return "[SUMMARY]\nname=演示\nid=" + id + "\nversion=1\napi_minversion=1\npackagename=" + packageName
                + "\nentry_type=2\n" + extra;
    }

    /** A host plugin: plugin.ini plus src/demo.jar holding the bundle and ability classes. */
    private String jarPluginZip() throws Exception {
        // ISO-8859-1 decoding turns each byte into one char, which zip() turns back into the same
        // byte.
        String jar = new String(jarBytes(), "ISO-8859-1");
        // The class names tell the manager which classes in src/demo.jar are the bundle and the
        // ability; skin_class comes back unchanged from getPluginSkinClass.
        return zip("demo.zip", ini("demo", app.getPackageName(), "[INTERFACE]\nplugin_class=" + DemoPlugin.Bundle.class.getName()
                + "\nability_class=" + DemoPlugin.Ability.class.getName() + "\nskin_class=skin.html\n[RESOURCE]\nfile_path=/files\n"),
                "src/demo.jar", jar);
    }

    private static byte[] jarBytes() throws Exception {
        java.io.ByteArrayOutputStream bytes = new java.io.ByteArrayOutputStream();
        try (ZipOutputStream jar = new ZipOutputStream(bytes)) {
            // Copies the three compiled classes from the test class path into the jar under their
            // package paths, for example com/iflytek/…/DemoPlugin$Bundle.class.
            for (Class<?> c : Arrays.asList(DemoPlugin.Bundle.class, DemoPlugin.Ability.class, DemoPlugin.IDemoAbility.class)) {
                String path = c.getName().replace('.', '/') + ".class";
                jar.putNextEntry(new ZipEntry(path));
                try (InputStream in = DemoPlugin.class.getClassLoader().getResourceAsStream(path)) {
                    byte[] buf = new byte[4096];
                    // read returns -1 at end of stream, so the loop stops there.
                    for (int n; (n = in.read(buf)) > 0; ) jar.write(buf, 0, n);
                }
            }
        }
        return bytes.toByteArray();
    }

    @Test
    public void installsAJarPluginFromItsZipAndEntersIt() throws Exception {
        String zip = jarPluginZip();
        manager.installPlugin(zip, "demo", this::record);
        // The test waits for the last expected event; the list must then hold exactly these two
        // events, so nothing else was reported.
        waitFor("demo 1001 32768");
        assertEquals(Arrays.asList("demo 1000 32768", "demo 1001 32768"), events);
        // The bundle's install and start callbacks ran, in that order.
        assertEquals(Arrays.asList("install", "start"), DemoPlugin.LOG);
        // A started plugin reports state 3 in these tests, and getPlugins(3) finds exactly this
        // one plugin in that state.
        assertEquals(3, manager.getPluginState("demo"));
        // The unpacked jar lies under the plugin.data folder set in setUp, then the package name
        // and plugins/<id>.
        assertTrue(new File(data.getRoot(), app.getPackageName() + "/plugins/demo/src/demo.jar").isFile());
        assertNotNull(manager.getPluginAbility("demo", DemoPlugin.IDemoAbility.class));
        assertEquals(2, manager.getPluginEntryType("demo"));
        assertEquals("skin.html", manager.getPluginSkinClass("demo"));
        assertEquals(1, manager.getPlugins(3).size());

        // Entering returns 0 and calls the ability, whose log line comes third after install and
        // start; an unknown id returns 32791 instead.
        assertEquals(0, manager.enterPlugin("demo", null));
        assertEquals("enter " + app.getPackageName(), DemoPlugin.LOG.get(2));
        assertEquals(32791, manager.enterPlugin("unknown", null));
    }

    @Test
    public void aZipWithoutPluginIniFailsWithBadInfoAndIsDeleted() throws Exception {
        // The zip has no plugin.ini, only unrelated entries.
        String zip = zip("bad.zip", null, "readme.txt", "a", "src/x.jar", "b");
        manager.installPlugin(zip, "bad", this::record);
        waitFor("bad 1000 32771");
        // The failed install deletes the zip it was given and registers nothing.
        assertFalse(new File(zip).exists());
        assertNull(manager.getPlugin("bad"));
    }

    @Test
    public void storedPluginsLoadAgainAndStopStartUninstallByIdReachObservers() throws Exception {
        List<String> seen = Collections.synchronizedList(new ArrayList<>());
        // The observer is registered before install, so it sees every enable and disable from the
        // start; its cause is the event code, as the final list shows.
        manager.registPluginStateObserver("demo", new PluginStateObserver() {
            @Override public void onPluginEnabled(IPlugin plugin, int cause) { seen.add("on " + cause); }
            @Override public void onPluginDisabled(IPlugin plugin, int cause) { seen.add("off " + cause); }
        });
        manager.installPlugin(jarPluginZip(), "demo", this::record);
        waitFor("demo 1001 32768");
        Wait.until(() -> seen.size() == 1);
        // Cleared so that the next wait cannot be satisfied by an older event.
        events.clear();
        manager.stopPlugin("demo", this::record);
        waitFor("demo 1002 32768");
        Wait.until(() -> seen.size() == 2);
        // A stopped plugin reports state 4 and hands out no ability.
        assertEquals(4, manager.getPluginState("demo"));
        assertNull(manager.getPluginAbility("demo", DemoPlugin.IDemoAbility.class));

        // a new start: fresh pool and loader over the same plugin.db
        PluginManager.initManager(app);
        // The fresh manager knows nothing about the plugin until loadAllPlugins reads the stored
        // records.
        assertNull(manager.getPlugin("demo"));
        manager.loadAllPlugins(this::record);
        // Loading everything reports once, with a null id; the stored plugin comes back stopped,
        // and the observer hears "off 1004".
        waitFor("null 1004 32768");
        Wait.until(() -> seen.size() == 3);
        assertTrue(manager.isLoadFinish());
        assertEquals(4, manager.getPluginState("demo"));

        events.clear();
        manager.startPlugin("demo", this::record);
        waitFor("demo 1001 32768");
        Wait.until(() -> seen.size() == 4);
        assertEquals(Arrays.asList("on 1001", "off 1002", "off 1004", "on 1001"), seen);
        assertNotNull(manager.getPluginAbility("demo", DemoPlugin.IDemoAbility.class));
        events.clear();
        manager.startPlugin("demo", this::record);
        // Starting a plugin that is already started reports 32777 instead of success.
        waitFor("demo 1001 32777");

        manager.uninstallPlugin("demo", this::record);
        waitFor("demo 1003 32768");
        assertNull(manager.getPlugin("demo"));
        PluginManager.initManager(app);
        // After uninstall and a restart the plugin can no longer be loaded by id, and
        // syncLoadPlugin returns 32784 straight away.
        assertEquals(32784, manager.syncLoadPlugin("demo"));
    }

    @Test
    public void anHtmlPluginIsUnpackedAndItsPathKeptInTheSettings() throws Exception {
        // The zip holds only index.html, under a package name other than the host's.
        String zip = zip("page.zip", ini("page", "com.iflytek.html", ""), "index.html", "<p>ok</p>");
        manager.installPlugin(zip, "page", this::record);
        waitFor("page 1000 32768");
        String path = manager.getHtmlLoadPath("page");
        // The plugin's folder is PLUGIN_HTML5_INSTALL_PATH plus its id and a slash.
        assertEquals(PluginConstants.PLUGIN_HTML5_INSTALL_PATH + "page/", path);
        assertTrue(new File(path, "index.html").isFile());

        manager.uninstallPlugin("page", this::record);
        waitFor("page 1003 32768");
        // Uninstall forgets the path, which then comes back as an empty string, and deletes the
        // folder.
        assertEquals("", manager.getHtmlLoadPath("page"));
        assertFalse(new File(path).exists());
    }

    @Test
    public void userInfoLoaderBindsTheServiceThatAnswersTheLoginAction() {
        ComponentName service = new ComponentName("com.example.host", "com.example.host.Login");
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        // The loader finds its service by the login action, so the package manager needs both the
        // service and its intent filter.
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, new IntentFilter("com.remote.service.remote.login"));
        // Binding to that component hands back this stub; its answers are not used in this test.
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IRemoteLogin.Stub() {
            @Override public String getLoginInfo(String appId, String packageName, String className) { return ""; }
            @Override public String getMainAppLoginActivityName() { return ""; }
            @Override public String getMainAppPackageName() { return ""; }
        });
        boolean[] connected = {false};
        // The instance is created only for its side effect: the constructor starts the binding.
        new UserInfoLoader(app, "app") {
            @Override public void connected() { connected[0] = true; }
            @Override public void disConnected() { }
        };
        // The connection is delivered on the main looper, so the looper is idled before checking.
        shadowOf(getMainLooper()).idle();
        assertTrue(connected[0]);
    }

    @Test
    public void anApkPluginGoesThroughTheSystemInstallerAndIsEnteredThroughItsRemoteService() throws Exception {
        String pkg = "com.example.apkplugin";
        String ini = ini("apk", pkg, "");
        // The zip holds classes.dex and names a package other than the host's; this plugin goes to
        // the system installer.
        String zip = zip("apk.zip", ini, "classes.dex", "dex");
        manager.installPlugin(zip, "apk", this::record);
        // Instead of being unpacked, the install opens the system installer activity.
        Intent installer = waitForStartedActivity();
        assertEquals(Intent.ACTION_VIEW, installer.getAction());
        // The zip is offered through the FileProvider whose authority is the app's package name,
        // under its cache root.
        assertEquals("content://" + app.getPackageName() + "/cache/apk.zip", installer.getDataString());   // a file:// URI throws from API 24
        // The installer is granted read permission on that URI.
        assertEquals(Intent.FLAG_GRANT_READ_URI_PERMISSION, installer.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION);

        // the system installed it: its remote service answers with its plugin.ini and entry intent
        Intent[] entry = {new Intent().setComponent(new ComponentName(pkg, pkg + ".Main"))};
        // Counts getEnterPluginIntent calls, which the second entry attempt waits on.
        int[] asked = {0};
        ComponentName service = new ComponentName(pkg, pkg + ".Remote");
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        // Makes the package appear installed and its remote service resolvable by the action
        // com.iflytek.framework.action.remote, with the package name as the category.
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).addServiceIfNotPresent(service);
        IntentFilter filter = new IntentFilter("com.iflytek.framework.action.remote");
        filter.addCategory(pkg);
        shadowOf(app.getPackageManager()).addIntentFilterForService(service, filter);
        shadowOf(app).setComponentNameAndServiceForBindService(service, new IRemotePlugin.Stub() {
            @Override public byte[] getPluginInfo() { return ini.getBytes(); }
            @Override public void onVersionCheck(boolean ok) { }
            @Override public Intent getEnterPluginIntent() { asked[0]++; return entry[0]; }
        });
        // Reporting the package as added makes the manager bind the service, read plugin.ini from
        // it and start the plugin.
        manager.handleAppChanged(PluginManager.PACKAGE_ADD, pkg);
        waitFor("apk 1001 32768");
        assertTrue(manager.checkApkPluginExist(pkg));
        assertTrue(manager.getPlugin("apk").getIsAPkPlugin());
        assertEquals(3, manager.getPluginState("apk"));

        // Entering asks the service for its intent and starts that activity, with the second
        // argument passed as the accessoryInfo extra.
        assertEquals(0, manager.enterPlugin("apk", "from host"));
        Intent started = waitForStartedActivity();
        assertEquals(pkg + ".Main", started.getComponent().getClassName());
        assertEquals("from host", started.getStringExtra("accessoryInfo"));

        // a plugin that gives no entry intent is not entered, and nothing breaks; uninstalling opens the
        // system prompt and ends when the system reports the package gone (queued after the entry)
        entry[0] = null;
        manager.enterPlugin("apk", "again");
        // The entry request runs asynchronously, so the test waits until the service has been
        // asked a second time.
        Wait.until(() -> asked[0] == 2);
        events.clear();
        manager.uninstallPlugin("apk", this::record);
        // Uninstall opens the system delete prompt and then waits for the system to report the
        // package removed.
        assertEquals(Intent.ACTION_DELETE, waitForStartedActivity().getAction());
        manager.handleAppChanged(PluginManager.PACKAGE_DELETE, pkg);
        waitFor("apk 1003 32768");
        // No activity was started for the null entry intent, and the delete prompt had already
        // been taken.
        assertNull(shadowOf(app).getNextStartedActivity());
        assertNull(manager.getPlugin("apk"));
    }

    private Intent waitForStartedActivity() {
        Intent[] found = new Intent[1];
        // getNextStartedActivity removes the intent it returns, so each call yields the next
        // started activity; the array lets the lambda hold on to it.
        Wait.until(() -> (found[0] = shadowOf(app).getNextStartedActivity()) != null);
        return found[0];
    }
}
