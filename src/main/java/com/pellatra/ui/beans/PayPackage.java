/*
 * Pairs a pname with a money amount, both as strings.
 */
package com.pellatra.ui.beans;

public class PayPackage  {
    public String pname;
    public String money;

}
