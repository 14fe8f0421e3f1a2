/*
 * Runs a screen that mirrors and controls a Bluetooth LCD unit and can replace its firmware.
 * Bluetooth events arrive from HDPureBTHandler and fill the paired and scanned device lists. A
 * device pick connects, and the raw bytes it sends pass through LCDCommHandler into onFullMessage.
 * That method chains the steps: identify, read info, read diagnostics, then poll the screen text
 * every 50 ms. The flags canPoll, isPolling, upgrading and finishing carry state between these
 * callbacks. A firmware update downloads the file, compares its trailing version with the device's
 * reported value, then sends the file in 250-byte memory writes, each released by an ACK, and ends
 * with a reboot command.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.test.espresso.idling.CountingIdlingResource;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HDPureBTHandler;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HDataUtils;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.LCDCommHandler;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.network.DMServiceDispatcher;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.BTDeviceView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.lang3.ArrayUtils;

/**
 * Serves as both the Bluetooth handler callback and the device-row listener, so every radio event
 * and every user pick of a device lands in this one class.
 */
public class LCDDeviceActivity extends BaseActivity implements HDPureBTHandler.HDPureBTHandlerCallback, BTDeviceView.BTDeviceViewListener {

    private TextView screenTextView;
    private View buttonImage;
    private View connectedDeviceView;
    private View deviceSelectionView;
    private View unpairedDevicesWrapper;
    private ViewGroup pairedDevicesItemHolder;
    private ViewGroup unpairedDevicesItemHolder;
    private View deviceSelectionViewScroll;
    private TextView unpairedDevicesTitleView;
    private View scanButton;
    private CircularProgressBar scanProgress;
    private View pairedDevicesWrapper;
    private TextView deviceSerialView;
    private TextView deviceFirmwareView;
    private View updateCheckButton;
    private View deviceInfoView;
    private SmoothProgressBar deviceUpgradeProgress;
    private ProgressBar updateButtonProgress;

    /**
     * True during finish() and for 500 ms after resetHandlers(); while set,
     * onBTHandlerConnectionIssue shows no toast, because the activity itself is dropping the link.
     */
    private boolean finishing;

    private HDPureBTHandler btHandler;


    /**
     * Null until an INFO_READ reply arrives; CheckNewestVersionTask shows no dialog while it is
     * null, and otherwise compares it with the version in the firmware file.
     */
    private Integer deviceHardwareVersion;
    private String deviceSerial;

    /**
     * True from the first proceedSending call until the last block is done; while set, ACK replies
     * advance the upload and the back key does nothing.
     */
    private boolean upgrading;

    /**
     * Checked by each scheduled poll before it reschedules. It is cleared by the update-check
     * click and by disconnects, and set again on connect, by the dialog's cancel action and when
     * an upload finishes.
     */
    private boolean canPoll = true;

    /**
     * Recreated on every connection in onBTHandlerDeviceConnected; code that builds or parses
     * commands relies on a connection having happened first.
     */
    private LCDCommHandler lcdCommHandler;

    /**
     * Main-looper handler that the 50 ms poll loop posts to; it is replaced on each connection.
     */
    private Handler pollHandler;

    private static int RAW_MESSAGE_DATA_OFFSET = 4;

    /**
     * Guards against a second poll loop starting when another DIAG_DATA_READ reply arrives while
     * one loop is already running.
     */
    private boolean isPolling;


    private static final String mockUpdateUrl = "http://192.168.1.81:8080/";

    /**
     * Base location; the firmware download address is this value followed by firmwareFileName.
     */
    private static final String updateUrl = "http://www.fw-vendor.example/hydip/fw/";
    private static final String firmwareFileName = "lcdv3.sbin";
    private static final String versionFileName = "version.json";

    /**
     * Espresso idling counter that tracks a running scan: the scan click increments it and the end
     * of the scan releases it.
     */
    private static CountingIdlingResource ires;

    /**
     * Created lazily on first use; the true argument turns on the counter's debug logging.
     */
    public static CountingIdlingResource getIdlingResource() {
        if (ires == null) {
            ires = new CountingIdlingResource(LCDDeviceActivity.class.getName(), true);
        }
        return ires;
    }

