/*
 * Screen that reads a document chip, either through the phone's NFC adapter or through an external
 * Bluetooth reader that the inherited BLE activity manages. onCreate binds views, restores the
 * reading state from the shared ReaderViewModel and observes its LiveData. onResume applies the
 * customized styling, registers an NFC adapter state receiver and updates the NFC prompt and
 * foreground dispatch, and onPause undoes the dispatch and the registration. A discovered IsoDep
 * tag, or else the view model's existing session, is passed to viewModel.config.startNfcReading.
 * The isNeedToStopPolling flag, changed along these paths, decides whether disconnectBle stops the
 * external reader's polling.
 */
package com.ralnevio.documentreader.api;

import anim.AnimateRunnable;
import app.config.binding.PluginContext;
import app.config.binding.RfidPropertyKey;
import callback.BleCallback;
import callbacks.ResultCallback;
import enums.CustomizationColor;
import enums.AnimationImage;
import enums.TextSettingKey;
import errors.ErrorInfo;
import executor.TaskExecutor;
import app.tasks2.ResultTask;
import app.channel.MessageChannel;
import model.ReaderConfig;
import params.RfidParams;
import app.reader2.ReaderEventListener;
import app.reader2.ReaderViewModel;
import app.camera.DispatchReceiver;
import app.ui.tasks.DispatchRunnable;
import app.util.CaptureConfig;
import app.util.DocReaderUiStyles;
import app.util.PermissionUtils;
import util.ResultCodes;
import util.ResultFormat;
import viewmodel.ReaderViewModelFactory;

import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.LayerDrawable;
import android.nfc.NfcAdapter;
import android.nfc.Tag;
import android.nfc.tech.IsoDep;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;

import app.scenario.HologramAnimator;

import java.util.HashMap;

public class RfidActivity extends BaseBleActivity {

    public static final int DEFAULT_MODE = 0;

    /**
     * Read from the launching intent's "rfidConfig" extra and may stay null, in which case
     * onNewIntent uses a tag timeout of -1.
     */
    public RfidParams rfidConfig;
    public TextView resultLabel;
    public TextView progressLabel;
    public TextView hintLabel;
    public ProgressBar progressBar;
    public ProgressBar loadingBar;
    public ImageView countryFlag;
    public ImageView statusIcon;
    public View nfcPromptContainer;
    public TextView nfcTitleLabel;
    public TextView nfcDescriptionLabel;
    public Button enableNfcButton;
    public ImageView nfcImage;

    public ReaderViewModel viewModel;

    public NfcAdapter nfcAdapter;

    /**
     * Registered in onResume and unregistered in onPause for
     * NfcAdapter.ACTION_ADAPTER_STATE_CHANGED broadcasts.
     */
    public final DispatchReceiver nfcStateReceiver = new DispatchReceiver(this, 2);

    /**
     * Read by disconnectBle. handleBackPress and a failed isReaderReady set it to true;
     * setReadingState(true) and every path through onNewIntent set it to false.
     */
    public boolean isNeedToStopPolling = true;
    public View progressContainer;
    public View flagContainer;
    public ImageView bleIcon;
    public ImageView chipIcon;
    /**
     * Reused across calls. setReadingState(true) cancels both sets, and onPause cancels the hide
     * set, after its listeners have been removed.
     */
    public final AnimatorSet showAnimatorSet = new AnimatorSet();
    public final AnimatorSet hideAnimatorSet = new AnimatorSet();
    /**
     * Comes from the shared holder, so this is the same instance as every other
     * getDocReaderExecutor caller holds.
     */
    public final TaskExecutor executor = DocReaderHolder.getDocReaderExecutor();
    public ImageButton closeButton;
    /**
     * Set only when the controller's current callback is an RfidPropertyKey. When it is non-null,
     * onNewIntent sends a chip-detected event; isReaderReady clears it on error.
     */
    public RfidPropertyKey callback;
    /**
     * Compared with the requested value in setReadingState, so the vibration fires only on a
     * change from false to true.
     */
    public boolean isReading;
    public Vibrator vibrator;

    /**
     * Returned by getBleCallback and removed from the wrapper in onPause. requestMtu and
     * notifyIfConnected also call it directly.
     */
    public final FlashListener bleCallback = new FlashListener(this, 2);

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // Null on devices without NFC. isNfcEnabled and isReaderReady both allow for that.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        super.onCreate(savedInstanceState);

