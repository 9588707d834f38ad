/*
 * Wraps a Gson instance that omits every field named messageMap and converts org.json JSONObject
 * values through a hand-written TypeAdapter. When writing, the adapter emits each key of a
 * JSONObject according to the runtime type of its value, and inserts nested JSONObject and
 * JSONArray values as raw JSON text. When reading, it walks JsonReader tokens to build a
 * JSONObject. Nested arrays and objects go through handleArray and handleObject, which call each
 * other and read recursively. Most JSONExceptions raised while storing a member are printed and
 * that member is left out, so reading moves on to the next value.
 */
package com.velrerix.enginelib.nlp;

import com.google.gson.ExclusionStrategy;
import com.google.gson.FieldAttributes;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.TypeAdapter;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

public class GsonConverter {
    /**
     * The Gson instance is built in the constructor, and NlpProxy creates a new GsonConverter for
     * every result, so this setup runs once per result.
     */
    Gson gson;

    public GsonConverter() {
        gson = new GsonBuilder()
                .setExclusionStrategies(new FieldNameExclusionStrategy(new String[]{"messageMap"}))
                .registerTypeAdapter(JSONObject.class, new TypeAdapter<JSONObject>() {

                    @Override
                    public void write(JsonWriter out, JSONObject value) throws IOException {
                        // A null JSONObject is written as JSON null, not as an empty object.
                        if (null == value) {
                            out.nullValue();
                            return;
                        }
                        out.beginObject();
                        Iterator<String> keys = value.keys();
                        while (keys.hasNext()) {
                            String key = keys.next();
                            // opt returns the stored value without conversion, so the instanceof
                            // checks below see the value's actual runtime type.
                            Object objectValue = value.opt(key);
                            if (objectValue instanceof JSONArray) {
                                // jsonValue writes the text unchanged, so a nested array such as
                                // [1,"a"] appears as real JSON rather than as one quoted string.
                                out.name(key).jsonValue(objectValue.toString());
                            } else if (objectValue instanceof JSONObject) {
                                out.name(key).jsonValue(objectValue.toString());
                            } else if (objectValue instanceof Number) {
                                out.name(key).value((Number) objectValue);
                            } else if (objectValue instanceof Boolean) {
                                out.name(key).value((Boolean) objectValue);
                            } else if (objectValue == JSONObject.NULL) {
                                // This check must come before the fallback, because
                                // JSONObject.NULL's toString() is "null" and the else branch would
                                // write it as the quoted string "null".
                                out.name(key).jsonValue("null");
                            } else {
                                // Any other value is written as its string form.
                                out.name(key).value(objectValue.toString());
                            }
                        }
                        out.endObject();

                    }

                    @Override
                    public JSONObject read(JsonReader in) throws IOException {
                        // Reads one object; a number becomes an Integer, Long or Double as org.json
                        // parses it.
                        if (in.peek() == JsonToken.NULL) {
                            // The null token is consumed so the reader is positioned at the next
                            // value.
                            in.nextNull();
                            return null;
                        }
                        JSONObject jo = new JSONObject();
                        in.beginObject();
                        while (in.hasNext()) {
                            String name = in.nextName();
                            // Only these six token kinds can follow a name, and each case consumes
                            // exactly one value, so the next nextName call stays aligned.
                            switch (in.peek()) {
                                case STRING:
                                    try {
                                        jo.put(name, in.nextString());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case NUMBER:
                                    try {
                                        // JsonReader.nextString accepts a NUMBER token and returns
                                        // its literal text, which JSONTokener then parses into a
                                        // value.
                                        jo.put(name, new JSONTokener(in.nextString()).nextValue());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case BOOLEAN:
                                    try {
                                        jo.put(name, in.nextBoolean());
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    break;
                                case NULL:
                                    // A null member is left out, as putOpt does with null.
                                    in.nextNull();
                                    break;
                                case BEGIN_ARRAY:
                                    // This code opens the array and closes it after handleArray
                                    // returns; handleArray only reads items until hasNext is
                                    // false.
                                    JSONArray jsonArray = new JSONArray();
                                    in.beginArray();
                                    try {
                                        handleArray(in, jsonArray);
                                        jo.put(name, jsonArray);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    in.endArray();
                                    break;
                                case BEGIN_OBJECT:
                                    JSONObject childJson = new JSONObject();
                                    // The object is opened here, so handleObject is used instead
                                    // of read, because read would call beginObject a second time.
                                    in.beginObject();
                                    try {
                                        handleObject(in, childJson);
                                    } catch (Exception e) {
                                        e.printStackTrace();
                                    }
                                    try {
                                        // putOpt skips only a null value, and childJson is never
                                        // null, so the child is stored even when it is empty.
                                        jo.putOpt(name, childJson);
                                    } catch (JSONException e) {
                                        e.printStackTrace();
                                    }
                                    in.endObject();
                                    break;
                            }
                        }
                        in.endObject();
                        return jo;
                    }

                    // Reads items of an array that is already open, until the closing bracket, and
                    // leaves that bracket for the caller. For example, [1,["a",null],{"k":true}]
                    // gives a JSONArray holding 1, a sub-array of "a" and JSONObject.NULL, and an
                    // object whose k is true.
                    public void handleArray(JsonReader in, JSONArray jsonArray) throws Exception {
                        while (in.hasNext()) {
                            if (in.peek() == JsonToken.STRING) {
                                try {
                                    jsonArray.put(in.nextString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (in.peek() == JsonToken.NUMBER) {
                                try {
                                    jsonArray.put(new JSONTokener(in.nextString()).nextValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                                // read calls beginObject and endObject itself, so nothing is
                                // opened or closed around this call.
                                jsonArray.put(read(in));
                            } else if (in.peek() == JsonToken.BOOLEAN) {
                                jsonArray.put(in.nextBoolean());
                            } else if (in.peek() == JsonToken.BEGIN_ARRAY) {
                                // nested array: consume it so the loop moves on
                                JSONArray subJsonArray = new JSONArray();
                                // A nested array is opened and closed around the recursive call,
                                // the same way read handles BEGIN_ARRAY.
                                in.beginArray();
                                handleArray(in, subJsonArray);
                                in.endArray();
                                jsonArray.put(subJsonArray);
                            } else if (in.peek() == JsonToken.NULL) {
                                // Keeps the null's place so later items keep their index.
                                in.nextNull();
                                jsonArray.put(JSONObject.NULL);
                            } else {
                                try {
                                    jsonArray.put(in.nextString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                    // Fills jsonObject from the members of an object that is already open, and
                    // leaves the closing brace for the caller. For example, {"a":{"b":[1,2]}}
                    // reaches here through read's BEGIN_OBJECT case; "b" then goes to handleArray,
                    // which yields [1,2].
                    public void handleObject(JsonReader in, JSONObject jsonObject) throws Exception {
                        while (in.hasNext()) {
                            String name = in.nextName();
                            if (in.peek() == JsonToken.STRING) {
                                try {
                                    jsonObject.putOpt(name, in.nextString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (in.peek() == JsonToken.NUMBER) {
                                try {
                                    jsonObject.putOpt(name, new JSONTokener(in.nextString()).nextValue());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            } else if (in.peek() == JsonToken.BEGIN_OBJECT) {
                                try {
                                    // A nested object goes to read, which opens and closes it
                                    // itself.
                                    jsonObject.putOpt(name, read(in));
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (in.peek() == JsonToken.BOOLEAN) {
                                try {
                                    jsonObject.put(name, in.nextBoolean());
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            } else if (in.peek() == JsonToken.BEGIN_ARRAY) {
                                JSONArray subJsonArray = new JSONArray();
                                in.beginArray();
                                handleArray(in, subJsonArray);
                                in.endArray();
                                jsonObject.putOpt(name, subJsonArray);
                            } else if (in.peek() == JsonToken.NULL) {
                                // Like read, this consumes a null member without storing it.
                                in.nextNull();
                            } else {
                                try {
                                    jsonObject.putOpt(name, in.nextString());
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }

                }).create();
    }

    /**
     * Uses the configured Gson, so any messageMap field is omitted and JSONObject fields go
     * through the adapter above.
     */
    public String toJson(Object bean) {
        return gson.toJson(bean);
    }

    public <T> T fromJson(String value, Class<T> type) {
        // Gson returns null for a null value and throws a JsonSyntaxException for malformed JSON.
        return gson.fromJson(value, type);
    }


    /**
     * Matches only on the simple field name, so a field called messageMap is skipped in every
     * class of the serialized graph; no class is skipped as a whole.
     */
    private static class FieldNameExclusionStrategy implements ExclusionStrategy {

        private String[] fields;

        public FieldNameExclusionStrategy(String[] fields) {
            this.fields = fields;
        }

        @Override
        public boolean shouldSkipClass(Class<?> clazz) {
            return false;
        }

        @Override
        public boolean shouldSkipField(FieldAttributes f) {

            // A null array skips no field.
            if (fields != null) {
                for (String field : fields) {
                    if (f.getName().equals(field))
                        return true;
                }
            }
            return false;
        }

    }
}
