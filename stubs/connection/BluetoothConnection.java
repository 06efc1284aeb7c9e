// Stand-in for the device connection type of the outside Bluetooth printer connection library
// (no registry serves it): one bonded Bluetooth device.
package connection;

import android.bluetooth.BluetoothDevice;

public class BluetoothConnection {

    public final BluetoothDevice device;

    public BluetoothConnection(BluetoothDevice device) {
        this.device = device;
    }
}
