/*
 * Runs the splash-screen startup load and returns an EResp code that tells the caller whether to
 * continue or stop. loading() first checks Wi-Fi, reads the service account and account state, and
 * checks the profile PIN. It then takes one of two paths. A quick refresh runs when local data
 * already exists and nothing forces a rebuild. A full reload runs otherwise and fetches channels,
 * EPG, dictionaries and catalog content. Both paths share preference keys, DataCache and the
 * sendAnalytics helper, which logs an Authorize event each time a step succeeds or fails.
 */
package tv.caldalin.android.lime.mobile.loaders;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;

import androidx.collection.LongSparseArray;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import tv.caldalin.android.lime.mobile.R;
import tv.caldalin.android.lime.mobile.app.BaseApp;
import tv.caldalin.android.lime.mobile.app.BaseBuildConfigConstants;
import tv.caldalin.android.lime.mobile.app.Constants;
import tv.caldalin.android.lime.mobile.content.ChannelWorker;
import tv.caldalin.android.lime.mobile.content.ContentWorker;
import tv.caldalin.android.lime.mobile.content.ContentWorkerMain;
import tv.caldalin.android.lime.mobile.content.DataCache;
import tv.caldalin.android.lime.mobile.content.DeviceWorker;
import tv.caldalin.android.lime.mobile.content.MetaDataManager;
import tv.caldalin.android.lime.mobile.content.NpvrWorker;
import tv.caldalin.android.lime.mobile.content.utils.ContentWorkerEpgUtils;
import tv.caldalin.android.lime.mobile.db.domen.ChannelDomain;
import tv.caldalin.android.lime.mobile.db.domen.EPGDomain;
import tv.caldalin.android.lime.mobile.db.domen.exstension.metaContent.MetaContentDomain;
import tv.caldalin.android.lime.mobile.db.provider.BaseDbProvider;
import tv.caldalin.android.lime.mobile.enums.EProviderId;
import tv.caldalin.android.lime.mobile.enums.EResp;
import tv.caldalin.android.lime.mobile.loaders.async.RecommendationsLoader;
import tv.caldalin.android.lime.mobile.loaders.async.SplashLoader;
import tv.caldalin.android.lime.mobile.managers.dataManagers.NpvrManager;
import tv.caldalin.android.lime.mobile.model.CaldaLinLangsDictionary;
import tv.caldalin.android.lime.mobile.services.MovieLoaderService;
import tv.caldalin.android.lime.mobile.services.NotificationService;
import tv.caldalin.android.lime.mobile.utils.AccessLevelUtils;
import tv.caldalin.android.lime.mobile.utils.CheckCatalogUtil;
import tv.caldalin.android.lime.mobile.utils.DateInApp;
import tv.caldalin.android.lime.mobile.utils.Logger;
import tv.caldalin.android.lime.mobile.utils.PreferenceUtils;
import tv.caldalin.android.lime.mobile.utils.ProfileUtils;
import tv.caldalin.android.sdk.SdkException;
import tv.caldalin.android.sdk.sdp.dao.AuthorizationDAO;
import tv.caldalin.android.sdk.sdp.dao.ChannelDAO;
import tv.caldalin.android.sdk.sdp.objects.EPG;
import tv.caldalin.android.sdk.sdp.objects.MetaContentType;
import tv.caldalin.android.sdk.sdp.objects.Profile;
import tv.caldalin.android.sdk.sdp.objects.PurchaseAvailable;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccount;
import tv.caldalin.android.sdk.sdp.objects.ServiceAccountState;

/**
 * Splash loader that performs the initial data loading
 */
public class SplashLoaderCU extends SplashLoader {

    private static final String TAG = "SplashLoaderCU";
    /**
     * Used only to format the server and device times in the log line written during time sync.
     */
    private final SimpleDateFormat dateFormat = new SimpleDateFormat("HH:mm:ss");
    /**
     * Firebase Analytics instance given to the constructor and used only by sendAnalytics.
     */
    private FirebaseAnalytics mTracker;
    private static final String KEY_PROVIDER_EXTERNAL_ID = "INTERNAL";
    private static final String SUCCESS_AUTHORIZATION = "Success";
    private static final String ERROR_AUTHORIZATION = "Error";

