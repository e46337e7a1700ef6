/*
 * Model of one captured crash. build turns a throwable into a log stamped with the current time.
 * The public id constructor makes a log with a known id and everything else empty, to be filled
 * through the setters. The list and map getters return the live collections, so changes made
 * through them alter the log.
 */
package com.iflytek.croods.daq.model;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/** One captured crash: the exception, its stack, when, and the app and device it happened on. */
public class ExpLog {

    /**
     * -1 marks a log that build made and that has no stored id yet.
     */
    private long id = -1;
    private String expName;
    private String expMsg;
    private List<String> expStack = new ArrayList<String>();
    private long expTime;
    private String appVersion;
    private String packageName;
    private HashMap<String, String> extraData = new HashMap<String, String>();

    public ExpLog(long id) {
        this.id = id;
    }

    private ExpLog() {
    }

    /** The log of a throwable now: its class, message and stack lines (causes included). */
    public static ExpLog build(Throwable throwable) {
        ExpLog log = new ExpLog();
        log.expName = throwable.getClass().getName();
        // Null when the throwable has no message.
        log.expMsg = throwable.getMessage();
        log.expTime = System.currentTimeMillis();
        // Walks the cause chain. Each throwable after the first adds a "Caused by: " line with its
        // toString, then its own frames. Example: a RuntimeException with two frames, caused by an
        // IOException with one frame, gives "at f1", "at f2", "Caused by: java.io.IOException...",
        // "at f3".
        for (Throwable t = throwable; t != null; t = t.getCause()) {
            if (t != throwable) {
                log.expStack.add("Caused by: " + t);
            }
            for (StackTraceElement element : t.getStackTrace()) {
                log.expStack.add("at " + element);
            }
        }
        return log;
    }

    public long getId() {
        return id;
    }

    public String getExpName() {
        return expName;
    }

    public void setExpName(String expName) {
        this.expName = expName;
    }

    public String getExpMsg() {
        return expMsg;
    }

    public void setExpMsg(String expMsg) {
        this.expMsg = expMsg;
    }

    public List<String> getExpStack() {
        return expStack;
    }

    public void setExpStack(List<String> expStack) {
        this.expStack = expStack;
    }

    public long getExpTime() {
        return expTime;
    }

    public void setExpTime(long expTime) {
        this.expTime = expTime;
    }

    public String getAppVersion() {
        return appVersion;
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getPackageName() {
        return packageName;
    }

    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }

    public HashMap<String, String> getExtraData() {
        return extraData;
    }

    public void setExtraData(HashMap<String, String> extraData) {
        this.extraData = extraData;
    }
}
