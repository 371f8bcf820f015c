package com.pellatra.ui.api.response;

/**
 * Response envelope whose info is a String.
 */
public class ResponseData<T> extends ResponseDataInfo<T, String> {
}
