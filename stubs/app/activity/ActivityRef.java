package app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import engine.host.EngineGroup;
import engine.host.EngineInstance;
import engine.host.EngineLaunchConfig;

/**
 * Stand-in for Flutter's FlutterActivity (the Flutter engine is a host that can't run here): it
 * creates its engine through the engine group, lets the subclass configure it, and keeps an
 * androidx lifecycle for plugins. It shows no Flutter view.
 */
public class ActivityRef extends Activity implements LifecycleOwner {
    private final LifecycleRegistry lifecycle = new LifecycleRegistry(this);
    private EngineInstance flutterEngine;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        flutterEngine = new EngineGroup(this, null).createEngine(new EngineLaunchConfig(this));
        configureFlutterEngine(flutterEngine);
        flutterEngine.plugins.attachToActivity(this, lifecycle);
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_CREATE);
    }

    public void configureFlutterEngine(EngineInstance flutterEngine) {
    }

    public EngineInstance getFlutterEngine() {
        return flutterEngine;
    }

    @Override
    public Lifecycle getLifecycle() {
        return lifecycle;
    }

    /** As Flutter's activity: the plugins' activity binding gets each new intent. */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        flutterEngine.plugins.activityBinding.handleIntent(intent);
    }

    /** As Flutter's activity: the plugins' activity binding gets each permission result. */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        flutterEngine.plugins.activityBinding.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /** As Flutter's activity: the plugins' activity binding gets each activity result. */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        flutterEngine.plugins.activityBinding.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onStart() {
        super.onStart();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_START);
    }

    @Override
    protected void onResume() {
        super.onResume();
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_RESUME);
    }

    @Override
    protected void onPause() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_PAUSE);
        super.onPause();
    }

    @Override
    protected void onStop() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_STOP);
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        lifecycle.handleLifecycleEvent(Lifecycle.Event.ON_DESTROY);
        flutterEngine.plugins.detachFromActivity();
        flutterEngine.destroy();
        super.onDestroy();
    }
}
