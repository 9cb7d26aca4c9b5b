/*
 * Retrofit interface for one chat completions call on a fixed deployment path: instance() builds
 * it through OriginalSoundApiProvider, and chatCompletions posts the request body with an
 * api-version query parameter, returning the call typed as e_2.
 */
package api;

import com.selviro.ai.data.request.ChatCompletionsAzureRequestBody;
import com.selviro.ai.data.response.ChatCompletionsResponse;

import fa.e_2;
import net.api.OriginalSoundApiProvider;
import retrofit2.http.Body;
import retrofit2.http.POST;
import retrofit2.http.Query;

// Azure OpenAI chat completions (at OriginalSoundApiProvider.baseUrl): the answer is choices[0].message.content.
public interface ChatGptApi {

    static ChatGptApi instance() {
        return OriginalSoundApiProvider.create(ChatGptApi.class);
    }

    @POST("openai/deployments/gpt-35-turbo/chat/completions")
    e_2<ChatCompletionsResponse> chatCompletions(@Query("api-version") String apiVersion, @Body ChatCompletionsAzureRequestBody body);
}
