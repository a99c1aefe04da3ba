/*
 * Loads the system build.prop under Environment.getRootDirectory() into a Properties table, and
 * each load() call reads the file afresh.
 */
package com.veltetro.base.util;

import android.os.Environment;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.Properties;
import java.util.Set;

public class BuildProperties {
    private final Properties properties;

    private BuildProperties() throws IOException {
        properties = new Properties();
        FileInputStream in = new FileInputStream(new File(
                Environment.getRootDirectory(), "build.prop"));
        // The stream is closed in finally even when parsing fails, and the IOException still
        // reaches the caller of load().
        try {
            properties.load(in);
        } finally {
            in.close();
        }
    }

    public String getProperty(String name) {
        return properties.getProperty(name);
    }

    public Set<Object> getKeys() {
        return properties.keySet();
    }

    public static BuildProperties load() throws IOException {
        return new BuildProperties();
    }

}
