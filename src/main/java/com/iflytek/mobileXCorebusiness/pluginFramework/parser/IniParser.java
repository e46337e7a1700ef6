/*
 * Reads the stream as UTF-8, one line at a time, into a map from trimmed section name to that
 * section's Properties, with keys and values trimmed too.
 */
package com.iflytek.mobileXCorebusiness.pluginFramework.parser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Properties;

/**
 * ini 文件读取：[节名] 下的 key=value 行；空行和以 ; 或 # 开头的行忽略，节外的行忽略
 */
public final class IniParser {

    private IniParser() {
    }

    /**
     * @return 节名 → 该节的键值，按文件中的顺序；读取失败返回 null。流读完后关闭。
     */
    public static Map<String, Properties> readFile(InputStream inputStream) {
        Map<String, Properties> sections = new LinkedHashMap<String, Properties>();
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream, "UTF-8"))) {
            Properties current = null;
            String line;
            while ((line = reader.readLine()) != null) {
                line = line.trim();
                // Strips a leading byte-order mark so a first-line section header still starts
                // with '['.
                if (line.startsWith("\uFEFF")) {
                    line = line.substring(1);
                }
                if (line.isEmpty() || line.startsWith(";") || line.startsWith("#")) {
                    continue;
                }
                if (line.startsWith("[") && line.endsWith("]")) {
                    current = new Properties();
                    // A repeated section name replaces the earlier Properties; the LinkedHashMap
                    // keeps its first position.
                    sections.put(line.substring(1, line.length() - 1).trim(), current);
                } else if (current != null) {
                    int eq = line.indexOf('=');
                    // Splits at the first '=', so "a = b=c" gives key a and value b=c; lines
                    // without '=' or starting with '=' are dropped.
                    if (eq > 0) {
                        // A repeated key within one section keeps its last value.
                        current.setProperty(line.substring(0, eq).trim(), line.substring(eq + 1).trim());
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        return sections;
    }
}
