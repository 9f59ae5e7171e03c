/*
 * Fills type, offset, virtualAddress and memorySize for entry index of the table at
 * programHeaderOffset, reading a 4-byte type at offset 0 and 8-byte values at offsets 8, 16 and
 * 40, in the layout's byte order.
 */
package com.alipay.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64SectionHeader extends ElfFile.ElfSectionEntry
{
    public Elf64SectionHeader(ElfReader elfReader, ElfFile.ElfLayout elfLayout, long index)
            throws IOException
    {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(elfLayout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        long tableOffset = elfLayout.programHeaderOffset;
        long entryOffset = index * elfLayout.programHeaderEntrySize + tableOffset;
        // 64-bit entry: 4-byte field at offset 0, 8-byte fields at 8, 16 and 40
        elfReader.read(buffer, entryOffset, 4);
        this.type = (buffer.getInt() & 0xFFFFFFFFL);
        elfReader.read(buffer, 8L + entryOffset, 8);
        // The 8-byte values come straight from getLong with no mask, so one whose top bit is set
        // ends up negative.
        this.offset = buffer.getLong();
        elfReader.read(buffer, 16L + entryOffset, 8);
        this.virtualAddress = buffer.getLong();
        elfReader.read(buffer, entryOffset + 40L, 8);
        this.memorySize = buffer.getLong();
    }
}
