/*
 * Formats an editable field to a mask in which each '#' is a digit slot and every other character
 * is a fixed symbol. beforeTextChanged notes when the user deletes a single non-digit symbol;
 * afterTextChanged then removes a neighbouring character as well and reapplies the mask through
 * formatToMask. isFormatting keeps the edits made inside afterTextChanged, which fire the watcher
 * again, from being processed recursively.
 */
package ru.cynevan.android.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

public class PhoneMaskTextWatcher implements TextWatcher {
    
    private static final char DIGIT_MASK = '#';
    
    private final String mask;
    
    private boolean isFormatting;
    private int nonDigitSymbolStart;
    private boolean isDeletingNonDigitSymbol;
    private boolean isDeletingBackward;
    
    public PhoneMaskTextWatcher(String mask) {
        this.mask = mask;
        this.isFormatting = false;
    }
    
    private boolean isFormatting() {
        return this.isFormatting;
    }
    
    @Override
    public void beforeTextChanged(CharSequence text, int start, int charsRemoved, int i2) {
        if (!this.isFormatting()) {
            int firstSelectionIndex = Selection.getSelectionStart(text);
            int secondSelectionIndex = Selection.getSelectionEnd(text);
            
            // Only a one-character deletion of a non-digit with nothing inserted and a collapsed
            // selection counts; any other edit clears the flag.
            if (text.length() > 1 && charsRemoved == 1 && i2 == 0 &&
                    !Character.isDigit(text.charAt(start)) &&
                    firstSelectionIndex == secondSelectionIndex) {
                this.nonDigitSymbolStart = start;
                this.isDeletingNonDigitSymbol = true;
                // A cursor just after the removed symbol means backspace, so the character before
                // it goes next; otherwise the character that follows is removed.
                if (firstSelectionIndex == start + 1) {
                    this.isDeletingBackward = true;
                } else {
                    this.isDeletingBackward = false;
                }
            } else {
                this.isDeletingNonDigitSymbol = false;
            }
        }
    }
    
    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
    
    @Override
    public synchronized void afterTextChanged(Editable text) {
        
        if (!this.isFormatting()) {
            this.isFormatting = true;
            
            // Without this extra deletion formatToMask would restore the symbol and the keypress
            // would appear to do nothing; a symbol at index 0 gets no extra deletion.
            if (this.isDeletingNonDigitSymbol && this.nonDigitSymbolStart > 0) {
                if (this.isDeletingBackward) {
                    if (this.nonDigitSymbolStart - 1 < text.length()) {
                        text.delete(this.nonDigitSymbolStart - 1, this.nonDigitSymbolStart);
                    }
                } else {
                    if (this.nonDigitSymbolStart < text.length()) {
                        text.delete(this.nonDigitSymbolStart, this.nonDigitSymbolStart + 1);
                    }
                }
            }
            
            this.formatToMask(text);
            this.isFormatting = false;
        }
    }
    
    /**
     * Repeats passes until one makes no change: text past the mask length is cut, non-digits in
     * '#' slots are deleted, and a wrong character in a symbol slot is replaced by the symbol,
     * pushing a displaced digit forward. With mask "##-##", "1234" becomes "12-4" and then
     * "12-34".
     */
    private void formatToMask(Editable text) {
        boolean repeat;
        
        if (text.length() == 0) {
            repeat = false;
        } else {
            do {
                repeat = false;
                
                if (text.length() > this.mask.length()) {
                    text.delete(this.mask.length(), text.length());
                    repeat = true;
                }
                
                for (int i = 0; i < text.length() && i < this.mask.length(); i++) {
                    char c = text.charAt(i);
                    char m = this.mask.charAt(i);
                    
                    if (m != DIGIT_MASK) {
                        if (c != this.mask.charAt(i)) {
                            text.replace(i, i + 1, Character.toString(m));
                            if (Character.isDigit(c)) {
                                String str = Character.toString(c);
                                // A displaced digit is appended at the end, inserted before a
                                // following digit, or overwrites a following non-digit.
                                if (i + 1 >= text.length()) {
                                    text.append(str);
                                } else {
                                    if (Character.isDigit(text.charAt(i + 1))) {
                                        text.insert(i + 1, str);
                                    } else {
                                        text.replace(i + 1, i + 2, str);
                                    }
                                }
                                repeat = true;
                            } else {
                                repeat = true;
                            }
                        }
                    } else {
                        if (!Character.isDigit(c)) {
                            text.delete(i, i + 1);
                            repeat = true;
                        }
                    }
                }
            } while (repeat);
        }
    }
}
