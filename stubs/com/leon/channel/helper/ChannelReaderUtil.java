// Stand-in for com.leon.channel.helper.ChannelReaderUtil (reads the channel written into the
// installed package), written from the app's calls: getChannel(context) gives the text of the
// "META-INF/channel" entry of the APK at context.getApplicationInfo().sourceDir, or null when the
// package has no such entry (or no APK file).
package com.leon.channel.helper;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ChannelReaderUtil {

    private static String sourceDir;
    private static String channel;

    public static synchronized String getChannel(Context context) {
        String apk = context.getApplicationInfo().sourceDir;
        if (apk == null || !apk.equals(sourceDir)) {
            sourceDir = apk;
            channel = read(apk);
        }
        return channel;
    }

    private static String read(String apk) {
        if (apk == null || !new File(apk).isFile()) {
            return null;
        }
        try (ZipFile zip = new ZipFile(apk)) {
            ZipEntry entry = zip.getEntry("META-INF/channel");
            if (entry == null) {
                return null;
            }
            try (InputStream in = zip.getInputStream(entry)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[256];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
                String value = new String(out.toByteArray(), StandardCharsets.UTF_8).trim();
                return value.isEmpty() ? null : value;
            }
        } catch (IOException e) {
            return null;
        }
    }
}
