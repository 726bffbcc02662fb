package androidx.lifecycle;

/**
 * Stand-in for LiveData under its obfuscated copied name: the served LiveData keeps its posted
 * value, its lock and its unset marker package-private, so they are held here (a, f, k), with
 * setValue as l and observeForever as f (ui DispatchRunnable 17, DispatchTask 23).
 */
public class C_2 extends MutableLiveData<Object> {
    public static final Object k = new Object();
    public final Object a = new Object();
    public volatile Object f = k;

    public void l(Object value) {
        setValue(value);
    }

    public void f(Observer<Object> observer) {
        observeForever(observer);
    }
}
