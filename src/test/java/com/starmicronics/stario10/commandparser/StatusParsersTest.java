package com.starmicronics.stario10.commandparser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

public class StatusParsersTest {

    /**
     * Each int is cast to byte, so values above 0x7F would become negative bytes.
     */
    private static List<Byte> bytes(int... values) {
        List<Byte> list = new ArrayList<>();
        for (int value : values) {
            list.add((byte) value);
        }
        return list;
    }

    @Test
    public void dropsTheEtbPacketOnceAndReadsTheStatusBehindIt() {
        // ETB counter packet, the four status bytes with the cover open, then the next reply's bytes.
        List<Byte> reply = bytes(0x1B, 0x1D, 0x03, 0x00, 0x00, 0x00, 0x05, 0x00, 0x12, 0x16, 0x12, 0x12, 0x12, 0x12, 0x12, 0x12);
        ChainedStatusParser parser = new ChainedStatusParser();

        // All 16 bytes are passed in. Success with the cover open shows the counter packet was
        // skipped and the status after it was read.
        assertEquals(ParseState.Success, parser.parse(reply, reply.size()).getState());
        assertTrue(parser.getStatus().getCoverOpen());
    }

    @Test
    public void extendedStatusRangeEndsAtTheBlockFoundAfterLeftoverBytes() {
        // One leftover byte, then a nine-byte status block without payload and with the cover open.
        List<Byte> data = bytes(0x00, 0x23, 0x06, 0x20, 0x00, 0x00, 0x00, 0x00, 0x00, 0x00);
        StarStatusParser parser = new StarStatusParser();

        ParseResult result = parser.parse(data, data.size());
        assertEquals(ParseState.Success, result.getState());
        // The range covers the whole input, 0 to 10: the leftover byte plus the nine-byte block.
        assertEquals(0, (int) result.getRange().getLower());
        assertEquals(10, (int) result.getRange().getUpper());
        assertTrue(parser.getParsedStatus().getCoverOpen());
    }
}