    /**
     * Decrements only when the count is above zero, so a scan that finishes without a matching
     * click-side increment cannot push the counter below zero.
     */
    static void calmIdlingResources() {
        if (!getIdlingResource().isIdleNow()) {
            getIdlingResource().decrement();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcd);
        prepareViews();
    }

    @Override
    protected String getPageName() {
        return "Hydip Remote LCDv3";
    }

    /**
     * Binds views and hides the connected and info panels. It then wires the clicks, creates and
     * starts the Bluetooth handler, and begins a background firmware download.
     */
    protected void prepareViews() {
        screenTextView = findViewById(R.id.screenTextView);
        buttonImage = findViewById(R.id.buttonImage);
        connectedDeviceView = findViewById(R.id.connectedDeviceView);
        deviceSelectionView = findViewById(R.id.deviceSelectionView);
        pairedDevicesWrapper = findViewById(R.id.pairedDevicesWrapper);
        unpairedDevicesWrapper = findViewById(R.id.unpairedDevicesWrapper);
        pairedDevicesItemHolder = findViewById(R.id.pairedDevicesItemHolder);
        unpairedDevicesItemHolder = findViewById(R.id.unpairedDevicesItemHolder);
        deviceSelectionViewScroll = findViewById(R.id.deviceSelectionViewScroll);
        unpairedDevicesTitleView = findViewById(R.id.unpairedDevicesTitleView);
        scanButton = findViewById(R.id.scanButton);
        scanProgress = findViewById(R.id.scanProgress);
        deviceSerialView = findViewById(R.id.deviceSerialView);
        deviceFirmwareView = findViewById(R.id.deviceFirmwareView);
        updateCheckButton = findViewById(R.id.updateCheckButton);
        deviceInfoView = findViewById(R.id.deviceInfoView);
        deviceUpgradeProgress = findViewById(R.id.deviceUpgradeProgress);

        updateButtonProgress = findViewById(R.id.updateButtonProgress);
        connectedDeviceView.setVisibility(View.GONE);
        deviceInfoView.setVisibility(View.GONE);

        deviceUpgradeProgress.setProgress(0);
        deviceUpgradeProgress.setVisibility(View.INVISIBLE);

        // A click does nothing while there is no handler or Bluetooth is off; the increment is
        // paired with calmIdlingResources when the scan finishes.
        scanButton.setOnClickListener(v -> {
            if (btHandler == null || !btHandler.isEnabled()) {
                return;
            }
            getIdlingResource().increment();

            btHandler.startScan();
        });
        // Hides the scan button and shows the spinner until onBTHandlerEnabled reports the radio
        // is on.
        setScanEnabled(false);
        // A press is forwarded only while connected, which also means lcdCommHandler has already
        // been created for this link.
        buttonImage.setOnClickListener(v -> {
            if (btHandler == null || !btHandler.isConnected()) {
                return;
            }
            byte[] command = lcdCommHandler.getCommand(LCDCommHandler.SLCDS_CMD_BUTTON_PRESS, null);
            btHandler.writeMessage(command);
        });

        btHandler = new HDPureBTHandler();
        btHandler.setCallback(this);
        btHandler.onActivityCreate(this);
        // tryEnable runs only when tryStart reports success.
        if (btHandler.tryStart()) {
            btHandler.tryEnable(this);
        }

        // Clearing canPoll stops the poll loop at its next tick while the check and its dialog
        // run; the dialog's cancel action restarts polling.
        updateCheckButton.setOnClickListener(v -> {
            canPoll = false;
            new CheckNewestVersionTask().execute();
        });

        // Fetches the firmware into the cache directory as soon as the screen opens;
        // CheckNewestVersionTask downloads to the same file again before reading it.
        new LoadUpdateFileTask().execute();
    }


    @SuppressLint("MissingPermission")
    @Override
    public void onBTHandlerEnabled() {
        setScanEnabled(true);
        fillPairedDevices();
    }

