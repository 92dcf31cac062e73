// Stands in for the virus-scan engine SDK. It has no signatures of its own: it judges from a list
// file, by default "avl_list.txt" in the app's files dir (the system property "avl.list" may name
// another path). Each line is "virus:<package name or sha256 digest>" or "risk:<...>"; '#' starts
// a comment. The list follows the file's current content at each call.
package com.dr.avl;

import android.content.Context;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.util.HashSet;
import java.util.Locale;
import java.util.Set;

public class AvlEngine {
    public static final int CLEAN = 0, RISK = 1, VIRUS = 2;
    private static AvlEngine instance;
    private final Set<String> viruses = new HashSet<>(), risks = new HashSet<>();
    private String loaded = "";

    private File listFile;

    /** The list's place is looked up on every call, so it follows the given context. */
    public static synchronized AvlEngine getInstance(Context context) {
        if (instance == null) {
            instance = new AvlEngine();
        }
        String path = System.getProperty("avl.list");
        File file = path != null ? new File(path) : new File(context.getApplicationContext().getFilesDir(), "avl_list.txt");
        synchronized (instance) {
            instance.listFile = file;
        }
        return instance;
    }

    /** 0 clean, 1 risk, 2 virus. Either argument may be null. */
    public synchronized int judge(String packageName, String signatureDigest) {
        reload();
        String p = packageName == null ? null : packageName.toLowerCase(Locale.US);
        String d = signatureDigest == null ? null : signatureDigest.toLowerCase(Locale.US);
        if (viruses.contains(p) || viruses.contains(d)) {
            return VIRUS;
        }
        if (risks.contains(p) || risks.contains(d)) {
            return RISK;
        }
        return CLEAN;
    }

    private void reload() {
        String text = "";
        if (listFile.isFile()) {
            try {
                FileInputStream in = new FileInputStream(listFile);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buf = new byte[4096];
                    for (int n; (n = in.read(buf)) > 0; ) {
                        out.write(buf, 0, n);
                    }
                    text = out.toString("UTF-8");
                } finally {
                    in.close();
                }
            } catch (Exception e) {
                text = "";
            }
        }
        if (text.equals(loaded)) {
            return;
        }
        loaded = text;
        viruses.clear();
        risks.clear();
        for (String line : text.split("\n")) {
            int hash = line.indexOf('#');
            if (hash >= 0) {
                line = line.substring(0, hash);
            }
            int colon = line.indexOf(':');
            if (colon < 0) {
                continue;
            }
            String kind = line.substring(0, colon).trim().toLowerCase(Locale.US);
            String value = line.substring(colon + 1).trim().toLowerCase(Locale.US);
            if (value.isEmpty()) {
                continue;
            }
            if (kind.equals("virus")) {
                viruses.add(value);
            } else if (kind.equals("risk")) {
                risks.add(value);
            }
        }
    }
}
