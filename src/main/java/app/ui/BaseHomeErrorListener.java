/*
 * Failure listener for Play services tasks: it accepts a BaseHomeActivity but keeps no reference
 * to it and takes no action when a failure arrives.
 */
package app.ui;

import dk.jaldedex.common.activities.BaseHomeActivity;

import com.google.android.gms.tasks.OnFailureListener;

public class BaseHomeErrorListener implements OnFailureListener {

    public BaseHomeErrorListener(BaseHomeActivity activity) {

    }

    @Override
    public void onFailure(Exception error) {

    }
}