        Intent intent = getIntent();
        if (intent != null) {
            // Without an intent or an extra, rfidConfig stays null.
            rfidConfig = intent.getParcelableExtra("rfidConfig");
        }

        // When the inherited finishing flag is set, view binding and observer registration are
        // skipped, and the view fields stay null.
        if (finishing) return;

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        ResultCallback resultCallback = DocumentReaderController.getInstance().currentCallback;
        if (resultCallback instanceof RfidPropertyKey) {
            callback = (RfidPropertyKey) resultCallback;
        }

        setContentView(R.layout.activity_rfid);

        // Storage modes 2, 3 and 4 force sensor landscape, and mode 1 forces portrait. Any other
        // value leaves the requested orientation as it is.
        int mode = CaptureConfig.getStorageMode();
        if (mode == 2 || mode == 3 || mode == 4) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (mode == 1) {
            super.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        nfcPromptContainer = findViewById(R.id.nfc);
        nfcTitleLabel = nfcPromptContainer.findViewById(R.id.enable_nfc_title_textSetting);
        nfcDescriptionLabel = nfcPromptContainer.findViewById(R.id.enable_nfc_description_textSetting);
        enableNfcButton = findViewById(R.id.enable_nfc_button);
        nfcImage = nfcPromptContainer.findViewById(R.id.enable_nfc_image);

        closeButton = findViewById(R.id.btnClose);
        progressBar = findViewById(R.id.progress);
        loadingBar = findViewById(R.id.progressWheel);
        bleIcon = findViewById(R.id.ble_icon);

        // resetViewState and setReadingState(false) show the button again under the same detection
        // check.
        if (!CaptureConfig.isDocumentDetectionEnabled())
            closeButton.setVisibility(View.INVISIBLE);
        progressContainer = findViewById(R.id.progressContainer);
        resultLabel = findViewById(R.id.rfid_result_hint);
        progressLabel = findViewById(R.id.progress_text);
        hintLabel = findViewById(R.id.hint);
        hintLabel.setText(DocumentReaderController.getLocalizedString(this, fragment, 2131559885));

        countryFlag = findViewById(R.id.imgFlag);
        chipIcon = findViewById(R.id.chip_icon);
        statusIcon = findViewById(R.id.visual_status_icon);
        flagContainer = findViewById(R.id.flag_holder);

        // Look up the reader view model under the default provider key
        ReaderViewModelFactory factory = new ReaderViewModelFactory(DocumentReaderController.getInstance());
        // The view model comes from this activity's ViewModelStore, so after a configuration
        // change the same instance is returned. Its statusData then restores isReading.
        viewModel = new ViewModelProvider(getViewModelStore(), factory).get(ReaderViewModel.class);
        // A null status counts as not reading.
        isReading = Boolean.TRUE.equals(viewModel.statusData.getValue());

        flagContainer.setVisibility(DocumentReaderController.getInstance().initState.showCountryFlag ? View.VISIBLE : View.INVISIBLE);
        bleIcon.setVisibility(View.INVISIBLE);

        // Flag choice: result type 2 with country "USA" gives flag_all; type 2 with any other
        // country or none gives flag_us; any other type gives flag_eu. The chosen id is also
        // stored as the view's tag.
        int resultType = ResultFormat.getResultType(DocumentReaderController.getInstance().results);
        String cnt = getCountry();
        if (cnt != null && resultType == 2 && cnt.equals("USA")) {
            countryFlag.setImageResource(R.drawable.flag_all);
            countryFlag.setTag(R.drawable.flag_all);
        } else if (resultType == 2) {
            countryFlag.setImageResource(R.drawable.flag_us);
            countryFlag.setTag(R.drawable.flag_us);
        } else {
            countryFlag.setImageResource(R.drawable.flag_eu);
            countryFlag.setTag(R.drawable.flag_eu);
        }

        // resetViewState first lays out the idle screen and animation. If the restored status says
        // reading, setReadingState(true) then switches to the reading layout, and because
        // isReading is already true, no vibration fires.
        updateBleIconVisibility();
        resetViewState();
        if (isReading) {
            setReadingState(true);
        }

        // Every LiveData gets its own observer index, bound to this activity, except messageData,
        // whose ReaderStateObserver is built without it.
        closeButton.setOnClickListener(new SkipButtonClickListener(this, 0));
        viewModel.statusData.observe(this, new RfidActivityObserver(this, 0));
        viewModel.iconData.observe(this, new RfidActivityObserver(this, 1));
        viewModel.progressData.observe(this, new RfidActivityObserver(this, 2));
        viewModel.resultData.observe(this, new RfidActivityObserver(this, 3));
        viewModel.messageData.observe(this, new ReaderStateObserver(1));
        viewModel.photoData.observe(this, new RfidActivityObserver(this, 4));
        viewModel.errorData.observe(this, new RfidActivityObserver(this, 5));
        viewModel.documentData.observe(this, new RfidActivityObserver(this, 6));
        viewModel.scanData.observe(this, new RfidActivityObserver(this, 7));
    }

