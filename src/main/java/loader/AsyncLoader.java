package loader;

import android.content.Context;

import androidx.loader.content.AsyncTaskLoader;

/*
 * Base of the app's loaders (subclasses extend it raw): an AsyncTaskLoader that keeps the context it was created with.
 */
public abstract class AsyncLoader<D> extends AsyncTaskLoader<D> {
    public final Context context;

    public AsyncLoader(Context context) {
        super(context);
        this.context = context;
    }
}
