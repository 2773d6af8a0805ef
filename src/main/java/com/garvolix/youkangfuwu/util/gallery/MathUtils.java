package com.garvolix.youkangfuwu.util.gallery;

public class MathUtils {

    // Returns the ceiling of the base 2 log of x.
    public static int ceilLog2(float x) {
        int i = 0;
        // The loop stops at 31, so any x above 2^30 returns 31. For x = 5, 1<<3 = 8 is the first
        // power >= 5, giving 3.
        for (; i < 31; i++) {
            if ((1 << i) >= x) {
                break;
            }
        }
        return i;
    }

    // Returns the floor of the base 2 log of x.
    public static int floorLog2(float x) {
        int i = 0;
        for (; i < 31; i++) {
            if ((1 << i) > x) {
                break;
            }
        }
        // For x = 5, 1<<3 = 8 is the first power > 5, so the result is 3 - 1 = 2. Any x below 1
        // returns -1.
        return i - 1;
    }

    public static int clamp(int x, int min, int max) {
        return x > max ? max : x < min ? min : x;
    }

    public static float clamp(float x, float min, float max) {
        return x > max ? max : x < min ? min : x;
    }

    public static long clamp(long x, long min, long max) {
        return x > max ? max : x < min ? min : x;
    }
}
