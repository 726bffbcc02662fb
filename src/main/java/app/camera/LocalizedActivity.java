/*
 * Base activity that applies a chosen language, sets fixed system UI visibility flags, pads a
 * tagged content view by the system window insets and finishes itself on a broadcast.
 * attachBaseContext runs before onCreate and wraps the context in a locale built from the
 * subclass's getLanguageTag. While the activity is resumed, finishReceiver is registered for the
 * actions from getReceiverActions, and onPause unregisters it. handleIntent finishes the activity
 * on the "finishActivity" action, and every setContentView overload attaches the insets listener
 * to the new layout.
 */
package app.camera;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.Iterator;
import java.util.Locale;
import java.util.Set;
import java.util.WeakHashMap;

import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.ViewCompat;

import app.compat.ReceiverCompat;
import app.config.binding.Localizer;
import logging.Logger2;

public abstract class LocalizedActivity extends AppCompatActivity {
   public final DispatchReceiver finishReceiver;
   public Localizer fragment;
   public Locale locale;

   public LocalizedActivity() {
      // One receiver instance is made here and reused for every resume and pause registration.
      this.finishReceiver = new DispatchReceiver(this, 0);
   }

   /**
    * A null tag leaves locale null and passes the context through unchanged. Otherwise
    * Locale.setDefault changes the default for the whole process, and the context is replaced by
    * one whose configuration carries the locale.
    */
   public final void attachBaseContext(Context context) {
      this.locale = null;
      String languageTag = this.getLanguageTag();
      if (languageTag != null) {
         this.locale = Locale.forLanguageTag(languageTag);
         Locale.setDefault(this.locale);
         Locale configLocale = this.locale;
         Configuration configuration = new Configuration(context.getResources().getConfiguration());
         configuration.setLocale(configLocale);
         context = context.createConfigurationContext(configuration);
      }

      super.attachBaseContext(context);
   }

   public abstract String getLanguageTag();

   /**
    * Subclasses can override this to listen for more actions; onResume adds each returned action
    * to the receiver's filter.
    */
   public Set getReceiverActions() {
      SimpleHashSet actions = new SimpleHashSet();
      actions.add("finishActivity");
      return actions;
   }

   public abstract void handleBackPress();

   /**
    * Null, empty and unrecognised actions are ignored. The receiver is unregistered before
    * finishing; onPause wraps its own unregister in a try, so this earlier removal is tolerated
    * there.
    */
   public void handleIntent(Intent intent) {
      String action = intent.getAction();
      if (action != null) {
         if (action.isEmpty()) {
            return;
         }

         if (action.equals("finishActivity")) {
            this.unregisterReceiver(this.finishReceiver);
            this.finish();
            return;
         }
      }
   }

   /**
    * The back press is passed to the subclass, and super is not called, so the activity closes
    * only if handleBackPress closes it.
    */
   public void onBackPressed() {
      this.handleBackPress();
   }

   public void onCreate(Bundle savedInstanceState) {
      // locale was set by attachBaseContext, which runs before this method.
      Locale currentLocale = this.locale;
      if (currentLocale != null) {
         try {
            Configuration configuration = this.getResources().getConfiguration();
            configuration = new Configuration(configuration);
            configuration.setLocale(currentLocale);
            LayoutInflater.from(this).cloneInContext(this.createConfigurationContext(configuration));
         } catch (Exception e) {
            Logger2.logError(e);
         }
      }

      super.onCreate(savedInstanceState);
   }

   public void onDestroy() {
      super.onDestroy();
      // Drops the reference to the fragment once the activity is destroyed.
      this.fragment = null;
   }

   public void onPause() {
      super.onPause();

      try {
         // Throws when the receiver is not registered, for example after handleIntent already
         // removed it; the exception is ignored.
         this.unregisterReceiver(this.finishReceiver);
      } catch (Exception e) {
      }

   }

   public void onResume() {
      super.onResume();
      // Immersive sticky fullscreen: hide navigation and status bars
      View decorView = this.getWindow().getDecorView();
      if (decorView != null) {
         decorView.setSystemUiVisibility(5894);
      }

      // The filter is rebuilt on every resume from getReceiverActions.
      IntentFilter filter = new IntentFilter();
      Iterator actions = this.getReceiverActions().iterator();

      while(actions.hasNext()) {
         String action = (String)actions.next();
         filter.addAction(action);
      }

      // From API level 33 registration goes through ReceiverCompat; older levels use the plain
      // call.
      if (Build.VERSION.SDK_INT >= 33) {
         ReceiverCompat.register(this, this.finishReceiver, filter);
      } else {
         this.registerReceiver(this.finishReceiver, filter);
      }

   }

   public final void onWindowFocusChanged(boolean hasFocus) {
      super.onWindowFocusChanged(hasFocus);
      // The flags are applied again each time the window regains focus, as well as on resume.
      if (hasFocus) {
         View decorView = this.getWindow().getDecorView();
         if (decorView != null) {
            decorView.setSystemUiVisibility(5894);
         }
      }

   }

   public final void setContentView(int layoutResId) {
      // Each setContentView overload reruns applyContentInsets so that the newly set layout gets
      // the listener.
      super.setContentView(layoutResId);
      this.applyContentInsets();
   }

   /**
    * Finds the view tagged "content"; without one, nothing happens. The listener pads that view by
    * the system window insets and returns the insets unconsumed.
    */
   public final void applyContentInsets() {
      View contentView = this.getWindow().getDecorView().findViewWithTag("content");
      if (contentView != null) {
         ViewCompat.setOnApplyWindowInsetsListener(contentView, (view, insets) -> {
            view.setPadding(insets.getSystemWindowInsetLeft(), insets.getSystemWindowInsetTop(),
                  insets.getSystemWindowInsetRight(), insets.getSystemWindowInsetBottom());
            return insets;
         });
      }

   }

   public void setContentView(View view) {
      super.setContentView(view);
      this.applyContentInsets();
   }

   public final void setContentView(View view, ViewGroup.LayoutParams params) {
      super.setContentView(view, params);
      this.applyContentInsets();
   }
}
