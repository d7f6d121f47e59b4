package com.starmicronics.stario10.starxpandcommand;

import static org.junit.Assert.assertEquals;

import com.starmicronics.stario10.starxpandcommand.json.JsonDecoder;
import com.starmicronics.stario10.starxpandcommand.json.JsonEncoder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class StarXpandCommandBuilderTest {

    private static Map<String, Object> map(Object... keysAndValues) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            map.put((String) keysAndValues[i], keysAndValues[i + 1]);
        }
        return map;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> decode(String json) {
        return (Map<String, Object>) new JsonDecoder().decode(json);
    }

    @Test
    public void buildsTheCommandWithThePreSettingFirstOnlyWhileBuilding() {
        DocumentBuilder document = new DocumentBuilder();
        document.getParameters().putAll(map("type", "printer", "actions",
                Arrays.asList(map("method", "actionPrintText", "parameter", map("content", "Lane 1: 10.25")), "cut")));
        StarXpandCommandBuilder builder = new StarXpandCommandBuilder().addDocument(document);

        Map<String, Object> command = decode(builder.getCommands());
        assertEquals(Arrays.asList("title", "version", "contents"), new ArrayList<>(command.keySet()));
        assertEquals("StarXpandCommand", command.get("title"));
        assertEquals("1.0.0", command.get("version"));
        assertEquals(List.of(document.getParameters()), command.get("contents"));

        PreSettingBuilder preSetting = new PreSettingBuilder();
        preSetting.getParameters().put("interfaceType", "bluetooth");
        builder.setPreSetting(preSetting);
        String withPreSetting = builder.getCommands();
        assertEquals(List.of(preSetting.getParameters(), document.getParameters()), decode(withPreSetting).get("contents"));
        assertEquals(withPreSetting, builder.getCommands());

        builder.setPreSetting(null);
        assertEquals(List.of(document.getParameters()), decode(builder.getCommands()).get("contents"));
    }

    @Test
    public void decodesWhatTheEncoderWritesWithNestedBlocksAndBooleans() {
        Map<String, Object> parameters = map(
                "lists", Arrays.asList(Arrays.asList(Arrays.asList(1.0)), Arrays.asList(2.0)),
                "maps", map("outer", map("inner", map("value", 3.0)), "sibling", map("value", 4.0)),
                "mixed", map("outer", map("inner", Arrays.asList(5.0)), "sibling", Arrays.asList(6.0)),
                "cut", true,
                "feed", false);
        assertEquals(parameters, new JsonDecoder().decode(new JsonEncoder().encode(parameters)));
    }

    @Test
    public void convertsBytesWithBackslashAndQuoteEscaped() {
        assertEquals("a\\\\b\\\"\\u000A", StarXpandCommandParameterConverter.Companion.convert(new byte[] {'a', '\\', 'b', '"', '\n'}));
    }
}
