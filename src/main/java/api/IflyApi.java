/*
 * Retrofit interface for the summary service: instance() builds it through
 * OriginalSoundApiProvider, getAppId picks the app id from Key by ConfigHolder's oversea flag, and
 * summarize posts the request with that id as the appId query parameter.
 */
package api;

import com.selviro.ai.constant.Key;
import com.selviro.ai.data.request.IflyTextSummaryRequest;
import com.selviro.ai.data.response.CommonResponse;

import fa.e_2;
import manager.ConfigHolder;
import net.api.OriginalSoundApiProvider;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

// The text-summary service (at OriginalSoundApiProvider.baseUrl): data = the summary text.
public interface IflyApi {

    static IflyApi instance() {
        return OriginalSoundApiProvider.create(IflyApi.class);
    }

    static String getAppId() {
        return Key.getIflyAppId(ConfigHolder.INSTANCE.oversea);
    }

    @POST("v1/summary")
    e_2<CommonResponse<String>> summarize(@Query("appId") String appId, @Body IflyTextSummaryRequest request);
}
