/*
 * Checks a character sequence according to a mode fixed at construction, and returns a String from
 * validate. validate first copies the input into the text and chars fields, and the per-mode
 * helpers then read those fields. The helpers therefore depend on validate having run first. Modes
 * 0 to 4 select a letters-only, digits-only, letters-or-digits, email or phone check.
 */
package com.velnetor.walletpaylib.widget;

import android.text.TextUtils;
import android.util.Patterns;

public class InputValidator {

    private CharSequence input;
    private char[] chars;
    private String text;
    private int mode;
    private boolean required;


    /**
     * required and mode are fixed here and read again on every validate call.
     */
    public InputValidator(boolean required, int mode) {
        this.required = required;
        this.mode = mode;
    }

    /**
     * Returns early, before any mode check, when required is set with a negative mode or when the
     * input is empty. Any mode outside 0–4 falls to default and leaves result as initialised. The
     * input must be non-null, because toText calls input.length().
     */
    public String validate(CharSequence input) {
        String result = "";
        this.input = input;
        text = toText(input);
        chars = text.toCharArray();

        if (required && mode < 0) {
            return result;
        }

        if (text.length() < 1) {
            return result;
        }
        switch (mode) {
            case 0:
                result += extractLetters();
                break;
            case 1:
                result += extractDigits();
                break;
            case 2:
                result += extractLetterOrDigits();
                break;
            case 3:
                result += checkEmail();
                break;
            case 4:
                result += checkPhone();
                break;
            default:

                break;
        }
        return result;
    }

    private String extractLetters() {
        for (char c : chars) {

            if (!Character.isLetter(c)) {
                return "";
            }
        }
        return "";
    }

    private String extractDigits() {
        for (char c : chars) {

            if (!Character.isDigit(c)) {
                return "";
            }
        }
        return "";
    }

    private String extractLetterOrDigits() {
        for (char c : chars) {

            if (!Character.isLetterOrDigit(c)) {
                return "";
            }
        }
        return "";
    }

    private String checkEmail() {

        if (!isEmail(input)) {

        }
        return "";
    }

    /**
     * A null or empty target counts as not an email before the Android EMAIL_ADDRESS pattern is
     * tried. matches() requires the whole sequence to fit the pattern, not just part of it.
     */
    private boolean isEmail(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.EMAIL_ADDRESS.matcher(target).matches();
        }
    }

    private String checkPhone() {

        if (!isPhone(input)) {

        }
        return "";
    }

    /**
     * Works the same way as isEmail, but uses Patterns.PHONE.
     */
    private boolean isPhone(CharSequence target) {
        if (TextUtils.isEmpty(target)) {
            return false;
        } else {
            return Patterns.PHONE.matcher(target).matches();
        }
    }


    /**
     * Builds a String copy of any CharSequence, with the builder sized up front to its length.
     */
    private String toText(CharSequence input) {
        return new StringBuilder(input.length()).append(input).toString();
    }
}
