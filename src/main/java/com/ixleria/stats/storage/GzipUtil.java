/*
 * Compresses data into gzip format. gzipFile opens the source and target files and passes both
 * streams to gzipStream, which copies the input through a GZIPOutputStream in 1024-byte chunks;
 * each file is closed in its own finally block.
 */
package com.ixleria.stats.storage;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * Gzip文件压缩
 *
 */
public class GzipUtil {
    /**
     * @param sourcefile 入参的源文件
     * @param gzippedFile 输出的压缩文件
     * @throws IOException
     */
    public static void gzipFile(File sourcefile, File gzippedFile)
            throws IOException {
        FileInputStream fis = new FileInputStream(sourcefile);
        try {
            FileOutputStream fos = new FileOutputStream(gzippedFile);
            try {
                // gzipStream also closes the output stream it is given, so nothing may be written
                // to fos after this call.
                gzipStream(fis, fos);

                fos.flush();
            } finally {
                fos.close();
            }
        } finally {
            fis.close();
        }
    }

    /**
     * 压缩输入流数据
     * @param in 输入流
     * @param out 流输出
     * @throws IOException
     */
    public static void gzipStream(InputStream in, OutputStream out)
            throws IOException {
        GZIPOutputStream zipout = new GZIPOutputStream(out);
        byte[] buffer = new byte[1024];
        int toRead;
        while (true) {
            toRead = in.read(buffer, 0, 1024);
            if (toRead == -1) {
                break;
            }
            zipout.write(buffer,0,toRead);
        }
        // finish writes the gzip trailer; without it the compressed file would be cut short and
        // unreadable.
        zipout.finish();
        zipout.flush();
        zipout.close();
    }
}
