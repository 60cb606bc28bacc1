/*
 * Gson adapter that writes a Joda LocalDate as a plain year-month-day string and parses the same
 * form back.
 */
package com.RaltaVan.addressstress;

import android.util.Log;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.LocalDate;
import org.joda.time.format.DateTimeFormat;
import org.joda.time.format.DateTimeFormatter;

class LocalDateTypeConverter implements JsonSerializer<LocalDate>, JsonDeserializer<LocalDate> {
    private static final String PATTERN = "yyyy-MM-dd";
    /**
     * Joda formatters are immutable, so one instance serves every call; month and day are
     * zero-padded to two digits.
     */
    final DateTimeFormatter fmt = DateTimeFormat.forPattern(PATTERN);

    @Override
    public JsonElement serialize(LocalDate ld, Type type, JsonSerializationContext jsonSerializationContext) {
        String locald = fmt.print(ld);
        Log.v("MY LOCALDATE SERIALIZED", locald);
        return new JsonPrimitive(locald);
    }

    @Override
    public LocalDate deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext) throws JsonParseException {
        Log.v("MY LOCALDATE DESERIALIZED", json.getAsString());
        // Parsing uses the same pattern, so text in any other shape makes parseLocalDate throw an
        // IllegalArgumentException rather than a JsonParseException.
        return fmt.parseLocalDate(json.getAsString());
    }
}
