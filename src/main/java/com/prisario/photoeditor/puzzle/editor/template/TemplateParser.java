/*
 * Reads a template layout from an XML asset into a TemplateTable. The table element gives the grid
 * size, and each image element gives one cell's position and span. The template editor calls this
 * each time a template is loaded, and any failure yields null so the caller keeps what it had.
 */
package com.prisario.photoeditor.puzzle.editor.template;

import android.content.Context;
import android.util.Xml;

import com.prisario.photoeditor.model.BitmapUtils;

import java.io.InputStream;

import org.xmlpull.v1.XmlPullParser;

public final class TemplateParser {
    public static TemplateTable parseTable(Context context, String assetPath) {
        InputStream stream = null;
        // Any exception, from a missing asset, malformed XML or a non-numeric cell attribute, is
        // printed and turns into a null result; the finally block closes the stream on every path.
        try {
            stream = context.getAssets().open(assetPath);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(stream, "UTF-8");
            TemplateTable table = null;
            // Walks events until END_DOCUMENT (1); only START_TAG (2) events are examined.
            for (int type = parser.getEventType(); type != 1; type = parser.next()) {
                switch (type) {
                    case 2:
                        if ("table".equals(parser.getName())) {
                            // A second table element would replace the first and drop the cells
                            // read so far.
                            table = new TemplateTable();
                            int i = 0;
                            while (i < parser.getAttributeCount()) {
                                String attrName = parser.getAttributeName(i);
                                String attrVal = parser.getAttributeValue(i);
                                if ("rowCount".equals(attrName)) {
                                    // Bad numbers here are caught inside TemplateTable, so they
                                    // leave the count at its previous value instead of failing the
                                    // parse.
                                    table.setRowCount(attrVal);
                                } else if ("columnCount".equals(attrName)) {
                                    table.setColumnCount(attrVal);
                                }
                                i++;
                            }
                        } else if ("image".equals(parser.getName())) {
                            // Attributes that are absent keep the LayoutParams defaults, and
                            // unknown attributes are ignored.
                            TableLayout.LayoutParams layoutParams = new TableLayout.LayoutParams();
                            for (int i2 = 0; i2 < parser.getAttributeCount(); i2++) {
                                String attrName2 = parser.getAttributeName(i2);
                                String attrVal2 = parser.getAttributeValue(i2);
                                if ("rowSpan".equals(attrName2)) {
                                    // A null value falls back to a span of 1 here and to a
                                    // position of 0 below.
                                    if (attrVal2 == null) {
                                        layoutParams.rowSpan = 1;
                                    } else {
                                        layoutParams.rowSpan = Integer.parseInt(attrVal2);
                                    }
                                } else if ("columnSpan".equals(attrName2)) {
                                    if (attrVal2 == null) {
                                        layoutParams.columnSpan = 1;
                                    } else {
                                        layoutParams.columnSpan = Integer.parseInt(attrVal2);
                                    }
                                } else if ("row".equals(attrName2)) {
                                    if (attrVal2 == null) {
                                        layoutParams.row = 0;
                                    } else {
                                        layoutParams.row = Integer.parseInt(attrVal2);
                                    }
                                } else if ("column".equals(attrName2)) {
                                    if (attrVal2 == null) {
                                        layoutParams.column = 0;
                                    } else {
                                        layoutParams.column = Integer.parseInt(attrVal2);
                                    }
                                }
                            }
                            // Image elements that appear before any table element are dropped.
                            if (table != null) {
                                table.addCeil(layoutParams);
                            }
                        } else {
                            continue;
                        }
                        break;
                }
            }
            // Null when the document has no table element.
            return table;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            BitmapUtils.closeStream(stream);
        }
    }
}
