package com.welnolio.nfvideo.App.config;

/**
 * App settings. SERVER_URL is where the business classes send their requests; it points at this
 * machine, and tests point it at the server they start.
 */
public class AppConfig {
    public static String SERVER_URL = "http://127.0.0.1:8090/";
    public static String LOG_DIR = "logs";
}