    public final void setReadingState(boolean lock) {
        // A SecurityException from the vibrator, for example when the vibrate permission is
        // missing, is logged and does not stop the state change.
        if (!isReading && lock) {
            try {
                vibrator.vibrate(getResources().getInteger(R.integer.rfid_vibration_pattern));
            } catch (SecurityException e) {
                DocumentReaderController.getInstance().logger.logError("VIBRATE SecurityException: " + e.getMessage());
            }
        }
        isReading = lock;

        // Entering reading clears the stop-polling flag, hides the close button and progress
        // container, stops both animator sets and starts the chip drawable if it is Animatable.
        // Leaving reading shows the close button again when detection is on, and replays the idle
        // animation.
        if (lock) {
            isNeedToStopPolling = false;
            RfidActivityRunnable runnable = new RfidActivityRunnable(this, 0);
            mainHandler.removeCallbacks(runnable);
            progressLabel.setText(DocumentReaderController.getLocalizedString(this, fragment, 2131559588));
            closeButton.setVisibility(View.INVISIBLE);
            progressContainer.setVisibility(View.GONE);
            // Listeners are removed before cancel, because AnimatorSet.cancel notifies its
            // listeners of cancel and end.
            hideAnimatorSet.removeAllListeners();
            showAnimatorSet.cancel();
            hideAnimatorSet.cancel();
            chipIcon.setImageResource(R.drawable.chip_start);
            if (chipIcon.getDrawable() instanceof Animatable) {
                ((Animatable) chipIcon.getDrawable()).start();
            }
            hintLabel.setText(DocumentReaderController.getLocalizedString(this, fragment, 2131558845));
        } else {
            if (CaptureConfig.isDocumentDetectionEnabled())
                closeButton.setVisibility(View.VISIBLE);
            startAnimation();
        }
    }

    public final void updateBleIconVisibility() {
        // Takes effect only in extended mode, and then only when there is no wrapper, the wrapper
        // is disconnected, or it is a 1110 model reader. The icon is never hidden here, so once
        // shown it stays visible.
        if ((bleWrapper == null || !bleWrapper.isConnected() || CaptureConfig.isModel1110Reader(bleWrapper)) && CaptureConfig.isExtendedModeEnabled()) {
            bleIcon.setVisibility(View.VISIBLE);
        }
    }

    public final boolean isNfcEnabled() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    public final void startAnimation() {
        DispatchRunnable runnable = new DispatchRunnable(this, 22);
        // The delay is 250 while reading and 500 otherwise. Posting queues both animations on the
        // views' message queues instead of running them inline.
        int delay = isReading ? 250 : 500;
        countryFlag.post(new AnimateRunnable(this, delay, 4));
        chipIcon.post(new ResultTask(this, delay, runnable, 5));
    }

    public final void updateNfcState() {
        // For a 1110 reader, the prompt appears in its disable-NFC form while phone NFC is on, and
        // is hidden otherwise. Without extended mode, NFC on hides the prompt and enables
        // foreground dispatch once the controller is initialized and NFC permission is granted,
        // and NFC off shows the enable-NFC form. In extended mode with any other reader, nothing
        // changes.
        if (CaptureConfig.isModel1110Reader(bleWrapper)) {
            if (isNfcEnabled()) {
                updateNfcPrompt(false);
            } else {
                nfcPromptContainer.setVisibility(View.GONE);
            }
        } else if (!CaptureConfig.isExtendedModeEnabled()) {
            if (isNfcEnabled()) {
                nfcPromptContainer.setVisibility(View.GONE);
                if (DocumentReaderController.getInstance().isInitialized() && PermissionUtils.hasPermission(getApplicationContext(), "android.permission.NFC")) {
                    ResultCodes.enableForegroundDispatch(this, nfcAdapter);
                }
            } else {
                updateNfcPrompt(true);
            }
        }
    }

