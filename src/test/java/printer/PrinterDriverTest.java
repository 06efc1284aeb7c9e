package printer;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.bluetooth.BluetoothAdapter;
import android.graphics.Bitmap;
import android.graphics.Color;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowCanvas;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** The printer library's rules, read from the bytes PrinterDriver writes to its connection. */
@RunWith(RobolectricTestRunner.class)
public class PrinterDriverTest {
    private final ByteArrayOutputStream paper = new ByteArrayOutputStream();
    private PrinterDriver driver;

    @Before
    public void connect() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.BLUETOOTH_CONNECT);
        driver = new PrinterDriver(BluetoothAdapter.getDefaultAdapter().getRemoteDevice("00:11:22:33:44:55"), null);
        driver.connection.outputStream = paper;
    }

    @Test
    public void tablePadsColumnsAndWrapsLongCells() throws Exception {
        TableFormatter table = new TableFormatter("Produit;Qte;Prix", new int[] {8, 4, 6});
        table.addRow("Carte de recharge;2;1000");
        table.addRow("\u4e2d\u6587;1;5");
        table.addRow("Abcdefghijkl;10;Prix tres long ici");
        driver.printTable(table);
        TableFormatter right = new TableFormatter("A;1;250", new int[] {4, 4, 6});
        right.rightJustify = true;
        driver.printTable(right);
        driver.printTable(new TableFormatter("\u4e2d\u6587;1", new int[] {1, 4}));
        assertEquals("Produit Qte Prix\n"
                + "Carte   2   1000\nde          \nrecharge    \n"
                + "\u4e2d\u6587    1   5\n"
                + "Abcdefgh10  Prix tres long ici\nijkl        \n"
                + "A      1   250\n"
                + "\u4e2d1\n\u6587\n", paper.toString("GBK"));
    }

    @Test
    public void barcodeSwitchesCodeSetsAndPacksDigitPairs() {
        driver.sendCommand(new PrintPacket((byte) 73, 80, 2, "AB1234567890\u0001"));
        driver.sendCommand(new PrintPacket((byte) 73, 0, 7, "X12345678"));
        assertArrayEquals(new byte[] {
                29, 119, 2, 29, 104, 80, 29, 72, 2, 29, 107, 73, 14, '{', 'B', 'A', 'B', '{', 'C', 12, 34, 56, 78, 90, '{', 'A', 1,
                // eight digits stay in code set B; height 0 and style 7 fall back to 162 and 0
                29, 119, 2, 29, 104, (byte) 162, 29, 72, 0, 29, 107, 73, 11, '{', 'B', 'X', '1', '2', '3', '4', '5', '6', '7', '8'},
                paper.toByteArray());
    }

    @Test
    public void bitmapBandsSkipBlankRows() {
        Bitmap image = Bitmap.createBitmap(16, 16, Bitmap.Config.ARGB_8888);
        image.eraseColor(Color.WHITE);
        image.setPixel(0, 0, Color.BLACK);
        image.setPixel(3, 7, Color.LTGRAY);
        driver.printBitmap(image);
        byte[] band = new byte[22];
        band[0] = 27; band[1] = 42; band[2] = 1; band[3] = 16; band[5] = (byte) 128; band[8] = 1; band[21] = 10;
        Bitmap blank = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        blank.eraseColor(Color.WHITE);
        driver.printBitmap(blank);
        ByteArrayOutputStream expected = new ByteArrayOutputStream();
        expected.write(band, 0, band.length);
        for (int i = 0; i < 4; i++) expected.write(new byte[] {27, 74, 8}, 0, 3);
        assertArrayEquals(expected.toByteArray(), paper.toByteArray());
        // a 384-dot band declares 384 columns: nL 128, nH 1
        Bitmap wide = Bitmap.createBitmap(384, 8, Bitmap.Config.ARGB_8888);
        paper.reset();
        driver.printBitmap(wide);
        assertArrayEquals(new byte[] {27, 42, 1, (byte) 128, 1}, Arrays.copyOf(paper.toByteArray(), 5));
    }

    @Test
    public void charSizeAndStyleRefuseOutOfRangeValues() {
        driver.setCharSize(8, 0);
        driver.setCharSize(0, -1);
        driver.setCharSize(1, 2);
        driver.setCharStyle(13, 3);
        driver.setCharStyle(13, -1);
        driver.setCharStyle(13, 2);
        driver.setCharStyle(2, 0x88);
        assertArrayEquals(new byte[] {29, 33, 0x12, 27, 97, 2, 27, 33, (byte) 0x88}, paper.toByteArray());
    }

    @Test
    public void rendererDrawsTheWholeWrappedText() {
        TextRenderer renderer = new TextRenderer();
        renderer.initCanvas(2);
        renderer.applyStyle(new TextStyle());
        renderer.wordWrap = true;
        String word = new String(new char[100]).replace('\0', 'w');
        String text = word;
        for (int i = 0; i < 6; i++) text += " " + word;
        String longWord = word + word + word;
        renderer.drawWrapped(text + " " + longWord);
        ShadowCanvas canvas = shadowOf(renderer.canvas);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < canvas.getTextHistoryCount(); i++) lines.add(canvas.getDrawnTextEvent(i).text);
        // 240 dots a line (one per character under the test's measure), broken before a space, a word longer than a line cut
        String two = " " + word + " " + word;
        assertEquals(Arrays.asList(two.substring(1), two, two, " " + word, " " + longWord.substring(61), longWord.substring(239)), lines);
    }
}
