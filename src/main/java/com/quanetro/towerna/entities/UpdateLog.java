/*
 * Holds one update entry's title and text as public fields.
 */
package com.quanetro.towerna.entities;

public class UpdateLog {
    public String title, text;

    public UpdateLog(String title, String text){
        this.title = title;
        this.text = text;
    }
}
