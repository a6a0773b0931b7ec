/*
 * Holds the root HTTPS address for the app's server API.
 */
package com.belmenex.narrate.common.http;

public class BaseHttpUrl {

    public static String HTTP_BASE = "https://www.narrate-app.example/kidstoryapi";

}
