/*
 * Builds two small ELF images in memory, writes each to a temporary file and checks what ElfReader
 * reads back: the class from readLayout, the fields of entry 1 from readSectionEntry and the info
 * of entry 1 from readIndexedEntry. Header offsets follow the ELF layout of each class. The
 * expected values are the ones written into the second program header and the second section
 * header, with 32-bit fields read as unsigned.
 */
package com.alipay.elf;

import static org.junit.Assert.assertEquals;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.file.Files;

/**
 * The ELF reader on small files built here: a 64-bit little-endian and a 32-bit
 * big-endian one, each with two program headers and two section headers; the second of each is
 * read, so the entry addressing counts.
 */
public class ElfReaderTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void reads64BitLittleEndianEntries() throws IOException {
        ByteBuffer elf = header(2, ByteOrder.LITTLE_ENDIAN, 400);
        // e_phoff is 64 and e_shoff 176; with 56-byte program entries and 64-byte section entries
        // the second ones start at 120 and 240, and 176 + 2 * 64 = 304 fits in 400 bytes.
        elf.putLong(32, 64).putLong(40, 176);
        elf.putShort(54, (short) 56).putShort(56, (short) 2).putShort(58, (short) 64).putShort(60, (short) 2);
        int program = 64 + 56;
        elf.putInt(program, 0xFFFFFFFF).putLong(program + 8, 0x1000).putLong(program + 16, 0x7F00000000L)
                .putLong(program + 40, 0x100000005L);
        // Offset 44 of a 64-bit section header is sh_info; 0x80000001 must come back as
        // 2147483649, not as a negative int.
        elf.putInt(176 + 64 + 44, 0x80000001);

        try (ElfReader reader = new ElfReader(write(elf))) {
            ElfFile.ElfLayout layout = reader.readLayout();
            assertEquals(true, layout.is64);
            assertEntries(reader, layout, 4294967295L, 0x1000, 0x7F00000000L, 0x100000005L, 2147483649L);
        }
    }

    @Test
    public void reads32BitBigEndianEntries() throws IOException {
        ByteBuffer elf = header(1, ByteOrder.BIG_ENDIAN, 300);
        // e_phoff is 52 and e_shoff 116; 32-byte program entries and 40-byte section entries put
        // the second ones at 84 and 156, and offset 28 of a 32-bit section header is sh_info.
        elf.putInt(28, 52).putInt(32, 116);
        elf.putShort(42, (short) 32).putShort(44, (short) 2).putShort(46, (short) 40).putShort(48, (short) 2);
        int program = 52 + 32;
        elf.putInt(program, 6).putInt(program + 4, 0x34).putInt(program + 8, 0x80001000)
                .putInt(program + 20, 0x2000);
        elf.putInt(116 + 40 + 28, 0xFFFFFFFE);

        try (ElfReader reader = new ElfReader(write(elf))) {
            ElfFile.ElfLayout layout = reader.readLayout();
            assertEquals(false, layout.is64);
            assertEntries(reader, layout, 6, 0x34, 0x80001000L, 0x2000, 4294967294L);
        }
    }

    private static void assertEntries(ElfReader reader, ElfFile.ElfLayout layout, long type, long offset,
                                      long virtualAddress, long memorySize, long info) throws IOException {
        ElfFile.ElfSectionEntry entry = reader.readSectionEntry(layout, 1);
        assertEquals(type, entry.type);
        assertEquals(offset, entry.offset);
        assertEquals(virtualAddress, entry.virtualAddress);
        assertEquals(memorySize, entry.memorySize);
        assertEquals(info, reader.readIndexedEntry(layout, 1).info);
    }

    private static ByteBuffer header(int elfClass, ByteOrder order, int size) {
        ByteBuffer elf = ByteBuffer.allocate(size).order(order);
        // e_ident: magic, class (1 for 32-bit, 2 for 64-bit), data encoding (1 little, 2 big) and
        // version 1; every byte not written later stays zero.
        elf.put(new byte[]{0x7F, 'E', 'L', 'F', (byte) elfClass, (byte) (order == ByteOrder.BIG_ENDIAN ? 2 : 1), 1});
        return elf;
    }

    private File write(ByteBuffer elf) throws IOException {
        File file = folder.newFile();
        Files.write(file.toPath(), elf.array());
        return file;
    }
}
