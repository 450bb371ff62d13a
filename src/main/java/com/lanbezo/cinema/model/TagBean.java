/*
 * Holds one content string, null until setContent is called.
 */
package com.lanbezo.cinema.model;

public class TagBean {
    private String content;

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
