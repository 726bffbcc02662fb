package app.windowlayout;

public final class LayoutCallbackRunner extends q4.i_2 implements p4.a_2 {
    public final DisplayFeatureType feature;
    public final D3.i_2 consumer;

    public LayoutCallbackRunner(final DisplayFeatureType display, final D3.i_2 info) {
        super(0);
        this.feature = display;
        this.consumer = info;
    }

    /**
     * Needs a kind-3 feature. A named constant holds a String, and this cast would fail.
     */
    @Override
    public final Object invoke() {
        Object obj = feature.value;
        ((Z0.a_2)obj).a(consumer);
        return c4.k_2.a;
    }
}
