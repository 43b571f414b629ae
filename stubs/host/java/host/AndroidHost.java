// Stand-in for the part of Android that Robolectric, the app's host here, leaves out.
package host;

import android.content.ContentProvider;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.support.v4.content.FileProvider;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.Map;

/**
 * Android creates the content providers of the manifest when the app's process starts (the
 * libraries use them to initialise themselves: Picasso, Firebase, Facebook, FileProvider);
 * Robolectric does not, so the start and the tests call this first.
 */
public final class AndroidHost {

    private AndroidHost() {
    }

    public static void installProviders() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        // A new process starts with FileProvider's cache of roots empty; Robolectric keeps statics
        // from the previous test, whose files directories are gone.
        Field cache = FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((Map<?, ?>) cache.get(null)).clear();
        ProviderInfo[] providers = app.getPackageManager()
                .getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS).providers;
        for (ProviderInfo provider : providers) {
            Robolectric.buildContentProvider(Class.forName(provider.name).asSubclass(ContentProvider.class))
                    .create(provider);
        }
    }
}
