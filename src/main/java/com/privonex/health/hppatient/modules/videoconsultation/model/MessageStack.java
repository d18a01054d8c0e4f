/*
 * A stack that holds each element at most once and reports every change. push first removes any
 * equal element, so a re-pushed item moves to the top, and then notifies the listener. The pop
 * variants return null instead of throwing on an empty stack. The conditional pops remove the top
 * only when it equals a given item or appears in a given list.
 */
package com.privonex.health.hppatient.modules.videoconsultation.model;

import java.util.ArrayList;
import java.util.EmptyStackException;
import java.util.List;
import java.util.Stack;

public class MessageStack<E> extends Stack<E> {

    private StackListener listener;

    public void setStackListener(StackListener listener) {
        this.listener = listener;
    }

    @Override
    public E push(E item) {
        // Matches by equals, so with [a, b] pushing a again gives [b, a] and not [b, a, a].
        int index = indexOf(item);
        if (index != -1) {
            remove(index);
        }
        final E message = super.push(item);
        if (null != listener) {
            listener.onStackUpdated();
        }
        return message;
    }

    public synchronized E pop(E headItem) {
        try {
            E head = null;
            // A null headItem skips the check and pops unconditionally. A non-null one that does
            // not equal the top returns null and leaves the stack unchanged.
            if (null != headItem && !headItem.equals(peek())) {
                return null;
            }

            List<E> list = new ArrayList<>();
            if (null != headItem) {
                list.add(headItem);
            }
            head = pop(list);

            return head;
        } catch (EmptyStackException e) {
            return null;
        }
    }

    public synchronized E pop(List<E> headItemList) {
        try {
            E head = null;
            // A null or empty list means no condition. Otherwise the top must be contained in the
            // list, or null is returned with nothing removed.
            if (null != headItemList && !headItemList.isEmpty() && !headItemList.contains(peek())) {
                return null;
            }
            head = pop();
            return head;
        } catch (EmptyStackException e) {
            return null;
        }
    }

    @Override
    public synchronized E pop() {
        try {
            E item = super.pop();
            // The listener fires only after an element is actually removed. An empty stack throws
            // before this point, and null is returned.
            if (null != listener) {
                listener.onStackUpdated();
            }
            return item;
        } catch (EmptyStackException e) {
            return null;
        }
    }

    public interface StackListener {
        void onStackUpdated();
    }
}
