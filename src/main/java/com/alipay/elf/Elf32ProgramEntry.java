/*
 * Reads one 4-byte field, at offset 28 of entry index in the table at sectionHeaderOffset (entries
 * sectionHeaderEntrySize apart), in the layout's byte order, and keeps it in info as an unsigned
 * value.
 */
package com.alipay.elf;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class Elf32ProgramEntry extends ElfFile.ElfIndexedEntry
{
  public Elf32ProgramEntry(ElfReader elfReader, ElfFile.ElfLayout elfLayout, int index)
    throws IOException
  {
    ByteBuffer buffer = ByteBuffer.allocate(4);
    buffer.order(elfLayout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
    // 32-bit entry: field at offset 28
    elfReader.read(buffer, elfLayout.sectionHeaderOffset + index * elfLayout.sectionHeaderEntrySize + 28L, 4);
    this.info = (0xFFFFFFFFL & buffer.getInt());
  }
}
