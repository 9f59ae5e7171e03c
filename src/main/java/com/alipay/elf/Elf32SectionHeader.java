/*
 * Fills type, offset, virtualAddress and memorySize for entry index of the table at
 * programHeaderOffset, each entry programHeaderEntrySize bytes long, by reading 4-byte fields at
 * offsets 0, 4, 8 and 20 in the layout's byte order.
 */
package com.alipay.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32SectionHeader extends ElfFile.ElfSectionEntry
{
    public Elf32SectionHeader(ElfReader elfReader, ElfFile.ElfLayout elfLayout, long index)
            throws IOException
    {
        ByteBuffer buffer = ByteBuffer.allocate(4);
        Object byteOrder;
        if (elfLayout.bigEndian)
            byteOrder = ByteOrder.BIG_ENDIAN;
        else
            byteOrder = ByteOrder.LITTLE_ENDIAN;
        buffer.order((ByteOrder)byteOrder);
        long tableOffset = elfLayout.programHeaderOffset;
        long entryOffset = index * elfLayout.programHeaderEntrySize + tableOffset;
        // 32-bit entry: fields at offsets 0, 4, 8 and 20
        elfReader.read(buffer, entryOffset, 4);
        // Masking with 0xFFFFFFFFL widens the signed int as unsigned: bytes FF FF FF FF give -1 as
        // an int but 4294967295 here.
        this.type = (buffer.getInt() & 0xFFFFFFFFL);
        elfReader.read(buffer, entryOffset + 4, 4);
        this.offset = (buffer.getInt() & 0xFFFFFFFFL);
        elfReader.read(buffer, entryOffset + 8, 4);
        this.virtualAddress = (buffer.getInt() & 0xFFFFFFFFL);
        elfReader.read(buffer, 20L + entryOffset, 4);
        this.memorySize = (buffer.getInt() & 0xFFFFFFFFL);
    }
}
