package com.veltetro.pictureservice.config;

/**
 * Settings of the picture service that the application sets before the first image load.
 */
public class PictureServiceConfig {

    /**
     * Turns on Fresco's verbose logging when the pipeline is first built.
     */
    public static boolean debugEnabled = false;
}
