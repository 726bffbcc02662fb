package androidx.lifecycle;

/** Stand-in for MediatorLiveData's Source under its obfuscated copied name: forwards the source's values to its observer. */
public class B_2 implements Observer<Object> {
    public final Observer b;

    public B_2(C_2 source, Observer observer) {
        b = observer;
    }

    @Override
    public void onChanged(Object value) {
        b.onChanged(value);
    }
}
