/*
 * Turns text, tables, codes and bitmaps into ESC/POS byte sequences and writes them through the
 * output stream of a PrinterConnection built from a Bluetooth device and handler. Every sender
 * ends in printString, which writes and flushes and reports 0 or -1. print and printTable encode
 * text as GBK first. sendCommand chooses the packet layout from the PrintPacket command byte, and
 * for command 73 it builds the code-set data itself. printBitmap and printRaster treat any pixel
 * that is not exactly white as a printed dot.
 */
package printer;

import android.bluetooth.BluetoothDevice;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;

import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;

public final class PrinterDriver implements Serializable
{

    /**
     * Created once per driver. printString reads its outputStream on each send and returns -1
     * while that stream is null.
     */
    public final PrinterConnection connection;

    public PrinterDriver(BluetoothDevice bluetoothdevice, Handler handler)
    {
        connection = new PrinterConnection(bluetoothdevice, handler);
    }

    /**
     * Sends ESC @, the ESC/POS command that reinitialises printer settings.
     */
    public final void reset()
    {
        byte[] command = new byte[2];
        command[0] = 27;
        command[1] = 64;
        printString(command);
    }

    /**
     * Command 72 sends the text with its character count as the length byte. Command 73 re-encodes
     * the text in code sets first. Commands 100 to 102 build a two-dimensional code packet. Any
     * other value goes to buildPacket with the command byte alone.
     */
    public final void sendCommand(PrintPacket printpacket)
    {
        String text = printpacket.text;
        int command = printpacket.command;
        byte[] data;
        if(command != 72)
        {
            if(command == 73)
            {
                // switch between code sets A, B and C as the content requires
                byte[] encoded = new byte[1024];
                int length = text.length();
                char[] chars = text.toCharArray();
                // total starts at the character count and then follows the bytes written: +2 for
                // each code set switch and -1 for each packed digit pair, so it ends equal to pos.
                // For "AB123456789" the output is {B A B (4 bytes), {C 12 34 56 78 (10), then {B 9
                // for the lone last digit, so 11 + 2 + 2 - 4 + 2 = 13.
                int total = length;
                boolean codeC = false;
                boolean codeA = false;
                boolean codeB = false;
                boolean digitRun = false;
                int pos = 0;
                for(int i = 0; i < length; i++)
                {
                    // The char is narrowed to a byte, so only its low eight bits are tested.
                    int current = (byte)chars[i];
                    if(current >= 0 && current <= 31)
                    {
                        // control characters need code set A
                        if(i == 0 || !codeA)
                        {
                            // 123 and 65 are '{' and 'A', the selector for code set A.
                            encoded[pos] = 123;
                            pos++;
                            encoded[pos] = 65;
                            pos++;
                            total += 2;
                            codeC = false;
                            codeA = true;
                            codeB = false;
                        }
                        encoded[pos] = (byte)current;
                        pos++;
                        continue;
                    }
                    if(current >= 48 && current <= 57)
                    {
                        if(!codeC)
                        {
                            // code set C is used only for a run of at least nine digits
                            int k = 1;
                            // Checks the next eight characters. digitRun becomes true only when
                            // all eight are digits; reaching the end of the text or any non-digit
                            // sets it false.
                            while(k < 9)
                            {
                                int next = i + k;
                                if(next != length)
                                {
                                    byte nextByte = (byte)chars[next];
                                    if(nextByte >= 48 && nextByte <= 57)
                                    {
                                        if(k == 8)
                                            digitRun = true;
                                        k++;
                                        continue;
                                    }
                                }
                                digitRun = false;
                                break;
                            }
                        }
                        // While code set C is active the lookahead is skipped, so digitRun stays
                        // true for the rest of that run.
                        if(digitRun)
                        {
                            if(!codeC)
                            {
                                encoded[pos] = 123;
                                pos++;
                                encoded[pos] = 67;
                                pos++;
                                total += 2;
                                codeC = true;
                                codeA = false;
                                codeB = false;
                            }
                            // The last character, or a digit followed by a non-digit, cannot be
                            // paired and falls through to code set B, as the final 9 does in the
                            // example above.
                            if(i != length - 1)
                            {
                                int following = (byte)chars[i + 1];
                                if(following >= 48 && following <= 57)
                                {
                                    // two digits are packed into one byte
                                    encoded[pos] = (byte)((following - 48) + (current - 48) * 10);
                                    total--;
                                    pos++;
                                    i++;
                                    continue;
                                }
                            }
                        }
                    }
                    // Everything else, including digits outside a nine-digit run, goes in code set
                    // B. A switch is emitted only when B is not already active.
                    if(!codeB)
                    {
                        encoded[pos] = 123;
                        pos++;
                        encoded[pos] = 66;
                        pos++;
                        total += 2;
                        codeC = false;
                        codeA = false;
                        codeB = true;
                    }
                    encoded[pos] = (byte)current;
                    pos++;
                }
                // The second prefix byte is total, so the length byte matches the encoded data.
                // The bytes pass through a String before buildPacket encodes them as GBK.
                data = printpacket.buildPacket(new String(encoded, 0, total), (byte)command, (byte)total);
            } else
            {
                switch(command)
                {
                case 100:
                case 101:
                case 102:
                {
                    byte[] bytes;
                    try
                    {
                        bytes = text.getBytes("gbk");
                    }
                    catch (UnsupportedEncodingException unsupportedencodingexception)
                    {
                        unsupportedencodingexception.printStackTrace();
                        // A failed encoding leaves data null.
                        data = null;
                        break;
                    }
                    // Layout: GS Z with the code type (command minus 100, so 100 gives 0), then
                    // ESC Z with 2, the position byte, the style byte, and the data length as low
                    // byte then high byte. For example, 300 bytes gives 44 and 1.
                    data = new byte[bytes.length + 10];
                    data[0] = 29;
                    data[1] = 90;
                    data[2] = (byte)(command - 100);
                    data[3] = 27;
                    data[4] = 90;
                    data[5] = 2;
                    data[6] = (byte)printpacket.position;
                    data[7] = (byte)printpacket.style;
                    data[8] = (byte)(bytes.length % 256);
                    data[9] = (byte)(bytes.length / 256);
                    System.arraycopy(bytes, 0, data, 10, bytes.length);
                    break;
                }
                default:
                    // These commands carry no length byte.
                    data = printpacket.buildPacket(text, (byte)command);
                    break;
                }
            }
        } else
        {
            // The length byte is the character count of the text.
            data = printpacket.buildPacket(text, (byte)command, (byte)text.length());
        }
        // hex dump of the packet, not used further
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < data.length; i++)
        {
            String hex = Integer.toHexString(data[i] & 0xff);
            if(hex.length() == 1)
                hex = "0" + hex;
            buffer.append(hex + " ");
        }
        printString(data);
    }

    /**
     * Returns printString's result. A GBK encoding failure leaves data null, which printString
     * reports as -1.
     */
    public final int print(String s)
    {
        byte[] data;
        try
        {
            data = s.getBytes("gbk");
        }
        catch(UnsupportedEncodingException unsupportedencodingexception)
        {
            unsupportedencodingexception.printStackTrace();
            data = null;
        }
        return printString(data);
    }

    // ESC * in bands of 8 dots; blank bands are replaced by ESC J 8
    public final void printBitmap(Bitmap bitmap)
    {
        int height = bitmap.getHeight();
        int width = bitmap.getWidth();
        byte[] data;
        boolean lineFeed;
        // Images narrower than 240 dots end each band with a line feed and reserve width + 6 bytes
        // per band. Wider images reserve width + 5 per band plus two bytes for a closing CR LF.
        // For width 200 and height 20 that is 3 bands and 618 reserved bytes.
        if(width < 240)
        {
            data = new byte[(width + 6) * (height / 8 + 1)];
            lineFeed = true;
        } else
        {
            data = new byte[(width + 5) * (height / 8 + 1) + 2];
            lineFeed = false;
        }
        byte[] band = new byte[width + 5];
        int[] bits = new int[8];
        int pos = 0;
        // height / 8 + 1 bands are always made, so height 16 gives three bands and the last, being
        // blank, goes out as ESC J 8.
        for(int row = 0; row < height / 8 + 1; row++)
        {
            band[0] = 27;
            band[1] = 42;
            // ESC * in mode 1: one byte per column, each byte covering eight vertical dots.
            band[2] = 1;
            // nL and nH give the band's column count as nL + 256 * nH.
            band[3] = (byte)(width % 256);
            band[4] = (byte)(width / 256);

            boolean blank = true;
            // last is the index of the last filled band byte; the five header bytes end at index
            // 4.
            int last = 4;
            for(int x = 0; x < width; x++)
            {
                for(int bit = 0; bit < 8; bit++)
                {
                    int y = row * 8 + bit;
                    // Only exact white stays blank. Gray, anti-aliased or translucent pixels
                    // become dots, and rows below the bitmap's bottom are blank.
                    if(y < height && x >= 0)
                        bits[bit] = bitmap.getPixel(x, y) == Color.WHITE ? 0 : 1;
                    else
                        bits[bit] = 0;
                }
                // The band's top pixel goes in bit 7, so a column whose only dark pixel is the top
                // one gives 128.
                int value = bits[0] * 128 + bits[1] * 64 + bits[2] * 32 + bits[3] * 16 + bits[4] * 8 + bits[5] * 4 + bits[6] * 2 + bits[7];
                last++;
                band[last] = (byte)value;
                if(value != 0)
                    blank = false;
            }

            if(!blank)
            {
                for(int k = 0; k < last + 1; k++)
                {
                    // pos indexes the last byte written, except that the very first byte goes to
                    // index 0 without advancing pos.
                    if(k == 0 && pos == 0)
                    {
                        data[pos] = band[k];
                    } else
                    {
                        pos++;
                        data[pos] = band[k];
                    }
                }
                if(lineFeed)
                {
                    pos++;
                    data[pos] = 10;
                }
            } else
            {
                if(pos == 0)
                {
                    data[pos] = 27;
                } else
                {
                    pos++;
                    data[pos] = 27;
                }
                pos++;
                data[pos] = 74;
                pos++;
                data[pos] = 8;
            }
        }

        if(!lineFeed)
        {
            pos++;
            data[pos] = 13;
            pos++;
            data[pos] = 10;
        }

        // pos is the last index written, so pos + 1 bytes are copied and the unused reserve is
        // dropped.
        int length = pos + 1;
        byte[] packet = new byte[length];
        for(int i = 0; i < length; i++)
            packet[i] = data[i];

        // hex dump of the packet in chunks, not used further
        StringBuffer buffer = new StringBuffer();
        for(int i = 0; i < length; i++)
        {
            String hex = Integer.toHexString(packet[i] & 0xff);
            if(hex.length() == 1)
                hex = "0" + hex;
            buffer.append(hex + " ");
            if(i != 0 && i % 100 == 0 || i == length - 1)
                buffer = new StringBuffer();
        }
        printString(packet);
    }

    // each row: 22, row length, row bits, 21, 1
    public final void printRaster(Bitmap bitmap)
    {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        // Columns beyond the last multiple of eight are dropped: width 100 gives 12 bytes covering
        // 96 dots.
        int bytesPerRow = width / 8;

        // Each row takes exactly bytesPerRow + 4 bytes, so the array is filled to its end and
        // needs no trimming.
        byte[] data = new byte[(bytesPerRow + 4) * height];
        byte[] row = new byte[bytesPerRow];
        int[] bits = new int[8];
        int pos = 0;
        for(int y = 0; y < height; y++)
        {
            for(int x = 0; x < bytesPerRow; x++)
            {
                for(int bit = 0; bit < 8; bit++)
                {
                    // Any colour other than exact white prints as a dot, with the leftmost pixel
                    // in bit 7.
                    if(bitmap.getPixel(x * 8 + bit, y) == Color.WHITE)
                        bits[bit] = 0;
                    else
                        bits[bit] = 1;
                }
                row[x] = (byte)(bits[0] * 128 + bits[1] * 64 + bits[2] * 32 + bits[3] * 16 + bits[4] * 8 + bits[5] * 4 + bits[6] * 2 + bits[7]);
            }

            // Same pos scheme as printBitmap: the first row's first byte goes to index 0 without
            // advancing pos.
            if(y != 0)
            {
                pos++;
                data[pos] = 22;
            } else
            {
                data[pos] = 22;
            }
            pos++;
            // The row length goes in a single byte.
            data[pos] = (byte)bytesPerRow;
            for(int x = 0; x < bytesPerRow; x++)
            {
                pos++;
                data[pos] = row[x];
            }
            pos++;
            data[pos] = 21;
            pos++;
            data[pos] = 1;
        }

        printString(data);
    }

    /**
     * Returns 0 only after both write and flush succeed. Null data, a null stream or an
     * IOException give -1. connection.outputStream is read once for the write and again for the
     * flush.
     */
    public final int printString(byte[] data)
    {
        if(data != null)
        {
            try
            {
                OutputStream outputstream = connection.outputStream;
                if(outputstream != null)
                {
                    outputstream.write(data);
                    connection.outputStream.flush();
                    return 0;
                }
            }
            catch(IOException ioexception)
            {
                ioexception.printStackTrace();
            }
        }
        return -1;
    }

    /**
     * Each stored row is split on the formatter's separator and formatted, and formatRow may add
     * continuation lines for cut cells. The whole table then goes out in one print call as GBK.
     */
    public final void printTable(TableFormatter tableformatter)
    {
        StringBuffer stringbuffer = new StringBuffer();

        for(int i = 0; i < tableformatter.txtList.size(); i++)
        {
            stringbuffer.append(tableformatter.formatRow(tableformatter.txtList.get(i).split(tableformatter.spliter)));
            stringbuffer.append("\n");
        }

        print(stringbuffer.toString());
    }

    /**
     * GS ! puts width in the high nibble and height in the low nibble, e.g. 1,1 gives 0x11. Values outside
     * 0..7 send nothing.
     */
    public final void setCharSize(int width, int height)
    {
        byte[] command = new byte[3];
        command[0] = 29;
        command[1] = 33;
        if(width >= 0 && width <= 7 && height >= 0 && height <= 7)
        {
            command[2] = (byte)(width * 16 + height);
            printString(command);
        }
    }

    /**
     * Sends a two-byte command chosen by type, with value as its one argument byte.
     */
    public final void setCharStyle(int type, int value)
    {
        byte[] command = new byte[3];
        // Several types match ESC/POS commands: 0 is ESC J (feed dots), 1 is ESC d (feed lines), 2
        // is ESC ! (print mode), 6 is ESC - (underline), 10 is ESC 3 (line spacing) and 13 is ESC
        // a (alignment).
        switch(type)
        {
        case 0:
            command[0] = 27;
            command[1] = 74;
            break;

        case 1:
            command[0] = 27;
            command[1] = 100;
            break;

        case 2:
            command[0] = 27;
            command[1] = 33;
            break;

        case 3:
            command[0] = 27;
            command[1] = 85;
            break;

        case 4:
            command[0] = 27;
            command[1] = 86;
            break;

        case 5:
            command[0] = 27;
            command[1] = 87;
            break;

        case 6:
            command[0] = 27;
            command[1] = 45;
            break;

        case 7:
            command[0] = 27;
            command[1] = 43;
            break;

        case 8:
            command[0] = 27;
            command[1] = 105;
            break;

        case 9:
            command[0] = 27;
            command[1] = 99;
            break;

        case 10:
            command[0] = 27;
            command[1] = 51;
            break;

        case 11:
            command[0] = 27;
            command[1] = 32;
            break;

        case 12:
            command[0] = 28;
            command[1] = 80;
            break;

        // Alignment accepts only 0 to 2, and any other value sends nothing.
        case 13:
            command[0] = 27;
            command[1] = 97;
            if(value > 2 || value < 0)
                return;
            break;

        default:
            // An unknown type leaves the first two bytes zero and still sends them with value.
            break;
        }
        // value is truncated to one byte.
        command[2] = (byte)value;
        printString(command);
    }
}
