// Out-of-build library-internal code moved verbatim from com/selviro/ai/ui/UserInfoActivity.java: PictureSelector's camera/system-gallery
// forResult and Luban's Builder.load/launch, inlined; the activity now calls the real PictureSelector and Luban APIs.
package libcopy;

import config.ConfigManager;
import config.PickerConfig;
import compress.CompressBuilder;
import compress.CompressRunner;
import compress.CompressTask;
import compress.CompressWorker;
import compress.CompressSource;
import app.widget.support.MediaPickerFragment;
import picker.ImagePickerFragment;
import dao.SimulInterpDao;

/**
 * Static helpers taking the UserInfoActivity as _this: two of them open a picker fragment for one
 * image, the third compresses a list of images and reports through a listener.
 */
public final class UserInfoActivityLib {
    /**
     * Registers a fresh PickerConfig with ConfigManager for one image with the camera entry on and
     * compression, preview and crop off, then, unless c_2.G() returns true, adds a
     * MediaPickerFragment under the tag "a"; the result goes to UserInfoMediaCallback kind 1 and a
     * cancel to UserInfoCallback kind 0.
     */
    public static void openImagePicker(UserInfoActivity _this) {
        Dispatcher selector = new Dispatcher((Activity) _this);
        PickerConfig config = new PickerConfig();
        ConfigManager.getInstance().addConfig(config);
        config.maxSelectNum = 1;
        config.isCamera = true;
        config.isCompress = false;
        config.isPreviewImage = false;
        config.isCrop = false;
        config.cancelListener = new UserInfoCallback(_this, 0);
        config.isGallery = true;
        UserInfoMediaCallback callback = new UserInfoMediaCallback(_this, 1);
        if (!com.bumptech.glide.c_2.G()) {
            // The activity is read back through the Dispatcher's SoftReference; a null here throws
            // NullPointerException before the config is marked for result.
            Activity activity = (Activity) ((SoftReference) selector.reference).get();
            if (activity == null) {
                throw new NullPointerException("Activity cannot be null");
            }
            config.isForResult = true;
            config.resultCallback = callback;
            FragmentManager fragmentManager;
            // Only a FragmentActivity yields a manager; any other activity leaves it null and the
            // check below throws.
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            } else {
                fragmentManager = null;
            }
            if (fragmentManager == null) {
                throw new NullPointerException("FragmentManager cannot be null");
            }
            int mode = MediaPickerFragment.MODE;
            // Drop a picker left over from an earlier request before adding a new one
            Fragment fragment = fragmentManager.findFragmentByTag("a");
            if (fragment != null) {
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.h(fragment);
                transaction.d(true);
            }
            // The new fragment goes in under the same tag that was looked up above, so a later
            // call finds it and passes it through the a_2 steps first.
            DensityUtils.addFragment(fragmentManager, "a", new MediaPickerFragment());
        }
    }

    /**
     * Same steps as openImagePicker except that isCamera and isCompress keep PickerConfig's own
     * values, a cancel goes to UserInfoCallback kind 1, the result to UserInfoCallback2 kind 2,
     * and an ImagePickerFragment is added under the tag "t".
     */
    public static void openCameraPicker(UserInfoActivity _this) {
        Dispatcher selector = new Dispatcher((Activity) _this);
        PickerConfig config = new PickerConfig();
        ConfigManager.getInstance().addConfig(config);
        config.maxSelectNum = 1;
        config.isPreviewImage = false;
        config.isCrop = false;
        config.cancelListener = new UserInfoCallback(_this, 1);
        config.isGallery = true;
        UserInfoCallback2 callback = new UserInfoCallback2(_this, 2);
        if (!com.bumptech.glide.c_2.G()) {
            Activity activity = (Activity) ((SoftReference) selector.reference).get();
            if (activity == null) {
                throw new NullPointerException("Activity cannot be null");
            }
            config.resultCallback = callback;
            config.isForResult = true;
            FragmentManager fragmentManager;
            if (activity instanceof FragmentActivity) {
                fragmentManager = ((FragmentActivity) activity).getSupportFragmentManager();
            } else {
                fragmentManager = null;
            }
            if (fragmentManager == null) {
                throw new NullPointerException("FragmentManager cannot be null");
            }
            int mode = ImagePickerFragment.MODE;
            Fragment fragment = fragmentManager.findFragmentByTag("t");
            if (fragment != null) {
                androidx.fragment.app.a_2 transaction = new androidx.fragment.app.a_2(fragmentManager);
                transaction.h(fragment);
                transaction.d(true);
            }
            DensityUtils.addFragment(fragmentManager, "t", new ImagePickerFragment());
        }
    }

    /**
     * Wraps each image in a CompressWorker carrying its position and source type, sets quality 100
     * and a kind-18 Dispatcher holding callback as listener, then submits every source of the
     * resulting CompressTask to AsyncTask.SERIAL_EXECUTOR, which runs them one after another in
     * submission order.
     */
    public static void compressImages(UserInfoActivity _this, Context context, ArrayList images, SimulInterpDao callback) {
        CompressBuilder builder = new CompressBuilder(context);
        // Starting at -1 lets the increment at the top of the loop give the first item index 0; a
        // String, a File and a Uri in that order get indices 0, 1, 2 and type codes 1, 0, 2.
        int index = -1;
        for (Object item : images) {
            index++;
            boolean isPath = item instanceof String;
            ArrayList sources = builder.sources;
            // The last argument tells the source type: 0 file, 1 path, 2 uri
            if (isPath) {
                String path = (String) item;
                sources.add(new CompressWorker(builder, path, index, 1));
                continue;
            }
            if (item instanceof File) {
                File file = (File) item;
                sources.add(new CompressWorker(builder, file, index, 0));
                continue;
            }
            if (!(item instanceof Uri)) {
                // An item of any other type stops the loop with this exception; workers already
                // added stay in builder.sources and nothing is submitted.
                throw new IllegalArgumentException("Incoming data type exception, it must be String, File, Uri or Bitmap");
            }
            Uri uri = (Uri) item;
            sources.add(new CompressWorker(builder, uri, index, 2));
        }
        builder.quality = 100;
        builder.listener = new Dispatcher(_this, 18, callback);
        CompressTask task = new CompressTask(builder);
        ArrayList sources = task.sources;
        if (sources != null && sources.size() != 0) {
            Iterator iterator = sources.iterator();
            while (iterator.hasNext()) {
                CompressSource source = (CompressSource) iterator.next();
                AsyncTask.SERIAL_EXECUTOR.execute(new CompressRunner(task, builder.context, source));
                // Each source is removed right after it is submitted, so task.sources is empty
                // once the loop finishes.
                iterator.remove();
            }
        } else {
            Dispatcher listener = task.listener;
            if (listener != null) {
                // A null or empty source list is reported once through the listener's onError with
                // an empty first argument; with no listener nothing happens.
                listener.onError("", new NullPointerException("image file cannot be null"));
            }
        }
    }
}
