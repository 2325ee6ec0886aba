package com.symevio.regulator.other.InputFilters;

import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.method.DigitsKeyListener;

/**
 * Accepts unsigned decimal numbers (sign off, decimal point on) and rejects any edit that would
 * leave more than `digits` digits after the dot.
 */
public class DecimalDigitsInputFilter extends DigitsKeyListener {
    private int digits = 2;

    public DecimalDigitsInputFilter(){
        super(false, true);
    }

    /**
     * Zero blocks every digit after the dot; the limit is checked on the next edit only, so
     * existing text is not trimmed.
     */
    public void setDigits(int digits){
        this.digits = digits;
    }

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        // A non-null result means the parent removed disallowed characters, so the rest of the
        // checks work on that result.
        CharSequence out = super.filter(source, start, end, dest, dstart, dend);

        // if changes, replace the source
        if (out != null) {
            source = out;
            start = 0;
            end = out.length();
        }

        int len = end - start;

        // if deleting, source is empty and deleting can't break anything
        if (len == 0) {
            return source;
        }

        int dlen = dest.length();

        // Find the position of the decimal . in the dest
        for (int i = 0; i < dstart; i++) {
            if (dest.charAt(i) == '.') {
                // being here means, that a number has been inserted after the dot
                // check if the amount of digits is right
                return (dlen - (i + 1) + len > this.digits) ?
                        "" :
                        new SpannableStringBuilder(source, start, end);
            }
        }

        for (int i = start; i < end; ++i) {
            if (source.charAt(i) == '.') {
                // being here means, dot has been inserted
                // check if the amount of digits is right
                int v = (end-(i+1)) + (dlen - dend);
                if (v > this.digits) {
                    return "";
                }
                break;
            }
        }
        // if the dot is after the inserted part, nothing can break
        return new SpannableStringBuilder(source, start, end);
    }
}
