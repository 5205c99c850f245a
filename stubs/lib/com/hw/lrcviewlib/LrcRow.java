// Stand-in for LrcView V1.3 (com.hw.lrcviewlib, bifan-wei): one timed lyric line.
package com.hw.lrcviewlib;

public class LrcRow implements Comparable<LrcRow> {
    private final long startTime;
    private final String rowData;

    /** startTime in ms from the start of the song. */
    public LrcRow(long startTime, String rowData) {
        this.startTime = startTime;
        this.rowData = rowData;
    }

    public long getStartTime() {
        return startTime;
    }

    /** The text of the line. */
    public String getRowData() {
        return rowData;
    }

    @Override
    public int compareTo(LrcRow other) {
        return Long.compare(startTime, other.startTime);
    }

    @Override
    public String toString() {
        return "[" + startTime + "]" + rowData;
    }
}
