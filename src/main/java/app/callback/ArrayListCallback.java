/*
 * Adapts the picture library's typed result listener so implementers get the picked media as a raw
 * ArrayList through onLoaded.
 */
package app.callback;

import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;

import java.util.ArrayList;

public interface ArrayListCallback extends OnResultCallbackListener<LocalMedia> {
    void onLoaded(ArrayList list);

    @Override
    default void onResult(ArrayList<LocalMedia> result) {
        onLoaded(result);
    }

    void onCancel();
}
