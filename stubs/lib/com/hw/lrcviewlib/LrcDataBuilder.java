// Stand-in for LrcView V1.3 (com.hw.lrcviewlib, bifan-wei): the LRC file parser.
package com.hw.lrcviewlib;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** Reads "[mm:ss.xx]text" lines; a line may carry several time tags, lines without one ([ti:...]) are skipped. */
public class LrcDataBuilder {
    private static final Pattern TAG = Pattern.compile("\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?]");

    /** The rows of the file sorted by time; empty when it cannot be read. */
    public List<LrcRow> Build(File file) {
        List<LrcRow> rows = new ArrayList<>();
        String content;
        try {
            content = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return rows;
        }
        for (String raw : content.split("\r?\n|\r")) {
            String line = raw.replace("\uFEFF", "").trim();
            Matcher m = TAG.matcher(line);
            List<Long> times = new ArrayList<>();
            int end = 0;
            while (m.find() && m.start() == end) {
                long ms = (Long.parseLong(m.group(1)) * 60 + Long.parseLong(m.group(2))) * 1000;
                String frac = m.group(3);
                if (frac != null) ms += Long.parseLong(frac) * (frac.length() == 1 ? 100 : frac.length() == 2 ? 10 : 1);
                times.add(ms);
                end = m.end();
            }
            String text = line.substring(end).trim();
            for (long t : times) rows.add(new LrcRow(t, text));
        }
        Collections.sort(rows);
        return rows;
    }
}
