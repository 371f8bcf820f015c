/*
 * Holds a pid and title pair; the no-argument constructor leaves both null.
 */
package com.pellatra.ui.beans;

public class Pinzhong {
    public Pinzhong(){
    }
    public Pinzhong(String pid,String title){
        this.pid = pid;
        this.title = title;
    }

    public String pid;
    public String title;

}
