/*
 * Reads one 4-byte field, at offset 44 of entry i in the table at sectionHeaderOffset (entries
 * sectionHeaderEntrySize apart), in the layout's byte order, and stores it in info widened to an
 * unsigned long.
 */
package com.alipay.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf64ProgramEntry extends ElfFile.ElfIndexedEntry {
    public Elf64ProgramEntry(ElfReader reader, ElfFile.ElfLayout layout, int i) throws IOException {
        ByteBuffer buf = ByteBuffer.allocate(8);
        if (layout.bigEndian) {
            buf.order(ByteOrder.BIG_ENDIAN);
        } else {
            buf.order(ByteOrder.LITTLE_ENDIAN);
        }
        // 64-bit entry: field at offset 44
        reader.read(buf, layout.sectionHeaderOffset + i * layout.sectionHeaderEntrySize + 44L, 4);
        this.info = ((long) buf.getInt()) & 0xffffffffL;
    }
}
