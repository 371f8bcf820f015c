/*
 * Holds a nullable Integer versionCode beside the varsionNama and url strings.
 */
package com.pellatra.ui.beans;

public class UpdateVersion  {
    public Integer versionCode;
    public String varsionNama;
    public String url;

}
