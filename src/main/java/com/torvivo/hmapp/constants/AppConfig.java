/*
 * Holds the app name and city name as mutable process-wide static strings.
 */
package com.torvivo.hmapp.constants;

public class AppConfig {

    public static String APP_NAME;
    public static String CITY_NAME;
}
