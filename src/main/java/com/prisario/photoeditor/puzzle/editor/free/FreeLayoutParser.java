/*
 * Reads free-layout placements from XML assets and builds the paths of bundled backgrounds.
 * loadLayouts pulls through the document and turns each image start tag into a FreeLayoutInfo via
 * parseLayout. Entries stay in document order, so a list index matches the item index the panel
 * uses.
 */
package com.prisario.photoeditor.puzzle.editor.free;

import android.content.Context;
import android.util.Xml;

import com.prisario.photoeditor.model.BitmapUtils;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;

public final class FreeLayoutParser {
    private static FreeLayoutInfo parseLayout(XmlPullParser parser) {
        FreeLayoutInfo info = new FreeLayoutInfo();
        // Unknown attributes are ignored and missing ones stay 0. A value that is not a number
        // throws, and loadLayouts catches it.
        for (int i = 0; i < parser.getAttributeCount(); ++i) {
            String name = parser.getAttributeName(i);
            String value = parser.getAttributeValue(i);
            if ("width".equals(name)) {
                if (value != null) {
                    info.width = Float.parseFloat(value);
                }
            } else if ("centerX".equals(name)) {
                if (value != null) {
                    info.centerX = Float.parseFloat(value);
                }

            } else if ("centerY".equals(name)) {
                if (value != null) {
                    info.centerY = Float.parseFloat(value);
                }

            } else if ("ratio".equals(name)) {
                if (value != null) {
                    info.ratio = Float.parseFloat(value);
                }
            } else if ("rotate".equals(name)) {
                if (value != null) {
                    info.rotate = Integer.parseInt(value);
                }
            }

        }

        return info;
    }

    public static String iconPath(int index) {
        // For example, index 3 gives "puzzle/free/icon/free_3.jpg".
        return "puzzle/free/icon/free_" + index + ".jpg";
    }

    public static List loadLayouts(Context context, String path) {
        ArrayList layouts = new ArrayList();
        InputStream is = null;
        // Any failure, such as a missing asset or a bad number, is printed and ends parsing. The
        // entries read so far are still returned, so a missing file gives an empty list.
        try {
            is = context.getAssets().open(path);
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(is, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                switch (event) {
                    // 2 is XmlPullParser.START_TAG, the only event on which attributes can be
                    // read.
                    case 2: {
                        if ("image".equals(parser.getName())) {
                            layouts.add(FreeLayoutParser.parseLayout(parser));
                        }
                    }
                }

                event = parser.next();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            BitmapUtils.closeStream(is);
        }

        return layouts;
    }
}
