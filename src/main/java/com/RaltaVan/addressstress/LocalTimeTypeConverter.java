/*
 * Gson adapter for Joda LocalTime: it reads ISO local time text and writes an ISO time format
 * without milliseconds, using an empty string for a missing time.
 */
package com.RaltaVan.addressstress;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonSerializationContext;
import com.google.gson.JsonSerializer;

import java.lang.reflect.Type;

import org.joda.time.LocalTime;
import org.joda.time.format.DateTimeFormatter;
import org.joda.time.format.ISODateTimeFormat;

class LocalTimeTypeConverter implements JsonSerializer<LocalTime>, JsonDeserializer<LocalTime> {
    private static final DateTimeFormatter TIME_FORMAT = ISODateTimeFormat.localTimeParser();
    /**
     * Reading and writing use separate formatters: the parser accepts the ISO local time forms,
     * and the printer always emits seconds but no milliseconds.
     */
    private static final DateTimeFormatter TIME_FORMAT_S = ISODateTimeFormat.timeNoMillis();

    @Override
    public LocalTime deserialize(JsonElement json, Type type, JsonDeserializationContext jsonDeserializationContext)
            throws JsonParseException {
        String datetimeAsString = json.getAsString();
        // An empty string, as written by serialize for a null time, maps back to null.
        if (json.isJsonNull() || datetimeAsString.length() == 0) {
            return null;
        }

        return TIME_FORMAT.parseLocalTime(datetimeAsString);
    }

    @Override
    public JsonElement serialize(LocalTime localTime, Type typeOfSrc, JsonSerializationContext context) {
        // A null time is written as an empty JSON string rather than JSON null.
        String returnString = "";
        if (localTime != null) {
            returnString = TIME_FORMAT_S.print(localTime);
        }
        return new JsonPrimitive(returnString);
    }

}
