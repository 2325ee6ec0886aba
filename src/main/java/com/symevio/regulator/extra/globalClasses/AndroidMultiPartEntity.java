/*
 * Streams a multipart HTTP body while reporting upload progress. writeTo wraps the target stream
 * in a CountingOutputStream, which forwards each write unchanged and then passes the running byte
 * total to the ProgressListener. A new counter is made for every writeTo call, so totals restart
 * at zero each time the entity is written.
 */
package com.symevio.regulator.extra.globalClasses;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;

import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;

public class AndroidMultiPartEntity extends MultipartEntity {

    private final ProgressListener listener;

    public AndroidMultiPartEntity(final ProgressListener listener) {
        super();
        this.listener = listener;
    }

    public AndroidMultiPartEntity(final HttpMultipartMode mode, final ProgressListener listener) {
        super(mode);
        this.listener = listener;
    }

    public AndroidMultiPartEntity(HttpMultipartMode mode, final String boundary, final Charset charset, final ProgressListener listener) {
        super(mode, boundary, charset);
        this.listener = listener;
    }


    @Override
    public void writeTo(final OutputStream outstream) throws IOException {
        // The listener is called on every write, so it must not be null when the body is written.
        super.writeTo(new CountingOutputStream(outstream, this.listener));
    }


    public static interface ProgressListener {
        void transferred(long num);
    }

    public static class CountingOutputStream extends FilterOutputStream {

        private final ProgressListener listener;
        private long transferred;

        public CountingOutputStream(final OutputStream out, final ProgressListener listener) {
            super(out);
            this.listener = listener;
            this.transferred = 0;
        }


        @Override
        public void write(byte[] b, int off, int len) throws IOException {
            // The whole chunk goes to the wrapped stream at once, instead of FilterOutputStream's
            // default of one byte at a time. The total is reported only after the write returns:
            // writes of 4096 and then 100 bytes report 4096, then 4196.
            out.write(b, off, len);
            this.transferred += len;
            this.listener.transferred(this.transferred);
        }

        @Override
        public void write(int b) throws IOException {
            out.write(b);
            this.transferred++;
            this.listener.transferred(this.transferred);
        }
    }
}
