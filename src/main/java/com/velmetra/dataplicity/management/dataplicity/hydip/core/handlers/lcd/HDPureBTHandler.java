package com.velmetra.dataplicity.management.dataplicity.hydip.core.handlers.lcd;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothManager;
import android.bluetooth.BluetoothSocket;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import androidx.core.content.ContextCompat;
import androidx.core.content.IntentCompat;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Classic Bluetooth serial link to a tank-gauge screen: lists paired devices, scans for new ones,
 * connects over an RFCOMM socket with the serial port profile and hands every chunk read from it
 * to the callback. Callbacks are delivered on the main thread. The runtime Bluetooth permissions
 * are asked for by the screen that opens the activity, before this handler is created.
 */
@SuppressLint("MissingPermission")
public class HDPureBTHandler {
    /**
     * The serial port profile UUID; the device must offer an RFCOMM service under it.
     */
    public static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");
    /**
     * Request code for the enable dialog; onActivityResult ignores any other code.
     */
    public static final int REQUEST_ENABLE_BT = 0xB7;

    /**
     * The handler whose receiver is registered for each activity; an activity that builds a new
     * handler (after a reset) gets the old one's receiver unregistered, so events are not doubled.
     */
    private static final Map<Context, HDPureBTHandler> registered = new HashMap<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private HDPureBTHandlerCallback callback;
    private BluetoothAdapter adapter;
    private Context context;
    private BroadcastReceiver receiver;
    /**
     * Set once onBTHandlerEnabled has gone out; cleared only by a STATE_OFF broadcast.
     */
    private boolean enabledReported;
    /**
     * Read and written on both the link thread and the main thread; null when there is no link.
     */
    private volatile Link link;

    public interface HDPureBTHandlerCallback {
        void onBTHandlerEnabled();

        void onBTHandlerSearchDeviceStarted();

        void onBTHandlerSearchDeviceFinished();

        void onBTHandlerSearchDeviceFound(BluetoothDevice device);

        void onBTHandlerBindStateChanged(BluetoothDevice device);

        void onBTHandlerDeviceConnected(BluetoothDevice device);

        /**
         * The connection failed, broke or a write did not go through; the link is closed already.
         */
        void onBTHandlerConnectionIssue(BluetoothDevice device, Exception ex);

        /**
         * A chunk as read from the socket; a device message may span several chunks.
         */
        void onBTMessageReceived(byte[] message);
    }

    public void setCallback(HDPureBTHandlerCallback callback) {
        this.callback = callback;
    }

