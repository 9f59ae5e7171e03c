package com.alipay.elf;

/**
 * The parts of an ELF file that ElfReader reads.
 */
public class ElfFile {

    /**
     * Byte order, word size and the header tables' places, from the file header.
     */
    public static class ElfLayout {
        public final boolean is64;
        public final boolean bigEndian;
        public long programHeaderOffset;
        public int programHeaderEntrySize;
        public int programHeaderCount;
        public long sectionHeaderOffset;
        public int sectionHeaderEntrySize;
        public int sectionHeaderCount;

        public ElfLayout(boolean is64, boolean bigEndian) {
            this.is64 = is64;
            this.bigEndian = bigEndian;
        }
    }

    /**
     * An entry's type, file offset, virtual address and size in memory.
     */
    public static class ElfSectionEntry {
        public long type;
        public long offset;
        public long virtualAddress;
        public long memorySize;
    }

    /**
     * An entry's info word.
     */
    public static class ElfIndexedEntry {
        public long info;
    }
}
