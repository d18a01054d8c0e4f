package com.privonex.health.hppatient.customview.tokenautocomplete.library;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.MultiAutoCompleteTextView;

import java.util.ArrayList;
import java.util.List;

/**
 * Text field of comma-separated tokens: picking a suggestion adds it as a token, and deleting a
 * token's text removes it. The tokens chosen are kept as objects, and each addition or removal is
 * told to the {@link TokenListener}.
 */
public class TokenCompleteTextView<T> extends MultiAutoCompleteTextView {

    /**
     * What a tap on a token does: nothing, or select its text so the next key replaces it.
     */
    public enum TokenClickStyle {
        None, Select
    }

    public interface TokenListener {
        void onTokenAdded(Object token);

        void onTokenRemoved(Object token);
    }

    private final List<T> objects = new ArrayList<>();
    private TokenListener tokenListener;
    private TokenClickStyle tokenClickStyle = TokenClickStyle.None;
    private Object pendingObject;

    public TokenCompleteTextView(Context context) {
        super(context);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TokenCompleteTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        setTokenizer(new CommaTokenizer());
        addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                dropDeletedTokens(s);
            }
        });
    }

    public void setTokenListener(TokenListener tokenListener) {
        this.tokenListener = tokenListener;
    }

    public void setTokenClickStyle(TokenClickStyle tokenClickStyle) {
        this.tokenClickStyle = tokenClickStyle;
    }

    @Override
    protected CharSequence convertSelectionToString(Object selectedItem) {
        // Called with the picked suggestion just before replaceText writes its text.
        pendingObject = selectedItem;
        return super.convertSelectionToString(selectedItem);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected void replaceText(CharSequence text) {
        super.replaceText(text);
        if (pendingObject != null) {
            T token = (T) pendingObject;
            pendingObject = null;
            objects.add(token);
            if (tokenListener != null)
                tokenListener.onTokenAdded(token);
        }
    }

    /**
     * Removes the kept tokens whose text is no longer among the comma-separated parts of text.
     */
    private void dropDeletedTokens(CharSequence text) {
        List<String> parts = new ArrayList<>();
        for (String part : text.toString().split(","))
            parts.add(part.trim());
        for (T token : new ArrayList<>(objects)) {
            if (!parts.remove(String.valueOf(token).trim())) {
                objects.remove(token);
                if (tokenListener != null)
                    tokenListener.onTokenRemoved(token);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = super.onTouchEvent(event);
        if (tokenClickStyle == TokenClickStyle.Select && event.getActionMasked() == MotionEvent.ACTION_UP
                && getSelectionStart() >= 0 && getSelectionStart() == getSelectionEnd()) {
            CharSequence text = getText();
            int cursor = getSelectionStart();
            int start = new CommaTokenizer().findTokenStart(text, cursor);
            int end = new CommaTokenizer().findTokenEnd(text, cursor);
            String tapped = text.subSequence(start, end).toString().trim();
            for (T token : objects) {
                if (String.valueOf(token).trim().equals(tapped)) {
                    setSelection(start, end);
                    break;
                }
            }
        }
        return handled;
    }
}
