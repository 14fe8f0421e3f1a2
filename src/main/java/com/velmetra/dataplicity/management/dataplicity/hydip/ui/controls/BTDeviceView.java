/*
 * Shows one Bluetooth device as a clickable card. setup inflates the layout and wires the click
 * handler, and setDevice stores the device and fills in its name and address. A click passes
 * whichever device is stored at that moment to the registered listener.
 */
package com.velmetra.dataplicity.management.dataplicity.hydip.ui.controls;

import android.bluetooth.BluetoothDevice;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.velmetra.dataplicity.management.dataplicity.hydip.R;

public class BTDeviceView extends LinearLayout {

    private BTDeviceViewListener listener;
    private BluetoothDevice device;

    private TextView nameView;
    private TextView addressView;
    private View cardView;


    public BTDeviceView(Context context) {
        super(context);
        setup();
    }

    public BTDeviceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setup();
    }

    public BTDeviceView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();
    }

    /**
     * The layout is inflated into this view itself, so the findViewById calls below search the
     * inflated children.
     */
    private void setup() {
        LayoutInflater.from(getContext()).inflate(R.layout.control_bt_device, this);
        nameView = findViewById(R.id.nameView);
        addressView = findViewById(R.id.addressView);
        cardView = findViewById(R.id.cardView);

        // The listener and device are read when the click happens, so later setListener or
        // setDevice calls take effect without rewiring, and with no listener the click is dropped.
        cardView.setOnClickListener( view -> {
            if(listener != null) {
                listener.onDeviceSelected(device);
            }
        });

    }



    public void setListener(BTDeviceViewListener listener) {
        this.listener = listener;
    }

    public void setDevice(BluetoothDevice device) {
        this.device = device;
        fillViews();
    }

    public BluetoothDevice getDevice() {
        return device;
    }

    /**
     * This runs only from setDevice, so device is the one just stored, and a device that reports
     * no name shows a fixed placeholder instead.
     */
    private void fillViews() {
        nameView.setText(device.getName() != null ? device.getName() : "Name unavailable");
        addressView.setText(device.getAddress());
    }

    public interface BTDeviceViewListener {
        void onDeviceSelected(BluetoothDevice device);
    }


}