    /**
     * Keeps the tracker for sendAnalytics; the two null arguments go unchanged to the SplashLoader
     * constructor.
     */
    public SplashLoaderCU(final Context context, Handler mHandler, FirebaseAnalytics mTracker) {
        super(context, mHandler, null, null);
        this.mTracker = mTracker;
    }

    /**
     * All loading logic
     */
    @Override
    protected EResp loading(boolean isUpdate) throws SdkException {
        // Start time for the total-duration log written just before each successful return.
        long timeStart = System.currentTimeMillis();
        final Context context = getContext();

        // The Wi-Fi gate applies only when the build flag requires Wi-Fi and the device is not on
        // Wi-Fi. If neither preference is set, the first run stores KEY_APP_USE_WITHOUT_WIFI and
        // returns code 20 before any network work. On the next run that preference is true, so the
        // gate lets loading go ahead.
        if (BaseBuildConfigConstants.APP_CHECK_WIFI_CONNECTION && !BaseApp.getInstance().getConnectNetworkManager().isWifiConnected(context)) {
            boolean isUseWithoutWifi = PreferenceUtils.getBoolean("KEY_APP_USE_WITHOUT_WIFI", false);
            boolean isUseWithoutWifiAccept = PreferenceUtils.getBoolean("key_use_without_wifi_accept", false);

            if (!isUseWithoutWifi && !isUseWithoutWifiAccept) {
                PreferenceUtils.putBoolean("KEY_APP_USE_WITHOUT_WIFI", true);
                return new EResp(20, "");
            }
        }

        //STEP 2 Check time necessity
        AuthorizationDAO authorizationDAO = MetaDataManager.Companion.getFactoryDAO().getAuthorizationDAO();
        // Stored device time used as the reference for clock drift; 0 means no reference has been
        // saved yet.
        long userSystemTime = PreferenceUtils.getLong("key_last_user_time", 0L);
        // The non-short-circuit | evaluates both operands. A fresh reference time is taken when
        // the user is not authorized or no time has been stored. In every other case the older
        // stored time is kept and compared against the server time.
        boolean isSynchronizeTime = (!authorizationDAO.isAuthorized())
                | (userSystemTime == 0);

        //STEP 3 Get service account
        publishMessage(2, R.string.splash_screen_load_services);
        PreferenceUtils.setDeviceSetting(null);
        // The rest of loading needs this account: time drift, account-state codes, account number,
        // currency and location id all come from it.
        ServiceAccount serviceAccount = authorizationDAO.getServiceAccount();
        if (isSynchronizeTime) {
            userSystemTime = System.currentTimeMillis();
            PreferenceUtils.putLong("key_last_user_time", userSystemTime);
        }
        // Both values are treated as milliseconds; dividing by 1000 gives whole seconds. Example:
        // stored 1,000,000 ms and server 400,000 ms give 600 s. The value is signed, so the check
        // at the end fires only when the stored time is later than the server time.
        long differenceTime = (userSystemTime - serviceAccount.getUnixtime()) / 1000; //sec
        // The drift check is allowed only once CHECK_TIME has passed since the last check. The
        // check time defaults to 0, so the first run qualifies.
        boolean isCheckTime = ((userSystemTime - PreferenceUtils.getLong("key_last_check_time", 0L)) > Constants.Companion.getCHECK_TIME());

        long existAppVersion = PreferenceUtils.getInt("key_app_version_number", 0);
        long currentAppVersion = BaseApp.Companion.getVersion(context);
        // Only an upgrade counts as a change. Reinstalling the same version, or downgrading, does
        // not trigger a reset.
        boolean isAppVersionChanged = existAppVersion < currentAppVersion;

        boolean isResetOldValuesData = false;
        // An explicit update request or an app upgrade clears the whole database and forces the
        // full-reload path below.
        if (isUpdate || isAppVersionChanged) {
            isResetOldValuesData = true;
        }

        boolean isReloadBaseForLocal = false;
        // The reload flag defaults to true, so the first run rebuilds local data. Both paths set
        // it back to false once loading finishes.
        if (PreferenceUtils.getBoolean("key_data_base_reload", true)
                || isAppVersionChanged) {
            isReloadBaseForLocal = true;
        }

        // Runs before the database clear below, and again later before the favorites load on each
        // path.
        tryFirstFavoriteMigration();

       // Need for hard reset of data base
       if (isResetOldValuesData) {
           //Delete all data from db
           BaseDbProvider.onClear();
           // Set current version
           PreferenceUtils.putInt("key_app_version_number", BaseApp.Companion.getVersion(context));
       }

       // Clears local data and records which backend URL that data will now belong to.
       if (isReloadBaseForLocal) {
           //Delete local data from db
           BaseDbProvider.onClearLocal();
           String currentServerURL = MetaDataManager.Companion.getBackendURL();
           PreferenceUtils.putString("key_server_url", currentServerURL);
       }

        //Load DRM list
        ContentWorker.loadDrmList();

        //STEP UC
        //Get user content providers;
        ContentWorker.loadContentProvidersFromUC(context);
        //Get user content services(subscription)
        ContentWorker.loadUserServices();

      // Recommendation failures are printed and ignored, so they never stop the startup load.
      try {
          // Load recommendations
          final RecommendationsLoader recommendationsLoader = new RecommendationsLoader(getContext(), true, true);
          recommendationsLoader.loadInBackgroundCustom();
      } catch (Exception ex) {
          ex.printStackTrace();
      }

        Logger.i(TAG, "loading: serviceAccountState: "
                + serviceAccount.getServiceAccountState().getText() + "; "
                + "login: " + serviceAccount.getLogin());

        // Formats the drift as hours:minutes:seconds. For example, 3725 s gives 3725/3600 = 1,
        // (3725%3600)/60 = 2 and 3725%60 = 5, so the result is 01:02:05.
        String differenceTimeStr = String.format("%02d:%02d:%02d", differenceTime / 3600,
                differenceTime % 3600 / 60, differenceTime % 60);
        if (isSynchronizeTime) {
            Logger.i(TAG, "loading: serverTime = " + dateFormat.format(serviceAccount.getUnixtime())
                    + "; userSystemTime = " + dateFormat.format(userSystemTime)
                    + "; differenceTime = " + differenceTimeStr);
        }

        //STEP 3.1 Determine user's account state: closed, trial closed or deleted
        if (ServiceAccountState.CLOSED == serviceAccount.getServiceAccountState()) {
            // Closed, trial-closed and deleted accounts each return their own code (6, 22, 23).
            // They return before the account number or currency is saved and before any content is
            // loaded.
            sendAnalytics(ERROR_AUTHORIZATION);
            return new EResp(6);
        } else if (ServiceAccountState.TRIALCLOSED == serviceAccount.getServiceAccountState()) {
            sendAnalytics(ERROR_AUTHORIZATION);
            return new EResp(22);
        } else if (ServiceAccountState.DELETED == serviceAccount.getServiceAccountState()) {
            sendAnalytics(ERROR_AUTHORIZATION);
            return new EResp(23);
        }

        // Persists account number and currency code for later use; reached only for account states
        // that passed the checks above.
        PreferenceUtils.putKeyServiceAccountNumber(serviceAccount.getServiceAccountNumber());
        PreferenceUtils.putString("key_app_currency_name", serviceAccount.getCurrency().getCurrencyCode());

        // Load language dictionary from file
        try {
            // A failed dictionary load is logged and skipped, so startup continues without it.
            CaldaLinLangsDictionary.Companion.loadFromFile(getContext());
        } catch (Exception e) {
            Log.e(TAG, "Could not load language dictionary from file");
        }

        //STEP 4 get billing account purchased content for providers
        publishMessage(4, R.string.splash_screen_load_purchase_available);
        // Becomes true only for a non-null, non-empty list. A true value also lets the full-reload
        // path load the VOD dictionaries even when VOD loading is switched off.
        boolean havePurchasedContent = false;
        List<PurchaseAvailable> purchaseAvailableList = ContentWorker.loadPurchasedAvailable();
        if (purchaseAvailableList != null && purchaseAvailableList.size() > 0) {
            havePurchasedContent = true;
        }
        if (havePurchasedContent) {
            PreferenceUtils.putBoolean("key_purchased_content", true);
            // Every purchase whose provider external id equals that enum name sets the provider
            // flag. When several match, the provider id of the last match is the one stored.
            for (PurchaseAvailable purchaseAvailable : purchaseAvailableList){
                if (purchaseAvailable.getContent().getProviderExternalId().equals(EProviderId.MEGOGO.getName())){
                    PreferenceUtils.putBoolean("key_server_have_megogo_content", true);
                    PreferenceUtils.putLong("key_server_megogo_provider_id", purchaseAvailable.getContent().getProviderId());
                }
            }
        }

        //STEP 5 Load profiles and get current profile
        publishMessage(5, R.string.splash_screen_profile_settings);
        DataCache cache = DataCache.getInst();
        // Profiles are sorted before caching. The current profile is then picked using the stored
        // "cur_p" id, with 0 when none is saved, and its parameters are applied.
        cache.setAccountProfiles(ProfileUtils.sortProfiles(MetaDataManager.Companion.getFactoryDAO().getUserServicesDAO().getProfiles()));
        cache.initCurProfile(PreferenceUtils.getLong("cur_p", 0L));
        ProfileUtils.updateProfileParams(cache.getCurProfile());
        Profile currentProfile = cache.getCurProfile();
        // A null PIN flag counts as disabled. With the PIN enabled and no password entered, code
        // 15 is returned before any channel or content loading.
        if (currentProfile.getPinEnable() != null && currentProfile.getPinEnable()) {
            if (!MetaDataManager.Companion.isPassEntered()) {
                return new EResp(15);
            }
        }

        //STEP 6 New location (compare location with location from settings)
        long newLocationId = 0;
        // A missing location id is treated as 0. The stored value also defaults to 0, so an
        // account with no location does not count as a change on first run.
        if (serviceAccount.getLocationId() != null) {
            newLocationId = serviceAccount.getLocationId();
        }

        long currentLocationId = PreferenceUtils.getLong("key_app_location", 0L);
        boolean isLocationChanged = false;
        if (newLocationId != currentLocationId) {
            isLocationChanged = true;
        }

        final long oldTime = System.currentTimeMillis();
        // The quick refresh needs four things: data already loaded, an unchanged location, no
        // version/update reset and no local reload. If any is missing, the full-reload path runs
        // instead.
        if (ContentWorkerMain.isDataLoaded(context) && !isLocationChanged && !isResetOldValuesData && !isReloadBaseForLocal) {
            // NPVR loading quota list
            final NpvrManager npvrManager = NpvrManager.Companion.getInstance();
            npvrManager.loadNpvrQuotaStatusList();

            //STEP 7. Load NPVR records
            publishMessage(50, R.string.splash_screen_load_npvr);
            // NPVR records are fetched only when this preference is on; the quota list above is
            // always requested.
            boolean isLoadNpvr = PreferenceUtils.getBoolean("key_app_is_load_npvr", false);
            if (isLoadNpvr) {
                Logger.i(TAG, "FIRST RECORDS");
                NpvrWorker.loadRecords();
                Logger.i(TAG, "loadRecords = " + (System.currentTimeMillis() - oldTime) + " ms");
            }


            tryFirstFavoriteMigration();
            //STEP 7.1 Load favorite channels
            loadFavoriteChannels();

            //STEP 7.2 Load favorite movies
            loadFavoriteMovies();

            //STEP CUSTOM Load custom languages
            loadCustomLanguages();

            //STEP CUSTOM Load media positions
            boolean isStartMediaServicePositionResult = loadMediaPositions();
            // On this path each sync step below only logs its result. A failure sends an Error
            // event, and the load keeps going.
            if (!isStartMediaServicePositionResult) {
                sendAnalytics(ERROR_AUTHORIZATION);
            } else {
                Logger.i(TAG, "startMediaPositionService: ");
            }

            // Audio tracks, subtitles and bookmarks are synced only on the quick-refresh path.
            boolean isAudioTracksLoaded = loadContentAudioTracks();
            if (!isAudioTracksLoaded) {
                sendAnalytics(ERROR_AUTHORIZATION);
            } else {
                Logger.i(TAG, "content audio tracks loaded from server and saved to local DB");
            }

            boolean isSubtitlesLoaded = loadContentSubtitles();
            if (!isSubtitlesLoaded) {
                sendAnalytics(ERROR_AUTHORIZATION);
            } else {
                Logger.i(TAG, "subtitles loaded from server and saved to local DB");
            }

            boolean isBookmarksLoaded = loadBookmarks();
            if (!isBookmarksLoaded) {
                sendAnalytics(ERROR_AUTHORIZATION);
            } else {
                Logger.i(TAG, "bookmarks loaded from server and saved to local DB");
            }

            //STEP 8 Load Serials
            publishMessage(60, R.string.splash_screen_load_serials);
            // On this path serials and movies are always reloaded, with no check of the VOD
            // preference or the catalog type.
            reloadFirstSerials(context);

            //STEP 9 Load Movies
            publishMessage(75, R.string.splash_screen_load_movies);
            reloadFirstMovies(context);

            // STEP 10. Save setting for channels sort order.
            AccessLevelUtils.setupSortOrder(context);

            // Reapplies the current profile's channel locks, because the profile may have changed
            // since the data was cached.
            ProfileUtils.updateLockedChannelByProfile(context, cache.getCurProfile());

            // Clears the reload flag so the next start can take this quick path again.
            PreferenceUtils.putBoolean("key_data_base_reload", false);
            publishMessage(100, R.string.splash_screen_finish_loading);
            readDevices();
            // Success is logged here even if earlier steps already logged Error events, so one
            // start can produce both.
            sendAnalytics(SUCCESS_AUTHORIZATION);
            //Return user account state
            EResp retCode = checkServiceAccountState(serviceAccount.getServiceAccountState());
            long maxSecondsDesync = PreferenceUtils.getLong("key_desync_time_value", Constants.Companion.getMAX_SECONDS_DESYNC());
            if (isCheckTime && retCode.getResp() == 0 && differenceTime > maxSecondsDesync) {
                // Recording the check time closes the window, so code 14 is not returned again
                // until CHECK_TIME has passed.
                PreferenceUtils.putLong("key_last_check_time", System.currentTimeMillis());
                return new EResp(14);
            }
            Logger.i(TAG, "loading all time = " + (System.currentTimeMillis() - timeStart) + " ms");
            return retCode;
        } else {
            //Save the new location as the last one
            PreferenceUtils.putBoolean("cur_p_a", false);
            PreferenceUtils.putLong("key_app_location", newLocationId);
            PreferenceUtils.setDefaultAspectRatioIfNotSet(getContext());

            //STEP 7 Load channel subjects (need service account(location))
            publishMessage(7, R.string.splash_screen_load_channel_subjects);
            //Set server date time
            MetaDataManager metaDataManager = MetaDataManager.Companion.getInst();

            // Sets the server date and time before loading. The EPG window below comes from
            // DateInApp's minimum and maximum dates.
            metaDataManager.initServerDateTime();

            // Remove all notification from status bar
            clearNotificationsStatusBar(context);

            Logger.i(TAG, "FIRST LOADING START");
            long oldTimeTmp = System.currentTimeMillis();
            //STEP 7.1 Load dictionary with access levels content mapper
            if (!ContentWorker.loadAccessLevelDictionary(context)) {
                sendAnalytics(ERROR_AUTHORIZATION);
            }
            Logger.i(TAG, "loadAccessLevelDictionary = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

            publishMessage(5, R.string.splash_screen_access_level_dictionary);
            oldTimeTmp = System.currentTimeMillis();
            //STEP 7.2 Load channel subjects
            if (!ChannelWorker.loadChannelSubjects(context)) {
                sendAnalytics(ERROR_AUTHORIZATION);
            }
            Logger.i(TAG, "loadChannelSubjects = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

            //STEP 8 Load channels
            publishMessage(10, R.string.splash_screen_load_channels);
            oldTimeTmp = System.currentTimeMillis();
            // The channels loaded here feed both the channel-id list and the logo map used by the
            // EPG step.
            if (!ChannelWorker.loadChannels(context)) {
                sendAnalytics(ERROR_AUTHORIZATION);
            }
            Logger.i(TAG, "loadChannels = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

            // NPVR loading quota list
            final NpvrManager npvrManager = NpvrManager.Companion.getInstance();
            npvrManager.loadNpvrQuotaStatusList();

            //STEP 9 Load channels epg for the interval set by getActualMinimumDate() and getActualMaximumDate()
            publishMessage(25, R.string.splash_screen_load_channel_epg);
            oldTimeTmp = System.currentTimeMillis();
            boolean isLoadChannelsEpg = true;
            // Without a service account the EPG step is skipped entirely and an Error event is
            // sent below.
            if (MetaDataManager.Companion.getServiceAccount() == null) {
                Logger.e("NO AUTORIZE IN LOAD CHANNELS EPG");
                isLoadChannelsEpg = false;
            } else {
                oldTimeTmp = System.currentTimeMillis();
                // Map from channel id to channel, used to find a logo for each EPG entry.
                final LongSparseArray<ChannelDomain> channelsMap = ChannelWorker.getChannelsInMap(context);
                List<String> urls = new ArrayList<>();  //channel logos for the EPG entries
                List<EPG> epgList = new ArrayList<>();
                List<EPGDomain> epgDomains = new ArrayList<>();
                ChannelDAO channelDAO = MetaDataManager.Companion.getFactoryDAO().getChannelDAO();
                try {
                    Date minDate = DateInApp.getInst().getActualMinimumDate();
                    Date maxDate = DateInApp.getInst().getActualMaximumDate();
                    long tmpOldTime = System.currentTimeMillis();
                    List<ChannelDomain> channelDomain = ChannelWorker.getChannels(context);
                    List<Long> channelIds = new ArrayList<>();
                    for (ChannelDomain channel : channelDomain) {
                        channelIds.add(channel.channel.getId());
                    }
                    // With no channels no EPG request is made, and an empty list is saved.
                    if (!channelIds.isEmpty()) {
                        int maxAttempts = 4;
                        int count = 5000;
                        int fromIndex = 0;
                        // Load EPG in pages of 5000 until a short page or the attempts run out
                        while (count >= 5000 && maxAttempts > 0) {
                            // Arguments are evaluated left to right, so fromIndex passes its old
                            // value and is then advanced by 5000. The first call asks for 0 to
                            // 5000, the second for 5000 to 10000.
                            List<EPG> page = channelDAO.getEpg(channelIds, minDate, maxDate, fromIndex, fromIndex += 5000);
                            epgList.addAll(page);
                            count = page.size();
                            maxAttempts--;
                            Logger.i(TAG, "loadChannelsEpg " + page.size() + " maxAttempts: "
                                    + (maxAttempts + 1) + " = " + (System.currentTimeMillis() - tmpOldTime) + " ms");
                        }
                    }
                    Logger.i(TAG, "loadChannelsEpg all size: " + epgList.size());
                } catch (SdkException e) {
                    e.printStackTrace();
                    // The SDK exception is rethrown after printing, so an EPG fetch failure ends
                    // the whole load instead of being logged and skipped.
                    throw e;
                }
                boolean isHasLogo;
                // Exactly one logo entry is added per EPG entry, with null when the channel is
                // unknown. This keeps urls and epgDomains the same length and index-aligned for
                // save.
                for (EPG epg : epgList) {
                    epgDomains.add(new EPGDomain(epg));
                    ChannelDomain channel = channelsMap.get(epg.getChannelId());
                    isHasLogo = false;
                    if (channel != null) {
                        urls.add(channel.channel.getLogo());
                        isHasLogo = true;
                    }
                    if (!isHasLogo) {
                        urls.add(null); //add null if channel does not exist
                    }
                }
                oldTimeTmp = System.currentTimeMillis();
                EPGDomain.save(epgDomains, urls, context.getContentResolver());
                // Started only after the EPG entries are saved, and only when a service account
                // was present.
                ContentWorkerEpgUtils.startUpdateEpgInTimeService(context);
            }
            if (!isLoadChannelsEpg) {
                sendAnalytics(ERROR_AUTHORIZATION);
            }

            //STEP 10. Set profile parental access level for all available channels in locations
            ProfileUtils.updateLockedChannelByProfile(context, cache.getCurProfile());

            //STEP CUSTOM Start notification service
            NotificationService.Companion.start(-1L, 5);

            //STEP 11 Load VOD

            boolean isLoadVod = PreferenceUtils.getBoolean("key_app_is_load_vod", false);
            // Dictionaries load when the catalog check passes and either VOD is enabled or the
            // account has purchases. Serials and movies then load only when VOD is enabled.
            if (CheckCatalogUtil.isUCCatalog() && (isLoadVod || havePurchasedContent)) {
                // STEP 11.3 Load genres dictionary
                publishMessage(36, R.string.splash_screen_load_genres_dictionary);
                oldTimeTmp = System.currentTimeMillis();
                if (!ContentWorker.loadContentGenresDictionaryFromUC(getContext())) {
                    sendAnalytics(ERROR_AUTHORIZATION);
                }
                Logger.i(TAG, "loadContentGenresDictionaryFromUC = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

                // STEP 11.4 Load categories dictionary
                publishMessage(38, R.string.splash_screen_load_categories_dictionary);
                oldTimeTmp = System.currentTimeMillis();
                if (!ContentWorker.loadContentCategoriesDictionaryFromUC(getContext())) {
                    sendAnalytics(ERROR_AUTHORIZATION);
                }
                Logger.i(TAG, "loadContentCategoriesDictionaryFromUC = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

                // STEP 11.5 Load rubrics dictionary
                publishMessage(41, R.string.splash_screen_load_rubrics_dictionary);
                oldTimeTmp = System.currentTimeMillis();
                if (!ContentWorker.loadContentRubricsDictionaryFromUC(getContext())) {
                    sendAnalytics(ERROR_AUTHORIZATION);
                }
                Logger.i(TAG, "loadContentRubricsDictionaryFromUC = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

                // STEP 11.6 Load movie awards dictionary
                publishMessage(44, R.string.splash_screen_load_awards_dictionary);
                oldTimeTmp = System.currentTimeMillis();
                if (!ContentWorker.loadMovieAwardsDictionaryFromUC(getContext())) {
                    sendAnalytics(ERROR_AUTHORIZATION);
                }
                Logger.i(TAG, "loadMovieAwardsDictionaryFromUC = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

                // STEP 11.7 Load movie awards nominations dictionary
                publishMessage(48, R.string.splash_screen_load_awards_nominations_dictionary);
                oldTimeTmp = System.currentTimeMillis();
                if (!ContentWorker.loadContenAwardsNominationsTypesDictionaryFromUC(getContext())) {
                    sendAnalytics(ERROR_AUTHORIZATION);
                }
                Logger.i(TAG, "loadContenAwardsNominationsTypesDictionaryFromUC = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

                // STEP 11.8 Load countries dictionary
                publishMessage(52, R.string.splash_screen_load_countries_dictionary);
                oldTimeTmp = System.currentTimeMillis();
                if (!ContentWorker.loadContentCountriesDictionaryFromUC(getContext())) {
                    sendAnalytics(ERROR_AUTHORIZATION);
                }
                Logger.i(TAG, "loadContentCountriesDictionaryFromUC = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

                // STEP 11.9 Load professions dictionary
                publishMessage(54, R.string.splash_screen_load_professions_dictionary);
                oldTimeTmp = System.currentTimeMillis();
                if (!ContentWorker.loadContentProfessionsTypesDictionaryFromUC(getContext())) {
                    sendAnalytics(ERROR_AUTHORIZATION);
                }
                Logger.i(TAG, "loadContentProfessionsTypesDictionaryFromUC = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");

                publishMessage(58, R.string.splash_screen_load_providers);
                Logger.i(TAG, "load providers");

                // With only purchased content and VOD off, the dictionaries are loaded but no
                // catalog lists are fetched.
                if (isLoadVod) {
                    publishMessage(60, R.string.splash_screen_load_meta_content);
                    //STEP 11.11 Load Serials
                    publishMessage(60, R.string.splash_screen_load_serials);
                    reloadFirstSerials(context);

                    //STEP 11.12 Load Movies
                    publishMessage(75, R.string.splash_screen_load_movies);
                    reloadFirstMovies(context);
                }
            }

            //STEP 12. Load NPVR records
            publishMessage(90, R.string.splash_screen_load_npvr);
            // Unlike the quick path, this path does not sync audio tracks, subtitles or bookmarks.
            if (PreferenceUtils.getBoolean("key_app_is_load_npvr", false)) {
                oldTimeTmp = System.currentTimeMillis();
                NpvrWorker.loadRecords();
                Logger.i(TAG, "loadRecords = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");
            }

            tryFirstFavoriteMigration();
            //STEP 12.1 Load favorite channels
            loadFavoriteChannels();

            //STEP 12.2 Load favorite movies
            loadFavoriteMovies();

            // STEP 12.3 Load custom languages
            loadCustomLanguages();

            // STEP 12.4 Load media positions
            boolean isStartMediaServicePositionResult = loadMediaPositions();
            if (!isStartMediaServicePositionResult) {
                sendAnalytics(ERROR_AUTHORIZATION);
            } else {
                Logger.i(TAG, "startMediaPositionService: ");
            }

            //STEP 14 Read devices
            oldTimeTmp = System.currentTimeMillis();
            readDevices();
            Logger.i(TAG, "readDevices = " + (System.currentTimeMillis() - oldTimeTmp) + " ms");


            // Mark first loading as finished
            PreferenceUtils.putBoolean("key_first_update", true);
            PreferenceUtils.putBoolean("key_data_base_reload", false);
            PreferenceUtils.putLong("key_last_update_time", DateInApp.getInst().getNewDateLong());
            Logger.i(TAG, "FIRST LOADING FINISHED");
            publishMessage(100, R.string.splash_screen_finish_loading);

            sendAnalytics(SUCCESS_AUTHORIZATION);
            //Return user account state
            EResp retCode = checkServiceAccountState(serviceAccount.getServiceAccountState());
            // Same result rule as the quick path: an open check window plus a zero account code
            // plus excess drift returns 14 and records the check time.
            long maxSecondsDesync = PreferenceUtils.getLong("key_desync_time_value", Constants.Companion.getMAX_SECONDS_DESYNC());
            if (isCheckTime && retCode.getResp() == 0 && differenceTime > maxSecondsDesync) {
                PreferenceUtils.putLong("key_last_check_time", System.currentTimeMillis());
                return new EResp(14);
            }
            Logger.i(TAG, "loading all time = " + (System.currentTimeMillis() - timeStart) + " ms");
            return retCode;
        }
    }

    /**
     * Deletes all stored series before fetching the first page from index 0. If the fetch fails
     * the list stays empty and only an Error event is sent.
     */
    protected void reloadFirstSerials(final Context context) {
        Logger.i(TAG, "FIRST SERIALS");
        long oldTime = System.currentTimeMillis();
        int currentIndex = 0;
        MetaContentDomain.removeMetaContentList(context, MetaContentType.series.toString());
        if (!ContentWorker.loadSerialsFromUC(context, currentIndex, MovieLoaderService.Companion.getCONTENT_PAGE_SIZE(), true)) {
            sendAnalytics(ERROR_AUTHORIZATION);
        }
        Logger.i(TAG, "loadSerialsFromUC = " + (System.currentTimeMillis() - oldTime) + " ms");
    }

    /**
     * Same as reloadFirstSerials, applied to movies. Existing movie entries are deleted before the
     * first page is loaded.
     */
    protected void reloadFirstMovies(final Context context) {
        long oldTime = System.currentTimeMillis();
        int currentIndex = 0;
        MetaContentDomain.removeMetaContentList(context, MetaContentType.video.toString());
        if (!ContentWorker.loadMoviesFromUC(context, currentIndex, MovieLoaderService.Companion.getCONTENT_PAGE_SIZE(), true)) {
            sendAnalytics(ERROR_AUTHORIZATION);
        }
        Logger.i(TAG, "loadMoviesFromUC = " + (System.currentTimeMillis() - oldTime) + " ms");
    }

    /**
     * Logs one Firebase "Authorize" event whose action is the given Success or Error string. Most
     * other parameters are fixed, and the server URL and UID are read from MetaDataManager on each
     * call.
     */
    private void sendAnalytics(final String action) {
        Bundle params = new Bundle();
        params.putString("method", "Authorize");
        params.putString("Action", action);
        params.putString("content", MetaDataManager.Companion.getInst().getServerUrl());
        params.putString("content_type", "image");
        params.putString("an", "ALTIMA");
        params.putString("av", "5.18.53");
        params.putString("cid", MetaDataManager.Companion.getInst().getUID());
        params.putString("tid", "UA-XXXXXXXX-X");
        params.putString("v", "1");
        params.putString("t", "event");
        params.putString("cd", "/mobile/ui/SplashActivity");
        params.putString("ec", "Authorize");
        params.putString("ea", action);
        params.putString("el", MetaDataManager.Companion.getInst().getServerUrl());
        params.putString("cd5", "ANDROID");
        mTracker.logEvent("Authorize", params);
        Logger.i(TAG, "sendAnalytics: Authorization " + params.toString());
    }

    /**
     * Starts from an empty list. If the SDK call throws, that empty list replaces the stored
     * device list. If the DAO returns null, the stored list is left as it was.
     */
    private void readDevices() {
        List devices = new ArrayList<>();

        try {
            devices = MetaDataManager.Companion.getFactoryDAO().getMultiRoomDAO().getDeviceList();
        } catch (SdkException e) {
            e.printStackTrace();
        }

        if (devices != null) {
            // Passes a fresh ArrayList built from the result, not the list object the DAO
            // returned.
            DeviceWorker.putDeviceList(new ArrayList<>(devices));
        }
    }
}
