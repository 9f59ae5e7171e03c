package com.pax.poscomm.constant;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

public class CommConst {
    /**
     * Request text goes out byte for byte: each char below 256 is one byte.
     */
    public static final Charset SEND_BYTE_TO_STRING_CHARSET = StandardCharsets.ISO_8859_1;
}