    /**
     * true selects the enable-NFC image and texts, false the disable-NFC ones, each with a
     * built-in drawable as fallback. Both branches rebind the NFC button and replace the close
     * button's listener.
     */
    public final void updateNfcPrompt(boolean lock) {
        nfcPromptContainer.setVisibility(View.VISIBLE);
        if (lock) {
            nfcImage.setImageDrawable(DocReaderUiStyles.getDrawableOrDefault(AnimationImage.RFID_ENABLE_NFC_IMAGE,
                    getResources().getDrawable(R.drawable.rfid_enable_nfc, null)));
            nfcImage.setTag(R.drawable.rfid_enable_nfc);
            nfcDescriptionLabel.setText(DocumentReaderController.getLocalizedString(this, fragment, 2131559566));
            nfcTitleLabel.setText(DocumentReaderController.getLocalizedString(this, fragment, 2131559890));
            enableNfcButton.setText(DocumentReaderController.getLocalizedString(this, fragment, 2131559565));
        } else {
            nfcImage.setImageDrawable(DocReaderUiStyles.getDrawableOrDefault(AnimationImage.RFID_DISABLE_NFC_IMAGE,
                    getResources().getDrawable(R.drawable.rfid_disable_nfc, null)));
            nfcImage.setTag(R.drawable.rfid_disable_nfc);
            nfcDescriptionLabel.setText(DocumentReaderController.getLocalizedString(this, fragment, 2131559510));
            nfcTitleLabel.setText(DocumentReaderController.getLocalizedString(this, fragment, 2131559889));
            enableNfcButton.setText(DocumentReaderController.getLocalizedString(this, fragment, 2131559509));
        }
        // findViewById on the button with its own id returns the button itself.
        enableNfcButton.findViewById(R.id.enable_nfc_button).setOnClickListener(new ClickListener(this, 0));
        closeButton.setOnClickListener(new SkipButtonClickListener(this, 1));
    }

    /**
     * Returns null when there are no results yet. Otherwise it returns what findFieldValue gives
     * for these arguments, which onCreate also allows to be null.
     */
    public static String getCountry() {
        return DocumentReaderController.getInstance().results != null
                ? DocumentReaderController.getInstance().results.findFieldValue(1, -1, -1, false)
                : null;
    }

