package com.alipay.elf;

import java.io.Closeable;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.channels.FileChannel;

/**
 * Reads an ELF file (a native library): its header layout and, from it, its entries.
 */
public class ElfReader implements Closeable {
    private static final int ELF_MAGIC = 0x464C457F;

    private final FileInputStream stream;
    private final FileChannel channel;

    public ElfReader(File file) throws IOException {
        stream = new FileInputStream(file);
        channel = stream.getChannel();
    }

    /**
     * Fills buffer from its start with length bytes read at offset, then flips it for reading.
     */
    public void read(ByteBuffer buffer, long offset, int length) throws IOException {
        buffer.position(0);
        buffer.limit(length);
        long position = offset;
        while (buffer.remaining() > 0) {
            int n = channel.read(buffer, position);
            if (n == -1) {
                throw new EOFException("unexpected end of elf file at " + position);
            }
            position += n;
        }
        buffer.position(0);
    }

    /**
     * The header's layout: byte order, word size, and where the program and section header tables
     * are and how big their entries are.
     */
    public ElfFile.ElfLayout readLayout() throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8).order(ByteOrder.LITTLE_ENDIAN);
        read(buffer, 0, 4);
        if (buffer.getInt() != ELF_MAGIC) {
            throw new IllegalArgumentException("not an elf file");
        }
        read(buffer, 4, 2);
        boolean is64 = buffer.get() == 2;
        boolean bigEndian = buffer.get() == 2;
        buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        ElfFile.ElfLayout layout = new ElfFile.ElfLayout(is64, bigEndian);
        if (is64) {
            read(buffer, 32, 8);
            layout.programHeaderOffset = buffer.getLong();
            read(buffer, 40, 8);
            layout.sectionHeaderOffset = buffer.getLong();
            read(buffer, 54, 2);
            layout.programHeaderEntrySize = buffer.getShort() & 0xFFFF;
            read(buffer, 56, 2);
            layout.programHeaderCount = buffer.getShort() & 0xFFFF;
            read(buffer, 58, 2);
            layout.sectionHeaderEntrySize = buffer.getShort() & 0xFFFF;
            read(buffer, 60, 2);
            layout.sectionHeaderCount = buffer.getShort() & 0xFFFF;
        } else {
            read(buffer, 28, 4);
            layout.programHeaderOffset = buffer.getInt() & 0xFFFFFFFFL;
            read(buffer, 32, 4);
            layout.sectionHeaderOffset = buffer.getInt() & 0xFFFFFFFFL;
            read(buffer, 42, 2);
            layout.programHeaderEntrySize = buffer.getShort() & 0xFFFF;
            read(buffer, 44, 2);
            layout.programHeaderCount = buffer.getShort() & 0xFFFF;
            read(buffer, 46, 2);
            layout.sectionHeaderEntrySize = buffer.getShort() & 0xFFFF;
            read(buffer, 48, 2);
            layout.sectionHeaderCount = buffer.getShort() & 0xFFFF;
        }
        return layout;
    }

    /**
     * Entry index of the program header table, read by the reader of the layout's word size.
     */
    public ElfFile.ElfSectionEntry readSectionEntry(ElfFile.ElfLayout layout, long index) throws IOException {
        return layout.is64 ? new Elf64SectionHeader(this, layout, index) : new Elf32SectionHeader(this, layout, index);
    }

    /**
     * Entry index of the section header table, read by the reader of the layout's word size.
     */
    public ElfFile.ElfIndexedEntry readIndexedEntry(ElfFile.ElfLayout layout, int index) throws IOException {
        return layout.is64 ? new Elf64ProgramEntry(this, layout, index) : new Elf32ProgramEntry(this, layout, index);
    }

    @Override
    public void close() throws IOException {
        stream.close();
    }
}
