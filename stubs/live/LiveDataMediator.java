package live;

import androidx.lifecycle.MutableLiveData;

import app.collections.SafeIterableMap;

/**
 * Stand-in for androidx.lifecycle's MediatorLiveData under its copied name (the served class keeps
 * its sources private): its sources and the count of active observers (DispatchTask 23).
 */
public class LiveDataMediator extends MutableLiveData<Object> {
    public final SafeIterableMap sources = new SafeIterableMap();
    public int activeCount;

    @Override
    protected void onActive() {
        activeCount++;
    }

    @Override
    protected void onInactive() {
        activeCount--;
    }
}
