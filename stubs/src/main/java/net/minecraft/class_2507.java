// Stand-in for the NBT file reader/writer (NbtIo), in a simple binary format of its own.
package net.minecraft;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInput;
import java.io.DataInputStream;
import java.io.DataOutput;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

public final class class_2507 {
    /**
     * Files start with this marker and follow this stub's own layout, so the game's NBT reader
     * cannot read them, nor this one game files.
     */
    private static final int MAGIC = 0x4E425431;

    private class_2507() {
    }

    public static void method_10630(class_2487 compound, Path path) throws IOException {
        if (path.getParent() != null) Files.createDirectories(path.getParent());
        try (DataOutputStream out = new DataOutputStream(new BufferedOutputStream(Files.newOutputStream(path)))) {
            out.writeInt(MAGIC);
            write(compound, out);
        }
    }

    public static class_2487 method_10633(Path path) throws IOException {
        try (DataInputStream in = new DataInputStream(new BufferedInputStream(Files.newInputStream(path)))) {
            if (in.readInt() != MAGIC) throw new IOException("Not an NBT file: " + path);
            if (!(read(in) instanceof class_2487 compound)) throw new IOException("Root is not a compound: " + path);
            return compound;
        }
    }

    private static void write(class_2520 element, DataOutput out) throws IOException {
        out.writeByte(element.method_10711());
        if (element instanceof class_2481 b) out.writeByte(b.value());
        else if (element instanceof class_2519 s) writeString(s.value(), out);
        else if (element instanceof class_2499 list) {
            out.writeInt(list.size());
            for (class_2520 e : list) write(e, out);
        } else if (element instanceof class_2487 compound) {
            out.writeInt(compound.method_10541().size());
            for (String key : compound.method_10541()) {
                writeString(key, out);
                write(compound.method_10580(key), out);
            }
        } else throw new IOException("Unknown NBT element " + element.getClass().getName());
    }

    private static void writeString(String s, DataOutput out) throws IOException {
        // Standard UTF-8 with an int length; the game writes modified UTF-8 with a two-byte
        // length, capping strings at 65535 bytes.
        byte[] bytes = s.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
    }

    private static String readString(DataInput in) throws IOException {
        byte[] bytes = new byte[in.readInt()];
        in.readFully(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /**
     * No nesting limit here; the game's reader fails past 512 levels.
     */
    private static class_2520 read(DataInput in) throws IOException {
        byte type = in.readByte();
        switch (type) {
            case class_2520.BYTE: return new class_2481(in.readByte());
            case class_2520.STRING: return new class_2519(readString(in));
            case class_2520.LIST: {
                class_2499 list = new class_2499();
                for (int n = in.readInt(); n > 0; n--) list.add(read(in));
                return list;
            }
            case class_2520.COMPOUND: {
                class_2487 compound = new class_2487();
                for (int n = in.readInt(); n > 0; n--) compound.method_10566(readString(in), read(in));
                return compound;
            }
            default: throw new IOException("Unknown NBT type " + type);
        }
    }
}
