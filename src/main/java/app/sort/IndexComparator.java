package app.sort;

import app.liveness.TextField;

import java.util.Comparator;

/** Orders results by their type: kind 1 orders text fields by field type. */
public final class IndexComparator implements Comparator {
    public final int kind;

    public IndexComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object a, Object b) {
        return Integer.compare(((TextField) a).fieldType, ((TextField) b).fieldType);
    }
}
