/*
 * Lays out rows of separated cell text as fixed-width columns of spaces. formatRow pads each cell
 * to its column width, counting characters above 256 as two columns. When a cell contains a
 * newline or is too wide, the cell is cut, the remainder is stored in overflow under the column
 * index, and the shortened row is formatted again. otherText then turns the stored pieces into a
 * continuation row. overflow is shared between the two methods and is emptied each time otherText
 * builds a row.
 */
package printer;

import android.annotation.SuppressLint;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

@SuppressLint("UseSparseArrays")
public final class TableFormatter
{
	public boolean rightJustify;
	public final HashMap<Integer, String> overflow = new HashMap<Integer, String>();
	public final ArrayList<String> txtList;
	public final String spliter;
	public final int[] widthList;

	public TableFormatter(String first, int[] widthList)
	{
		txtList = new ArrayList<>();
		txtList.add(first);
		// PrinterDriver.printTable splits each stored row on this separator.
		spliter = ";";
		this.widthList = widthList;
	}

	public final void addRow(String s)
	{
		if(txtList != null)
			txtList.add(s);
	}

	// formats the text left over from the previous row as an extra row
	public final String otherText(String[] cells)
	{
		if(overflow.isEmpty())
			return "";
		// Remainders stored under column indexes past the current row's cell count are dropped.
		String[] rest = new String[cells.length];

		for (Map.Entry<Integer, String> entry : overflow.entrySet())
		{
			Integer key = entry.getKey();
			String value = entry.getValue();
			if(key < cells.length)
				rest[key] = value;
		}

		// Cleared before formatRow runs, which may store new pieces for a further row. Because
		// nested formatRow calls share this map, only the innermost otherText finds pieces and the
		// outer calls return "".
		overflow.clear();
		// Columns with no stored text become one space, so the continuation row keeps its column
		// positions.
		for (int i = 0; i < rest.length; i++)
		{
			String s = rest[i];
			if(s == null || s == "")
				rest[i] = " ";
		}

		return "\n" + formatRow(rest);
	}

	public final String formatRow(String[] cells)
	{
		StringBuffer stringbuffer = new StringBuffer();
		for (int i = 0; i < cells.length; i++)
		{
			cells[i] = cells[i].trim();

			// honour newlines inside table cells
			int newline = cells[i].indexOf("\n");
			if(newline != -1) {
				overflow.put(i, cells[i].substring(newline + 1));
				cells[i] = cells[i].substring(0, newline);
				return formatRow(cells) + otherText(cells);
			}

			// characters above U+0100 take two columns
			int textWidth = 0;
			String cell = cells[i];
			for(int l = 0; l < cell.length(); l++){
				if(cell.charAt(l) > 256)
					textWidth += 2;
				else
					textWidth += 1;
			}

			// Columns past the end of widthList use width 8.
			int width = 8;
			if(i < widthList.length) {
				width = widthList[i];
			}

			// The last column, and a single character wider than its column, are never cut and may
			// exceed the width.
			if(textWidth > width && i != cells.length - 1 && cells[i].length() > 1) {
				String text = cells[i];
				int cut = text.length();
				int used = 0;
				for (int n = 0; n < text.length(); n++) {
					if (text.charAt(n) > 256)
						used += 2;
					else
						used += 1;
					if (used > width) {
						// For width 5 and "abcdefgh", used passes 5 at n = 5, so end = 5. "abcde"
						// stays and "fgh" overflows.
						int end = n;
						// Breaking at a space leaves the space at the start of the remainder, and
						// trim removes it when that row is formatted.
						cut = text.substring(0, end).lastIndexOf(" ");

						if (cut == -1) {
							cut = end;
							// A cut of at least 1 keeps one character in the cell, so each
							// recursion shortens the remaining text.
							if (end == 0)
								cut = 1;
						}
						break;
					}
				}

				overflow.put(i, text.substring(cut, text.length()));
				cells[i] = cells[i].substring(0, cut);
				return formatRow(cells) + otherText(cells);
			}

			// The first column is always left-aligned. With rightJustify the other columns are
			// padded on the left; otherwise the last column gets no trailing spaces.
			if (i == 0) {
				stringbuffer.append(cells[i]);

				for (int j = 0; j < width - textWidth; j++)
					stringbuffer.append(" ");

			}
			else if(rightJustify) {
				for (int j = 0; j < width - textWidth; j++)
					stringbuffer.append(" ");

				stringbuffer.append(cells[i]);
			} else{
				stringbuffer.append(cells[i]);
				for(int j = 0; j < width - textWidth; j++) {
					if(i != cells.length - 1)
						stringbuffer.append(" ");
				}
			}
		}
		return stringbuffer.toString();
	}
}
