// Stand-in for the NoHttp library's Binary (a file part of a multipart request).
package com.yolanda.nohttp;

import java.io.IOException;
import java.io.OutputStream;

public interface Binary {
    String getFileName();

    String getMimeType();

    void writeTo(OutputStream out) throws IOException;
}
