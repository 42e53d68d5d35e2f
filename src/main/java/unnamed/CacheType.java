package unnamed;

/**
 * Format of an input image, as recorded in a CacheKey.
 */
public enum CacheType {
    UNKNOWN_FORMAT,
    NV16,
    NV21,
    YV12,
    YUV_420_888,
    BITMAP
}
