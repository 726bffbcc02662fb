/*
 * Shows a full-screen dialog that explains the prerequisites for BLE reading and offers one button
 * for each unmet requirement: enabling Bluetooth, granting the scan or location permission, and
 * turning on location services. Clicks go through PermissionClickListener, which starts the system
 * prompts on the host activity, so the results arrive in the activity and not in this fragment.
 * The host refreshes the buttons through updateButtonVisibility and dismisses the dialog once its
 * checks pass. Dismissal is forwarded back through dismissListener, which onAttach takes from the
 * activity and onDetach clears.
 */
package com.ralnevio.documentreader.api;

import app.config.binding.Localizer;
import app.util.PermissionUtils;
import util.PermissionHelper;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import java.lang.ref.Reference;

public class BlePermissionDialog extends DialogFragment {
    public Localizer readerConfig;
    public DialogInterface.OnDismissListener dismissListener;
    public Button enableBluetoothButton;
    public Button permissionButton;
    public Button locationButton;

    @Override
    public final void onAttach(Context host) {
        super.onAttach(host);
        FragmentActivity currActivity = getActivity();
        if (currActivity instanceof DialogInterface.OnDismissListener) {
            dismissListener = (DialogInterface.OnDismissListener) currActivity;
        }
        Reference weakRef = DocumentReaderController.getInstance().activityRef;
        if (weakRef != null) {
            this.readerConfig = (Localizer) weakRef.get();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NORMAL, 2131624097);
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.ble_permission_dialog, container);
        TextView title = view.findViewById(R.id.title);
        TextView bullet1 = view.findViewById(R.id.bullet1);
        TextView bullet2 = view.findViewById(R.id.bullet2);
        TextView bullet3 = view.findViewById(R.id.bullet3);
        enableBluetoothButton = view.findViewById(R.id.action1);
        enableBluetoothButton.setText(DocumentReaderController.getLocalizedString(view.getContext(), this.readerConfig, R.string.action_enable_bluetooth));
        // Action numbers 0, 1 and 2 select the enable, permission and location handlers in
        // PermissionClickListener; the close button uses 3, which dismisses the dialog.
        enableBluetoothButton.setOnClickListener(new PermissionClickListener(this, 0));
        permissionButton = view.findViewById(R.id.action2);
        permissionButton.setText(DocumentReaderController.getLocalizedString(view.getContext(), this.readerConfig, R.string.action_request_permission));
        permissionButton.setOnClickListener(new PermissionClickListener(this, 1));
        locationButton = view.findViewById(R.id.action3);
        locationButton.setText(DocumentReaderController.getLocalizedString(view.getContext(), this.readerConfig, R.string.action_location_services_off));
        locationButton.setOnClickListener(new PermissionClickListener(this, 2));
        // Placed after all three buttons are assigned, because it dereferences each of them.
        updateButtonVisibility();
        ((ImageButton) view.findViewById(R.id.closeButton)).setOnClickListener(new PermissionClickListener(this, 3));
        title.setText(DocumentReaderController.getLocalizedString(view.getContext(), this.readerConfig, R.string.title_works_only));
        bullet1.setText(DocumentReaderController.getLocalizedString(view.getContext(), this.readerConfig, R.string.text_works_only_bullet_1));
        // Each bullet's text is set before applyBullet, which reads the current text back.
        applyBullet(bullet1);
        bullet2.setText(DocumentReaderController.getLocalizedString(view.getContext(), this.readerConfig, R.string.text_works_only_bullet_2));
        applyBullet(bullet2);
        bullet3.setText(DocumentReaderController.getLocalizedString(view.getContext(), this.readerConfig, R.string.text_works_only_bullet_3));
        applyBullet(bullet3);
        return view;
    }

    /**
     * Each button is hidden when its requirement is already met and shown otherwise. On Android S
     * and later the permission button follows BLUETOOTH_SCAN; on earlier versions it follows
     * ACCESS_FINE_LOCATION. Returns without any change while detached.
     */
    public final void updateButtonVisibility() {
        if (getActivity() == null) {
            return;
        }
        enableBluetoothButton.setVisibility(PermissionHelper.isBluetoothEnabled(getActivity()) ? View.GONE : View.VISIBLE);
        locationButton.setVisibility(PermissionHelper.isLocationEnabled(getActivity()) ? View.GONE : View.VISIBLE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            permissionButton.setVisibility(PermissionUtils.hasPermission(getActivity(), "android.permission.BLUETOOTH_SCAN") ? View.GONE : View.VISIBLE);
        } else {
            permissionButton.setVisibility(PermissionUtils.hasPermission(getActivity(), "android.permission.ACCESS_FINE_LOCATION") ? View.GONE : View.VISIBLE);
        }
    }

    /**
     * Places a bullet span in the main colour over the first character only, range 0 to 1. The
     * text must be non-empty, because SpannableStringBuilder rejects a span whose end lies past
     * its length.
     */
    public final void applyBullet(TextView view) {
        CircleBulletSpan bulletSpan = new CircleBulletSpan(requireContext().getResources().getColor(R.color.main));
        SpannableStringBuilder ssb = new SpannableStringBuilder(view.getText());
        int start = 0;
        int startSpan = 1;
        int end = startSpan;
        int flags = Spannable.SPAN_EXCLUSIVE_EXCLUSIVE;
        ssb.setSpan(bulletSpan, start, end, flags);
        view.setText(ssb);
    }

    @Override
    public final void onResume() {
        super.onResume();
        View view = getView();
        if (view == null) {
            return;
        }
        // Set in onResume so the flags are applied again each time the dialog returns to the
        // foreground.
        view.setSystemUiVisibility(5894);
    }

    @Override
    public final void onStart() {
        // Once the window exists, it is stretched to match its parent in both directions.
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                int width = ViewGroup.LayoutParams.MATCH_PARENT;
                int height = ViewGroup.LayoutParams.MATCH_PARENT;
                window.setLayout(width, height);
            }
        }
    }


    @Override
    public final void onDetach() {
        // Drops the references to the activity and the localizer; a dismissal after detaching then
        // reaches no listener.
        super.onDetach();
        this.dismissListener = null;
        this.readerConfig = null;
    }

    @Override
    public final void onDismiss(DialogInterface dialog) {
        // Forwarding lets the host reapply its own window flags after the dialog closes.
        super.onDismiss(dialog);
        if (this.dismissListener != null) {
            this.dismissListener.onDismiss(dialog);
        }
    }
}
