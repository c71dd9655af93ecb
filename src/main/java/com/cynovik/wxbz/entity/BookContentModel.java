/*
 * Serializable pair of texts, original and translation, both defaulting to "" and set
 * independently. A fixed serialVersionUID of 1 keeps compatible serialized forms readable.
 */
package com.cynovik.wxbz.entity;

import java.io.Serializable;

/**
 * 古籍章节的一段：原文与译文。
 */
public class BookContentModel implements Serializable {
    private static final long serialVersionUID = 1L;

    private String original = "";
    private String translation = "";

    public String getOriginal() {
        return original;
    }

    public void setOriginal(String original) {
        this.original = original;
    }

    public String getTranslation() {
        return translation;
    }

    public void setTranslation(String translation) {
        this.translation = translation;
    }
}
