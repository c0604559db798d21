/*
 * Holds one static, mutable base URL string shared across the app.
 */
package com.video.cut.global;

public class AppConfig {

    public static String BASE_URL = "https://service.example/";

}
