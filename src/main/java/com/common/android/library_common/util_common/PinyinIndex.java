/*
 * Lazily created singleton that splits a string into one-character tokens, each holding the source
 * character and its ASCII romanization from an ICU Transliterator.
 */
package com.common.android.library_common.util_common;

import android.icu.text.Transliterator;

import java.util.ArrayList;

/**
 * 汉字转拼音：每个字一个 Token（非汉字原样）
 */
public class PinyinIndex {
    private static PinyinIndex instance;
    private final Transliterator transliterator;

    public static class Token {
        public String source;
        public String pinyin;
    }

    private PinyinIndex() {
        // The compound ID first converts Han characters to Latin with tone marks, then reduces the
        // result to plain ASCII.
        transliterator = Transliterator.getInstance("Han-Latin; Latin-ASCII");
    }

    public static synchronized PinyinIndex getInstance() {
        if (instance == null) {
            instance = new PinyinIndex();
        }
        return instance;
    }

    public ArrayList<Token> getTokens(String input) {
        ArrayList<Token> tokens = new ArrayList<>();
        // Null input gives an empty list, the same as an empty string.
        if (input == null) {
            return tokens;
        }
        for (int i = 0; i < input.length(); i++) {
            Token token = new Token();
            token.source = input.substring(i, i + 1);
            // trim removes spacing the transliterator may add around a single character.
            token.pinyin = transliterator.transliterate(token.source).trim();
            tokens.add(token);
        }
        return tokens;
    }
}
