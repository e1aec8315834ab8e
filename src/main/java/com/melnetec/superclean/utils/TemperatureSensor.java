/*
 * Reads a CPU temperature from the kernel's thermal zone files. The temp file of each thermal_zone
 * directory is parsed to whole degrees. The first zone whose type contains "cpu" wins, otherwise
 * the first positive reading is used, and otherwise the result is 0.
 */
package com.melnetec.superclean.utils;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;

/**
 * CPU 温度：读取 /sys/class/thermal 下的温区，优先类型含 cpu 的温区；读不到时返回 0
 */
public class TemperatureSensor {

    private static final TemperatureSensor instance = new TemperatureSensor();

    public static TemperatureSensor getInstance() {
        return instance;
    }

    /**
     * @return 摄氏度，整数；读取失败为 0
     */
    public int getCpuTemperature() {
        File[] zones = new File("/sys/class/thermal").listFiles();
        if (zones == null) return 0;
        // Fallback value that holds the first positive reading. 0 means no such reading has been
        // seen yet.
        int first = 0;
        for (File zone : zones) {
            if (!zone.getName().startsWith("thermal_zone")) continue;
            int temp = toCelsius(readLine(new File(zone, "temp")));
            // Zones that read 0, a negative value or nothing are skipped before their type file is
            // read.
            if (temp <= 0) continue;
            String type = readLine(new File(zone, "type"));
            if (type != null && type.toLowerCase().contains("cpu")) return temp;
            // The fallback follows listFiles order, which is not guaranteed, so the zone chosen
            // may differ between devices.
            if (first == 0) first = temp;
        }
        return first;
    }

    /** 内核给出毫摄氏度（45000）或摄氏度（45） */
    private static int toCelsius(String value) {
        if (value == null) return 0;
        try {
            long v = Long.parseLong(value.trim());
            // Values of 1000 or more are treated as millidegrees and truncated: 45000 gives 45,
            // 45999 gives 45, and 45 stays 45.
            return (int) (v >= 1000 ? v / 1000 : v);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String readLine(File file) {
        try (BufferedReader reader = new BufferedReader(new FileReader(file))) {
            // Only the first line is read. A missing file raises an IOException, which becomes
            // null.
            return reader.readLine();
        } catch (IOException e) {
            return null;
        }
    }
}
