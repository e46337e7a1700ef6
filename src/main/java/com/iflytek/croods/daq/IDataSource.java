/*
 * Store of captured crash logs. Logs go in one at a time or in lists. They are read back by limit,
 * by time or all at once, and removed singly, in lists, by time or all together.
 */
package com.iflytek.croods.daq;

import com.iflytek.croods.daq.model.ExpLog;

import java.util.List;

/** Where captured crashes wait for their upload. */
public interface IDataSource {

    void store(ExpLog logger);

    void store(List<ExpLog> loggers);

    long getPendingLogCount();

    List getPendingLogB4Time(long timestamp, int count);

    List getAllPendingLog();

    List getPendingLog(int limit);

    void clearLog();

    void removeLog();

    void removeLog(List<ExpLog> loggers);

    void removeLog(ExpLog logger);

    void removeLogB4Time(long timestamp);
}
