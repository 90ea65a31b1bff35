package com.melnenia.lib.reader.utils;

import android.bluetooth.BluetoothDevice;

/**
 * The Bluetooth pinpad that a reader connects to or that the user selects.
 */
public class PinpadBluetoothDevice {

    public BluetoothDevice device;

    public PinpadBluetoothDevice(BluetoothDevice device) {
        this.device = device;
    }
}
