// Stand-in for Minecraft's RegistryFriendlyByteBuf: bytes written, then read back in order.
package net.minecraft.network;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;

public class RegistryFriendlyByteBuf {
    private final ByteArrayOutputStream written = new ByteArrayOutputStream();
    private final DataOutputStream out = new DataOutputStream(written);
    private DataInputStream in;

    public void writeInt(int value) {
        try { out.writeInt(value); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public void writeUtf(String value) {
        try { out.writeUTF(value); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public int readInt() {
        try { return in().readInt(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    public String readUtf() {
        try { return in().readUTF(); } catch (IOException e) { throw new UncheckedIOException(e); }
    }

    private DataInputStream in() {
        // Reads see only the bytes written before the first read; Minecraft's buffer also returns
        // bytes written later.
        if (in == null) in = new DataInputStream(new ByteArrayInputStream(written.toByteArray()));
        return in;
    }
}
