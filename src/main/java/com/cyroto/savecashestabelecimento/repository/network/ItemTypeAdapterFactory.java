/*
 * Gson factory that wraps the adapter Gson would otherwise choose for each type. Writing is left
 * unchanged, and reading tolerates elements that fail to convert.
 */
package com.cyroto.savecashestabelecimento.repository.network;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.TypeAdapter;
import com.google.gson.TypeAdapterFactory;
import com.google.gson.reflect.TypeToken;
import com.google.gson.stream.JsonReader;
import com.google.gson.stream.JsonWriter;

import java.io.IOException;

public class ItemTypeAdapterFactory implements TypeAdapterFactory {

    @Override
    public <T> TypeAdapter<T> create(Gson gson, TypeToken<T> type) {
        gson.serializeNulls();

        // Passing this factory to getDelegateAdapter skips it and returns the next matching
        // adapter, so the wrapper never wraps itself.
        final TypeAdapter<T> delegate = gson.getDelegateAdapter(this, type);
        final TypeAdapter<JsonElement> elementAdapter = gson.getAdapter(JsonElement.class);

        return new TypeAdapter<T>() {
            @Override
            public void write(JsonWriter out, T value) throws IOException {
                delegate.write(out,value);
            }

            // Malformed elements are logged and read as null instead of failing the whole parse
            @Override
            public T read(JsonReader in) throws IOException {
                try {
                    // The whole element is read into a tree before conversion, so a mapping
                    // failure happens after the reader has already moved past that element.
                    JsonElement jsonElement = elementAdapter.read(in);
                    return delegate.fromJsonTree(jsonElement);
                } catch (Exception e) {
                    Log.d("ItemTypeAdapterFactory", "read: ",e);
                    return null;
                }
            }
        }.nullSafe();
    }
}
