/*
 * Wraps okhttp3's MediaType.parse and MultipartBody.Part.createFormData so their results come back
 * in this code's MediaType and MultipartPart wrappers.
 */
package forms;

import http.MediaType;
import http.MultipartPart;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

// okhttp3's MediaType.parse and MultipartBody.Part.createFormData, giving the upload code's wrappers.
public final class FormUtils {

    /**
     * Returns null rather than a wrapper when okhttp cannot parse type, such as a string with no
     * slash.
     */
    public static MediaType parseMediaType(String type) {
        okhttp3.MediaType parsed = okhttp3.MediaType.parse(type);
        return parsed == null ? null : new MediaType(parsed);
    }

    public static MultipartPart createFormData(String name, String fileName, RequestBody body) {
        return new MultipartPart(MultipartBody.Part.createFormData(name, fileName, body));
    }
}
