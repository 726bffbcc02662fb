/*
 * Runs the on-screen step that engages a holder device and retrieves its data over NFC or BLE,
 * then reports the outcome. onCreate builds an EngageViewModel from the retrieve request and
 * document list held by DocReaderHolder's session sender, binds the views and observes the model's
 * live data. onResume checks that NFC or the external BLE API is available, styles the UI,
 * registers the adapter-state receiver and enables NFC foreground dispatch. onNewIntent turns a
 * discovered tag into an IsoDepTag and starts either engagement or direct NFC retrieval.
 * onEngageFinished and onProcessingFinished send results either to the controller's result
 * listener (engage-only mode) or to DocumentReaderController.finishWithResult, and onPause undoes
 * what onResume set up.
 */
package com.ralnevio.documentreader.api;

import app.util.CaptureConfig;
import app.util.DocReaderUiStyles;
import app.util.PermissionUtils;
import util.ResultCodes;

import android.Manifest;
import android.animation.AnimatorSet;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.PorterDuff;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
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

import androidx.core.content.res.ResourcesCompat;
import androidx.core.graphics.ColorUtils;
import androidx.lifecycle.ViewModelProvider;

import com.ralnevio.documentreader.api.nfc.IUniversalNfcTag;
import com.ralnevio.documentreader.api.nfc.IsoDepTag;

import app.engage.EngageCallback;
import app.engage.EngageState;
import app.engage.EngageViewModel;
import app.config.binding.PluginContext;
import app.config.binding.ResultListener;
import app.config.binding.RfidPropertyKey;
import app.camera.DispatchReceiver;
import app.liveness.DocumentData;
import app.tasks2.ResultTask;
import app.ui.tasks.DispatchRunnable;
import mdl.DocumentList;
import mdl.SessionInfo;
import common.RetrieveDataProperty;
import callback.BleCallback;
import factory.RequestBuilder;
import anim.AnimateRunnable;
import enums.CustomizationColor;
import enums.AnimationImage;
import retrieval.RetrievalMode;
import enums.TextSettingKey;
import errors.ErrorInfo;
import app.channel.MessageChannel;
import callbacks.ResultCallback;

import java.util.HashMap;

public class MdlReadActivity extends BaseBleActivity {
    public static final int INITIAL_VALUE = 0;
    /**
     * Read by disconnectBle to decide whether BLE polling is stopped. handleBackPress and the
     * failure path of onResume set it true; onNewIntent sets it false on every exit, so after a
     * tag intent has been handled disconnectBle leaves polling running.
     */
    public boolean isNeedToStopPolling = true;
    /**
     * Acquired in onCreate and null on devices without NFC hardware; isNfcEnabled and onResume
     * guard against that.
     */
    public NfcAdapter nfcAdapter;
    public Vibrator vibrator;
    /**
     * Set in onCreate only when the controller's current callback is an RfidPropertyKey. While
     * non-null, every new intent emits "rfidOnChipDetectedEvent"; it is cleared after a processing
     * or availability error has been reported.
     */
    public RfidPropertyKey rfidReader;
    /**
     * Obtained through ViewModelProvider, so it outlives activity recreation and carries the
     * engagement state across it.
     */
    public EngageViewModel viewModel;
    public ImageView primaryImageView;
    public ImageView secondaryImageView;
    public ImageView failureImageView;
    public ImageView statusIcon;
    public TextView resultLabel;
    public TextView progressLabel;
    public TextView hintLabel;
    public Button enableNfcButton;
    public ImageButton cancelButton;
    public ImageView connectionIcon;
    public ProgressBar progressBar;
    public View statusOverlay;
    public View processingOverlay;
    public View bottomBar;
    public View nfcContainer;
    public ImageView nfcImageView;
    public TextView nfcTitleText;
    public TextView nfcDescriptionText;
    /**
     * Cancelled and stripped of listeners in onPause; the second set below only loses its
     * listeners there and is not cancelled.
     */
    public final AnimatorSet animatorSet = new AnimatorSet();
    public AnimatorSet secondAnimatorSet = new AnimatorSet();
    /**
     * When true, onResume clears it and runs setImagesAndAnimate once.
     */
    public boolean pendingAnimation = false;
    /**
     * Picks the 250 ms or 500 ms animation delay in setImagesAndAnimate and decides in onCreate
     * whether nfcResult is observed; the retry path of onProcessingFinished resets it to false.
     */
    public boolean isReadingInProgress;
    /**
     * Taken from the "EngageOnly" intent extra. When true, errors and results go to the
     * controller's result listener via onEngageFinished instead of finishWithResult.
     */
    public boolean engageOnly;

