/*
 * Binds the generic token field to one token type and adds nothing else. Each of its three
 * constructors forwards to the base class, whose constructors each install the comma tokenizer and
 * the watcher that drops deleted tokens.
 */
package com.privonex.health.hppatient.customview.tokenautocomplete.custom;

import android.content.Context;
import android.util.AttributeSet;

import com.privonex.health.hppatient.customview.tokenautocomplete.library.TokenCompleteTextView;

/**
 * Token field whose tokens are {@link TokenautocompleteModel}s (the health conditions of the
 * profile forms).
 */
public class ContactsCompletionView extends TokenCompleteTextView<TokenautocompleteModel> {

    public ContactsCompletionView(Context context) {
        super(context);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ContactsCompletionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
}
