package app.ui.callback;

import android.content.Context;
import android.net.Uri;

import com.luck.picture.lib.engine.CompressFileEngine;
import com.luck.picture.lib.interfaces.OnKeyValueResultCallbackListener;
import com.selviro.ai.ui.UserInfoActivity;

import java.util.ArrayList;

/**
 * PictureSelector compress engine of the avatar pickers.
 */
public final class AvatarCompressEngine implements CompressFileEngine {

    public final int mode;

    public final UserInfoActivity activity;

    public AvatarCompressEngine(UserInfoActivity activity, int mode) {
        this.mode = mode;
        this.activity = activity;
    }

    /** Compress engine of the avatar pickers (mode 0 camera, 1 gallery): Luban, via UserInfoActivity. */
    @Override
    public void onStartCompress(Context context, ArrayList<Uri> source, OnKeyValueResultCallbackListener call) {
        UserInfoActivity.compressImages(activity, context, source, call);
    }
}