    public void onActivityCreate(Activity activity) {
        context = activity;
        // This handler takes the slot first, so the old one's later destroy does not remove the
        // new entry.
        HDPureBTHandler previous = registered.put(activity, this);
        if (previous != null && previous != this) {
            previous.unregister();
        }
        receiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                onBroadcast(intent);
            }
        };
        IntentFilter filter = new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_STARTED);
        filter.addAction(BluetoothAdapter.ACTION_DISCOVERY_FINISHED);
        filter.addAction(BluetoothDevice.ACTION_FOUND);
        filter.addAction(BluetoothDevice.ACTION_BOND_STATE_CHANGED);
        // The Bluetooth broadcasts come from the Bluetooth process, not from this app.
        ContextCompat.registerReceiver(activity, receiver, filter, ContextCompat.RECEIVER_EXPORTED);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // RESULT_OK alone is not taken as proof that the adapter is on.
        if (requestCode == REQUEST_ENABLE_BT && resultCode == Activity.RESULT_OK && isEnabled()) {
            reportEnabled();
        }
    }

    public void onActivityDestroy(Activity activity) {
        // Only removes its own entry, so a newer handler for the same activity stays registered.
        if (registered.get(activity) == this) {
            registered.remove(activity);
        }
        unregister();
        try {
            if (adapter != null && adapter.isDiscovering()) {
                adapter.cancelDiscovery();
            }
        } catch (SecurityException e) {
            Log.e(getClass().getName(), "cancelDiscovery", e);
        }
    }

    /**
     * Finds the adapter; false when the phone has no Bluetooth.
     */
    public boolean tryStart() {
        // Before onActivityCreate the context is null and the default adapter is used.
        BluetoothManager manager = context == null ? null : (BluetoothManager) context.getSystemService(Context.BLUETOOTH_SERVICE);
        adapter = manager != null ? manager.getAdapter() : BluetoothAdapter.getDefaultAdapter();
        return adapter != null;
    }

    /**
     * Reports enabled at once when Bluetooth is on; otherwise asks the user to turn it on, and the
     * report follows from onActivityResult or from the adapter's state change.
     */
    public void tryEnable(Activity activity) {
        if (isEnabled()) {
            reportEnabled();
            return;
        }
        try {
            // The answer arrives as onActivityResult with REQUEST_ENABLE_BT, if the activity
            // passes it on, or as STATE_ON through the receiver.
            activity.startActivityForResult(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE), REQUEST_ENABLE_BT);
        } catch (ActivityNotFoundException | SecurityException e) {
            Log.e(getClass().getName(), "tryEnable", e);
        }
    }

    public boolean isEnabled() {
        return adapter != null && adapter.isEnabled();
    }

    public List<BluetoothDevice> getPairedDevices() {
        List<BluetoothDevice> devices = new ArrayList<>();
        // Bluetooth off or missing gives an empty list, never null.
        if (!isEnabled()) {
            return devices;
        }
        try {
            Set<BluetoothDevice> bonded = adapter.getBondedDevices();
            if (bonded != null) {
                devices.addAll(bonded);
            }
        } catch (SecurityException e) {
            Log.e(getClass().getName(), "getPairedDevices", e);
        }
        return devices;
    }

    /**
     * Starts discovery; found devices and the start and end of the scan come through the
     * receiver. A scan that cannot start is reported as finished at once.
     */
    public void startScan() {
        if (isEnabled()) {
            try {
                // A running scan is cancelled so that startDiscovery begins a fresh one.
                if (adapter.isDiscovering()) {
                    adapter.cancelDiscovery();
                }
                if (adapter.startDiscovery()) {
                    return;
                }
            } catch (SecurityException e) {
                Log.e(getClass().getName(), "startScan", e);
            }
        }
        // Reached when Bluetooth is off, startDiscovery returns false or permission is refused, so
        // the caller still gets a finish.
        deliver(() -> callback.onBTHandlerSearchDeviceFinished());
    }

    /**
     * Drops any current link and connects to the device on a thread of its own, which then keeps
     * reading from the socket until the link is closed.
     */
    public void connectTo(BluetoothDevice device) {
        // The old link is marked closed first, so the read error its thread then hits is not
        // reported as an issue.
        disconnect();
        Link l = new Link(device);
        link = l;
        l.start();
    }

    public boolean isConnected() {
        Link l = link;
        // output is set only after connect() succeeds, so a link still connecting counts as not
        // connected.
        return l != null && l.output != null && !l.closed;
    }

    public void writeMessage(byte[] message) {
        Link l = link;
        if (l == null || l.output == null || l.closed) {
            Log.e(getClass().getName(), "writeMessage: not connected");
            return;
        }
        try {
            // Runs on the calling thread, which waits while the socket takes the bytes.
            l.output.write(message);
            l.output.flush();
        } catch (IOException e) {
            // A failed write closes the link and reports it, as a broken read does.
            l.fail(e);
        }
    }

    /**
     * Closes the link without reporting a connection issue.
     */
    public void disconnect() {
        Link l = link;
        // Cleared before closing, so isConnected and writeMessage stop using the link at once.
        link = null;
        if (l != null) {
            l.close();
        }
    }

    private void onBroadcast(Intent intent) {
        String action = intent.getAction();
        // With no callback every broadcast is dropped, STATE_ON too, so enabledReported stays
        // unset.
        if (callback == null || action == null) {
            return;
        }
        // Null for the adapter actions, which carry no device.
        BluetoothDevice device = IntentCompat.getParcelableExtra(intent, BluetoothDevice.EXTRA_DEVICE, BluetoothDevice.class);
        switch (action) {
            case BluetoothAdapter.ACTION_STATE_CHANGED:
                // ERROR when the extra is missing, which matches neither branch.
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON) {
                    reportEnabled();
                } else if (state == BluetoothAdapter.STATE_OFF) {
                    // So the next switch-on is reported again.
                    enabledReported = false;
                }
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_STARTED:
                callback.onBTHandlerSearchDeviceStarted();
                break;
            case BluetoothAdapter.ACTION_DISCOVERY_FINISHED:
                callback.onBTHandlerSearchDeviceFinished();
                break;
            case BluetoothDevice.ACTION_FOUND:
                if (device != null) {
                    callback.onBTHandlerSearchDeviceFound(device);
                }
                break;
            case BluetoothDevice.ACTION_BOND_STATE_CHANGED:
                if (device != null) {
                    callback.onBTHandlerBindStateChanged(device);
                }
                break;
        }
    }

    /**
     * The enable dialog's result and the adapter's state change both report the same switch-on,
     * so it is passed on once until Bluetooth goes off again.
     */
    private void reportEnabled() {
        if (!enabledReported) {
            enabledReported = true;
            // The flag is set even with no callback, and that switch-on is then never reported.
            deliver(() -> callback.onBTHandlerEnabled());
        }
    }

    private void unregister() {
        if (receiver != null && context != null) {
            try {
                // Throws IllegalArgumentException when the receiver is not registered; that is
                // only logged.
                context.unregisterReceiver(receiver);
            } catch (IllegalArgumentException e) {
                Log.e(getClass().getName(), "unregister", e);
            }
        }
        receiver = null;
    }

    private void deliver(Runnable r) {
        if (callback == null) {
            return;
        }
        // Runs at once on the main thread and is posted there otherwise, so callbacks arrive on
        // the main thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            mainHandler.post(r);
        }
    }

    private class Link extends Thread {
        final BluetoothDevice device;
        volatile BluetoothSocket socket;
        volatile OutputStream output;
        volatile boolean closed;

        Link(BluetoothDevice device) {
            super("HDPureBTHandler");
            this.device = device;
            // Daemon, so a thread blocked in read does not keep the process from exiting.
            setDaemon(true);
        }

        @Override
        public void run() {
            try {
                // Discovery slows the connection down and is not needed any more.
                if (adapter != null) {
                    adapter.cancelDiscovery();
                }
                socket = device.createRfcommSocketToServiceRecord(SPP_UUID);
                // Blocks until connected or failed; close() from another thread makes it throw.
                socket.connect();
                InputStream input = socket.getInputStream();
                output = socket.getOutputStream();
                // Closed by disconnect() while connecting: end without reporting a connection.
                if (closed) {
                    return;
                }
                deliver(() -> callback.onBTHandlerDeviceConnected(device));
                // Chunks are at most 1024 bytes; each is copied because the next read reuses the
                // buffer.
                byte[] buffer = new byte[1024];
                while (!closed) {
                    int count = input.read(buffer);
                    if (count < 0) {
                        // End of stream means the device hung up; it is reported like any other
                        // failure.
                        throw new IOException("The device closed the connection");
                    }
                    if (count > 0) {
                        byte[] chunk = Arrays.copyOf(buffer, count);
                        deliver(() -> callback.onBTMessageReceived(chunk));
                    }
                }
            } catch (IOException | SecurityException e) {
                fail(e);
            }
        }

        /**
         * Synchronized with close(), so an issue is reported once and never after disconnect().
         */
        synchronized void fail(Exception e) {
            if (closed) {
                return;
            }
            close();
            // Clears the field only while this is still the current link.
            if (link == this) {
                link = null;
            }
            deliver(() -> callback.onBTHandlerConnectionIssue(device, e));
        }

        synchronized void close() {
            closed = true;
            // Closing the socket makes a pending connect() or read() in run() throw, and fail()
            // then returns quietly.
            BluetoothSocket s = socket;
            if (s != null) {
                try {
                    s.close();
                } catch (IOException e) {
                    Log.e(getClass().getName(), "close", e);
                }
            }
        }
    }
}
