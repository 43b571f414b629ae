package com.cyroto.savecashestabelecimento.repository.model.request;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonToken;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

/**
 * Generic answer of the API: success, message and, for the upload, the file's URL in data. Error
 * bodies are parsed with this class too.
 */
public class BaseRequest {

    @SerializedName("success")
    @Expose
    private Boolean success;
    @SerializedName("message")
    @Expose
    private String message;
    /**
     * Read as text whatever its JSON type, so an error body whose data is an object or a list
     * still parses (the data then holds that JSON as text).
     */
    @SerializedName("data")
    @Expose
    @JsonAdapter(TextoAdapter.class)
    private String data;

    public BaseRequest() {
    }

    /**
     * False when the key is absent.
     */
    public boolean getSuccess() {
        return success != null && success;
    }

    public String getMessage() {
        return message;
    }

    public String getData() {
        return data;
    }

    /**
     * Reads any JSON value as a String: strings, numbers and booleans as their text, objects and
     * arrays as their JSON, null as null.
     */
    static class TextoAdapter extends TypeAdapter<String> {

        @Override
        public void write(JsonWriter out, String value) throws IOException {
            out.value(value);
        }

        @Override
        public String read(JsonReader in) throws IOException {
            JsonToken token = in.peek();
            switch (token) {
                case NULL:
                    in.nextNull();
                    return null;
                case BOOLEAN:
                    return String.valueOf(in.nextBoolean());
                case STRING:
                case NUMBER:
                    return in.nextString();
                default:
                    JsonElement element = new JsonParser().parse(in);
                    return element.toString();
            }
        }
    }
}
