/*
 * Wraps a single public string, imgid, with no behaviour.
 */
package com.pellatra.ui.beans;

public class Image {
    public String imgid;

}
