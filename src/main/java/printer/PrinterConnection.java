package printer;

import android.annotation.SuppressLint;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.util.UUID;

/**
 * The serial (RFCOMM) link to a Bluetooth printer, opened on construction. outputStream stays null
 * when the link cannot be opened, and PrinterDriver then sends nothing.
 */
public final class PrinterConnection
{

    private static final UUID SPP_UUID = UUID.fromString("00001101-0000-1000-8000-00805F9B34FB");

    public OutputStream outputStream;
    private BluetoothSocket socket;

    @SuppressLint("MissingPermission")
    public PrinterConnection(BluetoothDevice bluetoothdevice, Handler handler)
    {
        try
        {
            socket = bluetoothdevice.createRfcommSocketToServiceRecord(SPP_UUID);
            socket.connect();
            outputStream = socket.getOutputStream();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
            close();
        }
    }

    public final void close()
    {
        try
        {
            if(outputStream != null)
                outputStream.close();
            if(socket != null)
                socket.close();
        }
        catch(IOException ioexception)
        {
            ioexception.printStackTrace();
        }
        outputStream = null;
    }
}
