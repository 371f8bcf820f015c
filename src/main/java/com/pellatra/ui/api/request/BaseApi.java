/*
 * Base URL; the trailing slash makes relative paths resolve beneath it.
 */
package com.pellatra.ui.api.request;

public interface BaseApi {

    String BaseUrl = "https://api.farm.example/shucai/";
}
