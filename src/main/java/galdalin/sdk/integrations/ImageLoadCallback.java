/*
 * Success or failure notice for an image load; failure receives the exception.
 */
package galdalin.sdk.integrations;

public interface ImageLoadCallback {
    abstract void onSuccess();

    abstract void onFailure(Exception e);
}
