/*
 * Static JSON helpers that share one Gson instance.
 */
package app.misc;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;

import java.io.IOException;
import java.io.StringWriter;
import java.lang.reflect.Type;
import java.util.List;

public abstract class JsonUtils {

    public static final Gson GSON = new Gson();

    public static Object fromJson(String json, Type type) {
        return GSON.fromJson(json, type);
    }

    public static String toJson(List list, Type type) {
        StringWriter writer = new StringWriter();
        try {
            // Passing the type lets Gson use the declared generic element type rather than each
            // element's runtime class. A writer IOException is rethrown unchecked as
            // `JsonIOException`.
            GSON.toJson(list, type, GSON.newJsonWriter(writer));
        } catch (IOException e) {
            throw new JsonIOException(e);
        }
        return writer.toString();
    }

}
