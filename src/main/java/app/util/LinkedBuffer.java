/*
 * Two forms chosen by constructor: kind 0 keeps a label and a MessageChannel chain whose first
 * node is a placeholder, while kind 1 holds nothing and prints with Object.toString.
 */
package app.util;

import java.util.Arrays;

import messaging.MessageChannel;

public final class LinkedBuffer {
    public final int kind;

    public Object label;
    public Object head;
    public Object tail;

    public LinkedBuffer(String label) {
        this.kind = 0;

        MessageChannel node = new MessageChannel(
                10,
                false
        );

        // Head and tail start at the same placeholder node, whose value is never printed.
        head = node;
        tail = node;
        this.label = label;
    }

    public LinkedBuffer() {
        this.kind = 1;
    }

    @Override
    public String toString() {
        switch (kind) {
            case 0:
                StringBuilder builder = new StringBuilder(32).append((String) label).append('{');
                String separator = "";

                // The walk starts at head.next, so the placeholder is skipped and an empty chain
                // prints as label{}.
                for (MessageChannel node = (MessageChannel) ((MessageChannel) head).next; node != null; node = (MessageChannel) node.next) {
                    Object value = node.value;

                    builder.append(separator);

                    if (value != null && value.getClass().isArray()) {
                        // Wrapping the array in a one-element array lets deepToString print nested
                        // contents; the outer brackets are then trimmed, so int[]{1, 2} prints as
                        // [1, 2].
                        String text = Arrays.deepToString(new Object[]{value});
                        builder.append(text, 1, text.length() - 1);
                    } else {
                        builder.append(value);
                    }
                    separator = ", ";
                }

                return builder.append('}').toString();
            default:
                return super.toString();
        }
    }
}
