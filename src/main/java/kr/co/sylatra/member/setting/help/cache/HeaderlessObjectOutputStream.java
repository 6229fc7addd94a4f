/*
 * Object stream that writes no stream header. Its output can follow a stream that already has one
 * and be read back by a single ObjectInputStream.
 */
package kr.co.sylatra.member.setting.help.cache;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.io.OutputStream;

public class HeaderlessObjectOutputStream extends ObjectOutputStream {
    public HeaderlessObjectOutputStream(OutputStream os) throws IOException {
        super(os);
    }

    @Override
    protected void writeStreamHeader() { /* skip */ }
}
