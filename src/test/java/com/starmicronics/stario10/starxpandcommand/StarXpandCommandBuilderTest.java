package com.starmicronics.stario10.starxpandcommand;

import static org.junit.Assert.assertEquals;

import com.starmicronics.stario10.starxpandcommand.json.JsonDecoder;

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
}