    /**
     * Rebuilds the paired list from scratch, so repeated calls from onStart, enable and bond
     * changes never duplicate rows; it does nothing while Bluetooth is off.
     */
    @SuppressLint("MissingPermission")
    private void fillPairedDevices() {
        if (btHandler.isEnabled()) {
            List<BluetoothDevice> bluetoothDevices = btHandler.getPairedDevices();
            pairedDevicesItemHolder.removeAllViews();
            for (BluetoothDevice d : bluetoothDevices) {
                BTDeviceView deviceView = new BTDeviceView(this);
                deviceView.setDevice(d);
                deviceView.setListener(this);
                pairedDevicesItemHolder.addView(deviceView);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        fillPairedDevices();
    }

    /**
     * The "Connecting" dialog, shared between onDeviceSelected and the callbacks that dismiss it
     * on success, bond change or failure.
     */
    ProgressDialog progress;

    /**
     * finishing is set before the disconnect so that the connection-issue callback it may trigger
     * stays silent.
     */
    @Override
    public void finish() {
        finishing = true;
        disconnectIfConnected();
        super.finish();
    }

    /**
     * Even when no link exists, this switches back to the selection panel and stops polling.
     */
    private void disconnectIfConnected() {
        if (btHandler != null && btHandler.isConnected()) {
            btHandler.disconnect();
        }
        setDeviceIsNowConnected(false);

        canPoll = false;
    }

    public void setScanEnabled(boolean enabled) {
        scanButton.setEnabled(enabled);
        scanButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        scanProgress.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    /**
     * A new scan starts with an empty dedupe list and no rows, so the count in the title restarts
     * from zero.
     */
    @Override
    public void onBTHandlerSearchDeviceStarted() {
        scannedDevices.clear();
        unpairedDevicesItemHolder.removeAllViews();
        unpairedDevicesTitleView.setText("Devices Available");
        setScanEnabled(false);
    }

    @Override
    public void onBTHandlerSearchDeviceFinished() {
        setScanEnabled(true);
        calmIdlingResources();
    }

    /**
     * Runs on the UI thread. It disconnects and returns to the selection panel, and shows the
     * toast and dismisses the dialog only when the activity is not finishing.
     */
    @Override
    public void onBTHandlerConnectionIssue(BluetoothDevice device, Exception e) {
        runOnUiThread(() -> {
            btHandler.disconnect();
            device.getType();
            device.getName();

            setDeviceIsNowConnected(false);

            if (!finishing) {
                Toast.makeText(this, "Can't connect. Please check Bluetooth and re-try.", Toast.LENGTH_LONG).show();
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    /**
     * Devices already shown in this scan; contains() relies on BluetoothDevice equality, which
     * compares hardware addresses.
     */
    List<BluetoothDevice> scannedDevices = new ArrayList<>();

    @Override
    public void onBTHandlerSearchDeviceFound(BluetoothDevice device) {
        // A scan can report the same device more than once, and only the first report adds a row;
        // after the third distinct device, for example, the title reads "Devices Available (3)".
        if (!scannedDevices.contains(device)) {
            scannedDevices.add(device);
            Log.e(LCDDeviceActivity.this.getClass().getName(), "onBTHandlerSearchDeviceFound:" + device.getName());
            BTDeviceView deviceView = new BTDeviceView(this);
            deviceView.setListener(this);
            deviceView.setDevice(device);
            unpairedDevicesItemHolder.addView(deviceView);
            unpairedDevicesTitleView.setText("Devices Available (" + unpairedDevicesItemHolder.getChildCount() + ")");
        }
    }

    /**
     * A bonded device connects right away. Otherwise only bonding starts: the bond callback then
     * dismisses the dialog and refreshes the lists, and the user picks the device again from the
     * paired list.
     */
    @Override
    public void onDeviceSelected(BluetoothDevice device) {
        runOnUiThread(() -> progress = ViewUtils.INSTANCE.showInderetminateProgressDialog(this, "Connecting to " + device.getName() + " ...", false));
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            btHandler.connectTo(device);
        } else {
            device.createBond();
        }
    }

    @SuppressLint("MissingPermission")
    @Override
    public void onBTHandlerBindStateChanged(BluetoothDevice device) {

        // Any state other than BONDING, whether bonded or not bonded, closes the dialog, clears
        // the scanned rows and reloads the paired list.
        runOnUiThread(() -> {
            if (device.getBondState() == BluetoothDevice.BOND_BONDING) {
                // may take a while,progress dialog is shown already.
                return;
            }

            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
            unpairedDevicesItemHolder.removeAllViews();
            fillPairedDevices();
        });
    }

    /**
     * Each link gets a fresh parser and poll handler. Two identification requests go out, built
     * from the WHO_ARE_YOU values of both command sets, and the connected panel appears only after
     * the INFO_READ reply.
     */
    @Override
    public void onBTHandlerDeviceConnected(BluetoothDevice device) {
        runOnUiThread(() -> {
            lcdCommHandler = new LCDCommHandler();
            pollHandler = new Handler(getMainLooper());

            byte[] command = lcdCommHandler.getCommand(LCDCommHandler.SLCDS_CMD_WHO_ARE_YOU, null);
            btHandler.writeMessage(command);
            command = lcdCommHandler.getCommand(HYDIPCommandHandler.SLCDS_CMD_WHO_ARE_YOU, null);
            btHandler.writeMessage(command);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        });
    }

    /**
     * canPoll follows the connection state. Clearing isPolling on disconnect lets the next
     * connection's DIAG_DATA_READ reply start a new loop.
     */
    private void setDeviceIsNowConnected(boolean connected) {
        canPoll = connected;
        if (!connected) {
            isPolling = false;
        }

        deviceSelectionViewScroll.setVisibility(connected ? View.GONE : View.VISIBLE);
        connectedDeviceView.setVisibility(connected ? View.VISIBLE : View.GONE);
    }

    /**
     * Passes raw bytes to lcdCommHandler, which calls back with a command and int data for each
     * message it parses.
     */
    @Override
    public void onBTMessageReceived(byte[] array) {
        lcdCommHandler.onBTMessageReceived(array, new LCDCommHandler.CommandCallback() {
            @Override
            public void onCommand(LCDCommHandler.ParsedIncomingMessage msg) {
                onFullMessage(msg.command, msg.data);
            }
        });
    }


    /**
     * The checks are separate ifs, not else-ifs, tested in order. Each reply triggers the next
     * request: WHO_ARE_YOU leads to INFO_READ, INFO_READ to DIAG_DATA_READ, and DIAG_DATA_READ
     * starts polling.
     */
    private void onFullMessage(int command, int[] array) {
        if (command == LCDCommHandler.SLCDS_CMD_ACK && upgrading && upgradeHandler != null) {
            upgradeHandler.proceedSending();
        }
        if (command == LCDCommHandler.SLCDS_CMD_WHO_ARE_YOU) {
            // The first 15 data values, read as text, must equal "LCDv3"; any other device is
            // disconnected and the Bluetooth handler is rebuilt.
            String deviceType = HDataUtils.ArrayHex2String(array, 0, 15);
            if (deviceType.equals("LCDv3")) {
                // send request for info
                byte[] c = lcdCommHandler.getCommand(LCDCommHandler.SLCDS_CMD_INFO_READ, null);
                btHandler.writeMessage(c);
            } else {
                btHandler.disconnect();
                Toast.makeText(LCDDeviceActivity.this, "The device you have connected is not LCDv3. Please pick the right option in the remote control menu.", Toast.LENGTH_LONG).show();
                // reset state
                resetHandlers();
            }
        }
        if (command == LCDCommHandler.SLCDS_CMD_INFO_READ) {
            // The version is the 32-bit value at data offset 18. The serial joins the 32-bit
            // values at offsets 6, 10 and 14, each turned into text. The view updates are posted
            // to the UI thread.
            deviceHardwareVersion = HDataUtils.Array2Int32(array, 18);
            deviceSerial = HDataUtils.Array2Str32(array, 6);
            deviceSerial += HDataUtils.Array2Str32(array, 10);
            deviceSerial += HDataUtils.Array2Str32(array, 14);

            runOnUiThread(() -> {
                setDeviceIsNowConnected(true);
                deviceInfoView.setVisibility(View.VISIBLE);
                if (deviceHardwareVersion != null) {
                    deviceFirmwareView.setText(deviceHardwareVersion.toString());
                }

                if (deviceSerial != null) {
                    deviceSerialView.setText(deviceSerial);
                }
            });

            // The reply to this diagnostics request is what starts the screen poll loop.
            byte[] getScreen = lcdCommHandler.getCommand(LCDCommHandler.SLCDS_CMD_DIAG_DATA_READ, null);
            btHandler.writeMessage(getScreen);
        }

        // The isPolling check keeps a repeated diagnostics reply from starting a second, parallel
        // loop.
        if (command == LCDCommHandler.SLCDS_CMD_DIAG_DATA_READ && !isPolling) {
            pollLcdScreen();
        }

        if (command == LCDCommHandler.SLCDS_CMD_LCD_READ) {
            // The screen line is the first 21 data values read as text.
            String screenText = HDataUtils.ArrayHex2String(array, 0, 21);
            screenTextView.setText(screenText);
        }
    }

    /**
     * Sends LCD_READ and reschedules itself every 50 ms, about 20 requests a second, for as long
     * as canPoll holds. A dropped link ends the loop and clears isPolling.
     */
    private void pollLcdScreen() {
        isPolling = true;
        if (!btHandler.isConnected()) {
            isPolling = false;
            return;
        }

        byte[] getScreen = lcdCommHandler.getCommand(LCDCommHandler.SLCDS_CMD_LCD_READ, null);
        btHandler.writeMessage(getScreen);

        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canPoll) {
                    pollLcdScreen();
                }

            }
        }, 50);
    }

    /**
     * Every activity result is passed on to btHandler unchanged.
     */
    @SuppressLint("MissingPermission")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        btHandler.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        btHandler.disconnect();
        btHandler.onActivityDestroy(this);
    }

    /**
     * Sets finishing so the disconnect stays silent, then replaces the Bluetooth handler with a
     * fresh one. A delayed post on a view clears finishing after 500 ms.
     */
    private void resetHandlers() {
        finishing = true;
        disconnectIfConnected();

        btHandler = new HDPureBTHandler();
        btHandler.setCallback(this);
        btHandler.onActivityCreate(this);
        if (btHandler.tryStart()) {
            btHandler.tryEnable(this);
        }
        pairedDevicesItemHolder.postDelayed(() -> finishing = false, 500);
    }

    /**
     * Ignored during an upload. While connected, back returns to device selection by resetting the
     * handlers instead of leaving the screen.
     */
    @Override
    public void onBackPressed() {
        if (!upgrading) {
            if (btHandler != null && btHandler.isConnected()) {
                resetHandlers();
                return;
            }
            super.onBackPressed();
        }
    }

    /**
     * Sends REBOOT with a fixed four-byte payload.
     */
    private void reboot() {
        byte[] command = lcdCommHandler.getCommand(LCDCommHandler.SLCDS_CMD_REBOOT, new byte[]{0x23, (byte) 0x87, (byte) 0xFE, (byte) 0xD5});
        btHandler.writeMessage(command);
    }

    /**
     * Background prefetch of the firmware file into the cache directory.
     */
    private class LoadUpdateFileTask extends AsyncTask<Void, Void, Void> {
        boolean success;

        @Override
        protected Void doInBackground(Void... voids) {

            File downloadTarget = new File(getCacheDir(), "lcdv3.sbin");
            success = DMServiceDispatcher.Companion.getInstance().downloadFileToLocation(LCDDeviceActivity.this, updateUrl + firmwareFileName, downloadTarget);
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
        }
    }

    /**
     * Downloads the firmware, reads the whole file into memory, and takes its version from the
     * last four bytes.
     */
    private class CheckNewestVersionTask extends AsyncTask<Void, Void, Void> {

        private Integer fwFileVersion;
        byte[] firmwareFileBytes;

        @Override
        protected Void doInBackground(Void... voids) {

            File downloadTarget = new File(getCacheDir(), "lcdv3.sbin");
            boolean success = DMServiceDispatcher.Companion.getInstance().downloadFileToLocation(LCDDeviceActivity.this, updateUrl + firmwareFileName, downloadTarget);
            if (success) {
                File firmwareFile = new File(getCacheDir(), firmwareFileName);
                try {
                    if (firmwareFile.exists()) {
                        int size = (int) firmwareFile.length();
                        BufferedInputStream fileStream = new BufferedInputStream(new FileInputStream(firmwareFile));
                        firmwareFileBytes = new byte[size];
                        fileStream.read(firmwareFileBytes, 0, firmwareFileBytes.length);
                        fileStream.close();

                        // the version is stored little-endian in the last four bytes of the file
                        fwFileVersion = ((firmwareFileBytes[size - 1] & 0xff) << 24) + ((firmwareFileBytes[size - 2] & 0xff) << 16) + ((firmwareFileBytes[size - 3] & 0xff) << 8) + (firmwareFileBytes[size - 4] & 0xFF);

                        Log.e("", "");
                    }
                } catch (Exception e) {
                    Log.e(getClass().getName(), "error", e);
                }
            }

            return null;
        }

        /**
         * Runs on the UI thread. It returns without a dialog if no INFO_READ reply has arrived.
         * Otherwise it offers an upload whether the file version is equal to, higher than or lower
         * than the device's version.
         */
        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);

            if (deviceHardwareVersion == null) {
                return;
            }

            // Shared "No"/"Ok" action that sets canPoll again and restarts the screen poll
            // directly.
            Runnable cancel = () -> {
                canPoll = true;
                pollLcdScreen();
            };
            // Null means the download failed, the file was missing, or reading it threw; the
            // notice has only an Ok button, which runs cancel.
            if (fwFileVersion == null) {
                displayUpgradeDialog(null, cancel, "The firmware could not be downloaded. Please check your internet connection and try again.", true);
                return;
            }

            if (fwFileVersion.equals(deviceHardwareVersion)) {
                displayUpgradeDialog(() -> {
                    kickOffUploadFirmware(firmwareFileBytes);
                }, cancel, "The device firmware is up to date. No action is required.\r\nDo you want to replace the firmware anyway?", false);
            } else if (fwFileVersion > deviceHardwareVersion) {
                displayUpgradeDialog(() -> {
                    kickOffUploadFirmware(firmwareFileBytes);
                }, cancel, "An update is available. Would you like to upload it now?", false);

            } else {
                displayUpgradeDialog(() -> {
                    kickOffUploadFirmware(firmwareFileBytes);
                }, cancel, "Online version is lower than the one on the device. Would you like to upload it now as a downgrade?", false);
            }
        }
    }

    /**
     * Sends the first block now; each later block goes out when onFullMessage sees an ACK while
     * upgrading.
     */
    private void kickOffUploadFirmware(byte[] firmwareFileBytes) {
        upgradeHandler = new UploadFirmwareHandler(firmwareFileBytes);
        upgradeHandler.proceedSending();
    }

    UploadFirmwareHandler upgradeHandler;

    /**
     * Walks the firmware as address-tagged writes of at most 250 bytes. A 600-byte file is sent at
     * addresses 0, 250 and 500, with lengths 250, 250 and 100. One more call sends only address
     * 600 with no data, and the call after that takes the done branch.
     */
    private class UploadFirmwareHandler {
        private boolean started;

        public UploadFirmwareHandler(byte[] firmwareFileBytes) {
            fwdata = firmwareFileBytes;
            MemTxDataBuf = firmwareFileBytes;
            fwlen = firmwareFileBytes.length;
            MemRdWrAddress = MemStartAddress = 0;
            MemRdWrLen = MemStartLen = fwlen;
            // The starting block size only decides whether the first call sends anything; each
            // send recomputes it from the bytes left. An empty file goes straight to the done
            // branch and the reboot.
            MemRdWrLx = (fwlen > 250) ? 250 : fwlen;
        }

        int MemStartAddress = 0;
        int MemStartLen = 0;
        int MemRdWrAddress = 0;
        int MemRdWrLen = 0;
        int MemRdWrLx = 0;
        int fwlen = 0;
        byte[] fwdata;
        byte[] MemTxDataBuf;
        ProgressDialog uploadDialog;

        public void proceedSending() {

            // Done once per upload: keeps the screen on, swaps the update button for spinners and
            // shows a dialog the user cannot dismiss.
            if (!started) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                upgrading = true;
                started = true;
                deviceUpgradeProgress.setVisibility(View.VISIBLE);
                updateCheckButton.setVisibility(View.GONE);
                updateButtonProgress.setVisibility(View.VISIBLE);

                uploadDialog = new ProgressDialog(LCDDeviceActivity.this);
                uploadDialog.setTitle("Upgrading firmware");
                uploadDialog.setIndeterminate(false);
                uploadDialog.setCancelable(false);
                uploadDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                uploadDialog.setMessage("Please do not close the app or put the phone to sleep.");
                uploadDialog.setMax(100);
                uploadDialog.setProgress(0);
                uploadDialog.show();
            }
            if (MemRdWrLx > 0) {

                // block payload: little-endian address followed by up to 250 bytes of firmware
                byte[] addr = {(byte) (MemRdWrAddress & 0xff), (byte) ((MemRdWrAddress >> 8) & 0xff), (byte) ((MemRdWrAddress >> 16) & 0xff), (byte) ((MemRdWrAddress >> 24) & 0xff)};
                MemRdWrLx = (MemRdWrLen > 250) ? 250 : MemRdWrLen;
                // The slice offset is relative to MemStartAddress, which is zero here, so it
                // equals the write address.
                byte[] data = ArrayUtils.addAll(addr, Arrays.copyOfRange(MemTxDataBuf, MemRdWrAddress - MemStartAddress, (MemRdWrAddress - MemStartAddress) + MemRdWrLx));

                // Computed from the address before this block is added, so it shows the bytes
                // already sent; in the 600-byte case, 250 of 600 gives 41.
                int progress = (int) (((double) MemRdWrAddress) / ((double) fwlen) * 100.0);
                Log.e("upgrade progress", "progress: " + progress);
                byte[] command = lcdCommHandler.getCommand(LCDCommHandler.SLCDS_CMD_MEMORY_WRITE, data);
                btHandler.writeMessage(command);
                // The counters advance only after the write is queued, so the next ACK sends the
                // following slice.
                MemRdWrLen -= MemRdWrLx;
                MemRdWrAddress += MemRdWrLx;
                uploadDialog.setProgress(progress);
                deviceUpgradeProgress.setProgress(progress);

            } else {
                // we are done
                upgrading = false;
                // Restores the normal UI and flags, drops the handler so later ACKs are ignored,
                // and then asks the device to reboot.
                canPoll = true;
                upgradeHandler = null;
                if (uploadDialog != null) {
                    uploadDialog.dismiss();
                    uploadDialog = null;
                }
                getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
                deviceUpgradeProgress.setVisibility(View.INVISIBLE);
                updateCheckButton.setVisibility(View.VISIBLE);
                updateButtonProgress.setVisibility(View.GONE);

                reboot();
                Log.e("upgrade progress", "REBOOT");

            }
        }
    }


    /**
     * With isNotify set, the dialog shows only an "Ok" button, which runs no; otherwise it shows
     * Yes and No. A null action is skipped.
     */
    private void displayUpgradeDialog(Runnable yes, Runnable no, String str, boolean isNotify) {
        DialogInterface.OnClickListener dialogClickListener = (dialog, which) -> {
            switch (which) {
                case DialogInterface.BUTTON_POSITIVE:
                    if (yes != null) {
                        yes.run();
                    }
                    //Yes button clicked
                    break;

                case DialogInterface.BUTTON_NEGATIVE:
                    if (no != null) {
                        no.run();
                    }
                    //No button clicked
                    break;
            }
        };

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(str);
        if (!isNotify) {
            builder.setPositiveButton("Yes", dialogClickListener);
        }
        builder.setNegativeButton(isNotify ? "Ok" : "No", dialogClickListener);
        builder.show();
    }


    /**
     * Both this and the next method return null, giving this screen no name or key.
     */
    protected String getGAPageName() {
        return null;
    }

    protected String getTackingPageKey() {
        return null;
    }
}
