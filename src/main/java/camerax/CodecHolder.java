package camerax;

import java.util.HashMap;
import java.util.Map;

/**
 * The camerax plugin's Pigeon registrar: the codec of its channels and the instances that Dart
 * created, by identifier (the instance manager).
 */
public class CodecHolder {
    public final Map<Long, Object> instances = new HashMap<>();
    private final NullCodec codec = new NullCodec(0);

    public NullCodec getCodec() {
        return codec;
    }

    /** Keeps an instance made for Dart under the identifier Dart gave it. */
    public void addDartCreatedInstance(Object instance, Object identifier) {
        instances.put(((Number) identifier).longValue(), instance);
    }
}
