/*
 * Fills an Android EditorInfo from a y15 options object. It maps the IME action to imeOptions and
 * the keyboard type to inputType, then adds multi-line, capitalization and auto-correct flags.
 * After that it writes the initial selection, the surrounding text and any autofill hints. It ends
 * with a bn3.c switch chosen from l2b.a() and the keyboard type.
 */
package unnamed;

import android.view.inputmethod.EditorInfo;

public abstract class EditorInfoConfigurator {
    /**
     * Flag bit 8 drops the autofill hints: flags 8 passes null hints, flags 0 passes the array
     * through unchanged.
     */
    public static void configureEditorInfoWithDefaults(EditorInfo editorInfo, CharSequence text, long selection, y15 imeOptions, String[] autofillHints, int flags, Object modifier) {
        configureEditorInfo(
                editorInfo, text, selection, imeOptions, (flags & 8) != 0 ? null : autofillHints
        );
    }

    public static final void configureEditorInfo(EditorInfo editorInfo, CharSequence text, long composition, y15 ime, String[] autofillHints) {
        int imeActionType = ime.e();
        x15.a imeActions = x15.b;
        boolean isDefaultAction = x15.m(imeActionType, imeActions.a());
        // These are the starting values: inputType 3 is the platform phone class and imeAction 6
        // is IME_ACTION_DONE. Each is kept whenever no branch below overrides it.
        int inputType = 3;
        int imeAction = 6;
        // The action matching imeActions.a() becomes 0 (unspecified) unless ime.h() is true, in
        // which case it stays 6, and b() also keeps 6. The other actions map to the platform codes
        // 1 none, 2 go, 5 next, 7 previous, 3 search and 4 send.
        if (isDefaultAction) {
            if (!ime.h()) {
                imeAction = 0;
            }
        } else if (x15.m(imeActionType, imeActions.e())) {
            imeAction = 1;
        } else if (x15.m(imeActionType, imeActions.c())) {
            imeAction = 2;
        } else if (x15.m(imeActionType, imeActions.d())) {
            imeAction = 5;
        } else if (x15.m(imeActionType, imeActions.f())) {
            imeAction = 7;
        } else if (x15.m(imeActionType, imeActions.g())) {
            imeAction = 3;
        } else if (x15.m(imeActionType, imeActions.h())) {
            imeAction = 4;
        } else if (!x15.m(imeActionType, imeActions.b())) {
            // An action matching no branch calls ez9.a and returns before anything is written to
            // editorInfo.
            ez9.a("invalid ImeAction");
            return;
        }
        // This assigns rather than ORs, so any imeOptions already on editorInfo are replaced;
        // every later flag is ORed on top of this value.
        editorInfo.imeOptions = imeAction;
        ime.g();
        lg6.a.a(editorInfo, ime.d());

        int keyboardType = ime.f();
        yw5.a keyboardTypes = yw5.b;
        // Keyboard types map to inputType as follows: h gives 1 (text); a gives 1 plus 0x80000000
        // force-ASCII; d gives 2 (number); g keeps 3 (phone); j gives 17 (URI text); c gives 33
        // (email text); f gives 129 (password text); e gives 18 (numeric password); b gives 8194
        // (number with decimal).
        if (!yw5.n(keyboardType, keyboardTypes.h())) {
            if (!yw5.n(keyboardType, keyboardTypes.a())) {
                if (yw5.n(keyboardType, keyboardTypes.d())) {
                    inputType = 2;
                } else if (!yw5.n(keyboardType, keyboardTypes.g())) {
                    if (yw5.n(keyboardType, keyboardTypes.j())) {
                        inputType = 17;
                    } else if (yw5.n(keyboardType, keyboardTypes.c())) {
                        inputType = 33;
                    } else if (yw5.n(keyboardType, keyboardTypes.f())) {
                        inputType = 129;
                    } else if (yw5.n(keyboardType, keyboardTypes.e())) {
                        inputType = 18;
                    } else {
                        if (!yw5.n(keyboardType, keyboardTypes.b())) {
                            // An unmatched keyboard type returns here after imeOptions has already
                            // been written, leaving inputType as it was.
                            ez9.a("Invalid Keyboard Type");
                            return;
                        }
                        inputType = 8194;
                    }
                }
            } else {
                editorInfo.imeOptions |= 0x80000000;
                inputType = 1;
            }
        } else {
            inputType = 1;
        }
        editorInfo.inputType = inputType;

        // Multi-line text input
        if (!ime.h() && hasFlag(editorInfo.inputType, 1)) {
            // This runs only when ime.h() is false and the text bit is set. It adds 0x20000
            // (multi-line), and with the default action it also sets 0x40000000 (no enter action),
            // so Enter inserts a line break instead of firing an action.
            editorInfo.inputType |= 0x20000;
            if (x15.m(ime.e(), imeActions.a())) {
                editorInfo.imeOptions |= 0x40000000;
            }
        }

        // Capitalization and auto-correct flags only apply to text input
        if (hasFlag(editorInfo.inputType, 1)) {
            // Capitalization a adds 0x1000 (characters), e adds 0x2000 (words) and c adds 0x4000
            // (sentences); any other value adds nothing. Separately, ime.b() true adds 0x8000
            // (auto-correct).
            int capitalization = ime.c();
            vw5.a capitalizations = vw5.b;
            if (vw5.i(capitalization, capitalizations.a())) {
                editorInfo.inputType |= 0x1000;
            } else if (vw5.i(capitalization, capitalizations.e())) {
                editorInfo.inputType |= 0x2000;
            } else if (vw5.i(capitalization, capitalizations.c())) {
                editorInfo.inputType |= 0x4000;
            }

            if (ime.b()) {
                editorInfo.inputType |= 0x8000;
            }
        }

        // Selection start and end are both unpacked from the single long composition value, by
        // eob.n and eob.i respectively.
        editorInfo.initialSelStart = eob.n(composition);
        editorInfo.initialSelEnd = eob.i(composition);

        bn3.b(editorInfo, text);

        if (autofillHints != null) bn3.a(editorInfo, autofillHints);

        // 0x2000000 (no fullscreen) is ORed in for every input that got this far.
        editorInfo.imeOptions |= 0x2000000;

        // bn3.c receives true and an3.a.a runs only when l2b.a() holds and the keyboard type is
        // neither the one mapped to 129 nor the one mapped to 18; otherwise bn3.c receives false.
        if (
            l2b.a()
                    && !yw5.n(ime.f(), keyboardTypes.f())
                    && !yw5.n(ime.f(), keyboardTypes.e())
        ) {
            bn3.c(editorInfo, true);
            an3.a.a(editorInfo);
            return;
        }
        bn3.c(editorInfo, false);
    }

    /**
     * Returns true only when every bit of flag is set in flags: hasFlag(33, 1) is true, while
     * hasFlag(2, 1) is false.
     */
    public static final boolean hasFlag(int flags, int flag) {
        return (flags & flag) == flag;
    }
}
