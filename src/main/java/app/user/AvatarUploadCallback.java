/*
 * Handles the result of an avatar file upload request through the two h_2 callbacks, logging each
 * step under the "UserViewModel" tag. Method a handles a call that ended without a response, and b
 * handles one that returned a response; each invocation ends in exactly one listener call.
 */
package app.user;

import com.selviro.ai.data.response.UploadFileResponse;

import util.Logger;
import app.ui.callback.UserInfoCallback2;

import fa.e_2;
import fa.h_2;
import fa.r0_2;

/**
 * On code 0 this passes the uploaded file's path to onSuccess. A null body, a non-zero code or
 * code 0 without data reports onFailure.
 */
public final class AvatarUploadCallback implements h_2
{
    public final UserViewCallback listener;

    /**
     * The constructor takes a UserInfoCallback2 and stores it as a UserViewCallback, so that type
     * must be a UserViewCallback for the assignment to compile.
     */
    public AvatarUploadCallback(UserInfoCallback2 userInfoCallback)
    {
        listener = userInfoCallback;
    }

    @Override
    public final void a(e_2 call, Throwable throwable)
    {
        StringBuilder failureLog = new StringBuilder();
        failureLog.append("editAvatar ");
        failureLog.append(throwable);
        Logger.debug("UserViewModel", failureLog.toString());
        listener.onFailure();
    }

    @Override
    public final void b(e_2 call, r0_2 res)
    {
        StringBuilder uploadLog = new StringBuilder();
        uploadLog.append("uploadPic ");
        uploadLog.append(res);
        // The whole response is logged before its body is checked, so a failed or empty reply
        // still leaves a trace.
        Logger.debug("UserViewModel", uploadLog.toString());

        // Only a null body and the error code decide the outcome here; res.u() is not consulted.
        UploadFileResponse uploadResponse = (UploadFileResponse) res.c;
        UserViewCallback callback = this.listener;
        if (uploadResponse == null) {
            callback.onFailure();
            return;
        }

        StringBuilder responseLog = new StringBuilder();
        responseLog.append("uploadPic response ");
        responseLog.append(uploadResponse);
        Logger.debug("UserViewModel", responseLog.toString());

        if (uploadResponse.getErrorCode() == 0)
        {
            UploadFileResponse.UploadFileData data = uploadResponse.getData();
            // With code 0 but no data, the upload reports onFailure.
            if (data != null) {
                // onSuccess receives just the path string, not the whole response.
                callback.onSuccess(data.getPath());
            } else {
                callback.onFailure();
            }
        }
        else
        {
            callback.onFailure();
        }
    }
}
