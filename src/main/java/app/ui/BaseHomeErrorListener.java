package app.ui;

import dk.jaldedex.common.activities.BaseHomeActivity;

import v4.FailureListener;

public class BaseHomeErrorListener implements FailureListener {

    public BaseHomeErrorListener(BaseHomeActivity activity) {

    }

    @Override
    public void onFailure(Exception error) {

    }
}
