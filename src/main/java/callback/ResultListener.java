/*
 * Callback pair that receives a ReadResult on success or on failure.
 */
package callback;

import results.ReadResult;

public interface ResultListener {

    void onSuccess(ReadResult result);

    void onFailure(ReadResult result);
}
