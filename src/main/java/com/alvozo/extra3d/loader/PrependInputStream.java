package com.alvozo.extra3d.loader;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/** A PrependInputStream handles prepending text onto a file being read in.
 * Rather than write a separate file which contains the text, append the good text,
 * and then load that file in, it's better if that can be all done on the fly.
 * The text is placed after the XML declaration, if there is one.
 */
public class PrependInputStream extends InputStream {
    InputStream source;
    ByteArrayInputStream prefixStream;
    ByteArrayInputStream processedStream = null;
    boolean prefixDone = false;

    public PrependInputStream(byte[] prefix, InputStream source) {
        this.source = source;
        prefixStream = new ByteArrayInputStream(prefix);
    }

    /**
     * Builds the head of the stream once: the XML declaration from the first block of source, then
     * the whole prefix, then the rest of that block. Only one read of at most 4096 bytes is
     * inspected, so the declaration must start at byte 0 and end within the bytes that read
     * returns.
     */
    private void prepare() {
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        byte[] headBuffer = new byte[4096];
        byte[] tmpBuffer = new byte[256 * 1024];
        try {
            // An empty source counts as a head of no bytes.
            int headCount = Math.max(source.read(headBuffer), 0);
            int headStart = 0;
            String s = new String(headBuffer);
            if (s.startsWith("<?xml ")) {
                // The split falls just after the first '>', so "<?xml version="1.0"?><A/>" becomes
                // the declaration, then the prefix, then "<A/>".
                headStart = s.indexOf(">") + 1;
                baos.write(headBuffer, 0, headStart);
            }
            int tailCount = 0;
            while (tailCount != -1) {
                tailCount = prefixStream.read(tmpBuffer);
                if (tailCount != -1) {
                    baos.write(tmpBuffer, 0, tailCount);
                }
            }
            prefixStream.close();
            baos.write(headBuffer, headStart, headCount - headStart);
            processedStream = new ByteArrayInputStream(baos.toByteArray());
        } catch (Exception e) {
        }
    }

    /**
     * The first read or available call triggers prepare. Once the prepared bytes run out, reads go
     * straight to source, which continues after the block that prepare consumed.
     */
    public int read() throws IOException {
        if (processedStream == null) {
            prepare();
        }
        if (!prefixDone) {
            int c = processedStream.read();
            if (c != -1) {
                return c;
            }
            prefixDone = true;
        }
        return source.read();
    }

    public int read(byte[] b, int off, int len) throws IOException {
        if (b == null) {
            throw new NullPointerException();
        } else if (off < 0 || off > b.length || len < 0 || off + len > b.length || off + len < 0) {
            throw new IndexOutOfBoundsException();
        } else if (len == 0) {
            return 0;
        }

        if (processedStream == null) {
            prepare();
        }
        int count = 0;
        int sourceCount = 0;

        if (!prefixDone) {
            count = processedStream.read(b, off, len);
            // ByteArrayInputStream returns fewer than len bytes only at its end, so a short count
            // means the prepared bytes are used up and the rest of the request is filled from
            // source.
            if (count >= len) {
                return count;
            }
            prefixDone = true;
            if (count == -1) {
                count = 0;
            }
        }
        sourceCount = source.read(b, off + count, len - count);
        if (sourceCount == -1) {
            // Source is exhausted: report what came from the prefix, or end of stream.
            return count == 0 ? -1 : count;
        }
        return count + sourceCount;
    }

    public int available() throws IOException {
        if (processedStream == null) {
            prepare();
        }
        int count = 0;
        // Prepared bytes are counted only until they have been drained.
        if (!prefixDone) {
            count += processedStream.available();
        }
        count += source.available();
        return count;
    }

    public void close() throws IOException {
        if (processedStream != null) {
            processedStream.close();
        }
        source.close();
    }
}
