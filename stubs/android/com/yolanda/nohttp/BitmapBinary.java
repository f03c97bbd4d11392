// Stand-in for the NoHttp library's BitmapBinary (sent as PNG).
package com.yolanda.nohttp;

import android.graphics.Bitmap;

import java.io.OutputStream;

public class BitmapBinary implements Binary {
    private final Bitmap bitmap;
    private final String fileName;

    public BitmapBinary(Bitmap bitmap, String fileName) {
        this.bitmap = bitmap;
        this.fileName = fileName;
    }

    @Override
    public String getFileName() {
        return fileName;
    }

    @Override
    public String getMimeType() {
        return "image/png";
    }

    @Override
    public void writeTo(OutputStream out) {
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
    }
}
