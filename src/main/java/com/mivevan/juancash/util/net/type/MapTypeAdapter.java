/*
 * A Gson adapter that turns any JSON value into plain Java objects, recursing into arrays and
 * objects: arrays become ArrayLists, objects become LinkedTreeMaps, and strings, booleans and null
 * map directly. Numbers are read as text first so whole values are not widened to double. Writing
 * is not supported.
 */
package com.mivevan.juancash.util.net.type;

import com.google.gson.TypeAdapter;
import com.google.gson.internal.LinkedTreeMap;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Reads JSON into Map/List/String/Boolean like Gson's own ObjectTypeAdapter, except that a whole
 * number stays a Long (e.g. 12, not 12.0); other numbers are Doubles.
 */
public class MapTypeAdapter extends TypeAdapter<Object> {
    @Override
    public Object read(JsonReader in) throws IOException {
        JsonToken token = in.peek();
        switch (token) {
            case BEGIN_ARRAY:
                List<Object> list = new ArrayList<>();
                in.beginArray();
                while (in.hasNext()) {
                    list.add(read(in));
                }
                in.endArray();
                return list;
            case BEGIN_OBJECT:
                // LinkedTreeMap keeps the keys in the order they appear in the JSON.
                Map<String, Object> map = new LinkedTreeMap<>();
                in.beginObject();
                while (in.hasNext()) {
                    map.put(in.nextName(), read(in));
                }
                in.endObject();
                return map;
            case STRING:
                return in.nextString();
            case NUMBER:
                // On a NUMBER token nextString gives the literal as written, e.g. "12" or "1.5e3",
                // without passing through double.
                String text = in.nextString();
                try {
                    // A plain integer in long range returns here, e.g. "12" gives 12L; "12.0",
                    // "1e2" or a larger integer fail and fall through.
                    return Long.parseLong(text);
                } catch (NumberFormatException e) {
                    // not a plain integer literal; read it as a double below
                }
                // E.g. "12.0" and "1e2" give 12.0 and 100.0, which are whole and come back as 12L
                // and 100L; "1.5" stays the Double 1.5.
                double value = Double.parseDouble(text);
                // A literal too large for double parses to Infinity, which stays a Double instead
                // of being cast.
                if (value == Math.rint(value) && !Double.isInfinite(value)
                        && value >= Long.MIN_VALUE && value <= Long.MAX_VALUE) {
                    return (long) value;
                }
                return value;
            case BOOLEAN:
                return in.nextBoolean();
            case NULL:
                in.nextNull();
                return null;
            default:
                // END_ARRAY, END_OBJECT, NAME or END_DOCUMENT here mean the reader is not
                // positioned at a value.
                throw new IllegalStateException("unexpected JSON token " + token);
        }
    }

    @Override
    public void write(JsonWriter out, Object value) throws IOException {
        throw new UnsupportedOperationException("MapTypeAdapter only reads");
    }
}
