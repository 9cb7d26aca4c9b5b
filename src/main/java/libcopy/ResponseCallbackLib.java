// Out-of-build library-internal code moved verbatim from app/speech/ResponseCallback.java: Retrofit's
// CompletableFuture call adapter (kinds 2, 3) and ExecutorCallbackCall posting (default); no app code creates these kinds.
package libcopy;

import app.http.Call;
import app.http.Callback;
import app.http.Response;
import app.dispatch.PostTask;
import app.http.CallbackExecutor;
import app.http.ResponseException;
import java.util.concurrent.CompletableFuture;

final class ResponseCallbackLib {
    int kind;
    Object context;
    Object target;

    /**
     * Kinds 2 and 3 fail the future with the throwable directly; any other kind posts a PostTask
     * tagged 12 on the context's executor, so the callback runs there rather than on the calling
     * thread.
     */
    final void onFailure(Call call, Throwable th) {
        Object obj2 = this.target;
        switch (kind) {
            case 2:
                ((CompletableFuture) obj2).completeExceptionally(th);
                return;
            case 3:
                ((CompletableFuture) obj2).completeExceptionally(th);
                return;
            default:
                ((CallbackExecutor) this.context).executor.execute(new PostTask(this, (Callback) obj2, th, 12));
                return;
        }
    }

    final void onResponse(Call call, Response response) {
        Object obj = this.context;
        Object obj2 = this.target;
        switch (kind) {
            case 2:
                // Kind 2 completes with the body only for a successful response and otherwise
                // fails with a ResponseException built from it, while kind 3 completes with the
                // whole response whatever its status.
                if (response.isSuccessful()) {
                    ((CompletableFuture) obj2).complete(response.body);
                    return;
                }
                ((CompletableFuture) obj2).completeExceptionally(new ResponseException(response));
                return;
            case 3:
                ((CompletableFuture) obj2).complete(response);
                return;
            default:
                ((CallbackExecutor) obj).executor.execute(new PostTask(this, (Callback) obj2, response, 11));
                return;
        }
    }
}
