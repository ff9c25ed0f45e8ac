/*
 * Sets up the application's shared services once, when the process starts, and releases some of
 * them in onTerminate. onCreate calls them in a fixed order: crash reporting, the VK SDK, the
 * saved backend URL, the Yandex metrics counter, the local database, the account singleton and its
 * logout receiver, the image loader and the API client context. initDatabase registers migrations
 * 1 to 7 in a SparseArray that every migration also holds, and wraps them in a MigrationChain. The
 * chain upgrades an older database to schema version 8.
 */
package ru.cynevan.android;

import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.yandex.metrica.Counter;

import java.io.File;

import ru.cynevan.android.account.AccountManager;
import ru.cynevan.android.api.ApiClient;
import ru.cynevan.android.db.model.BankCard$Prop;
import ru.cynevan.android.db.model.BillboardMessage$Prop;
import ru.cynevan.android.db.model.Category$Prop;
import ru.cynevan.android.db.model.Club$Prop;
import ru.cynevan.android.db.model.ClubInterests$Prop;
import ru.cynevan.android.db.model.ClubPromo$Prop;
import ru.cynevan.android.db.model.ClubSlide$Prop;
import ru.cynevan.android.db.model.Gift$Prop;
import ru.cynevan.android.db.model.Interests$Prop;
import ru.cynevan.android.db.model.KeyDate$Prop;
import ru.cynevan.android.db.model.KeyDateCategory$Prop;
import ru.cynevan.android.db.model.Promocode$Prop;
import ru.cynevan.android.db.model.ShopAddress$Prop;
import ru.cynevan.android.db.model.User$Prop;
import ru.cynevan.android.db.model.UserInClub$Prop;
import ru.cynevan.android.ui.base.LogoutReceiver;

import su.elreza.android.cache.TieredImageCache;
import su.elreza.android.image.RequestManager;
import su.elreza.android.orm.DatabaseConfig;
import su.elreza.android.orm.DatabaseConfigBuilder;
import su.elreza.android.orm.DatabaseManager;
import su.elreza.android.orm.migration.Migration;
import su.elreza.android.social.utils.VKUtils;

public class App extends android.support.multidex.MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();

        io.fabric.sdk.android.Fabric.with(this, new com.crashlytics.android.Crashlytics());

        // The app id is stored in VKUtils before customInitialize reads it back. Integer.parseInt
        // throws NumberFormatException if the vk_app_id resource is not a plain integer, and that
        // stops onCreate.
        VKUtils.appId(getString(R.string.vk_app_id));
        VKUtils.initScope("wall");
        // VK SDK 1.6.5 wants its app id before any call, isLoggedIn on logout included.
        com.vk.sdk.VKSdk.customInitialize(this, Integer.parseInt(VKUtils.appId()), null);

        // Replaces the built-in backend URL with a non-empty value saved earlier, before any later
        // step runs.
        BackendUrl.loadUrl(this);

        Counter.initialize(this);

        initDatabase();

        AccountManager.getInstance().init(this);
        // A session the server refuses (error code 3) logs the user out.
        LocalBroadcastManager.getInstance(this).registerReceiver(
                new LogoutReceiver(), new IntentFilter(BroadcastEvents.logoutAction));

        initImageCache();

        initUserSession();
    }

    @Override
    public void onTerminate() {
        // Android calls onTerminate only in emulated processes, not on production devices, so this
        // shutdown and saveState are not guaranteed to run.
        ApiClient.getInstance().shutdown();

        DatabaseManager.getInstance().close();

        AccountManager.getInstance().saveState();
        super.onTerminate();
    }

    private void initDatabase() {
        final SparseArray<Migration> migrations = new SparseArray<>();

        // Keys are schema versions: the migration under key n upgrades a database stored at
        // version n. Each migration looks up its successor in this same array when the upgrade
        // runs, so every put must finish before the DatabaseManager can trigger migrate.
        migrations.put(1, new ClubPromoMigration(this, migrations));
        migrations.put(2, new ClubSchemaMigration(this, migrations));
        migrations.put(3, new CategoryMigration(this, migrations));
        migrations.put(4, new UserMigration(this, migrations));
        migrations.put(5, new UserCoverMigration(this, migrations));
        migrations.put(6, new ShopAddressMigration(this, migrations));
        migrations.put(7, new PromocodeMigration(this));

        DatabaseConfig databaseAdapter = new DatabaseConfigBuilder()
                .setName("klub_and_kart.db")
                .setVersion(8)
                .setEntities(
                        Interests$Prop.class,
                        KeyDate$Prop.class,
                        KeyDateCategory$Prop.class,
                        Club$Prop.class,
                        UserInClub$Prop.class,
                        ClubPromo$Prop.class,
                        ShopAddress$Prop.class,
                        Gift$Prop.class,
                        ClubInterests$Prop.class,
                        User$Prop.class,
                        BankCard$Prop.class,
                        ClubSlide$Prop.class,
                        BillboardMessage$Prop.class,
                        Category$Prop.class,
                        Promocode$Prop.class
                )
                .setMigration(new MigrationChain(this, migrations))
                .build();

        DatabaseManager.getInstance().init(this, databaseAdapter);
    }

    private void initImageCache() {
        RequestManager.getInstance().init(this);

        // A missing directory is created before the disc cache below is given it.
        File cacheDir = com.nostra13.universalimageloader.utils.StorageUtils.getIndividualCacheDirectory(this);
        if (!cacheDir.exists()) {
            cacheDir.mkdirs();
        }

        RequestManager requestManager = RequestManager.getInstance();
        requestManager.setConfig(new com.c.a.b.d_2()
                .a()
                .a(Bitmap.CompressFormat.PNG, 90)
                .a(cacheDir)
                .a(new com.nostra13.universalimageloader.cache.disc.impl.TotalSizeLimitedDiscCache(cacheDir, 50 * 1024 * 1024))
                .a(com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createFileNameGenerator())
                .b(50 * 1024 * 1024)
                .b());
        // getConfig must return the configuration set just above, so setConfig comes first;
        // rebuildImageLoader then comes last, after both the config and the cache are in place.
        requestManager.setImageCache(new TieredImageCache(requestManager.getConfig()));
        requestManager.rebuildImageLoader();
    }

    private void initUserSession() {
        ApiClient.getInstance().setContext(this);
    }
}
