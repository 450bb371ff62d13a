/*
 * Turns Chinese text into lowercase pinyin through ICU transliteration, using one shared instance.
 */
package com.lanbezo.cinema.util;

import android.icu.text.Transliterator;

/**
 * 汉字转拼音, used to sort city names: "北京" gives "beijing". Characters that are not Chinese
 * are kept.
 */
public class CharacterParser {

    private static final CharacterParser instance = new CharacterParser();

    /**
     * Han-Latin writes each character as toned pinyin with spaces between them, and Latin-ASCII
     * strips the tone marks, so "北京" becomes "bei jing" before the spaces are removed.
     */
    private final Transliterator transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");

    public static CharacterParser getInstance() {
        return instance;
    }

    public String getPinYinSpelling(String chinese) {
        return transliterator.transliterate(chinese).replace(" ", "").toLowerCase();
    }
}
