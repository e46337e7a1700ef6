/*
 * Dispatches calls by service name to Components instances cached in a concurrent map. If exec
 * finds no cached instance, it treats the name as a fully qualified class name. It loads that
 * class, checks that it implements Components, creates it through its no-argument constructor,
 * initialises it with the stored context and core, and caches it. Components can also be added or
 * removed directly, and onDestroy calls onDestroy on every cached instance without removing it.
 */
package com.iflytek.mobileXCorebusiness.browserFramework.components;

import android.content.Context;

import com.iflytek.android.framework.util.StringUtils;
import com.iflytek.mobileXCorebusiness.base.utils.LogUtil;
import com.iflytek.mobileXCorebusiness.webcoreFramework.BrowserCore;

import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * @func： 插件管理类，插件加载及执行控制
 *      1.插件的加载
 *      2.插件的使用
 *      3.暴露方法给WebView使用
 */
public class ComponentsManager {
    private static final String tag = ComponentsManager.class.getSimpleName();

    private Context context;
    private BrowserCore browserCore;

    /**
     * Keys are either names registered through addComponents or class names loaded lazily by exec.
     */
    private ConcurrentHashMap<String, Components> componentsMap = new ConcurrentHashMap<String, Components>();

    public ComponentsManager(Context cordova, BrowserCore cordovaView) {
        this.context = cordova;
        this.browserCore = cordovaView;
    }

    /**
     * @param：jsonArgs为根据JSON方式封装的参数数组
     * @func：find Method according to serviceName,then call this exec method
     * @return: 插件返回值
     */
    public String exec(String serviceName, String action, String callBackMethod, String jsonArgs){
        LogUtil.i(tag, "exec begin, serviceName and aciton is " + serviceName + " , "
                + action + " , args is " + jsonArgs);
        //根据serviceName在插件集合中获得对应的插件实例
        Components components = componentsMap.get(serviceName);

        if(components == null){
            try{
                // The class is loaded without static initialisation. newInstance needs an
                // accessible no-argument constructor. Any failure in loading, instantiation or
                // init returns the error JSON, and nothing is cached.
                Class<?> c = Class.forName(serviceName, false, ComponentsManager.class.getClassLoader());
                if (!Components.class.isAssignableFrom(c)) {
                    return new ComponentsResult("Error", "Error").getJSONString();
                }
                components = (Components) c.newInstance();
                components.init(context, browserCore);
                componentsMap.put(serviceName, components);
            }catch(Exception e){
                LogUtil.w(tag, "exec faile", e);
                return new ComponentsResult("Error", "Error").getJSONString();
            }
        }

        String result = null;
        //调用插件的exec方法
        if (components != null) {
            ComponentsResult cr = components.exec(action, callBackMethod, jsonArgs);
            // With a blank callBackMethod, the component's result JSON is returned, or a fixed
            // error string if the result was null. With a callback name, an empty string is always
            // returned, whatever the component produced.
            if(StringUtils.isBlank(callBackMethod)){
            	result = (cr != null ? cr.getJSONString() :  "{ code: 'Error', message: 'components is null!' }");
            }else{
            	result = "";
            }
        }
        LogUtil.i(tag, "exec end, result is " + result);
        return result;
    }

    /**
     * 添加插件
     */
    public void addComponents(String serviceName, Components components){
        componentsMap.put(serviceName, components);
    }

    /**
     * 移除插件
     */
    public void removeComponents(String serviceName){
        componentsMap.remove(serviceName);
    }

    /**
     * 插件销毁方法，调用所有插件的onDestroy方法
     */
    public void onDestroy(){
        // Iterating a ConcurrentHashMap is weakly consistent. Components added during this loop
        // may or may not be visited.
        Iterator<Map.Entry<String, Components>> it = componentsMap.entrySet().iterator();
        while(it.hasNext()){
            Map.Entry<String, Components> entry = it.next();
            Components p = entry.getValue();
            p.onDestroy();
        }
    }

    /**
     * 获取插件集合
     * @return
     */
    public ConcurrentHashMap<String, Components> getComponentsMap(){
        return componentsMap;
    }
}
