/*
 * Runs a Bluetooth remote control for a HyDipV2 LCD device: it lists paired and scanned devices,
 * connects to or bonds with the one picked, then mirrors the device's four-row screen and sends
 * its six keypad presses. HDPureBTHandler reports events back through the callback methods here.
 * After a connection the activity sends WHO_ARE_YOU, and only a reply carrying the HyDipV2
 * identifier switches to the screen view and starts a loop that re-requests the LCD contents 100
 * ms after each request. Raw replies pass through LCDCommHandler and reach onFullMessage as a
 * command code and int data, while the canPoll, isPolling and finishing flags coordinate that loop
 * with the teardown paths.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.activity;

import static com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler.INPUT_KEY_DOWN;
import static com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler.INPUT_KEY_ENTER;
import static com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler.INPUT_KEY_LEFT;
import static com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler.INPUT_KEY_MENU;
import static com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler.INPUT_KEY_RIGHT;
import static com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler.INPUT_KEY_UP;
import static com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler.SLCDS_CMD_LCD_READ;
import static com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler.SLCDS_CMD_SYS_KEY_SEND;
import static com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HYDIPCommandHandler.SLCDS_CMD_WHO_ARE_YOU;

import android.app.ProgressDialog;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Html;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.test.espresso.idling.CountingIdlingResource;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.common.ViewUtils;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HDPureBTHandler;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.HDataUtils;
import com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd.LCDCommHandler;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.BaseActivity;
import com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls.BTDeviceView;

import fr.castorflex.android.circularprogressbar.CircularProgressBar;
import fr.castorflex.android.smoothprogressbar.SmoothProgressBar;

import java.util.ArrayList;
import java.util.List;

public class HYDIPDeviceActivity extends BaseActivity implements HDPureBTHandler.HDPureBTHandlerCallback, BTDeviceView.BTDeviceViewListener {

    private static String firmwareFileName = "lcdv3.sbin";
    private static String versionFileName = "version.json";

    private static String updateUrl = "http://www.vendor.example/hydip/fw/";
    private static String mockUpdateUrl = "http://192.168.1.81:8080/";

    private static int RAW_MESSAGE_DATA_OFFSET = 4;
    /**
     * True while a poll loop is scheduled. It keeps a repeated WHO_ARE_YOU reply from starting a
     * second loop, and it is cleared on disconnect so the next identification starts a fresh one.
     */
    private boolean isPolling;
    /**
     * While set, connection-issue callbacks skip the failure toast and dialog handling; finish
     * sets it for good, resetHandlers only for 500 ms.
     */
    private boolean finishing;
    private Integer deviceHardwareVersion;
    private Handler pollHandler;
    /**
     * Checked by each scheduled poll before it re-requests the screen; clearing it ends the loop
     * at its next tick.
     */
    private boolean canPoll = true;

    private String deviceSerial;

    /**
     * Created anew on each connection, so it must exist before any command is built or any reply
     * is parsed.
     */
    private LCDCommHandler lcdCommHandler;

    /**
     * Devices found in the current scan, used to drop repeated discovery reports; the list is
     * cleared when a scan starts.
     */
    List<BluetoothDevice> scannedDevices = new ArrayList<>();

    private TextView screenTextView1;
    private TextView screenTextView2;
    private TextView screenTextView3;
    private TextView screenTextView4;
    private View inputButtonEnter;
    private View inputButtonRight;
    private View inputButtonDown;
    private View inputButtonUp;
    private View inputButtonLeft;
    private View inputButtonMenu;

    private View pairedDevicesWrapper;
    private View unpairedDevicesWrapper;

    private ViewGroup pairedDevicesItemHolder;
    private ViewGroup unpairedDevicesItemHolder;
    private View scanButton;
    private CircularProgressBar scanProgress;
    private TextView unpairedDevicesTitleView;
    private TextView deviceSerialView;
    private TextView deviceFirmwareView;

    private View connectedDeviceView;
    private View deviceSelectionView;
    private View deviceSelectionViewScroll;
    private View deviceInfoView;
    private View updateCheckButton;
    private SmoothProgressBar deviceUpgradeProgress;
    private ProgressBar updateButtonProgress;
    private static CountingIdlingResource ires;
    /**
     * Espresso idling resource that counts running scans, so UI tests wait until a scan has
     * finished. It is created lazily once and shared across instances.
     */
    public static CountingIdlingResource getIdlingResource() {
        if (ires == null) {
            ires = new CountingIdlingResource(LCDDeviceActivity.class.getName(), true);
        }
        return ires;
    }
    /**
     * Decrements only when the counter is not already idle, because a CountingIdlingResource
     * throws if decremented below zero, as when a scan finish arrives without a matching button
     * press.
     */
    static void calmIdlingResources() {
        if (!getIdlingResource().isIdleNow()) {
            getIdlingResource().decrement();
        }
    }

    private HDPureBTHandler btHandler;

    @Override
    protected String getPageName() {
        return "Hydip Remote LCD";
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_lcd_hydip);
        prepareViews();
    }

    protected void prepareViews() {

        screenTextView1 = findViewById(R.id.screenTextView1);
        screenTextView2 = findViewById(R.id.screenTextView2);
        screenTextView3 = findViewById(R.id.screenTextView3);
        screenTextView4 = findViewById(R.id.screenTextView4);
        inputButtonEnter = findViewById(R.id.inputButtonEnter);
        inputButtonRight = findViewById(R.id.inputButtonRight);
        inputButtonDown = findViewById(R.id.inputButtonDown);
        inputButtonUp = findViewById(R.id.inputButtonUp);
        inputButtonLeft = findViewById(R.id.inputButtonLeft);
        inputButtonMenu = findViewById(R.id.inputButtonMenu);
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
        deviceInfoView.setVisibility(View.GONE);
        connectedDeviceView.setVisibility(View.GONE);
        deviceUpgradeProgress.setProgress(0);
        deviceUpgradeProgress.setVisibility(View.INVISIBLE);

        // A scan starts only when Bluetooth is enabled; the idling counter goes up here and comes
        // back down in onBTHandlerSearchDeviceFinished.
        scanButton.setOnClickListener((View v) -> {
            if (btHandler != null && btHandler.isEnabled()) {
                getIdlingResource().increment();
                btHandler.startScan();
            }
        });
        // Scanning stays disabled with the spinner showing until onBTHandlerEnabled reports the
        // adapter ready.
        setScanEnabled(false);

        // Each key button carries its key code as an Integer tag, so one shared listener can serve
        // all six.
        inputButtonMenu.setTag(INPUT_KEY_MENU);
        inputButtonLeft.setTag(INPUT_KEY_LEFT);
        inputButtonUp.setTag(INPUT_KEY_UP);
        inputButtonDown.setTag(INPUT_KEY_DOWN);
        inputButtonRight.setTag(INPUT_KEY_RIGHT);
        inputButtonEnter.setTag(INPUT_KEY_ENTER);
        View.OnClickListener listener = (View v) -> {
            if (btHandler != null && btHandler.isConnected()) {
                // The key code is narrowed to a single byte and sent as the whole payload of a
                // SYS_KEY_SEND command; clicks while disconnected are ignored.
                byte[] content = new byte[] {(byte)(((Integer)v.getTag()).intValue())};
                byte[] command = lcdCommHandler.getCommand(SLCDS_CMD_SYS_KEY_SEND, content);
                btHandler.writeMessage(command);
            }
        };

        inputButtonMenu.setOnClickListener(listener);
        inputButtonLeft.setOnClickListener(listener);
        inputButtonUp.setOnClickListener(listener);
        inputButtonDown.setOnClickListener(listener);
        inputButtonRight.setOnClickListener(listener);
        inputButtonEnter.setOnClickListener(listener);

        // The handler is wired to this activity before it starts, and enabling is attempted only
        // when tryStart returns true.
        btHandler = new HDPureBTHandler();
        btHandler.setCallback(this);
        btHandler.onActivityCreate(this);
        if (btHandler.tryStart()) {
            btHandler.tryEnable(this);
        }


    }

    /**
     * Shows either the scan button or the progress spinner, never both; enabled means idle and
     * ready to scan.
     */
    public void setScanEnabled(boolean enabled) {
        scanButton.setEnabled(enabled);
        scanButton.setVisibility(enabled ? View.VISIBLE : View.GONE);
        scanProgress.setVisibility(enabled ? View.GONE : View.VISIBLE);
    }

    @Override
    public void onBTHandlerEnabled() {
        setScanEnabled(true);
        fillPairedDevices();
    }

    /**
     * Rebuilds the paired list from scratch each time, so repeated calls from onStart, enabling
     * and bond changes don't duplicate rows. Nothing happens while Bluetooth is disabled.
     */
    private void fillPairedDevices() {
        if (btHandler.isEnabled()) {
            List<BluetoothDevice> pairedDevices = btHandler.getPairedDevices();
            pairedDevicesItemHolder.removeAllViews();
            for (BluetoothDevice device : pairedDevices) {
                BTDeviceView view = new BTDeviceView(this);
                view.setDevice(device);
                view.setListener(this);
                pairedDevicesItemHolder.addView(view);
            }
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        fillPairedDevices();

    }

    @Override
    public void finish() {
        // Set before disconnecting, so a connection-issue callback triggered by the teardown shows
        // no error toast.
        finishing = true;
        disconnectIfConnected();
        super.finish();
    }

    /**
     * Also resets the UI to device selection and stops polling, even when no link was open.
     */
    private void disconnectIfConnected() {

        if (btHandler != null && btHandler.isConnected()) {
            btHandler.disconnect();
        }
        setDeviceIsNowConnected(false);
        canPoll = false;
    }

    @Override
    public void onBTHandlerSearchDeviceStarted() {
        // A new scan clears both the dedup list and the shown rows, so the count in the title
        // restarts from zero.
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

    @Override
    public void onBTHandlerConnectionIssue(BluetoothDevice device, Exception ex) {
        // Callbacks may arrive off the UI thread, so teardown and UI changes are posted to it.
        runOnUiThread(() -> {
            btHandler.disconnect();
            int deviceType = device.getType();
            String deviceName = device.getName();

            setDeviceIsNowConnected(false);

            if (!finishing) {
                Toast.makeText(this, "Can't connect. Please check Bluetooth and re-try.", Toast.LENGTH_LONG).show();
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
            }
        });
    }

    @Override
    public void onBTHandlerSearchDeviceFound(BluetoothDevice device) {

        // Only the first report of a device adds a row. The title then shows the row count, e.g.
        // the third distinct device gives Devices Available (3).
        if (!scannedDevices.contains(device)) {
            scannedDevices.add(device);

            Log.e(getClass().getName(), "onBTHandlerSearchDeviceFound:" + device.getName());
            BTDeviceView view = new BTDeviceView(this);
            view.setListener(this);
            view.setDevice(device);
            unpairedDevicesItemHolder.addView(view);
            unpairedDevicesTitleView.setText("Devices Available (" + unpairedDevicesItemHolder.getChildCount() + ")");
        }
    }

    /**
     * Connecting dialog shown from onDeviceSelected and dismissed on connect, bond change or
     * connection failure.
     */
    ProgressDialog progress;

    @Override
    public void onDeviceSelected(BluetoothDevice device) {

        runOnUiThread(() ->
        progress = ViewUtils.INSTANCE.showInderetminateProgressDialog(this, "Connecting to " + device.getName() + " ...", false));

        // Bonded devices are connected at once. Others are only bonded here, and the bond-state
        // callback later refreshes the lists without connecting.
        if (device.getBondState() == BluetoothDevice.BOND_BONDED) {
            btHandler.connectTo(device);
        } else {
            device.createBond();
        }
    }

    @Override
    public void onBTHandlerBindStateChanged(BluetoothDevice device) {
        runOnUiThread(() -> {
            // Any final bond state, bonded or not, ends the wait: the dialog closes and the scan
            // rows give way to a fresh paired list.
            if (device.getBondState() != BluetoothDevice.BOND_BONDING) {
                if (progress != null && progress.isShowing()) {
                    progress.dismiss();
                }
                unpairedDevicesItemHolder.removeAllViews();
                fillPairedDevices();
            }
        });
    }

    @Override
    public void onBTHandlerDeviceConnected(BluetoothDevice device) {

        runOnUiThread(() -> {
            // A fresh parser and a main-looper handler are created per connection, before the
            // identification request. Both are needed once the reply arrives and polling begins.
            lcdCommHandler = new LCDCommHandler();
            pollHandler = new Handler(getMainLooper());
            byte[] command = lcdCommHandler.getCommand(SLCDS_CMD_WHO_ARE_YOU, null);
            btHandler.writeMessage(command);
            if (progress != null && progress.isShowing()) {
                progress.dismiss();
            }
        });
    }

    private void setDeviceIsNowConnected(boolean connected) {
        // Polling permission follows the connection state. On disconnect isPolling is also
        // cleared, so a later identification can restart the loop.
        canPoll = connected;
        if (!connected) {
            isPolling = false;
        }
        deviceSelectionViewScroll.setVisibility(connected ? View.GONE : View.VISIBLE);
        connectedDeviceView.setVisibility(connected ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onBTMessageReceived(byte[] msg) {

        // Raw Bluetooth bytes go to LCDCommHandler, which calls back with each parsed message as a
        // command code and data array.
        lcdCommHandler.onBTMessageReceived(msg, new LCDCommHandler.CommandCallback() {
            @Override
            public void onCommand(LCDCommHandler.ParsedIncomingMessage message) {
                onFullMessage(message.command, message.data);
            }
        });
    }

    private void onFullMessage(int cmd, int[] data) {

        if (cmd == SLCDS_CMD_WHO_ARE_YOU) {

            // At least seven data values are required before the identifier is read from the start
            // of the payload; shorter or missing data counts as a wrong device.
            String receivedDeviceIdentifier = (data != null && data.length > 6)
                    ? HDataUtils.ArrayHex2HDv2String(data, 0, 6)
                    : null;
            // The match ignores case and may appear anywhere in the identifier.
            if (receivedDeviceIdentifier != null && receivedDeviceIdentifier.toLowerCase().contains("HyDipV2".toLowerCase())) {
                setDeviceIsNowConnected(true);
                if (!isPolling) {
                    pollLcdScreen();
                }
            }
            else {
                // A wrong device is disconnected and the Bluetooth handler rebuilt, which returns
                // the UI to device selection.
                btHandler.disconnect();
                Toast.makeText(this, "The device you have connected is not HyDipV2. Please pick the right option in the remote control menu.", Toast.LENGTH_LONG).show();
                resetHandlers();
            }
        }

        // An LCD_READ reply needs at least 82 values: two leading values, then four rows starting
        // at offsets 2, 22, 42 and 62, each 20 values after the previous one.
        if (cmd == SLCDS_CMD_LCD_READ && data != null && data.length > 81) {
            int xBlock = data[0];
            int yBlock = data[1];
            // - // Reading the four screen rows
            String row1Hex = HDataUtils.ArrayHex2HDv2String(data, 2, 21);
            String row2Hex = HDataUtils.ArrayHex2HDv2String(data, 22, 41);
            String row3Hex = HDataUtils.ArrayHex2HDv2String(data, 42, 61);
            String row4Hex = HDataUtils.ArrayHex2HDv2String(data, 62, 81);

            // Html.fromHtml would collapse runs of plain spaces, so each one is swapped for the
            // Unicode space U+2004, keeping runs of spaces and column positions intact.
            String row1 = row1Hex.replaceAll(" ", "\u2004");
            String row2 = row2Hex.replaceAll(" ", "\u2004");
            String row3 = row3Hex.replaceAll(" ", "\u2004");
            String row4 = row4Hex.replaceAll(" ", "\u2004");

            screenTextView1.setText(Html.fromHtml(row1));
            screenTextView2.setText(Html.fromHtml(row2));
            screenTextView3.setText(Html.fromHtml(row3));
            screenTextView4.setText(Html.fromHtml(row4));
        }

    }


    /**
     * Counts spaces before the first other character, e.g. two for "  ab" and zero for an empty
     * string.
     */
    private int countLeadingSpaces(String row1) {
        char[] bufferChar = row1.toCharArray();
        int result = 0;
        for (char c : bufferChar) {
            if (c == ' ') {
                result += 1;
            } else {
                break;
            }
        }
        return result;
    }

    /**
     * Each int is narrowed to the char with that code, so only its low 16 bits survive; e.g. {72,
     * 105} gives "Hi".
     */
    private String stringFromIntArray(int[] array) {
        char[] chars = new char[array.length];
        for (int i = 0; i < array.length; i++) {
            chars[i] = (char) array[i];
        }
        return String.valueOf(chars);
    }


    /**
     * Sends one LCD_READ and schedules the next call 100 ms later on pollHandler. The chain ends
     * when canPoll is false at that tick, or when the link is found down, which also clears
     * isPolling.
     */
    private void pollLcdScreen() {
        isPolling = true;
        if (!btHandler.isConnected()) {
            isPolling = false;
            return;
        }
        byte[] command = lcdCommHandler.getCommand(SLCDS_CMD_LCD_READ, null);
        btHandler.writeMessage(command);
        pollHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (canPoll) {
                    pollLcdScreen();
                }
            }
        }, 100);
    }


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
     * Returns to device selection with a brand-new Bluetooth handler. finishing stays true for 500
     * ms so failure callbacks from the old connection's teardown stay silent, and posting through
     * a view runs that reset on the UI thread.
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
        pairedDevicesItemHolder.postDelayed(()->{
            finishing = false;
        }, 500);

    }
    private boolean upgrading;

    @Override
    public void onBackPressed() {

        // While upgrading, Back does nothing. When connected, it drops the link and returns to the
        // device list instead of leaving the activity.
        if (!upgrading) {
            if (btHandler != null && btHandler.isConnected()) {
                resetHandlers();
                return;
            }
            super.onBackPressed();
        }
    }


}
