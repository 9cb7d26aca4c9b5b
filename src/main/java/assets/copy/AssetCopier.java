/*
 * Copies an asset path into the same relative path under the app's files directory, recursing
 * through folders. A non-empty listing is treated as a directory: the folder is created and each
 * child is copied by a recursive call. An empty listing is treated as a file, which is streamed
 * into a ".part" file and renamed into place.
 */
package assets.copy;

import android.content.Context;
import android.content.res.AssetManager;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import app.dispatch.SdkCoreListener;

import util.Logger;

/**
 * 将 assets 中的文件拷贝到应用私有目录
 */
public  final class AssetCopier  {
    public Context context;
    public final SdkCoreListener coreListener = new SdkCoreListener(20);
    public String targetPath;
    public String assetPath;
    public static void copyAssets(Context context, String path) {
        AssetManager assetManager = context.getAssets();
        try {
            // 如果是目录结构
            String[] names = assetManager.list(path);
            if (names.length > 0) {
                // 目录
                File fileRoot = new File(context.getFilesDir().getAbsolutePath() + File.separator + path);
                // 多级目录的话要递归创建
                fileRoot.mkdirs();
                for (String name : names) {
                    // 递归拷贝子目录和文件
                    String currentPath = path + File.separator + name;
                    // Children are joined with File.separator, for example "models" and "a.bin"
                    // give "models/a.bin". Each recursive call catches its own IOException, so a
                    // failing child is printed and the loop goes on with the next sibling.
                    copyAssets(context,currentPath);
                    // 设置当前文件根目录路径
                    path = currentPath.substring(0, currentPath.lastIndexOf(File.separator));
                }
            } else { // 如果是文件
                //读 inputString 索引的文件内容
                InputStream inputStream = context.getAssets().open(path);
                // 输出
                File file = new File(context.getFilesDir().getAbsolutePath() + File.separator + path);
                Log.i("copyAssets2Phone", "file:" + file);
                // Copying happens only when the target is missing or empty, so a file from an
                // earlier run is kept even if the asset changed. A zero-length asset is copied
                // again on every call.
                if (!file.exists() || file.length() == 0) {
                    // The copy is written beside the file and renamed only once complete, so a
                    // copy that failed partway is never taken for a complete file. Both streams
                    // are closed on every path.
                    File part = new File(file.getPath() + ".part");
                    try (inputStream; FileOutputStream fos = new FileOutputStream(part)) {
                        int len = -1;
                        //创建字节输出缓冲流
                        byte[] buffer = new byte[1024];
                        // read returns -1 at the end of the stream. Only len bytes are written
                        // because a read can fill part of the 1024-byte buffer.
                        while ((len = inputStream.read(buffer)) != -1) {
                            fos.write(buffer, 0, len);
                        }
                        fos.flush();
                    }
                    part.renameTo(file);
                    Logger.debug("FeatureAi", "文件复制完毕 " + file.getName());
                } else {
                    // This branch copies nothing, so the stream opened above is closed here
                    // directly.
                    inputStream.close();
                    Logger.debug("FeatureAi", "文件已存在，无需复制 " + file.getName());
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }
}
