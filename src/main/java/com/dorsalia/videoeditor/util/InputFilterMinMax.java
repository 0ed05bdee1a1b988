/*
 * Builds the text the field would hold after the edit, and keeps the edit only when that whole
 * text parses as an int from min to max inclusive; with min 10, typing "1" into an empty field
 * gives 1, which is refused.
 */
package com.dorsalia.videoeditor.util;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * Accepts an edit only when the field's new text is a number from min to max.
 */
public class InputFilterMinMax implements InputFilter {
    private final int min, max;

    public InputFilterMinMax(int min, int max) {
        this.min = min;
        this.max = max;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        String text = dest.toString().substring(0, dstart) + source.subSequence(start, end)
                + dest.toString().substring(dend);
        try {
            int input = Integer.parseInt(text);
            if (input >= min && input <= max) {
                return null;
            }
        } catch (NumberFormatException ignored) {
        }
        // Returning "" drops the typed characters, while the null above keeps them as typed.
        return "";
    }
}
