/*
 * Holds one code request (command byte, position, style, text). buildPacket turns it into the
 * header and data bytes that PrinterDriver.sendCommand sends for every command except 100 to 102.
 */
package printer;

import java.io.UnsupportedEncodingException;

public final class PrintPacket
{

    public final byte command;
    public final int position;
    public final int style;
    public final String text;

    public PrintPacket(byte command, int position, int style, String text)
    {
        this.command = command;
        this.position = position;
        this.style = style;
        this.text = text;
    }

    // Barcode packet: GS w, GS h, GS H and GS k, followed by the prefix bytes and the GBK-encoded text
    public final byte[] buildPacket(String s, byte... prefix)
    {
        byte[] data;
        try
        {
            data = s.getBytes("gbk");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
            return null;
        }
        // The 13 extra bytes cover the 11 header bytes plus at most two prefix bytes. With one
        // prefix byte, the last packet byte stays zero.
        byte[] packet = new byte[data.length + 13];
        packet[0] = 29;
        packet[1] = 119;
        packet[2] = 2;
        packet[3] = 29;
        packet[4] = 104;
        // A position of 80 gives a height of 80. A position of 0 or 300 falls back to -94, which
        // is sent as 162.
        if(position >= 1 && position <= 255)
            packet[5] = (byte)position;
        else
            packet[5] = -94;
        packet[6] = 29;
        packet[7] = 72;
        // A style outside 0..3 sends 0.
        if(style >= 0 && style <= 3)
            packet[8] = (byte)style;
        else
            packet[8] = 0;
        packet[9] = 29;
        packet[10] = 107;
        int index = 11;
        for(int i = 0; i < prefix.length; i++)
        {
            packet[index] = prefix[i];
            index++;
        }
        for(int i = 0; i < data.length; i++)
        {
            packet[index] = data[i];
            index++;
        }
        return packet;
    }
}
