package com.seldeza.chinchin.net.converter;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Type;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.converter.Converter;
import retrofit.mime.TypedInput;
import retrofit.mime.TypedOutput;

/**
 * Parses every response body as one JSON object, whatever type is declared; every service method
 * here declares JSONObject.
 */
public class JsonConverter implements Converter {

    @Override
    public Object fromBody(TypedInput body, Type type) {

        // When reading fails or the body is not a JSON object, for example a body whose top level
        // is an array, an error is raised instead of a result.
        JSONObject json = null;
        try {
            json = new JSONObject(readStream(body.in()));
        } catch (IOException | JSONException e) {
            // unreadable or malformed body is reported as an error
            throw new RuntimeException("Unable to convert response body to JSONObject", e);
        }

        return json;
    }

    @Override
    public TypedOutput toBody(Object rawData) {
        // Request bodies cannot be converted. The services send data only as query, path or
        // multipart parts.
        return null;

    }

    /**
     * Puts the platform separator after every line, including the last, so "a\nb" becomes "a",
     * sep, "b", sep. Decodes with the default charset.
     */
    public static String readStream(InputStream is) throws IOException {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder builder = new StringBuilder();

        String NEW_LINE = System.getProperty("line.separator");
        String line;
        while ((line = reader.readLine()) != null) {
            builder.append(line);
            builder.append(NEW_LINE);
        }

        return builder.toString();
    }
}
