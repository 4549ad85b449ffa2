/*
 * Loads emoji metadata from raw resources as AssetFileDescriptor data and starts background
 * initialization. init creates a one-thread pool and runs TaskRunner task 0 on it with the
 * callback and the pool itself, so that task can shut the pool down on failure. createLoader picks
 * a loader by type; the one-argument constructor fixes type 1 and keeps the application context.
 */
package unnamed;

import android.content.Context;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingDeque;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public final class EmojiInitializer implements MetadataLoaderProvider, LoaderFactory, InitCallbackSource {
    public final int type;
    public final Context context;

    public EmojiInitializer(Context context, int type) {
        this.type = type;
        this.context = context;
    }

    @Override
    public final Class getDataClass() {
        return AssetFileDescriptor.class;
    }

    @Override
    public final void init(CurveUtils2 callback) {
        ThreadNamer threadFactory = new ThreadNamer("EmojiCompatInitializer");
        // Core size 0 with an unbounded queue: one thread runs queued work and ends after 15 idle
        // seconds.
        ThreadPoolExecutor executor = new ThreadPoolExecutor(0, 1, 15L, TimeUnit.SECONDS, new LinkedBlockingDeque(), threadFactory);
        executor.allowCoreThreadTimeOut(true);
        executor.execute(new TaskRunner(this, callback, executor, 0));
    }

    @Override
    public final void release(Object descriptor) throws IOException {
        ((AssetFileDescriptor)descriptor).close();
    }

    @Override
    public final Object loadFromResources(Resources resources, int resourceId, Resources.Theme theme) {
        // The opened descriptor must later go to release, which closes it.
        return resources.openRawResourceFd(resourceId);
    }

    @Override
    public final TypeLoader createLoader(ClockProvider provider) {
        switch(this.type) {
            case 0: {
                return new ResourceLoader(this.context, this);
            }
            case 2: {
                return new CustomFontLoader(this.context, 2);
            }
        }

        // Any type other than 0 and 2, including 1, wraps the provider's
        // Integer-to-AssetFileDescriptor loader.
        TypeLoader loader = provider.getLoader(Integer.class, AssetFileDescriptor.class);
        return new ResourceLoader(this.context, loader);
    }

    public EmojiInitializer(Context context) {
        this.type = 1;
        this.context = context.getApplicationContext();
    }
}
