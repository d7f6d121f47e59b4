/*
 * Checks StarXpandCommandParser for a StarPRNT TSP100IV. With a null template, parse is expected
 * to return the command's UTF-8 bytes. With a template, it is expected to return the template's
 * bytes unchanged, placeholder included. The bytes helper unboxes the List<Byte> that parse
 * returns, so assertArrayEquals can compare it.
 */
package com.starmicronics.stario10.starxpandcommand;

import static org.junit.Assert.assertArrayEquals;

import com.starmicronics.stario10.StarPrinterEmulation;
import com.starmicronics.stario10.StarPrinterModel;

import java.nio.charset.StandardCharsets;
import java.util.List;

import org.junit.Test;

public class StarXpandCommandParserTest {

    private static byte[] bytes(List<Byte> list) {
        byte[] bytes = new byte[list.size()];
        for (int i = 0; i < bytes.length; i++) bytes[i] = list.get(i);
        return bytes;
    }

    @Test
    public void parsesTheCommandOrItsTemplateThroughTheNativeLibrary() {
        StarXpandCommandParser parser = new StarXpandCommandParser(StarPrinterEmulation.StarPRNT, StarPrinterModel.TSP100IV);
        String command = "{\n\t\"title\": \"StarXpandCommand\"\n}";
        assertArrayEquals(command.getBytes(StandardCharsets.UTF_8), bytes(parser.parse(command, null)));

        String template = "{\n\t\"title\": \"Lane ${lane}\"\n}";
        assertArrayEquals(template.getBytes(StandardCharsets.UTF_8), bytes(parser.parse("{\"lane\": \"1\"}", template)));
    }
}
