// Stand-in for the input-mask library's text watcher. The real library is not served by any
// registry here, so this small class replaces it, written from what the app's callers need:
// digit masks such as "([00])[90000]-[0000]".
package com.redmadrobot.inputmask;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Formats an EditText's digits by a mask while the user types.
 *
 * <p>Mask format: characters inside {@code [...]} are digit slots, {@code 0} a required digit and
 * {@code 9} an optional one; characters outside brackets are literals. A literal is written only
 * when a digit follows it. An optional slot takes a digit only when more digits remain than the
 * required slots after it need. Digits beyond the last slot are dropped.
 */
public class MaskedTextChangedListener implements TextWatcher {

    /** Told the result after each change of the field's text. */
    public interface ValueListener {
        void onTextChanged(boolean maskFilled, String extractedValue);
    }

    /** The result of laying digits into a mask. */
    public static final class Result {
        public final String formattedText;
        public final String extractedValue;
        public final boolean complete;

        Result(String formattedText, String extractedValue, boolean complete) {
            this.formattedText = formattedText;
            this.extractedValue = extractedValue;
            this.complete = complete;
        }
    }

    private final String format;
    private final EditText field;
    private final ValueListener listener;
    private boolean editing;

    public MaskedTextChangedListener(String format, EditText field, ValueListener listener) {
        this.format = format;
        this.field = field;
        this.listener = listener;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (editing) {
            return;
        }
        Result result = apply(format, s.toString());
        if (!result.formattedText.contentEquals(s)) {
            editing = true;
            try {
                s.replace(0, s.length(), result.formattedText);
            } finally {
                editing = false;
            }
            if (field != null) {
                field.setSelection(field.length());
            }
        }
        if (listener != null) {
            listener.onTextChanged(result.complete, result.extractedValue);
        }
    }

    /** Lays the digits of {@code text} (other characters dropped) into {@code format}. */
    public static Result apply(String format, String text) {
        StringBuilder digits = new StringBuilder();
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            if (c >= '0' && c <= '9') {
                digits.append(c);
            }
        }

        // Parse the format: slot characters are '0' and '9' inside brackets, all else literals.
        int n = format.length();
        boolean[] isSlot = new boolean[n];
        boolean[] isRequired = new boolean[n];
        boolean[] skip = new boolean[n];
        boolean inBlock = false;
        for (int i = 0; i < n; i++) {
            char c = format.charAt(i);
            if (!inBlock && c == '[') {
                inBlock = true;
                skip[i] = true;
            } else if (inBlock && c == ']') {
                inBlock = false;
                skip[i] = true;
            } else if (inBlock && (c == '0' || c == '9')) {
                isSlot[i] = true;
                isRequired[i] = c == '0';
            }
        }
        // requiredAfter[i]: required slots strictly after position i.
        int[] requiredAfter = new int[n + 1];
        for (int i = n - 1; i >= 0; i--) {
            requiredAfter[i] = requiredAfter[i + 1] + (isSlot[i] && isRequired[i] ? 1 : 0);
        }
        int requiredTotal = requiredAfter.length > 0 ? requiredAfter[0] : 0;

        StringBuilder out = new StringBuilder();
        StringBuilder extracted = new StringBuilder();
        StringBuilder pendingLiterals = new StringBuilder();
        int next = 0;
        int requiredFilled = 0;
        for (int i = 0; i < n && next < digits.length(); i++) {
            if (skip[i]) {
                continue;
            }
            if (!isSlot[i]) {
                pendingLiterals.append(format.charAt(i));
                continue;
            }
            int remaining = digits.length() - next;
            if (!isRequired[i] && remaining <= requiredAfter[i + 1]) {
                continue; // optional slot left empty: the remaining digits go to required slots
            }
            out.append(pendingLiterals);
            pendingLiterals.setLength(0);
            char d = digits.charAt(next++);
            out.append(d);
            extracted.append(d);
            if (isRequired[i]) {
                requiredFilled++;
            }
        }
        return new Result(out.toString(), extracted.toString(), requiredFilled == requiredTotal);
    }
}
