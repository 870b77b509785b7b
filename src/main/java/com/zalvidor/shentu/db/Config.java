/*
 * Reads assets/config.xml once and holds its values for the launcher. getInstance creates the
 * singleton and parses the file on first use, and every getter afterwards returns the stored
 * values. If the file is missing or malformed, the fields not yet read keep their defaults: empty
 * strings and false.
 */
package com.zalvidor.shentu.db;

import com.zalvidor.shentu.MainApplication;
import com.zalvidor.shentu.util.Tools;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserFactory;

import java.io.InputStream;

/**
 * The launcher's settings from assets/config.xml: background drawable, copyright line, user
 * protocol (HTML), whether to ask for the overlay permission and whether to show the contact
 * button. Read once, on first use.
 */
public class Config {
    private static Config instance;
    private String bgImage = "";
    private String copyRight = "";
    private String userProtocol = "";
    private boolean requestFloatingWindowPermission;
    private boolean showContactUsBtn;

    /**
     * Synchronized, so two threads calling at once cannot both create an instance and parse the
     * file twice.
     */
    public static synchronized Config getInstance() {
        if (instance == null) {
            instance = new Config();
            instance.load();
        }
        return instance;
    }

    private void load() {
        // try-with-resources closes the asset stream whether parsing ends normally or throws.
        try (InputStream in = MainApplication.getInstance().getAssets().open("config.xml")) {
            XmlPullParser parser = XmlPullParserFactory.newInstance().newPullParser();
            parser.setInput(in, "UTF-8");
            // Only start tags are looked at. Unknown tags fall to the default case and are
            // skipped, so extra elements in the file do no harm.
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event != XmlPullParser.START_TAG) {
                    continue;
                }
                switch (parser.getName()) {
                    case "BgImage":
                        // nextText reads the element's text content and moves to its end tag. trim
                        // removes surrounding whitespace from the file's formatting.
                        bgImage = parser.nextText().trim();
                        break;
                    case "CopyRight":
                        copyRight = parser.nextText().trim();
                        break;
                    case "UserProtocol":
                        userProtocol = parser.nextText().trim();
                        break;
                    case "RequestFloatingWindowPermission":
                        // Only the exact text "1" turns the option on. "true", "yes" or an empty
                        // element all leave it false.
                        requestFloatingWindowPermission = "1".equals(parser.nextText().trim());
                        break;
                    case "ShowContactUsBtn":
                        showContactUsBtn = "1".equals(parser.nextText().trim());
                        break;
                    default:
                        break;
                }
            }
        } catch (Exception e) {
            // Any parse or I/O error is logged and swallowed, so the values read before the error
            // stay and the rest keep their defaults.
            Tools.printExceptionInfo(e);
        }
    }

    public String getBgImage() {
        return bgImage;
    }

    public String getCopyRight() {
        return copyRight;
    }

    public String getUserProtocol() {
        return userProtocol;
    }

    public boolean isRequestFloatingWindowPermission() {
        return requestFloatingWindowPermission;
    }

    public boolean showContactUsBtn() {
        return showContactUsBtn;
    }
}
