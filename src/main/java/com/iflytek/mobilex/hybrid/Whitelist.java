/*
 * Turns URL patterns into regexes, in which asterisks become .* and all other text is quoted, and
 * checks a URL against the whole of each pattern, ignoring case.
 */
package com.iflytek.mobilex.hybrid;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Pattern;

/**
 * URL patterns in which each asterisk stands for any text; a lone asterisk matches every URL.
 */
public class Whitelist {

    private final List<Pattern> entries = new ArrayList<Pattern>();

    public void addWhiteListEntry(String origin) {
        StringBuilder regex = new StringBuilder();
        String[] parts = origin.trim().split("\\*", -1);
        for (int i = 0; i < parts.length; i++) {
            if (i > 0) {
                regex.append(".*");
            }
            if (parts[i].length() > 0) {
                regex.append(Pattern.quote(parts[i]));
            }
        }
        entries.add(Pattern.compile(regex.toString(), Pattern.CASE_INSENSITIVE | Pattern.DOTALL));
    }

    public boolean isUrlWhiteListed(String url) {
        if (url == null) {
            return false;
        }
        // With no entries, every URL is refused.
        for (Pattern entry : entries) {
            if (entry.matcher(url).matches()) {
                return true;
            }
        }
        return false;
    }
}
