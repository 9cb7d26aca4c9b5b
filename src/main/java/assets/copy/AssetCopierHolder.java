/*
 * Creates one AssetCopier when the class loads and shares it through a static field.
 */
package assets.copy;

/**
 * 共享的资产文件拷贝器
 */
public abstract   class AssetCopierHolder {
    public static final AssetCopier copier = new AssetCopier();
}
