/*
 * Reports an upload's result: a signed URL, possibly null, or an error message.
 */
package app.common.base.ResourceLookup.oss;

public interface UploadCallback {
    void onSuccess(String uris);

    void onError(String errMsg);
}
