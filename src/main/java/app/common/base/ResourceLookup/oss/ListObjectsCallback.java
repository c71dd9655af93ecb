/*
 * Supplies an OSS list-objects completion callback whose success and failure handlers both do
 * nothing, so a listing request given it finishes without any result or error reaching the caller.
 */
package app.common.base.ResourceLookup.oss;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSCompletedCallback;
import com.alibaba.sdk.android.oss.model.ListObjectsRequest;
import com.alibaba.sdk.android.oss.model.ListObjectsResult;

public class ListObjectsCallback implements OSSCompletedCallback<ListObjectsRequest, ListObjectsResult> {
    @Override
    public void onSuccess(ListObjectsRequest request, ListObjectsResult result) {
    }

    @Override
    public void onFailure(ListObjectsRequest request, ClientException clientException, ServiceException serviceException) {
    }
}