    /**
     * Registered for NfcAdapter.ACTION_ADAPTER_STATE_CHANGED in onResume and unregistered in
     * onPause.
     */
    public final DispatchReceiver adapterStateReceiver = new DispatchReceiver(this, 1);

    @Override
    public final void disconnectBle() {
        // Polling is stopped only when a BLE wrapper exists and the flag allows it; the base
        // disconnect runs in every case.
        DocumentReaderController.getInstance().logger.logInfo("completeUsingBleDevice: isNeedToStopPolling=" + isNeedToStopPolling);

        if (bleWrapper != null && isNeedToStopPolling) {
            DocumentReaderController.getInstance().logger.logInfo("Stop polling");
            bleWrapper.stopPolling();
        }
        super.disconnectBle();
    }

    @Override
    public final BleCallback getBleCallback() {
        // Returns the field declared below; instance field initialisers run before any method can
        // be called, so it is never null here.
        return bleCallback;
    }

    @Override
    public final boolean isReaderReady() {
        // Adds no condition of its own; the result always equals the base class result.
        if (!super.isReaderReady()) {
            return false;
        }
        return true;
    }

    /**
     * Handed to bleWrapper.removeCallback in onPause and also called directly:
     * onDeviceConnected(null) when the battery value was already requested, and onMtuChanged(512)
     * when the MTU is already at its maximum.
     */
    public final FlashListener bleCallback = new FlashListener(this, 1);

    @Override
    public final void notifyIfConnected() {
        // The icon and NFC prompt are refreshed before the session check, so they update even when
        // the base class handles the rest.
        updateConnectionIcon();
        updateNfcState();
        // With an existing session the base class takes over. Otherwise, for a connected wrapper,
        // the indicator turns on and the next setup step is chosen: report the connection if the
        // battery value was already requested, read the battery level on a 1120-model reader, or
        // negotiate the MTU on other readers.
        if (viewModel.session != null) {
            super.notifyIfConnected();
        } else {
            if (bleWrapper != null && bleWrapper.isConnected()) {
                connectionIcon.setImageResource(R.drawable.regula_sdk_ic_indicator_on);
                if (batteryValueRequested) {
                    bleCallback.onDeviceConnected(null);
                } else {
                    if (CaptureConfig.isModel1120Reader(bleWrapper)) {
                        DocumentReaderController.getInstance().logger.logInfo("Read battery level");
                        bleWrapper.readBatteryLevel();
                    } else {
                        DocumentReaderController.getInstance().logger.logInfo("Request new mtu");
                        requestMtu();
                    }
                }
            }
        }
    }

