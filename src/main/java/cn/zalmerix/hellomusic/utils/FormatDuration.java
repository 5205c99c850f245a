/*
 * Turns a duration in milliseconds into a clock string: mm:ss below an hour, with the minutes
 * shown as 00 below one minute, and hh:mm:ss from an hour upward. The private constructor leaves
 * INSTANCE as the only way to reach it.
 */
package cn.zalmerix.hellomusic.utils;

public final class FormatDuration {
    private FormatDuration(){}

    public static final FormatDuration INSTANCE = new FormatDuration();

    public final String format(int duration) {
        // Example: 5000 gives 00:05, 125000 gives 02:05, and 3725000 gives 01:02:05 (hour 1, then
        // 125000 left for 2 minutes, then 5000 for 5 seconds).
        if (duration < 1000 * 60) {
            int second = duration % (1000 * 60) / 1000;
            if (second < 10) {
                return "00:0" + second;
            } else {
                return "00:" + second;
            }
        } else if (duration >= 1000 * 60 && duration < 1000 * 60 *60) {
            int min = duration % (1000 * 60 * 60) / (1000 * 60);
            int second = duration % (1000 * 60) / 1000;
            return getString(min) + ":" + getString(second);
        } else {
            int hour = duration / (1000 * 60 * 60);
            int min = duration % (1000 * 60 * 60) / (1000 * 60);
            int second = duration % (1000 * 60) / 1000;
            return getString(hour) + ":" + getString(min) + ":" + getString(second);
        }
    }

    /**
     * Pads to two digits, so 7 becomes 07; zero and anything below it become 00.
     */
    private String getString(int time) {
        if (time > 0) {
            if (time < 10) {
                return "0" + time;
            } else {
                return time + "";
            }
        } else {
            return "00";
        }
    }
}
