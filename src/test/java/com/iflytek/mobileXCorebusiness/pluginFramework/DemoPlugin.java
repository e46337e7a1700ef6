/*
 * Supplies the classes packed into the test plugin's jar. A bundle's lifecycle callbacks and an
 * ability's entry each append a line to a shared log that the tests read back.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework;

import android.content.Context;

import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.AbsPluginBundle;
import com.iflytek.mobileXCorebusiness.pluginFramework.plugin.IPluginAbility;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** The code of the test plugin: its bundle logs its lifecycle, its ability logs each entry. */
public final class DemoPlugin {

    /**
     * Static and synchronized because the plugin manager's callbacks can arrive on other threads;
     * PluginManagerTest clears it before each test.
     */
    public static final List<String> LOG = Collections.synchronizedList(new ArrayList<>());

    public interface IDemoAbility extends IPluginAbility {
    }

    public static class Bundle extends AbsPluginBundle {
        @Override public void onPluginInstall() { LOG.add("install"); }
        @Override public void onPluginUnInstall() { LOG.add("uninstall"); }
        @Override public void onPluginStart() { LOG.add("start"); }
        @Override public void onPluginStop() { LOG.add("stop"); }
    }

    public static class Ability implements IDemoAbility {
        /**
         * Logs the package name of the context it is entered with, which the test compares with
         * the application's own.
         */
        @Override public void enterPlugin(Context context) { LOG.add("enter " + context.getPackageName()); }
    }
}