    @Override
    public final void startBleReading() {
        // Applies the configured colours, text styles and text sizes to the processing screen and
        // NFC prompt; onResume calls it on every resume, so customisation changes take effect the
        // next time the screen comes back.
        int bgColor = (int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_PROCESSING_SCREEN_BACKGROUND, getResources());
        // Background is always drawn fully opaque
        int bgColorNoAlpha = ColorUtils.setAlphaComponent(bgColor, 255);
        // The same opaque colour is set on the root view, the processing overlay and the NFC
        // container so no layer shows through another.
        findViewById(android.R.id.content).getRootView().setBackgroundColor(bgColorNoAlpha);
        processingOverlay.setBackgroundColor(bgColorNoAlpha);
        nfcContainer.setBackgroundColor(bgColorNoAlpha);
        // SRC_ATOP tints only the pixels the indeterminate drawable already paints, keeping its
        // shape.
        progressBar.getIndeterminateDrawable().setColorFilter((int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_PROCESSING_SCREEN_LOADING_BAR, getResources()), PorterDuff.Mode.SRC_ATOP);
        hintLabel.getBackground().setTint((int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_PROCESSING_SCREEN_HINT_LABEL_BACKGROUND, getResources()));
        hintLabel.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_PROCESSING_SCREEN_HINT_LABEL_TEXT, getResources()));
        progressLabel.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_PROCESSING_SCREEN_PROGRESS_LABEL_TEXT, getResources()));
        resultLabel.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_PROCESSING_SCREEN_RESULT_LABEL_TEXT, getResources()));
        nfcTitleText.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_ENABLE_NFC_TITLE_TEXT, getResources()));
        nfcDescriptionText.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_ENABLE_NFC_DESCRIPTION_TEXT, getResources()));

        DocReaderUiStyles.applyTextStyle(TextSettingKey.MDL_PROCESSING_SCREEN_HINT_LABEL, this, hintLabel);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.MDL_PROCESSING_SCREEN_PROGRESS_LABEL, this, progressLabel);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.MDL_PROCESSING_SCREEN_RESULT_LABEL, this, resultLabel);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.MDL_ENABLE_NFC_TITLE_TEXT, this, nfcTitleText);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.MDL_ENABLE_NFC_DESCRIPTION_TEXT, this, nfcDescriptionText);
        DocReaderUiStyles.applyTextStyle(TextSettingKey.MDL_ENABLE_NFC_BUTTON_TEXT, this, enableNfcButton);

        DocReaderUiStyles.applyTextSize(TextSettingKey.MDL_PROCESSING_SCREEN_HINT_LABEL, this, hintLabel);
        DocReaderUiStyles.applyTextSize(TextSettingKey.MDL_PROCESSING_SCREEN_PROGRESS_LABEL, this, progressLabel);
        DocReaderUiStyles.applyTextSize(TextSettingKey.MDL_PROCESSING_SCREEN_RESULT_LABEL, this, resultLabel);
        DocReaderUiStyles.applyTextSize(TextSettingKey.MDL_ENABLE_NFC_TITLE_TEXT, this, nfcTitleText);
        DocReaderUiStyles.applyTextSize(TextSettingKey.MDL_ENABLE_NFC_DESCRIPTION_TEXT, this, nfcDescriptionText);
        DocReaderUiStyles.applyTextSize(TextSettingKey.MDL_ENABLE_NFC_BUTTON_TEXT, this, enableNfcButton);

        enableNfcButton.setTextColor((int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_ENABLE_NFC_BUTTON_TEXT, getResources()));
        // The button background is tinted with a colour filter, in the same way as the progress
        // bar.
        enableNfcButton.getBackground().setColorFilter((int) DocReaderUiStyles.getColorValue(CustomizationColor.MDL_ENABLE_NFC_BUTTON_BACKGROUND, getResources()), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public final boolean shouldUseBle() {
        // BLE is used exactly when extended mode is enabled.
        return CaptureConfig.isExtendedModeEnabled();
    }

    @Override
    public final void checkBleAndLocation() {
        // Delegates to the view model; onBleEnableCancelled also calls this, so dismissing the
        // enable prompt starts engagement again.
        viewModel.startBleEngagement(this);
    }

    /**
     * Does nothing in BLE mode. For a 1110-model reader, enabled NFC shows the prompt in its
     * disabled variant and disabled NFC hides it. Without extended mode, enabled NFC hides the
     * prompt and turns on foreground dispatch, while disabled NFC shows the enable prompt. In
     * extended mode with any other reader nothing changes.
     */
    public final void updateNfcState() {
        if (!viewModel.isBleMode()) {
            if (CaptureConfig.isModel1110Reader(bleWrapper)) {
                if (isNfcEnabled()) {
                    setNfcPromptState(false);
                } else {
                    nfcContainer.setVisibility(View.GONE);
                }
            } else if (!CaptureConfig.isExtendedModeEnabled()) {
                if (isNfcEnabled()) {
                    nfcContainer.setVisibility(View.GONE);
                    // Foreground dispatch needs both an initialised DocumentReaderController and the NFC
                    // permission. If either is missing, the prompt stays hidden and nothing is
                    // dispatched.
                    if (DocumentReaderController.getInstance().isInitialized() &&
                            PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.NFC)) {
                        // Boolean.TRUE.equals treats a null live-data value as not yet enabled, so
                        // dispatch is enabled on the first pass.
                        if (!Boolean.TRUE.equals(viewModel.nfcEnabled.getValue())) {
                            ResultCodes.enableForegroundDispatch(this, nfcAdapter);
                        }
                    }
                } else {
                    setNfcPromptState(true);
                }
            }
        }
    }

    /**
     * Always makes the prompt visible; on=true shows the enable-NFC image and texts, false the
     * NFC-disabled ones and the NFC/Bluetooth button label. The click listener is attached on each
     * call; the button itself has the id button, so the lookup finds it (View.findViewById also
     * matches the view it is called on).
     */
    public final void setNfcPromptState(boolean on) {
        nfcContainer.setVisibility(View.VISIBLE);
        if (on) {
            nfcImageView.setImageDrawable(DocReaderUiStyles.getDrawableOrDefault(AnimationImage.MDL_ENABLE_NFC_IMAGE,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.regula_sdk_nfc_icon_on, null)));
            // The tag holds the fallback resource id whichever drawable getDrawableOrDefault
            // returned, so it records only the chosen variant.
            nfcImageView.setTag(R.drawable.regula_sdk_nfc_icon_on);
            nfcDescriptionText.setText(DocumentReaderController.getInstance().getLocalizedString(this, fragment, R.string.regula_sdk_enable_nfc_to_scan_description));
            nfcTitleText.setText(DocumentReaderController.getInstance().getLocalizedString(this, fragment, R.string.regula_sdk_enable_nfc));
            enableNfcButton.setText(DocumentReaderController.getInstance().getLocalizedString(this, fragment, R.string.regula_sdk_enable_nfc_button));
        } else {
            nfcImageView.setImageDrawable(DocReaderUiStyles.getDrawableOrDefault(AnimationImage.MDL_DISABLE_NFC_IMAGE,
                    ResourcesCompat.getDrawable(getResources(), R.drawable.regula_sdk_nfc_icon_off, null)));
            nfcImageView.setTag(R.drawable.regula_sdk_nfc_icon_off);
            nfcDescriptionText.setText(DocumentReaderController.getInstance().getLocalizedString(this, fragment, R.string.regula_sdk_nfc_disabled));
            nfcTitleText.setText(DocumentReaderController.getInstance().getLocalizedString(this, fragment, R.string.regula_sdk_nfc));
            enableNfcButton.setText(DocumentReaderController.getInstance().getLocalizedString(this, fragment, R.string.regula_sdk_enable_nfc_bluetooth));
        }

        (enableNfcButton.findViewById(R.id.button)).setOnClickListener(new ReadButtonListener(this, 1));
    }

    /**
     * In engage-only mode a missing error is replaced with code 900, whose message depends on the
     * action: 6 gives "mDL reader timeout", 3 gives "Cancel by user", and any other action an
     * empty message. For example, finishWithError(3, null) delivers ErrorInfo(900, "Cancel by
     * user") to onEngageFinished. Otherwise the pending request and document list are cleared and
     * the controller finishes with the action and the error as given, which may be null.
     */
    public final void finishWithError(int action, ErrorInfo ex) {
        if (engageOnly) {
            if (ex == null) {
                String errMessage = "";
                if (action == 6) {
                    errMessage = "mDL reader timeout";
                } else if (action == 3) {
                    errMessage = "Cancel by user";
                }
                ex = new ErrorInfo(900, errMessage);
            }
            // The error passed here is never null, so onEngageFinished gets past its both-null
            // guard.
            onEngageFinished(null, ex);
        } else {
            DocReaderHolder.getSessionSender().retrieveRequest = null;
            DocReaderHolder.getSessionSender().documentList = null;
            DocumentReaderController.getInstance().finishWithResult(this, action, ex);
        }
    }

    /**
     * Only ever makes the icon visible: in extended mode, when no reader is connected or the
     * reader is a 1110 model. onCreate hides the icon first, so the icon stays hidden when these
     * conditions are not met.
     */
    public final void updateConnectionIcon() {
        if ((bleWrapper == null || !bleWrapper.isConnected() || CaptureConfig.isModel1110Reader(bleWrapper)) &&
                CaptureConfig.isExtendedModeEnabled()) {
            connectionIcon.setVisibility(View.VISIBLE);
        }
    }

    public final boolean isNfcEnabled() {
        return nfcAdapter != null && nfcAdapter.isEnabled();
    }

    /**
     * Ignores a call in which both device list and error are null. In engage-only mode the
     * listener is read before resetSession runs, then called with both arguments, after which the
     * activity finishes and static state is cleared. Otherwise a missing list posts error 400, and
     * the SessionInfo matching the view model's chosen retrieval mode decides the next step: NFC
     * starts retrieval with a null tag, BLE stores the list as the pending session and starts BLE
     * engagement, and no match or any other type posts error 900.
     */
    public final void onEngageFinished(DocumentList bleDevice, ErrorInfo exception) {
        if (bleDevice == null && exception == null) {
            return;
        }
        if (engageOnly) {
            DocumentReaderController.getInstance().logger.logInfo("onEngageFinished");
            DocReaderHolder.getSessionSender().retrieveRequest = null;
            DocReaderHolder.getSessionSender().documentList = null;
            DocumentReaderController instance = DocumentReaderController.getInstance();
            ResultListener resultListener = instance.resultListener;
            instance.resetSession();

            if (resultListener != null) {
                resultListener.onError(bleDevice, exception);
            }
            finish();
            DocumentReaderController.clearStaticState();
            return;
        }
        if (bleDevice == null) {
            viewModel.postError(new ErrorInfo(400, "DeviceEngagement is null"));
            return;
        }
        // A null bleDevice on the view model means findByType receives null as the retrieval mode.
        SessionInfo dataGroup = bleDevice.findByType(viewModel.bleDevice != null ? viewModel.bleDevice.deviceRetrieval : null);
        if (dataGroup == null) {
            viewModel.postError(new ErrorInfo(900, "DataRetrievalType not supported"));
        } else if (dataGroup.type == RetrievalMode.NFC.getValue()) {
            viewModel.state.setValue(EngageState.READING_NFC);
            EngageCallback callback = new EngageCallback(viewModel);
            viewModel.readerConfig.startRetrievalNfc(null, null, viewModel.bleDevice, callback);
        } else if (dataGroup.type == RetrievalMode.BLE.getValue()) {
            viewModel.pendingSession = bleDevice;
            viewModel.startBleEngagement(this);
        } else {
            viewModel.postError(new ErrorInfo(900, "DataRetrievalType not supported"));
        }
    }

    /**
     * Ignores a call in which both transaction and error are null, then clears the progress text
     * and hides the bar. In BLE mode, or when the session sender is inactive, an error finishes
     * with action 4 and a success with action 0. With an active sender outside BLE mode the screen
     * resets for another attempt instead; this branch does not look at transaction or exception.
     */
    public final void onProcessingFinished(DocumentData transaction, ErrorInfo exception) {
        if (transaction == null && exception == null) {
            return;
        }

        progressLabel.setText(null);
        progressBar.setVisibility(View.GONE);

        if (viewModel.isBleMode()) {
            if (exception != null) {
                DocumentReaderController.getInstance().logger.logInfo("Processing finished: finished with 4 action, exception: " + exception);
                finishWithError(4, exception);
                rfidReader = null;
            } else {
                finishWithError(0, null);
            }
        } else if (DocReaderHolder.getSessionSender().active) {
            // Setting each live-data value to null notifies active observers, so observers receive
            // null from each of these values before the next attempt.
            viewModel.state.setValue(null);
            viewModel.nfcResult.setValue(null);
            viewModel.progress.setValue(null);
            viewModel.result.setValue(null);
            viewModel.error.setValue(null);
            // The timeout is rescheduled because the session continues after the failed attempt.
            viewModel.scheduleTimeout();
            isReadingInProgress = false;
            // The delayed runnable fires after the configured error display time; onDestroy
            // removes it if the activity goes away first.
            mainHandler.postDelayed(new ReaderTaskRunnable(this, 5),
                    getResources().getInteger(R.integer.regula_sdk_error_fullscreen_duration));
            String titleText = DocumentReaderController.getInstance().getLocalizedString(this, fragment, R.string.regula_sdk_try_again);
            Drawable errorDrawable = DocReaderUiStyles.getDrawableOrDefault(AnimationImage.MDL_PROCESSING_SCREEN_FAILURE_IMAGE,
                    getDrawable(R.drawable.regula_sdk_ic_failure));
            resultLabel.setText(titleText);
            failureImageView.setImageDrawable(errorDrawable);
            // Only animated drawables are started; a static failure image is shown as is.
            if (failureImageView.getDrawable() instanceof Animatable) {
                ((Animatable) failureImageView.getDrawable()).start();
            }
            processingOverlay.setVisibility(View.VISIBLE);
            // bringToFront keeps the overlay above its sibling views while the retry message is
            // shown.
            processingOverlay.bringToFront();
        } else {
            if (exception != null) {
                DocumentReaderController.getInstance().logger.logInfo("Processing finished: finished with 4 action, exception: " + exception);
                finishWithError(4, exception);
                rfidReader = null;
            } else {
                finishWithError(0, null);
            }
        }
    }

    /**
     * Skipped while NFC is enabled. If the wrapper already reports the maximum MTU, the callback
     * is invoked directly with 512 instead of starting a new negotiation.
     */
    public final void requestMtu() {
        if (isNfcEnabled()) {
            return;
        }

        if (bleWrapper.isMtuValueMax()) {
            bleCallback.onMtuChanged(512);
            return;
        }

        bleWrapper.requestMaxMtu();
    }

    /**
     * Does nothing in BLE mode. Both animations are posted to their image views with the same
     * delay, 250 ms when a read was already in progress at creation and 500 ms otherwise; only the
     * second gets the completion task.
     */
    public final void setImagesAndAnimate() {
        DocumentReaderController.getInstance().logger.logInfo("setImagesAndAnimate");
        if (viewModel.isBleMode()) {
            return;
        }
        DispatchRunnable completionTask = new DispatchRunnable(this, 21);
        int delay = isReadingInProgress ? 250 : 500;
        primaryImageView.post(new AnimateRunnable(this, delay, 3));
        secondaryImageView.post(new ResultTask(this, delay, completionTask, 4));
    }

    @Override
    public final void onBackPressed() {
        // The system back key takes the same path as other back handling, stopping polling and
        // finishing with action 3.
        handleBackPress();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // The adapter is looked up before super.onCreate so it is already set while the base class
        // initialises.
        nfcAdapter = NfcAdapter.getDefaultAdapter(this);
        super.onCreate(savedInstanceState);

        boolean useTaskResult = false;

        // Both extras default to false, and a missing intent leaves them false.
        Intent intent = getIntent();
        if (intent != null) {
            engageOnly = intent.getBooleanExtra("EngageOnly", false);
            useTaskResult = intent.getBooleanExtra("RetrievalOnly", false);
        }

        // If the activity is already marked as finishing, it stops before inflating the layout or
        // creating the view model.
        if (finishing) {
            return;
        }

        vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);

        ResultCallback currentTask = DocumentReaderController.getInstance().currentCallback;
        if (currentTask instanceof RfidPropertyKey) {
            rfidReader = (RfidPropertyKey) currentTask;
        }

        setContentView(R.layout.regula_sdk_activity_read);

        // Storage modes 2, 3 and 4 lock sensor landscape and mode 1 locks portrait; any other
        // value leaves orientation unchanged.
        if (CaptureConfig.getStorageMode() == 2 ||
                CaptureConfig.getStorageMode() == 3 ||
                CaptureConfig.getStorageMode() == 4) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        } else if (CaptureConfig.getStorageMode() == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        }

        // nfcContainer is assigned inside this expression, so the prompt container exists before
        // its children are looked up.
        nfcTitleText = (nfcContainer = findViewById(R.id.nfcPrompt)).findViewById(R.id.nfcPromptTitle);

        nfcDescriptionText = nfcContainer.findViewById(R.id.nfcPromptText);

        enableNfcButton = findViewById(R.id.button);

        nfcImageView = nfcContainer.findViewById(R.id.nfcPromptImage);
        cancelButton = findViewById(R.id.cancelButton);
        progressBar = findViewById(R.id.progressBar);
        connectionIcon = findViewById(R.id.connectionIcon);
        statusIcon = findViewById(R.id.statusIcon);
        bottomBar = findViewById(R.id.bottomBar);

        // INVISIBLE hides the cancel button but keeps its space in the layout.
        if (!CaptureConfig.isDocumentDetectionEnabled()) {
            cancelButton.setVisibility(View.INVISIBLE);
        }

        processingOverlay = findViewById(R.id.overlayProcessing);
        resultLabel = findViewById(R.id.resultText);
        progressLabel = findViewById(R.id.progressText);
        hintLabel = findViewById(R.id.hintText);
        hintLabel.setText(DocumentReaderController.getInstance().getLocalizedString(this, fragment, R.string.regula_sdk_hold_smartphone_still));
        primaryImageView = findViewById(R.id.primaryImage);
        secondaryImageView = findViewById(R.id.secondaryImage);
        failureImageView = findViewById(R.id.failureImage);
        statusOverlay = findViewById(R.id.overlayStatus);

        DocumentList docList;
        // The casts require the session sender to hold a RetrieveDataProperty and a DocumentList
        // (or null). ViewModelProvider invokes the factory only when no EngageViewModel exists in
        // this store, so after recreation the existing model is returned and these builder values
        // go unused.
        RetrieveDataProperty retrieval = (RetrieveDataProperty) DocReaderHolder.getSessionSender().retrieveRequest;
        docList = (DocumentList) DocReaderHolder.getSessionSender().documentList;
        RequestBuilder requestBuilder = new RequestBuilder(DocumentReaderController.getInstance());
        requestBuilder.retrieveDataProperty = retrieval;
        requestBuilder.documentList = docList;
        requestBuilder.retrievalOnly = useTaskResult;
        ViewModelProvider provider = new ViewModelProvider(getViewModelStore(), requestBuilder);
        viewModel = provider.get(EngageViewModel.class);

        EngageState currentState = (EngageState) viewModel.state.getValue();
        // Derived from the restored state. While a read is in progress, the engagement result is
        // not observed.
        isReadingInProgress = (currentState == EngageState.READING_NFC || currentState == EngageState.CONNECTING_BLE || currentState == EngageState.READING_BLE);

        // The status overlay is invisible rather than gone, so it still occupies layout space.
        statusOverlay.setVisibility(DocumentReaderController.getInstance().initState.showStatusView ? View.VISIBLE : View.INVISIBLE);
        connectionIcon.setVisibility(View.INVISIBLE);

        // The icon was just hidden; this call shows it again only when its conditions hold.
        updateConnectionIcon();

        // Runs in onCreate so the animations start on first display; onResume repeats it only when
        // pendingAnimation is set.
        setImagesAndAnimate();

        // Listener variant 0 handles cancel; the NFC prompt button uses variant 1.
        cancelButton.setOnClickListener(new ReadButtonListener(this, 0));

        // Observers are bound to this activity's lifecycle, so they receive updates only while it
        // is started and are removed on destroy.
        viewModel.state.observe(this, new ReadStateObserver(this, 0));
        viewModel.progress.observe(this, new ReaderStateObserver(0));
        viewModel.result.observe(this, new ReadStateObserver(this, 1));
        viewModel.error.observe(this, new ReadStateObserver(this, 2));
        if (!isReadingInProgress) {
            viewModel.nfcResult.observe(this, new ReadStateObserver(this, 3));
        }
        viewModel.extraData.observe(this, new ReadStateObserver(this, 4));
        viewModel.pendingData.observe(this, new ReadStateObserver(this, 5));
        viewModel.nfcEnabled.observe(this, new ReadStateObserver(this, 6));
        viewModel.resultData.observe(this, new ReadStateObserver(this, 7));
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        // Clears every pending post on the activity handler, including the delayed retry runnable,
        // so none runs after destroy.
        mainHandler.removeCallbacksAndMessages(null);
    }

    @Override
    public final void onNewIntent(Intent newIntent) {
        super.onNewIntent(newIntent);

        DocumentReaderController.getInstance().logger.logInfo("onNewIntent");

        String intentAction = newIntent.getAction();
        // Only ACTION_TECH_DISCOVERED carries a tag to read; any other intent, including one
        // without an action, reuses viewModel.session as the tag.
        boolean isValidNfcIntent = intentAction != null && intentAction.equals(NfcAdapter.ACTION_TECH_DISCOVERED);

        DocumentReaderController.getInstance().logger.logInfo("Intent received");

        if (rfidReader != null) {
            // Emitted for every new intent while an RFID callback is attached, before the intent
            // action is examined.
            PluginContext.sendEvent("", "rfidOnChipDetectedEvent");
        }

        IUniversalNfcTag isoDepTag;

        if (isValidNfcIntent) {
            String action = newIntent.getAction();
            DocumentReaderController.getInstance().logger.logInfo("NfcAdapter.ACTION: " + action);

            if (action == null || !action.equals(NfcAdapter.ACTION_TECH_DISCOVERED)) {
                isNeedToStopPolling = false;
                return;
            }

            DocumentReaderController.getInstance().logger.logInfo("Chip reading started!");

            Tag nfcTag = newIntent.getParcelableExtra(NfcAdapter.EXTRA_TAG);

            DocumentReaderController.getInstance().logger.logInfo("nfcTag extracted from NfcAdapter.EXTRA_TAG");

            // A missing tag, or a tag without IsoDep technology, ends handling here and starts no
            // engagement.
            if (nfcTag == null) {
                isNeedToStopPolling = false;
                return;
            }

            IsoDep isoDep = IsoDep.get(nfcTag);
            DocumentReaderController.getInstance().logger.logInfo("IsoDep.get(nfcTag) successful");

            if (isoDep == null) {
                isNeedToStopPolling = false;
                return;
            }

            DocumentReaderController.getInstance().logger.logInfo("Passing to fragment");

            isoDepTag = new IsoDepTag(isoDep);
        } else {
            isoDepTag = viewModel.session;
        }

        // Pending messages on the view model's handler are dropped before a new engagement or
        // retrieval starts.
        viewModel.mainHandler.removeCallbacksAndMessages(null);

        // An engagement already done with NFC retrieval goes straight to reading; otherwise engage first
        if (viewModel.useBle &&
                (viewModel.bleDevice != null ? viewModel.bleDevice.deviceRetrieval : null) == RetrievalMode.NFC) {
            viewModel.state.setValue(EngageState.READING_NFC);
            EngageCallback callback = new EngageCallback(viewModel);
            viewModel.readerConfig.startRetrievalNfc(null, isoDepTag, viewModel.bleDevice, callback);
        } else {
            viewModel.state.setValue(EngageState.ENGAGE_NFC);
            EngageCallback callback = new EngageCallback(viewModel);
            viewModel.readerConfig.engageDeviceNfc(isoDepTag, callback);
        }

        // Reached after either branch starts work, so a later disconnectBle leaves polling
        // running.
        isNeedToStopPolling = false;
    }

    @Override
    public final void onPause() {
        super.onPause();

        DocumentReaderController.getInstance().logger.logInfo("onPause");

        // Dispatch is turned off only when NFC is on and permitted, matching the conditions under
        // which updateNfcState may have enabled it.
        if (isNfcEnabled() && PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.NFC) && nfcAdapter != null) {
            nfcAdapter.disableForegroundDispatch(this);
            DocumentReaderController.getInstance().logger.logInfo("NFC adapter dispatch disabled");
        }

        try {
            // unregisterReceiver throws IllegalArgumentException for an unregistered receiver,
            // which happens when onResume returned early or its registration failed; the exception
            // is logged and pausing continues.
            unregisterReceiver(adapterStateReceiver);
        } catch (Exception ex) {
            DocumentReaderController.getInstance().logger.logErrorException(ex);
        }

        if (bleWrapper != null) {
            // Detaching the callback stops BLE events from reaching this activity while it is
            // paused.
            bleWrapper.removeCallback(bleCallback);
        }

        animatorSet.removeAllListeners();
        animatorSet.cancel();

        secondAnimatorSet.removeAllListeners();

        DocumentReaderController.getInstance().logger.logInfo("OnPause: all reg_done");
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Only request code 198 is checked; an empty result array, as on a cancelled request,
        // posts nothing, and a denied first permission posts error 41.
        if (requestCode == 198 && grantResults.length > 0 &&
                grantResults[0] != PackageManager.PERMISSION_GRANTED) {
            viewModel.postError(new ErrorInfo(41, "Bluetooth permission is not granted"));
        }
    }

    @Override
    public final void onResume() {
        super.onResume();

        DocumentReaderController.getInstance().logger.logInfo("onResume");

        // The checks run outside BLE mode, in order: no adapter without video preview fails; with
        // video preview the external BLE API must be present, even when there is no NFC adapter;
        // otherwise the NFC permission is required. Any failure finishes with action 4 and error
        // 600, marks the activity as finishing and returns before styling or registering the
        // receiver.
        if (!viewModel.isBleMode()) {
            boolean shouldFinish = false;
            String errorMessage = null;

            if (nfcAdapter == null && !CaptureConfig.shouldUseVideoPreview()) {
                shouldFinish = true;
                errorMessage = "NFC hardware is unavailable.";
            } else if (CaptureConfig.shouldUseVideoPreview()) {
                if (!DocumentReaderController.getInstance().externalDeviceApi.isRegulaBleAvailable()) {
                    shouldFinish = true;
                    errorMessage = "BTDevice API is absent. You should include BTDevice API to your project for working with external Rfid device.";
                }
            } else if (!PermissionUtils.hasPermission(getApplicationContext(), Manifest.permission.NFC)) {
                shouldFinish = true;
                errorMessage = "android.permission.NFC permission is missing in the AndroidManifest.xml";
            }

            if (shouldFinish) {
                isNeedToStopPolling = true;

                DocumentReaderController.getInstance().logger.logInfo(errorMessage);

                DocReaderHolder.getSessionSender().retrieveRequest = null;
                DocReaderHolder.getSessionSender().documentList = null;

                finishWithError(4, new ErrorInfo(600, errorMessage));
                rfidReader = null;

                DocumentReaderController.getInstance().logger.logError("Don't allow to start activity");

                finishing = true;
                return;
            }
        }

        // Styling is reapplied on every resume.
        startBleReading();

        try {
            IntentFilter filter = new IntentFilter(NfcAdapter.ACTION_ADAPTER_STATE_CHANGED);
            registerReceiver(adapterStateReceiver, filter);
        } catch (Exception ex) {
            DocumentReaderController.getInstance().logger.logErrorException(ex);
        }

        // In extended mode the NFC prompt is refreshed through notifyIfConnected instead.
        if (!CaptureConfig.isExtendedModeEnabled()) {
            updateNfcState();
        }

        // The flag is cleared before the call, so a pending animation runs once per resume.
        if (pendingAnimation) {
            pendingAnimation = false;
            setImagesAndAnimate();
        }
    }

    @Override
    public final void handleBackPress() {
        // Setting the flag first makes the following disconnectBle stop polling. The stored tag
        // and the message channel's response and latch maps are cleared before disconnecting. The
        // activity then finishes through the controller with action 3 directly, not through
        // finishWithError, so the engage-only listener path is not used.
        isNeedToStopPolling = true;
        DocReaderHolder.getUniversalDataTransceiver().nfcTag = null;
        MessageChannel messageChannel = MessageChannel.getInstance();
        ((HashMap) messageChannel.responses).clear();
        ((HashMap) messageChannel.latches).clear();

        disconnectBle();

        DocumentReaderController.getInstance().finishWithResult(this, 3, null);
    }

    @Override
    public final void onBleEnableCancelled() {
        // Dismissing the BLE enable request does not end the flow; engagement is started again.
        checkBleAndLocation();
    }
}