    /**
     * Fades chipIcon in from transparent while moving Y from three times yStart down to yStart.
     * The single TRANSLATION_X value makes X animate from its current value to -xOffset. For
     * yStart 10 and xOffset 20, Y goes from 30 to 10 and X ends at -20.
     */
    public final ObjectAnimator createFadeSlideAnimator(float yStart, float xOffset) {
        return ObjectAnimator.ofPropertyValuesHolder(chipIcon,
                PropertyValuesHolder.ofFloat(View.ALPHA, 0F, 1F),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_X, -xOffset),
                PropertyValuesHolder.ofFloat(View.TRANSLATION_Y, yStart * 3F, yStart));
    }

    /**
     * Only styles the views: colors, tints, text styles and sizes from the customization settings.
     * Color filters go on layers 0 and 2 of the progress bar's LayerDrawable, so that drawable
     * needs at least three layers or getDrawable throws.
     */
    @Override
    public final void startBleReading() {
        ((LayerDrawable) progressBar.getProgressDrawable()).getDrawable(2).setColorFilter(getResources().getColor(R.color.accent_color), PorterDuff.Mode.SRC);
        // Alpha is forced to 0xFF, so the background is opaque whatever alpha the customized color
        // carries. The same color goes to the root view, the progress container and the NFC
        // prompt.
        int bgColor = ColorUtils.setAlphaComponent((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_PROCESSING_SCREEN_BACKGROUND, getResources()), 0xFF);
        findViewById(android.R.id.content).getRootView().setBackgroundColor(bgColor);
        progressContainer.setBackgroundColor(bgColor);
        nfcPromptContainer.setBackgroundColor(bgColor);
        LayerDrawable drawable = (LayerDrawable) progressBar.getProgressDrawable();
        drawable.getDrawable(2).setColorFilter((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR, getResources()),
                PorterDuff.Mode.SRC);
        drawable.getDrawable(0).setColorFilter((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_BAR_BACKGROUND, getResources()),
                PorterDuff.Mode.SRC_OVER);
        loadingBar.getIndeterminateDrawable().setColorFilter((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_PROCESSING_SCREEN_LOADING_BAR, getResources()),
                PorterDuff.Mode.SRC_ATOP);
        hintLabel.getBackground().setTint((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, getResources()));
        hintLabel.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_PROCESSING_SCREEN_HINT_LABEL_TEXT, getResources()));
        progressLabel.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, getResources()));
        resultLabel.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_PROCESSING_SCREEN_RESULT_LABEL_TEXT, getResources()));
        nfcTitleLabel.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_ENABLE_NFC_TITLE_TEXT, getResources()));
        nfcDescriptionLabel.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_ENABLE_NFC_DESCRIPTION_TEXT, getResources()));
        DocReaderUiStyles.applyTextStyle(TextSettingKey.RFID_PROCESSING_SCREEN_HINT_LABEL, this, hintLabel);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.RFID_PROCESSING_SCREEN_PROGRESS_LABEL, this, progressLabel);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.RFID_PROCESSING_SCREEN_RESULT_LABEL, this, resultLabel);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.RFID_ENABLE_NFC_TITLE_TEXT, this, nfcTitleLabel);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.RFID_ENABLE_NFC_DESCRIPTION_TEXT, this, nfcDescriptionLabel);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.RFID_ENABLE_NFC_BUTTON_TEXT, this, enableNfcButton);
        DocReaderUiStyles.applyTextSize(TextSettingKey.RFID_PROCESSING_SCREEN_HINT_LABEL, this, hintLabel);
        DocReaderUiStyles.applyTextSize(TextSettingKey.RFID_PROCESSING_SCREEN_PROGRESS_LABEL, this, progressLabel);
        DocReaderUiStyles.applyTextSize(TextSettingKey.RFID_PROCESSING_SCREEN_RESULT_LABEL, this, resultLabel);
        DocReaderUiStyles.applyTextSize(TextSettingKey.RFID_ENABLE_NFC_TITLE_TEXT, this, nfcTitleLabel);
        DocReaderUiStyles.applyTextSize(TextSettingKey.RFID_ENABLE_NFC_DESCRIPTION_TEXT, this, nfcDescriptionLabel);
        DocReaderUiStyles.applyTextSize(TextSettingKey.RFID_ENABLE_NFC_BUTTON_TEXT, this, enableNfcButton);
        enableNfcButton.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_ENABLE_NFC_BUTTON_TEXT, getResources()));
        enableNfcButton.getBackground().setColorFilter((int) DocReaderUiStyles.getColorValue(CustomizationColor.RFID_ENABLE_NFC_BUTTON_BACKGROUND, getResources()),
                PorterDuff.Mode.SRC_ATOP);
    }

    /**
     * Does nothing while phone NFC is enabled. If the wrapper already has its maximum MTU, the
     * callback is told directly with 512; otherwise the wrapper is asked for the maximum.
     * notifyIfConnected calls this only after checking that bleWrapper is non-null and connected.
     */
    public final void requestMtu() {
        if (isNfcEnabled()) return;
        if (bleWrapper.isMtuValueMax()) {
            bleCallback.onMtuChanged(512);
        } else {
            bleWrapper.requestMaxMtu();
        }
    }

    /**
     * Returns the screen to its idle layout: the default hint, cleared progress text, a hidden
     * progress container, and the chip_none image (also stored as the tag), followed by the idle
     * animation.
     */
    public final void resetViewState() {
        String hint = DocumentReaderController.getLocalizedString(this, fragment, 2131559885);
        if (CaptureConfig.isDocumentDetectionEnabled())
            closeButton.setVisibility(View.VISIBLE);

        progressLabel.setText(null);
        hintLabel.setText(hint);
        progressContainer.setVisibility(View.GONE);
        chipIcon.setImageResource(R.drawable.chip_none);
        chipIcon.setTag(R.drawable.chip_none);
        startAnimation();
    }

    @Override
    public final void onResume() {
        super.onResume();

        DocumentReaderController.getInstance().logger.logInfo("onResume");
        // Styling is reapplied on every resume, before the NFC state is evaluated.
        startBleReading();
        // A failed registration is only logged, so resume still reaches updateNfcState. onPause
        // then logs the matching unregister failure.
        try {
            IntentFilter intentFilter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            registerReceiver(nfcStateReceiver, intentFilter);
        } catch (Exception e) {
            DocumentReaderController.getInstance().logger.logErrorException(e);
        }
        updateNfcState();
    }

    @Override
    public final void notifyIfConnected() {
        // With an existing session, the base class takes over. Otherwise a connected reader turns
        // the icon on and then takes one step: it replays device-connected if the battery was
        // already requested, reads the battery on a 1120 reader, or negotiates the MTU.
        updateBleIconVisibility();
        updateNfcState();
        if (viewModel.session != null) {
            super.notifyIfConnected();
        } else if (bleWrapper != null && bleWrapper.isConnected()) {
            bleIcon.setImageResource(R.drawable.ic_bluethooth_on);
            if (batteryValueRequested) {
                bleCallback.onDeviceConnected(null);
            } else if (CaptureConfig.isModel1120Reader(bleWrapper)) {
                DocumentReaderController.getInstance().logger.logInfo("Read battery level");
                bleWrapper.readBatteryLevel();
            } else {
                DocumentReaderController.getInstance().logger.logInfo("Request new mtu");
                requestMtu();
            }
        }
    }

    @Override
    public final void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DocumentReaderController.getInstance().logger.logInfo("onNewIntent");
        String action = intent.getAction();
        // Only TECH_DISCOVERED intents build a tag from the intent. Any other intent reuses
        // viewModel.session as the tag, which may be null.
        boolean isNfcProcessing = action != null && action.equals("android.nfc.action.TECH_DISCOVERED");

        DocumentReaderController.getInstance().logger.logInfo("Intent received");
        // The chip-detected event is sent before the intent is checked, so it also fires for
        // intents that are dropped below.
        if (callback != null) {
            PluginContext.sendEvent("", "rfidOnChipDetectedEvent");
        }

        IUniversalNfcTag tag;

        if (isNfcProcessing) {
            String action2 = intent.getAction();
            DocumentReaderController.getInstance().logger.logInfo("NfcAdapter.ACTION: " + action2);
            if (action2 == null) {
                isNeedToStopPolling = false;
                return;
            } else if (!action2.equals("android.nfc.action.TECH_DISCOVERED")) {
                isNeedToStopPolling = false;
                return;
            } else {
                DocumentReaderController.getInstance().logger.logInfo("Chip reading started!");
                Tag currentTag = intent.getParcelableExtra("android.nfc.extra.TAG");
                DocumentReaderController.getInstance().logger.logInfo("nfcTag extracted from NfcAdapter.EXTRA_TAG");
                // Each early return clears the stop-polling flag and starts no reading, for
                // example when the tag extra is missing or the tag does not support IsoDep.
                if (currentTag == null) {
                    isNeedToStopPolling = false;
                    return;
                } else {
                    IsoDep isoDep = IsoDep.get(currentTag);
                    DocumentReaderController.getInstance().logger.logInfo("IsoDep.get(nfcTag) successful");
                    if (isoDep == null) {
                        isNeedToStopPolling = false;
                        return;
                    } else {
                        DocumentReaderController.getInstance().logger.logInfo("Passing to fragment");
                        // The timeout comes from rfidConfig.tagTimeout, or is -1 when no config
                        // was passed.
                        tag = new IsoDepTag(isoDep, rfidConfig != null ? rfidConfig.tagTimeout : -1.0F);
                    }
                }
            }
        } else {
            tag = viewModel.session;
        }

        ReaderViewModel viewModel = this.viewModel;
        HologramAnimator handler = DocReaderHolder.getUniversalDataTransceiver().scenarioHandler;
        // Pending view model messages are dropped and statusData is set to true, the value
        // onCreate reads to restore isReading after recreation, before reading starts with the
        // shared transceiver's scenario handler.
        viewModel.handler.removeCallbacksAndMessages(null);
        viewModel.statusData.setValue(Boolean.TRUE);
        ReaderEventListener listener = new ReaderEventListener(viewModel);
        viewModel.config.startNfcReading(tag, listener, handler);
        isNeedToStopPolling = false;
    }

    @Override
    public final void handleBackPress() {
        // The flag is set first so that disconnectBle stops polling. The transceiver's tag and the
        // channel's pending responses and latches are cleared before the screen finishes with
        // result code 3.
        isNeedToStopPolling = true;
        DocReaderHolder.getUniversalDataTransceiver().nfcTag = null;
        MessageChannel channel = MessageChannel.getInstance();
        ((HashMap) channel.responses).clear();
        ((HashMap) channel.latches).clear();
        disconnectBle();
        DocumentReaderController.getInstance().finishWithResult(this, 3, null);
    }

    @Override
    public final void onPause() {
        super.onPause();
        DocumentReaderController.getInstance().logger.logInfo("onPause");
        // Turns off the foreground dispatch that updateNfcState may have enabled, which has to
        // happen before the activity leaves the foreground.
        if (isNfcEnabled() && PermissionUtils.hasPermission(getApplicationContext(), "android.permission.NFC") && nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
            DocumentReaderController.getInstance().logger.logInfo("NFC adapter dispatch disabled");
        }
        // unregisterReceiver throws if the receiver is not registered, for example after a failed
        // registration in onResume, so the error is logged instead.
        try {
            unregisterReceiver(nfcStateReceiver);
        } catch (Exception e) {
            DocumentReaderController.getInstance().logger.logErrorException(e);
        }
        if (bleWrapper != null) {
            bleWrapper.removeCallback(bleCallback);
        }
        // Listeners are removed before cancel so that cancelling fires no end callbacks while
        // paused.
        hideAnimatorSet.removeAllListeners();
        hideAnimatorSet.cancel();
        DocumentReaderController.getInstance().logger.logInfo("OnPause: all reg_done");
    }

    @Override
    public final void onBackPressed() {
        handleBackPress();
    }

    @Override
    public final void disconnectBle() {
        DocumentReaderController.getInstance().logger.logInfo("completeUsingBleDevice: isNeedToStopPolling=" + isNeedToStopPolling);
        // Polling is stopped only when the flag is set, while the base disconnect runs in every
        // case.
        if (bleWrapper != null && isNeedToStopPolling) {
            DocumentReaderController.getInstance().logger.logInfo("Stop polling");
            bleWrapper.stopPolling();
        }
        super.disconnectBle();
    }

    @Override
    public final boolean isReaderReady() {
        // Runs only after the base checks pass. The checks, in order, are: no NFC adapter while
        // shouldUseVideoPreview is false, shouldUseVideoPreview true without the external reader
        // API, and shouldUseVideoPreview false without NFC permission. The first match sets the
        // stop-polling flag, finishes with result code 4 and error 600, clears callback and
        // returns false.
        if (!super.isReaderReady()) return false;
        boolean error = true;
        String msg = null;

        if (nfcAdapter == null && !CaptureConfig.shouldUseVideoPreview()) {
            msg = "Please, turn on parameter uvTorchEnable from functionality to read RFID with torch";
        } else if (CaptureConfig.shouldUseVideoPreview() && !ReaderConfig.isRegulaBleAvailable()) {
            msg = "BTDevice API is absent. You should include BTDevice API to your project for working with external Rfid device.";
        } else if (!CaptureConfig.shouldUseVideoPreview() && !PermissionUtils.hasPermission(getApplicationContext(), "android.permission.NFC")) {
            msg = "android.permission.NFC permission is missing in the AndroidManifest.xml";
        } else {
            error = false;
        }

        if (error) {
            isNeedToStopPolling = true;
            DocumentReaderController.getInstance().logger.logInfo(msg);
            DocumentReaderController.getInstance().finishWithResult(this, 4, new ErrorInfo(600, msg));
            callback = null;
            return false;
        }
        return true;
    }

    @Override
    public final BleCallback getBleCallback() {
        return bleCallback;
    }

    @Override
    public final boolean shouldUseBle() {
        // The same extended-mode switch also governs the BLE icon and the NFC prompt logic above.
        return CaptureConfig.isExtendedModeEnabled();
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Drops every pending callback and message on the main handler, so nothing still queued
        // there runs after destruction.
        mainHandler.removeCallbacksAndMessages(null);
    }
}
