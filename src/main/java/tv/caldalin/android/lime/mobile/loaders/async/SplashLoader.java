package tv.caldalin.android.lime.mobile.loaders.async;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;

import tv.caldalin.android.lime.mobile.content.DataCache;
import tv.caldalin.android.lime.mobile.enums.EResp;
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

/**
 * The start-up load: the subclass's loading, with the steps it shares. Each message it publishes
 * reaches the handler with the progress in arg1 and the text in obj.
 */
public abstract class SplashLoader {

    private final Context context;
    private final Handler handler;

    public SplashLoader(Context context, Handler handler, Object listener, Object args) {
        this.context = context;
        this.handler = handler;
    }

    protected abstract EResp loading(boolean isUpdate) throws SdkException;

    /** Runs the loading; the caller keeps it off the main thread. */
    public EResp load(boolean isUpdate) throws SdkException {
        return loading(isUpdate);
    }

    protected Context getContext() {
        return context;
    }

    protected void publishMessage(int progress, int stringRes) {
        handler.obtainMessage(0, progress, 0, context.getString(stringRes)).sendToTarget();
    }

    /** Marks the favourites as kept on the server, once. */
    protected void tryFirstFavoriteMigration() {
        if (!PreferenceUtils.getBoolean("key_favorite_migrated", false)) {
            PreferenceUtils.putBoolean("key_favorite_migrated", true);
        }
    }

    protected void loadFavoriteChannels() {
        DataCache.getInst().load("favoriteChannels");
    }

    protected void loadFavoriteMovies() {
        DataCache.getInst().load("favoriteMovies");
    }

    protected void loadCustomLanguages() {
        DataCache.getInst().load("customLanguages");
    }

    protected boolean loadMediaPositions() {
        return DataCache.getInst().load("mediaPositions");
    }

    protected boolean loadContentAudioTracks() {
        return DataCache.getInst().load("audioTracks");
    }

    protected boolean loadContentSubtitles() {
        return DataCache.getInst().load("subtitles");
    }

    protected boolean loadBookmarks() {
        return DataCache.getInst().load("bookmarks");
    }

    /** 0 for an active account, else 6. */
    protected EResp checkServiceAccountState(ServiceAccountState state) {
        return new EResp(state == ServiceAccountState.ACTIVE ? 0 : 6);
    }

    protected void clearNotificationsStatusBar(Context context) {
        context.getSystemService(NotificationManager.class).cancelAll();
    }
}
