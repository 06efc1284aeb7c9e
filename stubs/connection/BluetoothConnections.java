// Stand-in for the device list of the outside Bluetooth printer connection library (no registry
// serves it): the devices bonded to the default Bluetooth adapter.
package connection;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;

import java.util.Set;

public class BluetoothConnections {

    /**
     * Returns null when the device has no Bluetooth adapter or the adapter gives no bonded set.
     */
    @SuppressLint("MissingPermission")
    public BluetoothConnection[] getConnections() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        Set<BluetoothDevice> bonded = adapter == null ? null : adapter.getBondedDevices();
        if (bonded == null) {
            return null;
        }
        BluetoothConnection[] connections = new BluetoothConnection[bonded.size()];
        int i = 0;
        for (BluetoothDevice device : bonded) {
            connections[i++] = new BluetoothConnection(device);
        }
        return connections;
    }
}
